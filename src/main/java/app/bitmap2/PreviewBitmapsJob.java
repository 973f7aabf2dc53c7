/*
 * Runs as a two-argument suspend block in a coroutine scope and builds two bitmaps from one
 * article's mainImage through the manager's loadBitmap. It returns them together as a Pair.
 * Nothing in the body suspends, so invokeSuspend runs straight through and returns at once.
 */
package app.bitmap2;

import android.graphics.Bitmap;

import app.data.pair.Article;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/** Loads the notification icon bitmap and a wider preview bitmap of an article's main image. */
public final class PreviewBitmapsJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Article source;
    public final RecommendationNotificationManager this$0;

    public PreviewBitmapsJob(RecommendationNotificationManager outer, Article source, Continuation continuation) {
        super(2, continuation);
        this.this$0 = outer;
        this.source = source;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each create returns a new instance bound to the same manager and article, so every
        // launch has its own state.
        return new PreviewBitmapsJob(this.this$0, this.source, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Casts the scope and continuation, builds a fresh instance and runs its body immediately.
        return ((PreviewBitmapsJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed resume value, then loads both bitmaps. The icon call passes the
        // dimension resource ids and leaves the last two arguments null. The preview call passes
        // null ids and pixel sizes instead: a 64 px icon width gives 192 by 108, since 64*27 =
        // 1728 and 1728/16 = 108, and integer division rounds any remainder down.
        kotlin.ResultKt.throwOnFailure(obj);
        // Bitmap sized like a notification large icon
        Bitmap iconBitmap = this.this$0.loadBitmap(this.source.mainImage,
                new Integer(android.R.dimen.notification_large_icon_width),
                new Integer(android.R.dimen.notification_large_icon_height), null, null);
        // Wider bitmap: three icon widths by 27/16 of an icon width
        Bitmap previewBitmap = this.this$0.loadBitmap(this.source.mainImage, null, null,
                new Integer(this.this$0.context.getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_width) * 3),
                new Integer(this.this$0.context.getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_width) * 27 / 16));
        // The icon bitmap is first and the preview second.
        return new Pair(iconBitmap, previewBitmap);
    }
}
