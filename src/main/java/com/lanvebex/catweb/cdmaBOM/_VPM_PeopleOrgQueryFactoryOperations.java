package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.base.catlet.model._CATFactoryIDLOperations;

/*
 * Interface IDL:VPM_PeopleOrgQueryFactory:1.0
 */
public interface _VPM_PeopleOrgQueryFactoryOperations extends _CATFactoryIDLOperations {
	
	/*
	 * Operation create
	 */
	com.lanvebex.catweb.cdmaBOM.VPM_PeopleOrgQuery.QueryManager create()
		;
    
}
