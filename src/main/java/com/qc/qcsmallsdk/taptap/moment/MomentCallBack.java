package com.qc.qcsmallsdk.taptap.moment;

/**
 * 动态回调，TapChannelMoment 按 TapMoment 的回调码分发
 */
public interface MomentCallBack {
    //10000 动态发布成功
    void publishSuccess(String result);

    //10100 动态发布失败
    void publishFail(String result);

    //10200 动态发布页面关闭
    void closePulish();

    //20000 获取通知成功
    void getNoticeSuccess(String result);

    //20100 获取通知失败
    void getNoticeFail();

    //30000 动态页面打开
    void openMomentAppear(String result);

    //30100 动态页面关闭
    void closeMomentDisAppar();

    //60000 动态页面内登录成功
    void loginSuccess(String result);

    //70000 场景化入口回调
    void sceneEvent(String result);
}
