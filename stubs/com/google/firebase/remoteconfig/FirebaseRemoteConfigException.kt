// Stand-in for Firebase Remote Config's exception (firebase-config).
package com.google.firebase.remoteconfig

class FirebaseRemoteConfigException(message: String) : Exception(message)
