/*
 * Binds a list of KpiEntity rows to three layouts: a header row of nine selectable column titles,
 * per-cinema data rows, and an "all" totals row. The view type registered in the constructor
 * decides which branch of convert fills a holder. After a header click, at most one of the nine
 * checkboxes is checked. The clicked column's number (1 to 9) and its new checked state go to the
 * ChangePlainSequenceData listener, which must be set with setChangePlainSequenceData before any
 * header can be tapped. Data and totals rows copy fields from the entity's getVipInfo() result
 * into text views, and data rows format three ratio columns as percentages.
 */
package com.gardavan.professioncinema.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardavan.professioncinema.R;
import com.gardavan.professioncinema.entity.KpiEntity;

import java.text.DecimalFormat;
import java.util.List;

/**
 * View types 0, 1 and 2 map to the header, data and totals layouts, so each KpiEntity must report
 * one of these three types for convert to fill it.
 */
public class KpiAdapter extends BaseMultiItemQuickAdapter<KpiEntity, BaseViewHolder> {

    /**
     * Read by every header click listener at click time, not when the row is bound; it stays null
     * until setChangePlainSequenceData runs.
     */
    private ChangePlainSequenceData changePlainSequenceData;

    /**
     * Header click callback: number names the column (1 register, 2 payment, 3 balance, 4 money, 5
     * integral, 6 conversion rate, 7 spp, 8 spot purchase rate, 9 sales proportion), and isChecked
     * is that column's checkbox state after the click.
     */
    public interface ChangePlainSequenceData {
        void ChangePlainSequence(int number, boolean isChecked);
    }

    /**
     * Replaces any earlier listener; because the click listeners read the field when clicked,
     * header rows that are already bound also report to the newest listener.
     */
    public void setChangePlainSequenceData(ChangePlainSequenceData changePlainSequenceData) {
        this.changePlainSequenceData = changePlainSequenceData;
    }

    /**
     * Registers one layout per view type before any row is bound; the list is passed to the base
     * adapter as its data.
     */
    public KpiAdapter(List<KpiEntity> data) {
        super(data);
        addItemType(0, R.layout.item_kpi_title);
        addItemType(1, R.layout.item_kpi_form);
        addItemType(2, R.layout.item_kpi_all);
    }

    /**
     * Switches on the holder's view type rather than on item, so the header branch never reads
     * item, while the data and totals branches read item.getVipInfo().
     */
    @Override
    protected void convert(BaseViewHolder helper, KpiEntity item) {
        switch (helper.getItemViewType()) {
            case 0:
                // Each header toggles its own checkbox and clears all the others
                final RelativeLayout registerTitleLayout = helper.getView(R.id.registerTitleLayout);
                final CheckBox registerTitleCheckBox = helper.getView(R.id.registerTitleCheckBox);
                final RelativeLayout paymentTitleLayout = helper.getView(R.id.paymentTitleLayout);
                final CheckBox paymentTitleCheckBox = helper.getView(R.id.paymentTitleCheckBox);
                final RelativeLayout balanceTitleLayout = helper.getView(R.id.balanceTitleLayout);
                final CheckBox balanceTitleCheckBox = helper.getView(R.id.balanceTitleCheckBox);
                final RelativeLayout titleMoneyLayout = helper.getView(R.id.titleMoneyLayout);
                final CheckBox titleMoneyCheckBox = helper.getView(R.id.titleMoneyCheckBox);
                final RelativeLayout titleIntegralLayout = helper.getView(R.id.titleIntegralLayout);
                final CheckBox titleIntegralCheckBox = helper.getView(R.id.titleIntegralCheckBox);
                final RelativeLayout conversionRateLayout = helper.getView(R.id.conversionRateLayout);
                final CheckBox conversionRateCheckBox = helper.getView(R.id.conversionRateCheckBox);
                final RelativeLayout sppLayout = helper.getView(R.id.sppLayout);
                final CheckBox sppCheckBox = helper.getView(R.id.sppCheckBox);
                final RelativeLayout spotPurchaseRateLayout = helper.getView(R.id.spotPurchaseRateLayout);
                final CheckBox spotPurchaseRateCheckBox = helper.getView(R.id.spotPurchaseRateCheckBox);
                final RelativeLayout salesProportionLayout = helper.getView(R.id.salesProportionLayout);
                final CheckBox salesProportionCheckBox = helper.getView(R.id.salesProportionCheckBox);
                // New listeners are attached each time a header holder is bound, and each captures
                // this holder's own checkbox views, so a click changes only checkboxes in the row
                // it came from.
                registerTitleLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        paymentTitleCheckBox.setChecked(false);
                        balanceTitleCheckBox.setChecked(false);
                        titleMoneyCheckBox.setChecked(false);
                        titleIntegralCheckBox.setChecked(false);
                        conversionRateCheckBox.setChecked(false);
                        sppCheckBox.setChecked(false);
                        spotPurchaseRateCheckBox.setChecked(false);
                        salesProportionCheckBox.setChecked(false);
                        // The own box is flipped after the other eight are cleared, and the
                        // clearing never touches it, so its state is read unaffected: a first
                        // click checks it, and a second click on the same header unchecks it.
                        registerTitleCheckBox.setChecked(!registerTitleCheckBox.isChecked());
                        // Reports column 1 with the state just set, for example true after a first
                        // click and false after a repeat click on the same header.
                        changePlainSequenceData.ChangePlainSequence(1, registerTitleCheckBox.isChecked());
                    }
                });
                // Each remaining header repeats the pattern: clear the other eight boxes, flip its
                // own, report its fixed number. Only the number passed (2 here, rising to 9 for
                // sales proportion) and the flipped box differ.
                paymentTitleLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        registerTitleCheckBox.setChecked(false);
                        balanceTitleCheckBox.setChecked(false);
                        titleMoneyCheckBox.setChecked(false);
                        titleIntegralCheckBox.setChecked(false);
                        conversionRateCheckBox.setChecked(false);
                        sppCheckBox.setChecked(false);
                        spotPurchaseRateCheckBox.setChecked(false);
                        salesProportionCheckBox.setChecked(false);
                        paymentTitleCheckBox.setChecked(!paymentTitleCheckBox.isChecked());
                        changePlainSequenceData.ChangePlainSequence(2, paymentTitleCheckBox.isChecked());
                    }
                });
                balanceTitleLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        registerTitleCheckBox.setChecked(false);
                        paymentTitleCheckBox.setChecked(false);
                        titleMoneyCheckBox.setChecked(false);
                        titleIntegralCheckBox.setChecked(false);
                        conversionRateCheckBox.setChecked(false);
                        sppCheckBox.setChecked(false);
                        spotPurchaseRateCheckBox.setChecked(false);
                        salesProportionCheckBox.setChecked(false);
                        balanceTitleCheckBox.setChecked(!balanceTitleCheckBox.isChecked());
                        changePlainSequenceData.ChangePlainSequence(3, balanceTitleCheckBox.isChecked());
                    }
                });
                titleMoneyLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        registerTitleCheckBox.setChecked(false);
                        paymentTitleCheckBox.setChecked(false);
                        balanceTitleCheckBox.setChecked(false);
                        titleIntegralCheckBox.setChecked(false);
                        conversionRateCheckBox.setChecked(false);
                        sppCheckBox.setChecked(false);
                        spotPurchaseRateCheckBox.setChecked(false);
                        salesProportionCheckBox.setChecked(false);
                        titleMoneyCheckBox.setChecked(!titleMoneyCheckBox.isChecked());
                        changePlainSequenceData.ChangePlainSequence(4, titleMoneyCheckBox.isChecked());
                    }
                });
                titleIntegralLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        registerTitleCheckBox.setChecked(false);
                        paymentTitleCheckBox.setChecked(false);
                        balanceTitleCheckBox.setChecked(false);
                        titleMoneyCheckBox.setChecked(false);
                        conversionRateCheckBox.setChecked(false);
                        sppCheckBox.setChecked(false);
                        spotPurchaseRateCheckBox.setChecked(false);
                        salesProportionCheckBox.setChecked(false);
                        titleIntegralCheckBox.setChecked(!titleIntegralCheckBox.isChecked());
                        changePlainSequenceData.ChangePlainSequence(5, titleIntegralCheckBox.isChecked());
                    }
                });
                conversionRateLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        registerTitleCheckBox.setChecked(false);
                        paymentTitleCheckBox.setChecked(false);
                        balanceTitleCheckBox.setChecked(false);
                        titleMoneyCheckBox.setChecked(false);
                        titleIntegralCheckBox.setChecked(false);
                        sppCheckBox.setChecked(false);
                        spotPurchaseRateCheckBox.setChecked(false);
                        salesProportionCheckBox.setChecked(false);
                        conversionRateCheckBox.setChecked(!conversionRateCheckBox.isChecked());
                        changePlainSequenceData.ChangePlainSequence(6, conversionRateCheckBox.isChecked());
                    }
                });
                sppLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        registerTitleCheckBox.setChecked(false);
                        paymentTitleCheckBox.setChecked(false);
                        balanceTitleCheckBox.setChecked(false);
                        titleMoneyCheckBox.setChecked(false);
                        titleIntegralCheckBox.setChecked(false);
                        conversionRateCheckBox.setChecked(false);
                        spotPurchaseRateCheckBox.setChecked(false);
                        salesProportionCheckBox.setChecked(false);
                        sppCheckBox.setChecked(!sppCheckBox.isChecked());
                        changePlainSequenceData.ChangePlainSequence(7, sppCheckBox.isChecked());
                    }
                });
                spotPurchaseRateLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        registerTitleCheckBox.setChecked(false);
                        paymentTitleCheckBox.setChecked(false);
                        balanceTitleCheckBox.setChecked(false);
                        titleMoneyCheckBox.setChecked(false);
                        titleIntegralCheckBox.setChecked(false);
                        sppCheckBox.setChecked(false);
                        conversionRateCheckBox.setChecked(false);
                        salesProportionCheckBox.setChecked(false);
                        // The other boxes are cleared in a different order than in the other
                        // listeners, but it is the same eight boxes, so the outcome is the same.
                        spotPurchaseRateCheckBox.setChecked(!spotPurchaseRateCheckBox.isChecked());
                        changePlainSequenceData.ChangePlainSequence(8, spotPurchaseRateCheckBox.isChecked());
                    }
                });
                salesProportionLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        registerTitleCheckBox.setChecked(false);
                        paymentTitleCheckBox.setChecked(false);
                        balanceTitleCheckBox.setChecked(false);
                        titleMoneyCheckBox.setChecked(false);
                        titleIntegralCheckBox.setChecked(false);
                        sppCheckBox.setChecked(false);
                        spotPurchaseRateCheckBox.setChecked(false);
                        conversionRateCheckBox.setChecked(false);
                        salesProportionCheckBox.setChecked(!salesProportionCheckBox.isChecked());
                        changePlainSequenceData.ChangePlainSequence(9, salesProportionCheckBox.isChecked());
                    }
                });
                break;
            case 1:
                // The "0.00" pattern gives two decimals and no grouping separator; for example, a
                // conversion rate of 0.1234 times 100 is 12.34, shown as "12.34%".
                DecimalFormat df = new DecimalFormat("0.00");
                // Register, payment and balance values go straight to setText, while total price,
                // score and spp are joined to an empty string to turn them into text. Conversion
                // rate is multiplied by 100 directly. Spot purchase rate and sales proportion
                // arrive as strings and are parsed with Double.parseDouble first, so a non-numeric
                // value throws NumberFormatException during binding; for example, "0.0567" becomes
                // 5.67 and shows as "5.67%".
                helper.setText(R.id.cinema_name, item.getVipInfo().getTitle())
                        .setText(R.id.registerTv, item.getVipInfo().getRegister_vip_total())
                        .setText(R.id.paymentTv, item.getVipInfo().getPayment_vip_total())
                        .setText(R.id.moneyTv, "" + item.getVipInfo().getTotal_price())
                        .setText(R.id.balanceTv, item.getVipInfo().getBalance())
                        .setText(R.id.scoreTv, "" + item.getVipInfo().getScore_price())
                        .setText(R.id.conversionRate, df.format(item.getVipInfo().getConversion_rate() * 100) + "%")
                        .setText(R.id.spp, "" + item.getVipInfo().getSpp())
                        .setText(R.id.spotPurchaseRate, df.format((Double.parseDouble(item.getVipInfo().getSpot_purchase_rate()) * 100)) + "%")
                        .setText(R.id.salesProportion, df.format(Double.parseDouble(item.getVipInfo().getSales_proportion()) * 100) + "%");
                break;
            case 2:
                // The totals row writes into the title ids of its own layout instead of the data
                // ids used by type 1 and labels the row with the "all" string resource. It sets
                // the four ratio columns to empty text.
                helper.setText(R.id.cinema_name, mContext.getString(R.string.all))
                        .setText(R.id.registerTitle, item.getVipInfo().getRegister_vip_total())
                        .setText(R.id.paymentTitle, item.getVipInfo().getPayment_vip_total())
                        .setText(R.id.titleMoney, "" + item.getVipInfo().getTotal_price())
                        .setText(R.id.balanceTitle, item.getVipInfo().getBalance())
                        .setText(R.id.titleIntegral, "" + item.getVipInfo().getScore_price())
                        .setText(R.id.conversionRate, "")
                        .setText(R.id.spp, "")
                        .setText(R.id.spotPurchaseRate, "")
                        .setText(R.id.salesProportion, "");
                break;
        }
    }

    /**
     * Delegates unchanged, so convert switches on whatever type the base adapter derives for
     * position i.
     */
    @Override
    public int getItemViewType(int i) {
        return super.getItemViewType(i);
    }
}
