/*
 * Tracks entries under the registered_players database node, keyed by the trimmed full name. A
 * one-off read checks whether a name key exists. A child listener mirrors the node into
 * consolidatedregisteredplayers and keeps userisregistered in step for one player. Writes and
 * deletes also update userisregistered once the database confirms them. getallregisteredplayers
 * attaches the listener, and stopListening or onCleared detaches it.
 */
package com.zaldelio.atlantavaga.viewmodel

import androidx.lifecycle.ViewModel
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase

class registeredplayersViewModel : ViewModel() {

    private val childID = "registered_players"
    private val databasePath = FirebaseDatabase.getInstance().getReference(childID)
    private var childListener: ChildEventListener? = null
    var consolidatedregisteredplayers = mutableListOf<registered_players>()
    public var userisregistered = false

    /**
     * Reads the whole node once and reports through the callback whether the key exists. A failed
     * read also reports false, so the caller cannot tell an unregistered player from an error.
     */
    fun initiallchecktoseeifplayerisresgistered(firstname: String, lastname: String, callback: (Boolean) -> Unit) {

        val query = databasePath.get()

        // Players are stored under the key "firstname lastname"
        query.addOnSuccessListener { dataSnapshot ->
            val result = dataSnapshot.hasChild("$firstname $lastname")
            callback(result)
        }.addOnFailureListener {
            callback(false)
        }
    }

    fun getallregisteredplayers(firstname: String, lastname: String) {
        // The flag becomes true again only if the new listener delivers a matching child.
        userisregistered = false
        // A repeat call starts over: the earlier listener goes and the list fills again
        stopListening()
        consolidatedregisteredplayers.clear()
        childListener = databasePath.addChildEventListener(object : ChildEventListener {

            override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?) {
                // Existing children also arrive here, one call each. A child that cannot be mapped
                // gives null and is skipped.
                val player = snapshot.getValue(registered_players::class.java)
                player?.let {
                    consolidatedregisteredplayers.add(it)
                    if (it.firstname == firstname && it.lastname == lastname) {
                        userisregistered = true
                    }
                }
            }

            override fun onChildRemoved(snapshot: DataSnapshot) {
                val objectId = snapshot.key
                // This compares the removed key with each entry's trimmed full name. For a key of
                // "Ann Lee", every Ann/Lee entry is dropped.
                consolidatedregisteredplayers.removeAll { "${it.firstname} ${it.lastname}".trim() == objectId }
                if ("$firstname $lastname".trim() == objectId) {
                    userisregistered = false
                }
            }

            override fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?) {}
            override fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?) {}
            override fun onCancelled(error: DatabaseError) {}
        })
    }

    fun addPlayers(tourneyname: String, timestamp: String, firstname: String, lastname: String, ridingorwalking: String, skins: String) {
        // This is the same key that removePlayers and onChildRemoved use. A blank name gives an
        // empty key, so the write is skipped.
        val playerID = "$firstname $lastname".trim()
        if (playerID.isEmpty()) return

        val playerMap = mapOf(
            "firstname" to firstname,
            "lastname" to lastname,
            "ridingorwalking" to ridingorwalking,
            "skins" to skins,
            "timestamp" to timestamp,
            "tourneyname" to tourneyname
        )

        // setValue replaces whatever is under this key, so registering twice overwrites the entry
        // instead of duplicating it.
        databasePath.child(playerID).setValue(playerMap).addOnSuccessListener {
            userisregistered = true
        }.addOnFailureListener {
            println("Error adding player: ${it.localizedMessage}")
        }
    }

    fun removePlayers(tourneyname: String, firstname: String, lastname: String) {
        val playerID = "$firstname $lastname".trim()
        if (playerID.isEmpty()) return

        // With a listener attached, this deletion also fires onChildRemoved, which drops the entry
        // from the list.
        databasePath.child(playerID).removeValue().addOnSuccessListener {
            userisregistered = false
        }.addOnFailureListener {
            println("Error removing player: ${it.localizedMessage}")
        }
    }

    /**
     * Does nothing when no listener is attached. Setting the reference to null stops a second call
     * from removing the same listener again.
     */
    fun stopListening() {
        childListener?.let { databasePath.removeEventListener(it) }
        childListener = null
    }

    override fun onCleared() {
        super.onCleared()
        stopListening()
    }
}
