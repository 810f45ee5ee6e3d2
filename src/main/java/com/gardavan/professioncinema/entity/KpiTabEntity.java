/*
 * Wraps one kpi record as a tab-list row for a multi-type adapter. Its type is either title or
 * expanded message and is fixed at construction, while the record can be swapped through the
 * setter.
 */
package com.gardavan.professioncinema.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.gardavan.professioncinema.entity.info.KpiInfo;

/**
 * Describe  kpi全部信息  tab
 */
public class KpiTabEntity implements MultiItemEntity{

    //kpi  最新的一条完整信息
    public static final int KPI_TAB_TITLE = 0;

    //kpi 展开后的内容信息
    public static final int KPI_TAB_MESSAGE = 1;

    private int itemType;

    private KpiInfo.kpi kpiInfo;

    public KpiTabEntity(int itemType, KpiInfo.kpi kpiInfo) {
        this.itemType = itemType;
        this.kpiInfo = kpiInfo;
    }

    public int getItemType() {
        return itemType;
    }

    public KpiInfo.kpi getKpiInfo() {
        return kpiInfo;
    }

    public void setKpiInfo(KpiInfo.kpi kpiInfo) {
        this.kpiInfo = kpiInfo;
    }
}
