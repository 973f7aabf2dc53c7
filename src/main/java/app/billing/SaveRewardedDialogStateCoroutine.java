/*
 * Coroutine body that records one rewarded-dialog show. It stores the current wall-clock time in
 * milliseconds and the static show count, raised by one, in a single preference edit. create binds
 * a fresh instance to the same prefs holder, and invoke runs that instance once with Unit without
 * suspending.
 */
package app.billing;

import android.content.SharedPreferences;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import java.util.Calendar;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class SaveRewardedDialogStateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final RewardedDialogPrefs this$0;

    public SaveRewardedDialogStateCoroutine(RewardedDialogPrefs rewardedDialogPrefs, Continuation continuation) {
        super(2, continuation);
        this.this$0 = rewardedDialogPrefs;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new SaveRewardedDialogStateCoroutine(this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SaveRewardedDialogStateCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume is rethrown before the count is changed.
        kotlin.ResultKt.throwOnFailure(result);
        SharedPreferences.Editor editor = this.this$0.prefs.edit();
        editor.putLong("lastTimeRewardedAdsDialogShow", Calendar.getInstance().getTimeInMillis());
        // The static count is raised before it is written, so 4 becomes 5 and 5 is stored; the
        // time and the count land in one synchronous commit.
        RewardedDialogPrefs.rewardedAdsDialogShowCount++;
        editor.putInt("countRewardedAdsDialogShow", RewardedDialogPrefs.rewardedAdsDialogShowCount);
        editor.commit();
        return Unit.INSTANCE;
    }
}
