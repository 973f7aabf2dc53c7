package premium

import androidx.webkit.WebViewAssetLoader

/**
 * Builds the asset loader that serves the premium pages; the body never suspends, so it runs
 * here directly.
 */
operator fun AssetPackCreator.invoke(): WebViewAssetLoader = invokeSuspend(Unit) as WebViewAssetLoader

/** The same for the already-purchased page's loader. */
operator fun AssetPackCreatorFallback.invoke(): WebViewAssetLoader = invokeSuspend(Unit) as WebViewAssetLoader
