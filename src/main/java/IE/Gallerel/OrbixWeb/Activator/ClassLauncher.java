/*
 * Loads and runs server classes. As a class loader it returns cached classes first, then system
 * classes, and otherwise reads .class files from its own path list, then defines, optionally
 * resolves and caches them. Static helpers search the JVM class path for a file, and invoke a
 * public method that takes a String array either inline or on a new InProcessServer thread tied to
 * a launch record.
 */
package IE.Gallerel.OrbixWeb.Activator;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class ClassLauncher extends ClassLoader
{
    private Hashtable    classes   = new Hashtable();
    private String       classPath = null;
    private StringTokenizer paths  = null;


    /**
     * Trial entry point that loads classes from /tmp. The repeated name comes from the cache only
     * if this loader defined it.
     */
    public static void main(String[] args) throws Exception
    {
	ClassLauncher cl = new ClassLauncher("/tmp");
	Class c = cl.loadClass("rmit");
	c = cl.loadClass("rmit");
	c = cl.loadClass("javaserver1");
    }


    public ClassLauncher(String classPath)
    {
	if(classPath == null)
	    classPath = "";

	this.classPath = classPath;
	// Searching consumes the tokenizer, so getClass rebuilds it before each search.
	paths = new StringTokenizer(classPath, File.pathSeparator);
    }


    public static String searchClassPath(String relative_path)
    {
	return getPathFromClassPath(relative_path);
    }


    private static String getPathFromClassPath(String relative_path)
    {
	// first check relative to system class path
	String class_path = System.getProperty("java.class.path");
	String return_path = null;
	StringTokenizer paths = null;

	paths = new StringTokenizer(class_path, File.pathSeparator);

	while (paths.hasMoreTokens())
	{
	    String path = paths.nextToken();
	    // Returns the first class path entry that holds the file, or null if none does. For the
	    // entry /opt/lib and the relative path a/b.txt on Unix, it checks /opt/lib/a/b.txt.
	    String full_path = path + File.separator + relative_path;
	    if (exists(full_path))
	    {
		return_path = full_path;
		break;
	    }
	}

	return return_path;
    }


    public static boolean 
	invokeMethod(Class c, String methodName, String[] args, 
		     boolean launchInThread, LaunchRecord launchRecord, 
		     LaunchTable launchTable)
		throws NoSuchMethodException, SecurityException,
		       IllegalAccessException, IllegalArgumentException, 
		       InvocationTargetException, NullPointerException
    {
        // Any null input gives false, while reflection failures still propagate to the caller.
        if(c == null || methodName == null || args == null)
	    return false;

	// The target must be a public method whose only parameter is a String array, as with main.
	Class[] mainArgs = { args.getClass() };
	Object[] argVal = { args };

	Method meth = null;

	meth = c.getMethod(methodName, mainArgs);
	if(!launchInThread)
	  return runMethod(meth, c, argVal);
	else
	  return runMethodInThread(meth, c, argVal, launchRecord, launchTable);
    }


    private static boolean 
	runMethod(Method meth, Class c, Object[] argVal)
		  throws IllegalAccessException, IllegalArgumentException, 
			 InvocationTargetException, NullPointerException
    {
	// The class object is passed as the receiver, which reflection ignores for a static method.
	meth.invoke(c, argVal);//didn't throw exception so must have worked.
	return true; 
    }


    private static boolean runMethodInThread(Method meth, 
					     Class c, Object[] argVal, 
					     LaunchRecord launchRec, 
					     LaunchTable launchTable)

    {
	ServerThread thread 
	    = new InProcessServer(meth, c, argVal, launchRec);

	// The record gets the thread before the thread starts, so the link is already in place when it
	// runs.
	launchRec.setThread(thread);

	try 
	{
	    thread.start();
	} 
	catch (Exception e)
	{
	    System.out.println("Exception from runMethodInThread");
	    System.out.println(e.toString());
	}
	// Returns true even when start throws; the failure is only printed.
	return true;
    }


    public void useClasspath(String classPath)
    {
	if(classPath == null)
	    classPath = "";

	this.classPath = classPath;
	paths          = new StringTokenizer(classPath,
					     File.pathSeparator);
    }


    public Class loadClass(String name)
    throws ClassNotFoundException
    {
	return loadClass(name, true);
    }


    private byte[] getClass(String className)
    {
	byte[] 	b     = null;
	String 	path  = null;

	// Re-init paths to search from the start
	useClasspath(classPath);

	path = getNextPath();

	while(path != null)
	{
	    // Example on Unix: with the path /a/ and the class pkg.Foo this tries /a/pkg/Foo.class,
	    // then moves to the next directory.
	    path = path + classToPath(className);

	    if(exists(path))				
	    {
		FileInputStream input = null;
		try 
		{
		    input = new FileInputStream(path);
		} 
		catch (Exception e) 
		{
		    System.out.println("Failed to open file " + path );
		    System.out.println(e.toString());
		    return null;
		}
		try 
		{
		    // Reads the file in one call sized by available(). On failure it prints a message and
		    // returns null, which leads loadClass to throw ClassNotFoundException.
		    b = new byte[input.available()];
		    input.read(b);
		    input.close();
		} 
		catch (Exception e) 
		{
		    System.out.println("Failure reading file " + path );
		    System.out.println(e.toString());
		    try 
		    {
			input.close();
		    } 
		    catch (IOException e1) {}
		    return null;
		}
		return b;
	    }
	    path = getNextPath();
	}
	return null;
    }


    public synchronized Class loadClass(String className, boolean resolveIt)
    throws ClassNotFoundException
    {
	Class result;

	result = (Class) classes.get(className);
	if(result != null)
	    return result;


	try
	{
	    // System classes take precedence, so a file of the same name on this loader's path is
	    // never defined.
	    result = super.findSystemClass(className);
	    return result;
	}
	catch(ClassNotFoundException e) {}


	byte[] classBytes = getClass(className);

	if (classBytes != null)
	{
	    result = defineClass(className, classBytes, 0, classBytes.length);

	    if (result == null)
		throw new ClassFormatError();

	    if(resolveIt)
		resolveClass(result);

	    // Defining the same name twice in one loader throws LinkageError, so later requests must
	    // be answered from this table.
	    classes.put(className, result);
	}

	if(result == null)
	    throw new ClassNotFoundException();

	return result;
    }


    private String getNextPath()
    {
	if(paths.hasMoreTokens())
	{
	    try
	    {
		String nextPath = paths.nextToken();

		// Adds a trailing separator so the class's relative path can be appended directly.
		if(!nextPath.endsWith(File.separator))
		    nextPath += File.separator;
	
		return nextPath;
	    }
	    catch (NoSuchElementException e)
	    {
	    }
	}
	return null;
    }


    private String classToPath(String className)
    {
	String path = className.replace('.', File.separatorChar);
	path += ".class";
	return path;
    }


    private static boolean exists(String path)
    {
	File      file;

	try
	{
	    file = new File(path);
	    // A null path makes File throw NullPointerException, which is reported as not existing.
	    return file.exists();
	}
	catch (NullPointerException e)
	{
	    return false;
	}
    }


}
