/*
 * Replacement for the Realm database, which can't run on the JVM here (README, stubs/): the members
 * the app calls, written from its callers. Objects are kept in memory, and every committed
 * transaction writes all of them to the one file at getPath().
 */
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.io.File;

public class Realm implements Closeable {
    private static Context context;
    private static Store store;
    private boolean closed;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm() {
    }

    public static void init(Context context) {
        Realm.context = context.getApplicationContext();
    }

    /** Opens the configuration's file and reads what was committed to it before. */
    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        if (context == null) {
            throw new IllegalStateException("Call Realm.init(Context) first");
        }
        store = Store.open(new File(context.getFilesDir(), configuration.name), configuration.deleteRealmIfMigrationNeeded);
    }

    static Store store() {
        if (store == null) {
            throw new IllegalStateException("No default configuration: call Realm.setDefaultConfiguration first");
        }
        return store;
    }

    /**
     * Every instance works on the store of the configuration set last, so closing one leaves the
     * others open. A receiver may take its instance before the Application sets the configuration
     * (the host makes manifest receivers first): it reaches the store when it uses it.
     */
    public static Realm getDefaultInstance() {
        return new Realm();
    }

    public void close() {
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }

    public String getPath() {
        return store().file.getAbsolutePath();
    }

    /** Runs the transaction and writes the file; on an exception nothing is written and it is rethrown. */
    public void executeTransaction(Transaction transaction) {
        Store transactionStore = store();
        transactionStore.begin();
        boolean committed = false;
        try {
            transaction.execute(this);
            committed = true;
        } finally {
            transactionStore.end(committed);
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(store(), clazz);
    }

    /** Stores a copy of a new object and returns the copy; an object already stored is returned as it is. */
    public <E extends RealmObject> E copyToRealm(E object) {
        return store().copyToRealm(object, false);
    }

    /** Like copyToRealm, but an object whose primary key is stored already overwrites the stored one. */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        return store().copyToRealm(object, true);
    }
}
