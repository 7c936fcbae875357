/*
 * Locates menu files by suffix, and fetches menu item lists through a PAM command, using a single
 * lazily created instance. getFilenameListOfFileSuffix picks one of three sources. In application
 * mode it uses the remote file tree. With server host "NONE" it lists the first local directory
 * from getDirectories. Otherwise it parses the plain-text reply of the server's MenuListDir.cgi.
 * The last two paths add each name once and return names in the order first seen.
 */
package com.lanvebex.vpm.userexit;

import com.lanvebex.catweb.base.catlet.model.CryptBlackBox;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ServerConfigServices;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.coreServices.tree.RemoteFileTreeServices;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.io.BufferedReader;
import java.io.File;
import java.io.FilenameFilter;
import java.io.InputStreamReader;
import java.net.URLConnection;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class MenuItemFilesServices 
{
	private Trace 		trace			= Trace.getInstance("UserExitVPM1");
    private String		pathSeparator	= BrowserServices.get().getSystemProperty("path.separator");
    private String		fileSeparator	= BrowserServices.get().getSystemProperty("file.separator");
    private	String		lineSeparator	= BrowserServices.get().getSystemProperties().getProperty("line.separator");
    private static MenuItemFilesServices instance;

    private MenuItemFilesServices()
    {
    }

    /**
     * Lazy creation without synchronization; the instance is built on the first call.
     */
    public static MenuItemFilesServices getInstance()
    {
        if (instance == null)
            instance = new MenuItemFilesServices();
        return instance;
    }
    
    /**
     * @return the non-archive entries of the classpath, or the applet codebase
     */
    public String[] getDirectories()
    {
        trace.println("getDirectories");
        String[] tmp = null;
        
    	// In application mode, each classpath entry not ending in .jar or .zip is treated as a
    	// directory. Otherwise the single entry is the applet codebase.
    	if (CommonSupport.APPLICATION_MODE)
    	{
    		String path 			= BrowserServices.get().getSystemProperty("java.class.path");
    		StringTokenizer stk 	= new StringTokenizer(path, pathSeparator);
    		Vector v			= new Vector();
    		
    		while (stk.hasMoreTokens())
    		{
    			String tok	 	= stk.nextToken();
    			
    			if (!tok.endsWith(".jar") && !tok.endsWith(".zip")) 
    			{
    				trace.println("... Add " + tok + " to path");
    				
    				v.addElement(tok);
    			}
    		}
    		tmp = new String[v.size()];
    		v.copyInto(tmp);
    	}
    	else
    	{
    		tmp = new String[] {CommonSupport.getApplet().getCodeBase().toString()};
    	}
        return tmp;
    }

    /**
     * Gets the filename list of fileSuffix
     */
    private String[] getFilesListForApplicationMode(String fileSuffix, String rDir)
    {
    	
    			// In Application mode
				trace.println("getFilesListForApplicationMode / Server = " + CommonSupport.getServerHost() +
					", Path = " + rDir + ", Suffix = " + fileSuffix);
				
				// Asks the remote file tree service for files under rDir that match the pattern.
				String[] names = RemoteFileTreeServices.getInstance().getFilesList(rDir, "*" + fileSuffix);
    	
				        trace.println("...... Add Nb Files (" + fileSuffix + ") = " + 
           				((names != null) ? names.length : -1));
         
				// Remove the rootdir from the filepath
           		if (names != null)
           		{
           			// Strips the first rDir.length() characters from each name. For example, rDir
           			// "/m/" turns "/m/a.mnu" into "a.mnu".
           			int lenDir = rDir.length();
           			for (int i=0; i<names.length; i++)
           			{
           				names[i] = names[i].substring(lenDir);
           				trace.println("\t File[" + i + "] = " + names[i]);
           			}
           		}
           
    	return names;
    }
    
    /**
     * Gets the filename list of fileSuffix
     */
    public String[] getFilenameListOfFileSuffix(String fileSuffix, String rDir)
    {
        trace.println("getFilenameListOfFileSuffix " + fileSuffix);
        // directories[0] is used only in the "NONE" server branch below.
        String[] 	directories 	= getDirectories();
		FilenameSuffixFilter			fsf 			= new FilenameSuffixFilter(fileSuffix);
		Vector							v				= new Vector();
		

		// for APPLICATION MODE:
		// get the file list of the fileSuffix from the remote file tree services
		if (CommonSupport.APPLICATION_MODE)
		{
			trace.println("===== APPLICATION_MODE ====== ");
			return getFilesListForApplicationMode("*" + fileSuffix, rDir);
		}
		
		// In Nomad mode
    	// directories[0] is the codeBase
		// get the list of files of the fileSuffix
		if (CommonSupport.getServerHost().equals("NONE"))
		{
	        if (directories.length > 0)
	        {
						String path = null;
						File 	 file = null;
						
							// Converts the codebase URL to a local file name before listing it.
							path 	= BrowserServices.get().urlFileIntoFileName(directories[0]);
			                file 	= BrowserServices.get().getFile(path);
			                if ((file != null) && (file.isDirectory()))
			                {
				                trace.println("... get list of fileSuffix in " + path);
				                
				                String[] names = file.list(fsf);
				                if (names != null)
				                {
	    			            	for (int i = 0; i < names.length; i++)
	        						{
	    				                // Skips names already collected.
	    				                if (!v.contains(names[i]))
	    				                {	
	    				                    	trace.println("...... add file " + names[i]);
	    				                        v.addElement(names[i]);
	    				                }
	        						}
				                }
			                }
			                else trace.println("... " + path + " is not a directory");
	        }
	        else System.out.println("ERROR: codebase of NOMAD mode is empty");
		}
		else		
		{
	    			// The CGI receives rDir and fileSuffix as raw query parameters and is expected
	    			// to answer with one file name per line.
	    			try
		            {
						
		            			PortalURL  url 			= null;
										String  httpHost 		= ServerConfigServices.get().getHTTPServerHost();
		            			String  cgiVirtualDir 	= ServerConfigServices.get().getCGIVirtualDirectory();
		            			
		            			trace.println("getFilenameListOfFileSuffix httpHost+cgiVirtualDir :"+httpHost+cgiVirtualDir);
				                // Try to get the list of files from the server side
		    			        // by using the cgi MenuListDir.cgi
								url = new PortalURL("http://" + httpHost + cgiVirtualDir + 
															"/MenuListDir.cgi?AbsolutePath=" + rDir + "&FileSuffix=" + fileSuffix);
								trace.println("... cgi url = " + url, 5);
								
								URLConnection urlc = url.openConnection();
				                BrowserServices.get().connect(urlc);
				                
				                // get the typeMIME of the file returned by the server
		    			        String typeMIME = urlc.getContentType();
		    			        trace.println("... Content Type of the cgi result = " + typeMIME);
		    			        
		    			        // No error with the cgi
		    			        if (((typeMIME == null) && (urlc.getInputStream() != null)) ||
		    			        	(typeMIME.equals("text/plain")))
		    			        {
							        BufferedReader in = new BufferedReader(new InputStreamReader(urlc.getInputStream()));
							        
							        String inputLine = in.readLine();
					                while (inputLine != null)
					                {
							            inputLine = inputLine.trim();
							            // Lines are trimmed and kept only if they end with the
							            // suffix and are not already listed.
							            if (inputLine.endsWith(fileSuffix) && !v.contains(inputLine))
							            {
					                    	trace.println("...... add file = " + inputLine);								                
					                        v.addElement(inputLine);
							            }
					                    inputLine = in.readLine();
					                }
					                                        
					                in.close();
		    			        }
		            }
		            catch (Exception osf)
		            {
		                // Failures are traced and the names gathered so far are still returned.
		                trace.printStackTrace(osf);
		            }
		}
		
        String[] tmp = new String[v.size()];
        v.copyInto(tmp);
        
        return tmp;
    }
    
    /**
     * Sends an encoded "GMI" request naming the item type and names to the Classic VPM1 PAM's Init
     * command. Results come back through outputPAM, not the return value.
     */
    public int getItemListFromFile(String itemType,String itemNames,Hashtable outputPAM)
	{
		trace.println("MenuItemFilesServices::getItemListFromFile");
		Hashtable inputPAM 	= new Hashtable();
		String[] items 		= new String[0];
		String[] files 		= new String[0];
		
		inputPAM.put("_Info",CryptBlackBox.cryptPassword(new String("GMI"+itemType+"|"+itemNames)));
		inputPAM.put("_encodedData","True");
		// Presets empty _MenuItems and _MenuFiles arrays so that both keys exist even if the
		// command adds nothing.
		outputPAM.put("_MenuItems",items);
		outputPAM.put("_MenuFiles",files);
		
	    vpmPAMServices.getPAM(vpmPAMServices.CLASSIC_VPM1).executeCommand("Init", 
	    													  "BasicContainer", 
	    													  inputPAM, 
	    													  outputPAM);
		// Returns the number of entries in outputPAM, which includes the two preset keys.
		return outputPAM.size();
	}    

    /**
     * Filters file names by suffix
     * Implements FilenameFilter
     */
	public class FilenameSuffixFilter implements FilenameFilter
	{
		private String 	filenameSuffix;
		
		public FilenameSuffixFilter(String filenameSuffix)
		{
			this.filenameSuffix = filenameSuffix;
		}
		
		/**
		 * Accepts a name only when it is non-null and ends with the configured suffix; the
		 * directory argument is ignored.
		 */
		public boolean accept(File dir, String name)
		{
			if (name != null)
			{
				if (name.endsWith(filenameSuffix))
					return true;
			}
			return false;
		}
		
	}
}
