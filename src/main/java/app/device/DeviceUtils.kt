package app.device

import android.content.Context
import app.util.CollectionUtils

/**
 * Whether this device has the memory and Android version for heavy work (not a low-end device).
 */
fun Context.isPowerfulDevice(): Boolean = !CollectionUtils.isLowEndDevice(this)
