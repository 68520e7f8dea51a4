/*
 * Lets an object be saved as, and rebuilt from, a Map.
 */
package com.cyvotia.app390133.cache.store;

import java.util.Map;

public interface MapPersistable {
    public void fromMap(Map map);
    public Map toMap();
}
