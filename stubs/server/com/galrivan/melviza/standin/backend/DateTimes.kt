// Part of the stand-in backend: the DateTime and Uuid scalars, taking the date forms the app sends.
package com.galrivan.melviza.standin.backend

import graphql.schema.Coercing
import graphql.schema.CoercingParseLiteralException
import graphql.schema.CoercingParseValueException
import graphql.schema.GraphQLScalarType
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

object DateTimes {
    val DAY: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy/MM/dd")
    val SLOT: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy/MM/dd hh:mm a", Locale.US)
    /** Local (clinic) time as the app reads it back: the 'Z' is a plain letter. */
    private val LOCAL_OUT: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
    private val LOCAL_IN: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'+'SSS")
    private val STAMP: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ")

    /**
     * "yyyy/MM/dd" (a day), "yyyy-MM-dd'T'HH:mm:ss+SSS" (the app's local time) and
     * "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" give local times; "yyyy-MM-dd'T'HH:mm:ssZ" and ISO times with
     * an offset give device time stamps; a blank stays as it is.
     */
    fun parse(text: String): Any = when {
        text.isBlank() -> text // the side of a hearing aid that isn't sent
        Regex("""\d{4}/\d{2}/\d{2}""").matches(text) -> LocalDate.parse(text, DAY).atStartOfDay()
        Regex(""".*T\d{2}:\d{2}:\d{2}\+\d{3}""").matches(text) -> LocalDateTime.parse(text, LOCAL_IN)
        Regex(""".*T\d{2}:\d{2}:\d{2}\.\d{3}Z""").matches(text) -> LocalDateTime.parse(text, LOCAL_OUT)
        Regex(""".*T\d{2}:\d{2}:\d{2}[+-]\d{4}""").matches(text) -> OffsetDateTime.parse(text, STAMP)
        else -> OffsetDateTime.parse(text)
    }

    fun format(value: Any): String = when (value) {
        is LocalDateTime -> value.format(LOCAL_OUT)
        is OffsetDateTime -> value.format(STAMP)
        else -> value.toString()
    }

    val dateTime: GraphQLScalarType = scalar("DateTime") { parse(it) }
    val uuid: GraphQLScalarType = scalar("Uuid") { it }

    @Suppress("DEPRECATION", "OVERRIDE_DEPRECATION")
    private fun scalar(name: String, read: (String) -> Any): GraphQLScalarType =
        GraphQLScalarType.newScalar().name(name).coercing(object : Coercing<Any, String> {
            override fun serialize(value: Any): String = format(value)
            override fun parseValue(input: Any): Any = try {
                read(input as String)
            } catch (e: Exception) {
                throw CoercingParseValueException("Not a $name: $input")
            }
            override fun parseLiteral(input: Any): Any = try {
                read((input as graphql.language.StringValue).value)
            } catch (e: Exception) {
                throw CoercingParseLiteralException("Not a $name: $input")
            }
        }).build()
}
