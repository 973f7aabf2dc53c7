/*
 * Coroutine body taking a SearchQueryUiState and pushing it onto the filter panel's widgets. It
 * syncs the search text, sets the filter chip's checked state from the filter-name value, then
 * starts a separate coroutine in the view's lifecycle scope to apply the fulltext filter and
 * active count. create stores the incoming state, and invoke builds a fresh copy and runs it to
 * completion without suspending.
 */
package app.search.filter;

import android.text.Editable;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewTreeLifecycleOwner;

import app.binding.FilterPanelBinding;

import concurrent.CoroutineBuilders;
import kotlin.NoWhenBranchMatchedException;

import kotlin.ResultKt;
import com.quararo.search.ui.widget.filter_panel.FilterPanelView;
import com.google.android.material.chip.Chip;
import com.google.android.material.textfield.TextInputEditText;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import app.search.state.FulltextFilter;
import app.search.state.FileUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class FilterStateRenderer extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object state;
    public final FilterPanelView view;

    public FilterStateRenderer(FilterPanelView view, Continuation continuation) {
        super(2, continuation);
        this.view = view;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        FilterStateRenderer renderer = new FilterStateRenderer(view, continuation);
        renderer.state = obj;
        return renderer;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        FilterStateRenderer renderer = (FilterStateRenderer) create((SearchQueryUiState) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        renderer.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        SearchQueryUiState searchQueryUiState = (SearchQueryUiState) state;
        FilterPanelView filterPanelView = view;
        FilterPanelBinding filterPanelBinding = filterPanelView.binding;
        // Text is replaced only when it differs, which avoids resetting the cursor and firing text
        // watchers for states that leave the query unchanged; e.g. state "cat" with field "cat"
        // leaves the field alone.
        if (!String.valueOf(((TextInputEditText) filterPanelBinding.searchInput).getText()).equals(searchQueryUiState.getQueryText())) {
            ((TextInputEditText) filterPanelBinding.searchInput).setText(Editable.Factory.getInstance().newEditable(searchQueryUiState.getQueryText()));
        }
        FileUtils filterState = searchQueryUiState.getFilterName();
        Chip chip = (Chip) filterPanelBinding.filterChip;
        // The listener is removed before setChecked so this programmatic change does not reach
        // NameChipListener as a user toggle; it is attached again afterwards.
        chip.setOnCheckedChangeListener(null);
        // ChipIsSelected and ChipIsOnlyOneSelected both check the chip, ChipNotSelected unchecks
        // it, and any other FileUtils type throws NoWhenBranchMatchedException.
        if (filterState instanceof ChipIsSelected) {
            chip.setChecked(true);
        } else if (filterState instanceof ChipIsOnlyOneSelected) {
            chip.setChecked(true);
        } else {
            if (!(filterState instanceof ChipNotSelected)) {
                throw new NoWhenBranchMatchedException();
            }
            chip.setChecked(false);
        }

        // A new listener bound to this view is attached on each render.
        chip.setOnCheckedChangeListener(new NameChipListener(filterPanelView));

        FulltextFilter filterFulltextState = searchQueryUiState.getFilterFulltext();
        int fullTextActiveCount = searchQueryUiState.getFullTextActiveCountFromInstall();
        // With no lifecycle owner set on the view or an ancestor, the fulltext part is skipped for
        // this state.
        LifecycleOwner lifecycleOwner = ViewTreeLifecycleOwner.get(filterPanelView);
        if (lifecycleOwner != null) {
            CoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(lifecycleOwner);
            Function2 updateBlock = FilterStateUpdateKt.FilterStateUpdateBlock(filterPanelView, filterFulltextState, fullTextActiveCount);
            // The update runs as its own coroutine, so it can outlive this render and is cancelled
            // with the lifecycle scope.
            CoroutineBuilders.launch(lifecycleScope, null, null, updateBlock, 3);
        }
        return Unit.INSTANCE;
    }
}
