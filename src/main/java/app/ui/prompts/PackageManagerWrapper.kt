package app.ui.prompts

import android.content.Context
import android.content.pm.PackageManager

/**
 * The application's PackageManager, handed to the fragments that check for an activity before
 * launching it.
 */
class PackageManagerWrapper(context: Context) {
    val packageManager: PackageManager = context.packageManager
}
