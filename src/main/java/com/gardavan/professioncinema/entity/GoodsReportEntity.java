/*
 * Holds one row of the goods sales report list for a multi-type list adapter. The row type picks
 * which fields that row uses: chart points for the line chart, report data for the title-select
 * row, or the tab and time selections.
 */
package com.gardavan.professioncinema.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.gardavan.professioncinema.entity.info.GoodsChartInfo;
import com.gardavan.professioncinema.entity.info.GoodsReportInfo;

import java.util.List;

/**
 * Describe  卖品report展示数据
 */
public class GoodsReportEntity implements MultiItemEntity {
    //卖品report总销量的日统计
    public static final int ITEM_LINE_CHARTVIEW = 1;
    /**
     * The four row-type constants are what getItemType returns, so each needs a matching layout in
     * the adapter that consumes these rows.
     */
    public static final int ITEM_GOODS_TITLE_SELECT = 2;
    public static final int ITEM_GOODS_INFO = 3;
    public static final int ITEM_TAB = 0;
    /**
     * Set only by the constructor; there is no setter, so a row cannot change its layout type.
     */
    private int itemType;

    private int tabSelect = 0;//标题标签栏勾选类型

    private GoodsReportInfo goodsReportInfo;//title_select数据

    private List<GoodsChartInfo> chartList;//图表数据

    private int time_type = 0;//时间勾选状态

    /**
     * The two check flags are public fields with no accessors, so callers read and write them
     * directly.
     */
    public boolean oneCheck = false;
    public boolean twoCheck = false;

    /**
     * Takes every field at once, so a row that needs no chart or report data still needs a value
     * for those arguments, such as null.
     */
    public GoodsReportEntity(int itemType, int tabSelect, List<GoodsChartInfo> chartList, int time_type, GoodsReportInfo goodsReportInfo, boolean oneCheck, boolean twoCheck) {
        this.itemType = itemType;
        this.tabSelect = tabSelect;
        this.chartList = chartList;
        this.time_type = time_type;
        this.goodsReportInfo = goodsReportInfo;
        this.oneCheck = oneCheck;
        this.twoCheck = twoCheck;
    }

    /**
     * The adapter calls this to choose the view for the row, so it returns one of the ITEM_
     * constants.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public int getTabSelect() {
        return tabSelect;
    }

    public void setTabSelect(int tabSelect) {
        this.tabSelect = tabSelect;
    }

    public GoodsReportInfo getGoodsReportInfo() {
        return goodsReportInfo;
    }

    public void setGoodsReportInfo(GoodsReportInfo goodsReportInfo) {
        this.goodsReportInfo = goodsReportInfo;
    }

    public List<GoodsChartInfo> getChartList() {
        return chartList;
    }

    public void setChartList(List<GoodsChartInfo> chartList) {
        this.chartList = chartList;
    }

    public int getTime_type() {
        return time_type;
    }

    public void setTime_type(int time_type) {
        this.time_type = time_type;
    }
}
