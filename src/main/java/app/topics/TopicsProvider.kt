/*
 * Chooses a topics implementation from the device API level and SDK extension version, then runs
 * its getTopics off the caller's thread. create tests its cases from top to bottom and returns
 * null when none applies, so callers must handle a missing provider. fetchTopics starts
 * service.getTopics in an async coroutine on a scope over IoDispatcherHolder.dispatcher and
 * returns it converted by ImageUrlResolver.toFuture.
 */
package app.topics

import adservices.ManagerProvider
import android.adservices.topics.TopicsManager
import android.content.Context
import android.os.Build
import concurrent.ImageUrlResolver
import coroutines.CoroutineBuilders
import dispatch.IoDispatcherHolder
import futures.LinkType
import sdkinfo.Sdk31Extensions
import sdkinfo.SdkExtensions
import topicsapi.ComponentInjector
import topicsapi.FilterType
import topicsapi.TopicRequest

class TopicsProvider(val service: FilterType) {

    /**
     * The call returns without waiting for getTopics to finish.
     */
    fun fetchTopics(request: TopicRequest): LinkType {
        return ImageUrlResolver.toFuture(
            CoroutineBuilders.async(CoroutineBuilders.createScope(IoDispatcherHolder.dispatcher)) {
                service.getTopics(request)
            }
        )
    }

    companion object {
        fun create(context: Context): TopicsProvider? {
            val localImplementation: FilterType? = when {
                // Order matters: on API 33 and above, an extension version of 11 or more takes the
                // first case, 5 to 10 the second, exactly 4 the third, and anything below 4 falls
                // through to null. For example, version 7 builds ComponentInjector(manager, 4).
                Build.VERSION.SDK_INT >= 33 && SdkExtensions.version() >= 11 -> {

                    val manager: TopicsManager =
                        context.getSystemService(TopicsManager::class.java)
                    ComponentInjector(manager, 2)
                }
                Build.VERSION.SDK_INT >= 33 && SdkExtensions.version() >= 5 -> {

                    val manager: TopicsManager =
                        context.getSystemService(TopicsManager::class.java)
                    ComponentInjector(manager, 4)
                }
                Build.VERSION.SDK_INT >= 33 && SdkExtensions.version() == 4 -> {

                    val manager: TopicsManager =
                        context.getSystemService(TopicsManager::class.java)
                    ComponentInjector(manager, 3)
                }
                (Build.VERSION.SDK_INT == 31 || Build.VERSION.SDK_INT == 32) && Sdk31Extensions.version() >= 11 -> {
                    // Missing extension classes at runtime leave no implementation
                    (try {
                        ManagerProvider(context, 1).invoke(context)
                    } catch (e: NoClassDefFoundError) {
                        val sdk = Build.VERSION.SDK_INT
                        if (sdk == 31 || sdk == 32) {
                            Sdk31Extensions.version()
                        }
                        null
                    }) as FilterType?
                }
                (Build.VERSION.SDK_INT == 31 || Build.VERSION.SDK_INT == 32) && Sdk31Extensions.version() >= 9 -> {
                    (try {
                        // On API 31 or 32, only extension versions 9 and 10 reach this case, since
                        // 11 and above matched the case before.
                        ManagerProvider(context, 2).invoke(context)
                    } catch (e: NoClassDefFoundError) {
                        val sdk = Build.VERSION.SDK_INT
                        if (sdk == 31 || sdk == 32) {
                            Sdk31Extensions.version()
                        }
                        null
                    }) as FilterType?
                }
                else -> null
            }

            // A provider is built only around a non-null implementation.
            return localImplementation?.let { TopicsProvider(it) }
        }
    }
}
