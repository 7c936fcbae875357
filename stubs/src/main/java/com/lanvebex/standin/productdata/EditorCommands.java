/*
 * Part of the stand-in for the product-data host (the VPM / ENOVIA server program, which is not in
 * the tree). The commands of the product editors (com.lanvebex.vpm: product class, product, part,
 * document and configuration editors) that the other command classes do not answer, by the names
 * and with the inputs and results their models send and read:
 *
 *   context        VDPContextgetContextID (one context a session), VDPContextsetCurrent,
 *                  VDPContextunsetCurrent, VDPContextsetCurrentPRC, VDPContextgetCurrentPRC
 *                  VDPContextsetCurrentCfgModif
 *   actions        VDPSetCurrentAction, VDPGetCurrentAction (none until one is set)
 *   (the configuration filter is ConfigFilterCommands')
 *   configuration  ECS_getChildren (the configuration objects stored under an object)
 *
 * Every change is written to the store at once.
 */
package com.lanvebex.standin.productdata;

import com.lanvebex.enovstreamutils.NodeStreamerLT;
import com.lanvebex.enovstreamutils.XNodeSeqStreamerLT;
import com.lanvebex.enovstreamutils.XNodeStreamerLT;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public class EditorCommands
{
    /** Session to its context id. */
    private static final Hashtable contexts = new Hashtable();
    /** Session to the context id set current, while one is. */
    private static final Hashtable currents = new Hashtable();
    /** Session and context id to the product root class set current in it. */
    private static final Hashtable currentPRCs = new Hashtable();
    /** Session and context id to the key of the configuration modification set current in it. */
    private static final Hashtable currentCfgModifs = new Hashtable();
    /** Session to the action set current. */
    static final Hashtable actions = new Hashtable();
    /** The types of the configuration objects (configurable objects, handlers, specifications). */
    static final String[] CONFIGURATION_TYPES = { "ENOVIA_CFGABLE_OBJECT", "ENOVIA_CFHANDLER",
        "ENOVIA_VPMProductSpecification" };

    private final ProductDataStore store;
    private final XNodeMapper mapper;

    public EditorCommands(ProductDataStore store, XNodeMapper mapper)
    {
        this.store = store;
        this.mapper = mapper;
    }

    /** Runs a command of the editors; false for a command it does not answer. */
    boolean run(CommandCall call) throws IOException
    {
        String name = call.getName();
        if (name.equals("VDPContextgetContextID"))
            contextID(call);
        else if (name.equals("VDPContextsetCurrent"))
            currents.put(call.getSession(), new Integer(call.getInt("contextID", 0)));
        else if (name.equals("VDPContextunsetCurrent"))
            currents.remove(call.getSession());
        else if (name.equals("VDPContextsetCurrentPRC"))
            setCurrentPRC(call);
        else if (name.equals("VDPContextgetCurrentPRC"))
            getCurrentPRC(call);
        else if (name.equals("VDPContextsetCurrentCfgModif"))
            setCurrentCfgModif(call);
        else if (name.equals("VDPSetCurrentAction"))
            setCurrentAction(call);
        else if (name.equals("VDPGetCurrentAction"))
            getCurrentAction(call);
        else if (name.equals("ECS_getChildren"))
            configurationChildren(call);
        else
            return false;
        return true;
    }

    /** VDPContextgetContextID: result the id of the session's product context. */
    private void contextID(CommandCall call)
    {
        synchronized (contexts) {
            Integer id = (Integer) contexts.get(call.getSession());
            if (id == null) {
                id = new Integer(contexts.size() + 1);
                contexts.put(call.getSession(), id);
            }
            call.setOutput("result", id.intValue());
        }
    }

    /** VDPContextsetCurrentPRC: contextID, Param0 the product root class (a node). */
    private void setCurrentPRC(CommandCall call)
    {
        Node prc = (Node) call.getStreamed("Param0");
        String key = call.getSession() + "/" + call.getInt("contextID", 0);
        if (prc == null)
            currentPRCs.remove(key);
        else
            currentPRCs.put(key, prc);
    }

    /** VDPContextgetCurrentPRC: contextID; result the product root class set current, as stored. */
    private void getCurrentPRC(CommandCall call)
    {
        Node prc = (Node) currentPRCs.get(call.getSession() + "/" + call.getInt("contextID", 0));
        if (prc == null) {
            call.fail("No product is current in this context.");
            return;
        }
        StoredObject object = store.get(prc.UUID);
        call.setOutput("result", new NodeStreamerLT(object == null ? prc : mapper.toNode(object, prc.Level)));
    }

    /** VDPContextsetCurrentCfgModif: contextID, Param0 the key of the modification (empty uuid: none). */
    private void setCurrentCfgModif(CommandCall call)
    {
        Object key = call.getStreamed("Param0");
        String context = call.getSession() + "/" + call.getInt("contextID", 0);
        if (key == null)
            currentCfgModifs.remove(context);
        else
            currentCfgModifs.put(context, key);
    }

    /** VDPSetCurrentAction: Param0 the action. */
    private void setCurrentAction(CommandCall call)
    {
        XNode action = (XNode) call.getStreamed("Param0");
        if (action == null || action.Name == null || action.Name.length() == 0)
            actions.remove(call.getSession());
        else
            actions.put(call.getSession(), action);
    }

    /** VDPGetCurrentAction: Result the action set current, an XNode without name or node when none is. */
    private void getCurrentAction(CommandCall call)
    {
        XNode action = (XNode) actions.get(call.getSession());
        if (action == null)
            action = new XNode("", "", new Node[0]);
        call.setOutput("Result", new XNodeStreamerLT(action));
    }

    /**
     * ECS_getChildren: Param0 the object, then the objects of its context; result0 the
     * configuration objects stored under the object.
     */
    private void configurationChildren(CommandCall call)
    {
        XNode[] nodes = (XNode[]) call.getStreamed("Param0");
        Vector found = new Vector();
        StoredObject father = (nodes == null || nodes.length == 0) ? null : mapper.target(nodes[0]);
        if (father != null) {
            StoredObject[] children = store.children(father.getUUID());
            for (int i = 0; i < children.length; i++)
                for (int t = 0; t < CONFIGURATION_TYPES.length; t++)
                    if (children[i].isA(CONFIGURATION_TYPES[t])) {
                        found.addElement(mapper.toXNode(children[i], 0));
                        break;
                    }
        }
        XNode[] result = new XNode[found.size()];
        found.copyInto(result);
        call.setOutput("result0", new XNodeSeqStreamerLT(result));
    }
}
