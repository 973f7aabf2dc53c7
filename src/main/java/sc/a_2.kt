/*
 * Builds an open class descriptor whose scopes and constructor type come from error-kind
 * factories. The init block wires a primary constructor and a member scope into it. Substitution
 * returns the same instance, and k builds a fresh error scope tagged with the refiner's text.
 */
package sc

import Ab.S_2
import Ab.p_2
import Ab.z_2
import D7.C0_2
import Db.n_2
import Xa.u_2
import jc.o_2
import qc.P_2

class a_2(
	name: Zb.e_2
) : n_2(
	l_2.b,
	name,
	z_2.OPEN,
	Ab.f_2.CLASS,
	u_2.a,
	pc.l_2.e
) {

	init {
		// The constructor gets this class as its owner, with default visibility and modality set
		// next. Its return type is an error type of kind ERROR_CLASS.
		val primaryConstructor = Db.l_2(this, null, Bb.i_2.a, true, 1, S_2.F7)
		primaryConstructor.Q0(u_2.a, p_2.d)
		val errorScope = l_2.b(h_2.SCOPE_FOR_ERROR_CLASS, primaryConstructor.name.a, "")
		val kind = k.ERROR_CLASS
		primaryConstructor.h = i_2(l_2.d(kind), errorScope, kind, u_2.a, false)
		// Installs the error scope and a one-element constructor list, so member lookups resolve
		// to the error scope.
		n0(errorScope, C0_2.T(primaryConstructor), primaryConstructor)
	}

	override fun b(substitutor: qc.S_2): Ab.l_2 = this

	override fun a0_3(substitutor: qc.S_2): Ab.e_2 = this

	override fun toString(): String = name.b()

	override fun k(kotlinTypeRefiner: P_2, typeSubstitution: rc.f_2): o_2 =
		l_2.b(
			h_2.SCOPE_FOR_ERROR_CLASS,
			name.a,
			kotlinTypeRefiner.toString()
		)
}
