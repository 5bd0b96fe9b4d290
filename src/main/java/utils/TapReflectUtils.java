/*
 * Each call loads the named class, picks the first public method with the given name and parameter
 * count, and invokes it on a new instance built with the no-argument constructor, so instance
 * fields do not carry over between calls. Failures are logged and yield null, which
 * returnInstanceClass turns into -1.
 */
package utils;

import android.app.Activity;
import android.util.Log;

import com.qc.qcsmallsdk.ad.AdCallback;

import java.lang.reflect.Method;

/**
 * 反射调用 TapTap 各功能模块：按类名创建模块实例，按方法名和参数个数调用。模块未接入或调用出错时只记日志。
 */
public class TapReflectUtils {
    private static final String TAG = "TapReflectUtils";

    /**
     * 调用 cls 的 method(activity, args...)
     */
    public static void instanceClass(Activity activity, String cls, String method, Object... args) {
        // The activity goes first, so args ("id") become [activity, "id"] and only two-parameter
        // methods match.
        Object[] all = new Object[args.length + 1];
        all[0] = activity;
        System.arraycopy(args, 0, all, 1, args.length);
        invoke(cls, method, all);
    }

    /**
     * 调用 cls 的 method(args...)
     */
    public static void instanceClass(String cls, String method, Object... args) {
        invoke(cls, method, args);
    }

    /**
     * 调用 cls 的无参 method 并返回它的 int 结果；调用不成功时返回 -1
     */
    public static int returnInstanceClass(String cls, String method) {
        Object result = invoke(cls, method);
        return result instanceof Integer ? (Integer) result : -1;
    }

    public static void instanceAdClass(Activity activity, String cls, String method, AdCallback adCallback) {
        invoke(cls, method, activity, adCallback);
    }

    private static Object invoke(String cls, String name, Object... args) {
        try {
            Class<?> clazz = Class.forName(cls);
            for (Method m : clazz.getMethods()) {
                // Only the count is compared, not the types, and getMethods also lists inherited
                // public methods; among same-name methods with equal counts, whichever getMethods
                // returns first is called.
                if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                    // newInstance needs an accessible no-argument constructor; exceptions from the
                    // target arrive wrapped in InvocationTargetException and are logged by the
                    // catch below.
                    return m.invoke(clazz.newInstance(), args);
                }
            }
            Log.e(TAG, cls + " 没有方法 " + name);
        } catch (Exception e) {
            Log.e(TAG, "调用 " + cls + "." + name + " 失败", e);
        }
        return null;
    }
}
