/*
 * Subclass of S_2 whose copy and retarget methods return this same instance, so the object never
 * changes after it is built. It is never suspend, has no user data for any key, and ignores any
 * overridden descriptors passed to it.
 */
package sc

import Ab.o_2
import Ab.t_2
import Ab.u_2
import Ab.z_2
import Db.S_2
import Db.y_2

class c_2(containingDeclaration: Ab.k, original: S_2?, annotations: Bb.j_2, name: Zb.e_2, kind: Int, source: Ab.S_2?) : S_2(containingDeclaration, original, annotations, name, kind, source) {
	override fun isSuspend() = false

	override fun D0(newOwner: Ab.k, modality: z_2, visibility: o_2): S_2 = this

	override fun E0(kind: Int, newOwner: Ab.k, original: u_2?, source: Ab.S_2?, annotations: Bb.j_2, name: Zb.e_2?): y_2 = this

	override fun D(key: Ab.a_2?): Any? = null

	override fun p0(): t_2 = com.google.android.material.datepicker.i_2(this)

	override fun l0(overriddenDescriptors: Collection<*>) {
	}

	/**
	 * D0 returns this without change, so the call has no effect and the method returns this
	 * instance.
	 */
	override fun j0(owner: Ab.e_2, modality: z_2, visibility: o_2): Ab.c_2 {
		D0(owner, modality, visibility)
		return this
	}
}
