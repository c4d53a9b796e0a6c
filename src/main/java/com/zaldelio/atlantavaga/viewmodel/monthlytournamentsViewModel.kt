/*
 * Holds state for the monthly tournaments screen: a live list of tournament documents from a
 * Firestore collection, the user's selected tournament and its name, and flows for scores, teams
 * and course data. The snapshot listener starts in init, and each call to
 * fetchAllMonthlyTournaments replaces the earlier registration. onCleared removes the registration
 * so it does not outlive the view model.
 */
package com.zaldelio.atlantavaga.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class monthlytournamentsViewModel : ViewModel() {

    private val db = FirebaseFirestore.getInstance()

    private val _tournaments = MutableStateFlow<List<monthlyTournament>>(emptyList())
    val tournaments: StateFlow<List<monthlyTournament>>
        get() = _tournaments

    private val _selectedtournament = MutableStateFlow<monthlyTournament?>(null)
    val selectedmonthlytournament: StateFlow<monthlyTournament?> = _selectedtournament

    private val _selectedtournamentname = MutableStateFlow<String>("")
    val selectedtournamentname: StateFlow<String>
        get() = _selectedtournamentname


    private val _errorMessage = MutableStateFlow("")
    val errorMessage: StateFlow<String>
        get() = _errorMessage

    private val _allplayerscores = MutableStateFlow<List<tournamentScorecard>>(emptyList())
    val allplayerscores: StateFlow<List<tournamentScorecard>> = _allplayerscores

    private val _teamScoresArray = MutableStateFlow<List<teamScorecard>>(emptyList())
    val teamScoresArray: StateFlow<List<teamScorecard>> = _teamScoresArray

    private val _teamHoleTracking = MutableStateFlow<Map<String, Pair<Int, Int>>>(emptyMap())
    val teamHoleTracking: StateFlow<Map<String, Pair<Int, Int>>> = _teamHoleTracking

    private val _numTeams = MutableStateFlow<Int>(0)
    val numTeams: StateFlow<Int> = _numTeams

    private val _teamNames = MutableStateFlow<List<String>>(emptyList())
    val teamNames: StateFlow<List<String>> = _teamNames

    private val _courseReference = MutableStateFlow<List<Int>>(emptyList())
    val courseReference: StateFlow<List<Int>> = _courseReference

    private var listener: ListenerRegistration? = null

    /**
     * expandedTeams is Compose state rather than a flow, so composables that read it recompose
     * when it is assigned. The map type is read-only, so a change means assigning a new map.
     */
    val expandedTeams: MutableState<Map<String, Boolean>> = mutableStateOf(emptyMap())

    init {
        fetchAllMonthlyTournaments()
    }

    fun fetchAllMonthlyTournaments() {
        val tournamentRef = db.collection("/Clubs/AtlantaVGA/monthly tournaments/")

        listener?.remove() // Remove any previous listener

        listener = tournamentRef.addSnapshotListener { snapshot, error ->
            if (error != null) {
                val errorMessage = "Failed to fetch tournaments: ${error.localizedMessage}"
                println(errorMessage)
                // On error the tournament list keeps its last value; only errorMessage changes.
                _errorMessage.value = "Error fetching tournaments"
                return@addSnapshotListener
            }

            if (snapshot != null && !snapshot.isEmpty) {
                val allTournaments = snapshot.documents.mapNotNull { doc ->
                    doc.toObject(monthlyTournament::class.java)
                }
                // Each snapshot carries the whole collection, so the list is replaced, not merged.
                _tournaments.value = allTournaments

                // errorMessage also receives this success text, so observers must compare its
                // value rather than test whether it is empty.
                _errorMessage.value = "Fetched tournaments successfully"
            } else {
                println("No tournaments found.")
                // An empty collection clears the list but leaves errorMessage at its previous
                // text.
                _tournaments.value = emptyList()
            }
        }
    }

    /**
     * Passing null clears the selection. The name lives in its own flow and is not taken from the
     * tournament, so callers set each one separately.
     */
    fun setselectedmonthlytournament(tournament: monthlyTournament?){
        _selectedtournament.value = tournament
    }

    fun setselectedmonthlytournamentname(tournamentname: String){
        _selectedtournamentname.value = tournamentname
    }

    override fun onCleared() {
        super.onCleared()
        listener?.remove() // Always clean up listeners
    }

}
