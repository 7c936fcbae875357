/*
 * Adds one create operation, returning a CheckSubManager, to the CATFactoryIDL operations.
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.base.catlet.model._CATFactoryIDLOperations;
import com.lanvebex.catweb.cdmaBOM.VPM_CheckSub.CheckSubManager;

public interface _VPM_CheckSubFactoryOperations extends _CATFactoryIDLOperations {

    CheckSubManager create();

}
