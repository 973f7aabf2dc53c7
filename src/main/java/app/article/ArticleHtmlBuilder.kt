/*
 * Builds the complete HTML page for the detail screen's article. It produces a themed stylesheet
 * and takes the article body with optional recommended and video sections spliced in. These are
 * passed with the background color into a string-resource template. The stylesheet is built once
 * per background-and-theme pair and then reused from VideoCardHtml.Cache, and video cards come
 * from VideoCardHtml.buildVideoCard. When offline images are off, bundled asset image paths in the
 * body are rewritten to a remote base. A StringBuilder is taken from the
 * VideoCardHtml.RequestLocks pool on entry and returned, cleared, in finally, whether building
 * succeeds or throws.
 */
package app.article

import android.content.Context
import android.util.TypedValue
import app.data.meta.Asset
import app.data.meta.DrawableResId
import app.data.meta.Url
import app.image.ImageUrlResolver
import app.prefs.AppPreferences2
import app.query.ThemeResolver
import com.app.R
import java.util.regex.Pattern

/**
 * Any exception from parsing the theme, resolving images or formatting the template propagates to
 * the caller, but only after the finally block has recycled the pooled builder.
 */
suspend fun DetailViewModel.ArticleHtmlBuilder(context: Context): String {
    val article = getArticle()

    // The theme is stored as a string: null falls back to 0, and a non-numeric value makes toInt
    // throw. Theme 0 selects the light stylesheet, and any other number selects the black one.
    val themeValue = (appPreferences as AppPreferences2).preferences.getString("theme", "0")
    val theme = themeValue?.toInt() ?: 0


    // featuresManager is the language/feature observer, which knows whether images are offline.
    val isFeatureImagesOffline = featuresManager.get().isImagesOfflineEnabled()
    // Only readerScript.value is used, as the last argument of the final template.
    val readerScript = VideoCardHtml.ReaderScript
    var text = article.text

    // A builder is borrowed from the shared pool and handed back in finally.
    val stringBuilder = if (VideoCardHtml.RequestLocks.isEmpty()) {
        StringBuilder()
    } else {
        VideoCardHtml.RequestLocks.removeFirst()
    }

    try {
        /*css*/

        val background = context.ThemeResolver(android.R.attr.colorBackground)
        // The cache key is the resolved background color plus the theme number. The button and
        // surface colors are not part of the key, so a later call with the same pair reuses the
        // colors resolved the first time.
        val cssKey = background to theme

        // getOrPut runs the block only on a cache miss, so the stylesheet text and its color
        // replacements are computed once per key.
        val themeCss = VideoCardHtml.Cache.getOrPut(cssKey) {
            val cssBuilder = StringBuilder()
            if (theme == 0) {
                cssBuilder.append("<link rel=\"stylesheet\" href=\"style/style_light.css\">")
            } else {
                cssBuilder.append("<link rel=\"stylesheet\" href=\"style/style_black.css\">")
            }
            // Each var(--colorX) placeholder is swapped below for a literal value from
            // ThemeResolver, including those inside the :root block. Every placeholder starts with
            // "var(--", so var(--colorButton) never matches inside var(--colorOnButton), and the
            // same holds for the surface pair. Because of that, the order of the replace calls
            // does not matter.
            cssBuilder.append("<style>.video_container {\n    color: var(--colorBackground);\n    font-family: Arial, sans-serif;\n    display: grid;\n    grid-template-columns: repeat(auto-fill, minmax(200px, 1fr));\n    grid-gap: 20px;\n}\n\n.card {\n    display: flex;\n    flex-direction: column;\n    height: auto;\n    padding: 16px;\n    border-radius: 8px;\n    box-shadow: 0 4px 8px rgba(0, 0, 0, 0.1);\n    background-color: var(--colorSurface);\n}\n\n.card img {\n    width: 100%;\n    height: 150px;\n    border-top-left-radius: 8px;\n    border-top-right-radius: 8px;\n    object-fit: cover;\n}\n\n.card-content {\n    flex: 1;\n    display: flex;\n    flex-direction: column;\n}\n\n.card-content h3 {\n    margin-top: 1vw;\n    margin-bottom: 8px;\n    color: var(--colorOnSurface);\n}\n\n.card-content p {\n    margin-top: 0;\n    margin-bottom: 16px;\n    color: var(--colorOnSurface);\n}\n\n@keyframes fadeIn {\n    from { opacity: 0; }\n    to { opacity: 1; }\n}\n\n@keyframes fadeOut {\n    from { opacity: 1; }\n    to { opacity: 0; }\n}\n\n.asyncImageFadeOut { animation: fadeOut 0.2s ease-in-out forwards; }\n.imageLoaded { animation: fadeIn 0.4s ease-in-out forwards; }\n.a_container { display: flex; }\n\n.material-button {\n   display: inline-block;\n   padding: 5px 10px;\n   margin: 8px auto;\n   background-color: var(--colorButton);\n   color: var(--colorOnButton);\n   border: none;\n   border-radius: 4px;\n   cursor: pointer;\n   box-shadow: 0px 2px 5px rgba(0, 0, 0, 0.3);\n   transition: background-color 0.3s, box-shadow 0.3s;\n   text-decoration: none;\n   touch-action: manipulation;\n   position: relative;\n   overflow: hidden;\n   --rippleColor: rgba(255, 255, 255, 0.1);\n   --rippleSize: 300%;\n}\n\n.material-button:active {\n   background-color: var(--colorButton);\n   box-shadow: 0px 2px 5px rgba(0, 0, 0, 0.5);\n}\n\n.material-button:after {\n   content: '';\n   position: absolute;\n   background: var(--rippleColor);\n   border-radius: 50%;\n   width: var(--rippleSize);\n   height: var(--rippleSize);\n   top: 50%;\n   left: 50%;\n   transform: translate(-50%, -50%);\n   transition: transform 0.4s, opacity 0.4s;\n   pointer-events: none;\n}\n\n.material-button:active:after {\n   transform: translate(-50%, -50%) scale(0);\n   opacity: 0;\n}\n\n@media print {\n   .card { display: none; }\n}\n    :root {\n        --bg: var(--colorBackground);\n        --btn: var(--colorButton);\n        --on-btn: var(--colorOnButton);\n        --surface: var(--colorSurface);\n        --on-surface: var(--colorOnSurface);\n    }\n    \n    @media print {\n        details#Recommended { display: none; }\n    }\n    \n    details#Recommended {\n        position: fixed;\n        bottom: 0;\n        left: 0;\n        right: 0;\n        background: var(--bg);\n        margin: 0;\n        padding: 16px;\n        box-shadow: 0 -2px 10px rgba(0,0,0,0.1);\n        z-index: 1000;\n        transition: transform 0.3s ease;\n    }\n    \n    /* Add padding to prevent content from being hidden under recommendations */\n    body {\n        padding-bottom: 200px; /* Adjust based on your recommendations height */\n    }\n    \n    .recommendations {\n        display: flex;\n        gap: 16px;\n        overflow-x: auto;\n        padding: 12px 0;\n        -webkit-overflow-scrolling: touch;\n    }\n    \n    .recommendation-card {\n        flex: 0 0 160px;\n        background: var(--surface);\n        border-radius: 12px;\n        box-shadow: 0 2px 8px rgba(0,0,0,0.1);\n        text-decoration: none;\n        color: var(--on-surface);\n        transition: transform .2s;\n    }\n    \n    .recommendation-card:hover { transform: translateY(-4px); }\n    \n    .recommendation-card img {\n        width: 100%;\n        max-height: 100px;\n        object-fit: cover;\n        border-top-left-radius: 12px;\n        border-top-right-radius: 12px;\n        background: #f0f0f0;\n    }\n    \n    .recommendation-card .title {\n        padding: 8px;\n        font-size: 15px;\n        line-height: 1.3;\n    }\n    \n    /* Hide scrollbar but keep functionality */\n    .recommendations::-webkit-scrollbar {\n        display: none;\n    }\n    </style>")
                .toString()
                .replace("var(--colorBackground)",    background)
                .replace("var(--colorButton)",        context.ThemeResolver(com.google.android.material.R.attr.colorPrimary))
                .replace("var(--colorOnButton)",      context.ThemeResolver(com.google.android.material.R.attr.colorOnPrimary))
                .replace("var(--colorSurface)",       context.ThemeResolver(com.google.android.material.R.attr.colorSurface))
                .replace("var(--colorOnSurface)",     context.ThemeResolver(com.google.android.material.R.attr.colorOnSurface))
        }

        /*videos html*/
        val videosHtml = article.videos?.takeIf { it.isNotEmpty() }?.let { items ->
            val subBuilder = StringBuilder()
            // The videos section is built only for a non-null, non-empty list; otherwise
            // videosHtml is the empty string. It is an open details block headed by the localized
            // title.
            subBuilder.append("\n                <details data-level=\"2\" open>\n                  <summary class=\"section-heading\">\n                    <h2 id=\"Video\">")
            subBuilder.append(context.getString(R.string.videos_cards))
            subBuilder.append("</h2>\n                  </summary>\n                  <div class=\"video_container\">")

            // Each raw item is wrapped as model.VideoItem before being rendered, so the cards
            // follow the list order.
            items.forEach { item ->
                subBuilder.append(VideoCardHtml.buildVideoCard(context, model.VideoItem(item, context)))
            }

            subBuilder.append("\n                  </div>\n                </details>\n                ")

            subBuilder.toString()
        } ?: ""

        /*recommended html*/
        val recommendedHtml = article.recommendedContent?.takeIf { it.isNotEmpty() }?.let { recs ->

            val subBuilder = StringBuilder()
            // Recommendations follow the same rule: a null or empty list gives an empty string.
            subBuilder.append("\n            <details data-level=\"2\" open>\n              <summary class=\"section-heading\">\n                <h2 id=\"Recommended\">")
            subBuilder.append(context.getString(R.string.recommended_cards))
            subBuilder.append("</h2>\n              </summary>\n              <div class=\"recommendations\">")

            // The image source depends on the type of mainImage. Assets and drawables go through
            // ImageUrlResolver and a Url is used as is. Any other type, or a null result from a
            // resolver, falls back to the literal "emptyUrl".
            recs.forEach { rec ->
                val recommendedUrl = when (val img = rec.mainImage) {
                    is Asset -> ImageUrlResolver.resolveAsset(img)
                    is Url -> img.url
                    is DrawableResId -> ImageUrlResolver.resolveDrawable(img, context)
                    else -> null
                } ?: "emptyUrl"

                // The href embeds rec.entityId in an open_article path. data-rec-id holds rec.id,
                // which the impression script reads.
                subBuilder.append("\n                <a class=\"recommendation-card\" \n                   href=\"fun://open_article/${rec.entityId}\"\n                   data-rec-id=\"${rec.id}\">\n                  <img class=\"image_not_fullscreen\" src=\"$recommendedUrl\" alt=\"${rec.title}\"/>\n                  <div class=\"title\">${rec.title}</div>\n                </a>\n            ")
            }

            subBuilder.append("</div></details>")
            // Once the DOM is loaded, the script observes every .recommendation-card. When at
            // least half of a card is visible, it passes the card's data-rec-id to
            // AndroidInterface.trackImpression and stops observing that card, so each card reports
            // at most one impression per page load.
            subBuilder.append("\n          <script>\n            // \u0424\u0443\u043d\u043a\u0446\u0438\u044f-\u00ab\u043c\u043e\u0441\u0442\u00bb \u043a AndroidInterface\n            function notifyImpression(recId) {\n              AndroidInterface.trackImpression(recId);\n            }\n            \n            // \u041d\u0430\u0431\u043b\u044e\u0434\u0430\u0442\u0435\u043b\u044c \u043f\u0435\u0440\u0435\u0441\u0435\u0447\u0435\u043d\u0438\u044f\n            const observer = new IntersectionObserver((entries, obs) => {\n              entries.forEach(entry => {\n                if (entry.isIntersecting) {\n                  const id = entry.target.getAttribute('data-rec-id');\n                  notifyImpression(id);\n                  obs.unobserve(entry.target);\n                }\n              });\n            }, {\n              threshold: 0.5  // \u043a\u0430\u0440\u0442\u043e\u0447\u043a\u0430 \u0441\u0447\u0438\u0442\u0430\u0435\u0442\u0441\u044f \u00ab\u0432\u0438\u0434\u0438\u043c\u043e\u0439\u00bb, \u043a\u043e\u0433\u0434\u0430 50% \u0435\u0451 \u043f\u043b\u043e\u0449\u0430\u0434\u0438 \u0432 \u0437\u043e\u043d\u0435 \u043f\u0440\u043e\u0441\u043c\u043e\u0442\u0440\u0430\n            });\n            \n            // \u0417\u0430\u043f\u0443\u0441\u043a\u0430\u0435\u043c \u043d\u0430\u0431\u043b\u044e\u0434\u0430\u0442\u0435\u043b\u044c \u043d\u0430 \u0432\u0441\u0435\u0445 \u043a\u0430\u0440\u0442\u043e\u0447\u043a\u0430\u0445\n            document.addEventListener('DOMContentLoaded', () => {\n              document.querySelectorAll('.recommendation-card').forEach(card => {\n                observer.observe(card);\n              });\n            });\n          </script>\n        ")
            subBuilder.toString()
        } ?: ""

        val detailsMarker = "<details"

        // With offline images off, every occurrence of the bundled asset prefix in the body is
        // replaced by the remote https image base. With the feature on, the body keeps its local
        // file paths.
        if (!isFeatureImagesOffline) {
            val pattern = Pattern.compile("file:///android_asset/m")
            val matcher = pattern.matcher(text)
            text = matcher.replaceAll("https://appimages.example/buckets313")
        }

        // In the spliced block, recommendations come before videos.
        val videosRecommendedHtml = recommendedHtml + videosHtml

        val index = text.indexOf(detailsMarker)

        // Extra sections go in front of the first <details> block, or at the end if there is none.
        val bodyHtml = if (index != -1) {
            // For example, with text "<p>A</p><details open>…", index is 8. The result is
            // "<p>A</p>", then the extra sections, then "<details open>…".
            StringBuilder().append(text, 0, index)
                .append(videosRecommendedHtml)
                .append(text, index, text.length)
                .toString()
        } else {
            text + videosRecommendedHtml
        }

        // The background is resolved again, this time as a raw color int. Passing true follows
        // attribute references to the final value.
        val typedValue = TypedValue()
        context.theme.resolveAttribute(
            android.R.attr.colorBackground, typedValue, true
        )
        val colorBackground = typedValue.data

        // The template receives, in argument order, the stylesheet, the body, the background color
        // and the reader script. The mask drops the alpha byte and %06x pads to six lowercase hex
        // digits, so 0xFF121212 becomes "#121212".
        return remoteStrings.getString2(
            R.string.LoadDataHtmlData,
            themeCss,
            bodyHtml,
            "#" + String.format("%06x", colorBackground and 0x00ffffff),
            readerScript.value
        )

    } finally {
        // The builder is emptied so the next borrower starts blank. It is only added back while
        // the pool holds fewer than five; otherwise it is dropped.
        stringBuilder.setLength(0)
        if (VideoCardHtml.RequestLocks.size < 5) {
            VideoCardHtml.RequestLocks.addLast(stringBuilder)
        }
    }
}
