package com.zaldelio.atlantavaga.viewmodel

import android.net.Uri
import android.util.Log

import androidx.lifecycle.ViewModel

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage

import kotlinx.coroutines.tasks.await

/**
 * Wraps Firebase Auth and the club's Firestore profile documents. Calls return a Pair of result
 * and error, with exactly one of the two non-null.
 */
class useraccountViewModel : ViewModel() {

    private val db = FirebaseFirestore.getInstance()
    private val auth = FirebaseAuth.getInstance()

    /**
     * Captured once when the view model is created. signIn and signUp do not refresh it, and only
     * signOut clears it.
     */
    var session: FirebaseUser? = auth.currentUser
    var profile:UserProfile? = null

        suspend fun signUp(
            email: String,
            password: String,
            firstname: String,
            lastname: String,
            phone: String,
            handicap: String
        ): Pair<UserProfile?, Exception?> {
                return try {
                    // Create user in Firebase Auth and wait for the result
                    val authResult = auth.createUserWithEmailAndPassword(email, password).await()
                    // If the Auth account is created but the Firestore write below fails, the
                    // catch returns the error while the Auth account remains without a profile
                    // document.
                    val user = authResult.user ?: return Pair(
                        null,
                        Exception("User creation failed")
                    )

                    // Create user profile
                    val uid = user.uid
                    val profile = UserProfile(
                        uid = uid,
                        firstname = firstname,
                        lastname = lastname,
                        email = email,
                        password = password,
                        phone = phone,
                        addresscity = "",
                        addressstate = "",
                        handicapindex = handicap,
                        profilepictureURL = "",
                        cuppoints = "",
                        acestatus = ""
                    )

                    // Save user profile to Firestore
                    db.collection("/Clubs/AtlantaVGA/profiles/")
                        .document(profile.uid)
                        .set(profileForStorage(profile)).await()

                    // Return success: profile and null error
                    Pair(profile, null)

                } catch (e: Exception) {
                    println("Error signing up: ${e.localizedMessage}")
                    // Return failure: null profile and error
                    Pair(null, e)
                }
        }

    // Credentials are handled by Firebase Auth and are not kept in the profile document
    private fun profileForStorage(p: UserProfile) = UserProfile(
        uid = p.uid,
        firstname = p.firstname,
        lastname = p.lastname,
        email = p.email,
        password = "",
        phone = p.phone,
        addresscity = p.addresscity,
        addressstate = p.addressstate,
        handicapindex = p.handicapindex,
        profilepictureURL = p.profilepictureURL,
        cuppoints = p.cuppoints,
        acestatus = p.acestatus
    )

    fun resetPasswordEmail(email : String){
        // This call returns immediately, and the caller never learns whether the email was sent.
        // Failures only reach the log. Firebase throws on an empty email, so none is asked for.
        if (email.isEmpty()) {
            println("Error: no email given")
            return
        }
        auth.sendPasswordResetEmail(email)
            .addOnFailureListener{ e ->
                println("Error: ${e.localizedMessage}")
            }
    }

    suspend fun updateProfileInfo(
        userId: String,
        email: String,
        password: String,
        firstname: String,
        lastname: String,
        phone: String,
        addresscity: String,
        addressstate: String,
        handicapindex: String,
        profilepictureURL: String,
        cuppoints: String,
        acestatus: String
    ): Pair<UserProfile?, Exception?> {

        Log.e("updateProfile", "email: $email")
        Log.e("updateProfile", "firstname: $firstname, lastname: $lastname")
        Log.e("updateProfile", "phone: $phone, handicap: $handicapindex")
        Log.e("updateProfile", "city: $addresscity, state: $addressstate")

        return try {
            val updatedProfile = UserProfile(
                uid = userId,
                firstname = firstname,
                lastname = lastname,
                email = email,
                password = password,
                phone = phone,
                addresscity = addresscity,
                addressstate = addressstate,
                handicapindex = handicapindex,
                profilepictureURL = profilepictureURL,
                cuppoints = cuppoints,
                acestatus = acestatus

            )

            // set replaces the whole document, so every field must be passed in, not just the
            // changed ones. The returned profile still holds the password, but the stored copy has
            // it blanked.
            db.collection("/Clubs/AtlantaVGA/profiles/")
                .document(updatedProfile.uid)
                .set(profileForStorage(updatedProfile)).await()

            Pair(updatedProfile, null) // Success: Return updated profile
        } catch (e: Exception) {
            Log.e("updateProfile", "Error updating profile: ${e.localizedMessage}")
            Pair(null, e) // Error: Return null and exception
        }
    }


    /**
     * Returns false for an empty userId or any failure. Firestore update also fails when the
     * document does not exist yet, so this cannot create a profile.
     */
    suspend fun updateProfileParameter(userId: String, parameter:String, newparametervalue : String): Boolean {
        try {
            // Ensure we have a valid user ID before attempting update
            if (userId.isNullOrEmpty()) {
                Log.e("Firestore Update", "Error: userId is null or empty")
                return false
            }

            val profileRef = db.collection("/Clubs/AtlantaVGA/profiles/").document(userId)

            // Log before updating
            Log.e("Firestore Update", "Updating $parameter with value: $newparametervalue for userId: $userId")

            // Wait for update to complete
            profileRef.update(parameter, newparametervalue).await()

            // Log success
            Log.e("Firestore Update", "Profile $parameter updated successfully")

            return true




        } catch (e: Exception) {
            Log.e("Firestore Update Error", "Failed to update $parameter: ${e.localizedMessage}")

        }
        return false
    }



    suspend fun getUserProfile(): Pair<UserProfile?, Exception?> {
        return try {
            val currentUser = auth.currentUser ?: return Pair(null, Exception("User not found"))
            val uid = currentUser.uid
            fetchProfile(uid)
        } catch (e: Exception) {
            println("Error retrieving user profile: ${e.localizedMessage}")
            Pair(null, e)
        }
    }

    suspend fun signIn(email: String, password: String): Pair<UserProfile?, Exception?> {
        return try {
             auth.signInWithEmailAndPassword(email, password).await().let {
                 val user = it.user ?: return Pair(
                     null,
                     Exception("User not found")
                 )  // Return error if user not found
                 println("User $email signed in.")
                 // Fetch user profile after sign-in
                 val uid = user.uid
                 // If the profile fetch fails, the user stays signed in to Auth, but the caller
                 // gets a null profile with the fetch error.
                 val userProfileResult = fetchProfile(uid)
                 return Pair(userProfileResult.first, userProfileResult.second)
             }


        } catch (e: Exception) {
            println("Error signing in: ${e.localizedMessage}")
            return Pair(
                null,
                e
            )  // Return null profile and the error if sign-in fails
        }
    }




    suspend fun fetchProfile(userId: String): Pair<UserProfile?, Exception?> {
        return try {
                // Fetch the user's profile from Firestore
                val profileRef = db.collection("/Clubs/AtlantaVGA/profiles/")
                    .document(userId)
                val result = profileRef.get().await()

                // A missing document is reported as an error rather than a null profile with no
                // error.
                if (!result.exists()) {
                    println("Profile not found for user: $userId")
                    return Pair(
                        null,
                        Exception("Profile not found")
                    ) // Use "Profile not found" as the error
                }

                // Deserialize the document into the UserProfile object; a password left in an
                // older record stays out of the app, since Firebase Auth holds it
                val profile = result.toObject(UserProfile::class.java)?.copy(password = "")
                Pair(profile, null)  // Profile found

            } catch (e: Exception) {
                println("Error decoding user profile: ${e.localizedMessage}")
                Pair(null, e)  // Return null and the exception on failure
            }

    }





    suspend fun uploadProfileImage(inputImageUri: Uri?): String? {
        // Check if the profileImage is null
        if (inputImageUri == null) return null

        // Reference to Firebase Storage bucket
        val storageRef = FirebaseStorage.getInstance()
            .getReferenceFromUrl("gs://golf-app-bucket.example/AtlantaVGA/")

        // Get current user ID
        val currentUser = FirebaseAuth.getInstance().currentUser ?: return null
        val userId = currentUser.uid
        // The path is fixed per user, so each upload overwrites the previous image. A null return
        // can mean no Uri, no signed-in user, or a failed upload.
        val profileImageRef = storageRef.child("ProfileImages/$userId.jpg")

        // Try uploading image and get the download URL
        return try {
            // Wait for upload to complete
            profileImageRef.putFile(inputImageUri).await()

            // Wait for the download URL to be available
            val downloadUrl = profileImageRef.downloadUrl.await()
            downloadUrl.toString()  // Return the download URL as a String

        } catch (e: Exception) {
            // If any error occurs, return null
            null
        }
    }

    suspend fun deleteUserdata(userId: String): Exception? {
        try {
            // Create a batch for the deletions
            val batch = db.batch()

            // Reference to the user's profile and competitions
            val userRef = db.collection("/Clubs/AtlantaVGA/profiles/").document(userId)
            val competitionsRef = db.collection("/Clubs/AtlantaVGA/competitions/").document(userId)

            // Add the user profile and competitions deletions to the batch
            batch.delete(userRef)
            batch.delete(competitionsRef)

            // Commit the batch to delete all prepared documents at once
            batch.commit().await()
            println("User data deleted successfully")

            return null

        } catch (e: Exception) {
            println("Error deleting user data: ${e.localizedMessage}")
            return e
        }
    }

    fun signOut() {
        try {
            auth.signOut()  // This will sign out the current user
            profile = null
            session = null
        } catch (e: Exception) {
            println("Error signing out: ${e.localizedMessage}")
        }
    }

    suspend fun deleteUser(userId: String): Exception? {
        try {
            // Get the current authenticated user
            val user = auth.currentUser ?: return Exception("User not found")

            // Profile data is removed before the Auth account. If this step fails, the account is
            // kept. If user.delete() then fails, the profile is already gone.
            val dataDeleted = deleteUserdata(userId)
            if (dataDeleted!= null){
                return dataDeleted
            }

            // Delete the user account in Firebase Auth
            user.delete().await()

            return null // User deleted successfully, return null to indicate no error

        } catch (e: Exception) {
            // Catch any errors and return the exception
            println("Error deleting user: ${e.localizedMessage}")
            return e
        }
    }

    suspend fun deleteUserFromMonthlyTournaments(userId: String): Exception? {
        try {
            // Get all tournament documents
            val tournamentsSnapshot = db.collection("/Clubs/AtlantaVGA/monthly tournaments/").get().await()

            var batch = db.batch()  // Initialize a Firestore batch

            var batchCount = 0  // Counter for how many operations are in the current batch

            // Firestore allows at most 500 writes per batch. For example, 1,200 tournaments commit
            // as 500, 500, then 200. Earlier commits stay applied if a later one fails.
            val batchLimit = 500  // Maximum operations per batch

            // Iterate over each tournament document
            for (document in tournamentsSnapshot.documents) {
                val tournament = document.toObject(monthlyTournament::class.java)

                // If tournament exists, process user deletion from that tournament
                tournament?.let {
                    // Each tournament's name doubles as the name of its players collection.
                    val tournamentRef = db.collection("/Clubs/AtlantaVGA/" + it.tournamentname)

                    // The player's document is keyed by the user ID
                    val playerRef = tournamentRef.document(userId)

                    // Add the delete operation to the batch
                    batch.delete(playerRef)
                    batchCount++

                    println("Deleting ${userId} from ${it.tournamentname}")

                    // If the batch reaches the limit, commit and start a new batch
                    if (batchCount >= batchLimit) {
                        batch.commit().await()  // Commit the current batch
                        batch = db.batch()  // Create a new batch
                        batchCount = 0  // Reset the batch counter
                    }
                }
            }

            // Commit any remaining operations in the batch
            if (batchCount > 0) {
                batch.commit().await()
            }

            return null  // Returning null to indicate success

        } catch (e: Exception) {
            println("Error deleting user from tournaments: ${e.localizedMessage}")
            return e  // Return the exception in case of an error
        }
    }


    suspend fun deleteCollection(collectionRef: CollectionReference, batchSize: Int = 100) {
        try {
            val db = FirebaseFirestore.getInstance()
            // The query always reads the first batchSize documents, because the previous round's
            // documents have been deleted. For example, 250 documents with a batchSize of 100
            // delete as 100, 100, then 50, and the next empty query ends the loop.
            var query = collectionRef.limit(batchSize.toLong()).get().await()

            while (query.documents.isNotEmpty()) {
                val batch = db.batch()
                for (document in query.documents) {
                    batch.delete(document.reference)
                }
                batch.commit().await()

                // Get next batch
                query = collectionRef.limit(batchSize.toLong()).get().await()
            }
        } catch (e: Exception) {
            // Errors are only logged. The caller cannot tell whether the collection was fully
            // deleted.
            println("Error deleting collection: ${e.localizedMessage}")
        }
    }
}
