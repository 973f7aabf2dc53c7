package premium;

import android.webkit.WebView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import coroutines.intrinsics.CoroutineSingletons;
import com.bumptech.glide.CoroutineUtils;
import coroutines.SuspendLambda;
import assets.AssetLoader;
import assets.AssetPathHandler;
import assets.AssetPathRule;
import util.Pair2;

public final class AssetPackCreatorFallback extends SuspendLambda implements Function2 {
    public final WebView webView;
    public AssetPackCreatorFallback(WebView webView, Continuation continuation) {
        this.webView = webView;
        super(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // A new instance with the same view is created per call, then run immediately.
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
        CoroutineUtils.throwOnFailure(obj);

        // Pack files live in a premium_bay_packs folder inside the app's private files directory.
        File file = new File(webView.getContext().getFilesDir(), "premium_bay_packs");
        ArrayList pairs = new ArrayList();
        AssetPathHandler assetPathHandler =
                new AssetPathHandler(webView.getContext(), file);
        // The single pair sends requests whose path starts with this prefix to that folder's
        // handler.
        Pair2 pair = new Pair2("/premium_bay_packs/", assetPathHandler);
        pairs.add(pair);
        ArrayList rules = new ArrayList();
        Iterator it = pairs.iterator();
        while (it.hasNext()) {
            Pair2 entry = (Pair2) it.next();
            String path = (String) entry.first;
            AssetPathHandler handler = (AssetPathHandler) entry.second;
            // Rules keep the order of the pairs list.
            rules.add(new AssetPathRule(path, handler));
        }
        // The loader is returned directly, so this body never suspends.
        return new AssetLoader(rules);
    }
}
