package com.wellevex.nosdk.contacts.dm

/**
 * The /login/phone/friend answer: the region to read local numbers with, and the friends keyed by
 * account id, each with the HMAC digest of its E.164 phone.
 */
class ContactFriendsBean {
    var region: String? = null
    var onewayFriends: Map<String, FriendPhone>? = null
    var mutualFriends: Map<String, FriendPhone>? = null

    class FriendPhone {
        var phone: String? = null
    }
}
