/*
 * Maps each interface type to an implementation class and lazily builds one shared instance per
 * type by reflection, which get then returns on every later call. Registering a class again
 * replaces the mapping and drops the cached instance.
 */
package com.jallalor.utils.ioc;

import java.util.HashMap;
import java.util.Map;

/**
 * 接口与实现类的注册表，每个接口一个实例
 */
public class IocFactory {

    private static final Map<Class<?>, Class<?>> impClasses = new HashMap<>();
    private static final Map<Class<?>, Object> instances = new HashMap<>();

    public static void addImpClass(Class<?> type, Class<?> impClass) {
        impClasses.put(type, impClass);
        // The next get builds the newly registered class instead of returning the old one.
        instances.remove(type);
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T get(Class<T> type) {
        Object instance = instances.get(type);
        if (instance == null) {
            try {
                // When nothing is registered, the null lookup throws, and the catch wraps it in an
                // IllegalStateException naming the type. A failing constructor is wrapped the same
                // way.
                instance = impClasses.get(type).newInstance();
            } catch (Exception e) {
                throw new IllegalStateException(type.getName(), e);
            }
            instances.put(type, instance);
        }
        return (T) instance;
    }
}
