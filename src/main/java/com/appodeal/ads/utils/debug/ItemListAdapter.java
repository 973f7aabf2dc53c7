/*
 * Renders a list of DebugWaterfallItem entries as numbered rows, showing each item's name next to
 * its 1-based position. Every row is built in code on each getView call rather than inflated from
 * a layout resource. Each row uses the same 48dp height, pressed-state background and two-label
 * RelativeLayout arrangement as the ad type list. Both the row count and the item lookup come from
 * the list handed to the constructor.
 */
package com.appodeal.ads.utils.debug;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appodeal.ads.TestActivity;
import com.appodeal.ads.DensityUtils;

import java.util.ArrayList;

public final class ItemListAdapter extends ArrayAdapter {

    /**
     * getView reads this by row position, so it must hold at least as many entries as the adapter
     * reports.
     */
    public final ArrayList<DebugWaterfallItem> items;

    public ItemListAdapter(TestActivity ctx, ArrayList<DebugWaterfallItem> items) {
        // The resource id of -1 is never used for inflation because getView builds each row
        // itself. The list passed here supplies the count that ArrayAdapter reports.
        super(ctx, -1, items);
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RelativeLayout item = new RelativeLayout(getContext());
        int height = Math.round(48.0f * DensityUtils.density(getContext()));
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, height);
        item.setLayoutParams(params);

        StateListDrawable drawable = new StateListDrawable();
        drawable.setExitFadeDuration(200);
        drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor("#E62C15")));
        drawable.addState(new int[]{}, new ColorDrawable(Color.WHITE));
        item.setBackground(drawable);

        TextView indexText = new TextView(getContext());
        int width = Math.round(48.0f * DensityUtils.density(getContext()));
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.CENTER_VERTICAL);
        indexText.setLayoutParams(textParams);
        // Position 0 is shown as "1", position 1 as "2", and so on.
        indexText.setText(String.valueOf(position + 1));
        indexText.setTextSize(16f);
        indexText.setGravity(Gravity.CENTER);
        int[] colors = new int[]{Color.parseColor("#212121"), Color.WHITE};
        int[][] states = new int[][]{new int[]{-android.R.attr.state_pressed}, new int[]{android.R.attr.state_pressed}};
        indexText.setTextColor(new ColorStateList(states, colors));
        // The id must be set before the name label's RIGHT_OF rule reads it, otherwise the name
        // would not be placed to the right of the index.
        int indexTextId = View.generateViewId();
        indexText.setId(indexTextId);

        TextView text = new TextView(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, indexText.getId());
        text.setLayoutParams(layoutParams);
        // Throws if the position is outside the items list.
        text.setText(items.get(position).name);
        text.setTextSize(16f);
        colors = new int[]{Color.parseColor("#212121"), Color.WHITE};
        states = new int[][]{new int[]{-android.R.attr.state_pressed}, new int[]{android.R.attr.state_pressed}};
        text.setTextColor(new ColorStateList(states, colors));
        text.setGravity(Gravity.CENTER_VERTICAL);

        item.addView(indexText);
        item.addView(text);

        return item;
    }

}
