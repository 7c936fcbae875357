package com.lanvebex.PortalNative.PLNtools;

/**
 * interface for method allowing the instanciation of object in 
 * java packages based on its suffixe (OS and VM combination)
**/
public interface IBrowserClass
{
    /**
     * Gets the fully qualified class name that BrowserClassFactory built; it may throw to mean
     * that no such class exists.
     */
    public Object getObject(String className) throws Exception;
}
