package com.lanvebex.catweb.classicVPM1.vpmProduct;

import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.collections.ArrayServices;
import com.lanvebex.catweb.collections.ComparatorFactory;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.RecordableDataAction;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataActionRecorder;
import com.lanvebex.catweb.databackend.resourcemanager.DataClipboardManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.databackend.resourcemanager.versionComparator;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * CutVpmProduct
 */
        
public class CutVpmProduct implements RequestPerform 
{

	private static Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1");

	/**
	 * Constructor
	 */
    public CutVpmProduct() 
    {  
        vpmTrace.println("Constructor CutVpmProduct");    
	
    }

    //needed external elements
	private static String str_save = ClassicVPM1Language.getWidgetsString("HTMLStyleCut.Save");
	private static String str_Result_OK = ClassicVPM1Language.getWidgetsString("HTMLStyleLinkWith.Result_OK");
	private static String str_Result_KO = ClassicVPM1Language.getWidgetsString("HTMLStyleCut.Result_KO");

	// cached java.lang.String class used for sorting
	static Class stringClass;

	/**
	 * Catlet/Portal access management
	 * 
	 * @param request		
	 * @return ResultObject	result of the command	
	 */
    public ResultObject perform (RequestObject request) 
    {

		// The return value is ignored.
		request.getParameters ();
		
        // parameters object is a hashtable storing the data passed between HTML pages
		Hashtable parameterHashtable = request.getParametersAsHashtable();

		vpmTrace.println (" CutVpmProduct / args = " + parameterHashtable);
		
		String dataStoreKey = (String) parameterHashtable.get("_portalObject");
        
		vpmTrace.println (" dataStoreKey = " + dataStoreKey);

		// Now, we can retrieve the datastore ....
		PELeaf[] 	leaves 			= null;
 
		//In the case of the Catlet running inside a Portal
		if (dataStoreKey != null)
		{
			// The store may hold either an array or a single leaf. Anything that is not an array is
			// handled by the single-leaf fallback below.
			Object storedLeaves = dataObjectStore.get(dataStoreKey);
			leaves = (storedLeaves instanceof PELeaf[]) ? (PELeaf[]) storedLeaves : null;

			vpmTrace.println (" Leaves length = " + (leaves == null ? 0 : leaves.length));
			
			if (leaves == null)
			{
				//In the case of the Catlet running inside a Portal
				leaves = new PELeaf[1];
				
				leaves[0] = (PELeaf) dataObjectStore.get(dataStoreKey);
			}
		}

		// tag the xml activation in the command here...
	    // we can directly invoke a portal command !!

		boolean xmlExpandRequired = vpmSettingsServices.isXMLExpandRequired();
		// XML mode requires a VPM level newer than "01.05.08" and the XML expand setting;
		// otherwise a cut only counts as done locally.
		boolean xmlCutCmd = (versionComparator.compare(vpmDataServices.getVPMLevel(),"01.05.08") == 1) && xmlExpandRequired;
		
	       
                  	       
        vpmTrace.println (" xmlCutCmd = " + xmlCutCmd);        	        	        	        
	        
        
		DataActionRecorder dataActionRecorder = (DataActionRecorder) DataGlobalDirectoryServer.get("DataActionRecorder");
			
        BookmarkTreeManager bookmarkMgr = BookmarkTreeManager.getInstance ();
        
        DataClipboardManager clipBoardMgr = (DataClipboardManager) DataGlobalDirectoryServer.get(("DataClipboardManager"));
        
        //we must ensure with DB Manager that cut result is OK if the instance is:
        // - root that's why the link is not defined, it is not the root of xml working session
        // - if not root!
        Hashtable[] orderedCLinks = getOrderedClinks(leaves != null ? leaves : new PELeaf[0]);
        
    	vpmTrace.println ("\t hOrderedCLinks length = " + orderedCLinks.length);	
            
		
        PortalAccessModel pam = null;

		Object result = null;
		
		//XML
		String prevEnv = "dummy";
		 
	            
        Vector vCutOK       = new Vector();
        Vector vCutKO       = new Vector();
        
		for (int i = 0; i < orderedCLinks.length; i++)
        {
			vpmTrace.println ("\n\n\n ==> Remove Link{"+i+"]");
					
			Hashtable oHashtable = orderedCLinks[i];
            
            //1- Remove the CLink to the father ...
            PELeaf leaf = (PELeaf)oHashtable.get("_Leaf");	            
            
            //get the father
            PELeaf father = leaf.getFather ();
            
            // Leaves without a father, such as roots, are skipped. They are neither OK nor KO and
            // are not recorded.
            if ((leaf != null) && (father != null))
            {
            	vpmTrace.println (" ==> Remove Link{"+i+"] on " + leaf.getName());
                if(!xmlCutCmd)
                {
                    //keep track of successfull cutting operation
                    vCutOK.addElement(leaf);
                }
                else     
                {       //Cut and paste: PortalCommand: modify with Metadata !!!!
			            //The result of the command must be analyzed as for Link
                    					
                	String env = "default";
                	if(leaf!=null){
                      env = leaf.getUuid().getEnv();
                	}
                	
					// The PAM and command key are fetched again only when the environment changes
					// between consecutive leaves. If that lookup fails, the earlier "_commandKey"
					// stays in place.
					if (! env.equals(prevEnv))
					{
                      prevEnv = env;

                      pam = vpmPAMServices.getPAM ();
                      				
          	          try 
		              {
                   	    PAResult pr = pam.getMaskOfstaticCommand("UpdateGraph"); 
						if (pr != null) parameterHashtable.put("_commandKey",pr.getIdent ());
		              }
		              catch (Throwable e){}
					}
					 
      	        	parameterHashtable.put("_graphId",oHashtable.get("_GraphId"));
	            	parameterHashtable.put("_clink",oHashtable.get("_CLinkPath"));
	
              		parameterHashtable.put("_VpmUuid",leaf.getUuid ().toFullString());
                        
	          		parameterHashtable.put("_modificationType","Cut");
	          		parameterHashtable.put("_XMLVersion","1.00");
	                    
		          	vpmTrace.println ("\n Before execute Command / args = " + parameterHashtable.toString());

          	   		try 
          	   		{                 			    	
             			// If this throws, the leaf lands in neither vector and no cut is
             			// recorded below.
             			result = pam.executeCommand(parameterHashtable);                        
            			
            			//keep track of successfull cutting operation
				         if (((PAResult)result).getError() == 0) //no error == OK
				         {
				             vCutOK.addElement(leaf);
				         }
				         else
				         {
	                    	vCutKO.addElement(leaf);
	                     }		
                	}
                	catch (Throwable e) 
                	{
                   		e.printStackTrace();
                	}

            	      
                }
                
                //cut leaf !
                
                if (vCutOK.contains(leaf))
                {
                    dataActionRecorder.record(new RecordableDataAction((byte) 16,father,leaf));
                
                    bookmarkMgr.removeNoCommittedLink(leaf);
                }
            }	
            
		}

        //keep track of cut objects
		PELeaf[] vArray = new PELeaf[vCutOK.size()];
		vCutOK.copyInto (vArray);

        //store successfull cutting operations into clipboard manager ...    
        clipBoardMgr.put (vArray);

		ResultObject response = new ResultObject( null, "" );
		if (request.getOutput().equals("text/html")) 
		{
			HTMLrenderHelper helper = HTMLStyleClass.getHTMLRenderHelper(this);
            parameterHashtable.put("CutOK", vCutOK);
			parameterHashtable.put("CutKO", vCutKO);
			// Reports OK when at least one leaf was cut, even if others failed.
			parameterHashtable.put("Result", vCutOK.size() > 0 ? str_Result_OK : str_Result_KO ); 
			response = helper.render(parameterHashtable, request);
		}   

		return response;
    }
        
    /**
     * Groups leaves by the number of CLinks from vpmTreeServices.getGraphInfo and returns them
     * grouped from the largest count to the smallest. Only the last group's graph id per leaf is
     * kept, in its own map.
     */
    private Hashtable[] getOrderedClinks (PELeaf[] vArray)
    {
        //sort the collection of leaves in order to unwind correctly the cutting operation
        Hashtable hTmpOrdered = new Hashtable();
        
        String strGraphId = null;
        
        for (int i = 0; i < vArray.length; i++)
        {
            Vector vCLinks = new Vector(); //collection of CLink strings ...
		    strGraphId = vpmTreeServices.getGraphInfo(vArray[i],vCLinks);
       
            Hashtable hAux = new Hashtable();
            hAux.put("_Leaf",vArray[i]);
            hAux.put("_GraphId",strGraphId);
               
            //let generate a PAList of String for CLinks ...
            if (vCLinks.size()!=0)
            {
                String[] vTmpCLink = new String[vCLinks.size()];
                vCLinks.copyInto(vTmpCLink);
                // Wraps the CLink strings in a PAList created with the argument 10.
                PAList l = new PAList(PAList.STRING,vTmpCLink);

                hAux.put("_CLinkPath",l);
            }
            else hAux.put("_CLinkPath","");

            //apply sort rule and use the number of occurence
            String strLevel = "Level-";
            // Keys are plain strings, so "Level-10" sorts before "Level-2". Depths of ten or more
            // therefore come out of order.
            strLevel+=String.valueOf(vCLinks.size());

            Vector vHash = (Vector)hTmpOrdered.get(strLevel);
            if (vHash==null) vHash = new Vector();

            vHash.addElement(hAux);
            hTmpOrdered.put(strLevel,vHash);
        }
        
		vpmTrace.println ("\t hTmpOrdered = " + hTmpOrdered.toString());	
        
        int nb = 0;
        int nbHash = 0;
        String[] strLevel = new String[hTmpOrdered.size ()];
        
		vpmTrace.println ("\t hTmpOrdered.size() = " + hTmpOrdered.size ());
        
        Enumeration enumLevel = hTmpOrdered.keys();
        while ( enumLevel.hasMoreElements() )
        {
            strLevel[nb] = (String)enumLevel.nextElement();
            
            nbHash+=((Vector)hTmpOrdered.get(strLevel[nb])).size();
            
			vpmTrace.println ("\t strLevel["+nb+"] = " + strLevel[nb] + ",\t nbHash = " + nbHash);	
            
            nb++;
        }

        //sort the string array ...
        ArrayServices.sort(strLevel, ComparatorFactory.getInstance().getComparatorForClass(stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass));
        
        //create and return the ordered links, deepest level first
        int index = 0;
        // nbHash counts every stored entry, so the array is filled completely with no null slots.
        Hashtable[] vArrayCLinks = new Hashtable[nbHash];
        
        for (int i = strLevel.length-1; i >= 0; i--)
        {
            Vector vHash = (Vector)hTmpOrdered.get(strLevel[i]);
            
			vpmTrace.println ("\t strLevel["+i+"] = " + strLevel[i] + ",  vHash["+i+"] size = " + vHash.size());	
            
            for (int j = 0; j < vHash.size(); j++)
            {
                vArrayCLinks[index++] = (Hashtable)vHash.elementAt(j);
            }
        }
        
		return vArrayCLinks;
    }
 
    /**
     * Converts a missing class into an Error, so the caller needs no checked-exception handling.
     */
    static Class classForName(String pClassString)
    {
        try
        {
            return Class.forName(pClassString);
        }
        catch (ClassNotFoundException ex)
        {
            throw (new NoClassDefFoundError(ex.getMessage()));
        }
    }

}
