/*
 * Eagerly created singleton that owns the SessionController and forwards state requests to it. Its
 * constructor makes one scope from M_2.a plus an A_2 named "ApdSessionManager" and shares it
 * between the controller and its SessionWorker. Storage is reached through a Regulator over
 * StorageContainer.instance.
 */
package com.appodeal.ads.utils.session;

import Fc.A_2;
import Fc.D_2;
import Fc.M_2;

import com.appodeal.ads.SessionWorker;
import com.appodeal.ads.context.AppContext;
import com.appodeal.ads.regulator.usecases.Regulator;
import com.appodeal.ads.storage.StorageContainer;

public final class SessionManager implements SessionProvider {

    public static final SessionManager instance = new SessionManager();
    public final SessionController manager;

    public SessionManager() {
        Kc.d_2 scope = D_2.b(M_2.a.plus(new A_2("ApdSessionManager")));
        this.manager = new SessionController(scope, AppContext.instance, new j1.i_2(new Regulator(StorageContainer.instance), 29), new SessionWorker(scope));
    }

    @Override
    public final SessionUiState getState() {
        return this.manager.getState();
    }
}
