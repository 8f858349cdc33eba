// Replaces Google Mobile Ads' internal AppOpenAd implementation under its minified name
// c.j.b.d.i.a.ph2.
// Plain stand-in: ads answer "no fill" here, so no app-open ad is ever loaded and no instance of
// this class is made; a is the remote ad it would show.
package c.j.b.d.i.a;

import android.os.RemoteException;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.ads.appopen.AppOpenAd;

public abstract class ph2 extends AppOpenAd {
    /** The remote ad. */
    public RemoteAd a;

    /** The remote app-open ad. */
    public interface RemoteAd {
        /** Shows the ad over the wrapped activity. */
        void a(ObjectWrapper activity, gh2 callback) throws RemoteException;
    }
}
