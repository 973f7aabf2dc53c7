/*
 * Hosts the Q&A navigation graph behind a toolbar. The launching intent's add-new-question flag is
 * forwarded as the graph's start arguments, and the same flag triggers addNewQuestion once on a
 * fresh launch. Up navigation finishes the activity from the feed and pops back anywhere else.
 */
package com.sylerel.medical.app.ui.features.qa_service.ui

import binding.ActivityQaBinding
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import com.google.android.play.core.splitcompat.SplitCompat
import com.sylerel.medical.app.R
import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.ui.common.LocaleHelper
import qa.QADestinationListener

class QAActivity : AppCompatActivity() {

    private lateinit var binding: ActivityQaBinding
    private lateinit var navController: NavController
    private lateinit var appBarConfiguration: AppBarConfiguration

    companion object {
        const val defaultIndex: Int = 0
    }
    /**
     * The locale wrap happens before super so resources resolve in the chosen language.
     * SplitCompat then lets this activity use installed split code and resources.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(base))
        SplitCompat.installActivity(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Loaded before super.onCreate so the data is ready for fragments restored there.
        StaticData.load(this, false)
        super.onCreate(savedInstanceState)

        binding = ActivityQaBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val addNew = intent.getBooleanExtra("extra_add_new_question", false)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val navHost = supportFragmentManager.findFragmentById(R.id.qaNavHostFragment) as NavHostFragment
        navController = navHost.navController

        // Registered before setGraph so the listener also sees the start destination.
        navController.addOnDestinationChangedListener(QADestinationListener(this))

        val bundle = Bundle().apply {
            putBoolean("extra_add_new_question", addNew)
        }
        navController.setGraph(R.navigation.qa_nav_graph, bundle)

        // The feed is the only top-level destination, so navigateUp gives it no parent.
        appBarConfiguration = AppBarConfiguration.Builder(setOf(R.id.feed_destination))
            .setOpenableLayout(null)
            .setFallbackOnNavigateUpListener { false }
            .build()

        binding.fab.setOnClickListener {
            addNewQuestion()
        }

        // Only on a fresh start, so recreation does not call addNewQuestion again. It waits until
        // the activity is resumed.
        if (savedInstanceState == null && addNew) {
            lifecycleScope.launchWhenResumed {
                addNewQuestion()
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        val dest = navController.currentDestination
        return if (dest?.id == R.id.feed_destination) {
            finish()
            true
        } else {
            navController.navigateUp(appBarConfiguration)
        }
    }


}
