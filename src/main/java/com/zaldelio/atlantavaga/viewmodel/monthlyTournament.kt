/*
 * Holds one monthly tournament record as plain text fields and builds it from a key-value map or
 * from a Firestore document. Every property is a String with a default, so Kotlin generates a
 * no-argument constructor that Firestore's object mapping can call before filling each property
 * through its annotated setter. The map constructor reads the same keys and falls back to the same
 * defaults for anything missing. Hole values and hole handicaps for holes one through eighteen are
 * kept as unparsed text, so any arithmetic or ordering on them is left to the code that reads this
 * object.
 */
package com.zaldelio.atlantavaga.viewmodel

import com.google.firebase.firestore.PropertyName
import java.util.UUID

data class monthlyTournament(
    @get:PropertyName("id") @set:PropertyName("id") var id: String = UUID.randomUUID().toString(),
    @get:PropertyName("tournamentid") @set:PropertyName("tournamentid") var tournamentid: String = "",
    @get:PropertyName("tournamentname") @set:PropertyName("tournamentname") var tournamentname: String = "",
    @get:PropertyName("tournamentdate") @set:PropertyName("tournamentdate") var tournamentdate: String = "",
    @get:PropertyName("tournamentgolfcourse") @set:PropertyName("tournamentgolfcourse") var tournamentgolfcourse: String = "",
    @get:PropertyName("tournamentsortorder") @set:PropertyName("tournamentsortorder") var tournamentsortorder: String = "",
    @get:PropertyName("greenfee") @set:PropertyName("greenfee") var greenfee: String = "",
    @get:PropertyName("golfcourseimagename") @set:PropertyName("golfcourseimagename") var golfcourseimagename: String = "",
    @get:PropertyName("hole1") @set:PropertyName("hole1") var hole1: String = "",
    @get:PropertyName("hole2") @set:PropertyName("hole2") var hole2: String = "",
    @get:PropertyName("hole3") @set:PropertyName("hole3") var hole3: String = "",
    @get:PropertyName("hole4") @set:PropertyName("hole4") var hole4: String = "",
    @get:PropertyName("hole5") @set:PropertyName("hole5") var hole5: String = "",
    @get:PropertyName("hole6") @set:PropertyName("hole6") var hole6: String = "",
    @get:PropertyName("hole7") @set:PropertyName("hole7") var hole7: String = "",
    @get:PropertyName("hole8") @set:PropertyName("hole8") var hole8: String = "",
    @get:PropertyName("hole9") @set:PropertyName("hole9") var hole9: String = "",
    @get:PropertyName("hole10") @set:PropertyName("hole10") var hole10: String = "",
    @get:PropertyName("hole11") @set:PropertyName("hole11") var hole11: String = "",
    @get:PropertyName("hole12") @set:PropertyName("hole12") var hole12: String = "",
    @get:PropertyName("hole13") @set:PropertyName("hole13") var hole13: String = "",
    @get:PropertyName("hole14") @set:PropertyName("hole14") var hole14: String = "",
    @get:PropertyName("hole15") @set:PropertyName("hole15") var hole15: String = "",
    @get:PropertyName("hole16") @set:PropertyName("hole16") var hole16: String = "",
    @get:PropertyName("hole17") @set:PropertyName("hole17") var hole17: String = "",
    @get:PropertyName("hole18") @set:PropertyName("hole18") var hole18: String = "",
    @get:PropertyName("hole1handicap") @set:PropertyName("hole1handicap") var hole1handicap: String = "",
    @get:PropertyName("hole2handicap") @set:PropertyName("hole2handicap") var hole2handicap: String = "",
    @get:PropertyName("hole3handicap") @set:PropertyName("hole3handicap") var hole3handicap: String = "",
    @get:PropertyName("hole4handicap") @set:PropertyName("hole4handicap") var hole4handicap: String = "",
    @get:PropertyName("hole5handicap") @set:PropertyName("hole5handicap") var hole5handicap: String = "",
    @get:PropertyName("hole6handicap") @set:PropertyName("hole6handicap") var hole6handicap: String = "",
    @get:PropertyName("hole7handicap") @set:PropertyName("hole7handicap") var hole7handicap: String = "",
    @get:PropertyName("hole8handicap") @set:PropertyName("hole8handicap") var hole8handicap: String = "",
    @get:PropertyName("hole9handicap") @set:PropertyName("hole9handicap") var hole9handicap: String = "",
    @get:PropertyName("hole10handicap") @set:PropertyName("hole10handicap") var hole10handicap: String = "",
    @get:PropertyName("hole11handicap") @set:PropertyName("hole11handicap") var hole11handicap: String = "",
    @get:PropertyName("hole12handicap") @set:PropertyName("hole12handicap") var hole12handicap: String = "",
    @get:PropertyName("hole13handicap") @set:PropertyName("hole13handicap") var hole13handicap: String = "",
    @get:PropertyName("hole14handicap") @set:PropertyName("hole14handicap") var hole14handicap: String = "",
    @get:PropertyName("hole15handicap") @set:PropertyName("hole15handicap") var hole15handicap: String = "",
    @get:PropertyName("hole16handicap") @set:PropertyName("hole16handicap") var hole16handicap: String = "",
    @get:PropertyName("hole17handicap") @set:PropertyName("hole17handicap") var hole17handicap: String = "",
    @get:PropertyName("hole18handicap") @set:PropertyName("hole18handicap") var hole18handicap: String = "",
    @get:PropertyName("enableforscoringtab") @set:PropertyName("enableforscoringtab") var enableforscoringtab: String = "",
    @get:PropertyName("tournamentstatus") @set:PropertyName("tournamentstatus") var tournamentstatus: String = ""
) {
    // Reads each property from the map by the same key used in the annotations, and the safe cast
    // with an elvis fallback turns a missing key, a null value or a value of any other type into
    // the default. For example, a map with "hole1" set to "4" gives hole1 = "4", while "hole1" set
    // to 4L, as Firestore returns stored integers, gives hole1 = "" because a Long is not a
    // String. A map without "id" gets a new UUID, and keys not listed here are ignored without
    // error.
    constructor(dictionary: Map<String, Any?>) : this(
        id = dictionary["id"] as? String ?: UUID.randomUUID().toString(),
        tournamentid = dictionary["tournamentid"] as? String ?: "",
        tournamentname = dictionary["tournamentname"] as? String ?: "",
        tournamentdate = dictionary["tournamentdate"] as? String ?: "",
        tournamentgolfcourse = dictionary["tournamentgolfcourse"] as? String ?: "",
        tournamentsortorder = dictionary["tournamentsortorder"] as? String ?: "",
        greenfee = dictionary["greenfee"] as? String ?: "",
        golfcourseimagename = dictionary["golfcourseimagename"] as? String ?: "",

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
        hole18handicap = dictionary["hole18handicap"] as? String ?: "",

        enableforscoringtab = dictionary["enableforscoringtab"] as? String ?: "",
        tournamentstatus = dictionary["tournamentstatus"] as? String ?: ""
    )
}
