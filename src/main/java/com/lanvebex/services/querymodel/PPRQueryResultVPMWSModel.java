/*
 * Supplies query results for the "Classic VPM1" adapter, returning the same result-mask select
 * clause for every session and type name.
 */
package com.lanvebex.services.querymodel;

import com.lanvebex.PPRNPEWSImpl.querymodel.PPRQueryResultWSModel;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.pprgenericws.SelectClause;

public class PPRQueryResultVPMWSModel extends PPRQueryResultWSModel 
{
	public PPRQueryResultVPMWSModel()
	{}
	
	public String getAdapter()
	{
		return "Classic VPM1";
	}

	/**
	 * The mask name ends in "_RESULTMASK.SU" and is wrapped in MaskName tags.
	 */
	public SelectClause getObjectSelectClause(CATSession pSession, String typeName)
	{
		// Select the fixed result mask
		SelectClause selectClause = new SelectClause("<MaskName>" + "_RESULTMASK.SU" + "</MaskName>");
		return (selectClause);
	}
}
