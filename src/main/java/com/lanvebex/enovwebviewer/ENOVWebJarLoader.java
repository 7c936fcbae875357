/*
 * Downloads or locates a jar relative to the viewer's archive URI and verifies it. Every entry
 * outside META-INF must be signed, and the plugin's TrustDecider must then grant all permissions.
 * The jar's entries are then extracted under the viewer root folder. loadJar resets the per-call
 * state and installs the named jar through loadOneJar. It then processes each Prereq.ini collected
 * during extraction, and these may install further jars and queue more prereq files. Each
 * installed jar is marked by an empty "Archive_<name>" flag file in code/bin, so later calls skip
 * it.
 */
package com.lanvebex.enovwebviewer;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.security.CodeSource;
import java.security.cert.Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Random;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Jar loading class. Contains methods used to download,check signature and install JARs on client side.
 * 
 * 
 */
public class ENOVWebJarLoader {
	/**
	 * Supplies rootFolder, useFlag and the archive base URI used to resolve jar names.
	 */
	private ENOVWebBaseViewer baseViewer;
	/**
	 * prereqList holds temp paths of extracted Prereq.ini files, and dllList holds destination
	 * paths of extracted native libraries; both are cleared at the start of each loadJar.
	 */
	private List prereqList, dllList;
	/**
	 * Count of .bmp entries met during the last loadJar; it is incremented whether or not that
	 * entry's extraction succeeded.
	 */
	private int bmpNumber = 0;

	/**
	 * Shared by checkSignature for draining entries and by extractFile for copying, so calls on
	 * one instance running at the same time would share it.
	 */
	private byte[] internalBuffer = new byte[8192];


	public ENOVWebJarLoader(ENOVWebBaseViewer baseViewer) {
		this.baseViewer = baseViewer;
		prereqList = new ArrayList();
		dllList = new ArrayList();
	}


	/**
	 * this method checks the signature on a jar file using JDK tools.
	 * 
	 * @param jarlocalPath
	 * @return false -> error happened true -> ok or diagnosis is ko
	 */
	public boolean checkSignature(String jarlocalPath) {
		// Returns true for an empty jar, for any readable jar when the test property or use flag 4
		// or 5 applies, or when TrustDecider grants all permissions; open, read and certificate
		// failures return false.
		JarFile rJarFile = null;

		try {
			rJarFile = new JarFile(jarlocalPath);
		} catch (IOException e) {
			System.out.println("Unable to open " + jarlocalPath);
			e.printStackTrace();
			return false;
		}

		// An empty jar is accepted before any certificate check is made.
		Enumeration entries = rJarFile.entries();
		if (entries.hasMoreElements() == false) {
			System.out.println("JarFile : " + jarlocalPath + " is empty");
			return true;
		}

		Certificate[] certificates = null;
		JarEntry rJarEntry = null;
		boolean unsignedEntry = false;
		while (entries.hasMoreElements()) {
			JarEntry currentEntry = (JarEntry) entries.nextElement();
			if (currentEntry == null)
				return false;

			// Get Certficate therefore realize a read of entry
			try {
				// JarEntry.getCertificates only reports signers once the entry stream has been
				// read to its end, so each entry is drained into internalBuffer first.
				InputStream is = rJarFile.getInputStream(currentEntry);
				while (is.read(internalBuffer) != -1);
				is.close();
			} catch (Exception e) {
				System.out.println("Error occured while reading entry "
						   + currentEntry.getName() + " in : "
						   + jarlocalPath);
				return false;
			}
			Certificate[] entryCertificates = currentEntry.getCertificates();
			// Only the first signed entry's certificates are kept for the CodeSource. Directories
			// and META-INF/ entries (manifest, signature files) may be unsigned; any other
			// unsigned entry marks the jar.
			if ((null != entryCertificates) && (entryCertificates.length != 0)) {
				if (rJarEntry == null) {
					rJarEntry = currentEntry;
					certificates = entryCertificates;
				}
			} else if (!currentEntry.isDirectory()
					&& !currentEntry.getName().toUpperCase().startsWith("META-INF/")) {
				unsignedEntry = true;
			}
		}

		// The ODTTestJarLoader property or use flag 4 or 5 accepts the jar once every entry was
		// readable, skipping both the unsigned-entry rule and the trust decision.
		if ((System.getProperty ("ODTTestJarLoader") != null ) || (baseViewer.useFlag == 4) || (baseViewer.useFlag == 5)) {
			return true;
		}
		
		if (unsignedEntry) {
			System.out.println("Unsigned entries found in " + jarlocalPath);
			return false;
		}

		CodeSource codeSource = null;
		if (rJarEntry != null) {
			if (certificates == null)
				return false;
			if (certificates.length == 0)
				return false;
		} else {
			// Reached when no entry carried a certificate at all.
			System.out
					.println("No certificate available in " + jarlocalPath);
			System.out.println("The JAR may be unsigned");
			return false;
		}

		try {
			// The CodeSource pairs the jar's file URL with the first signer's certificates; it is
			// what TrustDecider evaluates.
			URL fileUrl = (new File(jarlocalPath)).toURL();
			codeSource = new CodeSource(fileUrl, certificates);
		} catch (MalformedURLException e) {
			System.out.println("Error while creating URL for : "
					   + jarlocalPath);
			e.printStackTrace();
			return false;
		}

		try {
			rJarFile.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		try {
			// TrustDecider is looked up by reflection, first under the sun.plugin package, and its
			// static isAllPermissionGranted is called with the CodeSource, yielding a Boolean.
			Class c = Class.forName("sun.plugin.security.TrustDecider");
			Method m = c.getMethod("isAllPermissionGranted",
					new Class[] {codeSource.getClass()});
			Object res = m.invoke(null, new Object[] {codeSource});
			return ((Boolean) res).booleanValue();
		} catch (ClassNotFoundException cnfe) {
			try {
				// Second lookup under com.sun.deploy, where the result may be a Long; any value
				// above 0 counts as granted.
				Class c = Class.forName("com.sun.deploy.security.TrustDecider");
				Method m = c.getMethod("isAllPermissionGranted",
						new Class[] {codeSource.getClass()});
				Object res = m.invoke(null, new Object[] {codeSource});

				if (res instanceof Long) {
					return (((Long) res).longValue() > 0L);
				}
				return ((Boolean) res).booleanValue();
			} catch (ClassNotFoundException cnfe2) {
				// If neither class, or the method of the second, can be found, the jar is
				// accepted; any other failure of the call rejects it.
				System.out
						.println("Unable to find class : sun.plugin.security.TrustDecider -> Accept");
				cnfe2.printStackTrace();
				return true;
			} catch (NoSuchMethodException nsme2) {
				System.out
						.println("Unable to find method : isAllPermissionGranted -> Accept");
				nsme2.printStackTrace();
				return true;
			} catch (Exception e2) {
				System.out.println("Error while checking signature of "
						   + jarlocalPath);
				e2.printStackTrace();
				return false;
			}
		} catch (NoSuchMethodException ex) {
			// A missing method on the first class, or any other invocation error, falls through to
			// the final false.
			System.out.println("Unable to find method : isAllPermissionGranted");
			ex.printStackTrace();
		} catch (Exception e) {
			System.out.println("Error while checking signature of "
					   + jarlocalPath);
			e.printStackTrace();
		}

		return false;
	}


	/**
	 * This method loads a jar file and all its prereq
	 * @param theJarName_p name of the jar (either URL or Path)
	 * @return was load successfull or not
	 */
	public boolean loadJar(String theJarName_p) {
		// Nothing is loaded unless useFlag is 0, 4 or 5 or the ODTTestJarLoader property is set.
		System.out.println("loadJar : " + theJarName_p);
		
		if ((baseViewer.useFlag != 0) && (baseViewer.useFlag != 4) && (baseViewer.useFlag != 5) && (System.getProperty ("ODTTestJarLoader") == null )) {
			System.out.println("-> skipped");
			return false;
		}

		// The loading box is shown here and hidden on every later return path.
		ENOVWebLoadingBox.show();
		
		String jarname = theJarName_p;
		// The suffix test is case-insensitive, so "Viewer" and "Viewer.JAR" are both handled, the
		// first becoming "Viewer.jar".
		if (jarname.toLowerCase().endsWith(".jar") == false)
			jarname += ".jar";

		// Resets the per-call state so getLibrariesToLoad and getNbrBmp describe only this call.
		prereqList.clear();
		dllList.clear();
		bmpNumber = 0 ;

		boolean result = loadOneJar(jarname);

		// The size is re-read each pass because loadOneJar, called from iteratePrereq, can append
		// new prereq paths; nested prerequisites are therefore handled in discovery order. The
		// first failing prereq stops the loop.
		for (int i = 0; i < prereqList.size(); i++) {
			String PrereqPath = (String) prereqList.get(i);
			result = iteratePrereq(PrereqPath);
			if (result == false) {
				ENOVWebLoadingBox.hide();
				return result;
			}
		}

		ENOVWebLoadingBox.hide();
		return result;
	}

	/**
	 * Returns the live list, so its contents are replaced by the next loadJar.
	 */
	public List getLibrariesToLoad() {
		return dllList;
	}
	
	public int getNbrBmp() {
		return(bmpNumber) ;
	}



	/**
	 * Iterates a prereq files and perform needed action to fullfill its requirements.
	 * @param thePrereqPath_p path to the prereq file
	 * @return false if an error occured -> true otherwise
	 */
	private boolean iteratePrereq(String thePrereqPath_p) {

		// A "[Name]" line starts a section for Name.jar. Following lines containing a dot are file
		// names checked under rootFolder/code/bin. The first name missing there loads the
		// section's jar, and the rest of that section is ignored until the next header. Example:
		// "[Base]", "a.dll", "b.dll" with both absent calls loadOneJar("Base.jar") once. Lines
		// without a dot are skipped.
		try	{
			BufferedReader prereqFile = new BufferedReader(new FileReader(thePrereqPath_p));
			String line = prereqFile.readLine();
			String currentJar = "";
			int prereqFlag = 0;

			while (line != null) {
				if (line.startsWith("[") && line.endsWith("]")) {
					// change current Jar name
					currentJar = line.substring(1, line.length() - 1) + ".jar";
					prereqFlag = 0;

				} else {
					if ((prereqFlag == 0) && (line.indexOf(".") != -1)) {

						String realname = baseViewer.rootFolder + File.separator + "code" + File.separator + "bin" + File.separator + line;
						File toCheck = new File(realname);

						if (toCheck.isFile() == false) {
							if (loadOneJar(currentJar) == false) {
								prereqFile.close();
								return false;
							}
							prereqFlag = 1; // load only one jar for prereq
						}
					}
				}

				line = prereqFile.readLine();
			}

			// Only on success is the prereq temp file then deleted; on any failure it stays in the
			// temp folder.
			prereqFile.close();

		} catch(Exception e) {
			e.printStackTrace();
			return false;
		}

		(new File(thePrereqPath_p)).delete();

		return true;
	}
	

	/**
	 * Extract a file from a zip.
	 * @param theZipFile_p the source .zip file
	 * @param theZipEntry_p the file entry in the .zip file
	 * @param theDestPath_p the destination file path.
	 * @return false if the extraction failed -> true otherwise
	 */
	private boolean extractFile(ZipFile theZipFile_p, ZipEntry theZipEntry_p, String theDestPath_p) {

		try {
			// An existing destination file is kept and counts as success, so a file already
			// installed by another jar is never overwritten.
			if ((new File(theDestPath_p)).isFile())
				return true;

			// The destination must contain a separator so its parent folder can be derived and
			// created.
			int lastbs = theDestPath_p.lastIndexOf(File.separator);
			if (lastbs == -1)
				return false;

			String CurrentDir = theDestPath_p.substring(0, lastbs);

			File currentFile = new File(CurrentDir);
			if ((currentFile.isDirectory() == false)
					&& (currentFile.mkdirs() == false))
				return false;
			
			// Copies the entry through internalBuffer until read returns -1.
			BufferedInputStream bis = new BufferedInputStream(theZipFile_p.getInputStream(theZipEntry_p), 8192);

			FileOutputStream fos = new FileOutputStream(theDestPath_p);
			int iBytesRead;

			iBytesRead = bis.read(internalBuffer);

			while (iBytesRead > -1) {
				fos.write(internalBuffer, 0, iBytesRead);
				iBytesRead = bis.read(internalBuffer);
			}

			fos.close();
			bis.close();

			if (!ENOVWebAppletTools.isWindows()) {
				// On a Unix system every extracted file is given chmod 744
				try {
					// Failures of the chmod process are only printed; the extraction still returns
					// true. One byte of its error and output streams is read before closing them.
					Process p = Runtime.getRuntime().exec(
							"chmod 744 " + theDestPath_p);
					p.waitFor();

					InputStream is = p.getErrorStream();
					try {
						is.read();
						is.close();
					} catch (Exception ex) {
						ex.printStackTrace();
					}

					is = p.getInputStream();
					try {
						is.read();
						is.close();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} catch(Exception e) {
			e.printStackTrace();
			return false;
		}
		
		return true;
	}


	/**
	 * Install a jar on the client side.
	 * @param jarname_p name of the jar to install
	 * @return false if something happened -> true otherwise
	 */
	private boolean loadOneJar(String jarname_p) {
		// Marks a downloaded temp copy, which is deleted afterwards; a file: URI is used in place
		// and never deleted.
		boolean fromNet = false;

		// Sachant qu on va checker le zip entièrement (signature),
		// 1a + 1b en deux phases
		// 1a verif si flag 
		// 1b telechargement de betes et checks

		String jarFlagName = jarname_p;
		// "Viewer.jar" maps to rootFolder/code/bin/Archive_Viewer. If that flag exists, the jar
		// counts as installed with no download or signature check.
		if (jarFlagName.toLowerCase().endsWith(".jar"))
			jarFlagName = jarFlagName.substring(0, jarFlagName.length() - 4);

		jarFlagName = baseViewer.rootFolder + File.separator + "code" + File.separator + "bin" + File.separator + "Archive_" + jarFlagName;
		File jarflag = new File(jarFlagName);

		try	{
			if (jarflag.exists()) {
				return true;
			}
		} catch (Exception e) {
		}

		String localPath = null;
		// The name is resolved against the archive base URI, so a relative name inherits its
		// scheme and folder.
		URI uri = baseViewer.propENOVIAWebServerArchive.resolve(jarname_p);
		System.out.println("-> loading " + uri.toString());
		
		if ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme())) {
			fromNet = true;
			// The whole jar is held in memory before it is written to the temp folder.
			byte[] datas = (new ENOVWebHttpRequest()).getFile(uri);
			if (datas == null) {
				System.out.println("-> failed");
				return false;
			}
	
			Random rd = new Random();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			java.util.Date now = new java.util.Date();
			int rdMark = rd.nextInt();
	
			// The timestamp plus a random int keeps concurrent downloads apart; the int may be
			// negative, giving names such as "Plugin.<time>.-42.jar".
			localPath = baseViewer.rootFolder + File.separator + "code"	+ File.separator + "temp" + File.separator + "Plugin."
								+  sdf.format(now) + "." + rdMark + ".jar";
	
			try {
				FileOutputStream out = new FileOutputStream(localPath);
				out.write(datas);
				out.close();
			} catch (Exception e) {
				System.out.println("-> failed");
				e.printStackTrace();
				return false;
			}
		} else if ("file".equalsIgnoreCase(uri.getScheme())) {
			localPath	=	(new File(uri)).getAbsolutePath();
		}

		// Now verify signature
		if (checkSignature(localPath) == false) {
			System.out.println("-> failed");
			System.out.println("Unable to get permission to install "
							   + localPath);
			return false;
		}

		try {
			ZipFile zipFile = new ZipFile(localPath);
			Enumeration entries = zipFile.entries();
			ZipEntry currentEntry = null;

			boolean result = true;
			// Extraction stops at the first failed entry. Directories, and any entry with
			// "meta-inf" anywhere in its path, are skipped.
			while (entries.hasMoreElements() && result) {
				currentEntry = (ZipEntry) entries.nextElement();
				if (currentEntry.isDirectory() == false) {
					String EntryName = currentEntry.getName();

					boolean isDeployable = (EntryName.toLowerCase().indexOf("meta-inf") == -1);

					if (isDeployable) {
						if (ENOVWebAppletTools.isWindows()) {
							// transform all / to \
							EntryName = EntryName.replace('/', '\\');
						}

						// Only an entry named exactly Prereq.ini (any case) at the jar root is
						// treated this way. It is copied to a unique temp path and queued for
						// loadJar to process after this jar; a Prereq.ini in a subfolder is
						// extracted like any other file.
						if (EntryName.equalsIgnoreCase("Prereq.ini")) {
							// we have a Prereq.ini here
							// therefore we must extract it to parse it

							Random rd = new Random();
							SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
							java.util.Date now = new java.util.Date();
							int rdMark = rd.nextInt();

							String PrereqPath = baseViewer.rootFolder + File.separator + "code" + File.separator + "temp" + File.separator + "Prereq."
												+ sdf.format(now) + "." + rdMark + ".ini";

							result = extractFile(zipFile, currentEntry, PrereqPath);

							if (result)
								prereqList.add(PrereqPath);
						} else {
							// Other entries keep their relative path under rootFolder. The
							// canonical path must lie strictly inside rootFolder, so an entry such
							// as "../x" sets result false and stops the install.
							String destFileName = baseViewer.rootFolder + File.separator + EntryName;
							if (new File(destFileName).getCanonicalPath().startsWith(
									new File(baseViewer.rootFolder).getCanonicalPath() + File.separator))
								result = extractFile(zipFile, currentEntry, destFileName);
							else
								result = false;

							// compte le nbre de bmp
							if (destFileName.toLowerCase().endsWith(".bmp"))
								bmpNumber++ ;

							// A library is listed only if its extraction succeeded; the extension
							// comes from ENOVWebAppletTools for the current platform.
							if (result && destFileName.toLowerCase().endsWith(ENOVWebAppletTools.getDllExtension()))
								dllList.add(destFileName);
						}
					}
				}
			}

			zipFile.close();

			// After a failed entry, files already extracted stay on disk and no flag file is
			// written, so a later call tries again and extractFile skips what exists.
			if (result == false) {
				System.out.println("-> failed");
				return false;
			}

		} catch (Exception e) {
			e.printStackTrace();
			if (fromNet)
				(new File(localPath)).delete();
			System.out.println("-> failed");
			return false;
		}

		// On SUPPRIME L'OBJET
		if (fromNet)
			(new File(localPath)).delete();

		try {
			// The flag is written only after every entry succeeded. If it cannot be created, the
			// install still reports true and a later call repeats it.
			jarflag.createNewFile();
		} catch (Exception e) {
			System.out.println("Unable to create flag file for " + jarname_p);
		}
		
		// On Windows, installing ENOVIAWebBase.jar is followed by running ENOVWebFixManifest.exe
		// from code/bin and waiting for it; its failure is only printed.
		if(ENOVWebAppletTools.isWindows() && jarname_p.equalsIgnoreCase("ENOVIAWebBase.jar")){
			String manifestFixExe = baseViewer.rootFolder + File.separator + "code" + File.separator + "bin" + File.separator + "ENOVWebFixManifest.exe";
				try {
					Process p = Runtime.getRuntime().exec(manifestFixExe);
					p.waitFor();
				} catch (Exception  e) {
					e.printStackTrace();
				}
		}
		
		return true;
	}
}
