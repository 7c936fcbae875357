/*
 * Runs object queries and generic commands against the LogonSession from Model. buildWhereUsed
 * parses a dot-separated filter into WhereUsedInfo entries with whereUsed, and getWhereUsed passes
 * them to VDQ_GetWhereUsed. getAttributeObjects by object ID turns both of its command's result
 * types into XNode arrays. executeCommand sends XNode input to any named command and, by default,
 * strips a trailing MessageStack. Most failures give null or an empty array rather than an
 * exception.
 */
package com.lanvebex.enovwebxnodewrapper.enovwxnodeinfra;

import com.lanvebex.enovstreamutils.WhereUsedInfoSeqStreamerLT;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.WhereUsedInfo;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

import java.util.Vector;

public class ObjectModel extends Model
{
	private final static String TRACE_NAME = "ENOVWebXNodeWrapper.ENOVWXNodeInfra.ObjectModel";

	
	public ObjectModel(LogonSession iSession) {
		super(iSession);
	}
	
	protected WhereUsedInfo whereUsed(String name) {
		// A leading '+' marks a product and a leading '-' marks a non-product, and either one is
		// stripped. For example, "+Wheel" gives ("Wheel", "Wheel", true). An empty name makes
		// charAt throw.
		boolean isProduct = name.charAt(0) == '+';
		if (isProduct || name.charAt(0) == '-')
			name = name.substring(1);
		return new WhereUsedInfo(name, name, isProduct);
	}
	
	protected WhereUsedInfo[] buildWhereUsed(String filter) {
		Vector v = new Vector();
		
		int beg = 0;
		// Each dot ends a segment, and the part after the last dot is handled after the loop. For
		// example, "+A.-B.C" yields A as a product, then B and C. "A..B" yields an empty segment,
		// which whereUsed rejects with an exception.
		int end = filter.indexOf('.');
		while (-1 < end) {
			String name = filter.substring(beg, end);
			WhereUsedInfo w = whereUsed(name);
			v.addElement(w);
			beg = end + 1;
			end = filter.indexOf('.', beg);
		}
		WhereUsedInfo w = whereUsed(filter.substring(beg));
		v.addElement(w);
		
		return (WhereUsedInfo[]) v.toArray(new WhereUsedInfo[v.size()]);
	}
	
	public XNode[] getWhereUsed(XNode typeNode, WhereUsedInfo[] mask) {
		
        ENOVIAppCommand vdqCmd = CommandUtils.createCommand("VDQ_GetWhereUsed", session);
		WhereUsedInfoSeqStreamerLT maskStreamer = new WhereUsedInfoSeqStreamerLT(mask);
		
		// A definition clash while setting parameters is printed and yields null. A false execute
		// also yields null.
		try {
			vdqCmd.setXNodeParameter("Param0", typeNode);
			vdqCmd.setParameter("Param1", maskStreamer);
			vdqCmd.setParameter("mask", "read");
		} catch (com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException e1) {
			e1.printStackTrace();
			return null;
		}
		
		if (vdqCmd.execute() == false) {
			return null;
		}
		
		return vdqCmd.getXNodeSeqResult("result");
	}
	
	public XNode[] getAttributeObjects(XNode typeNode, String filter) {
		return getWhereUsed(typeNode, buildWhereUsed(filter));
	}
	
	/**
	 * @return
	 * 		for return type "objects" --> the XNodes returned by the command
	 * 		for return type "value" --> one XNode with one Node that contains the returned value as UUID
	 * 		otherwise null
	 */
	public XNode[] getAttributeObjects(byte[] iObjectID, String iAttributeName)
	{
		if (iAttributeName == null)
		{
			throw new IllegalArgumentException("Attribute name cannot be null");
		}
		WSTrace stracer = WSTraceMgr.startMethod(TRACE_NAME,"ObjectModel::getAttributeObjects");
		try
		{
			ENOVIAppCommand command = CommandUtils.createCommand("GetAttributeObjects", session);
			command.setByteArrayParameter("object", iObjectID);
			command.setParameter("AttributeName", iAttributeName);
			// The execute result is ignored, and the "type" result decides the outcome. Any other
			// type, or a null result, falls through to null.
			command.execute();
			
			String returnType = command.getStringResult("type");
			stracer.println("return type = "+returnType);
			if ("objects".equals(returnType))
			{
				XNode[] objects = command.getXNodeSeqResult("objects");
				if (objects != null)
				{
					return objects;
				}
			}
			else if ("value".equals(returnType))
			{
				byte[] value = command.getByteArrayResult("value");
				if (value != null)
				{
					XNode[] objects = new XNode[1];
					// Builds a single XNode named after the attribute, holding one Node whose UUID
					// is the returned raw bytes.
					objects[0] = NodeUtilities.createXNode("");
					objects[0].Name = iAttributeName;
					objects[0].Nodes = new Node[1];
					objects[0].Nodes[0] = NodeUtilities.createNode();
					objects[0].Nodes[0].UUID = value;
					return objects;
				}
			}
		}
		catch(Exception e)
		{
			WSTraceMgr.printError(e);
		}
		finally {
			stracer.endMethod();
		}
		return null;
	}
	
	public synchronized XNode[] executeCommand(String commandName, XNode[] iInput) {
		return executeCommand(commandName, iInput, false);
	}
	
	public synchronized XNode[] executeCommand(String commandName, XNode[] iInput, boolean returnMessages) {
		WSTrace stracer = WSTraceMgr.startMethod(TRACE_NAME,"ObjectModel::executeCommand");
		// Starts as an empty array, so an exception thrown before the output is read returns
		// empty. An exception thrown after it is read returns that output unstripped.
		XNode[] outputXNodes = new XNode[0];
		try {
			stracer.println("iCommandName = "+commandName);
			stracer.println("iReturnMessages = "+returnMessages);
			NodeUtilities.print(iInput, "INPUT", stracer);
			ENOVIAppCommand command = CommandUtils.createCommand(commandName, session);
			command.setXNodeSeqParameter("input", iInput);
			command.execute();
			try {
				outputXNodes = command.getXNodeSeqResult("output");
			} catch (Exception ee) {
				outputXNodes = new XNode[0];
			}
			NodeUtilities.print(outputXNodes, "OUTPUT", stracer);
			if (!returnMessages)
				outputXNodes = removeMessageStack(outputXNodes);
			return outputXNodes;
		} catch (Exception e) {
			stracer.printError(e);
			return outputXNodes;
		} finally {
			stracer.endMethod();
		}
	}
	/**
	 * Only the last element is checked. For example, [A, B, MessageStack] becomes a new array [A,
	 * B]. Otherwise the same array is returned, and null or empty input comes back unchanged.
	 */
	public XNode[] removeMessageStack(XNode[] data) {
		if (data == null ||  data.length == 0)
			return data;
		XNode[] ret = data;
		int len = data.length;
		// drop a trailing "MessageStack" node
		if ("MessageStack".equals(data[len-1].Name)) {
			ret = new XNode[len-1];
			System.arraycopy(data, 0, ret, 0, ret.length);
		}
		return ret;
	}

}
