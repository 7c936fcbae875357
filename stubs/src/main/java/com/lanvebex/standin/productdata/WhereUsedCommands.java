/*
 * Part of the stand-in for the product-data host (the VPM / ENOVIA server program, which is not in
 * the tree). The objects linked to an object, one step of a where-used clause as the user links
 * (ClauseLink) send it:
 *
 *   VDQ_GetWhereUsed  Param0 the object, Param1 its WhereUsedInfo (Name a type of objects,
 *                     UpDirection the way); result the objects of that type linked to it,
 *                     nbTotalReturnedList their number
 *
 * Up, the objects that use the object: those it is aggregated under and those built on it (the
 * instances of a part version). Down, the objects it uses: those aggregated under it and the one it
 * is built on.
 */
package com.lanvebex.standin.productdata;

import com.lanvebex.enovstreamutils.XNodeSeqStreamerLT;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.WhereUsedInfo;

import java.util.Vector;

public class WhereUsedCommands
{
    private final ProductDataStore store;
    private final XNodeMapper mapper;

    public WhereUsedCommands(ProductDataStore store, XNodeMapper mapper)
    {
        this.store = store;
        this.mapper = mapper;
    }

    /** Runs VDQ_GetWhereUsed; false for any other command. */
    boolean run(CommandCall call)
    {
        if (!call.getName().equals("VDQ_GetWhereUsed"))
            return false;
        StoredObject object = mapper.target((XNode) call.getStreamed("Param0"));
        WhereUsedInfo[] infos = (WhereUsedInfo[]) call.getStreamed("Param1");
        if (object == null || infos == null || infos.length == 0) {
            call.fail("The object or the link to follow is not given.");
            return true;
        }
        Vector linked = new Vector();
        if (infos[0].UpDirection) {
            add(linked, store.get(object.getFather()));
            add(linked, store.builtOn(object.getUUID()));
        }
        else {
            add(linked, store.children(object.getUUID()));
            add(linked, store.get(object.getReference()));
        }
        Vector found = new Vector();
        for (int i = 0; i < linked.size(); i++) {
            StoredObject candidate = (StoredObject) linked.elementAt(i);
            if (candidate.isA(infos[0].Name))
                found.addElement(mapper.toXNode(candidate, 0));
        }
        XNode[] result = new XNode[found.size()];
        found.copyInto(result);
        call.setOutput("result", new XNodeSeqStreamerLT(result));
        call.setOutput("nbTotalReturnedList", result.length);
        return true;
    }

    private static void add(Vector linked, StoredObject object)
    {
        if (object != null)
            linked.addElement(object);
    }

    private static void add(Vector linked, StoredObject[] objects)
    {
        for (int i = 0; i < objects.length; i++)
            linked.addElement(objects[i]);
    }
}
