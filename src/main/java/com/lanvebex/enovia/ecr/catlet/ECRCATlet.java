/*
 * Runs the engineering change request CATlet. It builds one ECRModel for the connection plus a
 * tree and a notebook sub model with their views inside an EnovigatorView, and wires the models'
 * events back to itself. Persistence, command and dynamic prompt events are dispatched by
 * reflection to the method of this class named by the event, whose single parameter has the
 * event's class. Communication events go through a name-to-method table built once in the
 * constructor. The handlers call the ECRModel with a command name and an ECRTreeNode array, treat
 * a non-null result as success and then update the tree or notebook model. cleanup undoes the
 * constructor's wiring and drops the models and views, after which the CATlet can't be used.
 */
package com.lanvebex.enovia.ecr.catlet;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.event.CommunicationEvent;
import com.lanvebex.enovia.ecr.catlet.event.CommunicationEventListener;
import com.lanvebex.enovia.ecr.catlet.event.DynamicSingleEObjectEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRCommandEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRCommandEventListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRDynamicPromptCallbackTypesListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRDynamicPromptEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRDynamicPromptEventListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRPersistenceEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRPersistenceEventListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRAddedEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRStatusEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRStatusEventListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeSelectionEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeSelectionEventListener;
import com.lanvebex.enovia.ecr.catlet.event.ServerResult;
import com.lanvebex.enovia.ecr.catlet.model.ECRModel;
import com.lanvebex.enovia.ecr.catlet.model.ECRNtbkSubModel;
import com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel;
import com.lanvebex.enovia.ecr.catlet.util.ECRTypeLinkStorageArray;
import com.lanvebex.enovia.ecr.catlet.util.Utilities;
import com.lanvebex.enovia.ecr.catlet.view.ECRNtbkView;
import com.lanvebex.enovia.ecr.catlet.view.ECRTreeView;
import com.lanvebex.enovia.chgmgmt.catlet.util.ActionTypeLinkStorage;
import com.lanvebex.enovia.enovigator.object.EnovXNode;
import com.lanvebex.enovia.enovigator.view.EnovigatorView;
import com.lanvebex.enovia.event.ResultsGenerator;
import com.lanvebex.enovia.trace.EnovLogger;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.base.catlet.EnovJCATlet;
import com.lanvebex.vpm.event.TransferObjectEvent;
import com.lanvebex.vpm.event.TransferObjectListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JSplitPane;

/**
 * ECRCATlet is the main class of the Engineering Change Request CATlet, it is the control.
 * It builds the ECR model, the tree and notebook sub models and views, and routes the command,
 * persistence, dynamic prompt and communication events to the handler named by the event.
 */
public class ECRCATlet extends EnovJCATlet implements ECRCommandEventListener, ECRPersistenceEventListener,
        ECRTreeSelectionEventListener, ECRStatusEventListener, CommunicationEventListener,
        ECRDynamicPromptEventListener {

    /**
     *  Hashtable that contains handle to subViews (keyed by class name)
     */
    private Hashtable mySubViews = new Hashtable();
    /**
     *  Hashtable that contains handle to subModels (keyed by class name)
     */
    private Hashtable mySubModels = new Hashtable();
    /**
     *  Hashtable that contains the methods reachable by a communication event
     */
    private Hashtable catletMethods = null;
    /**
     *  ECR trace
     */
    private Trace ECRTrace = Trace.getInstance("ActionTrace");
    /**
     *  Array to store all link types of the ECR
     */
    public ECRTypeLinkStorageArray theRelArray = null;
    /**
     *  true while an ECR is promoted to an existing ECO, false for a new ECO
     */
    private boolean promotionType = false;
    /**
     *  Outcome of the last ECR to ECO promotion
     */
    private boolean promotionResult = false;
    /**
     * Split pane of the tree and properties views
     */
    private JSplitPane sp = null;
    /**
     * The divider location restored when the properties view is shown again.
     */
    private int lastLoc = 190;

    public ECRCATlet() {
        super(false);
        CommonSupport.showWaitingCursor();
        setName(msg("catletName"));

        // the model of this connection (ECRStaticModel only knows a model once its factory has
        // seen a logon, and registers it as a publisher)
        ECRModel ecrModel = new ECRModel(getClientID(), getServerHost());
        // models[0] must hold the ECRModel, because getECRModel and getResultsGenerator cast it
        // back.
        models = new Model[1];
        models[0] = ecrModel;

        // tree sub model and view
        ECRTreeNode rootNode = new ECRTreeNode("ECR_TREE_ROOT");
        rootNode.setName(msg("RootNodeName"));
        ECRTreeSubModel treeModel = new ECRTreeSubModel(rootNode);
        ECRTreeView treeView = new ECRTreeView(treeModel);
        // The tree model needs the view's JTree, so the view is built first and the model is given
        // its tree afterwards.
        treeModel.setTree(treeView.getTree());
        treeView.implementDragAndDrop(this);
        // Sub models and views are keyed by class name, so
        // getSubModel(ECRTreeSubModel.class.getName()) finds this one; adding a second instance of
        // the same class would replace the first.
        addSubModel(treeModel);
        addSubView(treeView);

        // notebook sub model and view
        ECRNtbkSubModel ntbkModel = new ECRNtbkSubModel();
        ECRNtbkView ntbkView = new ECRNtbkView(ntbkModel);
        addSubModel(ntbkModel);
        addSubView(ntbkView);

        try {
            // getDeclaredMethods lists only the methods declared in the runtime class, private and
            // protected ones included. Overloaded names collide in the table, and whichever is
            // listed last keeps the key, in no fixed order.
            Method[] methods = this.getClass().getDeclaredMethods();
            catletMethods = new Hashtable(methods.length);
            for (int i = 0; i < methods.length; i++)
                catletMethods.put(methods[i].getName(), methods[i]);
        } catch (SecurityException secException) {
            // On a SecurityException the table stays null, and every communication event then ends
            // in the reported exception of communicationEventReceived.
            CommonSupport.sendNonAckMessage(1, "Security Exception in ECRCATlet");
        }

        views = new ViewInterface[1];
        views[0] = new EnovigatorView(false, true, false, true);
        add(views[0].getGUI());
        // The split pane is kept for collapsePropertiesView, which hides or shows its right
        // component.
        sp = ((EnovigatorView) views[0]).getVerticalSplitPane();
        ((EnovigatorView) views[0]).addSubView(EnovigatorView.NTBK_POSITION, ntbkView);
        ((EnovigatorView) views[0]).addSubView(EnovigatorView.TREE_POSITION, treeView);

        // hook the listeners
        treeModel.addECRTreeSelectionEventListener(this);
        // Every listener added here has a matching removal in cleanup; a new listener must be
        // removed there too.
        treeModel.addPropertyChangeListener(treeView);
        ntbkModel.addECRPersistenceEventListener(this);
        ntbkModel.addPropertyChangeListener(ntbkView);
        ecrModel.addECRStatusEventListener(this);
        ecrModel.addECRSubObjectsRetrievedEventListener(treeModel);
        ecrModel.addECRSubObjectAddedEventListener(treeModel);
        ecrModel.addECRAddedEventListener(treeModel);
        CommonSupport.hideWaitingCursor();
    }

    /**
     * A missing bundle key comes back as the key itself, so a missing message shows its key
     * instead of failing.
     */
    private static String msg(String key) {
        try {
            return EnoviaLanguage.ECRRB.getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }

    public void activate() {
    }

    public void deactivate() {
    }

    // ------------------------------------------------------------------
    // sub models and sub views
    // ------------------------------------------------------------------

    private void addSubView(vpmApplicationSubView theView) {
        mySubViews.put(theView.getClass().getName(), theView);
    }

    private void addSubModel(vpmApplicationSubModel theModel) {
        mySubModels.put(theModel.getClass().getName(), theModel);
    }

    /**
     * Returns null for a class name that was never added.
     */
    public final synchronized vpmApplicationSubModel getSubModel(String modelClassName) {
        return (vpmApplicationSubModel) mySubModels.get(modelClassName);
    }

    public final synchronized vpmApplicationSubView getSubView(String viewClassName) {
        return (vpmApplicationSubView) mySubViews.get(viewClassName);
    }

    public ECRModel getECRModel() {
        return (ECRModel) models[0];
    }

    public ResultsGenerator getResultsGenerator() {
        return getECRModel();
    }

    private ECRTreeSubModel treeModel() {
        return (ECRTreeSubModel) getSubModel(ECRTreeSubModel.class.getName());
    }

    private ECRNtbkSubModel ntbkModel() {
        return (ECRNtbkSubModel) getSubModel(ECRNtbkSubModel.class.getName());
    }

    // ------------------------------------------------------------------
    // promotion state (ECR to ECO)
    // ------------------------------------------------------------------

    public void setPromotionType(boolean toExisting) {
        promotionType = toExisting;
    }

    public void setPromotionResult(boolean result) {
        promotionResult = result;
    }

    /**
     * promotionResult is recomputed by saveEco and startPromoteECR2ECO and can also be set from
     * outside through setPromotionResult.
     */
    public boolean getPromotionResult() {
        return promotionResult;
    }

    // ------------------------------------------------------------------
    // event routing
    // ------------------------------------------------------------------

    public void communicationEventReceived(CommunicationEvent wccEvent) {
        try {
            // The method is looked up by name only and invoked with the event's parameter array.
            // An unknown name, a parameter mismatch or a result that is not a ServerResult all end
            // in the catch below, and then returnResults is never called.
            wccEvent.returnResults((ServerResult) ((Method) catletMethods.get(
                wccEvent.getMethodName())).invoke(this, wccEvent.getParameters()));
        } catch (Exception exc) {
            CommonSupport.sendNonAckMessage(1,
                "Exception in ECRCATlet.communicationEventReceived():\n" + exc.toString());
            exc.printStackTrace();
        }
    }

    public void workItemsPersistenceEventPerformed(ECRPersistenceEvent event) {
        ECRTrace.println("++++++++++  ECRCATlet:  workItemsPersistenceEventPerformed  ++++++++++", 5);
        dynamicEventHandler(event);
    }

    public void wiDynamicPrompt(ECRDynamicPromptEvent event) {
        ECRTrace.println("++++++++++  ECRCATlet:  wiDynamicPrompt  ++++++++++", 5);
        dynamicEventHandler(event);
    }

    public void wiCommandPerformed(ECRCommandEvent e) {
        dynamicEventHandler(e);
    }

    /**
     * Invokes the method of this class named by the event, which takes the event's own class.
     */
    protected void dynamicEventHandler(DynamicSingleEObjectEvent event) {
        ECRTrace.println("++++++++++  ECRCATlet:  dynamicEventHandler " + event.getMethodName() + " ++++++++++", 5);
        try {
            // The parameter type is exactly the event's runtime class, so a handler declared with
            // a superclass of the event is not found; promoteWI(ECRCommandEvent), for example,
            // matches only an event whose class is ECRCommandEvent. The lookup uses
            // this.getClass(), so handlers must be declared in the runtime class itself.
            this.getClass().getDeclaredMethod(event.getMethodName(), new Class[] {event.getClass()})
                .invoke(this, new Object[] {event});
        } catch (NoSuchMethodException noSuchMeth) {
            noSuchMeth.printStackTrace();
            EnovLogger.exception(this, noSuchMeth, "NoSuchMethodException");
        } catch (InvocationTargetException invokeTargExc) {
            EnovLogger.exception(this, invokeTargExc, "Invocation Target Exception");
            // The target exception is the one thrown inside the handler; InvocationTargetException
            // only wraps it.
            invokeTargExc.getTargetException().printStackTrace();
        } catch (IllegalAccessException illegExc) {
            illegExc.printStackTrace();
            EnovLogger.exception(this, illegExc, "IllegalAccessException");
        }
    }

    public void wiStatus(ECRStatusEvent e) {
        displayStatusBarMessage("                                                      ");
        displayStatusBarMessage(e.getMessage());
        repaint();
    }

    /**
     * Shows the selected node in the notebook and fetches the contents of a category folder the
     * first time it is opened.
     */
    public void wiTreeNodeSelected(ECRTreeSelectionEvent e) {
        ECRTreeNode node = e.getSelectedNode();
        if (node == null)
            return;
        ECRNtbkSubModel nModel = ntbkModel();
        // Selecting a node leaves add mode for both ECR and deliverable creation before the
        // notebook shows the node.
        nModel.addMode = false;
        nModel.wi_addMode = false;
        nModel.setDisplayNode(node);
        // A node reported as populated is only displayed. Otherwise the three category root types
        // ask the model for their contents, and any other type is just displayed.
        if (node.isPopulated())
            return;
        ECRTreeNode[] arr = new ECRTreeNode[] {node};
        String type = node.getType();
        if (type.equals("ECR_ATTACH_ROOT"))
            getECRModel().getAllAttachments(arr);
        else if (type.equals("ECR_AFF_OBJ_ROOT"))
            getECRModel().getAllAffectedObjects(arr);
        else if (type.equals("ECR_DELIV_ROOT"))
            getECRModel().getDeliverableLinks(arr);
    }

    // ------------------------------------------------------------------
    // public services used by the commands
    // ------------------------------------------------------------------

    public void displayError(String msg) {
        // The message dialog is modal, so the caller waits until it is dismissed.
        JOptionPane.showMessageDialog(this, msg, BaseLanguage.getWidgetsString("Messages_Error"),
            JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Removes the popup menu of the tree view
     */
    public void removePopup() {
        ((ECRTreeView) getSubView(ECRTreeView.class.getName())).removePopup();
    }

    /**
     * Hides the properties view, or shows it again at its last divider location.
     */
    public void collapsePropertiesView() {
        // The location is read before anything changes, so hiding saves the divider position the
        // user had.
        int localLoc = sp.getDividerLocation();
        if (!sp.getRightComponent().isVisible()) {
            sp.getRightComponent().setVisible(true);
            // Showing restores the last saved location, which stays 190 until the view has been
            // hidden once.
            sp.setDividerLocation(lastLoc);
        } else {
            lastLoc = localLoc;
            sp.getRightComponent().setVisible(false);
            // The divider at its maximum gives the left component the whole pane.
            sp.setDividerLocation(sp.getMaximumDividerLocation());
        }
    }

    /**
     * Querying the server to obtain all the relationships that apply on a type.
     * @param hintNode a node that provides the type to query level by level
     */
    public ECRTypeLinkStorageArray fillWiLinkTypes(ECRTreeNode hintNode) {
        ECRTrace.println("++++++++++  ECRCATlet:  fillWiLinkTypes  ++++++++++", 5);
        // In each XNode, Level 1 is the origin type, 2 the destination type and 3 the relation.
        XNode[] linkTypes = getECRModel().getAllLinkTypes(hintNode);
        // A fresh array replaces theRelArray on every call, so callers holding the previous array
        // keep the old types.
        theRelArray = new ECRTypeLinkStorageArray(0);
        // The three parts carry over from node to node, and from one XNode to the next, until a
        // lower level resets them.
        String origType = "";
        String destType = "";
        String wiRel = "";
        for (int i = 0; i < linkTypes.length; i++) {
            for (int j = 0; j < linkTypes[i].Nodes.length; j++) {
                // Levels are read in order. Level 1 sets the origin from the node name and clears
                // the rest; level 2 sets the destination from the node type and clears the
                // relation; level 3 sets the relation from the name. Nodes at levels 1, 2, 3, 3
                // add two storages with the same origin and destination.
                short level = linkTypes[i].Nodes[j].Level;
                if (level == 1) {
                    origType = translate(linkTypes[i].Nodes[j].Name);
                    destType = "";
                    wiRel = "";
                } else if (level == 2) {
                    destType = translate(linkTypes[i].Nodes[j].Type);
                    wiRel = "";
                } else if (level == 3) {
                    wiRel = translate(linkTypes[i].Nodes[j].Name);
                }
                if (!origType.equals("") && !destType.equals("") && !wiRel.equals(""))
                    theRelArray.add(new ActionTypeLinkStorage(origType, destType, wiRel));
            }
        }
        if (linkTypes.length > 0)
            theRelArray.printArray();
        return theRelArray;
    }

    private String translate(String alias) {
        String[] nlsdata = new String[] {alias};
        VPMNLSUtils.translateAlias(nlsdata);
        return nlsdata[0];
    }

    /**
     * The deliverables linked to an ECR.
     */
    public ECRTreeNode[] getDeliverableForEcr(ECRTreeNode ecrNode) {
        return getECRModel().getDeliverablesForEcr(ecrNode);
    }

    /**
     * Unlinks a sub object from the ECR (or deliverable) it belongs to and removes it from the tree.
     */
    public void cutIt(ECRTreeNode theData) {
        ECRTrace.println("[++++++++++  ECRCATlet:  cutIt() ++++++++++]");
        ECRTreeNode owner = (ECRTreeNode) theData.getParent();
        // Walks up to the nearest ECR, deliverable link or action; a node with none of these above
        // it is left alone.
        while (owner != null && !owner.getType().equals("ENOVIA_ECR")
                && !owner.getType().equals("ENOVIA_DELIVERABLE_LINK") && !owner.getType().equals("ENOVIA_AFLAction"))
            owner = (ECRTreeNode) owner.getParent();
        if (owner == null)
            return;
        String sType = theData.getType();
        // The remove command is chosen from the cut node's type. A type matching none of them
        // leaves cmd null, and nothing is sent.
        String cmd = null;
        if (Utilities.isaKindofAff(sType))
            cmd = "ECW_CWAffectedObjectsRemove";
        else if (sType.equals("ENOVIA_AFLAttachement"))
            cmd = "ECW_CWAttachmentsRemove";
        else if (Utilities.isaKindofLnk(sType) || sType.equals("ENOVIA_DELIVERABLE_LINK") || sType.equals("ENOVIA_AFLAction"))
            cmd = "ECW_CWLinksRemove";
        // The owner comes first and the cut node second; the tree loses the node only when the
        // server call returns a result.
        if (cmd != null && getECRModel().execute(cmd, new ECRTreeNode[] {owner, theData}) != null)
            treeModel().removeNodeFromParent(theData);
    }

    /**
     * Builds the portal URL (bookmark) of an ECR node.
     */
    public PortalURL createUrl(ECRTreeNode wiNode) {
        PortalURL url = null;
        String name = wiNode.getName() + " / " + wiNode.getType();
        Hashtable args = new Hashtable(3);
        args.put("MIMEType", "application/" + wiNode.getType());
        // Use only the CATlet name, not the CATlet instance name.
        String cName = getCATletName();
        // Only the part before the first hyphen is kept, so a CATlet name "ECR-2" gives "ECR".
        if (cName.indexOf('-') != -1)
            cName = cName.substring(0, cName.indexOf('-'));
        args.put("Command", cName);
        // The node's UUID goes into the URL as upper-case hex, two digits per byte.
        args.put("UUID", toHexString(wiNode.getNode().UUID));
        try {
            // A MalformedURLException makes this method return null.
            url = new PortalURL("enovia", "localhost", -1, name, null, null, null, args);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return url;
    }

    private String toHexString(byte[] bytes) {
        StringBuffer strBuf = new StringBuffer(2 * bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF turns a negative byte into 0 to 255, and one-digit results get a
            // leading zero, so bytes 0x0A and 0xFF give "0AFF".
            String nextChars = Integer.toHexString(bytes[i] & 0xFF);
            if (nextChars.length() == 1)
                nextChars = "0" + nextChars;
            strBuf.append(nextChars.toUpperCase());
        }
        return strBuf.toString();
    }

    /**
     * Subscribe to the given ECR through a transfer object event
     */
    public void subscribeToWI(ECRTreeNode theNewNode) {
        ECRTrace.println("[++++++++++  ECRCATlet: subscribeToWI() ++++++++++]");
        // Type and environment are changed on the clone, not on the XNode taken from the node; the
        // type becomes the node's derived type.
        XNode xtpyNode = (XNode) new EnovXNode(theNewNode).xnode.clone();
        xtpyNode.Type = theNewNode.getDerivedType();
        xtpyNode.Environment = msg("ActionEnv");
        // The event carries the purpose "Subscribe To" and the single modified XNode, and goes out
        // through fireTransferObjectEvent.
        TransferObjectEvent toEvent = new TransferObjectEvent(this, "TransferObjectEvent", getCATletName());
        toEvent.Purpose = "Subscribe To";
        toEvent.Name = theNewNode.getName();
        toEvent.Type = "ECR";
        toEvent.UUID = theNewNode.getUUID();
        toEvent.xNodeSeq = new XNode[] {xtpyNode};
        fireTransferObjectEvent(toEvent);
    }

    public void addTransferObjectListener(TransferObjectListener listener) {
        listenerList.add(TransferObjectListener.class, listener);
    }

    public void removeTransferObjectListener(TransferObjectListener l) {
        listenerList.remove(TransferObjectListener.class, l);
    }

    public void fireTransferObjectEvent(TransferObjectEvent inst) {
        TransferObjectListener[] l = listenerList.getListeners(TransferObjectListener.class);
        // Listeners are called in reverse registration order, the last added first.
        for (int i = l.length - 1; i >= 0; i--)
            l[i].transferObjectPerformed(inst);
    }

    /**
     * Turns the objects found by a search into sub objects of the current ECR and links them.
     * @param searchVector XNodes found; the last node of each is the object
     * @param type the sub object type to create
     */
    public void returnQueryResult(Vector searchVector, String type) {
        ECRTrace.println("++++++++++  ECRCATlet:  returnQueryResult  ++++++++++", 5);
        ECRTreeNode ecr = treeModel().getCurrentWi();
        // Nothing happens without results or without a current ECR in the tree.
        if (searchVector == null || searchVector.size() == 0 || ecr == null)
            return;
        CommonSupport.showWaitingCursor();
        try {
            // Slot 0 holds the current ECR and the results follow it, so three results give an
            // array of four; the model methods below take this layout.
            ECRTreeNode[] nodes = new ECRTreeNode[searchVector.size() + 1];
            nodes[0] = ecr;
            for (int i = 0; i < searchVector.size(); i++) {
                XNode xnodeSel = (XNode) searchVector.elementAt(i);
                // The object found is the last node of each XNode path.
                ECRTreeNode theNode = new ECRTreeNode(xnodeSel.Nodes[xnodeSel.Nodes.length - 1]);
                // Actions and deliverable links are linked as the found objects themselves. Other
                // types get a new sub object that refers to the found object's UUID and copies its
                // name.
                if (type.equals("ENOVIA_AFLAction") || type.equals("ENOVIA_DELIVERABLE_LINK")) {
                    nodes[i + 1] = theNode;
                } else {
                    ECRTreeNode sub = new ECRTreeNode(type);
                    sub.setRef(theNode.getUUID());
                    sub.setDerivedType(type);
                    sub.setName(theNode.getName());
                    if (Utilities.isaKindofAff(type)) {
                        // Affected objects also keep the modeler environment and the type of the
                        // XNode found.
                        sub.addNewAttribute("X_nameofmodeler", xnodeSel.Environment);
                        sub.addNewAttribute("X_type", xnodeSel.Type);
                    }
                    nodes[i + 1] = sub;
                }
            }
            if (type.equals("ENOVIA_AFLAttachement"))
                getECRModel().addAttachments(nodes);
            else if (type.equals("ENOVIA_AFLAction") || type.equals("ENOVIA_DELIVERABLE_LINK"))
                getECRModel().addActionItems(nodes);
            else
                getECRModel().addAffectedObjects(nodes);
        } finally {
            // The wait cursor is hidden even when a model call throws.
            CommonSupport.hideWaitingCursor();
        }
    }

    // ------------------------------------------------------------------
    // persistence handlers (ECRNtbkSubModel)
    // ------------------------------------------------------------------

    /** Creates the new ECR in the scratch node and adds it to the tree. */
    protected void saveWI(ECRPersistenceEvent thisEvent) {
        createECR(thisEvent.getPersistenceObject());
    }

    protected void saveECRCopy(ECRPersistenceEvent thisEvent) {
        createECR(thisEvent.getPersistenceObject());
    }

    private XNode[] createECR(ECRTreeNode node) {
        // A null result means the creation failed: the notebook stays in add mode and no
        // ECRAddedEvent is fired.
        XNode[] res = getECRModel().execute("ECW_Create", new ECRTreeNode[] {node});
        if (res != null) {
            ntbkModel().addMode = false;
            // The tree model hears ECRAddedEvent through the listener hooked in the constructor.
            getECRModel().fireECRAdded(new ECRAddedEvent(this, res));
        }
        return res;
    }

    private void update(ECRPersistenceEvent thisEvent) {
        ECRTreeNode node = thisEvent.getPersistenceObject();
        // The tree is refreshed only when the update returns a result; every update and
        // save-association handler shares this path.
        if (getECRModel().execute("ECW_UpdateCWObjects", new ECRTreeNode[] {node}) != null)
            treeModel().nodeChanged(node);
    }

    protected void updateWI(ECRPersistenceEvent thisEvent) {
        update(thisEvent);
    }

    protected void saveAssoc(ECRPersistenceEvent thisEvent) {
        update(thisEvent);
    }

    protected void updateAttach(ECRPersistenceEvent thisEvent) {
        update(thisEvent);
    }

    protected void updateDeliv(ECRPersistenceEvent thisEvent) {
        update(thisEvent);
    }

    protected void updateAffected(ECRPersistenceEvent thisEvent) {
        update(thisEvent);
    }

    /** Creates a new ECO and links the current ECR to it (promotion to a new ECO). */
    protected void saveEco(ECRPersistenceEvent thisEvent) {
        ECRTreeNode ecr = treeModel().getCurrentWi();
        XNode[] res = getECRModel().execute("ECW_Create", new ECRTreeNode[] {thisEvent.getPersistenceObject()});
        // promotionResult is reset first, so a failed creation or a missing current ECR reports
        // failure.
        promotionResult = false;
        if (res != null && res.length > 0 && res[0].Nodes.length > 0 && ecr != null) {
            ECRTreeNode eco = new ECRTreeNode(res[0].Nodes[0]);
            // The new ECO is the first node of the first XNode returned, and it goes first in the
            // link call, ahead of the ECR.
            promotionResult = getECRModel().execute("ECW_CWLinksLinkToExisting", new ECRTreeNode[] {eco, ecr}) != null;
        }
        // Add mode ends whether or not the promotion worked.
        ntbkModel().addMode = false;
        displayStatusBarMessage(msg(promotionResult ? "PromoteSuccess" : "PromoteFailed"));
    }

    /** Creates a new action as a deliverable of the current ECR. */
    protected void saveNewDeliv(ECRPersistenceEvent thisEvent) {
        linkNew(thisEvent.getPersistenceObject());
        // saveNewDeliv also ends the deliverable add mode set by addDeliverable; saveNewLink does
        // not.
        ntbkModel().wi_addMode = false;
    }

    protected void saveNewLink(ECRPersistenceEvent thisEvent) {
        linkNew(thisEvent.getPersistenceObject());
    }

    private void linkNew(ECRTreeNode node) {
        ECRTreeNode ecr = treeModel().getCurrentWi();
        if (ecr == null)
            return;
        // The ECR goes first and the new object second. On success the deliverable links under the
        // ECR's deliverable root are fetched again.
        XNode[] res = getECRModel().execute("ECW_CWLinksLinkToNew", new ECRTreeNode[] {ecr, node});
        if (res != null)
            getECRModel().getDeliverableLinks(new ECRTreeNode[] {ecr.getProperRoot("ECR_DELIV_ROOT")});
    }

    protected void saveExistingLink(ECRPersistenceEvent thisEvent) {
        ECRTreeNode ecr = treeModel().getCurrentWi();
        // The ECR goes first and the chosen object second.
        if (ecr != null)
            getECRModel().execute("ECW_CWLinksLinkToExisting", new ECRTreeNode[] {ecr, thisEvent.getPersistenceObject()});
    }

    // ------------------------------------------------------------------
    // command handlers
    // ------------------------------------------------------------------

    /** Moves the node on; it takes the object as the server gives it back, in its new status. */
    protected void promoteWI(ECRCommandEvent e) {
        ECRTreeNode node = e.getCommandObject();
        // On success the node takes the first node of the first returned XNode, then the tree is
        // told it changed; an empty result only refreshes the node.
        XNode[] res = getECRModel().execute("ECW_ApplyTransition", new ECRTreeNode[] {node});
        if (res != null) {
            if (res.length > 0 && res[0].Nodes.length > 0)
                node.setNode(res[0].Nodes[0]);
            treeModel().nodeChanged(node);
        }
    }

    /** The model expects the ECR first, then the object. */
    protected void promoteAff(ECRCommandEvent e) {
        ECRTreeNode node = e.getCommandObject();
        if (getECRModel().execute("ECW_CWAffectedObjectsApplyTransition",
                new ECRTreeNode[] {e.getExtraObject(), node}) != null)
            treeModel().nodeChanged(node);
    }

    /** Opens a new ECO in the notebook; saving it ends in saveEco. */
    protected void addEco(ECRCommandEvent e) {
        ECRNtbkSubModel nModel = ntbkModel();
        ECRTreeNode eco = new ECRTreeNode("ENOVIA_ECO");
        nModel.addMode = true;
        nModel.setScratchNode(eco);
        nModel.setDisplayNode(eco);
    }

    /** Links the current ECR to the ECO chosen in the search (promotion to an existing ECO). */
    protected void startPromoteECR2ECO(ECRCommandEvent e) {
        ECRTreeNode eco = e.getCommandObject();
        ECRTreeNode ecr = treeModel().getCurrentWi();
        // The server is called only when both nodes exist and setPromotionType(true) was called.
        // Any missing condition records failure without a server call.
        promotionResult = eco != null && ecr != null && promotionType
            && getECRModel().execute("ECW_CWLinksLinkToExisting", new ECRTreeNode[] {eco, ecr}) != null;
        displayStatusBarMessage(msg(promotionResult ? "PromoteSuccess" : "PromoteFailed"));
    }

    /** Prepares the notebook for a new deliverable of the current ECR. */
    protected void addDeliverable(ECRCommandEvent e) {
        ECRNtbkSubModel nModel = ntbkModel();
        // Only flags are set here, deliverable add mode and action item creation; saveNewDeliv
        // clears wi_addMode afterwards.
        nModel.wi_addMode = true;
        nModel.createActionItem = true;
    }

    protected void showProperties(ECRCommandEvent e) {
        ECRNtbkSubModel nSubModel = ntbkModel();
        // showProp is static, so toggling it affects every notebook sub model, not only this
        // CATlet's.
        ECRNtbkSubModel.showProp = !ECRNtbkSubModel.showProp;
        displayStatusBarMessage(msg(ECRNtbkSubModel.showProp ? "ShowPropertiesSuccess" : "HidePropertiesSuccess"));
        ECRTreeNode currentNode = treeModel().getCurrentNode();
        // The display is reset only when the tree has a current node.
        if (currentNode != null)
            nSubModel.resetDisplayNode(currentNode);
    }

    /** Deletes an ECR, or unlinks a sub object from its owner. */
    protected void deleteWI(ECRCommandEvent e) {
        ECRTreeNode node = e.getCommandObject();
        // Any type other than ENOVIA_ECR goes through cutIt and its owner lookup.
        if (!node.getType().equals("ENOVIA_ECR")) {
            cutIt(node);
            return;
        }
        if (getECRModel().execute("ECW_Delete", new ECRTreeNode[] {node}) != null) {
            // The notebook is told of the deletion before the node leaves the tree.
            ntbkModel().setDeletedTreeNode(node);
            treeModel().removeNodeFromParent(node);
        }
    }

    /** Sorts the ECRs of the tree by name. */
    protected void sortECR(ECRCommandEvent e) {
        ECRTreeNode root = (ECRTreeNode) treeModel().getRoot();
        Object[] children = new Object[root.getChildCount()];
        for (int i = 0; i < children.length; i++)
            children[i] = root.getChildAt(i);
        // Names are compared ignoring case, so "b", "A", "c" becomes "A", "b", "c". Arrays.sort on
        // objects is stable, so equal names keep their order.
        Arrays.sort(children, new Comparator() {
            public int compare(Object a, Object b) {
                return ((ECRTreeNode) a).getName().compareToIgnoreCase(((ECRTreeNode) b).getName());
            }
        });
        // Children are removed and re-added in sorted order, then reload notifies the tree of the
        // new structure below the root.
        root.removeAllChildren();
        for (int i = 0; i < children.length; i++)
            root.add((ECRTreeNode) children[i]);
        treeModel().reload(root);
    }

    protected void displayCopyStatus(ECRCommandEvent e) {
        displayStatusBarMessage(msg("CopySuccess"));
    }

    /** Shows the copy prepared by a paste (the ECR copy node) in the notebook for saving. */
    protected void createECRCopy(ECRCommandEvent e) {
        // A copy node prepared in the tree model takes precedence over the event's object.
        ECRTreeNode copyNode = treeModel().getEcrCopyNode();
        if (copyNode == null)
            copyNode = e.getCommandObject();
        ntbkModel().setCopyNode(copyNode);
    }

    // ------------------------------------------------------------------
    // dynamic prompt handlers
    // ------------------------------------------------------------------

    /** Gives the action types and their aliases to the asking command. */
    protected void getActionTypes(ECRDynamicPromptEvent e) {
        // The event source must be a types callback; any other source fails the cast inside the
        // reflective call.
        ECRDynamicPromptCallbackTypesListener callback = (ECRDynamicPromptCallbackTypesListener) e.getSource();
        callback.wiDynamicPromptCallbackTypes(new ECRTreeNode("ENOVIA_AFLAction"), getECRModel().getActionTypesTable());
    }

    public void cleanup() {
        ECRTrace.println("++++++++++  ECRCATlet:  cleanup  ++++++++++", 5);
        ECRTreeSubModel treeModel = treeModel();
        ECRNtbkSubModel ntbkModel = ntbkModel();
        ECRTreeView treeView = (ECRTreeView) getSubView(ECRTreeView.class.getName());
        ECRNtbkView ntbkView = (ECRNtbkView) getSubView(ECRNtbkView.class.getName());
        ECRModel ecrModel = getECRModel();
        // Mirrors the constructor's wiring; the sub models and views are fetched before the tables
        // are cleared below.
        treeModel.removeECRTreeSelectionEventListener(this);
        treeModel.removePropertyChangeListener(treeView);
        ntbkModel.removeECRPersistenceEventListener(this);
        ntbkModel.removePropertyChangeListener(ntbkView);
        ecrModel.removeECRStatusEventListener(this);
        ecrModel.removeECRSubObjectsRetrievedEventListener(treeModel);
        ecrModel.removeECRSubObjectAddedEventListener(treeModel);
        ecrModel.removeECRAddedEventListener(treeModel);
        treeView.cleanup();
        remove(views[0].getGUI());
        Hookup.getGlobalHookup();
        Hookup.removePublisher(this);
        mySubViews.clear();
        mySubModels.clear();
        // Afterwards models and views are null, so getECRModel and every handler using it fail;
        // cleanup must be the last call on the CATlet.
        catletMethods = null;
        theRelArray = null;
        models = null;
        views = null;
    }
}
