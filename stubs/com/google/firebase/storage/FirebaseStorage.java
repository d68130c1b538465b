// Stand-in for Firebase Storage (a storage service, not rebuilt here): getInstance().getReference(),
// which ProfileFragment calls; it stores nothing.
package com.google.firebase.storage;

public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference();
    }
}
