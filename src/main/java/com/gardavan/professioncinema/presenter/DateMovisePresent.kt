package com.gardavan.professioncinema.presenter

import com.gardavan.professioncinema.base.BaseObserver
import com.gardavan.professioncinema.base.BasePresenter
import com.gardavan.professioncinema.entity.FilmEntity
import com.gardavan.professioncinema.entity.bean.WannaSeeBean
import com.gardavan.professioncinema.entity.info.FilmInfo
import com.gardavan.professioncinema.entity.info.FilmNumberInfo
import com.gardavan.professioncinema.entity.info.WannaSeeInfo
import com.gardavan.professioncinema.entity.vo.DateMoviseVo
import com.gardavan.professioncinema.entity.vo.MainBoxOfficeVo
import com.gardavan.professioncinema.model.MainModel
import com.gardavan.professioncinema.view.IDateMovise

class DateMovisePresent(callBack: IDateMovise) : BasePresenter<IDateMovise>(callBack) {
    var model: MainModel = MainModel()
    var filmList: MutableList<FilmEntity> = arrayListOf()

    fun getWannaSeeInfo(vo: MainBoxOfficeVo) {
        model.wannaSeeMovie(vo, object : BaseObserver<WannaSeeBean>() {
            override fun onSuccess(bean: WannaSeeBean) {
                // Non-zero codes are dropped, and onError is empty, so the view is not told on
                // failure.
                if (bean.code == 0) {
                    changeFilmData(bean.movie!!)
                }
            }

            override fun onError(e: String) {
            }
        })
    }

    fun getDateWannaSeeInfo(vo: DateMoviseVo) {
        model.wannaDateSeeMovie(vo, object : BaseObserver<WannaSeeBean>() {
            override fun onSuccess(bean: WannaSeeBean) {
                if (bean.code == 0) {
                    changeFilmData(bean.movie!!)
                }
            }

            override fun onError(e: String) {
            }
        })
    }

    fun initDate() {
        // Each call appends another selector row with no counts. changeFilmData clears these.
        filmList.add(FilmEntity(FilmInfo.TYPE_DATE_SELECT, "", "", "", 0, 0, null))
    }

    /**
     * Rebuilds filmList, keeping the shown month. Equal release dates must be adjacent in bean, or the same
     * date gets several counts and headers. An empty bean still yields the selector row and fires
     * the callback.
     */
    fun changeFilmData(bean: MutableList<WannaSeeInfo>) {
        val select = filmList.firstOrNull()
        filmList.clear()
        // count consecutive films sharing the same release date
        val list = arrayListOf<FilmNumberInfo>()
        var previousTime = 0
        for (i in 0..(bean.size - 1)) {
            // previousTime == 0 means no previous date yet, so the first film always opens a group.
            if (previousTime == 0) {
                list.add(FilmNumberInfo(bean[i].releaseTime!!.toLong(), 1))
            } else {
                if (previousTime != bean[i].releaseTime) {
                    list.add(FilmNumberInfo(bean[i].releaseTime!!.toLong(), 1))
                } else {
                    // Dates [a, a, b] give counts [(a, 2), (b, 1)].
                    list[list.size - 1].number = list[list.size - 1].number!! + 1
                }
            }
            previousTime = bean[i].releaseTime!!
        }
        // The selector row always comes first and carries the per-date counts.
        filmList.add(FilmEntity(FilmInfo.TYPE_DATE_SELECT, "", "", "", select?.number ?: 0, select?.time ?: 0, list))
        // insert a date header before each new release date, followed by the films
        var previousDate = 0
        // For [a, a, b] the rows are: date a, film, film, date b, film.
        for (j in 0..(bean.size - 1)) {
            if (previousDate == 0 || previousDate != bean[j].releaseTime) {
                filmList.add(FilmEntity(FilmInfo.TYPE_DATE, "", "", "", null, bean[j].releaseTime, null))
            }
            previousDate = bean[j].releaseTime!!
            filmList.add(FilmEntity(FilmInfo.TYPE_FILM, bean[j].name!!, bean[j].cover!!, bean[j].tags!!, bean[j].number, bean[j].releaseTime, null))
        }
        callBack?.wannaSeeMovie(filmList)
    }
}
