/*
 * Builds a video model from one cursor row and produces the app's "fun:" action URLs for it.
 * fromCursor reads four string columns, takes the numeric id and title from the content link and
 * the code from the YouTube link, and returns null when either link does not match its pattern.
 * The preview image comes from bundled assets or a remote base, and the GIF preview URL is built
 * from the language code and id.
 */
package com.sylerel.medical.app.data.models

import core.RemoteConfigManager

import android.database.Cursor

import java.net.URLEncoder

class VideoInfo(
    private val id: Int,
    val title: String,
    val description: String,
    val previewWebP: String,
    val previewGif: String,
    private val videoContentId: String
) {

    fun getOpenVideoUrl(): String {
        // The content id is URL-encoded so that any slash or other reserved character cannot split
        // the action path.
        return "fun:open_video/" + URLEncoder.encode(videoContentId, "UTF-8")
    }

    fun getReadLaterUrl(): String {
        // Only the title is encoded, because the id is an Int and can hold no reserved characters.
        return "fun:read_later/video/" + id + "/" + URLEncoder.encode(title, "UTF-8")
    }

    companion object {
        private val regexYoutube: Regex =
            Regex("https://www.youtube.com/watch\\?v=(.*)", RegexOption.IGNORE_CASE)
        private val regexVideo: Regex =
            Regex("x-data://video/([0-9]+)/(.*)", RegexOption.IGNORE_CASE)


        fun fromCursor(cursor: Cursor): VideoInfo? {
            val content: String? = cursor.getString(0)
            val description: String? = cursor.getString(1)
            val previewWebP: String? = cursor.getString(2)
            val youtube: String? = cursor.getString(3)

            val resultRegexVideo = regexVideo.find(content!!) ?: return null
            val videoID: String? = resultRegexVideo.groups[1]?.value
            val videoTitle: String? = resultRegexVideo.groups[2]?.value
            if (videoID == null || videoTitle == null) {
                return null
            }

            val resultRegexYoutube = regexYoutube.find(youtube!!)
            val videoCodeYoutube: String = resultRegexYoutube?.groups?.get(1)?.value?:return null


            return VideoInfo(
                videoID.toInt(), videoTitle, description!!,
                (if (StaticData.module_assets) "file:///android_asset/m" else "https://images.example/buckets274")+(if (previewWebP!!.startsWith("/")) "" else "/")+previewWebP,
                "https://media.example/video/2/${ RemoteConfigManager.languageCode( StaticData.lang)}/gif/${videoID}.gif",
                videoCodeYoutube
            )
        }
    }

}
