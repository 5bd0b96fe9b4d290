/*
 * Controls the SDK's floating window through a bound FloatViewService. The constructor binds the
 * service at once, and the binder arrives later in onServiceConnected. Until then, show and hide
 * do nothing on the service path. When the "taptap_login" preference is true, show and hide go to
 * the TapTap API instead. release destroys the float and unbinds the service.
 */
package com.qc.qcloginsdk.widget;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.qc.qcbasecompose.utils.SharePreUtils;
import com.qc.qcsmallsdk.QcTaptapApi;
import com.qc.qcsmallsdk.utils.LogUtil;

/**
 * sdk的浮窗控制
 */
public class FloatViewManager {

    private final Context mContext;
    /**
     * Stays null until onServiceConnected fires.
     */
    private FloatViewService.FloatViewServiceBinder floatViewServiceBinder;

    public FloatViewManager(Context context) {
        this.mContext = context;
        initFloatWindow();
    }

    private void initFloatWindow() {
        FloatViewService.bindService(mContext, mServiceConnection);
    }

    /**
     * destroyFloat runs before unbindService, when the service is connected. If it throws, the
     * unbind is skipped and the exception is only printed.
     */
    public void release() {
        try {

            if (floatViewServiceBinder != null) floatViewServiceBinder.destroyFloat();
            mContext.unbindService(mServiceConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Kept in a field so that release passes unbindService the same instance that bindService
     * received.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtil.i("onServiceConnected");
            floatViewServiceBinder = (FloatViewService.FloatViewServiceBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    public void show() {
        try {
            // The preference is read on every call, so a later login that changes it switches the
            // float source without rebuilding the manager.
            if (SharePreUtils.getBoolean("taptap_login")) {
                QcTaptapApi.showFloatView();
            } else {
                if (floatViewServiceBinder != null) {
                    floatViewServiceBinder.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void hide() {
        try {
            if (SharePreUtils.getBoolean("taptap_login")) {
                QcTaptapApi.hideFloatView();
            } else {
                if (floatViewServiceBinder != null) {
                    floatViewServiceBinder.hide();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
