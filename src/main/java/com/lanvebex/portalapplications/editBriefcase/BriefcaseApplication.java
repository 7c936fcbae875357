/*
 * Supplies the contextual menu for briefcase nodes and carries out the chosen entry. askFor
 * returns entries only for target 1 and only when the selection comes from BriefcaseDriver. A root
 * VPMBriefcase node gets close, plus save and save-and-close when modified, followed by the
 * briefcase's own entries; other nodes get edit followed by the briefcase's entries.
 * actionSelected matches the chosen label against the same localized strings. It then closes or
 * commits through BriefcaseDriver and BookmarkTreeManager, opens an edit-properties page by firing
 * a portal URL event, or forwards the action to the briefcase. start must run first, because it
 * creates the URL helper that the edit action uses.
 */
package com.lanvebex.portalapplications.editBriefcase;

import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.event.PortalURLEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.ApplicationDriver;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.SecurityIF;
import com.lanvebex.catweb.databackend.dataType.defaultSecurityIFImpl;
import com.lanvebex.catweb.databackend.dataType.elementPath;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

import java.net.URLEncoder;

public class BriefcaseApplication implements ApplicationDriver {
    private static Trace trace = Trace.getInstance("Briefcase");
    /**
     * Starts as "Begin" and changes only through setStatus.
     */
    private String stat = "Begin";
    private String label = "";
    private SecurityIF interfaceSecurity = null;
    private ApplicationPortalURLHelper aPURL = null;

    /**
     * Localized labels are loaded once per class. askFor shows them and actionSelected compares
     * evpName[0] against them, so the menu text and the dispatch always use the same strings.
     */
    private static String str_close = BriefcaseLanguage.getWidgetsString("close");
    private static String str_save = BriefcaseLanguage.getWidgetsString("save");
    private static String str_saveclose = BriefcaseLanguage.getWidgetsString("saveclose");
    private static String str_edit = BriefcaseLanguage.getWidgetsString("edit");
    private static String str_notvalid = BriefcaseLanguage.getMessagesString("notvalid");

    public void start(InformationObject io) {
        System.out.println("------>BriefcaseApplication  Driver Is Starting");
        // Both objects stay null until start runs, so getSecurityIF returns null before then.
        interfaceSecurity = new defaultSecurityIFImpl();
        aPURL = new ApplicationPortalURLHelper();
        System.out.println("------>BriefcaseApplication  Has started");
    }

    public String getName() {
        return "BriefcaseApplication";
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getStatus() {
        return stat;
    }

    public void setStatus(String stat) {
        this.stat = stat;
    }

    public SecurityIF getSecurityIF() {
        return interfaceSecurity;
    }

    public boolean isLicensingOK() {
        return true;
    }

    /**
     * Only target 1 declares anything ("Casta.All"); every other target gets an empty array.
     */
    public String[] getSupportedFor(int target) {
        if (target == 0) {
            return new String[] {
                };
        } else if (target == 1) {
            return new String[] {
                "Casta.All"
                };
        } else if (target == 2) {
            return new String[0];
        } else {
            return new String[0];
        }
    }

    /**
     * Every target returns false, so selections hold one node and the methods below read only
     * selection[0].
     */
    public boolean allowsMultiSelection(int target) {
        if (target == 0) {
            return false;
        } else if (target == 1) {
            return false;
        } else if (target == 2) {
            return false;
        } else {
            return false;
        }
    }

    /**
     * Returns null for every target except 1. For target 1 it also returns null when the node does
     * not come from BriefcaseDriver, or when a non-root node has no briefcase.
     */
    public elementPath[] askFor(int target, PELeaf[] selection) {
        if (target == 0) {
            return null;
        } else if (target == 1) {
            elementPath[] ep = null;
            if (selection[0].getFrom().getName().equals("BriefcaseDriver")) {
                BriefcaseDriver driver = (BriefcaseDriver)selection[0].getFrom();
                // For a closed root node the driver returns a fresh, unregistered instance; for an
                // open one it returns the registered instance.
                BriefcaseIF briefcase = driver.getBriefcaseFromNode(selection[0]);
                trace.println("selection[0].getName() = " +
                              selection[0].getName());
                // Root briefcase node, as opposed to a node inside an opened briefcase.
                if (selection[0].getType().getName().equals(BriefcaseDriver.VPMBriefcase)) {
                    elementPath[] driverContextualMenu =
                        briefcase.getContextualMenu(selection);
                    if (briefcase.isOpen()) {
                        if (briefcase.isModified()) {
                            // Leaves room for close, save and save-and-close ahead of the
                            // briefcase's entries. For example, with 4 briefcase entries the array
                            // has 7 slots: close, save, save-and-close, then the 4 entries.
                            if (driverContextualMenu != null)
                                ep =
                                        new elementPath[driverContextualMenu.length +
                                                        3];
                            else
                                ep = new elementPath[3];
                            ep[1] =
                                    new elementPath(str_save, elementPath.Leaf);
                            ep[2] =
                                    new elementPath(str_saveclose, elementPath.Leaf);
                        } else {
                            if (driverContextualMenu != null)
                                ep =
                                        new elementPath[driverContextualMenu.length +
                                                        1];
                            else
                                ep = new elementPath[1];
                        }
                        ep[0] =
                                new elementPath(str_close, elementPath.Leaf);
                    } else {
                        // A briefcase that is not open offers no close or save entries, only its
                        // own entries, or an empty array when it has none.
                        ep =
                                new elementPath[driverContextualMenu != null ? driverContextualMenu.length : 0];
                    }
                    // The briefcase's own entries follow the close/save entries
                    if (driverContextualMenu != null) {
                        // Starts copying after the fixed entries, e.g. 7 - 4 = 3 for a modified
                        // open briefcase, 5 - 4 = 1 for an unmodified one, 0 for a closed one.
                        int j = ep.length - driverContextualMenu.length;
                        for (int i = 0; i < driverContextualMenu.length; i++) {
                            ep[j] = driverContextualMenu[i];
                            j++;
                        }
                    }
                } else {
                    // Inner nodes get edit in slot 0 and the briefcase's entries shifted up by
                    // one.
                    if (briefcase != null) {
                        elementPath[] driverContextualMenu =
                            briefcase.getContextualMenu(selection);
                        if (driverContextualMenu != null) {
                            ep =
                                    new elementPath[driverContextualMenu.length +
                                                    1];
                            for (int i = 0; i < driverContextualMenu.length;
                                 i++)
                                ep[i + 1] = driverContextualMenu[i];
                        } else {
                            ep = new elementPath[1];
                        }
                        ep[0] =
                                new elementPath(str_edit, elementPath.Leaf);
                    }
                }
            }
            return ep;
        } else if (target == 2) {
            return null;
        } else {
            return null;
        }
    }

    /**
     * Dispatches on label text in a fixed order, so a briefcase entry that has the same text as
     * close, save, save-and-close or edit is handled by that branch and is not forwarded.
     */
    public boolean actionSelected(int target, String[] evpName,
                                  PELeaf[] selection) {
        if (evpName[0].equals(str_close)) {
            BriefcaseDriver driver = (BriefcaseDriver)selection[0].getFrom();
            BriefcaseIF briefcase = driver.getBriefcaseFromNode(selection[0]);
            // The briefcase closes first. driver.close then looks up the briefcase id by its path
            // to drop its types and map entries, and the tree node closes last.
            briefcase.close();
            driver.close(briefcase);
            BookmarkTreeManager.getInstance().closeNode(selection[0], true);
        } else if (evpName[0].equals(str_save)) {
            BriefcaseDriver driver = (BriefcaseDriver)selection[0].getFrom();
            BriefcaseIF briefcase = driver.getBriefcaseFromNode(selection[0]);
            briefcase.commit();
        } else if (evpName[0].equals(str_saveclose)) {
            BriefcaseDriver driver = (BriefcaseDriver)selection[0].getFrom();
            BriefcaseIF briefcase = driver.getBriefcaseFromNode(selection[0]);
            // Closes only when the commit reports success; otherwise the briefcase stays open with
            // its changes.
            if (briefcase.commit()) {
                briefcase.close();
                driver.close(briefcase);
                BookmarkTreeManager.getInstance().closeNode(selection[0], true);
            }
        } else if (evpName[0].equals(str_edit)) {
            // The protocol setting supplies the base of the portal URL.
            DataSettingManager dm =
                (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
            String portalURLBase = dm.get("protocol");
            String storageKey =
                "selection" + String.valueOf(System.currentTimeMillis());
            // The selection is parked in the shared object store under a time-based key; the key
            // travels in the URL as Casta.Selection so the opened page can fetch it.
            dataObjectStore.put(storageKey, selection);

            BriefcaseIF briefcase = null;
            BriefcaseDriver driver = (BriefcaseDriver)selection[0].getFrom();
            briefcase = driver.getBriefcaseFromNode(selection[0]);

            String bcFilePath = selection[0].getUuid().getIdent();

            String path = "casta/type.com.lanvebex.portalapplications.editBriefcase.EditProperties";
            String strToolbar = "?toolbar=false";
            String paramstoSend = "&Casta.Selection=" + storageKey;
            // Instance name is the type alias, the file path and the node name joined by spaces,
            // e.g. "Alias /a/b.bc Item".
            String bcName =
                briefcase.getTypeAlias() + " " + bcFilePath + " " + selection[0].getName();
            // The single-argument URLEncoder.encode uses the platform default charset.
            String bcPath =
                "&InstanceName=" + URLEncoder.encode(bcName) + "&BriefcaseLocation=" +
                URLEncoder.encode(bcFilePath);
            // Result has the form protocol + path +
            // "?toolbar=false&Casta.Selection=<key>&InstanceName=<...>&BriefcaseLocation=<...>".
            String portalURLFull =
                portalURLBase + path + strToolbar + paramstoSend + bcPath;
            try {
                PortalURL[] portURL = new PortalURL[1];
                portURL[0] = new PortalURL(portalURLFull);

                // One URL, selected at index 0.
                PortalURLEvent event =
                    new PortalURLEvent(this, portURL, 0);
                aPURL.firePortalURLEvent(event);
            } catch (Exception ex) {
                // Any failure while building the URL or firing the event is printed and reported
                // as false.
                ex.printStackTrace();
                return false;
            }
        }
        else {
            BriefcaseDriver driver = (BriefcaseDriver)selection[0].getFrom();
            BriefcaseIF briefcase = driver.getBriefcaseFromNode(selection[0]);
            if (selection[0].getType().getName().equals(BriefcaseDriver.VPMBriefcase)) {
                // A closed briefcase is checked before it acts, in the same way as
                // driver.openNode. isValid must succeed, and the name it fills in must equal the
                // node's second attribute value, the BCNAME that restoreFromUuid stores at index
                // 1.
                if (!briefcase.isOpen()) {
                    String bcFilePath = selection[0].getUuid().getIdent();
                    briefcase.setPath(bcFilePath);
                    StringBuffer name = new StringBuffer();
                    boolean valid = briefcase.isValid(name);
                    trace.println("bcName = " + name);
                    trace.println("(node.getAttributeValues())[1] = " +
                                  selection[0].getAttributeValues()[1]);
                    if (valid &&
                        !name.toString().equals(selection[0].getAttributeValues()[1]))
                        valid = false;
                    if (!valid) {
                        String[] button = new String[1];
                        button[0] = "OK";
                        CommonSupport.sendAckMessage(0,
                                                     bcFilePath + " " +
                                                     str_notvalid, button,
                                                     null);
                        // The action is not forwarded when validation fails.
                        return false;
                    }
                }
                
                // The result of the briefcase's own actionSelected is not used; this method still
                // returns true.
                briefcase.actionSelected(evpName, selection);
            } else {
                // An inner node whose briefcase is not registered is skipped without an error
                // here; getBriefcaseFromNode has already shown a message.
                if (briefcase != null) {
                    briefcase.actionSelected(evpName, selection);
                }
            }
        }
        return true;
    }
}
