/*
 * Holds one player's tournament setup in mutable fields that default to empty or zero, and can be
 * built from a string-keyed map.
 */
package com.zaldelio.atlantavaga.viewmodel

data class playerstournamentsetup(
    var id: String = "",
    var firstname: String = "",
    var lastname: String = "",
    var tournamenthdc: Double = 0.0,
    var flight: String = "",
    var teegroup: Int = 0,
    var index: Double = 0.0,
    var coursehdc: Double = 0.0,
    var teebox: String = "",
    var teetime: String = ""
)
{
    /**
     * Each key is read with a safe cast, so a missing or wrongly typed value falls back to its
     * default. Numbers accept any Number, so a Long 3 for teegroup becomes 3 and a Long 12 for
     * index becomes 12.0.
     */
    constructor(dictionary : Map<String, Any>) : this(
        id = dictionary["id"] as? String ?: "",
        firstname = dictionary["firstname"] as? String ?: "",
        lastname = dictionary["lastname"] as? String ?: "",
        tournamenthdc = (dictionary["tournamenthdc"] as? Number)?.toDouble() ?: 0.0,
        flight = dictionary["flight"] as? String ?: "",
        teegroup = (dictionary["teegroup"] as? Number)?.toInt() ?: 0,
        index = (dictionary["index"] as? Number)?.toDouble() ?: 0.0,
        coursehdc = (dictionary["coursehdc"] as? Number)?.toDouble() ?: 0.0,
        teebox = dictionary["teebox"] as? String ?: "",
        teetime = dictionary["teetime"] as? String ?: ""

    )
}
