/*
 * Holds one player id and one player secret as strings. Any accessor can fail for storage reasons,
 * and the setters can refuse a value as too large with AndiMaxAppDataSizeException.
 */
package com.evtetec.andi.models;

import com.evtetec.andi.context.IAndiPlayerOpaqueDataStorageContext;
import com.evtetec.andi.exceptions.AndiMaxAppDataSizeException;
import com.evtetec.andi.exceptions.AndiStorageUnavailableException;

public interface IAndiPlayerOpaqueDataStore<C extends IAndiPlayerOpaqueDataStorageContext> {

    void setPlayerId(String playerId) throws AndiStorageUnavailableException, AndiMaxAppDataSizeException;

    void setPlayerSec(String playerSec) throws AndiStorageUnavailableException, AndiMaxAppDataSizeException;

    String getPlayerId() throws AndiStorageUnavailableException, AndiMaxAppDataSizeException;

    String getPlayerSec() throws AndiStorageUnavailableException, AndiMaxAppDataSizeException;
}
