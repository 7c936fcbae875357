package IE.Gallerel.OrbixWeb.Activator;

import IE.Gallerel.OrbixWeb.CORBA.ErrorMsgs;
import IE.Gallerel.OrbixWeb.CORBA.NVList;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import org.omg.CORBA.Bounds;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.SystemException;

/**
 *
 * Class that implements the default implementation repository.
 *
 */
public class DefImplFinder implements ImplFinder
{  
    /** Table of currently active servers. */
    public static LaunchTable launchedServers;
    /**
     * An ImpRepEntryTable that contains
     * all known servers as a collection of ImpRepServerEntry.
     */
    private ImpRepEntryTable knownServers;
		/**
     * An ImpRepEntryTable that contains
     * all known directories as a collection of ImpRepDirEntry.
     */
    private ImpRepEntryTable knownDirs;
    /**
     * The colon is in column 15
     */
    private static final int COLON_POSITION = 15;
    /**
     * Version number written to new entries
     */
    private static final int IMP_REP_ENTRY_VERSIONNUM = 2;
    /**
     * Currently TCP only is supported
     */
    private static final String IMP_REP_ENTRY_COMM = "tcp";
    /**
     * Currently cdr only is supported
     */
    public static final String IMP_REP_ENTRY_CODE = "cdr";
    /**
     * Field names
     */
    private static final String
	IMP_REP_NAME = "Name"
	,IMP_REP_COMMS = "Comms"
	,IMP_REP_ACTIVATION = "Activation"
	,IMP_REP_OWNER = "Owner"
	,IMP_REP_LAUNCH = "Launch"
	,IMP_REP_INVOKE = "Invoke"
	,IMP_REP_VERSION = "ImpRep Version"
	,IMP_REP_NUMSERVERS = "no. of servers"
	,IMP_REP_PORT = "server's port"
	;
    /**
     * The path of the implementation repository.
     */
    private String implementationRepositoryPath = null;
    /** The class path for servers. */
    private static String classPath = null;
    /** True if activator is running as a single process. */
    private boolean inProcess = false;
    /**
     * True if servers should have their
     * standard streams (stdin, stdout, stderr) redirected.
     */
    private boolean redirectProcess = false;

    /**
     * Return the value of the static instance of LaunchTable.
     *
     * @return LaunchTable
     */
    public static LaunchTable getLaunchTable()
    {
	return launchedServers;
    }

    /**
     * Return the value of field knownServers.
     *
     * @return ImpRepEntryTable.
     */
    public ImpRepEntryTable getKnownServers()
    {
	return knownServers;
    }
			/**
 		 * Return the value of field knownDirs.
		 *
		 * @return ImpRepEntryTable.
		 */
    public ImpRepEntryTable getKnownDirs()
    {
        return knownDirs;
    }

/**
 * Constructor.
 *
 * @param implementationRepositoryPath the path of the implementation
 * repository
 */
    public DefImplFinder(
			 String implementationRepositoryPath
			 , String classPath
			 , boolean inProcess
			 , boolean redirectProcess
			 )
    {
        this.implementationRepositoryPath = implementationRepositoryPath;
        // classPath is static, so the most recently constructed finder sets the default class path
        // for every instance.
        DefImplFinder.classPath = classPath;
	this.inProcess = inProcess;
	this.redirectProcess = redirectProcess;
    }

    /**
     * Initialise the implementation Finder.
     * Launch table is initialised.
     * Known servers table is initialised.
     * Read all the *.imp files from the implementation repository.
     *
     * @exception SystemException the exception that must be thrown
     */
    public void initialise()
	throws SystemException
    {
	// Each call replaces the static launch table, which is shared by all instances and read
	// through getLaunchTable.
	launchedServers = new LaunchTable();
				knownServers = new ImpRepEntryTable();
				knownDirs = new ImpRepEntryTable(); 
				loadServersFromRepository();

    }

    /**
     * Registers a server with the implementation repository by writing
     * its *.imp file and loading it.
     *
     * @param context the directory of the server; only null is supported.
     *
     * @param name the name of the server being registered.
     *
     * @param details the details of the server.
     *
     * @return the ServerManager for the newly registered server.
     *
     */
    public ServerManager create(String context, String name, NVList details) throws SystemException
    {
        // Only the root directory is supported, and a non-null context is refused before anything
        // is written.
        if (context != null)
        {
            throw new NO_IMPLEMENT(ErrorMsgs.getMessage(12809, ""), 
							12809,
							CompletionStatus.COMPLETED_NO);
        } // end if

	if((name == null) || (details == null))
	{
	  DJException.throw_BAD_PARAM_Exception(12021, "");
	}

			Object impRepEntry = null;

			try
			{
	    	// If writing fails, the partial file is deleted so that a truncated entry is not
	    	// loaded at the next start-up.
	    	createImpRepFile(context, name, details);
			}
			catch(Exception e)
			{
				removeImpRepFile(context, name);
				DJException.throw_BAD_OPERATION_Exception(10145, name);
			}

	    	try
			{
	      	// A file that was written but cannot be parsed back is removed as well, so the
	      	// repository and knownServers stay consistent.
	      	loadServerFromFile(filePath(name));
					return find(context, name);
			}		
			catch(SystemException se)
			{
	    	removeImpRepFile(context, name);
	      throw se;
			}
    }


    /** 
     *
     * Delete an existing directory from the activators implementation repository.
     *
     * @param dirName		The name of the directory to be deleted from implementation repository.
     */
    public void deleteDir(String dirName)
    {
    	knownDirs.remove(dirName);
    }


    /** 
     *
     * Create a new directory for storing servers in the activators implementation repository.
     *
     * @param dirName		The name of the directory to be added to the list of directories in implementation repository.
     */
    public void createDir(String dirName)
    {
			knownDirs.put(dirName, new ImpRepDirEntry(dirName));
    }


    /**
     * Implement method delete in interface ImplFinder.
     *
     * @param manager the ServerManager managing the server to be deleted
     */
    public void delete(ServerManager manager)
	throws SystemException
    {
			if(manager == null)
			{
        	DJException.throw_BAD_PARAM_Exception(12021, "");
			}
    
		String name = manager.name();
    String context = manager.context();
			
			if(context != null)
			{
				throw new NO_IMPLEMENT(
					12021, 
					CompletionStatus.COMPLETED_NO);
			}
		
			removeImpRepFile(context, name);
			knownServers.remove(name);
    }

    private void killServers(ActiveServer[] killers) 
    {
	for(int index=0; index < killers.length; index++) 
	{
	    LaunchRecord rec = 
		((DefActiveServer)killers[index]).getLaunchRecord();
	    if(rec == null) 
	    {
		// Server seems to be active but launchrecord has gone...
		// do nothing
	    }
	    else 
	    {
		rec.destroy();
		String svrName = rec.getServerName();
		String mk = killers[index].marker();
		// Every launch record for this server name is removed with the "*" key, not just the
		// record for this marker.
		String key = LaunchTable.getLaunchKey(svrName, "*", null);
		getLaunchTable().remove(key);
	    }
	}
    }
    
    /**
     * Find an implementation in the repository by name.
     *
     * @param context the directory of the server
     *
     * @param name the name of the server
     *
     * @return the ServerManager managing the named server.
     *
     */
    public ServerManager find(String context, String name)
	throws SystemException
    {
	if(name == null)
	{
	  DJException.throw_BAD_PARAM_Exception(12021, "");
	}
  
	ImpRepServerEntry entry = (ImpRepServerEntry)knownServers.get(name);
  
	if(entry == null)
	{
	  DJException.throw_BAD_OPERATION_Exception(
				10241, name);
	}

	// Now obtain relevant details.
	NVList details = entry.details();

	return newServerManager(name, details, this);
    }
    
    /**
     * The following call returns an array of all servers which are
     * registered with the specified directory.  A complete list is
     * obtained by passing in a directory called null
     *
     * @param context the name of the directory
     *
     * @return the servers in the specified directory
     *
     */
    public ServerManager[] findAll(String context)
    {
	if(((context == null)) || (context.equals("")))
		{
    	context = null;
		}

		return getServersInDir(knownServers.elements(), context);
    }

    private ServerManager[] getServersInDir(Enumeration entries, String context)
    {
        Vector list = new Vector(5, 5);
        ImpRepServerEntry sEntry = null;
        while( entries.hasMoreElements() )
        {
	    sEntry = (ImpRepServerEntry)entries.nextElement(); 
	    if(sEntry.isInDir(context))
            {
            	list.addElement(sEntry);
            }
        } // end while
        ServerManager[] servers = new ServerManager[list.size()];
        list.copyInto(servers);
        return servers;
    }

    /**
     * Return the default class path for servers.
     *
     * @return String the classpath
     */
    public static String getDefaultClasspath()
    {
	return classPath;
    }

    /**
     * Update the value of a particular marker. If the marker does not
     * yet exist, it is added. If one already exists, its command line
     * is replaced.
     *
     * @param svrName the server name. Must already exist.
     * 
     * @param marker the marker who's value is to be updated. Need not
     * already exist.
     * 
     * @param cmd the new command line for the marker.
     * 
     * @return the ServerEntry representing the server who's marker was
     * updated.
     */
    public ImpRepServerEntry updateMarker(String svrName, String marker, String cmd) throws SystemException
    {
	ImpRepServerEntry sEntry = (ImpRepServerEntry)knownServers.get(svrName);
        if (sEntry == null)
	{
	  DJException.throw_BAD_OPERATION_Exception(10241, svrName);
	}

	NVList details = sEntry.details();
	String markers[] = null;
    String commands[] = null;
    try
        {
            // Positions 1 and 2 are MARKERS and COMMANDS, in the field order used by newShared and
            // loadServerFromFile.
            markers = DJNVList.getStringArrayFromNVList(1, details);
            commands = DJNVList.getStringArrayFromNVList(2, details);
        }
        catch(org.omg.CORBA.Bounds e)
        {
          DJException.throw_BAD_PARAM_Exception(10146, e.toString());
        }
	
	// find marker
	int index = findIndexFor(marker, markers);

        // add the marker if it doesn't already exist
	if(index == -1) 
	{
	    // A marker that is not yet present is appended at the end of both arrays, keeping
	    // markers[i] paired with commands[i].
	    String[] newMarkers = new String[markers.length+1];
	    String[] newCmds = new String[commands.length+1];
	    int i=0;
	    for(i=0; i < markers.length; i++) 
	    {
		newMarkers[i] = markers[i];
		newCmds[i] = commands[i];
	    } //endfor
            newMarkers[i] = marker;
            newCmds[i] = cmd;
            DJNVList.setValue(1, newMarkers, details);
            DJNVList.setValue(2, newCmds, details);
	}
	// marker already exists
        else
        {
	    markers[index] = marker;
            commands[index] = cmd;
            DJNVList.setValue(1, markers, details);
            DJNVList.setValue(2, commands, details);
        }
	
	return sEntry;	
    }

    /**
     * Register a new shared server in the Implementation Repository.
     * Launch and invoke rights are left empty.
     *
     * @param hdrStr the owner of the server.
     * 
     * @param svrPath the name of the server.
     * 
     * @param initMarkers the initial markers.
     * 
     * @param initCmds the launch commands for the initial markers.
     * 
     * @param activation activation type.
     * 
     * @param numServers maximum number of servers this server is
     * allowed to launch.
     * 
     * @param port well-known TCP port
     * 
     * 
     * @return true once the server has been registered.
     */
    public boolean newShared(
			     String hdrStr
			     , String svrPath
			     , String[] initMarkers
			     , String[] initCmds	
			     , int activation
			     , int numServers
			     , int port
	) throws SystemException
    {

	
        // Perform some validation convenience:
        if (!validateServerName(svrPath))
	{
	  DJException.throw_BAD_PARAM_Exception(10032, svrPath);
	}

        for(int i = 0; i < initMarkers.length; i++) 
        {
	    if(!validateMarker(initMarkers[i]))
	    {
	      DJException.throw_BAD_PARAM_Exception(10030, initMarkers[i]);
	    }
	}

        DJNVList details = new DJNVList(12);

        String[] launchRights = {";"};
        String[] invokeRights = {";"};

        details.add("NAME", svrPath);
        details.add("MARKERS", initMarkers);
        details.add("COMMANDS", initCmds);
        details.add("ACTIVATION", activation);
        details.add("OWNER", hdrStr);
        details.add("LAUNCH", launchRights);
        details.add("INVOKE", invokeRights);
        details.add("VERSION", IMP_REP_ENTRY_VERSIONNUM);
        details.add("NUMSERVERS", numServers);
        details.add("PORT", port);
        details.add("COMMS", IMP_REP_ENTRY_COMM);
        details.add("CODE", IMP_REP_ENTRY_CODE);

	create(null, svrPath, details);

	return true;
    }


    /**
     * Basic validator for server names: server names must be
     * non-empty, must not contain a colon, and must not contain
     * spaces.
     */
    static public boolean validateServerName(String thisName)
    {
	// A colon would break the "Key: value" parsing, and a space would break the marker/command row
	// split. thisName must not be null.
	if(	    
	   (thisName.indexOf(':') != -1) // no colon
	   
	   || (thisName.indexOf(' ') != -1) // no white space
	   
	   || (thisName.equals("")) // non-empty
	   )
	return false;
        else 
	return true;
    }


    /**
     * Basic validator for server markers: markers must be non-empty,
     * must not contain a colon, and must not contain spaces.
     */
    static public boolean validateMarker(String thisName)
    {
	if(	    
	   (thisName.indexOf(':') != -1) // no colon
	   
	   || (thisName.indexOf(' ') != -1) // no white space
	   
	   || (thisName.equals("")) // non-empty
	   )
	return false;
        else 
	return true;
    }
    
  /**
   * Make the standard string representation of access rights.
   */	
  static public String rightsToString(String[] rights)
  {
    // A lone ";" means "no rights" and is written unchanged, so the reader's equals(";") check
    // treats it as the empty case and does not split it into an empty array.
    if((rights.length == 1) && (rights[0].equals(";")))
    {
    	return ";";
    }
    else
    {
      return joinString(rights, ';', true, true);
    }
  }


    /**
     * Open a reader on an implementation repository file after checking
     * that the file exists and is readable.
     *
     * @param filePath the *.imp file
     * @return BufferedReader
     */
    protected BufferedReader getImpRepStream(File filePath)
	throws SystemException
    {
			// Check file exists
			if(!filePath.exists())
			{
      	DJException.throw_BAD_OPERATION_Exception(10241, getServerName(filePath));
			}
  
			// Check file is readable
			if(!filePath.canRead())
			{
	  		DJException.throw_BAD_OPERATION_Exception(10158, filePath.getPath());
			}
  
			BufferedReader reader = null;

    	try 
			{
      	reader = new BufferedReader(new FileReader(filePath));
    	}
    	catch(FileNotFoundException e)
			{
      	DJException.throw_BAD_OPERATION_Exception(10152, filePath.getPath());
    	}

			return reader;
    }

    // Strip the .imp extension from the file name
    private String getServerName(File f) 
    {

	String fName = f.getName();
	int endPos = fName.lastIndexOf(".imp");
	if(endPos < 0)
	{
		endPos = fName.lastIndexOf(".imp".toUpperCase());
	}

	String retName = null;
	try 
	{
	// If neither extension is present, endPos is -1, substring throws, and the method returns
	// null.
	retName = fName.substring(0, endPos);
	}
	catch(StringIndexOutOfBoundsException e)
	{
	    retName = null;
	}
	return retName;
    }

    // read in all entries from the implementation repository
    private void loadServersFromRepository() throws SystemException
    {
			// Check path exists and is directory.
			File direc = null;
			
			try
			{
		  	direc = new File(implementationRepositoryPath);
			}
			catch(NullPointerException NPE)
			{
				DJException.throw_BAD_PARAM_Exception(12803, "");
			}
			
			if(!direc.isDirectory())
			 {
				DJException.throw_BAD_OPERATION_Exception(10157, implementationRepositoryPath);
			 }
				
				// Now that we are sure that the path references to a directory we 
				// can explore all the files and sub-directories for implementations.
				loadServersFromDir(direc);

   }



    private void loadServersFromDir(File direc)
    {
				// A sub-directory may have been deleted from the implementation
				// repository while loading recursively.
	
				if(!direc.exists() )
				{
					return;
				}					
			
				// extract files from the directory and load all the servers
				File[] files = getFilesFromDir(direc);
					
				for(int i=0; i < files.length; i++)
				{

					if(isServerFile(files[i]))
	     		{							
						try
						{
							// A bad .imp file is reported and skipped, so that one corrupt entry
							// does not stop the rest of the repository from loading.
							loadServerFromFile(files[i]);
						}
						catch(SystemException se)
						{
							// An impRepFile wasnt loaded but not a serious error
							System.out.println("Could not load details of server " + files[i]);
							System.out.println("Got the following exception");
							System.out.println(se);
						}
	   		}
		    }

				// extract all the directories
				File[] directories = getDirsFromDir(direc);

				for(int j=0; j< directories.length; j++)
				{
					// Now calculate the relative directory name	
					StringTokenizer dirSt = new StringTokenizer(direc.getAbsolutePath(),
						new Character(File.separatorChar).toString());
					StringTokenizer implSt = new StringTokenizer(new File(implementationRepositoryPath).getAbsolutePath(),
						new Character(File.separatorChar).toString());	
					String relativeDir = new String("");

					if(dirSt.countTokens() == implSt.countTokens())
					{
						relativeDir = directories[j].getName();
					}
					else
					{
						// This assumes direc lies below the repository path and that tokenizing
						// both paths on the separator lines them up. The directory's path
						// components beyond the repository root, plus the child's name, form its
						// relative name, such as "a/b/c".
						int subDirectoriesToCount = dirSt.countTokens() - implSt.countTokens();
						String currentToken = null;
	
						// skip the tokens of the repository path
						for(int q=0; q<implSt.countTokens(); q++)
						{
							dirSt.nextToken();
						}
						for(int r=0; r<subDirectoriesToCount; r++)
						{
							relativeDir += dirSt.nextToken() + File.separatorChar;
						}
						relativeDir += directories[j].getName();
					}
	
					knownDirs.put(relativeDir, new ImpRepDirEntry(relativeDir));
					loadServersFromDir(directories[j]);
				} 
	}

		private synchronized void loadServerFromFile(File filePath)
			throws SystemException
		{
	
			BufferedReader wholeFileReader = getImpRepStream(filePath);

			String name = readImpRepLine(wholeFileReader);
			String comms = readImpRepLine(wholeFileReader);
			String activation = readImpRepLine(wholeFileReader);
			String owner = readImpRepLine(wholeFileReader);
			String launch = readImpRepLine(wholeFileReader);
			String invoke = readImpRepLine(wholeFileReader);
				
			// pre-process name
			String impRepNameParam = convertToNativePathFormat(extractImpRepParameter(name, IMP_REP_NAME));
				
			String impRepCommsParam = extractImpRepParameter(comms, IMP_REP_COMMS);
				// Get the comms type
			String impRepCommsType = impRepCommsParam.substring(impRepCommsParam.indexOf('/') + 1); 
				
				// Get the encoding type
			String impRepCommsEncoding = null;
				
			try
			{
				// With no '/', substring(0, -1) throws, and the entry is rejected as badly
				// formatted. The reader is closed before rethrowing so the file handle does not
				// leak.
				impRepCommsEncoding = impRepCommsParam.substring(0, impRepCommsParam.indexOf('/'));
			}
			catch(StringIndexOutOfBoundsException sioobe)
			{
				// Invoke error of parameter is in wrong format.
				closeStream(wholeFileReader);
	
				DJException.throw_BAD_PARAM_Exception(10142, impRepCommsParam);
	  	 }
	
			
			int impRepActivationParam = ActivationPolicy.stringToActivationMode(extractImpRepParameter(activation, IMP_REP_ACTIVATION));
				// pre-process owners
			String impRepOwnerParam = extractImpRepParameter(owner, IMP_REP_OWNER);
			
				// pre-process launch rights
			String impRepLaunchParam = extractImpRepParameter(launch, IMP_REP_LAUNCH);
			
				// pre-process invoke rights
			String impRepInvokeParam = extractImpRepParameter(invoke, IMP_REP_INVOKE);

			// Get the next line and compare it with the version number word IMP_REP_VERSION
			// if they start with the same word then get the following IMP_REP lines
			
			String version = readImpRepLine(wholeFileReader);
			int versionNum = 0;
			long numServers = 1;
			long port = 0;
			// The three extra header lines appear only when the file has a version line. Without
			// one, this line has already consumed the blank line that follows the header, and the
			// defaults stay at version 0, one server and port 0.
			if((version != null) && (version.startsWith(IMP_REP_VERSION)))
			{
				try
				{
				String versionString = extractImpRepParameter(version, IMP_REP_VERSION);
					versionNum = new Integer(versionString).intValue();
										
				String numServersString = extractImpRepParameter(readImpRepLine(wholeFileReader), IMP_REP_NUMSERVERS);
					numServers = new Integer(numServersString).intValue();
										
				String portString = extractImpRepParameter(readImpRepLine(wholeFileReader), IMP_REP_PORT);
					port = new Integer(portString).intValue();
				}
				catch(NumberFormatException nfe)
				{
					closeStream(wholeFileReader);
					DJException.throw_BAD_PARAM_Exception(10142, version);
				}
			}
				
			
			Vector impRepMarkersList = new Vector(5, 5);
			Vector impRepCommandsList = new Vector(5, 5);
	
			// Get all the markers and commands
			int numberOfTokens = getMarkersAndCommands(impRepNameParam, versionNum, 
				wholeFileReader, impRepMarkersList, impRepCommandsList);
							
			// close file
			closeStream(wholeFileReader);
			
			String impRepMarkersArray[] = new String[numberOfTokens];
			String impRepCommandsArray[] = new String[numberOfTokens];
			impRepMarkersList.copyInto(impRepMarkersArray);
			impRepCommandsList.copyInto(impRepCommandsArray);
			String[] impRepLaunchParams=null;
			String[] impRepInvokeParams=null;

			// Splitting ";" on ";" would yield an empty array, so the empty-rights marker is kept
			// as the one-element array {";"} that newShared and rightsToString also use.
			if(impRepLaunchParam.equals(";"))
			{
				impRepLaunchParams = new String[1];
				impRepLaunchParams[0] =";";
			}
			else
			{
				impRepLaunchParams = splitString(impRepLaunchParam, ";");
			}

			if(impRepInvokeParam.equals(";"))
			{
				impRepInvokeParams = new String[1];
				impRepInvokeParams[0] =";";
			}
			else
			{
				impRepInvokeParams = splitString(impRepInvokeParam, ";");
			}
					
			// Create a new ImpRepServerEntry and fill it in, then add the server
			ImpRepServerEntry serverEntry = new ImpRepServerEntry(impRepNameParam);
				serverEntry.add(
						"NAME"
						, impRepNameParam
					);
				serverEntry.add(
						"MARKERS"
						, impRepMarkersArray
					);
				serverEntry.add(
						"COMMANDS"
						, impRepCommandsArray
					);
				serverEntry.add(
						"ACTIVATION"
						, impRepActivationParam
					);
				serverEntry.add(
						"OWNER"
						, impRepOwnerParam
					);	
				serverEntry.add(
						"LAUNCH"
						, impRepLaunchParams
					);	
				serverEntry.add(
						"INVOKE"
						, impRepInvokeParams
					);
				serverEntry.add(
						"VERSION"
						, versionNum
					);
				serverEntry.add(
						"NUMSERVERS"
						, numServers
					);
				serverEntry.add(
						"PORT"
						, port
					);
				serverEntry.add(
						"COMMS"
						, impRepCommsType
					);
				serverEntry.add(
						"CODE"
						, impRepCommsEncoding
					);

				knownServers.add(
						impRepNameParam
						, serverEntry
					);

    }

    private void closeStream(BufferedReader compResFile)
    {
			try
			{
		  	compResFile.close();
			}
			catch(IOException e)
			{
					// An error of closing a file doesnt really need to be propagated
					// back up to the client. If it even occurs, the client can carry
					// on anyway.
			}
    }


    private File[] getFilesFromDir(File inputFile)
    {
			// Extract all the files from the current directory.
			String[] files = inputFile.list();
				
			// Keep only entries that are not directories
			Vector files_vec = new Vector(5,5);

			// list() returns null if inputFile is not a readable directory, and this loop would
			// then throw NullPointerException.
			for(int i=0; i<files.length; i++)
			{
		 	 File newFile = new File(inputFile, files[i]);
				if(!newFile.isDirectory())
				{
					files_vec.addElement(newFile);
				}
			}

			File fileList[] = new File[files_vec.size()];
			files_vec.copyInto(fileList);
				
			return fileList;

   }

     private File[] getDirsFromDir(File inputFile)
    {
			// Extract all the files from the current directory.
			String directories[] = inputFile.list();
			// Keep only entries that are directories
			Vector dirs_vec = new Vector(5,5);
				
			for(int i=0; i<directories.length; i++)
			{
		 	 File newFile = new File(inputFile, directories[i]);
				if(newFile.isDirectory())
				{
					dirs_vec.addElement(newFile);
				}
			}

			File dirList[] = new File[dirs_vec.size()];
			dirs_vec.copyInto(dirList);
				
			return dirList;

   }


	private boolean isServerFile(File file)
	{
		return file.getName().toLowerCase().endsWith(".imp");
	}


		private int getMarkersAndCommands(
				String impRepNameParam
				, int versionNum
				, BufferedReader wholeFileReader
				, Vector impRepMarkersList
				, Vector impRepCommandsList
			) throws SystemException
		{
    	int numberOfTokens = 0;	
				
			// skip the blank line after the header fields; for version 0 it
			// was already consumed while looking for the version line.
			if(versionNum != 0)
			{
				readImpRepLine(wholeFileReader);
			}
    	readImpRepLine(wholeFileReader); // skip column titles
    	readImpRepLine(wholeFileReader); // skip blank line

			// Read in the markers and commands

			// Get the first line
			String markerCommand = readImpRepLine(wholeFileReader);

			// A file that ends after the column titles has no marker rows, and it is treated as
			// unreadable rather than as a server with no markers.
			if(markerCommand == null)
			{
				DJException.throw_BAD_OPERATION_Exception(10151, filePath(impRepNameParam).getPath());
			}

			// the next line to strip off the whitespace and will look like
			//     -fakesvr_2      fakesvr
			// so strip off whitespace all before the beginning of the first token
    	String splitMarkerCommand[] = null;
			String tokenMarker = null;

    	// Read in 1 line at a time
			while(markerCommand != null) 
			{
				String mC = markerCommand.trim();
				
				try
				{
					// Each row must hold a marker, a space, then a command. A row with no space
					// after trimming, such as a lone marker or an empty trailing line, is rejected
					// as a format error.
					tokenMarker = mC.substring(0, mC.indexOf(' '));
				}
				catch(StringIndexOutOfBoundsException e)
				{
					DJException.throw_BAD_PARAM_Exception(10151, filePath(impRepNameParam).getPath());
				}

				// The command is everything after the first space, trimmed. Inner spaces are kept,
				// so a launch command with arguments survives intact.
				String tokenCommand = mC.substring(mC.indexOf(' ')).trim();

				impRepMarkersList.addElement(tokenMarker);
				impRepCommandsList.addElement(tokenCommand);	
				markerCommand = readImpRepLine(wholeFileReader);
			}
		
   	numberOfTokens = impRepMarkersList.size();	

		return numberOfTokens;

    }

 		private File filePath(String fileName)
		{
			File filePath = null;
			String name = convertToNativePathFormat(fileName);

			if(ProcessManager.isWindows())
			{
				filePath = windowsFilePath(name);
			}
			else
			{
				filePath = unixFilePath(name);
			}

			// The canonical path must lie under the repository directory. This rejects names like
			// "../x" that would read or write .imp files outside it.
			if(!isInsideRepository(filePath))
			{
				DJException.throw_BAD_PARAM_Exception(10032, fileName);
			}

			return filePath;

   	}

		private boolean isInsideRepository(File file)
		{
			try
			{
				String base = new File(implementationRepositoryPath, "").getCanonicalPath();
				// The trailing separator stops a sibling directory that shares the same prefix,
				// for example "repo2" beside "repo", from counting as inside.
				if(!base.endsWith(File.separator))
				{
					base += File.separator;
				}
				return file.getCanonicalPath().startsWith(base);
			}
			catch(IOException e)
			{
				return false;
			}
		}


		private File unixFilePath(String fileName)
		{
			// On Unix the upper-case ".IMP" file is preferred and ".imp" is the fallback. Windows
			// prefers the lower-case name. If neither file exists, the fallback path is returned
			// so that it can be created.
			File filePath = new File(implementationRepositoryPath
						, fileName + ".imp".toUpperCase());
			if(!filePath.exists())					
			{
				filePath = new File(implementationRepositoryPath
						, fileName + ".imp");
			}
	
			return filePath;

    }


		private File windowsFilePath(String fileName)
		{
			File filePath = 
				new File(
						implementationRepositoryPath, fileName + ".imp");
			if(!filePath.exists())					
			{
				filePath = new File(implementationRepositoryPath
						, fileName + ".imp".toUpperCase());
			}
	
			return filePath;

    }

		/**
		* Returns the value of an implementation repository parameter. 
		* Throws a BAD_PARAM if the parameter does not start with 
		* impRepTag or it is not in the correct format "impRepTag: value"
		*
		*/
		private String extractImpRepParameter(String fileString, String impRepTag)
			throws SystemException
		{
			String paramVal = null;
			
			if((fileString == null) || (impRepTag == null))
			{
	  		DJException.throw_BAD_PARAM_Exception(10142, "");		
			}

			try
			{
				// calculate ":" index
				int colonIndex = fileString.indexOf(':');
				
				if((colonIndex == -1) || (!fileString.startsWith(impRepTag)))
				{
	      	DJException.throw_BAD_PARAM_Exception(10142, fileString);
				}
				// skip ": " and remove surrounding whitespace
				paramVal = fileString.substring(colonIndex + 2).trim();
    }
    catch(Exception e)
		{
      DJException.throw_BAD_PARAM_Exception(10142, fileString);			
		}

		return paramVal;
	}

	private String readImpRepLine(BufferedReader compResFile)
		throws SystemException
	{		
		String line = null;

    try
		{
      line = compResFile.readLine();
    }
    catch(IOException e)
		{
      DJException.throw_BAD_PARAM_Exception(10151, "");
		}
		return line;
	}

  // string join from the last element to the first, with or without
  // leading and trailing separator chars
  // true, true makes a list of ";<n>;<n-1>;...;<0>;"
  static public String joinString(String strs[], char separator, boolean leading, boolean trailing)
  {
	String result =  "";
	// Elements are joined from last to first, so {"a","b"} with leading and trailing separators
	// gives ";b;a;". A round trip through splitString therefore reverses the order of the rights.
	for(int i=strs.length; i > 0; i--)
	{
	    // With both flags set, a one-element array {"x"} gives ";x;". An empty array gives ""
	    // because the loop body never runs.
	    if(leading && (i==strs.length))
	    {
		result += separator;
	    }
	    result += strs[i-1];
	    
	    if(trailing && (i == 1))
	    {
		result += separator;
	    }
	    else
	    {
		if(i > 1)
	        { 
	    	    result += separator;
	        }
	    }
	}
	return result;
    }

    /**
     * Split a string into its tokens using the given delimiters.
     *
     * @param origString the string to split
     * @param delims the delimiter characters
     * @return the tokens
     */
    public static String[] splitString(
			       String origString
			       , String delims
			       ) 
    {
        StringTokenizer st = new StringTokenizer(origString, delims);
        int tokens = st.countTokens();
        // Slots stay null if the tokenizer runs out early, but countTokens normally guarantees
        // exactly this many tokens.
        String tokenArray[] = new String[tokens];
        for(int k=0; k<tokens; k++) 
	{
            try
	    {
                tokenArray[k] = st.nextToken();
            }
            catch(NoSuchElementException e)
	    {
                // just catch ends of strings
            }
        }
        // an input string made only of delimiters yields an empty array
        return tokenArray;
    }

    
    // ImpRepFile management 

    public synchronized void createImpRepFile(
		   	     String directoryName
              , String ref_name
              , NVList details
              ) throws Exception
    {

        File theFile = null;	
        theFile = filePath(ref_name);
        BufferedWriter theWholeFileWr =
            new BufferedWriter(new FileWriter(theFile));
	try 
	{
	    writeImpRepFile(theFile, theWholeFileWr, directoryName, ref_name, details);
        } 
	catch(Exception e)
	{
            theWholeFileWr.close();
            throw e;
        } 
	theWholeFileWr.close();
    }


    private void writeImpRepFile(File theFile, BufferedWriter theWholeFileWr, String directoryName, String ref_name, NVList details) throws IOException, org.omg.CORBA.Bounds
    {
        // Fields are read in the order in which they were added to the list
        
        int counter=0;

        // Fields are read by position, so the details list must hold exactly the twelve entries in
        // the order newShared adds them: name, markers, commands, activation, owner, launch,
        // invoke, version, numservers, port, comms and code. Any reordering misreads the file
        // contents.
        String fileNameLocal = DJNVList.getStringFromNVList(counter++, details);
        String markerOneLocal[] = DJNVList.getStringArrayFromNVList(counter++, details);
        String commandOneLocal[] = DJNVList.getStringArrayFromNVList(counter++, details);
        int activationOneLocal = DJNVList.getIntFromNVList(counter++, details);
        String ownerLocal = DJNVList.getStringFromNVList(counter++, details);
        String[] launchRightsLocal = DJNVList.getStringArrayFromNVList(counter++, details);
        String[] invokeRightsLocal = DJNVList.getStringArrayFromNVList(counter++, details);

        int impRepVersionLocal = DJNVList.getIntFromNVList(counter++, details);
        int numberOfServersLoc = DJNVList.getIntFromNVList(counter++, details);
        int serverPortLocal = DJNVList.getIntFromNVList(counter++, details);
        String commsTypeLocal = DJNVList.getStringFromNVList(counter++, details);
        String commsEncodingLocal = DJNVList.getStringFromNVList(counter++, details);

	String launchRightsLocal2 = rightsToString(launchRightsLocal);
	String invokeRightsLocal2 = rightsToString(invokeRightsLocal);

        writeImpRepLine(theFile.getPath(), theWholeFileWr, IMP_REP_NAME, fileNameLocal);
        // The line is written as encoding then type, "cdr/tcp". loadServerFromFile splits it on
        // '/' in the same order.
        writeImpRepLine(theFile.getPath(), theWholeFileWr, IMP_REP_COMMS, commsEncodingLocal + "/" + commsTypeLocal);
    	writeImpRepLine(theFile.getPath(), theWholeFileWr, IMP_REP_ACTIVATION, ActivationPolicy.activationModeToString(activationOneLocal));
        writeImpRepLine(theFile.getPath(), theWholeFileWr, IMP_REP_OWNER, ownerLocal);
        writeImpRepLine(theFile.getPath(), theWholeFileWr, IMP_REP_LAUNCH, launchRightsLocal2);
        writeImpRepLine(theFile.getPath(), theWholeFileWr, IMP_REP_INVOKE, invokeRightsLocal2);
        writeImpRepLine(theFile.getPath(), theWholeFileWr, IMP_REP_VERSION, String.valueOf(impRepVersionLocal));
        writeImpRepLine(theFile.getPath(), theWholeFileWr, IMP_REP_NUMSERVERS, String.valueOf(numberOfServersLoc));
        writeImpRepLine(theFile.getPath(), theWholeFileWr, IMP_REP_PORT, String.valueOf(serverPortLocal));
    
    	theWholeFileWr.newLine();

        writeImpRepMarkers(theFile.getPath(), theWholeFileWr, markerOneLocal, commandOneLocal);
		
    }


    /**
     * Privately accessed method to write markers and commands to the writer.
     */
    private void writeImpRepMarkers(String theFilePath, BufferedWriter theWholeFileWr, String markers[], String commands[]) throws IOException
    {

        StringBuffer stringBuffer=null;

		// The reader skips this title line and the blank line after it, so these two lines must
		// stay in place.
		theWholeFileWr.write("     Marker          Launch Command");
        theWholeFileWr.newLine();
    	theWholeFileWr.newLine();

        for(int i=0; i<markers.length; i++)
        {
          // Markers are padded to 15 columns so that the commands line up under the "Launch
          // Command" title. Longer markers are not truncated, because the reader splits on the
          // first space.
          String markerPaddedString = rightPad(markers[i], 15, ' ');
            theWholeFileWr.write("     " + markerPaddedString + " " + commands[i]);
            theWholeFileWr.newLine();
            
        }
    }

    private String rightPad(String str, int length, char pad)
    {
      if (str.length() > length)
      {
        return str;
      }
      else
      {
        char[] padLength = new char[length - str.length()];
        
        for(int i=0; i<padLength.length; i++)
        {
          padLength[i] = pad;
        }
        
        StringBuffer newStringBuffer = new StringBuffer(length);
        newStringBuffer.append(str);
        newStringBuffer.append(padLength);
        return newStringBuffer.toString();
      }
    }


    /**
     * Private method to write a key value pair to the writer
     */
    private void writeImpRepLine(String theFilePath, BufferedWriter theWholeFileWr, String key, String value) throws IOException
    {
            StringBuffer stringBuffer = new StringBuffer(key);

            // Pad the key with spaces up to COLON_POSITION so the colon lands in column 15. Keys
            // of 15 characters or more, such as "no. of servers", get no padding and the colon
            // follows the key directly.
            while(stringBuffer.length() < COLON_POSITION)
            {
                stringBuffer = stringBuffer.append(' ');
            }
		
            stringBuffer = stringBuffer.append(": " + value);

            theWholeFileWr.write(stringBuffer.toString());
            theWholeFileWr.newLine();
    }

    public synchronized void removeImpRepFile(
					      String directoryName
					      , String serverName
					      ) throws SystemException
    {
	File file = filePath(serverName);
	if(file.exists()) 
	{
	    if (file.canWrite())
	    {
		file.delete();
	    }
	    else 
	    {
	 	DJException.throw_NO_PERMISSION_Exception(10156, serverName);
	    }
	}


    } // end removeImpRepFile

    /**
     * A utility to find a String in an array of Strings. Doesn't use
     * abbreviations.
     * 
     * 
     * @param aString the String to be found
     * 
     * @param strings the Strings to search
     * 
     * @return index number starting from zero if match is found, -1 if not.
     */
    public static int findIndexFor(
			    String aString,
			    String [] strings
			    )
    {
        int index = -1;
        
        for(int i=0; i < strings.length; i++) 
        {
			// Matching is exact and case-sensitive, and the first match wins. A null element
			// throws.
			if(strings[i].equals(aString)) 
            {
                return i;
            } //end if
        } //endfor
		return index;
    }

    /**
     * Create a new Server Manager to manage the server in the
     * Implementation repository object. If running in one process
     * mode, a DefServerManager is created for servers whose first
     * command starts with "###ORBIXWEB###". Otherwise a ProcessManager
     * is created to manage a separate process.
     */
    private DefServerManager newServerManager(String name, NVList details, DefImplFinder finder)
    {
	boolean spawn = false;
	    if(inProcess) 
	    {
		try 
		{
		    // Position 2 holds the launch commands, despite the variable name. Only the first
		    // command is checked for the in-process prefix, and an empty command array throws
		    // ArrayIndexOutOfBoundsException.
		    String[] invoke = DJNVList.getStringArrayFromNVList(2, details);
		    if(invoke != null && !invoke[0].startsWith("###ORBIXWEB###"))
		    {
	    		spawn = true;
		    }
	        } 
		catch(org.omg.CORBA.Bounds e)
		{
	          DJException.throw_BAD_PARAM_Exception(10146, e.toString());
		}
		
	    } 

	    // A separate process is used unless the activator runs in-process and the first command
	    // carries the in-process prefix.
	    if(!inProcess || spawn) 
	    {
		// Make the server manager for the server
		return new ProcessManager(name, details, finder, redirectProcess);
	    }
	    else 
	    {
		// Make the server manager for the server
		return new DefServerManager(name, details, finder);
	    }
    }


    /** 
     *
     * Converts a path name from unix style used for storing paths in *.imp files 
     * to native platform style used by JVM.
     *
     * @param name file name
     */
	public static String convertToNativePathFormat(String name)
	{
		if(name == null)
		{
			return null;
		}

	  // Both separators are normalised to the platform's separator, so names stored with '/'
	  // resolve on either platform.
	  return name.replace('/', File.separatorChar).replace('\\', File.separatorChar);
  }


  // Rewrite the *.imp file of a server and update its known details
  public synchronized void changeServer(String serverName, NVList details)
  {
    String directoryName = null;
    // The old file is deleted before rewriting. If the rewrite fails, no file remains, although
    // the in-memory entry is left unchanged because the method throws before reaching the update
    // below.
    removeImpRepFile(directoryName, serverName);
				
    try
    {
      createImpRepFile(directoryName, serverName, details);
	  }
	  catch(Exception e)
	  {
      removeImpRepFile(directoryName, serverName);
      DJException.throw_BAD_OPERATION_Exception(10145, serverName);
		}	
		
    ImpRepServerEntry serverEntry = null;
    serverEntry = (ImpRepServerEntry)getKnownServers().get(serverName);
    // If the server is not known, get returns null and this call throws NullPointerException.
    serverEntry.changeDetails(details);
}
}
