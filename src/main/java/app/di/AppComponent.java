package app.di;

import B2.n_2;

import androidx.fragment.app.V_2;

/**
 * Application-wide component holding the singleton providers.
 */
public final class AppComponent implements G1.a_2, AppEntryPoint,
	O2.a_2,
	V2.a_2,
	V2.b_2,
	V2.c_2,
	H3.a_2,
	H3.d_2,
	W3.a_2,
	Z3.c_2,
	Z3.d_2,
	e4.a_2,
	ka.a_2,
	na.c_2,
	pa.a_2 {

	public final AppComponent self;
	public final n_2 contextModule;
	public final u3.j_2 dataModule;
	public final qa.c_2 providerD;
	public final qa.c_2 providerE;
	public final qa.c_2 providerF;
	public final qa.c_2 providerG;
	public final qa.c_2 connectivityRepository;
	public final qa.c_2 analytics;
	public final qa.c_2 providerJ;
	public final qa.c_2 providerK;
	public final qa.c_2 providerL;
	public final qa.c_2 providerM;
	public final qa.c_2 providerN;
	public final qa.c_2 providerO;
	public final qa.c_2 providerP;
	public final qa.c_2 settingsProvider;
	public final qa.c_2 providerR;
	public final qa.c_2 preferences;
	public final qa.c_2 providerT;
	public final qa.c_2 languageSyncObserver;
	public final qa.c_2 databaseProvider;
	public final qa.c_2 singleJobLauncher;
	public final qa.c_2 providerX;
	public final qa.c_2 remoteConfig;
	public final qa.c_2 navigationManager;
	public final qa.c_2 providerA;
	public final FilterParameterType providerB;
	public final FilterParameterType premiumBillingRepository;
	public final qa.c_2 providerD2;
	public final qa.c_2 providerE2;
	public final qa.c_2 providerF2;
	public final qa.c_2 consentManager;
	public final qa.c_2 adsManager;
	public final qa.c_2 networkWrapper;
	public final qa.c_2 pictogramSelector;
	public final qa.c_2 providerK2;
	public final qa.c_2 providerL2;
	public final qa.c_2 providerM2;
	public final qa.c_2 providerN2;
	public final qa.c_2 articleLoader;
	public final qa.c_2 classificationUiMapper;
	public final qa.c_2 providerQ2;
	public final qa.c_2 providerR2;
	public final qa.c_2 providerS2;
	public final qa.c_2 notificationSetup;
	public final qa.c_2 providerU2;
	public final qa.c_2 providerV2;
	public final qa.c_2 photoFeedbackRepository;
	public final qa.c_2 providerX2;
	public final qa.c_2 providerY2;
	public final qa.c_2 feedbackRepository;
	public final qa.c_2 collectionRepository;
	public final qa.c_2 providerB0;
	public final qa.c_2 providerC0;
	public final qa.c_2 primaryManager;
	public final qa.c_2 providerE0;
	public final qa.c_2 providerF0;
	public final qa.c_2 providerG0;

	/**
	 * Each provider is given this while later fields are still null, so resolving any provider
	 * inside this constructor could see unset fields. The integer is an id unrelated to field
	 * order: providerD gets 4 and providerG gets 1. The ids 0 to 55 are each used exactly once, so
	 * a new provider needs 56.
	 */
	public AppComponent(n_2 contextModule, u3.j_2 dataModule) {
		// Both hand-built qa.d_2 holders below start from this value.
		Object uninitialized = qa.d_2.c;
		this.self = this;
		this.contextModule = contextModule;
		this.dataModule = dataModule;
		this.providerD = V_2.w(this, 4);
		this.providerE = V_2.w(this, 3);
		this.providerF = V_2.w(this, 2);
		this.providerG = V_2.w(this, 1);
		this.connectivityRepository = V_2.w(this, 6);
		this.analytics = V_2.w(this, 5);
		this.providerJ = V_2.w(this, 12);
		this.providerK = V_2.w(this, 11);
		this.providerL = V_2.w(this, 10);
		this.providerM = V_2.w(this, 9);
		this.providerN = V_2.w(this, 13);
		this.providerO = V_2.w(this, 14);
		this.providerP = V_2.w(this, 16);
		this.settingsProvider = V_2.w(this, 18);
		this.providerR = V_2.w(this, 19);
		this.preferences = V_2.w(this, 21);
		this.providerT = V_2.w(this, 22);
		this.languageSyncObserver = V_2.w(this, 20);
		this.databaseProvider = V_2.w(this, 17);
		this.singleJobLauncher = V_2.w(this, 15);
		this.providerX = V_2.w(this, 24);
		this.remoteConfig = V_2.w(this, 23);
		this.navigationManager = V_2.w(this, 25);
		this.providerA = V_2.w(this, 8);
		// These two are stored as plain FilterParameterType objects, wrapped by neither V_2.w nor
		// qa.a_2.b, so get goes straight to them.
		this.providerB = new FilterParameterType(this, 7);
		this.premiumBillingRepository = new FilterParameterType(this, 26);
		this.providerD2 = V_2.w(this, 27);
		this.providerE2 = V_2.w(this, 28);
		this.providerF2 = V_2.w(this, 30);
		this.consentManager = V_2.w(this, 29);
		this.adsManager = V_2.w(this, 0);
		this.networkWrapper = V_2.w(this, 33);
		this.pictogramSelector = V_2.w(this, 32);
		this.providerK2 = V_2.w(this, 34);
		this.providerL2 = V_2.w(this, 35);
		this.providerM2 = V_2.w(this, 36);
		// Holder that starts out uninitialized and wraps the given source.
		FilterParameterType source = new FilterParameterType(this, 31);
		// Both fields must be set before the holder is first read; b starts at the shared initial
		// value and a is the source.
		qa.d_2 check = new qa.d_2();
		check.b = uninitialized;
		check.a = source;
		this.providerN2 = check;
		// articleLoader is wrapped with qa.a_2.b rather than V_2.w, as are providerU2, providerY2,
		// collectionRepository, providerB0 and providerG0.
		this.articleLoader = qa.a_2.b(new FilterParameterType(this, 38));
		FilterParameterType classificationSource = new FilterParameterType(this, 37);
		qa.d_2 classificationCheck = new qa.d_2();
		classificationCheck.b = uninitialized;
		classificationCheck.a = classificationSource;
		// Built the same way as providerN2, with id 37 as its source.
		this.classificationUiMapper = classificationCheck;
		this.providerQ2 = V_2.w(this, 41);
		this.providerR2 = V_2.w(this, 42);
		this.providerS2 = V_2.w(this, 43);
		this.notificationSetup = V_2.w(this, 44);
		this.providerU2 = qa.a_2.b(new FilterParameterType(this, 40));
		this.providerV2 = V_2.w(this, 46);
		this.photoFeedbackRepository = V_2.w(this, 47);
		this.providerX2 = V_2.w(this, 48);
		this.providerY2 = qa.a_2.b(new FilterParameterType(this, 45));
		this.feedbackRepository = V_2.w(this, 49);
		this.collectionRepository = qa.a_2.b(new FilterParameterType(this, 39));
		this.providerB0 = qa.a_2.b(new FilterParameterType(this, 50));
		this.providerC0 = V_2.w(this, 51);
		this.primaryManager = V_2.w(this, 53);
		this.providerE0 = V_2.w(this, 54);
		this.providerF0 = V_2.w(this, 52);
		this.providerG0 = qa.a_2.b(new FilterParameterType(this, 55));
	}

	/**
	 * Reads through the preferences provider on every call instead of keeping its own reference.
	 */
	public final d4.a_2 a() {
		return (d4.a_2) this.preferences.get();
	}
}
