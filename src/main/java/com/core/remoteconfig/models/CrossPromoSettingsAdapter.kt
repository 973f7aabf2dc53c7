/*
 * Converts CrossPromoSettings to and from a JSON object with colors as strings. read starts from
 * the constructor defaults, overwrites only the five known keys and skips any other key. write
 * always emits all five keys.
 */
package com.core.remoteconfig.models

import android.graphics.Color
import androidx.annotation.Keep
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException

@Keep
class CrossPromoSettingsAdapter : TypeAdapter<CrossPromoSettings>() {
    @Throws(IOException::class)
    override fun read(reader: JsonReader): CrossPromoSettings {
        val settings = CrossPromoSettings()
        reader.beginObject()
        var tagName: String? = null
        while (reader.hasNext()) {
            val tagJsonToken = reader.peek()
            // tagName keeps its last value across iterations, so it is only replaced when a NAME
            // token comes next.
            if (tagJsonToken  == JsonToken.NAME) {
                tagName = reader.nextName()
            }
            // A null tagName leaves processed false, so the value is skipped instead of being
            // parsed.
            var processed = tagName != null
            // Color.parseColor throws IllegalArgumentException on an unparsable color string, and
            // nextInt throws if the number is not a valid Int, so either one aborts the whole
            // read.
            when(tagName){
                "backgroundColor"          ->settings.backgroundColor          = Color.parseColor(reader.nextString())
                "textColor"                -> settings.textColor               = Color.parseColor(reader.nextString())
                "showTimeout"              -> settings.showTimeout             = reader.nextInt().toLong()
                "showLinksInDetailView"    -> settings.showLinksInDetailView   = reader.nextBoolean()
                "crossPromoBannerInterval" -> settings.crossPromoBannerInterval= reader.nextInt()
                else -> processed = false
            }

            // Skipping unhandled values keeps the reader positioned on the next name, so unknown
            // keys don't break the loop.
            if (!processed) reader.skipValue()
        }
        reader.endObject()
        return settings
    }

    @Throws(IOException::class)
    override fun write(writer: JsonWriter, settings: CrossPromoSettings) {
        writer.beginObject()
        writer.name("backgroundColor")
        // Writes the color as uppercase #AARRGGBB. Opaque red (0xFFFF0000) becomes "#FFFF0000",
        // which parseColor reads back to the same int.
        writer.value(String.format("#%08X", settings.backgroundColor))
        writer.name("textColor")
        writer.value(String.format("#%08X", settings.textColor))
        writer.name("showTimeout")
        writer.value(settings.showTimeout)
        writer.name("showLinksInDetailView")
        writer.value(settings.showLinksInDetailView)
        writer.name("crossPromoBannerInterval")
        writer.value(settings.crossPromoBannerInterval)
        writer.endObject()
    }

}
