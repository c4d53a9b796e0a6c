/*
 * Mirrors one tournament's Firestore collection under "/Clubs/AtlantaVGA/<tourneyname>" into
 * StateFlows that a Compose screen collects, and writes or deletes the signed-in user's own entry
 * in it. Two snapshot listeners share the single `listener` slot, so starting either one drops
 * whichever was active. fetchallplayers derives the user's registration flags, the winners, the
 * player count and the team names. startlisteningforAllplayersScoresRT builds per-team totals and
 * hole progress. registerfortourney reads the user's profile and copies the pars from
 * courseReference, so setcourseReference must run first or the par fields are written as empty
 * strings.
 */
package com.zaldelio.atlantavaga.viewmodel

import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Every Firestore callback writes straight into the private MutableStateFlows, and the UI only
 * reads the exposed StateFlow views, except for expandedTeams, which it can change directly.
 */
class tournamentdetailsViewmodel : ViewModel()  {

    private val db = FirebaseFirestore.getInstance()
    /**
     * Holds at most one live snapshot registration. Both listener-starting methods call remove()
     * on it before replacing it, so the earlier listener stops instead of staying attached and
     * writing into the same flows.
     */
    private var listener: ListenerRegistration? = null


        /**
         * Set to true when a snapshot holds a document whose id is the user's uid, or when a
         * registration write succeeds. Set to false when a deregistration delete succeeds and at
         * the start of each fetchallplayers snapshot.
         */
        private val _playerisregistered = MutableStateFlow(false)
        val playerisregistered: StateFlow<Boolean> = _playerisregistered.asStateFlow()

        /**
         * Becomes true only when the user's stored walking value is exactly "Yes" or "Walking";
         * updateWalkingStatus can change it locally without writing to Firestore.
         */
        private val _playeriswalking = MutableStateFlow(false)
        val playeriswalking: StateFlow<Boolean> = _playeriswalking.asStateFlow()

        private val _playerisplayingskins = MutableStateFlow(false)
        val playerisplayingskins: StateFlow<Boolean> = _playerisplayingskins.asStateFlow()

        /**
         * No snapshot ever sets this to true; only updatePracticeRound does, and each
         * fetchallplayers snapshot resets it to false.
         */
        private val _practiceround = MutableStateFlow(false)
        val practiceround: StateFlow<Boolean> = _practiceround.asStateFlow()

        // State variable to store the champion
        private val _champion = MutableStateFlow("")
        /**
         * Both listeners overwrite the three winner names only when a player holds the matching
         * position, and never clear them between snapshots. A name therefore stays until another
         * player takes that position or an update method replaces it.
         */
        val champion: StateFlow<String> = _champion.asStateFlow()

        // State variable to store the flight A winner
        private val _flightAWinner = MutableStateFlow("")
        val flightAWinner: StateFlow<String> = _flightAWinner.asStateFlow()

        // State variable to store the flight B winner
        private val _flightBWinner = MutableStateFlow("")
        val flightBWinner: StateFlow<String> = _flightBWinner.asStateFlow()

        // State variable to store the count
        private val _count = MutableStateFlow(0)
        /**
         * Counts the documents in the latest fetchallplayers snapshot that deserialized to a
         * non-null scorecard; documents that fail are not counted.
         */
        val count: StateFlow<Int> = _count.asStateFlow()

        private val _errorMessage = MutableStateFlow("")
        /**
         * Also holds non-error text, "Fetched tournament players successfully" and "No player data
         * found.", so collectors cannot treat any non-empty value as a failure.
         */
        val errorMessage: StateFlow<String> get() = _errorMessage

        // ✅ Use MutableStateFlow for reactivity
        private val _appregisteredplayers = MutableStateFlow<List<tournamentScorecard>>(emptyList())
        val appregisteredplayers: StateFlow<List<tournamentScorecard>> = _appregisteredplayers

        /**
         * Holds one entry per non-empty team name, in the order each team first appears in the
         * latest scores snapshot.
         */
        private val _teamScoresArray = MutableStateFlow<List<teamScorecard>>(emptyList()) // ✅ State-based
        val teamScoresArray: StateFlow<List<teamScorecard>> = _teamScoresArray

        /**
         * Maps each team name to the (lowest, highest) throughhole among its players, for example
         * (5, 9) when one player is through 5 and another through 9.
         */
        private val _teamHoleTracking = MutableStateFlow<Map<String, Pair<Int, Int>>>(emptyMap())
        val teamHoleTracking: StateFlow<Map<String, Pair<Int, Int>>> = _teamHoleTracking

        private val _numTeams = MutableStateFlow(0)
        /**
         * numTeams and teamNames are derived only in fetchallplayers; the scores listener does not
         * refresh them.
         */
        val numTeams: StateFlow<Int> = _numTeams

        private val _teamNames = MutableStateFlow<List<String>>(emptyList())
        val teamNames: StateFlow<List<String>> = _teamNames

        /**
         * A Compose state rather than a flow. Each fetchallplayers snapshot rebuilds it with every
         * team collapsed, which discards whatever the user had expanded.
         */
        val expandedTeams = mutableStateOf<Map<String, Boolean>>(emptyMap())

        private val _courseReference = MutableStateFlow<List<Int>>(emptyList())
        /**
         * Pars indexed from 0 for hole 1; registerfortourney reads the first 18 entries.
         */
        val courseReference: StateFlow<List<Int>> = _courseReference

        private val _resultsfilter = MutableStateFlow("Stableford")
        val resultsfilter: StateFlow<String> = _resultsfilter.asStateFlow()

        // Fetch players for a specific competition

        fun fetchallplayers(tourneyname: String) {
            // Removed before the login check, so a logged-out call also leaves no listener
            // running.
            listener?.remove() // Always remove before adding a new one
            val collectionName = "/Clubs/AtlantaVGA/" + tourneyname
            Log.e("collectionname", "collection name: " +collectionName)
            val auth = FirebaseAuth.getInstance()
            val user = auth.currentUser
            if (user == null) {
                println("User not logged in. Exiting CVGA_tournamentdetails.")
                return
            }
            val userId = user.uid

            // The callback runs again on every change to the collection and re-derives all its
            // state from the full snapshot.
            listener = db.collection(collectionName)
                .addSnapshotListener { value, error ->
                    if (error != null) {
                        println("Error fetching players: ${error.localizedMessage}")
                        _errorMessage.value = "Error fetching players: ${error.localizedMessage}"
                        return@addSnapshotListener
                    }
                    if (value == null) return@addSnapshotListener

                    // Reset player state on each new snapshot
                    _appregisteredplayers.value = emptyList()   // Clear old results
                    _playeriswalking.value = false       // Reset
                    _playerisplayingskins.value = false  // Reset
                    _practiceround.value = false         // Reset
                    _playerisregistered.value = false    // Reset
                    _count.value = 0                     // Reset count


                    val players = mutableListOf<tournamentScorecard>()

                    for (document in value.documents) {
                        // A document that cannot be mapped gives null and is skipped entirely, so
                        // it adds nothing to the count, the list or the winners.
                        val player = document.toObject(tournamentScorecard::class.java)
                        if (player != null) {
                            // Matching on the document id works because registerfortourney stores
                            // each entry under the player's uid.
                            if (document.id == userId) {
                                _playerisregistered.value = true
                                if (player.walking == "Yes" || player.walking == "Walking") {
                                    _playeriswalking.value = true
                                }
                                if (player.skinsgame == "Yes") {
                                    _playerisplayingskins.value = true
                                }
                            }
                            when (player.tourneyposition) {
                                "A Flight Winner" -> _flightAWinner.value = player.firstname + " " + player.lastname
                                "B Flight Winner" -> _flightBWinner.value = player.firstname + " " + player.lastname
                                "Champion" -> _champion.value = player.firstname + " " + player.lastname
                            }
                            // Incremented once per mapped document, so after the loop it equals
                            // players.size.
                            _count.value = _count.value + 1
                            players.add(player)
                        }
                    }

                    // The list is published before the helpers run because all three read the
                    // flows rather than the local list. determineteamNames must precede
                    // initializeTeamExpansionStates, which builds its keys from _teamNames.
                    _appregisteredplayers.value = players // Update state
                    determineteamNames()
                    determineNumteams()
                    initializeTeamExpansionStates()
                }

        }

        /**
         * Rebuilds the player list and the team aggregates from each snapshot. It shares the
         * listener slot with fetchallplayers, so calling it stops the registration-state updates.
         */
        fun startlisteningforAllplayersScoresRT(tourneyname: String) {
            val competitionname =
                "/Clubs/AtlantaVGA/" + tourneyname
            listener?.remove()
            Log.d("scoringViewModel - startlistening", "competition name " + competitionname)

            listener = db.collection(competitionname)
                .addSnapshotListener { querySnapshot, error ->
                    if (error != null) {
                        _errorMessage.value = "Failed to fetch player scores: ${error.localizedMessage}"
                        return@addSnapshotListener
                    }

                    // An empty or null snapshot leaves the previous player list, team scores and
                    // hole tracking unchanged and only sets the message.
                    if (querySnapshot != null && !querySnapshot.isEmpty) {
                        _appregisteredplayers.value = emptyList() //wipe out existing list
                        // Must be cleared because the loop below merges each player into the
                        // existing entry for its team; without this, progress from earlier
                        // snapshots would stay in the min/max.
                        _teamHoleTracking.value = emptyMap() // Recompute hole progress from this snapshot only

                        val teamMap = mutableMapOf<String, teamScorecard>()
                        val teamNetScores = mutableMapOf<String, MutableList<Double>>()

                        for (docSnapshot in querySnapshot.documents) {
                            // Documents with no data are skipped and contribute to neither the
                            // list nor any team.
                            val data = docSnapshot.data ?: continue // Skip if null
                            val player = tournamentScorecard.fromMap(data) // Deserialize manually
                            // Each append emits a new list, so collectors can observe the list
                            // while it is only partly rebuilt during the loop.
                            _appregisteredplayers.value = _appregisteredplayers.value + player // Appends to list
                            when (player.tourneyposition) {
                                "A Flight Winner" -> _flightAWinner.value = player.firstname + " " + player.lastname
                                "B Flight Winner" -> _flightBWinner.value = player.firstname + " " + player.lastname
                                "Champion" -> _champion.value = player.firstname + " " + player.lastname

                            }
                            // Players with an empty team stay in the player list but not in team
                            // totals. A null team passes this check and is then skipped by the
                            // continue below. Names are not trimmed here, unlike in
                            // determineteamNames, so "A" and "A " form separate teams.
                            if (player.team != "") {
                                val teamName = player.team ?: continue

                                // Convert score fields:
                                val grossscore = player.currentscore?.toIntOrNull() ?: 0
                                // Fields that are missing or not numeric count as 0, so such a
                                // player still joins the team but adds nothing to its sums.
                                val grossTotal = player.currenttotal?.toIntOrNull() ?: 0
                                val nettotal = player.totalnet?.toDoubleOrNull() ?: 0.0
                                val playerThru = player.throughhole?.toIntOrNull() ?: 0



                                // Track team net totals for top-3 calculations
                                val netScores = teamNetScores.getOrPut(teamName) { mutableListOf() } // Ensures list exists
                                // Every team member's net score is collected here, and the lowest
                                // three are chosen after the loop.
                                netScores.add(nettotal) // Adds player's net score

                                // Retrieve previous team score record (or create a new one).
                                val teamRecord = teamMap[teamName] ?: teamScorecard(
                                    teamname = teamName,
                                    teamcurrentscore = "0",
                                    teamcurrentgross = "0",
                                    teamtotalgross = "0",
                                    teamtotalnet = "0.0",
                                    teamthroughholes = "0"
                                )


                                // Update running totals.
                                val newscore = (teamRecord.teamcurrentscore?.toIntOrNull() ?: 0) + grossscore
                                // Current score and gross are plain sums over all team members,
                                // for example currentscore "2" and "-1" give "1".
                                val newgross = (teamRecord.teamcurrentgross?.toIntOrNull() ?: 0) + grossTotal

                                // **Track min and max player progress**
                                val prevTracking = _teamHoleTracking.value[teamName]
                                // The first player of a team seeds both ends; later players widen
                                // the range, so throughholes 9, 5 and 7 give (5, 9).
                                val newTracking = if (prevTracking != null) {
                                    Pair(
                                        minOf(prevTracking.first, playerThru), // Store minimum
                                        maxOf(prevTracking.second, playerThru) // Store maximum
                                    )
                                } else {
                                    Pair(playerThru, playerThru) // Initialize with the first player's progress
                                }

                                // Update StateFlow with the team's progress
                                val mutableMap = _teamHoleTracking.value.toMutableMap() // Convert to MutableMap
                                mutableMap[teamName] = newTracking                     // Update team's tracking
                                // The whole map is republished after every player, so collectors
                                // may see teams that are only partly merged.
                                _teamHoleTracking.value = mutableMap


                                // Apply the 18-hole special case if needed.
                                val newthrough = if (newTracking.first == 18 && newTracking.first == newTracking.second) {
                                    "0"
                                } else {
                                    "${newTracking.first}-${newTracking.second}"
                                }

                                // A team whose players are all through 18 gets the through value
                                // "0"; otherwise it is "min-max", for example "5-9", or "7-7" when
                                // everyone is on the same hole.
                                teamMap[teamName] = teamRecord.copy(
                                    teamcurrentscore = newscore.toString(),
                                    teamcurrentgross = newgross.toString(),
                                    teamthroughholes = newthrough
                                )

                            }
                        }
                        // Now calculate team net total using top 3 players
                        for ((teamName, netScores) in teamNetScores) {
                            // Teams with fewer than three players sum all their scores. Example:
                            // nets 70.4, 68.25, 71.0 and 75.0 give 68.25 + 70.4 + 71.0 = 209.65;
                            // times 10 is about 2096.5, toInt gives 2096, and the total is 209.6.
                            // toInt rounds toward zero, so -3.25 becomes -3.2.
                            val topThree = netScores.sorted().take(3) // Pick three lowest net scores
                            val truncatednetTotal = (topThree.sum() * 10).toInt() / 10.0 // Truncate to one decimal place
                            // Every team in teamNetScores was also added to teamMap in the same
                            // loop pass, so this lookup finds an entry for each of them.
                            teamMap[teamName]?.let {
                                teamMap[teamName] = it.copy(teamtotalnet = truncatednetTotal.toString()) // Truncate to one decimal
                            }
                        }
                        // Publish the list of teamScorecard objects.
                        _teamScoresArray.value = teamMap.values.toList()  // Converts Map to List<teamScorecard>

                        // Update error message.
                        _errorMessage.value = "Fetched tournament players successfully"
                    } else {
                        // Reached when the collection has no documents, for example before anyone
                        // has registered.
                        _errorMessage.value = "No player data found."
                    }
                }


        }

        /**
         * Must be called before registerfortourney; the pars are copied when the registration
         * document is built, not later.
         */
        fun setcourseReference(courseParReference: List<Int>) {
            _courseReference.value = courseParReference
        }

        fun stoplisteningforAllplayersScoresRT() {
            // Remove listener from Firestore
            listener?.remove()
            // Setting the slot to null makes later stop calls do nothing.
            listener = null
        }

        override fun onCleared() {
            super.onCleared()
            // Ends the Firestore listener along with the ViewModel, so its callbacks stop writing
            // into flows after the screen is gone.
            stoplisteningforAllplayersScoresRT()
        }

    /**
     * Keys come from _teamNames, so it reflects the team list produced by the most recent
     * determineteamNames call.
     */
    private fun initializeTeamExpansionStates() {
        // Set all teams to collapsed (false) initially
        expandedTeams.value = _teamNames.value.associateWith { false }
    }

        private fun determineteamNames() {
            // Team names are trimmed, then blank ones are dropped. The result is made unique and
            // sorted as strings, so "Team 10" sorts before "Team 2".
            val teamList = _appregisteredplayers.value
                .mapNotNull { it.team?.trim() } // Extract team names & remove extra spaces
                .filter { it.isNotEmpty() } // Drop empty team names

            _teamNames.value = teamList.toSet().sorted() // Store unique team names
            Log.d("determineteamName", "Displaying team: " + teamNames.value.toString())
        }

        private fun determineNumteams() {
            // Applies the same trim and blank filter as determineteamNames, so this count always
            // equals the size of that name list.
            val teamnumbers = _appregisteredplayers.value
                .mapNotNull { it.team?.trim() } // Extract team names & remove extra spaces
                .filter { it.isNotEmpty() } // Drop empty team names

            _numTeams.value = teamnumbers.toSet().size // Store number of unique team names
            Log.d("determineNumteams", "Displaying team: " + numTeams.value.toString())
        }


        /**
         * Works in two async steps: it reads the user's profile, then writes a fresh scorecard
         * under the user's uid. Without a signed-in user it returns without setting any state.
         */
        fun registerfortourney(tourneyname: String, playerwalking: String, playerskinsgame: String, participation: String, tourneydate: String, tourneygolfcourse: String, teamname: String) {
            val collectionName = "/Clubs/AtlantaVGA/" + tourneyname
            val auth = FirebaseAuth.getInstance()
            val user = auth.currentUser
            // Past the null check below, playerID is always the same as userId.
            val playerID = user?.uid ?:""

            if (user == null) {
                return
            }
            val userId = user.uid
            val firestore = FirebaseFirestore.getInstance()
            val profileRef = firestore.collection("/Clubs/AtlantaVGA/profiles")
                .document(userId)

            profileRef.get().addOnSuccessListener { document ->
                if (document.exists()) {
                    // Map Firestore fields to tournamentScorecard attributes
                    val playerfirstname = document.getString("firstname") ?: "Unknown"
                    val playerlastname = document.getString("lastname") ?: "User"
                    // Always 18 entries. Holes beyond the end of courseReference become "", for
                    // example holes 10 to 18 with a 9-entry reference, and entries after the 18th
                    // are ignored.
                    val playergolfcoursereference = List(18) { index ->
                        _courseReference.value.getOrNull(index)?.toString() ?: ""
                    }

                    // Arguments are positional, so adding or reordering a field in
                    // tournamentScorecard shifts every value that follows it.
                    val playerStatus = tournamentScorecard(
                        playerID,
                        playerfirstname,
                        playerlastname,
                        tourneygolfcourse,
                        tourneydate,
                        "E",
                        "1",
                        "0",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        playergolfcoursereference[0],  // "Hole 1 Par"
                        playergolfcoursereference[1],  // "Hole 2 Par"
                        playergolfcoursereference[2],  // "Hole 3 Par"
                        playergolfcoursereference[3],  // "Hole 4 Par"
                        playergolfcoursereference[4],  // "Hole 5 Par"
                        playergolfcoursereference[5],  // "Hole 6 Par"
                        playergolfcoursereference[6],  // "Hole 7 Par"
                        playergolfcoursereference[7],  // "Hole 8 Par"
                        playergolfcoursereference[8],  // "Hole 9 Par"
                        playergolfcoursereference[9],  // "Hole 10 Par"
                        playergolfcoursereference[10],  // "Hole 11 Par"
                        playergolfcoursereference[11],  // "Hole 12 Par"
                        playergolfcoursereference[12],  // "Hole 13 Par"
                        playergolfcoursereference[13],  // "Hole 14 Par"
                        playergolfcoursereference[14],  // "Hole 15 Par"
                        playergolfcoursereference[15],  // "Hole 16 Par"
                        playergolfcoursereference[16],  // "Hole 17 Par"
                        playergolfcoursereference[17],  // "Hole 18 Par"
                        playerwalking,
                        playerskinsgame,
                        participation,
                        "",
                        "tbd",
                        "" ,
                        "" ,
                        "" ,
                        "" ,
                        "" ,
                        teamname

                    )

                    // Push the player status to Firestore
                    val playerDocRef = firestore.collection(collectionName).document(playerID)
                    // set() replaces any existing document with this id, so registering again
                    // discards the scores already stored for this player.
                    playerDocRef.set(playerStatus)
                        .addOnSuccessListener {
                            // If fetchallplayers is listening, its next snapshot also sets this
                            // flag and the walking and skins flags from the stored document.
                            _playerisregistered.value = true
                        }
                        .addOnFailureListener { error ->
                            println("Error registering: ${error.localizedMessage}")
                            _errorMessage.value = "Error registering: ${error.localizedMessage}"
                        }
                } else {
                    // When the profile is missing, nothing is written and errorMessage is not set,
                    // so the UI sees no change.
                    println("No user profile found in Firestore.")
                }
            }.addOnFailureListener { error ->
                println("Error fetching user profile: ${error.localizedMessage}")
            }
        }

        /**
         * Checks that the user's document exists, then deletes it. Failures are only printed and
         * do not reach errorMessage.
         */
        fun deregisterfromtourney(tourneyname: String) {
            val collectionName = "/Clubs/AtlantaVGA/" + tourneyname

            // Get the auth state
            val auth = FirebaseAuth.getInstance()
            val currentUser = auth.currentUser

            // Ensure user is logged in before proceeding
            if (currentUser == null) {
                println("No user logged in, cannot deregister.")
                return
            }

            // Now get the user ID for the current user
            val playerID = currentUser.uid // Use currentUser.uid for clarity
            println("Logged in user.uid ${playerID}")

            // Reference to the player document in Firestore
            val playerDocRef = db.collection(collectionName).document(playerID)

            // Check if the player document exists before trying to delete it
            playerDocRef.get()
                .addOnSuccessListener { documentSnapshot ->
                    if (documentSnapshot.exists()) {
                        // Document exists, go ahead and delete
                        playerDocRef.delete()
                            .addOnSuccessListener {
                                // fetchallplayers, if active, also clears the flag once its
                                // snapshot no longer contains the document.
                                _playerisregistered.value = false
                                println("Successfully deregistered from the tournament.")
                            }
                            .addOnFailureListener { error ->
                                println("Error removing player: ${error.localizedMessage}")
                            }
                    } else {
                        // Document doesn't exist
                        println("Player document does not exist in the collection.")
                    }
                }
                .addOnFailureListener { error ->
                    // Error fetching document to check existence
                    println("Error checking document existence: ${error.localizedMessage}")
                }
        }



        /**
         * These setters change local state only. A later fetchallplayers snapshot resets the
         * walking, skins and practice flags, and it rewrites a winner whenever a player in the
         * data holds that position.
         */
        fun updateWalkingStatus(isWalking: Boolean) {
            _playeriswalking.value = isWalking
        }

        fun updatePlayingSkins(isPlayingSkins: Boolean) {
            _playerisplayingskins.value = isPlayingSkins
        }

        fun updateResultsfilter(resultsviewfilter:String) {
            _resultsfilter.value = resultsviewfilter
        }

        fun updatePracticeRound(isPractice: Boolean) {
            _practiceround.value = isPractice
        }

        /**
         * The values set here last only until a snapshot contains a player whose tourneyposition
         * names that title.
         */
        fun updateChampion(name: String) {
            _champion.value = name
        }

        fun updateFlightAWinner(name: String) {
            _flightAWinner.value = name
        }

        fun updateFlightBWinner(name: String) {
            _flightBWinner.value = name
        }




}
