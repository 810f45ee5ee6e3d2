/*
 * Binds a goods report list of four row kinds, chosen by each entity's item type: a tab strip that
 * picks the chart metric, a line chart, a sort header with two check boxes, and one row per goods
 * item. The adapter relies on fixed positions in its data list. The entity at index 0 holds the
 * selected tab, the entity at index 1 supplies the time type that labels the x axis, and the
 * entity at index 2 holds both check states. Tab changes are posted as an EventBus GoodsEvent, and
 * sort taps go to the listener set through setChangePlainSequenceData.
 */
package com.gardavan.professioncinema.ui.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.gardavan.professioncinema.R;
import com.gardavan.professioncinema.entity.GoodsReportEntity;
import com.gardavan.professioncinema.entity.info.GoodsEvent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewGoodsReportAdapter extends BaseMultiItemQuickAdapter<GoodsReportEntity, BaseViewHolder> {
    /**
     * Receives sort header taps; it is read only inside the header click handlers, so it has to be
     * set before the user taps a sort column.
     */
    private ChangePlainSequenceData changePlainSequenceData;

    /**
     * Raised by the sort header. which is the column to sort by, 2 the count and 3 the sales, and
     * order is the new checked state of the box that was tapped.
     */
    public interface ChangePlainSequenceData {
        void ChangePlainSequence(int which, boolean order);
    }
    /**
     * Registers a layout for each item type from 0 to 3; an entity whose getItemType returns any
     * other value has no layout registered here.
     */
    public NewGoodsReportAdapter(List<GoodsReportEntity> data) {
        super(data);
        addItemType(0, R.layout.item_goods_tab);
        addItemType(1, R.layout.item_line_chartview);
        addItemType(2, R.layout.item_goods_title_check);
        addItemType(3, R.layout.item_goods_info);
    }

    public void setChangePlainSequenceData(ChangePlainSequenceData changePlainSequenceData) {
        this.changePlainSequenceData = changePlainSequenceData;
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsReportEntity item) {
        switch (item.getItemType()) {
            case 0:
                TabLayout tabLayout = helper.getView(R.id.mTab);
                // A recycled tab row already has its four tabs and its listener, so they are added
                // only when the count is not four; without this check every rebind would append
                // four more tabs and another listener.
                if (tabLayout.getTabCount() != 4) {
                    tabLayout.addTab(tabLayout.newTab().setText(mContext.getString(R.string.goods_zst)));
                    tabLayout.addTab(tabLayout.newTab().setText(mContext.getString(R.string.spp_zst)));
                    tabLayout.addTab(tabLayout.newTab().setText(mContext.getString(R.string.kdj_zst)));
                    tabLayout.addTab(tabLayout.newTab().setText(mContext.getString(R.string.dgl_zst)));
                    tabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener<TabLayout.Tab>() {
                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {
                            // Stores the choice in the entity at index 0, so rebinding the row
                            // restores this tab at the select call below instead of the first tab.
                            mData.get(0).setTabSelect(tab.getPosition());
                            // Subscribers receive the tab number counted from one, so the four
                            // tabs post 1 to 4.
                            EventBus.getDefault().post(new GoodsEvent(tab.getPosition() + 1));
                        }

                        @Override
                        public void onTabUnselected(TabLayout.Tab tab) {

                        }

                        @Override
                        public void onTabReselected(TabLayout.Tab tab) {

                        }
                    });
                }
                // Reapplies the saved tab each time the row is bound; getTabSelect is used
                // directly as a tab index, so it is expected to be 0 to 3.
                tabLayout.getTabAt(item.getTabSelect()).select();
                break;
            case 1:
                LineChart lineChart = helper.getView(R.id.lineChart);
                // A null or empty chart list clears any data left from an earlier bind and shows
                // the no-data text instead.
                if (item.getChartList() == null || item.getChartList().size() == 0) {
                    lineChart.setNoDataText("暂无数据");
                    lineChart.clear();
                    lineChart.invalidate();
                } else {
                    lineChart.setDrawBorders(true);//设置是否显示外边框
                    lineChart.setScaleYEnabled(false);//禁止Y轴缩放
                    lineChart.getLegend().setEnabled(false);//不显示图例

                    XAxis xAxis = lineChart.getXAxis();    //获取X轴
                    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);    //X轴的位置
                    xAxis.setAxisMinimum(0f); //设置X轴最小值
                    xAxis.setDrawGridLines(false);  //不显示网格线
                    xAxis.setDrawLabels(true);      //显示X轴刻度
                    xAxis.setDrawAxisLine(false);   //是否绘制轴线
                    xAxis.setDrawLabels(true);  //绘制标签 指X轴上的对应数值
                    xAxis.setGranularity(1f); //设置X轴间距

                    YAxis axisRight = lineChart.getAxisRight();
                    axisRight.setDrawAxisLine(false);   //是否绘制轴线
                    axisRight.setDrawGridLines(false);  //不显示网格线

                    // 不显示描述
                    Description description = new Description();
                    description.setEnabled(false);
                    lineChart.setDescription(description);

                    // Each point uses its list index as x and its proportion as y, so three
                    // records give points at x 0, 1 and 2.
                    List<Entry> list = new ArrayList<>();
                    for (int i = 0; i < item.getChartList().size(); i++) {
                        Entry entry = new Entry(i, item.getChartList().get(i).getProportion().floatValue());
                        list.add(entry);
                    }

                    // Builds one x label per record from its time, with a suffix chosen by the
                    // time type of the entity at index 1: type 0 gives labels such as 9点, types 1
                    // and 2 give labels such as 15号, and type 4 gives labels such as 3月; any other
                    // type adds no label.
                    List<String> stringList = new ArrayList<>();
                    for (int i = 0; i < item.getChartList().size(); i++) {
                        if (mData.get(1).getTime_type() == 0) {
                            stringList.add(item.getChartList().get(i).getTime() + "点");
                        } else if (mData.get(1).getTime_type() == 1 || mData.get(1).getTime_type() == 2) {
                            stringList.add(item.getChartList().get(i).getTime() + "号");
                        }
                        if (mData.get(1).getTime_type() == 4) {
                            stringList.add(item.getChartList().get(i).getTime() + "月");
                        }
                    }
                    // IndexAxisValueFormatter uses each x value as an index into stringList, which
                    // is why the points above use their index as x and the granularity is 1.
                    xAxis.setValueFormatter(new IndexAxisValueFormatter(stringList));
                    LineDataSet dataSet = new LineDataSet(list, ""); // 构造一个LineDataSet 保存折线数据

                    dataSet.setColor(Color.parseColor("#FFDF3434")); // 设置折线的颜色
                    dataSet.setCircleColor(Color.parseColor("#FFDF3434")); // 设置圆点的颜色
                    dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER); // 设置折线显示的模式 LINEAR为折线
                    dataSet.setDrawFilled(true); // 设置允许绘制填充
                    dataSet.setFillDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor("#31E20000"), Color.parseColor("#00E20000")}));// 填充渐变色
                    LineData data = new LineData(dataSet);// 保存到折线曲线数据
                    lineChart.setData(data);// 设置折线集
                }

                break;
            case 2:
                RelativeLayout countNumberBtn = helper.getView(R.id.countNumberBtn);
                CheckBox countNumberCheckBox = helper.getView(R.id.countNumberCheckbox);
                RelativeLayout countSellBtn = helper.getView(R.id.countSellBtn);
                CheckBox countSellCheckbox = helper.getView(R.id.countSellCheckbox);
                // The check states come from the entity, not from the recycled view, so the header
                // shows the last choice when it scrolls back into view.
                countNumberCheckBox.setChecked(item.oneCheck);
                countSellCheckbox.setChecked(item.twoCheck);
                // Tapping the count column clears the sales box, toggles its own box and copies
                // both states into the entity at index 2; with sales checked and count unchecked,
                // a tap leaves count checked and sales unchecked and calls ChangePlainSequence(2,
                // true).
                countNumberBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        countSellCheckbox.setChecked(false);
                        countNumberCheckBox.setChecked(!countNumberCheckBox.isChecked());

                        mData.get(2).oneCheck = countNumberCheckBox.isChecked();
                        mData.get(2).twoCheck = false;
                        changePlainSequenceData.ChangePlainSequence(2, countNumberCheckBox.isChecked());
                    }
                });
                // Mirrors the count handler for the sales column and reports column 3, so after
                // any tap at most one of the two boxes is checked.
                countSellBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        countNumberCheckBox.setChecked(false);
                        countSellCheckbox.setChecked(!countSellCheckbox.isChecked());

                        mData.get(2).twoCheck = countSellCheckbox.isChecked();
                        mData.get(2).oneCheck = false;
                        changePlainSequenceData.ChangePlainSequence(3, countSellCheckbox.isChecked());
                    }
                });

                break;
            case 3:
                // Two fixed decimals, so a total price of 12.5 shows as 12.50 and 3 shows as 3.00.
                DecimalFormat df = new DecimalFormat("0.00");
                // The name appears with the type in parentheses, and the number becomes text
                // through concatenation with an empty string.
                helper
                        .setText(R.id.mName, item.getGoodsReportInfo().getName() + "(" + item.getGoodsReportInfo().getType() + ")")
                        .setText(R.id.mNumber, item.getGoodsReportInfo().getNumber() + "")
                        .setText(R.id.mSell, df.format(item.getGoodsReportInfo().getTotalPrice()));
                break;
        }
    }

    private void initChart() {


    }
}
