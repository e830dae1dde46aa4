package com.wellevex.nosdk.contacts.dm

/**
 * One entry of assets/country_code.json: ISO country code and its phone code (digits only).
 */
class CountryCodeBean {
    var countryCode: String = ""
    var phoneCode: String = ""
}
