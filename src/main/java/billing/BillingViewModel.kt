package billing

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import app.billing.BillingRepository
import app.di.AppComponent
import com.app.MyApplication

/** The older screens' purchase state, from the app's billing: true once ads are disabled by a purchase. */
class BillingViewModel(application: Application) : AndroidViewModel(application) {
    private val repository =
        ((application as MyApplication).appComponent.generatedComponent() as AppComponent).billingRepository.get() as BillingRepository

    val billingState: LiveData<Boolean> = repository.statusFlow.asLiveData()
}
