/*
 * Presenter for the IFiltrate view that only passes its callback to BasePresenter.
 */
package com.gardavan.professioncinema.presenter

import com.gardavan.professioncinema.base.BasePresenter
import com.gardavan.professioncinema.view.IFiltrate

class FiltratePresenter(callBack : IFiltrate) : BasePresenter<IFiltrate>(callBack) {
}
