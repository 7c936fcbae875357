/*
 * Part of the stand-in for the product-data host (the VPM / ENOVIA server program, which is not in
 * the tree). The states of the instances of a product structure, as the product editor's commands
 * ask for them before they run (ItemInstanceModel.InstancesStates, DefaultCommand.isStart,
 * SynchronizeObjectsCommand):
 *
 *   VDPInstanceGetInstancesStates   Param0 the keys of the objects; result one state each:
 *                                   5 the object is deleted, 0 an instance whose part version has
 *                                   a newer version of the same part (it may be synchronised to
 *                                   it), 2 up to date (any other object)
 */
package com.lanvebex.standin.productdata;

import com.lanvebex.FeatureModeler.CATSystemModule.CATIntList;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;

public class InstanceStateCommands
{
    static final int NEWER_VERSION = 0;
    static final int UP_TO_DATE = 2;
    static final int DELETED = 5;

    private final ProductDataStore store;
    private final XNodeMapper mapper;

    public InstanceStateCommands(ProductDataStore store, XNodeMapper mapper)
    {
        this.store = store;
        this.mapper = mapper;
    }

    /** Runs the instance state command; false when the name is not its own. */
    boolean run(CommandCall call)
    {
        if (!call.getName().equals("VDPInstanceGetInstancesStates"))
            return false;
        BObjectKey[] keys = (BObjectKey[]) call.getStreamed("Param0");
        int[] states = new int[keys == null ? 0 : keys.length];
        for (int i = 0; i < states.length; i++)
            states[i] = state(mapper.target(keys[i]));
        call.setOutput("result", new CATIntList(states));
        return true;
    }

    private int state(StoredObject object)
    {
        if (object == null)
            return DELETED;
        if (object.getFather() == null || object.getReference() == null)
            return UP_TO_DATE;
        StoredObject version = store.get(object.getReference());
        if (version == null)
            return DELETED;
        if (version.getReference() == null)
            return UP_TO_DATE;
        // The versions of the part, in the order they were made: a later one is newer.
        StoredObject[] versions = store.builtOn(version.getReference());
        return (versions.length > 0 && versions[versions.length - 1] != version) ? NEWER_VERSION : UP_TO_DATE;
    }
}
