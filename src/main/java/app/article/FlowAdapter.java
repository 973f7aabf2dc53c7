/*
 * A Flow that wraps an upstream flow and, on each collect, subscribes a decorating collector built
 * from the downstream collector and one captured object. The variant chooses the decorator: cases
 * 0 to 9 cast captured to a specific type and pass it to MultiFlowCollector with a fixed kind
 * number, or to MappingCollector for case 5. Any other variant treats captured as a Function2. The
 * upstream is collected only through that decorator. collect returns the upstream's suspension
 * marker when it suspends, and Unit otherwise.
 */
package app.article;

import app.article2.ArticleLoader;
import app.article2.MappingCollector;
import app.categories.CategoriesViewModel;
import app.collection.adapter.RecognitionViewModel;
import app.collection.items.CollectionViewModel;
import app.data.pair.LinkInfoWithWatchInfo;
import app.entities.PairSource;
import app.flow.bool.QaViewModel;
import app.dalridex.FeedbackRepository;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class FlowAdapter implements Flow {

    /**
     * The kind must match the runtime type of value, because collect casts captured for that case.
     * For example, kind 0 with anything but a DetailViewModel throws ClassCastException when
     * collect runs, not at construction.
     */
    public FlowAdapter(Flow flow, Object value, int kind) {
        this.variant = kind;
        this.upstream = flow;
        this.captured = value;
    }

    /**
     * Collected once per call to this adapter's collect, each time through a newly built
     * decorator.
     */
    public final Flow upstream;

    /**
     * Expected type depends on variant, for example a DetailViewModel for 0, a Class for 4, and a
     * suspend Function2 for the default branch.
     */
    public final Object captured;

    /**
     * Values outside 0 to 9, including the 10 set by the Function2 constructor and any negative
     * value, take the default branch.
     */
    public final int variant;

    @Override // kotlinx.coroutines.flow.Flow
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        // The kind numbers given to MultiFlowCollector (0, 3, 4, 5, 7, 8, 10, 11, 12) differ from
        // this switch's case numbers; for example, case 1 passes kind 3 with a
        // CategoriesViewModel.
        switch (this.variant) {
            case 0:
                MultiFlowCollector multiFlowCollector = new MultiFlowCollector(0, flowCollector, (DetailViewModel) this.captured);
                Object collect = this.upstream.collect(multiFlowCollector, continuation);
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                // COROUTINE_SUSPENDED is passed back unchanged so the caller suspends too; any
                // other completion value is replaced by Unit. The ternary on the return line gives
                // the same value either way, and every case repeats this pattern.
                if (collect != coroutineSingletons) {
                    collect = Unit.INSTANCE;
                }
                return collect == coroutineSingletons ? collect : Unit.INSTANCE;
            case 1:
                MultiFlowCollector multiFlowCollector2 = new MultiFlowCollector(3, flowCollector, (CategoriesViewModel) this.captured);
                Object collect2 = this.upstream.collect(multiFlowCollector2, continuation);
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                if (collect2 != coroutineSingletons2) {
                    collect2 = Unit.INSTANCE;
                }
                return collect2 == coroutineSingletons2 ? collect2 : Unit.INSTANCE;
            case 2:
                Object collect3 = this.upstream.collect(new MultiFlowCollector(4, flowCollector, (CollectionViewModel) this.captured), continuation);
                CoroutineSingletons coroutineSingletons3 = CoroutineSingletons.COROUTINE_SUSPENDED;
                if (collect3 != coroutineSingletons3) {
                    collect3 = Unit.INSTANCE;
                }
                return collect3 == coroutineSingletons3 ? collect3 : Unit.INSTANCE;
            case 3:
                Object collect4 = this.upstream.collect(new MultiFlowCollector(5, flowCollector, (PairSource) this.captured), continuation);
                CoroutineSingletons coroutineSingletons4 = CoroutineSingletons.COROUTINE_SUSPENDED;
                if (collect4 != coroutineSingletons4) {
                    collect4 = Unit.INSTANCE;
                }
                return collect4 == coroutineSingletons4 ? collect4 : Unit.INSTANCE;
            case 4:
                MultiFlowCollector multiFlowCollector3 = new MultiFlowCollector(7, flowCollector, (Class) this.captured);
                Object collect5 = this.upstream.collect(multiFlowCollector3, continuation);
                CoroutineSingletons coroutineSingletons5 = CoroutineSingletons.COROUTINE_SUSPENDED;
                if (collect5 != coroutineSingletons5) {
                    collect5 = Unit.INSTANCE;
                }
                return collect5 == coroutineSingletons5 ? collect5 : Unit.INSTANCE;
            case 5:
                // Case 5 is the only case that uses MappingCollector; it takes the loader first
                // and a trailing 0 instead of a leading kind number.
                Object collect6 = this.upstream.collect(new MappingCollector(flowCollector, (ArticleLoader) this.captured, 0), continuation);
                CoroutineSingletons coroutineSingletons6 = CoroutineSingletons.COROUTINE_SUSPENDED;
                if (collect6 != coroutineSingletons6) {
                    collect6 = Unit.INSTANCE;
                }
                return collect6 == coroutineSingletons6 ? collect6 : Unit.INSTANCE;
            case 6:
                MultiFlowCollector multiFlowCollector4 = new MultiFlowCollector(8, flowCollector, (RecognitionViewModel) this.captured);
                Object collect7 = this.upstream.collect(multiFlowCollector4, continuation);
                CoroutineSingletons coroutineSingletons7 = CoroutineSingletons.COROUTINE_SUSPENDED;
                if (collect7 != coroutineSingletons7) {
                    collect7 = Unit.INSTANCE;
                }
                return collect7 == coroutineSingletons7 ? collect7 : Unit.INSTANCE;
            case 7:
                Object collect8 = this.upstream.collect(new MultiFlowCollector(10, flowCollector, (LinkInfoWithWatchInfo) this.captured), continuation);
                CoroutineSingletons coroutineSingletons8 = CoroutineSingletons.COROUTINE_SUSPENDED;
                if (collect8 != coroutineSingletons8) {
                    collect8 = Unit.INSTANCE;
                }
                return collect8 == coroutineSingletons8 ? collect8 : Unit.INSTANCE;
            case 8:
                Object collect9 = this.upstream.collect(new MultiFlowCollector(11, flowCollector, (FeedbackRepository) this.captured), continuation);
                CoroutineSingletons coroutineSingletons9 = CoroutineSingletons.COROUTINE_SUSPENDED;
                if (collect9 != coroutineSingletons9) {
                    collect9 = Unit.INSTANCE;
                }
                return collect9 == coroutineSingletons9 ? collect9 : Unit.INSTANCE;
            case 9:
                MultiFlowCollector multiFlowCollector5 = new MultiFlowCollector(12, flowCollector, (QaViewModel) this.captured);
                Object collect10 = this.upstream.collect(multiFlowCollector5, continuation);
                CoroutineSingletons coroutineSingletons10 = CoroutineSingletons.COROUTINE_SUSPENDED;
                if (collect10 != coroutineSingletons10) {
                    collect10 = Unit.INSTANCE;
                }
                return collect10 == coroutineSingletons10 ? collect10 : Unit.INSTANCE;
            default:
                // The two-argument MultiFlowCollector constructor takes the captured function
                // first and the downstream collector second, the reverse of the kind-based form.
                MultiFlowCollector multiFlowCollector6 = new MultiFlowCollector((Function2) this.captured, flowCollector);
                Object collect11 = this.upstream.collect(multiFlowCollector6, continuation);
                CoroutineSingletons coroutineSingletons11 = CoroutineSingletons.COROUTINE_SUSPENDED;
                if (collect11 != coroutineSingletons11) {
                    collect11 = Unit.INSTANCE;
                }
                return collect11 == coroutineSingletons11 ? collect11 : Unit.INSTANCE;
        }
    }

    /**
     * Fixes variant at 10 so collect takes the default branch. The cast to SuspendLambda means a
     * Function2 that is not a suspend lambda throws ClassCastException here, at construction.
     */
    public FlowAdapter(Function2 function2, Flow upstream) {
        this.variant = 10;
        this.upstream = upstream;
        this.captured = (SuspendLambda) function2;
    }
}
