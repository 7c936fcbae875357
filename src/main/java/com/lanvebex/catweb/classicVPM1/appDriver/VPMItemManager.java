/*
 * Keeps a single registry of VPMCmd objects, filled once by init from settings and level checks,
 * and answers which command applies to a label, a command key or a selection of PELeaf nodes.
 * getInstance(InformationObject) builds the instance and runs init, and later callers, including
 * getInstance(), receive that same object. add files each command twice: its key under its label
 * in myItems, and the command object under that key in myCommands. Lookups go from label to keys
 * to commands, then test each candidate's multi-selection flag and isVisible against the leaves.
 * Registration order is lookup priority, since every search walks the vectors from the front and
 * stops at the first match.
 */
package com.lanvebex.catweb.classicVPM1.appDriver;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.cdmaBOM.utils.cdmaProperties;
import com.lanvebex.catweb.cdmaBOM.utils.versionComparator;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Lazily created single instance whose whole state is the two hashtables; entries are only ever
 * appended, never removed or replaced.
 */
public class VPMItemManager
{
    /**
     * Holds the sole instance once getInstance(InformationObject) has run; until then it is null,
     * and getInstance() returns that null.
     */
    private static VPMItemManager theItemManager = null;
    /**
     * Each value is a Vector of keys in registration order; duplicates are kept, so registering
     * one label twice with the same key lists that key twice.
     */
    private Hashtable myItems = null; // Command keys registered per label
    // Commands registered per command key
    private Hashtable myCommands = null;


    /**
     * Creates empty tables only; the instance has no commands until init runs, which
     * getInstance(InformationObject) does right after construction.
     */
    protected VPMItemManager()
    {
        super();
        myItems = new Hashtable();
        myCommands = new Hashtable();
    }


    /**
     * Only the first call constructs and initializes; the io passed to later calls is ignored, so
     * its userName property matters only on that first call.
     */
    public static VPMItemManager getInstance(InformationObject io)
    {
        if (theItemManager == null)
        {
            theItemManager = new VPMItemManager();
            // The field is assigned before init runs, so if init throws, the field still holds the
            // partly filled instance and later calls return it without running init again.
            theItemManager.init(io);
        }

        return theItemManager;
    }


    /**
     * Returns whatever getInstance(InformationObject) stored, or null if that has not run yet, so
     * callers must make sure initialization happened first.
     */
    public static VPMItemManager getInstance()
    {
        return theItemManager;
    }


    /**
     * Create and add a VPMCmd object to the list of commands identifiable by 'label'.
     *
     * @param label label of the command
     * @return A VPMCmd object
     */
    public VPMCmd create(String label)
    {
        // Defaults the command to VPMCmd.ENABLE, so create("X") behaves exactly like create("X",
        // VPMCmd.ENABLE).
        return create(label, VPMCmd.ENABLE);
    }


    /**
     * Builds a VPMCmd with a null third argument and registers it through add, so it is found by
     * getFromLabel and get just like the commands made in init. The returned object is the one
     * stored, so setters called on it afterwards change what lookups see.
     */
    public VPMCmd create(String label, String command)
    {
        VPMCmd cmd = new VPMCmd(label, command, null);
        add(cmd);

        return cmd;
    }


    /**
     * Registers cmd in both tables, using getNLSKey as the key and getLabel as the label. There is
     * no check for an existing equal entry, so adding the same object twice stores it twice.
     * Hashtable rejects null keys and values with NullPointerException, so a command whose label
     * or key is null cannot be added.
     */
    private void add(VPMCmd cmd)
    {
        String command = cmd.getNLSKey();
        String label = cmd.getLabel();

        // Register the label:command
        Vector labels = null;

        // Reuses the label's existing vector when there is one, otherwise starts a new one; the
        // put afterwards is only needed for a new vector, because an existing one is changed in
        // place.
        if (!(myItems.containsKey(label)))
        {
            labels = new Vector();
        }
        else
        {
            labels = (Vector)myItems.get(label);
        }

        // Appending at the end keeps earlier keys first for a shared label, so they are the ones
        // getFromLabel tries first.
        labels.addElement(command);
        myItems.put(label, labels);

        // Register the command : VPMCmd
        Vector commands = null;

        // Same get-or-create pattern, keyed by the command key; commands that share a key
        // accumulate in one vector, and get(String, PELeaf[]) and getStatus choose among them.
        if (!(myCommands.containsKey(command)))
        {
            commands = new Vector();
        }
        else
        {
            commands = (Vector)myCommands.get(command);
        }

        // Order matters here: get(String) returns element 0, so the first command registered under
        // a key is the one it always returns.
        commands.addElement(cmd);
        myCommands.put(command, commands);
    }


    /**
     * Walks the label's keys in order and returns what get(String) yields for the first key with
     * any registration. Because add always appends before storing a vector, a vector that exists
     * is never empty, so the first registered key wins. Each probed key without a registration
     * raises the acknowledgement dialog in getCommands, while an unknown label returns null with
     * no dialog.
     */
    public VPMCmd getFromLabel(String label)
    {
        VPMCmd result = null;
        Vector commands = (Vector)myItems.get(label);

        if (commands != null)
        {
            for (int i = 0; i < commands.size(); i++)
            {
                result = get((String)commands.elementAt(i));

                if (result != null)
                {
                    return result;
                }
            }

            // Reached only when none of the label's keys had a registration, so result is null
            // here.
            return result;
        }
        else // No command found for this label
        {
            return result;
        }
    }


    /**
     * Same walk as getFromLabel(String), but each key is resolved against a one-element selection
     * holding father. Because the selection size is 1 in get(String, PELeaf[]), commands are
     * chosen by isVisible(father) regardless of their multi-selection flag. Example: if the label
     * has two keys, the first key's commands reject father and the second command under the second
     * key accepts it, that second command is returned.
     */
    public VPMCmd getFromLabel(String label, PELeaf father)
    {
        VPMCmd result = null;
        Vector commands = (Vector)myItems.get(label);

        if (commands != null)
        {
            for (int i = 0; i < commands.size(); i++)
            {
                // A fresh one-element array is built for each key; a null father still gives
                // length 1 and is passed to isVisible as it is.
                result = get((String)commands.elementAt(i), new PELeaf[] { father });

                if (result != null)
                {
                    return result;
                }
            }

            return result;
        }
        else // No command found for this label
        {
            return result;
        }
    }


    /**
     * Central lookup behind every key-based query. A missing key is reported through
     * CommonSupport.sendAckMessage with a single "OK" choice and then null is returned, so every
     * caller must handle null. A null command makes Hashtable.get throw NullPointerException
     * before any message is shown.
     */
    private Vector getCommands(String command)
    {
        Vector vCommands = (Vector)myCommands.get(command);

        if (vCommands == null)
        {
            CommonSupport.sendAckMessage(1, new StringBuffer(" No Commands found for '").append(command).append("'").toString(), new String[] { "OK" }, null);

            // Both branches return the same value; the branch exists only to show the message when
            // nothing is registered.
            return vCommands;
        }

        return vCommands;
    }


    /**
     * Returns {visible, enabled} for a selection. Visible means every leaf found an eligible
     * command whose isVisible accepts it; enabled is the AND of isEnabled over the first such
     * command for each leaf, starting from true. Examples: two leaves and one multi-selection
     * command visible on both give {true, cmd.isEnabled()}; two leaves with only single-selection
     * commands give count 0, so {false, true}; an unknown key gives {false, false}.
     */
    public boolean[] getStatus(String command, PELeaf[] leaves)
    {
        VPMCmd cmd = null;
        boolean bVisibles = false;
        boolean bEnabled = false;
        Vector vCommands = getCommands(command);
        int count = 0;

        if (vCommands != null)
        {
            // Enabled starts true so the AND can only drop when a matching command is disabled;
            // leaves that match nothing leave it untouched, which is why enabled can be true while
            // visible is false.
            bEnabled = true;

            // An empty leaves array skips the loops, so count 0 equals length 0 and any registered
            // key yields {true, true}; a null array throws NullPointerException.
            for (int i = 0; i < leaves.length; i++)
            {
                for (int j = 0; j < vCommands.size(); j++)
                {
                    cmd = (VPMCmd)vCommands.elementAt(j);

                    // The eligibility test uses the size of the whole selection, not the leaf
                    // index: a single leaf may use any command, while a selection of two or more
                    // only uses commands whose isMultiSel is true.
                    if (leaves.length <= 1 || cmd.isMultiSel())
                    {
                        if (cmd.isVisible(leaves[i]))
                        {
                            count++;
                            bEnabled = bEnabled && cmd.isEnabled();

                            // Stops at the first visible command for each leaf, so each leaf
                            // counts at most once and later commands in the vector never affect
                            // enabled for that leaf.
                            break;
                        }
                    }
                }
            }

            // Exact equality works because count rises at most once per leaf; three leaves with
            // one match each give 3 == 3.
            bVisibles = (count == leaves.length);
        }

        return new boolean[] { bVisibles, bEnabled };
    }


    /**
     * Discards the enabled flag from getStatus, keeping its rules, including true for an empty
     * selection and the acknowledgement dialog for an unknown key.
     */
    public boolean isVisible(String command, PELeaf[] leaves)
    {
        boolean[] result = getStatus(command, leaves);

        return result[0];
    }


    /**
     * Returns the first command registered under the key and ignores visibility and selection
     * size; element 0 always exists when the vector does, because add only stores a vector after
     * appending to it.
     */
    public VPMCmd get(String command)
    {
        VPMCmd result = null;
        Vector vCommands = getCommands(command);

        if (vCommands != null)
        {
            result = (VPMCmd)vCommands.elementAt(0);
        }

        return result;
    }


    /**
     * Unlike getStatus, this succeeds as soon as one leaf has a match: leaves are tried in order,
     * and the first eligible visible command for the earliest leaf that has one is returned.
     * Example: with three leaves where only the second is accepted by a multi-selection command,
     * that command is returned even though the other two leaves match nothing. An empty array
     * returns null.
     */
    public VPMCmd get(String command, PELeaf[] leaves)
    {
        VPMCmd result = null;
        VPMCmd cmd = null;
        Vector vCommands = getCommands(command);

        if (vCommands != null)
        {
            // count is the selection size and also serves as the single-versus-multi test below.
            int count = leaves.length;

            for (int i = 0; i < count; i++)
            {
                for (int j = 0; j < vCommands.size(); j++)
                {
                    cmd = (VPMCmd)vCommands.elementAt(j);

                    if (count <= 1 || cmd.isMultiSel())
                    {
                        if (cmd.isVisible(leaves[i]))
                        {
                            result = cmd;

                            break;
                        }
                    }
                }

                // Returning here keeps the earliest leaf's match; without it, a match for a later
                // leaf would overwrite result.
                if (result != null)
                {
                    return result;
                }
            }
        }

        return result;
    }


    /**
     * Initialization of all items (commands).
     */
    private void init(InformationObject io)
    {
        // Prevents a second run from appending every command again; because add keeps duplicates,
        // running twice would double every vector.
        if (myItems.size() > 0)
        {
            // Unique instance...
            return;
        }

        // vpmLevel is compared below with versionComparator.compare against fixed strings. A
        // result of 2 selects one variant and any other result selects the alternative, so each
        // level-dependent command is either added or skipped once, at startup.
        String vpmLevel = vpmDataServices.getVPMLevel();
        // Read once here and used near the end to choose between the two URL schemes of the action
        // commands.
        boolean bXMLActionRequired = vpmSettingsServices.isXMLActionRequired();

        // Requires a DataSettingManager registered in DataGlobalDirectoryServer under this name;
        // its "protocol" value prefixes every URL built in init.
        DataSettingManager settingManager = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
        String site = settingManager.get("protocol");
        // Example: with a protocol value P, cas is "Pcasta/type.com.lanvebex.catweb" and
        // classicVPM1Product below becomes
        // "Pcasta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.".
        String cas = site + "casta/type.com.lanvebex.catweb";
        // One variable is reused for each command; reassigning it after add is harmless because
        // the tables already hold the stored object.
        VPMCmd vpmCmd = null;

        /*************************************************************************
         * Part commands
         *************************************************************************/
        vpmCmd = new VPMCmd("OpenPSN_Str", VPMCmd.ENABLE, new String[] { "PART_LIST" });
        // Multi-selection is set explicitly on many commands; where no setMultiSel call follows,
        // the flag keeps whatever the constructor sets.
        vpmCmd.setMultiSel(false);
        add(vpmCmd);

        vpmCmd = new VPMCmd("VPM1Tree_Str", VPMCmd.ENABLE, new String[] { "PART_LIST" });
        vpmCmd.setURL("bean://com.lanvebex.vpm1.tree.catlet.VPM1TreeCATlet?");
        vpmCmd.setMultiSel(false);
        add(vpmCmd);

        vpmCmd = new VPMCmd("VPM1TreeFiltered_Str", VPMCmd.ENABLE, new String[] { "PART_LIST" }, null, "01.06.16");
        vpmCmd.setMultiSel(false);
        add(vpmCmd);

        String classicVPM1Product = cas + ".classicVPM1.vpmProduct.";

        // link is a shared base: the next commands append query parameters such as
        // "&_portalSamePosition=true" or "&_portalQuantity=true" to it before it is reassigned
        // below.
        String link = classicVPM1Product + "LinkWithVpmProduct?toolbar=false";
        vpmCmd = new VPMCmd("LinkWith_Str", "UpdateGraph", new String[] { "PART_LIST" }, VPMCmd.NOT_ROOT);
        vpmCmd.setURL(link);
        vpmCmd.setMultiSel(true);
        add(vpmCmd);

        vpmCmd = new VPMCmd("PasteRelation_Str", "PasteRelation", new String[] { "PART_LIST" }, "PasteVPMARequired", "01.06.17", VPMCmd.ROOT);
        vpmCmd.setMultiSel(true);
        add(vpmCmd);

        vpmCmd = new VPMCmd("LinkWithSamePosition_Str", "UpdateGraph", new String[] { "PART_LIST" }, VPMCmd.NOT_ROOT);
        vpmCmd.setURL(link + "&_portalSamePosition=true");
        vpmCmd.setMultiSel(true);
        add(vpmCmd);

        vpmCmd = new VPMCmd("PasteQuantity_Str", "UpdateGraph", new String[] { "PART_LIST" }, "PasteQuantityRequired", "01.05.10", VPMCmd.NOT_ROOT);
        vpmCmd.setURL(link + "&_portalQuantity=true");
        vpmCmd.setMultiSel(true);
        add(vpmCmd);

        vpmCmd = new VPMCmd("PasteSamePosition_Str", "UpdateGraph", new String[] { "PART_LIST" }, "PasteQuantityRequired", "01.05.10", VPMCmd.NOT_ROOT);
        vpmCmd.setURL(link + "&_portalSamePosition=true");
        vpmCmd.setMultiSel(true);
        add(vpmCmd);

        // From here on, link points at AddInOtherConfig; the earlier commands already received
        // their own URL strings, so reassigning link does not change them.
        link = classicVPM1Product + "AddInOtherConfig?toolbar=false";
        vpmCmd = new VPMCmd("AddPartInOtherConf_Str", "UpdateGraph", new String[] { "PART_LIST" }, "EnableAddPartInOtherConfig", "01.06.18", VPMCmd.ALL_NOT_ROOT);
        vpmCmd.setURL(link);
        vpmCmd.setMultiSel(true);
        add(vpmCmd);

        vpmCmd = new VPMCmd("CutLink_Str", "UpdateGraph", new String[] { "PART_LIST" }, null, null, VPMCmd.ALL_NOT_ROOT);
        vpmCmd.setURL(classicVPM1Product + "CutVpmProduct?toolbar=false");
        vpmCmd.setMultiSel(true);
        add(vpmCmd);

        // Exactly one ComMo_Str entry is registered: with isNewCommitModification it uses
        // "CommitGraph" and no URL, otherwise "CommitLog" with the CommitModification URL.
        if (vpmSettingsServices.isNewCommitModification())
        {
            vpmCmd = new VPMCmd("ComMo_Str", "CommitGraph", new String[] { "PART_LIST" }, VPMCmd.NOT_ROOT);
            vpmCmd.setMultiSel(false);
            add(vpmCmd);
        }
        else
        {
            vpmCmd = new VPMCmd("ComMo_Str", "CommitLog", new String[] { "PART_LIST" }, VPMCmd.NOT_ROOT);
            vpmCmd.setURL(classicVPM1Product + "CommitModification?ShowStatus=true&toolbar=false");
            vpmCmd.setMultiSel(false);
            add(vpmCmd);
        }

        // RolMo_Str has no other branch, so it is absent whenever isNewCommitModification is
        // false.
        if (vpmSettingsServices.isNewCommitModification())
        {
            vpmCmd = new VPMCmd("RolMo_Str", "CommitGraph", new String[] { "PART_LIST" }, VPMCmd.NOT_ROOT);
            vpmCmd.setURL(classicVPM1Product + "RunCommandVpmProduct?ShowStatus=true&toolbar=false&_Rollback=True");
            vpmCmd.setMultiSel(false);
            add(vpmCmd);
        }

        vpmCmd = new VPMCmd("ReplaceFromClipboard_Str", "UpdateGraph", new String[] { "PART_LIST" }, VPMCmd.ALL_NOT_ROOT);
        vpmCmd.setURL(classicVPM1Product + "ReplaceVpmProduct?ShowStatus=true&toolbar=false");
        vpmCmd.setMultiSel(true);
        add(vpmCmd);

        // The command is built unconditionally but only added when the comparison result is not 2;
        // otherwise the object is dropped and no lookup can find it.
        vpmCmd = new VPMCmd("ReplaceFromList_Str", VPMCmd.ENABLE, new String[] { "PART_LIST" }, VPMCmd.ALL_NOT_ROOT);

        if (versionComparator.compare(vpmLevel, "01.05.07") != 2)
        {
            vpmCmd.setURL(classicVPM1Product + "ReplaceFromList?ShowStatus=true&toolbar=false");
            vpmCmd.setMultiSel(true);
            add(vpmCmd);
        }

        // Replace Part Custom
        vpmCmd = new VPMCmd("ReplacePartCustom_Str", "ReplacePartCustom", new String[] { "PART_LIST" }, VPMCmd.ALL_NOT_ROOT);

        // Same pattern as ReplaceFromList: added only when the comparison against "01.05.35" is
        // not 2.
        if (versionComparator.compare(vpmLevel, "01.05.35") != 2)
        {
            vpmCmd.setURL(classicVPM1Product + "ReplacePartCustom?ShowStatus=true&toolbar=false");
            vpmCmd.setMultiSel(false);
            add(vpmCmd);
        }

        vpmCmd = new VPMCmd("ReplaceFromClipboardSamePosition_Str", "UpdateGraph", new String[] { "PART_LIST" }, "ReplaceSamePositionRequired", null, VPMCmd.ALL_NOT_ROOT);
        vpmCmd.setURL(classicVPM1Product + "ReplaceVpmProduct?ShowStatus=true&toolbar=false&_portalSamePosition=true");
        vpmCmd.setMultiSel(false);
        add(vpmCmd);

        vpmCmd = new VPMCmd("ManageCH", new String[] { "PART_LIST" }, null, null, VPMCmd.ROOT);
        add(vpmCmd);

        vpmCmd = new VPMCmd("PartUpdateVer_Str", "UpdateVersion", new String[] { "PART_LIST" });
        vpmCmd.setMultiSel(false);
        add(vpmCmd);

        vpmCmd = new VPMCmd("Version_SamePart_Str", "NewVersion", new String[] { "PART_LIST" });
        vpmCmd.setMultiSel(false);
        add(vpmCmd);

        vpmCmd = new VPMCmd("Version_DiffPart_Str", "CreateNewVerDiffPart", new String[] { "PART_LIST" });
        vpmCmd.setMultiSel(false);
        add(vpmCmd);

        vpmCmd = new VPMCmd("EditConfFly_Str", "IncrementConfigTag", "IncrementConfigFilter.SU", new String[] { "PART_LIST" }, null, null, VPMCmd.NOT_ROOT, null);
        add(vpmCmd);

        vpmCmd = new VPMCmd("SetConf_Str", "SetConfigurable", new String[] { "PART_LIST" });
        add(vpmCmd);

        // Information links
        VPMCmd infoLink = new VPMCmd("InfoLink_Str", "GetInfoLink", new String[] { "PART_LIST" }, null, "01.05.06", VPMCmd.ALL_NOT_ROOT);
        // infoLink is kept in its own variable because its visibility is reset further down to
        // cover DOC, CATIA_MODEL and FEAT; since the tables hold this same object, that later
        // setVisibility changes the registered command.
        add(infoLink);

        // ADD DOCUMENT
        vpmCmd = new VPMCmd("AddDocument", VPMCmd.ENABLE, new String[] { "PART_LIST" }, VPMCmd.NOT_ROOT);
        vpmCmd.setMultiSel(false);
        add(vpmCmd);

        // CREATE Part and action
        vpmCmd = new VPMCmd("ACTION", "Create", new String[] { "PART_LIST" }, VPMCmd.NOT_ROOT);
        vpmCmd.setMultiSel(false);
        add(vpmCmd);

        vpmCmd = new VPMCmd("PART", "Create", new String[] { "PART_LIST" }, VPMCmd.NOT_ROOT);
        vpmCmd.setMultiSel(false);
        // Uses site directly, but the resulting string equals classicVPM1Product +
        // "createNewObject?toolbar=false".
        vpmCmd.setURL(site + "casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.createNewObject?toolbar=false");
        add(vpmCmd);

        // Options management
        vpmCmd = new VPMCmd("ManageOptions_Str", "ManageOptionDictionary", new String[] { "PART_LIST" }, null, "01.05.07");
        add(vpmCmd);

        // Identify changes
        vpmCmd = new VPMCmd("IdentifyChanges", new String[] { "PART_LIST" }, null, "01.05.07", VPMCmd.NOT_ROOT);
        vpmCmd.setURL(classicVPM1Product + "IdentifyChangesCmd?ShowStatus=true&toolbar=false");
        vpmCmd.setMultiSel(false);
        add(vpmCmd);

        // Duplicate item
        vpmCmd = new VPMCmd("Duplicate", new String[] { "PART_LIST" }, null, "01.05.07", VPMCmd.ALL);
        vpmCmd.setMultiSel(false);
        add(vpmCmd);

        // Duplicate part with assembly
        vpmCmd = new VPMCmd("DuplicateAssembly_Str", "Duplicate", new String[] { "PART_LIST" }, "DuplicateAssemblyRequired", "01.05.35", VPMCmd.ALL);
        vpmCmd.setMultiSel(false);
        add(vpmCmd);
        // When the comparison against "01.05.34" is 2, SaveInFile is registered here for PART_LIST
        // only; otherwise the later block registers it for PART_LIST, DOC, CATIA_MODEL and FEAT,
        // so exactly one of the two is added.
        if (versionComparator.compare(vpmLevel, "01.05.34") == 2)
        {
            // Save in file
            vpmCmd = new VPMCmd("SaveInFile", new String[] { "PART_LIST" }, null, "01.05.08", VPMCmd.NOT_ROOT);
            add(vpmCmd);
        }

        // Analysis
        vpmCmd = new VPMCmd("ChildAnalysis", new String[] { "PART_LIST" }, null, "01.05.09", VPMCmd.NOT_ROOT);
        add(vpmCmd);

        vpmCmd = new VPMCmd("ParentAnalysis", new String[] { "PART_LIST" }, null, "01.05.09", VPMCmd.NOT_ROOT);
        add(vpmCmd);

        vpmCmd = new VPMCmd("BranchAnalysis", new String[] { "PART_LIST" }, "AnalysisRequired", "01.05.09", VPMCmd.NOT_ROOT);
        add(vpmCmd);

        vpmCmd = new VPMCmd("ConfigAnalysis", new String[] { "PART_LIST" }, "AnalysisRequired", "01.05.09", VPMCmd.NOT_ROOT);
        add(vpmCmd);

        vpmCmd = new VPMCmd("DefineEffectivity", new String[] { "PART_LIST" }, null, "01.05.09", VPMCmd.ALL_NOT_ROOT);
        // DefineEffectivity is the only command in init that calls setCommitModificationRequired.
        vpmCmd.setCommitModificationRequired(true);
        add(vpmCmd);

        vpmCmd = new VPMCmd("EditEffectivity", new String[] { "PART_LIST" }, null, "01.05.09", VPMCmd.ALL_NOT_ROOT);
        add(vpmCmd);

        // Copy Effectivity
        vpmCmd = new VPMCmd("CopyEffectivity", new String[] { "PART_LIST" }, null, "01.05.35", VPMCmd.ALL_NOT_ROOT);
        add(vpmCmd);

        // Paste Effectivity
        vpmCmd = new VPMCmd("PasteEffectivity", new String[] { "PART_LIST" }, null, "01.05.35", VPMCmd.ALL_NOT_ROOT);
        add(vpmCmd);

        // Extend Modifications
        vpmCmd = new VPMCmd("ExtendModification", new String[] { "PART_LIST" }, null, "01.06.19", VPMCmd.NOT_ROOT);
        vpmCmd.setMultiSel(true);
        add(vpmCmd);

        // Remove extended modifications
        vpmCmd = new VPMCmd("RemoveExtend", new String[] { "PART_LIST" }, null, "01.06.19", VPMCmd.NOT_ROOT);
        vpmCmd.setMultiSel(true);
        add(vpmCmd);

        // Get used options
        vpmCmd = new VPMCmd("GetUsedOptions", new String[] { "PART_LIST" }, null, "01.06.19", VPMCmd.NOT_ROOT);
        vpmCmd.setMultiSel(false);
        add(vpmCmd);

        vpmCmd = new VPMCmd("SetConfigOnSubAssembly", new String[] { "PART_LIST" }, null, "01.05.26", VPMCmd.NOT_ROOT);
        add(vpmCmd);

        // Query Clash
        vpmCmd = new VPMCmd("QueryClash_Str", "ExecuteQueryTag", "ExecuteQueryTag.SU", new String[] { "PART_LIST" }, "QueryClashRequired", "01.05.10", VPMCmd.NOT_ROOT, null);
        add(vpmCmd);

        // Sort node
        vpmCmd = new VPMCmd("Sort_Str", VPMCmd.ENABLE, new String[] { "PART_LIST" }, "SortRequired", "01.05.10", VPMCmd.NOT_ROOT);
        add(vpmCmd);

        vpmCmd = new VPMCmd("ManageDateMilestones", new String[] { "PART_LIST" }, null, "01.05.15");
        add(vpmCmd);

        vpmCmd = new VPMCmd("ManageRangeMilestones", new String[] { "PART_LIST" }, null, "01.05.15");
        add(vpmCmd);

        vpmCmd = new VPMCmd("UnSetConf_Str", "UnSetConfigurable", new String[] { "PART_LIST" }, null, "01.05.16");
        add(vpmCmd);

        vpmCmd = new VPMCmd("DeleteProdDic_Str", "DeleteProductDictionary", new String[] { "PART_LIST" }, null, "01.05.16");
        add(vpmCmd);

        vpmCmd = new VPMCmd("DisplayFilter", new String[] { "PART_LIST" }, "CSBRequired", "01.05.20", VPMCmd.NOT_ROOT);
        String advancedFilter = classicVPM1Product + "AdvancedFilterCmd?ShowStatus=true&toolbar=false&InstanceName=" + "Filter";
        vpmCmd.setURL(advancedFilter);
        add(vpmCmd);

        vpmCmd = new VPMCmd("SpaceMap_Str", "DisplayFilter", new String[] { "PART_LIST" }, "CSBRequired", "01.05.20", VPMCmd.NOT_ROOT);
        vpmCmd.setURL(advancedFilter + "&_AlgorithmToApply=Spacemap");
        add(vpmCmd);

        vpmCmd = new VPMCmd("Volume_Str", "DisplayFilter", new String[] { "PART_LIST" }, "CSBRequired", "01.05.20", VPMCmd.NOT_ROOT);
        vpmCmd.setURL(advancedFilter + "&_AlgorithmToApply=Volume");
        add(vpmCmd);

        vpmCmd = new VPMCmd("CreateCSBProduct", new String[] { "PART_LIST" }, "CSBRequired", "01.05.20");
        add(vpmCmd);

        vpmCmd = new VPMCmd("DeleteCSBProduct", new String[] { "PART_LIST" }, "CSBRequired", "01.05.20");
        add(vpmCmd);

        // changeMaturity is added with only its leaf types; its visibility is widened further down
        // with a level and VPMCmd.ALL, which takes effect because add stored this same object.
        VPMCmd changeMaturity = new VPMCmd("ChangeMaturity", new String[] { "PART_LIST" });
        add(changeMaturity);

        // Check Out Objects
        String identifyCheckOutedObject = classicVPM1Product + "IdentifyLockedObject?ShowStatus=true&toolbar=false";
        // Both locked-object commands share the identifyCheckOutedObject base; the per-user
        // variant only appends "&_byUser=" followed by the upper-cased user name.
        vpmCmd = new VPMCmd("AllLocked_Str", "GetCheckOutedObjects", new String[] { "PART_LIST" }, null, "01.05.15", VPMCmd.NOT_ROOT);
        vpmCmd.setURL(identifyCheckOutedObject);
        vpmCmd.setMultiSel(false);
        add(vpmCmd);

        // User name used to list the objects locked by the current user
        String userName = ((String)io.getProperty("userName")).toUpperCase();

        // Requires io to carry a String "userName" property and the authentication setting to be
        // present; a null in either throws NullPointerException and stops init. The match on "YES"
        // is case-sensitive, so "yes" keeps the session user name instead of the configured
        // "EnoviaVPM.User".
        if (settingManager.get("EnoviaVPM.Authentication").equals("YES") == true)
        {
            userName = settingManager.get("EnoviaVPM.User").toUpperCase();
        }

        vpmCmd = new VPMCmd("AllLockedByUser_Str", "GetCheckOutedObjects", new String[] { "PART_LIST" }, null, "01.05.15", VPMCmd.NOT_ROOT);
        vpmCmd.setURL(identifyCheckOutedObject + "&_byUser=" + userName);
        vpmCmd.setMultiSel(false);
        add(vpmCmd);

        // Collapse node
        vpmCmd = new VPMCmd("CollapseNode", new String[] { "PART_LIST" }, null, "01.05.20", VPMCmd.NOT_ROOT);
        vpmCmd.setMultiSel(true);
        add(vpmCmd);

        // With ForceCompareGraph true, both compare-graph commands get "01.05.20" as their version
        // argument, otherwise "01.06.01"; version is reassigned later for the replace-where-used
        // group.
        boolean bCompareGraphForced = cdmaProperties.getBoolean("ForceCompareGraph");
        String version = "01.06.01";

        if (bCompareGraphForced)
        {
            version = "01.05.20";
        }

        // Compare graph
        vpmCmd = new VPMCmd("CompareGraphWithBase_Str", VPMCmd.ENABLE, new String[] { "PART_LIST" }, "CompareGraphRequired", version, VPMCmd.NOT_ROOT);
        vpmCmd.setMultiSel(false);
        add(vpmCmd);

        // Compare graph
        vpmCmd = new VPMCmd("CompareGraph_Str", VPMCmd.ENABLE, new String[] { "PART_LIST" }, "CompareGraphRequired", version, VPMCmd.NOT_ROOT);
        // Differs from CompareGraphWithBase_Str only in its label and in allowing multi-selection.
        vpmCmd.setMultiSel(true);
        add(vpmCmd);

        // Select pseudo root
        vpmCmd = new VPMCmd("SelectCHFromRootPart_Str", VPMCmd.ENABLE, new String[] { "PART_LIST" }, VPMCmd.ROOT);
        vpmCmd.setMultiSel(false);
        add(vpmCmd);

        vpmCmd = new VPMCmd("SelectCHFromRoot_Str", VPMCmd.ENABLE, new String[] { "PART_LIST" }, VPMCmd.ROOT_UNDER_CH);
        vpmCmd.setMultiSel(false);
        add(vpmCmd);

        vpmCmd = new VPMCmd("ManageCHFromRoot_Str", "ManageCH", new String[] { "PART_LIST" }, VPMCmd.ROOT_UNDER_CH);
        add(vpmCmd);

        vpmCmd = new VPMCmd("HighlightConfig_Str", "HighlightConfig", new String[] { "PART_LIST" }, null, "01.05.30", VPMCmd.NOT_ROOT);
        vpmCmd.setURL(classicVPM1Product + "HighlightConfiguration?ShowStatus=true&toolbar=false");
        vpmCmd.setMultiSel(false);
        add(vpmCmd);

        // Part/search part in psn
        vpmCmd = new VPMCmd("SearchPSN", new String[] { "PART_LIST" }, "SearchPartInPSNRequired", "01.05.25", VPMCmd.NOT_ROOT);
        vpmCmd.setURL(classicVPM1Product + "SearchPartInPSN?ShowStatus=true&toolbar=false");
        vpmCmd.setMultiSel(true);
        add(vpmCmd);

        // Part/locate by string
        vpmCmd = new VPMCmd("LocateByString", VPMCmd.ENABLE, new String[] { "PART_LIST" }, VPMCmd.NOT_ROOT);
        vpmCmd.setMultiSel(false);
        add(vpmCmd);

        vpmCmd = new VPMCmd("RefreshPSN", new String[] { "PART_LIST" }, "SearchPartInPSNRequired", "01.05.25", VPMCmd.NOT_ROOT);
        vpmCmd.setURL(classicVPM1Product + "RefreshPSN?ShowStatus=true&toolbar=false");
        vpmCmd.setMultiSel(true);
        add(vpmCmd);

        // command, version and requirement are shared by the three replace-where-used entries,
        // each appending its own _Mode value to link_R_W_U; only RWUInProduct sets multi-selection
        // explicitly.
        String command = "ReplaceWhereUsed";
        version = "01.05.26";

        String requirement = "ReplaceWhereUsedRequired";
        String link_R_W_U = classicVPM1Product + command + "?ShowStatus=true&toolbar=false";

        vpmCmd = new VPMCmd("RWUFromClipboard_Str", command, new String[] { "PART_LIST" }, requirement, version);
        vpmCmd.setURL(link_R_W_U + "&_Mode=Clipboard");
        add(vpmCmd);

        vpmCmd = new VPMCmd("RWUPartVersion_Str", command, new String[] { "PART_LIST" }, requirement, version);
        vpmCmd.setURL(link_R_W_U + "&_Mode=Version");
        add(vpmCmd);

        vpmCmd = new VPMCmd("RWUInProduct_Str", command, new String[] { "PART_LIST" }, requirement, version);
        vpmCmd.setURL(link_R_W_U + "&_Mode=Product");
        vpmCmd.setMultiSel(true);
        add(vpmCmd);

        vpmCmd = new VPMCmd("EditRules_Str", VPMCmd.ENABLE, new String[] { "PART_LIST" }, null, "01.06.16");
        add(vpmCmd);

        // Doc/Expand dependencies
        vpmCmd = new VPMCmd("ExpandDependencies", new String[] { "DOC" }, null, "01.05.23", VPMCmd.ALL_NOT_ROOT);
        vpmCmd.setURL(classicVPM1Product + "ExpandDependencies?ShowStatus=true&toolbar=false");
        vpmCmd.setMultiSel(false);
        add(vpmCmd);

        // Doc/Get context
        vpmCmd = new VPMCmd("GetContext", new String[] { "DOC" }, null, "01.05.23", VPMCmd.ALL);
        vpmCmd.setURL(classicVPM1Product + "GetContext?ShowStatus=true&toolbar=false");
        vpmCmd.setMultiSel(false);
        add(vpmCmd);

        // Load PSN from doc
        Hashtable allowedReps = new Hashtable();
        // A one-entry table passed as the last constructor argument of LoadPSNFromDoc_Str, pairing
        // "DOCUMENT.C_TYPE_REP" with "psn".
        allowedReps.put("DOCUMENT.C_TYPE_REP", "psn");
        vpmCmd = new VPMCmd("LoadPSNFromDoc_Str", "Create", new String[] { "DOC" }, "LoadPSNFromDocRequired", "01.05.25", VPMCmd.ALL, allowedReps);
        vpmCmd.setURL(classicVPM1Product + "LoadPSN?ShowStatus=true&toolbar=false");
        add(vpmCmd);

        /*************************************************************************
         * Doc and mechanical model commands
         *************************************************************************/
        vpmCmd = new VPMCmd("CollapseNode", new String[] { "DOC", "CATIA_MODEL" }, null, "01.06.16", VPMCmd.NOT_ROOT);
        vpmCmd.setMultiSel(true);
        add(vpmCmd);

        vpmCmd = new VPMCmd("PartUpdateRev_Str", "UpdateVersion", new String[] { "DOC", "CATIA_MODEL" });
        add(vpmCmd);

        vpmCmd = new VPMCmd("Revision_SamePart_Str", "NewVersion", new String[] { "DOC", "CATIA_MODEL" });
        add(vpmCmd);

        // Backup management
        vpmCmd = new VPMCmd("BackupManagement", new String[] { "DOC", "CATIA_MODEL" }, "BackupManagementRequired", "01.05.18");
        add(vpmCmd);

        /*************************************************************************
         * Part, doc and mechanical model commands
         *************************************************************************/
        vpmCmd = new VPMCmd("AddFeat", VPMCmd.ENABLE, new String[] { "PART_LIST", "DOC", "CATIA_MODEL" }, null, "01.05.01", VPMCmd.NOT_ROOT);
        vpmCmd.setMultiSel(false);
        add(vpmCmd);

        // modifyOwnership is kept in a variable because its visibility is later set to FEAT with
        // -1 as the last argument, changing this registered object rather than adding a new one.
        VPMCmd modifyOwnership = new VPMCmd("ModOwn_Str", "ModifyOwnershipFeat", new String[] { "PART_LIST", "DOC", "CATIA_MODEL" }, null, "01.05.06");
        add(modifyOwnership);

        vpmCmd = new VPMCmd("OpenQueryFeatures_Str", VPMCmd.ENABLE, new String[] { "PART_LIST", "DOC", "CATIA_MODEL" }, null, "01.06.18");
        vpmCmd.setMultiSel(false);
        add(vpmCmd);

        // Construct vpm command
        vpmCmd = new VPMCmd("EdProp_Str", VPMCmd.ENABLE, new String[] { "PART_LIST", "DOC", "CATIA_MODEL" });
        vpmCmd.setURL(classicVPM1Product + "EditVpmProduct?ShowStatus=true&toolbar=false");
        add(vpmCmd);

        // Extract and save
        vpmCmd = new VPMCmd("ExtractSave", new String[] { "PART_LIST", "DOC", "CATIA_MODEL" }, null, "01.05.31");
        add(vpmCmd);

        // Extract result
        vpmCmd = new VPMCmd("ExtractResult_Str", VPMCmd.ENABLE, new String[] { "PART_LIST", "DOC", "CATIA_MODEL", "CATIA_PLOT", "CATIA_DETAIL", "FEAT", "ACTION" }, null, "01.06.20");
        vpmCmd.setMultiSel(true);
        add(vpmCmd);

        /*************************************************************************
         * Part, doc, mechanical model and feature commands
         *************************************************************************/
        add(new VPMCmd("Checkin_Str", "CheckinFeat", new String[] { "PART_LIST", "DOC", "CATIA_MODEL", "FEAT" }, null, "01.05.04"));
        add(new VPMCmd("Checkout_Str", "CheckoutFeatTag", "Checkout.SU", new String[] { "PART_LIST", "DOC", "CATIA_MODEL", "FEAT" }, null, "01.05.04", VPMCmd.ALL, null));

        add(new VPMCmd("TransferLock", new String[] { "PART_LIST", "DOC", "CATIA_MODEL", "FEAT" }, "TransferLockRequired", "01.05.25"));

        // Replicate
        add(new VPMCmd("Replicate", new String[] { "PART_LIST", "DOC", "CATIA_MODEL", "FEAT" }, null, "01.05.15"));

        // Transfer to site
        add(new VPMCmd("TransferToSite", new String[] { "PART_LIST", "DOC", "CATIA_MODEL", "FEAT" }, null, "01.05.15"));

        // Add to queue
        add(new VPMCmd("AddToQueue", new String[] { "PART_LIST", "DOC", "CATIA_MODEL", "FEAT" }, null, "01.05.15"));

        add(new VPMCmd("Promote", new String[] { "PART_LIST", "DOC", "CATIA_MODEL", "FEAT" }));

        add(new VPMCmd("Demote", new String[] { "PART_LIST", "DOC", "CATIA_MODEL", "FEAT" }));

        //change maturity
        changeMaturity.setVisibility(new String[] { "PART_LIST", "DOC", "CATIA_MODEL", "FEAT" }, null, "01.05.13", VPMCmd.ALL);

        add(new VPMCmd("Del_Str", "Delete", new String[] { "PART_LIST", "DOC", "CATIA_MODEL", "FEAT" }));

        // information links
        infoLink.setVisibility(new String[] { "PART_LIST", "DOC", "CATIA_MODEL", "FEAT" }, null, "01.05.10", VPMCmd.ALL_NOT_ROOT);

        // Save in file
        if (versionComparator.compare(vpmLevel, "01.05.34") != 2)
        {
            // Counterpart of the PART_LIST-only SaveInFile above: added only when the comparison
            // against "01.05.34" is not 2.
            vpmCmd = new VPMCmd("SaveInFile", new String[] { "PART_LIST", "DOC", "CATIA_MODEL", "FEAT" }, null, "01.05.08", VPMCmd.NOT_ROOT);
            add(vpmCmd);
        }

        // Modify properties multi command
        vpmCmd = new VPMCmd("ModProperties_Str", "EditMultiObject", new String[] { "PART_LIST", "DOC", "CATIA_MODEL", "FEAT" }, null, "01.06.19");
        vpmCmd.setMultiSel(true);
        add(vpmCmd);

        // The operation becomes "SubscribeXML" when the comparison against "01.05.12" is not 2,
        // otherwise "Subscribe". The URL is built from site with the pubsub type path instead of
        // cas. Multi-selection is forced off only when the comparison against "01.06.19" is 2, and
        // otherwise stays at the constructor's setting.
        vpmCmd = new VPMCmd("Subscribe_Str", "PubSub", new String[] { "PART_LIST", "DOC", "CATIA_MODEL", "FEAT", "ACTION" }, null, "01.05.06");

        String operationName = "Subscribe";

        if (versionComparator.compare(vpmLevel, "01.05.12") != 2)
        {
            operationName = operationName + "XML";
        }

        vpmCmd.setURL(site + "casta/type.com.lanvebex.vpmnt.pubsub." + operationName + "?ShowStatus=true" + "&toolbar=false");

        if (versionComparator.compare(vpmLevel, "01.06.19") == 2)
        {
            vpmCmd.setMultiSel(false);
        }

        add(vpmCmd);

        /*************************************************************************
         * Action commands
         *************************************************************************/
        vpmCmd = new VPMCmd("EdProp_Str", "EditAction", new String[] { "ACTION" });
        String link1 = null;

        // Each of the three action commands chooses its URL by bXMLActionRequired: either a
        // RunCommandVpmAction URL that names the command in _portalCommandName, or an entity or
        // session page under cas.
        if (bXMLActionRequired)
        {
            link1 = classicVPM1Product + "RunCommandVpmAction" + "?ShowStatus=true" + "&toolbar=false" + "&_portalCommandName=EditAction";
        }
        else
        {
            link1 = cas + ".classicVPM1.entity." + "Action" + "?toolbar=false";
        }

        vpmCmd.setURL(link1);
        add(vpmCmd);

        vpmCmd = new VPMCmd("Promote_Str", "PromoteAction", new String[] { "ACTION" });
        String link2 = null;

        if (bXMLActionRequired)
        {
            link2 = classicVPM1Product + "RunCommandVpmAction" + "?ShowStatus=true" + "&toolbar=false" + "&_portalCommandName=PromoteAction" + "&_portalApplicationDriver=True";
        }
        else
        {
            link2 = cas + ".classicVPM1.session." + "promoteAction" + "?toolbar=false" + "&Promote=Promote";
        }

        vpmCmd.setURL(link2);
        add(vpmCmd);

        vpmCmd = new VPMCmd("Demote_Str", "DemoteAction", new String[] { "ACTION" });
        String link3 = null;

        if (bXMLActionRequired)
        {
            link3 = classicVPM1Product + "RunCommandVpmAction" + "?ShowStatus=true" + "&toolbar=false" + "&_portalCommandName=DemoteAction" + "&_portalApplicationDriver=True";
        }
        else
        {
            link3 = cas + ".classicVPM1.session." + "demoteAction" + "?toolbar=false" + "&Demote=Demote";
        }

        vpmCmd.setURL(link3);
        add(vpmCmd);

        vpmCmd = new VPMCmd("AddProposedEffect_Str", "AddProposedEffectivities", new String[] { "ACTION" }, "AddProposedEffectivitiesRequired", "01.05.08");
        vpmCmd.setURL(classicVPM1Product + "Effect?ShowStatus=true&toolbar=false");
        vpmCmd.setMultiSel(false);
        add(vpmCmd);

        vpmCmd = new VPMCmd("ModOwn_Str", "TransferAction", new String[] { "ACTION" }, "XMLActionRequired", "01.05.18");

        String link6 = classicVPM1Product + "RunCommandVpmAction";
        vpmCmd.setURL(link6 + "?ShowStatus=true&toolbar=false&_portalApplicationDriver=True&_portalCommandName=TransferAction");

        // Multi-selection for the ACTION ownership transfer follows whatever vpmSettingsServices
        // reports at init time; later changes to that setting are not picked up.
        if (vpmSettingsServices.isTransferOwnershipMultiSelSupported() == true)
        {
            vpmCmd.setMultiSel(true);
        }
        else
        {
            vpmCmd.setMultiSel(false);
        }

        add(vpmCmd);

        vpmCmd = new VPMCmd("Generate_Str", "GenerateChildAction", new String[] { "ACTION" }, "XMLActionRequired", "01.05.18");
        vpmCmd.setMultiSel(false);

        String link7 = classicVPM1Product + "RunCommandVpmAction";
        vpmCmd.setURL(link7 + "?ShowStatus=true&toolbar=false&_portalApplicationDriver=True");
        vpmCmd.setMultiSel(false);
        add(vpmCmd);

        vpmCmd = new VPMCmd("Reject_Str", "RejectAction", new String[] { "ACTION" }, "XMLActionRequired", "01.05.18");

        String link8 = classicVPM1Product + "RunCommandVpmAction";
        vpmCmd.setURL(link8 + "?ShowStatus=true&toolbar=false&_portalApplicationDriver=True");
        add(vpmCmd);

        vpmCmd = new VPMCmd("Shred_Str", "ShredAction", new String[] { "ACTION" }, "XMLActionRequired", "01.06.21");

        String link9 = classicVPM1Product + "RunCommandVpmAction";
        vpmCmd.setURL(link9 + "?ShowStatus=true&toolbar=false&_portalApplicationDriver=True");
        add(vpmCmd);

        // Feature Command
        // Modify ownership is also made visible on features
        modifyOwnership.setVisibility(new String[] { "FEAT" }, null, "01.05.01", -1);

        vpmCmd = new VPMCmd("EdProp_Str", "UpdateFeature", new String[] { "FEAT" });
        add(vpmCmd);

        vpmCmd = new VPMCmd("LinkWith_Str", "AttachAffectedObject", new String[] { "AFFOBJECT_CONTAINER" }, null, "01.05.18");

        String link10 = classicVPM1Product + "RunCommandVpmAction";
        vpmCmd.setURL(link10 + "?ShowStatus=true&toolbar=false&_portalApplicationDriver=True" + "&_portalCopyPaste=CopyPaste");
        add(vpmCmd);

        vpmCmd = new VPMCmd("Detach_Str", "DetachAffectedObject", "DetachAffectedObject.SU", new String[] { "AFFECTED_OBJECT" }, null, "01.05.18", VPMCmd.ALL, null);

        String link11 = classicVPM1Product + "RunCommandVpmAction";
        vpmCmd.setURL(link11 + "?ShowStatus=true&toolbar=false&_portalApplicationDriver=True");
        add(vpmCmd);

        // Temporary Configuration
        // Paste selected leaves in CH
        vpmCmd = new VPMCmd("PasteCfg_Str", VPMCmd.ENABLE, new String[] { "TEMP_CONFIG_HANDLER" });
        // Restricted to single selection, so getStatus reports it as not visible whenever more
        // than one leaf is selected.
        vpmCmd.setMultiSel(false);
        add(vpmCmd);

        String[] leafTypes = { "CONFIG_HANDLER", "TEMP_CONFIG_HANDLER" };
        vpmCmd = new VPMCmd("HideCH_Str", VPMCmd.ENABLE, leafTypes);
        vpmCmd.setMultiSel(true);
        add(vpmCmd);

        // Construct vpm command
        String[] vpmLeafTypes = null;

        // Chooses the leaf types for the final EdProp_Str: a result of 2 adds PEOPLE, ORG and ROLE
        // to ALL and the two config handler types.
        if (versionComparator.compare(vpmLevel, "01.05.36") == 2)
        {
            vpmLeafTypes = new String[] { "ALL", "PEOPLE", "ORG", "ROLE", "CONFIG_HANDLER", "TEMP_CONFIG_HANDLER" };
        }
        else
        {
            vpmLeafTypes = new String[] { "ALL", "CONFIG_HANDLER", "TEMP_CONFIG_HANDLER" };
        }

        // Registered last, so in any vector it shares with the earlier part, action or feature
        // entries, it is tried after them.
        vpmCmd = new VPMCmd("EdProp_Str", VPMCmd.ENABLE, vpmLeafTypes);
        vpmCmd.setURL(classicVPM1Product + "EditVpmProduct?ShowStatus=true&toolbar=false");
        add(vpmCmd);
    }
}
