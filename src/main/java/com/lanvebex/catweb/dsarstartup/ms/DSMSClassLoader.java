/*
 * Defines classes for the downloaded application under one fixed com.ms.security permission set
 * and the signed class's principal. The constructor takes the thread group from the signed class's
 * loader, grants network, UI, reflection, thread, property and file rights, and freezes them into
 * permissionSet. loadClass then tries its own cache, the system classes and the helper's
 * ClassData, in that order, before defining the bytes through loadClass(ClassData).
 */
package com.lanvebex.catweb.dsarstartup.ms;

import com.lanvebex.catweb.dsarstartup.DSARTrace;
import com.lanvebex.catweb.dsarstartup.DSClassLoaderHelper;
import com.lanvebex.catweb.vmnative.dsar.ClassData;
import com.lanvebex.catweb.vmnative.dsar.IClassLoader;
import com.ms.security.PermissionDataSet;
import com.ms.security.PermissionID;
import com.ms.security.SecurityClassLoader;
import com.ms.security.permissions.FileIOPermission;
import com.ms.security.permissions.NetIOPermission;
import com.ms.security.permissions.PropertyPermission;
import com.ms.security.permissions.ReflectionPermission;
import com.ms.security.permissions.ThreadPermission;
import com.ms.security.permissions.UIPermission;

import java.util.Hashtable;

final class DSMSClassLoader extends SecurityClassLoader implements IClassLoader {

   /**
    * Keyed by the name passed to loadClass; holds defined and system classes, but never classes
    * obtained from oldClassLoader.
    */
   private Hashtable allClasses = new Hashtable();
   private DSClassLoaderHelper helper;
   private java.security.Principal principal;
   private com.ms.security.PermissionSet permissionSet;
   private MSBrowserStuff bs;
   /**
    * Loader of the signed class, when it has one; it supplies the thread group and is the fallback
    * for names this loader must not define.
    */
   private SecurityClassLoader oldClassLoader;

   DSMSClassLoader(MSBrowserStuff abs) {
      helper = new DSClassLoaderHelper(abs);

      Class cl = abs.getSignedClass();
      // A null loader means the signed class came from the system loader, so the current thread's
      // group is used instead.
      if (cl.getClassLoader() != null){
		oldClassLoader = (SecurityClassLoader) cl.getClassLoader();
		threadGroup = oldClassLoader.getThreadGroup();
      }
      else {
		threadGroup = Thread.currentThread().getThreadGroup();
      }
      principal = com.ms.security.PolicyEngine.getPrincipalOfClass(cl);

      PermissionDataSet pds = new PermissionDataSet();

      // codeBase, an inherited field, must be set before the network grant below reads its host.
      codeBase = abs.getCodeBase();

      NetIOPermission pm = new NetIOPermission();
      // If the local host cannot be resolved, the error is only printed and the rest of the grant
      // still applies.
      try {
        pm.addAddress(3,java.net.InetAddress.getLocalHost());
      } catch(java.net.UnknownHostException e){
        e.printStackTrace();
      }
      pm.addAllFormsByName(3,codeBase.getHost()); 
      pm.addAllFormsByName(5,"127.0.0.1");

      pm.setCanConnectToFileURLCodeBase(false);
      pm.setCanConnectToNonFileURLCodeBase(true);
      pds.add(PermissionID.NETIO, pm);
      
      UIPermission uip = new UIPermission();
      uip.setTopLevelWindowCreationAllowed(true);
      pds.add(PermissionID.UI, uip);

      ReflectionPermission rpm =  new ReflectionPermission();
      rpm.setAllowedPublicAccess(ReflectionPermission.ALL);
      pds.add(PermissionID.REFLECTION, rpm);

      ThreadPermission tpm = new ThreadPermission();
      tpm.setUnrestrictedThreadGroupAccess(true);
      pds.add(PermissionID.THREAD, tpm);

      PropertyPermission ppm = new PropertyPermission();
      ppm.allowUnrestrictedAccess(true);
      pds.add(PermissionID.PROPERTY, ppm);

      FileIOPermission fpm = new FileIOPermission();
      fpm.setCanReadFromFileURLCodebase(true);
      pds.add(PermissionID.FILEIO, fpm);

      // The adjust calls run after every permission has been added so they see the full set.
      pds.adjustForCodebase(codeBase);
      pds.adjustWithThreadGroup(threadGroup);
      pds.adjustWithReflectionLoader(this);

      permissionSet = pds.toPermissionSet();
      bs=abs;
   }

   private static void unableToLoad(String name) {
   }

   public synchronized Class loadClass(String name, boolean resolve)
      throws ClassNotFoundException {

      Object o = allClasses.get(name);
      if ( o != null ) {
		Class c = (Class) o;
		// A cache hit skips every lookup below, but resolve is still honoured.
		if (resolve) resolveClass(c);
		return c;
      }

      Class c = null;
      try {
		// Trying system classes first means a name the system loader can supply is never defined
		// from helper data.
		c = super.findSystemClass(name);
      } catch ( Exception e ) {
		try {
			ClassData cd = helper.getClassData(name);
			// No data, or data marked inStartupJar, sends the name to oldClassLoader; that class
			// is returned unresolved and uncached, and without an old loader the lookup fails.
			if ( cd == null || cd.inStartupJar ) {
				if (oldClassLoader != null) {
					c = oldClassLoader.loadClass(name);
					return c;
				}
				else {
					unableToLoad(name);
				throw new ClassNotFoundException(name);
			}
			}

			c = loadClass(cd);
		} catch (Exception ex ) {
			unableToLoad(name);
			throw new ClassNotFoundException(name);
		}
      }

      // Null comes from loadClass(ClassData), which logs and returns null instead of throwing.
      if (c == null) {
    	  DSARTrace.println("MSDSClassLoader::loadClass(): c is NULL !");
    	  throw new ClassNotFoundException(name);
      }
      else {
		allClasses.put(name, c);
		
		if (resolve) resolveClass(c);
      }

      return c;
   }

   /**
    * Defines cd.length bytes from cd.offset under the shared permissionSet and principal; errors
    * are traced and yield null, so callers must check the result.
    */
   public synchronized Class loadClass(ClassData cd) {
      try {
         return defineClass(cd.name, cd.bytes, cd.offset, cd.length, permissionSet, principal);
      } catch ( ClassFormatError e ) {
         DSARTrace.print( cd.name );
         DSARTrace.print( " : " );
		 DSARTrace.println( e );
      } catch ( Exception e ) {
	 DSARTrace.println( "----------" );
         DSARTrace.print( "ERROR loadClassD2" );
         DSARTrace.println( cd.name );
         DSARTrace.println( "----------" );
	 DSARTrace.printStackTrace(e);
      }
      return null;
   }

   /**
    * Resources come only from the helper, never from the system or old loader.
    */
   public java.io.InputStream getResourceAsStream(String str ) {
      return helper.getResourceAsStream(str);
   }

   public java.net.URL getResource(String str) {
     return helper.getResource(str);
   }

   public java.net.URL [] getCodeBases() {
		return (helper.getCodeBases());
   }

}
