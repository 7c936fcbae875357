package com.lanvebex.catweb.databackend.resourcemanager;

import java.io.DataInputStream;

/**
 * Backbone call back code
 *
 */
public interface BBCallBackIF {
 /**
  * information stream received
  * @param  msgCode
  * @param  datastreamSize
  * @param  datastream
  * @return the network call return code (0=O.K., 1=Stream Answer needed, -1=Error)
  */

 abstract public int onBBCallBack(int msgCode,int datastreamSize, DataInputStream datastream);

}
