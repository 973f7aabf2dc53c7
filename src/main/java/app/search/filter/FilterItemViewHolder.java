/*
 * RecyclerView row holder keeping its OptionItemLayout view and owning OptionsAdapter, so bind
 * code can reach both.
 */
package app.search.filter;

import androidx.recyclerview.widget.RecyclerView;

import widgets.OptionItemLayout;

public final class FilterItemViewHolder extends RecyclerView.ViewHolder {
    public final OptionItemLayout binding;
    public final OptionsAdapter owner;

    public FilterItemViewHolder(OptionsAdapter optionsAdapter, OptionItemLayout binding) {
        // The layout itself becomes the row's itemView.
        super(binding);
        this.owner = optionsAdapter;
        this.binding = binding;
    }
}
