package app.collections;

import java.util.ArrayList;

/**
 * Growable buffer of items.
 */
public class ItemBuffer<T> extends ArrayList<T> {
}
