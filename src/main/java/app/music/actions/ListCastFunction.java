/*
 * Stream function shared through INSTANCE that only casts its argument to List; any other non-null
 * value throws ClassCastException.
 */
package app.music.actions;

import com.annimon.stream.function.Function;

import java.util.List;

public final class ListCastFunction implements Function {
    public static final ListCastFunction INSTANCE = new ListCastFunction();

    private ListCastFunction() {
    }

    @Override
    public final Object apply(Object obj) {
        return (List) obj;
    }
}
