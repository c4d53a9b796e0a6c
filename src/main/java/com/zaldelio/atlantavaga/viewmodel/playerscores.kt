/*
 * Holds one player's hole entries: 18 strings, all empty at first.
 */
package com.zaldelio.atlantavaga.viewmodel

data class playerscores(var hole: MutableList<String> = MutableList(18) { "" } )
