package com.lanvebex.system.utilities;

public class ClassFactory {

    /**
     * Creates an instance of the named class.
     * @param className
     * @return the new instance, or null if it could not be created
     */
    public static Object createNewInstanceForClassName(String className) {

        Object loadedObject = null;

        try {
            // Requires a public no-argument constructor. Any failure is printed and returns null,
            // so callers must check the result.
            loadedObject = Class.forName(className).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        } 

        return loadedObject;
    }
}
