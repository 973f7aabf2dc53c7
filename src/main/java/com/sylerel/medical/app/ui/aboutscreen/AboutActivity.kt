/*
 * Shows the About screen: a toolbar with an up arrow, a version line, and pairs of tappable views
 * that each open one of five text dialogs through AboutDialogHelper. The base context is wrapped
 * with the app language before anything else, so every getString call here resolves in that
 * language. onCreate wires the views, the private show methods build each dialog from string
 * resources, and onOptionsItemSelected closes the screen on the up arrow.
 */
package com.sylerel.medical.app.ui.aboutscreen

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.android.play.core.splitcompat.SplitCompat
import com.sylerel.medical.app.R
import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.ui.common.LocaleHelper
import helpers.AboutDialogHelper
import shared.setSafeClickListener

class AboutActivity : AppCompatActivity() {

    /**
     * Runs before onCreate, so the context handed to super already carries the locale from
     * StaticData.lang before any resource is read.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(base))
        // Make content from installed split APKs available to this activity
        SplitCompat.installActivity(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called ahead of super.onCreate and setContentView, so this load runs before the layout
        // is inflated and any saved state is restored.
        StaticData.load(this, false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.about_screen)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        // The up arrow enabled here is handled in onOptionsItemSelected as android.R.id.home.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        (findViewById<View>(R.id.toolbarTitle) as TextView).setText(R.string.about_screen)

        // The view is looked up as nullable, so a layout without it simply skips the version line.
        findViewById<TextView?>(R.id.version)?.text =
            String.format(getString(R.string.version_info), "2.2.73.205")

        // Each section has two trigger views, both optional, and each pair routes to the same show
        // method; all ten use setSafeClickListener rather than a plain click listener.
        val termsOfUseButton = findViewById<View?>(R.id.termsOfUseButton)
        termsOfUseButton?.setSafeClickListener {
            showTermsOfUse()
        }
        findViewById<View?>(R.id.termsOfUseButton2)?.setSafeClickListener(action = {
            showTermsOfUse()
        })
        findViewById<View?>(R.id.aboutPhotosButton)?.setSafeClickListener(action = {
            showAboutPhotos()
        })
        findViewById<View?>(R.id.aboutPhotosButton2)?.setSafeClickListener(action = {
            showAboutPhotos()
        })
        findViewById<View?>(R.id.socialMediaButton)?.setSafeClickListener(action = {
            showSocialMedia()
        })
        findViewById<View?>(R.id.socialMediaButton2)?.setSafeClickListener(action = {
            showSocialMedia()
        })
        findViewById<View?>(R.id.aboutBuldingButton)?.setSafeClickListener(action = {
            showAboutBuilding()
        })
        findViewById<View?>(R.id.aboutBuldingButton2)?.setSafeClickListener(action = {
            showAboutBuilding()
        })
        findViewById<View?>(R.id.copyrightsButton)?.setSafeClickListener(action = {
            showCopyrights()
        })
        findViewById<View?>(R.id.copyrightsButton2)?.setSafeClickListener(action = {
            showCopyrights()
        })
    }

    private fun showTermsOfUse() {
        AboutDialogHelper.showDialog(
            this,
            getString(R.string.terms_of_use),
            getString(R.string.terms_of_use_content),
            "about",
            getString(2131886262)
        )
    }

    /**
     * This dialog and the three below pass the shared "about" argument followed by a fixed key
     * that differs for each dialog.
     */
    private fun showCopyrights() {
        AboutDialogHelper.showDialog(
            this,
            "${getString(R.string.copyrights)}",
            getString(R.string.copyrights_dialog_text),
            "about",
            "copyrights"
        )
    }

    private fun showAboutPhotos() {
        AboutDialogHelper.showDialog(
            this,
            "${getString(R.string.about_photos_title)}",
            getString(R.string.about_photos_text),
            "about",
            "aboutPhotos"
        )
    }

    private fun showAboutBuilding() {
        AboutDialogHelper.showDialog(
            this,
            "${getString(R.string.about_buliding_title)}",
            getString(R.string.about_buliding_text),
            "about",
            "aboutBuilding"
        )
    }

    private fun showSocialMedia() {
        AboutDialogHelper.showDialog(
            this,
            "${getString(R.string.social_media_title)}",
            getString(R.string.social_media_text),
            "about",
            "socialMedia"
        )
    }


    /**
     * Only the up arrow is consumed: supportFinishAfterTransition finishes the activity, running
     * any shared element exit transition first, and every other item falls through to the default
     * handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            supportFinishAfterTransition()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

}
