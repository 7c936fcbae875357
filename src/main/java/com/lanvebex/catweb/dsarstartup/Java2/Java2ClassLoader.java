/*
 * Loads classes in a fixed order: first its own table of classes it has already defined, then the
 * system class path, then class data returned by DSClassLoaderHelper. Helper data marked
 * inStartupJar goes to the loader that loaded DSClassLoaderHelper itself; any other data is
 * defined here from its byte range and recorded in the table. Resource and codebase lookups go to
 * the same helper.
 */
package com.lanvebex.catweb.dsarstartup.Java2;

import com.lanvebex.catweb.dsarstartup.BrowserStuff;
import com.lanvebex.catweb.dsarstartup.DSClassLoaderHelper;
import com.lanvebex.catweb.vmnative.dsar.ClassData;
import com.lanvebex.catweb.vmnative.dsar.IClassLoader;

import java.io.InputStream;
import java.net.URL;
import java.util.Hashtable;

public class Java2ClassLoader extends ClassLoader implements IClassLoader
{
    private DSClassLoaderHelper m_helper;
    private ClassLoader         m_appletClassLoader;
    /**
     * Holds only classes this loader defined with defineClass; system classes and delegated
     * classes are not stored.
     */
    private Hashtable           m_allClasses;

    public Java2ClassLoader()
    {
        AppletTrace.printTrace(AppletTrace.MEDIUM_LEVEL, "Java2ClassLoader.Java2ClassLoader() : Entering -->");

        m_allClasses = new Hashtable();
        m_helper = new DSClassLoaderHelper(BrowserStuff.get());
        Class signedClass = m_helper.getClass();

        AppletTrace.printTrace(AppletTrace.BASIC_LEVEL, "Java2ClassLoader.Java2ClassLoader() : signedClass : " + signedClass.toString());

        // getClassLoader returns null when the helper class came from the bootstrap loader, and
        // then startup-jar classes cannot be loaded.
        m_appletClassLoader = signedClass.getClassLoader();

        AppletTrace.printTrace(AppletTrace.MEDIUM_LEVEL, "Java2ClassLoader.Java2ClassLoader() : Leaving <--");
    }
        
    /**
     * Synchronized so two threads cannot both miss the table and define the same class twice.
     */
    public synchronized Class loadClass(String className, boolean bResolve) throws ClassNotFoundException
    {
        AppletTrace.printTrace(AppletTrace.MEDIUM_LEVEL, "Java2ClassLoader.loadClass: Entering -->");
        
        AppletTrace.printTrace(AppletTrace.MEDIUM_LEVEL, "Java2ClassLoader.loadClass: loadClass [" + className + "] " + bResolve);

        // The table check must come first, because calling defineClass again for a name this
        // loader has already defined throws LinkageError.
        Object cachedClass = m_allClasses.get(className);
        if (null != cachedClass)
        {
            AppletTrace.printTrace(AppletTrace.MEDIUM_LEVEL, "Java2ClassLoader.loadClass: " + className + " is found in hashtable.");
            Class clazz = (Class)cachedClass;
            if (bResolve == true)
            {
                resolveClass(clazz);
            }
            return clazz;
        }

	Class c = null;
        try
        {
            // System classes are returned without being stored or resolved, even when bResolve is
            // true.
            c = super.findSystemClass(className);

            AppletTrace.printTrace(AppletTrace.MEDIUM_LEVEL, "Java2ClassLoader.loadClass: " + className + " in findSystemClass " + c);
        }
        catch (Exception cnf)
        {
            AppletTrace.printTrace(AppletTrace.MEDIUM_LEVEL, "Java2ClassLoader.loadClass: WARNING : " + cnf.getMessage());

            // Reached when findSystemClass throws; a null ClassData leaves c null and ends in
            // ClassNotFoundException below.
            ClassData d = m_helper.getClassData(className);
            AppletTrace.printTrace(AppletTrace.MEDIUM_LEVEL, "Java2ClassLoader.loadClass: ClassData d is " + ((null == d)?"":"NOT") + "NULL.");
            if (null != d)
            {
                AppletTrace.printTrace(AppletTrace.MEDIUM_LEVEL, "Java2ClassLoader.loadClass: ClassData d.inStartupJar is: " + 
                                       d.inStartupJar);

                if (d.inStartupJar)
                {
                    if (m_appletClassLoader != null)
                    {
                        // Delegated classes are returned as the other loader gives them and are
                        // not added to the table.
                        return (m_appletClassLoader.loadClass(className));
                    }
                    else
                    {
                        AppletTrace.printTrace(AppletTrace.MEDIUM_LEVEL, "Java2ClassLoader.loadClass: " + className + " not loaded in startup Jar ");
                    }
                }
                else
                {
		    // Defines d.length bytes of d.bytes starting at d.offset, under d.name and not under
		    // className.
		    c = defineClass(d.name, d.bytes, d.offset, d.length);
                    AppletTrace.printTrace(AppletTrace.MEDIUM_LEVEL, "Java2ClassLoader.loadClass: " + className + " in defineClass " + c);
                }
            }

            if (null != c)
            {
                m_allClasses.put(className, c);
                AppletTrace.printTrace(AppletTrace.MEDIUM_LEVEL, "Java2ClassLoader.loadClass: " + className + " put in all classes. " + c);
                if (bResolve == true)
                {
                    resolveClass(c);
                }
                return c;
            }
            else
            {
                AppletTrace.printTrace(AppletTrace.MEDIUM_LEVEL, "Java2ClassLoader.loadClass: " + className + " Class not found!!!");

                throw new ClassNotFoundException(className + " is not found.");
            }
        }
        if(c != null)
        {
            AppletTrace.printTrace(AppletTrace.MEDIUM_LEVEL, "Java2ClassLoader.loadClass: c is not null");
            return c;
        }
        return null;
    }
        
    public InputStream getResourceAsStream(String name)
    {
        // Resources come from the helper only, never from the parent or system loader.
        return m_helper.getResourceAsStream(name);
    }

    public URL getResource(String name)
    {
        return m_helper.getResource(name);
    }

    public URL[] getCodeBases()
    {
        return m_helper.getCodeBases();
    }
}
