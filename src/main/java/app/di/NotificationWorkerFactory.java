package app.di;

import kotlinx.coroutines.Dispatchers;

import android.content.Context;

import androidx.work.WorkerParameters;

import app.article2.ArticleLoader;

import com.core.data.notification.worker.NotificationRecommendationWorker;

import kotlinx.coroutines.CoroutineDispatcher;

import app.article.db.DatabaseProvider;
import app.article3.PictogramSelector;
import app.bitmap2.RecommendationNotificationManager;
import app.flow2.SingleJobLauncher;
import app.prefs.AppPreferences;
import app.strings.LocalizedStrings;

import workers.WorkerAssistedFactory;

import dagger.internal.Preconditions;

/**
 * Creates the recommendation notification worker with its dependencies.
 */
public final class NotificationWorkerFactory implements WorkerAssistedFactory<NotificationRecommendationWorker> {
	public final FilterParameterType provider;

	public NotificationWorkerFactory(FilterParameterType provider) {
		this.provider = provider;
	}

	@Override
	public final NotificationRecommendationWorker create(Context context, WorkerParameters parameters) {
		// Everything except the notification manager comes from the app component's providers, so
		// workers reuse those while getting their own manager.
		AppComponent appComponent = this.provider.component;
		Context appContext = ContextModulesKt.getContext(appComponent.contextModule);
		CoroutineDispatcher backgroundDispatcher = Dispatchers.getDefault();
		// The dispatcher is checked before it is handed on, the same step ProviderFactory takes
		// wherever it uses the default dispatcher.
		Preconditions.checkNotNullFromProvides(backgroundDispatcher);
		CoroutineDispatcher dispatcher = Dispatchers.getIO();
		AppPreferences analytics = (AppPreferences) appComponent.appPreferences.get();
		LocalizedStrings preferences = (LocalizedStrings) appComponent.remoteStrings.get();
		DatabaseProvider database = (DatabaseProvider) appComponent.databaseProvider.get();
		ArticleLoader articles = (ArticleLoader) appComponent.articleLoader.get();
		PictogramSelector pictograms = (PictogramSelector) appComponent.pictogramSelector.get();
		SingleJobLauncher jobLauncher = (SingleJobLauncher) appComponent.analyticsManager.get();
		// The application context goes into the manager, while the worker itself receives the
		// context passed to this call.
		RecommendationNotificationManager notificationManager = new RecommendationNotificationManager(appContext, backgroundDispatcher, dispatcher, analytics, preferences, database, articles, pictograms, jobLauncher);
		return new NotificationRecommendationWorker(context, parameters, notificationManager);
	}
}
