/*
 * Continuation for ChainProcessor.run. invokeSuspend records the resume value, flags suspendLabel
 * with its sign bit, calls run again with null and this object, and returns whatever run returns.
 */
package app.coroutine;

import coroutines.Continuation2;
import net.io.CallDataStream;
import net.io.CallResponseStep;

public final class StartContinuation extends Continuation2 {

    public final ChainProcessor processor;
    public Object result;
    public int suspendLabel;

    /**
     * The two CallDataStream slots and the response step start as null and are written only from
     * outside this class.
     */
    public CallDataStream pendingFirst;
    public CallResponseStep pendingThird;
    public CallDataStream pendingSecond;

    public StartContinuation(ChainProcessor processor, Continuation2 completion) {
        super(completion);
        this.processor = processor;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        suspendLabel |= Integer.MIN_VALUE;
        return processor.run(null, this);
    }
}
