/*
 * Dialog that lists parameters in a RecyclerView and hands the one picked to a FilterPanelHandler.
 * The constructor inflates the layout and checks its required child views, onCreate installs the
 * content and a ParameterAdapter over the items, and onStart sizes the window.
 */
package app.search.filter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.views.ViewFinder;

import kotlin.Unit;

import java.util.List;


public final class SelectionDialog extends Dialog {
    public final ParameterPickerBinding binding;
    public final List items;
    public final FilterPanelHandler listener;

    public SelectionDialog(Context context, List list, FilterPanelHandler filterPanelHandler) {
        super(context);
        this.items = list;
        this.listener = filterPanelHandler;
        View inflate = LayoutInflater.from(context).inflate(2131558660, null, false);
        // id2 tracks the view being checked so the error names the first one missing: the list
        // first, then a TextView.
        int id2 = 2131362964;
        RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(2131362964, inflate);
        if (recyclerView != null) {
            id2 = 2131363250;
            // The TextView only has to exist; it is not kept in the binding.
            if (((TextView) ViewFinder.findChildViewById(2131363250, inflate)) != null) {
                this.binding = new ParameterPickerBinding((ConstraintLayout) inflate, recyclerView);
                return;
            }
        }
        String name = inflate.getResources().getResourceName(id2);
        // Construction fails at once, naming the missing view's resource.
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    @Override // android.app.Dialog
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView((ConstraintLayout) this.binding.target);
        RecyclerView recyclerView = (RecyclerView) this.binding.delegate;
        recyclerView.getContext();
        // A vertical linear layout, one parameter per row.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new ParameterAdapter(this.items, parameter -> {
            // The chosen parameter goes to the panel and the picker closes.
            this.listener.invoke(parameter);
            dismiss();
            return Unit.INSTANCE;
        }));
    }

    @Override
    public final void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            // The window takes 95% of screen width and 90% of height, truncated to whole pixels;
            // e.g. a 1080x2400 screen gives 1026x2160.
            window.setLayout((int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.95), (int) (getContext().getResources().getDisplayMetrics().heightPixels * 0.9));
        }
    }
}
