/*
 * Parses a workflow definition XML file into workflow objects built through WorkflowFactory, and
 * writes a plain-text trace of what was created. process() loads the DOM, creates the factory,
 * then descends WorkflowModel, WorkflowProcess, then Activity and Transition, each level handled
 * by its own analyse method that reads attributes via computeNode and text via
 * getSpecialValueOfNode. Shared state links the levels: ModelItf and LastProcess are the current
 * parents that new processes and activities attach to, and ListOfActivity lets a transition find
 * its endpoints by id. Callers must run process() before generateXMLOutput(), which reads the
 * factory that process() creates.
 */
package com.lanvebex.catweb.WFExample;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.WFInfra.WFGenericHelper;
import com.lanvebex.catweb.WFInfra.WFModelHelper;
import com.lanvebex.catweb.WFInfra.WFProcessHelper;
import com.lanvebex.catweb.WFInfra.WFTransitionHelper;
import com.lanvebex.catweb.WFInfra.WorkflowFactory;
import com.lanvebex.xmlparser.xmlutils.XMLReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Hashtable;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/** 
 * XMLParser 
 * To implement an XML parser 
 *  
 * @see WorkflowFactory 
 * @see TestGraph 
 */ 
public class XMLParser { 
 
	/** 
	* Name of the file to parse 
	*/ 
	private File FileToParse = null; 
 
	/** 
	* Text file summarizing what had been parsed and created 
	*/ 
	private File OutputFile = null; 
 
	/** 
	* Output text file summarizing what had been parsed and created 
	*/ 
	private FileWriter output = null; 
 
 
 
	/** 
	* The workflow model item created after parsing 
	*/ 
	protected CATISpecObject ModelItf = null; 
 
 
 
	/** 
	* List Of Processes 
	*/ 
	protected Hashtable ListOfProcess = new Hashtable(); 
 
	/** 
	* List Of Activities 
	*/ 
	protected Hashtable ListOfActivity = new Hashtable(); 
 
	/** 
	* List Of Transitions 
	*/ 
	protected Hashtable ListOfTransition = new Hashtable(); 
 
 
 
	/** 
	* Last Process Created 
	*/ 
	protected CATISpecObject LastProcess = null; 
 
	/** 
	* Last Activity Created 
	*/ 
	protected CATISpecObject LastActivity = null; 
 
	/** 
	* Last Transition Created 
	*/ 
	protected CATISpecObject LastTransition = null; 
 
 
	/** 
	* WFFactory 
	*/ 
	protected WorkflowFactory WFFactory = null; 
 
 
// ========================================================================== 
 
	/** 
	* Constructor 
	*/ 
	public XMLParser(File XMLFile) { 
		FileToParse = XMLFile; 
		// Both output names are relative, so the files land in the working directory; opening the
		// FileWriter here creates or empties WorkflowOutput.txt as soon as the parser is built,
		// before any parsing happens.
		OutputFile = new File("WorkflowOutput.txt"); 
		try { 
			output = new FileWriter(OutputFile); 
		} catch (IOException IOE) { 
		} 
	} 
 
 
	/** 
	* To dispose the object 
	*/ 
	public void dispose() { 
		try { 
			// Closes only the text trace writer; the factory and the objects it built are
			// untouched, so generateXMLOutput may still be called afterwards.
			output.close(); 
		} catch(IOException IOE) {} 
	} 
	 
 
	/** 
	* To generate the workflow XML output 
	*/ 
	public void generateXMLOutput() { 
		// WFFactory is assigned only inside process(), so this must follow a call to process();
		// the bytes the factory serialises replace any previous WorkflowOutput.xml in the working
		// directory.
		byte [] buffer = WFFactory.getXMLDatas(); 
		File OutputFile = new File("WorkflowOutput.xml"); 
		try { 
			FileOutputStream fos = new FileOutputStream(OutputFile); 
			fos.write(buffer); 
			fos.close(); 
		} 
		catch(IOException IOE){} 
	} 
 
 
 
	/** 
	* Parse and create the WF MODEL !! 
	*/ 
	public CATISpecObject process() { 
		// The reader options are set before parse() so they apply to this parse; the resulting DOM
		// is fetched afterwards from the same reader through getDocument().
		XMLReader Reader = new XMLReader(); 
		Reader.setValidation(true); 
		Reader.setNodeExpansion(0); 
		Reader.setContinueAfterFatalError(true); 
		Reader.setAllowJavaEncodingName(true); 
 
		try { 
			// A missing file, an I/O error or a SAX error is caught and dropped here, so execution
			// goes on to the factory creation and tree walk below whatever the parse outcome.
			FileInputStream Stream = new FileInputStream(FileToParse); 
			Reader.parse(new InputSource(Stream)); 
		} 
		catch(FileNotFoundException FNF) { 
			// The file does not exist 
		} 
		catch(IOException IOE) { 
			// IO Error (file empty ?) 
		} 
		catch(SAXException SE) { 
			// error caught during SAX parsing 
		} 
 
		// Create Workflow Factory 
		WFFactory = new WorkflowFactory(); 
 
 
 
		// Par les differents noeuds du document 
		// et creation des informations sur le workflow 
	 
		Node Root = null; 
		// Only direct children of the document are scanned, so WorkflowModel is recognised only as
		// the top-level element; other top-level nodes such as comments or processing instructions
		// are wrapped and then ignored.
		NodeList RootChildren = Reader.getDocument().getChildNodes(); 
		int RootChildrenNumber = (RootChildren != null) ? RootChildren.getLength() : 0; 
		for(int RootNodeIterator=0; RootNodeIterator < RootChildrenNumber; RootNodeIterator++){ 
			Root = RootChildren.item(RootNodeIterator); 
			NodeDefinition NRDef = computeNode(Root); 

			if (NRDef.NodeName.equals("WorkflowModel")) { 
				// Start analyzing a workflow model node 
				analyseWorkflowModelNode(Root, NRDef); 
			} 
		} 
		 
		// Listing of the Work/flow datas created 
		WFFactory.dump(); 
 
		// Returns the model created from the last ModelHeader handled, or null when no ModelHeader
		// was found or its creation threw.
		return ModelItf; 
	} 
 
 
// ========================================================================== 
 
	/** 
	* compute the node got 
	*/ 
	private NodeDefinition computeNode(Node n) { 
		// Copies a DOM node's name, type, value and attributes into a NodeDefinition so callers
		// can test the name and read attributes from a Hashtable; per DOM, the value is null for
		// an element and the text itself for a text node.
		NodeDefinition NDef = new NodeDefinition(); 
 
		NDef.NodeName = n.getNodeName(); 
		NDef.NodeType = n.getNodeType(); 
		NDef.NodeValue = n.getNodeValue(); 
 
		// initialisation des attributs du noeud 
		NamedNodeMap NodeAttributeList = n.getAttributes(); 
		// getAttributes() returns null for non-element nodes such as text, so the count falls back
		// to zero and the attribute table stays empty.
		int NodeAttributeNumber = (NodeAttributeList != null) ? NodeAttributeList.getLength() : 0; 
		if(NodeAttributeNumber > 0) { 
			Node NodeAttribute; 
			for(int NodeAttributeIterator=0; NodeAttributeIterator < NodeAttributeNumber; NodeAttributeIterator++) { 
				NodeAttribute = NodeAttributeList.item(NodeAttributeIterator); 
				NDef.Attributes.put(NodeAttribute.getNodeName(), NodeAttribute.getNodeValue()); 
			} 
		} 
 
		return NDef; 
	} 
 
 
	/** 
	* get the value of the first child of the node 
	*/ 
	private String getSpecialValueOfNode(Node n) { 
		String Value = null; 
 
		NodeList NodeChildren = n.getChildNodes(); 
		int NodeChildrenNumber = (NodeChildren != null) ? NodeChildren.getLength() : 0; 
		if(NodeChildrenNumber > 0) { 
			// Only the first child is read: for <Created>text</Created> the single text child
			// gives "text"; an empty element gives null, and when the first child is an element
			// the result is that element's null value, not any later text.
			Node ChildNode = NodeChildren.item(0); 
			NodeDefinition NDef = computeNode(ChildNode); 
			Value = NDef.NodeValue; 
		} 
		return Value; 
	} 
 
// ========================================================================== 
 
	/** 
	* Start analyzing a Workflow model node 
	*/ 
	private void analyseWorkflowModelNode(Node n, NodeDefinition NDef) { 
		String ModelId = null; 
		String XMLVersion=null; 
		String XMLVendor=null; 
		String XMLCreated=null; 
 
		Node ChildNode = null; 
		NodeDefinition ChildNDef = null; 
 
		NodeList NodeChildren = n.getChildNodes(); 
		int NodeChildrenNumber = (NodeChildren != null) ? NodeChildren.getLength() : 0; 
		for(int NodeChildIterator=0; NodeChildIterator < NodeChildrenNumber; NodeChildIterator++) { 
			ChildNode = NodeChildren.item(NodeChildIterator); 
			ChildNDef = computeNode(ChildNode); 
 
			if (ChildNDef.NodeName.equals("ModelHeader")) { 
				// Model Header Analyzing 
				ModelId = (String)NDef.Attributes.get("ModelId"); 
 
				// ModelId has just been taken from the WorkflowModel element's attributes (NDef),
				// not from ModelHeader; the header's children supply the WXMLVersion, Vendor and
				// Created text, and an absent child leaves its value null.
				NodeList ModelChildren = ChildNode.getChildNodes(); 
				int ModelChildrenNumber = (ModelChildren != null) ? ModelChildren.getLength() : 0; 
				for(int ModelChildrenIterator=0; ModelChildrenIterator < ModelChildrenNumber; ModelChildrenIterator++) { 
					Node ModelChild = ModelChildren.item(ModelChildrenIterator); 
					NodeDefinition ModelChildNDef = computeNode(ModelChild); 
 
					if (ModelChildNDef.NodeName.equals("WXMLVersion")) { 
						XMLVersion = getSpecialValueOfNode(ModelChild); 
					} else if (ModelChildNDef.NodeName.equals("Vendor")) { 
						XMLVendor = getSpecialValueOfNode(ModelChild); 
					} else if (ModelChildNDef.NodeName.equals("Created")) { 
						XMLCreated = getSpecialValueOfNode(ModelChild); 
					} 
				} 
				 
				// creation of the model workflow 
				try { 
					// Model creation and the trace lines share one try block, so if createWFModel
					// throws nothing is written and ModelItf keeps its previous value. ModelHeader
					// must precede the WorkflowProcess elements, since each process attaches to
					// ModelItf as it stands when that process header is read.
					ModelItf = WFFactory.createWFModel(ModelId, XMLVersion, XMLVendor, XMLCreated); 
					output.write("ModelId = "+ModelId+"\n"); 
					output.write("XMLVersion = "+XMLVersion+"\n"); 
					output.write("Vendor = "+XMLVendor+"\n"); 
					output.write("Created = "+XMLCreated+"\n"); 
 
					output.write("Model Workflow about to be created.\n"); 
					output.write("Model Workflow Created !\n"); 
				} catch (Exception E) {} 
			} else if (ChildNDef.NodeName.equals("WorkflowProcess")) { 
				// Start analyzing a process node 
				analyseWorkflowProcessNode(ChildNode, ChildNDef); 
 
			} 
		} 
 
	} 
 
 
// ========================================================================== 
 
	/** 
	* Start analyzing a Workflow PROCESS node 
	*/ 
	private void analyseWorkflowProcessNode(Node n, NodeDefinition NDef) { 
		String ProcessId = null; 
		String ProcessName = null; 
		String ProcessDescription = null; 
	 
		Node ChildNode = null; 
		NodeDefinition ChildNDef = null; 
 
		NodeList NodeChildren = n.getChildNodes(); 
		int NodeChildrenNumber = (NodeChildren != null) ? NodeChildren.getLength() : 0; 
		for(int NodeChildIterator=0; NodeChildIterator < NodeChildrenNumber; NodeChildIterator++) { 
			ChildNode = NodeChildren.item(NodeChildIterator); 
			ChildNDef = computeNode(ChildNode); 
 
			if (ChildNDef.NodeName.equals("ProcessHeader")) { 
				// Process Header Analyzing 
				ProcessId = (String)NDef.Attributes.get("ProcessId"); 
				// Like the model id, ProcessId and ProcessName come from the WorkflowProcess
				// element's attributes (NDef); only the Description text is read from inside
				// ProcessHeader.
				ProcessName = (String)NDef.Attributes.get("ProcessName"); 
 
				NodeList ProcessChildren = ChildNode.getChildNodes(); 
				int ProcessChildrenNumber = (ProcessChildren != null) ? ProcessChildren.getLength() : 0; 
				for(int ProcessChildrenIterator=0; ProcessChildrenIterator < ProcessChildrenNumber; ProcessChildrenIterator++) { 
					Node ProcessChild = ProcessChildren.item(ProcessChildrenIterator); 
					NodeDefinition ProcessChildNDef = computeNode(ProcessChild); 
 
					if (ProcessChildNDef.NodeName.equals("Description")) { 
						ProcessDescription = getSpecialValueOfNode(ProcessChild); 
					} 
				} 
				 
				// creation of the process workflow 
				try { 
					// LastProcess becomes the parent of every later Activity in document order, so
					// ProcessHeader must come before the process's Activity elements; an activity
					// placed earlier attaches to the previous process, or to null if none exists
					// yet.
					LastProcess = WFFactory.createWFProcess(ProcessId, ProcessName); 
					WFProcessHelper.setDescription(LastProcess, ProcessDescription); 
					// ListOfProcess is keyed by ProcessId, so a second process with the same id
					// replaces the first entry in the table, though attachProcess is still called
					// for it.
					ListOfProcess.put(ProcessId, LastProcess); 
					WFModelHelper.attachProcess(ModelItf, LastProcess); 
					output.write("\n\n  ProcessId = "+ProcessId+"\n"); 
					output.write("  ProcessName = "+ProcessName+"\n"); 
					output.write("  ProcessDescription = "+ProcessDescription+"\n"); 
 
					output.write("  Process Workflow about to be created.\n"); 
					output.write("  Process Workflow Created and Attached!\n"); 
 
				} catch (Exception E) {} 
			} else if (ChildNDef.NodeName.equals("Participant")) { 
				// Participant Analyzing 
			} else if (ChildNDef.NodeName.equals("DataField")) { 
				// DataField Analyzing 


			} else if (ChildNDef.NodeName.equals("Application")) { 
				// Application Analyzing  
			} else if (ChildNDef.NodeName.equals("Activity")) { 
				// Analyze a process node if any activity exists 
				analyseWorkflowActivityNode(ChildNode, ChildNDef); 
	 
			} else if (ChildNDef.NodeName.equals("Transition")) { 
				// Analyze a process node if any transition exists 
				analyseWorkflowTransitionNode(ChildNode, ChildNDef); 
			} 
		} 
 
	}	 
 
 
// ========================================================================== 
 
	/** 
	* Start analyzing a Workflow ACTIVITY workflow node 
	*/ 
	private void analyseWorkflowActivityNode(Node n, NodeDefinition NDef) { 
		String ActivityId = null; 
		String ActivityName = null; 
		String ActivityDescription = null; 
		boolean isAppActivity = false; 
		boolean isNOActivity = false; 
		boolean isWORKFLOWActivity = false; 
		boolean isLOOPActivity = false; 
		 
		Node ChildNode = null; 
		NodeDefinition ChildNDef = null; 
 
		// initialisation des attributs d'une activity 
		ActivityId = (String)NDef.Attributes.get("ActivityId"); 
		// Id and name come from the Activity element's attributes. The description is applied when
		// Implementation is processed, so a Description child placed after Implementation is read
		// but not set on the activity.
		ActivityName = (String)NDef.Attributes.get("ActivityName"); 
 
		NodeList NodeChildren = n.getChildNodes(); 
		int NodeChildrenNumber = (NodeChildren != null) ? NodeChildren.getLength() : 0; 
		for(int NodeChildIterator=0; NodeChildIterator < NodeChildrenNumber; NodeChildIterator++) { 
			ChildNode = NodeChildren.item(NodeChildIterator); 
			ChildNDef = computeNode(ChildNode); 
 
			if (ChildNDef.NodeName.equals("Description")) { 
				// Retrieve the description 
				ActivityDescription = getSpecialValueOfNode(ChildNode); 
			} else if (ChildNDef.NodeName.equals("Performer")) { 
							// Performer Analyzing 


			} else if (ChildNDef.NodeName.equals("TransitionRestriction")) { 
				// the transition restriction 
				// Restriction Analyzing 


			} else if (ChildNDef.NodeName.equals("Implementation")) { 
				// Implementation Analyzing 
				NodeList ImplChildren = ChildNode.getChildNodes(); 
				int ImplChildrenNumber = (ImplChildren != null) ? ImplChildren.getLength() : 0; 
				for(int ImplChildrenIterator=0; ImplChildrenIterator < ImplChildrenNumber; ImplChildrenIterator++) { 
					Node ImplChild = ImplChildren.item(ImplChildrenIterator); 
					NodeDefinition ImplChildNDef = computeNode(ImplChild); 
					 
					if (ImplChildNDef.NodeName.equals("Tool")) { 
						// Tool Analyzing  
						String ToolType = (String)ImplChildNDef.Attributes.get("Type"); 
						// APPLICATION and PROCEDURE tools both mark an application activity; any
						// other Type value leaves the flags unchanged.
						if (ToolType.equals("APPLICATION")) { 
							isAppActivity = true; 
						} else if (ToolType.equals("PROCEDURE")) { 
							isAppActivity = true; 
						} 
					} else if (ImplChildNDef.NodeName.equals("No")) { 
						isNOActivity = true; 
 
					} else if (ImplChildNDef.NodeName.equals("SubFlow")) { 
						isWORKFLOWActivity = true; 
 
					} else if (ImplChildNDef.NodeName.equals("Loop")) { 
						isLOOPActivity = true; 
					} 
				} 
 
 
				LastActivity = null; 
				// When several flags are set the first match wins, in the order No, SubFlow, Loop,
				// then Tool. The flags belong to the whole Activity and are not cleared per
				// Implementation, so a second Implementation inherits the flags set by the first.
				if (isNOActivity) { 
					LastActivity = WFFactory.createWFNOActivity(ActivityId, ActivityName);  
				} else if (isWORKFLOWActivity) { 
					LastActivity = WFFactory.createWFWORKFLOWActivity(ActivityId, ActivityName);  
				} else if (isLOOPActivity) { 
					LastActivity = WFFactory.createWFLOOPActivity(ActivityId, ActivityName);  
				} else if (isAppActivity) { 
					LastActivity = WFFactory.createWFAPPActivity(ActivityId, ActivityName);  
				} 
 
				// LastActivity is reset per Implementation, so one with no recognised child
				// registers and attaches nothing.
				if (LastActivity != null) { 
					WFGenericHelper.setDescription(LastActivity, ActivityDescription); 
					ListOfActivity.put(ActivityId, LastActivity); 
					// Registering in ListOfActivity under ActivityId is what lets a later
					// Transition find this activity; a repeated id replaces the earlier entry, so
					// transitions parsed afterwards link to the newer activity.
					WFProcessHelper.attachActivity(LastProcess, LastActivity); 
 
					try { 
						output.write("\n\n    ActivityId = "+ActivityId+"\n"); 
						output.write("    ActivityName = "+ActivityName+"\n"); 
						output.write("    ActivityDescription = "+ActivityDescription+"\n"); 
						if (isNOActivity) { 
							output.write("    ActivityType = NO Activity\n"); 
						} else if (isWORKFLOWActivity) { 
							output.write("    ActivityType = WORKFLOW Activity\n"); 
						} else if (isLOOPActivity) { 
							output.write("    ActivityType = LOOP Activity\n"); 
						} else if (isAppActivity) { 
							output.write("    ActivityType = APP Activity\n"); 
						} 
						output.write("    Activity Workflow Created and Attached!\n"); 
					} catch (Exception E) {} 
				} 
			} 
		}                    
				                     
				                  
	} 
 
 
// ========================================================================== 
 
	/** 
	* Start analyzing a Workflow Transition workflow node 
	*/ 
	private void analyseWorkflowTransitionNode(Node n, NodeDefinition NDef) { 
		String TransitionId = null; 
		String TransitionName = null; 
		String TransitionDescription = null; 
		String TransitionFromActivityId=null; 
		String TransitionToActivityId=null; 
		Node ChildNode = null; 
		NodeDefinition ChildNDef = null; 
	 
		// initialisation des attributs d'une transition 
		TransitionId = (String)NDef.Attributes.get("TransitionId"); 
		TransitionName = (String)NDef.Attributes.get("TransitionName"); 
		TransitionFromActivityId  = (String)NDef.Attributes.get("From"); 
		TransitionToActivityId  = (String)NDef.Attributes.get("To"); 
 
		NodeList NodeChildren = n.getChildNodes(); 
		int NodeChildrenNumber = (NodeChildren != null) ? NodeChildren.getLength() : 0; 
		for(int NodeChildIterator=0; NodeChildIterator < NodeChildrenNumber; NodeChildIterator++) { 
			ChildNode = NodeChildren.item(NodeChildIterator); 
			ChildNDef = computeNode(ChildNode); 
 
			if (ChildNDef.NodeName.equals("Description")) { 
				// Retrieve the description 
				TransitionDescription = getSpecialValueOfNode(ChildNode); 
			} else if (ChildNDef.NodeName.equals("Condition")) { 
				// the transition condition 
				// Condition Analyzing 
			} 
		} 
 
		// Endpoints are resolved by the From and To ids in ListOfActivity, which holds activities
		// of every process parsed so far; an activity that appears later in the file is not yet in
		// the table. For example, with From="A1", To="A2" and only A1 registered, the lookup for
		// A2 yields null.
		CATISpecObject TransitionFromActivity = 
			(CATISpecObject)ListOfActivity.get(TransitionFromActivityId); 
		CATISpecObject TransitionToActivity = 
			(CATISpecObject)ListOfActivity.get(TransitionToActivityId); 
 
		// If either endpoint is missing, no transition object is created and nothing is traced or
		// attached; LastTransition then keeps its previous value.
		if (TransitionFromActivity != null && TransitionToActivity != null) { 
			LastTransition = WFFactory.createWFTransition(TransitionId, TransitionName);  
			WFGenericHelper.setDescription(LastTransition, TransitionDescription); 
			// attachActivities receives the source activity, the transition and the target
			// activity in that order.
			WFTransitionHelper.attachActivities(TransitionFromActivity, LastTransition, TransitionToActivity); 
 
			try{ 
				output.write("\n\n     TransitionId = "+TransitionId+"\n"); 
				output.write("     TransitionName = "+TransitionName+"\n"); 
				output.write("     TransitionDescription = "+TransitionDescription+"\n"); 
				output.write("       from activity "+TransitionFromActivityId+"   to activity "+TransitionToActivityId+"\n"); 
				output.write("     Transition Workflow Created and Attached!\n"); 
			} catch (Exception E) {} 
		} 
	} 

// ========================================================================== 
 
	/** 
	* A structure to parse any Node 
	*/ 
	private class NodeDefinition { 
		/**
		 * A plain holder filled by computeNode: the name is compared against element names, the
		 * value is what getSpecialValueOfNode returns, and the type holds the DOM node type code.
		 */
		public String NodeName = null; 
		public String NodeValue = null; 
		public short NodeType = 0; 
		/**
		 * Maps attribute names to their string values; it stays empty for nodes without
		 * attributes.
		 */
		public Hashtable Attributes = new Hashtable(); 
		public NodeDefinition () { } 
	} 
 
}
