// Replaces RxJava 2's io.reactivex.schedulers.Schedulers under its minified name f.a.c0.a_2.
// Working replacement: the static scheduler fields hand on to the real schedulers
// (a = computation, b = io, c = newThread; read from how the callers use them).
package f.a.c0;

import f.a.p;

import io.reactivex.schedulers.Schedulers;

public final class a_2 {
    public static final p a = new p(Schedulers::computation);
    public static final p b = new p(Schedulers::io);
    public static final p c = new p(Schedulers::newThread);

    private a_2() {
    }
}
