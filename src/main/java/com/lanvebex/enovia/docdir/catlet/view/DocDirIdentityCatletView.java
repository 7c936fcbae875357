package com.lanvebex.enovia.docdir.catlet.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.docdir.catlet.event.GenericEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.object.DocumentUEDialogPanel;
import com.lanvebex.enovia.docdir.catlet.util.DocumentUEDialogObjectPool;
import com.lanvebex.vpm.base.link.IdentityCardMain2;
import com.lanvebex.vpm.base.link.model.IdentityCardModel;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.command.UEDialogPanel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

import javax.swing.JTabbedPane;

/**
 * Cette classe represente une identity card dans un catlet.
 */
public class DocDirIdentityCatletView extends PropertyChangeSupport implements ViewInterface

{
	private String markerServer;
	private String hostServer;
	private IdentityCardMain2 myView;
	private XNode myCurrentObject;
	private XNode updatedXNode;
	private IdentityCardModel myModel;
	private Trace IdentityCardTrace;
	private Vector TabTitleVector;

	/* Create one UEDialogPanel per catlet. To be used whenever needed. */
	private DocumentUEDialogPanel _documentEUDialogPanel = null;

	/* create one UEDialogObjectpool */
	private DocumentUEDialogObjectPool ueDialogPool = null;
	private Vector listener = null;

	public DocDirIdentityCatletView(
		String markerServer,
		String hostServer,
		LogonEvent le)
	{
		// "view" is the source bean that PropertyChangeSupport reports in the events it fires.
		super("view");
		IdentityCardTrace = Trace.getInstance("IdentityCard Catlet");
		// Only the listener at index 0 is ever attached to a dialog panel. The InitView methods
		// read that element, so one must be registered before they are called.
		listener = new Vector(1);
		this.markerServer = markerServer;
		this.hostServer = hostServer;
		myView = new IdentityCardMain2(this.markerServer, this.hostServer, le);
		myView.addPropertyChangeListener(this);
		myView.getJTabbedPane().addPropertyChangeListener(this);

	}

	/** retourne le composant principal de l'Identity Card. */
	public Component getGUI()
	{
		return myView.getUI();
	}

	/** retourne le composant contenant les onglets. */
	public Component getJTabbedPane()
	{
		return myView.getJTabbedPane();
	}

	/**
		Initialise la vue avec un XNode.
	*/
	public void InitView(XNode node)
	{
		CommonSupport.showWaitingCursor();
		// The listener is removed from the previous panel first, so a reused panel does not keep
		// notifying this view.
		if (_documentEUDialogPanel != null &&listener.size()>0){
    		_documentEUDialogPanel.removeGenericEventListener((GenericEventListener)listener.elementAt(0));
    	}
 		_documentEUDialogPanel = null;
    	// The pool is created and filled once, on the first call, with at most 10 panels. A new
    	// panel is built only when the pool returns none.
    	if (ueDialogPool == null)
    	{
    		ueDialogPool = new DocumentUEDialogObjectPool();
    		ueDialogPool.setPoolMaxSize(10);
    		ueDialogPool.fillThePool();
    	}
    	if (ueDialogPool != null)
    		_documentEUDialogPanel = ueDialogPool.getObject();
    	if (_documentEUDialogPanel == null) {
    		_documentEUDialogPanel = new DocumentUEDialogPanel(
    			3,
    			true);
    	}
    	_documentEUDialogPanel.addGenericEventListener((GenericEventListener)listener.elementAt(0));
    	myView.InitializeIdentityCard(
			_documentEUDialogPanel,
			node,
			node.Type,
			"CATVpmVDABrowse",
    		node.Type);

		myView.setPreviewInfo(node);
		myCurrentObject = node;
		CommonSupport.hideWaitingCursor();

	}

	/**
		Initialise la vue avec un DocumentNode.
	*/
	public void InitView(DocumentNode node)
	{
		CommonSupport.showWaitingCursor();
		// Unlike the XNode version, this path always builds a fresh panel and never uses the pool.
		// myCurrentObject is also left unchanged, so checkUserLock still tests the last XNode
		// shown.
		if (_documentEUDialogPanel != null &&listener.size()>0){
    		_documentEUDialogPanel.removeGenericEventListener((GenericEventListener)listener.elementAt(0));
    	}
 		_documentEUDialogPanel = null;
 		if (_documentEUDialogPanel == null) {
    		_documentEUDialogPanel = new DocumentUEDialogPanel(
    			3,
    			true);
    	}
    	_documentEUDialogPanel.addGenericEventListener((GenericEventListener)listener.elementAt(0));
    	// A DocumentNode is not an ENOVITreeNode (no lock type, long name or configuration
    	// title of its own), so the card is initialised from its document XNode, like the XNode
    	// version; the card then reads the lock state itself.
    	myView.InitializeIdentityCard(
			_documentEUDialogPanel,
			node.getXNode(),
			node.getXNode().Type,
			"CATVpmVDABrowse",
    		node.getXNode().Type);

		myView.setPreviewInfo(node.getXNode());
		CommonSupport.hideWaitingCursor();

	}

	public void propertyChange(PropertyChangeEvent evt)
	{
		IdentityCardTrace.println(
			"### IdentityCardView -> evt = " + evt.getPropertyName());
		String strEvt = evt.getPropertyName();
		// Mode 2 is set when editing starts. Before any InitView call the panel is null, so an
		// "editActivated" event at that point would throw.
		if (strEvt.equals("editActivated"))
			_documentEUDialogPanel.setCurrentMode(2);
		else if (strEvt.equals("modifySuccess"))
			firePropertyChange("update", null, updatedXNode);
	}

	public XNode getIdentityCardXNode()
	{
		return myCurrentObject;
	}

	public void setIdentityCardModel(IdentityCardModel model)
	{
		myModel = model;
	}

	public IdentityCardModel getIdentityCardModel()
	{
		return myModel;
	}

	/** appel la methode de l'Indentity Main pour determiner si l'objet courant est verouille. */
	public boolean checkUserLock()
	{
		boolean y_ret = true;
		String retour = myView.getLockType(myCurrentObject);

		IdentityCardTrace.println(
			"### checkUserLock in IdentityCatletView -> " + retour);

		// Any lock held by another user blocks the current user. "ref_locked" blocks too, except
		// on an ENOVIA_VPMPartVersion.
		if (retour.equals("other_locked")
			|| retour.equals("other_part_locked")
			|| retour.equals("other_ref_locked")
			|| retour.equals("other_refpart_locked")
			|| retour.equals("ref_other_part_locked")
			|| retour.equals("other_refusage_locked")
			|| (retour.equals("ref_locked")
				&& !myCurrentObject.Type.equals("ENOVIA_VPMPartVersion"))){
						IdentityCardTrace.println(
									"### checkUserLock renvoie FALSE ###");
			y_ret = false;
			
		}
		return y_ret;
	}

	/** Dialogue d'edition. */
	private static class myUEDialogPanel extends UEDialogPanel
	{
		private final DocDirIdentityCatletView owner;
		public myUEDialogPanel(
			DocDirIdentityCatletView owner,
			String key,
			String mode)
		{
			super(key, mode);
			this.owner = owner;
		}

		protected boolean execute()
		{
			owner.IdentityCardTrace.println(
				"### execute() in IdentityCatletView ");
			XNode node = super.getResultXNode();
			// The model must be set through setIdentityCardModel before execute runs. The value
			// stored here is what the next "modifySuccess" event sends.
			owner.updatedXNode = owner.getIdentityCardModel().updateObject(node);

			return true; // true si la methode s'est bien deroulee
		}
	}
	/**
		Cette methode permet d'enlever les onglets qui ne sont pas utilises
		pour la gestion de contenu.
	*/
	public void enableContentManagementTabs() {
		String strTab = "";
		boolean EXTFound = false;
		int whereUsedIndex = -1;

		// to keep track of tab titles, NLS considered.
		TabTitleVector = new Vector();
		JTabbedPane jtp = myView.getJTabbedPane();
		int nbOfTabs = jtp.getTabCount();
		for (int i = 0; i < nbOfTabs; i++) {
			strTab = jtp.getTitleAt(i);

			// A title still containing the key "WhereUsedTab.Title" marks the Where Used tab
			if (strTab.indexOf("WhereUsedTab.Title") != -1) {
				whereUsedIndex = i;
			}

			// To distinguish ambiguous tabs in case the server option SPEUIConsistency is activated
			if (ENOVServerFlags.isSpeUiConsistencyActivated()) {
				if (TabTitleVector.contains(strTab)) {
				strTab = strTab + "EXT";
				EXTFound = true;
			}
			}
			TabTitleVector.addElement(strTab);
		}
		// Fetch the Where Used tab title to keep
		String whereUsed = "";
		// When the option is off, whereUsed stays empty, so the Where Used tab is removed like any
		// other unlisted tab.
		if (ENOVServerFlags.isSpeUiConsistencyActivated()) {
			if (EXTFound) {
				// If any duplicate was found, the kept Where Used title is assumed to be the
				// suffixed one.
				whereUsed = VpmLanguage.VPMIdentityCardRB.getString("WhereUsedTab.Title") + "EXT";
			} else {
				if(whereUsedIndex != -1) {
					// Take the tab title found at whereUsedIndex
					whereUsed = (String) TabTitleVector.get(whereUsedIndex);
				}
			}
			IdentityCardTrace.println("Where Used => " + whereUsed);
		}
		// nbOfTabs was read before any tab was removed, and TabTitleVector still holds every
		// title, so the loop index is safe while tabs disappear from the pane.
		for (int i = 0; i < nbOfTabs; i++) {
			String tabName = (String) TabTitleVector.elementAt(i);
			System.out.println("Tab Name is::"+tabName);
			if(!tabName.equals(VpmLanguage.VPMIdentityCardRB.getString("AttributeView"))
				&& !tabName.equals(VpmLanguage.VPMIdentityCardRB.getString("LCGraphCATlet.Title"))
				&& !tabName.equals(VpmLanguage.VPMIdentityCardRB.getString("HistoryTab.Title"))
				&& !tabName.equals(VpmLanguage.VPMIdentityCardRB.getString("ReplicationTab.Title"))
				&& !tabName.equals(whereUsed) ) {
				myView.removeTab(tabName);
			}
		}
	}

	public void addGenericEventListener(GenericEventListener listener)
	{
		this.listener.addElement(listener);
		}
	public void removeGenericEventListener(GenericEventListener listener)
	{
		this.listener.removeElement(listener);
		}
	/**
	 * Retourne l'identityCard
	 */
	public IdentityCardMain2 getIdentityCard()
	{
		if (myView != null)
			return myView;
		else
			return null;
	}
}
