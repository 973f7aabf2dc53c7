/*
 * Defines SUSPEND_FUNCTION, a FunctionTypeKind named "SuspendFunction" in
 * BuiltinNames.SUSPEND_FUNCTION_PACKAGE, created once when the class loads.
 */
package functions;

import builtins.BuiltinNames;

import names.QualifiedName;

public final class SuspendFunctionClassKind extends FunctionTypeKind {
    public static final SuspendFunctionClassKind SUSPEND_FUNCTION;

    static {
        SUSPEND_FUNCTION = new SuspendFunctionClassKind(BuiltinNames.SUSPEND_FUNCTION_PACKAGE, "SuspendFunction");
    }

    public SuspendFunctionClassKind(QualifiedName packageName, String str) {
        super(packageName, str);
    }
}
