/*
 * Builds the country picker's data from the bundled asset country_code.json and looks up localized
 * country names. init() reads the asset as UTF-8 text and parses it with fastjson into
 * fullCountryList. It then uses BaseConfig.openAll and BaseConfig.countryList to build
 * openCountryList, ordered by numeric phone code. It also picks currentCountryCodeBean from the
 * code saved under the "country" preference, or else from the first open entry. All four public
 * fields start empty or null and stay that way until init() runs, so callers must call it before
 * reading them. The companion's getCountryName uses no instance state and needs no init.
 */
package com.wellevex.nosdk.contacts.dm

import android.app.Activity
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.wellevex.common.utils.MultiLanguageUtils
import com.wellevex.common.utils.SpUtils
import com.wellevex.nosdk.contacts.R
import com.wellevex.nosdk.contacts.config.BaseConfig
import java.io.BufferedReader
import java.io.InputStreamReader

/**
 * Holds the result of one init() call in public mutable fields. The Activity is used only to open
 * the asset and as the context for the SpUtils preference read. No method here other than init()
 * writes the fields, but since they are public vars, callers can also reassign them.
 */
class CountryDataUtil(val context: Activity) {
    /**
     * Every parsed entry in asset order, with duplicates kept. It is only replaced when parsing
     * succeeds, so if the asset can't be opened or parsed it keeps its previous value, which is
     * the initial empty list on a first call.
     */
    var fullCountryList: List<CountryCodeBean> = emptyList()
    /**
     * The entries the picker may offer, sorted by numeric phone code. It is assigned only when at
     * least one entry passes the filter and every phone code converts to an Int. Otherwise it
     * keeps its previous contents, which start as an empty mutable list.
     */
    var openCountryList: MutableList<CountryCodeBean> = mutableListOf()
    /**
     * The entry treated as selected. It stays null after init() only when nothing matched the
     * stored code and openCountryList was not rebuilt. Because init() never clears it first, a
     * repeated call keeps an earlier selection unless a new match or the fallback replaces it.
     */
    var currentCountryCodeBean: CountryCodeBean? = null
    /**
     * The raw code string read from preferences under the key "country". It is compared with each
     * entry's countryCode, and it is written before parsing starts, so it is updated even if the
     * JSON parse then throws.
     */
    var currentCountryCode = ""

    /**
     * The steps run in a fixed order: read the whole asset, read the stored code, parse, filter
     * and match in one pass, sort, then fall back to the first entry. The matching step needs
     * currentCountryCode already set, and the fallback needs the sorted list. Any exception stops
     * the remaining steps and is only printed. Fields assigned before the failure keep their new
     * values, and later ones keep their old values, so a failed call can leave the fields in a mix
     * of old and new state.
     */
    fun init() {
        try {
            // Collects the file line by line with no separator. readLine strips the line
            // terminators, so the parser receives the JSON as one long line. That works because
            // JSON does not need newlines between tokens.
            val sb = StringBuilder()
            // If the asset is missing, open throws an IOException. The outer catch handles it
            // before any field has changed.
            val inputStream = context.assets.open("country_code.json")
            // use closes the reader, and with it the wrapped asset stream, both on normal exit and
            // when reading throws. Naming the charset explicitly keeps decoding independent of the
            // platform default.
            BufferedReader(InputStreamReader(inputStream, "UTF-8")).use { br ->
                do {
                    // readLine returns null at end of stream, and the elvis break is the only way
                    // out of the do/while(true) loop. Without it the loop would never end.
                    val line = br.readLine() ?: break
                    sb.append(line)
                } while (true)
            }
            // Read after the asset but before the matching loop, which compares every entry
            // against this value.
            currentCountryCode = SpUtils.getString(context, "country")
            // The anonymous TypeReference subclass keeps the generic type List<CountryCodeBean>
            // available at runtime, so fastjson builds CountryCodeBean objects rather than plain
            // JSON maps. Malformed JSON throws here, and the catch below handles it.
            fullCountryList = JSON.parseObject(
                sb.toString(),
                object :
                    TypeReference<List<CountryCodeBean>>() {})
            // When openAll is true, the working list starts as a copy of every parsed entry and
            // the loop below adds nothing more. When it is false, the list starts empty and the
            // loop fills it. Both cases then go through the same sort.
            val tempCountryList = mutableListOf<CountryCodeBean>().apply {
                if (BaseConfig.openAll) addAll(fullCountryList)
            }
            // A single pass does two things: it collects the permitted entries in restricted mode,
            // and it finds the entry matching the stored code.
            fullCountryList.forEach {
                // In restricted mode an entry is included when its countryCode appears in
                // BaseConfig.countryList. If the asset holds two entries with the same code, both
                // are included.
                if (!BaseConfig.openAll && BaseConfig.countryList.contains(it.countryCode)) {
                    tempCountryList.add(it)
                }
                // With openAll, any entry whose code equals the stored code matches. In restricted
                // mode the stored code must also be in BaseConfig.countryList, so a saved code
                // that is no longer permitted is ignored. Example: openAll is false, countryList
                // is ["HK"], and the stored code is "CN". Nothing matches here, and the selection
                // later falls back to the first open entry. TextUtils.equals also treats two nulls
                // as equal.
                if ((BaseConfig.openAll && TextUtils.equals(
                        it.countryCode,
                        currentCountryCode
                    )) || (!BaseConfig.openAll && BaseConfig.countryList.contains(
                        currentCountryCode
                    ) && TextUtils.equals(it.countryCode, currentCountryCode))
                ) {
                    // Later matches overwrite earlier ones, so if codes repeat, the last matching
                    // entry in asset order wins.
                    currentCountryCodeBean = it
                }
            }
            // Skipping this block when nothing is open avoids openCountryList[0] throwing on an
            // empty list. It also leaves openCountryList at its previous value.
            if (tempCountryList.isNotEmpty()) {
                // Sorted by numeric phone code
                openCountryList = tempCountryList.sortedBy {
                    // Sorting by Int rather than by string changes the order. For phone codes "7",
                    // "44" and "852", a string sort gives 44, 7, 852, while this gives 7, 44, 852.
                    // The sort is stable, so entries sharing a code keep their asset order. A
                    // value such as "+86" or an empty code makes toInt throw, and then neither the
                    // sorted list nor the fallback is assigned.
                    it.phoneCode.toInt()
                }.toMutableList()
                // The fallback applies only when the loop found no match. It picks the entry with
                // the smallest numeric phone code.
                if (currentCountryCodeBean == null) {
                    currentCountryCodeBean = openCountryList[0]
                }
            }
        } catch (e: Exception) {
            // The error is only printed and not rethrown, so callers can detect failure only by
            // finding the fields empty, null or unchanged.
            e.printStackTrace()
        }
    }

    /**
     * Needs no instance or init() call, so code that only has a country code can call it.
     */
    companion object {
        /**
         * Matches the argument against fixed string keys with exact, case-sensitive equality. For
         * example "CN" matches, while "cn" or " CN" fall through to the else branch and return an
         * empty string. Each branch asks MultiLanguageUtils for the string resource whose name
         * ends in that same key, and nothing is cached here, so every call does a new lookup. This
         * key set is separate from the asset and from BaseConfig.countryList: an entry whose code
         * has no branch gets an empty name. Supporting a new code means adding both a branch here
         * and the matching n_sdk_contact_country_ string resource.
         */
        fun getCountryName(countryCode: String): String {
            return when (countryCode) {
                "CN" -> {
                    // The first three keys come before the rest and are not in alphabetical order,
                    // so find a key by searching for it rather than by its expected position.
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_CN)
                }
                "TW" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_TW)
                }
                "HK" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_HK)
                }
                "AF" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_AF)
                }
                "AL" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_AL)
                }
                "DZ" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_DZ)
                }
                "AS" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_AS)
                }
                "AD" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_AD)
                }
                "AO" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_AO)
                }
                "AI" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_AI)
                }
                "AG" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_AG)
                }
                "AR" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_AR)
                }
                "AM" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_AM)
                }
                "AW" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_AW)
                }
                "AU" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_AU)
                }
                "AT" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_AT)
                }
                "AZ" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_AZ)
                }
                "BS" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_BS)
                }
                "BA" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_BA)
                }
                "BW" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_BW)
                }
                "BB" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_BB)
                }
                "BH" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_BH)
                }
                "BD" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_BD)
                }
                "BY" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_BY)
                }
                "BE" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_BE)
                }
                "BZ" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_BZ)
                }
                "BJ" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_BJ)
                }
                "BM" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_BM)
                }
                "BT" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_BT)
                }
                "BO" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_BO)
                }
                "BR" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_BR)
                }
                "TUV" -> {
                    // This is the only three-character key in the when. A two-letter input can
                    // never reach it, and its resource name carries the same three characters.
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_TUV)
                }
                "BN" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_BN)
                }
                "BG" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_BG)
                }
                "BF" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_BF)
                }
                "BI" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_BI)
                }
                "KH" -> {
                    // The order changes again here: this key follows "BI" rather than sitting
                    // among the K keys. Keep the branch and its resource suffix identical when
                    // editing.
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_KH)
                }
                "CM" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_CM)
                }
                "CA" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_CA)
                }
                "CV" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_CV)
                }
                "CW" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_CW)
                }
                "KY" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_KY)
                }
                "CF" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_CF)
                }
                "TD" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_TD)
                }
                "CL" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_CL)
                }
                "CO" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_CO)
                }
                "KM" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_KM)
                }
                "CG" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_CG)
                }
                "CK" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_CK)
                }
                "CR" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_CR)
                }
                "CI" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_CI)
                }
                "HR" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_HR)
                }
                "CU" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_CU)
                }
                "CY" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_CY)
                }
                "CZ" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_CZ)
                }
                "DK" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_DK)
                }
                "DJ" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_DJ)
                }
                "DM" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_DM)
                }
                "DO" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_DO)
                }
                "TL" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_TL)
                }
                "EC" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_EC)
                }
                "EG" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_EG)
                }
                "SV" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_SV)
                }
                "GQ" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_GQ)
                }
                "ER" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_ER)
                }
                "EE" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_EE)
                }
                "ET" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_ET)
                }
                "FK" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_FK)
                }
                "FO" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_FO)
                }
                "FJ" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_FJ)
                }
                "FI" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_FI)
                }
                "FR" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_FR)
                }
                "GF" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_GF)
                }
                "PF" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_PF)
                }
                "GA" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_GA)
                }
                "GM" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_GM)
                }
                "GE" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_GE)
                }
                "DE" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_DE)
                }
                "GH" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_GH)
                }
                "GI" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_GI)
                }
                "GR" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_GR)
                }
                "GL" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_GL)
                }
                "GD" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_GD)
                }
                "GP" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_GP)
                }
                "GU" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_GU)
                }
                "GT" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_GT)
                }
                "GN" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_GN)
                }
                "GW" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_GW)
                }
                "GY" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_GY)
                }
                "HT" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_HT)
                }
                "HN" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_HN)
                }
                "HU" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_HU)
                }
                "IS" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_IS)
                }
                "IN" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_IN)
                }
                "ID" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_ID)
                }
                "IR" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_IR)
                }
                "IQ" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_IQ)
                }
                "IE" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_IE)
                }
                "IL" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_IL)
                }
                "IT" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_IT)
                }
                "JM" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_JM)
                }
                "JP" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_JP)
                }
                "JO" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_JO)
                }
                "KZ" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_KZ)
                }
                "KE" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_KE)
                }
                "KI" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_KI)
                }
                "KP" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_KP)
                }
                "KR" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_KR)
                }
                "KW" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_KW)
                }
                "KG" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_KG)
                }
                "LA" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_LA)
                }
                "LV" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_LV)
                }
                "LB" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_LB)
                }
                "LS" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_LS)
                }
                "LR" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_LR)
                }
                "LY" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_LY)
                }
                "LI" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_LI)
                }
                "LT" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_LT)
                }
                "LU" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_LU)
                }
                "MO" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_MO)
                }
                "MK" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_MK)
                }
                "MG" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_MG)
                }
                "MW" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_MW)
                }
                "MY" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_MY)
                }
                "MV" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_MV)
                }
                "ML" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_ML)
                }
                "MT" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_MT)
                }
                "MH" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_MH)
                }
                "MQ" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_MQ)
                }
                "MR" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_MR)
                }
                "MU" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_MU)
                }
                "MX" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_MX)
                }
                "FM" -> {
                    // The order is not alphabetical at this point either, since "FM" follows "MX".
                    // Because the keys are matched by equality, moving a branch does not change
                    // the result.
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_FM)
                }
                "MD" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_MD)
                }
                "MC" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_MC)
                }
                "MN" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_MN)
                }
                "ME" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_ME)
                }
                "MS" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_MS)
                }
                "MA" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_MA)
                }
                "MZ" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_MZ)
                }
                "MM" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_MM)
                }
                "NA" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_NA)
                }
                "NR" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_NR)
                }
                "NP" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_NP)
                }
                "NL" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_NL)
                }
                "NC" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_NC)
                }
                "NZ" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_NZ)
                }
                "NI" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_NI)
                }
                "NE" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_NE)
                }
                "NG" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_NG)
                }
                "NU" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_NU)
                }
                "NF" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_NF)
                }
                "NO" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_NO)
                }
                "OM" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_OM)
                }
                "PK" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_PK)
                }
                "PW" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_PW)
                }
                "PA" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_PA)
                }
                "PG" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_PG)
                }
                "PY" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_PY)
                }
                "PE" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_PE)
                }
                "PH" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_PH)
                }
                "PL" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_PL)
                }
                "PT" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_PT)
                }
                "PR" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_PR)
                }
                "QA" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_QA)
                }
                "RE" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_RE)
                }
                "RO" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_RO)
                }
                "RU" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_RU)
                }
                "RW" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_RW)
                }
                "SH" -> {
                    // Each branch only looks up a resource. If a key's resource id was missing,
                    // the R reference would fail at compile time rather than return a fallback.
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_SH)
                }
                "LC" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_LC)
                }
                "PM" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_PM)
                }
                "VC" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_VC)
                }
                "WS" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_WS)
                }
                "SM" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_SM)
                }
                "ST" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_ST)
                }
                "SA" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_SA)
                }
                "SN" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_SN)
                }
                "RS" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_RS)
                }
                "SC" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_SC)
                }
                "SL" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_SL)
                }
                "SG" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_SG)
                }
                "SX" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_SX)
                }
                "SK" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_SK)
                }
                "SI" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_SI)
                }
                "SB" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_SB)
                }
                "SO" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_SO)
                }
                "ZA" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_ZA)
                }
                "ES" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_ES)
                }
                "LK" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_LK)
                }
                "SD" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_SD)
                }
                "SR" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_SR)
                }
                "SZ" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_SZ)
                }
                "SE" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_SE)
                }
                "CH" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_CH)
                }
                "SY" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_SY)
                }
                "TJ" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_TJ)
                }
                "TZ" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_TZ)
                }
                "TH" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_TH)
                }
                "TG" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_TG)
                }
                "TK" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_TK)
                }
                "TO" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_TO)
                }
                "TT" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_TT)
                }
                "TN" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_TN)
                }
                "TR" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_TR)
                }
                "TM" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_TM)
                }
                "TC" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_TC)
                }
                "UG" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_UG)
                }
                "UA" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_UA)
                }
                "AE" -> {
                    // This key also sits outside alphabetical order, after "UA". Search the whole
                    // when before adding a key, so the same key does not end up in two branches
                    // where only the first would ever run.
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_AE)
                }
                "GB" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_GB)
                }
                "US" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_US)
                }
                "UM" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_UM)
                }
                "UY" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_UY)
                }
                "UZ" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_UZ)
                }
                "VU" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_VU)
                }
                "VE" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_VE)
                }
                "VN" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_VN)
                }
                "VG" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_VG)
                }
                "VI" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_VI)
                }
                "YE" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_YE)
                }
                "ZM" -> {
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_ZM)
                }
                "ZW" -> {
                    // This is the last explicit key. Any other input, including codes present in
                    // the asset but absent here, goes to the else branch and returns an empty
                    // string. Callers that show the name should therefore handle an empty result.
                    MultiLanguageUtils.getString(R.string.n_sdk_contact_country_ZW)
                }
                else -> ""
            }
        }
    }

}
