package com.lanvebex.catweb.ice.ms;

import com.lanvebex.catweb.ice.IURLClassLoader;
import com.ms.security.PermissionDataSet;
import com.ms.security.PermissionID;
import com.ms.security.PermissionSet;
import com.ms.security.PolicyEngine;
import com.ms.security.SecurityClassLoader;
import com.ms.security.permissions.FileIOPermission;
import com.ms.security.permissions.NetIOPermission;
import com.ms.security.permissions.PropertyPermission;
import com.ms.security.permissions.ReflectionPermission;
import com.ms.security.permissions.ThreadPermission;
import com.ms.security.permissions.UIPermission;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.Principal;
import java.util.Vector;

/**
 * The MSURLClassLoader is the (security) ClassLoader for the Microsoft VM,
 * built on SecurityClassLoader. It loads classes from the codebase and
 * from jar files kept in the MSJarCache.
 */

public class MSURLClassLoader extends SecurityClassLoader implements IURLClassLoader {

	/**
	 * Loaded only through secondaryCL, so this class has no compile-time dependency on PortalURL.
	 */
	public static final String portalUrlClassName = "com.lanvebex.catweb.base.net.url.PortalURL";

	/**
	 * Shared by all loaders; while it is null the reflective helpers return null and PortalURL
	 * access is skipped.
	 */
	protected static ClassLoader secondaryCL = null;
	protected URL[] urls = null;

	/**
	 * Constructor for MSURLClassLoader
	 */
	public MSURLClassLoader() {
		super();
		this.threadGroup = Thread.currentThread().getThreadGroup();
	}

	private PermissionSet permissionSet;
	private Principal principal;
	/**
	 * Needs codeBase set beforehand; it is read through codeBase.getHost() and adjustForCodebase.
	 */
	private void initPermissions() {
		principal = PolicyEngine.getPrincipalOfClass(this.getClass());

		PermissionDataSet pds = new PermissionDataSet();

		NetIOPermission netIOPerm = new NetIOPermission();
		try {
			// A failed local-host lookup is only printed, and the remaining permissions are still
			// built.
			netIOPerm.addHost(7, codeBase.getHost());
			netIOPerm.addAddress(3,  InetAddress.getLocalHost() );
		} catch (Exception ex) { ex.printStackTrace();}
		netIOPerm.addAllFormsByName(3,  codeBase.getHost());

		// allow access to localhost
		netIOPerm.addAllFormsByName(5, "127.0.0.1");

		// allow codebase access
		netIOPerm.setCanConnectToFileURLCodeBase(false);
		netIOPerm.setCanConnectToNonFileURLCodeBase(true);

		pds.add(PermissionID.NETIO, netIOPerm);

		// grant top level window creation
		UIPermission uiPerm = new UIPermission();
		uiPerm.setTopLevelWindowCreationAllowed(true);
		pds.add(PermissionID.UI, uiPerm);

		ReflectionPermission reflPerm = new ReflectionPermission();
		reflPerm.setAllowedPublicAccess(ReflectionPermission.ALL);
		pds.add(PermissionID.REFLECTION, reflPerm);

		// grant unrestricted thread group access
		ThreadPermission threadPerm = new ThreadPermission();
		threadPerm.setUnrestrictedThreadGroupAccess(true);
		pds.add(PermissionID.THREAD, threadPerm);

		// allow unrestricted property access
		PropertyPermission propPerm = new PropertyPermission();
		propPerm.allowUnrestrictedAccess(true);
		pds.add(PermissionID.PROPERTY, propPerm);

		// allow reading from a file codebase
		FileIOPermission fileIoPerm = new FileIOPermission();
		fileIoPerm.setCanReadFromFileURLCodebase(true);
		pds.add(PermissionID.FILEIO, fileIoPerm);

		// These adjustments run after all permissions are added, so they apply to the whole set.
		pds.adjustForCodebase(codeBase);
		pds.adjustWithThreadGroup(threadGroup);
		pds.adjustWithReflectionLoader(this);

		permissionSet = pds.toPermissionSet();

	}

	public static void setSecondaryClassLoader(ClassLoader l) {
		secondaryCL = l;
	}

	/**
	 * the File URL may contain more than one element.
	 * The first one is treated as being the "codeBase"
	 * so HTTP-fetches will be from there.
	 * If there are more than one urls, the subsequent ones
	 * are assumed to be jar files and will be added to the cache
	 * and fetches from them will be done from the cache.
	 */
	synchronized public void setURLs(URL[] p_urls) {

		// p_urls must be non-empty; p_urls[0] becomes the codebase, replacing any earlier one.
		codeBase = p_urls[0];
		urls = p_urls;

		//the first entry is the codebase
		//all the others will be considered to be jar files
		//and will be cached
		initPermissions();

		for (int i=1; i<p_urls.length; i++) {
			MSJarCache.getInstance().addJarFile(p_urls[i]);
		}
	}

	/**
	 * the File URL may contain more than one element.
	 * The first one is treated as being the "codeBase"
	 * so HTTP-fetches will be from there.
	 * If there are more than one urls, the subsequent ones
	 * are assumed to be jar files and will be added to the cache
	 * and fetches from them will be done from the cache.
	 */
	synchronized public void addURLs(URL[] p_urls) {

		// The codebase and permissions are set only once; later calls keep the first codebase.
		if (codeBase == null) {
			codeBase = p_urls[0];

		//the first entry is the codebase
		//all the others will be considered to be jar files
		//and will be cached
			initPermissions();
		}
		if (urls == null) {
			urls = p_urls;
			for (int i=1; i<urls.length; i++) {
				MSJarCache.getInstance().addJarFile(urls[i]);
			}
		} else {
			// append only new entries
			Vector dedupUrls = new Vector();
			// Each new url is compared with the current urls by URL.equals; repeats within p_urls
			// itself are not removed.
			for (int i = 0; i < p_urls.length; i++) {
				// search for overlap
				boolean foundOverlap = false;
				for (int j = 0; j < urls.length; j++) {
					if (p_urls[i].equals(urls[j])) {
						foundOverlap = true;
						break;
					}
				}
				// append only new entries
				if (!foundOverlap) {
					// jar files only can be cached
					MSJarCache.getInstance().addJarFile(p_urls[i]);
					// save a list of only the new jar files
					dedupUrls.addElement(p_urls[i]);
				}
			}
			//now append new entries to end of our array
			int count = dedupUrls.size();
			if (count > 0) {
				// New urls go after the existing ones, so urls[1] stays the jar searched first.
				URL[] dest = new URL[ urls.length + count ];
				System.arraycopy(urls, 0, dest, 0, urls.length );
				for (int i = 0; i < count; i++) {
					dest[ urls.length + i ] = (URL)dedupUrls.elementAt(i);
				}
				urls = dest;
			}
		}
	}

	/**
	 * Loads the class name given the name and the desired
	 * resolve flag.
	 * System classes are tried first, then the jar cache and the codebase.
	 */
	synchronized public Class loadClass(String name, boolean resolve) throws ClassNotFoundException {

		Class cls = null;
		// An already defined class is returned first, so the same class is never defined twice by
		// this loader.
		cls = findLoadedClass(name);

		if (cls == null) {

			byte[] resByte = null;

			if (cls == null) {
				try {
					// System classes win over the cache and the codebase.
					cls = super.findSystemClass(name);
				} catch (ClassNotFoundException ex) {
				} // cls == null
			}

			try {
				if (cls == null) {
					resByte = getResourceAsByteArray(name.replace('.', '/') + ".class");
					if (resByte != null) {
						// Classes defined here get the permission set and principal built in
						// initPermissions.
						cls = defineClass(name, resByte, 0, resByte.length, permissionSet, principal);
					} //resbyte != null
				} // cls == null
			}
			catch (Exception ex) {
				// Errors while defining are only printed; cls stays null and
				// ClassNotFoundException is thrown below.
				ex.printStackTrace();
			}

		}

		if (cls == null) {
			throw new ClassNotFoundException("Class <" +name+ "> not found anywhere");
		} else {
			if (resolve) {
				resolveClass(cls);
			}
		}

		return cls;

	}

	public synchronized byte[] getResourceAsByteArray(String name) {

		byte[] resByte = null;

		// Every jar after the codebase is searched in the cache, in order, until one has the
		// resource.
		for (int i = 1; resByte == null && i < urls.length; i++) {
			// Must match the key format built in MSJarCache.addJarFile.
			String dellURL = new StringBuffer("jar:").append(urls[i]).append("!/").append(name).toString();
			resByte = MSJarCache.getInstance().getResource(dellURL);
		}

		if (resByte == null) {
			if (codeBase != null) {
				try
				{
					// fetch the resource from the codebase through PortalURL
					byte[] class_data = null;

					// A null stream from the reflective call means the resource was not found
					// there, so null is returned.
					InputStream is = (InputStream) MSURLClassLoader.introCallMethod(
								MSURLClassLoader.introNewInstance(MSURLClassLoader.portalUrlClassName, new Object[] {codeBase, name}), "openStream", new Object[] {});
					if (is == null) {
						return null;
					}

					// Grows by doubling when full, e.g. 4096 to 8192, then is cut to the exact
					// length read.
					class_data = new byte[4096];
					int offset = 0;
					int bytesRead = is.read(class_data, offset, class_data.length - offset);

					// Stops at the first read returning 0 or less.
					while (bytesRead > 0) {
						offset = offset + bytesRead;
						if (offset == class_data.length) {
							byte[] expanded = new byte[class_data.length*2];
							System.arraycopy(class_data , 0 , expanded , 0, class_data.length);
							class_data = expanded;
						}
						bytesRead = is.read(class_data, offset, class_data.length - offset);
					}
					is.close();
					byte[] dest = new byte[offset];
					System.arraycopy(class_data,0,dest,0,offset);
					class_data = dest;
					resByte = class_data;
				} // try
				catch (IOException ex){
				} // io
			} // codeBase
		} // resByte == null
		return resByte;
	}

	/**
	 * Looks up a resource in the system class path, then in the first
	 * jar file, then relative to the codebase.
	 */
	public synchronized URL getResource(String name) {
		URL url = getSystemResource(name);
		if (url  != null) {
			return url;
		}

		if (urls.length > 1) {
			try {
				url = new URL(new StringBuffer("jar:").append(urls[1].toString()).append("!/").append(name).toString());
				return url;
			}
			catch (MalformedURLException ex) {
			}
		}
		if (codeBase != null) {
			try {
				// Reached only with one url or a malformed jar url; the name is resolved relative
				// to the codebase.
				url= new URL(codeBase,name);
			}
			catch (java.lang.Exception ex) {
				url = null;
			}
		}
		return url;
	}

	/**
	 * Opens a resource from the system class path, the jar cache or
	 * the codebase, in that order.
	 */
	public synchronized InputStream getResourceAsStream(String name) {

		InputStream is = getSystemResourceAsStream(name);
		if (is != null) {
			return is;
		}

		if (urls.length > 1) {
			// Only reached with more than one url; this can also fetch from the codebase.
			byte[] resByte = getResourceAsByteArray(name);

			if (resByte != null) {
				is = new ByteArrayInputStream(resByte);
			}
		}

		if (is == null) {
			if (codeBase != null) {
				try {
					// open a connection to the resource URL through PortalURL
					String url = getResource(name).toString();
					java.lang.Object portalUrl    = MSURLClassLoader.introNewInstance(
						MSURLClassLoader.portalUrlClassName,
						new Object[] {url});
					java.lang.Object portalConnection = MSURLClassLoader.introCallMethod(
						portalUrl,
						"openConnection",
						new Object[] {});
					InputStream urlIs = ((URLConnection)portalConnection).getInputStream();
					is = urlIs;
				}
				catch (java.lang.Exception ex) {
					is = null;
				}
			}
		}

		return is;

	}

	public synchronized Object getSecurityContext() {
		return codeBase;
	}

	public synchronized URL getCodeBase() {
		return codeBase;
	}

	protected void setCodeBase(URL cB)
	{
		// Set-once: an existing codebase is kept.
		if (codeBase == null)
		{
			codeBase = cB;
		}
	}
	protected void setThreadGroup(ThreadGroup tG)
	{
		if (threadGroup == null)
		{
			threadGroup = tG;
		}
	}

	static synchronized Object introNewInstance(String className, Object[] consParam) {

		// Built only for log messages; it concatenates the array reference, not its elements.
		String dbgString = "introNewInstance("+className+", [";

		for (int i=0; i<consParam.length; i++) {
			dbgString += consParam + ", ";
		}

		dbgString += consParam + "])";

		if (secondaryCL == null) {
			System.out.println(dbgString + ": no secondary ClassLoader!");
			return null;
		}

		Object obj = null;
		String errorString = null;

		try {

			errorString = "get the class";
			// portalUrlClassName is always loaded, whatever className is passed.
			Class cls = secondaryCL.loadClass(portalUrlClassName);

			errorString = "make the consParam";
			Class[] consParamType = new Class[consParam.length];
			for (int i=0; i<consParam.length; i++) {
				// Parameter types come from runtime classes, so only constructors taking these
				// exact types match; a null argument gives null.
				if (consParam[i] != null) {
					consParamType[i] = consParam[i].getClass();
				} else {
					return null;
				}
			}

			// Reflection permission must be asserted before getConstructor and newInstance.
			PolicyEngine.assertPermission(PermissionID.REFLECTION);
			errorString = "get the constructor";
			Constructor cons = cls.getConstructor(consParamType);

			errorString = "create the object";
			obj = cons.newInstance(consParam);
		}
		catch (java.lang.Exception ex) {
			System.out.println(dbgString + ": ERROR while trying to "+errorString);
			ex.printStackTrace();
		}

		// Null on any failure; errors are only logged.
		return obj;

	}

	static synchronized Object introCallMethod(Object obj, String methodName, Object[] consParam) {

		String dbgString = "introCallMethod("+obj.getClass().getName()+", "+methodName+", [";

		for (int i=0; i<consParam.length; i++) {
			dbgString += consParam + ", ";
		}

		dbgString += consParam + "])";

		Object ret = null;
		String errorString = null;

		try {

			errorString = "make the consParam";
			Class[] consParamType = new Class[consParam.length];
			for (int i=0; i<consParam.length; i++) {
				if (consParam[i] != null) {
					consParamType[i] = consParam[i].getClass();
				} else {
					return null;
				}
			}

			PolicyEngine.assertPermission(PermissionID.REFLECTION);
			errorString = "get the method";
			// getMethod finds public methods with exactly these runtime parameter types.
			Method method = obj.getClass().getMethod(methodName, consParamType);

			errorString = "call the method";
			ret = method.invoke(obj, consParam);
		}
		catch (java.lang.Exception ex) {
			System.out.println(dbgString + ": Error while trying to " + errorString);
			ex.printStackTrace();
		}

		return ret;

	}

}
