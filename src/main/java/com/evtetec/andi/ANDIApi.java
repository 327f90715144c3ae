/*
 * Public surface returned by ANDI.getInstance and createInstance. It reads and writes the app's
 * own data string and the player id and secret, and reports the version. Each storage method
 * reports failure as AndiSystemUnavailableException.
 */
package com.evtetec.andi;

import com.evtetec.andi.exceptions.AndiInvalidIdFormat;
import com.evtetec.andi.exceptions.AndiMaxAppDataSizeException;
import com.evtetec.andi.exceptions.AndiSystemUnavailableException;

public interface ANDIApi
{
	public void setAppData(String data)
			throws AndiMaxAppDataSizeException, AndiSystemUnavailableException;
	public void removeAppData() throws AndiSystemUnavailableException;
	public String appData() throws AndiSystemUnavailableException;
	public void setPlayerSec(String playerSec) throws AndiSystemUnavailableException;
	public void setPlayerID(String playerId) throws AndiSystemUnavailableException, AndiInvalidIdFormat;
	public String playerID() throws AndiSystemUnavailableException;
	public String playerSec() throws AndiSystemUnavailableException;
	public String version();
}
