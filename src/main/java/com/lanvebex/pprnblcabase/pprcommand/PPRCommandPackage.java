package com.lanvebex.pprnblcabase.pprcommand;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATUtilities;
import com.lanvebex.catjsystem.CATXMLNode;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class is able to return the package of the command defined in the xml
 * for the given adapter.
 */
public class PPRCommandPackage {

	// store the package def
	// for each adpter , the packages
  private static Hashtable _adapterPackagePrefixes = null;

	/**
	 * Load the Prefixes for the given adapter if needed.
	 * Then returns the package prefixes for the given adapter
	 * @param adapterId adapter id.
	 * @param session session used to search for files.
	 * @return an array of string, each String is a package prefix
	 */  
	public static String[] getCommandPackagePrefixes(String adapterId, CATSession session) {

		// A null adapter id returns null before anything is loaded.
		if (adapterId == null)
			return null;

		// lazy object creation
		if (_adapterPackagePrefixes == null) {

			// now is still null
			// do the loading 
			loadCommandPackages(session);
		}

		// return package Prefix for the given adapterId
		return (String[]) _adapterPackagePrefixes.get(adapterId);
	}

	/**
	 * Load the xml package defs.
	 */
	protected static void loadCommandPackages(CATSession session) {

		if (_adapterPackagePrefixes != null)
			return;
			
		// The table is published before it is filled, so a concurrent caller can see it partly
		// loaded.
		_adapterPackagePrefixes = new Hashtable();

		// key is String : adapter names
		// data is a vector of String : package names 
		Hashtable defs = new Hashtable();

		// Finds every package definition file under the install path; all of them add to the same
		// table.
		File pprCommandPackagefiles [] = CATUtilities.searchFiles(session.getEnv().getValue("CATInstallPath",null),"resources/pprregistry/command/packages","xml");

		for (int i = 0; i < pprCommandPackagefiles.length; i++) {

			CATXMLNode pprCommandPackagesNode = CATXMLNode.createNode(pprCommandPackagefiles[i]);

			// Files whose root tag is not CommandPackage are skipped.
			if (pprCommandPackagesNode.tagIs("CommandPackage")) {

				// Loop on PackageDefinition
				Enumeration packageDefinitions = pprCommandPackagesNode.getChildren();
				while (packageDefinitions.hasMoreElements()) {

					CATXMLNode packageDefinition = (CATXMLNode) packageDefinitions.nextElement();
					String adapterIds = packageDefinition.getAttributeValue("Adapter");
					String packageNames = packageDefinition.getAttributeValue("Name");

					// each PackageDefinition defines several Adapters and several Package names
					// several PackageDefinition could have the same Adapter/Package

					// first we need to tokenize adapters
					StringTokenizer adapterIdsTok = new StringTokenizer(adapterIds, ",");
					while (adapterIdsTok.hasMoreTokens()) {
						String adapterId = adapterIdsTok.nextToken().trim();
						Vector packageNameList = (Vector) defs.get(adapterId);
						if (packageNameList == null) {

							// no package Prefix(es) for the current adapterId in the Hashtable
							// so create the vector
							packageNameList = new Vector();
							defs.put(adapterId,packageNameList);
						}

						// add the current package names to the vector
						StringTokenizer packageNamesTok = new StringTokenizer(packageNames, ",");
						while (packageNamesTok.hasMoreTokens())
							packageNameList.addElement(packageNamesTok.nextToken().trim());
					}
				}
			}
		}

		// convert Vector to String[]
		Enumeration adapters = defs.keys();
		while (adapters.hasMoreElements()) {
			String adapter = (String) adapters.nextElement();
			Vector packageList = (Vector) defs.get(adapter);
			String [] packages = new String[packageList.size()];
			// Each adapter's list is frozen into an array in the order the definitions were read.
			packageList.copyInto(packages);
            _adapterPackagePrefixes.put(adapter,packages);
		}
	}

}
