// Stand-in for the Firebase Kotlin entry object (not served on Maven Central): the receiver of the
// service extensions the app uses (Firebase.dynamicLinks).
package com.google.firebase.ktx

object Firebase
