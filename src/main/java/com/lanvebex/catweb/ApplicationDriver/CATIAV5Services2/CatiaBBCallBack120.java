/*
 * Answers request 120 by loading one part identified by a V5 uuid and streaming it back through
 * CATIAV5_Load. onBBCallBack reads the raw uuid bytes and snapshots graphID, and transmit asks the
 * Classic VPM1 BOM data to load by that uuid, filling results and status. An empty result forces
 * status to -2. streamData, which must run after onBBCallBack, sends only the status when it is
 * negative; otherwise it prebuilds and streams the last loaded leaf at detail level 0.
 */
package com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2;

import com.lanvebex.catweb.ApplicationDriver.CATIAV5Services.DMUV5Properties;
import com.lanvebex.catweb.cdmaBOM.vpm1QueryModel;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.BBCallBackIF;
import com.lanvebex.catweb.databackend.resourcemanager.BBStreamIF;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.DataOutputStream;
import java.util.Vector;

/**********************************************  
* Big Bloc call back 120. Loads the part found from its V5 uuid
* through the Classic VPM1 driver and streams it back
***********************************************/
public class CatiaBBCallBack120 implements BBCallBackIF, BBStreamIF{


	public CatiaBBCallBack120(){
		
		CATIAV5Driver.trace.println("CatiaBBCallBack120 constructor ");
	}
  
  public int onBBCallBack(int code,int length,DataInputStream D_in ){
    DataInputStream dis = D_in;
	
    CATIAV5Driver.trace.println("CatiaBBCallBack120.onBBCallBack() code= "+code + " length= " + length); 
	try {
		//read the V5 uuid
		if (length <=0) length = 32;
		v5uuid = readBytes(dis, length);
	
		graphID = CATIAV5Driver.graphID +"";

		CATIAV5Driver.trace.println("CatiaBBCallBack120.onBBCallBack() done");
		CATIAV5Driver.trace.println("\ncode = " + code);
		CATIAV5Driver.trace.println("graphID = " + graphID);
		CATIAV5Driver.trace.println("v5uuid = " + v5uuid);
		CATIAV5Driver.trace.println("");
	    // query VPM1 with the uuid
		transmit();
	} catch(Exception e){
		CATIAV5Driver.trace.println("CatiaBBCallBack120.onBBCallBack() error");
		e.printStackTrace();
	}
	return -1;
  }
	
   int status = -1;
   String graphID = null;
   byte[] v5uuid = null;
   Vector results = new Vector();

  /**
   * Reads exactly size bytes in 8192-byte chunks; readFully throws if the stream ends early. For
   * size 20000 the chunks are 8192, 8192 and 3616. Size 0 returns an empty array, and the initial
   * capacity is capped so a large declared size does not allocate it up front.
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
    
  
  private void transmit()
    {
	DataDriverManager dataDriverManager= (DataDriverManager)DataGlobalDirectoryServer.get("DataDriverManager");
	vpm1QueryModel vpm1Model= (vpm1QueryModel) dataDriverManager.getDriver("Classic VPM1").getDataIF();
	
	status = vpm1Model.BOMData.loadByUUIDHexa(v5uuid,graphID,results);
	// An empty result overrides whatever loadByUUIDHexa returned, so streamData reports -2 and
	// attempts no load.
	if (results.size() == 0){
		CATIAV5Driver.trace.println("has no result => error code is -2");
		status = -2;
	}
    	
}

/** 
 * @see com.lanvebex.catweb.databackend.resourcemanager.BBStreamIF#streamData(java.io.DataOutputStream)
 */
  public void streamData(DataOutputStream D_out)
  {
  	CATIAV5Driver.trace.println("CatiaBBCallBack120.streamData() ");
	try{

		// si pas de resultat on renvoie l'erreur
  		if (status < 0){
	 		CATIAV5Driver.trace.println("streamed : "+status);
	 		D_out.writeInt(status);
	 		return;
  		}
	  			
		DMUV5Properties properties=null;
		
		try {
			// If the properties cannot be read, the failure is only traced and the load goes ahead
			// with null properties.
			properties = new DMUV5Properties("DMUV5.properties",null);
		} catch (Exception e){CATIAV5Driver.trace.println(e.toString());}
	
		CATIAV5Driver.trace.println("CatiaBBCallBack120 \n\n!!!!!!!!!!!!!!!!!!!will send a load!!!!!!!!!!!!!!!!\n\n");
		CATIAV5_Load l2 = new CATIAV5_Load(null,properties, 0);

				int detaillevel=0;
				
				PELeaf[] selection_in=null;
				// Results are non-empty at this point, because an empty vector forces status to
				// -2. Only the last leaf is loaded.
				if (results.size() > 0)
				{
					selection_in =new PELeaf[1];
					selection_in[0] =(PELeaf)results.lastElement();
				}
				Object view = null;
				
				CATIAV5Driver.trace.println("CatiaBBCallBack120 \n\n!!!!!!!!!!!!!!!!!!!prebuild!!!!!!!!!!!!!!!!\n\n");
				l2.preBuild(detaillevel,selection_in,view);
				
				//		 Now you perform the stream request 
				CATIAV5Driver.trace.println("CatiaBBCallBack120 \n\n!!!!!!!!!!!!!!!!!!!streamData!!!!!!!!!!!!!!!!\n\n");
				l2.streamData(D_out);
				CATIAV5Driver.trace.println("CatiaBBCallBack120 \n\n!!!!!!!!!!!!!!!!!!!end of 120!!!!!!!!!!!!!!!!\n\n");

		
	}// end try
  	catch(Exception e){
  		CATIAV5Driver.trace.println("CatiaBBCallBack120.streamData() error"
  		);
  		e.printStackTrace();
  	}

}

  
 
 }
