package com.core.data.network.agents;

import unnamed.Serializable;
import unnamed.TaskContextDtoCompanion;

@Serializable
public interface TaskContextDto {
    /**
     * Companion refers to the single TaskContextDtoCompanion instance.
     */
    TaskContextDtoCompanion Companion = TaskContextDtoCompanion.INSTANCE;
}
