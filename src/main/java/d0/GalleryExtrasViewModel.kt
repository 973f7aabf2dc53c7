/*
 * Queries the content provider for one article's images off the main thread and publishes them as
 * pairs of full url and description.
 */
package d0

import android.app.Application
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import base.BaseMainActivity
import com.sylerel.medical.app.executor.AppExecutors

/** The images of the article named by the gallery's extras (item_id): each one's full url and its description. */
class GalleryExtrasViewModel(application: Application) : AndroidViewModel(application) {
    private val mutableImages = MutableLiveData<List<Pair<String, String>>>()
    val images: LiveData<List<Pair<String, String>>> = mutableImages

    fun onNewData(extras: Bundle) {
        // A missing item_id reads as 0.
        val id = extras.getInt("item_id")
        AppExecutors.execute {
            val uri = Uri.parse("content://${BaseMainActivity.AUTHORITY}/list_images4item/$id")
            val list = ArrayList<Pair<String, String>>()
            getApplication<Application>().contentResolver.query(uri, null, null, null, null)?.use {
                // Columns 1 and 3 fill the pair; a null in either becomes an empty string.
                while (it.moveToNext()) list.add((it.getString(1) ?: "") to (it.getString(3) ?: ""))
            }
            // Posted from the worker thread; a null cursor still posts an empty list.
            mutableImages.postValue(list)
        }
    }
}
