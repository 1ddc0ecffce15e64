// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), which the registry doesn't
// serve. It keeps the accounts on the sign-in service set by R.string.sign_in_server_url (the
// stand-in backend on this machine, stubs/server) and the signed-in session in the app's
// preferences, so a session outlives an app restart. Only the members the app calls are here.
package com.google.firebase.auth

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseException
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import org.json.JSONObject

class FirebaseAuth private constructor(private val context: Context) {

    private val prefs = context.getSharedPreferences("firebase_auth_session", Context.MODE_PRIVATE)
    private var user: FirebaseUser? = null

    /** The signed-in user, or null. */
    val currentUser: FirebaseUser?
        get() = synchronized(this) {
            if (user == null && prefs.contains(UID)) user = FirebaseUser(this)
            user
        }

    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> =
        call { startSession(post("signIn", JSONObject().put("email", email).put("password", password))) }

    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> =
        call { startSession(post("signUp", JSONObject().put("email", email).put("password", password))) }

    fun fetchSignInMethodsForEmail(email: String): Task<SignInMethodQueryResult> = call {
        val methods = post("signInMethods", JSONObject().put("email", email)).getJSONArray("signInMethods")
        SignInMethodQueryResult(List(methods.length()) { methods.getString(it) })
    }

    fun signOut() = synchronized(this) {
        prefs.edit().clear().apply()
        user = null
    }

    private fun startSession(account: JSONObject): AuthResult {
        synchronized(this) {
            prefs.edit()
                .putString(UID, account.getString("uid"))
                .putString(EMAIL, account.getString("email"))
                .putBoolean(VERIFIED, account.getBoolean("emailVerified"))
                .putString(ID_TOKEN, account.getString("idToken"))
                .putString(REFRESH_TOKEN, account.getString("refreshToken"))
                .commit()
            user = FirebaseUser(this)
        }
        return AuthResult()
    }

    internal fun session(key: String): String? = prefs.getString(key, null)

    internal fun isVerified(): Boolean = prefs.getBoolean(VERIFIED, false)

    /** Gives the cached ID token while it is unexpired (unless forced), else a fresh one. */
    internal fun idToken(forceRefresh: Boolean): Task<GetTokenResult> {
        val token = session(ID_TOKEN) ?: return Tasks.forException(FirebaseAuthException("ERROR_NO_SIGNED_IN_USER", "No user is signed in"))
        if (!forceRefresh && expiry(token) > System.currentTimeMillis() / 1000) {
            return Tasks.forResult(GetTokenResult(token))
        }
        return call {
            val fresh = post("token", JSONObject().put("refreshToken", session(REFRESH_TOKEN))).getString("idToken")
            prefs.edit().putString(ID_TOKEN, fresh).commit()
            GetTokenResult(fresh)
        }
    }

    /** Checks the credential against the service; a right one for this user renews the session. */
    internal fun reauthenticate(credential: AuthCredential): Task<Void> = Tasks.call(executor, Callable<Void> {
        val account = post("signIn", JSONObject().put("email", credential.email).put("password", credential.password))
        if (account.getString("uid") != session(UID)) {
            throw FirebaseAuthException("ERROR_USER_MISMATCH", "The supplied credentials do not correspond to the previously signed in user.")
        }
        startSession(account)
        null
    })

    internal fun updatePassword(password: String): Task<Void> = Tasks.call(executor, Callable<Void> {
        post("updatePassword", JSONObject().put("refreshToken", session(REFRESH_TOKEN)).put("password", password))
        null
    })

    /** Reads the account again (e.g. whether its email was verified meanwhile). */
    internal fun reload(): Task<Void> = Tasks.call(executor, Callable<Void> {
        // Only the verified flag is read back, whereas Firebase's reload refreshes the whole user
        // profile, email included.
        val account = post("lookup", JSONObject().put("refreshToken", session(REFRESH_TOKEN)))
        prefs.edit().putBoolean(VERIFIED, account.getBoolean("emailVerified")).commit()
        null
    })

    private fun expiry(token: String): Long = try {
        JSONObject(String(android.util.Base64.decode(token.split(".")[1], android.util.Base64.DEFAULT))).getLong("exp")
    } catch (e: Exception) {
        0
    }

    private fun <T> call(work: () -> T): Task<T> = Tasks.call(executor) { work() }

    /** POSTs JSON to the accounts endpoint; an error answer becomes a FirebaseAuthException. */
    private fun post(path: String, body: JSONObject): JSONObject {
        val connection = URL(context.getString(context.resources.getIdentifier(
            "sign_in_server_url", "string", context.packageName)) + "/" + path).openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = TIMEOUT_MILLIS
            connection.readTimeout = TIMEOUT_MILLIS
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body.toString().toByteArray()) }
            // A failed connection or an answer with no body fails the task with an IOException,
            // where Firebase gives FirebaseNetworkException.
            val ok = connection.responseCode in 200..299
            val text = (if (ok) connection.inputStream else connection.errorStream)
                ?.bufferedReader()?.use { it.readText() }
                ?: throw IOException("No answer from the sign-in service (HTTP ${connection.responseCode})")
            val json = JSONObject(text)
            // Every error answer becomes a plain FirebaseAuthException, whereas Firebase throws
            // subclasses such as FirebaseAuthInvalidCredentialsException or
            // FirebaseAuthUserCollisionException that callers may catch by type.
            if (!ok) throw FirebaseAuthException(json.optString("error", "ERROR_INTERNAL_ERROR"), json.optString("message"))
            return json
        } finally {
            connection.disconnect()
        }
    }

    companion object {
        internal const val UID = "uid"
        internal const val EMAIL = "email"
        private const val VERIFIED = "emailVerified"
        private const val ID_TOKEN = "idToken"
        private const val REFRESH_TOKEN = "refreshToken"
        private const val TIMEOUT_MILLIS = 30_000
        private val executor = Executors.newCachedThreadPool()
        private var instance: FirebaseAuth? = null

        /**
         * Needs no FirebaseApp.initializeApp first, unlike Firebase, whose getInstance throws
         * IllegalStateException while no default app exists.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(): FirebaseAuth = instance ?: FirebaseAuth(application()).also { instance = it }

        // Firebase finds the application itself; so does this stand-in.
        @SuppressLint("PrivateApi")
        private fun application(): Application =
            Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application
    }
}

/** A signed-in account; reads the session the FirebaseAuth keeps. */
class FirebaseUser internal constructor(private val auth: FirebaseAuth) {
    val uid: String get() = auth.session(FirebaseAuth.UID).orEmpty()
    val email: String? get() = auth.session(FirebaseAuth.EMAIL)
    val isEmailVerified: Boolean get() = auth.isVerified()

    fun getIdToken(forceRefresh: Boolean): Task<GetTokenResult> = auth.idToken(forceRefresh)

    fun reload(): Task<Void> = auth.reload()

    fun reauthenticate(credential: AuthCredential): Task<Void> = auth.reauthenticate(credential)

    fun updatePassword(password: String): Task<Void> = auth.updatePassword(password)
}

/** An email and password to check again, from EmailAuthProvider. */
open class AuthCredential internal constructor(internal val email: String, internal val password: String)

object EmailAuthProvider {
    @JvmStatic
    fun getCredential(email: String, password: String): AuthCredential = AuthCredential(email, password)
}

/**
 * Carries no user, unlike Firebase's AuthResult, whose getUser gives the signed-in account; read
 * currentUser instead.
 */
class AuthResult internal constructor()

class GetTokenResult internal constructor(val token: String?)

class SignInMethodQueryResult internal constructor(val signInMethods: List<String>?)

class FirebaseAuthException(val errorCode: String, message: String) : FirebaseException(message)
