package com.sylerel.medical.app.ads

import kotlinx.coroutines.CompletableDeferred
import logging.AppLogger

/**
 * Сигналим, что можно переходить к новой рекламе
 * @param flagDeferred текущий флаг закрытия
 */
private fun nextCrossPromo(flagDeferred: CompletableDeferred<Boolean>) {
    AppLogger.isLoggable(3)
    // Only the first complete takes effect. Later calls on the same deferred return false and
    // change nothing.
    flagDeferred.complete(true)
}
