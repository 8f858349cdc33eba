// Replaces Glide 3's com.bumptech.glide.manager.RequestManagerRetriever under its minified name.
// Working replacement: hands on to the real retriever.
package c.f.a.s;

import android.app.Activity;

import com.bumptech.glide.manager.RequestManagerRetriever;

import c.f.a.m_2;

public class j_2 {

    /** The shared retriever (RequestManagerRetriever.get()). */
    public static final j_2 f = new j_2();

    /** get(activity). */
    public m_2 a(Activity activity) {
        return new m_2(RequestManagerRetriever.get().get(activity));
    }
}
