package app.flow;

/**
 * Suspend frame for FlowFactory.collectCatching. The failure field keeps a Throwable across the
 * resume.
 */
public final class ResumeContinuation extends continuations.Continuation2 {

    public Object resultValue;
    public int resumeLabel;
    public Throwable failure;

    public ResumeContinuation(continuations.Continuation2 continuation2) {
        super(continuation2);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.resultValue = obj;
        // sign bit tells the suspend function to resume with this frame
        this.resumeLabel |= 0x80000000;
        return FlowFactory.collectCatching(null, null, null, this);
    }
}
