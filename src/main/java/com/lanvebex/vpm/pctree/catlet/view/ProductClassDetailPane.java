package com.lanvebex.vpm.pctree.catlet.view;

import IE.Gallerel.OrbixWeb.CORBA.ORB;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.link.IdentityCardMain2;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.config.event.CfgEffectivityEvent;
import com.lanvebex.vpm.config.event.CfgEffectivityListener;
import com.lanvebex.vpm.config.misc.CfgConfigured;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.catlet.command.CommandListener;
import com.lanvebex.vpm.pctree.catlet.command.PCEditorCommand;
import com.lanvebex.vpm.pctree.catlet.model.PCModel;
import com.lanvebex.vpm.pctree.catlet.model.productClassSubModel;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.product.catlet.model.object.ProductType;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import com.lanvebex.vpm.util.AppliUtilities;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.omg.CORBA.Any;

/**
 *
 *
 *
 * Composant decouplant le panneau de detail: identity card
 * et panneau d'attributs
 */
public class ProductClassDetailPane extends JPanel implements CommandListener, PropertyChangeListener, CfgEffectivityListener {

	// Trace
	private Trace trace = Trace.getInstance("ProductClassDetailPane");

	// Starting model to get server
	private StartingModel sm;

	// Tree model
	private PCModel model;

	// Running command
	private Command runningCommand = null;

	/**
	 * Null when the server was not connected at construction; display, cleanup and the effectivity
	 * handler check or rely on this.
	 */
	private IdentityCardMain2 detailView;
	private PCEditorUEDialogPanel attrView;

	// Objet manipule (XNode)
	private VpmCorbaNode currObj;
	/**
	 * Set only by the two-argument constructor, so it stays null when the one-argument constructor
	 * is used, and the "afterEditActivated" path then skips the children request for a product
	 * type without a PS.
	 */
	private productClassSubModel submodel ;

	/**
	 *
	 * Creation du panneau contenant l'identity card VPM
	 *
	 */
	public ProductClassDetailPane(PCModel model) {


		// Model
		this.model = model;

		// Layout
		setLayout(new BorderLayout());

		// Git the server and connect
		String serverHost = CommonSupport.getServerHost();
		String clientId = CommonSupport.getClientId();

		// Without a connection, detailView stays null, no effectivity subscription is made, and
		// display shows an empty panel.
		sm = new StartingModel(clientId, serverHost);
		if (sm.isConnected()) {
			detailView = new IdentityCardMain2(sm.getMarkerServer(),serverHost);
			detailView.addPropertyChangeListener(this);

			// Subscribtion au gestionnaire de coherence
			Hookup.subscribe(this,"com.lanvebex.vpm.config.event.CfgEffectivityListener");
		}
	}

	// Variante avec submodel
		  public ProductClassDetailPane(PCModel model, productClassSubModel submodel) {

			  // This constructor repeats the one-argument constructor's setup apart from this
			  // field, so a change to one must be mirrored in the other.
			  this.submodel=submodel;

		    // Model
		    this.model = model;

		    // Layout
		    setLayout(new BorderLayout());

		    // Git the server and connect
		    String serverHost = CommonSupport.getServerHost();
		    String clientId = CommonSupport.getClientId();

		    sm = new StartingModel(clientId, serverHost);
		    if(sm.isConnected()) {
		      detailView = new IdentityCardMain2(sm.getMarkerServer(), serverHost);
		      detailView.addPropertyChangeListener(this);
		      Hookup.subscribe(this, "com.lanvebex.vpm.config.event.CfgEffectivityListener");
		    }
		  }



	/**
	 * Info liberees lors de la jetisson
	 *
	 */
	public void cleanup() {
		// The unsubscription sits inside this check because the subscription was made only when
		// detailView was created.
		if (detailView != null) {
			detailView.removePropertyChangeListener(this);
			detailView.removeAll();

			// Desinscription du gestionnaire de coherence
	        Hookup.unsubscribe(this,"com.lanvebex.vpm.config.event.CfgEffectivityListener");
		}
		if (attrView != null) {
			attrView.cleanup();
		}
	}

	/**
	 *
	 * Affiche l'identity card pour ce nouvel XNode
	 */
	public void display(VpmCorbaNode aCurrent) {

		// The object is stored before the running-command check, so commandStopped can redisplay
		// it once the command ends.
		this.currObj = aCurrent;
		if (runningCommand != null) {
			// Commande termine on s'efface
			return;
		}

		// Stays null when there is no object or no identity card, so show() clears the pane.
		JPanel panelToDisplay = null;
		try {
			CommonSupport.showWaitingCursor();

			if ((currObj != null) && (detailView != null)) {
				XNode xNode = currObj.getXNode();
				String typeObj = currObj.getNode().Type;
				
				/*
				 * Dans le cas de contexte de sélection impactant le systeme de propriété
				 * l'objet de référence utilisé pour la récupération du systeme de propriété 
				 * doit être l'occurence du ProductType.
				 */
				byte [] lastObjectUID = xNode.Nodes[xNode.Nodes.length-1].UUID;
				// The proxy is looked up by the UUID of the last path node; a null result means
				// the object is gone from the model.
				XNode proxyXNode = model.getXNode(lastObjectUID, "read");
				
				if (proxyXNode != null)
				{

					// The proxy's environment replaces the selected node's, so properties are read
					// in the ProductType occurrence context.
					xNode.Environment = proxyXNode.Environment;
                    // Set as a side effect inside the condition below, and only when the first
                    // type test fails, so it is true only for ENOVIA_VPMProductSpecification.
                    boolean PROD_CARRTOVER=false;
					if ( ENOVServerFlags.isProdSpecOptimActivated()
							 && (xNode.Type.equals("ENOVIA_CFHANDLER") || ( PROD_CARRTOVER = xNode.Type.equals("ENOVIA_VPMProductSpecification")) || (xNode.Type.equals("ENOVIA_PRODUCTTYPE"))
							)) {

						// Both indices point at the last node of their path, e.g. lengths 4 and 3
						// give 3 and 2.
						int productSystemPropertyNodeIndex = xNode.Nodes.length - 1;
						int platformSystemPropertyNodeIndex = proxyXNode.Nodes.length - 1;
						// BEGIN ADD CARRY_OVER EATTRIBUTE
						// Only for PROD CARRTOVER context
						if (PROD_CARRTOVER ){

								{
									// The carry-over value is read from the original path before
									// xNode.Nodes is replaced by the proxy nodes at the end of
									// this block.
									Node originalPlatformPathNode = xNode.Nodes[productSystemPropertyNodeIndex];
									String carryOverValue = AppliUtilities.getStringValue(originalPlatformPathNode, "V514_CarryOver");

									// A missing V514_CarryOver attribute adds nothing to the proxy
									// node.
									if (null != carryOverValue) {
										ORB orb = (ORB) ORB.init();
										Any carryOverAnyValue = orb
												.create_any();
										carryOverAnyValue = VpmUtilities
												.convertStringToAny(carryOverValue);
										AppliUtilities.addAttribute(
												proxyXNode.Nodes[platformSystemPropertyNodeIndex], "V514_CarryOver",
												carryOverAnyValue);
									}

								}
							}

						// END ADD CARRY_OVER EATTRIBUTE
						proxyXNode.Nodes[platformSystemPropertyNodeIndex].ExpandedStatus = xNode.Nodes[productSystemPropertyNodeIndex].ExpandedStatus;
						// Comparison of the number of nodes
						if ((platformSystemPropertyNodeIndex <= productSystemPropertyNodeIndex)) {

							// Levels are copied only over the common prefix of both paths, so a
							// shorter proxy path is never indexed past its end.
							for(int i=0; i< Math.min(xNode.Nodes.length,proxyXNode.Nodes.length); i++ ){
								proxyXNode.Nodes[i].Level = xNode.Nodes[i].Level;
							}
						}
                        // From here on, the identity card shows the proxy path, which carries the
                        // copied levels, expanded status and carry-over.
                        xNode.Nodes = proxyXNode.Nodes;
					}
				
					// Debug dump XNode
					if (trace.getActive()) {
						trace.println("----------------- display VpmCorbaNode ----------------");
						trace.println("- type = " + typeObj);
						VpmUtilities.dumpXNode(xNode);
						trace.println("-------------------------------------------------------");
					}
				
					// Create an attr view
					attrView = new PCEditorUEDialogPanel(sm.getMarkerServer(),sm.getServerHost());
				
					detailView.InitializeIdentityCard(attrView, xNode, typeObj, null, null);
				
					panelToDisplay = detailView.getUI();
				}
				else
				{
					// Objet introuvable : rafraichissement demande, rien a afficher
					model.fireProductClassEvent(6, currObj);
					// Returning inside try still runs the finally, so the cursor is restored, but
					// show() is skipped and the old panel stays.
					return;
				}
			}
		} finally {
			CommonSupport.hideWaitingCursor();
		}

		// Runs after the cursor is restored; a null panel clears the pane.
		show(panelToDisplay);
	}

	/**
	 *
	 * Affiche l'activation d'une commande dans le panel de detail
	 */
	public void display(Command aCommand) {

		// Verif command compatibility
		if (!(aCommand instanceof ViewInterface)) {
			return;
		}
		ViewInterface iface = (ViewInterface) aCommand;
		JPanel newUI = null;

		try {
			CommonSupport.showWaitingCursor();

			// Get the GUI
			Component gui = iface.getGUI();
			if (gui == null) {
				return;
			}

			// A non-JPanel GUI is wrapped so a titled border can be set on it.
			if (gui instanceof JPanel) {
				newUI = (JPanel) gui;
			} else {
				newUI = new JPanel(new BorderLayout());
				newUI.add(gui);
			}

			// Set a titled border if there is no border on this JPanel
			if (newUI.getBorder() == null) {
				String title = getTitle(aCommand);
				if ((title != null) && (title.length() > 0)) {
					newUI.setBorder(BorderFactory.createTitledBorder(title));
				}
			}
		} finally {
			CommonSupport.hideWaitingCursor();
		}

		show(newUI);
	}

	/**
	 *
	 * Recuperation du titre
	 */
	private String getTitle(Command aCommand) {
		String title = null;
		// A PCEditorCommand title takes priority; the command name is used only when that title is
		// null.
		if (aCommand instanceof PCEditorCommand) {
			title = ((PCEditorCommand) aCommand).getTitle();
		}
		if (title == null) {
			title = aCommand.getName();
		}
		return title;
	}

	/**
	 *
	 * Affichage de l'ojet en cours
	 */
	private void showObjView() {
		display(currObj);
	}

	/**
	 *
	 * Affichage du panel propose en parametre
	 *
	 */
	public void show(Component aPanel) {

		removeAll();
		if (aPanel != null) {
			add(aPanel, BorderLayout.CENTER);
		}
		revalidate();
		repaint();
	}

	/**
	 *
	 * Listener shallowChanged du detailView
	 *
	 */
	public void propertyChange(PropertyChangeEvent arg0) {

		String eventType = arg0.getPropertyName();
		// A product type without a PS asks the submodel for its children; one with a PS has VNAME
		// locked in the attribute panel.
		if ("afterEditActivated".equals(eventType) && ((currObj != null))&&(detailView != null)) {
				currObj.getXNode();
				if(currObj.getNode().Type.equals("ENOVIA_PRODUCTTYPE")){
					ProductType pt= (ProductType)(Object) currObj;
					if(pt.isPSPresent ==  false && submodel != null){
						submodel.firePropertyChange("getPTChildren", null, pt);
					}
					if(pt.isPSPresent == true){
						String[] attrs = {"VNAME"};
						attrView.disableAttributes(attrs,"ENOVIA_PRODUCTTYPE");
					}
				}


		}
		// Only "getResult" events carry an edited XNode; every other property is ignored.
		if (!"getResult".equals(eventType)) {
			return;
		}

		// Recuperation de XNode
		Object newXNode = arg0.getNewValue();
		if (!(newXNode instanceof XNode)) {
			return;
		}

		XNode xNode = (XNode) newXNode;

		// Debug dump XNode
		if (trace.getActive()) {
			trace.println("------- Edit XNode result ----------------------");
			VpmUtilities.dumpXNode(xNode);
			trace.println("------------------------------------------------");
		}

		// Modif du model et rafraichir les vues
		// Retourne l'objet modifie
		XNode vnode = model.updateObject(xNode, currObj);
		// A null result means the update failed; the dialog is kept open so the edit is not lost.
		if (vnode == null) {
      		// Blocage fermeture de la boite
			attrView.blockClose();
			return;
		}

		// Raffraichir la vue uniquement
		// Dans un thread AWT
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				showObjView();
			}
		});
	}


	/**
	 *
	 * Listener commandStarted sur le manager de commandes
	 *
	 */
	public void commandStarted(Command aCommand) {
		runningCommand = aCommand;
		display(runningCommand);
	}

	/**
	 *
	 * Listener commandStopped sur le manager de commandes
	 *
	 */
	public void commandStopped(Command aCommand) {
		runningCommand = null;
		showObjView();
	}

	/**
	 *
	 * Listener commandSuspended sur le manager de commandes
	 *
	 */
	public void commandSuspended(Command aCommand) {
		// Clearing the command without redisplaying leaves the command panel shown until the next
		// display call.
		runningCommand = null;
	}

	/**
	 *
	 * Listener commandResumed sur le manager de commandes
	 *
	 */
	public void commandResumed(Command aCommand) {
		runningCommand = aCommand;
		display(runningCommand);
	}

  	/**
	 *
	 *	gesttion de l'effectivty dans l'editeur de produit
	 */
	public void CfgEffectivityPerformed(CfgEffectivityEvent aEvent) {

		// Only entries whose UID matches the last node of the current path cause a refresh; an
		// empty UID refreshes whatever is shown.
		Vector configuredNodes = aEvent.getConfigured();

		// Instance courante ?
		if (currObj != null) {
			XNode xNode = currObj.getXNode();
			if ((xNode != null) && (xNode.Nodes != null) && (xNode.Nodes.length > 0)) {
				// Recherche correspondance
				int length = xNode.Nodes.length;
				byte [] thisUid = xNode.Nodes[length-1].UUID;

				// Parcours la sollicitaion
				for (int i = 0; i < configuredNodes.size(); i++) {
					CfgConfigured conf = (CfgConfigured)configuredNodes.elementAt(i);
					byte [] confUid = conf.getConfiguredObject().uid;

					// Si uuid vide alors on a remis a peu pres tout
					if (confUid.length == 0) {
						// Raffraichir la vue identity
						// Recaler tab actif
						int activeViewIndex = detailView.getCurrentView();
						// Raffraichir l'etat du detail
					showObjView();
						// getCurrentView returns -1 when no tab is active, and the first tab is
						// used instead.
						if (activeViewIndex == -1) {
							activeViewIndex = 0;
						}

						// Eviter la vue where_used qui va etre supprimee
						if (detailView.getTabTitleAt(activeViewIndex).equals(VpmLanguage.VPMIdentityCardRB.getString("WhereUsedView"))) {
							activeViewIndex = 0;
						}

						detailView.setCurrentView(activeViewIndex);
						return;
					}

					// Une info les nodes
					boolean match = true;

					if(thisUid.length != confUid.length) {
						match = false;
					}
					else {
						// Compares every byte and does not stop at the first mismatch; the result
						// is the same as an early exit.
						for (int j = 0 ; j < confUid.length ; j++) {
							if (thisUid[j] != confUid[j]) {
								match = false;
							}
						}
					}

					if (match) {
						// Raffraichir la vue
							// Recaler tab actif
							int activeViewIndex = detailView.getCurrentView();
							// Raffraichir l'etat du detail
						showObjView();
							if (activeViewIndex == -1) {
								activeViewIndex = 0;
							}
							detailView.setCurrentView(activeViewIndex);
						return;
					}
				}
			}
		}
	}
	/**
	 *
	 * Retourn la reference sur l'identity card main.
	 */
	public IdentityCardMain2 getIdentityCardMain2() {
		return detailView;
	}

}
