/*
 * Replacement for the Realm database, which can't run on the JVM here (README, stubs/): the members
 * the app calls, written from its callers. Objects are kept in memory, and every committed
 * transaction writes all of them to the one file at getPath().
 */
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
