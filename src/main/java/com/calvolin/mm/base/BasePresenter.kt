package com.calvolin.mm.base

import androidx.lifecycle.ViewModelProvider
import com.calvolin.mm.App

open class BasePresenter {

    /**
     * Each call builds a new model with the application context; models are not shared between presenters.
     */
    fun <T : BaseModel> createModel(cls: Class<T>): T {
        return ViewModelProvider.AndroidViewModelFactory(App.instance()).create(cls)
    }
}
