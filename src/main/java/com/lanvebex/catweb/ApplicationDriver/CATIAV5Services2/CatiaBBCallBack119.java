package com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2;

import com.lanvebex.catweb.ApplicationDriver.CATIAV5Services.DMUV5Properties;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.BBCallBackIF;
import com.lanvebex.catweb.databackend.resourcemanager.BBStreamIF;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**********************************************  
* Big Bloc call back 119. Loads the PDM context through VPM and
* streams back the validities and the loaded parts
***********************************************/
public class CatiaBBCallBack119 implements BBCallBackIF, BBStreamIF{

		String inxml = null;
		String outxml = null;
		int errorCode=-1;
		/**
		 * Messages are fetched at construction so the error reply always has text, even if the
		 * call never succeeds.
		 */
		String msgcourt =CATIAV5Language.getWidgetsString("ERR-119-msgcourt");
		String msglong =CATIAV5Language.getWidgetsString("ERR-119-msglong"); 
		


	public CatiaBBCallBack119(){
		CATIAV5Driver.trace.println("CatiaBBCallBack119 constructor");
	}
  
  /**
   * The whole payload of length bytes is the XML request; always returns -1.
   */
  public int onBBCallBack(int code,int length,DataInputStream D_in ){
   
    CATIAV5Driver.traceLoad.println("CatiaBBCallBack119.onBBCallBack() code= "+code); 
    try {
	    	CATIAV5Driver.traceLoad.println("Message length = " + length);
			// A failed read skips transmit, so errorCode stays -1 and streamData sends the error
			// reply.
			inxml = CATIAV5Driver.readNLSString(D_in, length);
		    CATIAV5Driver.trace.println("message= " + inxml);

			// traces the incoming message 
			CATIAV5Driver.writeXMLTrace("M119_IN",inxml);
	
			transmit();
	    	CATIAV5Driver.traceLoad.println("CatiaBBCallBack119.onBBCallBack() done");

	} catch(Exception e){
		CATIAV5Driver.traceLoad.println("CatiaBBCallBack119.onBBCallBack() error");
		e.printStackTrace();
	}
	return -1;
  }

  
  /**
   * LoadPDMContext takes the graph ID and XML and returns its result in _ResultString.
   */
  private void transmit()
  {
		Hashtable inMap 		= new Hashtable();
	
		inMap.put("_GraphID", CATIAV5Driver.graphID);
	   	inMap.put("_XMLFeatureData", inxml);
	
	   	  	 
		Hashtable outMap = new Hashtable();
	   	// Preset to empty so a missing answer yields no tokens instead of a null string.
	   	outMap.put("_ResultString","");

	   	
		// calls VPM with LoadPDMContext
		CATIAV5Driver.trace.println("CatiaBBCallBack119 graphID= " + CATIAV5Driver.graphID );

		CATIAV5Driver.CallVPM("LoadPDMContext", inMap, outMap);

		// retrieved the result string
		outxml = (String) outMap.get("_ResultString");
			
		// errorCode is considered to be 0 (no error)
		errorCode=0;


  }
  
  public void streamData(DataOutputStream D_out)
  {
  	CATIAV5Driver.traceLoad.println("CatiaBBCallBack119.streamData() ");
		try{
  		// send the op code  
  		CATIAV5Driver.traceLoad.println("streamed : 119");
  		D_out.writeInt(119);
	
		// in case of an error 
  		if (errorCode < 0 ) {
	 		CATIAV5Driver.traceLoad.println("streamed : "+errorCode);
	 		D_out.writeInt(errorCode);
			CATIAV5Driver.writeNLSStringWithLength(D_out,msgcourt);		
			CATIAV5Driver.writeNLSStringWithLength(D_out,msglong);		
	 		return;
  		}
  		else 
  		{
  				// no errors, streams 0 
	 			D_out.writeInt(0);
	 			CATIAV5Driver.traceLoad.println("streamed : 0");
		}
			// getting back the result string; the format is
			// validity|PELid separated by ';'
			StringTokenizer st = new StringTokenizer(outxml, ";");
			
			// Vector used to keep the references of the PELeaf[]
			Vector vectorIn = new Vector(); 
			
			// get back the root PELeaf from the graphID
			PELeaf rootPel = CATIAV5_ConnectionID.getRootLeafFromGraphID(CATIAV5Driver.graphID);
	
			// iterates on the tokens
			while(st.hasMoreTokens())
			{
				// one point has the following format validity|PELid
				String point = st.nextToken();
				// An empty point throws NoSuchElementException here and aborts the reply after
				// partial output.
				StringTokenizer pointtk =  new StringTokenizer(point, "|");
				String tmp =pointtk.nextToken();
				int validity =0;
				// A non-numeric validity throws and stops streaming mid-reply.
				validity= new Integer(tmp).intValue();
				// stream the validity intger status
				D_out.writeInt(validity);
		 		CATIAV5Driver.traceLoad.println("streamed validity : "+validity);
		 		
		 		// if there is a PELid
				if (pointtk.hasMoreTokens()){
					// get it 
					tmp = pointtk.nextToken();
					// get the PELeaf from the rootPel
					PELeaf leafin = vpmTreeServices.findInstLeaf(rootPel,tmp);
					// Unknown PEL ids still stream their validity but add no leaf to the load.
					if (leafin!=null)
						vectorIn.addElement(leafin);
					
				}	
			}// end while
				
			// convert the Vector to array
			PELeaf[] selection_in_2 = new PELeaf[vectorIn.size()];
			for(int i=0;i<vectorIn.size();i++)
				selection_in_2[i] = (PELeaf) vectorIn.elementAt(i);
					
  	// extracting only the reference of the selection
  	PELeaf[] selection_in= CATIAV5Driver.recomputeSelection(selection_in_2,null);
  	
  	// get back the information and the properties objects
  	InformationObject	io=(InformationObject)DataGlobalDirectoryServer.get("InformationObject");
  	String clientID = (String)io.getProperty("ClientID");
	DMUV5Properties properties = new DMUV5Properties("DMUV5.properties",clientID);
	
	

  	//calls prebuild
  	CATIAV5_Load l2 = new CATIAV5_Load(io,properties,0);
  	// Detail level 1, whereas callback 120 loads at level 0.
  	int detaillevel=1;
	l2.preBuild(detaillevel,selection_in,null);

	//calls streamdata
	l2.streamData(D_out);

	}// end try
  	catch(Exception e){
  		CATIAV5Driver.traceLoad.println("CatiaBBCallBack119.streamData() error");
  		e.printStackTrace();
  	}
}

 
  
 
}
