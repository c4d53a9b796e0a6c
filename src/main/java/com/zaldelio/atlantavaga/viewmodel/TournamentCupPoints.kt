/*
 * Holds the cup points from one named tournament and converts to and from a string-keyed map.
 */
package com.zaldelio.atlantavaga.viewmodel

data class TournamentCupPoints(
    var tournamentname: String = "",
    var points: Int = 0
) {
    /**
     * Accepts any Number and truncates it to Int, so 12.0 or 12L both give 12. A missing or
     * non-numeric value gives 0.
     */
    constructor(dictionary: Map<String, Any?>) : this(
        tournamentname = (dictionary["tournamentname"] as? String) ?: "",
        points = (dictionary["points"] as? Number)?.toInt() ?: 0
    )

    fun asDictionary(): Map<String, Any>? {
        return try {
            mapOf(
                "tournamentname" to tournamentname,
                "points" to points
            )
        } catch (e: Exception) {
            println("Failed to convert TournamentCupPoints to dictionary: $e")
            null
        }
    }

    /**
     * Builds the same two-entry map as asDictionary.
     */
    fun toMap(): Map<String, Any>? {
        return try {
            mapOf(
                "tournamentname" to tournamentname,
                "points" to points
            )
        } catch (e: Exception) {
            println("Failed to convert TournamentCupPoints to map: $e")
            null
        }
    }
}
