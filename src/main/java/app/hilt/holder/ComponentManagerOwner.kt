package app.hilt.holder

import dagger.hilt.internal.GeneratedComponentManager

/** A fragment that makes its own Hilt component (hilt-android's GeneratedComponentManager). */
interface ComponentManagerOwner : GeneratedComponentManager<Any> {
    fun getComponent(): Any

    override fun generatedComponent(): Any = getComponent()
}
