/*
 * Adapter that the backbone calls for VPM3DLiveMessage events; the DataBackBoneManager constructor
 * registers it under the portal name. Each Reception casts the message and passes it to that
 * manager's workOn, then returns its result.
 */
package com.lanvebex.catweb.databackend.resourcemanager;

import com.lanvebex.com.backbone.CATBBMessage;
import com.lanvebex.com.backbone.CATIMessageReceiver;
import com.lanvebex.com.backbone.CATISpecifyCallingSpecs;

/**
 * Classe qui recoit le message de WEB
 */

class VPM3DLiveMessageReceiver implements CATIMessageReceiver, CATISpecifyCallingSpecs {

  DataBackBoneManager manager = null;

  public VPM3DLiveMessageReceiver(DataBackBoneManager manager) {
   DataBackBoneManager.trace.println("VPM3DLiveMessageReceiver constructor() ");
   this.manager = manager;
  }

  public int Reception (CATBBMessage msg)
  {
   DataBackBoneManager.trace.println("\n#\n#\nVPM3DLiveMessageReceiver.Reception() "+msg.getClass().getName());
   int result = manager.workOn((VPM3DLiveMessage)msg);
   DataBackBoneManager.trace.println("VPM3DLiveMessageReceiver.Reception() done, result = "+result+" \n#\n#");
   return result;
  }

  public boolean CallOnlyInMainThread()
  {
   DataBackBoneManager.trace.println("VPM3DLiveMessageReceiver.CallOnlyInMainThread() (VDU=>return false)");
   // Answers false to the main-thread query; handling is serialized by workOn being synchronized
   // instead.
   return false;
  }
}
