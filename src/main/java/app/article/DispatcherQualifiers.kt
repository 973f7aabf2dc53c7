package app.article

import javax.inject.Qualifier

/** Marks the default (background) dispatcher the detail screen's view model is given. */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class DefaultDispatcher

/** Marks the IO dispatcher the detail screen's view model is given. */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class IoDispatcher
