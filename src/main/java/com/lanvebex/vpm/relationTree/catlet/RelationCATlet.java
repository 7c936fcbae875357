package com.lanvebex.vpm.relationTree.catlet;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.link.VPMIdentityCardInterface;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.relationTree.catlet.model.RelationModel;
import com.lanvebex.vpm.relationTree.catlet.view.RelationView;
import com.lanvebex.vpm.util.EnoviaURL;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JPopupMenu;
import javax.swing.event.EventListenerList;

public class RelationCATlet
	extends JCATlet
	implements ContextualMenuListener, VPMIdentityCardInterface, PortalURLHandler {

  private EventListenerList listenerList = new EventListenerList();

  /**
     * we will keep the last LogonEvent
     * this variable may be null
     */
  protected com.lanvebex.catweb.base.event.LogonEvent myLogonEvent;

	/**
	 * Enabled for any non-null node whose Type is not one of the listed ENOVIA types;
	 * currentContext is ignored.
	 */
	public static boolean canEnabled(XNode node, VPMCurrentConfigContext currentContext) {
		if (null != node) {
			// A null Type throws NullPointerException here.
			if (!node.Type.equals("ENOVIA_VPMTPRelation") &&
				!node.Type.equals("ENOVIA_AFLAction") &&
				!node.Type.equals("ENOVIA_CATEGORYSPEC") &&
				!node.Type.equals("ENOVIA_SPECIFICATION") &&
				!node.Type.equals("ENOVIA_PROGRAM") &&
				!node.Type.equals("ENOVIA_MILESTONE") &&
				!node.Type.equals("ENOVIA_INCLUSIONSPEC") &&
				!node.Type.equals("ENOVIA_EXPRESSIONSPEC") &&
				!node.Type.equals("ENOVIA_ECO") &&
				!node.Type.equals("ENOVIA_ECR") &&
				!node.Type.equals("ENOVIA_CFHANDLER") &&
				!node.Type.equals("ENOVIA_PRODUCTTYPE"))
				return true;
		}
		return false;
	}

	/**
	* This will instantiate the Relation CATlet and pop the related workshop.
	*/
	public RelationCATlet() {

		super(false);

		// Models and views hold a single slot each, and every other method reads index 0.
		models = new Model[1];
		views = new ViewInterface[1];

		// load workshop file
		setWorkshopFilename("VPMRelationEditorIdtCard.workshop");

		StartingModel model = new StartingModel(getClientID(), getServerHost());
		// When the starting model is not connected, models[0] stays null and the view is built on
		// a null model.
		if (model.isConnected()) {
			models[0] = new RelationModel(getClientID(), getServerHost(), model.getMarkerServer());
		}
		views[0] = new RelationView((RelationModel) models[0]);

		// Subscription needs views[0] and getRelationModel(), so it must come after both are
		// assigned.
		subscribeView();

		// add view to the catlet GUI
		add(views[0].getGUI());

		// we don't show the workshop menu bar.
		setMenubarVisible(false);

		// we don't show the workshop status bar.
		setStatusBarVisible(false);

		// The view and bar settings change after add, so the layout is validated once they are
		// done.
		validate();
	}

	/**
	* Do nothing for serverName parameter.
	*
	* @see com.lanvebex.catweb.base.catlet.JCATlet#setServerParameters(String, String)
	*/
	public void setServerParameters(String host, String serverName){
    // There is no server name as the parameter
	}

	public boolean isEnabled(XNode node, VPMCurrentConfigContext cfg)
	{
		return canEnabled(node, cfg);
	}

	/**
	 * The configuration context is ignored; only the view origin changes.
	 */
	public void setObject(XNode node, VPMCurrentConfigContext cfg)
	{
		// This only prints a message; the cast and call that follow still throw when the view is
		// null.
		if (views[0]==null) System.out.println("view null");
		((RelationView)views[0]).setOrigin(node);
	}

	public void activate() {}

	public void deactivate() {}

	/**
	* Return the model of this catlet.
	*
	* @return RelationModel the model of this catlet.
	*/
	public RelationModel getRelationModel() {
		return (RelationModel) models[0];
	}

	public RelationView getRelationView() {
		return (RelationView) views[0];
	}

	/**
	* Dispose the related workshop.
	*/
	private void disposeView() {

		// clean component for other windows
		((RelationView) views[0]).cleanView();

		// After this, views is null, so any later call that uses views[0] throws
		// NullPointerException.
		views = null;
	}

	/**
	* Subscribe to view events.
	*/
	private void subscribeView() {
		// subscribe to contextual menu events
		((RelationView) views[0]).addContextualMenuListener(this);
		((RelationView) views[0]).addTreeSelectionListener(getRelationModel());
	}

	/**
	* Unsubscribe to view events.
	*/
	private void unsubscribeView() {
		// unsubscribe to contextual menu events
		((RelationView) views[0]).removeContextualMenuListener(this);
		((RelationView) views[0]).removeTreeSelectionListener(getRelationModel());
	}

	/**
	* Called when a contextual menu is asked.
	*/
	public void contextualMenuCreationAsked(ContextualMenuEvent cme) {
		//  If popupmenu is not null then fill it with items.
		if (cme.getPopupMenu() != null) {
			// With no menu name the default menu is filled; otherwise the named one.
			if (cme.getCtxMenuName() == null)
				fillContextualMenu((JPopupMenu) cme.getPopupMenu());
			else
				fillContextualMenu((JPopupMenu) cme.getPopupMenu(), cme.getCtxMenuName());
		}

	}

	/**
	* Called when a contextual menu must be displayed.
	*/
	public void contextualMenuDisplayAsked(ContextualMenuEvent cme) {}

	/**
	* Called when a contextual menu is validated.
	*/
	public void contextualMenuSelected(ContextualMenuEvent cme) {}

	/**
	* Called when this catlet is removed.
	* Overload the JCATlet cleanup() method to unsubscribe the view and dispose the related workshop.
	*
	* @see com.lanvebex.catweb.base.catlet.JCATlet#cleanup()
	*/
	public void cleanup() {

		// unsubscribe to view events.
		unsubscribeView();

		// dispose workshop component.
		disposeView();
	}

	/**
   * we save the LogonEvent before running the original logic.
   * @see com.lanvebex.catweb.base.catlet.JCATlet#logonPerformed(LogonEvent)
   */
  public void logonPerformed(LogonEvent myLogonEvent) {
    // we save the log on Event
    this.myLogonEvent = myLogonEvent;

    // we call the original logic
    super.logonPerformed(myLogonEvent);
  }

	/**
   * retrieve the last log On Event
   *
   */
  public LogonEvent getLogonEvent() {
    return myLogonEvent;
  }

	public void setFont(Font font) {
		recursivlySetFont(this, font);
	}

	/**
	 * Every descendant gets the font, not only the direct children; the container itself is not
	 * set.
	 */
	private void recursivlySetFont(Container aContainer, Font aFont) {
		Component[] subComponent = aContainer.getComponents();
		for (int i = 0; i < subComponent.length ; i++) {
			subComponent[i].setFont(aFont);
			if (subComponent[i] instanceof Container) {
				recursivlySetFont((Container)subComponent[i], aFont);
			}
		}
	}

	// returns the outermost JInternalFrame containing the component, or null
	private JInternalFrame getInternalFrame(JComponent comp){
			// The loop keeps overwriting ret, so the outermost enclosing frame wins, not the
			// nearest one.
			JInternalFrame ret = null;
			Container par = comp.getParent();
			while(par != null) {
					if(par instanceof JInternalFrame) {
							ret = (JInternalFrame) par;
					}
					par = par.getParent();
			}
			return ret;
	}

	public void handlePortalURL(PortalURL[] portalURLs) {
		System.out.println("handlePortalURL dans RelationCATlet");
		// Portal URLs switch from the identity-card workshop loaded in the constructor to the full
		// editor workshop.
		setWorkshopFilename("VPMRelationEditor.workshop");
		// An empty array, or a model never created because the connection failed, does nothing;
		// only the first URL is used when there are several.
		if (portalURLs.length > 0 && models[0] != null) {
			byte[] uuid = EnoviaURL.getUUID(portalURLs[0]);
			XNode refModel = ((RelationModel)models[0]).getXNode(uuid,"");
			// A null context is passed, which setObject ignores.
			setObject(refModel, null);
			JInternalFrame myFrame = getInternalFrame(this);
			System.out.println("RelationEditor / myFrame = " + myFrame);
			if (myFrame != null) {
						/* reducing the size of the frame*/
				myFrame.setSize(new Dimension(360,400));
			}else {
					/* no internal frame: lay out this component again */
				this.validate();
				// validate lays out the AWT tree now; revalidate also queues the Swing relayout.
				this.revalidate();
			}
			this.repaint();

		}
	}
}
