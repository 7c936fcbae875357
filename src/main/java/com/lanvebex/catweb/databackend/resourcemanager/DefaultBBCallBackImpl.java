package com.lanvebex.catweb.databackend.resourcemanager;

import java.io.DataInputStream;

public class DefaultBBCallBackImpl implements BBCallBackIF {

    /**
     * Constructor
     */
  public DefaultBBCallBackImpl(){
   DataBackBoneManager.trace.println("DefaultBBCallBackImpl constructor ");
  }

  /**
   * information stream received
   * @param  msgCode
   * @param  datastreamSize
   * @param  datastream
   * @return the network call return code (0=O.K., 1=Stream Answer needed, -1=Error)
   */
  public int onBBCallBack(int msgCode,int datastreamSize, DataInputStream datastream) {
   // Always returns -1 (error), so a code with no configured callback is reported as failed.
   DataBackBoneManager.trace.println("DefaultBBCallBackImpl.onBBCallBack() code= "+msgCode);
   try{
    DataBackBoneManager.trace.println("ignored length = "+datastreamSize);
    // The buffer has zero length, so nothing is consumed from the stream and the logged string is
    // always empty.
    byte[] ba = new byte[0];
    datastream.readFully(ba);
    String res = new String(ba); //length is pretty useless
    if(DataBackBoneManager.trace.getActive()) DataBackBoneManager.trace.println(res);
    DataBackBoneManager.trace.println("DefaultBBCallBackImpl.onBBCallBack() done");
   }
   catch(Exception ex){
    ex.printStackTrace();
   }
   return -1;
  }

}
