/*
 * Connects TapMoment to the SDK's moment interface. initMoment sets TapMoment up with the manifest
 * client ID, and setMomentCallBack sends each of TapMoment's numeric result codes to the matching
 * MomentCallBack method. The remaining methods pass open, close, notification and publish requests
 * through, each choosing a page orientation. Publish, notice and page events reach the caller only
 * through that callback.
 */
package com.qc.tapmoment;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;

import com.qc.qcsmallsdk.taptap.moment.MomentCallBack;
import com.qc.qcsmallsdk.taptap.moment.QcMomentInterface;
import com.qc.qcsmallsdk.utils.SysTools;
import com.tapsdk.moment.TapMoment;

import java.util.HashMap;
import java.util.Map;

public class TapChannelMoment implements QcMomentInterface {

    @Override
    public void initMoment(Activity context) {
        TapMoment.init(context, SysTools.getMetaData(context,
                "CHANNEL_CLIENT_ID"), true);

    }
    @Override
    public void setMomentCallBack(final MomentCallBack momentCallBack) {
        TapMoment.setCallback(new TapMoment.TapMomentCallback() {
            @Override
            public void onCallback(int code, String result) {
                // Each listed code maps to exactly one MomentCallBack method. The switch has no
                // default, so an unlisted code is neither logged nor passed on.
                switch (code) {
                    case 10000://动态发布成功
                        Log.e("tag", "动态发布成功： " + result);

                        momentCallBack.publishSuccess(result);
                        break;
                    case 10100://动态发布失败
                        Log.e("tag", "动态发布失败： " + result);
                        momentCallBack.publishFail(result);
                        break;
                    case 10200://动态发布页面关闭
                        Log.e("tag", "关闭动态发布页面： " + result);
                        // getNoticeFail, closePulish and closeMomentDisAppar receive no result
                        // string. The other cases pass result through unchanged.
                        momentCallBack.closePulish();
                        break;
                    case 20000://获取通知成功
                        Log.e("tag", "获取新消息成功： " + result);
                        momentCallBack.getNoticeSuccess(result);
                        break;
                    case 20100://获取通知失败
                        Log.e("tag", "获取新消息失败： " + result);
                        momentCallBack.getNoticeFail();
                        break;
                    case 30000://打开动态页面
                        Log.e("tag", "动态页面打开： " + result);
                        momentCallBack.openMomentAppear(result);
                        break;
                    case 30100://关闭动态页面
                        Log.e("tag", "动态页面关闭： " + result);
                        momentCallBack.closeMomentDisAppar();
                        break;
                    case 60000://动态页面内登录成功
                        Log.e("tag", "动态页面内登录成功： " + result);
                        momentCallBack.loginSuccess(result);
                        break;
                    case 70000://场景化入口回调
                        Log.e("tag", "场景化入口回调： " + result);
                        momentCallBack.sceneEvent(result);
                        break;
                }
            }
        });
    }

    @Override
    public void fetchNotification() {
        TapMoment.fetchNotification();
    }

    @Override
    public void openMoment(Activity activity) {
        //根据游戏横竖屏设置动态页面的方向
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Only a landscape configuration opens the page in landscape. Portrait, square or
            // undefined orientations all take the portrait branch.
            TapMoment.open(TapMoment.ORIENTATION_LANDSCAPE);
        } else {
            TapMoment.open(TapMoment.ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void closeMoment() {
        Log.e("tag", "TapChannelMoment：closeMoment");
        TapMoment.close();
    }

    @Override
    public void directlyOpen() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("scene_id", "DemoScene");
        // Opens the scene URI with the map's scene_id entry and leaves the orientation to
        // TapMoment's default instead of reading the activity's configuration.
        TapMoment.directlyOpen(TapMoment.ORIENTATION_DEFAULT, "tap://moment/scene/", map);
    }

    @Override
    public void oneKeyPublish(String content, String[] imagePaths) {
        // Publishing is always portrait, whatever the game's orientation. TapMoment.publish takes
        // the image paths before the text, the reverse of this method's parameter order.
        TapMoment.publish(TapMoment.ORIENTATION_PORTRAIT, imagePaths, content);
    }
}
