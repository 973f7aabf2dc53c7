package dalridex

/** The dependency table's spelling of the photo recognition repository. */
typealias FeedbackRepository = app.dalridex.FeedbackRepository
