package app.data.meta

/** Image located in the APK assets directory. */
data class Asset(val assetPath: String) : ImageSource()
