/*
 * Gives static access to one SharedInstance, created when this class is initialized.
 */
package app.constants;

import shared.SharedInstance;

public abstract class ConstantsHolder {
    public static final SharedInstance instance = new SharedInstance();
}
