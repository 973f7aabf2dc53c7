package app.data.meta

/** Generic URL image. */
data class Url(val url: String) : ImageSource()
