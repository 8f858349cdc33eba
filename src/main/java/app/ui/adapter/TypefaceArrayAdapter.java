/*
 * Array adapter whose item rows and drop-down rows are both drawn in one cached light sans-serif
 * typeface. The typeface is applied after the base adapter has built or reused each row.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.ui.actions.TypefaceCache;

import java.util.Arrays;

public class TypefaceArrayAdapter<T> extends ArrayAdapter<T> {

    public Typeface typeface;

    public TypefaceArrayAdapter(Context context, int resource, T[] objects) {
        // A text view id of 0 means each row layout must itself be a TextView, which the casts
        // rely on. The Arrays.asList list is fixed-size, so add and remove throw.
        super(context, resource, 0, Arrays.asList(objects));
        this.typeface = TypefaceCache.getInstance().getTypeface("sans-serif-light");
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) super.getDropDownView(position, convertView, parent);
        textView.setTypeface(typeface);
        return textView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) super.getView(position, convertView, parent);
        textView.setTypeface(typeface);
        return textView;
    }
}
