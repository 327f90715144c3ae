/*
 * Identity and app-status reads that ANDI, which also implements them itself, calls on a
 * registered callback after its background load succeeds, discarding the results; all but hashMe
 * are called.
 */
package com.evtetec.andi;

import com.evtetec.andi.exceptions.AndiSystemUnavailableException;
import com.evtetec.andi.models.AppStatus;

public interface AndiCallback {
    public String andid() throws AndiSystemUnavailableException;
    public String andiu() throws AndiSystemUnavailableException;
    public String andiuHash() throws AndiSystemUnavailableException;
    public String hashMe(String unhashedAndiu) throws AndiSystemUnavailableException;
    public String dandi() throws AndiSystemUnavailableException;
    public AppStatus[] apps() throws AndiSystemUnavailableException;
}
