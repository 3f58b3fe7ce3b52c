/*
 * Reflection helpers that load classes and call static methods by name, swallowing every failure
 * and returning null; warnings are logged only when debugEnabled is set.
 */
package com.oplus.log.util;

import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;

public final class ReflectUtils {
    public static boolean debugEnabled = false;

    private static String TAG = "ReflectHelp";

    /**
     * 加载调用的Class类
     * @param className 需要加载的类名
     * @return 返回加载成功的Class对象
     */
    public static Class loadClass(String className) {

        Class clazz = null;
        try {
            clazz = Class.forName(className);
        } catch (Throwable e) {
            if (debugEnabled) {
                Log.w(TAG, "reflect:"+e.getMessage());
            }
        }
        return clazz;
    }

    /**
     * 静态方法调用
     * @param clazz 调用的类对象
     * @param method 需要调用的方法名称
     * @param args 方法需要补充的参数
     * @return 方法执行的返回值
     */
    @SuppressWarnings("unchecked")
    public static Object invokeStatic(Class clazz, String method, Class[] paramsType, Object[] args) {

        if (clazz == null || TextUtils.isEmpty(method)) {
            return null;
        }

        Object result = null;
        try {
            Method meth = findMethod(clazz, method, paramsType);
            if (meth != null) {
                // setAccessible lets private or protected methods found by findMethod be called;
                // invoking with a null receiver works only for static methods.
                meth.setAccessible(true);
                result = meth.invoke(null, args);
            }
        } catch (Throwable e) {
            if (debugEnabled) {
                Log.w(TAG, "reflect:"+e.getMessage());
            }
        }
        // null is also what a void method or a failed call returns, so callers cannot tell these
        // apart.
        return result;
    }

    /**
     * 查找方法对象
     * @param clazz 需要调用的类对象
     * @param method 需要调用的方法
     * @return 方法对象
     */
    @SuppressWarnings("unchecked")
    private static Method findMethod(Class clazz, String method, Class[] paramsType) {

        if (clazz == null || TextUtils.isEmpty(method)) {
            return null;
        }

        Method m = null;
        try {
            // Lookup order: this class's declared methods at any access level, then public methods
            // including inherited ones, then recursion up the superclass chain; e.g. a private
            // static method of B requested on subclass A fails both lookups on A and is found by
            // getDeclaredMethod on B.
            m = clazz.getDeclaredMethod(method, paramsType);
        } catch (Exception e) {
            try {
                m = clazz.getMethod(method, paramsType);
            } catch (Exception e1) {
                Class<?> superClazz = clazz.getSuperclass();
                // Above Object the superclass is null, so the search ends here with no method.
                if (superClazz == null) {
                    return null;
                }

                m = findMethod(superClazz, method, paramsType);
            }
        }

        return m;
    }
}
