package base

import androidx.lifecycle.Observer

/** Hands each value a LiveData posts to a function. */
class LiveDataObserverWrapper<T>(private val onValue: (T) -> Unit) : Observer<T> {
    override fun onChanged(value: T) = onValue(value)
}
