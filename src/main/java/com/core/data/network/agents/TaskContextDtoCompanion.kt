package com.core.data.network.agents

import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer

/**
 * The companion of TaskContextDto: a task context is one of its implementations (general or
 * vehicle), chosen when the task is created.
 */
object TaskContextDtoCompanion {
    fun serializer(): KSerializer<TaskContextDto> = PolymorphicSerializer(TaskContextDto::class)
}
