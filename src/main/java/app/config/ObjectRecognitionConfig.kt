package app.config

import remoteconfig.RemoteConfig

/**
 * Photo recognition is offered only when the remote config names its service URL.
 */
fun isObjectRecognitionEnabled(remoteConfig: RemoteConfig): Boolean =
    remoteConfig.searchByImageServiceParams.serviceUrl.isNotEmpty()
