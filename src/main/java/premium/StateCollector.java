/*
 * Feeds billing flow emissions into a PremiumViewModel's mutable state. In mode 0 each emitted
 * list becomes an EmitWrapper of LoadedPurchases. In any other mode each emission is a Boolean.
 * True starts collecting the billing repository's purchase flow with a new mode-0 collector, and
 * false posts a FailedResult built from the repository's current billing error.
 */
package premium;

import app.billing.BillingRepository;
import app.flow.MutableStateFlowHolder;
import app.dialogs.EmitWrapper;
import androidx.lifecycle.LiveData;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.dialogs.FailedResult;

public final class StateCollector implements FlowCollector {
    // 0 collects purchase lists, any other value collects the availability flag
    public final int mode;
    public final PremiumViewModel owner;

    public StateCollector(PremiumViewModel premiumViewModel, int mode) {
        this.mode = mode;
        this.owner = premiumViewModel;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        PremiumViewModel premiumViewModel = this.owner;
        switch (this.mode) {
            case 0:
                List list = (List) obj;
                MutableStateFlowHolder mutableStateFlow = premiumViewModel.getMutableState();
                // An empty list is stored as LoadedPurchases(null), not as an empty list: [] gives
                // LoadedPurchases(null), while [p] gives LoadedPurchases([p]).
                if (list.isEmpty()) {
                    EmitWrapper emptyResult = new EmitWrapper(new LoadedPurchases(null));
                    mutableStateFlow.getClass();
                    mutableStateFlow.updateState(null, emptyResult);
                } else {
                    EmitWrapper successResult = new EmitWrapper(new LoadedPurchases(list));
                    mutableStateFlow.getClass();
                    mutableStateFlow.updateState(null, successResult);
                }
                return Unit.INSTANCE;
            default:
                Boolean bool = (Boolean) obj;
                MutableStateFlowHolder stateFlow = premiumViewModel.getMutableState();
                Unit unit = Unit.INSTANCE;
                if (bool.booleanValue()) {
                    Flow flowMapFlow = ((BillingRepository) premiumViewModel.getBillingRepository().get()).getPurchaseLiveData();
                    // Collection runs on this emit's continuation. If it suspends, the suspension
                    // marker is returned so the caller suspends too; otherwise Unit is returned
                    // once collection ends.
                    Object objCollect = flowMapFlow.collect(new StateCollector(premiumViewModel, 0), continuation);
                    if (objCollect == CoroutineSingletons.COROUTINE_SUSPENDED) {
                        return objCollect;
                    }
                } else {
                    // an unset live data value counts as no message
                    Object errorValue;
                    // The error value only becomes the Throwable's message; the throwable is
                    // wrapped in a FailedResult and is not thrown.
                    Throwable throwable = new Throwable(((BillingRepository) premiumViewModel.getBillingRepository().get()).getBillingErrors().getValue());
                    FailedResult failedResult = new FailedResult(throwable);
                    stateFlow.getClass();
                    stateFlow.updateState(null, failedResult);
                }
                return unit;
        }
    }
}
