/*
 * FormState variant wrapping a loaded ConsentForm, printed as Loaded(form=...).
 */
package app.ads2

import com.google.android.ump.ConsentForm

data class LoadedState(
    val form: ConsentForm
) : FormState() {
    override fun toString(): String = "Loaded(form=$form)"
}
