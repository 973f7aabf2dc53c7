package dataentry

import app.collection.repository.CollectionRepository
import javax.inject.Provider

/**
 * Entry point of the application component for the start-up work: the collection repository.
 */
interface CollectionComponent {
    val collectionRepository: Provider<CollectionRepository>
}
