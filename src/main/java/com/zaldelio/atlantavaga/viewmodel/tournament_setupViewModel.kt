/*
 * Reads the "tournament_setup" node of the Realtime Database once and decodes each child into a
 * playerstournamentsetup with Gson. The result is published in a StateFlow and also passed to the
 * caller's completion callback. stopListening detaches the stored listener and clears it.
 */
package com.zaldelio.atlantavaga.viewmodel

import android.util.Log

import androidx.lifecycle.ViewModel

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.gson.Gson

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class tournament_setupViewModel : ViewModel() {

    /**
     * Starts empty and changes only when a read succeeds.
     */
    private val _playertourneysetupinfo = MutableStateFlow<List<playerstournamentsetup>>(emptyList())
    val playertourneysetupinfo: StateFlow<List<playerstournamentsetup>> = _playertourneysetupinfo

    /**
     * The database reference is resolved lazily, on first use.
     */
    private val databasePath by lazy {
        FirebaseDatabase.getInstance().getReference("tournament_setup")
    }

    private val gson = Gson()

    /**
     * Each read overwrites this, so only the latest listener can be removed.
     */
    private var listener: ValueEventListener? = null


    fun getdataoncefromRealtimeDatabase(completion: (success: Boolean, scores: List<playerstournamentsetup>) -> Unit) {
        databasePath?.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val scores = mutableListOf<playerstournamentsetup>()
                for (snap in snapshot.children) {
                    // Children whose value is not a map are skipped silently.
                    val data = snap.value as? Map<*, *> ?: continue
                    try {
                        // Round-trip the raw map through JSON to build the model
                        val jsonString = gson.toJson(data)
                        val score = gson.fromJson(jsonString, playerstournamentsetup::class.java)
                        scores.add(score)
                    } catch (e: Exception) {
                        Log.e("DecodeError", "Error decoding: ${e.localizedMessage}")
                    }
                }
                // Replaces the previous list, even with an empty one.
                _playertourneysetupinfo.value = scores
                completion(true, scores)
            }

            // On cancellation the flow keeps its old value.
            override fun onCancelled(error: DatabaseError) {
                Log.e("FirebaseError", "Database error: ${error.message}")
                completion(false, emptyList())
            }
        }.also { listener = it }) ?: completion(false, emptyList())
    }


    fun stopListening() {
        listener?.let { databasePath?.removeEventListener(it) }
        listener = null
    }


}
