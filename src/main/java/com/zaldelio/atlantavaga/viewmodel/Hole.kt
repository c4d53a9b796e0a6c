/*
 * Holds one hole's number, par, stroke index and strokes taken.
 */
package com.zaldelio.atlantavaga.viewmodel

data class Hole(
    var number: Int,
    var par: Int,
    var strokeIndex: Int,
    var strokes: Int
)
