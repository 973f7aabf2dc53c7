package links

import android.net.Uri

/** What a link opens: one of the app's own pages (its deep-link host) or another site. */
enum class UrlType {
    APP, EXTERNAL;

    companion object {
        @JvmStatic
        fun of(link: Uri): UrlType = if (link.host == "app-links.example") APP else EXTERNAL
    }
}
