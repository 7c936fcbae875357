/*
 * Wraps the leaves returned by a driver query as a scrollable result set, with a cursor that
 * starts on row 0. getMetaData fetches the "_RESULTMASK" mask from the DataDriverManager and
 * stores it in pet_mask. getObject then uses that mask to turn column numbers into attribute
 * names, so getMetaData has to run before the first getObject. reset drops the leaves, the mask
 * and the three ids.
 */
package com.lanvebex.catweb.query_impl.databackend;

import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.commonQuery.protocol.CATPDMResultSetIF;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEMask;
import com.lanvebex.catweb.databackend.dataType.Uuid;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;

public class databackendCATPDMResultSetIFimpl implements
		CATPDMResultSetIF
{
	private static Trace trace = Trace.getInstance("QUERY_DatabackendImpl");

	PELeaf[] res = null;

	String did = null;

	String tid = null;

	String eid = null;

	PEMask pet_mask = null;

	/**
	 * This is a 0-based index into res. It starts on the first leaf, not before it, so next()
	 * moves to the second leaf.
	 */
	int current_row = 0;

	public databackendCATPDMResultSetIFimpl(PELeaf[] local_res, String data_id,
			String type_id, String env_id)
	{
		this.res = local_res;
		// A null result becomes an empty array, so next() can compare against res.length without
		// checking for null.
		if (this.res == null)
			this.res = new PELeaf[0];
		this.did = data_id;
		this.tid = type_id;
		this.eid = env_id;
		
		trace.println("databackendCATPDMResultSetIFimpl on "+this.tid+":"+this.eid+":"+this.did+" has been initialized with :"+this.res.length+" results");

	}

	public PAMaskIF getMetaData()
	{
		pet_mask = ((DataDriverManager) DataGlobalDirectoryServer.get("DataDriverManager"))
				.getMaskDefinition(did, tid, eid, "_RESULTMASK", null);
		databackendPAMaskIFimpl impl = new databackendPAMaskIFimpl(pet_mask);
		trace.println("databackendCATPDMResultSetIFimpl return getMetadata with :"+impl);
		return impl;
	}

	public void reset()
	{
		res = null;
		pet_mask = null;
		did = null; tid = null; eid = null;
	}

	public int getRow()
	{
		trace.println("databackendCATPDMResultSetIFimpl return getRow with :"+current_row);
		return current_row;
	}

	/**
	 * The cursor moves only when a later leaf exists. With 3 leaves and current_row at 2, 2+1 = 3
	 * >= 3, so this returns false and the cursor stays on the last row.
	 */
	public boolean next()
	{
		if ((current_row + 1) >= res.length)
		{
			trace.println("databackendCATPDMResultSetIFimpl return next with false");
			return false;
		}
		else
		{
			current_row++;
			trace.println("databackendCATPDMResultSetIFimpl return next with true");
			return true;
		}
	}

	public boolean previous()
	{
		// The cursor stops at row 0. From 0, 0-1 < 0 returns false and the index is left
		// unchanged.
		if ((current_row - 1) < 0)
		{
			trace.println("databackendCATPDMResultSetIFimpl return previous with false");
			return false;
		}
		else
		{
			current_row--;
			trace.println("databackendCATPDMResultSetIFimpl return previous with true");
			return true;
		}
	}

	/**
	 * Column n (1-based, up to the mask's attribute count) reads attribute n-1 by name from the
	 * current leaf. With 4 mask attributes, column 5 gives the UUID string and column 6 or higher
	 * gives "".
	 */
	public Object getObject(int column)
	{
		PELeaf elt = res[current_row];
		PEAttribute[] atts = pet_mask.getAttributes();
		
		// Columns are 1-based; the column right after the mask attributes holds the leaf UUID
		if(column==(atts.length+1))
		{	
			return constructUuid(elt);  	
		}
		else if(column>=(atts.length+2))
		{
			return "";
		}
		
		return elt.getValueForAttributeAsId(atts[column-1].getName());
	}

	/**
	 * Joins the leaf's environment and ident, its type's ident and the name from getFrom() into
	 * one colon-separated string with a fixed prefix and labels.
	 */
	private String constructUuid(PELeaf leaf) {
		
		Uuid uid = leaf.getUuid();
		
		String env_id = uid.getEnv();
		String id = uid.getIdent();
		
		String t_id = leaf.getType().getUuid().getIdent();
		String d_id = leaf.getFrom().getName();
		
		return "D10:DriverID:"+d_id+":TypeID:"+t_id+":EnvID:"+env_id+":ID:"+id;
	}

}
