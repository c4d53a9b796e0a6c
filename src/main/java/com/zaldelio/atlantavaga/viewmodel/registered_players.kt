/*
 * Holds a registered player's details; every property defaults to empty.
 */
package com.zaldelio.atlantavaga.viewmodel

data class registered_players (
    val firstname: String = "",
    val lastname: String = "",
    val ridingorwalking: String = "",
    val skins: String = "")
