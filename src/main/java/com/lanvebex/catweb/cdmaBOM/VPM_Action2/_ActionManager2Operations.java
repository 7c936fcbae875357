/*
 * Declares the operations of a remote action manager. Each returns an int status and passes
 * results back through CORBA holder parameters, with a StringHolder errorMessage in every method.
 * All inputs are plain strings, except the ActionAssociatedData struct taken by
 * DowloadAssociatedData.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Action2;

import com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionAssociatedData;
import com.lanvebex.catweb.cdmaBOM.VPM_OrbixTypes.StringSeqHolder;

import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.StringHolder;

public interface _ActionManager2Operations
{
    int CheckAccess(String ActionID, BooleanHolder Access, StringHolder errorMessage);

    int GetParent(String ID, StringHolder ParentID, StringHolder errorMessage);

    int GetChildren(String ID, StringSeqHolder ChildList, StringHolder errorMessage);

    int DowloadAssociatedData(String ActionID, ActionAssociatedData associatedData, StringHolder listOfFiles, StringHolder errorMessage);

    int UploadMethoDoc(String ID, String methoDocName, StringHolder errorMessage);

    int DownloadMethoDoc(String ID, StringHolder methoDocName, StringHolder errorMessage);

    int GenerateChildAction(String idParentAction, StringHolder newActionId, StringHolder errorMessage);

}
