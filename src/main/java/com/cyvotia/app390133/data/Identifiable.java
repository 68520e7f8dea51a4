/*
 * Gives ItemSyncer.sync the key it matches against stored items.
 */
package com.cyvotia.app390133.data;

public interface Identifiable {

    Object getIdentifier();

}
