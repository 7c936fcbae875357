/*
 * Works out the graph ID of the root of a selected tree and sends it to VPM as an integer.
 * getHandleID finds the root node through vpmTreeServices, records it in a static map keyed by its
 * ID, and returns the ID. getRootLeafFromGraphID later uses that map to get the root back. The
 * handleID overloads and Invoke store the current ID in the shared static CATIAV5Driver.graphID.
 * Invoke then executes a VPMCATIAV5Message for this instance, and streamData parses that global
 * ID.
 */
package com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2;

import com.lanvebex.catweb.ApplicationDriver.CATIAV5Services.DMUV5Properties;
import com.lanvebex.catweb.ApplicationDriver.CATIAV5Services.InvokeIF;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.BBStreamIF;
import com.lanvebex.catweb.databackend.resourcemanager.VPMCATIAV5Message;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;

public class CATIAV5_ConnectionID implements InvokeIF,BBStreamIF
{
	int type_command = 0;
	
	/**
	 * Maps graph IDs to root leaves. Entries are only ever added here, and a repeated ID replaces
	 * the earlier leaf.
	 */
	private static Hashtable ids = new Hashtable();
	
	public static PELeaf getRootLeafFromGraphID(String graphID)
	{
		// Returns null for an ID that getHandleID never recorded.
		return ((PELeaf) ids.get(graphID));
	}

	public CATIAV5_ConnectionID(InformationObject laio, DMUV5Properties dv5properties, int command)
	{
		CATIAV5Driver.trace.println("CATIAV5_ConnectionID constructor ");
		type_command = command;
	}
	
	public static void handleID(PELeaf aile)
	{
		CATIAV5Driver.graphID = getHandleID(aile);
	}
	
	public static void handleID(PELeaf[] aile)
	{
		// Only the first element is used, and an empty array throws
		// ArrayIndexOutOfBoundsException.
		CATIAV5Driver.graphID = getHandleID(aile[0]);
	}
	public static void handleID(String handleID)
	{
		CATIAV5Driver.graphID = handleID;
	}
	
	public void Invoke(int command, String[] cmdargs, PELeaf[] aile, Object userdata) 
	{
	  CATIAV5Driver.trace.println("CATIAV5_ConnectionID.Invoke() ");
	  String intValue = new String("");
	  if(aile != null)
	  {
	  	// A non-null selection must hold at least one leaf, and only the first leaf's root is
	  	// used.
	  	intValue = getHandleID(aile[0]);
	  }
	  else if((userdata != null)&&(userdata instanceof String))
	  	intValue = (String) userdata;      
	  else
	  {
	  	CATIAV5Driver.trace.println("CATIAV5_ConnectionID.Invoke() erreur, selection nulle");
	  	// With no selection the global ID is cleared, as handleID("") does, and nothing is sent.
	  	CATIAV5Driver.graphID = intValue;
	  	return;
	  }
	  CATIAV5Driver.graphID = intValue;
	  (new VPMCATIAV5Message(this)).execute();
	  CATIAV5Driver.trace.println("CATIAV5_ConnectionID.Invoke() done");
	}
	
	public static String getHandleID(PELeaf theleaf)
	{
 		 PELeaf aile = vpmTreeServices.getRootNode(theleaf);
 		 String id = vpmTreeServices.getGraphId(aile);
     	 ids.put(id, aile);
     	 CATIAV5Driver.trace.println("Id handled =   "+id);
		 return id;
	}

	public void streamData(DataOutputStream out) 
	{
		CATIAV5Driver.trace.println("CATIAV5_ConnectionID.streamData() ");
		// Wire order is the command type, 4 (the byte size of an int), and then the value. For
		// example, command 5 with graphID "1234" streams the ints 5, 4 and 1234.
		int intValue = 0;
		// Le V6VPM recoit le type de commande, puis pour un int -> 4, puis la valeur
		try
		{
		   // Integer.parseInt throws NumberFormatException for an empty or non-numeric ID; the ID
		   // is parsed before anything is written.
		   intValue = Integer.parseInt(CATIAV5Driver.graphID);
		   out.writeInt(type_command);
		   CATIAV5Driver.trace.println("stream: "+type_command);
		   out.writeInt(4); // Stream est un integer
		   out.writeInt(intValue);
		   CATIAV5Driver.trace.println("stream: 4");
		   CATIAV5Driver.trace.println("stream: "+intValue);
		}
		catch (IOException ioe)	{ ioe.printStackTrace();}
		catch (NumberFormatException nfe)
		{
		   // Nothing was written when parsing failed, because parsing happens before the first
		   // write.
		   CATIAV5Driver.trace.println("CATIAV5_ConnectionID.streamData() erreur, ID invalide: "+CATIAV5Driver.graphID);
		}
		CATIAV5Driver.trace.println("CATIAV5_ConnectionID.streamData() done");
	}
}
