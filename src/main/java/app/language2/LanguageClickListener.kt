/*
 * Reacts to clicks on the language fragment. With tag 0 it looks for the row whose RadioButton is
 * checked, turns that row's key into a language code and passes the new and current codes to the
 * navigation manager's setResult. With no checked row, or with any other tag, it only navigates
 * back.
 */
package app.language2

import android.view.View
import android.widget.RadioButton

internal class LanguageClickListener(
    val `this$0`: LanguageFragment,
    val tag: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (tag) {
            0 -> {
                val fragment = `this$0`
                // Rows whose view has been collected, or that have no RadioButton tagged
                // radio_button, count as unchecked; if several are checked, the first entry in map
                // order wins.
                val selected =
                    fragment.radioViews.entries.firstOrNull { (_, weakRef) ->
                        weakRef.get()
                            ?.findViewWithTag<RadioButton>("radio_button")
                            ?.isChecked ?: false
                    }

                if (selected != null) {
                    val viewModel = fragment.viewModel
                    val langCode =
                        when ((selected.key as Number).toInt()) {
                            1 -> "ru"
                            3 -> "de"
                            4 -> "pt"
                            5 -> "fr"
                            6 -> "it"
                            7 -> "es"
                            8 -> "ja"
                            10 -> "sv"
                            11 -> "in"
                            13 -> "tr"
                            14 -> "no"
                            15 -> "pl"
                            else -> "en"
                        }

                    val navManager = viewModel.navigationManager
                    val currentLangCode =
                        viewModel.currentLangCode.value as String

                    navManager.setResult(langCode, currentLangCode)
                } else {
                    fragment.viewModel.navigationManager.navigateBack()
                }
            }

            else -> {
                val fragment = `this$0`
                fragment.viewModel.navigationManager.navigateBack()
            }
        }
    }
}
