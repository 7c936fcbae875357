package com.lanvebex.enovia.WorkItems.catlet;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.event.WIGraphSubObjectsRetrievedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WIGraphSubObjectsRetrievedEventListener;
import com.lanvebex.enovia.WorkItems.catlet.model.GraphModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Component;

/**
 * GraphCATlet holds the model discussion between the application and the server for the Graph.
 * It uses a <code>GraphInputData</code>  and the graph's <code>GraphModel</code>.
 * 
 * @see Graph
 * @see GraphInputData
 * @see GraphNode
 */
public class GraphCATlet  implements WIGraphSubObjectsRetrievedEventListener {
    /* WorkItems Application CATlet*/
    private WICATlet        wc;
    /* WorkItems Graph Model */
    private GraphModel      model;
    private Graph           graph;
    /* Data for the model representation*/
    private GraphInputData  ginput;
    private Trace WITrace = Trace.getInstance("ActionTrace");

    /**
     * Default renderer for GraphNodes.
     */
    static Class defaultGraphNodeRendererClass;
    
    /**
	 * Constructor for the GraphCATlet class.
	 * 
	 * @param owner The CATlet that creates this GraphCATlet.
	 */      
    public GraphCATlet(WICATlet owner) {
	WITrace.println("[GraphCATlet:Constructor]",5);
	this.wc = owner;
	WITrace.println("[GraphCATlet:Constructor:Listener registration]",5);
	// Registration must happen before any request so that wiGraphSubObjectsRetrieved fills the
	// input data; cleanup removes it.
	wc.getWIModel().addWIGraphSubObjectsRetrievedEventListener(this);
	WITrace.println("[GraphCATlet:Constructor:Listener registration complete]",5);
	graph = wc.getGraph();
	graph.addContextMenuListener(wc);
	// The renderer class is loaded once and shared by all instances through the static field.
	if(defaultGraphNodeRendererClass==null) {
	    defaultGraphNodeRendererClass  = loadClass("com.lanvebex.enovia.WorkItems.catlet.DefaultGraphNodeRenderer");
	}
	graph.setRenderer(defaultGraphNodeRendererClass);
	model = graph.getModel();
    }  	
    /**
     * Creates a new <code>GraphInputData</code>, invokes
     * the <code>wc.getGraphSubobjects(i, ecoNode)</code> method, stores the resulting nodes into the
     * graph model and displays the WIGraph.
     * 
     * @param i
     * @param ecoNode
     */
    public void displayGraph( WITreeNode i, boolean ecoNode) {    
	// A fresh input object is created before the server call because the retrieval event writes
	// into ginput.
	ginput = new GraphInputData();
	// The retrieved nodes are expected to be in ginput once this returns; if the event arrives
	// later, count below is zero.
	this.wc.getGraphSubobjects( i, ecoNode );
	WITrace.println("[GraphCATlet:Constructor:GraphSubObjects retrieved]",5);
	int count = ginput.getNumNodes();
	WITrace.println("++++++++++  GraphCATlet: Before adding nodes to model ++++++++++" + count,5);
	model.removeAllElements();
	
	for ( int i1=0; i1<count; i1++ ) {
	    WIGraphNode gin = ginput.getNode( i1 );
	    if(gin != null) {
		model.addNode( gin );
	    }
	}
	WITrace.println("++++++++++  GraphCATlet: Nodes added to model ++++++++++" + model.getNodeCount(),5);
	this.wc.wiDisplayGraph( graph );
    }    
    /**
     * Expands the WIGraph with the selected node as root.
     * 
     * @param graphNode
     * @param ecoNode
     */
    public void expandGraphNode(WIGraphNode graphNode, boolean ecoNode) {
	WITrace.println("[GraphCATlet:expandGraphNode]",5);
	
	// Seeds the position of new nodes with the expanded node's coordinates.
	initPositionQ(graphNode.x, graphNode.y);
	
	// Nodes before index n already exist in the model; only those appended by the expansion are
	// added below.
	int n = ginput.getNumNodes();
	// retrieve subobjects
	WITreeNode treeNode = new WITreeNode((Node) graphNode.getUserObject());
	this.wc.expandGraphSubobjects(treeNode, ecoNode );
	graphNode.setExpanded(true);
	WITrace.println("[GraphCATlet:Constructor:GraphSubObjects retrieved]",5);
	int count = 0;
	
	WITrace.println("++++++++++  GraphCATlet: Before adding nodes to model ++++++++++" + n,5);
	
	count = ginput.getNumNodes();
	
	//go through the new nodes and find the most negative x position
	int xtrasize = 0;
	for ( int i1=n; i1<count; i1++ ) {
	    GraphNode gin = (GraphNode)ginput.getNode( i1 );
	    if(gin != null) {
		model.addNode( gin );
		// xtrasize starts at zero, so only negative x values are recorded.
		if (gin.x < xtrasize) {
		    xtrasize = gin.x;
		}	
	    }
	}
	// shift all the nodes to the right so that none has a negative x
	if ( xtrasize < 0 ) {
	    int offset = -xtrasize;
	    int ccount =  model.getNodeCount();
	    for ( int i1=0; i1<ccount; i1++ ) {
		GraphNode gin = model.getNode( i1 );
		// All nodes move right by the overlap plus a 25 pixel margin, e.g. a minimum x of -40
		// shifts every node by 65.
		gin.x = gin.x+offset+25;
	    }
	    Component parent = graph.getParent();
	    if ( parent != null ) {
		// Revalidation lets a scroll pane pick up the graph's new preferred size.
		parent.invalidate();
		parent.validate();
	    }
	}
	WITrace.println("++++++++++  GraphCATlet: Nodes added to model ++++++++++" + model.getNodeCount(),5);
	graph.repaint();
	
    }
    
    private void initPositionQ(int x1, int y1) {
	ginput.initPositionQ(x1, y1);
    }
    
    /**
     * Collapses the passed WIGraphNode removing them from the GraphModel and from the GraphInputData.
     * 
     * @param gNode
     */
    public void collapseGraphNode(WIGraphNode gNode) {
	WITrace.println("[GraphCATlet:collapseGraphNode]",5);
	collapseChildGraphNodes( gNode );
	gNode.setExpanded( false );
	WITrace.println("[CollapseGraphNode : nodes removed]",5);
	this.graph.repaint();
    }
    
    /**
     * Recursively removes all the children for the sent in node, from the model as well from the node input vector
     * @param gn1
     */
    private void collapseChildGraphNodes( WIGraphNode gn1) {
	WITrace.println("[GraphCATlet:collapseChildGraphNode]",5);
	int count =  gn1.getConnectionCount();
	for ( int i=0; i<count; i++ ) {
	    // Children are collapsed depth first so that grandchildren leave the model and input
	    // before their parent is removed.
	    collapseChildGraphNodes( (WIGraphNode)gn1.getConnection( i ) );
	    model.removeNode(  gn1.getConnection( i ) );
	    ginput.removeNode (  gn1.getConnection( i ));
	}
	gn1.removeAllConnections();
	WITrace.println("[CollapsechildGraphNode : nodes removed]",5);
    }
    /**
     * Cleans up the resources taken by the graph.
     */
    public void cleanup( ) {
	WITrace.println("++++++++++  WIGraphCATlet:  cleanup  ++++++++++", 5 );	
	wc.getWIModel().removeWIGraphSubObjectsRetrievedEventListener(this);
    }
    
    // WIGraphSubObjectsRetrievedEventListener implementation    

    /**
     * Recieves the graph event from the model. Creates the graph input nodes
     * from the retrieved sub objects of the node passed in.
     * 
     * @param event
     */
    
    public void wiGraphSubObjectsRetrieved(WIGraphSubObjectsRetrievedEvent event) {
	WITrace.println( "++++++++++  GraphCATlet:  wiGraphSubObjectsRetrieved() ++++++++++", 5 );
	XNode[] xa = event.getXnArray();
	int k = xa.length;
	WITrace.println("[GraphCATlet:Size of the XnodeSeq  "+ k,5);
	
	// Only the first XNode is used; an empty array throws ArrayIndexOutOfBoundsException.
	XNode xn = xa[0];
	int n = xn.Nodes.length;
	
	WITrace.println("[GraphCATlet:Number of nodes in the Xnode "+ n,5);
	
	WITreeNode[] nodes = new WITreeNode[n];
	for ( int i = 0; i < n; i++ ) {
	    nodes[i] = new WITreeNode(xn.Nodes[i]) ;
	    WITrace.println( "++++++++++  GraphCATlet:  wiGraphSubObjectsRetrieved():Dump After server call ++++++++++", 5 );
	    nodes[i].dump();
	    WITrace.println( "++++++++++  GraphCATlet:  wiGraphSubObjectsRetrieved():Dump After server call over++++++++++", 5 );
	}
	
	WITrace.println( "++++++++++  GraphCATlet:  wiGraphSubObjectsRetrieved():calling createNodes ++++++++++", 5 );
	// New nodes are created relative to the node from the event and appended to ginput.
	ginput.createNodes( event.getNode(), nodes );
	WITrace.println( "++++++++++  GraphCATlet:  wiGraphSubObjectsRetrieved():createNodes called ++++++++++", 5 );
	int count = ginput.getNumNodes();
	WITrace.println( "++++++++++  GraphCATlet:  wiGraphSubObjectsRetrieved():no of nodes in ip vector ++++++++++" + count, 5 );
	for ( int i = 0; i < count; i++ ) {
	    WITrace.println( "++++++++++ GraphNode Dump Begins ++++++++++++++", 5 );
	    ginput.getNode( i ).dump();
	    WITrace.println( "++++++++++ GraphNode Dump Ends ++++++++++++++", 5 );
	}
    }    

static  Class loadClass(String name) {
	   try {
	     return Class.forName(name);
	   }
	   catch (ClassNotFoundException e) {
	        // A missing renderer class is turned into an Error, so the constructor fails instead
	        // of returning with a null renderer.
	        throw new NoClassDefFoundError(e.getMessage());
	    }
	}
}
