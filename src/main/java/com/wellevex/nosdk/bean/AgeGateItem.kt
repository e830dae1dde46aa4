package com.wellevex.nosdk.bean

/**
 * One age range of the age gate; type 1 is a minor, 2 an adult, 3 a pre-adult.
 */
class AgeGateItem {
    var age: String? = null
    var type: Int = 0
    var ageRating: String? = null
}
