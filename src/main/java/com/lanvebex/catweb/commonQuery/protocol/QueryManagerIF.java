/*
 * Contract a query back end implements: from an object identifier string it returns the attribute
 * mask, runs a query with criteria into a result set, or fetches a single object, reporting
 * failures as QueryManagerException.
 */
package com.lanvebex.catweb.commonQuery.protocol;

import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.commonQuery.structure.CATPDMQueryCriteria;
import com.lanvebex.catweb.commonQuery.structure.QueryManagerException;
import com.lanvebex.vpm.infra.CATPDMObject;

public interface QueryManagerIF
{
    public PAMaskIF getQueryMask(String paramString) throws QueryManagerException;
    public CATPDMResultSetIF executeQuery(String paramString, CATPDMQueryCriteria paramCATPDMQueryCriteria) throws QueryManagerException;
    public CATPDMObject getObject(String paramString) throws QueryManagerException;
}
