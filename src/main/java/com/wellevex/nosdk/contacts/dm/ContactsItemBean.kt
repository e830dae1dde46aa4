package com.wellevex.nosdk.contacts.dm

/**
 * One phone contact. type: 0 invite, 1 add (one-way friend), 2 chat (mutual friend); aid holds the
 * matched account ids. Sent to the game as JSON.
 */
class ContactsItemBean() {
    var name: String = ""
    var phone: String? = null
    var type: Int = 0
    var aid: MutableList<String> = mutableListOf()
    var level: Int = 0

    constructor(other: ContactsItemBean) : this() {
        name = other.name
        phone = other.phone
        type = other.type
        aid = other.aid.toMutableList()
        level = other.level
    }
}
