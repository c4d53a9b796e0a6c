package com.zaldelio.atlantavaga

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import com.zaldelio.atlantavaga.blogstub.BlogStubServer
import com.zaldelio.atlantavaga.network.ZaldeLioBlogFetcher
import com.zaldelio.atlantavaga.utils.LoggedInUser
import com.zaldelio.atlantavaga.viewmodel.UserProfile

// Starts every stand-in empty (the blog too, and the app pointed at it) and nobody signed in; call it before the activity starts.
fun resetServices() {
    FirebaseAuth.resetForTests()
    FirebaseFirestore.resetForTests()
    FirebaseStorage.resetForTests()
    FirebaseDatabase.resetForTests()
    BlogStubServer.stop()
    ZaldeLioBlogFetcher.blogUrl = BlogStubServer.start()
    LoggedInUser.clearUser()
}

// Creates a member the way sign-up does (account, then profile document); leaves them signed out. Returns the uid.
fun addMember(email: String, password: String, first: String, last: String, handicap: String = "12.0"): String {
    val auth = FirebaseAuth.getInstance()
    val uid = auth.createUserWithEmailAndPassword(email, password).result.user!!.uid
    FirebaseFirestore.getInstance().collection("/Clubs/AtlantaVGA/profiles/").document(uid)
        .set(UserProfile(uid = uid, firstname = first, lastname = last, email = email, handicapindex = handicap))
    auth.signOut()
    return uid
}
