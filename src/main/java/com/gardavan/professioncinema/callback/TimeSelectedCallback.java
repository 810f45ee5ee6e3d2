/*
 * Callback that passes the time a user picked on as one string.
 */
package com.gardavan.professioncinema.callback;

/**
 * Describe :时间选择回调
 */
public interface TimeSelectedCallback {

    void onSelected(String timeData);

}
