/*
 * Resolves data objects from UUID strings by running the EWX_GetObjectsCommand client command with
 * the token held by the base class. The web mask is translated to the XNode mask before execution,
 * and results are read back from the command's 'objects' output under the caller's mask. A failed
 * command or any exception is logged and yields null.
 */
package com.lanvebex.enovwebxnodewrapper.enovwxnodewrapper;

import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVBaseDataResolutionObject;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataResolutionObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;

/**
 * Class that overrides the getObjects method to use the XNode interface.
 *
 */
public class ENOVXNodeDataResolutionWrapper extends ENOVBaseDataResolutionObject implements ENOVIDataResolutionObject {
	private static final String TRACE_NAME = "ENOVWebXNodeWrapper.ENOVWXNodeWrapper.ENOVXNodeDataResolutionWrapper";

  public ENOVXNodeDataResolutionWrapper(ENOVILogonToken iLogonToken) {
    super(iLogonToken);
  }
  
  protected ENOVIDataObject[] getObjects(String[] iUUIDs, ENOVTypeMask iMask) {
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"ENOVXNodeDataResolutionWrapper::getObjectFromUUID");
    try {
      if(trace.isEnabled()) {
        trace.println("ENOVXNodeDataResolutionWrapper::getObjectFromUUID");
        trace.println("- iUUIDs.length = "+iUUIDs.length);
        for(int i=0;i<iUUIDs.length;i++) trace.println("- iUUIDs["+i+"] = "+iUUIDs[i]);
        trace.println("- iMask = "+iMask);
        trace.println("- _token = "+_token);
      }
      // The UUIDs are passed in and the resulting objects are read back under the same 'objects'
      // parameter name.
      ENOVIClientCommand lCommand=ENOVCommandFactory.createClientCommand("EWX_GetObjectsCommand",_token);
      lCommand.setUUIDParameter("objects",iUUIDs);
      lCommand.setParameter("mask",ENOVXNodeTypeModel.getXNodeMask(iMask));
      if (lCommand.execute()) {
          return lCommand.getObjectResults("objects",iMask);
      }
      else {
          trace.printError("EWX_GetObjectsCommand failed");
      }
    }
    catch (Exception e) {
      trace.printError(e);
    }
    finally {
    trace.endMethod();
    }
    return null;
  }

}
