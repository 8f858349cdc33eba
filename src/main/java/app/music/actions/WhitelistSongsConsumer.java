package app.music.actions;

import app.music.util.RemoteConfig;

import f.a.y.e_2;

import java.util.List;

/**
 * Stateless singleton that passes each received list to addSongsToInclExcl with 0 as the second
 * argument.
 */
public final class WhitelistSongsConsumer implements e_2 {
    public static final WhitelistSongsConsumer INSTANCE = new WhitelistSongsConsumer();

    private WhitelistSongsConsumer() {
    }

    @Override
    public final void a(Object obj) {
        RemoteConfig.addSongsToInclExcl((List) obj, 0);
    }
}
