package com.lanvebex.vpm.liv;

import java.io.DataInputStream;

public interface PicsBBCallBackIF {

    /**
	* CallBackFunction called by the BackBone Message Manager
	*
	* @param code MessageCode
	* @param params value read from the message before the data
	* @param msg Message data stream
	*/
    public int onBBCallBack(int code, int params, DataInputStream msg);

}
