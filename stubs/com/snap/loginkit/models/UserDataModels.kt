// Stand-in for Snap Login Kit's user data (a sign-in service): the signed-in account's fields.
package com.snap.loginkit.models

class BitmojiData(val avatarId: String?, val twoDAvatarUrl: String?)

class MeData(val externalId: String?, val displayName: String?, val idToken: String?, val bitmojiData: BitmojiData?)

class UserData(val meData: MeData?)

class UserDataResult(val data: UserData?)
