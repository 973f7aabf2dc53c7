package com.core.strings

/**
 * The strings holder under the name some screens use for it: the app's LocalizedStrings.
 */
typealias RemoteStrings = app.strings.LocalizedStrings
