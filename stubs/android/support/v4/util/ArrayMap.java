// Stand-in for android.support.v4.util.ArrayMap (support-v4, not served); android.util.ArrayMap is final,
// so a HashMap serves as the map.
package android.support.v4.util;

import java.util.HashMap;

public class ArrayMap<K, V> extends HashMap<K, V> {
    public ArrayMap() {
    }

    public ArrayMap(ArrayMap<K, V> map) {
        super(map);
    }

    public ArrayMap(int capacity) {
        super(capacity);
    }
}
