package n0

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.sylerel.medical.app.R
import com.sylerel.medical.app.data.models.StaticData
import shared.AdsEvent

/** The older gallery screen's shell: its layout, with the images list and the ad containers. */
abstract class GalleryBaseActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        StaticData.load(this, false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gallery)
    }

    abstract fun onShowAds(event: AdsEvent)
}
