/*
 * Calls view-model methods directly, with no screen in between: each test seeds Realtime Database
 * or Firestore, makes the call, then checks view-model state and the stored data. @Before resets
 * services for every test. idle() drains the main looper so snapshot listeners and callbacks
 * deliver before the asserts. Suspend calls run inside runBlocking. The member and team-listener
 * tests also check that clearing a ViewModelStore, or stopping a listener, ends further updates.
 */
package com.zaldelio.atlantavaga

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.FirebaseFirestore
import com.zaldelio.atlantavaga.viewmodel.Competition
import com.zaldelio.atlantavaga.viewmodel.TournamentCupPoints
import com.zaldelio.atlantavaga.viewmodel.VGACup
import com.zaldelio.atlantavaga.viewmodel.clubHandicapsViewmodel
import com.zaldelio.atlantavaga.viewmodel.competitionsViewModel
import com.zaldelio.atlantavaga.viewmodel.cupPointsViewModel
import com.zaldelio.atlantavaga.viewmodel.cvgacupplayersViewModel
import com.zaldelio.atlantavaga.viewmodel.membersViewModel
import com.zaldelio.atlantavaga.viewmodel.monthlyTournament
import com.zaldelio.atlantavaga.viewmodel.registeredplayersViewModel
import com.zaldelio.atlantavaga.viewmodel.scoringViewModel
import com.zaldelio.atlantavaga.viewmodel.tournamentScorecard
import com.zaldelio.atlantavaga.viewmodel.tournament_setupViewModel
import com.zaldelio.atlantavaga.viewmodel.useraccountViewModel
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// The public view-model calls that no screen makes, each called directly against the stand-ins.
// (updatePlayerCupRanking is left to MembersAndCupTest: the cup standings screen calls it.)
@RunWith(RobolectricTestRunner::class)
class ViewModelCallsTest {
    private val db get() = FirebaseFirestore.getInstance()
    private fun rtdb(path: String) = FirebaseDatabase.getInstance().getReference(path)
    private fun doc(path: String, id: String) = db.collection(path).document(id).get().result
    /**
     * Runs queued main-looper tasks, which is where listener and callback results arrive.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Before fun reset() = resetServices()

    @Test fun registeredPlayers() {
        // Registered players are keyed by "First Last".
        rtdb("registered_players").child("Ann Lee").setValue(mapOf("firstname" to "Ann", "lastname" to "Lee", "skins" to "No"))
        val vm = registeredplayersViewModel()
        vm.getallregisteredplayers("Ann", "Lee")
        idle()
        assertTrue(vm.userisregistered)
        assertEquals(listOf("Ann"), vm.consolidatedregisteredplayers.map { it.firstname })
        vm.removePlayers("May Cup", "Ann", "Lee")
        idle()
        assertFalse(vm.userisregistered)
        assertTrue(vm.consolidatedregisteredplayers.isEmpty())
        // The listener is stopped before the add, so Bo's record never reaches
        // consolidatedregisteredplayers, though the one-off check finds it.
        vm.stopListening()
        vm.addPlayers("May Cup", "2025-05-01", "Bo", "Cole", "Riding", "Yes")
        var found: Boolean? = null
        vm.initiallchecktoseeifplayerisresgistered("Bo", "Cole") { found = it }
        idle()
        assertEquals(true, found)
        assertTrue(vm.consolidatedregisteredplayers.isEmpty())
        val stored = rtdb("registered_players/Bo Cole").get().result.value as Map<*, *>
        assertEquals("Riding", stored["ridingorwalking"]); assertEquals("May Cup", stored["tourneyname"])
    }

    @Test fun tournamentSetup() {
        // Numeric values come back as the model's Double and Int fields.
        rtdb("tournament_setup/p1").setValue(mapOf("id" to "p1", "firstname" to "Ann", "tournamenthdc" to 14.5, "teegroup" to 2, "teetime" to "8:10"))
        val vm = tournament_setupViewModel()
        var ok: Boolean? = null
        vm.getdataoncefromRealtimeDatabase { success, _ -> ok = success }
        idle()
        assertEquals(true, ok)
        val p = vm.playertourneysetupinfo.value.single()
        assertEquals("Ann", p.firstname); assertEquals(14.5, p.tournamenthdc, 0.0)
        assertEquals(2, p.teegroup); assertEquals("8:10", p.teetime)
    }

    @Test fun cvgaCupStandings() {
        rtdb("cvga_cup_standings/k7").setValue(mapOf("firstname" to "Bo", "total" to 30, "mar" to 10, "apr" to 20, "pos" to 2))
        val vm = cvgacupplayersViewModel()
        // This test waits on a latch for the callback, up to 10 s, instead of idling the looper.
        val done = CountDownLatch(1)
        var ok = false
        vm.fetchcvgaCupdata { ok = it; done.countDown() }
        assertTrue(done.await(10, TimeUnit.SECONDS))
        assertTrue(ok)
        val s = vm.playerscvgacuppoints.single()
        assertEquals("k7", s.id); assertEquals("Bo", s.firstname)
        assertEquals(30, s.total); assertEquals(20, s.apr); assertEquals(2, s.pos)
    }

    @Test fun accountCleanUp() = runBlocking {
        db.collection("/Clubs/AtlantaVGA/monthly tournaments/").document("m1").set(monthlyTournament(tournamentname = "April Open"))
        db.collection("/Clubs/AtlantaVGA/monthly tournaments/").document("m2").set(monthlyTournament(tournamentname = "May Cup"))
        db.collection("/Clubs/AtlantaVGA/April Open").document("u9").set(tournamentScorecard(uid = "u9"))
        db.collection("/Clubs/AtlantaVGA/May Cup").document("u9").set(tournamentScorecard(uid = "u9"))
        db.collection("/Clubs/AtlantaVGA/May Cup").document("u8").set(tournamentScorecard(uid = "u8"))
        val vm = useraccountViewModel()
        // Returns null here when it succeeds. Only u9's cards go, one from each monthly
        // tournament's collection; u8's stays.
        assertNull(vm.deleteUserFromMonthlyTournaments("u9"))
        assertFalse(doc("/Clubs/AtlantaVGA/April Open", "u9").exists())
        assertFalse(doc("/Clubs/AtlantaVGA/May Cup", "u9").exists())
        assertTrue(doc("/Clubs/AtlantaVGA/May Cup", "u8").exists())

        db.collection("/Clubs/AtlantaVGA/May Cup").document("u7").set(tournamentScorecard(uid = "u7"))
        // A batch size of 1 still empties a collection holding two documents.
        vm.deleteCollection(db.collection("/Clubs/AtlantaVGA/May Cup"), 1)
        assertTrue(db.collection("/Clubs/AtlantaVGA/May Cup").get().result.isEmpty)

        val uid = addMember("ann@club.example", "secret1", "Ann", "Lee")
        // Only the named field changes and the rest of the profile stays; an unknown uid gives
        // false.
        assertTrue(vm.updateProfileParameter(uid, "phone", "555-0101"))
        assertEquals("555-0101", doc("/Clubs/AtlantaVGA/profiles/", uid).getString("phone"))
        assertEquals("Ann", doc("/Clubs/AtlantaVGA/profiles/", uid).getString("firstname"))
        assertFalse(vm.updateProfileParameter("nobody", "phone", "1"))

        db.collection("/Clubs/AtlantaVGA/competitions/").document(uid).set(mapOf("uid" to uid))
        // Removes the member's profile and their competitions document, both keyed by uid.
        assertNull(vm.deleteUserdata(uid))
        assertFalse(doc("/Clubs/AtlantaVGA/profiles/", uid).exists())
        assertFalse(doc("/Clubs/AtlantaVGA/competitions/", uid).exists())
    }

    // An older profile record that still holds a password: neither the members list nor the member's profile keeps it.
    // The members listener ends with its view model.
    @Test fun membersKeepNoPasswordAndStopWhenCleared() = runBlocking {
        val profiles = db.collection("/Clubs/AtlantaVGA/profiles/")
        profiles.document("u1").set(mapOf("uid" to "u1", "firstname" to "Ann", "password" to "old-secret"))
        val store = ViewModelStore()
        // Built through a ViewModelProvider so store.clear() can clear it later.
        val vm = ViewModelProvider(store, ViewModelProvider.NewInstanceFactory())[membersViewModel::class.java]
        idle()
        assertFalse(vm.users.value.single().toString().contains("old-secret"))
        assertEquals("", useraccountViewModel().fetchProfile("u1").first!!.password)
        store.clear()
        profiles.document("u2").set(mapOf("uid" to "u2"))
        idle()
        // After clearing, the new profile never reaches the list.
        assertEquals(1, vm.users.value.size)
    }

    @Test fun cupPointsSaveAndMerge() {
        val vm = cupPointsViewModel()
        val cups = "/Clubs/AtlantaVGA/cuppoints/"
        // The error starts non-null, so the assertNull fails if the callback never runs.
        fun save(block: ((Exception?) -> Unit) -> Unit) { var err: Exception? = Exception("pending"); block { err = it }; idle(); assertNull(err) }
        // a new player: the summary, then the tournament entry added to the list
        val ann = VGACup(id = "ann", firstname = "Ann", cuppoints = mutableListOf(TournamentCupPoints("April Open", 40)), total = 40)
        // At this point the player's only tournament entry is April Open, so that single entry is
        // stored.
        save { vm.saveOrMergePlayerCupPoints(ann, "May Cup", it) }
        assertEquals("ann", doc(cups, "ann").getString("id"))
        assertEquals(listOf(mapOf("tournamentname" to "April Open", "points" to 40L)), doc(cups, "ann").data!!["cuppoints"])
        // an existing tournament entry: the whole player merged in
        ann.addOrUpdateTournamentPoints("May Cup", 25)
        save { vm.saveOrMergePlayerCupPoints(ann, "May Cup", it) }
        assertEquals(2, (doc(cups, "ann").data!!["cuppoints"] as List<*>).size)
        // The total is 40 + 25 = 65, stored as a Long.
        assertEquals(65L, doc(cups, "ann").data!!["total"])
        // savePlayerCupPoints merges: a stored field the map lacks stays
        db.collection(cups).document("bo").set(mapOf("id" to "bo", "note" to "kept"))
        val bo = VGACup(id = "bo", firstname = "Bo", cuppoints = mutableListOf(TournamentCupPoints("April Open", 90)))
        save { vm.savePlayerCupPoints(bo, it) }
        assertEquals("kept", doc(cups, "bo").getString("note")); assertEquals("Bo", doc(cups, "bo").getString("firstname"))
    }

    @Test fun competitionsListener() {
        val comps = db.collection("/Clubs/AtlantaVGA/competitions/")
        comps.document("c1").set(Competition(uid = "c1", tournamentname = "April Open"))
        val vm = competitionsViewModel()
        vm.listenForTournamentUpdates()
        idle()
        assertEquals(listOf("April Open"), vm.competitions.value.map { it.tournamentname })
        comps.document("c2").set(Competition(uid = "c2", tournamentname = "May Cup"))
        idle()
        assertEquals(setOf("April Open", "May Cup"), vm.competitions.value.map { it.tournamentname }.toSet())
        // After this stop, the added c3 never arrives, so two competitions remain.
        vm.stopListeningForTournamentUpdates()
        comps.document("c3").set(Competition(uid = "c3", tournamentname = "June Classic"))
        idle()
        assertEquals(2, vm.competitions.value.size)
    }

    @Test fun scoringDeletesScorecard() {
        db.collection("/Clubs/AtlantaVGA/May Cup").document("u1").set(tournamentScorecard(uid = "u1", hole1 = "4"))
        val vm = scoringViewModel()
        vm.deleteuserscorecard("May Cup", "u1")
        idle()
        assertFalse(doc("/Clubs/AtlantaVGA/May Cup", "u1").exists())
        // A successful delete reports through errorMessage.
        assertEquals("Scorecard successfully removed!", vm.errorMessage.value)
    }

    @Test fun clubHandicapsPastScorecard() {
        db.collection("/Clubs/AtlantaVGA/March Madness").document("u1").set(tournamentScorecard(uid = "u1", totalgross = "88", dateplayed = "2025-03-01"))
        val vm = clubHandicapsViewmodel()
        var found: Result<tournamentScorecard>? = null
        var missing: Result<tournamentScorecard>? = null
        vm.fetchPlayerHistoricalScorecard("u1", "March Madness") { found = it }
        vm.fetchPlayerHistoricalScorecard("u2", "March Madness") { missing = it }
        idle()
        assertEquals("88", found!!.getOrThrow().totalgross); assertEquals("2025-03-01", found.getOrThrow().dateplayed)
        // No card for u2 in that tournament gives a failure Result.
        assertTrue(missing!!.isFailure)
        // No monthly tournaments to look through: the summary reports that instead of never answering
        var summary: Result<*>? = null
        vm.fetchPlayerHistoricalScorecardSummary("u1") { summary = it }
        idle()
        assertTrue(summary!!.isFailure)
    }
}
