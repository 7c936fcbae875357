package com.lanvebex.vpm.NavRep.catlet;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.NavRep.catlet.model.NavRepModel;
import com.lanvebex.vpm.NavRep.catlet.view.NavRepView;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.link.VPMIdentityCardInterface;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import javax.swing.JPopupMenu;

/**
 * Class NavRepCATlet : Navigational representation specfications catlet
 */
public class NavRepCATlet extends JCATlet 
    implements VPMIdentityCardInterface, ContextualMenuListener 
{
    /**
     * Resolved once per class load from the product editor bundle and reused as the CATlet's
     * display name.
     */
    private static final String catletName = VpmLanguage.VPMProductEditorRB.getString("NavRepCATletName");
    private static Trace trace = Trace.getInstance("NavRep");

    /**
     * Stored by setObject but never read in this class.
     */
    private VPMCurrentConfigContext _currentConfigContext;


    /**
     * Constructor
     */
   public NavRepCATlet() 
   {    
       super();
      // Exactly one model and one view; every cast below reads slot 0, so both arrays must keep
      // length 1.
      models = new Model[1];
      views = new ViewInterface[1];
      // Must precede model creation only if the workshop file affects what the model or view build
      // at construction time.
      setWorkshopFilename("NavRep.workshop");

      //Instanciate Model
      models[0] = new NavRepModel(getClientID(), getServerHost());
      // Instantiate View
      views[0] = new NavRepView((NavRepModel) models[0]);
      // Subscribe the view
      subscribeView();
      // Add the view to JCATLET
      add(views[0].getGUI());
      // Set last so the name does not depend on anything the parent constructor may assign.
      super.setName(catletName);
    }

    /**
     * Call this method to check if the CATlet is usable or not.
     */
    public boolean isEnabled(XNode node, VPMCurrentConfigContext vPMCurrentConfigContext) 
    {
      // Delegates to the static check so callers without an instance get the same answer.
      return canEnabled(node, vPMCurrentConfigContext);
    }

    /**
     * Call this method to check if the CATlet is usable or not.
     */
    public static boolean canEnabled(XNode node, VPMCurrentConfigContext vPMCurrentConfigContext)
    {
       // Get the command server parameter
        boolean canEnable = node != null && "true".equalsIgnoreCase(CommonSupport.getParameter("ENOVIA_R21_EnableNavReps")) &&
                    (node.Type.equals("VPMBOPartInstance") || node.Type.equals("ENOVIA_VPMProductRootClass"));

        // Logs every evaluation, including false results for a null node.
        trace.println("NavRepCATlet.canEnabled() : " + canEnable);
        return canEnable;
    }


    /**
     * Call this method to set the BCTX and the current configuration context.
     */
    public void setObject(XNode node, VPMCurrentConfigContext vPMCurrentConfigContext)
    {
        // A null node clears the model root and fires no event, so the view keeps its previous
        // tree.
        trace.println("NavRepCATlet.setObject()");
        // Get the BCTX object
        this._currentConfigContext = vPMCurrentConfigContext;
        // Update NavRep Model
        ((NavRepModel) models[0]).createTree(node, true);
    }

    /**
     * Get the NavRep model
     */
    public NavRepModel getNavRepModel()
    {
        // Safe cast only while the constructor keeps a NavRepModel in slot 0.
        return (NavRepModel) models[0];
    }
    
    /**
     * Method to subscribe the view.
     */
    private void subscribeView()
    {
        // Registers this CATlet for contextual-menu requests so it can fill the popup menus.
        getNavRepModel().addNavRepEventListener((NavRepView) views[0]);
        ((NavRepView) views[0]).addContextualMenuListener(this);
    }

    /**
     * Method to unsubscribe the view.
     */
    private void unsubscribeView()
    {
        // Must mirror subscribeView exactly; it is never called in this class.
        getNavRepModel().removeNavRepEventListener((NavRepView) views[0]);
        ((NavRepView) views[0]).removeContextualMenuListener(this);
    }

    /**
     *  Implementation of the interface ContextualMenuListener   
     */
    public void setServerParameters(String paramString1, String paramString2){}
    /**
     * Does nothing when the event carries no popup; without a menu name the default fill is used,
     * otherwise the named one.
     */
    public void contextualMenuCreationAsked(ContextualMenuEvent contextualMenuEvent)
    {
        if (contextualMenuEvent.getPopupMenu() != null)
            if (contextualMenuEvent.getCtxMenuName() == null)
                fillContextualMenu((JPopupMenu) contextualMenuEvent.getPopupMenu());
            else
                fillContextualMenu((JPopupMenu) contextualMenuEvent.getPopupMenu(), contextualMenuEvent.getCtxMenuName());
    }
    /**
     * The remaining listener and lifecycle callbacks are deliberately empty.
     */
    public void contextualMenuDisplayAsked(ContextualMenuEvent contextualMenuEvent){}
    public void contextualMenuSelected(ContextualMenuEvent contextualMenuEvent){}
    public void deactivate(){}
    public void activate(){}
    public void cleanup(){}

    /**
     * Get the NavRep View.
     */
    public NavRepView getNavRepView()
    {
        return (NavRepView) views[0];
    }

}
