/*
 * Stand-in for Realm Java's io.realm.RealmConfiguration (see RealmObject for why). A configuration
 * names one in-memory store; Realm instances of equal names share it.
 */
package io.realm;

public class RealmConfiguration {
    static final String DEFAULT_REALM_NAME = "default.realm";

    private final String name;
    private final boolean allowWritesOnUiThread;

    private RealmConfiguration(String name, boolean allowWritesOnUiThread) {
        this.name = name;
        this.allowWritesOnUiThread = allowWritesOnUiThread;
    }

    String getRealmFileName() {
        return name;
    }

    boolean isAllowWritesOnUiThread() {
        return allowWritesOnUiThread;
    }

    /**
     * Works before Realm.init, whereas Realm's Builder throws IllegalStateException until
     * Realm.init has run.
     */
    public static class Builder {
        private String name = DEFAULT_REALM_NAME;
        private boolean allowWritesOnUiThread = false;

        public Builder name(String filename) {
            if (filename == null || filename.isEmpty()) {
                throw new IllegalArgumentException("A non-empty filename must be provided");
            }
            this.name = filename;
            return this;
        }

        public Builder allowWritesOnUiThread(boolean allowWritesOnUiThread) {
            this.allowWritesOnUiThread = allowWritesOnUiThread;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(name, allowWritesOnUiThread);
        }
    }
}
