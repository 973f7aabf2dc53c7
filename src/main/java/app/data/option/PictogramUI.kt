package app.data.option

/** A pictogram as the UI shows it: the icon name of a collection, e.g. "baseline_favorite_24_red". */
typealias PictogramUI = String
