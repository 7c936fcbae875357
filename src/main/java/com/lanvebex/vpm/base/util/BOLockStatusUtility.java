package com.lanvebex.vpm.base.util;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.catlet.model.PCModel;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

/**
 * Utility class to handle BOLockStatus locking mechanism of object.
 */
public class BOLockStatusUtility {

    /**
     * Current user.
     */
    private static final String currentUser = ENOVTypesManager.getCurrentUser().toUpperCase();

    /**
     * BOLockStatus when no locking is required. Shared instance.
     */
    private static final BOLockStatus genericNoLock = new BOLockStatus("unlocked", "00000", "", "");

    /**
     * BOLockStatus for locking ProductComponent. Shared instance.
     */
    private static final BOLockStatus productComponentLock = new BOLockStatus("unlocked", "11110", "", "");

    /**
     * BOLockStatus for locking Product. Shared instance.
     */
    private static final BOLockStatus productRootClassLock = new BOLockStatus("unlocked", "11110", "", "");

    /**
     * Name of the attribute that holds the locking owner.
     */
    private static final String LOCK_ATTRIBUTE = "lockUser";

    private static Trace LockStatusTrace = Trace.getInstance("LockStatusTrace");
    /*
     * getLockStatus
     */
    public static BOLockStatus getLockStatus(XNode node) {
        if (node == null) {
            return null;
        }
        BOLockStatus status = null;
        String nodeType = node.Type;
        
        // A node whose last child has DerivedType ENOVIA_VPMTempoItemInstance always gets the
        // shared no-lock status, whatever its own type. An empty Nodes array skips this test.
        if (node.Nodes != null && node.Nodes.length > 0 && "ENOVIA_VPMTempoItemInstance".equals(node.Nodes[node.Nodes.length-1].DerivedType)) {
        	return getGenericNoLock();
        }
        
        // Types not listed below, and folders only on the read side, fall back to the shared
        // no-lock status, so an unknown type reads as unlocked rather than null.
        if (nodeType.equals("VPMBOPartInstance")) {
            status = getPartInstanceLock(node);
        } else if (nodeType.equals("VPMBOProductInstance")) {
            status = getProductInstanceLock(node);
        } else if (nodeType.equals("ENOVIA_VPMProductRootClass")) {
            status = getProductRootClassLock();
        } else if (nodeType.equals("ENOVIA_V508GenericComp")) {
            status = getProductComponentLock();
        } else if (nodeType.equals("ENOVIA_VPMDocumentRevision") || nodeType.equals("ENOVIA_VPMDocFile")) {
            status = getDocumentLock(node);
        } else if (nodeType.equals("ENOVIA_VPMTOCVersion")) {
            status = getTOCLock(node);
        } else if (node.Type.equals("ENOVIA_VPMPartVersion"))
            status = getPartReferenceLock(node);
        else if (node.Type.equals("ENOVIA_VPMTPFolderVersion")) {
            status = getFolderLock(node);
        } else if (node.Type.equals("ENOVIA_V514TechPackVersion")) {
            status = getTechPackVersionLock(node);
        } else if (node.Type.equals("ENOVIA_VPMAlternateRelation")) {
            status = getAlternateRelationLock(node);
        } else if (node.Type.equals("ENOVIA_VPMAssemblyRelation")) {
            status = getAssemblyRelationLock(node);
        } else if (node.Type.equals("ENOVIA_VPMProductSpecification")) {
            status = getProductSpecificationLock(node);
        } else {
            LockStatusTrace.println("BOLockStautsUtility::Getting generic no lock for " + node.Type);
            status = getGenericNoLock();
        }
        return status;
    }

    public static void updateLockStatus(XNode node, BOLockStatus status) {
    	LockStatusTrace.println("BOLockStatusUtility.java::updateLockStatus()");
        if (node == null || status == null) {
            return;
        }
        
        // Mirrors the read-side rule: nodes ending in a temporary item instance are never written,
        // so their lock attributes stay as they are.
        if (node.Nodes != null && node.Nodes.length > 0 && "ENOVIA_VPMTempoItemInstance".equals(node.Nodes[node.Nodes.length-1].DerivedType)) {
        	return;
        }
        
        // There is no write branch for folders, product root classes or product components; those
        // types only reach the trace line and nothing is stored.
        if (node.Type.equals("VPMBOPartInstance")) {
            updatePartInstanceLockStatus(node, status);
        } else if (node.Type.equals("VPMBOProductInstance")) {
            updateProductInstanceLockStatus(node, status);
        } else if (node.Type.equals("ENOVIA_VPMDocumentRevision") || node.Type.equals("ENOVIA_VPMDocFile")) {
            updateDocumentVersionLockStatus(node, status);
        } else if (node.Type.equals("ENOVIA_VPMTOCVersion")) {
            updateTOCVersionLockStatus(node, status);
        } else if (node.Type.equals("ENOVIA_VPMPartVersion")) {
            updatePartReferenceLockStatus(node, status);
        } else if (node.Type.equals("ENOVIA_V514TechPackVersion")) {
            updateTechPackVersionLockStatus(node, status);
        } else if (node.Type.equals("ENOVIA_VPMAlternateRelation")) {
            updateAlternateRelationLockStatus(node, status);
        } else if (node.Type.equals("ENOVIA_VPMAssemblyRelation")) {
            updateAssemblyRelationLockStatus(node, status);
        } else if (node.Type.equals("ENOVIA_VPMProductSpecification")) {
            updateProductSpecificationLockStatus(node, status);
        } else {
            LockStatusTrace.println("BOLockStatusUtility: This type of object is not supported: " + node.Type);
        }
    }


    /**
     * Updates locking status for PartReferences.
     * @param node  node to check.
     * @param status    lock-status to update.
     */
    private static void updatePartReferenceLockStatus(XNode node, BOLockStatus status) {
        VpmUtilities.setAttributeValue(LOCK_ATTRIBUTE, "ENOVIA_VPMPartVersion", node, status.owner);
    }

    /**
     * Updates locking status for Part Instance.
     *
     * @param node              node to check.
     * @param status            lock-status to update.
     */
    private static void updatePartInstanceLockStatus(XNode node, BOLockStatus status) {
        LockStatusTrace.println("BOLockStatusUtility.java::updatePartInstanceLockStatus()");
        LockStatusTrace.println("                        --lock status = " + status.status);
        // For a reference-only lock the instance owner is cleared, so a stale instance lock is not
        // kept next to the reference lock.
        if (status.status.equals("ref_locked") || status.status.equals("other_ref_locked")) {
            VpmUtilities.setAttributeValue(LOCK_ATTRIBUTE, "ENOVIA_VPMPartVersion", node, status.ownerRef);
            VpmUtilities.setAttributeValue(LOCK_ATTRIBUTE, "ENOVIA_VPMItemInstance", node, "");
        } else {
            VpmUtilities.setAttributeValue(LOCK_ATTRIBUTE, "ENOVIA_VPMPartVersion", node, status.ownerRef);
            VpmUtilities.setAttributeValue(LOCK_ATTRIBUTE, "ENOVIA_VPMItemInstance", node, status.owner);
        }
    }

    /**
     * Updates locking status for Product Instances.
     *
     * @param node              node to check.
     * @param status            lock-status to update.
     */
    private static void updateProductInstanceLockStatus(XNode node, BOLockStatus status) {
        LockStatusTrace.println("BOLockStatusUtility.java::updateProductInstanceLockStatus()");
        // With product-specification locking off, only the item instance carries the lock and only
        // status "locked" keeps an owner; any other status clears it.
        if (!PCModel.IsLockProdSpecSupported()) {
            if (status.status.equals("locked")) {
                VpmUtilities.setAttributeValue(LOCK_ATTRIBUTE, "ENOVIA_VPMItemInstance", node, status.owner);
            } else {
                VpmUtilities.setAttributeValue(LOCK_ATTRIBUTE, "ENOVIA_VPMItemInstance", node, "");
            }
        } else {
            // With product-specification locking on, the product specification plays the part that
            // the part version plays for part instances.
            if (status.status.equals("ref_locked") || status.status.equals("other_ref_locked")) {
                VpmUtilities.setAttributeValue(LOCK_ATTRIBUTE, "ENOVIA_VPMProductSpecification", node, status.ownerRef);
                VpmUtilities.setAttributeValue(LOCK_ATTRIBUTE, "ENOVIA_VPMItemInstance", node, "");
            } else {
                VpmUtilities.setAttributeValue(LOCK_ATTRIBUTE, "ENOVIA_VPMProductSpecification", node, status.ownerRef);
                VpmUtilities.setAttributeValue(LOCK_ATTRIBUTE, "ENOVIA_VPMItemInstance", node, status.owner);
            }
        }
    }


    
    /**
     * Copies the lock owner of nodeProp onto node.
     *
     * @param node          node to update.
     * @param nodeProp      node to read the lock owner from.
     */
    public static void updateDocumentLockStatus(XNode node, XNode nodeProp) {
        LockStatusTrace.println("updateDocumentLockStatus()");
        String userName = null;
        String type = nodeProp.Type;
        // A DocFile keeps its lock on the DocumentRevision attribute, so the type is mapped before
        // reading and writing.
        if (type.equals("ENOVIA_VPMDocFile")) type = "ENOVIA_VPMDocumentRevision";
        userName = VpmUtilities.getAttributeValue(LOCK_ATTRIBUTE, type, nodeProp);
        // A null owner leaves node unchanged, while an empty owner is copied and so clears node's
        // lock.
        if (userName != null) {
            VpmUtilities.setAttributeValue(LOCK_ATTRIBUTE, type, node, userName);
        }
    }

    /**
     * Updates locking status for Document and DocFile.
     *
     * @param node               node to check.
     * @param status            lock-status to update.
     */
    private static void updateDocumentVersionLockStatus(XNode node, BOLockStatus status) {
        LockStatusTrace.println("BOLockStatusUtility.java::updateDocumentVersionLockStatus()");
        // Only status "locked" stores the owner; any other status, for example "unlocked", clears
        // the attribute to the empty string.
        if (status.status.equals("locked")) {
            VpmUtilities.setAttributeValue(LOCK_ATTRIBUTE, "ENOVIA_VPMDocumentRevision", node, status.owner);
        } else {
            VpmUtilities.setAttributeValue(LOCK_ATTRIBUTE, "ENOVIA_VPMDocumentRevision", node, "");
        }
    }

    /**
     * Updates locking status for TOC Version.
     *
     * @param node               node to check.
     * @param status            lock-status to update.
     */
    private static void updateTOCVersionLockStatus(XNode node, BOLockStatus status) {
        LockStatusTrace.println("BOLockStatusUtility.java::updateDocumentVersionLockStatus()");
        if (status.status.equals("locked")) {
            VpmUtilities.setAttributeValue(LOCK_ATTRIBUTE, "ENOVIA_VPMTOCVersion", node, status.owner);
        } else {
            VpmUtilities.setAttributeValue(LOCK_ATTRIBUTE, "ENOVIA_VPMTOCVersion", node, "");
        }
    }
    
    /**
     * Updates locking status for TechPack Version.
     *
     * @param node               node to check.
     * @param status            lock-status to update.
     */
    private static void updateTechPackVersionLockStatus(XNode node, BOLockStatus status) {
        LockStatusTrace.println("BOLockStatusUtility.java::updateDocumentVersionLockStatus()");
        if (status.status.equals("locked")) {
            VpmUtilities.setAttributeValue(LOCK_ATTRIBUTE, "ENOVIA_V514TechPackVersion", node, status.owner);
        } else {
            VpmUtilities.setAttributeValue(LOCK_ATTRIBUTE, "ENOVIA_V514TechPackVersion", node, "");
        }
    }
    
    /**
     * Updates locking status for Alternate Relation.
     *
     * @param node               node to check.
     * @param status            lock-status to update.
     */
    private static void updateAlternateRelationLockStatus(XNode node, BOLockStatus status) {
        LockStatusTrace.println("BOLockStatusUtility.java::updateAlternateRelationLockStatus()");
        if (status.status.equals("locked")) {
            VpmUtilities.setAttributeValue(LOCK_ATTRIBUTE, "ENOVIA_VPMAlternateRelation", node, status.owner);
        } else {
            VpmUtilities.setAttributeValue(LOCK_ATTRIBUTE, "ENOVIA_VPMAlternateRelation", node, "");
        }
    }


    /**
     * Returns the status of the locked state of a PartReference.
     *
     * @param node         node to get the locking status of.
     * @return locking status of node.
     */
    private static BOLockStatus getPartReferenceLock(XNode node) {
        BOLockStatus status = null;
        String owner = VpmUtilities.getAttributeValue(LOCK_ATTRIBUTE, "ENOVIA_VPMPartVersion", node);
        // A null attribute makes this return null, unlike the other getters, and getLockStatus
        // then passes that null to its caller.
        if (owner != null) {
            if (currentUser.equals(owner)) {
                // The selection string is "10100" for our own reference lock and "00000" when
                // another user holds it.
                status = new BOLockStatus("ref_locked", "10100", owner, "");
            } else if (!owner.equals("") && !currentUser.equals(owner)) {
                status = new BOLockStatus("other_ref_locked", "00000", owner, "");
            } else {
                status = getGenericNoLock();
            }
        }
        return status;
    }

    /**
     * Returns the status of the locked state of a node. These following fields
     * are filled:
     * - Status
     * - XDn
     * - selection
     *
     * @param node         node to get the locking status of.
     * @return locking status of node.
     */
    private static BOLockStatus getPartInstanceLock(XNode node) {
        String refOwner = null;
        String partOwner = null;
        int doPartLock = 0;
        int doReflock = 0;       // mine lock
        int doOPartLock = 0;     // other users part lock
        int doOReflock = 0;      // other users lock
        String lockStatus = "unlocked";
        String locksel = "00000";

        // first get part reference and part instance status for currentuser,
        // current user is set enovia context
        refOwner = VpmUtilities.getAttributeValue(LOCK_ATTRIBUTE, "ENOVIA_VPMPartVersion", node);
        partOwner = VpmUtilities.getAttributeValue(LOCK_ATTRIBUTE, "ENOVIA_VPMItemInstance", node);

        // Each attribute gives one flag: ours, someone else's, or none when it is null or empty.
        // For example, refOwner equal to the current user and partOwner "" set doReflock=1 only,
        // which is "ref_locked" with selection "10100".
        if (currentUser.equals(refOwner)) doReflock = 1;
        else if (refOwner != null && !refOwner.equals("")) doOReflock = 1;

        if (currentUser.equals(partOwner)) doPartLock = 1;
        else if (partOwner != null && !partOwner.equals("")) doOPartLock = 1;

        // compute the Status for the XDn
        BOLockStatus status = null;
        // The order of these branches matters because some cases overlap; doReflock together with
        // doPartLock is caught by the second branch before any later test.
        if (doReflock != 0 && doPartLock == 0 && doOPartLock == 0) {
            //Lock: Ref User ; no part lock
            status = new BOLockStatus("ref_locked", "10100", refOwner, refOwner);
        } else if (doReflock != 0 && doPartLock != 0) {
            status = new BOLockStatus("refpart_locked", "11110", partOwner, refOwner);
        } else if (doPartLock != 0 && doOReflock != 0) {
            status = new BOLockStatus("part_other_ref_locked", "01010", partOwner, refOwner);
        } else if (doPartLock != 0 && doReflock == 0 && doOReflock == 0) {
            //Lock: Part User ; no Ref lock
            status = new BOLockStatus("part_locked", "01010", partOwner, refOwner);
        } else if (doReflock != 0 && doOPartLock != 0) {
            // When we hold the reference and another user holds the instance, the selection
            // matches "ref_locked", and owner is the other user.
            status = new BOLockStatus("ref_other_part_locked", "10100", partOwner, refOwner);
        } else if (doOReflock != 0 && doPartLock == 0 && doOPartLock == 0) {
            //the ref is locked by someone else;
            status = new BOLockStatus("other_ref_locked", "00000", refOwner, refOwner);
        } else if (doOReflock != 0 && doOPartLock != 0) {
            status = new BOLockStatus("other_refpart_locked", "00000", partOwner, refOwner);
        } else if (doOPartLock != 0 && doReflock == 0 && doOReflock == 0) {
            status = new BOLockStatus("other_part_locked", "00000", partOwner, refOwner);
        } else {
            // Reached only when neither attribute names any user, that is, both are null or empty.
            status = getGenericNoLock();
        }
        return status;
    }

    /**
     * Returns the status of the locked state of a ProductInstance. There are two cases:
     * Lock-Product Specification
     * Unlock-Product Specification
     *
     * @param node         node to get the locking status of.
     * @return locking status of node.
     */

    private static BOLockStatus getProductInstanceLock(XNode node) {
        BOLockStatus status = null;
        // The branch matches updateProductInstanceLockStatus, so a status read here is written
        // back to the same attributes.
        if (!PCModel.IsLockProdSpecSupported()) {
            String owner = VpmUtilities.getAttributeValue(LOCK_ATTRIBUTE, "ENOVIA_VPMItemInstance", node);
            if (owner != null && !owner.equals("")) {
                // Any non-empty instance owner gives "locked" with full selection "11110", whether
                // it is the current user or another.
                status = new BOLockStatus("locked", "11110", owner, "");
            } else {
                status = getGenericNoLock();
            }
        } else {
            String refOwner = null; // for ref lock
            String partOwner = null; // for part (reuse) lock
            int doPartLock = 0;
            int doReflock = 0; // mine lock
            int doOPartLock = 0; // other users part lock
            int doOReflock = 0; // other users lock
            String lockStatus = "unlocked";
            String locksel = "00000";
            // first get part reference and part instance status for currentuser,
            // current user is set enovia context
            refOwner = VpmUtilities.getAttributeValue(LOCK_ATTRIBUTE, "ENOVIA_VPMProductSpecification", node);
            partOwner = VpmUtilities.getAttributeValue(LOCK_ATTRIBUTE, "ENOVIA_VPMItemInstance", node);

            if (currentUser.equals(refOwner)) doReflock = 1;
            else if (refOwner != null && !refOwner.equals("")) doOReflock = 1;

            if (currentUser.equals(partOwner)) doPartLock = 1;
            else if (partOwner != null && !partOwner.equals("")) doOPartLock = 1;

            // compute the Status for the XDn
            if (doReflock != 0 && doPartLock == 0 && doOPartLock == 0) {
                //Lock: Ref User ; no part lock
                status = new BOLockStatus("ref_locked", "10100", refOwner, refOwner);
            } else if (doReflock != 0 && doPartLock != 0) {
                status = new BOLockStatus("refpart_locked", "11110", partOwner, refOwner);
            } else if (doPartLock != 0 && doOReflock != 0) {
                status = new BOLockStatus("part_other_ref_locked", "01010", partOwner, refOwner);
            } else if (doPartLock != 0 && doReflock == 0 && doOReflock == 0) {
                //Lock: Part User ; no Ref lock
                status = new BOLockStatus("part_locked", "01010", partOwner, refOwner);
            } else if (doReflock != 0 && doOPartLock != 0) {
                status = new BOLockStatus("ref_other_part_locked", "10100", partOwner, refOwner);
            } else if (doOReflock != 0 && doPartLock == 0 && doOPartLock == 0) {
                //the ref is locked by someone else;
                status = new BOLockStatus("other_ref_locked", "00000", refOwner, refOwner);
            } else if (doOReflock != 0 && doOPartLock != 0) {
                status = new BOLockStatus("other_refpart_locked", "00000", partOwner, refOwner);
            } else if (doOPartLock != 0 && doReflock == 0 && doOReflock == 0) {
                status = new BOLockStatus("other_part_locked", "00000", partOwner, refOwner);
            } else {
                status = getGenericNoLock();
            }
        }
        return status;
    }

    /**
     * Returns the status of the locked state of a Document Revision or DocFile.
     *
     * @param node         node to get the locking status of.
     * @return locking status of node.
     */
    private static BOLockStatus getDocumentLock(XNode node) {
        BOLockStatus status = null;
        String owner = VpmUtilities.getAttributeValue(LOCK_ATTRIBUTE, "ENOVIA_VPMDocumentRevision", node);
        // Both branches build the same status, so a document reads as "locked" whoever owns it;
        // ownership is known only from owner.
        if (owner != null && owner.equals(currentUser)) {
            status = new BOLockStatus("locked", "11110", owner, "");
        } else if (owner != null && !owner.equals("")) {
            status = new BOLockStatus("locked", "11110", owner, "");
        } else {
            status = getGenericNoLock();
        }
        return status;
    }

    /**
     * Returns the status of the locked state of a TOC Version.
     *
     * @param node         node to get the locking status of.
     * @return locking status of node.
     */
    private static BOLockStatus getTOCLock(XNode node) {
        BOLockStatus status = null;
        String owner = VpmUtilities.getAttributeValue(LOCK_ATTRIBUTE, "ENOVIA_VPMTOCVersion", node);
        if (owner != null && owner.equals(currentUser)) {
            status = new BOLockStatus("locked", "11110", owner, "");
        } else if (owner != null && !owner.equals("")) {
            status = new BOLockStatus("locked", "11110", owner, "");
        } else {
            status = getGenericNoLock();
        }
        return status;
    }

    /**
     * Returns the status of the locked state of a Folder.
     *
     * @param node         node to get the locking status of.
     * @return locking status of node.
     */
    private static BOLockStatus getFolderLock(XNode node) {
        BOLockStatus status = null;
        String owner = VpmUtilities.getAttributeValue(LOCK_ATTRIBUTE, "ENOVIA_VPMTPFolderVersion", node);
        // Unlike parts and documents, a blank owner such as "  " counts as unlocked because it is
        // trimmed before the test.
        if (owner != null && !owner.trim().equals("")) {
            status = new BOLockStatus("locked", "11110", owner, "");
        } else {
            status = getGenericNoLock();
        }
        return status;
    }
    
    /**
     * Returns the status of the locked state of a TechPack Version.
     *
     * @param node         node to get the locking status of.
     * @return locking status of node.
     */
    private static BOLockStatus getTechPackVersionLock(XNode node) {
        BOLockStatus status = null;
        String owner = VpmUtilities.getAttributeValue(LOCK_ATTRIBUTE, "ENOVIA_V514TechPackVersion", node);
        if (owner != null && !owner.trim().equals("")) {
            status = new BOLockStatus("locked", "11110", owner, "");
        } else {
            status = getGenericNoLock();
        }
        return status;
    }
    
    /**
     * Returns the status of the locked state of an Alternate Relation.
     *
     * @param node         node to get the locking status of.
     * @return locking status of node.
     */
    private static BOLockStatus getAlternateRelationLock(XNode node) {
        BOLockStatus status = null;
        String owner = VpmUtilities.getAttributeValue(LOCK_ATTRIBUTE, "ENOVIA_VPMAlternateRelation", node);
        if (owner != null && !owner.trim().equals("")) {
            status = new BOLockStatus("locked", "11110", owner, "");
        } else {
            status = getGenericNoLock();
        }
        return status;
    }
    
    /**
     * Updates Locking Status for Assembly Relation.
     * 
     * @param node
     * @param status
     */

    private static void updateAssemblyRelationLockStatus(XNode node, BOLockStatus status) {
        LockStatusTrace.println("BOLockStatusUtility.java::updateAssemblyRelationLockStatus()");
        if (status.status.equals("locked")) {
            VpmUtilities.setAttributeValue(LOCK_ATTRIBUTE, "ENOVIA_VPMAssemblyRelation", node, status.owner);
        } else {
            VpmUtilities.setAttributeValue(LOCK_ATTRIBUTE, "ENOVIA_VPMAssemblyRelation", node, "");
        }
    }

    private static BOLockStatus getAssemblyRelationLock(XNode node) {
        LockStatusTrace.println("BOLockStatusUtility.java::getAssemblyRelationLock()");
        BOLockStatus status = null;
        String owner = VpmUtilities.getAttributeValue(LOCK_ATTRIBUTE, "ENOVIA_VPMAssemblyRelation", node);
        if (owner != null && !owner.trim().equals("")) {
            // Relations and product specifications tell the current user's lock ("locked") from
            // another user's ("other_locked"), both with "11110". The update methods store the
            // owner only for "locked", so writing back an "other_locked" status clears the
            // attribute.
            if (owner.equals(currentUser))
            status = new BOLockStatus("locked", "11110", owner, "");
            else
                status = new BOLockStatus("other_locked", "11110", owner, "");
        } else {
            status = getGenericNoLock();
        }
        return status;
    }
    
    /**
     * Updates Locking Status for Product Specification
     * 
     * @param node
     * @param status
     */
    private static void updateProductSpecificationLockStatus(XNode node, BOLockStatus status) {
        LockStatusTrace.println("BOLockStatusUtility.java::updateAssemblyRelationLockStatus()");
        if (status.status.equals("locked")) {
            VpmUtilities.setAttributeValue(LOCK_ATTRIBUTE, "ENOVIA_VPMProductSpecification", node, status.owner);
        } else {
            VpmUtilities.setAttributeValue(LOCK_ATTRIBUTE, "ENOVIA_VPMProductSpecification", node, "");
        }
    }

    private static BOLockStatus getProductSpecificationLock(XNode node) {
        LockStatusTrace.println("BOLockStatusUtility.java::getAssemblyRelationLock()");
        BOLockStatus status = null;
        String owner = VpmUtilities.getAttributeValue(LOCK_ATTRIBUTE, "ENOVIA_VPMProductSpecification", node);
        if (owner != null && !owner.trim().equals("")) {
            if (owner.equals(currentUser))
            status = new BOLockStatus("locked", "11110", owner, "");
            else
                status = new BOLockStatus("other_locked", "11110", owner, "");
        } else {
            status = getGenericNoLock();
        }
        return status;
    }

    /**
     * Returns the status of the locked state of a ProductComponent
     *
     * @return the shared ProductComponent BOLockStatus.
     */
    private static BOLockStatus getProductComponentLock() {
        // Components and root classes are never read from attributes; they always get the same
        // "unlocked" status with "11110".
        return productComponentLock;
    }

    /**
     * Returns the status of the locked state of a ProductRootClass
     *
     * @return the shared ProductRootClass BOLockStatus.
     */
    private static BOLockStatus getProductRootClassLock() {
        return productRootClassLock;
    }

    /**
     * Returns the status of the locked state of a NoLock
     *
     * @return the shared unlocked BOLockStatus.
     */
    private static BOLockStatus getGenericNoLock() {
        return genericNoLock;
    }

}
