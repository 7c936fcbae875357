/*
 * Handles input-only request 15, which replaces the driver-wide connection ID while the session is
 * running. It reads a size header; a size of 4 means one int follows, and that int becomes
 * CATIAV5Driver.graphID as a decimal string. Any other size is consumed and traced, and the old
 * graphID is kept. Nothing is streamed back, and the method returns -1.
 */
package com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2;

import com.lanvebex.catweb.databackend.resourcemanager.BBCallBackIF;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**********************************************  
* Big Bloc call back 15. This is an input only call back.
* This big bloc changes on the fly the connection ID (graphID)
*
***********************************************/
public class CatiaBBCallBack15 implements BBCallBackIF{


  public int onBBCallBack(int code,int length,DataInputStream D_in ){
	DataInputStream dis = D_in;
    CATIAV5Driver.trace.println("CatiaBBCallBack15.onBBCallBack() code= "+code); 
try { int sizeheader = dis.readInt();

	CATIAV5Driver.trace.println("buf length = " +sizeheader);
	// Only a 4-byte payload is taken as an ID; for example, header 4 followed by 1234 sets graphID
	// to "1234".
	if (sizeheader == 4) {
	CATIAV5Driver.graphID =dis.readInt() +"";
	CATIAV5Driver.trace.println("graphID updated to " +CATIAV5Driver.graphID);
	} else {
		// The declared bytes are still read so the stream stays aligned; a negative size makes
		// readBytes throw into the catch below.
		byte[] mb = readBytes(dis, sizeheader);
	   	CATIAV5Driver.trace.println("wrong length " +(new String(mb)));
			CATIAV5Driver.trace.println("old graphID = " +CATIAV5Driver.graphID);

	
	}
	
	
	CATIAV5Driver.trace.println("CatiaBBCallBack15.onBBCallBack() done"
	);
} catch(Exception e){
	CATIAV5Driver.trace.println("CatiaBBCallBack15.onBBCallBack() error"
	);
	e.printStackTrace();
}
return -1;
}

  /**
   * Reads exactly size bytes in chunks of at most 8192 and throws if the stream ends early.
   */
  private static byte[] readBytes(DataInputStream in, int size) throws IOException {
	if (size < 0) throw new IOException("negative length " + size);
	ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(size, 8192));
	byte[] chunk = new byte[8192];
	int remaining = size;
	while (remaining > 0) {
		int n = Math.min(remaining, chunk.length);
		in.readFully(chunk, 0, n);
		out.write(chunk, 0, n);
		remaining -= n;
	}
	return out.toByteArray();
  }

 }
