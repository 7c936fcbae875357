/*
 * Launches another program in the same JVM by reflection: main picks the class name and arguments,
 * and start loads the class and invokes its main. Every failure is printed to standard error, and
 * the starter returns normally.
 */
package com.lanvebex.v5jsystem.v5jsystarter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Starts a program of the installation: loads its main class from the
 * class path and calls its static main method.
 */
public class V5JarStarter {

    /**
     * Starts the main class named by the MainClass property; without the
     * property, the first argument names it and the others are passed to it.
     */
    public static void main(String[] args) {
        String main = System.getProperty("MainClass");
        String[] mainArgs = args;
        // With the MainClass property set, every argument goes to the program, so -DMainClass=a.B
        // with args x y calls a.B.main with [x, y]; without the property, args a.B x y give the
        // same call.
        if (main == null) {
            if (args == null || args.length == 0) {
                System.err.println("V5JarStarter: no main class (set MainClass or give it as first argument)");
                return;
            }
            main = args[0];
            // A length of args.length - 1 leaves an empty array when only the class name is given.
            mainArgs = new String[args.length - 1];
            System.arraycopy(args, 1, mainArgs, 0, mainArgs.length);
        }
        start(main, mainArgs);
    }

    /**
     * Calls the static main method of the class with the arguments.
     *
     * @param mainClassName the fully qualified name of the main class
     * @param args the arguments given to its main method
     */
    public static void start(String mainClassName, String[] args) {
        if (mainClassName == null || mainClassName.length() == 0) {
            System.err.println("V5JarStarter: no main class");
            return;
        }
        if (args == null) {
            args = new String[0];
        }
        try {
            // The context class loader is tried first so classes visible to the current thread can
            // be started; the starter's own loader is the fallback.
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            if (loader == null) {
                loader = V5JarStarter.class.getClassLoader();
            }
            // Initializes the class, so its static initializers run here, before main is looked
            // up.
            Class mainClass = Class.forName(mainClassName, true, loader);
            Method mainMethod = mainClass.getMethod("main", new Class[] { String[].class });
            // The array is wrapped in an Object[] so invoke passes it as the single String[]
            // argument rather than spreading it as several arguments.
            mainMethod.invoke(null, new Object[] { args });
        } catch (ClassNotFoundException e) {
            System.err.println("V5JarStarter: main class not found: " + mainClassName);
        } catch (NoSuchMethodException e) {
            System.err.println("V5JarStarter: no main method in " + mainClassName);
        } catch (IllegalAccessException e) {
            System.err.println("V5JarStarter: main method of " + mainClassName + " is not public");
        } catch (InvocationTargetException e) {
            System.err.println("V5JarStarter: " + mainClassName + " failed");
            // Prints the exception thrown by the started main itself, not the reflective wrapper.
            e.getTargetException().printStackTrace();
        }
    }
}
