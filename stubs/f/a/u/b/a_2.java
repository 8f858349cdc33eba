// Replaces RxAndroid 2's io.reactivex.android.schedulers.AndroidSchedulers under its minified name
// f.a.u.b.a_2. Working replacement: a() hands on to AndroidSchedulers.mainThread().
package f.a.u.b;

import f.a.p;

import io.reactivex.android.schedulers.AndroidSchedulers;

public final class a_2 {
    private static final p MAIN_THREAD = new p(AndroidSchedulers::mainThread);

    private a_2() {
    }

    // mainThread
    public static p a() {
        return MAIN_THREAD;
    }
}
