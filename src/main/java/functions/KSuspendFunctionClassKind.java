/*
 * Defines K_SUSPEND_FUNCTION, a FunctionTypeKind named "KSuspendFunction". It sits in the same
 * BuiltinNames.KFUNCTION_PACKAGE as KFunction and differs from it only by name.
 */
package functions;

import builtins.BuiltinNames;

import names.QualifiedName;

public final class KSuspendFunctionClassKind extends FunctionTypeKind {
    public static final KSuspendFunctionClassKind K_SUSPEND_FUNCTION;
     static {
        K_SUSPEND_FUNCTION = new KSuspendFunctionClassKind(BuiltinNames.KFUNCTION_PACKAGE, "KSuspendFunction");
    }

    public KSuspendFunctionClassKind(QualifiedName packageName, String str) {
        super(packageName, str);
    }
}
