/*
 * Pairs a hole's Stableford points with the running total through it.
 */
package com.zaldelio.atlantavaga.viewmodel

data class HoleStablefordResult(
    var holeNumber: Int,
    var stablefordPoints: Int,
    var runningTotal: Int
)
