/*
 * Serializable type whose shared companion instance is exposed as Companion.
 */
package com.core.data.network.agents;

import kotlinx.serialization.Serializable;


@Serializable
public interface TaskContextDto {
    TaskContextDtoCompanion Companion = TaskContextDtoCompanion.INSTANCE;
}
