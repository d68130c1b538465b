// Stand-in for Firebase Authentication (a sign-in service, not rebuilt here): only getInstance(),
// which SignUpActivity calls; it signs nobody in.
package com.google.firebase.auth;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }
}
