/*
 * Holds the scoring state for one tournament, read from a Firestore collection whose path is
 * "/Clubs/AtlantaVGA/" plus the tournament name, and exposes it to the UI as state flows. A
 * one-time server fetch or a real-time snapshot listener loads every player's scorecard. From that
 * list it derives sorted team names, the team count, per-team running totals with a range of holes
 * completed, and the scorecards of the user's tee group. The tee group must be set first, either
 * by the fetch matching the user's name or by setteegroup, because rebuilding the group scorecards
 * filters on it. Uploads merge one player's scorecard into its document and deletes remove it,
 * each toggling an uploaded flag; clearing the view model detaches the listener.
 */
package com.zaldelio.atlantavaga.viewmodel

import android.util.Log

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.Source

import kotlin.math.roundToInt

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class scoringViewModel : ViewModel(){

    private val db = FirebaseFirestore.getInstance()

    private val _allplayerscores = MutableStateFlow<List<tournamentScorecard>>(emptyList())
    val allplayerscores : StateFlow<List<tournamentScorecard>> = _allplayerscores

    private val _teamScoresArray = MutableStateFlow<List<teamScorecard>>(emptyList())
    val teamScoresArray : StateFlow<List<teamScorecard>> = _teamScoresArray

    /**
     * The key is the team name. First is the smallest throughhole seen among the team's players
     * and second the largest; the map is rebuilt from nothing on every snapshot.
     */
    private val _teamHoleTracking = MutableStateFlow<Map<String, Pair<Int, Int>>>(emptyMap()) // pair (lowest hole through, highest hole through)
    val teamHoleTracking : StateFlow<Map<String, Pair<Int, Int>>> = _teamHoleTracking

    private val _numTeams = MutableStateFlow(0)
    val numTeams : StateFlow<Int> = _numTeams

    private val _teamNames = MutableStateFlow<List<String>>(emptyList())
    val teamNames : StateFlow<List<String>> = _teamNames

    private val _courseReference = MutableStateFlow<List<Int>>(emptyList())
    val courseReference : StateFlow<List<Int>> = _courseReference

    private val _holesHandicap = MutableStateFlow<List<Int>>(emptyList())
    val holesHandicap : StateFlow<List<Int>> = _holesHandicap

    private val _selectedtournament = MutableStateFlow<Competition?>(null)
    val selectedcompetition : StateFlow<Competition?> = _selectedtournament

    /**
     * This is Compose state rather than a flow, keyed by team name; only the one-time fetch resets
     * it, to every team collapsed.
     */
    val expandedTeams: MutableState<Map<String, Boolean>> = mutableStateOf<Map<String, Boolean>>(emptyMap()) // To store expansion state

    /**
     * Stays "?" until a player matching the user is found or setteegroup is called, so until then
     * no real scorecard can match the group filter.
     */
    private val _teegroup = MutableStateFlow<String>("?")
    val teegroup : StateFlow<String> = _teegroup

    private val _numscorecards = MutableStateFlow(0)
    val numscorecards : StateFlow<Int> = _numscorecards

    /**
     * Always holds exactly four entries; unused seats are default scorecards, and numscorecards
     * tells how many leading entries are real players.
     */
    private val _groupscorecards = MutableStateFlow<List<tournamentScorecard>>(List(4) { tournamentScorecard() })
    val groupscorecards : StateFlow<List<tournamentScorecard>> = _groupscorecards

    private val _currenthole = MutableStateFlow<Int>(1)
    val currenthole : StateFlow<Int> = _currenthole

    /**
     * At most one snapshot listener is kept; starting a new one removes the old one first.
     */
    private var listener: ListenerRegistration? = null

    private val _errorMessage = MutableStateFlow("")
    val errorMessage: StateFlow<String> = _errorMessage

    private val _get_teegroup = MutableStateFlow<Boolean>(true)
    val get_teegroup: StateFlow<Boolean> = _get_teegroup

    private val _isupdatescoretoFirebase = MutableStateFlow<Boolean>(false)
    val isupdatescoretoFirebase: StateFlow<Boolean> = _isupdatescoretoFirebase

    private val _scoresuploadedtoFirebase = MutableStateFlow<Boolean>(false)
    val scoresuploadedtoFirebase: StateFlow<Boolean> = _scoresuploadedtoFirebase

    private val _teamscoreflag = MutableStateFlow<Boolean>(false)
    val teamscoreflag: StateFlow<Boolean> = _teamscoreflag

    private val _startscoringflag = MutableStateFlow<Boolean>(false)
    val startscoring: StateFlow<Boolean> = _startscoringflag

    private val _scoresfilter = MutableStateFlow<String>("Stableford")
    val scoresfilter = _scoresfilter.asStateFlow()


    /**
     * Reads the collection from the server only, bypassing the local cache, so it fails rather
     * than serving cached data when offline. Player scores are stored before the tee group is
     * matched and the derived values are rebuilt, because updateGroupScorecards filters the stored
     * list by _teegroup.
     */
    fun fetchAllplayerscorecards(tourneyname: String, userfirstname: String, userlastname : String, completion: (Boolean, String?) -> Unit) {
        val tourneypath = "/Clubs/AtlantaVGA/" + tourneyname
        db.collection(tourneypath).get(Source.SERVER)
            .addOnSuccessListener { document ->
                if (!document.isEmpty) {
                    val playersscores = document.documents.mapNotNull { it.toObject(tournamentScorecard::class.java) }
                    _allplayerscores.value = playersscores

                    // Search for the matching player
                    val matchingPlayer = playersscores.find { player ->
                        player.firstname.trim() == userfirstname.trim() && player.lastname.trim() == userlastname.trim()
                    }

                    if (matchingPlayer != null) {
                        Log.d("FETCH", "Matching Player Found: ${matchingPlayer.firstname} ${matchingPlayer.lastname}, Tee Group: ${matchingPlayer.teetimegroup}")
                        _teegroup.value = matchingPlayer.teetimegroup
                    } else {
                        Log.d("FETCH", "Matching Player NOT found")
                    }

                    // Team names, team count and expansion states are derived only here; snapshot
                    // updates from the listener leave them unchanged.
                    determineteamNames()
                    determineNumteams()
                    updateGroupScorecards()
                    initializeTeamExpansionStates()

                    completion(true, null)
                } else {
                    _errorMessage.value = "No player data found."
                    completion(false, "No player data found.")

                }
            }
            .addOnFailureListener { e ->
                _errorMessage.value = "Error fetching player scores: ${e.localizedMessage}"
                completion(false, e.localizedMessage)
            }
    }


    /**
     * Unlike the fetch, this uses tournamentScorecard.fromMap on raw document data, and each
     * snapshot also rebuilds per-team aggregates and the group scorecards.
     */
    fun startlisteningforAllplayersScoresRT(tourneyname: String) {

        val tourneypath = "/Clubs/AtlantaVGA/" + tourneyname
        // Remove existing listener to prevent duplicate listeners
        listener?.remove()

        // Attach a real-time listener
        Log.d("scoringViewModel - startlistening", "competition name ${tourneypath}")

        listener = db.collection(tourneypath)
            .addSnapshotListener { documents, e ->
                if (e != null) {
                    _errorMessage.value = "Failed to fetch player scores: ${e.localizedMessage}"
                    return@addSnapshotListener
                }
                if (documents != null && !documents.isEmpty) {

                    // Each snapshot carries the whole collection, so the player list and the
                    // team hole tracking are rebuilt from scratch rather than appended to.
                    _allplayerscores.value = emptyList()
                    _teamHoleTracking.value = emptyMap()
                    val temporaryteamscoresarray : MutableMap<String, teamScorecard> = mutableMapOf()

                    // _allplayerscores grows one player per document, so collectors may briefly
                    // observe a partial list while the loop runs.
                    for (document in documents.documents) {
                        val data = document.data  // Get raw Firestore data
                        if (data != null) {
                            val player = tournamentScorecard.fromMap(data)  // Custom mapping
                            _allplayerscores.value += player

                            if(player.team != ""){
                                val teamname = player.team ?: continue
                                // The first player seen for a team starts from a zeroed scorecard;
                                // later players add onto the entry stored in the temporary map.
                                val teamscorecard = temporaryteamscoresarray[teamname] ?: teamScorecard("", teamname, "0", "0", "0", "0", "0.0", "0", "0")

                                // Any field that does not parse as a number counts as zero, so one
                                // malformed scorecard lowers the team totals instead of stopping
                                // the loop.
                                val playerscratchscore = player.currentscore.toIntOrNull() ?: 0
                                val playertotalgross = player.currenttotal.toIntOrNull() ?: 0
                                val playertotalnet = player.totalnet.toDoubleOrNull() ?: 0.0

                                val currentteamscratchscore = teamscorecard.teamcurrentscore.toIntOrNull() ?: 0
                                val currentteamgrossscore = teamscorecard.teamcurrentgross.toIntOrNull() ?: 0
                                val currentteamnetscore = teamscorecard.teamtotalnet.toDoubleOrNull() ?: 0.0

                                val newnetscore = currentteamnetscore + playertotalnet
                                // Rounds the net total to one decimal. For example, 71.25 + 70.5 =
                                // 141.75 becomes 1417.5, rounds to 1418 and ends as 141.8.
                                val newteamnetscore = (newnetscore * 10).roundToInt() / 10.0
                                val newteamgross = currentteamgrossscore + playertotalgross
                                val newteamcurrentscore = currentteamscratchscore + playerscratchscore

                                val newteamholesthrough = player.throughhole.toIntOrNull() ?: 0

                                // Widens the team's range with this player. For example, stored
                                // (5, 7) becomes (3, 7) for a player through 3, and (5, 9) for one
                                // through 9. teamHoleTracking reads the same flow that this loop
                                // keeps updating.
                                val updatedthroughhole: Pair<Int, Int> = if(teamHoleTracking.value[teamname] != null){
                                    val currentteamthrough = teamHoleTracking.value[teamname]!!
                                    val holecompleted = currentteamthrough.first
                                    val holestarted = currentteamthrough.second
                                    Pair(holecompleted.coerceAtMost(newteamholesthrough), holestarted.coerceAtLeast(newteamholesthrough))
                                } else {
                                    Pair(newteamholesthrough, newteamholesthrough)
                                }
                                _teamHoleTracking.value = _teamHoleTracking.value.toMutableMap().apply {
                                    put(teamname, updatedthroughhole)
                                }

                                // check if all players have completed hole 18 before adding the total.
                                val allplayersthrough = updatedthroughhole.first

                                // Holds "0" only when the lowest and highest holes seen so far are
                                // both 18. Otherwise it holds the range as text, for example
                                // "12-14". Because it is recomputed per player, the final value
                                // reflects every team member in the snapshot.
                                val teamtotalnet = if (allplayersthrough == 18 && updatedthroughhole.first == updatedthroughhole.second) {
                                    "0"
                                } else {
                                    "${updatedthroughhole.first}-${updatedthroughhole.second}"
                                }

                                // Replaces the team entry with the new running totals; the first
                                // field is left empty and the other fixed fields are "0".
                                temporaryteamscoresarray[teamname] = teamScorecard("", teamname, newteamcurrentscore.toString(),
                                    newteamgross.toString(), "0", "0", newteamnetscore.toString(), "0",teamtotalnet )

                            }
                        }
                    }
                    // mutableMapOf keeps insertion order, so teams appear in the order their first
                    // player occurs in the snapshot.
                    _teamScoresArray.value = temporaryteamscoresarray.values.toList()
                    // Regroups against the current tee group, which also recomputes currenthole
                    // from the refreshed scores.
                    updateGroupScorecards()

                    // Set message if scores are successfully fetched
                    _errorMessage.value = "Fetched tournament players successfully"
                } else {
                    // Set message if no scores are found
                    _errorMessage.value = "No player data found."
                }
            }
    }

    /**
     * With no listener attached this only sets the field to null, so calling it repeatedly has no
     * further effect.
     */
    fun stoplisteningforAllplayersScoresRT() {
        listener?.remove()
        listener = null
    }

    // Function to initialize expansion states
    private fun initializeTeamExpansionStates() {
        // Discards any earlier expansion choices, including those for teams that still exist.
        val initialState = _teamNames.value.associateWith { false } // Default to collapsed
        expandedTeams.value = initialState
    }

    fun setcurrenthole(hole:Int){
        _currenthole.value = hole
    }

    fun setteegroup(teegroup:String) {
        _teegroup.value = teegroup
    }

    fun setcourseReference(courseParReference:IntArray) {
        _courseReference.value = courseParReference.toList()
    }

    fun setholesHandicap(holesHandicap:IntArray){
        _holesHandicap.value = holesHandicap.toList()
    }

    fun updateScoresfilter(scoresviewfilter:String) {
        _scoresfilter.value = scoresviewfilter
    }

    private fun determineteamNames(){
        // Team names are trimmed, blanks dropped, duplicates removed and the rest sorted. For
        // example, [" Red", "Blue", "", "Red"] becomes ["Blue", "Red"]; players with a null team
        // are skipped.
        _teamNames.value = _allplayerscores.value.mapNotNull { it.team?.trim() }
            .filter { it.isNotEmpty() }.toSet().sorted()

        Log.d("determineteamName", "Displaying team: ${_teamNames.value.toString()}")
    }

    private fun determineNumteams(){
        // Applies the same filtering as determineteamNames, so when both run on the same list this
        // count equals the size of teamNames.
        _numTeams.value = _allplayerscores.value.mapNotNull { it.team?.trim() }
            .filter { it.isNotEmpty() }.toSet().size

        Log.d("determineNumteams", "Displaying team: ${_numTeams.value.toString()}")
    }

    private fun updateGroupScorecards() {

        // Keeps document order; a tee group with more than four players shows only the first four.
        val eligiblegroup = _allplayerscores.value
            .filter { it.teetimegroup == _teegroup.value }
            .take(4)

        // take(4) keeps the size at most four, so the filler count is never negative.
        val fillerslots = List(4 - eligiblegroup.size) { tournamentScorecard() }

        _groupscorecards.value = eligiblegroup + fillerslots

        // Picks the next hole to score. Players through "3" and "5" give 6, a player through "18"
        // gives 19 capped to 18, and no parseable value gives 1. This replaces any hole set
        // earlier with setcurrenthole.
        _currenthole.value =  eligiblegroup.mapNotNull {
                it.throughhole.toIntOrNull()
        }.maxOrNull()
            ?.plus(1) // Get the maximum hole and move to the next hole
            ?.coerceAtMost(18) // Ensure we don't exceed 18
            ?: 1 // Default to hole 1 if no data is found

        _numscorecards.value = eligiblegroup.size
    }

    fun setnumscorecards(numscorecards:Int){
        _numscorecards.value = numscorecards
    }

    fun setteamscoresflag(teamscoresFlag:Boolean) {
        _teamscoreflag.value = teamscoresFlag
    }

    fun setstartscoring(startscoring:Boolean) {
        _startscoringflag.value = startscoring
    }

    fun setflagtoupdatescoreinFirebase(isupdatescoretoFirebase:Boolean) {
        _isupdatescoretoFirebase.value = isupdatescoretoFirebase
    }

    fun setselectedcompetition(competition : Competition?) {
        _selectedtournament.value = competition
        Log.d("gettournamentViewmodel", "🛑 _selectedtournament is: ${_selectedtournament.value.toString()}")
    }

    /**
     * The uploaded flag is cleared before deleting and set again only on success, so after a
     * failure it stays false.
     */
    fun deleteuserscorecard(tourneyname: String, userid: String) {
        val tourneypath = "/Clubs/AtlantaVGA/" + tourneyname
        _scoresuploadedtoFirebase.value = false
        db.collection(tourneypath).document(userid)
            .delete()
            .addOnSuccessListener {
                _errorMessage.value = "Scorecard successfully removed!"
                _scoresuploadedtoFirebase.value = true
            }
            .addOnFailureListener { error ->
                _errorMessage.value = "Error removing document: ${error.localizedMessage}"
            }
    }

    /**
     * The merge writes the scorecard's fields into the player's document, creating it if absent
     * and keeping any fields the scorecard object does not carry. The completion runs on both
     * success and failure, and the uploaded flag turns true only on success.
     */
    fun uploaduserscorecard(tourneyname: String, userid: String, userscores:tournamentScorecard, completion: (Boolean) -> Unit) {

        _scoresuploadedtoFirebase.value = false

        val tourneypath = "/Clubs/AtlantaVGA/" + tourneyname
        Log.d("uploaduserscorecard", "scorecards: ${userscores}")

        db.collection(tourneypath).document(userid).set(userscores, SetOptions.merge())
            .addOnSuccessListener {
                _scoresuploadedtoFirebase.value = true
                completion(true)
            }
            .addOnFailureListener { error ->
                _errorMessage.value = "Error updating scorecard: ${error.localizedMessage}"
                completion(false)
            }
    }

    /**
     * Detaches the snapshot listener so that no further callbacks write into the flows of a
     * cleared view model.
     */
    override fun onCleared() {
        super.onCleared()
        stoplisteningforAllplayersScoresRT()
    }
}
