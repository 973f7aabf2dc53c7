package app.dalridex

import app.data.photo.DalriDex

/**
 * Only createdAt is set, in epoch milliseconds; the returned id comes from the DAO insert.
 */
private suspend fun DalriDexRepository.insertPlaceholderRecord(): Long {
    // Создаём запись, содержащую только дату создания
    val placeholderRecognition = DalriDex(
        createdAt = System.currentTimeMillis()
    )

    // Вставляем запись в БД и возвращаем её ID
    return dalriDexDAO.insert(placeholderRecognition)
}
