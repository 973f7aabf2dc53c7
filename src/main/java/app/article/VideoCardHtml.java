package app.article;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayDeque;
import kotlin.Lazy;
import kotlin.LazyKt;
import model.VideoItem;

import java.net.URLEncoder;
import java.util.LinkedHashMap;

/**
 * Builds the HTML of a video card on the detail page, with "open video" and "read later" links
 * using the {@code fun:} scheme, and holds the page's shared script.
 */
public abstract class VideoCardHtml {

    public static final LinkedHashMap Cache = new LinkedHashMap();

    public static final ArrayDeque<StringBuilder> RequestLocks = new ArrayDeque<>();

    /**
     * The reader script is built once, on first use, by ServiceProvider kind 0.
     */
    public static final Lazy ReaderScript = LazyKt.lazy(new ServiceProvider(0));

    public static final String buildVideoCard(Context context, VideoItem article) {
        try {
            String placeholderUrl = escapeHtml(article.placeholderUrl);
            String imageUrl = escapeHtml(article.imageUrl);
            String title = article.title;
            String titleHtml = escapeHtml(title);
            String description = escapeHtml(article.description);
            int id = article.id;
            String openVideoUrl = "fun:open_video/video/" + id + "/"
                    + URLEncoder.encode(article.videoUrl, "UTF-8");
            // The "asyncImage" class and data-src attribute are what the reader script looks for
            // to swap in the real image.
            StringBuilder builder = new StringBuilder("\n        <div class=\"card\">\n          <img class=\"asyncImage\" src=\"")
                    .append(placeholderUrl).append("\" data-src=\"").append(imageUrl).append("\" alt=\"");
            builder.append(titleHtml).append("\">\n          <div class=\"card-content\">\n            <h3>").append(titleHtml)
                    .append("</h3>\n            <p>");
            String head = builder.append(description)
                    .append("</p>\n            <div class=\"a_container\">\n                 <a href=\"").append(openVideoUrl)
                    .append("\" class=\"material-button\">").toString();
            String openVideoLabel = context.getResources().getString(2131886612);
            String readLaterLink = "</a>\n                 <a href=\""
                    + "fun:read_later/video/" + id + "/" + URLEncoder.encode(title, "UTF-8")
                    + "\" class=\"material-button\">";
            return head + openVideoLabel + readLaterLink + context.getResources().getString(2131886613)
                    + "</a>\n            </div>\n          </div>\n        </div>\n        ";
        } catch (Throwable thrown) {
            // Any failure, such as a null videoUrl or title reaching URLEncoder, is rethrown
            // unchanged and unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    private static String escapeHtml(String text) {
        // A null field stays null instead of becoming escaped text.
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
