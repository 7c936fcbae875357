/*
 * Tries to load the driver's native library once, when the class is first used, and records the
 * outcome in a static flag that callers check before any native call. Each instance owns one event
 * buffer that SiGetEvent overwrites, so the caller reads event after SiGetEvent and before the
 * next read. The native results, codes or names, are returned as the driver gives them, with no
 * checks on the Java side.
 */
package com.lanvebex.vpm.SpaceMouse;

/**
 * Java side of the Space Mouse driver library (siapp). The methods are implemented by the
 * native library JNIsiapp, loaded when the class loads; isLibraryLoaded tells whether it was
 * found. Without it (no driver installed) none of the methods may be called.
 * <p>
 * SiGetEvent fills event with the last event of the device: its type (1 button, 2 motion,
 * 4 zero), the six axes of a motion (mData: three moves then three rotations) and the buttons
 * of a button event (bData).
 */
public class JNIsiapp
{
    /**
     * Stays false until the static initializer succeeds; nothing else writes it.
     */
    private static boolean libraryLoaded = false;

    static
    {
        try
        {
            // The plain library name is mapped by the JVM to the platform's file name and searched
            // for on java.library.path.
            System.loadLibrary("JNIsiapp");
            // Reached only when loadLibrary returned without throwing.
            libraryLoaded = true;
        }
        catch (UnsatisfiedLinkError e)
        {
            // The library is missing or fails to link. The class still loads, and only the native
            // methods become unusable.
            libraryLoaded = false;
        }
        catch (SecurityException e)
        {
            // A security manager that forbids the load is treated like a missing library.
            libraryLoaded = false;
        }
    }

    /**
     * Last event read by SiGetEvent
     */
    public SiSpwEvent event = new SiSpwEvent();

    /**
     * True when the native library was found
     */
    public static boolean isLibraryLoaded()
    {
        // Gives the flag set once by the static initializer.
        return libraryLoaded;
    }

    /** Initializes the driver; 0 when done, else an error code (see SpwErrorString) */
    public native int SiInitialize();

    /** Prepares the opening of the device for the window of the given title */
    public native int SiOpenWinInit(String windowTitle, String callbackName);

    /** Opens the device */
    public native int SiOpen();

    /** Closes the device */
    public native void SiClose();

    /** Ends the use of the driver */
    public native void SiTerminate();

    /** Waits for the next event of the device */
    public native void SiWaitForEvent();

    /** True when an event is waiting to be read */
    public native boolean SiIsNewDataAvail();

    /** Reads the waiting event into event */
    public native void SiGetEvent();

    /** Text of an error code of the driver */
    public native String SpwErrorString(int errorCode);

    /** Number of the functions the buttons can be assigned */
    public native int SiSyncGetNumberOfFunctions();

    /** Name of a function (numbered from 1) */
    public native String SiSyncGetFunction(int functionNumber);

    /** Function (numbered from 1) assigned to a button (numbered from 1) */
    public native int SiSyncGetButtonAssignment(int buttonNumber);

    /** Assigns a function (numbered from 1) to a button (numbered from 1) */
    public native void SiSyncSetButtonAssignment(int buttonNumber, int functionNumber);

    /**
     * Event of the device
     */
    public static class SiSpwEvent
    {
        /** 1 button, 2 motion, 4 zero */
        public int type;

        /** Moves along x, y, z then rotations around x, y, z of a motion event */
        public int[] mData = new int[6];

        /** Buttons of a button event */
        public SiButtonData bData = new SiButtonData();
    }

    /**
     * Buttons of a button event, one bit a button
     */
    public static class SiButtonData
    {
        /** Buttons down before the event */
        public int last;

        /** Buttons down now */
        public int current;

        /** Buttons pressed by the event */
        public int pressed;

        /** Buttons released by the event */
        public int released;
    }
}
