/*
 * Coroutine error handler that logs a failed history addition under the DetailViewModel tag,
 * attaching the stack trace when a throwable is given. invoke creates a fresh instance through
 * create, which stores the first argument in error, then runs invokeSuspend once with Unit and
 * returns Unit. Nothing is shown to the user; the error is only logged.
 */
package app.article;

import android.util.Log;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class FailedHistoryLogger extends SuspendLambda implements Function2<Object, Object, Object> {
	public Object error;

	@Override
	public final Object invokeSuspend(Object obj) {
		CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
		kotlin.ResultKt.throwOnFailure(obj);
		// A null error is allowed and still produces a log line, just without a stack trace.
		Throwable th = (Throwable) this.error;
		if (th != null) {
			Log.e("DetailViewModel", "failed add history", th);
		} else {
			Log.e("DetailViewModel", "failed add history");
		}
		return Unit.INSTANCE;
	}

	public FailedHistoryLogger(int arity, Continuation continuation) {
		super(arity, continuation);
	}

	@Override
	public final Continuation create(Object obj, Continuation continuation) {
		// The arity is fixed at 2 here, matching the two arguments of invoke, whatever value this
		// instance was built with.
		FailedHistoryLogger failedHistoryLogger = new FailedHistoryLogger(2, continuation);
		failedHistoryLogger.error = obj;
		return failedHistoryLogger;
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		FailedHistoryLogger failedHistoryLogger = (FailedHistoryLogger) create((Throwable) obj, (Continuation) obj2);
		Unit unit = Unit.INSTANCE;
		failedHistoryLogger.invokeSuspend(unit);
		return unit;
	}
}
