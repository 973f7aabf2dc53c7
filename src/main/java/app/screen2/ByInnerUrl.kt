package app.screen2

import screenparams.ScreenParams

/**
 * Opens an article by inner URL, passed as detail_by_inner_url.
 */
data class ByInnerUrl(val articleInnerUrl: String) : ScreenParams()
