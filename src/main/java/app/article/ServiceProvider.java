/*
 * Supplies lazily built values selected by an integer kind, with each invoke running one switch
 * case. A case returns a shared instance, constructs a new object, or builds a coroutine scope.
 * Cases that use new give a fresh object on every invoke, while the INSTANCE cases return the same
 * object each time.
 */
package app.article;

import com.appodeal.ads.AppodealPackageAddedReceiver;
import com.appodeal.ads.N1_2;
import com.appodeal.ads.T0_2;
import com.appodeal.ads.analytics.models.AppEvent;
import com.appodeal.ads.ext.JsonObjectBuilderKt;
import com.appodeal.ads.modules.common.internal.adtype.AdType;
import com.appodeal.ads.w0_2;

import core.Lazy2;
import coroutines.CoroutineBuilders;
import coroutines.CoroutineLabel;
import coroutines.DispatcherRegistry;
import dispatchers.IoDispatcherHolder;
import app.article2.DispatchFunction;
import menu.MenuFragment;
import reflect.PropertyRef;
import resolver.ImageUrlResolver;
import scheduling.IoScheduler;
import scheduling.SchedulerDispatcher;
import shared.CommonInstance;
import shared.DefaultInstance;
import shared.SharedObject;
import shared.SingletonObject;
import shared.StaticInstance;
import text.RegexFlag;
import text.RegexMatcher;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Lazy initializers; {@link #kind} selects which value is produced. */
public final class ServiceProvider implements Function0 {
    /**
     * Kinds 1 to 28 have their own case. Any other value, including a negative one, falls to the
     * default.
     */
    public final int kind;

    public ServiceProvider(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (kind) {
            case 1: {
                // Reading the static field initializes MenuFragment if it has not been initialized
                // yet; the case then yields Unit.
                PropertyRef[] properties = MenuFragment.properties;
                return Unit.INSTANCE;
            }
            case 2:
                // Cases 2 to 6 return existing singletons.
                return SharedObject.INSTANCE;
            case 3:
                return SingletonObject.INSTANCE;
            case 4:
                return StaticInstance.INSTANCE;
            case 5:
                return DefaultInstance.INSTANCE;
            case 6:
                return CommonInstance.INSTANCE;
            case 7:
                // Cases 7 to 11 construct or fetch objects from the imported ads packages, passing
                // static values such as g_2.b or the value of w0_2.c.
                return AppodealPackageAddedReceiver.a();
            case 8:
                return new com.appodeal.ads.Q();
            case 9: {
                com.appodeal.ads.context.g_2 context = com.appodeal.ads.context.g_2.b;
                return new com.appodeal.ads.regulator.n_2(context);
            }
            case 10:
                return com.appodeal.ads.storage.p_2.b;
            case 11:
                return new com.appodeal.ads.networking.cache.c_2((com.appodeal.ads.storage.b_2) w0_2.c.getValue());
            case 12:
                return ImageUrlResolver.forTag("networking");
            case 13:
                // Builds a scope from the value held by T0_2.b.
                return CoroutineBuilders.createScope((kotlinx.coroutines.c_2) T0_2.b.getValue());
            case 14:
                // Cases 14 and 15 differ only in the name string, and both pass a null AdType.
                return new com.appodeal.ads.analytics.breadcrumbs.b_2((AdType) null, "initRequest");
            case 15:
                return new com.appodeal.ads.analytics.breadcrumbs.b_2((AdType) null, "configRequest");
            case 16: {
                SchedulerDispatcher scheduler = DispatcherRegistry.scheduler;
                // Cases 16 and 17 carry the same label but use different dispatchers:
                // IoDispatcherHolder.dispatcher here, IoScheduler.INSTANCE in case 17.
                return CoroutineBuilders.createScope(IoDispatcherHolder.dispatcher.plus(new CoroutineLabel("ApdIabAdapter")));
            }
            case 17: {
                SchedulerDispatcher scheduler = DispatcherRegistry.scheduler;
                return CoroutineBuilders.createScope(IoScheduler.INSTANCE.plus(new CoroutineLabel("ApdIabAdapter")));
            }
            case 18:
                // The function handed to jsonObject is a DispatchFunction of kind 10.
                return JsonObjectBuilderKt.jsonObject(new DispatchFunction(10));
            case 19:
                return new com.appodeal.ads.bidon.b_2();
            case 20: {
                RegexFlag ignoreCase = RegexFlag.IGNORE_CASE;
                // The pattern accepts http or https and a host of lowercase letters, digits, dots
                // and hyphens that ends in a dot and at least two letters. An optional path
                // without whitespace may follow. The second argument is 0.
                return new RegexMatcher("^https?://[a-z0-9.-]+\\.[a-z]{2,}(?:/\\S*)?$", 0);
            }
            case 21: {
                com.appodeal.ads.context.g_2 context = com.appodeal.ads.context.g_2.b;
                return new com.appodeal.ads.context.c_2(context);
            }
            case 22:
                return new com.appodeal.ads.context.j_2();
            case 23: {
                SchedulerDispatcher scheduler = DispatcherRegistry.scheduler;
                // Same construction as case 16, under the label ApdRequestCallbacks.
                return CoroutineBuilders.createScope(IoDispatcherHolder.dispatcher.plus(new CoroutineLabel("ApdRequestCallbacks")));
            }
            case 24:
                // Cases 24 to 27 return AppEvent singletons.
                return AppEvent.Pause.INSTANCE;
            case 25:
                return AppEvent.AdViewDetach.INSTANCE;
            case 26:
                return AppEvent.AdViewAttach.INSTANCE;
            case 27:
                return AppEvent.Resume.INSTANCE;
            case 28:
                // Case 28 and the default both read the application context from g_2.b.a, so that
                // value must be set before either runs.
                return new N1_2(com.appodeal.ads.context.g_2.b.a.getApplicationContext(), com.appodeal.ads.storage.p_2.b);
            default:
                return new com.appodeal.ads.nativead.downloader.e_2(com.appodeal.ads.context.g_2.b.a.getApplicationContext());
        }
    }

    /**
     * The fragment argument is not stored; this constructor only fixes kind to 1.
     */
    public ServiceProvider(MenuFragment fragment) {
        this.kind = 1;
    }
}
