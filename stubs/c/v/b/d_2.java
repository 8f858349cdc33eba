// Replaces SqlBrite2's com.squareup.sqlbrite2.BriteDatabase (minified c.v.b.d_2) with its nested
// SqliteTransaction (d_2.e_2) and Transaction (d_2.f_2). Working replacement: wraps a real
// BriteDatabase. The project inlines newTransaction/markSuccessful, so the transaction bookkeeping
// it reads (e = current transaction, h = the Transaction, k = logging) lives here; inserts and
// table triggers are handed on to the real database, and triggers raised inside a transaction are
// sent when it ends successfully, as the library does.
package c.v.b;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.util.Log;

import com.squareup.sqlbrite2.BriteDatabase;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class d_2 {
    private final BriteDatabase database;

    // transactions
    public final ThreadLocal<e_2> e = new ThreadLocal<>();
    // transaction
    public final f_2 h = new d_2$a(this);
    // logging
    public volatile boolean k;

    public d_2(BriteDatabase database) {
        this.database = database;
    }

    // getWritableDatabase
    public SQLiteDatabase a() {
        return database.getWritableDatabase();
    }

    // insert
    public long a(String table, ContentValues values) {
        if (e.get() == null) {
            return database.insert(table, values);
        }
        // Inside a transaction the insert is not logged even when k is set, unlike the library,
        // which logs each insert.
        long rowId = a().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_NONE);
        if (rowId != -1) {
            a(Collections.singleton(table));
        }
        return rowId;
    }

    // sendTableTrigger
    public void a(Set<String> tables) {
        e_2 transaction = e.get();
        if (transaction != null) {
            transaction.addAll(tables);
            return;
        }
        if (k) {
            a("TRIGGER %s", tables);
        }
        try {
            Method trigger = BriteDatabase.class.getDeclaredMethod("sendTableTrigger", Set.class);
            trigger.setAccessible(true);
            trigger.invoke(database, tables);
        } catch (InvocationTargetException ex) {
            Throwable cause = ex.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
    }

    // log
    public void a(String message, Object... args) {
        if (args.length > 0) {
            message = String.format(message, args);
        }
        // Always goes to the device log with the tag SqlBrite, unlike the library's log(), which
        // goes through its Logger.
        Log.d("SqlBrite", message);
    }

    // Transaction
    public interface f_2 {
    }

    // SqliteTransaction
    public static final class e_2 extends LinkedHashSet<String> implements SQLiteTransactionListener {
        final e_2 parent;
        boolean commit;

        public e_2(e_2 parent) {
            this.parent = parent;
        }

        @Override
        public void onBegin() {
        }

        @Override
        public void onCommit() {
            commit = true;
        }

        @Override
        public void onRollback() {
        }

        @Override
        public String toString() {
            String name = String.format("%08x", System.identityHashCode(this));
            return parent == null ? name : name + " [" + parent.toString() + "]";
        }
    }
}
