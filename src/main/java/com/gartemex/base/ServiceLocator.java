/*
 * Process-wide singleton that turns an interface into a dynamic proxy and forwards every call on
 * it by reflection to a module class. On each call, businessMethodInvoke gets or builds an
 * instance of the module, finds a method of the same name on it that takes a single Object[], and
 * invokes it with the call's first argument. Module instances and the methods found are kept in
 * concurrent maps shared by all proxies, so they are reused after first use. Any reflection
 * failure is logged and turns into a null result.
 */
package com.gartemex.base;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 服务定位器
 * <p>
 * 代理模式,反射调用method
 * <p>
 * 减少耦合 约束type 解决模块之间工作的方法调用, 统一的入口
 */
public final class ServiceLocator {

    private static final String TAG = ServiceLocator.class.getSimpleName();

    private final Map<String, Method> methodCache = new ConcurrentHashMap<>();
    private final Map<String, Object> instanceCache = new ConcurrentHashMap<>();

    private ServiceLocator() {
    }

    public static ServiceLocator getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 创建代理服务
     *
     * @param moduleClass        模块class,需要可以实例化
     * @param interfaceInterface 代理的interface
     * @param <T>                interface的class
     * @return
     */
    public <T> T createService(final Class moduleClass, Class<T> interfaceInterface) {
        // A null argument yields a plain Object instead of a proxy; because the cast to T is
        // unchecked, nothing is thrown here.
        if (null == moduleClass) {
            Log.e(TAG, "module class is null");
            return (T) new Object();
        }
        if (null == interfaceInterface) {
            Log.e(TAG, "service method is null");
            return (T) new Object();
        }
        // The proxy also sends equals, hashCode and toString through this handler, so they too are
        // looked up by name on the module.
        Object service = Proxy.newProxyInstance(interfaceInterface.getClassLoader(),
                new Class<?>[]{interfaceInterface}, new InvocationHandler() {

                    @Override
                    public Object invoke(Object o, Method method, Object[] objects) throws Throwable {
                        return businessMethodInvoke(moduleClass, method, objects);
                    }
                });

        return (T) service;
    }

    /**
     * 反应代理的方法的反射调用
     *
     * @param moduleClass
     * @param method
     * @param objects
     * @return
     */
    private Object businessMethodInvoke(Class moduleClass, Method method, Object[] objects) {
        Object obj = null;
        // Any of the four caught reflection failures, including an exception thrown inside the
        // module method, is logged, and the call then returns null.
        try {
            /*====================================================缓存的模块类名*/
            String moduleClassName = moduleClass.getName();

            /*====================================================缓存的模块实例, 没有则新建*/
            Object instance = instanceCache.get(moduleClassName);
            if (null == instance) {
                // getConstructor finds only public constructors, so the module needs a public
                // no-argument constructor.
                Constructor<?> ct = moduleClass.getConstructor();
                instance = ct.newInstance();
                instanceCache.put(moduleClassName, instance);
                Log.i(TAG, "businessMethodInvoke moduleClassName [" + moduleClassName + "] is null new instance");
            } else {
                Log.i(TAG, "businessMethodInvoke moduleClassName [" + moduleClassName + "] instance from cache");
            }

            /*====================================================调用方法*/
            Class methodClass = instance.getClass();
            String methodName = method.getName();
            // The key joins the class name and method name without a separator, so matching is by
            // name alone, and overloaded interface methods all reach one module method.
            Method methodBusiness = methodCache.get(moduleClassName + methodName);
            if (null == methodBusiness) {
                // Searches only the module class itself, not its superclasses, and the parameter
                // type must be exactly Object[].
                methodBusiness = methodClass.getDeclaredMethod(methodName, Object[].class);
                methodCache.put(moduleClassName + methodName, methodBusiness);
                Log.i(TAG, "businessMethodInvoke methodBusiness [" + methodName + "] is null new instance");
            } else {
                Log.i(TAG, "businessMethodInvoke methodBusiness [" + methodName + "] instance from cache");
            }
            if (null == methodBusiness) {
                Log.e(TAG, "method is null exception");
                return obj;
            }
            // Only the first proxied argument is passed on, and it becomes the module method's
            // single Object[] parameter. For example, a call login(new Object[]{"a","b"}) reaches
            // the module's login with that same two-element array.
            obj = methodBusiness.invoke(instance, objects[0]);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            Log.e(TAG, "module method exception:" + e.getMessage());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            Log.e(TAG, "module method exception:" + e.getMessage());
        } catch (InstantiationException e) {
            e.printStackTrace();
            Log.e(TAG, "module method exception:" + e.getMessage());
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            Log.e(TAG, "module method exception:" + e.getMessage());
        }
        return obj;
    }

    /**
     * 构造方法对象实例初始化唯一
     */
    private static class Holder {
        /**
         * The JVM initialises Holder once, on the first getInstance call, which creates the single
         * instance lazily.
         */
        private static final ServiceLocator INSTANCE = new ServiceLocator();
    }
}
