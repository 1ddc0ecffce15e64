// Stand-in for the app's backend (GraphQL API and sign-in service), which can't be reached from
// here. It serves, on localhost at the port of R.string.server_url (src/main/res/values/settings.xml):
// POST /graphql (Backend) and the sign-in service's /accounts endpoints (Accounts), including the
// pages the verification and reset links open. Tests start it once per JVM; `main` runs it alone.
package com.galrivan.melviza.standin.backend

import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.BindException
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder
import java.util.concurrent.Executors

object Json {
    /**
     * Gson on its own reads every JSON number into Any as a Double and leaves out map entries
     * whose value is null. LONG_OR_DOUBLE makes whole numbers arrive as Long, and serializeNulls
     * keeps null fields in the written answers.
     */
    private val gson = GsonBuilder().serializeNulls().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()
    fun read(text: String): Any? = gson.fromJson(text, Any::class.java)
    fun write(value: Any?): String = gson.toJson(value)
}

object StandInBackend {
    private val dir = File("stubs/server/com/galrivan/melviza/standin/backend")
    private var server: HttpServer? = null
    lateinit var accounts: Accounts
        private set
    lateinit var backend: Backend
        private set

    /** Starts the backend on localhost:port unless it already runs in this JVM. */
    @Synchronized
    fun start(port: Int) {
        if (server != null) return
        val accounts = Accounts()
        val backend = Backend(dir, accounts, "http://localhost:$port/accounts")
        val http = try {
            HttpServer.create(InetSocketAddress("localhost", port), 0)
        } catch (e: BindException) {
            // The BindException leaves server null and accounts and backend unset. A later start
            // in this class loader tries to bind again, and reading accounts or backend throws
            // UninitializedPropertyAccessException until a bind succeeds.
            return // already serving from another class loader of this JVM
        }
        this.accounts = accounts
        this.backend = backend
        http.createContext("/graphql") { exchange -> handle(exchange) { graphql(exchange) } }
        http.createContext("/accounts/") { exchange -> handle(exchange) { account(exchange) } }
        http.executor = Executors.newCachedThreadPool { Thread(it, "stand-in backend").apply { isDaemon = true } }
        http.start()
        server = http
        Runtime.getRuntime().addShutdownHook(Thread { stop() })
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
    }

    /** The port of the app's server URL setting. */
    fun settingsPort(): Int = URI(
        Regex("""name="server_url"[^>]*>([^<]+)<""").find(File("src/main/res/values/settings.xml").readText())!!.groupValues[1]
    ).port

    @JvmStatic
    fun main(args: Array<String>) {
        val port = args.firstOrNull()?.toInt() ?: settingsPort()
        start(port)
        println("Stand-in backend on http://localhost:$port (Ctrl-C stops it)")
        Thread.currentThread().join()
    }

    private class Answer(val status: Int, val body: String, val type: String = "application/json")

    private fun handle(exchange: HttpExchange, work: () -> Answer) {
        val answer = try {
            work()
        } catch (e: Accounts.Failure) {
            Answer(400, Json.write(mapOf("error" to e.code, "message" to e.message)))
        } catch (e: Exception) {
            Answer(500, Json.write(mapOf("error" to "ERROR_INTERNAL_ERROR", "message" to e.toString())))
        }
        val bytes = answer.body.toByteArray()
        exchange.responseHeaders.add("Content-Type", "${answer.type}; charset=utf-8")
        exchange.sendResponseHeaders(answer.status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    @Suppress("UNCHECKED_CAST")
    private fun graphql(exchange: HttpExchange): Answer {
        if (exchange.requestMethod != "POST") return Answer(405, Json.write(mapOf("errors" to listOf(mapOf("message" to "POST only")))))
        // A bearer token that isn't valid (or has expired) is refused before the query runs.
        val authorization = exchange.requestHeaders.getFirst("Authorization")
        val account = authorization?.removePrefix("Bearer ")?.let { accounts.fromIdToken(it) }
        if (authorization != null && account == null) {
            return Answer(401, Json.write(mapOf("errors" to listOf(mapOf("message" to "Unauthorized")))))
        }
        val request = Json.read(exchange.requestBody.reader().readText()) as Map<String, Any?>
        val result = backend.execute(
            request["query"] as String, request["operationName"] as String?,
            (request["variables"] as Map<String, Any?>?).orEmpty(), account
        )
        return Answer(200, Json.write(result))
    }

    @Suppress("UNCHECKED_CAST")
    private fun account(exchange: HttpExchange): Answer {
        val path = exchange.requestURI.path.removePrefix("/accounts/")
        val query = form(exchange.requestURI.rawQuery)
        if (path == "verify") {
            return if (accounts.verify(query["oob"].orEmpty())) page("Your email has been verified. You can now go back to the app.")
            else Answer(400, "<p>This link has expired or has already been used.</p>", "text/html")
        }
        if (path == "reset") {
            val fields = if (exchange.requestMethod == "POST") form(exchange.requestBody.reader().readText()) else query
            val code = fields["oob"].orEmpty()
            if (!accounts.isResetCode(code)) return Answer(400, "<p>This link has expired or has already been used.</p>", "text/html")
            val password = fields["newPassword"] ?: return page(
                "<form method=\"post\"><input type=\"hidden\" name=\"oob\" value=\"$code\">" +
                    "New password: <input type=\"password\" name=\"newPassword\"> <button>Save</button></form>"
            )
            return if (accounts.resetPassword(code, password)) page("Your password has been changed. You can now sign in with it.")
            else page("The password must be 6 characters long or more.")
        }
        val body = Json.read(exchange.requestBody.reader().readText()) as Map<String, Any?>
        fun field(name: String) = body[name] as String? ?: ""
        val result: Any = when (path) {
            "signUp" -> accounts.signUp(field("email"), field("password"))
            "signIn" -> accounts.signIn(field("email"), field("password"))
            "signInMethods" -> mapOf("signInMethods" to accounts.signInMethods(field("email")))
            "token" -> accounts.refresh(field("refreshToken"))
            "lookup" -> accounts.lookup(field("refreshToken"))
            "updatePassword" -> accounts.updatePassword(field("refreshToken"), field("password"))
            else -> return Answer(404, Json.write(mapOf("error" to "NOT_FOUND", "message" to path)))
        }
        return Answer(200, Json.write(result))
    }

    private fun page(text: String) = Answer(200, "<html><body><p>$text</p></body></html>", "text/html")

    private fun form(text: String?): Map<String, String> = text.orEmpty().split("&").filter { "=" in it }.associate {
        URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8")
    }
}
