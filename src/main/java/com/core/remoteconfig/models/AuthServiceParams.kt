/*
 * Serializable holder for a single service URL, which has no default value.
 */
package com.core.remoteconfig.models

import kotlinx.serialization.Serializable

@Serializable
data class AuthServiceParams(
    val serviceUrl: String
)
