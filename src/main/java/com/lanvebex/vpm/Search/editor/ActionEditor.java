/*
 * Editor whose default action turns the last given data source into an EditorQueryEvent, posts it
 * through the global hookup as a persistent event and then asks the client to create an action for
 * its type. The constructor registers the instance as a publisher with the global hookup.
 * createEditorQueryEvent copies node data out of the XNode into the event's own node objects, and
 * synchronized methods add and remove listeners in a shared Vector.
 */
package com.lanvebex.vpm.Search.editor;

import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.event.EditorQueryEvent;
import com.lanvebex.vpm.base.event.EditorQueryListener;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.editor.DefaultBOEditor;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVTrace;

import java.util.Hashtable;
import java.util.Vector;

/**
*
* Editor that publishes an EditorQueryEvent for the selected node.
*/

public class ActionEditor extends DefaultBOEditor
{
// Trace to view logs
     private ENOVTrace QueryTrace = ENOVTrace.getInstance("Query_Trace");
     protected Vector EditorQueryListeners = new Vector();
     protected String Name;
	 public ActionEditor(String name)
	{
		Hookup.getGlobalHookup().addPublisher(this);
		Name = name;
	}

	public String toString()
	{
		return Name;
	}

	public String getEditorName()
	{
		return "ACTION";
	}

	public void doDefaultAction(EnovDataSource[] nodes)
	{
		// Diagnostic output only: when more than one instance name exists for the ACTION type, the
		// names are printed.
		String[] lst = CommonSupport.getInstanceNamesforType(this.getEditorName());
		if(lst != null && lst.length> 1)
		{
			System.out.println("lst size="+lst.length);
			for (int i = 0; i< lst.length; ++i)
			System.out.println("lstEditor="+lst[i]);

		}
		try
		{
			// Only the last data source is used; an empty array gives index -1, and that exception
			// is caught below and reported like any other failure.
			EditorQueryEvent evt = createEditorQueryEvent(nodes[nodes.length -1].getXNode(),this.getEditorName(),"dummy");
			Hookup.getGlobalHookup().makePersistentEvent("com.lanvebex.vpm.base.event.EditorQueryListener", evt);
			//Request from Client to create a action View Editor with this Type
			CommonSupport.createActionwithType(getEditorName());
		}

		catch(Exception exp)
		{
			if (QueryTrace.getActive())
			{
				QueryTrace.println("doDefaultAction(): Exception Handling -> Printing Stack Trace");
				exp.printStackTrace();
			}
			// The user always gets a non-acknowledged message with the localized error text,
			// whether or not tracing is active.
			CommonSupport.sendNonAckMessage(1,VpmLanguage.VPMQueryRB.getString("ErrorOccured"));

		}

	}

	public EditorQueryEvent createEditorQueryEvent(XNode openNode, String sessionName, String userId)
	{
		EditorQueryEvent newEvent = new EditorQueryEvent(this, sessionName, userId);
		newEvent.Name = openNode.Name;
		newEvent.Type = openNode.Type;
		newEvent.Nodes = new EditorQueryEvent.EditorQueryNode[openNode.Nodes.length];
		for(int i =0; i< openNode.Nodes.length; ++i)
		{
			EditorQueryEvent.EditorQueryNode queryNode = newEvent.new EditorQueryNode();
			Node treeNode = openNode.Nodes[i];
			// The UUID bytes are copied into a new array so the event does not share the node's
			// array.
			queryNode.UUID = new byte[treeNode.UUID.length];
			System.arraycopy(treeNode.UUID, 0 ,queryNode.UUID,0,treeNode.UUID.length);

			queryNode.Name = treeNode.Name;

			queryNode.Type = treeNode.Type;

			queryNode.Level = treeNode.Level;

			queryNode.ChildrenCount = treeNode.ChildrenCount;

			queryNode.ExpandedStatus = treeNode.ExpandedStatus.value();

     		// Attributes become a name-to-value table; a repeated name keeps its last value, and
     		// Hashtable rejects a null name or value with a NullPointerException.
     		Hashtable h = new Hashtable(treeNode.AttributeList.length);
     		for(int j=0;j<treeNode.AttributeList.length;j++)
     			h.put(treeNode.AttributeList[j].Name,treeNode.AttributeList[j].Value);
			queryNode.AttributeList = h;
			newEvent.Nodes[i] = queryNode;
		}
		return newEvent;
	}

	public synchronized void addEditorQueryListener(EditorQueryListener editorQueryListener)
	{
		EditorQueryListeners.addElement(editorQueryListener);
	}

	public synchronized void removeEditorQueryListener(EditorQueryListener editorQueryListener)
	{
		EditorQueryListeners.removeElement(editorQueryListener);
	}

}
