package app.music.actions;

import app.music.util.RemoteConfig;

import f.a.y.e_2;

import java.util.List;

/**
 * Stateless singleton that passes each received list to addSongsToInclExcl with 1 as the second
 * argument.
 */
public final class BlacklistSongsConsumer implements e_2 {
    public static final BlacklistSongsConsumer INSTANCE = new BlacklistSongsConsumer();

    private BlacklistSongsConsumer() {
    }

    @Override
    public final void a(Object obj) {
        RemoteConfig.addSongsToInclExcl((List) obj, 1);
    }
}
