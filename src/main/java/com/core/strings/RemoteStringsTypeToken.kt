/*
 * Subclassing TypeToken keeps the List<RemoteString> type after erasure, so Gson can parse a JSON
 * array into it.
 */
package com.core.strings

import com.google.gson.reflect.TypeToken

class RemoteStringsTypeToken : TypeToken<List<RemoteString>>()
