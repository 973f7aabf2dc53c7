package app.startup2

import adsentry.AdsComponent
import android.content.Context
import app.ads2.AdsManager
import app.article2.ArticleLoader
import app.billing.BillingRepository
import app.collection.repository.CollectionRepository
import app.initialdata.InitialDataSyncDependencies
import app.pack.PremiumPackManager
import billingentry.BillingComponent
import dataentry.CollectionComponent
import dataentry.InitialDataComponent
import dataentry.RepositoryComponent
import injection.ComponentInjector
import remoteconfig.RemoteConfig
import remoteconfig.RemoteConfigRepository
import startupentry.ConfigComponent
import startupentry.PackComponent

/**
 * Resolves the core components from their Dagger entry points and starts
 * the remote config loading and the initial data synchronization.
 */
class StartupInitializer(private val context: Context) {

    /**
     * Runs in a fixed order: the remote config load starts first, then every entry point is looked
     * up, and the initial data synchronization runs last. Each lookup uses the application
     * context, not the context passed in.
     */
    suspend operator fun invoke() {

        // Fetch the remote config using the required Dagger component and start loading it.
        val remoteConfig: RemoteConfig =
            ComponentInjector.entryPoint(context.applicationContext, ConfigComponent::class.java)
                .remoteConfigRepository
                .get()
        // This is called right after its own lookup and before any other component is fetched. If
        // a later lookup throws, this load has already been started.
        (remoteConfig as RemoteConfigRepository).initialize()

        // The following components are only resolved here; nothing is started on them.

        // Fetch PremiumPackManager using the required Dagger component.
        val premiumPackManager: PremiumPackManager =
            ComponentInjector.entryPoint(context.applicationContext, PackComponent::class.java)
                .premiumPackManager
                .get()

        // Fetch AdsManager using the component that provides it (AdsComponent).
        val adsManager: AdsManager =
            ComponentInjector.entryPoint(context.applicationContext, AdsComponent::class.java)
                .adsManager
                .get()

        // Fetch BillingRepository using its required Dagger component.
        val billingRepository: BillingRepository =
            ComponentInjector.entryPoint(context.applicationContext, BillingComponent::class.java)
                .billingRepository
                .get()

        // Fetch ArticleLoader using the RepositoryComponent.
        val articleLoader: ArticleLoader =
            ComponentInjector.entryPoint(context.applicationContext, RepositoryComponent::class.java)
                .repository
                .get()

        // Fetch CollectionRepository using the dedicated CollectionComponent.
        val collectionRepository: CollectionRepository =
            ComponentInjector.entryPoint(context.applicationContext, CollectionComponent::class.java)
                .collectionRepository
                .get()

        // Fetch InitialDataSyncDependencies using the dedicated component.
        val initialDataDependencies: InitialDataSyncDependencies =
            ComponentInjector.entryPoint(context.applicationContext, InitialDataComponent::class.java)
                .initialDataDependencies
                .get()

        // Trigger the initial data synchronization.
        initialDataDependencies()
    }
}
