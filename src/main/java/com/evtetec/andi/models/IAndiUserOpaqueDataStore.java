/*
 * Declares a generic interface with no members whose type parameter must be an
 * IAndiUserOpaqueDataStorageContext subtype.
 */
package com.evtetec.andi.models;

import com.evtetec.andi.context.IAndiUserOpaqueDataStorageContext;

public interface IAndiUserOpaqueDataStore<C extends IAndiUserOpaqueDataStorageContext> {

}
