/*
 * Rx consumer shared through INSTANCE that casts each emitted value to a List and passes it to
 * RemoteConfig.addSongsToInclExcl with the constant 1.
 */
package app.music.actions;

import app.music.util.RemoteConfig;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class BlacklistSongsConsumer implements Consumer {
    public static final BlacklistSongsConsumer INSTANCE = new BlacklistSongsConsumer();

    private BlacklistSongsConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        RemoteConfig.addSongsToInclExcl((List) obj, 1);
    }
}
