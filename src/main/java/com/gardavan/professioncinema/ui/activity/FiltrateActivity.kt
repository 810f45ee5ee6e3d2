/*
 * Abstract activity that ties a FiltratePresenter screen to the filter view, time-selection and
 * click contracts for subclasses to implement.
 */
package com.gardavan.professioncinema.ui.activity

import android.view.View

import com.gardavan.professioncinema.base.MVPActivity
import com.gardavan.professioncinema.callback.TimeSelectedCallback
import com.gardavan.professioncinema.presenter.FiltratePresenter
import com.gardavan.professioncinema.view.IFiltrate

abstract class FiltrateActivity : MVPActivity<FiltratePresenter>(),IFiltrate, TimeSelectedCallback, View.OnClickListener
