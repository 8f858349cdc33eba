// Replaces androidx.appcompat.widget.PopupMenu under its minified name. Working replacement:
// extends the real class; the listener field e is read when an item is clicked.
package a.b.q;

import android.content.Context;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

public class k0 extends PopupMenu {

    /** getMenu(). */
    public final Menu b;
    /** The item click listener (setOnMenuItemClickListener). */
    public b_2 e;

    public k0(Context context, View anchor) {
        super(context, anchor);
        this.b = getMenu();
        setOnMenuItemClickListener(item -> e != null && e.onMenuItemClick(item));
    }

    /** inflate(menuRes). */
    public void a(int menuRes) {
        inflate(menuRes);
    }

    /** show(). */
    public void a() {
        show();
    }

    /** PopupMenu.OnMenuItemClickListener. */
    public interface b_2 extends PopupMenu.OnMenuItemClickListener {
    }
}
