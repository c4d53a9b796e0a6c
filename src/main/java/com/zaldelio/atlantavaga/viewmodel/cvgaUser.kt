/*
 * Holds one user's profile as strings that default to empty, and builds it from a string-keyed map
 * that keeps a value only when it is a String.
 */
package com.zaldelio.atlantavaga.viewmodel

data class cvgaUser (
    val uid: String = "",
    val firstname: String = "",
    val lastname: String = "",
    val email: String = "",
    val phone: String = "",
    val addresscity: String = "",
    val addressstate: String = "",
    val handicapindex: String = "",
    val profilepictureURL: String = "",
    val cuppoints: String = "",
    val acestatus: String = "") {


    /**
     * Computed on each read, so it always equals uid.
     */
    val id: String get() = uid

    /**
     * A key that is missing, null or holds a non-String value such as a number gives an empty
     * string rather than a cast exception.
     */
    constructor(dictionary: Map<String, Any?>) : this(
        dictionary["uid"] as? String ?: "",
        dictionary["firstname"] as? String ?: "",
        dictionary["lastname"] as? String ?: "",
        dictionary["email"] as? String ?: "",
        dictionary["phone"] as? String ?: "",
        dictionary["addresscity"] as? String ?: "",
        dictionary["addressstate"] as? String ?: "",
        dictionary["handicapindex"] as? String ?: "",
        dictionary["profilepictureURL"] as? String ?: "",
        dictionary["cuppoints"] as? String ?: "",
        dictionary["acestatus"] as? String ?: ""
    )

}
