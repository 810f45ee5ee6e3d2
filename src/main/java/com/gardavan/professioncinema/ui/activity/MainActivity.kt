/*
 * Runs the home dashboard and acts as the login gate. If the "user" preferences hold no user name,
 * it sends the user to LoginActivity; otherwise it fills the drawer header and requests all tile
 * data through the presenter. The IMain callbacks below fill the box office, goods, VIP,
 * upcoming-release and news tiles, and onComplete and onError stop the refresh spinner.
 * Pull-to-refresh sends the same request again. The box office result goes into setChart, which
 * builds the pie chart and one legend row per film through setItem. Drawer items and tiles open
 * the report screens, and exit clears the stored login.
 */
package com.gardavan.professioncinema.ui.activity

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.Typeface
import android.support.design.widget.FloatingActionButton
import android.support.design.widget.NavigationView
import android.support.design.widget.Snackbar
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.widget.Toolbar
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.gardavan.professioncinema.R
import com.gardavan.professioncinema.base.BaseApp
import com.gardavan.professioncinema.base.BaseObserver
import com.gardavan.professioncinema.base.MVPActivity
import com.gardavan.professioncinema.base.ResultBean
import com.gardavan.professioncinema.constacts.Constacts
import com.gardavan.professioncinema.entity.bean.GoodsTotalBean
import com.gardavan.professioncinema.entity.bean.MainBoxBean
import com.gardavan.professioncinema.entity.bean.MainNewsBean
import com.gardavan.professioncinema.entity.bean.VersionBean
import com.gardavan.professioncinema.entity.bean.VipReportBean
import com.gardavan.professioncinema.entity.bean.WannaSeeBean
import com.gardavan.professioncinema.entity.info.MovieCodeInfo
import com.gardavan.professioncinema.entity.vo.MainBoxOfficeVo
import com.gardavan.professioncinema.entity.vo.VersionVo
import com.gardavan.professioncinema.presenter.MainPresenter
import com.gardavan.professioncinema.utils.DateUtil
import com.gardavan.professioncinema.utils.UIUtils
import com.gardavan.professioncinema.view.IMain
import com.makeramen.roundedimageview.RoundedImageView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 首页
 * */
class MainActivity : MVPActivity<MainPresenter>(), IMain, NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, OnRefreshListener {
    override fun initContentView(): Int = R.layout.activity_main

    /**
     * The presenter receives this activity as its view, so its results come back through the IMain
     * overrides in this class.
     */
    override fun initPresenter(): MainPresenter = MainPresenter(this)

    /**
     * Holds the most recent box office response; each onboxOfficeSuccess call replaces it.
     */
    var bean: MainBoxBean? = null
    /**
     * The "user" preferences; assigned in initView, and initData and the header code read it with
     * !!, so initView must run before them.
     */
    var share: SharedPreferences? = null

    override fun initView() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        share = getSharedPreferences("user", Context.MODE_PRIVATE)
        // An empty stored user name means nobody is logged in, so LoginActivity is opened and this
        // screen finishes. finish() does not return early, so the view wiring below still runs.
        if (share!!.getString("user_name", "") == "") {
            val intent: Intent = Intent()
            intent.setClass(mContext, LoginActivity::class.java)
            startActivity(intent)
            finish()
        } else {
            // Copies the stored token into BaseApp.token, where other code can read it.
            BaseApp.token = share!!.getString("token", "")
        }

        findViewById<RelativeLayout>(R.id.mainMoviseDate).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.mainGoods).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.mainFilm).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.mainVip).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.mainNews).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.mainBoxOffice).setOnClickListener(this)
        findViewById<ImageView>(R.id.pullBtn).setOnClickListener(this)

        // With this activity as the listener, a pull-down calls onRefresh.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)//刷新


        //首页顶部时间
        findViewById<TextView>(R.id.main_date).text = DateUtil.simpleDate(System.currentTimeMillis())
        findViewById<FloatingActionButton>(R.id.fab).setOnClickListener { view ->
            Snackbar.make(view, R.string.action, Snackbar.LENGTH_LONG)
                    .setAction(R.string.action, null).show()
        }
        // The toggle links the drawer to the toolbar's navigation icon; syncState makes the icon
        // match the drawer's current open or closed state.
        val toggle = ActionBarDrawerToggle(this, findViewById<DrawerLayout>(R.id.drawer_layout), findViewById<Toolbar>(R.id.toolbar), R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        findViewById<DrawerLayout>(R.id.drawer_layout).addDrawerListener(toggle)
        toggle.syncState()
        findViewById<NavigationView>(R.id.nav_view).setNavigationItemSelectedListener(this)
        findViewById<NavigationView>(R.id.nav_view).itemTextColor = baseContext.resources.getColorStateList(R.color.navigation_menu_item_color)

        //日历
        findViewById<TextView>(R.id.mainCaledarDate).text = "${DateUtil.currMoth()} ${getString(R.string.month)}"

        val boss_cinema = share!!.getString("boss_cinema", "")
        val userName = share!!.getString("user_name", "")
        val cinemaName = share!!.getString("cinema_name", "")

        // The item at index 8 of the drawer menu shows the app version name after a "v", next to
        // the version label.
        findViewById<NavigationView>(R.id.nav_view).menu.getItem(8)?.title = "${getString(R.string.version)} v${UIUtils.getAppVersionName()}"

        // A non-empty boss_cinema marks a boss account: the header shows the boss label and that
        // cinema. Otherwise it shows the store manager label and cinema_name.
        if (boss_cinema != "") {
            findViewById<NavigationView>(R.id.nav_view).getHeaderView(0).findViewById<TextView>(R.id.id_tv).text = userName
            findViewById<NavigationView>(R.id.nav_view).getHeaderView(0).findViewById<TextView>(R.id.id_type).text = "老板"
            findViewById<NavigationView>(R.id.nav_view).getHeaderView(0).findViewById<TextView>(R.id.id_cinema_tv).text = boss_cinema
            findViewById<TextView>(R.id.cinemaName).text = boss_cinema
        } else {
            findViewById<NavigationView>(R.id.nav_view).getHeaderView(0).findViewById<TextView>(R.id.id_tv).text = userName
            findViewById<NavigationView>(R.id.nav_view).getHeaderView(0).findViewById<TextView>(R.id.id_type).text = "店长"//cinemaLeader
            findViewById<NavigationView>(R.id.nav_view).getHeaderView(0).findViewById<TextView>(R.id.id_cinema_tv).text = cinemaName
            findViewById<TextView>(R.id.cinemaName).text = cinemaName
        }

    }

    /**
     * Requests data only when logged in, because initView may already have sent the user to login.
     * autoRefreshAnimationOnly plays the spinner without calling onRefresh, so the request goes
     * out once.
     */
    override fun initData() {
        if (share!!.getString("user_name", "") != "") {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefreshAnimationOnly()
            presenter.getAllData(MainBoxOfficeVo(), this)
        }
    }

    override fun onboxOfficeSuccess(mainBoxBean: MainBoxBean) {
        bean = mainBoxBean
        // Only a response with code 0 updates the tiles; any other code, or a null movieCode list,
        // leaves the previous content in place.
        if (bean != null && bean!!.code == 0) {
            if (bean!!.movieCode != null) {
                // The first entry is the top film; an empty movieCode list leaves it unchanged.
                if (bean!!.movieCode!!.isNotEmpty()) {
                    findViewById<TextView>(R.id.mainFilmName).text = bean!!.movieCode!![0].movieName
                    Glide.with(this).load("http://cinema-admin.example${bean!!.movieCode!![0].cover}").into(findViewById<ImageView>(R.id.mainFilmIv))
                }

                val dataList = bean!!.movieCode!!
                // Charts at most totalItem films, for example 7 films give subList(0, 4) and 3
                // films give all 3. subList is a view of movieCode, so the sort in setChart also
                // reorders those leading entries of bean.movieCode. totalPrice is truncated to Int
                // for the center text.
                setChart(dataList.subList(0, if (dataList.size > totalItem) totalItem else dataList.size), bean!!.totalPrice!!.toInt())


                // Shows filmsCount in units of ten thousand, rounded half-up to two places, for
                // example 123456 gives 12.35.
                var display = BigDecimal(bean!!.filmsCount!!.toDouble() / 10000).setScale(2, RoundingMode.HALF_UP);
                findViewById<TextView>(R.id.mainTotalTims).text = display.toString()

                // Counts every film in the response, not just the ones charted.
                findViewById<TextView>(R.id.mainFilmTotal).text = "${dataList.size}"
            }
        }
    }

    /**
     * Only stops the spinner; tiles keep whatever they last showed.
     */
    override fun onError() {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
    }

    //商品票房
    override fun goodsTotal(bean: GoodsTotalBean) {

        // goodsCount is read with safe calls, so a null goodsCount leaves the name text empty
        // instead of throwing.
        findViewById<TextView>(R.id.mainGoodsName).text = bean.goodsCount?.name
        Glide.with(this).load("http://cinema-admin.example${bean.goodsCount?.images}").into(findViewById<ImageView>(R.id.mainGoodsIcon))

    }

    //vip
    override fun vipTotal(bean: VipReportBean) {
        // Each line joins a label, a count and the people unit, for example a label, two spaces,
        // then 12 and the unit.
        findViewById<TextView>(R.id.mainRegist).text = "${getString(R.string.register_member)}  ${bean.register_vip_total}${getString(R.string.people)}"
        findViewById<TextView>(R.id.main_chongzi).text = "${getString(R.string.rechargeable_member)}  ${bean.payment_vip_total}${getString(R.string.people)}"
    }

    //即将上映：显示首个上映日期及当天上映的影片数
    override fun wannaSeeMovie(bean: WannaSeeBean) {
        // releaseTime is in seconds and is multiplied by 1000 for the date formatter. The loop
        // counts the leading run of entries that share the first entry's release time and stops at
        // the first different one. For example, times [t, t, u, t] give 2. An empty list leaves
        // the count at 0 and keeps the month label that initView set.
        val movie = bean.movie!!
        findViewById<TextView>(R.id.mainCaledarMonth).text = "${movie.size}"
        var firstTime = 0
        var count = 0
        for (i in 0 until movie.size) {
            if (i == 0) {
                firstTime = movie[i].releaseTime!!
                findViewById<TextView>(R.id.mainCaledarDate).text = DateUtil.noYearDate(movie[i].releaseTime!!.toLong() * 1000)
                count++
            } else {
                if (movie[i].releaseTime != firstTime) {
                    break
                }
                count++
            }
        }
        findViewById<TextView>(R.id.mainCaledarMonth).text = "$count"
    }

    /**
     * news may be null; the safe call then leaves the title empty.
     */
    override fun firstNews(bean: MainNewsBean) {
        findViewById<TextView>(R.id.mainNewsContent).text = bean.news?.title
        Glide.with(this).load("https://content.example${bean.news?.cover}").into(findViewById<RoundedImageView>(R.id.newsIV))
    }


    //    刷新成功
    override fun onComplete() {
        // Ends the spinner started by initData or by a pull-down.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()

    }


    //下拉刷新
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Sends the same request as initData; the IMain callbacks then update the tiles and
        // onComplete or onError ends the spinner.
        presenter.getAllData(MainBoxOfficeVo(), this)
    }


    /**
     * Set each time exit is chosen, so the cancel button can refer to it.
     */
    var dialog: AlertDialog? = null
    override fun onBackPressed() {
        // Back closes an open drawer first; only a closed drawer lets the activity handle back.
        if (findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(GravityCompat.START)) {
            findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Settings is consumed with no action.
            R.id.action_settings -> true
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Each navigation item opens its screen. After any item, including exit and version, the
        // drawer is closed at the end of this method.
        when (item.itemId) {
            R.id.nav_data -> {
                startActivity(Intent(this, BoxOfficeActivity::class.java))
            }
            R.id.nav_date -> {
                startActivity(Intent(this, DateMoviseActivity::class.java))
            }
            R.id.nav_box -> {
                startActivity(Intent(this, FilmReportActivity::class.java))

            }
            R.id.nav_goods -> {
                startActivity(Intent(this, GoodsReportActivity::class.java))
            }
            R.id.nav_new -> {
                startActivity(Intent(this, NewsActivity::class.java))
            }
            R.id.nav_vip -> {
                startActivity(Intent(this, NewVipActivity::class.java))
            }
            // Confirming clears every key in the "user" preferences, user name and token included,
            // with a synchronous commit. Because of that, the next initView starts on the login
            // screen.
            R.id.exit -> {
                val alertDialog = AlertDialog.Builder(this)
                alertDialog.setTitle(getString(R.string.remind))
                alertDialog.setMessage(getString(R.string.confirm_exit))
                alertDialog.setCancelable(true)
                alertDialog.setPositiveButton(getString(R.string.confirm)) { _, _ ->
                    share?.edit()?.clear()?.commit()
                    startActivity(Intent(this@MainActivity, LoginActivity::class.java))
                    finish()
                }
                alertDialog.setNegativeButton(getString(R.string.cancel)) { _, _ ->
                    this@MainActivity.dialog?.dismiss()
                }
                dialog = alertDialog.create()
                alertDialog.show()

            }

            R.id.nav_kpi -> {
                startActivity(Intent(this, NewKpiActivity::class.java))
            }
            // Sends the installed version name. On success the presenter's checkAppVersion gets
            // the content, which must be non-null because of the !!. Errors are ignored.
            R.id.version -> {
                  var versionVo =VersionVo()
                versionVo.version= UIUtils.getAppVersionName()
                presenter.getVersion(versionVo,object :BaseObserver<ResultBean<VersionBean>>(){
                    override fun onSuccess(t: ResultBean<VersionBean>) {
                         presenter.checkAppVersion(t.content!!,mContext)
                    }

                    override fun onError(e: String) {
                    }
                })
            }
        }

        findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
        return true
    }


    /**
     * Finds the clicked tile by comparing the view with each looked-up view in turn. A view that
     * matches none of them does nothing.
     */
    override fun onClick(view: View?) {
        var intent: Intent = Intent()

        when (view) {
            findViewById<RelativeLayout>(R.id.mainMoviseDate) -> {
                intent.setClass(mContext, DateMoviseActivity::class.java)
                // Both date list extras are sent as null, so DateMoviseActivity receives no preset
                // selection under these keys.
                intent.putStringArrayListExtra(Constacts.KEY.KEY_SELECT_DATE, null)
                intent.putStringArrayListExtra(Constacts.KEY.KEY_SELECT_DATE_ENABLE, null)
                startActivity(intent)
            }
            findViewById<RelativeLayout>(R.id.mainGoods) -> {
                intent.setClass(mContext, GoodsReportActivity::class.java)
                startActivity(intent)
            }
            findViewById<RelativeLayout>(R.id.mainFilm) -> {
                intent.setClass(mContext, FilmReportActivity::class.java)
                startActivity(intent)
            }
            findViewById<RelativeLayout>(R.id.mainVip) -> {
                // The VIP tile opens NewKpiActivity.
                intent.setClass(mContext, NewKpiActivity::class.java)
                startActivity(intent)
            }
            findViewById<RelativeLayout>(R.id.mainNews) -> {
                intent.setClass(mContext, NewsActivity::class.java)
                startActivity(intent)
            }
            findViewById<RelativeLayout>(R.id.mainBoxOffice) -> {
                intent.setClass(mContext, BoxOfficeActivity::class.java)
                startActivity(intent)
            }
            findViewById<ImageView>(R.id.pullBtn) -> {
                findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(findViewById<NavigationView>(R.id.nav_view))
            }


        }
    }

    //设置饼图
    fun setChart(value: MutableList<MovieCodeInfo>, allTotal: Int) {
        // Orders the films by totalPrice, highest first, so slice colors and legend rows follow
        // rank.
        if (value.size > 1) {
            value.sortByDescending { it.totalPrice }
        }

        // colors and icon hold 4 entries each and are indexed by position, so value must have at
        // most 4 films. The caller caps it at totalItem.
        val colors = intArrayOf(R.color.main_4, R.color.main_5, R.color.main_3, R.color.main_1)

        val icon = intArrayOf(R.drawable.shape_main_4, R.drawable.shape_main_2, R.drawable.shape_main_3, R.drawable.shape_main_1)
        val valueList = mutableListOf<PieEntry>()
        val chartColors = mutableListOf<Int>()
        // Clears the legend rows from the previous load, so a refresh does not add duplicates.
        findViewById<LinearLayout>(R.id.mainItem).removeAllViews()

        for (i in 0 until value.size) {
            valueList.add(PieEntry(value[i].totalPrice.toFloat(), value[i].movieName))
            chartColors.add(resources.getColor(colors[i]))
            var display = BigDecimal(value[i].totalPrice / 10000).setScale(2, RoundingMode.HALF_UP);

            setItem(icon[i], value[i].movieName!!, "${display}${getString(R.string.ten_thousand)}")
        }
        // Slices show each film's share of the charted films' sum, not of allTotal.
        // PercentFormatter adds the percent sign.
        findViewById<PieChart>(R.id.picChart).setUsePercentValues(true);
        findViewById<PieChart>(R.id.picChart).getDescription().setEnabled(false);

        // The data set label is empty because the legend is turned off below and setItem rows take
        // its place.
        val dataSet = PieDataSet(valueList, "");

        //显示颜色
        dataSet.setColors(chartColors);
        dataSet.setValueTextSize(14f);
        dataSet.setValueFormatter(PercentFormatter());
        dataSet.setValueTextSize(11f);
        dataSet.setValueTextColor(Color.WHITE);
        dataSet.setValueTypeface(Typeface.DEFAULT)

        val data = PieData(dataSet)
        dataSet.setDrawValues(true)

        //右边备注
        findViewById<PieChart>(R.id.picChart).getLegend().setEnabled(false)

        //中间显示内容 设置富文本 设置字体大小
        var strFormater: SpannableString
        //判断如果大于一个亿， 否则取万
        if (allTotal > 100000000) {
            //显示一亿
            val figure = String.format("%.2f", allTotal * 0.00000001)
            val str = "$figure${getString(R.string.hundred_million)}\n${getString(R.string.beijing_time)}${DateUtil.hourSimpleDate(System.currentTimeMillis())}"
            strFormater = SpannableString(str)
            // Text up to and including the first character of the unit is enlarged 1.2 times.
            // Everything after it, including the newline and the time line, is drawn at 0.7 size
            // in grey.
            strFormater.setSpan(RelativeSizeSpan(1.2f), 0, str.indexOf("${getString(R.string.hundred_million)}") + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)//设置某一段文字的大小
            strFormater.setSpan(RelativeSizeSpan(0.7f), str.indexOf("${getString(R.string.hundred_million)}") + 1, strFormater.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)//设置某一段文字的大小
            strFormater.setSpan(ForegroundColorSpan(Color.parseColor("#aaaaaa")), str.indexOf("${getString(R.string.hundred_million)}") + 1, strFormater.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        } else {
            //显示万
            val figure = String.format("%.2f", allTotal * 0.0001)
            //万
            val str = "$figure${getString(R.string.ten_thousand)}\n${getString(R.string.beijing_time)}${DateUtil.hourSimpleDate(System.currentTimeMillis())}"
            strFormater = SpannableString(str)
            // Same span split as the hundred-million branch, placed at the ten-thousand unit. For
            // example, 1,234,567 gives "123.46" followed by the unit.
            strFormater.setSpan(RelativeSizeSpan(1.2f), 0, str.indexOf("${getString(R.string.ten_thousand)}") + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)//设置某一段文字的大小
            strFormater.setSpan(RelativeSizeSpan(0.7f), str.indexOf("${getString(R.string.ten_thousand)}") + 1, strFormater.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)//设置某一段文字的大小
            strFormater.setSpan(ForegroundColorSpan(Color.parseColor("#aaaaaa")), str.indexOf("${getString(R.string.ten_thousand)}") + 1, strFormater.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        }

        findViewById<PieChart>(R.id.picChart).setCenterText(strFormater)

        // Slice names are hidden because the rows built by setItem already show each name and
        // amount.
        findViewById<PieChart>(R.id.picChart).setDrawSliceText(false)

        findViewById<PieChart>(R.id.picChart).setData(data)
        findViewById<PieChart>(R.id.picChart).setDrawHoleEnabled(true)
        // invalidate redraws the chart with the new data and center text.
        findViewById<PieChart>(R.id.picChart).invalidate()//刷新

    }

    //Item
    fun setItem(color: Int, name: String, number: String) {
        // Inflated with no parent, then added to the mainItem row list below, after any rows
        // already there.
        val view: View = LayoutInflater.from(mContext).inflate(R.layout.view_movise_total, null, false)
        view.findViewById<TextView>(R.id.viewMovise).text = name
        view.findViewById<TextView>(R.id.viewNumber).text = number
        // color is a drawable resource id (a shape from setChart's icon array) used as the swatch
        // background, not a color value.
        view.findViewById<View>(R.id.viewIcom).setBackgroundResource(color)

        findViewById<LinearLayout>(R.id.mainItem).addView(view)
    }

    /**
     * Matches the 4 entries in setChart's colors and icon arrays. Raising it without adding
     * entries there would index past those arrays.
     */
    val totalItem = 4
}
