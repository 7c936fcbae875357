package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOGraphSubobjectListRetrievedEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOGraphSubobjectListRetrievedEventListener;
import com.lanvebex.vpm.editor.event.DblClickListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;

import java.awt.Component;
import java.util.Vector;

/**
* GraphCATlet.java
* This class is responsible for the manipulation of the graph display
* @see ECOCATlet
*/

public class GraphCATlet implements ECOGraphSubobjectListRetrievedEventListener
{
	/** Trace Object */
	private Trace ECOTrace;

	/** Graph object used to display graph component */
	private Graph graph;

	/** Instance of Main CATLet.(ECO Tab) */
	private ECOCATlet ec;

	/** GraphModel of Graph for GraphNode selection and manipulation*/
	private GraphModel model;

	/** Class object for loading GraphNode UI like Icon , text and color */
	static Class defaultGraphNodeRendererClass;

	/** This GraphInputData is called by Model for giving nodes information */
	private GraphInputData ginput;


	/**
	 * public Constructor
	 * @param ecocatlet Main ECO TAb object
	 * @return None
	 */
	public GraphCATlet(ECOCATlet ecocatlet){
		ECOTrace = Trace.getInstance("ECOTrace");
		ECOTrace.println("[GraphCATlet:Constructor]", 5);
		ec = ecocatlet;
		ECOTrace.println("[GraphCATlet:Constructor:Listener registration]", 5);
		ec.getECOModel().addECOGraphSubobjectListRetrievedEventListener(this);
		ECOTrace.println("[GraphCATlet:Constructor:Listener registration complete]", 5);
	}


	/**
	 * graphInit Function
	 * @param gph Graph Object
	 * @return None
	 */
	private void graphInit(Graph gph){
		gph.addContextMenuListener(ec);
		// set the default renderer
		gph.setRenderer( defaultGraphNodeRendererClass == null ?
				(defaultGraphNodeRendererClass = loadClass("com.lanvebex.enovia.chgmgmt.catlet.DefaultGraphNodeRenderer")) :
					defaultGraphNodeRendererClass);
		model = gph.getModel();
	}


	/**
	 * This function calls model to display Graph
	 * @param root top level node
	 */
	public void displayGraph(ECOTreeNode root){

		// A new GraphInputData is set before the retrieval so the listener callback fills this
		// instance; the callback must arrive synchronously for count to be right.
		ginput= new GraphInputData();
		// get the graph subobjects
		ec.getGraphSubobjects(root);
		ECOTrace.println("[GraphCATlet:Constructor:GraphSubObjects retrieved]", 5);
		int count = ginput.getNumNodes();
		Vector v = null;
		graph=ec.getGraph();
		if(graph!=null){
		graph.removeContextMenuListener(ec);
		Vector temp=graph.getDblClickListeners();
		if(temp!=null)
		{
		System.out.println("v is not null");
		// copy first, removing from the graph shrinks temp
		v= new Vector(temp);
		for(int x=0; x<v.size(); x++) {
			graph.removeDblClickListener((DblClickListener)v.elementAt(x));
			}
		}
		graph.cleanup();
		graph=null;
		}
		graph  = new Graph();
		if(v!=null){
		for(int i=0; i<v.size(); i++) {
			System.out.println("Adding listener");
			graph.addDblClickListener((DblClickListener)v.elementAt(i));
			}
		}
		// Must follow creating the Graph, since it captures the new Graph's model used below.
		graphInit(graph);
		ec.setGraph(graph);
		ECOTrace.println("++++++++++  GraphCATlet: Before adding nodes to model ++++++++++"+count, 5);
		for(int i=0; i<count; i++)
		{
			ECOGraphNode gn = ginput.getNode(i);
			if(gn!=null)
			{
				model.addNode(gn);
			}
		}
		ECOTrace.println("++++++++++  GraphCATlet: Nodes added to model ++++++++++"+model.getNodeCount(), 5);
		ec.ecoDisplayGraph(graph);
	}



	/**
	 * expandGraphNode  Function
	 * @param gn Graph Node object
	 * @return None
	 */
	public void expandGraphNode(ECOGraphNode gn, String tmpType){

		ECOTrace.println("[GraphCATlet:expandGraphNode]", 5);
		// Seeds the placement queue at the expanded node so new children are positioned around it.
		initPositionQ(gn.x,gn.y);
		int previousCnt = ginput.getNumNodes();
		ECOTreeNode er = new ECOTreeNode(((Node)(gn.getUserObject())));
		// expand the node
		ec.expandGraphSubobjects(er, tmpType);
		gn.setExpanded(true);
		ECOTrace.println("[GraphCATlet:Constructor:GraphSubObjects retrieved]", 5);
		ECOTrace.println("++++++++++  GraphCATlet: Before adding nodes to model ++++++++++"+previousCnt, 5);
		GraphNode gnd = null;
		int presentCnt = ginput.getNumNodes();
		int maxneg = 0;
		for(int i=previousCnt; i<presentCnt; i++){
			gnd =	ginput.getNode(i);
			if(gnd!=null)
			{
				model.addNode(gnd);				
					if(gnd.x<maxneg){
					maxneg = gnd.x;
				}
			}
		}
		// If any new node landed left of zero, every node is shifted right, e.g. minimum x of -40
		// moves all nodes by 65.
		if(maxneg <0){
			int delta = (-maxneg);
			// shift every node right by delta plus a gap of 25
			int nodcnt = model.getNodeCount();
			GraphNode nd = null;
			for(int i=0; i<nodcnt; i++){
				nd = model.getNode(i);
				nd.x = nd.x+delta+25;
			}

			// Revalidates the parent so a scroll pane picks up the changed extent.
			Component cc = graph.getParent();
			if(cc!=null){
				cc.invalidate();
				cc.validate();
			}
		}
		ECOTrace.println("++++++++++  GraphCATlet: Nodes added to model ++++++++++"+model.getNodeCount(), 5);
		graph.repaint();
	}

	/**
	 * initPositionQ Function
	 * @param x,y Graph Nodes Co ordinates
	 * @return None
	 */
	private void initPositionQ(int x, int y)
	{
		ginput.initPositionQ(x, y);
	}

	/**
	 * collapseGraphNode Function
	 * @param gn Graph Node Object
	 * @return None
	 */
	public void collapseGraphNode(ECOGraphNode gn){

		ECOTrace.println("[GraphCATlet:collapseGraphNode]", 5);
		collapseChildGraphNodes(gn);
		gn.setExpanded(false);
		ECOTrace.println("[CollapseGraphNode : nodes removed]",5);
		graph.repaint();

	}


	/**
	 * collapseChildGraphNodes Function
	 * @param gn Graph Node object
	 * @return none
	 */
	private void collapseChildGraphNodes(ECOGraphNode gn)
	{
		ECOTrace.println("[GraphCATlet:collapseChildGraphNode]", 5);
		int count = gn.getConnectionCount();
		for(int i=0; i<count; i++){
			collapseChildGraphNodes((ECOGraphNode)(gn.getConnection(i)));
			model.removeNode(gn.getConnection(i));
			ginput.removeNode(gn.getConnection(i));
		}
		gn.removeAllConnections();
		ECOTrace.println("[CollapsechildGraphNode : nodes removed]",5);
	}


	/**
	 * cleanup Function: This function cleans each Graph Model objects
	 * @param None
	 * @return None
	 */
	public void cleanup()
	{
		graph.cleanup();
		//Setting them to null for GC
		model=null;
		ginput=null;
		graph=null;

	}

	/**
	 * ecoGraphSubobjectListRetrieved Function: ECOGraphSubobjectListRetrievedEventListener interface implementation
	 * @param ev Graph Subobject List Retrieved custom event
	 * @return none
	 */
	public void ecoGraphSubobjectListRetrieved(ECOGraphSubobjectListRetrievedEvent ev){
		ECOTrace.println("++++++++++  GraphCATlet:  ecoGraphSubobjectListRetrieved() ++++++++++", 5);
		ECOTreeNode[] nds = ev.getSubobjects();
		for(int i=0; i<nds.length; i++) {
			ECOTrace.println("++++++++++  GraphCATlet:  ecoGraphSubobjectListRetrieved():Node dump after server call ++++++++++", 5);
			nds[i].dump();
			ECOTrace.println("++++++++++  GraphCATlet:  ecoGraphSubobjectListRetrieved():Node dump after server call over++++++++++", 5);
		}
		ECOTrace.println("++++++++++  GraphCATlet:  ecoGraphSubobjectListRetrieved():calling createNodes ++++++++++", 5);
		ginput.createNodes(ev.getEco(),nds);
		ECOTrace.println("++++++++++  GraphCATlet:  ecoGraphSubobjectListRetrieved():createNodes called ++++++++++", 5);
		int cnt= ginput.getNumNodes();
		ECOTrace.println("++++++++++  GraphCATlet:  ecoGraphSubobjectListRetrieved():no of nodes in vector ++++++++++"+cnt, 5);
		for(int j=0; j<cnt; j++) {
			ECOTrace.println("++++++++++ GraphNode Dump Begins ++++++++++++++", 5);
			ginput.getNode(j).dump();
			ECOTrace.println("++++++++++ GraphNode Dump Ends ++++++++++++++", 5);
		}
	}




	/**
	 * loadClass Function: this is required because Class.forName throws a checked
	 * classnotfoundexception
	 * @param cName Class Name
	 * @return Class Object
	 */
	static Class loadClass(String cName) {
		Class c;
		try {
			c = Class.forName(cName);
		} catch( ClassNotFoundException e ) {
			 throw new NoClassDefFoundError(e.getMessage());
		}
		return c;
	}

}
