/*
 * Defines the K_FUNCTION kind, a FunctionTypeKind named "KFunction" in
 * BuiltinNames.KFUNCTION_PACKAGE, created once when the class loads.
 */
package functions;

import builtins.BuiltinNames;

import names.QualifiedName;

public final class KFunctionClassKind extends FunctionTypeKind {
    public static final KFunctionClassKind K_FUNCTION;

    static {
         K_FUNCTION = new KFunctionClassKind(BuiltinNames.KFUNCTION_PACKAGE, "KFunction");
    }

    public KFunctionClassKind(QualifiedName packageName, String str) {
        super(packageName, str);
    }
}
