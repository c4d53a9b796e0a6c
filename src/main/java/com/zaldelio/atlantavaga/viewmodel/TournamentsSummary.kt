/*
 * Holds one tournament result (name, gross score and date) and converts it to and from a loosely
 * typed map. The secondary constructor and fromDictionary read the same three keys with safe
 * casts, so a missing or wrong-typed entry becomes "" or 0 instead of throwing. asDictionary goes
 * the other way by encoding to JSON with kotlinx.serialization and flattening the fields.
 */
package com.zaldelio.atlantavaga.viewmodel

import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

@Serializable
data class TournamentsSummary(
    var tournamentname: String = "",
    var gross: Int = 0,
    var date: String = ""
) {
    // Initializer from dictionary (Map<String, Any?>)
    constructor(dictionary: Map<String, Any?>) : this(
        tournamentname = dictionary["tournamentname"] as? String ?: "",
        gross = (dictionary["gross"] as? Number)?.toInt() ?: 0, // Converting number to Int
        date = dictionary["date"] as? String ?: ""
    )

    // Converts to a dictionary (Map<String, Any?>)
    fun asDictionary(): Map<String, Any?>? {
        return try {
            val jsonString = Json.encodeToString(this)
            val jsonObject = Json.parseToJsonElement(jsonString).jsonObject
            // Any value whose content parses as an Int comes back as Int and everything else as
            // its string, so a tournament named "18" returns Int 18, not String.
            jsonObject.mapValues { it.value.jsonPrimitive.intOrNull ?: it.value.jsonPrimitive.content }
        } catch (e: Exception) {
            println("Failed to convert TournamentsSummary to dictionary: ${e.localizedMessage}")
            null
        }
    }

    companion object {
        // Creates an instance from a dictionary
        fun fromDictionary(dict: Map<String, Any?>): TournamentsSummary {
            // Same rules as the map constructor; a gross of 72.9 stored as a Double truncates to
            // 72.
            return TournamentsSummary(
                tournamentname = dict["tournamentname"] as? String ?: "",
                gross = (dict["gross"] as? Number)?.toInt() ?: 0,
                date = dict["date"] as? String ?: ""
            )
        }
    }
}
