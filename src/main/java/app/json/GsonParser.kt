package app.json

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Turns values into JSON text and back with Gson.
 */
class GsonParser {

    private val gson = Gson()

    fun toJson(value: Any?): String = gson.toJson(value)

    fun fromJson(json: String?, type: TypeToken<*>): Any? = gson.fromJson(json, type)
}
