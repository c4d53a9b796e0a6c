/*
 * Holds one competition's data as plain strings: an identifier, a name, a course, a sort-order
 * value, eighteen per-hole values and eighteen per-hole handicap values. An instance is built
 * either with named arguments, each defaulting to the empty string, or from a string-keyed map
 * through the secondary constructor. That constructor reads every field under a key spelled
 * exactly like its property name. Since every primary parameter has a default, Kotlin also
 * generates a no-argument constructor for the JVM.
 */
package com.zaldelio.atlantavaga.viewmodel

/**
 * As a data class, equals, hashCode, toString, copy and the component functions cover all forty
 * properties. The handicap properties are var while the rest are val, so they can be reassigned
 * after construction. Because they also count in equals and hashCode, changing one alters the hash
 * of an object already stored in a hash-based set or map. tournamentsortorder is text, so any
 * ordering done on it directly is lexical: "10" sorts before "9".
 */
data class Competition (
    val uid: String = "",
    val tournamentname: String = "",
    val tournamentgolfcourse: String = "",
    val tournamentsortorder: String = "",
    val hole1: String = "",
    val hole2: String = "",
    val hole3: String = "",
    val hole4: String = "",
    val hole5: String = "",
    val hole6: String = "",
    val hole7: String = "",
    val hole8: String = "",
    val hole9: String = "",
    val hole10: String = "",
    val hole11: String = "",
    val hole12: String = "",
    val hole13: String = "",
    val hole14: String = "",
    val hole15: String = "",
    val hole16: String = "",
    val hole17: String = "",
    val hole18: String = "",
    var hole1handicap: String = "",
    var hole2handicap: String = "",
    var hole3handicap: String = "",
    var hole4handicap: String = "",
    var hole5handicap: String = "",
    var hole6handicap: String = "",
    var hole7handicap: String = "",
    var hole8handicap: String = "",
    var hole9handicap: String = "",
    var hole10handicap: String = "",
    var hole11handicap: String = "",
    var hole12handicap: String = "",
    var hole13handicap: String = "",
    var hole14handicap: String = "",
    var hole15handicap: String = "",
    var hole16handicap: String = "",
    var hole17handicap: String = "",
    var hole18handicap: String = ""
) {
    /**
     * Each value is read with a safe cast followed by an elvis default. A missing key, a null
     * value or a non-string value such as the number 4 stored under "hole1" therefore becomes ""
     * instead of throwing. Keys must match exactly, including case, so "Hole1" is not read. Extra
     * keys in the map are ignored.
     */
    constructor(dictionary: Map<String, Any?>) : this(
        uid = dictionary["uid"] as? String ?: "",
        tournamentname = dictionary["tournamentname"] as? String ?: "",
        tournamentgolfcourse = dictionary["tournamentgolfcourse"] as? String ?: "",
        tournamentsortorder = dictionary["tournamentsortorder"] as? String ?: "",
        hole1 = dictionary["hole1"] as? String ?: "",
        hole2 = dictionary["hole2"] as? String ?: "",
        hole3 = dictionary["hole3"] as? String ?: "",
        hole4 = dictionary["hole4"] as? String ?: "",
        hole5 = dictionary["hole5"] as? String ?: "",
        hole6 = dictionary["hole6"] as? String ?: "",
        hole7 = dictionary["hole7"] as? String ?: "",
        hole8 = dictionary["hole8"] as? String ?: "",
        hole9 = dictionary["hole9"] as? String ?: "",
        hole10 = dictionary["hole10"] as? String ?: "",
        hole11 = dictionary["hole11"] as? String ?: "",
        hole12 = dictionary["hole12"] as? String ?: "",
        hole13 = dictionary["hole13"] as? String ?: "",
        hole14 = dictionary["hole14"] as? String ?: "",
        hole15 = dictionary["hole15"] as? String ?: "",
        hole16 = dictionary["hole16"] as? String ?: "",
        hole17 = dictionary["hole17"] as? String ?: "",
        hole18 = dictionary["hole18"] as? String ?: "",
        hole1handicap = dictionary["hole1handicap"] as? String ?: "",
        hole2handicap = dictionary["hole2handicap"] as? String ?: "",
        hole3handicap = dictionary["hole3handicap"] as? String ?: "",
        hole4handicap = dictionary["hole4handicap"] as? String ?: "",
        hole5handicap = dictionary["hole5handicap"] as? String ?: "",
        hole6handicap = dictionary["hole6handicap"] as? String ?: "",
        hole7handicap = dictionary["hole7handicap"] as? String ?: "",
        hole8handicap = dictionary["hole8handicap"] as? String ?: "",
        hole9handicap = dictionary["hole9handicap"] as? String ?: "",
        hole10handicap = dictionary["hole10handicap"] as? String ?: "",
        hole11handicap = dictionary["hole11handicap"] as? String ?: "",
        hole12handicap = dictionary["hole12handicap"] as? String ?: "",
        hole13handicap = dictionary["hole13handicap"] as? String ?: "",
        hole14handicap = dictionary["hole14handicap"] as? String ?: "",
        hole15handicap = dictionary["hole15handicap"] as? String ?: "",
        hole16handicap = dictionary["hole16handicap"] as? String ?: "",
        hole17handicap = dictionary["hole17handicap"] as? String ?: "",
        hole18handicap = dictionary["hole18handicap"] as? String ?: ""

    )
}
