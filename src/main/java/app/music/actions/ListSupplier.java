/*
 * ViewFactory.Provider that hands back the list given to its constructor, the same reference on
 * every call.
 */
package app.music.actions;

import app.music.core.ui.factory.ViewFactory;

import java.util.List;

public final class ListSupplier implements ViewFactory.Provider {
    private final List items;

    public ListSupplier(List list) {
        this.items = list;
    }

    @Override
    public final Object get() {
        return this.items;
    }
}
