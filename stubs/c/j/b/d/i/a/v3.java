// Replaces Google Mobile Ads' internal NativeContentAd implementation under its minified name
// c.j.b.d.i.a.v3.
// Plain stand-in: ads answer "no fill" here, so no instance is ever made; a is the remote ad.
package c.j.b.d.i.a;

import android.os.RemoteException;

import com.google.android.gms.ads.formats.NativeContentAd;

public abstract class v3 extends NativeContentAd {
    /** The remote ad. */
    public RemoteAd a;

    /** The remote native ad. */
    public interface RemoteAd {
        /** getHeadline */
        String d() throws RemoteException;

        /** getBody */
        String f() throws RemoteException;

        /** getCallToAction */
        String e() throws RemoteException;

        void destroy() throws RemoteException;
    }
}
