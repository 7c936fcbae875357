/*
 * Both methods use Java reflection: one strips the package from an object's runtime class name,
 * and the other loads a class by its full name and calls its no-argument constructor.
 */
package com.lanvebex.FeatureModeler.CATSystemModule;

/**
 * Class helpers of the feature modeler: the simple name of an object's class (as stored in the
 * streams and used to find container types again) and creation of a type by its full name.
 */
public class CATClassServices
{
    /**
     * Returns the class name of the object without its package, or null for a null object.
     */
    public static String getClassName(Object object)
    {
        if (object == null)
            return null;
        String name = object.getClass().getName();
        // Cuts after the last dot, so com.a.B gives B and a nested class keeps its $ part
        // (com.a.B$C gives B$C); a name without a dot is kept whole.
        return name.substring(name.lastIndexOf('.') + 1);
    }

    /**
     * Creates an instance of the named class through its public no-argument constructor.
     * @throws RuntimeException when the class can't be loaded or instantiated.
     */
    public static Object instanciateType(String className)
    {
        try
        {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        }
        catch (Exception e)
        {
            throw new RuntimeException("Can't instanciate class " + className + ": " + e);
        }
    }
}
