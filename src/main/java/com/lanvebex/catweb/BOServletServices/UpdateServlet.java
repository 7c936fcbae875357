/*
 * Applies the edits submitted from the identity card form. It finds the object by "_portalObject"
 * and resolves the mask, defaulting to UPDATE. For each mask attribute it compares the decoded
 * submitted value with the stored one and registers an UpdateProperty statement for each
 * difference. All statements are committed together in one transaction through DataDriverManager.
 * The transaction and its result are then added to the parameter table, and for text/html they go
 * to the render helper, which shows the commit result.
 */
package com.lanvebex.catweb.BOServletServices;

import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.databackend.dataType.Context;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEMask;
import com.lanvebex.catweb.databackend.dataType.PEStatement;
import com.lanvebex.catweb.databackend.dataType.PETransaction;
import com.lanvebex.catweb.databackend.dataType.PETsResult;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.Uuid;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;

import java.util.Hashtable;

public class UpdateServlet implements RequestPerform
{  
  public ResultObject perform(RequestObject request)
  {
    Hashtable h = request.getParametersAsHashtable();
    
    // on recupere l'objet concerne par cette transaction
    PELeaf theObject = (PELeaf) dataObjectStore.get((String) h.get("_portalObject"));
    h.put("TheObject",theObject);
    
    System.out.println("UpdateServlet::perform TheObject:"+theObject);
    
    // on recupere egalement le masque d'update a appliquer sur l'objet
    String input_mask = (String) h.get("Mask");
    // A request without "Mask" is treated as an UPDATE request, so the form submit needs no mask
    // field.
    if(input_mask == null)
      input_mask = "UPDATE";
    
	PEMask theMask = findMaskForKey(input_mask,theObject);
	// theMask must be non-null, because getAttributes is called on it next. It is null when the
	// object lacks a type or uuid, or when the key is not "UPDATE".
	h.put("TheMask",theMask);
	
	System.out.println("UpdateServlet::perform TheMask:"+theMask);
	
	// on calcule l'update a soumettre
    PETransaction theTransaction = new PETransaction(new Context());
    
	// Attributes are visited in mask order, and statements are registered in that same order.
	PEAttribute[] attrs = theMask.getAttributes();
	for(int i=0;i<attrs.length;i++)
	{
		// On recupere le nom de la propriete consideree
		String id_attr = attrs[i].getName();

		System.out.println("Managing attribute :"+id_attr);
        
		// on recupere les valeurs entrees par l'utilisateur
		String value = null;
		String v = null;
		try { 
			// Request fields are matched by attribute name. If the value under that name is not a
			// String, the cast fails, the catch logs it, value stays null and the attribute is
			// skipped.
			value = (String) h.get(id_attr); 
			System.out.println("Value returned by this servlet :"+v);
		}
		catch (Exception e1) { e1.printStackTrace(); }
        
		// Attributes missing from the request produce no statement and keep their stored value.
		if(value != null)
		{
			// on decode les valeur d'attributs
			value = URLDecoder.decode(value);
            
			// on compare aux valeurs precedentes
			String ref_value = theObject.getValueForAttributeAsId(id_attr);
            
			System.out.println("ref_value :"+ref_value);
			
			// Decoding happens before the comparison. If the submitted value is "blue" and the
			// stored one is "red", one statement is registered; equal values register none. A null
			// stored value always differs from a non-null submitted one.
			if(!value.equals(ref_value))
			{
				// on formule sous forme de statement l'update
				PEStatement aStatement = new PEStatement(PEStatement.UpdateProperty,theObject);
				// The statement names the attribute and carries the decoded new value as
				// parameters.
				aStatement.setParameter("Core.AttributeId",id_attr);
				aStatement.setParameter("Core.NewValue",value);
				theTransaction.registerStatement(aStatement);

				System.out.println("Statement registerd");
			}
		}
	}

    // on peut maitenant executer cette transaction
    DataDriverManager m = (DataDriverManager) DataGlobalDirectoryServer.get("DataDriverManager");
    // All statements go through one commit, and the commit runs even when the transaction is
    // empty.
    PETsResult ts_result = m.commitTransaction(theTransaction);

	System.out.println("Transaction commited");
	
    // HTMLStyleUpdateServlet reads these two keys, together with TheObject and TheMask, to build
    // the result page.
    h.put("TheTransaction",theTransaction);
    h.put("TheResult",ts_result);
    
    // Informations echangees avec le serveur initiateur de la transaction
    ResultObject result = new ResultObject(null, "");

    // Do the job according to the request expected output
    if (request.getOutput().equals("text/html")) 
    {
      HTMLrenderHelper html = HTMLStyleClass.getHTMLRenderHelper(this);
      result = html.render(h,request);
    }

      // Non-HTML output returns the empty result, even though the transaction has already been
      // committed.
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

		// Same mapping as in IdentityCardServlet: only "UPDATE" resolves, and maskKey must be
		// non-null.
		if(maskKey.equals("UPDATE"))
			maskId = PEMask.UPDATE;

		if(maskId != null)
			theMask = getMaskFor(maskId,theObject);

		return theMask;
	}

	/**
	 * Returns null without a type or uuid. Otherwise the mask is chosen by id and by the uuid's
	 * environment.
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
