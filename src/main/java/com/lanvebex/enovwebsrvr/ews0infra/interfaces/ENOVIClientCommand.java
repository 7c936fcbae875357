package com.lanvebex.enovwebsrvr.ews0infra.interfaces;

import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVTypeMask;

/*
 * This interface represents a client side command.  It is used to pass a command
 * to a business service and then get the result.  The parameters passed to and
 * the results returned from the command will typically be simple types, but in
 * some cases business objects could be passed and returned.  In effect, the service
 * command is the equivalent of using the server side command service.
 */
public interface ENOVIClientCommand {
	
	/*
	 *  Returns the command name.
	 */
	public String getCommandName();
	/*
	 *  Method used to set a parameter to the command.  The last parameter method is a BOOLEAN
	 *  which specifies whether we are to substitute the keys.
	 */
	public void setParameter(String key, ENOVIDataObject value, boolean subst);
	/*
	 *  Method used to set a parameter to the command.
	 */
	public void setParameter(String key, ENOVIDataObject value);
	/*
	 *  Method used to set a parameter to the command.
	 */
	public void setParameter(String key, ENOVIDataObject [] values, boolean subst);
	/*
	 *  Method used to set a parameter to the command.
	 */
	public void setParameter(String key, ENOVIDataObject [] values);
	/*
	 *  Method used to set a parameter to the command.  This method works around
	 *  the case where we want a UUID array but only have a single value.
	 */
	public void setUUIDParameter(String key, String UUID);
	/*
	 *  Method used to set a parameter to the command.  This method works around
	 *  the case where we want a UUID array but only have a single value.
	 */
	public void setUUIDParameter(String key, String[] UUIDs);
	/*
	 *  Method used to set a parameter to the command.
	 */
	public void setParameter(String key, String value);
	/*
	 *  Method used to set a parameter to the command.
	 */
	public void setParameter(String key, int value);
	/*
	 *  Method used to set a parameter to the command.
	 */
	public void setParameter(String key, double value);
	/*
	 *  Method used to set a parameter to the command.
	 */
	public void setParameter(String key, boolean value);
	/*
	 *  Method used to set a parameter to the command.
	 */
	public void setParameter(String key, String[] value);
	/*
	 *  Method used to set a parameter to the command.
	 */
	public void setParameter(String key, int[] value);
	/*
	 *  Method used to set a parameter to the command.
	 */
	public void setParameter(String key, double[] value);
	/*
	 *  Method used to set a parameter to the command.
	 */
	public void setParameter(String key, byte[] value);

	/*
	 *  Triggers the command on the server.
	 */
	public boolean execute();

	/*
	 *  Method to get the object result.  The last parameter is the mask,
	 *  which may be null.
	 */
	public ENOVIDataObject getObjectResult(String propertyName, ENOVTypeMask mask);
	/*
	 *  Method to get the object result.
	 */
	public ENOVIDataObject getObjectResult(String propertyName);

	/*
	 *  Method to get the object results, using the specified mask.
	 */
	public ENOVIDataObject [] getObjectResults(String propertyName, ENOVTypeMask mask);

	/*
	 *  As before, but constructs the object with the default mask.
	 */
	public ENOVIDataObject [] getObjectResults(String propertyName);
	/*
	 *  Method used to get a String result from the server side command.
	 */
	public String getStringResult(String propertyName);
	/*
	 *  Method used to get a Integer result from the server side command.
	 */
	public Integer getIntegerResult(String propertyName);
	/*
	 *  Method used to get a Double result from the server side command.
	 */
	public Double getDoubleResult(String propertyName);
	/*
	 *  Method used to get a Boolean result from the server side command.
	 */
	public Boolean getBooleanResult(String propertyName);
	/*
	 *  Method used to get a byte array result from the server side command.
	 */
	public byte [] getByteArrayResult(String propertyName);
	/*
	 *  Method used to get a String array result from the server side command.
	 */
	public String [] getStringResults(String propertyName);
	/*
	 *  Method used to get a int array result from the server side command.
	 */
	public int [] getIntegerResults(String propertyName);
	/*
	 *  Method used to get a double array result from the server side command.
	 */
	public double [] getDoubleResults(String propertyName);
	/*
	 *  Method used to get an array of messages from the last execution of the
	 *  command.  No array is returned if there were no messages.
	 */
	public ENOVIServerMessage [] getMessages();
}
