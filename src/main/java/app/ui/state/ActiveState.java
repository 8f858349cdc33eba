/*
 * Singleton play-state marker; the private constructor leaves INSTANCE as the only instance.
 */
package app.ui.state;

import app.music.actions.PlayStates;

public final class ActiveState implements PlayStates.PlayState {
    public static final ActiveState INSTANCE = new ActiveState();

    private ActiveState() { }
}
