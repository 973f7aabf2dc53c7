package app.admob.mediation

import com.google.android.gms.ads.AdListener

/** An AdListener that ignores every event: set on a banner being destroyed. */
internal class CitationEntry : AdListener()
