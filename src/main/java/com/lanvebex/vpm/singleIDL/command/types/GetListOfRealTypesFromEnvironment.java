package com.lanvebex.vpm.singleIDL.command.types;

/**
 * GetListOfRealTypesFromEnvironment allows to get the list of all possible real types given an environment.
 *
 * <ul>
 * <li> execute(String key) - sets the environment and executes </li>
 * <li> getRealTypesNames() - get the names of all possible real types corresponding to the given environment </li>
 * <li> getRealTypesAliases() - get the aliases of all possible real types corresponding to the given environment </li>
 * </ul>
 *
 */
public class GetListOfRealTypesFromEnvironment
{
    /**
     * The environment stored by execute; it stays null until execute runs.
     */
    private String key;
     /**
     * Constructor
     * 
     */
    public GetListOfRealTypesFromEnvironment()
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
     * gets the names of all possible real types corresponding to the given environment

     *
     * @return the names of all possible real types corresponding to the given environment
     */
    public String[] getRealTypesNames()
    {
             ENOVTypesManager typesmanager = new ENOVTypesManager();
             // A new manager per call; names and aliases come from independent lookups.
             return typesmanager.getListOfRealTypesFromEnvironment(key);
    }

    /**
     * gets the aliases of all possible real types corresponding to the given environment

     *
     * @return the aliases of all possible real types corresponding to the given environment
     */
    public String[] getRealTypesAliases()
    {
             ENOVTypesManager typesmanager = new ENOVTypesManager();
             return typesmanager.getListOfRealTypesAliasesFromEnvironment(key);
    }
}
