/*
 * Shows an update prompt that names the new version taken from the given VersionBean and offers to
 * open a store page through an ACTION_VIEW intent.
 */
package com.gardavan.professioncinema.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;

import com.gardavan.professioncinema.entity.bean.VersionBean;
import com.gardavan.professioncinema.weight.CautionDialog;

public class UpdataAppManager {
    /**
     * The same activity hosts the dialog and is finished by the button handlers.
     */
    private Activity mContext;
    private boolean isLoadFinish;
    private Intent sintent;
    private boolean isRegistService;

    public UpdataAppManager(Activity mContext) {
        this.mContext = mContext;

    }

    /**
     * 提醒到应用商店更新
     *
     * @param versionBean
     */
    public void pleaseUpLoad(final VersionBean versionBean, final boolean finishActivity) {
       // The dialog cannot be cancelled or closed by an outside touch, so the user has to press
       // one of the two buttons.
       new CautionDialog(mContext).build()
               .setTitle("更新提示")
               .setTitleGravity(Gravity.CENTER_HORIZONTAL)
               .setMessage("是否前往浏览器更新到最新版本" + versionBean.getVersion() + "？")
               .setLeftBtnOnClickListener("否", new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       // Declining keeps the activity open unless finishActivity is true.
                       if (finishActivity) {
                           mContext.finish();
                       }
                   }
               })
               .setRightBtnOnClickListener("是", new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       // Accepting opens the store page and then finishes the activity, whatever
                       // the value of finishActivity.
                       Intent intent = new Intent();
                       intent.setAction(Intent.ACTION_VIEW);
                       Uri contentUrl = Uri.parse("https://appstore.huawei.com/app/C000000000");
                       intent.setData(contentUrl);
                       mContext.startActivity(intent);
                       mContext.finish();
                   }

               })
               .setCanceledOnTouchOutside(false)
               .setCancelable(false)
               .show();


    }


}
