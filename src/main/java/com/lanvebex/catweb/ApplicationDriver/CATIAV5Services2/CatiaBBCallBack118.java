/*
 * Answers request 118 by checking a set of parts through the Classic VPM1 BOM data and then
 * streaming back a status and the resulting parts. onBBCallBack decodes the request into the
 * instance fields, snapshots the driver's graphID and calls transmit, which fills status and
 * results through isValid. streamData later reads those same fields, so it has to run after
 * onBBCallBack on the same instance. The reply carries the op code, the status, the result count
 * and then one record per PELeaf: c_link, coid, compid, 12 matrix doubles, the environment and the
 * table name.
 */
package com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2;

import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.cdmaBOM.byteToStringService;
import com.lanvebex.catweb.cdmaBOM.vpm1QueryModel;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.BBCallBackIF;
import com.lanvebex.catweb.databackend.resourcemanager.BBStreamIF;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**********************************************  
* Big Bloc call back 118. Checks the validity of the given parts
* through the Classic VPM1 BOM data and streams back the status
* and the resulting parts.
***********************************************/
public class CatiaBBCallBack118 implements BBCallBackIF, BBStreamIF{



 public CatiaBBCallBack118(){
}
// arguments read from the stream
String graphID = null;
   /**
    * Number of 8-byte compids that follow the fixed header; it sets both the read loop and the
    * count passed to isValid.
    */
   int nbpart  = 0;
   String environment = null;
   String table= null;
   /**
    * Filled in place by readFully, so each request overwrites the previous coid; compid below
    * works the same way.
    */
   byte[] coid = new byte[8]; 
   byte[] compid = new byte[8];
   Vector<byte[]> compids = new Vector<byte[]>();
  
  public int onBBCallBack(int code,int length,DataInputStream D_in ){
    DataInputStream dis = D_in;
   
    CATIAV5Driver.trace.println("CatiaBBCallBack118.onBBCallBack() code= "+code); 
    try {
      nbpart = dis.readInt();
      CATIAV5Driver.trace.println("nbpart = " + nbpart);
      // A negative count is turned into an error here, so the catch below logs it and transmit is
      // never called.
      if (nbpart < 0) throw new IOException("negative part count " + nbpart);
      //read the environnement
      byte[] env = new byte[8];
      dis.readFully(env,0, env.length);
      // Decoded with the platform default charset; the 8 bytes are kept as they are, padding
      // included.
      environment = new String(env);
      CATIAV5Driver.trace.println("environment = " + environment);
      // read the table
      byte[] tab = new byte[18];
     
      dis.readFully(tab,0, tab.length);
      table= new String(tab);
      CATIAV5Driver.trace.println("table = " + table);
      // read the input pel leaf coid + compid
      dis.readFully(coid,0, coid.length);
      byteToStringService bs = new byteToStringService();
      CATIAV5Driver.trace.println("coid = " + bs.seqToString(coid));

      dis.readFully(compid,0, compid.length);
      CATIAV5Driver.trace.println("compid = " + bs.seqToString(compid));
      
    //		 read all parts compid
      for(int i=0;i<nbpart;i++)
      {
      	byte[] onepart = new byte[8];
      	dis.readFully(onepart,0, onepart.length);
      	compids.addElement(onepart);
       	CATIAV5Driver.trace.println("compid "+i+" = " + bs.seqToString(onepart));
      }
       	
	 CATIAV5Driver.trace.println("nbpart = " +nbpart +" / "+compids.size());
	// Captures the connection ID as a string at request time, so a later change to
	// CATIAV5Driver.graphID does not affect this request.
	graphID = CATIAV5Driver.graphID +"";
 	 CATIAV5Driver.trace.println("graphID = " + graphID);
   
	CATIAV5Driver.trace.println("DefaultBBCallBack500.onBBCallBack() done"
	);
	transmit();
    } catch(Exception e){
	CATIAV5Driver.trace.println("DefaultBBCallBack118.onBBCallBack() error"
	);
	e.printStackTrace();
    }
    // The handler returns -1 on both success and error; failures only show in the trace.
    return -1;
  }

   int status = -1;
   Vector results = new Vector();

  private void transmit()
    {
 	DataDriverManager dataDriverManager=
	  (DataDriverManager)DataGlobalDirectoryServer.get("DataDriverManager");
	vpm1QueryModel vpm1Model= (vpm1QueryModel) dataDriverManager.getDriver("Classic VPM1").getDataIF();

	// isValid adds leaves to results and returns the status; streamData treats any negative value
	// as an error.
	status =vpm1Model.BOMData.isValid(nbpart, environment, table, coid, compid, compids, graphID, results);
 
 }

  
  /** 
   * @see com.lanvebex.catweb.databackend.resourcemanager.BBStreamIF#streamData(java.io.DataOutputStream)
   */
  public void streamData(DataOutputStream D_out)
  {
  	CATIAV5Driver.trace.println("CatiaBBCallBack118.streamData() ");
		try{
  		// send the op code  
		CATIAV5Driver.trace.println("#operation : 118");
  		D_out.writeInt(118);
	
		// send the status
  		if (status < 0 ){
  			// The error reply is op code, status and a depth of 0, which is 12 bytes, and it sends
  			// no part records.
  			CATIAV5Driver.trace.println("streamed error code : "+status);
	 		D_out.writeInt(status);
			CATIAV5Driver.trace.println("streamed depth: 0");
			D_out.writeInt(0);
	 		return;
  		}
  		else {
			CATIAV5Driver.trace.println("streamed status : "+status);
			D_out.writeInt(status);
		}
		
		// send the size of the results vector
		int size=results.size();
		CATIAV5Driver.trace.println("streamed depth : "+size);
		D_out.writeInt(size);

	for(int i=0;i<size;i++)
	  { 
	  	CATIAV5Driver.trace.println("entering loop #"+i);	
	    // getting back leaf
	    PELeaf pel = (PELeaf)results.elementAt(i);

			// getting back uuid
			CDMAUuid uuid= (CDMAUuid)pel.getUuid();
			CATIAV5Driver.trace.println("working on part "+uuid.toFullStringWithClink());
			
			// getting back uuid components
			byte[] coid=uuid.getCoid();
			byte[] compid=uuid.getCompid();
			// Environment and table are sized with the same widths (8 and 18) that writeNLSString
			// uses below, so the fixed fields line up.
			String env=CATIAV5Driver.complete(uuid.getCDMEnv(),8);
			String tab=CATIAV5Driver.complete(pel.getType().getName(),18);
			byte[] c_link_compid=uuid.getCLink();
			
			// sending c_link compid
			CATIAV5Driver.trace.println("streamed : "+c_link_compid);
			byteToStringService bs = new byteToStringService();
			CATIAV5Driver.trace.println("rem c_link_compid = " + bs.seqToString(c_link_compid));
			D_out.write(c_link_compid); 
			
			// streaming coid
			CATIAV5Driver.trace.println("streamed : "+coid);
			CATIAV5Driver.trace.println("rem coid = " + bs.seqToString(coid));
			D_out.write(coid); 
			
			// streaming compid
			CATIAV5Driver.trace.println("streamed : "+compid);
			CATIAV5Driver.trace.println("rem compid = " + bs.seqToString(compid));
			D_out.write(compid); 
			
			// The matrix sits between the identifiers and the environment/table strings, so the
			// order of these writes is part of the protocol.
			writeMatrix(D_out,pel);
				
			// sending the environnement
			CATIAV5Driver.writeNLSString(D_out,env,8);
			
			// sending the table tag
			CATIAV5Driver.writeNLSString(D_out,tab,18);
			CATIAV5Driver.trace.println("end of loop #"+i);
	 }
	}// end try
  	catch(Exception e){
  		CATIAV5Driver.trace.println("DefaultBBCallBack118.streamData() error"
  		);
  		e.printStackTrace();
  	}
}

	private void writeMatrix(DataOutputStream output_stream,PELeaf leaf)
	{
		CATIAV5Driver.trace.println("writeMatrix() start");
		double [] axisToData = leaf.getRelativeTransformation();
		if(axisToData==null) // no transformation: use the identity
	    {
	    	 // Nine values in the identity pattern followed by three zeros, so a leaf without a
	    	 // transformation still sends all 12 doubles.
	    	 axisToData = new double [] {1,0,0,0,1,0,0,0,1,0,0,0};
	    	 CATIAV5Driver.trace.println("writeMatrix() using ID matrix for part");
	    }

	// The array must hold at least 12 values. A shorter one throws here, outside the inner try,
	// and ends the whole streamData call in its catch.
	for(int i =0;i<12;i++)
	    	CATIAV5Driver.trace.println("mtx : "+axisToData[i]);
	// sending the 12 values of the matrix

	 try{
		 // Writes 12 doubles, which is 96 bytes. A write failure is only printed, so the caller
		 // carries on with the next fields.
		 for(int i=0; i<12; i++) 
			{
			    output_stream.writeDouble(axisToData[i]); 
		 	   	CATIAV5Driver.trace.println("stream: "+axisToData[i]);
			}
	 	}catch(Exception ex) { ex.printStackTrace(); }

		CATIAV5Driver.trace.println("writeMatrix() done");

	}

 
 }
