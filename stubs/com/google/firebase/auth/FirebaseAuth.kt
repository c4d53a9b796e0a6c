// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth): email/password accounts kept in memory
// for this process; nothing is sent anywhere. Own code, written from the app's calls; only the members the app uses.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseAuth private constructor() {
    private class Account(val user: FirebaseUser, val password: String)

    // by email, which Firebase compares without regard to case
    private val accounts = HashMap<String, Account>()

    @Volatile
    var currentUser: FirebaseUser? = null
        private set

    /** Creates the account and signs it in; fails for an email already taken, and throws for an empty field. */
    @Synchronized
    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        requireFilled(email, password)
        if (email.lowercase() in accounts) return failed("The email address is already in use by another account.")
        val user = FirebaseUser(UUID.randomUUID().toString().replace("-", "").take(28), email.lowercase())
        accounts[user.email] = Account(user, password)
        currentUser = user
        return Tasks.forResult(AuthResult(user))
    }

    /** Fails for an unknown email or a wrong password, and throws for an empty field. */
    @Synchronized
    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        requireFilled(email, password)
        val account = accounts[email.lowercase()]
        if (account == null || account.password != password) return failed("The email address or password is incorrect.")
        currentUser = account.user
        return Tasks.forResult(AuthResult(account.user))
    }

    fun signOut() {
        currentUser = null
    }

    /** Succeeds for a known email, fails otherwise, and throws for an empty one; no email is sent. */
    @Synchronized
    fun sendPasswordResetEmail(email: String): Task<Void> {
        requireFilled(email)
        return if (email.lowercase() in accounts) Tasks.forResult(null) else failed("There is no user record corresponding to this email.")
    }

    @Synchronized
    internal fun delete(user: FirebaseUser): Task<Void> {
        accounts.remove(user.email)
        if (currentUser?.uid == user.uid) currentUser = null
        return Tasks.forResult(null)
    }

    // Firebase checks its arguments before any call and throws for an empty one
    private fun requireFilled(vararg values: String) = require(values.none { it.isEmpty() }) { "An empty email or password is not accepted." }

    private fun <T> failed(message: String): Task<T> = Tasks.forException(Exception(message))

    @Synchronized
    private fun clear() {
        accounts.clear()
        currentUser = null
    }

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance() = instance

        /** For tests: no accounts and nobody signed in. */
        @JvmStatic
        fun resetForTests() = instance.clear()
    }
}

class FirebaseUser internal constructor(val uid: String, internal val email: String) {
    /** Removes the account and signs it out. */
    fun delete(): Task<Void> = FirebaseAuth.getInstance().delete(this)
}

class AuthResult internal constructor(val user: FirebaseUser?)
