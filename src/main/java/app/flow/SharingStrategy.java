/*
 * Single-method contract that maps a StateFlow to a Flow; SharingStartedImpl implements it.
 */
package app.flow;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.StateFlow;

public abstract interface SharingStrategy {

    public abstract Flow share(StateFlow stateFlow);
}
