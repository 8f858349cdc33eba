package app.music.actions;

/**
 * The type MediaFiles is declared as a members injector for. Nothing is injected into it: it only
 * names the host of the item actions.
 */
public interface ActionsHost {
}
