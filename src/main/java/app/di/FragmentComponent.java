package app.di;

import C4.p_2;

import D4.l_2;

import I4.n_2;

import app.collections2.y_2;

import premium.A_2;

import app.citations.x_2;

import app.language2.o_2;

/**
 * Keeps only the two components it is given; no method is declared here, so each listed interface
 * relies on what its own type provides.
 */
public final class FragmentComponent implements h2.d_2, h2.f_2, z4.c_2, z4.f_2, z4.h_2, p_2, l_2, E4.j_2, n_2, J4.e_2, K4.e_2, L4.c_2, O4.j_2, P4.l_2, Q4.l_2, R4.n_2, S4.j_2, U4.k, c5.f_2, y_2, g5.j_2, A_2, x_2, m5.h_2, n5.g_2, q5.h_2, u5.f_2, v5.e_2, o_2, x5.i_2, ma.b_2, pa.a_2 {
	public final AppComponent appComponent;
	public final ViewModelFactoryProvider scopeComponent;

	public FragmentComponent(AppComponent appComponent, ViewModelFactoryProvider scopeComponent) {
		this.appComponent = appComponent;
		this.scopeComponent = scopeComponent;
	}
}
