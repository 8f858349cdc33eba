// Replaces the base of Google Play services' Cast API calls (BaseImplementation.ApiMethodImpl,
// com.google.android.gms.common.api.internal) under its minified name c.j.b.d.d.c.b0.
// Working replacement: a call runs against a client (a(AnyClient)), ends with one result, and hands
// that result to the callback its caller set.
package c.j.b.d.d.c;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import java.util.function.Consumer;

public abstract class b0 {
    /** The API client the call was made on. */
    public final c.j.b.d.e.k.d_2 apiClient;
    private c.j.b.d.e.k.h_2 result;
    private Consumer<c.j.b.d.e.k.h_2> resultCallback;

    public b0(c.j.b.d.e.k.d_2 client) {
        this.apiClient = client;
    }

    /** ApiMethodImpl(clientKey, client): the key names the client type the call runs against. */
    public b0(cast.common.api.ApiDescriptor.Key<?> clientKey, c.j.b.d.e.k.d_2 client) {
        this(client);
    }

    /** doExecute */
    public abstract void a(c.j.b.d.e.k.a_2.b_2 client) throws RemoteException;

    /** setResult: the first result wins. */
    public final void a(c.j.b.d.e.k.h_2 result) {
        Consumer<c.j.b.d.e.k.h_2> callback;
        synchronized (this) {
            if (this.result != null) {
                return;
            }
            this.result = result;
            callback = resultCallback;
        }
        if (callback != null) {
            callback.accept(result);
        }
    }

    /** The result a failed call ends with; the status itself unless the call's result type differs. */
    public c.j.b.d.e.k.h_2 createFailedResult(Status status) {
        return status;
    }

    /** Fails the call: the client could not run it (CastStatusCodes.INVALID_REQUEST). */
    public final void g() {
        a(createFailedResult(new Status(2001, null)));
    }

    /** setResultCallback: told the result once it is set (at once when it already is). */
    public final void setResultCallback(Consumer<c.j.b.d.e.k.h_2> callback) {
        c.j.b.d.e.k.h_2 done;
        synchronized (this) {
            resultCallback = callback;
            done = result;
        }
        if (done != null && callback != null) {
            callback.accept(done);
        }
    }
}
