/*
 * Hosts a tech pack tree panel for a selected business object. The constructor opens a
 * StartingModel connection; only when it is connected does it build a TPModel in slot 0 and a
 * ConfigModel in slot 1, both given the same marker server. It then wraps the TPModel in a TPView
 * and wires the listeners between them. An object reaches the model through setObject, called
 * either from BOInitialized (global BO events) or from handlePortalURL (a UUID taken from the
 * first URL). cleanup undoes the wiring, disposes the view and leaves the global hookup.
 */
package com.lanvebex.vpm.tptree.catlet;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.link.VPMIdentityCardInterface;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.event.BOEvent;
import com.lanvebex.vpm.event.BOListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.tptree.catlet.model.TPModel;
import com.lanvebex.vpm.tptree.catlet.view.TPView;
import com.lanvebex.vpm.util.EnoviaURL;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;

import javax.swing.JPopupMenu;
import javax.swing.event.EventListenerList;

public class TechPackCATlet extends JCATlet implements ContextualMenuListener, VPMIdentityCardInterface, BOListener, PortalURLHandler
{
    private static final String catletName = VpmLanguage.VPMDocumentRB.getString("DocumentCATletTitle");
    private EventListenerList listenerList = new EventListenerList();
    private StartingModel startModel;
    protected LogonEvent         myLogonEvent;

    /**
     * The decision rests on the node type alone: a null node gives false, and the config context
     * argument is never consulted.
     */
    public static boolean canEnabled(XNode xBo, VPMCurrentConfigContext currentConfigContext)
    {
        // accept product root, part, product instance and tech pack nodes
        if (xBo != null && (xBo.Type.equals("ENOVIA_VPMProductRootClass") || xBo.Type.equals("VPMBOPartInstance") ||
                            xBo.Type.equals("ENOVIA_VPMPartVersion") || xBo.Type.equals("VPMBOProductInstance") ||
                            xBo.Type.equals("ENOVIA_V514TechPackVersion")))
        {
            return true;
        }
        else
        {
            return false;
        }

    }

    public TechPackCATlet()
    {
        super(false);

        /* Initialize model and view of application (MVC patern) */
        models = new Model[2];
        views = new ViewInterface[1];

        // set the workshop file
        setWorkshopFilename("VPMTechPackEditorIdtCard.workshop");
        // If the connection fails, both model slots stay null; the view is still built, but on a
        // null model, and subscribeView is skipped.
        startModel = new StartingModel(getClientID(), getServerHost());
        if (startModel.isConnected())
        {
            models[0] = new TPModel(getClientID(), getServerHost(), startModel.getMarkerServer());
            ((Object[]) models)[1] = new ConfigModel(getClientID(), getServerHost(), startModel.getMarkerServer());
        }
        views[0] = new TPView((TPModel)models[0]);
        ((TPView)views[0]).setLogonEvent(myLogonEvent);
        if (models[0] != null)
        {
            subscribeView();
        }
        add(views[0].getGUI());
        setName(catletName);
        setMenubarVisible(false);
        setStatusBarVisible(false);
        validate();
        // The subscription is global, so BOInitialized receives events meant for other CATlets as
        // well; cleanup unsubscribes under the same listener name.
        Hookup.getGlobalHookup().subscribe(this, "com.lanvebex.vpm.event.BOListener");

    }

    public void setServerParameters(String clientID, String serverHost)
    {
    }

    public boolean isEnabled(XNode xBo, VPMCurrentConfigContext currentConfigContext)
    {

        return TechPackCATlet.canEnabled(xBo, currentConfigContext);
    }

    /**
     * This requires models[0] to be non-null, that is, a connected start model. The current
     * configurable object is only read when a current product exists. The origin is set last and
     * unconditionally, so with a null context (as handlePortalURL passes) only the origin changes.
     */
    public void setObject(XNode xBo, VPMCurrentConfigContext currentConfigContext)
    {

        if (currentConfigContext != null && currentConfigContext.getCurrentProduct() != null)
        {
            ((TPModel) models[0]).setCurrentPRC(currentConfigContext.getCurrentProduct().getNode());

            if (currentConfigContext.getConfigurableObject() != null)
            {
                ((TPModel) models[0]).setCurrentCO(currentConfigContext.getConfigurableObject().getNode());
            }
        }
        ((TPModel) models[0]).setOrigin(xBo);
    }

    public void activate()
    {
    }

    public void deactivate()
    {
    }

    public TPModel getTPModel()
    {
        return (TPModel) models[0];
    }

    public ConfigModel getConfigModel()
    {
        // Slot 1 holds the ConfigModel only after a successful connection; otherwise this returns
        // null.
        return (ConfigModel) (Object) models[1];
    }

    public TPView getTPView()
    {
        return (TPView) views[0];
    }

    /**
     * Method for cleaning View
     */
    private void disposeView()
    {
        ((TPView) views[0]).cleanView();
        // After this, every views[0] access throws, so it must run after unsubscribeView.
        views = null;
    }

    /**
     * Method for subscribing View to Model Events
     */
    private void subscribeView()
    {
        // Two links are made here: the view receives the model's tech pack events, and this CATlet
        // fills the view's context menus.
        getTPModel().addTechPackEventListener(((TPView) views[0]));
        ((TPView) views[0]).addContextualMenuListener(this);
    }

    /**
     * Method for unsubscribing View to Model Events
     */
    private void unsubscribeView()
    {
        // This also detaches the model as a tree selection listener on the view, which
        // subscribeView does not attach.
        getTPModel().removeTechPackEventListener(((TPView) views[0]));
        ((TPView) views[0]).removeContextualMenuListener(this);
        ((TPView) views[0]).removeTreeSelectionListener(getTPModel());
    }

    public void contextualMenuCreationAsked(ContextualMenuEvent cme)
    {
        // A null popup is ignored; a null menu name fills the default menu, and any other name
        // fills that named menu.
        if (cme.getPopupMenu() != null)
        {
            if (cme.getCtxMenuName() == null)
            {
                fillContextualMenu((JPopupMenu) cme.getPopupMenu());
            }
            else
            {
                fillContextualMenu((JPopupMenu) cme.getPopupMenu(), cme.getCtxMenuName());
            }
        }
    }

    public void contextualMenuDisplayAsked(ContextualMenuEvent cme)
    {
    }

    public void contextualMenuSelected(ContextualMenuEvent cme)
    {
    }

    public boolean isDirty()
    {
        return false;
    }

    public void save()
    {
        // No persistence happens here; save only asks CommonSupport to close this CATlet.
        CommonSupport.closeCATlet(this, false);
    }

    public void cleanup()
    {
        // The order matters: unsubscribing reads views[0], which disposeView then nulls.
        if (models[0] != null)
        {
            unsubscribeView();
        }
        disposeView();
        Hookup.getGlobalHookup().unsubscribe(this, "com.lanvebex.vpm.event.BOListener");

    }

    public void logonPerformed(LogonEvent logonEvent)
    {
        // The event is stored before delegating so that getLogonEvent returns it.
        this.myLogonEvent = logonEvent;
        super.logonPerformed(logonEvent);

    }

    public LogonEvent getLogonEvent()
    {
        return myLogonEvent;
    }

    public void setFont(java.awt.Font font)
    {
        // super.setFont is not called, so the font reaches only descendant components, not this
        // container itself.
        recursivlySetFont(this, font);
    }

    /**
     * This is a depth-first walk: each child gets the font first, and each child that is a
     * Container is then descended into.
     */
    private void recursivlySetFont(Container container, java.awt.Font font)
    {
        int i;
        Component children[] = container.getComponents();
        for (i = 0; i < children.length; i++)
        {
            children[i].setFont(font);
            if (children[i] instanceof Container)
            {
                recursivlySetFont((Container) children[i], font);
            }

        }
    }

    public String getMarkerServer()
    {
        return startModel.getMarkerServer();
    }

    public void handlePortalURL (PortalURL [] list) {
    	System.out.println("handlePortalURL in TechPackCATlet");

     	// If any argument of the first URL matches one of the four names, the method returns
     	// without loading anything; for example, arguments ["genericfilter"] stop here.
     	if( list.length > 0) {
    		String argList [] = list[0].getArgumentList();
    		for (int i=0 ; i<argList.length ; i++) {
    			if (argList [i].compareTo("currentconfigcontext") == 0 |
    					argList [i].compareTo("compoundfilter") == 0 |
    					argList [i].compareTo("genericfilter") == 0 |
    					argList [i].compareTo("multipleselection") == 0) {
    			    System.out.println("noting done in handlePortalURL");

    				return;
    			}

    		}
    	}

    	// An empty list does nothing. Otherwise the first URL's UUID is resolved through the
    	// TPModel with an empty second argument, then passed to setObject with a null context.
    	if (list.length > 0) {
    		byte[] getObjID = EnoviaURL.getUUID(list [0]);
    		XNode objNode = ((TPModel)models [0]).getXNode (getObjID, "");
    		setWorkshopFilename("VPMTechPackEditorIdtCard.workshop");
    		setObject(objNode, null);
    		revalidate();
    	}
   	}

    public void BOInitialized(BOEvent bomevent)
    {
        // Only events whose instance name equals this CATlet's name are handled.
        if (!bomevent.getInstanceName().equals(getCATletName()))
        {
            return;
        }
        // The workshop file is set again before the object is loaded, and revalidate lays out the
        // refreshed view.
        setWorkshopFilename("VPMTechPackEditorIdtCard.workshop");
        setObject(bomevent.getBO(), bomevent.getCurrentConfigContext());
        revalidate();
    }

}
