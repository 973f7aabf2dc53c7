/*
 * Coroutine body that turns the result of loading a link preview into UI state on
 * LinkPreviewViewModel. A null model publishes a FailedResult holding an IllegalArgumentException
 * whose message is a localized string built from the request URL, after launching LogLinkLambda. A
 * non-null model publishes an EmitWrapper after launching LinkShownTracker. Both side tasks run in
 * the view model's scope on its dispatcher, independently of this body, which never suspends.
 */
package app.linkpreview;

import app.data.pair.LinkInfoWithWatchInfo;
import app.dialogs.EmitWrapper;
import app.dialogs.FailedResult;
import kotlinx.coroutines.flow.MutableStateFlow;
import app.screen2.PreviewParams;
import app.strings.LocalizedStrings;

import androidx.lifecycle.ViewModelKt;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.ResultKt;

import concurrent.CoroutineBuilders;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineDispatcher;

public final class LoadModelLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {

    public final PreviewParams request;
    public final LinkPreviewViewModel owner;
    public Object loadedModel;

    public LoadModelLambda(LinkPreviewViewModel linkPreviewViewModel, PreviewParams previewParams, Continuation continuation) {
        super(2, continuation);
        this.owner = linkPreviewViewModel;
        this.request = previewParams;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        LoadModelLambda lambda = new LoadModelLambda(this.owner, this.request, continuation);
        // The loaded model arrives as the first lambda argument and is kept here for invokeSuspend
        // to read.
        lambda.loadedModel = obj;
        return lambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        LoadModelLambda lambda = (LoadModelLambda) create((LinkInfoWithWatchInfo) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // Runs the new instance's body at once with Unit as the resume value, then returns Unit
        // whatever the body returned.
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        LinkPreviewViewModel viewModel = this.owner;
        MutableStateFlow uiState = viewModel.getUiState();
        CoroutineDispatcher dispatcher = viewModel.getDispatcher();
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the body was resumed with a failure, before any state is touched.
        ResultKt.throwOnFailure(obj);
        LinkInfoWithWatchInfo loadedModel = (LinkInfoWithWatchInfo) this.loadedModel;
        if (loadedModel == null) {
            CoroutineScope scope = ViewModelKt.getViewModelScope(viewModel);
            CoroutineBuilders.launch(scope, dispatcher, null, new LogLinkLambda(viewModel, this.request), 2);
            // The message is the localized string with the request URL passed in, so the failure
            // names the link that could not be loaded.
            String string = ((LocalizedStrings) viewModel.getRemoteStrings().get()).getString2(2131886518, this.request.getUrl());
            IllegalArgumentException failure = new IllegalArgumentException(string);
            FailedResult result = new FailedResult(failure);
            uiState.getClass();
            // Setting the value replaces any earlier state, so collectors of uiState move straight
            // to the failure.
            uiState.setValue(result);
        } else {
            CoroutineScope scope2 = ViewModelKt.getViewModelScope(viewModel);
            // The tracker receives the view model and the loaded model. The scope argument of the
            // launched lambda is not used.
            CoroutineBuilders.launch(scope2, dispatcher, null, (s, c) -> LinkShownTrackerKt.LinkShownTracker(viewModel, loadedModel, c), 2);
            EmitWrapper result2 = new EmitWrapper(loadedModel);
            uiState.getClass();
            uiState.setValue(result2);
        }
        return Unit.INSTANCE;
    }
}
