/*
 * Builds a WebViewAssetLoader that serves files from the premium_bay_packs folder in the app's
 * internal files directory under the /premium_bay_packs/ URL path. As a two-argument suspend
 * lambda, invoke makes a fresh copy tied to the given continuation and runs its body at once with
 * Unit. The body never suspends, so the built loader is returned directly as the result.
 */
package premium;

import android.webkit.WebView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import androidx.webkit.WebViewAssetLoader;
import androidx.webkit.WebViewAssetLoader.InternalStoragePathHandler;
import androidx.core.util.Pair;

public final class AssetPackCreator extends SuspendLambda implements Function2<Object, Object, Object> {
    public final WebView webView;
    public AssetPackCreator(WebView webView, Continuation continuation) {
        super(2, continuation);
        this.webView = webView;
    }

    /** Made to be run once, directly (see AssetPackCreators.kt). */
    public AssetPackCreator(WebView webView) {
        this(webView, null);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // The scope argument is cast, but create ignores it, so only the continuation carries over
        // to the new instance.
        return ((AssetPackCreator )create((CoroutineScope )obj, (Continuation )continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        AssetPackCreator assetPackCreator = new AssetPackCreator(webView, continuation);
        return assetPackCreator;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the value passed in is a failed Result; the Unit supplied by invoke passes
        // through.
        ResultKt.throwOnFailure(obj);
        File file = new File(webView.getContext().getFilesDir(), "premium_bay_packs");
        ArrayList pairs = new ArrayList();
        InternalStoragePathHandler assetPathHandler = new InternalStoragePathHandler(webView.getContext(), file);
        // Requests whose path starts with this prefix go to the handler, so
        // /premium_bay_packs/a/index.html is read from a/index.html inside that folder.
        Pair pair = new Pair("/premium_bay_packs/", assetPathHandler);
        pairs.add(pair);
        WebViewAssetLoader.Builder rules = new WebViewAssetLoader.Builder();
        Iterator it = pairs.iterator();
        while (it.hasNext()) {
            Pair entry = (Pair) it.next();
            String path = (String) entry.first;
            InternalStoragePathHandler handler = (InternalStoragePathHandler) entry.second;
            rules.addPathHandler(path, handler);
        }
        return rules.build();
    }
}
