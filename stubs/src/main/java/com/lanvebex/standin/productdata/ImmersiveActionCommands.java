/*
 * Part of the stand-in for the product-data host (the VPM / ENOVIA server program, which is not in
 * the tree). The immersive handlers' commands on actions, modifications and lifecycles:
 *
 *   VPMNAV_GetActions            uuid (getTypeAndID); result the actions whose affected objects are
 *                                the object (or what it stands for: its version and master), as a
 *                                table; typeAndIDSent "1" with the object's uuid, type and id
 *   VPMNAV_GetActionMods         action, object; result the modifications attached to the action
 *                                (for the object when one is given)
 *   VPMNAV_AttachActionMod       mod, object, action: the modification is attached to the action
 *   VPMNAV_DetachActionMod       the same, detached
 *   VPMNAV_CheckActionAndMod     obj, action, mod; result 1 when they are attached, else 0
 *   VPMNAV_GetAttachableMods     object; result the modifications on the object (those operating on
 *                                it, or of its product's configurable object) attached to no action
 *   VPMNAV_GetModsCmd            modcriteria (a name pattern), prcuuid; result the modifications
 *                                matching, of the product when one is given
 *   VPMNAV_GetActionLinksCmd     uuids; result the links (ENOVIA_AFLLink) of the actions
 *   VPMNAV_ManageActionLinks     actUUID, affUUIDs, mode (add / remove), type: links the action to
 *                                the actions given, or removes the links
 *   VPMNAV_IsActionInFinalStatus action; result 1 when no transition leads out of its status
 *   GetTransitions               object (keys); GetTransitions per object its uuid then the
 *                                transitions out of its status, each between 19 and 23 characters
 *   ImmApplyTransitionCmd        object (keys), transitionName (one per object); ApplyTransition the
 *                                new statuses
 *   VDO_GenericTransfer          uuidList (keys) and the new owner, organization, project; errorInfo
 *                                the keys of the objects not transferred, their messages as type
 *   CES_PartFamily_SubmitWorkflow part_numbers; Result the name of the workflow process made for the
 *                                parts of those numbers (WFProcess, linked to each part)
 *
 * An action is attached a modification by a link (ENOVIA_VARIANTLINK) of kind ActionMod from the
 * action to it; a modification (ENOVIA_EFF_MOD, under a configurable object ENOVIA_CFGABLE_OBJECT
 * under its product) operates on instances by links of kind Add or Cut (see ConfigFilterCommands).
 * Statuses move by the Active lifecycle of the object's type (LifecycleCommands).
 */
package com.lanvebex.standin.productdata;

import com.lanvebex.enovstreamutils.BObjectKeySeqStreamerLT;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;

import java.io.IOException;
import java.util.Vector;

class ImmersiveActionCommands extends ImmersiveCommands
{
    static final String ACTION_MOD = "ActionMod";
    static final String PROCESS = "WFProcess";
    static final String WORKFLOW_SUBJECT = "WFSubject";
    static final String[] ACTION_ATTRIBUTES = { "V_ID", "V_description", ChangeCommands.STATUS, SearchCommands.USER_ATTRIBUTE };
    static final String[] MOD_ATTRIBUTES = { "V_ID", "V_description" };
    static final String[] OPERATIONS = { ConfigFilterCommands.ADD, ConfigFilterCommands.CUT };

    ImmersiveActionCommands(ProductDataStore store, XNodeMapper mapper)
    {
        super(store, mapper);
    }

    boolean run(CommandCall call) throws IOException
    {
        String name = call.getName();
        if (name.equals("VPMNAV_GetActions"))
            actions(call);
        else if (name.equals("VPMNAV_GetActionMods"))
            actionMods(call);
        else if (name.equals("VPMNAV_AttachActionMod") || name.equals("VPMNAV_DetachActionMod"))
            attach(call, name.equals("VPMNAV_AttachActionMod"));
        else if (name.equals("VPMNAV_CheckActionAndMod")) {
            StoredObject action = one(call, "action");
            StoredObject mod = call.failed() ? null : one(call, "mod");
            if (mod != null)
                call.setOutput("result", attached(action, mod) ? 1 : 0);
        }
        else if (name.equals("VPMNAV_GetAttachableMods"))
            attachableMods(call);
        else if (name.equals("VPMNAV_GetModsCmd"))
            modifications(call);
        else if (name.equals("VPMNAV_GetActionLinksCmd"))
            actionLinks(call);
        else if (name.equals("VPMNAV_ManageActionLinks"))
            manageLinks(call);
        else if (name.equals("VPMNAV_IsActionInFinalStatus")) {
            StoredObject action = one(call, "action");
            if (action != null)
                call.setOutput("result", LifecycleCommands.transitions(store, action).length == 0 ? 1 : 0);
        }
        else if (name.equals("GetTransitions"))
            transitions(call);
        else if (name.equals("ImmApplyTransitionCmd"))
            applyTransitions(call);
        else if (name.equals("VDO_GenericTransfer"))
            transfer(call);
        else if (name.equals("CES_PartFamily_SubmitWorkflow"))
            submitWorkflow(call);
        else
            return false;
        return true;
    }

    /** The actions whose affected objects are the object or what it stands for. */
    StoredObject[] actionsOf(StoredObject object)
    {
        Vector related = related(object);
        StoredObject[] affected = store.query(new String[] { ChangeCommands.AFFECTED }, null, true);
        Vector actions = new Vector();
        for (int i = 0; i < affected.length; i++) {
            StoredObject action = store.get(affected[i].getFather());
            if (action != null && related.contains(affected[i].getReference()) && !actions.contains(action))
                actions.addElement(action);
        }
        return toArray(actions);
    }

    private void actions(CommandCall call)
    {
        StoredObject object = one(call, "uuid");
        if (object == null)
            return;
        String result = table(ChangeCommands.ACTION, ACTION_ATTRIBUTES, actionsOf(object));
        if (call.getBoolean("getTypeAndID", false)) {
            // The rows of the type and id come after the kinds of the columns.
            int kinds = result.indexOf(ROW, result.indexOf(ROW, result.indexOf(ROW) + 1) + 1) + 1;
            result = result.substring(0, kinds) + uuid(object) + COLUMN + object.getType() + COLUMN + object.getName() + ROW
                     + result.substring(kinds);
            call.setOutput("typeAndIDSent", "1");
        }
        call.setOutput("result", result);
    }

    /** The modifications an action is attached. */
    private StoredObject[] modsOf(StoredObject action)
    {
        return VariantData.targets(store, VariantData.links(store, action.getUUID(), null, new String[] { ACTION_MOD }));
    }

    private boolean attached(StoredObject action, StoredObject mod)
    {
        return VariantData.links(store, action.getUUID(), mod.getUUID(), new String[] { ACTION_MOD }).length > 0;
    }

    /** The modifications on an object: operating on what it stands for, or under its product. */
    private StoredObject[] modsOn(StoredObject object)
    {
        Vector related = related(object);
        Vector mods = new Vector();
        for (int i = 0; i < related.size(); i++) {
            StoredObject[] sources = VariantData.sources(store, VariantData.links(store, null, (String) related.elementAt(i), OPERATIONS));
            for (int k = 0; k < sources.length; k++)
                if (!mods.contains(sources[k]))
                    mods.addElement(sources[k]);
        }
        StoredObject[] configurables = ofTypes(store.children(object.getUUID()), new String[] { ConfigFilterCommands.CONFIGURABLE });
        for (int i = 0; i < configurables.length; i++) {
            StoredObject[] children = ofTypes(store.children(configurables[i].getUUID()), new String[] { ConfigFilterCommands.MODIFICATION });
            for (int k = 0; k < children.length; k++)
                if (!mods.contains(children[k]))
                    mods.addElement(children[k]);
        }
        return toArray(mods);
    }

    private void actionMods(CommandCall call)
    {
        StoredObject action = one(call, "action");
        StoredObject[] objects = call.failed() ? null : objects(call, "object");
        if (objects == null)
            return;
        StoredObject[] mods = modsOf(action);
        if (objects.length > 0) {
            Vector on = new Vector();
            StoredObject[] onObject = modsOn(objects[0]);
            for (int i = 0; i < onObject.length; i++)
                on.addElement(onObject[i]);
            Vector kept = new Vector();
            for (int i = 0; i < mods.length; i++)
                if (on.contains(mods[i]))
                    kept.addElement(mods[i]);
            mods = toArray(kept);
        }
        call.setOutput("result", table(ConfigFilterCommands.MODIFICATION, MOD_ATTRIBUTES, mods));
    }

    private void attach(CommandCall call, boolean attach) throws IOException
    {
        StoredObject mod = one(call, "mod");
        StoredObject action = call.failed() ? null : one(call, "action");
        if (action == null)
            return;
        if (!action.getType().equals(ChangeCommands.ACTION) || !mod.getType().equals(ConfigFilterCommands.MODIFICATION)) {
            call.fail(mod.getName() + " is not a modification of " + action.getName() + ".");
            return;
        }
        if (attach && !VariantData.link(store, action.getUUID(), mod.getUUID(), ACTION_MOD))
            call.fail(mod.getName() + " is already attached to " + action.getName() + ".");
        else if (!attach && VariantData.unlink(store, action.getUUID(), mod.getUUID(), new String[] { ACTION_MOD }) == 0)
            call.fail(mod.getName() + " is not attached to " + action.getName() + ".");
    }

    private void attachableMods(CommandCall call)
    {
        StoredObject object = one(call, "object");
        if (object == null)
            return;
        StoredObject[] mods = modsOn(object);
        Vector free = new Vector();
        for (int i = 0; i < mods.length; i++)
            if (VariantData.links(store, null, mods[i].getUUID(), new String[] { ACTION_MOD }).length == 0)
                free.addElement(mods[i]);
        call.setOutput("result", table(ConfigFilterCommands.MODIFICATION, MOD_ATTRIBUTES, toArray(free)));
    }

    private void modifications(CommandCall call)
    {
        String criteria = call.getString("modcriteria", "");
        StoredObject[] products = call.hasInput("prcuuid") ? objects(call, "prcuuid") : new StoredObject[0];
        if (products == null)
            return;
        StoredObject[] mods = (products.length > 0) ? modsOn(products[0])
                              : store.query(new String[] { ConfigFilterCommands.MODIFICATION }, null, true);
        Vector found = new Vector();
        for (int i = 0; i < mods.length; i++)
            if (criteria.length() == 0 || ProductDataStore.like(mods[i].getName(), criteria, false))
                found.addElement(mods[i]);
        call.setOutput("result", table(ConfigFilterCommands.MODIFICATION, MOD_ATTRIBUTES, toArray(found)));
    }

    private void actionLinks(CommandCall call)
    {
        StoredObject[] actions = objects(call, "uuids");
        if (actions == null)
            return;
        Vector links = new Vector();
        for (int i = 0; i < actions.length; i++) {
            StoredObject[] children = ofTypes(store.children(actions[i].getUUID()), new String[] { ChangeCommands.LINK });
            for (int k = 0; k < children.length; k++)
                links.addElement(children[k]);
        }
        call.setOutput("result", labelled(ChangeCommands.LINK, new String[] { "V_name", "V_type" }, toArray(links)));
    }

    private void manageLinks(CommandCall call) throws IOException
    {
        StoredObject action = one(call, "actUUID");
        StoredObject[] targets = call.failed() ? null : objects(call, "affUUIDs");
        if (targets == null)
            return;
        boolean remove = call.getString("mode", "").toLowerCase().startsWith("r");
        String type = call.getString("type", "");
        StoredObject[] links = ofTypes(store.children(action.getUUID()), new String[] { ChangeCommands.LINK });
        for (int i = 0; i < targets.length; i++) {
            StoredObject link = null;
            for (int k = 0; k < links.length && link == null; k++)
                if (targets[i].getUUID().equals(links[k].getReference()))
                    link = links[k];
            if (remove && link != null)
                store.remove(link.getUUID());
            else if (!remove && link == null) {
                link = new StoredObject(store.newUUID(), ChangeCommands.LINK);
                link.setName(targets[i].getName());
                link.setEnvironment(action.getEnvironment());
                link.setFather(action.getUUID());
                link.setReference(targets[i].getUUID());
                link.setAttribute("V_name", AttributeValue.text(targets[i].getName()));
                link.setAttribute("V_type", AttributeValue.text(type));
                store.add(link);
            }
        }
    }

    private void transitions(CommandCall call)
    {
        StoredObject[] objects = objects(call, "object");
        if (objects == null)
            return;
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < objects.length; i++) {
            result.append(uuid(objects[i]));
            String[][] transitions = LifecycleCommands.transitions(store, objects[i]);
            for (int k = 0; k < transitions.length; k++)
                result.append(COLUMN).append((char) 0x13).append((char) 0x17).append(transitions[k][0]).append((char) 0x17)
                      .append((char) 0x13);
            result.append(ROW);
        }
        call.setOutput("GetTransitions", result.toString());
    }

    private void applyTransitions(CommandCall call) throws IOException
    {
        StoredObject[] objects = objects(call, "object");
        if (objects == null)
            return;
        String[] names = call.getStrings("transitionName");
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < objects.length; i++) {
            String transition = (i < names.length) ? names[i] : "";
            String next = null;
            String[][] transitions = LifecycleCommands.transitions(store, objects[i]);
            for (int k = 0; k < transitions.length && next == null; k++)
                if (transitions[k][0].equals(transition))
                    next = transitions[k][1];
            String owner = objects[i].getLockedBy();
            if (next == null || next.length() == 0)
                call.fail("The transition " + transition + " does not apply to " + objects[i].getName() + " in status "
                          + value(objects[i], ChangeCommands.STATUS) + ".");
            else if (owner != null && !owner.equals(call.getSession()))
                call.fail(objects[i].getName() + " is locked by another user.");
            else {
                objects[i].setAttribute(ChangeCommands.STATUS, AttributeValue.text(next));
                result.append(uuid(objects[i])).append(COLUMN).append(next).append(ROW);
            }
        }
        store.changed();
        call.setOutput("ApplyTransition", result.toString());
    }

    private void transfer(CommandCall call) throws IOException
    {
        StoredObject[] objects = objects(call, "uuidList");
        if (objects == null)
            return;
        String[][] owners = { { "owner", SearchCommands.USER_ATTRIBUTE }, { "organization", "V_organization" },
                              { "project", "V_project" } };
        Vector failed = new Vector();
        for (int i = 0; i < objects.length; i++) {
            String owner = objects[i].getLockedBy();
            if (owner != null && !owner.equals(call.getSession())) {
                failed.addElement(new BObjectKey(objects[i].getName() + " is locked by another user.",
                                                 ProductDataStore.fromHex(objects[i].getUUID())));
                continue;
            }
            for (int k = 0; k < owners.length; k++)
                if (call.getString(owners[k][0], "").length() > 0)
                    objects[i].setAttribute(owners[k][1], AttributeValue.text(call.getString(owners[k][0], "")));
        }
        store.changed();
        if (failed.size() > 0) {
            BObjectKey[] keys = new BObjectKey[failed.size()];
            failed.copyInto(keys);
            call.setOutput("errorInfo", new BObjectKeySeqStreamerLT(keys));
            call.fail(keys.length + " objects could not be transferred.");
        }
    }

    private void submitWorkflow(CommandCall call) throws IOException
    {
        String[] numbers = call.getStrings("part_numbers");
        Vector parts = new Vector();
        for (int i = 0; i < numbers.length; i++) {
            StoredObject[] found = store.query(new String[] { SearchCommands.PART_MASTER },
                                               new ProductDataStore.Condition[] {
                                                   new ProductDataStore.Condition("V_ID", "EQUAL", new String[] { numbers[i] }) },
                                               true);
            if (found.length == 0) {
                call.fail("The part " + numbers[i] + " is not found in the database.");
                return;
            }
            parts.addElement(found[0]);
        }
        if (parts.size() == 0) {
            call.fail("No part is given.");
            return;
        }
        StoredObject process = new StoredObject(store.newUUID(), PROCESS);
        process.setName("PartFamily-" + (store.query(new String[] { PROCESS }, null, true).length + 1));
        process.setAttribute("V_ID", AttributeValue.text(process.getName()));
        process.setAttribute(ChangeCommands.STATUS, AttributeValue.text("Started"));
        store.add(process);
        for (int i = 0; i < parts.size(); i++)
            VariantData.link(store, process.getUUID(), ((StoredObject) parts.elementAt(i)).getUUID(), WORKFLOW_SUBJECT);
        call.setOutput("Result", process.getName());
    }
}
