package com.lanvebex.vpm.pco.catlet;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.PersistentCATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.link.IdentityCardMain2;
import com.lanvebex.vpm.base.util.VpmConstants;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.base.util.VpmUtilsLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.event.productComponentEventListener;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.ProductComponentModel;
import com.lanvebex.vpm.product.catlet.model.ProductComponentSubModel;
import com.lanvebex.vpm.product.catlet.model.ProductContextModel;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.product.catlet.model.TemplateComponentSubModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.catlet.model.object.productComponent;
import com.lanvebex.vpm.product.catlet.view.productComponentView;
import com.lanvebex.vpm.product.catlet.view.templateComponentView;
import com.lanvebex.vpm.util.EnoviaURL;

import java.awt.Component;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.border.EtchedBorder;
import javax.swing.tree.TreePath;

/**
 * PCo Catlet ... Represents a service view for PCo edition
 * 
 * 
 */
public class PCoCATlet extends
	JCATlet implements
	ContextualMenuListener, PropertyChangeListener,
	productComponentEventListener, PortalURLHandler, PersistentCATlet {

    private productClass myPRC = null;

    private productComponent selectedPCo = null;

    private ProductComponentSubModel myModel = null;

    private productComponentView myView = null;

    private IdentityCardMain2 myIdentityCard = null;

    private JSplitPane mySplit = null;

    protected String markerServer = null;

    private templateComponentView templateView = null;

    private TemplateComponentSubModel templateModel = null;

    private XNode PRCroot = null;

    private boolean isPropertiesViewVisible = true;

    private int mySavedDividerLocation = -1;

    private int currentIDCardIndex = 0;

    private boolean isNewAddedPRCo = false;

    private Trace trace = Trace.getInstance("PCoCATlet");

    /**
     * Models are filled only when the starting model reports a connection; otherwise all three
     * slots stay null and every getXxxModel accessor returns null, so subscribeSubView below skips
     * the listeners on getProductComponentModel().
     */
    public PCoCATlet() {
	super(false);
	// Slot order is fixed: 0 is ProductContextModel, 1 is ProductComponentModel, 2 is
	// ItemInstanceModel; the typed getters cast by these indices.
	this.models = new Model[3];
	this.views = new ViewInterface[1];

	// Initialize the model
	StartingModel model = new StartingModel(this.getClientID(), this
		.getServerHost());
	// The marker server must be read before the models and identity card are built, since all of
	// them are constructed with it.
	this.markerServer = model.getMarkerServer();
	if (model.isConnected()) {
	    this.models[0] = new ProductContextModel(getClientID(),
		    getServerHost(), markerServer);
	    this.models[1] = new ProductComponentModel(this.getClientID(),
		    this.getServerHost(), this.markerServer);
	    this.models[2] = new ItemInstanceModel(getClientID(),
		    getServerHost(), markerServer);
	    ((ItemInstanceModel) this.models[2]).startThread();
	}

	// Initialize subviews
	this.myModel = new ProductComponentSubModel();
	this.myView = new productComponentView(this.myModel, this);

	// Initialize the template model and view (empty right now as a
	// placeholder)
	this.templateModel = new TemplateComponentSubModel();
	this.templateView = new templateComponentView(this.templateModel);

	this.myView.setBorder(null);
	this.views[0] = this.myView;
	
	this.myIdentityCard= new IdentityCardMain2(this.markerServer, this.getServerHost());
	this.myIdentityCard.setConfigStatusToTitle(false);

	// Subscription needs myModel, templateModel, myView, templateView and myIdentityCard to exist,
	// so it must run after they are created.
	subscribeSubView();

	setBorder(new EtchedBorder());
	this.mySplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, myView
	   .getGUI(), myIdentityCard.getUI());
	mySplit.setBorder(new EtchedBorder());

	setBorder(new EtchedBorder());
	add(mySplit);
	setName(VpmLanguage.VPMProductComponentRB
		.getString("catletName.MainTitle"));
	setMenubarVisible(true);
	setStatusBarVisible(true);
    }

    /**
     * Indicates that the Catlet represented by this object is going to be
     * activated (displayed). Fires an event for the last selected product
     * component.
     */
    public void activate() {
	// Re-fires the last selection with type 13 so listeners refresh when the catlet is shown
	// again; lastSelection may be null.
	productComponent lastSelection = getProductComponentModel().getLastSelection();
	// 13: event type sent on activation
	getProductComponentModel().fireProductComponentEvent(
		new VpmNodeEvent(this, 13, lastSelection));
    }

    public void deactivate() {
    }

    /**
     * Indicates that the catlet is going to be detroyed. This method must be
     * used to clean any resources hold by this one.
     */
    public void cleanup() {
	// Listeners are removed before the item instance model is released so no event reaches a
	// torn-down model.
	unsubscribeSubView();
	// Uses the non-short-circuit &, so both operands are evaluated; instanceof alone already rules
	// out null.
	if ((this.models[2] != null)
		& (this.models[2] instanceof ItemInstanceModel)) {
	    ((ItemInstanceModel) this.models[2]).unsubscribeSubModel();
	    Hookup.getGlobalHookup().removePublisher(this.models[2]);
	}
    }

    /**
     * This method must return the workshop file (fully qualified class) used in
     * pair with this catlet.
     */
    public String getWorkshopFilename() {
	return "VPMProductComponent.workshop";
    }

    /**
     * ProductContext model returns the ProductContextModel instance associated
     * with this catlet.
     */
    public ProductContextModel getProductContextModel() {
	return (ProductContextModel) this.models[0];
    }

    /**
     * ProductComponentModel returns the ProductComponent model instance
     * associated with this catlet.
     */
    public ProductComponentModel getProductComponentModel() {
	return (ProductComponentModel) this.models[1];
    }

    /**
     * ItemInstanceModel returns the ItemInstance model instance associated
     * with this catlet.
     */
    public ItemInstanceModel getItemInstanceModel() {
	return (ItemInstanceModel) this.models[2];
    }

    public void subscribeSubView() {

	if (getProductComponentModel() != null) {
	    getProductComponentModel().addProductComponentEventListener(
		    myModel);
	    getProductComponentModel().addProductComponentEventListener(
		    templateModel);
	}
	myModel.addProductComponentEventListener(this);
	templateModel.addProductComponentEventListener(this);
	myModel.addPropertyChangeListener(myView);
	templateModel.addPropertyChangeListener(this.templateView);
	myIdentityCard.addPropertyChangeListener(this);
    }

    /**
     * Mirror of subscribeSubView; every listener added there is removed here.
     */
    public void unsubscribeSubView() {
	this.myIdentityCard.removePropertyChangeListener(this);
	this.myModel.removePropertyChangeListener(this.myView);
	this.templateModel.removePropertyChangeListener(this.templateView);
	this.templateModel.removeProductComponentEventListener(this);
	this.myModel.removeProductComponentEventListener(this);
	if (getProductComponentModel() != null) {
	    getProductComponentModel()
		    .removeProductComponentEventListener(myModel);
	    getProductComponentModel().removeProductComponentEventListener(
		    templateModel);
	}
    }

    public String getMarkerServer() {
	return markerServer;
    }

    /**
     * A null component is ignored and leaves the current right side untouched.
     */
    public void setRightComponent(Component comp) {
	if (comp != null) {
	    int currentDivisorPosition = mySplit.getDividerLocation();
	    // Fallback divider position keeps 500 pixels for the right side, e.g. a 1200-wide catlet
	    // gives 700.
	    int defaultPosition = getWidth() - 500;

	    // Remove old right comp
	    if (mySplit.getRightComponent() != null) {
		mySplit.remove(mySplit.getRightComponent());
	    }

	    // Setting new right comp
	    mySplit.setRightComponent(comp);

	    // Ajust split pane divisor depending on new content
	    if (isPropertiesViewVisible) {
		int maxDividerPos = mySplit.getMaximumDividerLocation();
		int minDividerPos = mySplit.getMinimumDividerLocation();
		// Divider past the maximum is centred between min and max (min 50, max 850 gives 450); at
		// or below the minimum the 500-pixel default is used; otherwise the current position is
		// kept.
		int newDivisorPos = (currentDivisorPosition > maxDividerPos) ? (int) (minDividerPos
			+ (maxDividerPos - minDividerPos) / 2.0)
			: ((currentDivisorPosition <= minDividerPos) ? defaultPosition
				: currentDivisorPosition);

		mySplit.setDividerLocation(newDivisorPos);
	    } else {
		mySplit.resetToPreferredSizes();
	    }
	}
    }

    public Component getRightComponent() {
	return mySplit.getRightComponent();
    }

    public void removeComponent(Component compToRemove) {
	if ((mySplit != null) && (compToRemove != null)) {
	    // These values are computed but not used; only the removal takes effect.
	    int compMinHeight = compToRemove.getMinimumSize().height;
	    int minDividerPos = mySplit.getMinimumDividerLocation();
	    int maxDividerPos = mySplit.getMaximumDividerLocation();

	    // Remove the comp
	    mySplit.remove(compToRemove);
	}
    }

    /**
     * Returns at once when the requested state equals the current one, so callers that want a
     * refresh must first flip isPropertiesViewVisible, as case 10 does.
     */
    public void setPropertiesCardVisible(boolean isVisible) {
	if (isVisible == this.isPropertiesViewVisible)
	    return;
	if ((this.mySplit != null) && (myIdentityCard != null)) {
	    this.isPropertiesViewVisible = isVisible;

	    if (!isPropertiesViewVisible) {
		if (getRightComponent() != null)
		    mySplit.remove(getRightComponent());

	    } else {
		if (selectedPCo != null) {
		    // Without a readable XNode the right side becomes an empty panel instead of the
		    // identity card.
		    XNode xnR = getItemInstanceModel().getXNode(
			    selectedPCo.getNode().UUID, "read");

		    if (xnR == null) {
			setRightComponent(new JPanel());
		    } else {
			currentIDCardIndex = this.myIdentityCard
				.getCurrentView();
			// A newly added component always opens on the first tab; the flag is consumed here so
			// it affects one display only.
			if ((currentIDCardIndex == -1) || isNewAddedPRCo) {
			    currentIDCardIndex = 0;
			    if (isNewAddedPRCo)
				isNewAddedPRCo = false;
			}
			String previousTabTitle = "";
			if (currentIDCardIndex >= 0)
			    previousTabTitle = this.myIdentityCard.getTabTitleAt(currentIDCardIndex);

			// Reinitialising the card may rebuild its tabs, so the earlier tab is looked up again
			// by title rather than by index.
			this.myIdentityCard.InitializeIdentityCard(xnR,
				xnR.Type, "CATVpmVDAModify",
				VpmConstants.getTypeObjectCall(xnR.Type));

			if (previousTabTitle.equals("")) {
			    this.myIdentityCard
				    .setCurrentView(currentIDCardIndex);
			} else {
			    // Reselect the tab that was shown before reinitialization
			    int previousTabIndex = this.myIdentityCard
				    .findTabWithTitle(previousTabTitle);
			    if (previousTabIndex >= 0) {
				this.myIdentityCard
					.setCurrentView(previousTabIndex);
			    } else {
				// If the previous tab no longer exists after reinitialisation, the first tab is
				// shown.
				currentIDCardIndex = 0;
				this.myIdentityCard
					.setCurrentView(currentIDCardIndex);
			    }

			}

			setRightComponent(myIdentityCard.getUI());
		    }
		}
	    }

	}
    }

    public boolean isPropertiesViewVisible() {
	return isPropertiesViewVisible;
    }

    public void contextualMenuCreationAsked(ContextualMenuEvent event) {
	// Assumes a component has already been selected; selectedPCo is null until the first product
	// component event.
	XNode xn = selectedPCo.getXNode();
	setContextualMenuByType(event, xn.Type);
    }

    public void contextualMenuDisplayAsked(ContextualMenuEvent event) {
    }

    public void contextualMenuSelected(ContextualMenuEvent event) {
    }

    /**
     * Listener on product component event
     * 
     * @see com.lanvebex.vpm.product.catlet.event.productComponentEventListener#productComponentActionPerformed(VpmNodeEvent)
     */
    public void productComponentActionPerformed(VpmNodeEvent event) {
	// Every event replaces the stored selection, whatever its type.
	selectedPCo = (productComponent) event.getVpmNode();

	switch (event.getType()) {
	// Types 10 and 15 select with the properties card update flag true; 20 and 25 pass false. 15
	// and 25 also carry a tree path.
	case VpmNodeEvent.NODE_SELECTED: {
	    // A blank message overwrites whatever the status bar showed before.
	    super.displayStatusBarMessage("                                                              ");
	    getProductComponentModel().changeSelection(selectedPCo, true);
	    // Toggle with properties view
	    if (isPropertiesViewVisible) {
		// The flag is inverted first so that setPropertiesCardVisible sees a change and does not
		// return early; the net effect toggles the card.
		isPropertiesViewVisible = false;
		mySavedDividerLocation = mySplit.getDividerLocation();
		setPropertiesCardVisible(true);
	    } else {
		isPropertiesViewVisible = true;
		setPropertiesCardVisible(false);
	    }
	    break;
	}
	case VpmNodeEvent.GCO_NODE_SELECTED: {

	    super.displayStatusBarMessage("                                                              ");
	    TreePath pathTemp = event.getPath();
	    // Get the new selection and display it in properties view
	    getProductComponentModel().changeSelectionGCo(selectedPCo,
		    pathTemp, true);
	    break;
	}
	case VpmNodeEvent.NODE_UNSELECTED: {
	    getProductComponentModel().changeSelection(selectedPCo, false);
	    break;
	}
	case VpmNodeEvent.GCO_NODE_UNSELECTED: {
	    TreePath pathTemp = event.getPath();
	    // Get the new selection
	    getProductComponentModel()
		    .changeSelectionGCo(selectedPCo, pathTemp, false);
	    break;
	}
	default:
	    break;
	}
    }

    /**
     * PcoCatlet Assigning type of contextual menu while invoking menu based on
     * objects type
     */
    private void setContextualMenuByType(ContextualMenuEvent event, String type) {
	JPopupMenu pm = null;
	pm = (JPopupMenu) event.getPopupMenu();
	// Some events carry the popup as the contextual object rather than as the popup menu.
	if (pm == null) {
	    pm = (JPopupMenu) event.getContextualObject();
	}

	// Only the product root class and generic component types get a menu; other types leave it
	// unfilled.
	if (type.equals("ENOVIA_VPMProductRootClass")) {
	    fillContextualMenu(pm, "GenericComponentPRCPopup");
	} else if (type.equals("ENOVIA_V508GenericComp")) {
	    fillContextualMenu(pm, "GenericComponentPopup");
	}
    }

    /**
     * Loads the PCo tree corresponding to the passed <i>uuid</i> and selects
     * the matching product component.
     * 
     * @param uuid
     *            the uuid of the target business object.
     */
    public void loadPCo(byte[] uuid) {
	// The waiting cursor is hidden both before and after the command, including when it throws.
	CommonSupport.hideWaitingCursor();
	// First, get the full xnode for this uuid
	XNode xnPCo = getItemInstanceModel().getXNode(uuid, "");
	XNode[] xnPCos = null;

	try {
	    ENOVIAppCommand cmd = ENOVAppCommandFactory
		    .createCommand("VDPContextopenPCoTreeOn");
	    cmd.setBObjectKeyParameter("Param0", new BObjectKey("", uuid));
	    // A failed execute still falls through to reading the result, which may then be null and
	    // skip the tree update.
	    boolean result = cmd.execute();
	    if (result == false) {
		VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
	    }
	    xnPCos = cmd.getXNodeSeqResult("result");
	} catch (Exception ex) {
	    System.err.println("Exception : " + ex.getMessage());
	    ex.printStackTrace();
	} finally {
	    CommonSupport.hideWaitingCursor();
	}

	if (xnPCos != null) {
	    int indexOfOposableNode = 0;
	    Node[] pathPCo = new Node[xnPCos.length];

	    for (int i = 0; i < xnPCos.length; i++) {
		// Keeps the last node of each XNode path; the array is built but not read afterwards.
		pathPCo[i] = xnPCos[i].Nodes[xnPCos[i].Nodes.length - 1]; // Last
		// node
		if (xnPCos[i].Name.equals(xnPCo.Name)) {
		    indexOfOposableNode = i;
		}

	    }

	    getProductComponentModel().setListOfPCo(xnPCos);

	    productComponent pcoSelected = new productComponent(
		    getProductComponentModel().getProductRootClass(),
		    xnPCos[indexOfOposableNode]);

	    // Sets the PRC node... Note that we just retrieve the first node in
	    // the XNode array.
	    PRCroot = xnPCos[0];
	    com.lanvebex.vpm.product.catlet.model.object.productClass prProductClass = new productClass(
		    PRCroot);

	    // Defines a new PRC model object to be used by the productContext
	    // model
	    // system... (First tree view)
	    if (prProductClass != null) {
		if (trace.getActive()) {
		    trace.println(" PCoCATlet....  Retrieved node representing  the PRC... ");
		    trace.println(" PRoCATlet....  Setting PRC on ProductComponentModel now....");
		}
		getProductComponentModel().setProductRootClass(prProductClass);
	    } else {
		if (trace.getActive())
		    trace.println(" PCoCATlet....  Retrieved prcNode is NULL");
	    }

	    myView.select(pcoSelected);
	}
    }

    /**
     * Loads the PRC template to model
     */
    public void loadTemplate(byte[] uuid) {
	CommonSupport.hideWaitingCursor();
	// First, get the full xnode for this uuid
	XNode xnPCo = getItemInstanceModel().getXNode(uuid, "");
	XNode[] xnPCos = null;

	try {
	    ENOVIAppCommand cmd = ENOVAppCommandFactory
		    .createCommand("VDPContextopenPCoTreeOn");
	    cmd.setBObjectKeyParameter("Param0", new BObjectKey("", uuid));
	    boolean result = cmd.execute();
	    if (result == false) {
		VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
	    }
	    xnPCos = cmd.getXNodeSeqResult("result");
	} catch (Exception ex) {
	    System.err.println("Exception : " + ex.getMessage());
	    ex.printStackTrace();
	} finally {
	    CommonSupport.hideWaitingCursor();
	}

	if (null != xnPCos) {
	    int indexOfOposableNode = 0;
	    Node[] pathPCo = new Node[xnPCos.length];

	    for (int i = 0; i < xnPCos.length; i++) {
		pathPCo[i] = xnPCos[i].Nodes[xnPCos[i].Nodes.length - 1]; // Last
		// node
		if (xnPCos[i].Name.equals(xnPCo.Name)) {
		    indexOfOposableNode = i;
		}

	    }

	    // put the template XNode into the model.
	    getProductComponentModel().setTemplate(xnPCos);

	    productComponent pcoSelected = new productComponent(
		    getProductComponentModel().getProductRootClass(),
		    xnPCos[indexOfOposableNode].Nodes[0]);
	    templateView.select(pcoSelected);
	}

	// Runs even when the command returned nothing, resetting the first level to the tree root.
	JTree root = (JTree) myView.getTopComponent();
	TreePath path = new TreePath(root.getModel().getRoot());
	myView.setFirstLevelPCo(path);
    }

    /**
     * Implements interface <code>PortalURLHandler</code> receives the
     * <code>PortalURL</code> and makes first tree view action
     * 
     * @param urls
     *            Array of URLs.
     */
    public void handlePortalURL(PortalURL[] urls) {
	if ((urls != null) && (urls.length > 0) && (this.models[2] != null)) {
	    // The first statement's result is discarded; only the first URL is used.
	    EnoviaURL.getUUID(urls[0]);
	    loadPCo(EnoviaURL.getUUID(urls[0]));
	} else {
	    trace.println("\t ==> Nothing in handlePortalURL");
	}
    }

    public void propertyChange(PropertyChangeEvent evt) {
	// Reacts only to the identity card's "getResult" property.
	if (evt.getPropertyName().equals("getResult")) {
	    XNode xn = (XNode) evt.getNewValue();

	    if (xn != null) {
		// The "xn" bears the XNodes of the PCo that was addressed for
		// modification.
		XNode updDataXNode = getProductComponentModel().updatePCo(
			xn.Nodes[0]);

		if (null == updDataXNode) { // Update failed: reset the
		    // properties view with the original xnode
		    resetPropertiesCardVisible();
		    return;
		}
		// Carries the tree expansion state over so the reloaded node keeps its open or closed
		// state.
		updDataXNode.Nodes[0].ExpandedStatus = selectedPCo.getNode().ExpandedStatus;
		// Modify label tree
		selectedPCo.setNode(updDataXNode.Nodes[0]);
		myView.reloadPCOInCurrentTree(selectedPCo);
	    }

	}
    }

    /**
     * Returns <CODE>true</CODE> if this catlet content must be saved.
     * <P>
     * When <CODE>true</CODE> the handled contentHandler can be saved by a
     * user's action: the save option in the menubar is enable.
     * Returns whether the product context model data has changed.
     * </P>
     */ 
    public boolean isDirty() {
	// Only the product context model decides dirtiness.
	return getProductContextModel().isDatasChanged();
    }

    /**
     * Saves the catlet content ( triggered by the save option throught the
     * contextual menu ) after user confirmation, then closes the catlet.
     */
    public void save() {
	Object[] args = { VpmLanguage.VPMProductComponentRB
		.getString("catletName.MainTitle") };
	String messagePattern = VpmLanguage.VPMProductEditorRB
		.getString("leaveCommitMsg.DialogItem");

	String message = MessageFormat.format(messagePattern, args);
	String labels[] = {
		BaseLanguage.getWidgetsString("Button_OK"),
		BaseLanguage.getWidgetsString("Button_Cancel") };
	Image img = ImageLoader
		.loadImagefromClassRoot(VpmUtilities.customPE
			.getProperty("IE_ENOVIA_VPMSave"));
	int pressedButton = CATJOvalButtonPane.createCATJOvalButtonPanel(this,
		labels, 0, 3,
		-1, message, "Warning",
		new ImageIcon(img));
	// Index 0 is the OK label; any other button or closing the dialog saves nothing.
	if (pressedButton == 0) {
	    if (!getProductContextModel().saveSession()) {
		CommonSupport.sendNonAckMessage(
			1,
			VpmUtilsLanguage.getWidgetsString("Commit.ErrMessage"));
	    } else {
		displayStatusBarMessage(VpmUtilsLanguage
			.getWidgetsString("Commit.InfoMessage"));

		// Close the PCo Catlet as well.
		CommonSupport.closeCATlet(this, false);
	    }
	}
    }

    public productComponentView getProductComponentView() {
	return this.myView;
    }

    public templateComponentView getTemplateComponentView() {
	return this.templateView;
    }

    public XNode getPRCroot() {
	return PRCroot;
    }

    /**
     * Reset the properties card visible when the update fails
     * 
     */
    public void resetPropertiesCardVisible() {
	// Rebuilds the card from the stored read XNode, discarding edits; selectedPCo must be
	// non-null.
	XNode xnR = getItemInstanceModel().getXNode(
		selectedPCo.getNode().UUID, "read");

	if (xnR == null)
	    setRightComponent(new JPanel());
	else {
	    currentIDCardIndex = myIdentityCard.getCurrentView();
	    if (currentIDCardIndex == -1)
		currentIDCardIndex = 0;

	    myIdentityCard.InitializeIdentityCard(xnR, xnR.Type,
		    "CATVpmVDAModify", VpmConstants
			    .getTypeObjectCall(xnR.Type));
	    myIdentityCard.setCurrentView(currentIDCardIndex);
	    setRightComponent(myIdentityCard.getUI());
	}
    }

    /**
     * Makes the next display of the properties card open on the first tab.
     */
    public void setFlagforNewAdd() {
	this.isNewAddedPRCo = true;
    }

    public IdentityCardMain2 getIdentityCard() {
	return this.myIdentityCard;
    }
}
