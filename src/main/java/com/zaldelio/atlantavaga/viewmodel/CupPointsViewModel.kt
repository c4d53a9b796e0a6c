package com.zaldelio.atlantavaga.viewmodel

fun MutableList<VGACup>.assignRanks() {
    // so if people tie, they get the same rank
    //for example
    //1 	150 	1
    //2 	150 	1
    //3 	100 	3
    //4 	80 	4
    //5 	80 	4
    //6 	50 	6

    //but if the next person is behind, rank goes UP BY HOW MANY SHOWED UP
    //so if 2 people tie, next rank skips ahead

    val sortedIndexed = this.withIndex().sortedByDescending { it.value.total }
    // On an empty list neither loop runs and the list is unchanged.
    var lastRank: Int? = null
    var lastTotal: Int? = null
    var counter = 0

    val indexedRanks = mutableMapOf<Int, VGACup>()

    for ((index, cup) in sortedIndexed) {
        counter++
        if (lastTotal == null || cup.total != lastTotal) {
            // new total → update rank to this player's count
            lastTotal = cup.total
            lastRank = counter
        }
        // copy changes only rank. Keying by original index lets the second loop restore the list
        // order.
        indexedRanks[index] = cup.copy(rank = lastRank!!)
    }

    // rebuild the list in correct order
    for (i in indices) {
        // List order is left as it was. Only the ranked copies are written back.
        indexedRanks[i]?.let { this[i] = it }
    }
}
