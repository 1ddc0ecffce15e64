// Stand-in for the Kotlin accessor of Firebase Authentication (firebase-auth-ktx), not served by the
// registry: Firebase.auth gives the FirebaseAuth stand-in.
package com.google.firebase.auth.ktx

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.ktx.Firebase

val Firebase.auth: FirebaseAuth
    get() = FirebaseAuth.getInstance()
