package com.lanvebex.catweb.base.util;

import java.beans.BeanInfo;
import java.util.Hashtable;

/**
 * Caches BeanInfo instances per class name and builds them from a "<class>BeanInfo" class found by
 * walking up the superclasses.
 */
public class CATIntrospector
{
    private static Trace trace = Trace.getInstance( "CATIntrospector" );

    //The unique instance of this class
    private static CATIntrospector instance;

    private static Hashtable beanInfoCache;

    private CATIntrospector()
    {
        // Initialize the cache
        beanInfoCache = new Hashtable();
    }

    public static BeanInfo getBeanInfo( Class beanClass )
    {
        // The instance exists only so that the constructor creates the cache; it must run before
        // the cache is read.
        if ( instance==null )
            instance = new CATIntrospector( );

        BeanInfo beanInfo = null ;
        Class beanInfoClass ;
        // A null beanClass throws here, before the null key check below.
        String key = beanClass.getName();

        trace.println( "get Bean for "+key );

        if ( key == null )
            return null ;

        beanInfo = ( BeanInfo ) beanInfoCache.get( key );

        // get the bean in the cache because we already ask for it
        if ( beanInfo != null )
        {
            trace.println(".... beanInfo find in the cache");
            return beanInfo;
        }

        beanInfoClass = getBeanInfoClass( beanClass ) ;

        if ( beanInfoClass == null )
        {
            trace.println( ".... WARNING: null BeanInfo class" );
            return null ;
        }

        try
        {
            // Any failure to instantiate is traced and leaves beanInfo null, so nothing is cached
            // and the next call tries again.
            beanInfo =  ( BeanInfo )beanInfoClass.newInstance();
        }
        catch ( Throwable throwable )
        {
            trace.println( "an error occured during instanciation of "+
                           beanInfoClass.getName());
        }

        if ( beanInfo != null )
            beanInfoCache.put( key, beanInfo );

        return beanInfo ;
    }

    /**
     * Recurses up the superclass chain, e.g. for Foo extends Bar it tries "FooBeanInfo" and then
     * "BarBeanInfo"; null once past Object.
     */
    protected static Class getBeanInfoClass(Class beanClass)
    {
        if ( beanClass == null )
            return null;
        
        Class beanInfoClass;
        String classname = beanClass.getName();
        String bodyname = classname + "BeanInfo";
        
        // first try bodyname in the same package
        beanInfoClass = ClassFactory.createClassForName( bodyname ); 

        if ( beanInfoClass == null )
        {
            // didn't find the BeanInfo for the class we are trying
            // going to look for a BeanInfo for its superclass.
            return getBeanInfoClass ( beanClass.getSuperclass() );
        }
        
        return beanInfoClass;
    }
}
