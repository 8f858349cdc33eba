/*
 * Singleton idle play-state marker; INSTANCE is the only instance, so identity comparison works.
 */
package app.ui.state;

import app.music.actions.PlayStates;

public final class IdleState implements PlayStates.PlayState {
    public static final IdleState INSTANCE = new IdleState();

    private IdleState() { }
}
