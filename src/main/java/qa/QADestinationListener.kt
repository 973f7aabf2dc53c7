package qa

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import com.sylerel.medical.app.R

/** The older Q&A screen's toolbar follows its scene: the scene's label as title; the add button only on the list. */
class QADestinationListener(private val activity: AppCompatActivity) : NavController.OnDestinationChangedListener {
    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        activity.supportActionBar?.title = destination.label
        activity.findViewById<android.view.View>(R.id.fab).visibility =
            if (destination.id == R.id.feed_destination) android.view.View.VISIBLE else android.view.View.GONE
    }
}
