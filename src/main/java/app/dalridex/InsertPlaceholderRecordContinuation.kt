package app.dalridex

import androidx.room.util.performSuspending
import app.data.photo.DalriDex

/**
 * Only createdAt is set, in epoch milliseconds; the returned id comes from the DAO insert.
 */
internal suspend fun FeedbackRepository.insertPlaceholderRecord(): Long {
    // Создаём запись, содержащую только дату создания
    val placeholderRecognition = DalriDex(
        createdAt = System.currentTimeMillis()
    )

    // Вставляем запись в БД и возвращаем её ID
    return performSuspending(dalriDexDAO.db, false, true) { dalriDexDAO.entityWriter.insertAndReturnId(it, placeholderRecognition) }
}
