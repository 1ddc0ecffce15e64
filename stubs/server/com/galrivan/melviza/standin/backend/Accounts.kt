// Stand-in for the sign-in service's account store (Firebase Authentication can't be reached from
// here): accounts with email and password, JWT-shaped ID tokens it signs itself, refresh tokens, and
// the one-time codes behind the email-verification and password-reset links.
package com.galrivan.melviza.standin.backend

import com.google.gson.Gson
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class Accounts {
    class Account(val uid: String, val email: String, var passwordHash: String, val salt: String) {
        var emailVerified = false
    }

    class Failure(val code: String, message: String) : Exception(message)

    private val gson = Gson()
    private val random = SecureRandom()
    /**
     * ID tokens are signed with HMAC-SHA256 under this random key, which is made anew for each
     * Accounts, so a new instance rejects every earlier token; Firebase signs its ID tokens with
     * RS256 under Google's public keys.
     */
    private val secret = ByteArray(32).also { random.nextBytes(it) }
    private val byUid = LinkedHashMap<String, Account>()
    private val refreshTokens = HashMap<String, String>()
    private val verifyCodes = HashMap<String, String>()
    private val resetCodes = HashMap<String, String>()

    @Synchronized
    fun signUp(email: String, password: String): Map<String, Any> {
        if (find(email) != null) throw Failure("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account.")
        if (password.length < 6) throw Failure("ERROR_WEAK_PASSWORD", "The password must be 6 characters long or more.")
        val salt = token(8)
        val account = Account(token(21).replace("-", "").replace("_", ""), email.trim().lowercase(), hash(password, salt), salt)
        byUid[account.uid] = account
        return session(account)
    }

    @Synchronized
    fun signIn(email: String, password: String): Map<String, Any> {
        val account = find(email) ?: throw Failure("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier.")
        if (hash(password, account.salt) != account.passwordHash) {
            throw Failure("ERROR_WRONG_PASSWORD", "The password is invalid or the user does not have a password.")
        }
        return session(account)
    }

    @Synchronized
    fun signInMethods(email: String): List<String> = if (find(email) != null) listOf("password") else emptyList()

    @Synchronized
    fun refresh(refreshToken: String): Map<String, Any> = mapOf("idToken" to idToken(byRefreshToken(refreshToken)))

    @Synchronized
    fun lookup(refreshToken: String): Map<String, Any> = byRefreshToken(refreshToken).let {
        mapOf("uid" to it.uid, "email" to it.email, "emailVerified" to it.emailVerified)
    }

    /** A signed-in user's new password (the app checks the old one first by signing in again). */
    @Synchronized
    fun updatePassword(refreshToken: String, newPassword: String): Map<String, Any> {
        if (newPassword.length < 6) throw Failure("ERROR_WEAK_PASSWORD", "The password must be 6 characters long or more.")
        val account = byRefreshToken(refreshToken)
        // Refresh tokens issued earlier stay valid after a password change, both here and in
        // resetPassword, whereas Firebase revokes them.
        account.passwordHash = hash(newPassword, account.salt)
        return mapOf("uid" to account.uid)
    }

    @Synchronized
    fun find(email: String): Account? = byUid.values.firstOrNull { it.email == email.trim().lowercase() }

    /**
     * Verification and reset codes here never expire, unlike Firebase's action codes.
     */
    @Synchronized
    fun verificationCode(uid: String): String = token(24).also { verifyCodes[it] = uid }

    @Synchronized
    fun resetCode(uid: String): String = token(24).also { resetCodes[it] = uid }

    /** Opening the verification link: marks the email verified; false for an unknown or used code. */
    @Synchronized
    fun verify(code: String): Boolean {
        val account = verifyCodes.remove(code)?.let { byUid[it] } ?: return false
        account.emailVerified = true
        return true
    }

    @Synchronized
    fun isResetCode(code: String): Boolean = resetCodes.containsKey(code)

    /** Submitting the reset link's form: sets the new password; false for an unknown or used code. */
    @Synchronized
    fun resetPassword(code: String, newPassword: String): Boolean {
        if (newPassword.length < 6 || !resetCodes.containsKey(code)) return false
        val account = byUid[resetCodes.remove(code)] ?: return false
        account.passwordHash = hash(newPassword, account.salt)
        return true
    }

    /** The account of a valid, unexpired ID token, or null. */
    @Synchronized
    fun fromIdToken(token: String): Account? {
        val parts = token.split(".")
        if (parts.size != 3 || sign(parts[0] + "." + parts[1]) != parts[2]) return null
        val claims = gson.fromJson(String(Base64.getDecoder().decode(parts[1])), Map::class.java)
        if ((claims["exp"] as Double).toLong() <= now()) return null
        return byUid[claims["user_id"]]
    }

    private fun session(account: Account): Map<String, Any> {
        val refreshToken = token(32)
        refreshTokens[refreshToken] = account.uid
        return mapOf(
            "uid" to account.uid, "email" to account.email, "emailVerified" to account.emailVerified,
            "idToken" to idToken(account), "refreshToken" to refreshToken
        )
    }

    private fun byRefreshToken(refreshToken: String): Account =
        refreshTokens[refreshToken]?.let { byUid[it] } ?: throw Failure("ERROR_INVALID_REFRESH_TOKEN", "The refresh token is invalid.")

    // Segments in standard Base64: the app reads the payload with Android's Base64.DEFAULT.
    private fun idToken(account: Account): String {
        val encoder = Base64.getEncoder()
        val header = encoder.encodeToString(gson.toJson(mapOf("alg" to "HS256", "typ" to "JWT")).toByteArray())
        // The payload has no iss, aud, sub or auth_time claims, which Firebase ID tokens carry.
        val payload = encoder.encodeToString(gson.toJson(mapOf(
            "user_id" to account.uid, "email" to account.email, "email_verified" to account.emailVerified,
            "iat" to now(), "exp" to now() + TOKEN_LIFETIME_SECONDS
        )).toByteArray())
        return "$header.$payload.${sign("$header.$payload")}"
    }

    private fun sign(data: String): String {
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(secret, "HmacSHA256")) }
        return Base64.getEncoder().encodeToString(mac.doFinal(data.toByteArray()))
    }

    private fun hash(password: String, salt: String): String =
        Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest((salt + password).toByteArray()))

    private fun token(bytes: Int): String =
        Base64.getUrlEncoder().withoutPadding().encodeToString(ByteArray(bytes).also { random.nextBytes(it) })

    private fun now() = System.currentTimeMillis() / 1000

    companion object {
        const val TOKEN_LIFETIME_SECONDS = 3600L
    }
}
