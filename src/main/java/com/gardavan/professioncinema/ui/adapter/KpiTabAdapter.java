/*
 * Binds KpiTabEntity rows as a KPI table: view type 0 draws a header row, and type 1 shows one
 * cinema's name, target, completed amount and KPI percentage from getKpiInfo(). Amount strings are
 * parsed as numbers and shown in units of 万 by multiplying by 0.0001.
 */
package com.gardavan.professioncinema.ui.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardavan.professioncinema.R;
import com.gardavan.professioncinema.entity.KpiTabEntity;

import java.util.List;

public class KpiTabAdapter extends BaseMultiItemQuickAdapter<KpiTabEntity, BaseViewHolder> {

    public KpiTabAdapter(List<KpiTabEntity> data) {
        super(data);
        addItemType(0, R.layout.item_kpi_tab_title);
        addItemType(1, R.layout.item_kpi_tab_data);
    }

    @Override
    protected void convert(BaseViewHolder helper, KpiTabEntity item) {
        switch (helper.getItemViewType()) {
            // Header styling is applied in code on every bind: each of the four cells gets white
            // 14 sp text on colorPrimary, with its label taken from string resources.
            case 0:
                TextView cinemaName = helper.getView(R.id.cinemaName);
                TextView cinemaTarget = helper.getView(R.id.cinemaTarget);
                TextView cinemaComplete = helper.getView(R.id.cinemaComplete);
                TextView cinemaKpi = helper.getView(R.id.cinemaKpi);
                cinemaName.setText(mContext.getString(R.string.cinema_name));
                cinemaName.setTextColor(Color.WHITE);
                cinemaName.setTextSize(14);
                cinemaName.setBackgroundResource(R.color.colorPrimary);
                cinemaTarget.setText(mContext.getString(R.string.target));
                cinemaTarget.setTextColor(Color.WHITE);
                cinemaTarget.setTextSize(14);
                cinemaTarget.setBackgroundResource(R.color.colorPrimary);
                cinemaComplete.setText(mContext.getString(R.string.complete));
                cinemaComplete.setTextColor(Color.WHITE);
                cinemaComplete.setTextSize(14);
                cinemaComplete.setBackgroundResource(R.color.colorPrimary);
                cinemaKpi.setText(mContext.getString(R.string.reach_tv));
                cinemaKpi.setTextColor(Color.WHITE);
                cinemaKpi.setTextSize(14);
                cinemaKpi.setBackgroundResource(R.color.colorPrimary);
                break;
            case 1:
                String compl;
                // A null completed amount shows "0万"; target and kpi have no null check and are
                // parsed directly.
                if(item.getKpiInfo().getComplete()==null){
                    compl = "0万";
                }else {
                    // For example, "123456" times 0.0001 is 12.3456, which "%.2f" formats as
                    // "12.35", shown as "12.35万"; String.format uses the default locale, which
                    // decides the decimal separator.
                    compl =String.format("%.2f",Double.parseDouble(item.getKpiInfo().getComplete())*0.0001)+"万";
                }
                // Kpi is formatted as given, not scaled by 100, so "85.5" shows as "85.50%".
                helper.setText(R.id.cinemaNameData, item.getKpiInfo().getName())
                        .setText(R.id.cinemaTargetData,String.format("%.2f",Double.parseDouble(item.getKpiInfo().getTarget())*0.0001)+"万")
                        .setText(R.id.cinemaCompleteData,compl)
                        .setText(R.id.cinemaKpiData, String.format("%.2f",Double.parseDouble(item.getKpiInfo().getKpi()))+"%");
                break;
        }
    }

    @Override
    public int getItemViewType(int i) {
        return super.getItemViewType(i);
    }
}
