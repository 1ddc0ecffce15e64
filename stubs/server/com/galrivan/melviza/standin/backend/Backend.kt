// Stand-in for the app's GraphQL backend (which can't be reached from here): the schema written from
// the app's operation documents (schema.graphqls), answered from the seed data (seed.json) and what
// the users do: profiles, favourites, appointments booked against the clinics' hours, hearing-aid
// configurations and positions, events, and the sign-in links of the accounts (Accounts).
package com.galrivan.melviza.standin.backend

import graphql.ExecutionInput
import graphql.GraphQL
import graphql.schema.DataFetcher
import graphql.schema.DataFetchingEnvironment
import graphql.schema.idl.RuntimeWiring
import graphql.schema.idl.SchemaGenerator
import graphql.schema.idl.SchemaParser
import java.io.File
import java.time.Clock
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.OffsetDateTime
import java.util.UUID
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

@Suppress("UNCHECKED_CAST")
class Backend(dir: File, private val accounts: Accounts, private val accountsUrl: String) {
    private val seed = Json.read(File(dir, "seed.json").readText()) as Map<String, Any?>
    private val clinics = seed["clinics"] as List<Map<String, Any?>>
    private val services = seed["appointmentServices"] as List<Map<String, Any?>>
    private val countries = seed["countries"] as List<Map<String, Any?>>
    private val states = seed["states"] as Map<String, List<Map<String, Any?>>>

    private class Customer(val userId: Int, val uid: String, val email: String, val personId: Int) {
        val signupDate: LocalDateTime = LocalDateTime.now()
        var firstDeviceConnection: LocalDateTime? = null
        val profile = HashMap<String, Any?>()
        var phone: Map<String, Any?>? = null
        var address: Map<String, Any?>? = null
        val favourites = LinkedHashSet<Pair<Int, Int>>()
        var metaData: Any? = null
    }

    private class Appointment(
        val id: Int, val customer: Customer, val clinic: Map<String, Any?>, var serviceId: Int,
        var start: LocalDateTime, var end: LocalDateTime, var note: String
    ) {
        val guid: String = UUID.randomUUID().toString()
        val scheduledOn: LocalDateTime = LocalDateTime.now()
        var cancelled = false
    }

    private class Position(val serial: String, var side: String, var time: Any?, var latitude: String?, var longitude: String?)

    private val customers = LinkedHashMap<String, Customer>()
    private val appointments = ArrayList<Appointment>()
    private val deviceConfigurations = ArrayList<Pair<Customer, Map<String, Any?>>>()
    private val positions = HashMap<Customer, LinkedHashMap<String, Position>>()
    val events = ArrayList<Map<String, Any?>>()

    /** The metadata a user's phone sent: with the account, then with each hearing-aid configuration. */
    @Synchronized
    fun userMetaData(uid: String): List<Any?> =
        customers[uid]?.let { c -> listOf(c.metaData) + deviceConfigurations.filter { it.first == c }.map { it.second["userMetaData"] } }.orEmpty()
    private var nextId = 1

    /** The backend's clock: which slots are still ahead and which appointments are over (tests may set it back). */
    var clock: Clock = Clock.systemDefaultZone()
    private fun now(): LocalDateTime = LocalDateTime.now(clock)

    private val graphQL: GraphQL by lazy { graphQL(dir) }

    private fun graphQL(dir: File): GraphQL = GraphQL.newGraphQL(
        SchemaGenerator().makeExecutableSchema(
            SchemaParser().parse(File(dir, "schema.graphqls")),
            RuntimeWiring.newRuntimeWiring()
                .scalar(DateTimes.dateTime)
                .scalar(DateTimes.uuid)
                .type("Query") { type -> queries.forEach { (name, fetch) -> type.dataFetcher(name, fetcher(fetch)) }; type }
                .type("Mutation") { type -> mutations.forEach { (name, fetch) -> type.dataFetcher(name, fetcher(fetch)) }; type }
                .build()
        )
    ).build()

    /** Runs one GraphQL request for the account of the bearer token (null: nobody signed in). */
    fun execute(query: String, operationName: String?, variables: Map<String, Any?>, account: Accounts.Account?): Map<String, Any?> {
        val input = ExecutionInput.newExecutionInput()
            // The app's profile query is written "userProfile()", which the real backend takes.
            .query(query.replace(Regex("""(\w)\(\s*\)"""), "$1"))
            .operationName(operationName)
            .variables(variables)
            .graphQLContext(if (account == null) emptyMap<String, Any>() else mapOf("account" to account))
            .build()
        return graphQL.execute(input).toSpecification()
    }

    private fun fetcher(fetch: (DataFetchingEnvironment) -> Any?) = DataFetcher { env -> synchronized(this) { fetch(env) } }

    private val queries: Map<String, (DataFetchingEnvironment) -> Any?> = mapOf(
        "userProfile" to { env -> userProfile(customer(env)) },
        "scheduledAppointments" to { env -> customer(env).let { c -> appointments.filter { it.customer == c && !it.cancelled }.map { appointment(it) } } },
        "favouriteClinic" to { env -> customer(env).let { c -> clinics.filter { key(it) in c.favourites }.map { clinic(it, c) } } },
        "clinicsByGeoLocation" to { env -> nearby(env.arg("latitude"), env.arg("longitude"), optionalCustomer(env)) },
        "clinicAvailableTimeSlots" to { env ->
            val day = (env.arg<LocalDateTime>("appointmentDate")).toLocalDate()
            mapOf("timeSlots" to freeSlots(clinic(env.arg<Int>("distributorId"), env.arg<Int>("locationId")), day, duration(env.arg("serviceId"))).map { it.format(DateTimes.SLOT) })
        },
        "clinicDisabledDays" to { env ->
            val clinic = clinic(env.arg<Int>("distributorId"), env.arg<Int>("locationId"))
            val shortest = services.minOf { int(it["durationMinutes"]) }
            val days = generateSequence(env.arg<LocalDateTime>("fromDate").toLocalDate()) { it.plusDays(1) }
                .takeWhile { !it.isAfter(env.arg<LocalDateTime>("toDate").toLocalDate()) }
            mapOf("disabledDays" to days.filter { freeSlots(clinic, it, shortest).isEmpty() }.map { it.format(DateTimes.DAY) }.toList())
        },
        "appointmentServices" to { _ -> services.map { mapOf("serviceId" to it["serviceId"], "serviceName" to it["serviceName"]) } },
        "countries" to { _ -> countries },
        "statesByCountryCode" to { env -> states[env.arg<String>("code").uppercase()].orEmpty() },
        "appConfigSettings" to { _ -> mapOf("appConfig" to seed["appConfig"], "notificationMessage" to seed["notificationMessages"]) },
        "notificationConfig" to { env -> notificationConfig(customer(env)) },
        "tutorials" to { env ->
            val input = env.arg<Map<String, Any?>>("input")
            (seed["tutorials"] as List<Map<String, Any?>>)
                .filter { (it["oS"] as String).equals(input["oS"] as String?, true) }
                .filter { (it["product"] as String).isEmpty() || (it["product"] as String).equals(input["product"] as String?, true) }
                .sortedBy { int(it["sequenceNo"]) }
        },
        "generateVerificationLink" to { env -> mapOf("link" to "$accountsUrl/verify?oob=${accounts.verificationCode(account(env).uid)}") },
        "generateResetPasswordLink" to { env ->
            val account = accounts.find(env.arg("email")) ?: throw IllegalArgumentException("No account for this email")
            mapOf("link" to "$accountsUrl/reset?oob=${accounts.resetCode(account.uid)}")
        },
        "userHearingAidLocation" to { env ->
            val c = customer(env)
            val serials = (env.arg<Map<String, Any?>>("input")["serialNumbers"] as List<String?>?).orEmpty().filterNotNull()
            positions[c].orEmpty().values.filter { serials.isEmpty() || it.serial in serials }.sortedBy { it.side != "Left" }.map { position(c, it) }
        },
    )

    private val mutations: Map<String, (DataFetchingEnvironment) -> Any?> = mapOf(
        "checkandCreateUser" to { env ->
            val input = env.arg<Map<String, Any?>>("input")
            if (input["userId"] != account(env).uid) throw IllegalArgumentException("The user does not match the signed-in account")
            val existed = customers[account(env).uid]?.profile?.get("firstName")?.toString().isNullOrBlank().not()
            val c = customer(env)
            c.metaData = input["userMetaData"]
            mapOf("userId" to c.userId, "isCustomerExists" to existed, "user" to person(c))
        },
        "saveUserProfile" to { env -> saveProfile(customer(env), env.arg("input")) },
        "bookAppointment" to { env ->
            val c = customer(env)
            val input = env.arg<Map<String, Any?>>("input")
            val clinic = clinic(int(input["distributorId"]), int(input["locationId"]))
            val start = local(input["startTime"])
            checkFree(clinic, int(input["serviceId"]), start, null)
            val appointment = Appointment(nextId++, c, clinic, int(input["serviceId"]), start, local(input["endTime"]), input["note"] as String? ?: "")
            appointments.add(appointment)
            mapOf("appointmentId" to appointment.id)
        },
        "cancelAppointment" to { env ->
            val appointment = ownAppointment(env)
            appointment?.cancelled = true
            appointment != null
        },
        "rescheduleAppointment" to { env ->
            val input = env.arg<Map<String, Any?>>("input")
            val appointment = ownAppointment(env)
            if (appointment != null) {
                val start = local(input["startTime"])
                checkFree(appointment.clinic, int(input["serviceId"]), start, appointment)
                appointment.serviceId = int(input["serviceId"])
                appointment.start = start
                appointment.end = local(input["endTime"])
                appointment.note = input["note"] as String? ?: ""
            }
            appointment != null
        },
        "addOrRemoveFavouriteClinic" to { env ->
            val input = env.arg<Map<String, Any?>>("input")
            val key = key(clinic(int(input["distributorId"]), int(input["locationId"])))
            val favourites = customer(env).favourites
            if (input["isRemoved"] == true) favourites.remove(key) else favourites.add(key)
            true
        },
        "eventTracking" to { env ->
            events.add(env.arg<Map<String, Any?>>("input") + ("uid" to (env.graphQlContext.get<Accounts.Account?>("account")?.uid)))
            mapOf("status" to true)
        },
        "saveUserDeviceConfiguration" to { env ->
            val c = customer(env)
            deviceConfigurations.add(c to env.arg("input"))
            if (c.firstDeviceConnection == null) c.firstDeviceConnection = now()
            mapOf("id" to deviceConfigurations.size)
        },
        "saveUserDeviceLocation" to { env ->
            val c = customer(env)
            val input = env.arg<Map<String, Any?>>("input")
            listOf("Left" to "leftHearingAid", "Right" to "rightHearingAid").forEach { (side, field) ->
                val aid = input[field] as Map<String, Any?>? ?: return@forEach
                val serial = aid["serialNumber"] as String?
                val geo = aid["geoLocation"] as Map<String, Any?>?
                // no aid (serial 0) or no position (a zero coordinate): the side is left out, as the app's data source does
                if (serial.isNullOrBlank() || serial.toLongOrNull() == 0L ||
                    listOf("latitude", "longitude").any { (geo?.get(it) as String?)?.toDoubleOrNull() == 0.0 }) return@forEach
                val position = positions.getOrPut(c) { LinkedHashMap() }.getOrPut(serial) { Position(serial, side, null, null, null) }
                position.side = side
                position.time = aid["timeStamp"]
                position.latitude = geo?.get("latitude") as String?
                position.longitude = geo?.get("longitude") as String?
            }
            true
        },
    )

    /** The device configurations an account's app saved, oldest first. */
    fun deviceConfigurations(uid: String): List<Map<String, Any?>> =
        synchronized(this) { deviceConfigurations.filter { it.first.uid == uid }.map { it.second } }

    private fun account(env: DataFetchingEnvironment): Accounts.Account =
        env.graphQlContext.get<Accounts.Account?>("account") ?: throw IllegalStateException("Not signed in")

    private fun customer(env: DataFetchingEnvironment): Customer {
        val account = account(env)
        return customers.getOrPut(account.uid) { Customer(1000 + customers.size + 1, account.uid, account.email, 5000 + customers.size + 1) }
    }

    private fun optionalCustomer(env: DataFetchingEnvironment): Customer? =
        env.graphQlContext.get<Accounts.Account?>("account")?.let { customer(env) }

    private fun person(c: Customer) = mapOf(
        "personId" to c.personId, "firstName" to c.profile["firstName"], "lastName" to c.profile["lastName"], "birthDate" to c.profile["birthDate"]
    )

    private fun userProfile(c: Customer): Map<String, Any?> {
        val address = c.address?.let { a ->
            val country = countries.firstOrNull { it["codeISO2"] == a["countryCode"] }
            a + mapOf(
                "state" to states[a["countryCode"]]?.firstOrNull { it["code"] == a["stateCode"] }?.get("name"),
                "country" to country?.get("name")
            )
        }
        val phone = c.phone?.let { p ->
            p + ("phoneCode" to countries.firstOrNull { it["codeISO2"] == c.address?.get("countryCode") }?.get("phoneCode"))
        }
        return person(c) + mapOf(
            "genderCode" to c.profile["genderCode"],
            "gender" to (seed["genders"] as Map<String, Any?>)[c.profile["genderCode"]],
            "email" to c.email, "phone" to phone, "address" to address
        )
    }

    private fun saveProfile(c: Customer, input: Map<String, Any?>): Map<String, Any?> {
        listOf("firstName", "lastName", "genderCode", "birthDate").forEach { c.profile[it] = input[it] }
        val phone = input["phone"] as Map<String, Any?>?
        if (phone != null) {
            c.phone = mapOf(
                "id" to (phone["id"] ?: c.phone?.get("id") ?: nextId++), "contact" to phone["contact"],
                "typeCode" to phone["typeCode"], "isPreferred" to (phone["isPreferred"] ?: false)
            )
        }
        val address = input["address"] as Map<String, Any?>?
        if (address != null) c.address = address + ("id" to (address["id"] ?: c.address?.get("id") ?: nextId++))
        return mapOf("userId" to c.userId, "personId" to c.personId, "addressId" to c.address?.get("id"), "contactId" to c.phone?.get("id"))
    }

    private fun key(clinic: Map<String, Any?>) = int(clinic["distributorId"]) to int(clinic["locationId"])

    private fun clinic(distributorId: Int, locationId: Int): Map<String, Any?> =
        clinics.firstOrNull { key(it) == distributorId to locationId } ?: throw IllegalArgumentException("No such clinic")

    /** A clinic as the schema has it; the store hours in seconds from midnight. */
    private fun clinic(clinic: Map<String, Any?>, c: Customer?): Map<String, Any?> {
        val hours = clinic["storeHours"] as Map<String, List<String>?>
        return clinic - listOf("storeHours", "closedDates") + mapOf(
            "isFavourite" to (c != null && key(clinic) in c.favourites),
            "clinicStoreHours" to java.time.DayOfWeek.values().map { day ->
                val open = hours[day.name]
                mapOf(
                    "dayId" to day.value, "dayOfWeek" to day.name, "isOpen" to (open != null),
                    "openFrom" to (open?.get(0)?.let { LocalTime.parse(it).toSecondOfDay().toDouble() } ?: 0.0),
                    "openTo" to (open?.get(1)?.let { LocalTime.parse(it).toSecondOfDay().toDouble() } ?: 0.0)
                )
            }
        )
    }

    /** The clinics within the seed's radius of the point, nearest first. */
    private fun nearby(latitude: Double, longitude: Double, c: Customer?): List<Map<String, Any?>> {
        val radius = (seed["nearbyRadiusMiles"] as Number).toDouble()
        return clinics.map { it to miles(latitude, longitude, (it["latitude"] as Number).toDouble(), (it["longitude"] as Number).toDouble()) }
            .filter { it.second <= radius }.sortedBy { it.second }.map { clinic(it.first, c) }
    }

    private fun miles(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        val dLat = Math.toRadians(lat2 - lat1)
        val dLng = Math.toRadians(lng2 - lng1)
        val a = sin(dLat / 2).pow(2) + cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLng / 2).pow(2)
        return 2 * 3958.8 * asin(sqrt(a))
    }

    private fun duration(serviceId: Int): Int =
        int((services.firstOrNull { int(it["serviceId"]) == serviceId } ?: throw IllegalArgumentException("No such service"))["durationMinutes"])

    /** Start times on the day within the clinic's hours, later than now and clear of booked appointments. */
    private fun freeSlots(clinic: Map<String, Any?>, day: LocalDate, minutes: Int, except: Appointment? = null): List<LocalDateTime> {
        val hours = (clinic["storeHours"] as Map<String, List<String>?>)[day.dayOfWeek.name] ?: return emptyList()
        if ((clinic["closedDates"] as List<String>).contains("%02d-%02d".format(day.monthValue, day.dayOfMonth))) return emptyList()
        val booked = appointments.filter { !it.cancelled && it != except && key(it.clinic) == key(clinic) }
        val close = day.atTime(LocalTime.parse(hours[1]))
        return generateSequence(day.atTime(LocalTime.parse(hours[0]))) { it.plusMinutes(minutes.toLong()) }
            .takeWhile { !it.plusMinutes(minutes.toLong()).isAfter(close) }
            .filter { it.isAfter(now()) }
            .filter { slot -> booked.none { slot.isBefore(it.end) && it.start.isBefore(slot.plusMinutes(minutes.toLong())) } }
            .toList()
    }

    private fun checkFree(clinic: Map<String, Any?>, serviceId: Int, start: LocalDateTime, except: Appointment?) {
        if (start !in freeSlots(clinic, start.toLocalDate(), duration(serviceId), except)) {
            throw IllegalArgumentException("The selected time is not available")
        }
    }

    private fun ownAppointment(env: DataFetchingEnvironment): Appointment? {
        val id = int(env.arg<Map<String, Any?>>("input")["appointmentId"])
        val c = customer(env)
        return appointments.firstOrNull { it.id == id && it.customer == c && !it.cancelled }
    }

    private fun appointment(a: Appointment): Map<String, Any?> {
        val done = !a.end.isAfter(now())
        val address = a.customer.address
        return mapOf(
            "appointmentId" to a.id, "appointmentRequestId" to a.id, "clientID" to a.customer.userId, "origin" to "App",
            "serviceId" to a.serviceId, "serviceName" to services.first { int(it["serviceId"]) == a.serviceId }["serviceName"],
            "startTime" to a.start, "endTime" to a.end, "duration" to java.time.Duration.between(a.start, a.end).toMinutes().toString(),
            "statusId" to (if (done) 2 else 0), "status" to (if (done) "Completed" else "Requested"),
            "scheduledOn" to a.scheduledOn, "note" to a.note, "gUIDCol" to a.guid,
            "clinic" to clinic(a.clinic, a.customer),
            "client" to mapOf(
                "clientId" to a.customer.userId,
                "clientName" to listOfNotNull(a.customer.profile["firstName"], a.customer.profile["lastName"]).joinToString(" "),
                "clientEmail" to a.customer.email, "clientPhone" to a.customer.phone?.get("contact"),
                "clientLocationId" to a.clinic["locationId"], "clientFittingCenterId" to a.clinic["fittingCenterID"],
                "clientGUIDCol" to a.guid, "clientGUIDOnline" to null,
                "address1" to address?.get("addressLine1"), "address2" to address?.get("addressLine2"), "city" to address?.get("cityName"),
                "stateID" to (address?.let { ad -> states[ad["countryCode"]]?.firstOrNull { it["code"] == ad["stateCode"] }?.get("id") } ?: 0),
                "countryID" to (countries.firstOrNull { it["codeISO2"] == address?.get("countryCode") }?.get("id") ?: 0),
                "zip" to address?.get("zIP")
            )
        )
    }

    private fun notificationConfig(c: Customer): Map<String, Any?> {
        val own = appointments.filter { it.customer == c && !it.cancelled }
        val now = now()
        fun details(a: Appointment?) = a?.let {
            val country = countries.firstOrNull { country -> country["id"] == it.clinic["countryId"] }
            mapOf(
                "appointmentDate" to it.start,
                "appointmentType" to services.first { s -> int(s["serviceId"]) == it.serviceId }["serviceName"],
                "locationName" to it.clinic["name"], "locationCode" to it.clinic["locationNum"],
                "locationNumber" to it.clinic["locationId"].toString()
            ) + listOf("address1", "address2", "city", "state", "stateCode", "country", "zip", "longitude", "latitude", "phone").associateWith { k -> it.clinic[k] } +
                ("countryCode" to country?.get("codeISO2"))
        }
        return mapOf(
            "firstDeviceConnection" to c.firstDeviceConnection, "signupDate" to c.signupDate,
            "appointment" to mapOf(
                "completed" to details(own.filter { !it.end.isAfter(now) }.maxByOrNull { it.start }),
                "upcoming" to details(own.filter { it.start.isAfter(now) }.minByOrNull { it.start })
            )
        )
    }

    private fun position(c: Customer, p: Position): Map<String, Any?> {
        val configuration = deviceConfigurations.lastOrNull { it.first == c && p.serial in listOf(it.second["leftSN"], it.second["rightSN"]) }?.second
        return mapOf(
            "deviceName" to configuration?.get("deviceName"), "serialNumber" to p.serial,
            "sideId" to (if (p.side == "Left") 1 else 2), "side" to p.side,
            "hearingAidModel" to configuration?.get("hearingAidModel"), "hearingAidModelName" to configuration?.get("hearingAidModelName"),
            "hearingAidTypeId" to configuration?.get("hearingAidTypeId"), "lastConnectedTimeStamp" to p.time,
            "geoLocation" to mapOf("latitude" to p.latitude, "longitude" to p.longitude)
        )
    }

    private fun local(value: Any?): LocalDateTime = when (value) {
        is LocalDateTime -> value
        is OffsetDateTime -> value.toLocalDateTime()
        else -> throw IllegalArgumentException("Not a time: $value")
    }

    private fun int(value: Any?): Int = (value as Number).toInt()

    private fun <T> DataFetchingEnvironment.arg(name: String): T = getArgument<T>(name) as T
}
