/*
 * Marks storage contexts backed by a content provider; it adds no methods.
 */
package com.evtetec.andi.context;

public interface IAndiContentProviderStorageContext extends IAndiStorageContext {

}
