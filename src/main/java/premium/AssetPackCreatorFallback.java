/*
 * Creates the same WebViewAssetLoader as AssetPackCreator, mapping the /premium_bay_packs/ path to
 * the premium_bay_packs directory under getFilesDir. invoke casts its arguments, builds a new
 * instance through create bound to the continuation, and runs invokeSuspend with Unit. Nothing in
 * the body suspends, so the loader comes back as the plain return value.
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

public final class AssetPackCreatorFallback extends SuspendLambda implements Function2<Object, Object, Object> {
    public final WebView webView;
    public AssetPackCreatorFallback(WebView webView, Continuation continuation) {
        // Arity 2 matches the Function2 that takes a scope and a continuation.
        super(2, continuation);
        this.webView = webView;
    }

    /** Made to be run once, directly (see AssetPackCreators.kt). */
    public AssetPackCreatorFallback(WebView webView) {
        this(webView, null);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((AssetPackCreatorFallback)create((CoroutineScope )obj, (Continuation )continuation))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        AssetPackCreatorFallback assetPackCreatorFallback = new AssetPackCreatorFallback(webView, continuation);
        return assetPackCreatorFallback;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);

        File file = new File(webView.getContext().getFilesDir(), "premium_bay_packs");
        ArrayList pairs = new ArrayList();
        // The handler reads files relative to that directory. The context comes from the view,
        // which is otherwise left unchanged.
        InternalStoragePathHandler assetPathHandler =
                new InternalStoragePathHandler(webView.getContext(), file);
        Pair pair = new Pair("/premium_bay_packs/", assetPathHandler);
        pairs.add(pair);
        WebViewAssetLoader.Builder rules = new WebViewAssetLoader.Builder();
        // The list holds a single prefix-handler pair, so the loop adds exactly one path handler.
        Iterator it = pairs.iterator();
        while (it.hasNext()) {
            Pair entry = (Pair) it.next();
            String path = (String) entry.first;
            InternalStoragePathHandler handler = (InternalStoragePathHandler) entry.second;
            rules.addPathHandler(path, handler);
        }
        // The loader uses the builder's default domain and the one handler registered above.
        return rules.build();
    }
}
