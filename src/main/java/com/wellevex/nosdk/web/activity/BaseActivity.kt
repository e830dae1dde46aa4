package com.wellevex.nosdk.web.activity

import android.app.Activity

/**
 * Base of the SDK's own activities.
 */
open class BaseActivity : Activity()
