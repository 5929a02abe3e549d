/*
 * Reads a per-SIM-slot telephony property by calling, through reflection, a TelephonyManager
 * method that takes a single int and whose name matches case-insensitively. queryProperty scans
 * the public methods of the manager's class and keeps the last matching name. It then hands that
 * name and the slot to invokeProperty, which resolves the method again, invokes it and stringifies
 * the result. A null context, null manager, no match or any exception yields null.
 */
package telephony.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

/**
 * 反射工具类
 * */
class TelephonyReflector {

    /**
     * 根据反射查找匹配的方法并调用，获取属性值
     * */
    static String queryProperty(Context ctx, TelephonyManager tm, String predictedMethodName, int slotID) {
        if (ctx == null) return TelephonyConstants.EMPTY;
        String telephonyProperty = null;
        String defaultImeiSIM = null;
        if (tm != null) {
            try {
                Class<?> telephonyClass = Class.forName(tm.getClass().getName());
                Method[] methods = telephonyClass.getMethods();
                for (Method method : methods) {
                    String methodName = method.getName();
                    // Matching ignores case, but the real method name is kept so the exact-name
                    // lookup in invokeProperty succeeds.
                    if (methodName.equalsIgnoreCase(predictedMethodName)) {
                        Class<?>[] param = method.getParameterTypes();
                        //参数数量和类型的校验，以最后一个匹配的方法为准
                        if (param.length == 1 && param[0].getName().equals("int")) {
                            defaultImeiSIM = methodName;
                        }
                    }
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            // Reached with null if no single-int method matched or the class lookup failed,
            // leaving the result null.
            if (defaultImeiSIM != null) {
                try {
                    telephonyProperty = invokeProperty(tm, defaultImeiSIM, slotID, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return telephonyProperty;
    }

    /**
     * 反射调用方法，argument为-1时调用无参方法
     * */
    private static String invokeProperty(TelephonyManager tm,
                                         String   methodName,
                                         int      argument,
                                         boolean  declared) {
        String   result = TelephonyConstants.EMPTY;
        Class<?> c      = null;
        Class<?> params[];
        Method   method;
        try {
            c       = Class.forName(tm.getClass().getName());
            params  = new Class[]{int.class};
            // Because queryProperty passes the slot straight through, a slotID of -1 looks up a
            // no-argument method of that name instead, returning null if none exists.
            if (argument != -1) {
                method  = declared ? c.getDeclaredMethod(methodName, params) : c.getMethod(methodName, params);
            } else {
                method  = declared ? c.getDeclaredMethod(methodName) : c.getMethod(methodName);
            }
            Object[] parameter = {argument};
            if (method != null) {
                // A null return from the invoked method leaves the null sentinel in place.
                Object object = argument != -1 ? method.invoke(tm, parameter) : method.invoke(tm);
                if (object != null) {
                    result = object.toString();
                }
            }
        } catch (Exception e) {
            return TelephonyConstants.EMPTY;
        }
        // A zero-length string from toString becomes the same null sentinel as a failure.
        return StringUtils.isBlank(result) ? TelephonyConstants.EMPTY : result;
    }

}
