package com.lanvebex.vpm.singleIDL.command.types;

/**
 * GetListOfRealTypesFromBasicTypeAndEnvironment allows to get the list of all possible real types given a basic type
 * and an environment.
 *
 * <ul>
 * <li> execute(String environment, String basicType) - sets the keys and executes </li>
 * <li> getRealTypesNames() - get the name of all possible real types corresponding to the given basic type
 *  and also into the given environment</li>
 * <li> getRealTypesAliases() - get the alias of all possible real types corresponding to the given basic type
 * and also into the given environment</li>
 * </ul>
 *
 */
public class GetListOfRealTypesFromBasicTypeAndEnvironment
{
    /**
     * key1 holds the basic type and key2 the environment, the reverse of execute's parameter
     * order.
     */
    private String key1;
    private String key2;
    /**
     * Constructor
     * 
     */
    public GetListOfRealTypesFromBasicTypeAndEnvironment()
    {
    }

    /**
     * executes the command
     *
     * @param str1 the environment
     * @param str2 the basic type
     *
     * @return true if the command was successfully executed
     */
    public boolean execute(String str1, String str2)
    {
        boolean flag = true;
        // The arguments are swapped on purpose: str1 is the environment and str2 the basic type,
        // while the manager calls below take the basic type first. Keep this mapping if the
        // signature changes.
        key1 = str2;
        key2 = str1;

        // Always true; nothing is sent until a getter runs.
        return flag;
    }

    /**
     * gets the names of all possible real types corresponding to the given basic and the environment
     
     *
     * @return the names of all possible real types corresponding to the given basic type and environment
     */
    public String[] getRealTypesNames()
    {
             ENOVTypesManager typesmanager = new ENOVTypesManager();
             // The arguments are in (basic type, environment) order, matching the key1 and key2
             // assignment in execute.
             return typesmanager.getListOfRealTypesFromBasicTypeAndEnvironment(key1,key2);
    }

    /**
     * gets the aliases of all possible real types corresponding to the given 
     * basic type and environment
     *
     * @return the aliases of all possible real types corresponding to the given basic type and environment
     */
    public String[] getRealTypesAliases()
    {
             ENOVTypesManager typesmanager = new ENOVTypesManager();
             return typesmanager.getListOfRealTypesAliasesFromBasicTypeAndEnvironment(key1,key2);
    }
}
