/*
 * Callback contract for setup code that receives a Bundle.
 */
package card;

import android.os.Bundle;

public interface CardInitializer {
    void onInit(Bundle bundle);
}
