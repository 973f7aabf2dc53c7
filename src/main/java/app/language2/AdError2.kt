package app.language2

/** The fragment component as LanguageFragment's injection sees it (Hilt's generated injector). */
typealias AdError2 = app.di.FragmentComponent
