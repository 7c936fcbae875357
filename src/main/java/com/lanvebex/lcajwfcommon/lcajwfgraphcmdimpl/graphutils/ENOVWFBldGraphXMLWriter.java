/*
 * Builds XML descriptions of a workflow process graph, one graph element per process level, for a
 * graphical view. generateXML is the entry point. It calls getSubgraphsRecursive, which uses
 * computeGraph to collect the activities and transitions reachable at one level. It turns them
 * into graph nodes and edges, records the graph with the ID of the activity it belongs under, and
 * then descends into each child level it found. computeGraph, populateActivities and
 * populateTransitions share the inherited activityList, transitionList and subgraphs fields, so
 * the populate calls must follow each computeGraph before the next one resets them. The collected
 * levels are written either from the process model or from the process data object's related
 * activity and transition objects, and both paths end with the configured node and transition
 * types.
 */
package com.lanvebex.lcajwfcommon.lcajwfgraphcmdimpl.graphutils;

import com.lanvebex.enovwebsrvr.ews0graph.Graph;
import com.lanvebex.enovwebsrvr.ews0graph.impl.DefaultGraphEdge;
import com.lanvebex.enovwebsrvr.ews0graph.impl.DefaultGraphModel;
import com.lanvebex.enovwebsrvr.ews0graph.impl.DefaultGraphNode;
import com.lanvebex.enovwebsrvr.ews0graph.interfaces.GraphEdge;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.utils.ResourceManager;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.enovworkflow.ewf0graphutil.BaseAbstractWriter;
import com.lanvebex.enovworkflow.ewf0graphutil.WFProcessReader;
import com.lanvebex.enovworkflow.ewf0graphutil.objects.WFActivity;
import com.lanvebex.enovworkflow.ewf0graphutil.objects.WFInlineBlock;
import com.lanvebex.enovworkflow.ewf0graphutil.objects.WFProcess;
import com.lanvebex.enovworkflow.ewf0graphutil.objects.WFTActivity;
import com.lanvebex.enovworkflow.ewf0graphutil.objects.WFTApplicationActivity;
import com.lanvebex.enovworkflow.ewf0graphutil.objects.WFTInlineBlockActivity;
import com.lanvebex.enovworkflow.ewf0graphutil.objects.WFTLoopActivity;
import com.lanvebex.enovworkflow.ewf0graphutil.objects.WFTManualActivity;
import com.lanvebex.enovworkflow.ewf0graphutil.objects.WFTRouteActivity;
import com.lanvebex.enovworkflow.ewf0graphutil.objects.WFTSubflowActivity;
import com.lanvebex.enovworkflow.ewf0graphutil.objects.WFTransition;

import java.lang.reflect.Array;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

/**
 * Class ENOVWFBldGraphXMLWriter
 * Writes an XML string representation of a workflow graph,
 * built either from the WFProcess or directly from the
 * process data object, including the activity and transition types.
 *
 */

public class ENOVWFBldGraphXMLWriter extends BaseAbstractWriter {

    /**
     * Maps each activity ID to the DefaultGraphNode built for it. populateActivities fills it and
     * populateTransitions looks up edge endpoints in it. Only the constructor creates it, so it
     * keeps the nodes of every level built by this writer instance.
     */
    private Hashtable _activities; 
    /**
     * Activity type descriptors written as nodetype elements. Each element is cast to
     * ENOVApplicationParamHelper when written, and a null vector gives an empty nodetypes element.
     */
    private Vector _activityTypes   = null;
    /**
     * Transition type descriptors written as transitiontype elements, handled the same way as the
     * activity types.
     */
    private Vector _transitionTypes = null;
    
    /**
     * Also the source of transition UUIDs in the model path and of all nodes and transitions in
     * the data-object path. When it is null, UUID lookup gives null and
     * writeXMLStringFromENOVIDataObject returns null.
     */
    private ENOVIDataObject _ProcData; // Workflow Process Data object which has Activity info
    /**
     * Passed to WFProcessReader and used for every localized label looked up through
     * ResourceManager.
     */
    private Locale	_locale;
    
    private static final String TRACE_NAME = "LCAJWfCommon.LCAJWfGraphCmdImpl.ENOVWFBldGraphXMLWriter";  
    
    /**
     * When true, nodes written from data objects leave out the Abstract and Status display
     * properties.
     */
    private boolean _isDesigner = false;

    /**
     * Hands the process model to the base writer and keeps the data object, type vectors and
     * locale by reference. It does not build a missing process; the designer constructor does
     * that.
     */
    public ENOVWFBldGraphXMLWriter( ENOVIDataObject iProcObject
    		                       ,WFProcess iProcess
    		                       ,Vector  iActivityTypes
    		                       ,Vector  iTransitionTypes
    		                       ,Locale  iLocale
    		                      )
    {
        super( iProcess);
        _activities       = new Hashtable();
        _activityTypes    = iActivityTypes;
        _transitionTypes  = iTransitionTypes;
        _ProcData         = iProcObject;
        _locale           = iLocale;
    }
    
    /**
     * Same as the basic constructor, but records designer mode and can derive the process model
     * from the data object when none is given.
     */
    public  ENOVWFBldGraphXMLWriter( ENOVIDataObject iProcObject
    		                        ,WFProcess iProcess
    		                        ,boolean isDesigner
    		                        ,Vector  iActivityTypes
    	                            ,Vector  iTransitionTypes
    	                            ,Locale  iLocale
    	                           )
    {
        this( iProcObject, iProcess, iActivityTypes, iTransitionTypes, iLocale );
        if( isDesigner )
        	this._isDesigner = true;
        // By this point this(...) has already passed a null process to the base writer, so the
        // model is read from the data object here. If both are null, wfProcess stays null and
        // generateXML returns null in either mode.
        if ((null == iProcess) && (iProcObject != null)) {
		   wfProcess =  getWFProcess(iProcObject,iLocale);
        }
    }
    
 
    /**
     * Reads the data object into a process model with WFProcessReader, using the given locale. It
     * returns null when the data object is null.
     */
    private WFProcess getWFProcess(ENOVIDataObject iProcObject,Locale iLocale) 
    {
    	WSTrace lTrace = WSTraceMgr.startMethod(TRACE_NAME,"WFProcessGraph2Controller::getWFProcess");
        if (null == iProcObject) {
            lTrace.println("process input is null" );
        	return null;
        } 

        // The finally block closes the trace even when the reader throws, and the exception then
        // reaches the constructor's caller.
        try {
            WFProcessReader processReader = new WFProcessReader(iProcObject,iLocale);
            return processReader.getProcess();
        } finally {
            lTrace.endMethod();
        }
    }

    
    /**
     * compute the graph starting at iStartId and, recursively, the graphs
     * of its sub-levels, adding each of them to graphArray
     */
    public Vector getSubgraphsRecursive( String iStartId,  Vector graphArray, String iParentId) {

        // A null start ID or a null output vector ends the call with null instead of a partial
        // list. A child call that returns null replaces graphArray, so each later child call in
        // the loop also stops here and the whole result becomes null.
        if (null == iStartId) {
            System.out.println("Inside :: getSubgraphsRecursive iStartId is null") ;
            WSTraceMgr.println("Inside :: getSubgraphsRecursive iStartId is null");
            return null;
        } // if
        
        if (null == graphArray) {
            System.out.println("Inside :: getSubgraphsRecursive graphArray is null") ;
            WSTraceMgr.println("Inside :: getSubgraphsRecursive graphArray is null") ;
            return null;
        } // if
         
          // A non-null parent means this call builds a nested level. computeGraph must then enter
          // that level through the parent's level-enter transition or inline block, instead of
          // starting at iStartId itself.
          boolean useEnterTransition = false;
        if ( null != iParentId) {
           useEnterTransition = true; 
        }
        
        // compute graph from java process model
        boolean computeGraph = computeGraph(iStartId,useEnterTransition);

        // computeGraph has filled the shared activityList, transitionList and subgraphs. They must
        // become nodes and edges here, before any recursive call resets them.
        if ( computeGraph) {
        	
        	// write out the display nodes and edges into the model
    		Vector lNodes = populateActivities();
    		// Must run after populateActivities, because edge endpoints are resolved against the
    		// nodes it stored in _activities. A transition whose endpoint has no node is dropped.
    		Vector lEdges = populateTransitions();

    		DefaultGraphModel model = new DefaultGraphModel(lNodes, lEdges);
    		Graph  graph             = new Graph( model);
  
    		// The level is recorded as its graph paired with the activity ID it sits under; the
    		// top level has a null parent. A parent is appended before its children, so the list
    		// is in depth-first pre-order.
    		graphArray.addElement( (Object) new GraphParentMap( graph,iParentId) );    		
    		
    		if (subgraphs != null){
    			
	        	  // subgraphs is copied first because each recursive call runs computeGraph, which
	        	  // replaces the field with a new vector. Reading the field inside the loop would
	        	  // walk the child's list instead of this level's.
	        	  Vector iChildGraphs = new Vector(subgraphs.size());	        	
	        	  for (int i = 0; i < subgraphs.size(); i++){
	        		  iChildGraphs.addElement(subgraphs.elementAt(i));
	        	  }

	        	  // subgraphs only contains the first level of children activities
	        	  // must go down recursively
	        	  for(int i = 0; i< iChildGraphs.size(); i++){	        		  
	        		    // Each child ID is passed both as the start and as the parent. Example: if
	        		    // activity X has a level-enter transition, the call
	        		    // getSubgraphsRecursive("X", graphArray, "X") builds X's inner level with
	        		    // parent X. An ID listed twice in subgraphs is expanded twice, adding a
	        		    // second graph with the same parent.
	        		    graphArray = getSubgraphsRecursive( (String) iChildGraphs.elementAt(i),   graphArray,  (String) iChildGraphs.elementAt(i)); 
	        	  }
    		} 		   		        		
    		return graphArray;        	  
 
    	} else 
    		  return null;           
    	
    }
    
    /** Starting at startId, recursively follow transitions and nodes
     * until all directly connected activities are found
     */

    protected boolean computeGraph(String iStartId, boolean iRecursive) {

        // These three shared fields are replaced on every call, which discards the previous level.
        // Callers must turn them into nodes and edges before calling again.
        activityList = new Hashtable();
        transitionList = new Vector();
        subgraphs = new Vector();
        boolean sawTransition = false;

        // iRecursive alternative:  use transitions

        WFTransition firstTransition = null;

        // In nested mode the start ID names the parent activity, not a member of the level. The
        // first level-enter transition leaving the parent gives the real entry activity.
        if (iRecursive) {
            WFTransition[] fromStartTransitions = wfProcess.getTransitionsFrom(iStartId);
            // The loop condition stops at the first level-enter transition, so any later ones from
            // the same parent are ignored for entry.
            for (int i=0; (i < fromStartTransitions.length) && (firstTransition == null) ; i++)
                if (fromStartTransitions[i].isLevelEnter()) {
                    firstTransition = fromStartTransitions[i];
                } // if


            if (firstTransition != null) {
                iStartId = firstTransition.getTo();
                sawTransition = true;
            } else {
               // if no first transition, use activity

                WFActivity lActivity = wfProcess.getActivityByID(iStartId);
                // Fallback for an inline block parent without a level-enter transition. Any
                // WFTActivity whose inline block name equals the parent ID and which is itself
                // level-enter becomes the entry. With several such activities, the last one in
                // process order wins.
                if ((lActivity != null) && (lActivity instanceof WFTInlineBlockActivity)) {
                    int numActs = wfProcess.getNumActivities();
                    for (int i=0; i<numActs; i++) {
                        WFActivity baseAct = wfProcess.getActivity(i);
                        if (baseAct != null) {
                            if (baseAct instanceof WFTActivity){
                            String id = baseAct.getID();
                            WFInlineBlock iblock = ((WFTActivity) baseAct).getInLineBlock();
                            if ((iblock != null) && (iblock.getName() != null) && (iblock.getName().equals(iStartId)) && ((WFTActivity) baseAct).isLevelEnter()){
                                iStartId = id;
                                sawTransition = true;
                            } // if
                        } // if
                        } // if                     
                    } // for
                } // if

            } // else use activity
            // Without an entry activity the level cannot be walked. False is returned and
            // getSubgraphsRecursive adds no graph for it.
            if (!sawTransition) {
                WSTraceMgr.printError ("Failed to find transition from: " + iStartId);
                return false;
            } // if
        } // if recursive

        // In flat mode this is iStartId as given; in nested mode it is the entry found above. An
        // unknown ID also fails the level.
        WFActivity wfActivity = wfProcess.getActivityByID(iStartId);
        if (wfActivity == null) {
            WSTraceMgr.printError ("Failed to find first activity: " + iStartId);
            return false;
        } // if

        // seed the loop with the first activity
        Vector activityQueue = new Vector();
        // activityQueue works as a stack: elements are taken from the end, so the walk is
        // depth-first. The start activity is the only seed.
        activityQueue.addElement(wfActivity);

         while (activityQueue.size() > 0){

            // pull the next current activity from the vector, and add it
            // to the activity list

            WFActivity currentActivity =
                (WFActivity)activityQueue.elementAt(activityQueue.size()-1);
            activityQueue.removeElementAt(activityQueue.size()-1);
            // An activity is marked visited when it is popped. activityList both holds the level's
            // result and stops later transitions from queuing it again.
            activityList.put(currentActivity.getID(), currentActivity);
            String activityId = currentActivity.getID();

            // find the transitions from this activity, extract out
            // subgraphs, add new transitions to the transition list
            // add new activities to the activity queue

            WFTransition[] transitions = wfProcess.getTransitionsFrom(activityId);

            for (int i = 0; i < transitions.length; ++i) {

                // A level-enter transition marks this activity as having a child level, once per
                // such transition, so an ID can appear several times in subgraphs. Transitions
                // that change level are neither recorded nor followed, which keeps each graph to
                // one level.
                WFTransition current = transitions[i];

                // if transition is enter into subgraph, add to subgraph list
                if (current.isLevelEnter())
                    subgraphs.addElement(activityId);

                
                // if transition changes level, don't follow it
                if (!current.isLevelChange()) {
                    // follow it
                    transitionList.addElement(current);

                    // add to activity queue
                    String toId = current.getTo();
                    // The transition is already in transitionList even if its target was visited,
                    // so edges back to earlier activities survive. Only targets not yet visited go
                    // on toward the stack.
                    WFActivity tempActivity = (WFActivity) activityList.get(toId);

                    if (tempActivity == null) {
                        // A target ID unknown to the process is not traversed, though its
                        // transition stays recorded. populateTransitions later skips that
                        // transition because no node exists for the target.
                        tempActivity = wfProcess.getActivityByID(toId);
                        if (null != tempActivity) {
                            boolean shouldPush = true;

                            // detect loop
                            for (int j = 0; j < activityQueue.size() ; j++){
                                // A target already waiting on the stack is not pushed again.
                                // Example with A→B, A→C, C→B: popping A pushes B then C, C is
                                // popped next, and its B target is found waiting, so B is queued
                                // only once.
                                WFActivity testWFActivity = (WFActivity)activityQueue.elementAt(j);
                                if ((testWFActivity!= null) &&  (tempActivity != null) && (testWFActivity.getID() != null) && testWFActivity.getID().equals(tempActivity.getID()))
                                {
                                    shouldPush = false;
                                    break;
                                }
                            }
                            if (shouldPush)
                                activityQueue.addElement(tempActivity);
                        } // if activity found
                    } // if activity not yet in activity list
                } // if not level change
            } // for each transition
            
   
            // if this activity is an inline block task, add it to the
            // subgraph list for each child activity entering its block
            if (currentActivity instanceof WFTInlineBlockActivity) {

               // An inline block activity also has a child level when a WFTActivity names it as
               // its inline block and is level-enter. Its ID is added once for each such activity.
               int numActs = wfProcess.getNumActivities();
                for (int i=0; i<numActs; i++) {
                    WFActivity baseAct = wfProcess.getActivity(i);
                    if (baseAct != null) {
                        if (baseAct instanceof WFTActivity){
                            WFInlineBlock iblock = ((WFTActivity) baseAct).getInLineBlock();
                            if ((iblock != null) && (iblock.getName() != null) && (iblock.getName().equals(activityId)) && ((WFTActivity) baseAct).isLevelEnter()){
                                subgraphs.addElement(activityId);
                            }
                        }
                    }
                }                    
            } // if inline block
        } // while queue not emptied
        
        // True means the level was walked; activityList then holds at least the entry activity.
        return true;
    } // computeGraph


     /**
      * Writes from the process model rather than from the data object.
      */
     public String generateXML(String iStartId){
        return generateXML(iStartId, false);
    } // generateXML


     
    /**
     * generate the XML string starting from iStartId activity
     *
     * @param iStartId The id of the starting node
     * @param bFromENOVIDataObject if true, then write the nodes and transitions directly from the process data object
     * @return the XML representation of the graph starting from the specified node
     */
    public String generateXML(String iStartId, boolean bFromENOVIDataObject) {
        
    	String returnVal = null;
        // Cleared so that no content from an earlier call can leak in if level computation is
        // skipped below.
        activityList = new Hashtable();
        transitionList = new Vector();       
       
        try {                	
           
        	Vector graphVector = null;
            // Levels are computed only when a process model exists. A null parent makes the first
            // level start exactly at iStartId, without entering any level.
            if(null != this.wfProcess){
            	graphVector = getSubgraphsRecursive( iStartId, new Vector(), null);
            }
        	
        	// Model path: a missing process, or a start that produced no levels, leaves the result
        	// null. Otherwise the data-object path runs even without a process model and simply
        	// gets no level information.
        	if (!bFromENOVIDataObject) {
        		
        	    if(null == wfProcess){
        	    	return null;
        	    }

                // writing out XML string using this.wfProcess
                if (graphVector != null)
                   returnVal = writeXMLString(graphVector);
        	}
        	
            else { // if from ENOVIDataObject

                // writing directly from ENOVIDataObject
                returnVal = writeXMLStringFromENOVIDataObject(graphVector);     
            }                   
        } // try
        
        catch (Exception e) {
        	// Any exception while building or writing is traced and yields a null result instead
        	// of propagating.
        	WSTraceMgr.printError(e);
            
        } // catch
        
        return returnVal;
    } // generateXML


    


    /** Create activity nodes from the Hashtable of activities
     *
     * @return a Vector of the GraphNode objects
     */
    public Vector populateActivities() {

        // Node order follows the Hashtable's enumeration order, not the traversal order, so nodes
        // in the XML are not listed in the order they were visited.
        Vector rtnVal = new Vector();
        Enumeration actEnum = activityList.elements();
        while (actEnum != null && actEnum.hasMoreElements()) {

            WFActivity oneActivity = (WFActivity)actEnum.nextElement();
            DefaultGraphNode tempNode = new DefaultGraphNode(oneActivity.getID(),
                    oneActivity);
            String id = oneActivity.getID();
            // Each node is also registered in _activities under its activity ID for
            // populateTransitions. A later node with the same ID replaces the earlier entry.
            if (_activities != null)
                _activities.put( oneActivity.getID(), (Object)tempNode);
            rtnVal.addElement((Object)tempNode);
        } // while there are more activities

        return rtnVal;
    } // populateActivities


    /** Create the model edges for each transition in transitionList
     *
     * @return a Vector of the GraphEdge objects
     */
    public Vector populateTransitions()
    {
        Vector rtnVal = new Vector();

        // Edges are built in transitionList order, which is the order in which computeGraph met
        // the transitions.
        for (int i=0; i<transitionList.size(); i++) {

            WFTransition tempTransition = (WFTransition)transitionList.elementAt(i);
            if (null == tempTransition)
                continue;

            String fromActId = tempTransition.getFrom();
            String toActId   = tempTransition.getTo();

            if ((null == fromActId) || (null == toActId))
                continue;

            // A transition with a null endpoint, or whose endpoints have no node in _activities,
            // produces no edge and is silently skipped.
            DefaultGraphNode node1 = (DefaultGraphNode) _activities.get(fromActId);
            DefaultGraphNode node2 = (DefaultGraphNode) _activities.get(toActId);

            if ((null == node1) || (null == node2))
                continue;

            DefaultGraphEdge tempEdge = new DefaultGraphEdge(node1, node2);
            // The WFTransition rides on the edge as its user object; writeXMLString reads it back
            // for the error flag.
            tempEdge.setUserObject( (Object)tempTransition);
            rtnVal.addElement((Object)tempEdge);
            
        } // for each transition in the list


        return rtnVal;
    } // populateTransitions


    /** Generates an XML string from the graph vector passed in
     *  generates node and transition descriptions from WFActivity and WFTransition objects
     *
     * @param iGraphVector  array of graphs of nodes and transitions
     * @return an XML string providing a textual representation of the graph
     */
     private synchronized String writeXMLString(Vector iGraphVector) {

       // check incoming parameters
       if (null == iGraphVector )
    	   return null;

       // Builds the graphs document: one graph element per level in iGraphVector, followed by the
       // type lists.
       StringBuffer returnValue = new StringBuffer();

        try {

            // write out the start of the XML string
            returnValue.append("<?xml version='1.0' encoding='UTF-8'?>");
            returnValue.append("\n");
            returnValue.append("<graphs>");
            returnValue.append("\n");
            

           // loop through graphs and write nodes and transitions
            for (int i = 0; i < iGraphVector.size(); i++) {
            	
            	// Each entry must be a GraphParentMap. Null entries and graphs without a model are
            	// skipped with no output.
            	GraphParentMap oGPM = (GraphParentMap)iGraphVector.elementAt(i);
            	if(null == oGPM){
            		System.out.println("inside writeXML String GraphParentMap  is null: BAD STATE.") ;
            		continue;
            	}
            	
           Graph theGraph = oGPM.getGraph();
           String parentId = oGPM.getParentId();
           if ( null == theGraph || null == theGraph.getModel())
  		            continue;        	      
       	   
               returnValue.append("<graph>");
               returnValue.append("\n");
                
               // Only nested levels carry a parentId element; the top level's null parent writes
               // nothing.
               if(null != parentId){
                  returnValue.append("<parentId>"+escapeXml(parentId)+"</parentId>");
                  returnValue.append("\n");   	         			
      		   }
           
            // write out nodes
            int numNodes = theGraph.getModel().getNodeCount();           
            
            returnValue.append("<nodes>");
            returnValue.append("\n");
            
            // Each node's user object is the WFActivity stored by populateActivities, and
            // writeActivity writes its XML.
            for (int j = 0; j < numNodes; j++){
                 DefaultGraphNode tempNode = (DefaultGraphNode) theGraph.getModel().getNode(j);                 
                 if(null == tempNode)
                   continue;              
                
                 WFActivity tempActivity = (WFActivity)tempNode.getUserObject();
                 if(null == tempActivity)
                    continue;
                
                 ENOVWFBldGraphXMLWriter.writeActivity(returnValue, tempActivity);                
            } // for num nodes                
            returnValue.append("</nodes>");
            returnValue.append("\n");

            // write out transitions
            int numEdges = theGraph.getModel().getEdgeCount();
            
            returnValue.append("<transitions>");
            returnValue.append("\n");
          
            for (int j = 0; j < numEdges; j++) {
            	
                returnValue.append("<transition>");
                returnValue.append("\n");
                
                GraphEdge tempEdge = theGraph.getModel().getEdge(j);
                if(null == tempEdge)
                    continue;
                
                DefaultGraphNode fromNode = (DefaultGraphNode) tempEdge.getFrom();
                DefaultGraphNode toNode =  (DefaultGraphNode) tempEdge.getTo();
                WFTransition tempTransition = (WFTransition) tempEdge.getUserObject();

                if ((null == fromNode) || (null == toNode) ||                
                    (null == tempTransition))
                    continue;

                // Only two kinds are written on this path: error when the transition's error flag
                // is set, inline otherwise.
                String type = "inline";
                if (tempTransition.isError())
                    type = "error";
                              
	            WFActivity fromAct = (WFActivity)fromNode.getUserObject();
	            WFActivity toAct = (WFActivity)toNode.getUserObject();
	            if( (null == fromAct) || (null == toAct))
	            	continue;
              
	            // The UUID comes from the data object's transition whose V_from and V_to equal
	            // these activity IDs. The element is omitted when there is no data object or no
	            // match.
	            String uuid =  getTransitionUUID(fromAct.getID(), toAct.getID()); 
	            returnValue.append("  <type>" + type + "</type>");
	            returnValue.append("\n");
	            returnValue.append("  <from_node>" + escapeXml(fromAct.getID()) + "</from_node>");
	            returnValue.append("\n");
	            returnValue.append("  <to_node>" + escapeXml(toAct.getID()) + "</to_node>");
              
	            returnValue.append("\n");
	            if(null != uuid){
	               returnValue.append("  <uuid>" + uuid + "</uuid>");
	               returnValue.append("\n");
	            }
	            
	            // Labels fall back to From, To and Kind when no localized value is found. They are
	            // looked up again for every transition and written without escaping.
	            String sFromStr = ResourceManager.getStringValue(_locale, "WFGraphAppletMessages", "string.transition.from", "From");
	            String sToStr = ResourceManager.getStringValue(_locale, "WFGraphAppletMessages", "string.transition.to", "To");            
	            String sTypeStr = ResourceManager.getStringValue(_locale, "WFGraphAppletMessages", "string.transition.type", "Kind");
	            
	            //From Node
	            returnValue.append("<display_property>");
	            returnValue.append("\n");
	            returnValue.append("<display_name>" + sFromStr + "</display_name>");
	            returnValue.append("\n");
	            returnValue.append("<display_value>" + escapeXml(fromAct.getID()) + "</display_value>");
	            returnValue.append("\n");
	            returnValue.append("</display_property>");
	            returnValue.append("\n");
                
                //To Node
	            returnValue.append("<display_property>");
	            returnValue.append("\n");
	            returnValue.append("<display_name>" + sToStr + "</display_name>");
	            returnValue.append("\n");
	            returnValue.append("<display_value>" + escapeXml(toAct.getID()) + "</display_value>");
	            returnValue.append("\n");
	            returnValue.append("</display_property>");
	            returnValue.append("\n");
                
                //Kind Attribute
	            returnValue.append("<display_property>");
	            returnValue.append("\n");
	            returnValue.append("<display_name>" + sTypeStr + "</display_name>");
	            returnValue.append("\n");
	            returnValue.append("<display_value>" + type + "</display_value>");
	            returnValue.append("\n");
	            returnValue.append("</display_property>");
	            returnValue.append("\n");
                
	            returnValue.append("</transition>");
                returnValue.append("\n");
            } // for each transition

            returnValue.append("</transitions>");
            returnValue.append("\n");
            
            returnValue.append("</graph>");
            returnValue.append("\n");
        }// for graph vector
                     

            
            // write XML activity and transition types to string buffer
           writeActivityTransitionTypes(returnValue);
                      
            // The type lists come after all graph elements, inside the graphs root.
            returnValue.append("</graphs>");
            returnValue.append("\n");

        } // try
        catch (Exception e) {
        	// A failure anywhere in writing drops the whole document rather than returning partial
        	// XML.
        	WSTraceMgr.printError(e);
            return null;
        }

        
        // The finished XML is also printed to standard output and to the trace before it is
        // returned.
        if(returnValue != null) {
        	System.out.println(returnValue.toString());
        	WSTraceMgr.println(returnValue.toString());
        	return returnValue.toString();
        }
        else
        	return null;
    } // writeXMLString

    
   /**
    * Returns the UUID of the data object's related Transitions object whose V_from and V_to match
    * both IDs. Without a data object, with null IDs or with no match, it returns null.
    */
   private String  getTransitionUUID ( String iFromId,String iToId){

       if(null == this._ProcData)
       	 return null;

       ENOVIDataObject returnedObj = null;

       ENOVIDataObject[] obj = _ProcData.getRelatedObjects("Transitions");

       // The null-ID test sits in the loop condition, so null IDs skip the scan and fall through
       // to the not-found branch.
       for (int i = 0; (null != iFromId && null != iToId) && i < Array.getLength(obj); i++) {

           String sFromId   = (String) obj[i].getAttrValue("V_from");
           String sToId     = (String) obj[i].getAttrValue("V_to");

           // The loop keeps scanning after a match, so when several transitions share the same
           // endpoints the last one's UUID is returned.
           if (iFromId.equals(sFromId) && iToId.equals(sToId)) {
       	    
        	   returnedObj = obj[i];
           } // if
        } // for

       if (null == returnedObj) {       	     
        	System.out.println("Transition could not be found") ;
       		return null;
        } // Unable to get Transition uuid.
       
       return returnedObj.getObjectUUID();       
    }

   /**
    * Appends one node element for a process-model activity. It does nothing when either argument
    * is null.
    */
   public static void writeActivity ( StringBuffer buf,
		                              WFActivity act){
	    if((null == buf) || (null == act))
		 return;	    

	   buf.append("<node>");
	   buf.append("\n");
	   buf.append("\t\t<id>" + escapeXml(act.getID()) + "</id>");
	   buf.append("\n");
	   buf.append("\t\t<name>" + escapeXml(act.getName()) + "</name>");
	   buf.append("\n");

        // Status is written only when present, while the icon element is always written.
        String mostRecentStatus = act.getStatus();

        if ((null != mostRecentStatus)) { 
    	  buf.append("\t\t<status>" + escapeXml(mostRecentStatus) + "</status>");
          buf.append("\n");
        } // if

	    buf.append("\t\t<icon>" + escapeXml(act.getIcon()) + "</icon>");
	    buf.append("\n");

	    // The UUID is written without escaping.
	    if(null != act.getUUID()) {
	       buf.append("\t\t<uuid>" + act.getUUID() + "</uuid>");
	       buf.append("\n");
	    }	
	    
	    String owner = null;
	    int numAttr  = act.getNumAttributes();
	    StringBuffer attrValueBuff = new StringBuffer();
	    // At most the first seven attributes become display properties, whatever getNumAttributes
	    // reports. Example: an activity with ten attributes shows indices 0 to 6.
	    for (int i=0; i< numAttr && i < 7; i++){
	    	String attrName = act.getAttributeAlias(i);
	    	String attrValue = act.getAttributeValue(i);

	    	buf.append("<display_property>");
	    	buf.append("\n");
	    	buf.append("<display_name>" + escapeXml(attrName) + "</display_name>");
	    	buf.append("\n");
	    	buf.append("<display_value>" + escapeXml(attrValue) + "</display_value>");
	    	buf.append("\n");
	    	buf.append("</display_property>");
	    	buf.append("\n");

	    	// The owner element takes the value of the first of those attributes whose alias is
	    	// exactly Owner. An Owner attribute at index 7 or later is never seen.
	    	if((null == owner) && (null != attrName) && (attrName.equals("Owner"))) 	
			   owner = attrValue;					  		
	       } //for all attributes
	    
          if(null != owner){
    	    buf.append("\t\t<owner>" + escapeXml(owner) + "</owner>");
    	    buf.append("\n");
	   }	   
		
	   // objname xml tag, derived from the icon name or the activity class
	    
	   String objName = act.getIcon();
	   String objClass = null;
	   
	   // The icon name is consulted only for activities that have a UUID.
	   if ((null != objName) && (null != act.getUUID())){
		   
          // Tests run in order and the first substring match wins. Example: an icon named
          // LoopApplication contains both Loop and Application and yields WFLoopActivity.
          if((objName.indexOf("Loop") > -1))
  			 objClass = "WFLoopActivity";
          else	if((objName.indexOf("Person") > -1))
  		           objClass = "WFManualActivity";  
          else	if((objName.indexOf("Application") > -1))
		           objClass = "WFApplActivity";
          else	if((objName.indexOf("Route") > -1))
 		           objClass = "WFRouteActivity";
          else	if((objName.indexOf("Subflow") > -1))
		           objClass = "WFSubflowActivity";
          else if ((objName.indexOf("Approval") > -1))
 		           objClass = "WFApprovalActivity";
          else if ((objName.indexOf("Inline") > -1))
		           objClass = "WFInlineBlockActivity";
          else if ((objName.indexOf("Multiple") > -1))
		           objClass = "WFMultipleActivity";
          else if ((objName.indexOf("Dynamic") > -1))
		           objClass = "WFApprovalSubflow";          
	    
		   }  //if there is icon
		   
	   // Without an icon match, the activity's runtime class decides. The instanceof checks are
	   // ordered, so a class matching several of them takes the first.
	   if(null == objClass){
           if(act instanceof WFTLoopActivity)
               objClass = "WFLoopActivity";
           else if(act instanceof WFTApplicationActivity)
        	   objClass = "WFApplActivity";
           else if(act instanceof WFTSubflowActivity)
        	   objClass = "WFSubflowActivity";
           else if(act instanceof WFTRouteActivity)
        	   objClass = "WFRouteActivity";            
           else if(act instanceof WFTManualActivity) {

               // Manual activities are split by their ManualActivityType extended attribute.
               // Dynamic gives WFApprovalSubflow, Approval gives WFApprovalActivity, and anything
               // else, including no value, gives WFManualActivity.
               String manualActivityType = ((WFTManualActivity)act).getExtendedAttributeValue("ManualActivityType");        
               if ((manualActivityType != null) && manualActivityType.equals("Dynamic"))
            	    objClass = "WFApprovalSubflow";
               else if ((manualActivityType != null) && manualActivityType.equals("Approval"))
            	    objClass = "WFApprovalActivity";
               else
            	    objClass = "WFManualActivity"; 
           }
           else
        	   objClass = "WFActivity";
	   }
	   
	   if (objClass == null)
		   objClass = "WFManualActivity"; //by default when all checks fail
	   
	   // objClass is always one of the fixed literals above, so it is written without escaping.
	   buf.append("\t\t<objname>" + objClass + "</objname>");
	   buf.append("\n");
	   
       buf.append("</node>");
       buf.append("\n");
   } // add one node to XML string buffer
       
 
    /** Generates an XML string from the graph vector passed in
     *  generates node and transition descriptions from ENOVIDataObject
     *
     * @param iGraphVector  array of graphs of nodes and transitions
     * @return an XML string providing a textual representation of the graph  
     * 
     */
   private synchronized String writeXMLStringFromENOVIDataObject(Vector iGraphVector) {
	   
	   
       // Builds the document from the data object's related objects; the graph vector only
       // supplies parent IDs for transitions. Without the data object the result is null.
       if(null == this._ProcData)
       	 return null;
       
       StringBuffer buffer = new StringBuffer();
       

       try {
    	   
           // write out the start of the XML string
           buffer.append("<?xml version='1.0' encoding='UTF-8'?>");
           buffer.append("\n");
           buffer.append("<graphs>");
           buffer.append("\n");
           // Unlike the model path, all activities and transitions go into a single graph element.
           // Nesting shows only through parentnode on transitions.
           buffer.append("<graph>");
           buffer.append("\n");          
           
 	       // get all related activities of the ENOVI Data Object
    	   ENOVIDataObject [] obj = _ProcData.getRelatedObjects("Activities");

           buffer.append("<nodes>");
           buffer.append("\n");           
           // Synthetic BEGIN and END nodes come before the data object's activities.
           writeBeginEndActivity( buffer,_locale);
           
           // loop thru related activities from ENOVI Data Object 
           // and write the graph
 	       for (int i = 0; (null != obj) && i < Array.getLength(obj); i++) {
 	    	   
               // get an activity from the ENOVI Data Object
 	    	   ENOVIDataObject actObject = obj[i];
 	    	   
               // Null entries in the related activity array are skipped.
               if (null == actObject)
                   continue;

               // add a new node to the model based on the activity
 	    	  ENOVWFBldGraphXMLWriter.writeActivityFromENOVIDataObject(buffer, actObject, this._isDesigner);

 	       }
 	       
            buffer.append("</nodes>");
            buffer.append("\n");
            
            // A null graph vector is tolerated: the parent map stays empty and no transition gets
            // a parentnode.
            if(null == iGraphVector){
               System.out.println("In writeXMLStringFromENOVIDataObject :: graphs is NULL");
            }
           
           //compute transition Parents
            // map each transition name of the sub-graphs to its parent id
            Hashtable transNameParentMap = new Hashtable();
            String  parentId;
            Graph theGraph;            
            // Builds a map from the names of the process-model transitions to their level's parent
            // ID, used later to tag data-object transitions by V_name.
            for (int i = 0; (null != iGraphVector) && (i < iGraphVector.size()) ; i++) {
                		
                	GraphParentMap oGPM = (GraphParentMap)iGraphVector.elementAt(i);
                	if(null == oGPM){
                		System.out.println("GraphParentMap is null: BAD STATE.") ;
                		continue;
                	}                	
                	theGraph = oGPM.getGraph();
                	parentId = oGPM.getParentId();
                	
                	// Top-level graphs, whose parent is null, add nothing. A transition name found
                	// in several levels keeps the parent of the last graph that contains it.
                	if ( null == parentId || null == theGraph || null == theGraph.getModel())
           		            continue;
                	
               // get all transitions from the graph obtained from wfProcess
               int numTrans = theGraph.getModel().getEdgeCount();          
     	  
               for (int j=0; j < numTrans; j++){
          	    
                   GraphEdge tempTrans = theGraph.getModel().getEdge(j); 

                   if (null == tempTrans)
                      continue;

                   WFTransition transProcess = (WFTransition) tempTrans.getUserObject();
         	
  	               if (null == transProcess)
  		               continue;
  	 
  	               String transNameProcess = transProcess.getName();
  	 
  	               if(null == transNameProcess)
  		               continue;
  	 
                   // Transitions without an edge user object or without a name have already been
                   // skipped, so the map only holds named model transitions.
                   transNameParentMap.put((Object)transNameProcess,(Object)parentId);
                   System.out.println("In transNameParentMap put ::"+transNameProcess + " -- " +parentId);
  	 
      
               } // for all transitions
            	
            } // for all graphs
                 
            buffer.append("<transitions>");
            buffer.append("\n");
            
 	        // The activity array variable is reused for the transition objects. Each one is
 	        // written with the parent looked up by its V_name.
 	        obj = _ProcData.getRelatedObjects("Transitions");

 	        for (int i = 0; (null != obj) && i < Array.getLength(obj); i++) {
 	    	   
               // get a transition from the ENOVI Data Object
 	    	   ENOVIDataObject transObject = obj[i];
 	    	   
               if (null == transObject)
                   continue;

               // add a new transition to the model based on the transition
           	   ENOVWFBldGraphXMLWriter.writeTransitionFromENOVIDataObject( buffer,transObject,transNameParentMap);
 	        }
           		 	      		
       	   
           buffer.append("</transitions>");
           buffer.append("\n");
           
           buffer.append("</graph>");
           buffer.append("\n");
           
           // write workflow activity types and transition types to XML string buffer
           writeActivityTransitionTypes(buffer);
           
           // The type lists follow the single graph element, inside the graphs root.
           buffer.append("</graphs>");
           buffer.append("\n");
        } 
       catch (Exception e) {
    	   WSTraceMgr.printError(e);
           return null;
        }
        
        if(buffer != null) {
        	System.out.println(buffer.toString());
        	WSTraceMgr.println(buffer.toString());
        	return buffer.toString();
        }
        else
        	return null;
    } 

   /**
    * Appends one node for a data-object activity. It reads the V_ attributes, C_icon, the object
    * UUID and the object type, and does nothing when either argument is null.
    */
   public static void writeActivityFromENOVIDataObject ( StringBuffer buf,
		                                                 ENOVIDataObject actObject,boolean isDesigner){
 	   
 	    if((null == buf) || (null == actObject))
 		   return;
 		   
 	    // Attribute values are cast to String, so a non-String attribute value would throw a
 	    // ClassCastException, which the calling writer catches.
 	    String id             = (String)actObject.getAttrValue("V_id");
   	    String name           = (String) actObject.getAttrValue("V_name");
 	    String owner          = (String) actObject.getAttrValue("V_user");
 	    String abstractstr    = (String) actObject.getAttrValue("V_abstract");
 	    String descripton     = (String) actObject.getAttrValue("V_description");
 	    String status         = (String) actObject.getAttrValue("V_status");
 	    // statusStr is the getAttrString form of V_status and is shown in the Status display
 	    // property. The status element itself carries the raw attribute value.
 	    String statusStr      = actObject.getAttrString("V_status");
 	    String icon 		  = (String) actObject.getAttrValue("C_icon");
 	    String uuid           = actObject.getObjectUUID();
 	    	 	
 	    buf.append("<node>");
 	    buf.append("\n");
 	    // The id element carries V_name, the same value as the name element.
 	    buf.append("\t\t<id>" + escapeXml(name) + "</id>");
 	    buf.append("\n");
 	    buf.append("\t\t<name>" + escapeXml(name) + "</name>");
 	    buf.append("\n");
 	    
        if (status != null) {
            buf.append("\t\t<status>" + escapeXml(status) + "</status>");
            buf.append("\n");
        } // if
 	   
 	    if (null != icon){
           buf.append("\t\t<icon>" + escapeXml(icon) + "</icon>");
 	       buf.append("\n");
 	    }
	    
 	    if (null != owner){
            buf.append("\t\t<owner>" + escapeXml(owner) + "</owner>");
 	        buf.append("\n");
 	       }
 	    
 	    if(null != uuid) {
		       buf.append("\t\t<uuid>" + uuid + "</uuid>");
		       buf.append("\n");
		}
 	   
 	    // The data object's type name becomes objname directly, unlike writeActivity, which
 	    // derives it.
 	    String partValue = actObject.getObjectType();
 	    if(partValue != null){ 
 	        buf.append("\t\t<objname>" + escapeXml(partValue) + "</objname>");
 	        buf.append("\n");
 	    }
 	    
        // add join node if it exists
 	    
 	    ENOVIDataObject [] joinobj = actObject.getRelatedObjects("Join");
		
 	    // Each related Join object of type WFJoin or WFD_Join adds one join element with its
 	    // V_kind. Other types are only printed, and several matching objects give several join
 	    // elements.
 	    for (int k = 0; (null != joinobj) && k < Array.getLength(joinobj); k++) {

            ENOVIDataObject joinObjectBackLink = joinobj[k];

            if (null == joinObjectBackLink)
                continue;
            
            String typeOfRestriction = joinObjectBackLink.getObjectType(); //either WFJoin or WFD_Join
            System.out.println("Join restriction type :: "+typeOfRestriction);
            
            String kind 			= (String) joinObjectBackLink.getAttrValue("V_kind");
                        
            if((null != typeOfRestriction) && (typeOfRestriction.equals("WFD_Join") || typeOfRestriction.equals("WFJoin"))
            ){
            	
         	    buf.append("\t\t<join>" + escapeXml(kind) + "</join>");
         	    buf.append("\n");
            }           		    
 	    }  
 	    // add split node if it exists
 	    
 	    ENOVIDataObject [] splitObj = actObject.getRelatedObjects("Split");
		
 	    // Split objects are handled like joins: each object of type WFSplit or WFD_Split adds one
 	    // split element with its V_kind.
 	    for (int k = 0; (null != splitObj) && k < Array.getLength(splitObj); k++) {

            ENOVIDataObject splitObjectBackLink = splitObj[k];

            if (null == splitObjectBackLink)
                continue;
            
            String typeOfRestriction = splitObjectBackLink.getObjectType(); //either WFSplit or WFD_Split
             System.out.println("Split restriction type :: "+typeOfRestriction);
            
            String kind 			= (String) splitObjectBackLink.getAttrValue("V_kind");
                        
            if((null != typeOfRestriction) && (typeOfRestriction.equals("WFD_Split") || typeOfRestriction.equals("WFSplit"))
            ){
            	
         	    buf.append("\t\t<split>" + escapeXml(kind) + "</split>");
         	    buf.append("\n");
             }           		    
 	    }  
               
  	    // Name, Description and Owner display properties are always written, even when their
  	    // values are null.
  	    buf.append("<display_property>");
  	    buf.append("\n");
  	    buf.append("<display_name>Name</display_name>");
  	    buf.append("\n");
  	    buf.append("<display_value>" + escapeXml(name) + "</display_value>");
  	    buf.append("\n");
  	    buf.append("</display_property>");
  	    buf.append("\n");

  	    buf.append("<display_property>");
  	    buf.append("\n");
  	    buf.append("<display_name>Description</display_name>");
  	    buf.append("\n");
  	    buf.append("<display_value>" + escapeXml(descripton) + "</display_value>");
  	    buf.append("\n");
  	    buf.append("</display_property>");
  	    buf.append("\n");

  	    // Designer mode hides the Abstract property; the Status property below is hidden the same
  	    // way.
  	    if(!isDesigner){
  	    buf.append("<display_property>");
  	    buf.append("\n");
  	    buf.append("<display_name>Abstract</display_name>");
  	    buf.append("\n");
  	    buf.append("<display_value>" + escapeXml(abstractstr) + "</display_value>");
  	    buf.append("\n");
  	    buf.append("</display_property>");
  	    buf.append("\n");
  	    }
  	    
  	    buf.append("<display_property>");
	    buf.append("\n");
	    buf.append("<display_name>Owner</display_name>");
	    buf.append("\n");
	    buf.append("<display_value>" + escapeXml(owner) + "</display_value>");
	    buf.append("\n");
	    buf.append("</display_property>");
	    buf.append("\n");
	    
	    if(!isDesigner){
	    buf.append("<display_property>");
	    buf.append("\n");
	    buf.append("<display_name>Status</display_name>");
	    buf.append("\n");
	    buf.append("<display_value>" + escapeXml(statusStr) + "</display_value>");
	    buf.append("\n");
	    buf.append("</display_property>");
	    buf.append("\n");
	    }
 	    
 	    buf.append("</node>");
 	    buf.append("\n");
 	 } // add one node to XML string buffer
    
   /**
    * Writes the fixed BEGIN and END nodes with the Start and Stop icons. Their names come from
    * resource bundles, with fallbacks BEGIN, END and Name, and are written without escaping.
    */
   private static void writeBeginEndActivity(StringBuffer buf, Locale iLocale){  
	   
		  String sBegin = ResourceManager.getStringValue(iLocale, "ENOVWebLabelsWFProcess", "g.Begin", "BEGIN");	
	      String sEnd = ResourceManager.getStringValue(iLocale, "ENOVWebLabelsWFProcess", "g.End", "END");
		  String sNameStr = ResourceManager.getStringValue(iLocale, "WFGraphAppletMessages", "string.name", "Name");              		
  		   // Begin node
  		   buf.append("<node>");
  		   buf.append("\n");
  		   buf.append("\t\t<id>BEGIN</id>");
  		   buf.append("\n");
  		   buf.append("\t\t<name>" + sBegin + "</name>");
  		   buf.append("\n");
  		   buf.append("\t\t<icon>Start</icon>");
  		   buf.append("\n");
  	     buf.append("<display_property>");
  	     buf.append("\n");
  	     buf.append("<display_name>" + sNameStr + "</display_name>");
  	     buf.append("\n");
  	     buf.append("<display_value>" + sBegin + "</display_value>");
  	     buf.append("\n");
  	     buf.append("</display_property>");
  	     buf.append("\n");	    
  	     buf.append("</node>");
  	     buf.append("\n");
  	     // End node
  	     buf.append("<node>");
   		 buf.append("\n");
   		 buf.append("\t\t<id>END</id>");
   		 buf.append("\n");
   		 buf.append("\t\t<name>" + sEnd + "</name>");
   		 buf.append("\n");
   		 buf.append("\t\t<icon>Stop</icon>");
   		 buf.append("\n");
   	    buf.append("<display_property>");
   	  	buf.append("\n");
   	    buf.append("<display_name>" + sNameStr + "</display_name>");
   	    buf.append("\n");
   	    buf.append("<display_value>" + sEnd + "</display_value>");
   		buf.append("\n");
   		buf.append("</display_property>");
   	    buf.append("\n");    
   		buf.append("</node>");
	  }	    
    
   /**
    * Appends one transition element for a data-object transition. Its parentnode comes from the
    * name-to-parent map built from the process-model levels.
    */
   public static void writeTransitionFromENOVIDataObject(
                                                         StringBuffer buf,
                                                         ENOVIDataObject transObject,
                                                         Hashtable transNameParentMap)
    {
    	// Nothing is written when either the buffer or the transition object is null.
    	if((null == buf)|| (null == transObject))
    		return;
    	
        String id          = (String) transObject.getAttrValue("V_id");
    	String name        = (String) transObject.getAttrValue("V_name");
        String fromNodeName= (String) transObject.getAttrValue("V_from");
        String toNodeName  = (String) transObject.getAttrValue("V_to");
        String kind        = (String) transObject.getAttrValue("C_kind");
        String kindStr    = transObject.getAttrString("C_kind");
        String uuid         = transObject.getObjectUUID();
        
        String parentId = null; 
        
      
        // The lookup key is the transition's V_name. A null map simply leaves the parent unset.
        if (null != transNameParentMap)
           parentId = (String)transNameParentMap.get(name);
        
        
        // A transition missing either endpoint is left out entirely.
        if((null != fromNodeName) &&  (null != toNodeName)){ 
	     	
        	buf.append("<transition>");
	     	buf.append("\n");
	     	// The type element carries the raw C_kind value, while the Type display property shows
	     	// its getAttrString form.
	     	buf.append("  <type>" + escapeXml(kind) + "</type>");
	     	buf.append("\n");
	     	buf.append("  <from_node>" + escapeXml(fromNodeName) + "</from_node>");
	     	buf.append("\n");
	     	buf.append("  <to_node>" +  escapeXml(toNodeName) + "</to_node>");
	     	buf.append("\n");
	     	
	       	// The UUID is written without escaping.
	       	if(null != uuid) {
 	           buf.append("  <uuid>" + uuid + "</uuid>");
 	           buf.append("\n");
 	        }
	     	
	     	if(null != parentId){
	           buf.append("  <parentnode>" + escapeXml(parentId) + "</parentnode>");
               buf.append("\n");
	     	}
	     	
		    buf.append("<display_property>");
	  	    buf.append("\n");
	  	    buf.append("<display_name>From</display_name>");
	  	    buf.append("\n");
	  	    buf.append("<display_value>" + escapeXml(fromNodeName) + "</display_value>");
	  	    buf.append("\n");
	  	    buf.append("</display_property>");
	  	    buf.append("\n");
	  	    
		    buf.append("<display_property>");
	  	    buf.append("\n");
	  	    buf.append("<display_name>To</display_name>");
	  	    buf.append("\n");
	  	    buf.append("<display_value>" + escapeXml(toNodeName) + "</display_value>");
	  	    buf.append("\n");
	  	    buf.append("</display_property>");
	  	    buf.append("\n");
	  	    
	  	    buf.append("<display_property>");
	  	    buf.append("\n");
	  	    buf.append("<display_name>Type</display_name>");
	  	    buf.append("\n");
	  	    buf.append("<display_value>" + escapeXml(kindStr) + "</display_value>");
	  	    buf.append("\n");
	  	    buf.append("</display_property>");
	  	    buf.append("\n");
	  	    
	     	buf.append("</transition>");
           buf.append("\n");
        }     		
    }
   
   /**
    * Returns the parent ID of the first graph that holds a node whose activity ID equals iActName.
    * Example: with levels [(top, null), (inner of X, "X")], an activity in the inner level gives
    * X, while a top-level activity gives null, the same as no match.
    */
   public String getParentId(String iActName, Vector iGraphVector)
   {
	   if((null == iGraphVector) || (null == iActName))
		   return null;
	   
       Graph theGraph;
       String parentId = null;
       
       int gSize = iGraphVector.size();
       // An empty vector is only traced; the loop then finds nothing and null is returned.
       if(gSize == 0){
    	   WSTraceMgr.println("inside getParentId:: Graph Size is null");	   
       }
       
       for (int i = 0; (i < iGraphVector.size()) ; i++) {
           		
            GraphParentMap oGPM = (GraphParentMap)iGraphVector.elementAt(i);
           	if(null == oGPM){
           		WSTraceMgr.println("inside writeXML String GraphParentMap  is null: BAD STATE.") ;
           		continue;
           	}                	
           	theGraph = oGPM.getGraph();
           	parentId = oGPM.getParentId();
           	
           	WSTraceMgr.println("inside getParentId:: cheking for activity name match PARENTID :: ACTIVITY = " + parentId + " :: " +iActName);
           	
           	// parentId is taken before this check, but a skipped graph cannot return it, because
           	// only a node match returns.
           	if ( null == theGraph || null == theGraph.getModel())
      		            continue;
           	
         	// get all activities from the graph obtained from wfProcess
         	int numAct = theGraph.getModel().getNodeCount();
         	 
         	for(int j =0; j < numAct; j++){
         		 
                DefaultGraphNode tempAct = (DefaultGraphNode) theGraph.getModel().getNode(j); 
                if(null == tempAct)
                	continue;

                WFActivity tAct = (WFActivity) tempAct.getUserObject();
                if(null == tAct)
                	continue;
                
                String aId = tAct.getID();
                
                WSTraceMgr.println("inside getParentId:: test activity name is = " + aId);
                
                if(null == aId)
                	continue;            	   

                // The comparison is exact and case-sensitive, and the first match across the
                // vector in list order wins.
                if(aId.equals(iActName)){
                	WSTraceMgr.println("inside getParentId:: match found for activity name = " + aId);
                	return parentId;          
                 }
             }     
       }
    		  	   
       return null;
   } 

   /**
    * Collects the activity IDs of the nodes in the first graph whose parent ID equals aId, which
    * are the activities of aId's inner level. It returns an empty vector when no graph matches and
    * null when either argument is null.
    */
   public Vector getChildrenNodes(String aId, Vector iGraphVector){
	   
	   if((null == iGraphVector) || (null == aId))
		   return null;
	   
       Graph theGraph;
       String parentId = null;
       Vector graphIds = new Vector();
       
       int gSize = iGraphVector.size();
       if(gSize == 0){
    	   WSTraceMgr.println("inside getChildrenNodes:: Graph Size is null") ;  
       }
       
       for (int i = 0; (i < iGraphVector.size()) ; i++) {
           		
         GraphParentMap oGPM = (GraphParentMap)iGraphVector.elementAt(i);
         if(null == oGPM){
           		continue;
         }                	
         theGraph = oGPM.getGraph();
         parentId = oGPM.getParentId();	
           	
         // Top-level graphs never match, because their parent ID is null.
         if ( null == theGraph || null == theGraph.getModel() || parentId == null || !parentId.equals(aId))
       		            continue;
           	
         // get all activities from the graph obtained from wfProcess
         int numAct = theGraph.getModel().getNodeCount();
           	 
         for(int j =0; j < numAct; j++){           		 
           DefaultGraphNode tempAct = (DefaultGraphNode) theGraph.getModel().getNode(j); 
           if(null == tempAct)
               continue;

           WFActivity tAct = (WFActivity) tempAct.getUserObject();
           if(null == tAct)
               continue;
                
           String cId = tAct.getID();
                
           if(null == cId)
               continue;            	   
           
           graphIds.addElement(cId);                      
         }
         // Returns right after the first matching graph, so a second graph with the same parent
         // adds nothing.
         return graphIds;        	          
         
       }            
       return graphIds;
   }
   
   
   /**
    * Replaces the five XML special characters with entity references so values can sit in element
    * text and in double-quoted attributes. Example: A&B<1> becomes A&amp;B&lt;1&gt;. Null input
    * returns null, which string concatenation then writes as the text null.
    */
   private static String escapeXml(String s) {
       if (null == s)
           return null;
       // Sized to the input length as a starting capacity; the buffer grows when entities lengthen
       // the text.
       StringBuffer out = new StringBuffer(s.length());
       for (int i = 0; i < s.length(); i++) {
           char c = s.charAt(i);
           switch (c) {
               case '&':  out.append("&amp;");  break;
               case '<':  out.append("&lt;");   break;
               case '>':  out.append("&gt;");   break;
               case '"':  out.append("&quot;"); break;
               case '\'': out.append("&apos;"); break;
               default:   out.append(c);
           }
       }
       return out.toString();
   }

   /**
    * Appends the nodetypes and transitiontypes lists. Both wrapper elements are always written,
    * and are empty when the vectors are null.
    */
   private void writeActivityTransitionTypes(StringBuffer buf){
   	if(null == buf)
   		return;
   	
       // write XML activity types to string buffer   
   	buf.append("<nodetypes>");
   	buf.append("\n");
   	
   	for (int i = 0; (null != _activityTypes) && i < _activityTypes.size(); i++) {

           // Each element must be an ENOVApplicationParamHelper. Null entries and entries with a
           // null name or ID are skipped.
           ENOVApplicationParamHelper oneType = (ENOVApplicationParamHelper) _activityTypes.elementAt( i);

           if (null != oneType) {

               String typeName = oneType.getName();
               String typeId = oneType.getId();
               if((null != typeName) && (null != typeId)){

 	              // Escaping the ID matters here because it sits inside a double-quoted attribute.
 	              buf.append("<nodetype nodetypeid=\""+ escapeXml(typeId) +"\">");
 	              buf.append( escapeXml(typeName));
 	              buf.append("</nodetype>");
 	              buf.append("\n");
               } // if non-empty
           } // if
       } // for
   	buf.append("</nodetypes>");
   	buf.append("\n");
   	
   	buf.append("<transitiontypes>");
   	buf.append("\n");
   	
   	// Transition types follow the same rules as activity types: null vector, null entries and
   	// incomplete entries write nothing.
   	for (int i = 0; (null != _transitionTypes) && i < _transitionTypes.size(); i++) {

            ENOVApplicationParamHelper oneType = (ENOVApplicationParamHelper) _transitionTypes.elementAt( i);

            if (null != oneType) {

                String typeName = oneType.getName();
                String typeId = oneType.getId();
                if((null != typeName) && (null != typeId)){

  	              buf.append("<transitiontype transitiontypeid=\""+ escapeXml(typeId) +"\">");
  	              buf.append( escapeXml(typeName));
  	              buf.append("</transitiontype>");
  	              buf.append("\n");
                } // if non-empty
            } // if
        } // for
   	
   	buf.append("</transitiontypes>");
   	buf.append("\n");
   }         
}
