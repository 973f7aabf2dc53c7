/*
 * Turns one Dictionary entry into a TitleArticle inside a two-argument suspend lambda, using the
 * Repository only to get a thumbnail URL. invoke casts its first argument to Dictionary and create
 * puts it on a fresh instance. invokeSuspend then reads id, entityId and name and builds the
 * result without suspending.
 */
package app.article2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import app.data.pair.TitleArticle;
import app.data.value.Dictionary;

public final class EntityMapper extends SuspendLambda implements Function2<Object, Object, Object> {

    public Object entry;
    public final Repository repository;

    public EntityMapper(Repository repository, Continuation continuation) {
        super(2, continuation);
        this.repository = repository;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        EntityMapper entityMapper = new EntityMapper(this.repository, continuation);
        entityMapper.entry = obj;
        return entityMapper;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // A first argument that is not a Dictionary fails here with ClassCastException.
        return ((EntityMapper) create((Dictionary) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        Dictionary dictionary = (Dictionary) this.entry;
        int i = dictionary.id;
        // A null entityId becomes -1, so TitleArticle always gets an int. For example, id 7 with a
        // null entityId gives TitleArticle(7, -1, thumbnail, name).
        Integer num = dictionary.entityId;
        // getThumbnailUrl's result passes through com.bumptech.glide.d_2.o before reaching
        // TitleArticle, while the name is passed on as it stands.
        return new TitleArticle(i, num != null ? num.intValue() : -1, com.bumptech.glide.d_2.o(this.repository.getThumbnailUrl(dictionary)), dictionary.name);
    }
}
