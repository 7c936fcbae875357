/*
 * Adapts a backend PEMask to the PAMaskIF access model by turning each mask attribute into a
 * PAAttribute and appending one read-only "_UUID" attribute after them. Attribute numbers here are
 * 0-based, so index attributes.length is the UUID. That matches the 1-based column
 * attributes.length+1 in the result set. Commands are null and the hidden-attribute table is
 * always empty.
 */
package com.lanvebex.catweb.query_impl.databackend;

import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PACommandsIF;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PEMask;

import java.util.Hashtable;

public class databackendPAMaskIFimpl implements PAMaskIF
{
	PEMask RefMask = null;

	private static Trace trace = Trace.getInstance("QUERY_DatabackendImpl");

	public databackendPAMaskIFimpl(PEMask mask)
	{
		RefMask = mask;
	}

	// Mask attributes plus the extra UUID attribute
	public int getNumberOfAttributes()
	{
		// A mask with 4 attributes reports 5, counting the UUID. A null attribute array reports 0
		// rather than 1.
		PEAttribute[] AttributesMask = RefMask.getAttributes();
		trace
				.println("databackendPAMaskIFimpl  getNumberOfAttributes AttributesMask:"
						+ AttributesMask);
		if (AttributesMask != null)
			trace
					.println("databackendPAMaskIFimpl  getNumberOfAttributes nbAttributesMask:"
							+ AttributesMask.length);
		if (AttributesMask != null)
			return AttributesMask.length + 1;
		else
			return 0;
	}

	public PAAttribute getAttribute(int attnumber)
			throws PortalAccessException
	{
		PEAttribute[] AttributesMask = RefMask.getAttributes();
		// With 4 attributes, indexes 0 to 3 convert mask attributes, 4 is "_UUID" and 5 or more
		// returns null.
		if (attnumber == AttributesMask.length)
			return getPAAUUID();
		else if (attnumber > AttributesMask.length)
			return null;
		else
			return fromPEtoPA(AttributesMask[attnumber]);
	}

	private PAAttribute getPAAUUID()
	{
		PAAttribute att = new PAAttribute();
		att.setVisible(true);
		att.setAttributeName("_UUID");
		att.addParameter("_Alias", "_UUID");
		att.addParameter("_Mandatory", new Boolean(false));
		att.addParameter("_WriteEnabled", new Boolean(false));

		return att;
	}

	/**
	 * Copies the query operators, name and alias into a new PAAttribute. Authorized values take
	 * priority, and help values are added only when there are no authorized values. Mask
	 * attributes are write-enabled, unlike "_UUID".
	 */
	private PAAttribute fromPEtoPA(PEAttribute att)
	{
		PAAttribute new_att = new PAAttribute();

		String[] query_oper = att.getOperators();

		new_att.addParameter("_QueryOperators", new PAList(
				PAList.STRING, query_oper));

		String[] auth_values = att.getAuthorizedValues();
		String[] help_values = att.getHelpValues();
		if ((auth_values != null) && (auth_values.length != 0))
			new_att.addParameter("_AuthorizedValues", new PAList(
					PAList.STRING, auth_values));
		else if ((help_values != null) && (help_values.length != 0))
			new_att.addParameter("_HelpValues", new PAList(PAList.STRING,
					help_values));

		new_att.setVisible(true);
		new_att.setAttributeName(att.getName());
		att.getAlias();
		new_att.addParameter("_Alias", att.getAlias());
		new_att.addParameter("_Mandatory", new Boolean(false));
		new_att.addParameter("_WriteEnabled", new Boolean(true));
		return new_att;
	}

	/**
	 * The passed attribute is not used; the result is the same as getAttribute(attnumber).
	 */
	public PAAttribute getAttribute(int attnumber, PAAttribute att)
			throws PortalAccessException
	{ return getAttribute(attnumber); }

	public PACommandsIF getCommands()
	{ return null; }

	public Hashtable getHiddenAttributes()
	{ return new Hashtable(); }
}
