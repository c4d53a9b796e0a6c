/*
 * Holds one player's cup standing: their name, a list of per-tournament points, a stored total and
 * a position. It is built from a string-keyed map and turned back into one. Adding or updating
 * tournament points resets total to the sum of all entries. Parsing from a map reads every field
 * leniently, and fromMap turns any exception into null.
 */
package com.zaldelio.atlantavaga.viewmodel

import android.util.Log
import java.util.UUID

data class VGACup(
    var id: String = UUID.randomUUID().toString(),
    var firstname: String = "",
    var lastname: String = "",
    var cuppoints: MutableList<TournamentCupPoints> = mutableListOf(),
    var total: Int = 0,
    var pos: Int = 0
) {

    // MARK: - Create VGACup from a Map
    constructor(dictionary: Map<String, Any>) : this() {
        // A missing or non-string id gets a fresh random UUID, so parsing the same id-less map
        // twice gives two different ids.
        id = dictionary["id"] as? String ?: UUID.randomUUID().toString()
        firstname = dictionary["firstname"] as? String ?: ""
        lastname = dictionary["lastname"] as? String ?: ""
        // Any Number is accepted and truncated by toInt, so a stored 12.7 becomes 12; a missing or
        // non-numeric value becomes 0.
        total = (dictionary["total"] as? Number)?.toInt() ?: 0
        pos = (dictionary["pos"] as? Number)?.toInt() ?: 0

        // Entries that are not maps are skipped
        val cuppointsRaw = dictionary["cuppoints"] as? List<*> ?: emptyList<Any>()
        cuppoints = cuppointsRaw.mapNotNull { item ->
            @Suppress("UNCHECKED_CAST")
            (item as? Map<String, Any>)?.let { TournamentCupPoints(it) }
        }.toMutableList()
    }

    // MARK: - Computed Total (from cuppoints)
    fun getComputedTotal(): Int {
        // Only sums the entries. It does not write the stored total, which after map parsing may
        // differ from this sum.
        return cuppoints.sumOf { it.points }
    }

    // MARK: - Add or Update Points for a Tournament
    fun addOrUpdateTournamentPoints(tournamentName: String, points: Int) {
        // Only the first entry with an equal name is updated; later duplicates keep their old
        // points.
        val index = cuppoints.indexOfFirst { it.tournamentname == tournamentName }
        if (index != -1) {
            cuppoints[index].points = points
        } else {
            cuppoints.add(TournamentCupPoints(tournamentName, points))
        }
        // Worked case: entries 10 and 5 with the first updated to 8 give a total of 13.
        total = getComputedTotal()
    }

    // MARK: - Convert to Map
    fun toMap(): Map<String, Any> {
        return mapOf(
            "id" to id,
            "firstname" to firstname,
            "lastname" to lastname,
            "total" to total,
            "pos" to pos,
            "cuppoints" to cuppoints.mapNotNull { it.asDictionary() }
        )
    }

    companion object {

        // MARK: - Create VGACup from a Map, or null if parsing fails
        fun fromMap(data: Map<String, Any>): VGACup? {
            // Any exception raised while building the object is logged and returned as null
            // instead of propagating.
            return try {
                VGACup(data)
            } catch (e: Exception) {
                Log.e("VGACup", "Failed to parse: ${e.message}")
                null
            }
        }
    }
}
