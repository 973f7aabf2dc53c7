package app.json

import io.sentry.vendor.gson.stream.JsonToken

/**
 * The entries ObjectTreeBuilder stacks while it reads a JSON document into maps, lists and
 * plain values.
 */
interface JsonTreeToken {
    fun getValue(): Any?
}

/** An array being filled. */
class JsonTreeArray : JsonTreeToken {
    val values = ArrayList<Any?>()
    override fun getValue(): Any? = values
}

/** An object being filled. */
class JsonTreeMap : JsonTreeToken {
    val values = HashMap<String, Any?>()
    override fun getValue(): Any? = values
}

/** The name of the member whose value comes next. */
class JsonTreeName(val name: String) : JsonTreeToken {
    override fun getValue(): Any? = name
}

/** A finished top-level value. */
class JsonTreePrimitive(private val value: Any?) : JsonTreeToken {
    override fun getValue(): Any? = value
}

object JsonTreeTokens {
    /**
     * The branch ObjectTreeBuilder.readNode takes for each token, by ordinal: 1 begin array,
     * 2 end array, 3 begin object, 4 end object, 5 name, 6 string, 7 number, 8 boolean, 9 null,
     * 10 end of document.
     */
    @JvmField
    val tokenCodes: IntArray = IntArray(JsonToken.values().size).also { codes ->
        codes[JsonToken.BEGIN_ARRAY.ordinal] = 1
        codes[JsonToken.END_ARRAY.ordinal] = 2
        codes[JsonToken.BEGIN_OBJECT.ordinal] = 3
        codes[JsonToken.END_OBJECT.ordinal] = 4
        codes[JsonToken.NAME.ordinal] = 5
        codes[JsonToken.STRING.ordinal] = 6
        codes[JsonToken.NUMBER.ordinal] = 7
        codes[JsonToken.BOOLEAN.ordinal] = 8
        codes[JsonToken.NULL.ordinal] = 9
        codes[JsonToken.END_DOCUMENT.ordinal] = 10
    }
}
