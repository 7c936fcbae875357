/*
 * Validates a directory path and holds it with an optional count of its entries. The constructor
 * rejects a null path or one that is not an existing, readable and writable directory, storing the
 * absolute path otherwise. It counts the directory's entries only when asked, and after that the
 * count is kept through synchronized increment, set and get methods.
 */
package com.lanvebex.enovaultserver.vdk0vaultserver;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;

import java.io.File;

/**
 * Class definition.
 * FDS Directory facility.
 * 
 *
 */
public class VSDirectory {
	/**
	 * Copied into each instance's access rights by the constructor.
	 */
	public static final String _svDefaultAccessRights = "600";
	String _svPath = null;
	String _svAccessRights = null;
	/**
	 * -1 means not counted: it stays -1 when counting is not requested or when the count fails.
	 */
	long _nvNumberOfFile = -1;
	
	/**
	 * Constructor definition.
	 * 1. call super.
	 * 2. initialize attribute
	 *
	 */
	public VSDirectory (String svPath, boolean bSetNumberOfFile) throws ENOVIVaultError {
		VaultTrace.beginMethod("VSDirectory::VSDirectory(String)");	
		try {
			if (null != svPath) {
				_svAccessRights = _svDefaultAccessRights;
				// Checked on the path as given, before it is made absolute; failure throws
				// VAULT_E_INVALIDPROPERTY, while a null path throws VAULT_E_INVALIDMETHODUSE.
				if (true == VSDirectory.isDirVSComplient (svPath)) {
					File file = null;
					String svPathAbs = null;
					if (null != svPath) {
						file = new File (svPath);
						if (null != file) {
							svPathAbs = file.getAbsolutePath ();
							if (null != svPathAbs) {
								_svPath = svPathAbs;
							}
						}
					}
					if (true == bSetNumberOfFile) {
					    // Counts from the stored absolute path, which the compliance check has
					    // just confirmed is a directory.
					    _nvNumberOfFile = VSDirectory.getNumberOfFile(_svPath);
						VaultTrace.println("  Number of file: <" + _nvNumberOfFile + ">");
					}
				}
				else {
					VaultTrace.println("  ERROR: <VAULT_E_INVALIDPROPERTY> path <" + svPath + "> is not VaultServer complient!!!");
					throw (new ENOVIVaultError ("ERROR: <VAULT_E_INVALIDPROPERTY> path <" + svPath + "> is not VaultServer complient!!!", 
											    ENOVIVaultError.VAULT_E_INVALIDPROPERTY));
				}		
			}
			else {
				VaultTrace.println("  ERROR: <VAULT_E_INVALIDMETHODUSE> Directory Path not valuated!!!");
				throw (new ENOVIVaultError ("ERROR: <VAULT_E_INVALIDMETHODUSE> Directory Path not valuated!!!", 
											ENOVIVaultError.VAULT_E_INVALIDMETHODUSE));
			}	
		}
		finally {
			VaultTrace.endMethod("VSDirectory::VSDirectory(String)");
		}
	} // of constructor()  	
		
	/**
	 * Returns true only when the path exists, is a directory and is both readable and writable;
	 * the first failing check is logged and a null path gives false.
	 */
	public static boolean isDirVSComplient (String svPath) {
		 VaultTrace.beginMethod("VSDirectory::isDirVSComplient(String)");
		 boolean bComp = false;
		 File file = null;
		 try {
			 VaultTrace.println("  Checking path compliency for: <" + svPath + ">");
			 if (null != svPath) {
				 file = new File (svPath);
				 if (null != file) {
					 if (true == file.exists()) {
						 if (true == file.isDirectory()) {
							 if (true == file.canRead()) {
								 if (true == file.canWrite()) {
									 bComp = true;
									 VaultTrace.println("  Path: <" + svPath + "> OK.");
								 }
								 else {
									 VaultTrace.println("  ERROR: Path <" + svPath + "> is not writable!");
								 }
							 }
							 else {
								 VaultTrace.println("  ERROR: Path <" + svPath + "> is not readable!");
							 }	
						 }
						 else {
							 VaultTrace.println("  ERROR: Path <" + svPath + "> is not a directory!");
						 }	 
					 }
					 else {
						 VaultTrace.println("  ERROR: Path <" + svPath + "> does not exist!");
					 }
				 }
				 else {
					 VaultTrace.println("  ERROR: new File failed!");
				 }
			 }
			 else {
				 VaultTrace.println("  ERROR: No path given!");
			 }
		 }
		 finally {
			 VaultTrace.endMethod("VSDirectory::isDirVSComplient(String)");  
		 }
		 return (bComp);
	}
	
	public static long getNumberOfFile (String svPath) {
		VaultTrace.beginMethod("VSDirectory::getNumberOfFile(String)"); 
		long nNum = -1;
		File file = null;
		try {
			if (null != svPath) {
			    file = new File (svPath);
			    if (null != file) {
			   	    if (true == file.exists()) {
					    if (true == file.isDirectory()) {
							// Counts direct entries, files and subdirectories alike, without
							// descending into subdirectories.
							nNum = file.list().length;
					    }
					    else {
						    VaultTrace.println("  ERROR: Path <" + svPath + "> is not a directory!");
					    }
				    }
				    else {
					    VaultTrace.println("  ERROR: Path <" + svPath + "> does not exist!");
				    }		
				}
			    else {
				    VaultTrace.println("  ERROR: new File failed!");
			    }
			}
			else {
				VaultTrace.println("  ERROR: No path given!");
			}
		}
	    finally {
			VaultTrace.endMethod("VSDirectory::getNumberOfFile(String)");  
		}
		return (nNum);
	}
	
	/**
	 * Method definition.
	 * {synchronized}
	 *
	 */
	public synchronized void IncreaseNumOfFile () {
		VaultTrace.beginMethod("VSDirectory::IncreaseNumOfFile()");
		try {
			// Adds one whatever the current value, so an uncounted -1 becomes 0 rather than an
			// actual count.
			_nvNumberOfFile = _nvNumberOfFile + 1;
		}
		finally {
			VaultTrace.endMethod("VSDirectory::IncreaseNumOfFile()");  
		}
	} // of IncreaseNumOfFile()
	
	/**
	 * Method definition.
	 * {synchronized}
	 *
	 */
	public synchronized void setNumOfFile (long nNumOfFile) {
		VaultTrace.beginMethod("VSDirectory::setNumOfFile(long)");
		try {
			_nvNumberOfFile = nNumOfFile;
		}
		finally {
			VaultTrace.endMethod("VSDirectory::setNumOfFile(long)");  
		}
	} // of SetNumOfFile(nNumOfFile)
	
	/**
	 * Method definition.
	 * {synchronized}
	 *
	 */
	public synchronized long getNumOfFile () {
		VaultTrace.beginMethod("VSDirectory::getNumOfFile()");
		try {
			return (_nvNumberOfFile);
		}
		finally {
			VaultTrace.endMethod("VSDirectory::getNumOfFile()");  
		}
	} // of GetNumOfFile()
	
	/**
	 * Returns the absolute path set by the constructor, which never changes it afterwards.
	 */
	public String getPath () {	
	    VaultTrace.beginMethod("VSDirectory::getPath()");
	    try {
    	    return (_svPath);
	    }
	    finally {
	    	VaultTrace.endMethod("VSDirectory::getPath()");  
	    }
	}
	
} // of class VSDirectory
