/*
 * Settings preference that shows a full-text download prompt card from a custom layout. Binding a
 * view holder captures the card and renders it, and updateState records the download state and
 * then re-renders. Rendering happens only once both a card and promptState are present.
 */
package com.quararo.settings.ui.preferences.fulltext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.preference.Preference;

import com.core.ui.fulltext.FtsPromptCardView;
import com.soft24hours.directorys.medical.diseasemulti.free.R;

import unnamed.CancelAction;
import unnamed.CardState;
import unnamed.CardUiState;
import unnamed.DownloadState;
import unnamed.PreferenceEvent;
import unnamed.PreferenceViewHolder;
import unnamed.RetryAction;
import unnamed.SwipeMode;

public final class FulltextDownloadPreference extends Preference {

    public FtsPromptCardView promptCard;
    public CardUiState promptState;
    public DownloadState downloadState;
    /**
     * One shared card configuration in inline swipe mode, reused on every render.
     */
    public final CardState promptConfig = new CardState(SwipeMode.Inline, false);

    // 默认参数桥接：位 2 清空 attrs。
    public FulltextDownloadPreference(Context context, AttributeSet attrs, int defaultsMask) {
        super(context, (defaultsMask & 2) != 0 ? null : attrs, 0, 0);
        setLayoutResource(R.layout.pref_fulltext_download);
        if (K) {
            K = false;
            k();
        }
    }

    public FulltextDownloadPreference(Context context, AttributeSet attrs) {
        // 4 & 2 is 0, so attrs is passed through unchanged.
        this(context, attrs, 4);
    }

    /** 保存当前状态并刷新卡片。 */
    public final void updateState(DownloadState state, PreferenceEvent event) {
        this.downloadState = state;
        bindPrompt();
    }

    public final void bindPrompt() {
        FtsPromptCardView card = promptCard;
        CardUiState ui = promptState;
        // Before a view is bound, or while there is no UI state, the render is skipped and nothing
        // is queued, so the next bind or update tries again.
        if (card == null || ui == null) return;
        card.render(ui, promptConfig,
                new RetryAction(18, this),
                new CancelAction(this));
    }

    @Override
    public final void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View v = holder.findViewById(R.id.prefFtsCard);
        // instanceof is also false for null, so a missing or differently typed view leaves
        // promptCard null and bindPrompt returns early.
        promptCard = (v instanceof FtsPromptCardView) ? (FtsPromptCardView) v : null;
        bindPrompt();
    }
}
