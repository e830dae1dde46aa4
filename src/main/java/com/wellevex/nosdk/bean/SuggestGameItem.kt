package com.wellevex.nosdk.bean

/**
 * A game suggested in the user centre.
 */
class SuggestGameItem(var name: String? = null)
