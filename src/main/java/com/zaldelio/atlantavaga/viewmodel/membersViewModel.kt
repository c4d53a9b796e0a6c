/*
 * Keeps a live list of club member profiles from a Firestore collection and exposes it, along with
 * error text, as read-only StateFlows. Listening starts when the view model is built, and each
 * snapshot replaces the whole list. The listener registration is removed when the view model is
 * cleared.
 */
package com.zaldelio.atlantavaga.viewmodel

import android.util.Log
import androidx.lifecycle.ViewModel
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class membersViewModel : ViewModel() {

    private val db = FirebaseFirestore.getInstance()

    private var listenerRegistration: ListenerRegistration? = null

    private val _users = MutableStateFlow<List<cvgaUser>>(emptyList())
    val users: StateFlow<List<cvgaUser>> = _users.asStateFlow()

    private val _errorMessage = MutableStateFlow("")
    val errorMessage: StateFlow<String> = _errorMessage.asStateFlow()

    init {
        startListeningForUsers()
    }

    fun startListeningForUsers() {
        val userprofileref = "/Clubs/AtlantaVGA/profiles/"

        // Removing the old registration first keeps repeated calls from stacking listeners that
        // would each write the same flows.
        listenerRegistration?.remove()

        listenerRegistration = db.collection(userprofileref).addSnapshotListener { snapshot, exception ->
            if (exception != null) {
                Log.e("Firestore", "❌ Error fetching users: ${exception.localizedMessage}")
                _errorMessage.value = "Error fetching users"
                // On error the last user list is kept; only the message changes.
                return@addSnapshotListener
            }

            if (snapshot != null && !snapshot.isEmpty) {
                // Documents that toObject turns into null are dropped, so the list can be shorter
                // than the snapshot.
                val allUsers = snapshot.documents.mapNotNull { doc ->
                    doc.toObject(cvgaUser::class.java)
                }

                _users.value = allUsers
                Log.d("Firestore", "✅ Updated users: ${_users.value.size} profiles")
            } else {
                // A null or empty snapshot clears the list and reports through errorMessage; a
                // later successful update does not reset that text.
                _errorMessage.value = "No data found"
                _users.value = emptyList()
            }
        }
    }

    // Stops listening for profile updates
    fun stopListening() {
        listenerRegistration?.remove()
        listenerRegistration = null
    }

    override fun onCleared() {
        super.onCleared()
        stopListening()
    }
}
