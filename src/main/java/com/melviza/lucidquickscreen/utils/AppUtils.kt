/*
 * Holds stateless helpers for the device language, form-field validation, date-string conversion
 * between day/month/year orders, Date formatting and network checks. Most parsing helpers absorb
 * failures and return a fallback instead of throwing: an empty string, null, 0 or the current
 * time. The date-of-birth checks and the midnight truncation go through formatDateStringToDate, so
 * their results depend on its default MM-dd-yyyy pattern. formatDayMonth zero-pads every day and
 * month these converters emit.
 */
package com.melviza.lucidquickscreen.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Log

import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.regex.Pattern

object AppUtils {

    fun getLocaleLanguageCode(): String {
        return Locale.getDefault().language
    }

    /**
     * The property and the function would both compile to getLocaleLanguageCode for Java callers,
     * so the getter gets a different JVM name to avoid the clash.
     */
    @get:JvmName("localeLanguageCodeProperty")
    val localeLanguageCode: String get() = getLocaleLanguageCode()

    fun isEmailValid(email: String): Boolean {
        // Accepts a local part of word characters, hyphens and plus signs with optional dot
        // segments, then a domain, and ends in a dot plus at least two letters; case-insensitive
        // matching also admits uppercase.
        val expression = "^[\\w-\\+]+(\\.[\\w]+)*@[\\w-]+(\\.[\\w]+)*(\\.[a-z]{2,})$"
        val pattern = Pattern.compile(
            expression, Pattern.CASE_INSENSITIVE
        )
        val matcher = pattern.matcher(email)
        return matcher.matches()
    }

    fun isAddressLineValid(addressLine: String): Boolean {
        // Length limits count UTF-16 chars; an empty string fails every one of these checks.
        return addressLine.length in 1..100
    }

    fun isCityNameValid(city: String): Boolean {
        return city.length in 1..50
    }

    fun isZipValid(zip: String): Boolean {
        return zip.length in 1..10
    }

    fun isNameValid(name: String): Boolean {
        return name.length in 1..50
    }

    fun isPhoneValid(phone: String): Boolean {
        return phone.isNotEmpty()
    }

    fun isDateValid(date: String): Boolean {
        // The regex checks the month-day-year shape first, so only matching strings reach the
        // parser.
        val regex = "^(0[1-9]|1[0-2])([/+-])(0[1-9]|1[0-9]|2[0-9]|3[0,1])([/+-])[0-9]{4}$"
        val pattern = Regex(regex)
        val dateFormat = "MM-dd-yyyy"
        return if (pattern.matches(date)) {
            val sdf = SimpleDateFormat(dateFormat, Locale.getDefault())
            // Strict parsing rejects impossible dates such as 02-30-2024, which throw
            // ParseException and give false.
            sdf.isLenient = false
            try {
                sdf.parse(date) != null
            } catch (ex: ParseException) {
                false
            }
        } else {
            false
        }
    }

    fun isValidMaxDob(date: String): Boolean {
        val dob = Calendar.getInstance()
        // An unparseable string falls back to now, which is after the limit, so the check returns
        // true.
        dob.time = formatDateStringToDate(date) ?: dob.time
        val max = Calendar.getInstance().apply {
            add(Calendar.YEAR, -12)
        }
        // True when the birth date is later than this day twelve years ago, that is, the person is
        // under twelve.
        return dob.after(max)
    }

    fun isValidMinDob(date: String): Boolean {
        val dob = Calendar.getInstance()
        dob.time = formatDateStringToDate(date) ?: dob.time
        val min = formatDateStringToCalendar(
            "01-01-1901",
            "dd-MM-yyyy"
        )
        // True only for birth dates before 1901-01-01; an unparseable string becomes now and gives
        // false.
        return min.after(dob)
    }

    fun formatDateStringToCalendar(
        date: String,
        format: String
    ): Calendar {
        val calendar = Calendar.getInstance()
        val sdf = SimpleDateFormat(format, Locale.getDefault())

        try {
            // On a failed parse the calendar keeps the current time instead of signalling an
            // error.
            sdf.parse(date)?.let { calendar.time = it }
        } catch (e: Exception) {
        }
        return calendar
    }

    /**
     * Example: "2024-03-05" becomes "05-03-2024"; any parse failure returns "".
     */
    fun formatDateToDDMMYYYY(
        dateStringInYYYYMMDD: String,
        dateFormat: String = "yyyy-MM-dd"
    ): String {
        val formatter = DateTimeFormatter.ofPattern(dateFormat)
        return try {
            val date = LocalDate.parse(dateStringInYYYYMMDD, formatter)

            val day = date.dayOfMonth
            val month = date.monthValue
            val year = date.year

            "${formatDayMonth(day)}-${formatDayMonth(month)}-${year}"
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Example: "05-03-2024" becomes "2024-03-05".
     */
    fun formatDateToYYYYMMDD(dateStringInDDMMYYYY: String): String {
        val formatter = DateTimeFormatter.ofPattern("dd-MM-yyyy")
        return try {

            val date = LocalDate.parse(dateStringInDDMMYYYY, formatter)

            val day = date.dayOfMonth
            val month = date.monthValue
            val year = date.year
            "${year}-${formatDayMonth(month)}-${formatDayMonth(day)}"
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Example: "05-03-2024" becomes "03-05-2024".
     */
    fun formatDateToMMDDYYYY(dateStringInDDMMYYYY: String): String {
        val formatter = DateTimeFormatter.ofPattern("dd-MM-yyyy")
        return try {

            val date = LocalDate.parse(dateStringInDDMMYYYY, formatter)

            val day = date.dayOfMonth
            val month = date.monthValue
            val year = date.year

            "${formatDayMonth(month)}-${formatDayMonth(day)}-${year}"
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Example: "03-05-2024" becomes "2024-03-05".
     */
    fun formatDateToYYYYMMDDFromMMDDYYYY(dateStringInMMDDYYYY: String): String {
        val formatter = DateTimeFormatter.ofPattern("MM-dd-yyyy")
        return try {

            val date = LocalDate.parse(dateStringInMMDDYYYY, formatter)

            val day = date.dayOfMonth
            val month = date.monthValue
            val year = date.year
            "${year}-${formatDayMonth(month)}-${formatDayMonth(day)}"
        } catch (e: Exception) {
            ""
        }
    }

    fun convertLocalizedDateStringToDate(
        dateString: String,
        format: String = "yyyy-MM-dd'T'HH:mm:ss+SSS"
    ): Date {
        return try {
            val dateFormatter = DateTimeFormatter.ofPattern(format)
            val dateTime = LocalDateTime.parse(dateString, dateFormatter)
            // The parsed wall-clock time has no zone, so it is read in the device's default zone.
            val instant = dateTime.atZone(ZoneId.systemDefault()).toInstant()
            val dateInMillis = instant.toEpochMilli()
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = dateInMillis
            calendar.time
        } catch (e: Exception) {
            // Any failure, including a bad format pattern, returns the current time.
            Calendar.getInstance().time
        }

    }


    //Convert date to  a display date format
    fun convertDateToString(date: Date, format: String, locale: Locale): String {
        val sdf = SimpleDateFormat(format, locale)
        return sdf.format(date)
    }

    /**
     * Formatting to a date-only string and parsing it back drops the time, giving local midnight
     * in millis, or 0 if the round trip fails.
     */
    fun removeDateInMillisWithoutTime(date: Date): Long {
        return formatDateStringToDate(
            convertDateToString(date, "yyyy/MM/dd", Locale.getDefault()),
            "yyyy/MM/dd"
        )?.time ?: 0
    }

    /**
     * Returns the full month name, a two-digit day and a 12-hour time with an AM/PM marker, all in
     * the default locale.
     */
    fun dateToDateMonthTimeString(date: Date): Triple<String, String, String> {
        return try {
            val formatMonth = "MMMM"
            val formatDate = "dd"
            val formatTime = "hh:mm a"

            val monthFormatter = SimpleDateFormat(formatMonth, Locale.getDefault())
            val month = monthFormatter.format(date)

            val dateFormatter = SimpleDateFormat(formatDate, Locale.getDefault())
            val dateString = dateFormatter.format(date)

            val timeFormatter = SimpleDateFormat(formatTime, Locale.getDefault())
            val timeString = timeFormatter.format(date)

            Triple(month, dateString, timeString)

        } catch (e: Exception) {
            Log.e("DateConversion", "Error in date to string conversion: ${e.message}")
            Triple("", "", "")
        }

    }

    //convert a string to a date with a format
    fun formatDateStringToDate(date: String, format: String = "MM-dd-yyyy"): Date? {
        // SimpleDateFormat is lenient by default, so an out-of-range field such as month 13 rolls
        // into the next year rather than failing.
        val sdf = SimpleDateFormat(format, Locale.getDefault())
        return try {
            sdf.parse(date)
        } catch (e: ParseException) {
            null
        }
    }

    //Format date to a string
    fun formatDateToString(
        date: Date,
        format: String = "yyyy-MM-dd'T'HH:mm:ssZ",
        timeZone: TimeZone = TimeZone.getTimeZone(
            ZoneOffset.UTC
        )
    ): String {
        // The pattern uses the default locale; with the defaults the output is UTC, with a "+0000"
        // offset from Z.
        val sdf = SimpleDateFormat(format)
        sdf.timeZone = timeZone
        return sdf.format(date)
    }

    /**
     * Pads single digits, for example 5 becomes "05".
     */
    private fun formatDayMonth(value: Int): String {
        return if (value < 10) "0$value" else "$value"
    }

    fun isNetworkAvailable(context: Context?): Boolean {
        if (context == null) return false
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetwork can be null; getNetworkCapabilities then yields null here and the method
        // returns false.
        val capabilities =
            connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        if (capabilities != null) {
            // Only the cellular, Wi-Fi and Ethernet transports count; this reports a connected
            // transport, not confirmed internet access.
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                return true
            } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                return true
            } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                return true
            }
        }
        return false
    }
}
