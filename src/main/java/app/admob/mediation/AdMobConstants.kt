package app.admob.mediation

import rewards.AdNetwork

/** The network the AdMob ads report to analytics and the ad tracker. */
internal val AD_NETWORK = AdNetwork.ADMOB
