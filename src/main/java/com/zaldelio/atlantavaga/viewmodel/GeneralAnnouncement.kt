/*
 * Holds one announcement: a title, three text blocks, a link, and a last-modified time that
 * defaults to when it was created.
 */
package com.zaldelio.atlantavaga.viewmodel

import java.util.Date

data class GeneralAnnouncement(
    val announcementTitle: String = "",
    val announcementText1: String = "",
    val announcementText2: String = "",
    val announcementText3: String = "",
    val announcementURL: String = "",
    val lastmodified: Date = Date()
)
