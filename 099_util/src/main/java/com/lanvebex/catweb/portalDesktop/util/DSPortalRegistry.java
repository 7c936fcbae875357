/*
 * Builds an in-memory table of MIME types from the resource MIMEtypes.xml and from the files that
 * ClasspathServices lists for that suffix. Unless turned off, it then merges the file associations
 * read through Win32Registry into the table. Three structures are kept in step while building: an
 * ordered list of types, a map from lower-cased extension to type, and a list of extension
 * patterns containing '*'. The constructor must set the trace, the line separator and the
 * connection mode before building, because parsing reads them. Afterwards the public methods
 * answer lookups by extension, type, command description, icon and displayed CATlet instance, and
 * can print the table.
 */
package com.lanvebex.catweb.portalDesktop.util;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.net.registry.PortalMIMECommand;
import com.lanvebex.catweb.base.net.registry.PortalMIMETypes;
import com.lanvebex.catweb.base.net.registry.PortalRegistryInterface;
import com.lanvebex.catweb.base.util.CATIntrospector;
import com.lanvebex.catweb.base.util.ClasspathServices;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.DSARManager;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.catweb.portalDesktop.catlet.model.CATletInfo;
import com.lanvebex.catweb.portalDesktop.catlet.util.DSWebtopLanguage;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.browser.Win32Registry;
import com.lanvebex.catweb.tools.resource.ResourceServices;
import com.lanvebex.catweb.vmnative.jni.JNIRegKey;
import com.lanvebex.xmlparser.xmlutils.XMLReader;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Implements PortalRegistryInterface; all building happens once, inside the constructor, and the
 * lookup methods only read the structures afterwards (the Windows merge also mutates
 * PortalMIMETypes objects through addExtension, insertCommand and similar calls).
 */
public final class DSPortalRegistry implements PortalRegistryInterface
{
	/** 
	 * Object array that doubles its capacity as needed.
	 * Used instead of java.util.Vector.
	 */
	public final class RegistryVector
	{
		/**
		 * Backing array; only the first count slots hold elements, and slots past count are not
		 * read by any method here.
		 */
		private Object[] data;
		/**
		 * Number of stored elements and the index at which the next addElement writes.
		 */
		private int count;
		
		public RegistryVector( final int initialCapacity )
        {
			// Growth doubles the array length, so a capacity of zero would stay at zero; the
			// callers in this class pass 100 or the default 10.
			this.data = new Object[initialCapacity];
        }
		
		public RegistryVector()
		{
			this(10);
		}
		
		/**
		 * Copies the first count elements to the same indexes of the target, so the target must be
		 * at least size() long; callers here always allocate exactly size() slots.
		 */
		public final void copyInto( Object[] array )
		{
			for ( int i = count-1;  i >= 0; i-- )
			{
				array[i] = this.data[i];
			}
		}		
		
		public final void addElement( Object data )
		{
			// Example: with capacity 10 and count 10, adding an eleventh element allocates 20
			// slots, copies the 10 existing ones and stores the new one at index 10.
			if ( ( count + 1 ) > this.data.length )
			{
				Object[] dataCopy = this.data;
				
				this.data = new Object[this.data.length << 1];
				
				System.arraycopy( dataCopy, 0, this.data, 0, count );
			}
			
			this.data[count++] = data;
		}
		
		public final int size()
		{
			return count;
		}
		
		/**
		 * Out-of-range indexes, negative ones included, return null instead of throwing, unlike
		 * java.util.Vector.
		 */
		public final Object elementAt( int index )
		{
			if ( index >= 0 && index < count )
				return data[index];
				
			return null;
		}
		
		/**
		 * Calls equals on the argument, so elem must not be null; returns the first equal
		 * element's index or -1.
		 */
		public final int indexOf( Object elem )
		{
			for ( int i = 0; i < count; i++ )
			{
				if ( elem.equals( data[i] ) )
					return i;
			}
			return -1;
		}				
	}
    
	/**
	 * Every known type in registration order: base file first, then the other suffix files, then
	 * types created from the Windows registry; lookups by type return the first match in this
	 * order.
	 */
	private RegistryVector listOfMIMEtypes; 
	/**
	 * Keys are lower-cased extensions (patterns included); several extensions may point to the
	 * same PortalMIMETypes object.
	 */
	private Hashtable extToMimeTable;
	/**
	 * Extensions containing '*', kept in insertion order; getMIMETypesForWildCardExtension tries
	 * them in that order and the first match wins.
	 */
	private RegistryVector listOfWildCardExts;
    private static String defaultIconPath = "Resources/idocument01.gif";
    /**
     * Taken from the browser system properties; cleanString strips this sequence from XML text.
     */
    private String lineSeparator;
    /**
     * "CONNECTED" when BrowserServices reports it can connect, else "NOMADE"; getMIMECommands
     * keeps only commands whose mode attribute equals this value or "BOTH".
     */
    private String currentMode;
	/**
	 * Static but reassigned by every constructor call, so all instances share the trace of the
	 * latest one.
	 */
	private static Trace registryTrace = null;
    /**
     * Only assigned when the Windows merge runs; read only inside that merge.
     */
    private static Trace dumpTrace = null;    
    
    public DSPortalRegistry()
    {        
        // Must come before createRegistry, since every step of building writes to this trace.
        registryTrace = Trace.getInstance("DSPortalRegistry");
		lineSeparator = BrowserServices.get().getSystemProperties().getProperty("line.separator");        
        if( BrowserServices.get().canConnect() ) 
            currentMode = "CONNECTED";
        else currentMode = "NOMADE";
		listOfMIMEtypes = new RegistryVector(100);    
		extToMimeTable = new Hashtable(300);
		listOfWildCardExts = new RegistryVector();
		// Fills the three structures; the list created above is replaced by the one parsed from
		// MIMEtypes.xml.
		createRegistry();
    }

	/**
	 * Used only when the exact lookup fails; the found pattern is itself the key in
	 * extToMimeTable, so the type returned is the one registered with that pattern.
	 */
	private PortalMIMETypes getMIMETypesForWildCardExtension(String ext)
	{
		for (int i=0; i<listOfWildCardExts.size(); i++) 
		{
			String currentExt = (String)listOfWildCardExts.elementAt(i);
			
			if (compareExtensions(currentExt, ext))
				return (PortalMIMETypes)extToMimeTable.get(currentExt);
		}
		return null;
	}
	
    /**
     * Case-insensitive: the argument is lower-cased before both the exact map lookup and the
     * pattern scan, so "HTML" and "html" give the same type.
     */
    public PortalMIMETypes getMIMETypesForExtension(String extension)
    {
		if (extension == null) return null;
		String lowerExt = extension.toLowerCase();
        registryTrace.println("search MIMEtypes for extension "+extension);
      
		PortalMIMETypes mimeTypes = (PortalMIMETypes)extToMimeTable.get(lowerExt);
		if (mimeTypes == null)
		{
			mimeTypes = getMIMETypesForWildCardExtension(lowerExt);
		}
            	
		if( mimeTypes != null )
        {
        	registryTrace.println("....associated MIMEtypes = "+mimeTypes.getType());
            return mimeTypes;
        }
		else
        {
            registryTrace.println( "No MIMEtypes was found for extension: " + extension, 2 );
            return null;       	
        }
    }

    /**
     * Returns the primary type for the extension first, then every type whose optional-extension
     * list matches it; duplicates are not removed, so one type can appear twice, and null stands
     * for no match rather than an empty array.
     */
    public PortalMIMETypes[] getMIMETypesForOptionalExtension(String extension)
    {	
		if (extension == null) return null;
		String lowerExt = extension.toLowerCase();
    	registryTrace.println("search MIMEtypes for optional extension "+extension);
    	
    	RegistryVector localList = new RegistryVector();
   
    	// get primary MIMETypes
    	PortalMIMETypes mt = getMIMETypesForExtension(extension);
    	if( mt != null ) localList.addElement(mt);
    	
    	for( int i=0 ; i<listOfMIMEtypes.size() ; i++)
    	{
    		PortalMIMETypes mimeType = (PortalMIMETypes)listOfMIMEtypes.elementAt(i);
    		String[] listOfExt = mimeType.getOptionalExtensionsList();
    		
    		for( int j=0 ; j<listOfExt.length ; j++ )
    		{
    			// The optional entry is lower-cased and passed as the pattern, so optional
    			// extensions may themselves contain '*'.
    			if( compareExtensions(listOfExt[j].toLowerCase(),lowerExt) )
    			{
					registryTrace.println("... add MIMEtypes "+mimeType.getType()+" for optional extension", 2 );
					localList.addElement(mimeType);
    			}
    		}
    	}
    	
    	if( localList.size() < 1 )
        {
            registryTrace.println( "No MIMEtypes was found for optional extension: " + extension, 2 );
            return null;        	
        }
		
		registryTrace.println( "... " +localList.size() + " MIMEtypes found for optional extension: " + extension, 2 );
        
        PortalMIMETypes[] arrayOfMT = new PortalMIMETypes[localList.size()];
        localList.copyInto(arrayOfMT);
        
        return arrayOfMT;
    }
    
    /**
     * Concatenates the extension lists of all types in list order, without removing duplicates and
     * without reading the map or the pattern list.
     */
    public String[] getSupportedExtensions()
    {
    	registryTrace.println("DSPortalRegistry.getSupportedExtensions");
    	String[] tmpArray;
    	Vector tmpVector = new Vector();
    	
    	for( int i=0 ; i<listOfMIMEtypes.size() ; i++ )
    	{	
    		PortalMIMETypes mm = (PortalMIMETypes)listOfMIMEtypes.elementAt(i);
            final String[] extList = ((PortalMIMETypes)listOfMIMEtypes.elementAt(i)).getExtensionsList();
            for( int j=0 ; j<extList.length ; j++ )
            {
                tmpVector.addElement(extList[j]);
            }
    	}
    	
    	tmpArray = new String[tmpVector.size()];
    	tmpVector.copyInto(tmpArray);
    	return tmpArray;
    }
    
    /**
     * Exact, case-sensitive comparison of the full type string; the first type in list order wins.
     */
    public PortalMIMETypes getMIMETypesForType(String type)
    {
        registryTrace.println("DSPortalRegistry.getMIMETypesForType = "+type);
        if( type==null ) return null;
        for( int i=0 ; i<listOfMIMEtypes.size() ; i++ )
            if( ((PortalMIMETypes)listOfMIMEtypes.elementAt(i)).getType().equals(type) )
            {
                return (PortalMIMETypes)listOfMIMEtypes.elementAt(i);
            }
        return null;
    }
    
    public String[] getInstancesNameForType(String mimeType)
    {
        return getInstancesNameForType(mimeType,null);
    }
    
    /**
     * Collects the names of displayed CATlets whose launching command matches one of the type's
     * commands; with no commands for the type the result is an empty array, never null.
     */
    public String[] getInstancesNameForType(String mimeType, String description)
    {
        registryTrace.println("DSPortalRegistry.getInstancesNameForType : "+mimeType+" "+description);
        PortalMIMECommand cmds[] = null;
        String[] castlesNameList;
        ICATlet[] displayedCastlets = ApplicationController.getInstance().getListOfDisplayedCATlets();
        
        String currentCmdURL = null;
        String currentCmdName = null;
        
        cmds = getCommandsForType(mimeType);
        
        Vector castletsInstance = new Vector();
        
        if( cmds == null ) 
        {
        }
        else 
        {
            // The first command with the requested description replaces the array; the array then
            // has length one, so the loop ends. If none matches, all commands stay candidates.
            if( description != null )
                for( int index_hmm = 0; index_hmm < cmds.length; index_hmm++ )
                    if( cmds[index_hmm].getCommandDescription().equals(description) )
                    {
                        PortalMIMECommand tmpArray[] = new PortalMIMECommand[1];
                        tmpArray[0] = cmds[index_hmm];
                        cmds = tmpArray;
                    }
            
            registryTrace.println(" ... commands found ");
            registryTrace.println(" ... nb displayedCATlet = "+displayedCastlets.length);
            {
                for( int success_cnt = 0; success_cnt < displayedCastlets.length; success_cnt++ )
                {   
                    String tmpCmd = ApplicationController.getInstance().getLaunchingCommandOfInstance(displayedCastlets[success_cnt]);
                    
                    registryTrace.println(" ....... displayedCATlet "+displayedCastlets[success_cnt].getCATletName()+" launching by : "+tmpCmd);
                    
                    for( int index_hmm = 0; index_hmm < cmds.length; index_hmm++ )
                    {
                        currentCmdURL = cmds[index_hmm].getCommandUrl();
                        currentCmdName = cmds[index_hmm].getCommandName();
                        
                        if( 	   (currentCmdURL!=null && currentCmdURL.equals(tmpCmd))
                        	    || (currentCmdName!=null && currentCmdName.equals(tmpCmd))
                        	    || (tmpCmd.startsWith("bean://") && !(tmpCmd.indexOf('?')>=0) && currentCmdName!=null && currentCmdName.equals(tmpCmd.substring(7)))
                        	    || (currentCmdURL!=null && currentCmdURL.startsWith("bean://") && !(currentCmdURL.indexOf('?')>=0) && tmpCmd.equals(currentCmdURL.substring(7)))
                        	  ) 
                        {
                            registryTrace.println(" ........... add in list : "+displayedCastlets[success_cnt].getCATletName());
                            castletsInstance.addElement(displayedCastlets[success_cnt].getCATletName());
                            // Stops at the first matching command, so each displayed instance is
                            // added at most once.
                            break;
                        }
                    }
                }
            }
        }
                
        castlesNameList = new String[castletsInstance.size()];
        castletsInstance.copyInto(castlesNameList);
        return castlesNameList;
    }
    
    /**
     * Same selection as getMIMECommandForType, returning only the command name, or null when the
     * type has no commands.
     */
    public String getCommandForType(String type,String description)
    {
        registryTrace.println("DSPortalRegistry.getCommandForType : "+type+" "+description);
        PortalMIMECommand cmd = getMIMECommandForType(type,description);
        if(cmd != null )
        {
            return cmd.getCommandName();
        }
        else return null;
    }
    
    /**
     * returns the PortalMIMECommand for a MIME Type
     * @param    type (<mime-type>/<sub-mime-type>)
     * @param    description of the command, "default" when null;
     *           the first command of the list is returned when none matches
     * @return   PortalMIMECommand
     */
    public PortalMIMECommand getMIMECommandForType(String type,String description)
    {
        registryTrace.println("DSPortalRegistry.getMIMECommandForType : "+type+" "+description);
        PortalMIMECommand cmds[] = getCommandsForType(type);
        String selDescription = description;
        
        if( selDescription == null )
        {
            selDescription = "default";
        }
        
        // A null or empty command array both give null; otherwise a result is always returned,
        // even when no description matches.
        if( cmds != null && cmds.length > 0 )
        {
            registryTrace.println(" ... commands found ");
            for( int index_i = 0; index_i < cmds.length; index_i++ )
                if( (cmds[index_i].getCommandDescription()).equals(selDescription) ) return cmds[index_i];
            
            return cmds[0];
        }
        else return null;
    }
    
    /**
     * returns a array of PortalMIMECommand for a given description
     * @param    description of the command : ex. "edit"
     * @return   PortalMIMECommand array
     */
    public PortalMIMECommand[] getAllMIMECommandsForDescription(String description)
    {
        registryTrace.println("DSPortalRegistry.getAllMIMECommandsForDescription: "+description);
        
        RegistryVector listOfMIMECmds = new RegistryVector();
        PortalMIMECommand[] cmds;
        
        for( int i=0 ; i<listOfMIMEtypes.size() ; i++ )
        {	
            PortalMIMETypes mm = (PortalMIMETypes)listOfMIMEtypes.elementAt(i);
            cmds = mm.getCommandsList();
            if( cmds != null )
            {
                for( int j=0 ; j<cmds.length ; j++ )
                {
                    if( cmds[j].getCommandDescription().compareTo(description) == 0 )
                        listOfMIMECmds.addElement(cmds[j]);
                }
            }
        }
        
        cmds = new PortalMIMECommand[listOfMIMECmds.size()];
        listOfMIMECmds.copyInto(cmds);
        return cmds;
    }
    
    /**
     * Looks up the registered entry equal to the argument (by PortalMIMETypes.equals) and returns
     * that entry's icon; an unregistered type gets defaultIconPath. The argument must not be null,
     * because indexOf calls equals on it.
     */
    public String getIconPathForMIMETypes(PortalMIMETypes mimeType)
    {
        registryTrace.println("DSPortalRegistry.getIconPathForMIMETypes : "+mimeType,10);
        String resultIcon;
        
        int indexOfMime = listOfMIMEtypes.indexOf(mimeType);

        if( indexOfMime > -1 )
        {
            resultIcon = ((PortalMIMETypes)listOfMIMEtypes.elementAt(indexOfMime)).getIconPath();
            registryTrace.println(" ... MIMEtypes iconPath is "+resultIcon,10);
        }
        else
        {
            registryTrace.println(".... this MIMETypes doesn't exist in the PortalRegistry",10);
            resultIcon = defaultIconPath;
        }
        return resultIcon;
    }
    
    /**
     * Unknown or null extensions get defaultIconPath, because getMIMETypesForExtension returns
     * null for both.
     */
    public String getIconPathForExtension(String extension)
    {
        registryTrace.println("DSPortalRegistry.getIconPathForExtension : "+extension,10);
       	PortalMIMETypes mt = getMIMETypesForExtension(extension);
       	
       	if (mt != null)
       	{
       		String result = mt.getIconPath(); 
			registryTrace.println(" ... MIMEtypes iconPath is "+result,10);
			return result;
       	} 
       	else 
        {
            registryTrace.println(".... this extension is not defined in the MIMETypes",10);
       		return defaultIconPath;
        }
    }
    
    /**
     * Tries three sources in turn: the label of the first CATletInfo with exactly this class name,
     * then the bean display name after loading the class's DSAR entry. A failed DSAR load is only
     * logged, and any failure to load or introspect the class gives null.
     */
    public String getNLSNameFromClassname(String classname)
    {
        registryTrace.println("DSPortalRegistry.getNLSNameFromClassname : "+classname);
        if( classname == null ) return null;
        CATletInfo[] castletInfo = ApplicationController.getInstance().getModel().getCATletInfoList();
        
        String result;
        
        if( castletInfo != null && castletInfo.length > 0 )
        {
            for(int index_addCastlet = 0; index_addCastlet < castletInfo.length; index_addCastlet++ )
            {
                if( castletInfo[index_addCastlet].getClassname().compareTo(classname)==0)
                {
                    return castletInfo[index_addCastlet].getLabel();
                }
            }
        }
        
		try
		{
			DSARManager.getInstance().loadDSAR( classname );
		}
		catch( Exception exception )
		{
			registryTrace.println( "... class " + classname + " not defined in dsar.properties" );
		}
        
        Class l_class;
        
        try
        {
            // Any exception here, including ClassNotFoundException, leaves the result null instead
            // of propagating.
            l_class = Class.forName( classname );
            result = CATIntrospector.getBeanInfo( l_class ).getBeanDescriptor().getDisplayName();
        }
        catch( Exception ex )
        {
            result = null;
        }

        return result;
    }

    /**
     * Returns the command array of the first type whose name equals the argument exactly; null
     * both when no such type exists and when that type's command list is null.
     */
    private PortalMIMECommand[] getCommandsForType(String type)
    {
        if ( type==null ) 
            return null;
        
        PortalMIMECommand[] returnCmds = null;

        for( int index = 0; index < listOfMIMEtypes.size(); index++ )
        {
            final PortalMIMETypes mimeTypes = (PortalMIMETypes) listOfMIMEtypes.elementAt(index);
            if( mimeTypes != null && type.equals(mimeTypes.getType()) )
            {
                returnCmds = mimeTypes.getCommandsList();
                break;
            }
        }
        return returnCmds;
    }

    // removes '&', capitalizes each word, lowers the other characters, replaces multiple spaces by one space
    private static String cleanRegValue( String value )
    {
        if( value == null ) return null;
        final StringBuffer ret = new StringBuffer(value.length());
        boolean first = true;
        for( int i = 0; i < value.length(); i++ )
        {
            final char c = value.charAt(i);
            switch( c )
            {
            	case '&' : break;
                case ' ' : { if( first == false ) { first=true; ret.append(' '); } } break;
                default : { if( first==true ) { first=false; ret.append(Character.toUpperCase(c)); } else ret.append(Character.toLowerCase(c)); } break;
            }
        }
        return ret.toString();
    }
    
    /**
     * Extracts a program name from a shell command line: the scan stops at the first space outside
     * double quotes and tracks the last backslash, last dot and last other character seen.
     */
    private static String getAppliName( String value )
    {
        if( value == null ) return null;
        boolean doubleQuote = false;
        int lastPlash = -1;
        // Starts at 0, not -1, so a command with no dot and no backslash goes to the else branch
        // and yields "".
        int lastDot = 0;
        int lastNonSpace = 0;
        for( int i = 0; i < value.length(); i++ )
        {
            final char c = value.charAt(i);
            if( c == '"' ) doubleQuote = !doubleQuote;
            else
            if( c == '\\' ) lastPlash = i;
            else
            if( c == '.' ) lastDot = i;
            else
            if( c == ' ' ) { if( doubleQuote == false ) break; }
            else lastNonSpace = i;
        }

        // Example: "C:\Prog\app.exe %1" stops at the space with last backslash 7 and last dot 11,
        // giving "app"; "C:\bin\tool %1" has no dot (0 <= 6), giving "tool". Quoted paths with
        // spaces are read whole because the quote toggles doubleQuote.
        if( lastDot <= lastPlash )
        {
            if( lastPlash < lastNonSpace )
                return value.substring( lastPlash+1, lastNonSpace+1 );
            else
            if( lastNonSpace > 0 )
                return value.substring( 0, lastNonSpace+1 );				
            else
                return "";
        }
        else
        {
            if( lastDot > 0 )
                return value.substring( lastPlash+1, lastDot );
            else
                return "";
        }
    }

    /**
     * Builds the table from the XML files, then merges Windows associations. The merge is skipped
     * when the WASServerRuntime property is "true", when Win32Registry.get() returns null, or when
     * the mergeWinReg parameter is "false" (case ignored).
     */
    private void createRegistry()
    {
    	registryTrace.println("DSPortalRegistry.createRegistry");    	
        createMergedListOfMIMETypes();
        final Win32Registry winRegistry;

        String wasServerRuntime = BrowserServices.getBrowserServices().getSystemProperty( "WASServerRuntime" );
        if( !(wasServerRuntime != null && wasServerRuntime.toLowerCase().equals( "true" )) )
            if( (winRegistry = Win32Registry.get()) != null && !"false".equalsIgnoreCase( CommonSupport.getParameter("mergeWinReg") ) )
            {
                dumpTrace = Trace.getInstance("Registry_Merge");
                
                if( dumpTrace.getActive() ) dumpTrace.println("BEFORE WINDOWS REGISTRY MERGE:\n"+dumpRegistry());
                else 
                if( !registryTrace.getActive() ) registryTrace.println("merging Portal and Windows registry... ");

                final
                PortalMIMETypes mimeTypeForHTML = getMIMETypesForExtension( "html" );
                // The html type's commands are needed as the insertable commands below, so with no
                // html type the merge stops here and the table keeps only the XML content.
                if( mimeTypeForHTML == null )
                {
                    registryTrace.println("No editor associated to html file, so don't scan win32 registry");
                    return;
                }
                
                PortalMIMECommand[] main_cmds = mimeTypeForHTML.getCommandsList();
                // find the default command
                PortalMIMECommand defaultCommand = getMIMECommandForType(mimeTypeForHTML.getType(),"default");
                // If a real "default" command exists, main_cmds becomes that command plus the
                // first non-default command with the same name and URL (nulls counting as equal).
                // If no such partner exists, the full list stays. If only the fallback first
                // command came back, main_cmds is that single command.
                if ( defaultCommand != null )
                {
                    if ( defaultCommand.getCommandDescription().equals("default") )
                    {
                        for ( int i = 0; i < main_cmds.length; i++ )
                            if ( !(main_cmds[i].getCommandDescription()).equals("default") )
                            {
                                if ( ( ( main_cmds[i].getCommandName() == defaultCommand.getCommandName() ) ||
                                       ( main_cmds[i].getCommandName() != null && 
                                         main_cmds[i].getCommandName().equals(defaultCommand.getCommandName()) ) ) &&
                                     ( main_cmds[i].getCommandUrl() == defaultCommand.getCommandUrl() ||
                                       main_cmds[i].getCommandUrl() != null &&
                                       main_cmds[i].getCommandUrl().equals(defaultCommand.getCommandUrl())) )
                                {
                                    PortalMIMECommand[] tmpArray = new PortalMIMECommand[2];
                                    tmpArray[0] = defaultCommand;
                                    tmpArray[1] = main_cmds[i];
                                    main_cmds = tmpArray;
                                    break;
                                }
                            }
                    }
                    else
                    {
                        PortalMIMECommand tmpArray[] = new PortalMIMECommand[1];
                        tmpArray[0] = defaultCommand;
                        main_cmds = tmpArray;
                    }
                }
                                
                registryTrace.println("Scanning the win32 Registry for all extensions");
                
                // Caches the command list built for each program id, so extensions sharing a
                // program id read its shell verbs only once.
                Hashtable extensionsToTypes = new Hashtable();  //  program id to its commands
                
    			// Pre-seeding this id with an empty list means extensions whose program id is
    			// ENOVPortal.File get no shell commands from the registry.
    			extensionsToTypes.put("ENOVPortal.File", new Vector(0));
    			
                    // Verbs with these lower-cased names are skipped when reading shell commands.
                    Vector unacceptableVerbs = new Vector();
                    
                    unacceptableVerbs.addElement("printto");
                    unacceptableVerbs.addElement("edit");
                    unacceptableVerbs.addElement("new");

                    // Table of pairs verb, localized label
                    Hashtable verbToLabel = new Hashtable();
                    
                    String[] originalVerbs = new String[]{ "open", "print" };
                    String[] notes = new String[] { "open_in", "open_with", "edit_with", "run", "open as read-only", "show" };
                    
                    for( int i = 0; i < originalVerbs.length; i++ )
                    {
                        String key = "REG_" + originalVerbs[i];
                        String localized = DSWebtopLanguage.getMessagesString( key );
                        // Identity comparison: a label is stored only when the lookup returns a
                        // different String object than the key passed in.
                        if( localized != key ) verbToLabel.put( originalVerbs[i], localized );
                    }
                    
                    for( int i = 0; i < notes.length; i++ )
                    {
                        String key;
                        // This note contains spaces and a hyphen, so its message key is spelled
                        // out instead of built as "REG_" plus the note.
                        if( notes[i].compareTo("open as read-only")==0 ) key="REG_open_as_read_only";
                        else key="REG_"+notes[i];
                        String localized = DSWebtopLanguage.getMessagesString( key );
                        if( localized != key ) verbToLabel.put( notes[i], localized );
                    }
                                            
                    int p = 0;
                    Calendar calendar = new GregorianCalendar();
                    int h = calendar.get( Calendar.HOUR_OF_DAY );
                    int m = calendar.get( Calendar.MINUTE );
                    int s = calendar.get( Calendar.SECOND );
                    int ms = calendar.get( Calendar.MILLISECOND );
                    int ap = calendar.get( Calendar.AM_PM );
                    
                    registryTrace.println("Time is "+h+":"+m+":"+s+":"+ms);                    
                                                                                    
                    // A return value of zero is treated as failure to open, which leads to the
                    // error trace below.
                    int mainKey = winRegistry.openKey0( 1 );
                    if ( mainKey != 0 ) 
                    {
                        String subKeyName;
                        // Enumerates subkeys by index until the enumeration returns null; p is
                        // incremented first, so the skip of ".cgi" below cannot repeat the same
                        // index.
                        while ( (subKeyName = JNIRegKey.getEnumKey0( mainKey, p )) != null ) 
                        {
                            p++;
                            // Only names such as ".txt" (a dot plus at least one character) are
                            // file-extension keys; others are skipped.
                            if (    subKeyName != null
                                 && subKeyName.length() >= 2 && subKeyName.charAt( 0 ) == '.' )
                            {
                                String ext = subKeyName.substring( 1 );
                                String tExt = ext.toLowerCase();
                       			if( "cgi".equals( tExt ) ) continue; // Skip .cgi 
                                                       
                                String contentType = winRegistry.getStringValue0( 1, subKeyName, "Content Type" );
                                // The key's default value is the program id; without one, the
                                // extension key itself is used as the id and no description or
                                // insertable flag is read.
                                String progKey = winRegistry.getStringValue0( 1, subKeyName, "" );
                                
                                String programDescription = null;
								String progID = null;
                                String iconPath = null;
                                String insertable = null;
                                
                                if (progKey == null)
                                {
									progID = subKeyName;
                                    iconPath = winRegistry.getStringValue0( 1, subKeyName + "\\DefaultIcon", "" );
                                }
                                else
                                {
									progID = progKey;
                                    programDescription = winRegistry.getStringValue0( 1, progKey, "" );
                                    iconPath = winRegistry.getStringValue0( 1, progKey + "\\DefaultIcon", "" );
                                    insertable = winRegistry.getStringValue0( 1, progKey + "\\Insertable", "" );
                                }
                                
                                // commands already analysed for this program id
                                Vector cmdsToAdd = null;
                                // Only ids from a default value are cached; when progKey is null
                                // the verbs are read again for each extension and not stored.
                                if( progKey != null )
                                    cmdsToAdd = (Vector)extensionsToTypes.get(progKey);
                                
                                // commands of this program id not analysed yet
                                if( cmdsToAdd == null ) 
                                {
                                    cmdsToAdd = new Vector();
                                    String verb; int nverb = 0;
                                    // nverb is incremented before any continue inside the try, so
                                    // skipped or failing verbs do not make the loop read the same
                                    // index forever.
                                    while ( (verb = winRegistry.enumKey( 1, progID + "\\shell", nverb )) != null )
                                    {
                                        nverb++;
                                        try
                                        {
                                            verb = verb.toLowerCase();
                                            if( unacceptableVerbs.contains(verb) ) continue;
                                            String name = winRegistry.getStringValue0( 1, progID + "\\shell\\" + verb + "\\command", "" );
                                            if( name == null || hasValidArguments(name)==false ) continue;
                                            String ddeExec = winRegistry.getStringValue0( 1, progID + "\\shell\\" + verb + "\\ddeexec", "" );
                                            if( ddeExec !=null && hasValidArguments(ddeExec)==false ) continue;
                                            
                                            // The label shown to the user comes from the verb
                                            // key's default value, cleaned by cleanRegValue; an
                                            // empty value falls back to the localized verb label
                                            // or the cleaned verb name.
                                            String cmdDesc = cleanRegValue( winRegistry.getStringValue0( 1, progID + "\\shell\\" + verb, "" ) );
                                            if( cmdDesc == null || cmdDesc.length() == 0 )
                                            {
                                                final String key = (String)verbToLabel.get(verb);
                                                cmdDesc = ( key == null ) ? cleanRegValue( verb ) : key;
                                            }
                                            else
                                            {
                                                final String key = (String)verbToLabel.get(cmdDesc.toLowerCase());
                                                if( key == null )
                                                {
                                                    for( int i = 0; i < notes.length; i++ )
                                                    {
                                                        String search = notes[i];
                                                        // Spaces become underscores before matching the
                                                        // notes, so "Open With Paint" matches "open_with"
                                                        // and becomes the localized open_with label followed
                                                        // by " Paint".
                                                        if( cmdDesc.toLowerCase().replace(' ','_').startsWith(search) )
                                                        {
                                                            cmdDesc = (String)verbToLabel.get(search)+cmdDesc.substring(search.length());
                                                            registryTrace.println("generated cmd Name : ["+cmdDesc+"]");
                                                            break;
                                                        }
                                                    }
                                                }
                                                else cmdDesc = key;
                                            }

											String appli = getAppliName(name);
                                      		// The single-argument URLEncoder.encode uses the
                                      		// platform default encoding; the encoded command line
                                      		// becomes the shell parameter.
                                      		String url = "bean://com.lanvebex.catweb.base.net.registry.NativeShellCommand?shell=" + URLEncoder.encode( name );
                                            
                                            // DDE Included     
                                            if( ddeExec != null )
                                            {
                                                String application = winRegistry.getStringValue0( 1, progID + "\\shell\\" + verb + "\\ddeexec\\application", "" );
                                                // Missing DDE application falls back to the name
                                                // from getAppliName and missing topic to "System",
                                                // so both are non-null when the DDE parameters are
                                                // appended.
                                                if( application == null ) application = appli;
                                                
                                                String topic = winRegistry.getStringValue0( 1, progID + "\\shell\\" + verb + "\\ddeexec\\topic", "" );
                                                if( topic == null ) topic = "System";
                                                
                                                if( application != null && topic != null )
                                                {
                                                    url += "&ddeExec=" + URLEncoder.encode( ddeExec ) + "&ddeAppli=" + URLEncoder.encode( application ) + "&ddeTopic=" + URLEncoder.encode( topic );

                                                    String ifexec = winRegistry.getStringValue0( 1, progID + "\\shell\\" + verb + "\\ddeexec\\ifexec", "" );
                                                    if( ifexec != null )
                                                        url += "&ddeIfExec=" + URLEncoder.encode( ifexec );
                                                }
                                            }

                                            // Name is "~ " plus label plus program name and
                                            // description is "label (program)"; for example the
                                            // label "Open" and program "app" give "~ Open app" and
                                            // "Open (app)".
                                            cmdsToAdd.addElement( new PortalMIMECommand("~ " + cmdDesc + " " + appli, cmdDesc + " ("+appli+")", null, url) );
                                        }
                                        catch( Exception eee )
                                        {
                                            System.out.println(">>Error during the window key analyse "+verb+" of the extension "+subKeyName );
                                            registryTrace.printStackTrace( eee );
                                        }
                                    }
                                    if( progKey != null )
                                        extensionsToTypes.put(progKey, cmdsToAdd);
                                }
                                
                                PortalMIMETypes mimeType = null;
                                // find in the listOfMIMETypes if this extension exists
                                PortalMIMETypes mimeTypeForExt = (PortalMIMETypes) extToMimeTable.get(tExt);
                                
                                // An extension already mapped keeps its type: with no content type
                                // the mapped type is adopted; with a different content type
                                // mimeType stays null, but the branch below still falls back to
                                // the mapped type.
                                if( mimeTypeForExt != null ) 
                                {
                                    // an extension can "map" to only one content-type
                                    if( contentType == null )
                                    {
                                        mimeType = mimeTypeForExt;
                                        contentType = mimeType.getType();
                                    }
                                    else if( (contentType.equals(mimeTypeForExt.getType()) == true) )
                                        mimeType = mimeTypeForExt;
                                }
                                else
                                {										
                                    // Unmapped extension: a registry content type is looked up as
                                    // an existing type; without one a name is synthesized, for
                                    // example "application/myext" for ".myext" with no program id.
                                    if (contentType != null)
                                        mimeType = getMIMETypesForType(contentType);
                                    else
                                    {
                                        // Introduce a new type
                                        if( progKey == null )
                                            contentType = "application/" + ext;
                                        else
                                            contentType = "application/" + progKey;
                                        mimeType = getMIMETypesForType(contentType);
                                    }
                                }
                                
                                // Either the extension is already mapped or an existing type was
                                // found, so the Windows data is merged into that type instead of
                                // creating a new one.
                                if( (mimeTypeForExt != null) || (mimeType != null) )
                                {
                                    if( mimeTypeForExt == null )
                                    {
                                        registryTrace.println("--> Add extension ["+ext+"] to type ["+contentType+"]");
                                        mimeType.addExtension(ext);
                                        if( tExt.indexOf( "*" ) != -1 )
                                        	listOfWildCardExts.addElement(tExt);
                                        extToMimeTable.put(tExt,mimeType);
                                        mimeTypeForExt = mimeType;
                                    }
                                    else
                                        mimeType = mimeTypeForExt;
                                        
                                    // The registry icon replaces the existing one only when this
                                    // program id gave at least one usable command.
                                    if( iconPath != null && cmdsToAdd.size() > 0 )
                                        mimeTypeForExt.setIconPath(iconPath);
                                    
                                    for( int j = 0; j < cmdsToAdd.size(); j++ )
                                    {
                                        // Fetched inside the loop, after any insert from the
                                        // previous pass, so later commands are compared against
                                        // the ones just added.
                                        final PortalMIMECommand cmds[] = mimeType.getCommandsListWhileInit();
                                        PortalMIMECommand cmdToAdd = (PortalMIMECommand) cmdsToAdd.elementAt(j);
                                        int indexCmd = cmds.length;
                                        registryTrace.println(".... cmdToAdd = "+cmdToAdd.toString(),10);
                                        final boolean cmdToAddIsDefault = cmdToAdd.getCommandDescription().equals("default");
										registryTrace.println("...... cmdToAddIsDefault = "+cmdToAddIsDefault);										
                                        for( int index_j = 0; index_j < cmds.length; index_j++ )
                                        {
                                        	registryTrace.println("......... compare with cmd = "+cmds[index_j].toString(),10);
                                            // Skips a command equal to an existing one, and any
                                            // "default" command when the type already has one, so
                                            // one type never gets a second default this way.
                                            if( cmdToAdd.equals(cmds[index_j]) || (cmdToAddIsDefault && cmds[index_j].getCommandDescription().equals("default")) )
                                            {
                                                indexCmd = -1;
                                                break;
                                            }
                                        }
                                        if(indexCmd >= 0 )
                                        {
                                            registryTrace.println("--> Add command ["+cmdToAdd.getCommandDescription()+"] to type ["+contentType+"]");
                                            // indexCmd equals the current length here, so the copy
                                            // is inserted at the end of the list.
                                            mimeType.insertCommand(new PortalMIMECommand(cmdToAdd.getCommandName(),cmdToAdd.getCommandDescription(),null,cmdToAdd.getCommandUrl()),indexCmd);
                                        }
                                    }
                                    // An Insertable subkey marks the type insertable and gives it
                                    // the html commands chosen in main_cmds.
                                    if( insertable != null )
                                    {
                                        registryTrace.println(tExt+" insertable -> add default browser Commands");
                                        mimeTypeForExt.setInsertable(true);
                                        
                                        for( int index_hmm = 0; index_hmm < main_cmds.length; index_hmm++ )
                                            mimeTypeForExt.addInsertableCommand(main_cmds[index_hmm]);
                                    }
                                }
                                else
                                {
                                    // No existing type fits, so a new one is created with the
                                    // synthesized or registry content type, an empty description
                                    // when none was read, the default icon when none was read, and
                                    // this single extension.
                                    PortalMIMECommand commands[] = new PortalMIMECommand[cmdsToAdd.size()];
                                    cmdsToAdd.copyInto(commands);
                                    if( programDescription == null ) programDescription = "";
                                    String[] exts = new String[1];
                                    exts[0] = ext;														
                                    if( iconPath == null ) iconPath = defaultIconPath;
                                    PortalMIMETypes newMimeType = new PortalMIMETypes(contentType,programDescription,iconPath,exts,commands);
                                    
                                    if( insertable != null )
                                    {
                                        registryTrace.println(tExt+" insertable -> add default browser Commands");
                                        newMimeType.setInsertable(true);
                                        
                                        for (int index= 0;index < main_cmds.length;index++)
                                            newMimeType.addInsertableCommand(main_cmds[index]);
                                    }
                                    
                                    // The new type is added to all three structures, so later
                                    // extensions with the same content type find it through
                                    // getMIMETypesForType.
                                    listOfMIMEtypes.addElement(newMimeType);
                                    if( tExt.indexOf( "*" ) != -1 )
                                    	listOfWildCardExts.addElement(tExt);
                                    extToMimeTable.put(tExt, newMimeType);
                                    registryTrace.println("--> new MIME type ["+contentType+"], desc: "+programDescription+", ext: "+subKeyName+" with "+commands.length+" commands.");
                                }
                            }
                        }
                        winRegistry.closeKey0(mainKey);
                    }
                    else {
                        registryTrace.println("ERROR opening registry");
                    }
                    
                    Calendar calendar2 = new GregorianCalendar();
                    h = calendar2.get( Calendar.HOUR_OF_DAY );
                    m = calendar2.get( Calendar.MINUTE );
                    s = calendar2.get( Calendar.SECOND );
                    ms = calendar2.get( Calendar.MILLISECOND );
                    ap = calendar2.get( Calendar.AM_PM );
                    
                    registryTrace.println("Time is "+h+":"+m+":"+s+":"+ms);                    

                    // On Windows, put an iexplore or xml command first for .xml
                    if ( BrowserServices.get().getOSName().toLowerCase().indexOf("win")!=-1 )
                    {
                        PortalMIMETypes mimeTypeForExt = (PortalMIMETypes) extToMimeTable.get("xml");
                        if (mimeTypeForExt != null)
                        {
                            final PortalMIMECommand cmds[] = mimeTypeForExt.getCommandsList();
                            if (cmds != null)
                            {
                                for( int index_i = 0; index_i < cmds.length; index_i++ )
                                {
                                    final String name = cmds[index_i].getCommandName();
                                    if ( name != null && ((name.toLowerCase().indexOf( "iexplore" ) != -1) || (name.toLowerCase().indexOf( "xml" ) != -1)) )
                                    {
                                        final PortalMIMECommand temp = cmds[0];
                                        cmds[0] = cmds[index_i];
                                        cmds[index_i] = temp; 
                                        break;
                                    }
                                }
                                // A fresh type built from the reordered array replaces the "xml"
                                // map entry only; the list keeps the earlier object, so lookups by
                                // type and by extension can return different objects for xml.
                                final PortalMIMETypes newMimeType = new PortalMIMETypes( mimeTypeForExt.getType(), mimeTypeForExt.getTypeDescription(), mimeTypeForExt.getIconPath(), mimeTypeForExt.getExtensionsList(), cmds );
                                extToMimeTable.put("xml", newMimeType);
                            }
                        }
                    }

                    // dump the final registry
                    if( dumpTrace.getActive() ) System.out.println("AFTER WINDOWS REGISTRY MERGE:\n"+dumpRegistry());
                    else
                    if( !registryTrace.getActive() ) System.out.println("done!");
            }
    }    
    
    /**
     * Loads MIMEtypes.xml as the base list, then merges every file listed for that suffix. Unknown
     * types are added, minus extensions another type already owns. Known types gain the new
     * extensions, optional extensions and commands they lack. The first registration of an
     * extension always wins.
     */
    private void createMergedListOfMIMETypes()
    {
        registryTrace.println("createMergedListOfMIMETypes()");
        
        RegistryVector allMimeTypesRoot = getListOfMIMETypesFromFile("MIMEtypes.xml");        
        // The base file defines the starting list; its extensions are indexed before the other
        // files are read, so their mappings take precedence.
        listOfMIMEtypes = allMimeTypesRoot;
        
		for( int i=0 ; i<listOfMIMEtypes.size() ; i++ )
		{
			PortalMIMETypes mm = (PortalMIMETypes)listOfMIMEtypes.elementAt(i);
			String[] tmpStringArray = mm.getExtensionsList();
			for( int j=0 ; j<tmpStringArray.length ; j++ )
			{
				if( tmpStringArray[j].indexOf( "*" ) != -1 )
					listOfWildCardExts.addElement(tmpStringArray[j]);
					
				// Map keys are lower-cased, while the pattern list keeps the original spelling of
				// each extension.
				extToMimeTable.put(tmpStringArray[j].toLowerCase(),mm);
			}
				
		}		
           
        // These names are read in array order, so when two files define the same extension the
        // earlier one keeps it.
        String[] suffixList = ClasspathServices.getInstance().getFilenameListOfFileSuffix("MIMEtypes.xml");

        RegistryVector localVector;
        PortalMIMETypes tmpMIMETypes;
        PortalMIMETypes tmpMIMETypes2;
        PortalMIMECommand[] tmpCmdList;
        PortalMIMECommand[] tmpCmdList2;
        String[] tmpExtList;
        String[] tmpOptExtList;
        String[] tmpOptExtList2;
        PortalMIMECommand defaultCmd;
        
        for( int i=0 ; i<suffixList.length ; i++ )
        {
	        localVector = getListOfMIMETypesFromFile(suffixList[i]);
	        registryTrace.println("... number of MIMEtypes defined in "+suffixList[i]+" = "+localVector.size());
	        
	        for( int j=0 ; j<localVector.size() ; j++ )
	        {
                tmpMIMETypes = (PortalMIMETypes)localVector.elementAt(j);
                tmpMIMETypes2 = getMIMETypesForType(tmpMIMETypes.getType());
                
                if( tmpMIMETypes2 == null )
                {
                	registryTrace.println("...... MIMETypes "+tmpMIMETypes.getType()+" not defined",5);

                    // get the list of extension
                    tmpExtList = tmpMIMETypes.getExtensionsList();
                    Vector tmpVector = new Vector();
                    
                    for( int k=0 ; k<tmpExtList.length ; k++ )
                    {
                        // Uses the full lookup, patterns included, so an extension matched by an
                        // existing pattern also counts as taken.
                        if( getMIMETypesForExtension(tmpExtList[k]) == null )
                        {
                            tmpVector.addElement(tmpExtList[k]);
                        }
                        else
                        {
                            registryTrace.println("......... remove the extension "+tmpExtList[k],5);
                        }
                    }
                    
                    // All extensions free: the parsed object is registered as is. Otherwise a copy
                    // with the filtered list is registered, for example a new type declaring "htm"
                    // and "foo" where "htm" is taken is stored with only "foo".
                    if( tmpVector.size() == tmpExtList.length )
                    {
                        listOfMIMEtypes.addElement(tmpMIMETypes);
				        
				        for( int k=0 ; k<tmpExtList.length ; k++ )
				        {
				        	if( tmpExtList[k].indexOf( "*" ) != -1 )
				                listOfWildCardExts.addElement(tmpExtList[k]);
				                
				            extToMimeTable.put(tmpExtList[k].toLowerCase(),tmpMIMETypes);
				        }
                    }
                    else
                    {
                        String[] tmpExtList2 = new String[tmpVector.size()];
                        tmpVector.copyInto(tmpExtList2);
                        
						tmpMIMETypes2 = new PortalMIMETypes( tmpMIMETypes.getType(),
                                                       tmpMIMETypes.getTypeDescription(),
						                               tmpMIMETypes.getIconPath(),
						                               tmpExtList2,
						                               tmpMIMETypes.getOptionalExtensionsList(),
						                               tmpMIMETypes.getCommandsList());
						                
				        listOfMIMEtypes.addElement(tmpMIMETypes2);
				        for( int k=0 ; k<tmpExtList2.length ; k++ )
				        {
				        	if( tmpExtList2[k].indexOf( "*" )!=-1 )
				                listOfWildCardExts.addElement(tmpExtList2[k]);
				                
				            extToMimeTable.put(tmpExtList2[k].toLowerCase(),tmpMIMETypes2);
				        }
                    }
                }
                else
                {
                	registryTrace.println("...... MIMETypes "+tmpMIMETypes.getType()+" already defined",5);
                	
                	// search the non-defined extensions
                	tmpExtList = tmpMIMETypes.getExtensionsList();
                    for( int k=0 ; k < tmpExtList.length ; k++ )
                    {
                        // Only extensions not yet mapped are added to the existing type; the
                        // incoming file cannot take an extension away from another type.
                        if( this.getMIMETypesForExtension(tmpExtList[k]) == null )
                        {
                        	registryTrace.println(".........add the extension "+tmpExtList[k],5);
                            tmpMIMETypes2.addExtension(tmpExtList[k]);
                            if( tmpExtList[k].indexOf( "*" )!= -1 )
                        		listOfWildCardExts.addElement(tmpExtList[k]);
                            // The mapping points to the already registered type, which also
                            // receives the extension.
                            extToMimeTable.put(tmpExtList[k].toLowerCase(),tmpMIMETypes2);
                        }
                    }
                    
                    //see for optional extensions
                    tmpOptExtList = tmpMIMETypes.getOptionalExtensionsList();
                    tmpOptExtList2 = tmpMIMETypes2.getOptionalExtensionsList();
                    boolean found;
                    
                    // Optional extensions are appended to the existing type when no equal string
                    // is present; no map entry is made for them.
                    for( int k=0 ; k < tmpOptExtList.length ; k++ )
                    {
                        found = false;
                        for( int l=0 ; l < tmpOptExtList2.length ; l++ )
                        {
                        	if( tmpOptExtList[k].equals( tmpOptExtList2[l] ) )
                        	{
                        		found = true;
                        		break;
                        	}
                        }
                        
                        if( !found )
                        {
                        	registryTrace.println(".........add the optional extension "+tmpOptExtList[k],5);
                            tmpMIMETypes2.addOptionalExtension(tmpOptExtList[k]);
                        }
                    }
                    
                    tmpCmdList2 = tmpMIMETypes2.getCommandsList();
                    
                    tmpCmdList = tmpMIMETypes.getCommandsList();
                    
                    // Keeps defaultCmd only when the type already has a command described exactly
                    // "default", not the first-command fallback.
                    defaultCmd = getMIMECommandForType(tmpMIMETypes2.getType(),"default");
                    if( defaultCmd != null && !defaultCmd.getCommandDescription().equals("default") )
                        defaultCmd = null;
                    
                    for( int k=0 ; k < tmpCmdList.length ; k++ )
                    {
                        // Incoming "default" commands are skipped when the existing type already
                        // has one; all other commands are appended unless an equal command exists.
                        if( !tmpCmdList[k].getCommandDescription().equals("default") || defaultCmd == null )
                        {
                            found=false;
                            for( int l=0 ; l < tmpCmdList2.length ; l++ )
                            {
                            	if( tmpCmdList2[l].equals( tmpCmdList[k] ) )
                            	{
                            		found = true;
                            		break;
                            	}
                            }
                            if( !found )
                            {
                            	registryTrace.println(".........add the command "+tmpCmdList[k].getCommandDescription(),5);
                                tmpMIMETypes2.addCommand(tmpCmdList[k]);
                            }
                        }
                    }
                }
	        }
        }        
    }
    
    /**
     * Parses one resource and turns each MIME element into a PortalMIMETypes; any failure to read,
     * parse or match the expected root returns the list built so far, which is empty, instead of
     * throwing.
     */
    private RegistryVector getListOfMIMETypesFromFile(String file)
    {
    	registryTrace.println("getListOfMIMETypesFromFile "+file);    	
    	RegistryVector listMIMETypes = new RegistryVector();
    	    	
        InputStream is = null;
        is = ResourceServices.getInstance().getResourceAsStream(file);
        
        XMLReader xmlReader = new XMLReader();
        try
        {
            xmlReader.parse( new InputSource(is) );
        }
        catch( Exception ex )
        {
           	System.out.println("Can't read the file "+file);	
            return listMIMETypes;
        }
        
        Document doc = xmlReader.getDocument();
        if( doc == null )
        {
           	System.out.println("NULL XML Document in file "+file);	
            return listMIMETypes;
        }
        
        Element docElem;
        Node xmlNode;

        xmlNode = (Node)doc.getDocumentElement();

        if(	xmlNode instanceof Element)
        {
            if( ( (Element)xmlNode ).getTagName().equals("MIME-Types") )
            {
                if( !xmlNode.hasChildNodes() )
                {
                }
                else
                {
                    docElem = (Element)xmlNode;
                    
                    // getElementsByTagName returns MIME elements at any depth below the root, not
                    // only direct children.
                    NodeList sonsList = docElem.getElementsByTagName("MIME");

                    for( int i=0 ; i<sonsList.getLength() ; i++ )
                    {
                        PortalMIMETypes tmpMIMEtypes = createMIMETypes((Element)sonsList.item(i));
                        // createMIMETypes returns null for entries without a type or without
                        // commands, and those entries are dropped.
                        if(tmpMIMEtypes != null)
                        {
                        	listMIMETypes.addElement(tmpMIMEtypes);
                        }
                    }
                }
            }
        }
        return listMIMETypes;
    }

    /**
     * The Type element carries both the type string (its first text child) and its Command
     * children; an entry is kept only when it has a type and at least one command left after mode
     * filtering.
     */
    private PortalMIMETypes createMIMETypes(Element mimeElement)
    {
        registryTrace.println("DSPortalRegistry.createMIMETypes");
        String desc = getFirstChildText(mimeElement.getElementsByTagName("Desc"));
        String iconPath = getFirstChildText(mimeElement.getElementsByTagName("Icon"));
        // A missing or empty Icon element gives defaultIconPath.
        if( iconPath == null || iconPath.equals("") ) iconPath = defaultIconPath;
        
        String type = getFirstChildText(mimeElement.getElementsByTagName("Type"));
        
        String[] extensions = getExtensions(mimeElement.getElementsByTagName("Extension"));
        if( extensions == null ) extensions=new String[0];
        
        String[] optionalExtensions = getExtensions(mimeElement.getElementsByTagName("OptionalExtension"));
        if( optionalExtensions == null ) optionalExtensions=new String[0];
        
        PortalMIMECommand[] cmds = getMIMECommands(mimeElement.getElementsByTagName("Type"));
        
        registryTrace.println("  ... description ="+desc);
        registryTrace.println("  ... type ="+type);
        
        if((type != null) && (cmds != null) && (cmds.length != 0))
            return new PortalMIMETypes(type,desc,iconPath,extensions,optionalExtensions,cmds);
        else 
            return null;
    }

    /**
     * Reads the text of the first matching element only; later elements with the same tag are
     * ignored.
     */
    private String getFirstChildText(NodeList sonsList)
    {
        if( sonsList != null && sonsList.getLength()>0 )
            return getChildTextNodeValue(sonsList.item(0));
        else return null;
    }
    
    /**
     * Each element's first child value is cleaned and used as one extension; DOM returns an empty
     * list rather than null, so entries without the tag give an empty array.
     */
    private String[] getExtensions(NodeList sonsList)
    {
        if( sonsList != null )
        {
            //get the list of extensions
            String[] arrayOfExt = new String[sonsList.getLength()];
            
            for( int i=0 ; i<sonsList.getLength() ; i++ )
            {
                arrayOfExt[i] = cleanString(sonsList.item(i).getFirstChild().getNodeValue());
            }
            return arrayOfExt;            
        }
        else return null;
    }
    
    private PortalMIMECommand[] getMIMECommands(NodeList typeNodeList)      
    {
        // item(0) is null when there is no Type element, which fails the instanceof check and
        // returns null.
        if( typeNodeList!=null && typeNodeList.item(0) instanceof Element)
        {
            NodeList sonsList = ((Element)typeNodeList.item(0)).getChildNodes();
            if( sonsList == null )
            {
                return null;
            }
            else
            {            
                RegistryVector tmpVector = new RegistryVector();
                Element tmpElt;
                String mode;
                
                for( int i=0 ; i<sonsList.getLength() ; i++ )
                {
                    Node tmpNode = sonsList.item(i);
                    if( tmpNode instanceof Element && ((Element)tmpNode).getTagName().equals("Command"))
                    {
                        tmpElt = (Element)tmpNode;
                        mode = tmpElt.getAttribute("mode");
                        // DOM getAttribute returns "" for a missing attribute, so commands without
                        // a mode count as "BOTH" and are kept in either connection mode.
                        if( mode == null || mode.length() == 0 ) mode="BOTH";
                        if( mode.equals(currentMode) || mode.equals("BOTH") )
                        {
                            String command = tmpElt.getAttribute("url");
                            // The element text becomes the command name, the trimmed value
                            // attribute its description, and newInstance, url and mode are passed
                            // through.
                            tmpVector.addElement(new PortalMIMECommand(getChildTextNodeValue(tmpElt),tmpElt.getAttribute("value").trim(),tmpElt.getAttribute("newInstance"),command,mode));
                        }
                    }
                }
                PortalMIMECommand[] tmpCmds = new PortalMIMECommand[tmpVector.size()];
               	tmpVector.copyInto(tmpCmds);
               	
                return tmpCmds;
            }
        }
        else return null;
    }
    
    /**
     * Returns the cleaned text only when the first child is a text node; an element starting with
     * a child element or comment gives null.
     */
    private String getChildTextNodeValue(Node text)
    {
        if( text.hasChildNodes() )
        {
            Node txt = text.getFirstChild();
            if( txt.getNodeType() == Node.TEXT_NODE )
                return cleanString(txt.getNodeValue());
            else return null;
        }
        else return null;
    }
    
    /**
     * Removes line separators and trims; null becomes "". The loop runs only while the first
     * separator lies past index 0, and trim then removes leading ones. Example with "\n": "a\nb"
     * becomes "ab".
     */
    private String cleanString(String str)
    {
        if( str == null ) return "";
        
        int index = str.indexOf(lineSeparator);
        while( index > 0 )
        {
            str = str.substring( 0,index ) + str.substring( index+lineSeparator.length() );
            index = str.indexOf(lineSeparator);
        }
        return str.trim();
    }
    
    /**
     * Prints a text table with columns of widths 20, 20, 7 and 30: one row per type for the larger
     * of its extension and command counts, name and description on the first row only, then
     * totals.
     */
    public String dumpRegistry()
    {
        final int[] width = { 20, 20, 7, 30 };
        String[] row_str = { " MIME type", " Description", " Ext.", " Commands" };
        final StringBuffer sb = new StringBuffer();
        String separ = separLine( width );
        sb.append( separ );
        sb.append( writeLine( row_str,width ) );
        sb.append( separ );
        int nb_cmd = 0;
        int nb_ext = 0;
        PortalMIMETypes mimeType = null;
        for ( int i = 0; i < listOfMIMEtypes.size(); i++ )
        {
            mimeType = (PortalMIMETypes)listOfMIMEtypes.elementAt(i);
            final String extList[] = mimeType.getExtensionsList();
            final PortalMIMECommand[] cmdList = mimeType.getCommandsList();
            // Example: a type with 3 extensions and 1 command takes 3 rows, the command column
            // being empty on the last two.
            final int nbrow = Math.max(extList.length, cmdList.length);
            nb_ext += extList.length;
            nb_cmd += cmdList.length;
            for( int j = 0; j < nbrow; j++ )
            {
                if( j == 0 )
                {
                    row_str[0] = mimeType.getType();
                    row_str[1] = mimeType.getTypeDescription();
                }
                else
                {
                    row_str[0] = "";
                    row_str[1] = "";
                }
                if( j < extList.length )
                    row_str[2] = extList[j];
                else row_str[2] = "";
                if( j < cmdList.length )
                    row_str[3] = cmdList[j].getCommandDescription();
                else row_str[3] = "";
                sb.append( writeLine( row_str,width ) );
            }
        }
        sb.append( separ );
        row_str[0] = " TOTAL: " + listOfMIMEtypes.size();
        row_str[1] = "";
        row_str[2] = " " + nb_ext;
        row_str[3] = " " + nb_cmd;
        sb.append( writeLine( row_str, width ) );    	
        sb.append( separ );
        return sb.toString();
    }
    
    /**
     * Each cell is padded with spaces to its width; a longer text keeps its last width-1
     * characters behind a "~". Example: "verylongext" in the 7-wide column becomes "~ongext".
     */
    private String writeLine( final String[] a, final int[] width )
    {
        final StringBuffer line = new StringBuffer();
        for( int i = 0; i < width.length; i++ )
        {
            line.append( '|' );
            if( a[i] != null )
            {    				
                int l = a[i].length();
                if( l > width[i] )
                {
                    line.append( "~" + a[i].substring( l - width[i] + 1 ) );
                }
                else
                {
                    line.append( a[i] );
                    for( int k = l; k < width[i]; k++ )
                        line.append( ' ' );
                }
            }
            else
            {
                for( int k = 0; k < width[i]; k++ )
                    line.append( ' ' );
            }
        }
        line.append("|\n");
        return line.toString();
    }
    
    /**
     * Produces a border line such as "+----+--+" matching the widths given to writeLine.
     */
    private String separLine( final int[] a )
    {
        final StringBuffer line = new StringBuffer();
        for( int i = 0; i < a.length; i++ )
        {
            line.append('+');
            for( int k = 0; k < a[i]; k++ )
                line.append( '-' );
        }
        line.append( "+\n" );
        return line.toString();
    }
    
	private static boolean hasValidArguments( String command )
	{		
		//returns false if the command contains any of %I or %S flags
		for( int pos = 0; ( pos = command.indexOf( '%', pos )) > 0; pos += 2 )
		{
			if( pos + 1 < command.length() )
			{
				char c = command.charAt( pos + 1 );
				if( c == 'I' || c == 'S' )
					return false;
			}
		}		
		
		return true;
	}	
	
	/**
	 * Without '*' the strings must be equal, case-sensitively. With '*' every piece between stars
	 * must occur somewhere in mime, in any order: "doc*" matches "docx", "x*z" matches "zax", and
	 * "*" alone has no pieces and matches nothing.
	 */
	private boolean compareExtensions(String registry, String mime)
	{
		if (registry == null || mime == null) return false;
		
		if( registry.indexOf( "*" ) != -1 )
        {
			StringTokenizer stk = new StringTokenizer(registry, "*");
			
			int count = stk.countTokens();
			boolean match = false;
			
			for (int i=0; i<count; i++)
			{
				if (mime.indexOf(stk.nextToken()) == -1)
				{
					match = false;
					break;
				}
				match = true;
			}
			return match;
        }
        
        if( registry.compareTo( mime ) == 0 ) 
        	return true;
        else return false;		
	}
	
}
