/*
 * Gives client code a simple command object: parameters are stored by name in a table and only
 * copied to the underlying ENOVIAppCommand when executeCommand runs. At that point each stored
 * value is forwarded through the setter that matches its runtime type. The command then executes,
 * and its server messages are kept for getMessages. Result getters read straight from the
 * underlying command, wrap primitive results in objects, and return null instead of throwing. The
 * order of calls is: create, set parameters, executeCommand, then read results and messages.
 */
package com.lanvebex.vpm.infrastructure;

import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.SessionToken;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpmdesktop.vdk0interfaces.infra.ENOVCSCommunicationException;
import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVICSCommand;
import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVICSMessage;
import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIObject;

import java.util.Enumeration;
import java.util.Hashtable;

public class ENOVCSCommand implements ENOVICSCommand
{
	//data
	private SessionToken session = null;
	/**
	 * Created in the constructor through ENOVAppCommandFactory; all parameter transfer, execution
	 * and result reads go through it.
	 */
	private ENOVIAppCommand _enovCommand;
	/**
	 * Filled only after a successful executeCommand; if execute throws, the previous value is
	 * kept.
	 */
	private ENOVIMessage[] _serverMessages;
	protected Trace commTrace = Trace.getInstance("ClientServerCommand");

	/**
	 * Hashtable rejects null keys and values, so for example setParameter(name, (String) null)
	 * throws NullPointerException at once; setting the same name twice keeps only the last value.
	 */
	private Hashtable parmTable = null;
	private String msgTag;

	//--------------------------------------------------------------------
	//Methods - public
	//--------------------------------------------------------------------
	/**
		* Constructs a new command instance for the given command name.
     *The commandName is used to access the appropriate command class.
    */
	public ENOVCSCommand(String a_command_name)
	{
		// The table has to exist before any setter runs; the command is created immediately, so it
		// exists before any getter or executeCommand.
		parmTable = new Hashtable(10);
		//Note that we create the command right off.
		createCommand(a_command_name);
	}
	//--------------------------------------------------------------------
	
	public boolean createCommand(String a_command_name)
	{
		boolean retour = true;
		
		// Nothing in this class assigns session, so when createCommand runs it is null and the
		// name-only factory overload is used.
		if(session == null) 
			_enovCommand = ENOVAppCommandFactory.createCommand(a_command_name);
		else
			_enovCommand = ENOVAppCommandFactory.createCommand(a_command_name, session);
		
		if( _enovCommand == null )
		{
			commTrace.println( "cannot create SIDL command" );
			retour = false;
		}
		return retour;
	}
	//--------------------------------------------------------------------

	/**
		* Sets the integer value for the specified parameter.
    */	
	public void setParameter(String a_parameter_name, int a_value)
	{ parmTable.put(a_parameter_name, new Integer(a_value)); }
	//-------------------------------------------------------------------

	/**
		* Sets the double value for the specified parameter.
    */	
	public void setParameter(String a_parameter_name, double a_value)
	{ parmTable.put(a_parameter_name, new Double(a_value)); }
	//-------------------------------------------------------------------

	/**
		* Sets the String value for the specified parameter.
    */	
	public void setParameter(String a_parameter_name, String a_value)
	{ parmTable.put(a_parameter_name, a_value); }
	//-------------------------------------------------------------------

	/**
		* Sets the byte value for the specified parameter.
    */	
	public void setParameter(String a_parameter_name, byte a_value)
	{ parmTable.put(a_parameter_name, new Byte (a_value)); }
	//-------------------------------------------------------------------

	/**
		* Sets the byte array value for the specified parameter.
    */	
	public void setParameter(String a_parameter_name, byte[] a_value)
	{ parmTable.put(a_parameter_name, a_value); }
	//-------------------------------------------------------------------

	/**
		* Sets the boolean value for the specified parameter.
    */	
	public void setParameter(String a_parameter_name, boolean a_value)
	{ parmTable.put(a_parameter_name, new Boolean(a_value)); }

	//--------------------------------------------------------------------

	/**
		* Sets the Remote Object for the specified parameter.
    */	
	public void setParameter (String a_name, ENOVIObject[] a_value)
	{ 
		Object object = null;
		XNode[] lNodes;
		
		// An array whose runtime type is already XNode[] is stored as it is; any other array is
		// copied element by element.
		if(a_value instanceof XNode[]) 
			lNodes= (XNode[])a_value; 
		else
		{
			lNodes = new XNode[a_value.length];
			for(int j=0; j<lNodes.length; j++)
			{
				// Any element that is not an XNode throws ClassCastException here; a null array
				// fails earlier, at a_value.length.
				lNodes[j] = (XNode)a_value[j];
			}
		}
		parmTable.put(a_name, lNodes); 
	}

	//--------------------------------------------------------------------
	public void setParameter (String a_name, ENOVIObject a_value)
	{ parmTable.put(a_name, a_value); }
	//--------------------------------------------------------------------
	
	/**
		* Gets the integer value for the specified result.
    */	
	public  Integer getIntResult(String a_result_name) 
	{
		Integer lReturn = null;
		// The primitive getters all follow this pattern: any failure is traced and null is
		// returned, so a null result means the value was missing or could not be read.
		try
		{
			int d = _enovCommand.getIntResult(a_result_name); 
			lReturn= new Integer(d);
		}
		catch(Exception e)
		{
			commTrace.printStackTrace(e);
		}
		return lReturn;
	}
	//-------------------------------------------------------------------
	/**
		* Gets the double value for the specified result.
    */	
	
	public  Double getDoubleResult(String a_result_name)
	{
		Double lReturn = null;
		try
		{
			double d = _enovCommand.getDoubleResult(a_result_name);
			lReturn= new Double(d);
		}
		catch(Exception e)
		{
			commTrace.printStackTrace(e);
		}
		return lReturn;
	}
	//--------------------------------------------------------------------
	/**
		* Gets the boolean value for the specified result.
    */	
	
	public Boolean getBooleanResult(String a_result_name)
	{
		Boolean lBool = null;
		try
		{
			boolean d = _enovCommand.getBooleanResult(a_result_name);
			lBool= new Boolean(d);
			
		}
		catch(Exception e)
		{
			commTrace.printStackTrace(e);
		}
		return lBool;
	}
	//-------------------------------------------------------------------
	/**
		* Gets the String value for the specified result.
    */	
	public String getStringResult(String a_result_name)
	{
		String lReturn = null;
		try
		{
			lReturn = _enovCommand.getStringResult(a_result_name);
		}
		catch(Exception e)
		{
			commTrace.printStackTrace(e);
		}
		return lReturn;
	}

	public Byte getByteResult(String a_result_name) 
	{
		Byte lReturn = null;
		
		try
		{
			
			byte lB = _enovCommand.getByteResult(a_result_name);
			lReturn= new Byte(lB);
			
		}
		catch(Exception e)
		{
			commTrace.printStackTrace(e);
		}
		
		return lReturn;
		
 	}
	//--------------------------------------------------------------------
	
	public byte[] getByteListResult(String a_result_name)
 	{
		byte [] lReturn = null;
		try
		{
			
			CATOctetList lList = _enovCommand.getByteListResult(a_result_name);
			lReturn = new byte[lList.size()];
			// toArray's return value replaces the pre-sized array; on failure lReturn stays null.
			lReturn = lList.toArray(lReturn);
			
		}
		catch(Exception e)
		{
			commTrace.printStackTrace(e);
		}
		
		return lReturn;
 	}

	public ENOVIObject getObjectResult(String a_result_name)
	{
		XNode lReturn = null;
		try
		{
			// Only XNode results are supported; a result stored as another streamer type makes the
			// underlying cast fail, and null is returned.
			lReturn = _enovCommand.getXNodeResult(a_result_name);
		}
		catch(Exception e)
		{
			commTrace.printStackTrace(e);
		}
		return lReturn;
	}
	/**
	 * 
	 * @see com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVICSCommand#getObjectSeqResult(String)
	 */
	
	public ENOVIObject[] getObjectSeqResult(String a_result_name)
	{
		XNode[] lReturn = null;
		try
		{
			lReturn = _enovCommand.getXNodeSeqResult(a_result_name);
			
		}
		catch(Exception e)
		{
			commTrace.printStackTrace(e);
		}
		return lReturn;
	}
	//--------------------------------------------------------------------
	
	public boolean executeCommand() throws ENOVCSCommunicationException {
		
		// Returns what the underlying execute returns; each failure to reach or run the server
		// becomes ENOVCSCommunicationException.
		boolean lReturn = true;
		//Load parameters for command; then execute
		
		try {
			// Hashtable enumeration order is not defined, so parameters reach the command in no
			// fixed order.
			Enumeration lNames = parmTable.keys();
			// The single try around the whole loop means the first failing transfer stops all the
			// parameters after it, and execution still goes ahead.
			while(lNames.hasMoreElements()) {
				String lParmName = (String) lNames.nextElement();
				Object lValueObj = parmTable.get(lParmName);
				
				// Values of any type not tested below, such as a non-XNode ENOVIObject, match no
				// branch and are silently never sent.
				if(lValueObj instanceof XNode) { 
					_enovCommand.setXNodeParameter(lParmName, (XNode)lValueObj);
				} else if(lValueObj instanceof XNode[]) { 
					_enovCommand.setXNodeSeqParameter(lParmName, (XNode[])lValueObj);
				} else if(lValueObj instanceof Integer) { 
					_enovCommand.setParameter(lParmName, ((Integer)lValueObj).intValue());
				} else if(lValueObj instanceof String) { 
					_enovCommand.setParameter(lParmName, (String)lValueObj);
				} else if(lValueObj instanceof Double) { 
					_enovCommand.setParameter(lParmName, ((Double)lValueObj).doubleValue());
				} else if(lValueObj instanceof Byte) { 
					_enovCommand.setParameter(lParmName, ((Byte)lValueObj).byteValue());
				} else if(lValueObj instanceof Boolean) { 
					_enovCommand.setParameter(lParmName, ((Boolean)lValueObj).booleanValue());
				}else if(lValueObj instanceof String [] ) { 
					
					// String arrays are forwarded as a CATStringList and byte arrays as a
					// CATOctetList covering the whole array, the same conversions ENOVAppCommand
					// uses.
					CATStringList lList = new CATStringList((String[])lValueObj);
					_enovCommand.setParameter(lParmName, lList);
					
				}else if(lValueObj instanceof byte [] ) { 
					
					byte [] lB = (byte[])lValueObj;
					CATOctetList lList = new CATOctetList(lB, lB.length, false);
					_enovCommand.setParameter(lParmName,lList);
				}
			}
		} catch(Exception lE) {
			commTrace.printStackTrace(lE);
		}
		
		// Run SingleIDL command
		try	{
			lReturn = _enovCommand.execute();
		} catch (Throwable e) {
			// Catching Throwable also turns the SingleIDLRuntimeException that ENOVAppCommand
			// throws for a false result into ENOVCSCommunicationException.
			commTrace.printStackTrace(e);
			throw new ENOVCSCommunicationException();
		}
		
		//Set up the messages
		_serverMessages = _enovCommand.getMessages();
		
		return lReturn;
	}

	//--------------------------------------------------------------------
	/**
		* Gets the messages returned by the server.
    */	
	public ENOVICSMessage [] getMessages() {
		
		ENOVCSMessage [] result = null;
		// A null or empty message array both give null, not an empty array; otherwise each message
		// is copied with its text and severity.
		if (_serverMessages != null && _serverMessages.length > 0) {
		
			result = new ENOVCSMessage [_serverMessages.length];
			for (int i=0; i < _serverMessages.length; i++)
				result[i] = new ENOVCSMessage (_serverMessages[i].getMessage(), _serverMessages[i].getSeverity());
		
		}
		return result;
		
	}
}
