/*
 * Builds the rows of a list that shows every AdType, one row per enum value, each with a 1-based
 * number and the type's display name. getView creates a new RelativeLayout row on each call. The
 * row is 48dp high, has a pressed-state background, and holds a fixed-width index label with a
 * name label anchored to its right. The row count comes from AdType.values() rather than from the
 * adapter's backing list. Appodeal.isInitialized decides whether a row looks normal or greyed out
 * with an "(Isn't Initialized)" suffix.
 */
package com.appodeal.ads.utils.debug;

import android.content.Context;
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

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.modules.common.internal.adtype.AdType;
import com.appodeal.ads.DensityUtils;

public final class AdTypeAdapter extends ArrayAdapter {
    public AdTypeAdapter(Context context, int res) {
        super(context, res);
    }

    @Override
    public int getCount() {
        // The count ignores any items added to the ArrayAdapter and is always the number of AdType
        // constants, so positions map directly onto AdType.values().
        return AdType.values().length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RelativeLayout item = new RelativeLayout(getContext());
        // Converts 48dp to pixels. At a density of 2.0 the row is Math.round(96.0) = 96 px high,
        // and at 1.0 it is 48 px.
        int height = Math.round(48.0f * DensityUtils.density(getContext()));
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, height);
        item.setLayoutParams(params);

        StateListDrawable drawable = new StateListDrawable();
        drawable.setExitFadeDuration(200);
        drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor("#E62C15")));
        drawable.addState(new int[]{}, new ColorDrawable(Color.WHITE));
        item.setBackground(drawable);

        // The position must be in range for AdType.values(), and the enum's code is what
        // Appodeal.isInitialized checks.
        boolean initiated = Appodeal.isInitialized(AdType.values()[position].getCode());

        TextView indexText = new TextView(getContext());
        int width = Math.round(48.0f * DensityUtils.density(getContext()));
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.CENTER_VERTICAL);
        indexText.setLayoutParams(textParams);
        indexText.setText(String.valueOf(position + 1));
        indexText.setTextSize(16f);
        indexText.setGravity(Gravity.CENTER);
        int[] colors = new int[]{Color.parseColor("#212121"), Color.WHITE};
        // A negative attribute means "not pressed", so the first colour applies in the normal
        // state and the second while the row is pressed over the coloured background.
        int[][] states = new int[][]{new int[]{-android.R.attr.state_pressed}, new int[]{android.R.attr.state_pressed}};
        indexText.setTextColor(new ColorStateList(states, colors));
        // The label gets a generated id here so that the name label's RIGHT_OF rule can read it
        // through getId(). Without an id the rule would have no anchor and the name would not sit
        // beside the index.
        int indexTextId = View.generateViewId();
        indexText.setId(indexTextId);

        TextView text = new TextView(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, indexText.getId());
        text.setLayoutParams(layoutParams);
        text.setTextSize(16f);
        colors = new int[]{Color.parseColor("#212121"), Color.WHITE};
        states = new int[][]{new int[]{-android.R.attr.state_pressed}, new int[]{android.R.attr.state_pressed}};
        text.setTextColor(new ColorStateList(states, colors));
        text.setGravity(Gravity.CENTER_VERTICAL);
        if (initiated) {
            text.setText(AdType.values()[position].getDisplayName());
        } else {
            text.setText(AdType.values()[position].getDisplayName() + " (Isn't Initialized)");
            indexText.setTextColor(Color.parseColor("#50000000"));
            text.setTextColor(Color.parseColor("#50000000"));
        }

        item.addView(indexText);
        item.addView(text);

        return item;
    }

}
