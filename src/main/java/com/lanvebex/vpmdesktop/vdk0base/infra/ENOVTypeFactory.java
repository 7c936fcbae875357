/*
 * Finds type definitions by name among the compound query objects loaded from the NLS
 * query-objects model. A compound object matches when its name, or any of its simple object names,
 * equals the requested name. The two-argument form also requires the compound's modeler to equal
 * the given one. Results are cached per name in htType and per "name:modeler" in htTypeEnv. Each
 * matching CompoundQueryObject is returned as an ENOVIType.
 */
package com.lanvebex.vpmdesktop.vdk0base.infra;

import com.lanvebex.vpm.NLSSupport.model.VPMNLSQueryObjectsFactory;
import com.lanvebex.vpm.NLSSupport.model.VPMNLSQueryObjectsModel;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIType;
import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVITypeFactory;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Implementation of the IENOVTypeFactory Interface
 */
public class ENOVTypeFactory implements ENOVITypeFactory {
    /**
     * Loaded lazily by loadTypes; while it stays null or empty, every lookup tries the load again.
     */
    private CompoundQueryObject cqoList[];
    private VPMNLSQueryObjectsFactory oQueryFact = null;
    /**
     * Caches modeler-restricted results under "typeName:modeler" keys.
     */
    private Hashtable htTypeEnv = new Hashtable();
    /**
     * Caches unrestricted results by type name; empty results are cached as well, as an empty
     * array.
     */
    private Hashtable htType = new Hashtable();

    /**
     * Manage Type Friendly name. ex: input EENG or Component type etc...
     */
    public ENOVIType[] getTypes(String typeName) {
        if (typeName == null) {
            System.out
                    .println("ENOVTypeFactory::getTypes()-> Error! input type is null");
            return null;
        }

        // If loading leaves cqoList null, an empty result is returned and not cached.
        if ((cqoList == null) || (cqoList.length == 0)) {
            // get the info
            loadTypes();
            if (cqoList == null)
                return new ENOVIType[0];
        } else {
            // The cache is read only when the list was already loaded; the call that performs the
            // load always scans.
            Object obj = htType.get(typeName);

            if (obj != null) {
                return (ENOVIType[]) obj;
            }
        }

        Vector v_result = new Vector();

        for (int i = 0; i < cqoList.length; i++) {
            if (cqoList[i].name.equals(typeName))
                v_result.addElement(cqoList[i]);
            else {
                // When the compound's own name does not match, each of its simple object names is
                // compared instead.
                for (int j = 0; j < cqoList[i].simpleObjects.length; j++)
                    if (cqoList[i].simpleObjects[j].equals(typeName)) {
                        v_result.addElement(cqoList[i]);
                    }
            }
        }

        ENOVIType[] result = new ENOVIType[v_result.size()];
        v_result.copyInto(result);

        // The first result stored for a name is kept; callers receive the cached array itself, so
        // changing it changes later results.
        if (!htType.containsKey(typeName))
            this.htType.put(typeName, result);

        return result;
    }

    /**
     * Manage Type Friendly name. ex: input EENG or Component type etc...
     * restricted to the given modeler.
     */
    public ENOVIType[] getTypes(String typeName, String modeler) {
        ENOVIType[] result = new ENOVIType[0];

        if (typeName == null) {
            System.out
                    .println("ENOVTypeFactory::getTypes()-> Error! input type is null");
            return null;
        }

        // A null modeler falls back to the unrestricted lookup and its cache.
        if (modeler == null) {
            return getTypes(typeName);
        }

        if ((cqoList == null) || (cqoList.length == 0)) {
            // get the info
            loadTypes();
            if (cqoList == null)
                return result;
        } else {
            // For example, type "Part" with modeler "M1" is cached under "Part:M1".
            String nlsTypeName = typeName + ":" + modeler;
            Object obj = htTypeEnv.get(nlsTypeName);

            if (obj != null)
                return (ENOVIType[]) obj;
        }

        Vector v_result = new Vector();
        for (int i = 0; i < cqoList.length; i++) {
            // Compound objects from other modelers are skipped before any name is compared.
            if (modeler.equals(cqoList[i].NameOfModeler)) {
                if (cqoList[i].name.equals(typeName))
                    v_result.addElement(cqoList[i]);
                else {
                    for (int j = 0; j < cqoList[i].simpleObjects.length; j++)
                        if (cqoList[i].simpleObjects[j].equals(typeName)) {
                            v_result.addElement(cqoList[i]);
                        }
                }
            }
        }

        result = new ENOVIType[v_result.size()];
        v_result.copyInto(result);

        String nlsTypeName = typeName + ":" + modeler;

        if (!(htTypeEnv.containsKey(nlsTypeName)))
            this.htTypeEnv.put(nlsTypeName, result);

        return result;
    }

    private void loadTypes() {
        // The query-objects factory is created once and reused for later loads.
        if (oQueryFact == null)
            oQueryFact = new VPMNLSQueryObjectsFactory();

        VPMNLSQueryObjectsModel oQueryMod = oQueryFact.getQueryObjectsModel();
        // Without a model, cqoList is left as it was, which the getters treat as nothing loaded.
        if (oQueryMod == null) {
            System.out.println("Error getting the VPMNLSQueryObjectsModel ");
            return;
        }

        cqoList = oQueryMod.getCompoundQueryObjects();

        // builds a description of each type (not used further)
        String list = "";
        for (int i = 0; i < cqoList.length; i++) {
            StringBuffer sb = new StringBuffer();
            sb.append(cqoList[i].NameOfModeler + ":");
            sb.append(cqoList[i].name + ":");
            sb.append(cqoList[i].alias + ":");
            if (cqoList[i].simpleObjects.length > 0) {
                sb.append(cqoList[i].simpleObjects[0]);
                for (int j = 1; j < cqoList[i].simpleObjects.length; j++)
                    sb.append("," + cqoList[i].simpleObjects[j]);
                list = sb.toString();
            }
        }

    }
}
