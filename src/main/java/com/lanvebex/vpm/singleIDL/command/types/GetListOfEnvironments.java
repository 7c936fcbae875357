package com.lanvebex.vpm.singleIDL.command.types;

/**
 * returns the list of all environments
 *
 *
 * <ul>
 * <li> execute() - executes </li>
 * <li> getEnvironmentsNames() - gets the names of all environments</li>
 * <li> getEnvironmentsAliases() - gets the aliases of all environments</li>
 * </ul>
 *
 */
public class GetListOfEnvironments
{
	/**
	 * Constructor
	 * 
	 */
	public GetListOfEnvironments()
	{
	}

	/**
	 * execute the command
	 *
	 * @return true if the command was successfully executed
	 */
	public boolean execute()
	{
		// Always true; the work happens in the getters.
		return true;
	}

	/**
	 * gets the environments names
    	 *
	 * @return the environments names
	 */
	public String[] getEnvironmentsNames()
	{
             // A new manager per call; names and aliases come from independent queries.
             ENOVTypesManager typesmanager = new ENOVTypesManager();
             return typesmanager.getListOfEnvironments();
	}

	/**
	 * gets the environments aliases
    	 *
	 * @return the environments aliases
	 */
	public String[] getEnvironmentsAliases()
	{
             ENOVTypesManager typesmanager = new ENOVTypesManager();
             return typesmanager.getListOfEnvironmentsAliases();
	}
}
