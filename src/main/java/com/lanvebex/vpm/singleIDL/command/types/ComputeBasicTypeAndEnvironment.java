package com.lanvebex.vpm.singleIDL.command.types;

/**
 * ComputeBasicTypeAndEnvironment allows to get the environment, the basic type name and the basic type
alias corresponding to a key.

<ul>
<li> execute(String key) - sets the key and executes </li>
<li> getEnvironment() - get the environment corresponding to the key </li>
<li> getBasicTypeName() - get the basic type name corresponding to the key </li>
<li> getBasicTypeAlias() - get the basic type alias corresponding to the key </li>
</ul>
 */

public class ComputeBasicTypeAndEnvironment
{
	/**
	 * Holds the key passed to execute; it stays null until execute is called, and each getter
	 * reads whatever it holds at call time.
	 */
	private String key;
  
	/**
	 * Constructor
	 *  
	 */
	public ComputeBasicTypeAndEnvironment()
	{
	}

	/**
	 * executes the command
	 * 
	 * @param str1 the key
	 * 
	 * @return true if the command was successfully executed
	 */
	public boolean execute(String str1)
	{
		// Always true: execute only stores the key and contacts nothing, so a bad key shows up
		// only when a getter runs.
		boolean flag = true;
		key = str1;
		return flag;
	}

	/**
	 * gets the basic type name
	 * 
	 * @return the basic type name corresponding to the key set with execute
	 */
	public String getBasicTypeName()
	{
		// A new manager is built on every call, so the three getters do three separate lookups for
		// the same key.
		ENOVTypesManager typesmanager = new ENOVTypesManager();
		String as[] = typesmanager.computeBasicTypeAndEnvironment(key);
		// Index 2 of the looked-up array is the basic type name; the environment is index 0 and
		// the alias index 3.
		return as[2];
	}

	/**
	 * gets the basic type alias
	 * 
	 * @return the basic type alias corresponding to the key set with execute
	 */
	public String getBasicTypeAlias()
	{
		ENOVTypesManager typesmanager = new ENOVTypesManager();
		String as[] = typesmanager.computeBasicTypeAndEnvironment(key);
		return as[3];
	}
  
	/**
	 * gets the environment name
	 * 
	 * @return the environment name corresponding to the key set with execute
	 */
	public String getEnvironment()
	{
		ENOVTypesManager typesmanager = new ENOVTypesManager();
		String as[] = typesmanager.computeBasicTypeAndEnvironment(key);
		return as[0];
	}
}
