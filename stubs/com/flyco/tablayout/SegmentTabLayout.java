// Stand-in for FlycoTabLayout's SegmentTabLayout: a segmented row of tabs in a rounded frame. Tapping a
// tab selects it (filled with the theme's primary colour) and tells the listener.
package com.flyco.tablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

/**
 * Lays out one equal-width TextView tab per title inside a rounded outline drawn in the theme's
 * primary colour, or a fixed fallback colour when the theme gives none. A tap on the current tab
 * only reports a reselect; a tap on any other tab moves the selection, restyles every tab, then
 * reports the new one.
 */
public class SegmentTabLayout extends LinearLayout {

    private final int color;
    private int currentTab;
    private OnTabSelectListener listener;

    public SegmentTabLayout(Context context) {
        this(context, null);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorPrimary});
        color = a.getColor(0, Color.rgb(0x33, 0x66, 0xCC));
        a.recycle();
        GradientDrawable frame = new GradientDrawable();
        frame.setCornerRadius(dp(4f));
        frame.setStroke((int) dp(1f), color);
        setBackground(frame);
    }

    /** Replaces the tabs with one tab per title and selects the first. */
    public void setTabData(String[] titles) {
        removeAllViews();
        currentTab = 0;
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
            int pad = (int) dp(6f);
            tab.setPadding(pad, pad, pad, pad);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == currentTab) {
                        if (listener != null) {
                            listener.onTabReselect(position);
                        }
                        return;
                    }
                    currentTab = position;
                    updateTabs();
                    if (listener != null) {
                        listener.onTabSelect(position);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        updateTabs();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == currentTab;
            tab.setSelected(selected);
            tab.setTextColor(selected ? Color.WHITE : color);
            if (selected) {
                GradientDrawable fill = new GradientDrawable();
                fill.setCornerRadius(dp(4f));
                fill.setColor(color);
                tab.setBackground(fill);
            } else {
                tab.setBackground(null);
            }
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
