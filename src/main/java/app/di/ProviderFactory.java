package app.di;

import C4.u_2;

import Fc.M_2;

import I4.N_2;

import J4.m_2;

import N2.q_2;

import O4.o_2;

import P4.p_2;

import Q4.s_2;

import android.content.Context;

import androidx.lifecycle.f0;

import app.collection.repository.U_2;

import app.ui.adaptive.L;

import app.dalridex.v_2;

import app.data.range.x_2;

import kotlinx.coroutines.CoroutineDispatcher;

import app.refresh.r_2;

import app.citations.ui.n_2;

import app.search.filter.P_2;

import app.ads2.a0_2;

/**
 * The index is fixed at construction and chooses what get builds. ScopeComponent2 creates one
 * factory for each index from 0 to 21.
 */
public final class ProviderFactory implements qa.c_2 {
	public final AppComponent appComponent;
	public final ScopeComponent2 scopeComponent;
	public final int index;

	public ProviderFactory(AppComponent appComponent, ScopeComponent2 scopeComponent, int index) {
		this.appComponent = appComponent;
		this.scopeComponent = scopeComponent;
		this.index = index;
	}

	@Override
	public final Object get() {
		ScopeComponent2 scopeComponent = this.scopeComponent;
		AppComponent appComponent = this.appComponent;
		int index = this.index;
		// Each index selects the object to build.
		switch (index) {
			// Index 0 alone sets dependencies as fields after construction, and it reads them
			// through the scope component's app component instead of the one passed in. Four are
			// passed wrapped with qa.a_2.a, while the job launcher is resolved now.
			case 0:
				{
					CoroutineDispatcher dispatcher = H3.c_2.a();
					Mc.e_2 backgroundDispatcher = M_2.a;
					// r_2.r is called on the dispatcher before every hand-off; each case that
					// takes M_2.a repeats this step.
					r_2.r(backgroundDispatcher);
					L viewModel = new L(dispatcher, backgroundDispatcher);
					AppComponent owner = scopeComponent.appComponent;
					viewModel.f = qa.a_2.a(owner.providerC0);
					viewModel.g = qa.a_2.a(owner.providerE2);
					viewModel.h = qa.a_2.a(owner.providerG);
					viewModel.i = qa.a_2.a(owner.adsManager);
					viewModel.j = (S3.g_2) owner.singleJobLauncher.get();
					return viewModel;
				}
			case 1:
				{
					Mc.e_2 backgroundDispatcher = M_2.a;
					r_2.r(backgroundDispatcher);
					x_2 providerY2Instance = (x_2) appComponent.providerY2.get();
					U_2 collections = (U_2) appComponent.collectionRepository.get();
					d4.a_2 preferences = (d4.a_2) appComponent.preferences.get();
					R2.a_2 analytics = (R2.a_2) appComponent.analytics.get();
					U3.c_2 navigation = (U3.c_2) appComponent.navigationManager.get();
					// premiumBillingRepository is a bare FilterParameterType, so its get is called
					// directly.
					q_2 billing = (q_2) appComponent.premiumBillingRepository.get();
					// The class is named in full because M_2 already refers to the imported
					// Fc.M_2.
					return new app.citations.M_2(backgroundDispatcher, providerY2Instance, collections, preferences, analytics, navigation, billing);
				}
			case 2:
				{
					f0 lifecycleOwner = scopeComponent.lifecycleOwner;
					U3.c_2 navigation = (U3.c_2) appComponent.navigationManager.get();
					// articleLoader is passed wrapped with qa.a_2.a instead of being resolved
					// here; cases 11, 12 and 17 do the same.
					qa.a_2 lazyArticleLoader = qa.a_2.a(appComponent.articleLoader);
					return new o_2(lifecycleOwner, navigation, lazyArticleLoader);
				}
			case 3:
				{
					f0 lifecycleOwner = scopeComponent.lifecycleOwner;
					U_2 collections = (U_2) appComponent.collectionRepository.get();
					d4.a_2 preferences = (d4.a_2) appComponent.preferences.get();
					U3.c_2 navigation = (U3.c_2) appComponent.navigationManager.get();
					return new u_2(lifecycleOwner, collections, preferences, navigation);
				}
			case 4:
				{
					U3.c_2 navigation = (U3.c_2) appComponent.navigationManager.get();
					U_2 collections = (U_2) appComponent.collectionRepository.get();
					f3.g_2 feedback = (f3.g_2) appComponent.feedbackRepository.get();
					return new p_2(navigation, collections, feedback);
				}
			case 5:
				{
					f0 lifecycleOwner = scopeComponent.lifecycleOwner;
					Context context = appComponent.contextModule.a;
					f3.g_2 feedback = (f3.g_2) appComponent.feedbackRepository.get();
					U3.c_2 navigation = (U3.c_2) appComponent.navigationManager.get();
					d4.a_2 preferences = (d4.a_2) appComponent.preferences.get();
					U_2 collections = (U_2) appComponent.collectionRepository.get();
					return new s_2(lifecycleOwner, context, feedback, navigation, preferences, collections);
				}
			case 6:
				{
					S2.c_2 settings = (S2.c_2) appComponent.settingsProvider.get();
					f0 lifecycleOwner = scopeComponent.lifecycleOwner;
					R2.a_2 analytics = (R2.a_2) appComponent.analytics.get();
					K3.u_2 languageSync = (K3.u_2) appComponent.languageSyncObserver.get();
					d4.a_2 preferences = (d4.a_2) appComponent.preferences.get();
					U3.c_2 navigation = (U3.c_2) appComponent.navigationManager.get();
					// Settings comes before the lifecycle owner here; argument order must follow
					// each constructor, not a common pattern.
					return new w5.d_2(settings, lifecycleOwner, analytics, languageSync, preferences, navigation);
				}
			case 7:
				{
					f0 lifecycleOwner = scopeComponent.lifecycleOwner;
					K3.u_2 languageSync = (K3.u_2) appComponent.languageSyncObserver.get();
					U3.c_2 navigation = (U3.c_2) appComponent.navigationManager.get();
					return new x5.b_2(lifecycleOwner, languageSync, navigation);
				}
			case 8:
				{
					f0 lifecycleOwner = scopeComponent.lifecycleOwner;
					Context context = appComponent.contextModule.a;
					Mc.e_2 backgroundDispatcher = M_2.a;
					r_2.r(backgroundDispatcher);
					CoroutineDispatcher dispatcher = H3.c_2.a();
					d4.a_2 preferences = (d4.a_2) appComponent.preferences.get();
					R2.a_2 analytics = (R2.a_2) appComponent.analytics.get();
					qa.a_2 lazyLanguageSync = qa.a_2.a(appComponent.languageSyncObserver);
					// A new S3.g_2 is made in addition to the shared singleJobLauncher, and both
					// are passed as separate arguments.
					S3.g_2 freshLauncher = new S3.g_2();
					S3.g_2 jobLauncher = (S3.g_2) appComponent.singleJobLauncher.get();
					U3.c_2 navigation = (U3.c_2) appComponent.navigationManager.get();
					qa.a_2 lazyCollections = qa.a_2.a(appComponent.collectionRepository);
					qa.a_2 lazyBilling = qa.a_2.a(appComponent.premiumBillingRepository);
					qa.a_2 lazyNetwork = qa.a_2.a(appComponent.networkWrapper);
					W4.f_2 providerG0Instance = (W4.f_2) appComponent.providerG0.get();
					return new N_2(lifecycleOwner, context, backgroundDispatcher, dispatcher, preferences, analytics, lazyLanguageSync, freshLauncher, jobLauncher, navigation, lazyCollections, lazyBilling, lazyNetwork, providerG0Instance);
				}
			case 9:
				{
					f0 lifecycleOwner = scopeComponent.lifecycleOwner;
					Context context = appComponent.contextModule.a;
					v_2 notificationSetup = (v_2) appComponent.notificationSetup.get();
					h3.s_2 providerU2Instance = (h3.s_2) appComponent.providerU2.get();
					U_2 collections = (U_2) appComponent.collectionRepository.get();
					d4.a_2 preferences = (d4.a_2) appComponent.preferences.get();
					U3.c_2 navigation = (U3.c_2) appComponent.navigationManager.get();
					R2.a_2 analytics = (R2.a_2) appComponent.analytics.get();
					// The class is named in full because U_2 already refers to the imported
					// repository type.
					return new app.collections2.U_2(lifecycleOwner, context, notificationSetup, providerU2Instance, collections, preferences, navigation, analytics);
				}
			case 10:
				{
					f0 lifecycleOwner = scopeComponent.lifecycleOwner;
					x_2 providerY2Instance = (x_2) appComponent.providerY2.get();
					U_2 collections = (U_2) appComponent.collectionRepository.get();
					d4.a_2 preferences = (d4.a_2) appComponent.preferences.get();
					U3.c_2 navigation = (U3.c_2) appComponent.navigationManager.get();
					return new n_2(lifecycleOwner, providerY2Instance, collections, preferences, navigation);
				}
			case 11:
				{
					f0 lifecycleOwner = scopeComponent.lifecycleOwner;
					Context context = appComponent.contextModule.a;
					U3.c_2 navigation = (U3.c_2) appComponent.navigationManager.get();
					qa.a_2 lazyArticleLoader = qa.a_2.a(appComponent.articleLoader);
					U_2 collections = (U_2) appComponent.collectionRepository.get();
					return new R4.s_2(lifecycleOwner, context, navigation, lazyArticleLoader, collections);
				}
			case 12:
				{
					f0 lifecycleOwner = scopeComponent.lifecycleOwner;
					CoroutineDispatcher dispatcher = H3.c_2.a();
					Mc.e_2 backgroundDispatcher = M_2.a;
					r_2.r(backgroundDispatcher);
					qa.a_2 lazyNavigation = qa.a_2.a(appComponent.navigationManager);
					qa.a_2 lazyArticleLoader = qa.a_2.a(appComponent.articleLoader);
					qa.a_2 lazyCollections = qa.a_2.a(appComponent.collectionRepository);
					q_2 billing = (q_2) appComponent.premiumBillingRepository.get();
					d4.a_2 preferences = (d4.a_2) appComponent.preferences.get();
					K3.u_2 languageSync = (K3.u_2) appComponent.languageSyncObserver.get();
					R2.a_2 analytics = (R2.a_2) appComponent.analytics.get();
					S3.g_2 jobLauncher = (S3.g_2) appComponent.singleJobLauncher.get();
					a0_2 ads = (a0_2) appComponent.adsManager.get();
					// This case takes the most dependencies; navigation, articleLoader and
					// collections are wrapped, and the rest are resolved now.
					return new P_2(lifecycleOwner, dispatcher, backgroundDispatcher, lazyNavigation, lazyArticleLoader, lazyCollections, billing, preferences, languageSync, analytics, jobLauncher, ads);
				}
			case 13:
				{
					f0 lifecycleOwner = scopeComponent.lifecycleOwner;
					U3.c_2 navigation = (U3.c_2) appComponent.navigationManager.get();
					return new v5.d_2(lifecycleOwner, navigation);
				}
			case 14:
				{
					f0 lifecycleOwner = scopeComponent.lifecycleOwner;
					U_2 collections = (U_2) appComponent.collectionRepository.get();
					d4.a_2 preferences = (d4.a_2) appComponent.preferences.get();
					U3.c_2 navigation = (U3.c_2) appComponent.navigationManager.get();
					return new D4.q_2(lifecycleOwner, collections, preferences, navigation);
				}
			case 15:
				{
					f0 lifecycleOwner = scopeComponent.lifecycleOwner;
					Context context = appComponent.contextModule.a;
					U_2 collections = (U_2) appComponent.collectionRepository.get();
					d4.a_2 preferences = (d4.a_2) appComponent.preferences.get();
					U3.c_2 navigation = (U3.c_2) appComponent.navigationManager.get();
					Y3.b_2 remoteConfig = (Y3.b_2) appComponent.remoteConfig.get();
					return new c5.o_2(lifecycleOwner, context, collections, preferences, navigation, remoteConfig);
				}
			case 16:
				{
					f0 lifecycleOwner = scopeComponent.lifecycleOwner;
					U_2 collections = (U_2) appComponent.collectionRepository.get();
					d4.a_2 preferences = (d4.a_2) appComponent.preferences.get();
					U3.c_2 navigation = (U3.c_2) appComponent.navigationManager.get();
					Y3.b_2 remoteConfig = (Y3.b_2) appComponent.remoteConfig.get();
					return new n5.k(lifecycleOwner, collections, preferences, navigation, remoteConfig);
				}
			case 17:
				{
					CoroutineDispatcher dispatcher = H3.c_2.a();
					Mc.e_2 backgroundDispatcher = M_2.a;
					r_2.r(backgroundDispatcher);
					U3.c_2 navigation = (U3.c_2) appComponent.navigationManager.get();
					qa.a_2 lazyArticleLoader = qa.a_2.a(appComponent.articleLoader);
					d4.a_2 preferences = (d4.a_2) appComponent.preferences.get();
					S3.g_2 jobLauncher = (S3.g_2) appComponent.singleJobLauncher.get();
					qa.a_2 lazyBilling = qa.a_2.a(appComponent.premiumBillingRepository);
					return new S4.q_2(dispatcher, backgroundDispatcher, navigation, lazyArticleLoader, preferences, jobLauncher, lazyBilling);
				}
			case 18:
				{
					Context context = appComponent.contextModule.a;
					U3.c_2 navigation = (U3.c_2) appComponent.navigationManager.get();
					return new q5.i_2(context, navigation);
				}
			case 19:
				{
					Mc.e_2 backgroundDispatcher = M_2.a;
					r_2.r(backgroundDispatcher);
					U_2 collections = (U_2) appComponent.collectionRepository.get();
					f0 lifecycleOwner = scopeComponent.lifecycleOwner;
					U3.c_2 navigation = (U3.c_2) appComponent.navigationManager.get();
					// Unlike most cases, the lifecycle owner is the third argument here.
					return new E4.q_2(backgroundDispatcher, collections, lifecycleOwner, navigation);
				}
			case 20:
				{
					CoroutineDispatcher dispatcher = H3.c_2.a();
					qa.a_2 lazyProviderB = qa.a_2.a(appComponent.providerB);
					U3.c_2 navigation = (U3.c_2) appComponent.navigationManager.get();
					S3.g_2 jobLauncher = (S3.g_2) appComponent.singleJobLauncher.get();
					// providerB is the plain FilterParameterType field, passed wrapped with
					// qa.a_2.a.
					return new g5.r_2(dispatcher, lazyProviderB, navigation, jobLauncher);
				}
			case 21:
				{
					CoroutineDispatcher dispatcher = H3.c_2.a();
					qa.a_2 lazyCollections = qa.a_2.a(appComponent.collectionRepository);
					S3.g_2 jobLauncher = (S3.g_2) appComponent.singleJobLauncher.get();
					qa.a_2 lazyPreferences = qa.a_2.a(appComponent.preferences);
					U3.c_2 navigation = (U3.c_2) appComponent.navigationManager.get();
					// Preferences are passed wrapped here, while every other case resolves them
					// with get.
					return new m_2(dispatcher, lazyCollections, jobLauncher, lazyPreferences, navigation);
				}
			default:
				// Only indices 0 to 21 are handled. Any other index throws AssertionError carrying
				// that index, and it does so on the first get rather than when the factory is
				// created.
				throw new AssertionError(index);
		}
	}
}
