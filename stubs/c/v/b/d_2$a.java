// Replaces SqlBrite2's BriteDatabase transaction object (the anonymous BriteDatabase.Transaction,
// minified c.v.b.d_2$a). Working replacement: a() is end(): it ends the SQLite transaction and, if
// it committed, sends the tables it touched to the real database's triggers.
package c.v.b;

public final class d_2$a implements d_2.f_2 {
    private final d_2 database;

    d_2$a(d_2 database) {
        this.database = database;
    }

    // end
    public void a() {
        d_2.e_2 transaction = database.e.get();
        if (transaction == null) {
            throw new IllegalStateException("Not in transaction.");
        }
        database.e.set(transaction.parent);
        if (database.k) {
            database.a("TXN END %s", transaction);
        }
        database.a().endTransaction();
        if (transaction.commit) {
            database.a(transaction);
        }
    }
}
