package app.download2

import android.content.Context
import app.connectivity.NetworkStateMonitor
import app.strings.LocalizedStrings
import remoteconfig.RemoteConfig

/**
 * Application-wide search repository (DI id 34). The component builds it from the context, the
 * connectivity monitor, remote config and the localized strings; no caller reads a member yet.
 */
class SearchRepository(
    val context: Context,
    val connectivity: NetworkStateMonitor,
    val remoteConfig: RemoteConfig,
    val remoteStrings: LocalizedStrings,
)
