// Stand-in for Firebase Realtime Database's reference type: ShowResultActivity only declares fields of it.
package com.google.firebase.database;

public class DatabaseReference {
}
