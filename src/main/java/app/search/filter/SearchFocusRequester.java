/*
 * Coroutine body that focuses the filter panel's search field and asks the input method to show
 * the soft keyboard for it. It ignores its scope argument; create only binds the view, and invoke
 * runs the body once without suspending. It touches views, so it has to run on the main thread.
 */
package app.search.filter;

import android.view.inputmethod.InputMethodManager;

import kotlin.ResultKt;
import com.quararo.search.ui.widget.filter_panel.FilterPanelView;
import com.google.android.material.textfield.TextInputEditText;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import androidx.core.content.ContextCompat;

public final class SearchFocusRequester extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FilterPanelView view;

    public SearchFocusRequester(FilterPanelView view, Continuation continuation) {
        super(2, continuation);
        this.view = view;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SearchFocusRequester(view, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SearchFocusRequester requester = (SearchFocusRequester) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        requester.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        TextInputEditText textInputEditText = (TextInputEditText) view.binding.searchInput;
        // Focus comes first because showSoftInput acts on the focused view, so the order matters.
        textInputEditText.requestFocus();
        InputMethodManager inputMethodManager = ContextCompat.getSystemService(textInputEditText.getContext(), InputMethodManager.class);
        // Without an InputMethodManager the field still gets focus but no keyboard is shown.
        if (inputMethodManager != null) {
            // Flag 1 is SHOW_IMPLICIT, so the system may decline to show the keyboard.
            inputMethodManager.showSoftInput(textInputEditText, 1);
        }
        return Unit.INSTANCE;
    }
}
