/*
 * Serves a request to show an object's identity card. It looks the object up in dataObjectStore by
 * "_portalObject" and resolves the mask named by "Mask", then adds both to the request's parameter
 * table as "TheObject" and "TheMask". For text/html output it passes the table to the HTML helper
 * chosen for this servlet. Any other output gets an empty ResultObject.
 */
package com.lanvebex.catweb.BOServletServices;

import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEMask;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.Uuid;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;

import java.util.Hashtable;

public class IdentityCardServlet implements RequestPerform
{
  public ResultObject perform(RequestObject request)
  {
    Hashtable h = request.getParametersAsHashtable();
    
    // on recupere l'objet concerne par cette transaction
    PELeaf theObject = (PELeaf) dataObjectStore.get((String) h.get("_portalObject"));
    // Storing the object in h is how the render helper receives it, next to the original request
    // parameters.
    h.put("TheObject",theObject);
    
    System.out.println("IdentityCardServlet::perform TheObject:"+theObject);
    
    // on recupere egalement le masque d'update a appliquer sur l'objet
	PEMask theMask = findMaskForKey((String) h.get("Mask"),theObject);
	// "Mask" has no default here, unlike in UpdateServlet. findMaskForKey calls equals on it, so
	// the request must carry the parameter, and any value other than "UPDATE" gives a null mask.
	h.put("TheMask",theMask);
	
	System.out.println("IdentityCardServlet::perform TheMask:"+theMask);
	
    // on calcule les autres parametres contextuels de cette requette
    URLDecoder.decode((String) h.get("InstanceName"));

    // Informations echangees avec le serveur initiateur de la transaction
    ResultObject result = new ResultObject(null, "");

    // Do the job according to the request expected output
    if (request.getOutput().equals("text/html")) 
    {
      // The helper is looked up from this servlet instance, and it gets both the enriched table
      // and the request.
      HTMLrenderHelper html = HTMLStyleClass.getHTMLRenderHelper(this);
      result = html.render(h,request);
    }

    // Holds the helper's output for text/html, otherwise the empty result made above.
    return result;
  }

    // ---------------------------------------------------------------------------
    //
    //    Private methods : masks
    //
    // ---------------------------------------------------------------------------
    
	private PEMask findMaskForKey(String maskKey,PELeaf theObject)
	{
		PEMask theMask = null;
		
		String maskId = null;

		// Only the key "UPDATE" is recognised, and it maps to PEMask.UPDATE. Every other key
		// returns null without asking the object's type.
		if(maskKey.equals("UPDATE"))
			maskId = PEMask.UPDATE;

		if(maskId != null)
			theMask = getMaskFor(maskId,theObject);

		return theMask;
	}

	/**
	 * Returns null when the object has no type or no uuid. Otherwise the type picks the mask by id
	 * and by the uuid's environment. theObject must be non-null.
	 */
	private PEMask getMaskFor(String maskId,PELeaf theObject)
	{
		PEMask theMask = null;

		// Get the definition of the object type
		PEType theType = theObject.getType();

		if(theType != null)
		{
			// Get the uuid of the object
			Uuid theUuid = theObject.getUuid();

			if(theUuid != null)
				theMask = theType.getMask(maskId,theUuid.getEnv());
		}		

		return theMask;
	}    
}
