/*
 * Contract for showing a root view controller under a tag, optionally with shared-element view and
 * name pairs, and for popping back; it also extends NavigationHost and BackHandler.
 */
package app.navigation.controller;

import androidx.core.util.Pair;

import android.view.View;

import java.util.List;

import app.navigation.support.BackHandler;
import app.navigation.support.NavigationHost;

public interface NavigationController<T> extends NavigationHost, BackHandler {

    void navigateTo(Object rootViewController, String tag);

    void navigateWithTransitions(T rootViewController, String tag,
                                 List<Pair<View, String>> sharedElements);

    void popBackStack();
}
