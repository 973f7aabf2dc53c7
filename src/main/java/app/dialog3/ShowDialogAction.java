/*
 * Shows an error dialog from within a coroutine. invoke makes a fresh copy bound to the given
 * continuation through create and runs it at once. invokeSuspend builds an alert with a fixed
 * title string, the error description as message, one positive button and a dismiss listener, then
 * shows it.
 */
package app.dialog3;

import alert.AlertDialogBuilder;

import androidx.fragment.app.Fragment;

import app.dialog.DialogButtonListener;
import app.language.ErrorStatus;
import app.language.InstallState;
import app.search.filter.DialogClickListener;

import cb.CoroutineSingletons;

import com.bumptech.glide.e_2;

import db.SuspendLambda;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Suspend lambda that shows an alert dialog with the error description.
 */
public final class ShowDialogAction extends SuspendLambda implements Function2 {
    public final OfflineImagesFragment fragment;
    /**
     * Must in fact be an ErrorStatus: invokeSuspend casts it, and any other InstallState type
     * throws ClassCastException.
     */
    public final InstallState msg_target;

    /**
     * The fields hold the arguments, so create() can copy them into a fresh instance for each run.
     */
    public ShowDialogAction(OfflineImagesFragment f, InstallState f_that0, Continuation continuation0) {
        super(2, continuation0);
        this.fragment = f;
        this.msg_target = f_that0;
    }

    @Override  // db.SuspendLambda
    public final Continuation create(Object object0, Continuation continuation0) {
        return new ShowDialogAction(this.fragment, this.msg_target, continuation0);
    }

    @Override
    public final Object invoke(Object object0, Object object1) {
        // The scope argument is only cast, not used; each call runs a new instance, so this one's
        // fields are never changed.
        return ((ShowDialogAction)this.create(((CoroutineScope)object0), ((Continuation)object1))).invokeSuspend(Unit.INSTANCE);
    }

    @Override  // db.SuspendLambda
    public final Object invokeSuspend(Object object0) {
        CoroutineSingletons coroutineSingletons0 = CoroutineSingletons.COROUTINE_SUSPENDED;
        e_2.K(object0);
        Fragment fragment0 = this.fragment;
        fragment0.getChildFragmentManager();
        // requireContext throws if the fragment is not attached to a context, so this must run
        // while the fragment is added.
        AlertDialogBuilder alertDialogBuilder0 = new AlertDialogBuilder(fragment0.requireContext(), 0);
        alertDialogBuilder0.setTitle(0x7F120173);
        alertDialogBuilder0.params.message = ((ErrorStatus)this.msg_target).description;
        // The positive button's listener gets the fragment and the value 1; the dismiss listener
        // is built with the value 5.
        alertDialogBuilder0.setPositiveButton(0x7F120204, new DialogClickListener(fragment0, 1)).setDismissListener(new DialogButtonListener(5)).show();
        // Returns Unit straight away; the lambda never suspends, so the COROUTINE_SUSPENDED marker
        // is never returned.
        return Unit.INSTANCE;
    }
}
