package app.music.core.di.component;

import app.music.core.di.module.FragmentModule;

/**
 * The application's object graph; KoalaApp holds the one instance.
 */
public interface AppComponent {

    /** The component of one fragment. */
    AppComponentImpl.FragmentComponentImpl plus(FragmentModule module);
}
