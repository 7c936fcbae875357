/*
 * Declares one operation returning a new Query or throwing VPMServerException.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_PeopleOrgQuery;

import com.lanvebex.catweb.cdmaBOM.VPM_ErrorManager.VPMServerException;

public interface _QueryManagerOperations
{
    Query                   create() throws VPMServerException;
}
