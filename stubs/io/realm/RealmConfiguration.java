/*
 * Replacement for the Realm database, which can't run on the JVM here (README, stubs/): the members
 * the app calls, written from its callers. Objects are kept in memory, and every committed
 * transaction writes all of them to the one file at getPath().
 */
package io.realm;

public class RealmConfiguration {
    final String name;
    final boolean deleteRealmIfMigrationNeeded;

    private RealmConfiguration(Builder builder) {
        name = builder.name;
        deleteRealmIfMigrationNeeded = builder.deleteRealmIfMigrationNeeded;
    }

    public static class Builder {
        private String name = "default.realm";
        private boolean deleteRealmIfMigrationNeeded;

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        /** Queries run on the calling thread, the UI thread included. */
        public Builder allowQueriesOnUiThread(boolean allow) {
            return this;
        }

        /** Writes run on the calling thread, the UI thread included. */
        public Builder allowWritesOnUiThread(boolean allow) {
            return this;
        }

        /** A file that no longer matches the model classes is deleted instead of read. */
        public Builder deleteRealmIfMigrationNeeded() {
            deleteRealmIfMigrationNeeded = true;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
