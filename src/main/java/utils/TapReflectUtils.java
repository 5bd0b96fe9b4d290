package utils;

import android.app.Activity;
import android.util.Log;

import com.qc.qcsmallsdk.ad.AdCallback;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 反射调用 TapTap 各功能模块：按类名创建模块实例，再按方法名和参数类型找到方法并调用。
 * 模块类或方法不存在（未接入该模块）时只记录日志，不抛出。
 */
public class TapReflectUtils {
    private static final String TAG = "TapReflectUtils";

    /**
     * 调用 cls 的 method(activity, args...)
     */
    public static void instanceClass(Activity activity, String cls, String method, Object... args) {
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
        Object result = invoke(cls, method, new Object[0]);
        return result instanceof Number ? ((Number) result).intValue() : -1;
    }

    /**
     * 调用 cls 的 method(activity, adCallback)，adCallback 可为 null
     */
    public static void instanceAdClass(Activity activity, String cls, String method, AdCallback adCallback) {
        invoke(cls, method, new Object[]{activity, adCallback});
    }

    private static Object invoke(String cls, String name, Object[] args) {
        Class<?> clazz;
        try {
            clazz = Class.forName(cls);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "未接入模块：" + cls + "，忽略 " + name);
            return null;
        }
        Method method = findMethod(clazz, name, args);
        if (method == null) {
            Log.e(TAG, cls + " 没有方法 " + name + "(" + args.length + " 个参数)");
            return null;
        }
        try {
            return method.invoke(clazz.getDeclaredConstructor().newInstance(), args);
        } catch (InvocationTargetException e) {
            Log.e(TAG, cls + "." + name + " 执行出错", e.getCause());
        } catch (Exception e) {
            Log.e(TAG, cls + "." + name + " 调用失败", e);
        }
        return null;
    }

    /**
     * 名称相同、参数个数相同、且每个参数都能接收对应实参（null 可传给任意非基本类型）的 public 方法
     */
    static Method findMethod(Class<?> clazz, String name, Object[] args) {
        for (Method m : clazz.getMethods()) {
            Class<?>[] types = m.getParameterTypes();
            if (!m.getName().equals(name) || types.length != args.length) continue;
            boolean fits = true;
            for (int i = 0; i < types.length && fits; i++) {
                Class<?> type = types[i];
                if (args[i] == null) {
                    fits = !type.isPrimitive();
                } else {
                    // 基本类型参数与其包装类型的实参匹配（long <- Long）
                    if (type.isPrimitive()) type = Array.get(Array.newInstance(type, 1), 0).getClass();
                    fits = type.isInstance(args[i]);
                }
            }
            if (fits) return m;
        }
        return null;
    }
}
