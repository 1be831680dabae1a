// Stand-in for the app's server (the backend behind repos/api/ReposApi), which cannot be had:
// the data it serves, read from the data file the run hands over (stubs/data/sample.json) and kept
// in memory; calls that create or change alter it here, so a test reads the changes from it.
// The file is one JSON object of named collections, each an array of objects shaped like the app's
// beans (repos/bean: Gson names = property names), with a numeric "id"; items refer to each other
// by id (user_id, store_id, broker_id, goods_id...), and a user's marks are id lists in the item
// (fans: collected/followed by, likes, viewers, member). Two entries are not collections: "config"
// (single values: account, service phone, texts, VIP terms...) and "defaults" (per collection, the
// fields every item starts with unless it sets them, so items stay short and beans get no nulls).
// Strings may hold "{base}", replaced by the server's own URL on the way out; pictures under
// {base}/img/<name>.png are drawn on request.
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File

class Db(file: File) {
    val root: JsonObject = JsonParser.parseString(file.readText()).asJsonObject
    private val defaults: JsonObject = root.remove("defaults")?.asJsonObject ?: JsonObject()
    val config: JsonObject get() = root.getAsJsonObject("config") ?: JsonObject()

    init {
        for (name in defaults.keySet()) items(name).forEach { fill(name, it) }
    }

    private fun fill(name: String, o: JsonObject) {
        defaults.getAsJsonObject(name)?.entrySet()?.forEach { (k, v) -> if (!o.has(k)) o.add(k, v.deepCopy()) }
    }

    /** A new item of the collection: its defaults. */
    fun fresh(name: String): JsonObject = defaults.getAsJsonObject(name)?.deepCopy() ?: JsonObject()

    fun coll(name: String): JsonArray = root.getAsJsonArray(name) ?: JsonArray().also { root.add(name, it) }

    fun items(name: String): List<JsonObject> = coll(name).map { it.asJsonObject }

    fun find(name: String, value: String?, key: String = "id"): JsonObject? =
        items(name).firstOrNull { str(it, key) == value }

    /** Gives the item the next id and puts it first, so lists show the newest first. */
    fun add(name: String, o: JsonObject): JsonObject {
        o.addProperty("id", (items(name).maxOfOrNull { num(it, "id").toInt() } ?: 0) + 1)
        if (!o.has("createtime")) o.addProperty("createtime", now())
        fill(name, o)
        root.add(name, JsonArray().apply { add(o); addAll(coll(name)) })
        return o
    }

    fun remove(name: String, o: JsonObject) = coll(name).remove(o)
}

val gson: Gson = Gson()

fun now() = System.currentTimeMillis() / 1000

fun str(o: JsonObject?, k: String): String = when (val v = o?.get(k)) {
    null, is JsonNull -> ""
    else -> if (v.isJsonPrimitive) v.asString else v.toString()
}

fun num(o: JsonObject?, k: String): Double = str(o, k).toDoubleOrNull() ?: 0.0

/** The strings held in an array field (or the single value of a plain field); a one-field object counts as its value. */
fun strs(o: JsonObject?, k: String): List<String> = when (val v = o?.get(k)) {
    is JsonArray -> v.map { if (it is JsonObject && it.size() == 1) str(it, it.keySet().first()) else if (it.isJsonPrimitive) it.asString else it.toString() }
    null, is JsonNull -> emptyList()
    else -> listOf(v.asString)
}

fun tree(v: Any?): JsonElement = if (v is JsonElement) v else gson.toJsonTree(v)

fun obj(vararg pairs: Pair<String, Any?>) = JsonObject().apply { pairs.forEach { (k, v) -> add(k, tree(v)) } }

fun JsonObject.copy(vararg pairs: Pair<String, Any?>): JsonObject =
    deepCopy().apply { pairs.forEach { (k, v) -> add(k, tree(v)) } }

fun JsonObject.set(k: String, v: Any?) = add(k, tree(v))
