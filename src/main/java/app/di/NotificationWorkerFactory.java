package app.di;

import Fc.M_2;

import android.content.Context;

import androidx.work.WorkerParameters;

import app.article2.o0_2;

import com.core.data.notification.worker.NotificationRecommendationWorker;

import kotlinx.coroutines.CoroutineDispatcher;

import l1.v_2;

import app.refresh.r_2;

/**
 * Creates the recommendation notification worker with its dependencies.
 */
public final class NotificationWorkerFactory implements q0.b_2 {
	public final FilterParameterType provider;

	public NotificationWorkerFactory(FilterParameterType provider) {
		this.provider = provider;
	}

	@Override
	public final v_2 a(Context context, WorkerParameters parameters) {
		// Everything except the a3.g_2 object comes from the app component's providers, so workers
		// reuse those while getting their own a3.g_2.
		AppComponent appComponent = this.provider.appComponent;
		Context appContext = appComponent.contextModule.a;
		Mc.e_2 backgroundDispatcher = M_2.a;
		// r_2.r is called on the dispatcher before it is handed on, the same step ProviderFactory
		// takes wherever it uses M_2.a.
		r_2.r(backgroundDispatcher);
		CoroutineDispatcher dispatcher = H3.c_2.a();
		R2.a_2 analytics = (R2.a_2) appComponent.analytics.get();
		d4.a_2 preferences = (d4.a_2) appComponent.preferences.get();
		t3.a_2 database = (t3.a_2) appComponent.databaseProvider.get();
		o0_2 articles = (o0_2) appComponent.articleLoader.get();
		m3.g_2 pictograms = (m3.g_2) appComponent.pictogramSelector.get();
		S3.g_2 jobLauncher = (S3.g_2) appComponent.singleJobLauncher.get();
		// The application context goes into a3.g_2, while the worker itself receives the context
		// passed to this call.
		a3.g_2 notificationManager = new a3.g_2(appContext, backgroundDispatcher, dispatcher, analytics, preferences, database, articles, pictograms, jobLauncher);
		return new NotificationRecommendationWorker(context, parameters, notificationManager);
	}
}
