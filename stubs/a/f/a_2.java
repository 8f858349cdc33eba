// Replaces androidx.collection.ArrayMap under its minified name. Working replacement: extends
// the real class.
package a.f;

import androidx.collection.ArrayMap;

public class a_2<K, V> extends ArrayMap<K, V> {
}
