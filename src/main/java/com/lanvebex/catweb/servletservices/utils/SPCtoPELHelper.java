/*
 * Converts data from the portal access model into the backend's PE types. poValues reads the
 * result mask for a type and query through vpmPAMServices, wraps each mask attribute as a
 * PEAttribute with its operators, authorized values and help values, and stores the array on the
 * type under that query. getObject splits a fixed-layout identifier into a type name and a
 * physical id, asks the portal access model for the matching spec object and converts it into a
 * PELeaf.
 */
package com.lanvebex.catweb.servletservices.utils;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;

import java.util.Vector;

public class SPCtoPELHelper 
{
	private static Trace vpmTrace = Trace.getInstance("Casta.Browser");

	public SPCtoPELHelper()
	{
		super();
	}

	/**
	 * Replaces the attribute set that docPEType holds for the given query, keeping the order in
	 * which the mask lists the attributes.
	 */
	public void poValues (PEType docPEType, String query)
	{
		Vector vecAttribute = new Vector ();
		String transName = docPEType.getFrom().getName();
		
		// The PAM is chosen by the name of the type's source, and the mask by the formatted alias,
		// the query and the fixed "_RESULTMASK.SU" mask name.
		PAMaskIF maskIF =  vpmPAMServices.getPAM(transName).getMask(TypeHelper.formatSUName(docPEType.getAlias(),1),query,"_RESULTMASK.SU");
			
		int number = maskIF.getNumberOfAttributes();
		PAAttribute attributes[] = new PAAttribute [number];
		
		for (int i=0; i<number; i++)
		{
			try
			{
				attributes[i] = maskIF.getAttribute(i);
			}
			catch (Throwable t) {t.printStackTrace();}

			String tmp = attributes[i].getAttributeName();
			// Everything up to the first dot is dropped, so "SU.NAME" becomes "NAME", and a name
			// with no dot stays whole because indexOf returns -1.
			int index = tmp.indexOf(".");
			PEAttribute attribute = new PEAttribute(tmp.substring(index+1,tmp.length()), attributes[i].getAlias(), docPEType, 0);
			PAList aList = attributes[i].getQueryOperators();
			// Each of these lists is optional, and when one is present its values are cast to
			// String[].
			if (aList!=null) attribute.setOperators((String[])aList.getValues());

			aList = attributes[i].getAuthorizedValues();
			if (aList!=null) attribute.setAuthorizedValues((String[])aList.getValues());

			aList = attributes[i].getHelpValues();
			if (aList!=null) attribute.setHelpValues((String[])aList.getValues());

			attribute.setAlias(attributes[i].getAlias());
			// ACTION attributes start at tree position 0, all others at 1
			if (docPEType.getName().equals("ACTION"))
				attribute.setTreeVisibility(i);
			else
				attribute.setTreeVisibility(i+1);
			vecAttribute.addElement(attribute);
		}
		
		PEAttribute[] peAttributes = new PEAttribute [ vecAttribute.size() ];
		vecAttribute.copyInto(peAttributes);
		// Keyed by query, so running this again with the same query replaces the earlier array.
		docPEType.setAttributes(query,peAttributes);
	}


	// ------------------------------------------------------------------------
	// getObject
	// ------------------------------------------------------------------------
	public static PELeaf  getObject (String p_physicalId)
	{
		// Stays null when the access model finds no object for the identifier.
		PELeaf piece = null;

		PortalAccessModel pam = vpmPAMServices.getPAM();
		// the type name sits at positions 8-16 and the physical id at 16-32 of the identifier
		String name_type  = p_physicalId.substring(8,16).trim();
		// The identifier must be at least 32 characters long, or substring throws
		// StringIndexOutOfBoundsException.
		String physical_id = p_physicalId.substring(16,32).trim();
		// The full identifier is passed along with the two trimmed parts cut from it.
		CATISpecObject spec = pam.getObject(p_physicalId,physical_id,name_type);
		if (spec!=null)
			piece = vpmDataServices.fromSPCToPELeaf(spec);
		return piece;
	}
}
