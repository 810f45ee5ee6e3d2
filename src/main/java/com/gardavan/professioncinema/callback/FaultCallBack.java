package com.gardavan.professioncinema.callback;

/**
 * Describe :请求失败回调
 * BaseObserver only keeps a reference of this type; nothing calls into it.
 */
public interface FaultCallBack {

}
