// Stand-in for Firebase Remote Config's ConfigUpdate (firebase-config).
package com.google.firebase.remoteconfig

class ConfigUpdate(val updatedKeys: Set<String>)
