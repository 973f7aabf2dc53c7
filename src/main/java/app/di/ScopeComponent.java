package app.di;

/**
 * Scope component holding a cached provider.
 */
public final class ScopeComponent implements na.a_2,
	na.e_2,
	pa.a_2 {

	public final ScopeComponent self;
	public final AppComponent appComponent;
	public final qa.c_2 provider;

	public ScopeComponent(AppComponent appComponent) {
		this.self = this;
		this.appComponent = appComponent;
		// Wrapped once in the constructor, so every use of provider shares that one wrapper.
		this.provider = qa.a_2.b(new ServiceProvider());
	}
}
