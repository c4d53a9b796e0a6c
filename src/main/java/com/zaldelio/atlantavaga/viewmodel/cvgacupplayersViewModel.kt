/*
 * Loads the cup standings once from the Realtime Database node cvga_cup_standings on a background
 * coroutine and turns each child into a cvgacup_standings through a JSON round trip. It then
 * publishes the finished list and reports success or failure through a callback.
 */
package com.zaldelio.atlantavaga.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import org.json.JSONObject

class cvgacupplayersViewModel : ViewModel() {
    // Replaced whole, never changed in place, so a reader on another thread keeps a complete list
    @Volatile
    var playerscvgacuppoints = mutableListOf<cvgacup_standings>()  // Holds all entries
        private set

    private val childID = "cvga_cup_standings"

    private val databasePath: DatabaseReference = FirebaseDatabase.getInstance().getReference(childID)

    fun fetchcvgaCupdata(completion: (Boolean) -> Unit) {
        // This runs on Dispatchers.IO, so completion is called on a background thread; a caller
        // that touches UI must switch threads itself.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val snapshot = databasePath.get().await()  // Use await() for suspending call
                // A missing node empties the list and reports false, the same result the callback
                // gets on an error.
                if (!snapshot.exists()) {
                    playerscvgacuppoints = mutableListOf()
                    completion(false)
                    return@launch
                }

                val tempEntries = mutableListOf<cvgacup_standings>()
                for (child in snapshot.children) {
                    // A child whose value is not a map throws here. The catch below then reports
                    // false, and the earlier list stays in place because tempEntries is never
                    // published.
                    val rawData = child.value as Map<*, *>
                    val jsonObject = JSONObject(rawData)
                    // put replaces any id field already stored in the value, so the child key
                    // wins.
                    jsonObject.put("id", child.key)  // Ensures ID is included

                    val jsonString = jsonObject.toString()
                    val entry = cvgacup_standings.fromJson(jsonString)
                    tempEntries.add(entry)
                }

                playerscvgacuppoints = tempEntries
                completion(true)
            } catch (e: Exception) {
                e.printStackTrace()
                completion(false)
            }
        }
    }
}
