/*
 * Carries a user's profile as a Parcelable, generated by @Parcelize, so it can be passed between
 * Android components, while @PropertyName gives each property its Firestore field name.
 */
package com.zaldelio.atlantavaga.viewmodel

import android.os.Parcelable

import com.google.firebase.firestore.PropertyName
import kotlinx.parcelize.Parcelize

/**
 * Every field is a String defaulting to "", so a no-argument constructor exists; handicapindex and
 * cuppoints are kept as text, not numbers.
 */
@Parcelize
data class UserProfile(
    @PropertyName("uid") val uid: String = "",
    @PropertyName("firstname") val firstname: String = "",
    @PropertyName("lastname") val lastname: String = "",
    @PropertyName("email") val email: String = "",
    @PropertyName("password") val password: String = "",
    @PropertyName("phone") val phone: String = "",
    @PropertyName("addresscity") val addresscity: String = "",
    @PropertyName("addressstate") val addressstate: String = "",
    @PropertyName("handicapindex") val handicapindex: String = "",
    @PropertyName("profilepictureURL") val profilepictureURL: String = "",
    @PropertyName("cuppoints") val cuppoints: String = "",
    @PropertyName("acestatus") val acestatus: String = ""
) : Parcelable
