/*
 * Reads one Instance element of an action briefcase into public fields, from its own attributes,
 * its direct Attribute children and the name of its parent package. It then looks for the file the
 * instance names on disk and compares modification times. The can... methods work out which import
 * actions apply from the package (NewOutputLog, ChangeLog or otherwise exported), the lock value
 * and the time comparison. A node built from a null element answers false to all of them.
 */
package com.lanvebex.portalapplications.editBriefcase;

import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.io.File;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * One object instance of an action briefcase, read from its DOM element: its ids, its type, the
 * file it carries, and the import actions that apply to it. VPMActionBriefcase links nodes into a
 * tree of at most three levels through children.
 */
public class VPMBriefcaseNode {
    /** the Instance element, null when a target reference did not resolve */
    public Element eleInstance = null;
    /**
     * The Uuid attribute of the instance; this field and name stay "" when there is no element.
     */
    public String eleUuid = "";
    public String name = "";
    /** type name from _BC_UUID, "EXTERNAL_FILE" or "INTERNAL_FILE" for files, "" when unknown */
    public String type = "";
    /**
     * The values of $COID, $COMPID and $COMPID_FATHER, null when absent or without a Value.
     */
    public String coid = null;
    public String compid = null;
    public String compidFather = null;
    /** value of _BC_LOCK, null when the instance has none */
    public String lock = null;
    /** full path of the file named by _BC_FILE, null when the instance carries no file */
    public String file = null;
    /** _BC_TIME as exported (0 once the file reference was changed) */
    public long oldTime = 0;
    /** modification time of file on disk, 0 when the file is missing */
    public long newTime = 0;
    /** child VPMBriefcaseNode entries, null until one is attached */
    public Vector children = null;
    /** name of the package holding the instance: ExportContainer..., ChangeLog or NewOutputLog */
    private String packageName = "";

    public VPMBriefcaseNode(Element instance, String bcFilePath) {
        eleInstance = instance;
        // A null element leaves every default in place, so all the can... methods answer false.
        if (instance == null) return;
        eleUuid = instance.getAttribute("Uuid");
        name = instance.getAttribute("Name");
        Node parent = instance.getParentNode();
        // The package name decides isNew and canImportAttr.
        if (parent instanceof Element) packageName = ((Element)parent).getAttribute("Name");

        String bcFile = null;
        String time = null;
        for (Node child = instance.getFirstChild(); child != null; child = child.getNextSibling()) {
            // Only direct Attribute children are read; a later attribute with the same name
            // overrides an earlier one.
            if (! child.getNodeName().equals("Attribute")) continue;
            String attName = ((Element)child).getAttribute("Name");
            // "X.$COID" is read as "$COID", as VPMActionBriefcase does.
            int idxdot = attName.indexOf(".");
            if (idxdot > 0) attName = attName.substring(idxdot+1);
            String value = getValue(child);
            if (attName.equals("_BC_UUID")) {
                // A non-file _BC_UUID shorter than 34 chars leaves type ""; a longer one gives the
                // trimmed chars 16 to 33, as VPMActionBcUtil.getTypes reads them.
                if (value == null) continue;
                if (value.startsWith("EXTERNAL_FILE")) type = "EXTERNAL_FILE";
                else if (value.startsWith("INTERNAL_FILE")) type = "INTERNAL_FILE";
                else if (value.length() >= 34) type = value.substring(16, 34).trim();
            } else if (attName.equals("$COID")) {
                coid = value;
            } else if (attName.equals("$COMPID")) {
                compid = value;
            } else if (attName.equals("$COMPID_FATHER")) {
                compidFather = value;
            } else if (attName.equals("_BC_LOCK")) {
                lock = value;
            } else if (attName.equals("_BC_FILE")) {
                bcFile = value;
            } else if (attName.equals("_BC_TIME")) {
                time = value;
            }
        }

        try {
            // Surrounding blanks are trimmed before parsing; a value that is not a number leaves
            // oldTime 0.
            if (time != null) oldTime = Long.parseLong(time.trim());
        } catch (NumberFormatException e) {
            oldTime = 0;
        }

        // The file is looked for next to the briefcase first and then as given, like attachDoc.
        if (bcFile != null && bcFile.length() > 0) {
            // bcDir keeps the trailing separator: with "/" as separator, "/data/bc/a.xml" and
            // "part.dat" give "/data/bc/part.dat". A briefcase path with no separator gives
            // "/part.dat".
            String bcDir = File.separator;
            int idx = bcFilePath.lastIndexOf(File.separator);
            if (idx > -1) bcDir = bcFilePath.substring(0, idx+1);
            file = bcDir + bcFile;
            File f = getFile(file);
            if (f == null || ! f.isFile()) {
                // When the file is not beside the briefcase, file holds the name as given even if
                // that file is missing too; newTime then stays 0, so hasValidFile is false.
                file = bcFile;
                f = getFile(file);
            }
            if (f != null && f.isFile()) newTime = f.lastModified();
        }
    }

    /** first Value of an Attribute element, null when it has none */
    private static String getValue(Node attribute) {
        for (Node value = attribute.getFirstChild(); value != null; value = value.getNextSibling()) {
            if (value.getNodeName().equals("Value")) return ((Element)value).getAttribute("Value");
        }
        return null;
    }

    private static File getFile(String path) {
        try {
            // Any failure of the browser services, errors included, counts as no file.
            return BrowserServices.get().getFile(path);
        } catch (Throwable t) {
            return null;
        }
    }

    /** true for an instance created in the briefcase (NewOutputLog) */
    public boolean isNew() {
        return packageName.equals("NewOutputLog");
    }

    public boolean hasValidFile() {
        // newTime is 0 both when no file was found and when File.lastModified could not read a
        // time.
        return file != null && newTime != 0;
    }

    /** a new instance can only be created */
    public boolean canCreate() {
        return eleInstance != null && isNew();
    }

    /** an object exported reserved (any _BC_LOCK other than READONLY) can be checked in */
    public boolean canCheckIn() {
        // Only exported instances with a non-empty lock qualify: "READONLY" and "" give false, any
        // other value true.
        return eleInstance != null && ! isNew() && lock != null && lock.length() > 0 && ! lock.equals("READONLY");
    }

    /** attributes edited in the briefcase are kept in its ChangeLog */
    public boolean canImportAttr() {
        return eleInstance != null && packageName.equals("ChangeLog");
    }

    /** the file changed on disk since the export */
    public boolean canImportFile() {
        // Any difference in time counts, not only a newer one; with oldTime 0, every file that is
        // found qualifies.
        return eleInstance != null && ! isNew() && hasValidFile() && newTime != oldTime;
    }

    /** a new revision takes the changes of an existing object */
    public boolean canRevision() {
        // New instances never qualify, since NewOutputLog is not ChangeLog and canImportFile
        // excludes them.
        return canImportAttr() || canImportFile();
    }
}
