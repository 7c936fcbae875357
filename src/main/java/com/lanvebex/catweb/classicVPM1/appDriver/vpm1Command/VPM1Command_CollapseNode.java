/*
 * Adds a CollapseNode entry to the VPM contextual menu, offered for tree and graph selections at
 * different server levels. Run collapses the selection locally through
 * CollapseNode.CollapseSelection; no portal URL is sent.
 */
package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.classicVPM1.vpmProduct.CollapseNode;
import com.lanvebex.catweb.databackend.dataType.PELeaf;

/**
 * Description of VPM command 'CollapseNode'
 */
public class VPM1Command_CollapseNode extends VPM1CommandItem {
	private static Trace trace  = Trace.getInstance("VPM1CommandClass");
	
	public VPM1Command_CollapseNode() { 
		super("VPM1Command_CollapseNode");
		trace.println("VPM1Command_CollapseNode");
		initParameters();
	}
	
	public VPM1Command_CollapseNode(String instanceName){ 
		super(instanceName);
		trace.println("VPM1Command_CollapseNode");
		initParameters();
	}
	
	private void initParameters()
	{
		trace.println("VPM1Command_CollapseNode::initParameters");
    // Object type and server level are not set here; IsDisplayableFor sets them on every call.
    setObjectDepth(3);
    // Set button Visibility in contextual menu
    setMultiSelection(3);
	}	

	public boolean IsDisplayableFor(PELeaf[] leaf)
	{
		boolean isTreeCommand = false;
		boolean isGraphCommand = false;
		
		trace.println("VPM1Command_CollapseNode::Run");
		
		// Each inherited check reads the type and level set just before it, so each set pair must
		// stay directly above its call. After the method returns, the graph values stay in effect.
		setObjectTypes(4);  // Tree
	  setServerLevel("[01.05.20;INFINITY]");
    isTreeCommand = super.IsDisplayableFor(leaf);
    
		setObjectTypes(24);   // Graph
	  setServerLevel("[01.06.16;INFINITY]");
    isGraphCommand = super.IsDisplayableFor(leaf);

		// The item shows if either the tree check or the graph check passes.
		return (isTreeCommand || isGraphCommand);
	}
	
  public void Run (PELeaf[] leaf, String[] args) {
    trace.println("VPM1Command_CollapseNode::Run");
		CollapseNode.CollapseSelection(leaf);
    }	
}
