/*
 * Sharing strategy chosen by an integer mode. Mode 0 produces a flow that emits a single START
 * command; any other mode defers to the library's lazy strategy.
 */
package app.flow;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.StateFlow;

public final class SharingStartedImpl implements SharingStrategy {

    public final int mode;

    public SharingStartedImpl(int mode) {
        this.mode = mode;
    }

    @Override
    public final Flow share(StateFlow stateFlow) {
        switch (this.mode) {
            case 0:
                return kotlinx.coroutines.flow.FlowKt.flowOf(kotlinx.coroutines.flow.SharingCommand.START);
            default:
                // Any non-zero mode, for example 1 or -5, takes this path, and toString reports it
                // as Lazily.
                return kotlinx.coroutines.flow.SharingStarted.Companion.getLazily().command(stateFlow);
        }
    }

    public final String toString() {
        switch (this.mode) {
            case 0:
                return "SharingStarted.Eagerly";
            default:
                return "SharingStarted.Lazily";
        }
    }
}
