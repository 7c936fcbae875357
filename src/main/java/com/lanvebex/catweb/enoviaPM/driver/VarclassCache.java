/*
 * Session cache of varying classes keyed by name. getVarclass is synchronized, so callers asking
 * at the same time are served one after the other. A class is stored only when the server's
 * overall return code for opening its list is zero or above.
 */
package com.lanvebex.catweb.enoviaPM.driver;

import enovia.datalayer.PMClassMetaData;
import enovia.datalayer.PMDataLayer;
import enovia.datalayer.PMReturnPackage;
import enovia.datalayer.PMServerList;

import java.util.Hashtable;

//
// Cache of the Varying Classes
//
// Each varying class is read from the server the first time it is asked for,
// and kept for the rest of the session.
//

public class VarclassCache {

    private static Hashtable varclasses = new Hashtable();    // name -> Varclass

    /**
     * Get the varying class of the given name, reading the list of its
     * internal/external names from the server on first use.
     * A list that the server refuses is shown to the user and gives an empty
     * Varclass, which is not kept, so the next call asks the server again.
     * @param name name of the varying class
     * @return the varying class
     */
    public static synchronized Varclass getVarclass(String name) {
        Varclass varclass = (Varclass)varclasses.get(name);
        if (varclass == null) {
            PMClassMetaData classmd = PMDataLayer.getDefaultDL().getClassMetaData(name);
            PMServerList list = new PMServerList(classmd);
            list.addSelect("internal,external");

            // The list is opened before the Varclass is built from it, and the return package of
            // that open decides below whether the result is cached or an error is shown.
            PMReturnPackage pmrp = list.openList();
            varclass = new Varclass(list);
            if (pmrp.getOverallRC().getNumber() >= 0)
                varclasses.put(name, varclass);
            else
                PMType.displayPMErrorMessage(pmrp);
        }
        return varclass;
    }
}
