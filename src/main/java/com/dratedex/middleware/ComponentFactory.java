package com.dratedex.middleware;

/**
 * Creates components by class name, so the middleware holds no compile-time link to its core.
 */
public class ComponentFactory {

    public static Object getObjByClassName(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("can't create " + className, e);
        }
    }
}
