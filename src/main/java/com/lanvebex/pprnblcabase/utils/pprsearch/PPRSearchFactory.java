package com.lanvebex.pprnblcabase.utils.pprsearch;

import com.lanvebex.PPRNBbase.interfaces.PPRCriteriaModelIF;
import com.lanvebex.PPRNBbase.interfaces.PPRQueryResultModelIF;
import com.lanvebex.catjsystem.CATSession;

/**
 * PPRSearch factory
 *
 */
public class PPRSearchFactory
{
	/** get the criteria model implementation
     *
     * @param adapterName
	 * @param session CATSession
     * @return a new PPRCriteriaModelIF object
	 */
	static public PPRCriteriaModelIF getCriteriaModel( CATSession session, String adapterName )
	{
		// create spec searchcriteria
        return new PPRCriteriaModelImpl();
	}

	/** gets the query result model implementation
     *
     * @param adapterName
     * @param session CATSession
     * @return a new PPRQueryResultModelIF object
     */
    static public PPRQueryResultModelIF getResultModel(CATSession session, String adapterName)
    {
        // create result model
        return new PPRQueryResultModelImpl();
    }

}
