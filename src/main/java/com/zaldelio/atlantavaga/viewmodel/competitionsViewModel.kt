/*
 * Exposes the club's competitions collection in Firestore as an observable list, together with a
 * status message. fetchavailabletournaments reads the collection once and reports success through
 * its callback. listenForTournamentUpdates instead keeps the list live through a snapshot
 * listener. Both paths write the same two flows, and on success they replace the list and blank
 * the message. The single listener registration is swapped on each listen call and removed by stop
 * or when the ViewModel is cleared.
 */
package com.zaldelio.atlantavaga.viewmodel

import android.util.Log
import androidx.lifecycle.ViewModel
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class competitionsViewModel : ViewModel() {

    private val _competitions = MutableStateFlow<List<Competition>>(emptyList())
    val competitions: StateFlow<List<Competition>> = _competitions

    /**
     * Set to a readable message on an empty result or an error, and reset to empty after each
     * successful load.
     */
    private val _errorMessage = MutableStateFlow("")
    val errorMessage: StateFlow<String> = _errorMessage

    private val db = FirebaseFirestore.getInstance()
    /**
     * Holds at most one registration, so repeated listen calls do not stack callbacks.
     */
    private var competitionsListener: ListenerRegistration? = null

    // Fetch available competitions once
    fun fetchavailabletournaments(completion: (Boolean) -> Unit) {
        val collectionRef = db.collection("/Clubs/AtlantaVGA/competitions/")
        collectionRef.get()
            .addOnSuccessListener { querySnapshot ->
                if (querySnapshot.isEmpty) {
                    Log.w("gettournamentViewmodel", "⚠️ No tournament data found.")
                    _errorMessage.value = "No available competitions"
                    _competitions.value = emptyList()
                    completion(false)
                } else {
                    // Documents whose conversion returns null are dropped, so the logged count can
                    // be lower than the document count.
                    val tournaments = querySnapshot.documents.mapNotNull { doc ->
                        doc.toObject(Competition::class.java)
                    }
                    _competitions.value = tournaments
                    _errorMessage.value = ""
                    Log.d("gettournamentViewmodel", "✅ Successfully fetched ${_competitions.value.size} tournaments.")
                    completion(true)
                }
            }
            .addOnFailureListener { error ->
                Log.e("gettournamentViewmodel", "❌ Error fetching tournaments: ${error.localizedMessage}")
                // The previous list is kept. A later successful read clears errorMessage again.
                _errorMessage.value = "Error retrieving available competitions"
                completion(false)
            }
    }

    // Real-time listener
    fun listenForTournamentUpdates() {
        // Remove existing listener if active
        competitionsListener?.remove()

        val collectionRef = db.collection("/Clubs/AtlantaVGA/competitions/")
        // The callback runs once with the current contents and again after every change, until the
        // registration is removed.
        competitionsListener = collectionRef.addSnapshotListener { snapshot, error ->
            if (error != null) {
                Log.e("gettournamentViewmodel", "❌ Error listening for tournament updates: ${error.localizedMessage}")
                // The last good list stays visible; only the message changes.
                _errorMessage.value = "Error updating competitions"
                return@addSnapshotListener
            }

            if (snapshot == null || snapshot.isEmpty) {
                Log.w("gettournamentViewmodel", "⚠️ No tournament data found.")
                _errorMessage.value = "No available competitions"
                _competitions.value = emptyList()
                return@addSnapshotListener
            }

            val tournaments = snapshot.documents.mapNotNull { doc ->
                doc.toObject(Competition::class.java)
            }
            _competitions.value = tournaments
            _errorMessage.value = ""
            Log.d("gettournamentViewmodel", "🔄 Realtime update: ${_competitions.value.size} competitions loaded.")
        }
    }

    // Stop listening
    fun stopListeningForTournamentUpdates() {
        // Does nothing when no listener is registered, so it may be called repeatedly.
        competitionsListener?.remove()
        competitionsListener = null
        Log.d("gettournamentViewmodel", "🛑 Stopped listening for tournament updates.")
    }

    override fun onCleared() {
        super.onCleared()
        // Removes the listener so that snapshot callbacks stop writing to this ViewModel after it
        // is cleared.
        stopListeningForTournamentUpdates()
    }
}
