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

public final class AssetPackCreator extends SuspendLambda implements Function2 {
    public final WebView webView;
    public AssetPackCreator(WebView webView, Continuation continuation) {
        this.webView = webView;
        super(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // Each call builds a fresh instance bound to the same view before running it.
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
        CoroutineUtils.throwOnFailure(obj);
        // Files in premium_bay_packs under the app's private files directory are served for that
        // URL prefix.
        File file = new File(webView.getContext().getFilesDir(), "premium_bay_packs");
        ArrayList pairs = new ArrayList();
        AssetPathHandler assetPathHandler = new AssetPathHandler(webView.getContext(), file);
        // Each pair maps a URL path prefix to the handler serving it; only one is registered.
        Pair2 pair = new Pair2("/premium_bay_packs/", assetPathHandler);
        pairs.add(pair);
        ArrayList rules = new ArrayList();
        Iterator it = pairs.iterator();
        while (it.hasNext()) {
            Pair2 entry = (Pair2) it.next();
            String path = (String) entry.first;
            AssetPathHandler handler = (AssetPathHandler) entry.second;
            // Pairs become rules in list order, so the loader sees them in the same order.
            rules.add(new AssetPathRule(path, handler));
        }
        return new AssetLoader(rules);
    }
}
