/*
 * Adds a Compare Graph entry to the VPM contextual menu. It opens a comparison dialog for two
 * nodes, chosen either together or over two separate runs. The first node from a single-node run
 * is held in a static field until the next run. That field is shared by every instance, so the
 * pending node carries across instances. The comparison only proceeds when the two nodes' root
 * graphs have different ids.
 */
package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.classicVPM1.appDriver.CompareGraphDialog;
import com.lanvebex.catweb.classicVPM1.appDriver.VPM1CompareTreeLanguage;
import com.lanvebex.catweb.databackend.dataType.PELeaf;

/**
 * Description of VPM command 'Compare Graph'
 */
public class VPM1Command_CompareGraph extends VPM1CommandItem {
	private static Trace trace  = Trace.getInstance("VPM1CommandClass");

	/**
	 * Holds the first node between two single-selection runs; null means no node is pending.
	 */
	private static PELeaf myPELeaf1 = null;
	/**
	 * Resolved once per instance when the field is initialised, and later passed to the dialog as
	 * its comparison-type label.
	 */
	private String Str_ComparisonType = VPM1CompareTreeLanguage.getWidgetsString("l_comparisonType");

	public VPM1Command_CompareGraph() { 
		super("VPM1Command_CompareGraph");
		trace.println("VPM1Command_CompareGraph");
		initParameters();
	}

	public VPM1Command_CompareGraph(String instanceName){ 
		super(instanceName);
		trace.println("VPM1Command_CompareGraph");
		initParameters();
	}

	private void initParameters()
	{
		trace.println("VPM1Command_CompareGraph::initParameters");
		// Set button Visibility in contextual menu
		setObjectTypes(4);
		setObjectDepth(3);
		setMultiSelection(3);
		// The setting lowers the minimum server level from 01.06.01 to 01.05.20.
		if (vpmSettingsServices.isForceCompareGraph())
		  setServerLevel("[01.05.20;INFINITY]"); // At server level 1.5.20
		else
		  setServerLevel("[01.06.01;INFINITY]"); // At server level 1.6.1
	}	

	public boolean IsDisplayableFor (PELeaf[] leaf)
	{
		trace.println("VPM1Command_CompareGraph::Run");
    // The && short-circuits, so the compare setting is read only when the inherited check passes.
    return (super.IsDisplayableFor(leaf) && vpmSettingsServices.isCompareGraphRequired());
	}

	public void Run (PELeaf[] leaf, String[] args)
	{
		trace.println("VPM1Command_CompareGraph::Run");

		// With nothing pending and other than two leaves selected, the first leaf is stored and
		// nothing else happens. A first run with one leaf stores it, and a second run with one
		// leaf reaches the else branch.
		if(myPELeaf1 == null && leaf.length != 2)
		{
			// one node is selected
			myPELeaf1 = leaf[0];
		}
		else
		{ // There are 2 nodes selected
			PELeaf myPELeaf2 = null;
			// Selecting two leaves at once replaces any pending node with leaf[0].
			if(leaf.length == 2){ // 2 nodes are selected in one step
				myPELeaf1 = leaf[0];
				myPELeaf2 = leaf[1];
			}
			else{
				myPELeaf2 = leaf[0];
			}
			// Each node is compared by the graph id of its root node, not by the node itself.
			PELeaf rootNode1 = vpmTreeServices.getRootNode(myPELeaf1);
			PELeaf rootNode2 = vpmTreeServices.getRootNode(myPELeaf2);
			String graphId1 = vpmTreeServices.getGraphId(rootNode1);
			String graphId2 = vpmTreeServices.getGraphId(rootNode2);
			trace.println("graphId1 = "+graphId1);
			trace.println("graphId2 = "+graphId2);

			// Compare graph
			if(graphId1.compareTo(graphId2) != 0)
			{
				CompareGraphDialog compareDialog = new CompareGraphDialog(CommonSupport.getMainFrame(), this.Str_ComparisonType, myPELeaf1, myPELeaf2, graphId1, graphId2);
				compareDialog.setVisible(true);
			}
			
			// Clearing here means the next single-node run starts a new pair.
			myPELeaf1 = null;
		}
	}
}
