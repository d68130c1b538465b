// Stand-in for Firebase's signed-in user type: ShowResultActivity only declares a field of it.
package com.google.firebase.auth;

public class FirebaseUser {
}
