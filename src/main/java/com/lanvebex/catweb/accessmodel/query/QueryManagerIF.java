/*
 * Declares the three query operations on a pipe-separated UUID string: fetching a query mask,
 * running a criteria query into a result set, and fetching one object.
 */
package com.lanvebex.catweb.accessmodel.query;

import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.exception.QueryManagerException;
import com.lanvebex.vpm.infra.CATPDMObject;

public interface QueryManagerIF
{

    public PAMaskIF getQueryMask(String UUID) throws QueryManagerException;
    public CATPDMResultSetIF executeQuery(String UUID, CATPDMQueryCriteria criteria) throws QueryManagerException;
    public CATPDMObject getObject(String UUID) throws QueryManagerException;

}
