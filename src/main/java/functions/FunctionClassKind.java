/*
 * Defines the FUNCTION kind, a FunctionTypeKind named "Function" in BuiltinNames.FUNCTION_PACKAGE,
 * created once when the class loads.
 */
package functions;

import builtins.BuiltinNames;

import names.QualifiedName;

public final class FunctionClassKind extends FunctionTypeKind {
    public static final FunctionClassKind FUNCTION;
    static {
        FUNCTION = new FunctionClassKind(BuiltinNames.FUNCTION_PACKAGE, "Function");
    }

    public FunctionClassKind(QualifiedName packageName, String str) {
        super(packageName, str);
    }
}
