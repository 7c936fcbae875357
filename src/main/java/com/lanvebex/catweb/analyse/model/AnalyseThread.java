/*
 * Performs one analysis request of AnalyseModelV4 on a low-priority background thread: runThread
 * stores the request and starts the thread, and run repeats compute's parse-then-select steps
 * under the shared anaLock. Unlike compute, it leaves size computation unchanged, and it fires the
 * result event with the thread, not the model, as its source.
 */
package com.lanvebex.catweb.analyse.model;

import com.lanvebex.catweb.analyse.event.ModelEvent;
import com.lanvebex.catweb.analyse.model.node.AnaNode;
import com.lanvebex.catweb.documents.DocumentV4;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.trace.Trace;

public class AnalyseThread extends Thread

{
		
		
private  AnalyseModelV4 analyseModel = null;
private DocumentV4  selDocV4 = null;
private int[]		selElemTab = null;
private boolean modelIsParsed =false;
private String currentNature=null;


 
/**
 * The model is cast to AnalyseModelV4, so any other AnalyseModel subclass fails here with a
 * ClassCastException.
 */
public AnalyseThread(AnalyseModel m)
{

	BrowserServices.getBrowserServices().setThreadPriority(this, Thread.MIN_PRIORITY );
	this.setName("AnalyseCommandThread");
  	
 	analyseModel = (AnalyseModelV4) m;


}

/**
 * A Thread can be started only once, so each instance serves a single request; a second call
 * throws IllegalThreadStateException.
 */
public void runThread(DocumentV4 selDocV4, int[]		selElemTab,  boolean modelIsParsed,String currentNature)
{

	this.selDocV4 = selDocV4;
	this.selElemTab = selElemTab;
	this.modelIsParsed = modelIsParsed;
	this.currentNature = currentNature;

	start();
}

public void run()

{	

	AnaNode node		= null;
	synchronized (AnalyseModel.anaLock) 
	{
		Trace.println("------- >>> Thread run   -------******");

		// parse the whole model first when it has not been parsed yet
		if (!modelIsParsed && selElemTab != null)
		{
			node=analyseModel.updateData(selDocV4, null); 
			if (node != null)
				node=analyseModel.updateData(selDocV4, selElemTab); 
		}
		else
		{
			node=analyseModel.updateData(selDocV4, selElemTab); 
		}
		
	int flag = analyseModel.getSelectionErrorID(node, currentNature);
	AnaNode[] nodes = new AnaNode[]{node};	
	ModelEvent me = new ModelEvent(this, flag, nodes, true);
	analyseModel.fireEvent(me);

	}

}

}
