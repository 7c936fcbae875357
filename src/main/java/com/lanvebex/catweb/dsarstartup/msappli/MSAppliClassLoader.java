/*
 * Loads classes for the application by asking the system class loader first and only then the
 * DSClassLoaderHelper, which supplies class bytes, resources and code bases. Every class found
 * either way is kept in a name table, so later requests return the same Class object. Classes from
 * the helper are defined from the byte range its ClassData describes.
 */
package com.lanvebex.catweb.dsarstartup.msappli;

import com.lanvebex.catweb.dsarstartup.DSARTrace;
import com.lanvebex.catweb.dsarstartup.DSClassLoaderHelper;
import com.lanvebex.catweb.vmnative.dsar.ClassData;
import com.lanvebex.catweb.vmnative.dsar.IClassLoader;

import java.io.InputStream;
import java.net.URL;
import java.util.Hashtable;

final class MSAppliClassLoader
extends ClassLoader
implements IClassLoader
{
    private MSAppliBrowserStuff        bs;
    private DSClassLoaderHelper        helper;


    /**
     * Maps class names to Class objects already returned, so each name is defined at most once by
     * this loader.
     */
    private Hashtable allClasses = new Hashtable();

    MSAppliClassLoader(MSAppliBrowserStuff bs)
    {
        this.bs = bs;
        helper = new DSClassLoaderHelper(bs);
    }

    private static void unableToLoad(String className)
    {
        DSARTrace.println("----------");
        DSARTrace.print("ERROR loadClassD1=");
        DSARTrace.println(className);
    }

    /**
     * Synchronized so two threads cannot define the same class twice.
     */
    public synchronized Class loadClass(String name, boolean resolve)
    throws ClassNotFoundException
    {
        Class c;

        // On a hit the resolve request is still honoured.
        Object foundClass = allClasses.get(name);
        if(foundClass != null)
        {
            c = (Class)foundClass;
            if(resolve) {
                resolveClass(c);
            }
            return c;
        }
        
        //
        // Attempt findSystemClass first and then try to load
        // the class from the server, i.e. load the class only
        // if the JVM itself could not find it !
        //
        try {
            c = super.findSystemClass(name);
        } catch (Exception e) {
            try {
                ClassData data = helper.getClassData(name);
                // Classes marked as part of the startup jar are refused here instead of being
                // defined from the helper's bytes.
                if(data == null || data.inStartupJar) {
                    throw new ClassNotFoundException(name);
                }
                c = loadClass(data);
            } catch (Exception e2) {
                unableToLoad(name);
                throw new ClassNotFoundException(name);
            }
        }

        // c is null when defineClass failed in loadClass(ClassData); null is then returned and not
        // stored, so the next request tries again.
        if(c == null) {
            DSARTrace.println("MSDSClassLoader::loadClass(): c is NULL !");
        } else {
            allClasses.put(name, c);
            if(resolve) {
                resolveClass(c);
            }
        }

        return c;
    }

    /**
     * Defines a class from bytes offset to offset+length-1 of data.bytes; format errors and other
     * exceptions are traced and give null instead of being thrown.
     */
    public synchronized Class loadClass(ClassData data)
    {
        try {
            return defineClass(data.name, data.bytes,
                               data.offset,
                               data.length);
        } catch (ClassFormatError cfe) {
            DSARTrace.print(data.name);
            DSARTrace.print(" : ");
            DSARTrace.println(cfe);
        } catch (Exception ee) {
            DSARTrace.println("----------");
            DSARTrace.print("ERROR loadClassD2");
            DSARTrace.println(data.name);
            DSARTrace.println("----------");
            DSARTrace.printStackTrace(ee);
        }
        return null;
    }

    public InputStream getResourceAsStream(String name) 
    {
        return helper.getResourceAsStream(name);
    }

    public URL getResource(String name)
    {
        return helper.getResource(name);
    }
    
    //
    // Returns the code bases with which this classloader works.
    // This IClassLoader method is not part of java.lang.ClassLoader.
    //
    public URL[] getCodeBases() 
    {
        return helper.getCodeBases();
    }
}
