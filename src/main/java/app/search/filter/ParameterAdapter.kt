/*
 * Shows filter parameters as cards that display each item's title and description. It calls
 * clickListener with the parameter whose card is tapped. Stable ids come from each FilterItem's
 * id, so ids must be unique within the list for RecyclerView to track rows across updates.
 */
package app.search.filter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.data.pair.FilterItem
import com.app.R
import com.google.android.material.card.MaterialCardView

class ParameterAdapter(parameters: List<*>, clickListener: (FilterItem) -> Unit) : RecyclerView.Adapter<ParameterViewHolder>() {
    val parameters = parameters

    val clickListener = clickListener

    init {
        // This must be set before the adapter is attached to a RecyclerView; getItemId supplies
        // the ids.
        setHasStableIds(true)
    }

    override fun getItemCount(): Int {
        return parameters.size
    }

    override fun getItemId(position: Int): Long {
        return (parameters.get(index = position) as FilterItem).id.toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParameterViewHolder {
        val card = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_parameter, parent, false) as MaterialCardView
        return ParameterViewHolder(this, card)
    }

    override fun onBindViewHolder(holder: ParameterViewHolder, position: Int) {
        val parameter = parameters.get(index = position) as FilterItem
        holder.title.setText(parameter.title)
        holder.subtitle.setText(parameter.description)
        // The click listener is set again on every bind, so a recycled card reports the parameter
        // it now shows.
        holder.card.setOnClickListener { holder.adapter.clickListener(parameter) }
    }
}
