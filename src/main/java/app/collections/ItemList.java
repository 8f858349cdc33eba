package app.collections;

import java.util.ArrayList;

/**
 * Growable list of items.
 */
public class ItemList<T> extends ArrayList<T> {
}
