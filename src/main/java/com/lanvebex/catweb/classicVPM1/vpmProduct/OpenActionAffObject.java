/*
 * Opens the object that an affected object points to, given its uuid in the "affObjUuid"
 * parameter. The uuid is turned into a PELeaf, and its "linkTo" system property picks the path. A
 * 66-character value is treated as a VPM1 key: it is split into environment and type, queried
 * through the data driver manager and, if still present, added as a bookmark. Otherwise a leaf
 * that carries a document is opened through a portal URL. The waiting cursor covers the whole
 * call, and perform always returns null.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct;

import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.bookmarktree.applicationdriver.ViewerLaunch;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.cdmaBOM.utils.vpmActionServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.defaultUuidImpl;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;

import java.util.Hashtable;

public class OpenActionAffObject extends RequestHelpers implements RequestPerform  
{	
    private static Trace vpmTrace = Trace.getInstance("Action-VPM1"); 
    private String protocol;
    
    public OpenActionAffObject()
    {        
    	vpmTrace.println("Constructor OpenActionAffObject");
    	DataSettingManager dataSettingManager = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
		protocol  = dataSettingManager.get("protocol");	  
    } 
	
	public ResultObject perform(RequestObject aRequest) 
	{	 
		String paramString = aRequest.getParameters();
		vpmTrace.println("RunCommandVpmAction Perform : PARAMETERS " + paramString);	

		// The decoded variant is used, so parameter values such as the uuid arrive already
		// decoded.
		Hashtable calledParameters = getDecodedParametersAsHashtable(paramString);		
		aRequest.getParametersAsHashtable();     
	   
		// On positionne le pointeur souris en mode "attente"
	    CommonSupport.showWaitingCursor();
	
		// On connait maintenant le context qui a provoqué l'appel
		String affObjUuid = (String)calledParameters.get("affObjUuid");
		
		// Travail sur le UUID : on doit d'abord passer en structure PELeaf
		String[] tUuids = new String[1];
		// The conversion works on arrays, so the single uuid is wrapped; the result must hold
		// exactly one leaf for anything to be opened.
		tUuids[0] = affObjUuid;
		PELeaf[] tPELeaf = vpmActionServices.fromStringToPELeaf(tUuids);
		
		// A null result or any length other than one skips both branches: nothing opens, the
		// cursor is hidden and null is returned.
		if (tPELeaf!=null && tPELeaf.length == 1)
		{
			String vpmUuid = (String)tPELeaf[0].getSystemProperty("linkTo");
			vpmTrace.println("vpmUuid = " + vpmUuid);
			// Only a key of exactly 66 characters takes the VPM1 path; null or any other length
			// falls through to the document check below.
			if(! (vpmUuid == null || vpmUuid.length() != 66)) // C'est donc un objet VPM1
			{  						
				// substring(8,16) takes the eight characters at index 8 to 15, and trim drops
				// their padding, so a padded field like "ENV     " becomes "ENV".
				String env = vpmUuid.substring(8,16).trim();
				vpmTrace.println("env = '" + env + "'");
				// Characters 16 to 33, eighteen in all, hold the type, again trimmed of padding.
				String type = vpmUuid.substring(16,34).trim();
				vpmTrace.println("type = '" + type + "'");
						
				// Creation de l'objet uuid contenant : env, uuid
				defaultUuidImpl aUuid = new defaultUuidImpl(env, vpmUuid);
				
				DataDriverManager dataDriverManager = (DataDriverManager)DataGlobalDirectoryServer.get("DataDriverManager");
				// The query is sent to the "Classic VPM1" driver by uuid and type; only the
				// returned leaves are kept.
				PELeaf[] pELeaf = dataDriverManager.queryObjectbyUuid(aUuid, type, "Classic VPM1", null).getReturnValues();
				if (pELeaf==null || pELeaf.length==0)
				{
					vpmTrace.println("backValues == null || backValues.length==0");
				}
				else 
				{
					// Pour l'instant, il faut prendre le premier objet de backValues : backValues[0]
					String nameOfAttached = pELeaf[0].getValueForAttributeAsId("Name"); 
					System.out.println("NAME of attached: "); 
					System.out.println(nameOfAttached);
					
					// A name beginning with "no longer in database" marks a deleted object, so the
					// user gets a message instead of a bookmark.
					if (nameOfAttached != null && nameOfAttached.startsWith("no longer in database"))
						CommonSupport.sendNonAckMessage(0, "The object doesn't exist anymore in database");
					else
					{
						vpmTrace.println("backValues[0] = " + pELeaf[0]);
						CommonSupport.addBookmarkInProject(pELeaf[0]);
					}
				}
			}
			else if (tPELeaf[0].getDocument() != null)
			{
				// On passe ici le nom du driver qui par defaut va etre "" puisque
				// l'on ne connait pas son nom
				PortalURL[] portalURLs = ViewerLaunch.getURLFromPELeaf(tPELeaf,new String[]{"",""});			
				// Empty strings stand for the unknown driver name; only the first URL returned is
				// opened.
				vpmTrace.println("portalURLs[0] = " + portalURLs[0]);								
				// On ouvre la Portal URL que l'on vient de recevoir
				new ApplicationPortalURLHelper().firePortalURLEvent(portalURLs[0]);
			}
		}
	    
	    // Every path through the method reaches this line unless an exception is thrown, so the
	    // cursor shown above is restored.
	    CommonSupport.hideWaitingCursor();
		
		return null;	
	}

}
