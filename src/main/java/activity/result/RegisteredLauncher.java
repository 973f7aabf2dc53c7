/*
 * Launches an activity contract through an ActivityRegistry under a fixed key. launch2 looks up
 * the key's request code in the registry's requestCodes map and hands the code, contract and input
 * to dispatch. unregister passes the key to the registry's release.
 */
package activity.result;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import activity.contract.ActivityContract;

public final class RegisteredLauncher extends ActivityResultLauncher {
    public final ActivityRegistry registry;
    public final String key;
    public final ActivityContract contract;

    public RegisteredLauncher(ActivityRegistry activityRegistry, String key, ActivityContract contract) {
        this.registry = activityRegistry;
        this.key = key;
        this.contract = contract;
    }

    @Override
    public final void launch2(Object input) {
        ActivityRegistry activityRegistry = this.registry;
        ArrayList arrayList = activityRegistry.launchedKeys;
        LinkedHashMap linkedHashMap = activityRegistry.requestCodes;
        String key = this.key;
        Object requestCode = linkedHashMap.get(key);
        ActivityContract contract = this.contract;
        // A missing request code means the key was never registered, so the call falls through to
        // the IllegalStateException below.
        if (requestCode != null) {
            int intValue = ((Number) requestCode).intValue();
            // The key goes into launchedKeys before dispatch and is taken out again if dispatch
            // throws, so a failed launch leaves the list as it was before the rethrow.
            arrayList.add(key);
            try {
                activityRegistry.dispatch(intValue, contract, input);
                return;
            } catch (Exception e) {
                arrayList.remove(key);
                throw e;
            }
        }
        throw new IllegalStateException(("Attempting to launch an unregistered ActivityResultLauncher with contract " + contract + " and input " + input + ". You must ensure the ActivityResultLauncher is registered before calling launch().").toString());
    }

    public final void unregister() {
        this.registry.release(this.key);
    }
}
