package com.lanvebex.vpm.config.command.model;

/**
 * Static access point to the shared CfgModel.
 */
public class CfgStaticModel
{
	static private CfgModel _cfgModel = null;

	public final static String emptyString = new String();

	/**
	 * The factory is created when the class loads, so it is subscribed before any logon happens.
	 */
	private static CfgModelFactory _cfgModelFactory = getCfgModelFactory();

	/**
	 * A static method to return the CfgModel, taken from the factory on first call.
	 **/
	public static synchronized CfgModel getCfgModel()
	{
		// The model is cached only once the factory has one. Calls made before logon return null
		// and try again on the next call.
		if (_cfgModel == null)
		{
				_cfgModel = _cfgModelFactory._cfgModel;
				if (_cfgModel != null)
					com.lanvebex.catweb.base.event.Hookup.addPublisher(_cfgModel);
		}
		return _cfgModel;
	} // End of getCfgModel()

	/**
	 * Always returns null.
	 * <P>
	 * 
	 **/
	public static synchronized String getMarker()
	{
		String  marker       		= null; 

		return marker;
	
	} // End of getMarker


	/**
	 * Always returns null.
	 * <P>
	 * 
	 **/
	public static synchronized String getHost()
	{
		String  hostServer = null; 

		return hostServer;
	} // End of getHost


	/**
	 * Always returns null.
	 * <P>
	 * 
	 **/
	public static synchronized String getClientID()
	{
		String  clientID = null; 

		return clientID;
	} // End of getClientID

	/**
	 * Creates a new instance of CfgModelFactory.
	 **/
	public static CfgModelFactory getCfgModelFactory()
	{
		
		return new CfgModelFactory();
			
	}

} // end of CfgStaticModel Class
