/*
 * Runnable that performs one of ten fixed actions chosen by taskId, each a static call or static
 * field access on another class. Ids 2 and 4 also rename the current thread, and id 3 drains a
 * list of callbacks held in a MutableStateFlowHolder. Any id outside 0 to 8 falls through to
 * SentryNdk.a().
 */
package runtime.task;

import app.flow.MutableStateFlowHolder;

import viewmodel.ViewModelDispatchers;

import android.os.Handler;

import com.amazon.device.ads.DtbDeviceRegistration;
import com.appodeal.ads.N_2;
import com.appodeal.ads.TestActivity;
import com.appodeal.ads.Z2_2;
import com.appodeal.ads.q0_2;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

import io.bidmachine.media3.ui.PlayerView;
import io.bidmachine.z_2;
import io.sentry.android.ndk.SentryNdk;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function0;

public final class SwitchTask implements Runnable {

    public final int taskId;

    public SwitchTask(int taskId) {
        this.taskId = taskId;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.taskId) {
            case 0:
                int unusedValue = AlarmManagerSchedulerBroadcastReceiver.a;
                break;
            case 1:
                DtbDeviceRegistration.a();
                break;
            case 2:
                Handler handler = q0_2.a;
                // The rename applies to whatever thread runs this task, and afterwards N_2.e is
                // set to false.
                Thread.currentThread().setName("ApdFullscreenRenderReset");
                N_2.e.set(false);
                break;
            case 3:
                MutableStateFlowHolder holder = com.appodeal.ads.adapters.bidon.d_2.a;
                Object value = null;
                // run every pending callback, then clear the list if nothing changed meanwhile
                while (true) {
                    // Each pass reads the current list. compareAndSet below succeeds only if the
                    // holder still holds this exact value.
                    Object value2 = holder.getValue();
                    value = value2;
                    Iterator it = ((List) value2).iterator();
                    while (it.hasNext()) {
                        ((Function0) it.next()).invoke();
                    }
                    // On failure the loop starts over with the newer list and runs every callback
                    // in it, including any that were already run.
                    if (holder.compareAndSet(value, ViewModelDispatchers.EMPTY)) {
                        break;
                    }
                }
                break;
            case 4:
                Handler handler2 = q0_2.a;
                Thread.currentThread().setName("ApdTestActivity");
                TestActivity testActivity = Z2_2.c;
                // Calls e and then c on the TestActivity held in Z2_2.c, in that order.
                testActivity.e();
                testActivity.c();
                break;
            case 5:
                com.vungle.ads.q_2.b();
                break;
            case 6:
                z_2.a_2.b();
                break;
            case 7:
                PlayerView.c_2.a();
                break;
            case 8:
                // Stores the id of the thread running this task in a static field.
                io.sentry.android.core.internal.util.c_2.b = android.os.Process.myTid();
                break;
            default:
                // Every taskId other than 0 to 8 lands here.
                SentryNdk.a();
                break;
        }
    }
}
