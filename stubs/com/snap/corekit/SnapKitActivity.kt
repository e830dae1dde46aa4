// Stand-in for Snap Kit's redirect activity (a sign-in service): Snapchat returns into it after a sign-in.
package com.snap.corekit

import android.app.Activity

class SnapKitActivity : Activity()
