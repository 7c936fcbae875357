package com.lanvebex.vpm.singleIDL.command.types;

/**
 * GetListOfBasicTypesFromEnvironment allows to get the list of all possible basic types given an environment.
 *
 * <ul>
 * <li> execute(String key) - sets the environment and executes </li>
 * <li> getBasicTypesNames() - get the name of all possible basic types corresponding to the given environment </li>
 * <li> getBasicTypesAliases() - get the alias of all possible basic types corresponding to the given environment </li>
 * </ul>
 *
 */
public class GetListOfBasicTypesFromEnvironment
{
    /**
     * The environment stored by execute; it stays null until execute runs, and both getters pass
     * it through unchecked.
     */
    private String key;
     /**
     * Constructor
     * 
     */
    public GetListOfBasicTypesFromEnvironment()
    {
    }

    /**
     * executes the command
     *
     * @param str1 the environment
     *
     * @return true if the command was successfully executed
     */
    public boolean execute(String str1)
    {
        // Always true, because execute only records the environment.
        boolean flag = true;
        key = str1;
        return flag;
    }

    /**
     * gets the names of all possible basic types corresponding to the given environment

     *
     * @return the names of all possible basic types corresponding to the given environment
     */
    public String[] getBasicTypesNames()
    {
             ENOVTypesManager typesmanager = new ENOVTypesManager();
             // Names and aliases come from separate manager calls; callers that pair them by index
             // rely on both lookups returning the same order.
             return typesmanager.getListOfBasicTypesFromEnvironment(key);
    }

    /**
     * gets the aliases of all possible basic types corresponding to the given environment

     *
     * @return the aliases of all possible basic types corresponding to the given environment
     */
    public String[] getBasicTypesAliases()
    {
             ENOVTypesManager typesmanager = new ENOVTypesManager();
             return typesmanager.getListOfBasicTypesAliasesFromEnvironment(key);
    }
}
