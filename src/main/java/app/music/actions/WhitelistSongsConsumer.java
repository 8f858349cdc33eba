/*
 * Rx consumer shared through INSTANCE that casts each emitted value to a List and passes it to
 * RemoteConfig.addSongsToInclExcl with the constant 0, where BlacklistSongsConsumer passes 1.
 */
package app.music.actions;

import app.music.util.RemoteConfig;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class WhitelistSongsConsumer implements Consumer {
    public static final WhitelistSongsConsumer INSTANCE = new WhitelistSongsConsumer();

    private WhitelistSongsConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        RemoteConfig.addSongsToInclExcl((List) obj, 0);
    }
}
