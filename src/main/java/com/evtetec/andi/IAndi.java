/*
 * Full contract ANDI implements: the public data API and the callback reads, plus registry and
 * package-cache operations, most of which need the background load to have finished.
 */
package com.evtetec.andi;

import com.evtetec.andi.exceptions.AndiStorageUnavailableException;
import com.evtetec.andi.exceptions.AndiSystemUnavailableException;

public interface IAndi extends ANDIApi, AndiCallback {

  public void setAndiCallback(AndiCallback mAndiCallbackApi);

  public String getRegistryAsJson() throws AndiStorageUnavailableException, AndiSystemUnavailableException;

  public void wipeRegistry() throws AndiSystemUnavailableException;

  public String getPackageName();

  public String getCacheStats();

  public void rebuildRegistryCache();
}
