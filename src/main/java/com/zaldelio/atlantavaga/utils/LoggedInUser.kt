/*
 * Holds the signed-in user's profile as process-wide mutable state in a singleton, so any code can
 * read it without passing it around. setUser overwrites every field in one call, and clearUser
 * resets them all to empty strings and false. The object itself stores nothing beyond memory and
 * adds no synchronization.
 */
package com.zaldelio.atlantavaga.utils

object LoggedInUser {
    var uid : String = ""
    var firstname : String = ""
    var lastname : String = ""
    var email : String = ""
    var profilepictureURL : String = ""
    var isuseralreadyloggedIn : Boolean = false
    var addresscity : String = ""
    var teamname : String = ""
    var addressstate : String = ""
    /**
     * Cup points are kept as a String here, not a number.
     */
    var cuppoints : String = ""
    var acestatus : String = ""

    /**
     * The parameter order differs from the field order (teamname comes before addresscity), so
     * positional callers must follow this signature.
     */
    fun setUser(uid: String, firstname: String, lastname: String, email: String, profilepictureURL: String, isLoggedIn: Boolean, teamname: String, addresscity : String, addressstate : String, cuppoints: String, acestatus : String) {
        this.uid = uid
        this.firstname = firstname
        this.lastname = lastname
        this.email = email
        this.profilepictureURL = profilepictureURL
        this.isuseralreadyloggedIn = isLoggedIn
        this.teamname = teamname
        this.addresscity = addresscity
        this.addressstate = addressstate
        this.cuppoints = cuppoints
        this.acestatus = acestatus
    }
    /**
     * Resets every field, including isuseralreadyloggedIn back to false.
     */
    fun clearUser() {
        uid = ""
        firstname = ""
        lastname = ""
        email = ""
        profilepictureURL = ""
        isuseralreadyloggedIn = false
        teamname = ""
        addresscity = ""
        addressstate = ""
        cuppoints = ""
        acestatus = ""
    }
}
