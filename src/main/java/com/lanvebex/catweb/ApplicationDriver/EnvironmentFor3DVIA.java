package com.lanvebex.catweb.ApplicationDriver;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;

import java.util.ArrayList;

/**
 * 
 * Class giving the list of environments supported to cdma alias reconciliation file.
 * 
 */

public class EnvironmentFor3DVIA {
    private static Trace trace = Trace.getInstance("SMG-Driver");

    /** List of Environments to be put in the cdma alias reconciliation file */
    static String[] _envList = null;
    /**
     * Each element holds the raw "name#alias" entries of the environment at the same position in
     * _envList.
     */
    static ArrayList[] _infoAttList = null;

    /**
     * Get the list of environments supported to be referenced in the COLLABORATIVE DATA
     * 
     * @return the list of environments
     */
    public static String[] getEnvList() {
        return getEnvList(vpmPAMServices.CLASSIC_VPM1);
    }

    /**
     * Get the list of environments supported to be referenced in the COLLABORATIVE DATA
     * 
     * @param env
     *            the type name used to read the environments and their attributes
     * @return the list of environments
     */
    public static String[] getEnvList(String env) {
        // The result is cached in static fields on the first call, so later calls ignore the env
        // argument and return the first environment's list.
        if (_envList == null) {
            trace.println("EnvironmentFor3DVIA");
            _envList = vpmTypeServices.get(env).getEnvList();
            if (_envList != null) {
                String[] allAtt = vpmDataServices.getAllAttributes(env, _envList);
                if ((allAtt != null) && (allAtt.length > 0)) {
                    int cpt = 0;
                    // The first token is the environment count; each environment then contributes
                    // its name, its attribute count and that many attribute entries, read in order
                    // by the cursor cpt.
                    int nbenv = Integer.parseInt(allAtt[cpt++]);
                    if (nbenv > 0) {
                        // When the count is zero the array stays null, and the getters then treat
                        // every index as having no attributes.
                        _infoAttList = new ArrayList[nbenv];
                    }
                    for (int i = 0; i < nbenv; i++) {
                        _infoAttList[i] = new ArrayList();
                        // skip the environment name
                        cpt++;
                        int nbatt = Integer.parseInt(allAtt[cpt++]);
                        for (int j = 0; j < nbatt; j++) {
                            _infoAttList[i].add(allAtt[cpt++]);
                        }
                    }
                }
            }
        }
        return _envList;
    }

    /**
     * Get the list of attribute supported PEDefaultAttributes_____<att1-name>#<att1-alias>_____PEDefaultAttributes_____<att2-name>#<att2-alias>_____PEDefaultEnvList
     * 
     * @param index
     *            it corresponds to the position in the _envList
     * @return an array containing the list of attribute names
     */
    public static String[] getAttList(int index) {
        String[] attAliasList = null;
        // The index must be below the environment count read from the attribute data, or an
        // exception is thrown.
        int numberOfAtt = (_infoAttList != null) ? _infoAttList[index].size() : 0;
        if (numberOfAtt != 0) {
            attAliasList = new String[numberOfAtt];
            for (int i = 0; i < numberOfAtt; i++) {
                attAliasList[i] = (String) _infoAttList[index].get(i);
                int idx = attAliasList[i].indexOf("#");
                // Keeps the text before the first "#", so "att1#alias1" gives "att1"; an entry
                // without "#" makes indexOf return -1 and substring throw.
                attAliasList[i] = attAliasList[i].substring(0, idx);
            }
        }
        return attAliasList;
    }

    /**
     * Get the list of attribute supported PEDefaultAttributes_____<att1-name>#<att1-alias>_____PEDefaultAttributes_____<att2-name>#<att2-alias>_____PEDefaultEnvList
     * 
     * @param index
     *            it corresponds to the position in the _envList
     * @return an array containing the list of attribute aliases
     */
    public static String[] getAttAliasList(int index) {
        String[] attAliasList = null;
        int numberOfAtt = (_infoAttList != null) ? _infoAttList[index].size() : 0;
        if (numberOfAtt != 0) {
            attAliasList = new String[numberOfAtt];
            for (int i = 0; i < numberOfAtt; i++) {
                attAliasList[i] = (String) _infoAttList[index].get(i);
                int idx = attAliasList[i].indexOf("#");
                // Keeps the text after the first "#", so "att1#alias1" gives "alias1"; an entry
                // without "#" yields the whole string.
                attAliasList[i] = attAliasList[i].substring(idx + 1, attAliasList[i].length());
            }
        }
        return attAliasList;
    }

}
