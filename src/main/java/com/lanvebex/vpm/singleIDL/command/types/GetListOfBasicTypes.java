package com.lanvebex.vpm.singleIDL.command.types;

/**
 * GetListOfBasicTypes allows to get the list of all possible basic types 
 *
 * <ul>
 * <li> execute() - executes </li>
 * <li> getBasicTypesNames() - gets the name of all basic types</li>
 * <li> getBasicTypesAliases() - gets the alias of all basic types</li>
 * </ul>
 *
 */

public class GetListOfBasicTypes
{
	/**
	 * Constructor
	 * 
	 */
	public GetListOfBasicTypes()
	{
	}

	/**
	 * execute the command
	 *
	 * @return true if the command was successfully executed
	 */
	public boolean execute()
	{
		// Always true; the lists are fetched only when a getter runs.
		return true;
	}

	/**
	 * gets the basic types names
    	 *
	 * @return the basic types names
	 */
	public String[] getBasicTypesNames()
	{
             // Each call builds a new manager and queries it again, so the names and aliases come
             // from two separate lookups.
             ENOVTypesManager typesmanager = new ENOVTypesManager();
             return typesmanager.getListOfBasicTypes();
	}

	/**
	 * gets the basic types aliases
    	 *
	 * @return the basic types aliases
	 */
	public String[] getBasicTypesAliases()
	{
             ENOVTypesManager typesmanager = new ENOVTypesManager();
             return typesmanager.getListOfBasicTypesAliases();
	}
}
