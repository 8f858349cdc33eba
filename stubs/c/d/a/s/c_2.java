// Replaces annimon Lightweight-Stream's iterator.LsaIterator under its minified name c.d.a.s.c_2.
// Working replacement: extends the real com.annimon.stream.iterator.LsaIterator.
package c.d.a.s;

import com.annimon.stream.iterator.LsaIterator;

public abstract class c_2<T> extends LsaIterator<T> {
}
