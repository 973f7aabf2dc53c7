/*
 * Serializable request body whose only field is the session metadata.
 */
package com.core.data.network.agents

import kotlinx.serialization.Serializable

@Serializable
data class CreateSessionRequest(
    val metadata: SessionMetadata
)
