/*
 * Coroutine body that, given a scope, starts two child coroutines for a SearchViewModel:
 * FilterPanelInit's block and the UpdateFulltextState work. create copies the block with the scope
 * stored, invoke runs it once, and invokeSuspend does both launches and returns without
 * suspending, so the children go on inside the caller's scope.
 */
package app.search.filter;

import concurrent.CoroutineBuilders;

import kotlin.ResultKt;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class FilterPanelLaunchBlock extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final SearchViewModel owner;

    public FilterPanelLaunchBlock(SearchViewModel owner, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        FilterPanelLaunchBlock block = new FilterPanelLaunchBlock(owner, continuation);
        // The scope is saved here because invokeSuspend reads it to parent both launches.
        block.scope = obj;
        return block;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        FilterPanelLaunchBlock block = (FilterPanelLaunchBlock) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        block.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed prior result is rethrown before any launch happens.
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) scope;

        SearchViewModel viewModel = owner;
        // The launch returns at once; FilterPanelInit runs concurrently with the caller.
        CoroutineBuilders.launch(coroutineScope, null, null, new FilterPanelInit(viewModel).block(), 3);
        // Also launched at once; the two children do not wait on each other.
        CoroutineBuilders.launch(coroutineScope, null, null, UpdateFulltextStateSuspendKt.UpdateFulltextState(viewModel), 3);
        return Unit.INSTANCE;
    }
}
