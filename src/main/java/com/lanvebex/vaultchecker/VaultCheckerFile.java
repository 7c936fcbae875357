/*
 * Gathers the storage directories of every vault repository and either records them in the
 * database or writes a listing of their files to a report. Both checkAllDirectories and
 * getVaultDirInfo first build the repository collection from a "server" VaultProperties. They then
 * walk each repository, putting its temporary directory and then its secondary directories into
 * one ordered Vector of paths. checkAllDirectories optionally clears checker data, then inserts
 * each path into UNREFFILEDATA. getVaultDirInfo passes each path to getInternalDirInfo, which
 * appends one line per directory entry to a report opened through VaultCheckerReporter. Vault
 * errors end the process with exit code 101 and other caught errors with 102.
 */
package com.lanvebex.vaultchecker;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultProperties;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;
import com.lanvebex.enovaultserver.vdk0vaultserver.VSDirectory;
import com.lanvebex.enovaultserver.vdk0vaultserver.VSRepo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * VaultCheckerFile class
 * 
 */
public class VaultCheckerFile
{
	/*
	 * computeReport (does nothing)
	 * 
	 * @param csFilePath
	 * @param vFiles
	 * @param vUnrefFiles
	 */
	public static void computeReport( String csFilePath, Vector vFiles, Vector vUnrefFiles )
	{
	}

	/*
	 * Collects the temporary and secondary directories of every repository
	 * and stores each of them in the UNREFFILEDATA table.
	 */
	public static void checkAllDirectories()
	{
		// Accumulates every collected path in discovery order; it is filled completely before any
		// database work starts.
		Vector vTmpDir = new Vector();
		Enumeration vTmpDirEnum = null;
		Vector vSecondaryDirColl = new Vector();
		Enumeration vSecondaryDirCollEnum = null;
        VSRepo myVSRepo = null;
        VSDirectory myVSDirectory = null;
        String sTmp = null;
        int nTmpDirLength = -1;
        Enumeration vVSRepoCollEnum = null;
        Vector vVSRepoColl = null;
        VaultProperties vprop = null;
        // Command-line string handed to the VaultProperties constructor; the other two arguments
        // are passed as null.
        String svCmdLine = "server";
        
        // 
        // allocate VaultProperties and launch initVSRepoColl
		if(true)
		{
	        try 
	        {
	    		// initVSRepoColl runs with these properties before getVSRepoColl is read below, so
	    		// the collection walked later is the one built here.
	    		vprop = new VaultProperties( null, null, svCmdLine );
	        	VSRepo.initVSRepoColl( vprop );
			} 
	        catch (ENOVIVaultError ve) 
	        {
	    	   VaultTrace.println("ERROR: ENOVIVaultError exception: <" + ve.getMessage()  + ">" );
	    	   System.err.println("ERROR: ENOVIVaultError exception: <" + ve.getMessage()  + ">" );
	    	   // A failure to set up the repository collection is fatal: the process stops with
	    	   // code 101 and nothing is collected or written to the database.
	    	   System.exit( 101 ); 
			}  
		}
		VaultTrace.println("  Directories to check collection:");
        vVSRepoColl = VSRepo.getVSRepoColl();
		if( null != vVSRepoColl )
		{
			vVSRepoCollEnum = vVSRepoColl.elements();
			if( null != vVSRepoCollEnum )
			{
				while( true == vVSRepoCollEnum.hasMoreElements() )
				{							
					// Elements are cast to VSRepo, so any other element type in the collection
					// throws ClassCastException here.
					myVSRepo = (VSRepo)vVSRepoCollEnum.nextElement();

					if( null != myVSRepo )
					{										
						sTmp = myVSRepo.getTmpDir();
						if( null != sTmp )
						{
							VaultTrace.println("  -->  <" + sTmp + ">" );
							// The temporary directory is added before the secondary ones, so for
							// repositories A and B the order is A.tmp, A's secondaries, B.tmp, B's
							// secondaries.
							vTmpDir.addElement(sTmp);
						}												
					}
						
					// get the secondary directories collection
					vSecondaryDirColl = myVSRepo.getSecDirColl();
					if( null != vSecondaryDirColl )
					{								
						vSecondaryDirCollEnum = vSecondaryDirColl.elements();
						if( null != vSecondaryDirCollEnum )
						{
							while( true == vSecondaryDirCollEnum.hasMoreElements() )
							{
								myVSDirectory = (VSDirectory)vSecondaryDirCollEnum.nextElement();
								sTmp = myVSDirectory.getPath(); 
								// Null paths are skipped entirely: they are neither traced nor
								// stored.
								if( null != sTmp )
								{
									VaultTrace.println("  -->  <" + sTmp + ">" );
									vTmpDir.addElement(sTmp);
								}
							}
						}
					}
				}
			}
		}
		
		VaultTrace.println("  --------------------------------");
		vTmpDirEnum = vTmpDir.elements();
		
		if( null != vTmpDirEnum )
		{
			// delete the CHK data in database unless disabled
			try 
	        {
				if(VaultChecker._bNoDeleteCHK == false )
				{
		  			// Runs once, before any insert, and is skipped when VaultChecker._bNoDeleteCHK
		  			// is true; a failure here exits with 101 or 102 before any path is inserted.
		  			VaultCheckerDBDriver.deleteCHKDATA();
				}
			} 
	        catch (ENOVIVaultError ve) 
	        {
	        	VaultTrace.println("  ERROR: ENOVIVaultError exception: <" + ve.getMessage()  + ">" );
	        	System.err.println("  ERROR: ENOVIVaultError exception: <" + ve.getMessage()  + ">" );
	     	  	System.exit( 101 ); 
			}
	        catch (Exception e) 
	        {
	        	VaultTrace.println("  ERROR: Exception: <" + e.getMessage()  + ">" );
	        	System.err.println("  ERROR: Exception: <" + e.getMessage()  + ">" );
	     	  	System.exit( 102 ); 
			}  
			
			// collect each directory and save in database UNREFFILEDATA table.
			while( true == vTmpDirEnum.hasMoreElements() )
			{
				sTmp = (String)vTmpDirEnum.nextElement();
				if( null != sTmp )
				{
					// save information in database
					try 
			        {		        			
						// One insert per collected path; a path shared by two repositories appears
						// twice in vTmpDir and is therefore inserted twice.
						VaultCheckerDBDriver.insertUNREFFILEDATA( sTmp );
			        }
					catch (ENOVIVaultError ve) 
			        {
	    		        VaultTrace.println("  ERROR: ENOVIVaultError exception: <" + ve.getMessage()  + ">" );
			        	System.err.println("  ERROR: ENOVIVaultError exception: <" + ve.getMessage()  + ">" );
		         	  	// The first failing insert ends the process, so later paths are not
		         	  	// inserted while earlier inserts are left as they are.
		         	  	System.exit( 101 ); 
					}
			        catch (Exception e) 
			        {
		        		VaultTrace.println("  ERROR: Exception: <" + e.getMessage()  + ">" );
			        	System.err.println("  ERROR: Exception: <" + e.getMessage()  + ">" );
		     	  		System.exit( 102 ); 
					}  
				}
			}
		}
	}

	
	/*
	 * getDirInfo 
	 */
	public static void getDirInfo( String csOutFilePath, String csInFilePath )
	{
		FileOutputStream fosReporterOut = null;
		VaultTrace.beginMethod("getDirInfo: begin" );

		// Opens the report at csOutFilePath, lists the direct entries of csInFilePath into it,
		// then closes it.
		fosReporterOut = VaultCheckerReporter.initReport( csOutFilePath );
		getInternalDirInfo( fosReporterOut, csInFilePath );
		VaultCheckerReporter.closeReport( fosReporterOut );
		fosReporterOut = null;
		VaultTrace.endMethod("getDirInfo: end" );
	}

	/*
	 * getInternalDirInfo
	 */	
	public static void getInternalDirInfo( FileOutputStream fosReporterOut, String csInFilePath )
	{
		String sTmp = null;
		File fInPath = null;
		File f = null;
		File[] lf = null;
		long nSize = -1;
		long nModifiedTime = -1;
		
		VaultTrace.beginMethod("getInternalDirInfo: begin" );

		try
		{
			fInPath = new File( csInFilePath);
			if( null != fInPath )
			{
				// listFiles returns null when the path is not a directory or cannot be read, in
				// which case nothing is written; it does not recurse, so a subdirectory gets one
				// line of its own and its contents are not listed.
				lf = fInPath.listFiles();
				if( null != lf )
				{
					for( int i = 0; i<lf.length; ++i)
					{
						f = lf[i];
						if( null != f )
						{
							// length and lastModified both return 0 for an entry that no longer
							// exists when they are called.
							nSize = f.length();
							nModifiedTime = f.lastModified();
							sTmp = f.getPath();
										
							// Each entry becomes one line of size, last-modified milliseconds and
							// path separated by spaces, for example "12 345 /vault/tmp/a.dat".
							VaultCheckerReporter.writeBuffer( fosReporterOut, new StringBuffer( String.valueOf(  nSize  ) + " " + nModifiedTime + " " + sTmp + "\n" ) );
							
							f = null;
						}
					}
				}			
			}
		}
		finally
		{
			// The end trace is written even when listing or writing throws.
			VaultTrace.endMethod("getInternalDirInfo: end" );
		}	
	}
	
	/*
	 * getVaultDirInfo
	 */	
	public static void getVaultDirInfo( String csFilePath )
	{
		VaultTrace.beginMethod("getVaultDirInfo: begin" );

		FileOutputStream fosReporterOut = null;
		String sTmp = null;
		VSRepo myVSRepo = null;
		VSDirectory myVSDirectory = null;
		Vector vTmpDir = new Vector();
		Enumeration vTmpDirEnum = null;
		Vector vSecondaryDirColl = new Vector();
		Enumeration vSecondaryDirCollEnum = null;
		Enumeration vVSRepoCollEnum = null;
		int nTmpDirLength = -1;
		VaultProperties vprop = null;
		String svCmdLine = "server";
		Vector vVSRepoColl = null;

		// The report is opened before the repository collection is built, so every directory
		// listing below goes into this one stream.
		try
		{
			// init 
			fosReporterOut = VaultCheckerReporter.initReport( csFilePath );
				
	        // 
	        // allocate VaultProperties and launch initVSRepoColl
			if(true)
			{
		        try 
		        {
		    		vprop = new VaultProperties( null, null, svCmdLine );
		        	VSRepo.initVSRepoColl( vprop );
				} 
		        catch (ENOVIVaultError ve) 
		        {
		    	   VaultTrace.println("ERROR: ENOVIVaultError exception: <" + ve.getMessage()  + ">" );
		    	   System.err.println("ERROR: ENOVIVaultError exception: <" + ve.getMessage()  + ">" );
		    	   // A failure to set up the repository collection stops the process with code 101
		    	   // before any directory is listed.
		    	   System.exit( 101 ); 
				}  
			}
			VaultTrace.println("  Directories to check collection:");
			vVSRepoColl = VSRepo.getVSRepoColl();
			if( null != vVSRepoColl )
			{
				vVSRepoCollEnum = vVSRepoColl.elements();
				if( null != vVSRepoCollEnum )
				{
					while( true == vVSRepoCollEnum.hasMoreElements() )
					{							
						myVSRepo = (VSRepo)vVSRepoCollEnum.nextElement();

						if( null != myVSRepo )
						{										
							sTmp = myVSRepo.getTmpDir();
							if( null != sTmp )
							{
								// As in checkAllDirectories, each repository contributes its
								// temporary directory first and then its secondary directories.
								VaultTrace.println("  -->  <" + sTmp + ">" );
								vTmpDir.addElement(sTmp);
							}												
						}
							
						// get the secondary directories collection
						vSecondaryDirColl = myVSRepo.getSecDirColl();
						if( null != vSecondaryDirColl )
						{								
							vSecondaryDirCollEnum = vSecondaryDirColl.elements();
							if( null != vSecondaryDirCollEnum )
							{
								while( true == vSecondaryDirCollEnum.hasMoreElements() )
								{
									myVSDirectory = (VSDirectory)vSecondaryDirCollEnum.nextElement();
									sTmp = myVSDirectory.getPath(); 
									if( null != sTmp )
									{
										VaultTrace.println("  -->  <" + sTmp + ">" );											
										vTmpDir.addElement(sTmp);
									}
								}
							}
						}
					}
				}
			}
			
			VaultTrace.println("  --------------------------------");
			vTmpDirEnum = vTmpDir.elements();
			
			if( null != vTmpDirEnum )
			{		
				// write the content of each directory to the report
				while( true == vTmpDirEnum.hasMoreElements() )
				{
					sTmp = (String)vTmpDirEnum.nextElement();
					if( null != sTmp )
					{
						try
						{					
							// Listings are appended in collection order; any exception while
							// listing one directory stops the process with code 102, leaving later
							// directories unlisted.
							getInternalDirInfo( fosReporterOut, sTmp );
						}
						catch( Exception e) 
				        {
			        		VaultTrace.println("  ERROR: Exception: <" + e.getMessage()  + ">" );
				        	System.err.println("  ERROR: Exception: <" + e.getMessage()  + ">" );
			     	  		System.exit( 102 ); 
						}  						
					}
				}
			}
		
			// Reached after every collected directory has been listed.
			VaultCheckerReporter.closeReport( fosReporterOut );
			fosReporterOut = null;
		}
		finally
		{
			VaultTrace.endMethod("getDirInfo: end" );
		}	
	}

}
