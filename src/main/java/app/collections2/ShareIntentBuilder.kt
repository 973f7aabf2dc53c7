/*
 * Builds a share intent for loaded results and passes it to ShareLauncher on the main dispatcher.
 * The text holds a title, the submission time, an optional message and improvement suggestion,
 * each recognized entity with its confidence and description, and a preview link. The result image
 * is attached through a FileProvider uri. Only a ResultsLoadedState whose image resolves to a path
 * produces an intent; any other state launches nothing.
 */
package app.collections2

import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import app.data.meta.Asset
import app.data.meta.DrawableResId
import app.data.meta.Url
import app.image.ImageUrlResolver
import com.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import java.io.File

class ShareIntentBuilder(private val fragment: CollectionFragment) {

    suspend fun buildAndShare() {
        val viewModel = fragment.viewModel
        val context = fragment.requireContext()
        val strings = viewModel.remoteStrings
        val state = viewModel.state.value

        var bitmapPath: String? = null
        var uri: Uri? = null
        var shareText = ""
        var intent: Intent? = null

        if (state is ResultsLoadedState) {
            val results = state.dalriDexUI
            val sb = StringBuilder()
            val diseases = results.entities
            
            sb.appendLine(strings.getString2(R.string.auto_3_entities_of))
            sb.appendLine(strings.getString2(R.string._1_submission_time, results.createdAt))
            results.message?.let {
                sb.appendLine()
                sb.appendLine(strings.getString2(R.string._1_message, it))
            }
            results.improvementSuggestion?.let {
                sb.appendLine()
                sb.appendLine(strings.getString2(R.string._1_improvementsuggestion, it))
            }
            if (diseases.isNotEmpty()) {
                sb.appendLine()
                sb.appendLine(strings.getString2(R.string._1_recognizeddiseases))
                for (entity in diseases) {
                    val name = entity.name
                    val info = entity.description
                    // Each entity gives one dash line, for example "- Rust (87%)" if the name is
                    // Rust and the percentage renders as 87%, followed by an indented description
                    // when it is non-empty.
                    sb.append("- $name (${entity.confidencePercentage})\n")
                    if (info.isNotEmpty()) {
                        sb.append("  $info\n")
                    }
                }
            }
            val imagePreview = strings.getString2(R.string.dicdiseases_imagepreview)
            sb.append("\n$imagePreview\nhttps://share.example/app\n")
            
            val imageContent = results.imageSource
            // Asset and drawable sources are resolved through ImageUrlResolver and a Url is used
            // as it is; any other source gives null, so no intent is built.
            bitmapPath = when (imageContent) {
                is Asset -> ImageUrlResolver.resolveAsset(imageContent)
                is Url -> imageContent.url
                is DrawableResId -> ImageUrlResolver.resolveDrawable(imageContent, context)
                else -> null
            }

            if (bitmapPath != null) {
                shareText = sb.toString()
                val file = File(bitmapPath)
                // The authority must match a FileProvider declared by the app, otherwise
                // getUriForFile throws IllegalArgumentException.
                uri = FileProvider.getUriForFile(context, "com.example.directorys.medical.diseasemulti.free.fileprovider", file)
                viewModel.reasonState.update { null }
                intent = Intent(Intent.ACTION_SEND)
                if (uri != null) {
                    intent.type = "image/*"
                    intent.putExtra(Intent.EXTRA_STREAM, uri)
                    intent.putExtra(Intent.EXTRA_TEXT, shareText)
                    // Grants the receiving app read access to the content uri.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                } else {
                    intent.type = "text/plain"
                    intent.putExtra(Intent.EXTRA_TEXT, shareText)
                }
            }
        }

        intent?.let {
            withContext(Dispatchers.Main, ShareLauncher(fragment, it))
        }
    }
}
