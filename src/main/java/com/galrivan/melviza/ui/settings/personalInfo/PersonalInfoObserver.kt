/*
 * Adapts a function into a LiveData Observer whose equals and hashCode follow the wrapped
 * function, so two wrappers of one function are equal.
 */
package com.galrivan.melviza.ui.settings.personalInfo

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class PersonalInfoObserver<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {

    override fun onChanged(value: T) = function.invoke(value)

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun equals(other: Any?): Boolean {
        // Any other object that is both an Observer and a FunctionAdapter with an equal delegate
        // matches.
        return (other is Observer<*>) && (other is FunctionAdapter) && (getFunctionDelegate() == other.getFunctionDelegate())
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
