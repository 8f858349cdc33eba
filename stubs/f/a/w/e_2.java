// Replaces RxJava 2's io.reactivex.exceptions.UndeliverableException under its minified name
// f.a.w.e_2. Plain stand-in (the real class is final): same message and cause as the real one.
package f.a.w;

public final class e_2 extends IllegalStateException {
    public e_2(Throwable cause) {
        super("The exception could not be delivered to the consumer because it has already canceled/disposed the flow or the exception has nowhere to go to begin with. | " + cause, cause);
    }
}
