// Replaces the base of Google Play services' Cast API calls (BaseImplementation.ApiMethodImpl,
// com.google.android.gms.common.api.internal) under its minified name c.j.b.d.d.c.b0.
// Working replacement: a call runs against a client (a(AnyClient)), ends with one result, and hands
// that result to the callback its caller set.
package c.j.b.d.d.c;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.function.Consumer;

public abstract class b0 {
    /** The API client the call was made on. */
    public final GoogleApiClient apiClient;
    private Result result;
    private Consumer<Result> resultCallback;

    public b0(GoogleApiClient client) {
        this.apiClient = client;
    }

    /** ApiMethodImpl(clientKey, client): the key names the client type the call runs against. */
    public b0(cast.common.api.ApiDescriptor.Key<?> clientKey, GoogleApiClient client) {
        this(client);
    }

    /** doExecute */
    public abstract void a(Api.b_2 client) throws RemoteException;

    /** setResult: the first result wins. */
    public final void a(Result result) {
        Consumer<Result> callback;
        synchronized (this) {
            // A second result is ignored here, whereas the library's setResult throws
            // IllegalStateException once a result is set.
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
    public Result createFailedResult(Status status) {
        return status;
    }

    /** Fails the call: the client could not run it (CastStatusCodes.INVALID_REQUEST). */
    public final void g() {
        a(createFailedResult(new Status(2001, null)));
    }

    /** setResultCallback: told the result once it is set (at once when it already is). */
    public final void setResultCallback(Consumer<Result> callback) {
        Result done;
        synchronized (this) {
            resultCallback = callback;
            done = result;
        }
        if (done != null && callback != null) {
            callback.accept(done);
        }
    }
}
