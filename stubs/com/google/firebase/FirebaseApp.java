package com.google.firebase;

import android.content.Context;

/** Stand-in for Firebase (not served by any registry): initialising connects to nothing. */
public final class FirebaseApp {

    private FirebaseApp() {
    }

    /**
     * Makes a new object on every call, where Firebase returns its one default app.
     */
    public static FirebaseApp initializeApp(Context context) {
        return new FirebaseApp();
    }
}
