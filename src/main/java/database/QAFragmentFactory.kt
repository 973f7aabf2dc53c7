package database

import android.net.Uri

/** The message logged when a content query fails: the uri asked for. */
class QAFragmentFactory(private val uri: Uri, private val kind: Int) : () -> String {
    override fun invoke(): String = "query failed: $uri"
}
