/*
 * Obtains ENOVWebJniNative from the system class loader and reaches it only through reflection.
 * initJni must run first. It gets the class by loading it, or by defining it from the bytes of its
 * .class resource, then makes sure code/bin exists. For some use flags it extracts the native
 * library, and it loads that library under a temporary security manager. Every other method
 * forwards to the same-named instance method and turns any failure into a printed error and a
 * default value. Before initJni succeeds, jniInstance is null and those defaults are returned.
 */
package com.lanvebex.enovwebviewer;

import java.awt.Canvas;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * This class is used as a wrap for ENOVWebJniNative instanciation.
 * 
 * 
 */
public class ENOVWebJniNativeWrapper {


	/**
	 * Null until initJni instantiates the class.
	 */
	private Object jniInstance = null;
	/**
	 * Static lock so that only one thread at a time replaces the process-wide security manager.
	 */
	private static Object syncinit = new Object();
	/**
	 * 0 or 4 and above make initJni extract the library from the jar; other values expect it
	 * already in code/bin.
	 */
	private int useFlag = 0;

	public ENOVWebJniNativeWrapper(int theUseFlag_p) {
		useFlag = theUseFlag_p;
	}

	public boolean initJni(String installPath) {
		// Instantiate ENOVWebJniNative
		Class wrapperClass = (ENOVWebJniNativeWrapper.class);
		// The class file bytes are read up front and used only by the defineClass fallback.
		InputStream is = wrapperClass
				.getResourceAsStream("/com/lanvebex/enovwebviewer/ENOVWebJniNative.class");
		if (is == null) {
			System.out
					.println("Error : Unable to find com.lanvebex.enovwebviewer.ENOVWebJniNative in the main JAR");
			return false;
		}

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		int nbread;

		try {
			nbread = is.read(b);
			while (nbread != -1) {
				baos.write(b, 0, nbread);
				nbread = is.read(b);
			}
		} catch (IOException ioe) {
			System.out
					.println("Error : Unable to extract com.lanvebex.enovwebviewer.ENOVWebJniNative from the main JAR");
			return false;
		}

		try {
			// try voluntary class loader access first
			Object jniClass = (ClassLoader.getSystemClassLoader().loadClass("com.lanvebex.enovwebviewer.ENOVWebJniNative"));
			jniInstance = ((Class) jniClass).newInstance();
		} catch (ClassNotFoundException ex) {
			try {
				// try class loader force access
				Class classLoaderForceClass = (ClassLoader.class);
				// ClassLoader.defineClass(String, byte[], int, int) is made accessible and invoked
				// on the system class loader; "[B" names byte[]. A null name lets the class file
				// supply its own name.
				Method methodDefineCLass = classLoaderForceClass
						.getDeclaredMethod(
								"defineClass",
								new Class[] {
										java.lang.String.class,
										Class.forName("[B"),
										int.class, int.class });
				methodDefineCLass.setAccessible(true);
				Object jniClass = methodDefineCLass.invoke(ClassLoader
						.getSystemClassLoader(), new Object[] {
						null, baos.toByteArray(), new Integer(0),
						new Integer(baos.size()) });
				jniInstance = ((Class) jniClass).newInstance();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		// instantiate folder if needed
		File jniFile = new File(installPath + File.separator + "code"
				+ File.separator + "bin");
		// code/bin is created when missing; a failed mkdirs ends initJni with false.
		if (jniFile.isDirectory() == false) {
			if (jniFile.mkdirs() != true) {
				System.out
						.println("Error : Unable to create folder "
								+ installPath + File.separator + "code"
								+ File.separator + "bin");
				return false;
			}
		}

		// extract JNI in user folder for use flag 0 and use flags from 4 on
		if ((useFlag == 0) || (useFlag >= 4)) {
			// extract JNI
			if (!this.extractLibraryFromJar("ENOVWebJniNative", installPath + File.separator + "code" + File.separator + "bin")) {
				return false;
			}
		}

		boolean result = false;
		// The library file name comes from ENOVWebAppletTools.buildDllName, so its prefix and
		// extension suit the platform.
		String jniFileName = installPath + File.separator + "code"
				+ File.separator + "bin" + File.separator
				+ ENOVWebAppletTools.buildDllName("ENOVWebJniNative");

		// The replacement manager makes checkLink and checkPropertyAccess no-ops while loadJni
		// runs. The old manager is restored afterwards in every case, because exceptions are
		// caught inside.
		synchronized (syncinit) {
			// set a permissive security manager to load the jni
			SecurityManager oldSecurityManager = System
					.getSecurityManager();
			System.setSecurityManager(new ENOVWebJniSecurityManager(this, jniFileName));

			// force load of JNI
			try {

				// loadJni is invoked on the instance from the system class loader, so System.load
				// runs from that class. Any exception leaves result false.
				result = ((Boolean) (jniInstance.getClass()).getDeclaredMethod(
						"loadJni",
						new Class[] { java.lang.String.class }).invoke(
						jniInstance, new Object[] { jniFileName }))
						.booleanValue();
			} catch (Exception ex) {
				System.out.println("Error : Unable to load jni from wrapper");
				ex.printStackTrace();
			}

			// restaure security manager
			System.setSecurityManager(oldSecurityManager);
		}

		return result;
	}


	/**
	 * An existing library file is kept and reported as success. Otherwise it is looked up first as
	 * /code/bin/<name> and then as /<name> on ENOVWebApplet's class path.
	 */
	private boolean extractLibraryFromJar(String theLibraryName_p, String thePath_p) {
		String dllName = ENOVWebAppletTools.buildDllName(theLibraryName_p);
		String dllPath = thePath_p + File.separator + dllName;
		
		File file = new File(dllPath) ;
		if(file.isFile())
			return true ;
		
		Class ENOVWebAppletClass = (ENOVWebApplet.class);
		
		// Try to get the library as an item in the application jar
		InputStream nativeLibrary = ENOVWebAppletClass.getResourceAsStream("/code/bin/" + dllName);
		
		// Try to get the library as an item in the rss jar
		if(nativeLibrary	==	null)	nativeLibrary = ENOVWebAppletClass.getResourceAsStream("/" + dllName);
		
		if (nativeLibrary == null) {
			System.out.println("Error : Unable to find " + dllName + " in the main JAR");
			return false;
		}

		try {
			FileOutputStream fos = new FileOutputStream(file);
			
			byte[] b = new byte[8192];
			int nbread = nativeLibrary.read(b);
			
			while (nbread != -1) {
				fos.write(b, 0, nbread);
				nbread = nativeLibrary.read(b);
			}
			fos.flush();
			fos.close();
		} catch (IOException ioe) {
			System.out.println("Error : Unable to extract " + dllName + " from the main JAR");
			return false;
		}

		// Try to chmod 744
		try {
			// chmod is skipped where the separator is a backslash; unlike extractFile, a chmod
			// failure here returns false.
			if (File.separatorChar != '\\') {
				Runtime.getRuntime().exec("chmod 744 " + dllPath).waitFor();
			}
		} catch (Exception ex) {
			System.out.println("Error : Unable to make chmod 744 on " + dllPath);
			ex.printStackTrace();
			return false;
		}

		System.gc();
		return true;
	}


	/**
	 * Returns the native long, or -1 when the reflective call fails.
	 */
	public long initJAWT(Canvas theCanvas_p, int threadId, boolean bColocate) {
		try {
			return ((Long) jniInstance.getClass().getDeclaredMethod(
					"initJAWT",
					new Class[] { java.awt.Canvas.class,
							int.class, boolean.class }).invoke(
					jniInstance, new Object[] { theCanvas_p,
							new Integer(threadId), new Boolean(bColocate) }))
					.longValue();
		} catch (Exception ex) {
			System.out.println("Error : Unable to get applet handle from wrapper");
			ex.printStackTrace();
			return -1L;
		}
	}

	/**
	 * Each "NAME=value" string is split at its first '=', so "A=b=c" gives key A with value "b=c".
	 * Strings without '=', or with an empty key or value, are dropped; null is returned if the
	 * call fails.
	 */
	public HashMap getEnvironment() {
		String[] environment = null;

		try {
			environment = (String[]) (jniInstance.getClass()).getDeclaredMethod("getEnvironment", new Class[] {}).invoke(jniInstance, new Object[] {});
		} catch (Exception ex) {
			System.out.println("Error : Unable to get environment from wrapper");
			ex.printStackTrace();
			return null;
		}

		HashMap envHashMap = new HashMap();
		int n = environment.length;

		for (int i = 0; i < n; i++) {
			String currentLine = environment[i];
			int index = currentLine.indexOf("=");

			if (index != -1) {
				String key = currentLine.substring(0, index);
				String value = currentLine.substring(index + 1);

				if ((key.length() != 0) && (value.length() != 0)) {
					envHashMap.put(key, value);
				}
			}
		}

		return envHashMap;
	}

	/**
	 * Failures are only printed.
	 */
	public void unlockSocket(int thePortNumber_p) {
		try {
			(jniInstance.getClass()).getDeclaredMethod("unlockSocket", new Class[] { java.lang.Integer.TYPE }).invoke(jniInstance, new Object[] { new Integer(thePortNumber_p) });
		} catch (Exception ex) {
			System.out.println("Error : Unable to unlockSocket from wrapper");
			ex.printStackTrace();
		}
	}

	/**
	 * -1 on failure, the same value an unknown ID gives.
	 */
	public int getPortFromID(String theKey_p) {
		try {
			return ((Integer) jniInstance.getClass().getDeclaredMethod("getPortFromID", new Class[] { java.lang.String.class }).invoke(jniInstance, new Object[] { theKey_p })).intValue();
		} catch (Exception ex) {
			System.out.println("Error : Unable to get socket port from ENOVIAWebViewerID from wrapper");
			ex.printStackTrace();
			return -1;
		}
	}

	/**
	 * Null on failure, the same value an unknown ID gives.
	 */
	public Process getProcessFromID(String theKey_p) {
		try {
			return ((Process) (jniInstance.getClass()).getDeclaredMethod("getProcessFromID", new Class[] { java.lang.String.class }).invoke(jniInstance, new Object[] { theKey_p }));
		} catch(Exception ex) {
			System.out.println("Error : Unable to get process from ENOVIAWebViewerID from wrapper");
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Failures are only printed, leaving both tables unchanged.
	 */
	public void setPortAndProcessForID(String theKey_p, int thePortNumber_p, Process theProcess_p) {
		try	{
			(jniInstance.getClass()).getDeclaredMethod("setPortAndProcessForID", new Class[] { java.lang.String.class,
								   int.class, java.lang.Process.class }).invoke(jniInstance,
								       new Object[] { theKey_p,
										      new Integer(thePortNumber_p),
										      theProcess_p });
		} catch(Exception ex) {
			System.out.println("Error : Unable to set socket port and process from ENOVIAWebViewerID from wrapper"); 
			ex.printStackTrace();
		}
	}


	/**
	 * Installed only for the duration of loadJni. It overrides checkLink and checkPropertyAccess
	 * to allow every call, and inherits all other checks from SecurityManager.
	 */
	static class ENOVWebJniSecurityManager extends SecurityManager {
		private String jniLibrary = "";
		private final ENOVWebJniNativeWrapper wrapper;

		public ENOVWebJniSecurityManager(ENOVWebJniNativeWrapper wrapper, String jni) {
			this.wrapper = wrapper;
			jniLibrary = jni;
		}

		public void checkLink(String lib) {
		}

		public void checkPropertyAccess(String key) {
		}
	}


}
