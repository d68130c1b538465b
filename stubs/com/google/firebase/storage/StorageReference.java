// Stand-in for Firebase Storage's reference type: ProfileFragment only keeps one.
package com.google.firebase.storage;

public class StorageReference {
}
