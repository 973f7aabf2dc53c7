package app.encryption

import android.content.Context
import loading.LinkType
import loading.PhotoRecognitionRepository
import loading.PhotoRecognitionRepositoryFactory
import app.prefs.AppPreferences

class EncryptedFetcherFactory(val appPreferences: AppPreferences, val context: Context?) : PhotoRecognitionRepositoryFactory {
    override fun build(linkType: LinkType?): PhotoRecognitionRepository {
        return EncryptedDalriDexRepository(this.appPreferences, this.context)
    }
}
