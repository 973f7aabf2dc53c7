/*
 * On creation it reads (id, title) rows from the content provider's titles URI and lists them in a
 * RecyclerView. It builds a side index from the titles' first letters. Tapping a letter scrolls to
 * that letter's first title, and tapping a row opens DetailActivity for that row's id. Subclasses
 * supply onShowAds.
 */
package base

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sylerel.medical.app.R
import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.ui.detailscreen.DetailActivity
import com.sylerel.medical.app.ui.mainscreen.widgets.SideIndexView
import events.ShowAdsEvent

/**
 * The older main screen: the articles' titles (the content provider's titles) with an A-Z side
 * index that scrolls to a letter's first title; a tap opens the article's detail screen.
 */
abstract class BaseMainActivity : AppCompatActivity() {

    lateinit var titlesList: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        StaticData.load(this, false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_items_list)
        val titles = ArrayList<Pair<Int, String>>()
        // A null cursor leaves the list empty, and use closes the cursor. Column 0 is read as the
        // id and column 1 as the title, in the provider's order.
        contentResolver.query(Uri.parse("content://$AUTHORITY/titles"), null, null, null, null)?.use {
            while (it.moveToNext()) titles.add(it.getInt(0) to it.getString(1))
        }
        titlesList = findViewById(R.id.items_list)
        titlesList.layoutManager = LinearLayoutManager(this)
        titlesList.adapter = TitlesAdapter(titles)
        // letters runs parallel to adapter positions. For titles "Asthma", "acne" and
        // "Bronchitis", letters is A, A, B and the index shows [A, B]. Tapping B gives indexOf 2,
        // so position 2 scrolls to the top.
        val letters = titles.map { it.second.take(1).uppercase() }
        findViewById<SideIndexView>(R.id.items_side_index).apply {
            setIndexList(letters.distinct().toTypedArray())
            setOnItemClickListener { letter ->
                (titlesList.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(letters.indexOf(letter), 0)
            }
        }
    }

    abstract fun onShowAds(showAds: ShowAdsEvent)

    inner class TitlesAdapter(private val titles: List<Pair<Int, String>>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_title, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The root view of item_title must be a TextView for the cast below.
            val (id, name) = titles[position]
            (holder.itemView as TextView).text = name
            // The listener is set again on each bind, so a recycled row opens the id it now shows.
            holder.itemView.setOnClickListener { openDetail(id) }
        }

        override fun getItemCount(): Int = titles.size
    }

    fun openDetail(id: Int) {
        // The id read from column 0 is passed on as the "item_id" extra.
        startActivity(Intent(this, DetailActivity::class.java).putExtra("item_id", id))
    }

    companion object {
        const val AUTHORITY = "com.soft24hours.directorys.medical.diseasemulti.free.base"
    }
}
