package com.wellevex.crosspromotion;

import java.util.HashMap;

/**
 * Later puts overwrite an earlier value for the same key, so call order decides the result.
 */
public abstract class MapHelper {
    /**
     * 往Map当中添加两对键值对。
     */
    public static void putPair(int value1, HashMap map, String key1, int value2, String key2) {
        map.put(key1, value1);
        map.put(key2, value2);
    }
}
