package config

import android.content.Context
import app.di.AppComponent
import com.app.MyApplication
import org.greenrobot.eventbus.EventBus

/**
 * The older UI's static access to the running app: its context, its DI component (whose
 * services the older screens use) and the EventBus its screens register on.
 */
object RemoteConfigManager {
    @JvmStatic
    fun getContext(): Context = MyApplication.app

    @JvmStatic
    fun appContext(): Context = MyApplication.app

    @JvmStatic
    fun getComponent(): AppComponent = MyApplication.app.appComponent.generatedComponent() as AppComponent

    @JvmStatic
    fun instance(): RemoteConfigManager = this

    /** The article database's provider. */
    val provider get() = getComponent().databaseProvider

    @JvmStatic
    fun getEventBus(): EventBus = EventBus.getDefault()

    /** The EventBus, as the older ask screen names it. */
    @JvmStatic
    val ev: EventBus get() = getEventBus()

    /** The index of the ad network with a loaded rewarded ad: the ad stand-ins load none (-1). */
    @JvmStatic
    fun iAd(): Int = -1

    @JvmStatic
    fun register(subscriber: Any) {
        if (!getEventBus().isRegistered(subscriber)) getEventBus().register(subscriber)
    }

    @JvmStatic
    fun unregister(subscriber: Any) = getEventBus().unregister(subscriber)
}
