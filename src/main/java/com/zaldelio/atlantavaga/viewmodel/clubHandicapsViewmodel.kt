/*
 * Holds club handicap and tournament history data for screens, read from Firestore collections
 * under /Clubs/AtlantaVGA and published through read-only StateFlows. The summary fetch depends on
 * the tournament list fetch: it calls that first, and only after success does it read the private
 * tournaments field to fan out one concurrent document read per tournament. Results and status
 * text are written to the StateFlows on the main dispatcher. Callers learn the outcome through
 * optional completion callbacks, and errorMessage also carries success text.
 */
package com.zaldelio.atlantavaga.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Source
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

class clubHandicapsViewmodel : ViewModel() {

    private val db: FirebaseFirestore = FirebaseFirestore.getInstance()

    private val _allPlayersInternalHandicaps = MutableStateFlow<List<Handicap>>(emptyList())
    val allPlayersInternalHandicaps: StateFlow<List<Handicap>> get() = _allPlayersInternalHandicaps

    private val _playerRoundsSummary = MutableStateFlow<List<TournamentsSummary>>(emptyList())
    val playerRoundsSummary: StateFlow<List<TournamentsSummary>> get() = _playerRoundsSummary

    private val _errorMessage = MutableStateFlow("")
    val errorMessage: StateFlow<String> get() = _errorMessage


    /**
     * Filled only by fetchallmonthlytournaments. It is cleared on an empty result and left
     * unchanged on a failed read, and fetchPlayerHistoricalScorecardSummary reads it after that
     * fetch completes.
     */
    private var tournaments = listOf<monthlyTournament>()


    // Function to fetch AGA monthly tournaments for summary
    /**
     * Fetches AGA monthly tournaments from Firestore.
     * Sets the `tournaments` list and reports success to `completion` as a Boolean.
     */
    fun fetchallmonthlytournaments(completion: (Boolean) -> Unit) {
        // Each document here becomes one monthlyTournament. Its tournamentname is later used as
        // the name of a sibling collection holding per-player scorecards.
        val query = db.collection("/Clubs/AtlantaVGA/monthly tournaments/")

        // Source.SERVER makes Firestore skip its local cache, so with no connection this goes to
        // the failure listener instead of returning cached data.
        query.get(Source.SERVER).addOnSuccessListener { snapshot ->
            val documents = snapshot.documents
            // An empty collection counts as failure: completion gets false, just as it does for a
            // read error.
            if (documents.isEmpty()) {
                viewModelScope.launch(Dispatchers.Main) {
                    _errorMessage.value = "No available competitions"
                    tournaments = emptyList()
                    completion(false)
                }
            } else {
                // Map documents to monthlyTournament objects
                tournaments = documents.map { document ->
                    monthlyTournament(document.data ?: emptyMap())
                }

                // The list is assigned on the listener thread before this launch, so it is already
                // set when completion(true) runs.
                viewModelScope.launch(Dispatchers.Main) {
                    _errorMessage.value = "Fetched tournaments successfully"
                    completion(true)
                }
            }
        }.addOnFailureListener { error ->
            viewModelScope.launch(Dispatchers.Main) {
                _errorMessage.value = "Error retrieving available competitions"
                completion(false)
            }
        }
    }


    //function to get all player's internal handicaps
    fun fetchAllPlayersInternalHandicaps(completion: ((Result<List<Handicap>>) -> Unit)? = null) {
        val query = db.collection("/Clubs/AtlantaVGA/internalhandicap/")

        // Uses the default source, so Firestore may serve cached documents. Documents that
        // fromDictionary maps to null are dropped by mapNotNull instead of failing the whole
        // fetch.
        query.get().addOnSuccessListener { snapshot ->
            val internalhandicaps = snapshot.documents.mapNotNull { doc ->
                Handicap.fromDictionary(doc.data ?: emptyMap())
            }

            // Switch to main thread when updating StateFlow
            viewModelScope.launch(Dispatchers.Main) {
                _allPlayersInternalHandicaps.value = internalhandicaps
                _errorMessage.value = "Fetched internal handicaps successfully"
                completion?.invoke(Result.success(internalhandicaps))
            }
        }.addOnFailureListener { error ->
            viewModelScope.launch(Dispatchers.Main) {
                _errorMessage.value = "Failed to fetch cup points: ${error.localizedMessage}"
                completion?.invoke(Result.failure(error))
            }
        }
    }


    //function to get historical scorecard of a player from a given tournament
    fun fetchPlayerHistoricalScorecard(
        playerUID: String,
        tournamentName: String,
        completion: (Result<tournamentScorecard>) -> Unit
    ) {
        // Like the summary fetch, each tournament is its own collection under the club.
        val tournamentRef = db.collection("/Clubs/AtlantaVGA/$tournamentName").document(playerUID)

        // Unlike the other fetches, completion is called straight from the Task listeners, with no
        // viewModelScope launch.
        tournamentRef.get()
            .addOnSuccessListener { snapshot ->
                val data = snapshot.data
                // A snapshot for a missing document has null data, so a missing document and an
                // empty one both become a failure Result.
                if (!data.isNullOrEmpty()) {
                    val scorecard = tournamentScorecard.fromMap(data)
                    completion(Result.success(scorecard))
                } else {
                    completion(Result.failure(Exception("No data found for $playerUID in $tournamentName")))
                }
            }
            .addOnFailureListener { error ->
                completion(Result.failure(error))
            }
    }


    //retrieves player's historical scorecard summaries
    fun fetchPlayerHistoricalScorecardSummary(
        playerUID: String,
        completion: ((Result<Pair<List<TournamentsSummary>, List<tournamentScorecard>>>)-> Unit)?=null)
    {

        fetchallmonthlytournaments { success->
            if (!success) {
                // Passes on the text that the tournament fetch just stored, such as "No available
                // competitions".
                completion?.invoke(Result.failure(Exception(_errorMessage.value)))
                return@fetchallmonthlytournaments
            }

            // The reads below suspend on await, and their results are added to shared lists, so
            // they run on the IO pool.
            viewModelScope.launch(Dispatchers.IO) {

                val summary = mutableListOf<TournamentsSummary>()

                val scorecardsList = mutableListOf<tournamentScorecard>()


                //launch concurrent fetches for each tournament
                val deferredFetches = tournaments.map{ tournament->
                    async {
                        // Each tournament's scorecards sit in a collection named after it, with
                        // one document per player UID.
                        val path = "/Clubs/AtlantaVGA/${tournament.tournamentname}"


                        try {
                            val snapshot = db.collection(path).document(playerUID).get().await()

                            // A tournament the player has no document in is skipped with no error,
                            // so it never appears in the summary.
                            if(snapshot.exists()) {
                                val data = snapshot.data
                                if (!data.isNullOrEmpty()) {
                                    val scorecard = tournamentScorecard.fromMap(data)


                                    val summaryEntry = TournamentsSummary(
                                        tournamentname = tournament.tournamentname,
                                        gross = scorecard.totalgross.toIntOrNull() ?: 0,
                                        date = scorecard.dateplayed)



                                    if (summaryEntry.gross > 0) {
                                        // The async children may run at the same time on different
                                        // IO threads, so each add to a plain mutable list is
                                        // locked on that list.
                                        synchronized(summary) {
                                            summary.add(summaryEntry)
                                        }
                                        synchronized(scorecardsList) {
                                            scorecardsList.add(scorecard)
                                        }
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            // A failed read is only printed. The other tournaments still finish
                            // and the overall Result is still success.
                            println("Error fetching scorecard for ${tournament.tournamentname}: ${e.localizedMessage}")
                        }


                    }
                }

                // Wait for all fetches to complete
                deferredFetches.awaitAll()


                //sort alphabetically by tournament name
                val sortedSummaries = summary.sortedBy { it.tournamentname.lowercase()}



                //update StateFlow and invoke completion on Main
                withContext(Dispatchers.Main) {

                    // Sorting uses lowercased names, so "march" and "April" sort as April, march
                    // rather than by case.
                    _playerRoundsSummary.value = sortedSummaries
                    // Runs on Main after awaitAll, so both lists are complete. With three
                    // tournaments, one missing document and one gross of 0, each list holds one
                    // entry.
                    completion?.invoke(Result.success(Pair(sortedSummaries, scorecardsList)))

                }
            }
        }
    }


}
