package com.lanvebex.enovwebxnodewrapper.enovwxnodewrapper;

import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVICommand;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.enovwebxnodewrapper.enovwxnodeinfra.NodeUtilities;
import com.lanvebex.enovwebxnodewrapper.enovwxnodeinfra.ObjectModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This is used to execute one of the ENOVIA XNode commands.  Alternatively, the client can
 * use the ENOVXNodeClientCommand, but you need to know the XNode input parameter and
 * output return format for that command.
 */
public class ENOVXNodeCommandWrapper implements ENOVICommand
{
	protected ENOVXNodeLogonToken token=null;
	protected String _cmdName=null;
	protected String _object=null;
	/**
	 * Values that are data objects or XNodes become extra input nodes; every other value becomes
	 * an attribute of the single "CommandParameters" node.
	 */
	protected Hashtable inputParms = new Hashtable();

	protected boolean success;
	protected String[] messages;
	protected ENOVIDataObject[] resultObjects;
	protected Hashtable outputParms;

	public ENOVXNodeCommandWrapper(ENOVILogonToken token)
	{
		this.token = (ENOVXNodeLogonToken) token;
	}


	public void setCommandName(String commandName) // command name, not the standard name but rather the name used on server
	{
		_cmdName = commandName;
	}

	public String getCommandName() // command name, not the standard name but rather the name used on server
	{
		return _cmdName;
	}

	public void setObject(String objectName) // standard name or uuid or null
	{
		_object = objectName;
	}

	public String getObject() // standard name or uuid
	{
		return _object;
	}

	public void addParameter(String name, Object value) 
	{
		inputParms.put(name, value);
	}
	
	public void addObjectParameter(String name, ENOVIDataObject value) 
	{
		XNode nodeValue = XNodeDataObjectUtils.getXNode(value);
	
		// A missing or node-less object is skipped silently; no parameter is stored under this
		// name.
		if (nodeValue == null || nodeValue.Nodes.length == 0)
		{
			return;
		}
		Node[] nodes = new Node[nodeValue.Nodes.length];
		
		for (int i=0; i<nodes.length; i++)
		{
			// Only UUIDs are sent to the server, so attribute data from the client does not travel
			// with the parameter.
			nodes[i] = NodeUtilities.createNode("", "");  // dont copy any attributes, just create a node w/ correct uuid
			nodes[i].UUID = nodeValue.Nodes[i].UUID;
		}
		nodeValue = NodeUtilities.createXNode(nodes);

		inputParms.put(name, nodeValue);
	}
	
	public boolean execute()
	{
		if (_cmdName == null)
		{
			throw new RuntimeException("Command name is null");
		}

		ObjectModel model = new ObjectModel(token.getLogonSession());

		XNode[] input = buildInput();

		// The trailing true is passed to executeCommand as given; success, messages and outputs
		// are all reset from this one result.
		processResults(model.executeCommand(_cmdName, input, true));

		return success;
	}
	
	private XNode[] buildInput()
	{
		Vector attachedNodes = new Vector(2);

		Node node = NodeUtilities.createNode("CommandParameters", "CommandParameters");
		// The object string, a standard name or a uuid, is decoded as the client command decodes
		// it: a name is resolved to the uuid of its object.
		if (_object != null)
			node.UUID = new ENOVXNodeClientCommand(_cmdName, token).decodeUUIDParameter(_object);

		Enumeration keVal = inputParms.keys();
		
		while (keVal.hasMoreElements())
		{
			String key = (String) keVal.nextElement();
			Object value = inputParms.get(key);
			
			if (value instanceof ENOVIDataObject)
				attachedNodes.addElement(XNodeDataObjectUtils.getXNode((ENOVIDataObject)value));
			else if (value instanceof XNode)
				attachedNodes.addElement((XNode)value);
			else
			{
				NodeUtilities.setAttributeValue(node, key, value);
			}
		}
		
		// Slot 0 is always the parameter node; attached nodes follow in enumeration order, which
		// Hashtable does not fix. One attached object gives an array of length 2.
		XNode[] input = new XNode[1+attachedNodes.size()];  // always have 1 base node plus attachedNodes

		input[0] = NodeUtilities.createXNode(node);

		for (int i=1;i<input.length; i++)
		{
			input[i] = (XNode) attachedNodes.elementAt(i-1);
		}

		return input;
	}

	private void processResults(XNode[] res)
	{
		if (res == null)
		{
			// Without a server result, outputParms keeps its previous value: null on first run, or
			// the outputs of an earlier execute.
			success = false; 
			messages = new String[1]; messages[0] = "Unexpected error! No results from server";
			resultObjects = new ENOVIDataObject[0];
			return;
		}

		Vector attachedObjects = new Vector(res.length);

		// init all the return states to default
		success = true;
		messages = new String[0];
		outputParms = new Hashtable();

		for (int i=0;i<res.length;i++)
		{
			XNode node = res[i];

			// A node named "MessageStack" is tested before the type check, so it never counts as
			// parameters or a result object. If several appear, the last one sets success and
			// messages.
			if (node.Name.equals("MessageStack"))
			{
				success = !node.Type.equals("ERROR"); // messages stack has this type on failure

				messages = new String[node.Nodes.length];

				for (int j=0; j<node.Nodes.length; j++)
				{
					messages[j] = node.Nodes[j].Name;
				}
			}
			else if (node.Type.equals("CommandParameters"))
			{
				for (int j=0; j<node.Nodes.length; j++)
				{
					Node ln = node.Nodes[j];
					
					for (int k=0; k<ln.AttributeList.length; k++)
					{
						ProductAttribute attr = ln.AttributeList[k];

						Object value = NodeUtilities.convertAnyToObject(attr.Value);
						
						// Attributes that fail conversion are logged and left out; later nodes
						// with the same attribute name overwrite earlier values.
						if (value != null)
							outputParms.put(attr.Name, value);
						else
							WSTraceMgr.printError("Failed to convert any to object: " + attr.Name);
					}
				}
			}
			else
			{
				ENOVXNodeDataObject cobj = ENOVXNodeDataObjectFactory.create(node, token);
				if (cobj != null)
					attachedObjects.addElement(cobj);
			}
		}
		resultObjects = new ENOVIDataObject[attachedObjects.size()];
		attachedObjects.copyInto(resultObjects);
	}

	public String[] getMessages()
	{
		return messages;
	}

	public ENOVIDataObject[] getResults()
	{
		return resultObjects;
	}

	public String[] getResultNames()
	{
		if (outputParms == null)
			return new String[0];

		String[] names = new String[outputParms.size()];
		Enumeration keys = outputParms.keys();
		int count=0;

		while (keys.hasMoreElements())
		{
			names[count++] = (String) keys.nextElement();
		}
		return names;
	}

	public Object getResultValue(String key)
	{
		if (outputParms == null)
			return null;

		return outputParms.get(key);
	}
}
