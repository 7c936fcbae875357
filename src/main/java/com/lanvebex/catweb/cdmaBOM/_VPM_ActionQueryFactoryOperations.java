package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.base.catlet.model._CATFactoryIDLOperations;

/*
 * Interface IDL:VPM_ActionQueryFactory:1.0
 */
public interface _VPM_ActionQueryFactoryOperations extends _CATFactoryIDLOperations {

    /*
     * Operation create
     */
    com.lanvebex.catweb.cdmaBOM.VPM_ActionQuery.QueryManager create();

}
