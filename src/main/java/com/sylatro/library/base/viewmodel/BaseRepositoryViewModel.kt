/*
 * Gives each subclass one repository, built by reflection on the first getRepository call and then
 * cached by the lazy.
 */
package com.sylatro.library.base.viewmodel

import com.sylatro.library.base.viewmodel.repository.BaseRepository
import java.lang.reflect.ParameterizedType

open class BaseRepositoryViewModel<R : BaseRepository> : BaseViewModel() {

    // Creates the repository from the first type argument of the concrete subclass
    private val repositoryLazy = lazy {
        // The runtime class must directly extend this class with a concrete repository class as
        // its type argument, and that class needs a no-arg constructor for newInstance.
        val tTypeClass = javaClass.genericSuperclass
        (tTypeClass as ParameterizedType)
            .actualTypeArguments[0]
            .let {
                it as Class<R>
            }
            .newInstance()
    }

    private fun resolveRepository(): R {
        return repositoryLazy.value
    }

    fun getRepository(): R {
        return resolveRepository()
    }
}
