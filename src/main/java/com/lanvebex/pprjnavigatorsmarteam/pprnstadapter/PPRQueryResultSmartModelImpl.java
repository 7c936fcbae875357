package com.lanvebex.pprjnavigatorsmarteam.pprnstadapter;

import com.lanvebex.PPRNBbase.exception.CATPPRAccessError;
import com.lanvebex.PPRNBbase.interfaces.PPRObjectModelIF;
import com.lanvebex.PPRNPEWSImpl.querymodel.PPRQueryResultWSModel;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjwsinfra.catjwsitype.ReplicaHolder;
import com.lanvebex.pprjnavigatorsmarteam.pprnstadapter.object.PPRSmartObjectModel;

/**
 * Query result model for the "TeamPDM" adapter that builds each result object as a
 * PPRSmartObjectModel.
 */
public class PPRQueryResultSmartModelImpl extends PPRQueryResultWSModel 
{
	/**
	 * @return SMARTEAM name 
	 */
	public String getAdapter() { return "TeamPDM"; }

	
	/** Create the SmarTeam object model for a replica holder
	 * @param  iSession    a session
	 * @param  iReplica    the replica holder of the object
	 * @param  iID         the ID or UID associated with the replica holder
	 * @exception CATPPRAccessError Error while creating the object model.
	 */

	protected PPRObjectModelIF getObject(CATSession iSession, ReplicaHolder iReplica, String iID) throws CATPPRAccessError
	{
        // iSession is not used; the object model is built from the replica holder and ID alone.
        return new PPRSmartObjectModel(iReplica, iID);
	}
}
