/*
 * Wraps one named server command behind typed parameter setters and result getters. The setters
 * only record values in a name-keyed table. execute() then creates the underlying command from the
 * logon token's session, passes each stored value through the setter that matches its runtime
 * type, adds the list of names and runs it. The get...Result methods and getMessages() read from
 * the command object that execute() made, so execute() must run first. A name like "Query::Find"
 * is split, and "Find" is sent as the CommandString parameter.
 */
package com.lanvebex.enovwebxnodewrapper.enovwxnodewrapper;

import com.lanvebex.FeatureModeler.CATSystemModule.CATDoubleList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATIntList;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVDataResolutionFactory;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVServerMessage;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObjectContainer;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataResolutionObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIServerMessage;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.enovwebxnodewrapper.enovwxnodeinfra.CommandUtils;
import com.lanvebex.enovwebxnodewrapper.enovwxnodeinfra.UuidUtils;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ENOVXNodeClientCommand implements ENOVIClientCommand {

    /**
     * Assigned only in execute(), and replaced on every call, so each result getter reads the
     * outputs of the most recent run.
     */
    private ENOVIAppCommand lcaCommand=null;
    private String _cmdName=null;
    private String _cmdString=null;
    /**
     * Maps a parameter name to its value, and a later set for the same name overwrites the earlier
     * one. Hashtable rejects null keys and values, so putting a null value throws
     * NullPointerException.
     */
    private Hashtable parmTable=null;
    private ENOVXNodeLogonToken token = null;

    /**
     * The parts are rebuilt in swapped order: a command created as "Query::Find" reports
     * "Find::Query".
     */
    public String getCommandName() 
    {
    	if (_cmdString != null)
    		return _cmdString + "::" + _cmdName;
    	return _cmdName;
    }

    public  ENOVXNodeClientCommand(String cmdName, ENOVILogonToken logon)
    {
    	this._cmdName = cmdName;
    	this.token = (ENOVXNodeLogonToken) logon;
    	parmTable = new Hashtable(10);
    	
    	// Only a "::" after the first character is split: "Query::Find" gives ix=5, so the command
    	// name is "Query" and the string is "Find". "::Find" gives ix=0 and is kept whole as the
    	// command name.
    	int ix = _cmdName.indexOf("::");
    	
    	if (ix > 0 && ix < _cmdName.length()-1)
    	{
    		_cmdString = _cmdName.substring(ix+2);
    		_cmdName = _cmdName.substring(0, ix);
    	}
    }

    /**
     * With useUUID the object's raw UUID bytes are wrapped in a BObjectKey with an empty first
     * field. Otherwise the XNode itself is stored, and when none can be extracted only an error is
     * logged and nothing is stored.
     */
    public void setParameter(String parmName, ENOVIDataObject nodeVal, boolean useUUID)
    {
		if (useUUID)
		{
			byte[] buffer = XNodeDataObjectUtils.getRawUUID(nodeVal);
			BObjectKey key = new BObjectKey("", buffer);
			parmTable.put(parmName, key);
		}
		else
		{
    		XNode xnode = XNodeDataObjectUtils.getXNode(nodeVal); 

    		if (xnode != null)
    			parmTable.put(parmName, xnode);
    		else
    			WSTraceMgr.printError("xnode is null from parm value: " + nodeVal);
		}
    }

    public void setParameter(String parmName, ENOVIDataObject nodeVal)
    {
    	setParameter(parmName, nodeVal, true);
    }

    /**
     * The table entry is written only after every element converts. If any element fails, the
     * method returns early, so any earlier value under that name stays as it was.
     */
    public void setParameter(String parmName, ENOVIDataObject[] nodeVal, boolean useUUID)
    {
    	if (useUUID)
    	{
    		BObjectKey[] keys = new BObjectKey[nodeVal.length];
    		
    		for (int i=0;i<keys.length;i++)
    		{
    			byte[] buffer = XNodeDataObjectUtils.getRawUUID(nodeVal[i]);
    			
    			if (buffer == null)
    			{
    				WSTraceMgr.printError("Failed to get uuid from from parm value " + i + ": " + nodeVal[i]);
    				return;
    			}
    			keys[i] = new BObjectKey("", buffer);
    		}
    		parmTable.put(parmName, keys);
    	}
    	else
    	{
    		XNode[] xnodes = new XNode[nodeVal.length];

    		for (int i=0;i<xnodes.length;i++)
    		{
    			xnodes[i] = XNodeDataObjectUtils.getXNode(nodeVal[i]); 
    		
    			if (xnodes[i] == null)
    			{
    				WSTraceMgr.printError("xnode is null from parm value " + i + ": " + nodeVal[i]);
    				return;
    			}
    		}
    		parmTable.put(parmName, xnodes);
    	}
    }

    public void setParameter(String parmName, ENOVIDataObject[] nodeVal)
    {
    		setParameter(parmName, nodeVal, true);
    }

    /**
     * Stored unchanged; execute() later sends it through setXNodeSeqParameter.
     */
    public void setParameter(String parmName, XNode[] nodeVal)
    {
    		parmTable.put(parmName, nodeVal);
    }

	/**
	 * Turns an object identifier string into UUID bytes. A string longer than four characters
	 * whose fourth character is '-' is looked up through the data resolution engine, reading the
	 * object with the read mask and decoding its internal UUID. Any other string is decoded
	 * directly. Returns null if no engine is found or the object is not a container.
	 */
	public byte[] decodeUUIDParameter(String objectID)
	{
		byte[] buffer = null;
		
		// see if its a key or name
		if (objectID != null && objectID.length() > 4 && objectID.charAt(3) == '-')
		{
			ENOVIDataResolutionObject resolve = ENOVDataResolutionFactory.getDataResolutionEngine(token, objectID);

			if (resolve != null)
			{
				ENOVIDataObject data = resolve.getObjectFromUUID(objectID, ENOVTypeMask.READ_MASK);

				if (data instanceof ENOVIDataObjectContainer)
					buffer = UuidUtils.decodeBytes((((ENOVIDataObjectContainer) data).getInternalDataObject().getObjectUUID()));
			}
		}
		else
			buffer = UuidUtils.decodeBytes(objectID);

		return buffer;
	}


    /**
     * A null or empty decode result is logged, and the parameter is not set.
     */
    public void setUUIDParameter(String parmName, String objectID)
    {
		byte[] buffer = decodeUUIDParameter(objectID);
		
		if (buffer == null || buffer.length == 0)
		{
			WSTraceMgr.printError("Failed to decode uuid: " + objectID);
			return;
		}
		
		BObjectKey key = new BObjectKey("", buffer);
		parmTable.put(parmName, key);
    }


    /**
     * All-or-nothing, like the array setParameter: the first undecodable entry aborts the call
     * before anything is stored.
     */
    public void setUUIDParameter(String parmName, String[] objectIDs)
    {
		BObjectKey[] keys = new BObjectKey[objectIDs.length];
		
		for (int i=0; i<keys.length; i++)
		{
			byte[] buffer = decodeUUIDParameter(objectIDs[i]);
			
			if (buffer == null || buffer.length == 0)
			{
				WSTraceMgr.printError("Failed to decode uuid[" + i + "]: " + objectIDs[i]);
				return;
			}
			keys[i] = new BObjectKey("", buffer);
		}
		parmTable.put(parmName, keys);
    }

    public void setParameter(String parmName, int iVal)
    {
    	// Boxed so that execute() can pick setParameter(int) through its Integer check.
    	parmTable.put(parmName, new Integer(iVal));
    }

    public void setParameter(String parmName, double dVal)
    {
    	parmTable.put(parmName, new Double(dVal));
    }

    public void setParameter(String parmName, boolean bVal)
    {
    	if (bVal)
    		parmTable.put(parmName, Boolean.TRUE); 
    	else
    		parmTable.put(parmName, Boolean.FALSE); 
    }

    public void setParameter(String parmName, String sVal)
    {
    	parmTable.put(parmName, sVal);
    }
    
    public void setParameter(String parmName, String[] sVals)
    {
    	parmTable.put(parmName, sVals);
    }
    
    /**
     * Stored as a raw array; execute() wraps it in a CATIntList only when it sends it.
     */
    public void setParameter(String parmName, int[] iVal)
    {
    	parmTable.put(parmName, iVal);
    }
    
    public void setParameter(String parmName, double[] dVal)
    {
    	parmTable.put(parmName, dVal);
    }

    public void setParameter(String parmName, byte[] bListVal)
    {
		parmTable.put(parmName, bListVal);
    }
  
    /**
     * Builds a fresh server command on every call and replays the whole parameter table into it.
     * Any exception is logged and yields false, which is indistinguishable from the command itself
     * returning false.
     */
    public boolean execute()
    {
    	try {
    		lcaCommand = CommandUtils.createCommand(_cmdName, token.getLogonSession());

    		if (_cmdString != null) // have a string defn. for it
    			lcaCommand.setParameter("CommandString", _cmdString);

    		Enumeration keys = parmTable.keys();
    		
    		// Collects only the names that were actually passed to the command; these become the
    		// "_ParmNames" list.
    		Vector keyVect = new Vector(parmTable.size());
    		
    		while (keys.hasMoreElements())
    		{
    			String name = (String) keys.nextElement();
    			keyVect.addElement(name);
    			
    			Object val = parmTable.get(name);

    			// Dispatch order matters only for distinct types; each stored value matches
    			// exactly one branch, because every setter stores one of these classes. An XNode[]
    			// from setParameter(String, XNode[]) goes through setXNodeSeqParameter.
    			if (val instanceof XNode)
					lcaCommand.setXNodeParameter(name, (XNode)val);
    			else if (val instanceof XNode[])
					lcaCommand.setXNodeSeqParameter(name, (XNode[])val);
				else if (val instanceof Integer)
					lcaCommand.setParameter(name, ((Integer)val).intValue());
				else if (val instanceof String)
					lcaCommand.setParameter(name, (String)val);
				else if (val instanceof Double)
					lcaCommand.setParameter(name, ((Double)val).doubleValue());
				else if (val instanceof Boolean)
					lcaCommand.setParameter(name, ((Boolean)val).booleanValue());
				else if (val instanceof String[])
					lcaCommand.setStringArrayParameter(name, (String[])val);
				else if (val instanceof int[])
				{
					CATIntList parm = new CATIntList((int[])val);
					lcaCommand.setParameter(name, parm);
				}
				else if (val instanceof double[])
				{
					CATDoubleList parm = new CATDoubleList((double[])val);
					lcaCommand.setParameter(name, parm);
				}
				else if (val instanceof byte[])
				{
					byte[] bList = (byte[]) val;
					lcaCommand.setByteArrayParameter(name, bList);
				}
				else if (val instanceof BObjectKey)
				{
					BObjectKey keyP = (BObjectKey) val;
					lcaCommand.setBObjectKeyParameter(name, keyP);
				}
				else if (val instanceof BObjectKey[])
				{
					BObjectKey[] keysP = (BObjectKey[]) val;
					lcaCommand.setBObjectKeySeqParameter(name, keysP);
				}
    			else
    			{
    				WSTraceMgr.printError("Unsupported parameter type: " + val.getClass());
    				// The current name was appended just above, so removing the last element drops
    				// exactly this unsupported entry from "_ParmNames".
    				keyVect.removeElement(keyVect.lastElement());
    			}
    		}
    		
    		String[] keyNames = new String[keyVect.size()];
    		keyVect.copyInto(keyNames);
    		
    		// Set after the loop so the name list reflects the skipped entries. It also goes
    		// through setStringArrayParameter, as an ordinary string array parameter does.
    		lcaCommand.setStringArrayParameter("_ParmNames", keyNames); // use this to find parameter names

    		return lcaCommand.execute();
    	} catch (Exception e) {
    		WSTraceMgr.printError(e);
    	}

    	return false;
    }

    /**
     * Returns null if the command produced no XNode under that name, or if reading it threw
     * (including before execute() has run).
     */
    public ENOVIDataObject getObjectResult(String parmName, ENOVTypeMask readMask) 
    {
    	ENOVXNodeDataObject dobj = null;
    	
		try {
			XNode xnode = lcaCommand.getXNodeResult(parmName);

			if (xnode != null)
			{
				dobj = ENOVXNodeDataObjectFactory.create(xnode, null, readMask, token);
			}

		} catch (Exception e) {
			WSTraceMgr.printError(e);
		}

		return dobj;
    }

    public ENOVIDataObject getObjectResult(String parmName) 
    {
    	return getObjectResult(parmName, ENOVTypeMask.READ_MASK);
    }
 
    /**
     * Same as the single-object form, but the whole XNode sequence is converted by the factory in
     * one call.
     */
    public ENOVIDataObject[] getObjectResults(String parmName, ENOVTypeMask readMask) 
    {
    	ENOVXNodeDataObject dobj[] = null;
    	
		try {
			XNode[] xnode = lcaCommand.getXNodeSeqResult(parmName);

			if (xnode != null)
			{
				dobj = ENOVXNodeDataObjectFactory.create(xnode, null, readMask, token);
			}

		} catch (Exception e) {
			WSTraceMgr.printError(e);
		}

		return dobj;
    }

    public ENOVIDataObject[] getObjectResults(String parmName) 
    {
    	return getObjectResults(parmName, ENOVTypeMask.READ_MASK);
    }
 
    /**
     * Boxes the primitive result so that null can signal a failed read. Any exception, including a
     * missing command, is logged rather than thrown.
     */
    public Integer getIntegerResult (String parmName) 
    {
    	Integer ret = null;

		try { 
			int resultVal = lcaCommand.getIntResult(parmName);

			ret = new Integer(resultVal);
		} catch (Exception e) {
			WSTraceMgr.printError(e);
		}

		return ret;
    }

    public Double getDoubleResult(String parmName) 
    {
    	Double ret = null;

		try { 
			double resultVal = lcaCommand.getDoubleResult(parmName);

			ret = new Double(resultVal);
		} catch (Exception e) {
			WSTraceMgr.printError(e);
		}

		return ret;
    }

    /**
     * Maps the primitive to the shared Boolean constants; null means the read failed.
     */
    public Boolean getBooleanResult(String parmName) 
    {
    	Boolean ret = null;

		try { 
			boolean resultVal = lcaCommand.getBooleanResult(parmName);

			if (resultVal)
				ret = Boolean.TRUE;
			else
				ret = Boolean.FALSE;
		} catch (Exception e) {
			WSTraceMgr.printError(e);
		}

		return ret;
    }

    public String getStringResult(String parmName) 
    {
    	String ret = null;

		try {
			ret = lcaCommand.getStringResult(parmName);
		} catch (Exception e) {
			WSTraceMgr.printError(e);
		}

		return ret;
    }


    /**
     * Has no try block, so exceptions from the command, or a NullPointerException before
     * execute(), reach the caller.
     */
    public byte[] getByteArrayResult(String parmName) 
    {
    	byte[] bList = lcaCommand.getByteArrayResult(parmName);

    	return bList;
    }
 
    public String[] getStringResults(String parmName) 
    {
    	String ret[] = null;

		try {
			ret = lcaCommand.getStringArrayResult(parmName);
		} catch (Exception e) {
			WSTraceMgr.printError(e);
		}

		return ret;
    }

    /**
     * If the command returns a null list, getBuffer() throws. That exception is caught, and the
     * method returns null.
     */
    public int[] getIntegerResults(String parmName) 
    {
    	int ret[] = null;

		try {
			CATIntList list = lcaCommand.getIntListResult(parmName);
			
			ret = list.getBuffer();
		} catch (Exception e) {
			WSTraceMgr.printError(e);
		}

		return ret;
    }
    
    public double[] getDoubleResults(String parmName) 
    {
    	double ret[] = null;

		try {
			CATDoubleList list = lcaCommand.getDoubleListResult(parmName);
			
			ret = list.getBuffer();
		} catch (Exception e) {
			WSTraceMgr.printError(e);
		}

		return ret;
    }

    /**
     * Copies each command message into a server message with its severity, text, file name and
     * line. A null message array yields an empty array rather than null.
     */
    public ENOVIServerMessage[] getMessages() 
    {
    	ENOVIMessage[] msgs = lcaCommand.getMessages();
    	
    	int length = (msgs != null) ? msgs.length : 0;

    	ENOVIServerMessage[] smsgs = new ENOVIServerMessage[length];
    	
    	for (int i=0; i<length; i++)
    	{
    		ENOVIMessage msg = msgs[i];
    		smsgs[i] = new ENOVServerMessage(msg.getSeverity(), msg.getMessage(), msg.getFileName(), msg.getFileLineNumber());
    	}
    	return smsgs;
    }
}
