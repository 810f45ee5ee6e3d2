/*
 * Presenter for the IDateSelect view that only passes its callback to BasePresenter.
 */
package com.gardavan.professioncinema.presenter

import com.gardavan.professioncinema.base.BasePresenter
import com.gardavan.professioncinema.view.IDateSelect

class DateSelectPresent(callBack : IDateSelect) : BasePresenter<IDateSelect>(callBack) {
}
