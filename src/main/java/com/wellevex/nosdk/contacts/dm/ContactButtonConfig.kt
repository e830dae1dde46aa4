package com.wellevex.nosdk.contacts.dm

/**
 * How the game wants one kind of list button (invite, add or chat) drawn; parsed from the game's
 * JSON. Without a config the button is active and uses the default text and size.
 */
class ContactButtonConfig {
    var priorityLevel: Int = 0
    var enableClick: Boolean = true
    var defaultType: Boolean = true
    var text: String = ""
    var textSize: Int = 0
    var hidden: Boolean = false
}
