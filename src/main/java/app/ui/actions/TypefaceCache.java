/*
 * Hands out Typeface objects by name, creating each on first request and reusing it from an
 * ArrayMap afterwards. Three system family names are built directly; any other name is loaded from
 * the app's assets under fonts/.
 */
package app.ui.actions;

import androidx.collection.ArrayMap;

import android.graphics.Typeface;

import app.util.AppContext;

import java.util.Map;

public class TypefaceCache {

	public static TypefaceCache instance;

	public static TypefaceCache getInstance() {
		if (instance == null) {
			instance = new TypefaceCache();
		}
		return instance;
	}

	public TypefaceCache() {
	}

	final public Map<String, Typeface> cache = new ArrayMap<>();

	public Typeface getTypeface(String typeface) {

        Typeface f = cache.get(typeface);

        if (f == null) {
            // The name must be non-null, since switching on a null String throws.
            switch(typeface){
                case "sans-serif":
                    f = Typeface.create("sans-serif", Typeface.NORMAL);
                    break;
                case "sans-serif-light":
                    f = Typeface.create("sans-serif-light", Typeface.NORMAL);
                    break;
                case "sans-serif-medium":
                    f = Typeface.create("sans-serif-medium", Typeface.NORMAL);
                    break;
                default:
                    f = Typeface.createFromAsset(AppContext.context.getAssets(), "fonts/" + typeface);
            }
            cache.put(typeface, f);
        }

    	return f;
    }

}
