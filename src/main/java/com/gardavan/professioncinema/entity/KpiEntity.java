/*
 * Wraps one vip record as a row for a multi-type list adapter. The row type comes from the three
 * KPI_ constants and is fixed when the row is built, while the record itself can be replaced.
 */
package com.gardavan.professioncinema.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.gardavan.professioncinema.entity.bean.VipBean;

/**
 * Describe  kpi全部信息
 */
public class KpiEntity implements MultiItemEntity {
    //kpi  最新的一条完整信息
    public static final int KPI_TITLE = 0;

    //kpi 展开后的内容信息
    public static final int KPI_MESSAGE = 1;

    //kpi  title栏内容
    public static final int KPI_ALL = 2;

    private int itemType;

    private VipBean.vipInfo vipInfo;

    public KpiEntity(int itemType, VipBean.vipInfo vipInfo) {
        this.itemType = itemType;
        this.vipInfo = vipInfo;
    }

    public int getItemType() {
        return itemType;
    }

    public VipBean.vipInfo getVipInfo() {
        return vipInfo;
    }

    public void setVipInfo(VipBean.vipInfo vipInfo) {
        this.vipInfo = vipInfo;
    }
}
