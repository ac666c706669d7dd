/*
 * Declares a presenter on BasePresenter whose constructor takes a TaskView.
 */
package com.calvolin.mm.ui.home.task

import com.calvolin.mm.base.BasePresenter

class TaskPresenter(mView: TaskView) : BasePresenter()
