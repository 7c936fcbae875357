/*
 * Runs a portal command on the current part through the access model, reads the two clashing
 * instance strings from the result mask, and marks both instances in a product structure tree.
 * Each instance string splits into a 66-character uuid prefix followed by a chain of 16-character
 * links. The tree is cached in dataObjectStore under a key built from part of the uuid plus
 * _FOR_CLASH. With no cached tree, a new tree is opened with both link chains; otherwise the
 * cached tree is searched or expanded for each chain, and the nodes found are selected. A version
 * mismatch, a command error, an exception or a failed tree open each end with a rendered error
 * page.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct;

import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PACommand;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.cdmaBOM.utils.versionComparator;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmQueryServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.classicVPM1.appDriver.PELanguage;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;
import com.lanvebex.catweb.servletservices.utils.StartPage;

import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Runs the "Highlight Clash" command and selects the two clashing
 * instances in the product structure tree.
 */
public class Clash extends RequestHelpers implements RequestPerform {
	
	private static Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1");
	
	StartPage startPage;

	private static String sortedColumn = "0";
	
	private static boolean ascending = true;

	private static PENode vAssociatedPart =null;

	private static boolean go = true;
	
	private static String sSelectedTypeOfObject = "";
	
	private static String sSelectedEnvironment = "";
	
	private static String str_closeWindow = "You can close the present window" ;

	public Clash() {		
		vpmTrace.println("Constructor Clash Object");
		startPage = StartPage.getInstance(false);
	}

	/** Translatable String **/		
	String str_ConnectServerVPM1 = ClassicVPM1Language
			.getWidgetsString("classicVPM1_Global.ConnectServerVPM1");
	/**
	 * These error texts are shared by all instances. The long message also serves as a
	 * MessageFormat pattern, with the required version as argument 0.
	 */
	static private String Str_shortErrorMessage = ClassicVPM1Language
			.getWidgetsString("serverShortMessage");
	static private String Str_longErrorMessage = ClassicVPM1Language
			.getWidgetsString("serverLongMessage");

	String Str_HighlightClash_Value = PELanguage
			.getWidgetsString("HighlightClash_Str");


	private static PEType typeDePapa = null;

	private static PENode papa = null;

	private static String graphId = null;
	
	protected String EnvironmentChosen = null;

	protected PELeaf[] back = null;

	protected PEType type_chosen = null;

	
	String str_UnableToConnect = "Unable to connect to VPM1 server";

	/**
	 * 	perform
	 */	
	public ResultObject perform(RequestObject aRequestObject)
	{
		String hashGetParam = aRequestObject.getParameters();

		vpmTrace.println("Clash Perform : " + "PARAMETERS " + hashGetParam);

		// The raw parameter string is parsed and decoded into the table that is later passed both
		// to executeCommand and to the renderer.
		Hashtable hashFromPost = getParametersAsHashtable(hashGetParam);
		
		hashtableDecode(hashFromPost);

		/*
		 * Only version from 01.05.13 of CdmaBOM supports the command "Highlight Clash"
		 * So We check the CdmaBOM version
		 */
		
		if (versionComparator.compare(vpmDataServices.getVPMLevel(),"01.05.13") == 2)
        {
    		// Non-HTML output gets an empty result. HTML output gets an error page whose long
    		// message names the required version.
    		ResultObject result = new ResultObject( null,"");
    		if (aRequestObject.getOutput().equals("text/html")) {
    			Object[] obj;
    			String uncompatibility_comment ;
				obj = new Object[] { new String("01.05.13") } ;
				uncompatibility_comment = new String(MessageFormat.format(
						this.Str_longErrorMessage, obj));
    			vpmTrace.println(" Clash Perform ERROR: running in text/html");
    			HTMLrenderHelper aRenderHelpper = HTMLStyleClass
    					.getHTMLRenderHelper(this);
    			hashFromPost.put("ShortErrorMessage",Str_shortErrorMessage);
    			hashFromPost.put("LongErrorMessage",uncompatibility_comment);
    			result = aRenderHelpper.render(hashFromPost, aRequestObject);
    		} 
    		return result;
        }

		/** Output Result */
		PAResult resultat = null;

		
		String dataStoreKeyFatherPart = (String) hashFromPost.get("_portalObject");
		PELeaf part = null;		
		String uuidToDisplay =  null;
		
		if (dataStoreKeyFatherPart != null) {
			// The store key is URL-decoded once more before lookup, even though hashtableDecode
			// has already run on the table.
			dataStoreKeyFatherPart = URLDecoder.decode(dataStoreKeyFatherPart);
			vpmTrace.println("dataStoreKeyFatherPart Father Part = "
							+ dataStoreKeyFatherPart);

			part = (PELeaf) dataObjectStore.get(dataStoreKeyFatherPart);
			vpmTrace.println("--------------------- part "
							+ part.getName());
			
			
			// _VpmUuid receives the part's full uuid string, so the executed command gets the
			// target object among its parameters.
			uuidToDisplay = part.getUuid().toFullString();
			hashFromPost.put("_VpmUuid",uuidToDisplay);
		}
		
		String portalCommandName =		(String) hashFromPost.get("_portalCommandName");
		
		String value = null;
		String value2 = null;
		
	    String env = "";
		
		// The environment comes from the part uuid. With no part it stays empty, and uuidToDisplay
		// stays null for the CLASH object lookup.
		if (part != null)
		    env = part.getUuid().getEnv();

        PortalAccessModel pam = vpmPAMServices.getPAM();
		// Get specific attributes for the command
	      
	    PACommand command  = (PACommand) pam.getCommandOnObject(
	           pam.getObject(uuidToDisplay, "CLASH", env),
	           portalCommandName);
	    // If the command found on the CLASH object defines a non-empty hidden _commandKey, that
	    // key is copied into the parameters before execution.
	    if (command != null)
	    {
	        Hashtable hashAttr = command.getHiddenAttributes();
	        
	        if (hashAttr != null)
	        {
	        	String _commandKey =	(String) hashAttr.get("_commandKey");
	            if (_commandKey != null && !_commandKey.equals(""))
	            {
	                vpmTrace.println("_commandKey.value = " + _commandKey);
	                hashFromPost.put("_commandKey", _commandKey);
	            }
	        }
	    }
		
		try {
            // The whole parameter table drives the command. A non-zero error code renders the
            // result as an error page for HTML and returns an empty result otherwise.
            resultat = pam.executeCommand(hashFromPost);
			 vpmTrace.println("\n-------->>>>>>>>>>"
					+ " result.getError(); :"+resultat.getError());
			if  (resultat.getError() != 0) {
				ResultObject result = new ResultObject( null,"");
				if (aRequestObject.getOutput().equals("text/html")) {
					hashFromPost.put("_portalPageTitle", Str_HighlightClash_Value );
					HTMLrenderHelper aRenderHelpper = HTMLStyleClass
							.getHTMLRenderHelper(this);
					hashFromPost.put("_portalResult", resultat);
					result = aRenderHelpper.render(hashFromPost, aRequestObject);
				}
				return result;
			}
			
			PAResult res = resultat;		
			PAMaskIF paMask = res.getMask();
			
			
			int noOfParams = 0;
			res.getObject();		
			PAAttribute pAAtribute = null ;
			noOfParams = paMask.getNumberOfAttributes();

			// Every mask attribute is scanned; if several are named _ClashInstances, the last
			// one's properties are kept.
			for (int i=0; i<noOfParams; i++) 
			{
				pAAtribute= paMask.getAttribute(i);
			
				if (pAAtribute.getAttributeName().equals("_ClashInstances")) 
				{
			       value = (String)pAAtribute.getProperty("_Instance1");
				   value2 = (String)pAAtribute.getProperty("_Instance2");
				}
			}   
	    }
	  catch (Throwable throwable)
		{
			// Exceptions are printed and end the request with an error page.
			throwable.printStackTrace();
			ResultObject result = new ResultObject( null,"");
			if (aRequestObject.getOutput().equals("text/html")) {
				hashFromPost.put("_portalPageTitle", Str_HighlightClash_Value );
				HTMLrenderHelper aRenderHelpper = HTMLStyleClass
						.getHTMLRenderHelper(this);
				hashFromPost.put("ShortErrorMessage",Str_shortErrorMessage);
				hashFromPost.put("LongErrorMessage",Str_longErrorMessage);
				result = aRenderHelpper.render(hashFromPost, aRequestObject);
			}
			return result;
		}
		
	
		// Each instance value must be at least 66 characters long, or the substring calls below
		// throw.
		vpmTrace.println(value.length() + "********************** instance1 :" + value);
		vpmTrace.println(value2.length() + "********************** instance2 :" + value2);

		// Each instance: a 66-character uuid followed by 16-character instance links
		String uuid1 = value.substring(0,66);
		String uuid2 = value2.substring(0,66);	
		vpmTrace.println("********************** uuid1 :" + uuid1);
		vpmTrace.println("********************** uuid2 :" + uuid2);
		
		
		// This counts the whole 16-character links after the uuid. A 98-character value gives
		// (98-66)/16 = 2 links, at 66..81 and 82..97, which are concatenated into a 32-character
		// clink1. Trailing characters that do not fill a link are dropped.
		int nbInstances = (value.length() -66)/16;
		String clink1 =  new String("");
		for (int i =0; i< nbInstances; i++)
		{
		    clink1 += value.substring(66+(16*i),66+(16*(i+1)));
		    vpmTrace.println("********************** clink1 :" + clink1);
		}
        
		nbInstances = (value2.length() -66)/16;
		String clink2 =  new String("");
		for (int i =0; i< nbInstances; i++)
		{
		    clink2 += value2.substring(66+(16*i),66+(16*(i+1)));
		    vpmTrace.println("********************** clink2 :" + clink2);
		}
		
		// Get the clash graph from the dataObjectStore
		
	    String uuidForDataStore = null;
		String keyToSearch = null;
		
		// The cache key is characters 34 to 49 of the uppercased part uuid, 16 characters in all,
		// plus _FOR_CLASH.
		uuidForDataStore = part.getUuid().toFullString().toUpperCase().substring(34,50);
		
		keyToSearch = uuidForDataStore + "_FOR_CLASH";
		
		PELeaf clashGraph = (PELeaf)dataObjectStore.get(keyToSearch);
		
		// The cached graph is taken out of the store. Both branches below put a tree back, so a
		// later request can find one again.
		dataObjectStore.remove(keyToSearch);
		
		if (clashGraph == null)
		{

			// The query identifier joins, with no separators, the first 16 uuid characters, a
			// fixed padded literal, the cache key and a fixed trailer.
			String test = part.getUuid().toFullString().toUpperCase().substring(0,16);
			test += "PART_LIST         ";
			test += keyToSearch;
			test += "3030303030303030";
			PELeaf selectedPsn = vpmQueryServices.queryFromUUID(test);
			
			String[] table = new String[2];
			table[0] = clink1;			
			table[1] = clink2;
			
			PELeaf openedTreeLeaf = null;
			
			// Both link chains go to openPSNClash at once, in instance order.
			openedTreeLeaf = vpmTreeServices.openPSNClash(selectedPsn,table);	
			
			// A null tree ends with the generic error page instead of a clash view.
			if (openedTreeLeaf == null)
			{
			    // return error
				ResultObject result = new ResultObject( null,"");
				
				if (aRequestObject.getOutput().equals("text/html")) 
				{
				
					hashFromPost.put("_portalPageTitle", Str_HighlightClash_Value );
					HTMLrenderHelper aRenderHelpper = HTMLStyleClass
							.getHTMLRenderHelper(this);
					
					hashFromPost.put("ShortErrorMessage",this.Str_shortErrorMessage);
					hashFromPost.put("LongErrorMessage",this.Str_longErrorMessage);
					result = aRenderHelpper.render(hashFromPost, aRequestObject);
				}
				return result;
			}
			
			// The new tree is stored under a key derived from its own uuid, which need not equal
			// keyToSearch.
			uuidForDataStore = openedTreeLeaf.getUuid().toFullString().toUpperCase().substring(34,50);
			uuidForDataStore += "_FOR_CLASH";
			dataObjectStore.put(uuidForDataStore, openedTreeLeaf);
		}
		
		else
		{
		    
			// With a cached tree, searching starts from its root node, and that root is what gets
			// stored back.
			PELeaf rootSelection = (PENode)vpmTreeServices.getRootNode(clashGraph);
			
			vpmTrace.println("--------------- rootSelection :" + rootSelection.getName());
			
			Vector nodes = new Vector();
			// An instance already in the tree is expanded one level and kept. Otherwise
			// expandForClash walks its link chain from the root, and only the first node it
			// returns is used.
			PELeaf inst1 = vpmTreeServices.findInstLeaf(rootSelection,clink1);
			if (inst1 != null)
			{
			    vpmTrace.println("--------------- INSTANCE 1 FOUND");
				vpmTreeServices.expandBranch(inst1,null, 1);
				nodes.addElement(inst1);
			}
			else
			{
			    String [] table = new String[1];
				table[0] = clink1;
				PELeaf[] tempNodes;
				tempNodes = vpmTreeServices.expandForClash(rootSelection,table);
				if (tempNodes != null && tempNodes[0] != null)
			        nodes.addElement(tempNodes[0]);
			}
			
			PELeaf inst2 = vpmTreeServices.findInstLeaf(rootSelection,clink2);
			if (inst2 != null)
			{
			    vpmTrace.println("--------------- INSTANCE 2 FOUND");
				vpmTreeServices.expandBranch(inst2,null, 1);
				nodes.addElement(inst2);
			}
			else
			{
			    String [] table = new String[1];
				table[0] = clink2;
				PELeaf[] tempNodes;
				tempNodes = vpmTreeServices.expandForClash(rootSelection,table);
				if (tempNodes != null && tempNodes[0] != null)
			        nodes.addElement(tempNodes[0]);
			}
			// Only the instances actually found are selected, so nodeTab may hold zero, one or two
			// nodes.
			PELeaf[] nodeTab = new PELeaf[nodes.size()];
			nodes.copyInto(nodeTab);
			vpmTreeServices.selectNodes(nodeTab);
			
			// The root goes back under the same key that was removed above.
			dataObjectStore.put(keyToSearch, rootSelection);
			
		}
		
				
		// Unlike the error branches, this path renders for every output type, and the command
		// result is attached for the renderer.
		hashFromPost.put("_portalPageTitle", Str_HighlightClash_Value );
		
		if (resultat != null) {
			hashFromPost.put("_portalResult", resultat);
		}

		HTMLrenderHelper aRenderHelpper = HTMLStyleClass
				.getHTMLRenderHelper(this);
		ResultObject result = new ResultObject( null,"");
		
		
		result = aRenderHelpper.render(hashFromPost, aRequestObject);
		return result;
	}
}
