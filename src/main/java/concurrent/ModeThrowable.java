/*
 * Throwable carrying a mode number whose fillInStackTrace returns this in both branches without
 * calling the superclass, so no stack trace is recorded whatever the mode.
 */
package concurrent;

public final class ModeThrowable extends Throwable {

    public final int mode;
    public ModeThrowable(String information, int mode) {
        super(information);
        this.mode = mode;
    }

    @Override
    public final Throwable fillInStackTrace() {
        switch (mode) {
            case 0:
                return captureStack();
            default:
                return captureStackCopy();
        }
    }

    private synchronized Throwable captureStack() {
        return this;
    }

    private synchronized Throwable captureStackCopy() {
        return this;
    }
}
