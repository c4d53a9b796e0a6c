/*
 * Holds one player's handicap record as five string fields, serializable with
 * kotlinx.serialization and buildable from a loosely typed map.
 */
package com.zaldelio.atlantavaga.viewmodel

import kotlinx.serialization.Serializable

/**
 * The generated serializer covers only the primary constructor's properties, so the map
 * constructor plays no part in decoding.
 */
@Serializable
data class Handicap(
    var id: String = "",
    var firstname: String = "",
    var lastname: String = "",
    var clubhandicap: String = "",
    var ghinindex: String = ""
) {
    // Constructor from a plain dictionary; missing or non-string values become ""
    constructor(dictionary: Map<String, Any?>) : this(
        id = (dictionary["id"] as? String) ?: "",
        firstname = (dictionary["firstname"] as? String) ?: "",
        lastname = (dictionary["lastname"] as? String) ?: "",
        clubhandicap = (dictionary["clubhandicap"] as? String) ?: "",
        ghinindex = (dictionary["ghinindex"] as? String) ?: ""
    )

    companion object {
        // Gives the same result as the map constructor. Any key that is absent, null or not a
        // String becomes an empty string, so a numeric clubhandicap of 12 yields "".
        fun fromDictionary(dict: Map<String, Any?>): Handicap {
            return Handicap(
                id = dict["id"] as? String ?: "",
                firstname = dict["firstname"] as? String ?: "",
                lastname = dict["lastname"] as? String ?: "",
                clubhandicap = dict["clubhandicap"] as? String ?: "",
                ghinindex = dict["ghinindex"] as? String ?: ""
            )
        }
    }
}
