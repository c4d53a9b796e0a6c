/*
 * Loads cup-point records from the cuppoints Firestore collection, ranks players by total, and
 * writes the records back. updatePlayerCupRanking chains the steps: fetch every document,
 * recompute each total with getComputedTotal, rank with the assignRanks extension, publish to
 * allPlayersCupPoints, then batch-save all records. Outcomes go to errorMessage and to optional
 * Result or Exception callbacks. The single-player save merges either the full map or, for a
 * tournament not yet listed, the summary fields followed by an arrayUnion of the newest entry.
 */
package com.zaldelio.atlantavaga.viewmodel

import android.util.Log
import androidx.lifecycle.ViewModel
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Ranks in place without reordering the list. It sorts a copy by total with the original indices
 * kept, then writes each ranked copy back at its original index.
 */
fun MutableList<VGACup>.assignRanks() {
    // so if people tie, they get the same rank
    //for example
    //1 	150 	1
    //2 	150 	1
    //3 	100 	3
    //4 	80 	4
    //5 	80 	4
    //6 	50 	6

    //but if the next person is behind, rank goes UP BY HOW MANY SHOWED UP
    //so if 2 people tie, next rank skips ahead

    val sortedIndexed = this.withIndex().sortedByDescending { it.value.total }
    var lastRank: Int? = null
    var lastTotal: Int? = null
    var counter = 0

    val indexedRanks = mutableMapOf<Int, VGACup>()

    for ((index, cup) in sortedIndexed) {
        counter++
        if (lastTotal == null || cup.total != lastTotal) {
            // new total → update rank to this player's count
            lastTotal = cup.total
            // counter is the 1-based place in sorted order. It advances even on ties, which is why
            // the rank after a tie skips ahead.
            lastRank = counter
        }
        // copy changes only pos. Keying by original index lets the second loop restore the list
        // order.
        indexedRanks[index] = cup.copy(pos = lastRank!!)
    }

    // rebuild the list in correct order
    for (i in indices) {
        // Every index was filled in the loop above, so each element is replaced.
        indexedRanks[i]?.let { this[i] = it }
    }
}

class cupPointsViewModel : ViewModel() {
    private val _allPlayersCupPoints = MutableStateFlow<List<VGACup>>(emptyList())
    val allPlayersCupPoints: StateFlow<List<VGACup>> get() = _allPlayersCupPoints
    private val _errorMessage = MutableStateFlow("")
    val errorMessage: StateFlow<String> get() = _errorMessage

    private val db: FirebaseFirestore = FirebaseFirestore.getInstance()

    fun fetchAllPlayersCupPoints(completion: ((Result<List<VGACup>>) -> Unit)? = null) {
        db.collection("/Clubs/AtlantaVGA/cuppoints/")
            .get()
            .addOnSuccessListener { result ->
                val cupList = result.documents.mapNotNull { document ->
                    Log.d("VGACup", "Doc ID: ${document.id}, data: ${document.data}")
                    // A document with no data becomes an empty map; mapNotNull drops any record
                    // for which fromMap returns null.
                    val data = document.data ?: emptyMap()
                    VGACup.fromMap(data)
                }
                _allPlayersCupPoints.value = cupList
                // errorMessage also carries this success text, so observers see it change even
                // when nothing failed.
                _errorMessage.value = "Fetched cup points successfully"
                completion?.invoke(Result.success(cupList))
            }
            .addOnFailureListener { exception ->
                _errorMessage.value = "Failed to fetch cup points: ${exception.localizedMessage}"
                completion?.invoke(Result.failure(exception))
            }
    }

    /** Fetches cup points, recomputes totals and ranks, and saves them back to Firebase */
    fun updatePlayerCupRanking(completion: ((Result<List<VGACup>>) -> Unit)? = null) {
        // The fetch has already published the raw list before this callback runs, so observers
        // briefly see unranked data until the ranked list replaces it.
        fetchAllPlayersCupPoints { result ->
            result.onSuccess { cupList ->
                val mutableCupList = cupList.toMutableList()
                // Mutates the fetched objects in place through VGACup's var total.
                mutableCupList.forEach { player ->
                    player.total = player.getComputedTotal()
                }

                // Calls the top-level extension, not the private assignRanks below. The extension
                // replaces elements with copies, so each copy carries the total set just above.
                mutableCupList.assignRanks()
                _allPlayersCupPoints.value = mutableCupList

                // ✅ Save updated ranks and totals back to Firebase
                saveCupRankings(mutableCupList) { saveError ->
                    if (saveError != null) {
                        _errorMessage.value = "Failed to save ranks: ${saveError.localizedMessage}"
                    }
                    // Success is reported even if the save failed; that failure shows only in
                    // errorMessage.
                    completion?.invoke(Result.success(mutableCupList))
                }
            }.onFailure { fetchError ->
                _errorMessage.value = "Fetch failed: ${fetchError.localizedMessage}"
                completion?.invoke(Result.failure(fetchError))
            }
        }
    }
    // Equal totals share the same position; the next distinct total skips ahead (1, 1, 3, ...)
    private fun assignRanks(cups: MutableList<VGACup>) {
        var lastTotal: Int? = null
        var lastPos = 0

        // Unlike the extension, this version sets pos directly on the existing objects. Here i is
        // the place in sorted order and index is the position in cups.
        cups.indices.sortedByDescending { cups[it].total }.forEachIndexed { i, index ->
            val total = cups[index].total
            if (i == 0 || total != lastTotal) {
                lastPos = i + 1
                lastTotal = total
            }
            cups[index].pos = lastPos
        }
    }
    fun saveCupRankings(cupList: List<VGACup>, completion: (Exception?) -> Unit) {
        // A Firestore batch commits all writes or none. A set without merge replaces each whole
        // document with the toMap output.
        val batch = db.batch()
        cupList.forEach { player ->
            val docRef = db.collection("/Clubs/AtlantaVGA/cuppoints/").document(player.id)
            batch.set(docRef, player.toMap())
        }
        batch.commit()
            .addOnSuccessListener { completion(null) }
            .addOnFailureListener { e -> completion(e) }
    }
    fun saveOrMergePlayerCupPoints(
        playerCupPointsData: VGACup,
        updatedTournament: String,
        completion: ((Exception?) -> Unit)? = null
    ) {
        val docRef = db.collection("/Clubs/AtlantaVGA/cuppoints/").document(playerCupPointsData.id)

        val firestoreReadySummary = playerCupPointsData.toMap()
        // If toMap yields null, the callback gets an encoding error and nothing is written.
        if (firestoreReadySummary == null) {
            completion?.invoke(Exception("Encoding error"))
            return
        }

        // Checks the record passed in, not the stored document, for an entry with this tournament
        // name.
        val exists = playerCupPointsData.cuppoints.any { it.tournamentname == updatedTournament }

        if (exists) {
            // Tournament entry exists — merge the full player data into the document
            docRef.set(firestoreReadySummary, SetOptions.merge())
                .addOnSuccessListener { completion?.invoke(null) }
                .addOnFailureListener { completion?.invoke(it) }
        } else {
            // First time — get the correct cuppoint entry (should be only one if it's first time per user)
            val newTournament = playerCupPointsData.cuppoints.lastOrNull()
            // Only the last entry is appended; any other unstored entries in the list are not
            // written on this path.
            val newTournamentMap = newTournament?.toMap()

            if (newTournamentMap == null) {
                completion?.invoke(Exception("Serialization error"))
                return
            }

            // Merging only the summary fields leaves the stored cuppoints array untouched until
            // arrayUnion adds the new entry.
            val summaryOnly = mapOf(
                "id" to playerCupPointsData.id,
                "firstname" to playerCupPointsData.firstname,
                "lastname" to playerCupPointsData.lastname,
                "total" to playerCupPointsData.total,
                "pos" to playerCupPointsData.pos
            )

            // The arrayUnion update runs only after the summary write succeeds. arrayUnion skips
            // the entry if an identical map is already in the array.
            docRef.set(summaryOnly, SetOptions.merge())
                .addOnSuccessListener {
                    // Then add the new tournament entry
                    docRef.update("cuppoints", FieldValue.arrayUnion(newTournamentMap))
                        .addOnSuccessListener { completion?.invoke(null) }
                        .addOnFailureListener { completion?.invoke(it) }
                }
                .addOnFailureListener { completion?.invoke(it) }
        }
    }
    /**
     * Merges the whole record into the player's document in one write, without the tournament
     * check that saveOrMergePlayerCupPoints makes.
     */
    fun savePlayerCupPoints(
        playerCupPointsData: VGACup,
        completion: ((Exception?) -> Unit)? = null
    ) {
        // Elvis with run lets a null map report an error and return from the function before any
        // write.
        val firestoreReadyMap = playerCupPointsData.toMap() ?: run {
            completion?.invoke(Exception("Serialization error"))
            return
        }

        val docRef = db.collection("/Clubs/AtlantaVGA/cuppoints/").document(playerCupPointsData.id)

        docRef.set(firestoreReadyMap, SetOptions.merge())
            .addOnSuccessListener {
                completion?.invoke(null)
            }
            .addOnFailureListener {
                completion?.invoke(it)
            }
    }
}
