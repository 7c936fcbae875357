/*
 * Resolves the objects related to a data object that wraps an XNode tree, through several routes.
 * Sheets, history and folder contents come from a DocumentModel. Links and their targets come from
 * ObjectModel attribute lookups. Workflow inputs and outputs come from names matched against
 * related RelevantData objects. Transition restrictions are filtered by object type. Most methods
 * unwrap the XNode, cast the token to ENOVXNodeLogonToken, build a model on that token's logon
 * session, and collect the wrapped results in a Vector, which is then copied into an exactly sized
 * array. Many bracket their work with a WSTrace whose endMethod runs in a finally block.
 */
package com.lanvebex.enovwebxnodewrapper.enovwxnodewrapper;

import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVDataResolutionFactory;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVICommand;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.enovwebxnodewrapper.enovwxnodeinfra.DocumentModel;
import com.lanvebex.enovwebxnodewrapper.enovwxnodeinfra.NodeUtilities;
import com.lanvebex.enovwebxnodewrapper.enovwxnodeinfra.ObjectModel;
import com.lanvebex.enovwebxnodewrapper.enovwxnodeinfra.UuidUtils;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.lang.reflect.Array;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Declares no instance fields, so each call builds its own model objects from the token it is
 * given and shares nothing with other calls.
 */
public class ENOVXNodeRelationshipHandler
{
    /**
     * Component name passed with a per-method label to every WSTraceMgr.startMethod call in this
     * class.
     */
    private static final String TRACE_NAME =
        "ENOVWebXNodeWrapper.ENOVWXNodeWrapper.ENOVXNodeRelationshipHandler";

    /**
     * Link type names below are compared with the DerivedType of the last node in a link's XNode
     * tree, through the grouping arrays declared further down.
     */
    private static final String ORIENTED_LINK_TYPE =
        "ENOVIA_AFLOrientedLink";

    private static final String PARENT_LINK_TYPE =
        "ENOVIA_AFLParent";

    private static final String SYMETRIC_LINK_TYPE =
        "ENOVIA_AFLSymetricLink";

    private static final String PEER_LINK_TYPE =
        "ENOVIA_AFLPeer";

    /**
     * Used alone in DELIVERABLE_LINK_TYPES, which selects the links followed for ECR and ECO
     * objects and for action items.
     */
    private static final String DELIVERABLE_LINK_TYPE =
        "ENOVIA_DELIVERABLE_LINK";

    private static final String PROJECT_LINK_TYPE =
        "ENOVIA_AFLProjectTaskLink";

    // this is the prerequisite link
    private static final String PREREQ_LINK_TYPE =
        "ENOVIA_V506ec_prerequ";

    // this is the corequisite link
    private static final String COREQ_LINK_TYPE =
        "ENOVIA_V506ec_corequ";

    // this is the hierarchy link
    private static final String HIERARCHY_LINK_TYPE =
        "ENOVIA_V506eco_link";

   /**
    * Returns null when the parent carries no XNode; otherwise wraps the sheets that DocumentModel
    * finds for it. Whatever array DocumentModel returns, including null, is passed straight to the
    * factory.
    */
   public ENOVIDataObject[] getSheets(ENOVIDataObject parent,
                                      ENOVILogonToken token)
    {
        WSTrace trace = WSTraceMgr.startMethod(
            TRACE_NAME, "ENOVXNodeRelationshipHandler::getSheets");
        try
        {
            XNode parentXNode = XNodeDataObjectUtils.getXNode(parent);
            // The early return still runs trace.endMethod, because it sits inside the try block.
            if (parentXNode == null) return null;

            // The cast requires the token to be an ENOVXNodeLogonToken; any other implementation
            // throws ClassCastException here.
            ENOVXNodeLogonToken xnodeToken = (ENOVXNodeLogonToken) token;

            DocumentModel docModel =
                new DocumentModel(xnodeToken.getLogonSession());
            XNode[] sheets = docModel.getSheets(parentXNode);

            // Guards only the trace message, so a null result logs 0 instead of throwing.
            int numSheets = sheets != null ? sheets.length : 0;
            trace.println("num sheets = " + numSheets);

            return ENOVXNodeDataObjectFactory.create(sheets, xnodeToken);
        }
        finally
        {
            trace.endMethod();
        }
    }

    /**
     * Follows the same steps as getSheets, but the parent's XNode goes to DocumentModel.getHistory
     * without a null check before it.
     */
    public ENOVIDataObject[] getHistory(ENOVIDataObject parent,
                                        ENOVILogonToken token)
    {
        WSTrace trace = WSTraceMgr.startMethod(
            TRACE_NAME, "ENOVXNodeRelationshipHandler::getHistory");
        try
        {
            XNode parentXNode = XNodeDataObjectUtils.getXNode(parent);

            ENOVXNodeLogonToken xnodeToken = (ENOVXNodeLogonToken) token;

            DocumentModel docModel =
                new DocumentModel(xnodeToken.getLogonSession());
            XNode[] history = docModel.getHistory(parentXNode);

            int numHistory = history != null ? history.length : 0;
            trace.println("num history = " + numHistory);

            return ENOVXNodeDataObjectFactory.create(history, xnodeToken);
        }
        finally
        {
            trace.endMethod();
        }
    }

    /**
     * Wraps the objects DocumentModel lists inside the parent folder; a parent with no XNode
     * yields null rather than an empty array.
     */
    public ENOVIDataObject[] getFolderContents(ENOVIDataObject parent,
                                               ENOVILogonToken token)
    {
        WSTrace trace = WSTraceMgr.startMethod(
            TRACE_NAME, "ENOVXNodeRelationshipHandler::getFolderContents");
        try
        {
            XNode parentXNode = XNodeDataObjectUtils.getXNode(parent);
            if (parentXNode == null) return null;

            ENOVXNodeLogonToken xnodeToken = (ENOVXNodeLogonToken) token;

            DocumentModel docModel =
                new DocumentModel(xnodeToken.getLogonSession());
            XNode[] children = docModel.getFolderContents(parentXNode);

            int numChildren = children != null ? children.length : 0;
            trace.println("num objects = " + numChildren);

            return ENOVXNodeDataObjectFactory.create(children, xnodeToken);
        }
        finally
        {
            trace.endMethod();
        }
    }

    /**
     * Filter used by getRelatedCO: a link is kept when its last node's DerivedType is one of these
     * three names.
     */
    private static final String[] RELATED_CO_TYPES =
       { PREREQ_LINK_TYPE, COREQ_LINK_TYPE, HIERARCHY_LINK_TYPE };

    /**
     * Filter for parent and child navigation (getLinkedChildren, getLinkedParents, getChildTasks,
     * getAllTasks) when the object is not ECR or ECO.
     */
    private static final String[] ORIENTED_LINK_TYPES =
        { ORIENTED_LINK_TYPE, PARENT_LINK_TYPE };

    /**
     * Filter for getLinkedSiblings, which checks these types in both link directions.
     */
    private static final String[] SYMETRIC_LINK_TYPES =
        { SYMETRIC_LINK_TYPE, PEER_LINK_TYPE };

    private static final String[] DELIVERABLE_LINK_TYPES =
        { DELIVERABLE_LINK_TYPE };

    private static final String[] PROJECT_LINK_TYPES =
        { PROJECT_LINK_TYPE };

    /**
     * Concatenates the objects found through C_Linked1 with those found through C_Linked2, with
     * all C_Linked1 results first. Each half comes from getAllActionsWithLinkAttr.
     */
    public ENOVIDataObject[] getAllActionLinkedActions(
            ENOVIDataObject xPCDO,
            ENOVILogonToken token)

    {
        WSTraceMgr.startMethod(TRACE_NAME, "ENOVXNodeRelationshipHandler::getAllActionLinkedActions");

        ENOVIDataObject[] vc1 = getAllActionsWithLinkAttr(xPCDO,"C_Linked1","C_action2", token);

        ENOVIDataObject[] vc2 = getAllActionsWithLinkAttr(xPCDO,"C_Linked2","C_action1", token);

        // Sized to hold both halves exactly; for example, 2 and 3 results give an array of 5,
        // where indexes 0 to 1 come from vc1 and indexes 2 to 4 from vc2.
        ENOVIDataObject[] vcAll = new ENOVIDataObject[vc1.length + vc2.length];
        System.arraycopy(vc1,0,vcAll,0,vc1.length);
        System.arraycopy(vc2,0,vcAll,vc1.length,vc2.length);

        return vcAll;
    }

    /**
     * Returns the link XNodes held in linkAttr, each wrapped as a data object, rather than the
     * objects the links point to. Links the factory cannot wrap (null result) are dropped, so the
     * result can be shorter than the link list.
     */
    private ENOVIDataObject[] getAllActionsWithLinkAttr(
            ENOVIDataObject xPCDO,
            String linkAttr,
            String actionAttr,
            ENOVILogonToken token)

    {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "ENOVXNodeRelationshipHandler::getAllActionsWithLinkAttr");

        WSTraceMgr.println("Return the core-links");

        try
        {
            XNode node = XNodeDataObjectUtils.getXNode(xPCDO);

            ENOVXNodeLogonToken xToken = (ENOVXNodeLogonToken) token;

            ObjectModel objModel = new ObjectModel(xToken.getLogonSession());

            XNode[] linkList = objModel.getAttributeObjects(node, linkAttr);

            // Initial capacity matches the worst case, in which every link wraps successfully.
            Vector vectorList = new Vector(linkList.length);

            for (int i = 0; i < linkList.length; i++)
            {
                // the link objects themselves are returned
                ENOVXNodeDataObject obj =
                    ENOVXNodeDataObjectFactory.create(linkList[i],xToken);
                if (obj != null)
                    vectorList.addElement(obj);
            }

            // The array is sized from the Vector, so it has no null slots even when some links
            // were dropped.
            ENOVIDataObject[] relObjs = new ENOVIDataObject[vectorList.size()];
            vectorList.copyInto(relObjs);

            return relObjs;
        } // end of try
        finally
        {
            trace.endMethod();
        }
    } // end of getAllActionsWithLinkAttr

    // Returns only the actions actually reached through the links;
    // links that lead to no action are skipped.
    public ENOVIDataObject[] getAllRealActionLinkedActions(
            ENOVIDataObject xPCDO,
            ENOVILogonToken token)
    {
        // The link attributes are paired C_Linked1 with C_action2 and C_Linked2 with C_action1,
        // the same pairing every traversal in this class uses.
        WSTraceMgr.startMethod(TRACE_NAME, "ENOVXNodeRelationshipHandler::getAllRealActionLinkedActions");

        ENOVIDataObject[] vc1 = getAllRealActionsWithLinkAttr(xPCDO,"C_Linked1","C_action2", token);

        ENOVIDataObject[] vc2 = getAllRealActionsWithLinkAttr(xPCDO,"C_Linked2","C_action1", token);

        ENOVIDataObject[] vcAll = new ENOVIDataObject[vc1.length + vc2.length];
        System.arraycopy(vc1,0,vcAll,0,vc1.length);
        System.arraycopy(vc2,0,vcAll,vc1.length,vc2.length);

        return vcAll;
    }

    /**
     * For each link in linkAttr, reads actionAttr on the link and keeps only the first object
     * found there. The result therefore holds at most one entry per link, in link order.
     */
    private ENOVIDataObject[] getAllRealActionsWithLinkAttr(
            ENOVIDataObject xPCDO,
            String linkAttr,
            String actionAttr,
            ENOVILogonToken token)
    {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "ENOVXNodeRelationshipHandler::getAllRealActionsWithLinkAttr");

        try
        {
            XNode node = XNodeDataObjectUtils.getXNode(xPCDO);

            ENOVXNodeLogonToken xToken = (ENOVXNodeLogonToken) token;

            ObjectModel objModel = new ObjectModel(xToken.getLogonSession());

            XNode[] linkList = objModel.getAttributeObjects(node,linkAttr);

            Vector vectorList = new Vector(linkList.length);

            for (int i = 0; i < linkList.length; i++)
            {
                // A link whose XNode has no Nodes is skipped before its action attribute is
                // queried.
                if (linkList[i].Nodes.length != 0)
                {
                    // Get the real action only
                    XNode[] actionList = objModel.getAttributeObjects(linkList[i],actionAttr);
                    // A link with no action object contributes nothing; when a link has several,
                    // only index 0 is used.
                    if (actionList.length > 0)
                    {
                        // only the first action found is kept
                        ENOVXNodeDataObject obj =
                            ENOVXNodeDataObjectFactory.create(actionList[0],xToken);
                        if (obj != null) vectorList.addElement(obj);
                    }
                }
            } // end of for

            ENOVIDataObject[] relObjs = new ENOVIDataObject[vectorList.size()];
            vectorList.copyInto(relObjs);

            return relObjs;
        } // end of try
        finally
        {
            trace.endMethod();
        }
    }

    /**
     * Keeps the links from fromAttr whose last node's DerivedType appears in linkTypes, and
     * returns the wrapped link objects themselves in link order.
     */
    private ENOVIDataObject[] getCoreLinkObjects(ENOVIDataObject xPCDO, String fromAttr, String[] linkTypes, String toAttr, ENOVILogonToken token)
    {
        WSTrace trace = WSTraceMgr.startMethod(
            TRACE_NAME, "ENOVXNodeRelationshipHandler::getCoreLinkObjects");

        // The type names are copied into a Vector so that indexOf can test membership with equals;
        // for example, RELATED_CO_TYPES gives a Vector of three strings.
        Vector linksVector = new Vector(linkTypes.length);
        for (int i = 0; i < linkTypes.length; i++) linksVector.addElement(linkTypes[i]);

        try
        {
            XNode xPCDONode = XNodeDataObjectUtils.getXNode(xPCDO);

            ENOVXNodeLogonToken xToken = (ENOVXNodeLogonToken) token;

            ObjectModel objModel = new ObjectModel(xToken.getLogonSession());

            XNode[] linkList = objModel.getAttributeObjects(xPCDONode,fromAttr);

            Vector vectorList = new Vector(linkList.length);

            for (int i = 0; i < linkList.length; i++)
            {
                if (linkList[i].Nodes.length != 0)
                {
                    // Points at the last node; a link with 3 Nodes is tested on Nodes[2]. The
                    // length check above guarantees this index is at least 0.
                    int linkListIndex = linkList[i].Nodes.length-1;

                    // keep the link only if its last node is one of the requested link types
                    if (linksVector.indexOf(linkList[i].Nodes[linkListIndex].DerivedType) != -1)
                    {
                        ENOVXNodeDataObject obj =
                            ENOVXNodeDataObjectFactory.create(linkList[i],xToken);
                        if (obj != null) vectorList.addElement(obj);
                    }
                }
            }

            ENOVIDataObject[] relObjs = new ENOVIDataObject[vectorList.size()];
            vectorList.copyInto(relObjs);

            return relObjs;
        }
        finally
        {
            trace.endMethod();
        }
    }

    // ECR methods

    public ENOVIDataObject[] getECRLinkedActions(
            ENOVIDataObject xPCDO,
            ENOVILogonToken token)
    {
        // Returns the deliverable-typed C_Linked1 link objects themselves, through
        // getCoreLinkObjects, and not the actions behind them.
        return getCoreLinkObjects(xPCDO,"C_Linked1",DELIVERABLE_LINK_TYPES,"C_action2", token);
    }

    //ECO methods

    public ENOVIDataObject[] getECOLinkedActions(
            ENOVIDataObject xPCDO,
            ENOVILogonToken token)
    {
        // Uses the same lookup as getECRLinkedActions, so ECR and ECO objects yield the same kind
        // of result.
        return getCoreLinkObjects(xPCDO,"C_Linked1",DELIVERABLE_LINK_TYPES,"C_action2",token);
    }

    public ENOVIDataObject[] getLinkedChildren(
        ENOVIDataObject xPCDO,
        ENOVILogonToken token)
    {
        // Follows C_Linked1 links of the oriented or parent types and returns the first C_action2
        // object of each link.
        return getLinkObjects(xPCDO,"C_Linked1",ORIENTED_LINK_TYPES,"C_action2",token);
    }

    public ENOVIDataObject[] getActionItems(
        ENOVIDataObject xPCDO,
        ENOVILogonToken token)
    {
        // Same traversal as getLinkedChildren, except that only deliverable-typed links are
        // followed.
        return getLinkObjects(xPCDO,"C_Linked1",DELIVERABLE_LINK_TYPES,"C_action2",token);
    }

    /**
     * Returns the C_Linked1 link objects whose type is prerequisite, corequisite or hierarchy, and
     * dumps each one's XNode tree to the trace.
     */
    public ENOVIDataObject[] getRelatedCO(
            ENOVIDataObject xPCDO,
            ENOVILogonToken token)
    {
        WSTrace trace = WSTraceMgr.startMethod(
            TRACE_NAME, "ENOVXNodeRelationshipHandler::getRelatedCO");

        ENOVIDataObject[] linkObjList =
            getCoreLinkObjects(xPCDO,"C_Linked1",RELATED_CO_TYPES,"C_action2",token);

        // Log
        trace.println("linkObjList.length is:" + linkObjList.length);
        for (int i = 0; i < linkObjList.length; i++) {
            trace.println("===== BEGIN index: " + i + " =====");
            // Unwraps each result again so NodeUtilities can print its full node tree under the
            // method's trace.
            NodeUtilities.print(
                XNodeDataObjectUtils.getXNode(linkObjList[i]),
                "dumping the linkobject", trace);
            trace.println("===== END index: " + i + " =====");
        }
        // End Log

        return linkObjList;
    }

    /**
     * Gets the parents reached through oriented or parent links on C_Linked2, then keeps only
     * those whose object type is one of nine workflow activity names. Input order is preserved.
     */
    public ENOVIDataObject[] getLinkedParentsOnlyActivityType(ENOVIDataObject xPCDO,
                    ENOVILogonToken token)
    {
        WSTraceMgr.startMethod(TRACE_NAME, "ENOVXNodeRelationshipHandler::getLinkedParentsOnlyActivityType");

        ENOVIDataObject[] voTmp = getLinkObjects(xPCDO,"C_Linked2",ORIENTED_LINK_TYPES,"C_action1", token);

        Vector vTmp = new Vector();

        for (int i=0; i<voTmp.length; i++)
        {
            String theAType = voTmp[i].getObjectType();

            WSTraceMgr.println("Parent-action type: [" + theAType + "]");

            // compareTo returning 0 is an exact, case-sensitive match, so "wfactivity" would not
            // pass this filter.
            if ((theAType.compareTo("WFActivity") == 0) ||
                    (theAType.compareTo("WFRouteActivity") == 0) ||
                    (theAType.compareTo("WFLoopActivity") == 0) ||
                    (theAType.compareTo("WFSubflowActivity") == 0) ||
                    (theAType.compareTo("WFApplActivity") == 0) ||
                    (theAType.compareTo("WFManualActivity") == 0) ||
                    (theAType.compareTo("WFApprovalActivity") == 0) ||
                    (theAType.compareTo("WFInlineBlockActivity") == 0) ||
                    (theAType.compareTo("WFMultipleActivity") == 0))
            {
                vTmp.addElement(voTmp[i]);
            }
        }

        ENOVIDataObject[] vcAll = new ENOVIDataObject[vTmp.size()];
        vTmp.copyInto(vcAll);

        return vcAll;
    }

    /**
     * Mirror of getLinkedChildren: walks C_Linked2 and takes each matching link's first C_action1
     * object.
     */
    public ENOVIDataObject[] getLinkedParents(ENOVIDataObject xPCDO,
                    ENOVILogonToken token)
    {
        return getLinkObjects(xPCDO,"C_Linked2",ORIENTED_LINK_TYPES,"C_action1", token);
    }

    /**
     * Symmetric links are read from both sides, C_Linked1 then C_Linked2, and the two lists are
     * joined without removing duplicates. An object linked in both directions therefore appears
     * twice.
     */
    public ENOVIDataObject[] getLinkedSiblings(ENOVIDataObject xPCDO,
                    ENOVILogonToken token)
    {
        ENOVIDataObject[] linkObjList =
            getLinkObjects(xPCDO,"C_Linked1",SYMETRIC_LINK_TYPES,"C_action2",token);

        ENOVIDataObject[] linkObjList1 =
            getLinkObjects(xPCDO,"C_Linked2",SYMETRIC_LINK_TYPES,"C_action1",token);

        ENOVIDataObject[] linkObjListAll = new ENOVIDataObject[linkObjList.length + linkObjList1.length];

        System.arraycopy(linkObjList,0,linkObjListAll,0,linkObjList.length);
        System.arraycopy(linkObjList1,0,linkObjListAll,linkObjList.length,linkObjList1.length);

        return linkObjListAll;
    }

    /**
     * Returns null when either argument is null. Otherwise it joins two lists: the targets of
     * C_Linked1 links whose first node is marked ParentLink, followed by the targets of typed
     * links, where the type set depends on the object's type.
     */
    public ENOVIDataObject[] getChildTasks(ENOVIDataObject xPCDO,
                    ENOVILogonToken token)
    {
        ENOVIDataObject[] linkObjListAll = null;

        if ( (null!=xPCDO) && (null!=token) ) {

            XNode xnPCDONode = XNodeDataObjectUtils.getXNode(xPCDO);

            ENOVXNodeLogonToken xToken = (ENOVXNodeLogonToken) token;

            ObjectModel objModel = new ObjectModel(xToken.getLogonSession());

            XNode[] ltTemp1 =
               objModel.getAttributeObjects(xnPCDONode,"C_Linked1"); // 1st link sequence, Parent TW

            // Filter for ParentLink type
            ENOVIDataObject[] ltTemp2 = null ;
            {
                String relType1 = "";
                Vector objectsV = new Vector(1,1);
                for (int i=0; i<ltTemp1.length; i++) {
                    // The relation type is read from the link's first node (Nodes[0]), whereas the
                    // DerivedType filters in getLinkObjects look at the last node.
                    relType1 = NodeUtilities.getStringValue(ltTemp1[i].Nodes[0],"V_relationType");
                    // A null relation type is rejected, and only the exact string "ParentLink"
                    // passes.
                    if ( (null!=relType1) && (relType1.equals("ParentLink")) ) {
                        XNode[] xnIter1 =
                            objModel.getAttributeObjects(ltTemp1[i],"C_action2");
                        // Only the first C_action2 object of each qualifying link is kept.
                        if ( xnIter1.length>0 ) {
                            ENOVXNodeDataObject obj =  ENOVXNodeDataObjectFactory.create(xnIter1[0],xToken);
                            if (obj != null) objectsV.addElement(obj);
                        }
                    } // end of if
                } // end of for
                ltTemp2 = new ENOVIDataObject[objectsV.size()];
                objectsV.copyInto(ltTemp2);
            }

            ENOVIDataObject[] ltTemp3 = null;

            // ECR and ECO objects follow deliverable links; any other type, including null,
            // follows oriented and parent links.
            String ObjType = xPCDO.getObjectType();
            WSTraceMgr.println("ObjType="+ObjType);
            if ((null!=ObjType) && (ObjType.equals("ECR") || ObjType.equals("ECO")))
                {
                ltTemp3 = getLinkObjects(xPCDO,"C_Linked1",DELIVERABLE_LINK_TYPES,"C_action2",token);
                }
            else
                {
                ltTemp3 = getLinkObjects(xPCDO,"C_Linked1",ORIENTED_LINK_TYPES,"C_action2",token);
                }

            // ParentLink targets come first, then typed-link targets; for example, 1 and 2 results
            // give 3 entries with the ParentLink one at index 0. The two lists are not
            // de-duplicated against each other.
            linkObjListAll = new ENOVIDataObject[ltTemp2.length+ltTemp3.length];

            System.arraycopy(ltTemp2,0,linkObjListAll,0,ltTemp2.length);
            System.arraycopy(ltTemp3,0,linkObjListAll,ltTemp2.length,ltTemp3.length);
        }
        return linkObjListAll;
    }



    /**
     * Returns the first C_action2 target of each C_Linked1 link whose first-node relation type is
     * non-null and is not "ParentLink". Links with a null relation type are left out, as they are
     * in getChildTasks.
     */
    public ENOVIDataObject[] getLinkedTasks(ENOVIDataObject xPCDO,
                                            ENOVILogonToken token)
    {
        XNode xnPCDONode = XNodeDataObjectUtils.getXNode(xPCDO);

        ENOVXNodeLogonToken xToken = (ENOVXNodeLogonToken) token;

        ObjectModel objModel = new ObjectModel(xToken.getLogonSession());

        XNode[] ltTemp1 = objModel.getAttributeObjects(xnPCDONode, "C_Linked1");
        // 1st link sequence, Parent TW

        int count = 0;
        String relType1 = "";
        // The first pass only counts the qualifying links, and that count becomes the Vector's
        // initial capacity.
        for (int i = 0; i < ltTemp1.length; i++) {
            relType1 = NodeUtilities.getStringValue(ltTemp1[i].Nodes[0],
                                                    "V_relationType");
            // Rejects both null and "ParentLink", the complement of the ParentLink filter in
            // getChildTasks for non-null types.
            if ( (null != relType1) && !(relType1.equals("ParentLink"))) {
                count++;
            }
        }

        Vector objectsV = new Vector(count);
        // The second pass reads the relation type again and gathers the targets; a counted link
        // with no action still adds nothing.
        for (int i = 0; i < ltTemp1.length; i++) {
            relType1 = NodeUtilities.getStringValue(ltTemp1[i].Nodes[0],
                                                    "V_relationType");
            if ( (null != relType1) && !(relType1.equals("ParentLink"))) {
                XNode[] xnIter1 = objModel.getAttributeObjects(ltTemp1[i],
                    "C_action2");
                if (xnIter1.length > 0) {
                    ENOVXNodeDataObject obj =
                        ENOVXNodeDataObjectFactory.create(xnIter1[0], xToken);
                    if (obj != null) objectsV.addElement(obj);
                }
            }
        } // end of for

        ENOVIDataObject[] ltTemp2 = new ENOVIDataObject[objectsV.size()];
        objectsV.copyInto(ltTemp2);

        return ltTemp2;
    }


     /**
      * Mirror of getLinkedTasks in the other direction: reads C_Linked2 links and takes their
      * first C_action1 target under the same relation-type rule.
      */
     public ENOVIDataObject[] getPredecessorTasks(ENOVIDataObject xPCDO,
                                            ENOVILogonToken token)
    {
        XNode xnPCDONode = XNodeDataObjectUtils.getXNode(xPCDO);

        ENOVXNodeLogonToken xToken = (ENOVXNodeLogonToken) token;

        ObjectModel objModel = new ObjectModel(xToken.getLogonSession());

        XNode[] ltTemp1 = objModel.getAttributeObjects(xnPCDONode,
                                                       "C_Linked2");
        // 1st link sequence, Parent TW

        int count = 0;
        String relType1 = "";
        for (int i = 0; i < ltTemp1.length; i++) {
            relType1 = NodeUtilities.getStringValue(ltTemp1[i].Nodes[0],
                                                    "V_relationType");
            if ( (null != relType1) && !(relType1.equals("ParentLink"))) {
                count++;
            }
        }

        Vector objectsV = new Vector(count);
        for (int i = 0; i < ltTemp1.length; i++) {
            relType1 = NodeUtilities.getStringValue(ltTemp1[i].Nodes[0],
                                                    "V_relationType");
            if ( (null != relType1) && !(relType1.equals("ParentLink"))) {
                XNode[] xnIter1 = objModel.getAttributeObjects(ltTemp1[i],
                    "C_action1");
                if (xnIter1.length > 0) {
                    ENOVXNodeDataObject obj =
                        ENOVXNodeDataObjectFactory.create(xnIter1[0], xToken);
                    if (obj != null) objectsV.addElement(obj);
                }
            }
        } // end of for

        ENOVIDataObject[] ltTemp2 = new ENOVIDataObject[objectsV.size()];
        objectsV.copyInto(ltTemp2);

        return ltTemp2;
    }

    /**
     * Makes two hops through ENOVXNodeRelationshipManager: first the C_attachements objects, then
     * the C_object_id objects of each. The second-hop results are flattened in order, so 2
     * attachments with 1 and 3 objects give 4 results.
     */
    public ENOVIDataObject[] getRealObjects(ENOVIDataObject dataObj,
                                            ENOVILogonToken token)
    {
        // First get pick objects

        ENOVIDataObject[] relatedObjs =
            ENOVXNodeRelationshipManager.getRelationshipObjectByAttrName(dataObj,
                                                                         "C_attachements",
                                                                         "BaseObject",token);

        // Drop pick objects and get attached objects
        Vector objectsV = new Vector();
        for (int i = 0; i < relatedObjs.length; i++) {
            ENOVIDataObject[] relatedObjs1 =
                ENOVXNodeRelationshipManager.getRelationshipObjectByAttrName(relatedObjs[i],
                "C_object_id",
                "BaseObject", token);

            for (int s = 0; s < relatedObjs1.length ; ++s)
                objectsV.addElement(relatedObjs1[s]);
        }

        // Convert vector to data object array
        ENOVIDataObject[] objects = new ENOVIDataObject[objectsV.size()];
        objectsV.copyInto(objects);
        return objects;
    }


  /**
   * Resolves attachments as getRealObjects does, but replaces each Document or DocRevision with
   * the results of a GetDocumentCommand; other objects are added unchanged. Both relationship
   * arrays are null-checked here, unlike in getRealObjects.
   */
  public ENOVIDataObject[] getMSPDocument(ENOVIDataObject dataObj,
                                          ENOVILogonToken token)
  {
         WSTraceMgr.println("In getMSPDocument");
        // First get pick objects

        ENOVIDataObject[] relatedObjs =
            ENOVXNodeRelationshipManager.getRelationshipObjectByAttrName(dataObj,
                                                                         "C_attachements",
                                                                         "BaseObject",token);

        // Drop pick objects and get attached objects
        Vector objectsV = new Vector();
        if(null != relatedObjs) {
            for (int i = 0; i < relatedObjs.length; i++)
              {
               // A new command engine is obtained per attachment and reused for each document
               // under it, with setObject called before each execute.
               ENOVICommand cmd = ENOVCommandFactory.getCommandEngine(token);
               cmd.setCommandName("GetDocumentCommand");

               ENOVIDataObject[] relatedObjs1 =
                    ENOVXNodeRelationshipManager.getRelationshipObjectByAttrName(relatedObjs[i],
                    "C_object_id",
                    "BaseObject",token);
               WSTraceMgr.println("Object Type1="+relatedObjs[i].getObjectType());


                if(null != relatedObjs1)
                 {

                  for(int j = 0; j < relatedObjs1.length ; ++j)
                    {
                     WSTraceMgr.println("Object Type2="+relatedObjs1[j].getObjectType());
                     //Get Doc Object Type

                      if((null != relatedObjs1[j].getObjectType()) &&
                         ( relatedObjs1[j].getObjectType().equals("DocRevision") ||
                           relatedObjs1[j].getObjectType().equals("Document")))
                        {

                          ENOVIDataObject doc = null;
                          XNode wspcdonode = null;

                          // The document is resolved again by UUID through the data resolution
                          // engine, so that its XNode can be read.
                          doc = ENOVDataResolutionFactory.getDataResolutionEngine(token)
                              .getObjectFromUUID(relatedObjs1[j].getObjectUUID());
                          wspcdonode = XNodeDataObjectUtils.getXNode(doc);
                          if((null != wspcdonode) && (null != cmd))
                             {
                              // Set object on command
                              String strUuid = UuidUtils.encodeBytes((wspcdonode.Nodes[ 1 ]).UUID);
                              cmd.setObject(strUuid);

                              // Run Command
                              cmd.execute();

                              // Every result object is appended; null results add nothing, and a
                              // document whose XNode could not be resolved is left out entirely.
                              ENOVIDataObject[] dObj = cmd.getResults();
                              if(null !=dObj)
                                 {
                                  int doclength = dObj.length;
                                  for(int k = 0; k < doclength; ++k)
                                  {
                                    objectsV.addElement(dObj[k]);
                                  }
                                 }
                             }
                        }
                      else
                         {
                           objectsV.addElement(relatedObjs1[j]);
                         }
                    }
                 }
              }
        }

        // Convert vector to data object array
        ENOVIDataObject[] objects = new ENOVIDataObject[objectsV.size()];
        objectsV.copyInto(objects);
        return objects;
    }


    /**
     * Two-hop lookup like getRealObjects, but the first hop reads C_objects instead of
     * C_attachements. Its output is the affected-object list that getAllTasks builds on.
     */
    public ENOVIDataObject[] getRealAffectedObjects(ENOVIDataObject dataObj,
                                                   ENOVILogonToken token) {
        ENOVIDataObject[] relatedObjs =
            ENOVXNodeRelationshipManager.getRelationshipObjectByAttrName(dataObj,
                                                                         "C_objects",
                                                                         "BaseObject",token);

        Vector objectsV = new Vector();
        for (int i = 0; i < relatedObjs.length; i++) {
            ENOVIDataObject[] relatedObjs1 =
                ENOVXNodeRelationshipManager.getRelationshipObjectByAttrName(relatedObjs[i],
                "C_object_id",
                "BaseObject", token);

            for (int j = 0; j < relatedObjs1.length; ++j)
                objectsV.addElement(relatedObjs1[j]);
        }

        // Convert vector to data object array
        ENOVIDataObject[] objects = new ENOVIDataObject[objectsV.size()];
        objectsV.copyInto(objects);
        return objects;
    }

    /**
     * Performs exactly the same C_objects then C_object_id lookup as getRealAffectedObjects and
     * returns the flattened results in the same order.
     */
    public ENOVIDataObject[] getAssociatedObjects(ENOVIDataObject dataObj,
                                                  ENOVILogonToken token) {
        ENOVIDataObject[] relatedObjs =
            ENOVXNodeRelationshipManager.getRelationshipObjectByAttrName(dataObj,
                                                                         "C_objects",
                                                                         "BaseObject",token);

        Vector objectsV = new Vector();
        for (int i = 0; i < relatedObjs.length; i++) {
            ENOVIDataObject[] relatedObjs1 =
                ENOVXNodeRelationshipManager.getRelationshipObjectByAttrName(relatedObjs[i],
                "C_object_id",
                "BaseObject", token);

            for (int j = 0; j < relatedObjs1.length; ++j)
                objectsV.addElement(relatedObjs1[j]);
        }

        // Convert vector to data object array
        ENOVIDataObject[] objects = new ENOVIDataObject[objectsV.size()];
        objectsV.copyInto(objects);
        return objects;
    }


    /**
     * Shared traversal behind most public link methods. It reads fromAttr, keeps links whose last
     * node's DerivedType is in linkTypes, and collects the first toAttr object of each kept link,
     * in link order. Empty links and links without a target are skipped.
     */
    private ENOVIDataObject[] getLinkObjects(ENOVIDataObject xPCDO,
                                              String fromAttr,
                                              String[] linkTypes,
                                              String toAttr,
                                              ENOVILogonToken token)
     {
         WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
             "ENOVXNodeRelationshipHandler::getLinkObjects");

         // The type names are put into a Vector so that indexOf performs an equals-based
         // membership test on each link's DerivedType.
         Vector linksVector = new Vector(linkTypes.length);

         for (int i = 0; i < linkTypes.length; i++)
             linksVector.addElement(linkTypes[i]);

         try {
             XNode xPCDONode = XNodeDataObjectUtils.getXNode(xPCDO);

             ENOVXNodeLogonToken xToken = (ENOVXNodeLogonToken)token;
             ObjectModel objModel = new ObjectModel(xToken.getLogonSession());
             XNode[] linkList = objModel.getAttributeObjects(xPCDONode, fromAttr);

             Vector vectorList = new Vector(linkList.length);
             for (int i = 0; i < linkList.length; i++) {
                 if (linkList[i].Nodes.length != 0) {
                     int linkListIndex = linkList[i].Nodes.length - 1;
                     // follow the link only if its last node is one of the requested link types
                     if (linksVector.indexOf(linkList[i]
                                             .Nodes[linkListIndex].DerivedType)
                         != -1) {
                         // The target is read from the link object itself, not from the starting
                         // node.
                         XNode[] actionList =
                             objModel.getAttributeObjects(linkList[i], toAttr);
                         if (actionList.length > 0) {
                             ENOVXNodeDataObject obj =
                                 ENOVXNodeDataObjectFactory.create(actionList[0],
                                     xToken);
                             if (obj != null) vectorList.addElement(obj);
                         }
                     }
                 }
             }
             ENOVIDataObject[] relObjs =
                 new ENOVIDataObject[vectorList.size()];
             vectorList.copyInto(relObjs);

             return relObjs;
         } finally {
             trace.endMethod();
         }
     }

    /**
     * Attribute names read through getValues; each is expected to hold a String[] of names that
     * getRelevantDataObjects matches against V_name.
     */
    private static final String IN_PARMS_ATTR_NAME = "V_inParameters";
    private static final String OUT_PARMS_ATTR_NAME ="V_outParameters";
    private static final String EXPECTED_INPUTS_ATTR_NAME = "C_expectedInputs";
    private static final String EXPECTED_OUTPUTS_ATTR_NAME = "C_expectedOutputs";
    private static final String DEF_INPUTS_ATTR_NAME = "V_requiredInputs";
    private static final String DEF_OUTPUTS_ATTR_NAME = "V_requiredOutputs";

    /**
     * Reads the parameter names in V_inParameters and returns the process's own RelevantData
     * objects with those names, one per matched name.
     */
    public ENOVIDataObject[] getProcessInputs(ENOVIDataObject process, ENOVILogonToken token)
    {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "ENOVXNodeRelationshipHandler::getProcessInputs");

        try
        {
            Vector vInParms = getValues(process,IN_PARMS_ATTR_NAME);
            trace.println("vInParms = " + vInParms);

            // getValues returns an empty Vector when the attribute is missing or is not a
            // String[], so this return covers both cases.
            if (vInParms.size() == 0) return new ENOVIDataObject[0];

            return getRelevantDataObjects(process,vInParms);
        }
        finally
        {
            trace.endMethod();
        }
    }

    /**
     * Output counterpart of getProcessInputs, reading V_outParameters and matching against the
     * same object's RelevantData.
     */
    public ENOVIDataObject[] getProcessOutputs(ENOVIDataObject data, ENOVILogonToken token)
    {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "ENOVXNodeRelationshipHandler::getProcessOutputs");

        try
        {
            Vector vOutParms = getValues(data,OUT_PARMS_ATTR_NAME);
            trace.println("vOutParms = " + vOutParms);

            if (vOutParms.size() == 0) return new ENOVIDataObject[0];

            return getRelevantDataObjects(data,vOutParms);
        }
        finally
        {
            trace.endMethod();
        }
    }

    /**
     * The names come from the activity itself, but they are matched against the RelevantData of
     * the activity's first related Process, which getProcess finds.
     */
    public ENOVIDataObject[] getActivityInputs(ENOVIDataObject data, ENOVILogonToken token)
    {
        WSTrace trace =
            WSTraceMgr.startMethod(TRACE_NAME, "ENOVXNodeRelationshipHandler::getActivityInputs");

        try
        {
            Vector vExpectedInputs = getValues(data,EXPECTED_INPUTS_ATTR_NAME);
            trace.println("vExpectedInputs = " + vExpectedInputs);

            if (vExpectedInputs.size() == 0) return new ENOVIDataObject[0];

            return getRelevantDataObjects(getProcess(data),vExpectedInputs);
        }
        finally
        {
            trace.endMethod();
        }
    }

    /**
     * Output counterpart of getActivityInputs: names from C_expectedOutputs, matched in the owning
     * process.
     */
    public ENOVIDataObject[] getActivityOutputs(ENOVIDataObject data, ENOVILogonToken token)
    {
        WSTrace trace =
            WSTraceMgr.startMethod(TRACE_NAME, "ENOVXNodeRelationshipHandler::getActivityOutputs");

        try
        {
            Vector vExpectedOutputs = getValues(data,EXPECTED_OUTPUTS_ATTR_NAME);
            trace.println("vExpectedOutputs = " + vExpectedOutputs);

            if (vExpectedOutputs.size() == 0) return new ENOVIDataObject[0];

            return getRelevantDataObjects(getProcess(data),vExpectedOutputs);
        }
        finally
        {
            trace.endMethod();
        }
    }

    /**
     * Reads V_requiredInputs from the activity and matches the names in its owning process.
     */
    public ENOVIDataObject[] getDefActivityInputs(ENOVIDataObject data, ENOVILogonToken token)
    {
        WSTrace trace =
            WSTraceMgr.startMethod(TRACE_NAME, "ENOVXNodeRelationshipHandler::getDefActivityInputs");

        try
        {
            Vector vDefInputs = getValues(data,DEF_INPUTS_ATTR_NAME);
            trace.println("V_requiredInputs = " + vDefInputs);

            if (vDefInputs.size() == 0) return new ENOVIDataObject[0];

            return getRelevantDataObjects(getProcess(data),vDefInputs);
        }
        finally
        {
            trace.endMethod();
        }
    }

    /**
     * Reads V_requiredOutputs from the activity and matches the names in its owning process.
     */
    public ENOVIDataObject[] getDefActivityOutputs(ENOVIDataObject data, ENOVILogonToken token)
    {
        WSTrace trace =
            WSTraceMgr.startMethod(TRACE_NAME, "ENOVXNodeRelationshipHandler::getDefActivityOutputs");

        try
        {
            Vector vDefOutputs = getValues(data,DEF_OUTPUTS_ATTR_NAME);
            trace.println("V_requiredOutputs = " + vDefOutputs);

            if (vDefOutputs.size() == 0) return new ENOVIDataObject[0];

            return getRelevantDataObjects(getProcess(data),vDefOutputs);
        }
        finally
        {
            trace.endMethod();
        }
    }


    /**
     * Reads the same V_requiredInputs attribute as getDefActivityInputs, but matches against the
     * given object's own RelevantData instead of its process's.
     */
    public ENOVIDataObject[] getDefProcessInputs(ENOVIDataObject data, ENOVILogonToken token)
    {
        WSTrace trace =
            WSTraceMgr.startMethod(TRACE_NAME, "ENOVXNodeRelationshipHandler::getDefProcessInputs");

        try
        {
            Vector vDefInputs = getValues(data,DEF_INPUTS_ATTR_NAME);
            trace.println("V_requiredInputs = " + vDefInputs);

            if (vDefInputs.size() == 0) return new ENOVIDataObject[0];

            return getRelevantDataObjects(data,vDefInputs);
        }
        finally
        {
            trace.endMethod();
        }
    }

    /**
     * Reads V_requiredOutputs and matches against the given object's own RelevantData.
     */
    public ENOVIDataObject[] getDefProcessOutputs(ENOVIDataObject data, ENOVILogonToken token)
    {
        WSTrace trace =
            WSTraceMgr.startMethod(TRACE_NAME, "ENOVXNodeRelationshipHandler::getDefProcessOutputs");

        try
        {
            Vector vDefOutputs = getValues(data,DEF_OUTPUTS_ATTR_NAME);
            trace.println("V_requiredOutputs = " + vDefOutputs);

            if (vDefOutputs.size() == 0) return new ENOVIDataObject[0];

            return getRelevantDataObjects(data,vDefOutputs);
        }
        finally
        {
            trace.endMethod();
        }
    }

    /**
     * Returns the first object related as "Process", or null when there is none; any further
     * related processes are ignored.
     */
    private ENOVIDataObject getProcess(ENOVIDataObject data)
    {
        WSTrace trace =
            WSTraceMgr.startMethod(TRACE_NAME, "ENOVXNodeRelationshipHandler::getProcessXNode");

        try
        {
            ENOVIDataObject[] relateds = data.getRelatedObjects("Process");

            if (relateds == null || relateds.length == 0) return null;

            return relateds[0];
        }
        finally
        {
            trace.endMethod();
        }
    }

    /**
     * Converts a String[] attribute value into a Vector of the same strings, in the same order;
     * for example, {"a","b"} gives ["a","b"]. Any other value, including null, gives an empty
     * Vector.
     */
    private Vector getValues(ENOVIDataObject dataObj, String attrName)
    {
        Object value = dataObj.getAttrValue(attrName);
        if (!(value instanceof String[])) return new Vector(0);

        String[] values = (String[])value;
        Vector vValues = new Vector(values.length);

        for (int i = 0; i < values.length; i++) vValues.addElement(values[i]);

        return vValues;
    }

    /**
     * For each search name in order, finds the first related RelevantData object whose V_name
     * equals it. The result follows the order of searchNames, not of the related objects: names
     * ["x","y"] over relevants [y, x] give [x, y]. Unmatched names are skipped, and a repeated
     * name adds the same object twice.
     */
    private ENOVIDataObject[] getRelevantDataObjects(
                                    ENOVIDataObject data,
                                    Vector searchNames)
    {
        WSTrace trace =
            WSTraceMgr.startMethod(TRACE_NAME, "ENOVXNodeRelationshipHandler::getRelevantDataObjects");

        try
        {
            ENOVIDataObject[] relevants = data.getRelatedObjects("RelevantData");
            // Without RelevantData nothing can match, so an empty array is returned before any
            // name is scanned.
            if (relevants == null || relevants.length == 0) return new ENOVIDataObject[0];

            Vector vResults = new Vector(relevants.length);

            for (Enumeration e = searchNames.elements(); e.hasMoreElements(); )
            {
                String searchName = (String) e.nextElement();
                trace.println("searchName = [" + searchName + "]");

                for (int i = 0; i < relevants.length; i++)
                {
                    // Calling equals on the search name means a null V_name simply fails to match.
                    if (searchName.equals(relevants[i].getAttrString("V_name")))
                    {
                        vResults.addElement(relevants[i]);
                        // Stops at the first match, so several RelevantData objects with the same
                        // V_name still contribute one entry per search name.
                        break;
                    }
                }
            }

            ENOVIDataObject[] results = new ENOVIDataObject[vResults.size()];
            vResults.copyInto(results);

            return results;
        }
        finally
        {
            trace.endMethod();
        }
    }

    /**
     * Returns the TransitionRestrictions objects of type ENOVIA_WFSplit in their original order; a
     * null argument, or no restrictions, gives an empty array.
     */
    public ENOVIDataObject[] getSplitRestrictions(
            ENOVIDataObject dataObj,
            ENOVILogonToken token)
    {

        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "ENOVXNodeRelationshipHandler::getSplitRestrictions");

        try
        {
            if ((null == dataObj) ||
               (null == token)) return new ENOVIDataObject[0];

            ENOVIDataObject[] relateds = dataObj.getRelatedObjects("TransitionRestrictions");

            if (relateds == null || relateds.length == 0) return new ENOVIDataObject[0];

            Vector vVector = new Vector();

            ENOVIDataObject restrObj = null;
            // Array.getLength gives the same count as relateds.length; null entries are skipped
            // inside the loop.
            for (int i=0; (null != relateds) && ( i < Array.getLength(relateds)); i++)
            {
               restrObj = relateds[i];
               if(null != restrObj)
               {
                   String ObjType = restrObj.getObjectType();
                   trace.println("Transition restriction type :: " + ObjType);
                   if ((null != ObjType) && (ObjType.equals("ENOVIA_WFSplit")) )
                   {
                       vVector.addElement(restrObj);
                   }
               }
            }

            ENOVIDataObject[] vcAll = new ENOVIDataObject[vVector.size()];
            vVector.copyInto(vcAll);

            return vcAll;
        } // end of try
        finally
        {
            trace.endMethod();
        }
    }

    /**
     * Same filter as getSplitRestrictions, keeping ENOVIA_WFJoin objects instead.
     */
    public ENOVIDataObject[] getJoinRestrictions(
            ENOVIDataObject dataObj,
            ENOVILogonToken token)
    {

        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "ENOVXNodeRelationshipHandler::getJoinRestrictions");

        try
        {
            if ( (null == dataObj) ||
               (null == token) ) return new ENOVIDataObject[0];

            ENOVIDataObject[] relateds = dataObj.getRelatedObjects("TransitionRestrictions");

            if (relateds == null || relateds.length == 0) return new ENOVIDataObject[0];

            Vector vVector = new Vector();

            ENOVIDataObject restrObj = null;
            for (int i=0; (null != relateds) && ( i < Array.getLength(relateds)); i++)
            {
               restrObj = relateds[i];
               if(null != restrObj)
               {
                   String ObjType = restrObj.getObjectType();
                   trace.println("Transition restriction type :: " + ObjType);
                   if ((null != ObjType) && (ObjType.equals("ENOVIA_WFJoin")))
                   {
                       vVector.addElement(restrObj);
                   }
               }
            }

            ENOVIDataObject[] vcAll = new ENOVIDataObject[vVector.size()];
            vVector.copyInto(vcAll);

            return vcAll;
        } // end of try
        finally
        {
            trace.endMethod();
        }
    }


    /**
     * Returns null when either argument is null. Otherwise it returns the affected objects
     * followed by the tasks collected from them: action items for ECR and ECO objects,
     * oriented-link children plus ParentLink targets for all others. A task whose UUID matches any
     * affected object is excluded. Tasks found from several affected objects are not de-duplicated
     * against each other.
     */
    public ENOVIDataObject[] getAllTasks(
            ENOVIDataObject xPCDO,
            ENOVILogonToken token)
    {
        ENOVIDataObject[] linkObjListAll = null;

        if ( (null != xPCDO) && (null != token) ) {

            ENOVXNodeLogonToken xToken = (ENOVXNodeLogonToken) token;

            ObjectModel objModel = new ObjectModel(xToken.getLogonSession());

            ENOVIDataObject[] linkObjList = getRealAffectedObjects(xPCDO, token);

            // Holds the current affected object's tasks inside the loop; after the loop it is
            // replaced by the array built from objectsV.
            ENOVIDataObject[] linkObjListFinal = null; // Will store the exclusive set of objects related to Affected Objects

            if (null != linkObjList) {
                int noOfAffectedObjects = linkObjList.length;

                Vector objectsV = new Vector(1,1);
                Object restrObj = null;

                for (int index=0; index<noOfAffectedObjects; index++) // 1st iteration for affected objects
                {
                    if (null != linkObjList[index]) {

                        String ObjType = linkObjList[index].getObjectType();
                        WSTraceMgr.println("ObjType="+ObjType);
                        if (null != ObjType) {
                            ENOVIDataObject[] ltTemp2 = null;
                            ENOVIDataObject[] ltTemp3 = null;

                            if (ObjType.equals("ECR") || ObjType.equals("ECO"))
                            {
                                WSTraceMgr.println("Retrieving Action Items");
                                // For ECR and ECO objects the deliverable action items are the
                                // only tasks, and no ParentLink targets are added.
                                ltTemp3 = getLinkObjects(linkObjList[index],"C_Linked1",DELIVERABLE_LINK_TYPES,"C_action2",token); // gets all action items
                                linkObjListFinal = ltTemp3;
                            }
                            else
                            {
                                // Get related tasks

                                ltTemp3 = getLinkObjects(linkObjList[index],"C_Linked1",ORIENTED_LINK_TYPES,"C_action2",token);
                                // For tasks get related parents
                                {
                                    // Same ParentLink filter as getChildTasks, applied to the
                                    // current affected object rather than to xPCDO.
                                    XNode xnPCDONode = XNodeDataObjectUtils.getXNode(linkObjList[index]);


                                    XNode[] ltTemp1 =
                                       objModel.getAttributeObjects(xnPCDONode,"C_Linked1"); // 1st link sequence, Parent TW

                                    // Filter for ParentLink type
                                    {

                                        String relType1 = "";
                                        Vector tempV = new Vector(1,1);
                                        for (int i=0; i<ltTemp1.length; i++) {
                                            relType1 = NodeUtilities.getStringValue(ltTemp1[i].Nodes[0],"V_relationType");
                                            if ( (null!=relType1) && (relType1.equals("ParentLink")) ) {
                                                XNode[] xnIter1 =
                                                    objModel.getAttributeObjects(ltTemp1[i],"C_action2");
                                                if (xnIter1.length>0){
                                                    ENOVXNodeDataObject obj = ENOVXNodeDataObjectFactory.create(xnIter1[0],xToken);
                                                    if (obj != null) tempV.addElement(obj);
                                                }

                                            } // end of if
                                        } // end of for
                                        ltTemp2 = new ENOVIDataObject[tempV.size()];
                                        tempV.copyInto(ltTemp2);
                                    }

                                }
                                // Oriented-link targets come first here, then ParentLink targets,
                                // which is the reverse of the order getChildTasks uses.
                                linkObjListFinal = new ENOVIDataObject[ltTemp3.length+ltTemp2.length];
                                System.arraycopy(ltTemp3,0,linkObjListFinal,0,ltTemp3.length);
                                System.arraycopy(ltTemp2,0,linkObjListFinal,ltTemp3.length,ltTemp2.length);
                            } // End of else type task

                        } // end of if (null != ObjType)
                        else {
                            // An affected object with a null type contributes no tasks.
                            linkObjListFinal = null;
                        }

                        if (null != linkObjListFinal) {
                            for (int j=0; j<linkObjListFinal.length; j++) {
                                WSTraceMgr.println("Addin elem to vector");
                                int k=0;
                                // Scans every affected object; k reaches linkObjList.length only
                                // when none matched. With affected UUIDs [u1, u2], a task with u2
                                // breaks at k=1 and is skipped, while a task with u3 ends at k=2
                                // and is added.
                                for (k=0; k<linkObjList.length; k++) { // 2nd (inner) iteration for affected objects
                                    // A null UUID on the task makes equals return false, so such a
                                    // task is always added.
                                    if ( (null!=linkObjList[k])
                                        && (null!=linkObjList[k].getObjectUUID())
                                        &&(linkObjList[k].getObjectUUID().equals(linkObjListFinal[j].getObjectUUID())) )
                                        break;
                                }
                                if (k==linkObjList.length)
                                    objectsV.addElement(linkObjListFinal[j]);
                            }
                        }

                    }

                }
                // objectsV is always non-null at this point, so linkObjListFinal becomes the
                // collected array, which is empty when no task qualified.
                if (null != objectsV) {
                    linkObjListFinal = new ENOVIDataObject[objectsV.size()];
                    objectsV.copyInto(linkObjListFinal);
                }
            }
            // Add the links set & exclusive tasks set into a single array
            if ((null == linkObjList) || (null == linkObjListFinal))
                linkObjListAll = linkObjList;
            else {
                // The affected objects come first, then the collected tasks; for example, 2
                // affected objects and 3 tasks give an array of 5.
                linkObjListAll = new ENOVIDataObject[linkObjList.length+linkObjListFinal.length];
                System.arraycopy(linkObjList,0,linkObjListAll,0,linkObjList.length);
                System.arraycopy(linkObjListFinal,0,linkObjListAll,linkObjList.length,linkObjListFinal.length);
            }

        }
        return linkObjListAll;
    }

}
