package app.data.range

import app.auth.AuthTokenManager
import app.billing.BillingRepository
import remoteconfig.RemoteConfig
import app.data.question.QuestionDao
import app.network.ApiServiceFactory
import app.prefs.AppPreferences
import app.strings.LocalizedStrings
import com.core.data.repository.qa.network.ApiQAService

import kotlinx.coroutines.CoroutineDispatcher

class FeedbackRepository(
    internal val authRepository: AuthTokenManager,
    internal val apiQAServiceFactory: ApiServiceFactory,
    internal val feedbackSender: QuestionDao,
    internal val ioDispatcher: CoroutineDispatcher,
    internal val remoteConfig: RemoteConfig,
    internal val remoteStrings: LocalizedStrings,
    internal val preferencesHelper: BillingRepository,
    internal val errorMapper: QaMapper,
    internal val appPreferences: AppPreferences,
) {
    /**
     * The service is created on first access and then reused. apiService and apiServiceLazy always
     * share this one instance.
     */
    internal val apiServiceLazy: Lazy<ApiQAService> = lazy { apiQAServiceFactory.create() }
    internal val apiService: ApiQAService
        get() = apiServiceLazy.value

    /**
     * Spreads the varargs so each format argument is passed separately rather than as one array.
     */
    fun getFormattedString(resId: Int, vararg formatArgs: Any): String {
        return remoteStrings.getString(resId, *formatArgs)
    }
}
