/*
 * Sends command 307 to highlight the selected leaves. Invoke turns each selected leaf into its
 * path through CATIAV5_Load.getPathFor. It wraps each path in an ASMdataForHighlight at the
 * matching index of asmdatas and then executes a single message. streamData writes 307, the
 * selection count, and each item's own serialization in selection order.
 */
package com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2;

import com.lanvebex.catweb.ApplicationDriver.CATIAV5Services.DMUV5Properties;
import com.lanvebex.catweb.ApplicationDriver.CATIAV5Services.InvokeIF;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.BBStreamIF;
import com.lanvebex.catweb.databackend.resourcemanager.VPMCATIAV5Message;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class CATIAV5_HighlightCommand implements InvokeIF, BBStreamIF
{
	ASMdataForHighlight[] asmdatas = null;
	int nbSel = 0;
	int type_command = 0;

	public CATIAV5_HighlightCommand(InformationObject laio, DMUV5Properties dv5properties) 
	{
	  CATIAV5Driver.trace.println("CATIAV5_HighlightCommand constructor ");
	  type_command = 307;
	}
	/**
	 * Leaves type_command at 0 until init is called. streamData writes the literal 307 either way.
	 */
	public CATIAV5_HighlightCommand() 
	{
	}
	public void init(DMUV5Properties dv5properties)
	{
	  type_command = 307;
	}

	public void Invoke(int command, String[] cmdargs, PELeaf[] aile, Object userdata)
	{
		CATIAV5Driver.trace.println("CATIAV5_HighlightCommand.Invoke() ");   
			
		  CATIAV5Driver.trace.println("Selection length as given by caller: "+aile.length);
		  // The selection must be non-null. For an empty selection, no array is allocated and the
		  // loop is skipped, so 307 and a count of 0 are streamed.
		  nbSel = aile.length;
		  if(nbSel != 0)
		   asmdatas = new ASMdataForHighlight[nbSel];
	      	  VPMCATIAV5Message msg = new VPMCATIAV5Message(this);
                   
		  for(int i=0;i<nbSel;i++) 
			{CreateMessage(com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2.CATIAV5_Load.getPathFor(aile[i]),i);}
  	          
		  // streamData reads asmdatas, so execute runs only after every item has been filled.
		  msg.execute();   
		 CATIAV5Driver.trace.println("CATIAV5_HighlightCommand.Invoke() done");  
	}
  
	private void CreateMessage(Vector vpath, int nth)
	{
		CATIAV5Driver.trace.println("CATIAV5_HighlightCommand.CreateMessage() ");
		// Every element of the path must be a PELeaf, or the cast throws. The path order is kept.
		PELeaf[] leaves = new PELeaf[vpath.size()];
		for(int i=0;i<vpath.size();i++) leaves[i] = (PELeaf) vpath.elementAt(i);
		// construct the data structure for one Selection item
		asmdatas[nth] = new ASMdataForHighlight(leaves);
		CATIAV5Driver.trace.println("CATIAV5_HighlightCommand.CreateMessage() done"); 
	}
	public void streamData(DataOutputStream out) 
	{ 
		CATIAV5Driver.trace.println("CATIAV5_HighlightCommand.streamData() ");
  
		try
		{       
		  out.writeInt(307);   
		  // The count is written before the items, and nbSel items must follow it.
		  out.writeInt(nbSel);
		  CATIAV5Driver.trace.println("stream: 307");
		  
		  if(asmdatas != null) {
		  
		    for(int i=0;i<nbSel;i++) 
		    	asmdatas[i].write(out);
		 }
		    	
		}
		catch (IOException ioe) {	ioe.printStackTrace();	}
		CATIAV5Driver.trace.println("CATIAV5_HighlightCommand.streamData() done"); 
	}

}
