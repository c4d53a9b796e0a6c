/*
 * Streams one fixed announcement document from Firestore into a StateFlow that the UI can collect.
 * fetchAnnouncement attaches a snapshot listener that pushes each decoded snapshot into the flow.
 * It first removes any earlier listener, so only one stays active. onCleared removes the listener
 * when the ViewModel ends. Until the first snapshot arrives, the flow holds a default
 * GeneralAnnouncement.
 */
package com.zaldelio.atlantavaga.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class AnnouncementsViewModel : ViewModel() {
    private val _announcement = MutableStateFlow(GeneralAnnouncement())
    val announcement: StateFlow<GeneralAnnouncement> get() = _announcement
    private val db = FirebaseFirestore.getInstance()
    private var listener: ListenerRegistration? = null
    val announcementscollectionpath = "/Clubs/AtlantaVGA/Announcements/"


    fun fetchAnnouncement() {
        // Always the same document ID inside the announcements collection.
        val documentRef = db.collection(announcementscollectionpath).document("YpSmNiIXXMZqJS2wUIhn")

        listener?.remove() // Remove any previous listener to avoid multiple updates
        listener = documentRef.addSnapshotListener { documentSnapshot, exception ->
            if (exception != null) {
                println("Error fetching announcement: ${exception.localizedMessage}")
                // Errors are only printed, and the flow keeps its last value.
                return@addSnapshotListener
            }

            if (documentSnapshot != null) {
                val announcement = documentSnapshot.toObject(GeneralAnnouncement::class.java)
                // toObject returns null for a missing document, so a deleted announcement leaves
                // the previous value in the flow.
                if (announcement != null) {
                    viewModelScope.launch {
                        _announcement.value = announcement
                    }
                } else {
                    println("No announcement found.")
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        listener?.remove()
    }
}
