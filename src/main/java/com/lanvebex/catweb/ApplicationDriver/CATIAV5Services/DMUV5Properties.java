/*
 * Loads a driver properties file and turns its indexed entries into the extension lists, CGR cache
 * table and ITV5 settings that the CATIA V5 DMU driver code reads. The constructor first tries the
 * file next to the browser code base and falls back to a class-path resource of the same name. It
 * then calls populateList once, which fills the fields from the loaded ExtendedProperties. Indexed
 * lists share one pattern: a count entry such as DMUExtension, then entries numbered from 0, e.g.
 * DMUExtension.0.file_extension. The getters return the internal vectors and arrays themselves,
 * while getVPMServerConf reads server entries on demand and memoizes them in vPMServerConf.
 */
package com.lanvebex.catweb.ApplicationDriver.CATIAV5Services;

import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public class DMUV5Properties {
    /**
     * Set once by the constructor; after construction getV5MessageService and getVPMServerConf
     * still read it directly.
     */
    private ExtendedProperties properties = null;

    /**
     * Extension strings from DMUExtension.<n>.file_extension, in index order; dmu5ext is an array
     * copy made once in populateList, so later changes made to this vector through
     * getSimpleExtension do not reach getDMUExtensions.
     */
    private Vector simple_extension = new Vector(0);

    /**
     * Same pattern as simple_extension, but filled from the DMUExtension2D entries and copied into
     * dmu5ext2d.
     */
    private Vector simple_extension2d = new Vector(0);

    /**
     * Same pattern, filled from the Extension.<n>.file_extension entries and copied into cv5ext.
     */
    private Vector simple_extension_cv5 = new Vector(0);

    private String[] dmu5ext = new String[0];

    private String[] dmu5ext2d = new String[0];

    private String[] cv5ext = new String[0];
    
    private String[] dmu5typ = new String[0];

    /**
     * UUID strings from TypeAsRoot.<n>.uuid.
     */
    private String[] dmu5typasroot = new String[0];

    private String dmuencoding = null;

    String itencoding = null;

    /**
     * Raw text of ITV5_MessageEnabled; like itoldload, itsetcurrent, itbbinit and itappcont, it is
     * interpreted only by its boolean getter.
     */
    String itmess = null;

    String itoldload = null;

    String[] typV5 = new String[0];

    /**
     * Default kept when the properties list no ITV5_ExtForCatalog entries.
     */
    String[] itextForCatalog = {"catalog"};

    String itsetcurrent = null;

    String itappcont = null;
    
    /**
     * Cache from server name to its three-entry configuration array, filled by getVPMServerConf on
     * the first lookup that finds a serverName.
     */
    Hashtable vPMServerConf = new Hashtable();

    String itbbinit = null;

    String itXMLDebug = null;

    String itV5StartingShell = null;

    String itV5StartingShellNT = null;

    /**
     * Seconds to wait for CATIA V5 to answer once started; 20 when ITV5_V5StartingWaitingTime is
     * missing or not positive.
     */
    int itV5StartingWaitingTime = 20;

    /**
     * Maps a document name to either a String[] of instance names or the String "DMUV5.All", so
     * readers must check the value's type; DMUV5_CacheRequest only tests whether a key is present.
     */
    private Hashtable cgrdocumentName_to_Instances = new Hashtable();


    /**
     * Reads the properties from the code base, falling back to the class resource.
     */

    public DMUV5Properties(String extProperties,String deftProperties)
            throws IOException {
        if (properties == null) {
            properties = new ExtendedProperties();
            try {
                String propsFile = null;				 									
                // A "/" is inserted only when the code base does not already end with one, so
                // codeBase "x/" and codeBase "x" both give "x/" + extProperties.
                if	((BrowserServices.codeBase != null) && BrowserServices.codeBase.endsWith("/")) {
                	propsFile = new String(extProperties);
                } else {
                	propsFile = new String("/"+extProperties);
                }
                PortalURL url = new PortalURL(BrowserServices.codeBase + propsFile);										
                if (url == null) {
                    throw new IOException(
                            "Driver properties : " + extProperties + " not found");
                }
                properties.load(url.openStream());
            } catch (Throwable t) {
                try {
                    String propsFileDefaultName = new String("/"+extProperties);
                    BufferedInputStream is = new BufferedInputStream(this.getClass().getResourceAsStream(propsFileDefaultName));
                    if (is == null){
                        DMUV5Driver.trace.println("Buffer null");
                    }
                    properties.load(is);
                } catch (Throwable t2) {
                    t2.printStackTrace();
                    // Only the printed stack trace shows the cause; the thrown IOException carries
                    // just the file name.
                    throw new IOException("Driver properties : " + extProperties
                            + " not found");
                }
            }
            // Reached only after one of the two loads succeeded.
            populateList();
        }
    }

    // End of constructor

    private void populateList() {
        Vector allExt = new Vector(0);
        String Base = new String("DMUExtension");
        // Each list starts with a count entry; a count of zero or less skips the loop and leaves
        // an empty array.
        int groups = properties.getIntProperty(Base);
        DMUV5Driver.trace.println("Groups=" + groups);
        for (int a = 0; a < groups; a++) {
            String Rootname = new String(Base + "." + a + ".file_extension");
            String RootvalueEXT = properties.getProperty(Rootname);
            simple_extension.addElement(RootvalueEXT);
        }
        dmu5ext = new String[simple_extension.size()];
        simple_extension.copyInto(dmu5ext);


        allExt = new Vector(0);
        Base = new String("DMUExtension2D");
        groups = properties.getIntProperty(Base);
        DMUV5Driver.trace.println("Groups=" + groups);
        for (int a = 0; a < groups; a++) {
            String Rootname = new String(Base + "." + a + ".file_extension");
            String RootvalueEXT = properties.getProperty(Rootname);
            simple_extension2d.addElement(RootvalueEXT);
        }
        dmu5ext2d = new String[simple_extension2d.size()];
        simple_extension2d.copyInto(dmu5ext2d);

        //Type as Root
        Vector allTypAsRoot = new Vector(0);
        Base = new String("TypeAsRoot");
        groups = properties.getIntProperty(Base);
        DMUV5Driver.trace.println("Groups=" + groups);
        for (int a = 0; a < groups; a++) {
        	DMUV5Driver.trace.println("" + a);
            String Rootname = new String(Base + "." + a + ".uuid");
            String RootvalueEXT = properties.getProperty(Rootname);
            allTypAsRoot.addElement(RootvalueEXT);
        }
        dmu5typasroot = new String[allTypAsRoot.size()];
        allTypAsRoot.copyInto(dmu5typasroot);
        
        // BEGIN CGR Instance Enable
        Base = new String("cgr_caching");
        groups = properties.getIntProperty(Base);
        String name_of_doc = null;
        int max_nb_instances = 0;
        String instances_name = null;
        // Each cgr_caching.<i> group names a document and an instances_authorized count k,
        // followed by k entries instances_authorized.<k>. For example, document_name PEDocument.X
        // with instances_authorized 2 stores a String[2]. A count of -1 stores "DMUV5.All"
        // instead, and a duplicate document name replaces the earlier entry.
        for (int i=0;i<groups;i++){
        	name_of_doc = properties.getProperty(new String(Base+"."+i+".document_name"));
        	max_nb_instances = properties.getIntProperty(new String(Base+"."+i+".instances_authorized"));
        	if (max_nb_instances != -1) {
        		String[] instances = new String[max_nb_instances];
        	    for (int k=0;k<max_nb_instances;k++){
        		   instances_name = properties.getProperty(new String(Base+"."+i+".instances_authorized."+k));
        		   instances[k]=instances_name;
        	    }
        	    cgrdocumentName_to_Instances.put(name_of_doc,instances);
        	} else {
        		cgrdocumentName_to_Instances.put(name_of_doc,"DMUV5.All");
        	}
        }

       // END CGR Instance Enable


        // ENCODING
        dmuencoding = properties.getProperty("encoding");

        // CV5

        allExt = new Vector(0);
        Base = new String("Extension");
        groups = properties.getIntProperty(Base);
        for (int a = 0; a < groups; a++) {
            String Rootname = new String(Base + "." + a + ".file_extension");
            String RootvalueEXT = properties.getProperty(Rootname);
            simple_extension_cv5.addElement(RootvalueEXT);
        }
        cv5ext = new String[simple_extension_cv5.size()];
        simple_extension_cv5.copyInto(cv5ext);

        // These ITV5 values are stored as raw strings; the getters below decide what they mean.
        itencoding = properties.getProperty("ITV5_Encoding");
        itmess = properties.getProperty("ITV5_MessageEnabled");

        itoldload = properties.getProperty("ITV5_KeepOldLoad");
        itsetcurrent = properties.getProperty("ITV5_SetCurrentEnabled");
        itbbinit = properties.getProperty("ITV5_earlyBBInit");
        itappcont = properties.getProperty("ITV5_AppContEnabled");
        itXMLDebug = properties.getProperty("ITV5_XMLDebug");
        itV5StartingShell  = properties.getProperty("ITV5_V5StartingShell");
        itV5StartingShellNT  = properties.getProperty("ITV5_V5StartingShellNT");
        int waitingTime = properties.getIntProperty("ITV5_V5StartingWaitingTime");
        if (waitingTime > 0)
            itV5StartingWaitingTime = waitingTime;

        Vector itcl = new Vector(0);
        Base = new String("ITV5_ExtForCatalog");
        groups = properties.getIntProperty(Base);
        // Unlike the extension groups, these entries have no suffix: ITV5_ExtForCatalog.0,
        // ITV5_ExtForCatalog.1, and so on.
        for (int a = 0; a < groups; a++) {
            String Rootname = new String(Base + "." + a );
            String RootvalueEXT = properties.getProperty(Rootname);
            itcl.addElement(RootvalueEXT);
        }
        // The {"catalog"} default is replaced only when at least one entry was read.
        if (itcl.size()> 0){
           itextForCatalog = new String[itcl.size()];
           itcl.copyInto(itextForCatalog);
        }
        
        Vector typACL = new Vector(0);
        Base = new String("ITV5_AppContType");
        groups = properties.getIntProperty(Base);
        for (int a = 0; a < groups; a++) {
            String Rootname = new String(Base + "." + a );
            String RootvalueEXT = properties.getProperty(Rootname);
            typACL.addElement(RootvalueEXT);
        }
        // With no ITV5_AppContType entries, typV5 keeps its empty array.
        if (typACL.size()> 0){
           typV5 = new String[typACL.size()];
           typACL.copyInto(typV5);
        }

    }

    // End of PopulateList

    /**
     * Returns the unique extensions for simple files i.e. not in zip archive form.
     */
    public Vector getSimpleExtension() {
        // Returns the live vector, so callers that modify it change this object's state.
        return simple_extension;
    }

    public Vector getSimpleExtension2D() {
        return simple_extension2d;
    }
    
    public Vector getSimpleExtensionCV5() {
        return simple_extension_cv5;
    }
    
    public Hashtable getCGRDocumentNameToInstances(){
    	return cgrdocumentName_to_Instances;
    }

    /**
     * Returns the root types read from the TypeAsRoot entries.
     */
    public String[] getTypesAsRoot() {
        return dmu5typasroot;
    }
     
    /**
     * Returns the types.
     */
    public String[] getTypes() {
        return dmu5typ;
    }

    /**
     * Returns the DMU - V5 associated extensions.
     */
    public String[] getDMUExtensions() {

        return dmu5ext;
    }

    /**
     * Returns the DMU - V5 associated 2D extensions.
     */
    public String[] getDMUExtensions2D() {

        return dmu5ext2d;
    }
    /**
     * Returns the encoding read from the "encoding" entry.
     */
    public String getDMUEncoding() {
        return dmuencoding;
    }

    /**
     * Returns the CATIA - V5 associated extensions.
     */
    public String[] getCATIAV5Extensions() {

        return cv5ext;
    }

    /**
     * Returns the encoding read from the ITV5_Encoding entry.
     */
    public String getITEncoding() {
        return itencoding;
    }
    
    /**
     * return if the Message Service must be initialized
     */
    public boolean getITMessageEnable(){
    	// Boolean.valueOf yields true only for "true" in any letter case; a null or any other text
    	// gives false. The same rule applies to the other boolean getters.
    	return (Boolean.valueOf(itmess)).booleanValue();
    }
    
    /**
     * return if the old load must be kept
     */    
    public boolean getKeepOldLoad(){
        return (Boolean.valueOf(itoldload)).booleanValue();    	
    }
    
    /**
     * Plain lookup of any key in the loaded properties, not limited to message-service entries.
     */
    public String getV5MessageService(String Key){
    	return properties.getProperty(Key);
    }


	/**
	 * return extensions for catalog objects 
	 */
	public String[] getExtensionsForCatalog(){
       	// Either the {"catalog"} default or the ITV5_ExtForCatalog entries, never a mix of both.
       	return 	itextForCatalog;
    }
    
    public boolean isSetCurrentEnabled(){
        return (Boolean.valueOf(itsetcurrent)).booleanValue();
    }

    public boolean initBackBoneEarly() {
        return (Boolean.valueOf(itbbinit)).booleanValue();
    }

    public boolean isAppContEnabled() {
        return (Boolean.valueOf(itappcont)).booleanValue();
    }

    public String getXMLDebugPath() {
        return itXMLDebug;
    }

    public String getV5StartingShell() {
        return itV5StartingShell;
    }

    /**
     * The starting shell used on Windows NT.
     */
    public String getV5StartingShellNT() {
        return itV5StartingShellNT;
    }

    /**
     * Always positive: either the configured ITV5_V5StartingWaitingTime or the default of 20.
     */
    public int getV5StartingWaitingTime() {
        return itV5StartingWaitingTime;
    }
    
    /**
     * Returns the ApplicationContainer types.
     */
    public String[] getV5AppContTypes(){
       	// Empty array when no ITV5_AppContType entries exist.
       	return 	typV5;
    }
    
    
    /**
     * Builds keys under ITV5_VPMServerConf.<vpmserver>; for server s1 it reads
     * ITV5_VPMServerConf.s1.serverName, .serverHTTP and .tmpdir into slots 0, 1 and 2 of the
     * returned array.
     */
    public String[] getVPMServerConf(String vpmserver){
       
	   String[] conf = (String[]) vPMServerConf.get(vpmserver);
	   if (conf != null) {
	      return conf;
	   } else {
	   	  String[] newconf = new String[3];
	   	  
	      Vector vpmsv = new Vector(0);
          String Base = new String("ITV5_VPMServerConf");
          Base = Base + "."+vpmserver;
          
          String Rootname = new String(Base + ".serverName" );
          String RootvalueEXT = properties.getProperty(Rootname);
          // A missing or empty serverName returns null without caching anything, so every later
          // call for that server reads the properties again.
          if (RootvalueEXT == null || RootvalueEXT.length()==0)
             return null;
          else {
           	 newconf[0] = RootvalueEXT;
           	 
           	 String rootname2 = new String(Base + ".serverHTTP" );           	 
             // Neither serverHTTP nor tmpdir is checked, so slots 1 and 2 hold whatever
             // getProperty returns.
             newconf[1] = properties.getProperty(rootname2);
             
             String rootname3 = new String(Base + ".tmpdir" );           	 
             newconf[2] = properties.getProperty(rootname3);
             
          }
          // Later calls return this same array instance, so a caller that changes it changes what
          // every other caller sees.
          vPMServerConf.put(vpmserver,newconf);
          return newconf;
	   	  
	   }
    }

}

// End of class DMUV5Properties
