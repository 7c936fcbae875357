/*
 * Message with an empty body: it streams and reads nothing and sets no specifications, so only
 * header fields travel.
 */
package com.lanvebex.com.backbone;

import java.io.DataInputStream;
import java.io.DataOutputStream;

class CATBBFindAppMessage extends CATBBMessage implements CATIBBStream
{
        public CATBBFindAppMessage()
        {
        }   

	public void unstreamData(DataInputStream in){}

        public void streamData(DataOutputStream out){}

	public void setMessageSpecifications()
	{
	}
	
}
