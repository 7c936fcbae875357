package com.lanvebex.enovwebsrvr.ews0infra.interfaces;

/*
 *  This interface represents the ability to send a "command" to the business
 *  service, and to expect a "result" in return.  The result is an object typically, 
 *  but may be something simple like a string or number, or even an array.
 *  The problem with this type of kind of interface is that it is forcing the 
 *  architecture to provide some kind of client side code object, and code must 
 *  be written.  This code must be delivered to all client sites, which is 
 *  particular painful language when a "Thin Client" deployment is desired.
 *  <br>
 *  The advantages of this design is the reduction in number of messages, and
 *  the control that is expressed.
 *  <br>
 *  The design requires three things:
 *  <ol>
 *  <li>ENOVServiceCommand - implements interface
 *  <li>ENOVServiceInterface - implements server side interface
 *  <li>Client Interface Definition - defines the interface from the proxy
 * </ol>
 */
public interface ENOVICommand {
	
	/*
	 *  This method is used to set the command name.  In general, this 
	 *  will include both the class and the method name, so that we may
	 *  dynamically instantiate it.
	 */
	public void setCommandName(String className);
	
	/*
	 *  This method returns the command name.  In general, this 
	 *  will include both the class and the method name, so that we may
	 *  dynamically instantiate it.
	 */
	public String getCommandName();
	
	/*
	 *  This method is used to pass an object through on which we
	 *  wish to act.  There may be other "objects" to pass, but this 
	 *  is the special "current object" that we are acting upon.
	 */
	public void setObject (String objectUUID);
	
	/*
	 *  This method is used to get an object on which we
	 *  wish to act.
	 */
	public String getObject();
	
	/*
	 *  This method is used to pass some parameter on which we
	 *  wish to act.  The values are in the form of a generic
	 *  object.
	 */
	public void addParameter(String paramName, Object param);
	/*
	 *  This method is used to pass an object on which we
	 *  wish to act.  The object is rendered as a map object,
	 *  which must be reconstituted on the server side.
	 */
	public void addObjectParameter (String paramName, ENOVIDataObject param);
	/*
	 *  This method executes the work.  To see the return result, 
	 *  call "getResult".
	 */
	public boolean execute();
	/*
	 *  This method returns any messages passed by the 
	 *  command, which may be simple acknowledgements of
	 *  success or significant failure/exception messages.
	 */
	public String [] getMessages();
	/*
	 *  This method returns the result of the last 
	 *  execution of the command.
	 */
	public ENOVIDataObject [] getResults();
	/*
	 *  This method returns the result names if the result is not
	 *  a single object.
	 */
	public String [] getResultNames();
	/*
	 *  This method gets a particular object result, based on
	 *  the key that is passed.
	 */
	public Object getResultValue(String key);
}
