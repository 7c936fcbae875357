package com.lanvebex.catweb.base.util;

import com.lanvebex.catweb.tools.dsar.DSARLoader;

import java.util.Hashtable;

/**
 * The factory used to create all the classes.
 *
 */
public class ClassFactory
{
  // This list contains all the "already created classes".
  // It avoids to create twice a class.
  private static Hashtable classList;

  static
    {
    classList = new Hashtable();
    }

  private ClassFactory()
  {
  }

  public static Class createClassForName( String className )
  {
    return createClassForName( className, null );
  }

  public static Object createNewInstanceForClassName( String className )
  {
    return createNewInstanceForClassName( className, null );
  }

  /**
   * Looks up the cache first, so each name is loaded at most once. Leading and trailing spaces are
   * trimmed, and a null name throws.
   */
  public static Class createClassForName( String className, String[] dsarList )
  {
    className = className.trim();

    Class newClass = (Class)classList.get( className );
    if ( newClass == null )
    {
      // Check if the class is in a DSAR
      try {
        // Any failure while loading DSAR archives is ignored, and lookup goes on with
        // Class.forName.
        DSARManager.getInstance().loadDSAR(className);
        if (dsarList!=null)
        {
          for(int i=0; i<dsarList.length; i++)
             {
             DSARLoader.get().loadDSAR(dsarList[i]);
          }
        }
      }
      catch (Exception e) { }
      // If yes, we load it and get it. If no, we get it normally
      try
        {
        // Only classes that were found are cached, so a missing class is looked up again on every
        // call.
        newClass = Class.forName( className );

        // we put the found class in the local hash table
        classList.put( className, newClass );
        }
      catch ( ClassNotFoundException classnotfound )
        {
        // Can't find class from the applet, so exit.
        System.out.println( "Couldn't find " + className );
        return null;
        }
    }
    return newClass;
  }

  /**
   * Returns null if the class cannot be loaded or instantiated; instantiation needs an accessible
   * no-argument constructor.
   */
  public static Object createNewInstanceForClassName( String className, String[] dsarList )
  {
    Class newClass = createClassForName( className, dsarList );
    if ( newClass == null )
      return null;
    Object object = null ;

    try
      {
      return newClass.newInstance();
      }
    catch ( Exception e )
      {
      // Cannot create a new instance of the specified object
      e.printStackTrace();
      }
    return object;
  }

}
