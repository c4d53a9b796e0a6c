/*
 * Holds one team's scoring figures, all kept as text, built either from named arguments or from a
 * loosely typed key-value map.
 */
package com.zaldelio.atlantavaga.viewmodel

/**
 * Every field defaults to an empty string, so a record can be made with no arguments.
 */
data class teamScorecard(
    val uid: String = "",
    val teamname: String = "",
    val teamcurrentscore: String = "",
    val teamcurrentgross: String = "",
    val teamcurrentholes: String = "",
    val teamtotalgross: String = "",
    val teamtotalnet: String = "",
    val teamtotalhandicap: String = "",
    val teamthroughholes: String = "",


) {
    /**
     * Each key is read by the exact field name; a missing key, a null or a non-String value (such
     * as a number) becomes an empty string instead of throwing.
     */
    constructor(dictionary: Map<String, Any?>) : this(
        uid = dictionary["uid"] as? String ?: "",
        teamname = dictionary["teamname"] as? String ?: "",
        teamcurrentscore = dictionary["teamcurrentscore"] as? String ?: "",
        teamcurrentgross = dictionary["teamcurrentgross"] as? String ?: "",
        teamcurrentholes = dictionary["teamcurrentholes"] as? String ?: "",

        teamtotalgross = dictionary["teamtotalgross"] as? String ?: "",
        teamtotalnet = dictionary["teamtotalnet"] as? String ?: "",
        teamtotalhandicap = dictionary["teamtotalhandicap"] as? String ?: "",


        teamthroughholes = dictionary["teamthroughholes"] as? String ?: "",


    )


}
