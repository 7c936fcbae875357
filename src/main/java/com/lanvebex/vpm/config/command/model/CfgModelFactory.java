package com.lanvebex.vpm.config.command.model;

/**
 * Creates the CfgModel when a logon event arrives. Until then _cfgModel is null.
 */
class CfgModelFactory implements com.lanvebex.catweb.base.event.LogonListener
{
	public 	CfgModel _cfgModel = null;


	/**
	* Subscribing a logon listener to Hookup.
	*/
	public CfgModelFactory()
	{
		// Subscribes to logon events as soon as the factory is built.
		com.lanvebex.catweb.base.event.Hookup.subscribe(this, "com.lanvebex.catweb.base.event.LogonListener");
	} // End CfgModelFactory()


	/**
	 * Each logon replaces _cfgModel with a new, empty model.
	 */
	public void logonPerformed(com.lanvebex.catweb.base.event.LogonEvent e)
	{

		// Create a CfgModel
		this._cfgModel = new CfgModel();

		if(this._cfgModel == null)
		{
			System.out.println("############ Impossible de créer le CfgModel !!!!!!!!!!!!!!!!!!!!!!!!!!!!*********");
		}
	} // End of logonPerformed(com.lanvebex.catweb.base.event.LogonEvent)

} // End of CfgModelFactory Class
