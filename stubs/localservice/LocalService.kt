// Local replacement of the app's remote services, which can't be had here: token auth (/auth with
// its AES-GCM sealed reply, /refresh), questions with citations (/qa/, /qa_examples/), photo
// classification (/image_classify_v1/), task results (/result/{task_id}), the purchase check
// (/verify_purchase), feedback (/submit-feedback) and file downloads with their .sha256. It speaks
// the protocol the app's Retrofit interfaces use and computes every answer from the request and
// the article texts it is given (the app's shipped article SQL): nothing is a fixed reply.
// Plain JDK HTTP server on 127.0.0.1; tests start it in-process, main() starts it for the app's
// start command (README).
package localservice

import app.article2.authKey
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.Closeable
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

class LocalService(
    /** The articles answers cite and photos are matched to. */
    private val articles: List<Article>,
    /** The remote config's two auth key parts; the /auth reply is sealed with [authKey] of them. */
    private val keyParts: Pair<String, String>,
    /** Files served for download (each with its computed or stored `.sha256`); none when null. */
    private val files: File? = null,
) : Closeable {

    class Article(val entityId: Int, val title: String, val text: String)

    /** PENDING replies a task gives before its result. */
    @Volatile var pendingPolls = 1
    /** Questions a user may send per minute; more are answered 429. */
    @Volatile var questionsPerMinute = 10
    /** How long an access token is accepted. */
    @Volatile var tokenLifetimeMs = 60 * 60 * 1000L

    private class Task(val user: String, val result: () -> JsonObject, var polls: Int = 0)

    private val gson = Gson()
    private val random = SecureRandom()
    private val ids = AtomicInteger()
    private val accessTokens = ConcurrentHashMap<String, Pair<String, Long>>()
    private val refreshTokens = ConcurrentHashMap<String, String>()
    private val tasks = ConcurrentHashMap<String, Task>()
    private val asked = ConcurrentHashMap<String, MutableList<Long>>()
    private val grantedPurchases = ConcurrentHashMap.newKeySet<String>()
    private val paidUsers = ConcurrentHashMap.newKeySet<String>()
    /** The requests received, by path. */
    val requests = ConcurrentHashMap<String, AtomicInteger>()
    /** The User-Agent headers the requests came with. */
    val userAgents: MutableSet<String> = ConcurrentHashMap.newKeySet()
    /** The feedback received, by task id. */
    val feedback = ConcurrentHashMap<String, JsonObject>()

    private var running: HttpServer? = null
    lateinit var url: String
        private set

    /** Starts serving on [port] (0: any free port); [url] is then the base URL ending in "/". */
    fun start(port: Int = 0): LocalService {
        val bound = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        bound.createContext("/") { exchange -> exchange.use { handle(it) } }
        bound.start()
        running = bound
        url = "http://127.0.0.1:${bound.address.port}/"
        return this
    }

    override fun close() {
        running?.stop(0)
    }

    /** A test's own purchase: the only purchase token /verify_purchase accepts. */
    fun grantPurchase(purchaseToken: String) {
        grantedPurchases.add(purchaseToken)
    }

    /** Every access token given so far stops being accepted (refresh tokens still work). */
    fun expireTokens() {
        accessTokens.replaceAll { _, value -> value.first to 0L }
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        requests.getOrPut(path) { AtomicInteger() }.incrementAndGet()
        userAgents.add(exchange.requestHeaders.getFirst("User-Agent").orEmpty())
        val body = exchange.requestBody.readBytes()
        val post = exchange.requestMethod == "POST"
        when {
            post && path == "/auth" -> authenticate(exchange, json(body))
            post && path == "/refresh" -> refresh(exchange, query(exchange)["refresh_token"])
            else -> {
                if (files != null && !post && !path.startsWith("/result/")) return download(exchange, path.removePrefix("/"))
                val header = exchange.requestHeaders.getFirst("Authorization")
                    ?: return reply(exchange, 403, message("No Authorization header"))
                val session = accessTokens[header.removePrefix("Bearer ")]
                if (session == null || session.second < System.currentTimeMillis()) {
                    return reply(exchange, 401, message("The token is unknown or expired"))
                }
                val user = session.first
                when {
                    post && (path == "/qa/" || path == "/qa_examples/") -> ask(exchange, user, json(body), path == "/qa/")
                    post && path == "/image_classify_v1/" -> classify(exchange, user, body)
                    !post && path.startsWith("/result/") -> result(exchange, user, path.removePrefix("/result/"))
                    post && path == "/verify_purchase" -> verifyPurchase(exchange, user, json(body))
                    post && path == "/submit-feedback" -> submitFeedback(exchange, user, json(body))
                    else -> reply(exchange, 404, message("No such call: ${exchange.requestMethod} $path"))
                }
            }
        }
    }

    private fun authenticate(exchange: HttpExchange, request: JsonObject) {
        val user = request.get("user_id")?.asString?.takeIf { it.isNotEmpty() }
            ?: return reply(exchange, 400, message("user_id is missing"))
        val key = authKey(keyParts.first, keyParts.second)
            ?: return reply(exchange, 500, message("The service has no auth key parts"))
        val refreshToken = newToken()
        refreshTokens[refreshToken] = user
        val tokens = JsonObject().apply {
            addProperty("access_token", newAccessToken(user))
            addProperty("refresh_token", refreshToken)
        }
        // The reply is IV (16 bytes), GCM tag (16 bytes), then the ciphertext, in Base64.
        val iv = ByteArray(16).also { random.nextBytes(it) }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(128, iv))
        val sealed = cipher.doFinal(gson.toJson(tokens).toByteArray())
        val ciphertext = sealed.copyOfRange(0, sealed.size - 16)
        val tag = sealed.copyOfRange(sealed.size - 16, sealed.size)
        reply(exchange, 200, JsonObject().apply {
            addProperty("encrypted_response", Base64.getEncoder().encodeToString(iv + tag + ciphertext))
        })
    }

    private fun refresh(exchange: HttpExchange, refreshToken: String?) {
        val user = refreshToken?.let { refreshTokens[it] } ?: return reply(exchange, 401, message("Unknown refresh token"))
        reply(exchange, 200, JsonObject().apply { addProperty("access_token", newAccessToken(user)) })
    }

    private fun ask(exchange: HttpExchange, user: String, request: JsonObject, paid: Boolean) {
        val question = request.get("question")?.asString.orEmpty()
        val words = words(question)
        if (question.trim().split(Regex("\\s+")).count { it.isNotEmpty() } < 3) {
            return reply(exchange, 422, message("A question needs at least 3 words"))
        }
        val now = System.currentTimeMillis()
        val times = asked.getOrPut(user) { mutableListOf() }
        synchronized(times) {
            times.removeAll { it < now - 60_000 }
            if (times.size >= questionsPerMinute) {
                return reply(exchange, 429, JsonObject().apply { add("detail", message("Too many questions; try again in a minute")) })
            }
            times.add(now)
        }
        if (paid && user !in paidUsers) return reply(exchange, 402, message("A purchase is required"))
        reply(exchange, 200, newTask("qa", user) { answer(words) })
    }

    /** The answer: the sentences of the best matching articles that hold the question's words. */
    private fun answer(words: Set<String>): JsonObject {
        val matches = articles.map { article ->
            val sentences = sentences(article.text).filter { sentence -> words(sentence).any { matches(it, words) } }
            val titleHit = words(article.title).any { matches(it, words) }
            Triple(article, sentences, sentences.size + if (titleHit) 2 else 0)
        }.filter { it.third > 0 }.sortedByDescending { it.third }.take(3)
        if (matches.isEmpty()) return failure("No article holds the words: ${words.joinToString(", ")}")
        val citations = matches.map { (article, sentences) ->
            JsonObject().apply {
                addProperty("article_id", article.entityId)
                add("source_text", gson.toJsonTree(sentences.ifEmpty { sentences(article.text).take(1) }))
            }
        }
        val answer = matches.joinToString("\n") { (article, sentences) ->
            "**${article.title}**: " + sentences.ifEmpty { sentences(article.text).take(1) }.joinToString(" ")
        }
        return success(JsonObject().apply {
            addProperty("answer", answer)
            add("citations", gson.toJsonTree(citations))
        })
    }

    private fun classify(exchange: HttpExchange, user: String, body: ByteArray) {
        val boundary = exchange.requestHeaders.getFirst("Content-Type")?.substringAfter("boundary=", "")
        val image = boundary?.takeIf { it.isNotEmpty() }?.let { filePart(body, it.trim('"')) }
            ?: return reply(exchange, 400, message("The multipart part \"file\" is missing"))
        reply(exchange, 200, newTask("img", user) { entities(image) })
    }

    /** Entities picked by the image bytes' digest, with confidences from it, best first. */
    private fun entities(image: ByteArray): JsonObject {
        val output = JsonObject()
        val isImage = image.size > 4 && (image.startsWith(0xFF, 0xD8) || image.startsWith(0x89, 0x50, 0x4E, 0x47) ||
            image.startsWith(0x47, 0x49, 0x46) || image.startsWith(0x52, 0x49, 0x46, 0x46))
        if (!isImage) {
            output.addProperty("error", true)
            output.addProperty("message", if (image.isEmpty()) "The photo is empty" else "This is not a photo")
            output.addProperty("improvement_suggestion", "Send a JPEG or PNG photo of the subject")
            return success(output)
        }
        val digest = MessageDigest.getInstance("SHA-256").digest(image)
        val picked = articles.sortedBy { article ->
            MessageDigest.getInstance("SHA-256").digest(digest + article.entityId.toString().toByteArray())
                .let { (it[0].toInt() and 0xFF shl 8) or (it[1].toInt() and 0xFF) }
        }.take(3)
        var confidence = 0.5f + (digest[0].toInt() and 0xFF) / 512f
        val entities = picked.mapIndexed { index, article ->
            if (index > 0) confidence *= 0.3f + (digest[index].toInt() and 0xFF) / 512f
            JsonObject().apply {
                addProperty("name", article.title)
                addProperty("name_en", article.title)
                addProperty("entity_id", article.entityId)
                addProperty("confidence", confidence)
                addProperty("description", sentences(article.text).firstOrNull().orEmpty())
            }
        }
        output.add("result", JsonObject().apply { add("possible_entities", gson.toJsonTree(entities)) })
        // The screen's headline for a recognised photo: its best match.
        picked.firstOrNull()?.let { output.addProperty("message", "Most like ${it.title}") }
        output.addProperty("error", false)
        return success(output)
    }

    private fun result(exchange: HttpExchange, user: String, taskId: String) {
        val task = tasks[taskId]?.takeIf { it.user == user } ?: return reply(exchange, 404, message("Unknown task $taskId"))
        task.polls++
        if (task.polls <= pendingPolls) {
            return reply(exchange, 200, JsonObject().apply { addProperty("state", "PENDING") })
        }
        reply(exchange, 200, task.result())
    }

    private fun verifyPurchase(exchange: HttpExchange, user: String, request: JsonObject) {
        val token = request.get("purchase_token")?.asString
        val valid = token != null && token in grantedPurchases
        if (valid) paidUsers.add(user)
        // 0 is purchased; 1 (cancelled) answers every token no test has granted.
        reply(exchange, 200, JsonObject().apply { addProperty("purchaseState", if (valid) 0 else 1) })
    }

    private fun submitFeedback(exchange: HttpExchange, user: String, request: JsonObject) {
        val taskId = request.get("task_id")?.asString
        if (taskId == null || tasks[taskId]?.user != user) return reply(exchange, 404, message("Unknown task $taskId"))
        feedback[taskId] = request
        val rating = if (request.get("thumbs_up")?.asBoolean == true) "thumbs up" else "thumbs down"
        val reason = request.get("report_reason")?.takeIf { !it.isJsonNull }?.asString?.let { " ($it)" }.orEmpty()
        reply(exchange, 200, message("Feedback on $taskId recorded: $rating$reason"))
    }

    private fun download(exchange: HttpExchange, name: String) {
        val dir = files!!
        val file = File(dir, name)
        if (name.isEmpty() || name.contains("..") || name.contains('/')) return reply(exchange, 404, message("No file $name"))
        val bytes = when {
            file.isFile -> file.readBytes()
            name.endsWith(".sha256") && File(dir, name.removeSuffix(".sha256")).isFile ->
                MessageDigest.getInstance("SHA-256").digest(File(dir, name.removeSuffix(".sha256")).readBytes())
                    .joinToString("") { "%02x".format(it) }.toByteArray()
            else -> return reply(exchange, 404, message("No file $name"))
        }
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun newTask(kind: String, user: String, result: () -> JsonObject): JsonObject {
        val id = "$kind-${ids.incrementAndGet()}"
        tasks[id] = Task(user, result)
        return JsonObject().apply { addProperty("task_id", id) }
    }

    private fun newAccessToken(user: String): String =
        newToken().also { accessTokens[it] = user to System.currentTimeMillis() + tokenLifetimeMs }

    private fun newToken(): String = ByteArray(24).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }

    private fun success(result: JsonObject) = JsonObject().apply { addProperty("state", "SUCCESS"); add("result", result) }

    private fun failure(info: String) = JsonObject().apply { addProperty("state", "FAILURE"); addProperty("info", info) }

    private fun message(text: String) = JsonObject().apply { addProperty("message", text) }

    private fun json(body: ByteArray): JsonObject =
        runCatching { JsonParser.parseString(String(body)).asJsonObject }.getOrDefault(JsonObject())

    private fun query(exchange: HttpExchange): Map<String, String> =
        exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
            .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    private fun reply(exchange: HttpExchange, code: Int, body: JsonObject) {
        val bytes = gson.toJson(body).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    /** The bytes of the multipart part named "file", or null when there is none. */
    private fun filePart(body: ByteArray, boundary: String): ByteArray? {
        val text = String(body, Charsets.ISO_8859_1)
        return text.split("--$boundary").firstOrNull { it.contains("name=\"file\"") }?.let { part ->
            val start = part.indexOf("\r\n\r\n").takeIf { it >= 0 } ?: return null
            part.substring(start + 4).removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
        }
    }

    private fun ByteArray.startsWith(vararg prefix: Int) = prefix.indices.all { this[it] == prefix[it].toByte() }

    companion object {
        private val stopWords = setOf("what", "which", "does", "with", "from", "that", "this", "have", "when",
            "where", "there", "about", "your", "should", "would", "could", "they", "them", "than", "then", "into")

        /** The words a question is matched by: four letters or more, no common ones. */
        fun words(text: String): Set<String> = Regex("[\\p{L}\\p{N}]+").findAll(text.lowercase()).map { it.value }
            .filter { it.length >= 4 && it !in stopWords }.toSet()

        /** A word matches one of [words] when one starts with the other (plural, -ing). */
        private fun matches(word: String, words: Set<String>) = words.any { word.startsWith(it) || it.startsWith(word) }

        private fun sentences(text: String): List<String> =
            text.split(Regex("(?<=[.!?])\\s+")).map { it.trim() }.filter { it.isNotEmpty() }

        /**
         * The articles of the app's readable article SQL: each `dictionary` row's EntityId and Name,
         * with the text of its `blocks` row (the Ref's packed block id and range as the app reads
         * it, else the block whose id is Ref), its markup dropped.
         */
        fun articlesFromSql(file: File): List<Article> {
            val rows = SqlRows(file.readText())
            val blocks = rows.table("blocks").associate { (it["_id"] as Long) to it["Content"].toString() }
            return rows.table("dictionary").mapNotNull { row ->
                val entityId = (row["EntityId"] as Long?)?.toInt() ?: return@mapNotNull null
                val ref = row["Ref"] as Long? ?: 0L
                val packed = blocks[ref shr 48]?.let { block ->
                    val from = ((ref and 0xffffff000000L) shr 24).toInt()
                    val to = (ref and 0xffffffL).toInt()
                    if (from <= to && to <= block.length) block.substring(from, to) else null
                }
                val html = packed ?: blocks[ref].orEmpty()
                val text = html.replace(Regex("</p>|<br\\s*/?>"), " ").replace(Regex("<[^>]+>"), "").replace(Regex("\\s+"), " ").trim()
                Article(entityId, row["Name"].toString(), text)
            }
        }
    }
}

/** The rows of the `INSERT INTO table (columns) VALUES (...), (...);` statements of a SQL text. */
private class SqlRows(private val sql: String) {
    fun table(name: String): List<Map<String, Any?>> =
        Regex("INSERT INTO `?$name`?\\s*\\(([^)]*)\\)\\s*VALUES", RegexOption.IGNORE_CASE).findAll(sql).flatMap { insert ->
            val columns = insert.groupValues[1].split(',').map { it.trim().trim('`') }
            values(insert.range.last + 1).map { columns.zip(it).toMap() }
        }.toList()

    /** The value tuples from [start] to the statement's closing semicolon. */
    private fun values(start: Int): List<List<Any?>> {
        val tuples = mutableListOf<List<Any?>>()
        var tuple: MutableList<Any?>? = null
        var i = start
        while (i < sql.length) {
            val c = sql[i]
            when {
                c == ';' && tuple == null -> break
                c == '(' -> tuple = mutableListOf()
                c == ')' -> { tuples.add(tuple!!); tuple = null }
                c == '\'' -> {
                    val text = StringBuilder()
                    i++
                    while (!(sql[i] == '\'' && sql.getOrNull(i + 1) != '\'')) {
                        text.append(sql[i]); if (sql[i] == '\'') i++; i++
                    }
                    tuple!!.add(text.toString())
                }
                tuple != null && (c.isLetterOrDigit() || c == '-') -> {
                    val end = (i until sql.length).firstOrNull { !(sql[it].isLetterOrDigit() || sql[it] == '-' || sql[it] == '.') } ?: sql.length
                    val token = sql.substring(i, end)
                    tuple.add(if (token.equals("NULL", true)) null else token.toLongOrNull() ?: token.toDoubleOrNull() ?: token)
                    i = end - 1
                }
            }
            i++
        }
        return tuples
    }
}

/**
 * Starts the service for the app's start command: `[port] [article SQL] [download folder]`
 * (8080, src/main/sql/dict.sql, none). The auth key parts are `-Dservicekey=part1,part2` (Base64),
 * or two random ones, printed with the start command that points the app here.
 */
fun main(args: Array<String>) {
    val port = args.getOrNull(0)?.toInt() ?: 8080
    val sql = File(args.getOrNull(1) ?: "src/main/sql/dict.sql")
    val articles = if (sql.isFile) LocalService.articlesFromSql(sql) else emptyList()
    val parts = System.getProperty("servicekey")?.split(',')?.takeIf { it.size == 2 }
        ?: List(2) { Base64.getEncoder().encodeToString(ByteArray(16).also { SecureRandom().nextBytes(it) }) }
    val service = LocalService(articles, parts[0] to parts[1], args.getOrNull(2)?.let(::File)).start(port)
    println("Local service on ${service.url} with ${articles.size} articles from $sql")
    println("Start the app at it: mvn -B test -Dtest=AppStarter -Dservices=${service.url} -Dservicekey=${parts[0]},${parts[1]}")
}
