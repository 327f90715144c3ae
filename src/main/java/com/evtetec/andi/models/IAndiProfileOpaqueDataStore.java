/*
 * Declares a generic interface with no members whose type parameter must be an
 * IAndiProfileOpaqueDataStorageContext subtype.
 */
package com.evtetec.andi.models;

import com.evtetec.andi.context.IAndiProfileOpaqueDataStorageContext;

public interface IAndiProfileOpaqueDataStore<C extends IAndiProfileOpaqueDataStorageContext> {

}
