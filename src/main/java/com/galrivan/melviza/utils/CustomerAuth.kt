package com.galrivan.melviza.utils

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase

/** The sign-in service and the user signed in to it (null when signed out). */
object CustomerAuth {

    fun auth(): FirebaseAuth = Firebase.auth

    fun user(): FirebaseUser? = auth().currentUser
}
