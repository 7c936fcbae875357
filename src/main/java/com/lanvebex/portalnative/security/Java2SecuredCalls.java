/*
 * Static wrappers that run thread, system property, library loading, printing, file, process,
 * network and native drawing-surface operations inside AccessController.doPrivileged. The
 * permission check therefore stops at this class's protection domain instead of requiring every
 * calling frame to hold the permission. Each wrapper catches exceptions inside the action, prints
 * the message and stack trace to standard output, and returns null, or 0 for the handle getters.
 * Wrappers that declare IOException or UnknownHostException rethrow that checked type so it
 * reaches the caller unwrapped; other exceptions still end in a null result. No state is shared
 * between calls.
 */
package com.lanvebex.portalnative.security;

import com.lanvebex.catweb.vmnative.awt.MJAWT;
import com.lanvebex.catweb.vmnative.awt.win32.JAWTWin32DrawingSurfaceInfo;
import com.lanvebex.catweb.vmnative.awt.x11.JAWTX11DrawingSurfaceInfo;

import java.awt.Canvas;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.JobAttributes;
import java.awt.PageAttributes;
import java.awt.PrintJob;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.Properties;

/**
 * This class is a proxy for calling all native components
 * within a secured zone.
 *
 * Add new methods on demand
 */ 
public final class Java2SecuredCalls {

    /**
     * Private constructor: the class is used only through its static methods.
     */
    private Java2SecuredCalls(){}
    /**
     * static method wich call thread.setPriority in a secured zone
     *
     */
    public static void setThreadPriority(final Thread thread, final int priority) {
        // doPrivileged runs the action synchronously on the calling thread. Failures of
        // setPriority, such as a SecurityException or an IllegalArgumentException for a priority
        // outside MIN_PRIORITY..MAX_PRIORITY, are only printed, so the caller cannot tell that the
        // call failed.
        AccessController.doPrivileged(new PrivilegedAction() {
            public Object run() {
                try {
                    thread.setPriority(priority);
                } catch (Exception e){
                    System.out.println("ERROR: Java2SecuredCalls.setThreadPriority(): " + e.getMessage());
                    e.printStackTrace();
                }
                return null;
            }
        });
    }
    
    /**
     * static method wich call thread.stop() in a secured zone
     *
     */
    public static void stopThread(final Thread thread) {
        // Thread.stop makes the target thread throw ThreadDeath. ThreadDeath is an Error, not an
        // Exception, so when the target is the calling thread it passes through this catch and out
        // of doPrivileged.
        AccessController.doPrivileged(new PrivilegedAction() {
            public Object run() {
                try {
                    thread.stop();
                } catch (Exception e){
                    System.out.println("ERROR: Java2SecuredCalls.stopThread(thread): " + e.getMessage());
                    e.printStackTrace();
                }
                return null;
            }
        });
    }
    /**
     * static method wich call thread.stop(Throwable) in a secured zone
     *
     */
    public static void stopThread(final Thread thread, final Throwable throwable) {
        AccessController.doPrivileged(new PrivilegedAction() {
            public Object run() {
                try {
                    thread.stop();
                } catch (Exception e){
                    System.out.println("ERROR: Java2SecuredCalls.stopThread(thread,throwable): " + e.getMessage());
                    e.printStackTrace();
                }
                return null;
            }
        });
    }
    
    /**
     * static method which check if thread is equals to the current thread (Thread.currentThread() == thread)
     * executed in a secured zone
     *
     */
    public static boolean isCurrentThread(final Thread thread) {
        // The reference comparison is boxed into a Boolean to pass through doPrivileged, then
        // unboxed by booleanValue().
        return ((Boolean)AccessController.doPrivileged(new PrivilegedAction() {

            public Object run() {
                try {
                   boolean result = Thread.currentThread() == thread; 
                   return new Boolean(result);
                } catch (Exception e){
                    System.out.println("ERROR: Java2SecuredCalls.isCurrentThread(): " + e.getMessage());
                    e.printStackTrace();
                    return null;
                } 
            }
        })).booleanValue();
        
    }

    /**
     * static method wich call System.loadLibrary(libName) in a secured zone
     *
     */
    public static void loadLibrary(final String libName) {
        // System.loadLibrary maps the name to a platform file name and searches java.library.path.
        // A missing library raises UnsatisfiedLinkError, which is an Error, so it is not caught
        // here and reaches the caller.
        AccessController.doPrivileged(new PrivilegedAction() {
            public Object run() {
                try {
                    System.loadLibrary(libName);
                } catch (Exception e){
                    System.out.println("ERROR: Java2SecuredCalls.loadLibrary(): " + e.getMessage());
                    e.printStackTrace();
                }
                return null;
            }
        });
    }

    /**
     * static method wich call System.load(libName) in a secured zone
     * @param libName the full path of the library to load
     */
    public static void load(final String libName) {
    	// Unlike loadLibrary, the argument must be an absolute path to the library file. The same
    	// split between Errors and Exceptions applies.
    	AccessController.doPrivileged(new PrivilegedAction() {
    		public Object run() {
    			try {
    				System.load(libName);
    			}catch (Exception e){
    				System.out.println("ERROR: Java2SecuredCalls.load(): " + e.getMessage());
    				e.printStackTrace();
    			}
    			return null;
    		}
    	});
    }
    
    /**
     * static method wich call System.getProperty(name) in a secured zone
     *
     */
    public static String getSystemProperty(final String name) {
        // Returns null both when the property is unset and when the read fails, for example a
        // NullPointerException for a null name or an IllegalArgumentException for an empty one.
        return (String)AccessController.doPrivileged(new PrivilegedAction() {
            public Object run() {
                try {
                    return System.getProperty(name);
                } catch (Exception e){
                    System.out.println("ERROR: Java2SecuredCalls.getSystemProperty(): " + e.getMessage());
                    e.printStackTrace();
                }
                return null;
            }
        });
    }

    /**
     * static method wich call System.getProperties() in a secured zone
     *
     */
    public static Properties getSystemProperties() {
        // A null result means reading the properties failed; the caller gets no other signal.
        return (Properties)AccessController.doPrivileged(new PrivilegedAction() {
            public Object run() {
                try {
                    return System.getProperties();
                } catch (Exception e){
                    System.out.println("ERROR: Java2SecuredCalls.getSystemProperties(): " + e.getMessage());
                    e.printStackTrace();
                }
                return null;
            }
        });
    }

    /**
     * static method wich call System.setProperties(Properties) in a secured zone
     *
     */
    public static void setSystemProperties(final Properties props) {
        // Replaces the JVM-wide system property set rather than adding entries, so the object
        // passed in must hold every property still needed.
        AccessController.doPrivileged(new PrivilegedAction() {
            public Object run() {
                try {
                    System.setProperties(props);
                } catch (Exception e){
                    System.out.println("ERROR: Java2SecuredCalls.setSystemProperties(): " + e.getMessage());
                    e.printStackTrace();
                }
                return null;
            }
        });
    }

    /**
     * static method wich call Toolkit.getPrintJob(...) in a secured zone
     *
     */
    public static PrintJob getPrintJob(final Frame frame, final String jobTitle, final Properties props) {
        // Toolkit.getPrintJob can show a print dialog and returns null when the user cancels. A
        // null result here therefore covers both cancellation and failure.
        return (PrintJob)AccessController.doPrivileged(new PrivilegedAction() {
            public Object run() {
                try {
                    return Toolkit.getDefaultToolkit().getPrintJob(frame,jobTitle,props);
                } catch (Exception e){
                    System.out.println("ERROR: Java2SecuredCalls.getPrintJob(): " + e.getMessage());
                    e.printStackTrace();
                }
                return null;
            }
        });
    }

    /**
     * static method wich call Toolkit.getPrintJob(...) in a secured zone
     *
     */
    public static PrintJob getPrintJob(final Frame frame, final String jobTitle, final JobAttributes jobAttributes, final PageAttributes pageAttributes) {
        // Works like the Properties overload, but job and page settings come from JobAttributes
        // and PageAttributes objects.
        return (PrintJob)AccessController.doPrivileged(new PrivilegedAction() {
            public Object run() {
                try {
                    return Toolkit.getDefaultToolkit().getPrintJob(frame,jobTitle,jobAttributes,pageAttributes);
                } catch (Exception e){
                    System.out.println("ERROR: Java2SecuredCalls.getPrintJob(): " + e.getMessage());
                    e.printStackTrace();
                }
                return null;
            }
        });
    }

    /**
     * static method wich call FileInputStream(...) constructor in a secured zone
     *
     */
    public static FileInputStream newFileInputStream( final File file) throws IOException {
        // An IOException inside the action, such as FileNotFoundException, is rethrown.
        // doPrivileged wraps checked exceptions from a PrivilegedExceptionAction in a
        // PrivilegedActionException, and the catch below unwraps it. The cast holds because run
        // declares only IOException and turns every other exception into a null return.
        try {
            return (FileInputStream)AccessController.doPrivileged(new PrivilegedExceptionAction() {
                public Object run() throws IOException {
                    try {
                        return new FileInputStream(file);
                    } catch (Exception e){
                        System.out.println("ERROR: Java2SecuredCalls.newFileInputStream(): " + e.getMessage());
                        e.printStackTrace();
                        if (e instanceof IOException) throw (IOException) e;
                    }
                    // Reached for exceptions that are not IOExceptions, such as a
                    // SecurityException or a null file. Callers must check for null as well as
                    // catch IOException.
                    return null;
                }
            });
        } catch (PrivilegedActionException e) {
            throw (IOException) e.getException();
        }
    }

   /**
     * static method wich call FileOutputStream(...) constructor in a secured zone
     *
     */
    public static FileOutputStream newFileOutputStream(final File file) throws IOException {
        // Uses the same wrap-and-unwrap pattern as newFileInputStream. The FileOutputStream
        // constructor creates the file or truncates an existing one.
        try {
            return (FileOutputStream)AccessController.doPrivileged(new PrivilegedExceptionAction() {
                public Object run() throws IOException {
                    try {
                        return new FileOutputStream(file);
                    } catch (Exception e){
                        System.out.println("ERROR: Java2SecuredCalls.newFileOutputStream(): " + e.getMessage());
                        e.printStackTrace();
                        if (e instanceof IOException) throw (IOException) e;
                    }
                    return null;
                }
            });
        } catch (PrivilegedActionException e) {
            throw (IOException) e.getException();
        }
    }

    /**
     * static method wich call File(...) constructor in a secured zone
     *
     */
    public static File getFile(final String path) {
        // new File(path) does not touch the file system, so the expected failure is a null path,
        // which gives a null result.
        return (File)AccessController.doPrivileged(new PrivilegedAction() {
            public Object run() {
                try {
                    return new File(path);
                } catch (Exception e){
                    System.out.println("ERROR: Java2SecuredCalls.getFile(): " + e.getMessage());
                    e.printStackTrace();
                }
                return null;
            }
        });
    }

    /**
     * Exec a command in a secured zone
     *
     */
    public static Process exec(final String[] cmdarray, final String[] envp) throws IOException {
        // cmdarray[0] is the program and the rest are its arguments; a null envp makes the child
        // inherit this process's environment. A null or empty cmdarray raises a runtime exception,
        // which here becomes a null Process instead of an exception.
        try {
            return (Process)AccessController.doPrivileged(new PrivilegedExceptionAction() {
                public Object run() throws IOException {
                    try {
                        return Runtime.getRuntime().exec(cmdarray,envp);
                    } catch (Exception e){
                        System.out.println("ERROR: Java2SecuredCalls.exec(): " + e.getMessage());
                        e.printStackTrace();
                        if (e instanceof IOException) throw (IOException) e;
                    }
                    return null;
                }
            });
        } catch (PrivilegedActionException e) {
            throw (IOException) e.getException();
        }
    }


   /**
     * InputStream getInputStream() call in a secured zone
     *
     */
    public static InputStream getInputStream(final URLConnection urlConn) throws IOException {
        // URLConnection.getInputStream connects first if needed, so network and protocol errors
        // arrive here as IOException through the same unwrap path.
        try {
            return (InputStream)AccessController.doPrivileged(new PrivilegedExceptionAction() {
                public Object run() throws IOException {
                    try {
                        return urlConn.getInputStream();
                    } catch (Exception e){
                        System.out.println("ERROR: Java2SecuredCalls.getInputStream(): " + e.getMessage());
                        e.printStackTrace();
                        if (e instanceof IOException) throw (IOException) e;
                    }
                    return null;
                }
            });
        } catch (PrivilegedActionException e) {
            throw (IOException) e.getException();
        }
    }

     /**
     * OutputStream getOutputStream() call in a secured zone
     *
     */
    public static OutputStream getOutputStream(final URLConnection urlConn) throws IOException {
        // For protocols that support output, setDoOutput(true) must be called on the connection
        // before this. Otherwise the refusal arrives as an IOException through the unwrap path.
        try {
            return (OutputStream)AccessController.doPrivileged(new PrivilegedExceptionAction() {
                public Object run() throws IOException {
                    try {
                        return urlConn.getOutputStream();
                    } catch (Exception e){
                        System.out.println("ERROR: Java2SecuredCalls.getOutputStream(): " + e.getMessage());
                        e.printStackTrace();
                        if (e instanceof IOException) throw (IOException) e;
                    }
                    return null;
                }
            });
        } catch (PrivilegedActionException e) {
            throw (IOException) e.getException();
        }
    }
    
    /**
     * Toolkit.getDefaultToolkit().getSystemEventQueue() call in a secured zone
     */
    public static EventQueue getSystemEventQueue() {
        // Returns the shared AWT queue that components post their events to. A null result means
        // the lookup failed.
        return (EventQueue)AccessController.doPrivileged(new PrivilegedAction() {
            public Object run() {
                try {
                    return Toolkit.getDefaultToolkit().getSystemEventQueue();
                } catch (Exception e){
                    System.out.println("ERROR: Java2SecuredCalls.getSystemEventQueue(): " + e.getMessage());
                    e.printStackTrace();
                }
                return null;
            }
        });
    }
    

     /**
     * connect() call in a secured zone
     */
    public static void connect(final URLConnection urlConn) throws IOException {
        // the URL host is read outside the privileged block
        urlConn.getURL().getHost();
        // An IOException from connect is rethrown unwrapped. Any other exception is printed and
        // swallowed, so the method returns normally without a connection.
        try {
            AccessController.doPrivileged(new PrivilegedExceptionAction() {
                public Object run() throws IOException {
                    try {
                         urlConn.connect();
                    }  catch (Exception e){
                        System.out.println("ERROR: Java2SecuredCalls.connect(): " + e.getMessage());
                        e.printStackTrace();
                        if (e instanceof IOException) throw (IOException) e;
                    }
                    return null;
                }
            });
        } catch (PrivilegedActionException e) {
            throw (IOException) e.getException();
        }
    }

    /**
     * static method wich call Object Socket(...) constructor in a secured zone
     */
    public static Socket newSocket(final InetAddress address, final int port) throws IOException {
        // The Socket constructor connects at once and blocks until the connection to address and
        // port is made or refused. A port outside 0..65535 throws IllegalArgumentException, which
        // ends as a null return.
        try {
            return (Socket)AccessController.doPrivileged(new PrivilegedExceptionAction() {
                public Object run() throws IOException {
                    try {
                        return new Socket(address,port);
                    } catch (Exception e){
                        System.out.println("ERROR: Java2SecuredCalls.newSocket(): " + e.getMessage());
                        e.printStackTrace();
                        if (e instanceof IOException) throw (IOException) e;
                    }
                    return null;
                }
            });
        } catch (PrivilegedActionException e) {
            throw (IOException) e.getException();
        }
    }
    /**
     * static method wich call Object ServerSocket.accept() in a secured zone
     */
    public static Socket accept(final ServerSocket serverSocket) throws IOException {
        // accept blocks until a client connects, or until the server socket's timeout throws
        // SocketTimeoutException, which is an IOException. Because it runs privileged, the accept
        // permission check is made against this class's domain.
        try {
            return (Socket)AccessController.doPrivileged(new PrivilegedExceptionAction() {
                public Object run() throws IOException {
                    try {
                        return serverSocket.accept();
                    } catch (Exception e){
                        System.out.println("ERROR: Java2SecuredCalls.accept(): " + e.getMessage());
                        e.printStackTrace();
                        if (e instanceof IOException) throw (IOException) e;
                    }
                    return null;
                }
            });
        } catch (PrivilegedActionException e) {
            throw (IOException) e.getException();
        }
    }
    /**
     * static method wich call InetAddress.getByName(host) in a secured zone
     */
    public static InetAddress getInetAddressByName(final String host) throws UnknownHostException {
        // The rethrow keeps UnknownHostException as the declared checked type, which makes the
        // cast in the outer catch hold. A SecurityException from the lookup ends as a null result.
        try {
            return (InetAddress)AccessController.doPrivileged(new PrivilegedExceptionAction() {
                public Object run() throws UnknownHostException {
                    try {
                        return InetAddress.getByName(host);
                    } catch (Exception e){
                        System.out.println("ERROR: Java2SecuredCalls.getInetAddressByName(): " + e.getMessage());
                        e.printStackTrace();
                        if (e instanceof UnknownHostException) throw (UnknownHostException) e;
                    }
                    return null;
                }
            });
        } catch (PrivilegedActionException e) {
            throw (UnknownHostException) e.getException();
        }
    }
    /**
     * static method wich call String InetAddress.getHostName() in a secured zone
     */
    public static String getHostName(final InetAddress address) {
        // getHostName may do a reverse lookup. When no name is found it returns the textual IP
        // address instead of failing.
        return (String)AccessController.doPrivileged(new PrivilegedAction() {
            public Object run() {
                try {
                    return address.getHostName();
                } catch (Exception e){
                    System.out.println("ERROR: Java2SecuredCalls.getHostName(): " + e.getMessage());
                    e.printStackTrace();
                }
                return null;
            }
        });
    }
    /**
     * static method wich call long java.awt.JAWT.getDrawingSurface(Canvas).getDSI().getHWnd() in a secured zone
     */
    public static long getWindowHandleW(final Canvas canvas) {
        // Reads the Win32 window handle from the canvas drawing-surface info between lock and
        // unlock, then boxes it in a Long to leave doPrivileged. If the cast to the Win32 info
        // type or any other step throws, the action returns null.
        Long returnedValue = ((Long)AccessController.doPrivileged(new PrivilegedAction() {
            public Object run() {
                try {
                    JAWTWin32DrawingSurfaceInfo dsi = (JAWTWin32DrawingSurfaceInfo) MJAWT.GetAWT().getDrawingSurface(canvas).getDSI();
                    dsi.lock();
                    long hWnd = dsi.getHWnd();
                    dsi.unlock();
                    return new Long(hWnd);
                } catch (Exception e){
                    System.out.println("ERROR: Java2SecuredCalls.loadClass(): " + e.getMessage());
                    e.printStackTrace();
                }
                return null;
            }
        }));
        // A null Long marks failure and becomes 0, so callers should treat a 0 handle as
        // unavailable.
        if ( returnedValue != null) {
            return returnedValue.longValue();
        }
        return (long)0;
    }

    /**
     * static method wich call long java.awt.JAWT.getDrawingSurface(Canvas).getDSI().getDrawable() in a secured zone
     */
    public static long getWindowHandleX(final Canvas canvas) {
        // X11 variant: reads the drawable straight from the surface info and returns 0 when the
        // info is not the X11 type or any call throws.
        Long returnedValue = ((Long)AccessController.doPrivileged(new PrivilegedAction() {
            public Object run() {
                try {
                    long drawable = ((JAWTX11DrawingSurfaceInfo) MJAWT.GetAWT().getDrawingSurface(canvas).getDSI()).getDrawable();
                    return new Long(drawable);
                } catch (Exception e){
                    System.out.println("ERROR: Java2SecuredCalls.loadClass(): " + e.getMessage());
                    e.printStackTrace();
                }
                return null;
            }
        }));
        if ( returnedValue != null) {
            return returnedValue.longValue();
        }
        return (long)0;
    }
    
    /**
     * static method wich call long java.awt.JAWT.getDrawingSurface(Canvas).getDSI().getDisplay() in a secured zone
     */
    public static long getDisplay(final Canvas canvas) {
        // Returns the X11 display value for the canvas as a long, with 0 meaning that the cast or
        // the lookup failed.
        Long returnedValue = ((Long)AccessController.doPrivileged(new PrivilegedAction() {
            public Object run() {
                try {
                    long display = ((JAWTX11DrawingSurfaceInfo) MJAWT.GetAWT().getDrawingSurface(canvas).getDSI()).getDisplay();
                    return new Long(display);
                } catch (Exception e){
                    System.out.println("ERROR: Java2SecuredCalls.loadClass(): " + e.getMessage());
                    e.printStackTrace();
                }
                return null;
            }
        }));
        if ( returnedValue != null) {
            return returnedValue.longValue();
        }
        return (long)0;
    }    
    
    /**
     * static method wich call long java.awt.JAWT.getDrawingSurface(Canvas).getDSI().getVisualID() in a secured zone
     */
    public static long getVisualID(final Canvas canvas) {
        // Uses the same pattern to give the X11 visual ID; 0 again means failure.
        Long returnedValue = ((Long)AccessController.doPrivileged(new PrivilegedAction() {
            public Object run() {
                try {
                    long visualID = ((JAWTX11DrawingSurfaceInfo) MJAWT.GetAWT().getDrawingSurface(canvas).getDSI()).getVisualID();
                    return new Long(visualID);
                } catch (Exception e){
                    System.out.println("ERROR: Java2SecuredCalls.loadClass(): " + e.getMessage());
                    e.printStackTrace();
                }
                return null;
            }
        }));
        if ( returnedValue != null) {
            return returnedValue.longValue();
        }
        return (long)0;
    }     
    
    /**
     * static method wich call java.awt.JAWT.getDrawingSurface(Canvas).getDSI().lock() in a secured zone
     */
    public static void lock(final Canvas canvas) {
        // Each call fetches the drawing-surface info for the canvas again before locking it.
        // Failures are only printed, so the caller is not told whether the lock was taken.
        AccessController.doPrivileged(new PrivilegedAction() {
            public Object run() {
                try {
                    MJAWT.GetAWT().getDrawingSurface(canvas).getDSI().lock();;
                } catch (Exception e){
                    System.out.println("ERROR: Java2SecuredCalls.loadClass(): " + e.getMessage());
                    e.printStackTrace();
                }
                return null;
            }
        });
    }
    /**
     * static method wich call java.awt.JAWT.getDrawingSurface(Canvas).getDSI().unlock() in a secured zone
     */
    public static void unlock(final Canvas canvas) {
        // Counterpart of lock(canvas), fetching the surface info again in the same way. Failures
        // are only printed.
        AccessController.doPrivileged(new PrivilegedAction() {
            public Object run() {
                try {
                    MJAWT.GetAWT().getDrawingSurface(canvas).getDSI().unlock();;
                } catch (Exception e){
                    System.out.println("ERROR: Java2SecuredCalls.loadClass(): " + e.getMessage());
                    e.printStackTrace();
                }
                return null;
            }
        });
    }
}
