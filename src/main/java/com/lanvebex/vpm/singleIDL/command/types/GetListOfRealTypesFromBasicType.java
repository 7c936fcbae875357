package com.lanvebex.vpm.singleIDL.command.types;

/**
 * GetListOfRealTypesFromBasicType allows to get the list of all possible real types given a basic type.
 *
 * <ul>
 * <li> execute(String key) - sets the basic type and executes </li>
 * <li> getRealTypesNames() - get the names of all possible real types corresponding to the given basic type </li>
 * <li> getRealTypesAliases() - get the aliases of all possible real types corresponding to the given basic type </li>
 * </ul>
 *
 */
public class GetListOfRealTypesFromBasicType
{
    /**
     * The basic type stored by execute; it is null until execute runs.
     */
    private String key;

     /**
     * Constructor
     * 
     */
    public GetListOfRealTypesFromBasicType()
    {
    }

    /**
     * executes the command
     *
     * @param str1 the basic type
     *
     * @return true if the command was successfully executed
     */
    public boolean execute(String str1)
    {
        // Always true, because execute only records the basic type.
        boolean flag = true;
        key = str1;
        return flag;
    }

    /**
     * gets the names of all possible real types corresponding to the given basic type

     *
     * @return the names of all possible real types corresponding to the given basic type
     */
    public String[] getRealTypesNames()
    {
             ENOVTypesManager typesmanager = new ENOVTypesManager();
             // Every call creates a new manager, so names and aliases come from two separate
             // lookups.
             return typesmanager.getListOfRealTypesFromBasicType(key);
    }

    /**
     * gets the aliases of all possible real types corresponding to the given basic type

     *
     * @return the aliases of all possible real types corresponding to the given basic type
     */
    public String[] getRealTypesAliases()
    {
             ENOVTypesManager typesmanager = new ENOVTypesManager();
             return typesmanager.getListOfRealTypesAliasesFromBasicType(key);
    }
}
