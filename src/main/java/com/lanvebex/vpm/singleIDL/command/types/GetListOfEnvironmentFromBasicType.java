package com.lanvebex.vpm.singleIDL.command.types;

import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;

/**
 * GetListOfEnvironmentFromBasicType allows to get the list of all possible environments given a basic type.
 *
 * <ul>
 * <li> execute(String key) - sets the basic type and executes </li>
 * <li> getEnvironmentNames() - get the names of all possible environments corresponding to the given basic type </li>
 * <li> getEnvironmentAliases() - get the aliases of all possible environments corresponding to the given basic type </li>
 * </ul>
 *
 */
public class GetListOfEnvironmentFromBasicType
{
    /**
     * The basic type stored by execute; it stays null until execute has been called.
     */
    private String key;
    /**
     * Constructor
     * 
     */
    public GetListOfEnvironmentFromBasicType()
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
        // Always true, because execute only records the basic type and sends nothing.
        boolean flag = true;
        key = str1;
        return flag;
    }

    /**
     * gets the names of all possible environments corresponding to the given basic type
     *
     * @return the names of all possible environments corresponding to the given basic type
     */
    public String[] getEnvironmentNames()
    {
             ENOVTypesManager typesmanager = new ENOVTypesManager();
             return typesmanager.getListOfEnvironmentsFromBasicType(key);
    }

    /**
     * gets the aliases of all possible environments corresponding to the given basic type
     *
     * @return the aliases of all possible environments corresponding to the given basic type
     */
    public String[] getEnvironmentAliases()
    {
             ENOVTypesManager typesmanager = new ENOVTypesManager();
             String[] environmentsaliases = typesmanager.getListOfEnvironmentsAliasesFromBasicType(key);
             // A null alias list is returned unchanged, and the loop is skipped.
             if (environmentsaliases != null)
             {
                for (int i=0; i< environmentsaliases.length; i++)
                {
                    // Each alias is replaced in place by its label from the ENOVLabelsCommon
                    // resource; an alias with no label (tmp null) keeps its raw value, so the
                    // array never gains nulls from this step.
                    String tmp =VPMNLSUtils.getExternalValue(environmentsaliases[i] , COMMON_PROPERTIES_FILE);
                    if (tmp != null)
                        environmentsaliases[i] = tmp;
                }
             }
             return environmentsaliases;
    }

/**
 * Definition of resources strings.
 */

private final static String COMMON_PROPERTIES_FILE = "ENOVLabelsCommon";
}
