package com.lanvebex.vpm.extendedAttributes.catlet;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.link.VPMIdentityCardInterface;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.extendedAttributes.catlet.model.ExtendedAttributesModel;
import com.lanvebex.vpm.extendedAttributes.catlet.view.ExtendedAttributesView;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;

import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.event.EventListenerList;

/**
* ExtendedAttributesCATlet : main object for edition. Class
* CATlet, model and view dedicated to extended attributes edition
* Has to be instanciated if yo need
* extended attributes edition functionnality
*/
public class ExtendedAttributesCATlet
  extends JCATlet
  implements ContextualMenuListener,
        VPMIdentityCardInterface {
    /**
    * This class is EventEmitter
    */
    private EventListenerList listenerList = new EventListenerList();

    protected LogonEvent myLogonEvent;
    private Trace ExtendedAttributesTrace ;
    protected String markerServer;
    private XNode    mySelectedNode = null;
    /**
    * Check if attribute can be enabled ?
    */
    public static boolean canEnabled(XNode xNode, VPMCurrentConfigContext aContext)
    {
      // Stays false for a null node or any type listed in the check below.
      boolean isWriten = false;

      // Editing is refused for a null node and for these types. Any other type, including an
      // unknown one, is accepted, and aContext is ignored.
      if ((xNode != null) &&
           !xNode.Type.equals("ENOVIA_V508GenericComp") &&
           !xNode.Type.equals("ENOVIA_VPMProductClass") &&
           !xNode.Type.equals("ENOVIA_PRODUCTTYPE") &&
           !xNode.Type.equals("ENOVIA_CFHANDLER") &&
           !xNode.Type.equals("ENOVIA_CFHANDLER") &&
           !xNode.Type.equals("ENOVIA_AFLAction")
          )
      {
        isWriten = true;
      }
      else
          isWriten = false;
      return isWriten;
    }

    /**
    * Constructs a ExtendedAttributesCATlet object.
    */
    public ExtendedAttributesCATlet()
    {
        // Models and views are created by hand here instead of through the superclass.
        super(false);
        ExtendedAttributesTrace = Trace.getInstance("ExtendedAttributes");
        ExtendedAttributesTrace.println("In ExtendedAttributesCATlet()");
        models = new Model[1];
        views = new ViewInterface[1];

        // The marker server comes from a temporary StartingModel and is passed into the model
        // below, so it has to be fetched first.
        markerServer = new StartingModel(getClientID(), getServerHost()).getMarkerServer();

        models[0] = new ExtendedAttributesModel(getClientID(), getServerHost(), markerServer);
        // The view takes the model, so models[0] must be set before this line.
        views[0] = new ExtendedAttributesView((ExtendedAttributesModel)models[0]);
        setWorkshopFilename("ExtendedAttributesEditor.workshop");

        // Subscription needs both the model and the view to exist, so it comes after them; cleanup
        // undoes it.
        subscribeView();
        // The view panel is placed in the west region of this component.
        add("West", views[0].getGUI());
    }

    /**
     * Does nothing: host and client ID are taken at construction.
     */
    public void setServerParameters(String aServerHost, String aClientId)
    {
    }

    public boolean isEnabled(XNode xNode, VPMCurrentConfigContext aContext)
    {
        return canEnabled(xNode, aContext);
    }

/**
 * Reads the model each time and caches the result in mySelectedNode; it may be null.
 */
public XNode getLastSelection()
{
	ExtendedAttributesTrace.println( "ExtendedAttributesCATlet::getLastSelection" );
	mySelectedNode = ((ExtendedAttributesModel)models[0]).getSelectedNode();
    return mySelectedNode;
}

    /**
     * Only xFather is passed to the model; the context is not used.
     */
    public void setObject(XNode xFather, VPMCurrentConfigContext aContext)
    {
    	((ExtendedAttributesModel)models[0]).setOrigin(xFather);
    }

    /**
    * Activation of the catlet.
    */
    public void activate() {
    }

    /**
    * Disactivation of the catlet.
    */
    public void deactivate() {

    }

    public ExtendedAttributesModel getExtendedAttributesModel() {
        return (ExtendedAttributesModel)models[0];
    }

    public ExtendedAttributesView getExtendedAttributesView() {
        return (ExtendedAttributesView)views[0];
    }

    /**
    * Cleanup view.
    */
    private void disposeView() {
    }

    private void subscribeView() {
        // The view listens to model events and the catlet listens to the view's context menus.
        getExtendedAttributesModel().addExtensionsEventListener((ExtendedAttributesView)views[0]);
        ((ExtendedAttributesView)views[0]).addContextualMenuListener (this);
    }

    private void unsubscribeView() {
        // Only the model listener is removed; the context-menu subscription stays in place.
        getExtendedAttributesModel().removeExtensionsEventListener((ExtendedAttributesView)views[0]);
    }

    public void contextualMenuCreationAsked(ContextualMenuEvent contextualMenuEvent) {
        // Does nothing when there is no popup. A null menu name selects the one-argument fill.
        if (contextualMenuEvent.getPopupMenu() != null) {
            if (contextualMenuEvent.getCtxMenuName() == null) {
                fillContextualMenu((JPopupMenu)contextualMenuEvent.getPopupMenu());
            }
            else {
                fillContextualMenu((JPopupMenu)contextualMenuEvent.getPopupMenu(), contextualMenuEvent.getCtxMenuName());
            }
        }
    }
    public void contextualMenuDisplayAsked(ContextualMenuEvent contextualMenuEvent) {}
    public void contextualMenuSelected(ContextualMenuEvent contextualMenuEvent) {
    }


    /**
    * Enable the catlet to be quitted
    */
    public boolean isDirty() {
       // Always false, so closing never asks to save.
       return false;
    }

    /**
    * Final Checks & quit the catlet
    */
    public void save () {

        // Whatever the user answers, the catlet is closed next.
        if (JOptionPane.showConfirmDialog(this,VpmLanguage.VPMProductEditorRB.getString("leaveCommitMsg")) == JOptionPane.YES_OPTION) {
        }

        CommonSupport.closeCATlet(this,false);
    }


    /**
    * Cleanup model & view.
    */
    public void cleanup() {
        // Must run before the view is dropped, so the model no longer notifies it.
        unsubscribeView();
        disposeView();
    }

    /**
    * Stores the logon event and forwards it to the parent.
    *@param myLogonEvent the current Logon Event
    */
    public void logonPerformed(LogonEvent myLogonEvent) {
        // Stored before the parent call so getLogonEvent already returns it during that call.
        this.myLogonEvent = myLogonEvent;
        super.logonPerformed(myLogonEvent);
    }

    /**
    * Returns the current logon event.
    *@return LogonEvent the current Logon Event
    */
    public  LogonEvent getLogonEvent () {
        return myLogonEvent;
    }

    /**
     * Sets the new font for the panel.
     *
     * @param aNewFont The font to use.
     */
    public void setFont(Font aNewFont)
    {
        // Applied only to the children of this panel, not to the panel itself through the
        // superclass.
        recursivlySetFont(this, aNewFont);
    }

    /**
     * Sets the new font for all currently displayed components.
     *
     * @param aContainer The container to set the font to.
     * @param aNewFont The font to use.
     */
    private void recursivlySetFont(Container aContainer, Font aNewFont)
    {
        Component[] components = aContainer.getComponents();
        for (int i = 0; i < components.length; i++)
        {
            components[i].setFont(aNewFont);
            // Every Swing component is a Container, so this walks the whole subtree; components
            // added later keep their own font.
            if (components[i] instanceof Container)
            {
                recursivlySetFont((Container) components[i], aNewFont);
            }
        }
    }

}//end class
