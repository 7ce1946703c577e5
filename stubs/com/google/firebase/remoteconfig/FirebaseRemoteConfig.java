/* Stand-in for Firebase Remote Config (not served here): no remote values are ever fetched. */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** With no fetched and no default value, a key reads as 0. */
    public long getLong(String key) {
        // Ignores the key; Firebase returns fetched values.
        return 0;
    }
}
