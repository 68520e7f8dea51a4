/*
 * Common base for the map-based persistables, adding nothing to MapPersistable.
 */
package com.cyvotia.app390133.cache.store;

public abstract class AbstractPersistable implements MapPersistable {
}
