package app.di;

/**
 * Provider that delegates to na.f_2.a().
 */
public final class ServiceProvider implements qa.c_2 {
	@Override
	public final Object get() {
		// Nothing is stored here; every get is forwarded to na.f_2.a().
		return na.f_2.a();
	}
}
