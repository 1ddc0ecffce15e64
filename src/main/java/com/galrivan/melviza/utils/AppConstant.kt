package com.galrivan.melviza.utils

import com.galrivan.melviza.StatesByCountryCodeQuery

/**
 * Fixed values of the app.
 */
object AppConstant {
    /**
     * Hearing aid microphone volume for each volume bar position, ascending. 0 is not in the
     * list: it is the muted value.
     */
    val volumeValuesHearingAids = intArrayOf(25, 51, 76, 102, 127, 153, 178, 204, 229, 255)

    /**
     * Charging case volume for each volume bar position: steps -4 to 4 around the fitted level.
     */
    val volumeValuesCharger = intArrayOf(-4, -3, -2, -1, 0, 1, 2, 3, 4)

    private const val CHAT_URL = "https://melviza.example/chat"

    fun chatURL(): String = CHAT_URL

    /**
     * The bundled list of US states, used for United States addresses without a request.
     */
    val STATES_LIST: List<StatesByCountryCodeQuery.StatesByCountryCode> = listOf(
        "AL" to "Alabama", "AK" to "Alaska", "AZ" to "Arizona", "AR" to "Arkansas",
        "CA" to "California", "CO" to "Colorado", "CT" to "Connecticut", "DE" to "Delaware",
        "DC" to "District of Columbia", "FL" to "Florida", "GA" to "Georgia", "HI" to "Hawaii",
        "ID" to "Idaho", "IL" to "Illinois", "IN" to "Indiana", "IA" to "Iowa", "KS" to "Kansas",
        "KY" to "Kentucky", "LA" to "Louisiana", "ME" to "Maine", "MD" to "Maryland",
        "MA" to "Massachusetts", "MI" to "Michigan", "MN" to "Minnesota", "MS" to "Mississippi",
        "MO" to "Missouri", "MT" to "Montana", "NE" to "Nebraska", "NV" to "Nevada",
        "NH" to "New Hampshire", "NJ" to "New Jersey", "NM" to "New Mexico", "NY" to "New York",
        "NC" to "North Carolina", "ND" to "North Dakota", "OH" to "Ohio", "OK" to "Oklahoma",
        "OR" to "Oregon", "PA" to "Pennsylvania", "RI" to "Rhode Island", "SC" to "South Carolina",
        "SD" to "South Dakota", "TN" to "Tennessee", "TX" to "Texas", "UT" to "Utah",
        "VT" to "Vermont", "VA" to "Virginia", "WA" to "Washington", "WV" to "West Virginia",
        "WI" to "Wisconsin", "WY" to "Wyoming"
    ).mapIndexed { index, (code, name) -> StatesByCountryCodeQuery.StatesByCountryCode(index + 1, name, code) }
}
