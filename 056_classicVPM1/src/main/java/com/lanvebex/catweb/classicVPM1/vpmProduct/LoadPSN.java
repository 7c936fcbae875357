/*
 * Loads a product structure from a file into the VPM1 data tree, spread over several requests. A
 * first call with no command key fetches the mask of the static "LoadFromFile" command. A step
 * whose ident is "-6" redirects to an upload servlet, which sends the browser back here with the
 * next command key, and that return call runs the command through the portal access model. The
 * reply is read either by SAX into ExpandVpm or from the "_Load_Res" mask attribute. A queued
 * Swing task then hangs the structure under a root node and a configuration node and expands it,
 * while static fields carry go, goNewExpand and the cached nodes between requests.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PACommandsIF;
import com.lanvebex.catweb.accessmodel.data.PAMask;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.net.registry.PortalRegistry;
import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Leaf;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.cdmaBOM.ConfigDisplayManager;
import com.lanvebex.catweb.cdmaBOM.ExpandTree;
import com.lanvebex.catweb.cdmaBOM.byteToStringService;
import com.lanvebex.catweb.cdmaBOM.utils.ClassicVPM1Sorter;
import com.lanvebex.catweb.cdmaBOM.utils.cdmaProperties;
import com.lanvebex.catweb.cdmaBOM.utils.versionComparator;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmStringServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.classicVPM1.appDriver.PELanguage;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.databackend.dataType.OLeaf;
import com.lanvebex.catweb.databackend.dataType.ONode;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.TreeIF;
import com.lanvebex.catweb.databackend.dataType.UriUuid;
import com.lanvebex.catweb.databackend.dataType.returnValue;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;
import com.lanvebex.catweb.databackend.resourcemanager.CDriver;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverDirectory;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.TreeServices;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.databackend.servlet.DataDriverManagerForServlet;
import com.lanvebex.catweb.databackend.servlet.DataGlobalDirectoryServerForServlet;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;
import com.lanvebex.catweb.html.css.CSSRedirectPage;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;
import com.lanvebex.catweb.servletservices.utils.StartPage;
import com.lanvebex.expand.ExpandHandler;
import com.lanvebex.expand.ExpandVpm;

import java.awt.Color;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class LoadPSN extends RequestHelpers implements RequestPerform { 
	private static Trace vpmTrace = Trace.getInstance("Load PSN");
	StartPage startPage;
	/**
	 * Static, so every instance and request shares it. It is set by the upload step ("-6") and
	 * must be true before the tree update is queued, unless the server level check forces it to
	 * true; the queued task resets it.
	 */
	private static boolean go = false;
	/**
	 * Set by the upload step so that the next request, which comes back from the upload servlet,
	 * takes the XML expand path; it is cleared as soon as that path starts.
	 */
	private static boolean goNewExpand = false;
	String str_ConnectServerVPM1 = ClassicVPM1Language.getWidgetsString("classicVPM1_Global.ConnectServerVPM1");
	private static String shortErrorMessage = ClassicVPM1Language.getWidgetsString("serverShortMessage");
	private static String longErrorMessage = ClassicVPM1Language.getWidgetsString("serverLongMessage");
	/**
	 * The types are found by name ("PART_LIST" and "TEMP_CONFIG_HANDLER") and the nodes are built
	 * from them, then cached statically. The queued task sets rootNode back to null, so the next
	 * load rebuilds both nodes.
	 */
	private static PEType typeDeRoot = null;
	private static PENode rootNode = null;
	private static PEType typeDeCfg = null;
	private static PENode cfgNode = null;
	/**
	 * The absolute hash code of cfgNode as decimal text, taken when the nodes are built and put
	 * into each request's parameters as "_graphId".
	 */
	private static String graphId = null;
	private static DataDriverManager ddm = null;
	/**
	 * Shown in the configuration node's name and stored as "PSNFileName": it is the portal
	 * object's name on the first call, or the "_InterneSource" value on the upload step.
	 */
	private static String fileLoaded = null;
	protected PELeaf[] back = null;
	protected PEType type_chosen = null;
    String str_UnableToConnect = "Unable to connect to VPM1 server";
    private boolean abeActivated;
    /**
     * Uuid given to rootNode. In the XML path it is a byte copy of the parsed root's private uuid;
     * otherwise the queued task builds it from the first token of RootFile. The configuration uuid
     * is also derived from it.
     */
    private CDMAUuid new_uuid                   = null;
	/**
	 * In the mask path, this is the "_Root" property of "_Load_Res". In the XML path it gets a
	 * placeholder value, so any non-null value passes the test before queueing, and the task never
	 * parses it there.
	 */
	private String RootFile                     = null;
	private String rootExpandStatus             = null;
	private PAMaskIF mask                       = null;
	private String graphFiltered                = null; 
	/**
	 * Nodes selected after expansion. ExpandVpm fills it in the XML path; in the mask path the
	 * queued task computes it from the second element of the buildTree result.
	 */
	private PELeaf [] toSelect                  = null;
	/**
	 * Defaults to false and is assigned only inside the queued Swing task, from the command
	 * result.
	 */
	private boolean IsConfirmationPageRemovable         ;
	private PAResult result                     = null;
	// Boolean used to determine if the "commit" and "rollback" icons must be refreshed on the root node
	private boolean RefreshCommitAndRollbackIcons;
		
    public  LoadPSN() {
    	super();
        startPage = StartPage.getInstance();
    }
            
    /**
     * Runs one step of the load and returns the page to show. It returns null when the driver
     * connection fails, and null on the final render when the output is not "text/html".
     */
    public ResultObject perform(RequestObject requestobject) {
        
        String s = requestobject.getParameters();
        vpmTrace.println("LoadPSN Perform : PARAMETERS "+s);
        Hashtable hashtable = getParametersAsHashtable(s);
        // The "protocol" setting decides how the driver is reached: any value not starting with
        // "httpdriver" goes through the servlet-side driver start check.
        String uri = ((DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol"); 
        if (!uri.startsWith("httpdriver"))
        {
	        String url_to_start = ((DataDriverManagerForServlet)DataGlobalDirectoryServerForServlet.get("DataDriverManagerForServlet")) 
	        			  .checkDriverStarted("Classic VPM1");
	
	        vpmTrace.println("url_to_start:"+url_to_start);
	
	        // A non-null URL means the driver has to be started first. For HTML output the browser
	        // is redirected there with the current history entry appended as "_url", for example
	        // "<url>&ShowStatus=true&_url=<current>" when ShowStatus is "true"; other outputs
	        // carry on below.
	        if( url_to_start != null) {
	        	
	            String expandYourRootNode = (String) hashtable.get("ShowStatus");
	            String data = "&_url=";
	            if (expandYourRootNode != null && expandYourRootNode.toLowerCase().compareTo("true")==0)
	            	data = "&ShowStatus=true&_url=";
	            	
	            url_to_start = url_to_start + data;
	            url_to_start += requestobject.getHistory().getCurrent();
	            
	            vpmTrace.println("url_to_start:"+url_to_start);
	            
	            if (requestobject.getOutput().equals("text/html"))
	            {
	                CSSRedirectPage  htmlRedirectPage = null;
	            	htmlRedirectPage = new CSSRedirectPage("Authentification",url_to_start);

					return new ResultObject(null,htmlRedirectPage.toString());
	            }
			}
        }
        else
        	if (uri.startsWith("httpdriver")){
            CDriver cd = ((DataDriverDirectory)DataGlobalDirectoryServer.get("DataDriverDirectory")).getCDriver("Classic VPM1");
			
            vpmTrace.println("LoadPSN Perform : State of the driver " + cd.getState());
            //
            // Start Page is called
            //
            String expandYourRootNode = (String) hashtable.remove("ShowStatus");
            if(expandYourRootNode != null && expandYourRootNode.toLowerCase().compareTo("true")== 0 && cd.getState() == CDriver.NON_RUNNING) {
            	String name = (String) hashtable.remove("InstanceName");
            	name = URLDecoder.decode(name);
                vpmTrace.println(" Start Page is launched ");
	        	startPage.downloadHTMLPage();
	        	
				startPage.change(0,str_ConnectServerVPM1);
	        	startPage.setAutoMode (90, 2500);
	        	// The start page opens as a local file URL with the decoded instance name as its
	        	// query, through a portal URL event rather than a returned page.
	        	String url_to_start = "file:///" + startPage.getDestination() +startPage.getWebPageName()+"?InstanceName="+name ;
	        	
	        	ApplicationPortalURLHelper urlHelper = new ApplicationPortalURLHelper();
	        	urlHelper.firePortalURLEvent(url_to_start);
            }
            
        }
        
        hashtableDecode(hashtable);
        vpmTrace.println("\n\n hashtable_args = "+hashtable);
        // Fetching all types serves as the connection test. An exception or a non-zero error code
        // shows the "unable to connect" text on the start page and returns null.
        ddm = (DataDriverManager) DataGlobalDirectoryServer.get("DataDriverManager");
        returnValue r = null;
        try {
	        r = ddm.getAllTypeFor("Classic VPM1", null);
	    } catch (Throwable t) {
	        	System.out.println(" An error occured during the Connection with Vpm1 Server");
		        t.printStackTrace();
				startPage.change(str_UnableToConnect);		// "Unable to connect to VPM1 server", 
		        return null;
	    }
        vpmTrace.println("loadPSN Perform : Connect r0.getReturnValues():"+r.getReturnValues());
        vpmTrace.println("loadPSN Perform : Connect r0.getErrorCode():"+r.getErrorCode());
        vpmTrace.println("loadPSN Perform : Connect r0.getStatus():"+r.getStatus());
        if( r.getErrorCode() != 0) {
        	System.out.println(" An error occured during the Connection with Vpm1 Server");
			startPage.change(str_UnableToConnect);
        	return null;
        }
		startPage.change(100,str_ConnectServerVPM1);
        
        String NREPLevel = vpmDataServices.getVPMLevel();
        
		// If the comparator returns 2 for the server level against "01.05.11", the request stops
		// here. HTML output gets an error page whose long message is formatted with that level;
		// other outputs get an empty ResultObject.
		if (versionComparator.compare(NREPLevel,"01.05.11") == 2)
		{
			ResultObject errorpage = new ResultObject(null,"");
            if (requestobject.getOutput().equals("text/html"))
            {
            	// Display an error page
            	Object args[] = {
								 new String("01.05.11")
				};
				String longEMessage = new String (MessageFormat.format (longErrorMessage , args));  

				vpmTrace.println(" PubSub Perform ERROR: running in text/html");
        		HTMLrenderHelper htmlrh = (HTMLrenderHelper)HTMLStyleClass.getHTMLRenderHelper((Object)this);
        		hashtable.put("ShortErrorMessage",shortErrorMessage);
        		hashtable.put("LongErrorMessage", longEMessage);
        		errorpage = htmlrh.render(hashtable, requestobject);
    		}
    		return errorpage;
		}
        CATISpecObject so = null;
        PEType at []    = null;
        // Built only once per load. The type list is scanned by name, and if a name is not found
        // the matching static type keeps the value left by an earlier request (null at first).
        if (rootNode == null) {
	        r = ddm.getAllTypeFor("Classic VPM1", null);
			
	        if( r.getErrorCode() == 0) {
	            PELeaf anPeleaf[] = r.getReturnValues();
	            
	            if(anPeleaf instanceof PEType[]) {
	            	at = (PEType[])anPeleaf;
	            }
	        }
	        for (int i=0; i < at.length; i++)
	        {
	        	if(at[i].getName().equals("PART_LIST")) {// le nom du root type de l'arbre est "PART_LIST"
	        		typeDeRoot = at[i];
	        	}
	        	if(at[i].getName().equals("TEMP_CONFIG_HANDLER")) {// le nom du type de configuration est "TEMP_CONFIG_HANDLER"
	        		typeDeCfg = at[i];
	        	}		   
	        }
	        String[] atr = new String[0];
	        // Both nodes start with no attributes. rootNode gets its uuid, name and attribute
	        // values from the load result later.
	        rootNode = new PENode(null, typeDeRoot, atr, null);
	        cfgNode = new PENode(null, typeDeCfg, atr, null);
	        graphId = new Integer(Math.abs(cfgNode.hashCode())).toString();
        }
        
        hashtable.put("_graphId", graphId);

        PortalAccessModel pam = vpmPAMServices.getPAM();
        
        // A missing "_commandKey" marks the first call of the exchange.
        String commandKey = (String) hashtable.get("_commandKey");
        String currentPageIdent = null;
		if ( commandKey == null)
		{
			// Any exception here is ignored, so mask and fileLoaded keep their earlier values and
			// the command runs with the parameters as they stand.
			try {
		        PAResult staticCommandResult = pam.getMaskOfstaticCommand("LoadFromFile");
				
		        if ( staticCommandResult != null) {
		            hashtable.put("_commandKey", staticCommandResult.getIdent());
		            
		            // "_portalObject" is a key into dataObjectStore; the uuid of the stored object
		            // travels on as "_VpmUuid".
		            PELeaf obj = (PELeaf) dataObjectStore.get((String) hashtable.get("_portalObject"));
		            hashtable.put("_VpmUuid",obj.getUuid().toFullString());
		            fileLoaded = obj.getName();
		            mask = staticCommandResult.getMask();
				}
			}
			catch (Throwable e)
			{

			}
		}
		else
		{
			currentPageIdent = getIdentFromCommandKey(commandKey); // returns current page ident
	        vpmTrace.println(" LoadPSN Perform : ident = "+currentPageIdent);
	        if ((currentPageIdent != null) && (currentPageIdent.equals("-6")) )
	        {
	        	go = true;
	        	goNewExpand = true;
	        	vpmTrace.println(" LoadPSN Perform Upload File : ");
        		// Builds "<uri>casta/type...UploadFileServlet?_localSource=<encoded
        		// source>&AttrToValuate=_InterneSource&redirect=<encoded LoadPSN URL>". The
        		// LoadPSN URL is encoded as a whole so that its own "?" and "&" stay inside the
        		// redirect value.
        		String urlBase = uri +"casta/type.com.lanvebex.catweb.servletservices.servlet.UploadFileServlet?_localSource=";
        		fileLoaded = (String) hashtable.remove("_InterneSource");
        		String encodedSource = vpmStringServices.encode(fileLoaded);
        		
        		String urlWithSource = urlBase + encodedSource;
        		String urlSuffix = "&AttrToValuate=_InterneSource";
        		urlWithSource += urlSuffix;
        		
                // hashtable must now contain the following key:
                // _commandKey = commandKeyNext
                commandKey = (String) hashtable.remove("_commandKeyNext");
                hashtable.put("_commandKey",commandKey);
                
        		hashtable.put("_portalButton_"+commandKey,"nextHidden");
        		hashtable.remove("_portalButton");
        		hashtable.remove("_portalCurrentURL");

        		String currentParamUpload = getHashtableAsURLParameters(hashtable);
        		vpmTrace.println("currentParamUpload 2 = "+currentParamUpload);
        		String mUrl = uri +"casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.LoadPSN"+currentParamUpload;

        		mUrl = vpmStringServices.encode(mUrl);
                String urlForUpload = urlWithSource + "&redirect=" + mUrl;
                vpmTrace.println("urlForUpload = "+urlForUpload);
                CSSRedirectPage  htmlRedirectPage = null;
        			        		
				htmlRedirectPage = new CSSRedirectPage("wait...",urlForUpload);
		        
				// This redirect is returned whatever the requested output type.
				return new ResultObject(htmlRedirectPage.toString());

	       }
		}
		// These two flags go to the command only when the PSN is shown in a graph and the matching
		// setting is on.
		if ( vpmSettingsServices.expandCollapsedBrother()   && vpmTreeServices.isLoadPSNInGraph())
            hashtable.put("_expandStatusNeeded", "True");
	    
		if ( vpmSettingsServices.isAssemblyNodeSupported()   && vpmTreeServices.isLoadPSNInGraph())
            hashtable.put("_assemblyNodeSupported", "True");
        RefreshCommitAndRollbackIcons = false;
        if(cdmaProperties.getBoolean("MaskRequired"))
        	hashtable.put("_XMLVersion", "1.00");
        abeActivated = true;
        // Setting "NoDirectExpandParsing" turns off the XML path, so the mask path is used even
        // right after an upload.
        if(cdmaProperties.getBoolean("NoDirectExpandParsing")) {
        	abeActivated = false;
        }
        // The XML path runs only on the request that follows the upload step. goNewExpand is
        // cleared first, so a later request takes the mask path.
        if(abeActivated && goNewExpand) {
    		goNewExpand = false;
    		try
			{
				InputStream inputStream = pam.executeCommand2(hashtable);
				
				SAXParserFactory factory = SAXParserFactory.newInstance();
				// Turning off external general and parameter entities keeps entity references in
				// the reply from being resolved from outside.
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				
				SAXParser saxParser = null;
				saxParser = factory.newSAXParser();
				ExpandHandler ei = new ExpandHandler();
				ExpandVpm edt = new ExpandVpm();
				edt.setRoot(null);
				ei.setExpandVpm(edt);
				saxParser.parse(inputStream,ei);
				
				edt.getNbNodeToRefresh();
				toSelect = edt.getNodesToSelect();

				edt.build();
			
				// Passed later to launchPSNGraph so it can refresh the commit and rollback icons
				// on the root.
				RefreshCommitAndRollbackIcons = edt.getModifNotCommited();
				vpmTrace.println("RefreshCommitAndRollback = "+ (RefreshCommitAndRollbackIcons?"True":"False"));
				
				// save root
				if(edt.getRoot()!= null){
					PELeaf []children = new PELeaf[1];
					
					children[0] = edt.getRoot();
					cfgNode.setChildren(children);
					
					byte[] oldarray = ((CDMAUuid)edt.getRoot().getUuid()).getPrivateUuid();
					byte newarray[] = new byte[oldarray.length];
					System.arraycopy(oldarray, 0, newarray, 0, oldarray.length);
					new_uuid = new CDMAUuid(newarray);
					RootFile = "toto";
					
					String[] anAttributValues = edt.getRoot().getAttributeValues();
					String[] attrValues = new String[anAttributValues.length];
					System.arraycopy(anAttributValues, 0, attrValues, 0, anAttributValues.length);
					rootNode.setAttributeValues(attrValues);
				}
				// The result is marked as the last step, so its error state and messages are shown
				// on the page.
				result = new PAResult(edt.getIer(), edt.getShortMsg(), edt.getLongMsg(), true);
			} catch (Throwable t)
			{
				t.printStackTrace();
			}
    	}
    	else {
    	abeActivated = false;
		try
		{
	        // The command result supplies the mask and the spec object. The mask's "_Load_Res"
	        // attribute holds the root description, the filter state and, if assembly nodes are
	        // supported in graph mode, the root expand status.
	        result = pam.executeCommand(hashtable);
	        mask = result.getMask();				
	        so = result.getObject();
	        int nbAttr = mask.getNumberOfAttributes();
			PAAttribute anAttr = null;
	        for (int i = 0; i < nbAttr; i++)
	        {
	        	anAttr = mask.getAttribute(i);
				vpmTrace.println("--- "+i+".att = "+anAttr.toString());
			    	    
	            if (anAttr.getAttributeName().equals("_Load_Res"))
	            {								
	                RootFile = (String) anAttr.getProperty("_Root"); 
			        vpmTrace.println("\n --- RootFile =  "+RootFile);
			       
	                // "_Reste" is only traced here; buildTree reads it again from the same
	                // attribute in the queued task.
	                String ResteFile = (String) anAttr.getProperty("_Reste");
				    vpmTrace.println("\n --- ResteFile = "+ResteFile);

				    graphFiltered = (String) anAttr.getProperty("_graphFiltered");
				    vpmTrace.println("\n --- graphFiltered = "+graphFiltered);
				    
				    if ( vpmSettingsServices.isAssemblyNodeSupported()   && vpmTreeServices.isLoadPSNInGraph())
				    {
				    	rootExpandStatus = (String) anAttr.getProperty("_RootExpandStatus");
					    vpmTrace.println("\n --- RootExpandStatus = "+rootExpandStatus);
				    } 

	        	}
	    	}
	    	
		} catch (Throwable t)
		{
			t.printStackTrace();
		}
    	}
        // Unless the comparator returns 2 for the server level against "01.05.25", go is forced to
        // true. For levels where it does return 2, the tree update needs the flag set by the
        // upload step.
        go =  (versionComparator.compare(NREPLevel,"01.05.25") == 2) ? go : true;
        // goNewExpand is already false once the XML path has run, so in practice RootFile being
        // non-null decides whether the tree update is queued.
        if (((RootFile != null || goNewExpand)) && go) {
	        // The tree changes run later on the Swing event thread. Fields used inside, such as
	        // RootFile, mask, new_uuid, toSelect and rootNode, are read when the task runs, not
	        // when it is queued.
	        SwingUtilities.invokeLater(
	            new Runnable() {
	                public void run() {
						if(abeActivated)
							rootNode.setUuid(new_uuid);
						else {
			            	Vector vec = new Vector();
			            	
			                // The first character of RootFile is used as the separator, and only
			                // that leading separator is dropped (type stays empty). After that,
			                // only every other token is kept: tokens 0, 2, 4, and so on, up to the
			                // last separator.
			                String tmp = RootFile.substring(0,1);
			                int i = 0;
			            	int j=0;
			                int k=0;
			            
			            	// Trace with "|U|x|N1|y|N2|": type is "", RootFile becomes
			            	// "U|x|N1|y|N2|", the last separator is at 11, and the loop keeps "U",
			            	// "N1" and "N2" while skipping "x" and "y".
			            	String type = RootFile.substring(0,RootFile.indexOf(tmp));
			            	RootFile = RootFile.substring(RootFile.indexOf(tmp)+1,RootFile.length());
			            	while (i< RootFile.lastIndexOf(tmp)){
			            		j = RootFile.indexOf(tmp,i);
			            		if((k % 2) == 0)
			            			vec.addElement(RootFile.substring(i,j));
			            		i = j+1;
			            		k = k+1;
			            	}           	
			            	//fin parsing
			            	vpmTrace.println("______________vec :"+ vec.toString());
			            
			            	
			            	// The first token becomes the root uuid. The rest are joined with a
			            	// leading space each, so ["N1", "N2"] gives the name " N1 N2".
			            	new_uuid = vpmDataServices.toCDMAUuid((String)vec.elementAt(0));
			            	rootNode.setUuid(new_uuid);
			            	vec.removeElementAt(0);
			            	String name = "";
			            
			            	for(int k3=0;k3 < vec.size(); k3++){
			            	
			            		name = name+" "+ (String)vec.elementAt(k3);
			            	}
			            	rootNode.setName(name);
						}
		            	String name = PELanguage.getWidgetsString("LoadPSN_CfgPrefix")+" "+ fileLoaded;
		            	cfgNode.setName(name);
		            	
						// Format is "NONE%<db>%<env>%<catab>%<coid>%<compid>". Each part is
						// trimmed, and coid and compid are turned into text by
						// byteToStringService.
						String cfgUuid = "NONE%"+
						  				 new_uuid.getDBName().trim() + "%" + 
						  				 new_uuid.getCDMEnv().trim() + "%" + 
						  				 new_uuid.getCatab().trim() + "%";
						byteToStringService service = new byteToStringService();
						cfgUuid += (service.seqToString(new_uuid.getCoid())).trim() + "%";

						cfgUuid += (service.seqToString(new_uuid.getCompid())).trim();
						cfgNode.setUuid(new UriUuid(cfgUuid));

		            	boolean isLoadPSNInGraph = vpmTreeServices.isLoadPSNInGraph ();
		            	
		            	BookmarkTreeManager btm = BookmarkTreeManager.getInstance();
		            	TreeIF t = btm.getCurrentTreeIF();
						// In the bookmark tree, the root is added to the current project; in graph
						// mode no bookmark is made.
						if (isLoadPSNInGraph == false)
						{
							String projName2= CommonSupport.getCurrentProjectName();
							
							CommonSupport.addBookmarkInProject(rootNode,projName2);

						}
		            	
		            	// Adds cfgNode as a child of rootNode.
		            	TreeServices.addPELeafToChildren( rootNode,  cfgNode);
		            	
		            	// When the settings do not require the configuration display, it is
		            	// initialised here unless it is already shown.
		            	if ( vpmSettingsServices.isDisplayConfigurationRequired() == false)
		            	{
		            		ConfigDisplayManager configDisplayManager = ConfigDisplayManager.get(rootNode);
		            		if ( configDisplayManager.isConfigDisplayed() == false)
		            			configDisplayManager.initConfigDisplayed();
		            	}
						

		            	vpmTypeServices.LoadEnvironment(rootNode.getType().getDriverTypeUuid(), rootNode.getUuid().getEnv());
		            	
		                // Each node is opened one level deep, either in the bookmark tree or
		                // through the driver manager for graph mode.
		                if (isLoadPSNInGraph == false)
		                {
			                t.explode( rootNode, 1 );
		               		t.explode( cfgNode, 1 );
		                }
		                else
		                {
							ddm.navigateObject2(rootNode, null, 1, true, null);
			                ddm.navigateObject2( cfgNode, null, 1, true, null);
						}

		            	// cfgNode must have at least one child after the expansion above; its
		            	// first child is treated as the configuration root.
		            	PENode ConfRootNode = (PENode) cfgNode.getChildren()[0];
	
						if ( rootExpandStatus != null)
							 vpmTreeServices.setExpandStatus(ConfRootNode, new Integer(rootExpandStatus));
	            		
						ExpandTree toolExpTree = new ExpandTree(null);
		            	
	            		
						// In the mask path the children are cleared so buildTree can rebuild them
						// from "_Load_Res". The XML path keeps the parsed children and only fills
						// in their icon colour and attributes.
						if(!abeActivated) {
							ConfRootNode.setChildren(null);
						}
						else {
		                    vpmTypeServices.getIconColorAndAttributes(ConfRootNode);
						}
						if (ConfRootNode.getsiblingTreeLeaf2() != null)
							(ConfRootNode.getsiblingTreeLeaf2()).setLeafList(null);
						// Element 0 holds the array of new children. Element 1, present only in
						// the mask path, holds the nodes used to work out the selection.
						Vector listOfNodesToExpand = null;
	            		try
						{
							if(!abeActivated) {
								int nbAtt = mask.getNumberOfAttributes();
								PAAttribute anAtt = null;
								for (int i = 0; i < mask.getNumberOfAttributes(); i++)
		            			{
		            				anAtt = mask.getAttribute(i);
		            				vpmTrace.println("\t anAttr["+i+"] = "+anAtt.getAttributeName());
		            				if (anAtt.getAttributeName().equals("_Load_Res"))
		            				{
		        			        	listOfNodesToExpand = toolExpTree.buildTree(ConfRootNode, anAtt, true, "_Reste", true, false);
				            			break;
			            			}
								}
							}
							else {
								listOfNodesToExpand = new Vector();
								listOfNodesToExpand.addElement(ConfRootNode.getChildren());
							}
		            		ClassicVPM1Sorter.SortRecursive(ConfRootNode, true, "");
		        			if (listOfNodesToExpand != null)
		        			{
		        				PELeaf newChildren []	= (PELeaf []) listOfNodesToExpand.elementAt(0);					        				
		        				if (newChildren != null && newChildren.length > 0)
		        				{
		        					vpmTrace.println("\t newChildren.length = "+newChildren.length);
			            			if (vpmTrace.getActive()) vpmTreeServices.dumpTree(newChildren[0].getFather());
									// An open configuration root is closed first so that
									// expandRoot opens it afresh with the rebuilt children.
									if (btm.isOpen(ConfRootNode))
	        							btm.closeNode(ConfRootNode, true);
			        				vpmTreeServices.expandRoot(btm, ConfRootNode);
			        				if ( graphFiltered != null && graphFiltered.length() > 0)
			        					vpmTreeServices.setNodeAsFiltered(ConfRootNode);
			            			btm.update();
			            				                				
				        			// Either way the selection is applied to the bookmark tree
				        			// only when not in graph mode; in graph mode toSelect goes to
				        			// launchPSNGraph instead.
				        			if (!abeActivated) {
						        		if (isLoadPSNInGraph == false)
						        		{
						        			toSelect = vpmTreeServices.getNodesToSelect(ConfRootNode, (PELeaf []) listOfNodesToExpand.elementAt(1));
						        			int nb = toSelect.length;
											btm.setSelection(toSelect);
						        		}
						        		else
						        		{
						        			toSelect = vpmTreeServices.getNodesToSelect(ConfRootNode, (PELeaf []) listOfNodesToExpand.elementAt(1));
						        		}
									}
									else {
										if (isLoadPSNInGraph == false)
						        		{
					        				int nb = toSelect.length;
											btm.setSelection(toSelect);
						        		}
									}
			        			}
		        			}
						}
						catch (Throwable t3)
						{
							vpmTrace.printStackTrace(t3);
						}		
						// Stored on the configuration root only when the file name is not blank.
						if (fileLoaded != null && !fileLoaded.trim().equals("")){
			            	ConfRootNode.putSystemProperty("PSNFileName", fileLoaded);
						}
		    			if (isLoadPSNInGraph)
		    				vpmTreeServices.launchPSNGraph(cfgNode, ConfRootNode, 
		    						                     toSelect, 
		    						                     RefreshCommitAndRollbackIcons);
						                
						// In graph mode, once the graph is launched, rootNode's children are
						// cleared and its tree leaf gets an empty leaf list.
						if (isLoadPSNInGraph)
						{
							 rootNode.setChildren( null); //met la liste des enfants du root node aˆ null
							 ONode sibling = rootNode.getsiblingTreeLeaf2();
							 Leaf[] leafList = new Leaf[0];
							 if(sibling != null)
								sibling.setLeafList(leafList);
						}			                
		                // Clearing go and rootNode makes the next load start from the type lookup
		                // again. Whether the confirmation page can be removed is decided from the
		                // last command result.
		                go = false;
		                rootNode = null;
		                IsConfirmationPageRemovable = IsConfirmationPageRemovable(result);
					}					
				}
		    );				
        }
		// IsConfirmationPageRemovable is assigned only by the queued task, so this test reads
		// whatever value the field holds when the method reaches it.
		if (vpmSettingsServices.isConfirmationPageNotRequired() && IsConfirmationPageRemovable)
		{
			return close(requestobject);
		}
		else
		{
	        // The mask, and its commands when there are any, go to the renderer so the page can
	        // show the next step's fields and buttons.
	        if(mask != null){
	        	hashtable.put("_portalMaskOnObject", mask);
	            PACommandsIF commands = ((PAMask)mask).getCommands();
	            vpmTrace.println(" command On Object "+ commands);
	            if (commands!= null)
	        		hashtable.put("_portalCommandsOnObject", commands);
	        }
	        if (result != null)
	        {
				// The result is shown only at the last step or when it reports an error.
				if (result.isLastStep() || (result.getError() != 0))
				{
	        		hashtable.put("_portalResult", result);
				}
	        }
	        if (so != null)
	        {
	        	hashtable.put("_portalSpecObject", so);
	        }
	        hashtable.put("_portalPageTitle", PELanguage.getWidgetsString("LoadPSN_Str"));
	        ResultObject resultobject = null;
	        vpmTrace.println("**************** HASH RESULT :"+hashtable.toString()+"**********************");
	    	// Only HTML output is rendered; any other output type returns null.
	    	if (requestobject.getOutput().equals("text/html"))
	    	{
	    		HTMLrenderHelper htmlrh = (HTMLrenderHelper)HTMLStyleClass.getHTMLRenderHelper((Object)this);
	
	    		resultobject = htmlrh.render(hashtable, requestobject);
			}
			return resultobject;
    	}
	}
	
	/**
	 * Returns the text after the last space. For example "... -6" gives "-6", and a key with no
	 * space is returned whole because lastIndexOf gives -1 and the substring starts at 0.
	 */
	protected String getIdentFromCommandKey(String aCommandKey)
	{			
		return aCommandKey.substring(aCommandKey.lastIndexOf(' ')+1);
	}
	/**
	 * Recursively builds tree leaves for the children c under theNodeToexpand, then replaces that
	 * node's leaf list and opens it. A child with an existing leaf reuses it and is not descended
	 * into; only newly created PENode leaves recurse into their children.
	 */
	private void displayChild(TreeIF t, PENode theNodeToexpand, PELeaf[] c){
		if (c == null) return;
		ONode sibling = theNodeToexpand.getsiblingTreeLeaf2();
		
		Leaf aLeaf []  = null;
		String originalName = null;
		String iconLoc []   = {null, null};
		String path         = null;
		String background   = null;
		String backgroundFile = "TextBackground.properties";
		String backgroundValues = null;
		Color  textBackgroundColor = null;
		if (c != null)
		{
			aLeaf = new Leaf[c.length];
	        for (int i = 0; i < c.length; i++)
			{
	            originalName = c[i].getName();
	            iconLoc = ddm.getIconLoc(c[i]);
	            path = null;
				background=null;
				backgroundValues=null;
	            // iconLoc[0] is the icon path and iconLoc[1] a key into TextBackground.properties.
	            // The properties file is loaded again for every child that has a background key.
	            if (iconLoc != null && iconLoc.length > 0){
	            	path = iconLoc[0]; 
	            	background = iconLoc[1];
	            	if(background != null && background.length()>0)
	            	{
		            	try{
	            			ExtendedProperties BackGroundFile = new ExtendedProperties(backgroundFile);
	            			vpmTrace.println("_______BackGround :"+ background);
	            			backgroundValues = (String)BackGroundFile.getProperty(background);
	            			vpmTrace.println("_______BackGroundValues :"+ backgroundValues);
	            		}
	            		catch(Throwable t){
							t.printStackTrace();
	            		}
	            	}
	            } 
	            vpmTrace.println(".... get icon location for PELeaf "+originalName);
            	if (c[i] instanceof PENode)
            		aLeaf[i] = ((PENode)c[i]).getsiblingTreeLeaf2();
            	else
            		aLeaf[i] = c[i].getsiblingTreeLeaf();
				if (aLeaf[i] == null){
					vpmTrace.println(".... this PELeaf has no leaf so create it");
					String extension = c[i].getExtension();
					vpmTrace.println(">>>>>>>>>>>>>>>>>>>>>>    extension= "+extension);
					textBackgroundColor = null;
					if(backgroundValues != null)
					{
						// Parses "{r,g,b}" between the braces and commas; for example
						// "{0.2,0.4,0.6}" gives 0.2, 0.4 and 0.6. The float Color constructor
						// accepts each component only from 0.0 to 1.0.
						String redTmp = backgroundValues.substring(backgroundValues.indexOf("{") +1,backgroundValues.indexOf(","));
	            		String greenTmp = backgroundValues.substring(backgroundValues.indexOf(",") +1,backgroundValues.lastIndexOf(","));
	            		String blueTmp = backgroundValues.substring(backgroundValues.lastIndexOf(",") +1,backgroundValues.indexOf("}"));
	            		textBackgroundColor = new Color(new Float(redTmp).floatValue(), new Float(greenTmp).floatValue(), new Float(blueTmp).floatValue());
							
					}
					// When the driver gives no icon path, the registry icon for the node's file
					// extension is used.
					if(path == null || path.equals(""))
						path = PortalRegistry.getIconPathForExtension(extension);
					vpmTrace.println("______________IconLoc :"+path);
					if (c[i] instanceof PENode){
                        aLeaf[i]= new ONode(sibling, originalName, path, 0, null, c[i]);
						aLeaf[i].setTextBackgroundColor(textBackgroundColor);
                        ((PENode)c[i]).setsiblingTreeLeaf((ONode)aLeaf[i]);
						PELeaf [] children = ((PENode)c[i]).getChildren();
						displayChild(t, (PENode)c[i], children);
					}
					else{
						aLeaf[i]= new OLeaf(sibling, originalName, path, 0, c[i]);
						aLeaf[i].setTextBackgroundColor(textBackgroundColor);
                    	c[i].setsiblingTreeLeaf((OLeaf)aLeaf[i]);
	
					}
				}
			}
		}
		// The new leaves replace the node's whole leaf list, so children not in c are dropped from
		// the tree view.
		sibling.setLeafList(aLeaf);
		t.openNode(theNodeToexpand, false);	
	}
}
