/*
 * Shows an identity card for one object and keeps it in step with events. The constructor builds
 * one view and two models, listens to the view's property changes and subscribes to
 * document-editor events. A portal URL supplies a UUID, and the object is read through
 * IdentityCardModel. A product root first gets a CONFIGURED attribute from a server check, then
 * the view is initialized in modify mode. View "update" events and document-editor events for the
 * shown object redisplay it, and save commits the ContextModel session after confirmation.
 */
package com.lanvebex.vpm.base.link;

import IE.Gallerel.OrbixWeb.CORBA.ORB;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.PersistentCATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.link.model.IdentityCardModel;
import com.lanvebex.vpm.base.link.view.IdentityCatletView;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.base.util.VpmUtilsLanguage;
import com.lanvebex.vpm.command.model.ContextModel;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.event.DocumentEditorEvent;
import com.lanvebex.vpm.event.DocumentEditorListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.product.catlet.model.StartingModel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

import org.omg.CORBA.Any;

public class IdentityCardCatlet extends JCATlet implements PropertyChangeListener, PortalURLHandler,
        DocumentEditorListener, PersistentCATlet {

    private LogonEvent myLogonEvent = null;

    private static final String WORKSHOP_NAME = "VPMIdentityCard.workshop";

    private StartingModel startModel = null;



    public IdentityCardCatlet() {
        super(false);
        this.setLayout(new BorderLayout());
        this.setName(VpmLanguage.VPMIdentityCardRB.getString("IdentityCardCATletTitle.MainTitle"));
        // Create the default Views and Models
        views = new ViewInterface[1];
        // models[1] stays null when the starting model is not connected, so getContextModel
        // returns null then.
        models = new Model[2];
        startModel = new StartingModel(getClientID(), getServerHost());
        models[0] = new IdentityCardModel(getClientID(), getServerHost());
        if ( startModel.isConnected() ) {
            models[1]= new ContextModel(getClientID(), getServerHost());
        } else {
            System.out.println("ERROR:  Starting Model not connected  -   can't initialize Identity Card Models");
        }

        // myLogonEvent is always null here, because its field initializer runs after super(false)
        // and resets any earlier value.
        views[0] = new IdentityCatletView(((IdentityCardModel)models[0]).getMarkerServer(), models[0].getServerHost(), myLogonEvent);
        
        ( (IdentityCatletView) views[0]).addPropertyChangeListener(this);

        // SUBSCRIBE CATlet to Event
        Hookup.getGlobalHookup();
        // Subscribing routes document-editor events to documentEditorPerformed; addPublisher
        // registers this CATlet as a publisher too.
        Hookup.subscribe(this,"com.lanvebex.vpm.event.DocumentEditorListener");
        Hookup.getGlobalHookup();
        Hookup.addPublisher(this);
        this.add("Center", views[0].getGUI());
    }

    public IdentityCardModel getIdentityCardModel() {
        return (IdentityCardModel) models[0];
    }

    public IdentityCatletView getIdentityCatletView() {
        return (IdentityCatletView) views[0];
    }

    /**
     * Workshop file of this CATlet
     */
    public String getWorkshopFilename() {
        return WORKSHOP_NAME;
    }

    /**
     *  Empty method
     */
    public void activate() {

    }

    /** Empty method **/
    public void deactivate() {

    }

    /** Catlet cleanup */
    public void cleanup() {
        ( (IdentityCatletView) views[0]).removePropertyChangeListener(this);
        Hookup.getGlobalHookup();
        // Undoes the view listener and the document-editor subscription made in the constructor.
        Hookup.unsubscribe(this,"com.lanvebex.vpm.event.DocumentEditorListener");
    }

    /**
     * Finds the outermost internal frame containing the component
     *
     * @param GraphContainer
     */
    private JInternalFrame getInternalFrame(final JComponent GraphContainer) {
        // Overwrites intFrm on each match while climbing, so the last hit is the outermost frame;
        // null when no ancestor is a JInternalFrame.
        JInternalFrame intFrm = null;
        Container parent = GraphContainer.getParent();
        while (parent != null) {
            if (parent instanceof JInternalFrame) {
                intFrm = (JInternalFrame) parent;
            }
            parent = parent.getParent();
        }
        return intFrm;
    }

    /**
     *  Put XNode to the Models sequence
     *
     * @param node
     */
    private void InitBOView(XNode node) {

        // The view receives models[0] before InitView, with the same mode string that the other
        // InitView calls use.
        XNode seq = node;


        // Initialise the Identity Card view
        (( IdentityCatletView ) views[0]).setIdentityCardModel(
                ( IdentityCardModel ) models[ 0 ] );
        (( IdentityCatletView ) views[0]).InitView( seq, "CATVpmVDAModify" );

    }

    /**
     * Handle portal URL.
     */
    public void handlePortalURL(PortalURL[] url_list) {
        PortalURL url = null;
        // Only the first URL is used; an empty list does nothing.
        if (url_list.length > 0) {
            url = url_list[0];
            String dataOrigin = url.getDataOrigin();
            // The first character of the data origin is dropped before the rest is converted to a
            // UUID.
            dataOrigin = dataOrigin.substring(1,dataOrigin.length());
            byte[] uuid = UUIDObject.stringToSeq(dataOrigin);

            XNode node = ((IdentityCardModel) models[0]).getXNode(uuid, "read");

            // Nothing is shown when the read returns no node.
            if (node == null) {
                return;
            }
            
            // Only product roots get the configured check; other types go straight to the view.
            if ((node.Type.equals("ENOVIA_VPMProductRootClass") )) {
                boolean configured=false ;
                try {            
                    System.out.println("\n #####  handlePortalURL SERVER CALL ");
                    ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPInstanceIsConfigured");    
                    command.setXNodeParameter("Param0",node);
                    boolean flag = command.execute();
                    
                    // A failed execute shows the command messages, and an exception only prints
                    // and hides the cursor. In both cases configured stays false, so the attribute
                    // is written as FALSE.
                    if (flag) {                                                                        
                        configured= command.getBooleanResult("Result");
                    }else {                       
                        
                        VpmUtilities.displayVPMErrorDialog(command.getMessages());
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    CommonSupport.hideWaitingCursor();
                }
                
                //Update both XNode instance and Model Attribute
                ORB orb = (ORB) ORB.init();
                Any value = orb.create_any();
                if (configured) {
                    value = VpmUtilities.convertStringToAny( "TRUE" );
                }else{
                    value = VpmUtilities.convertStringToAny( "FALSE" );
                }           
                
                ProductAttribute pa = new ProductAttribute("CONFIGURED",value);                                
                ProductAttribute[] attributeList =  node.Nodes[0].AttributeList;
                // Copies the first node's attributes into an array one longer and puts CONFIGURED
                // last; with 3 attributes the new array has 4, and CONFIGURED sits at index 3.
                ProductAttribute[] newattributeList = new ProductAttribute[attributeList.length+1];
    
                for (int i=0;i<attributeList.length;i++) 
                    newattributeList[i]=attributeList[i];
                    
                newattributeList[newattributeList.length-1]=pa;
                node.Nodes[0].AttributeList = newattributeList;                             
            }
        
            InitBOView(node);
            
        }
    }

    /**
     * A property of the view changed, update the model with new BO.
     */
    public void propertyChange(PropertyChangeEvent event) {
        // Only "update" is handled: the status bar always shows the update text, and the view is
        // re-initialized only when the new value is a non-null XNode.
        if (event.getPropertyName().equals("update")) {
            displayStatusBarMessage(VpmLanguage.VPMIdentityCardRB
                    .getString("StatusBar.Update"));
            XNode xNode = (XNode) event.getNewValue();
            if (xNode != null) {
                this.getIdentityCatletView().InitView(xNode,
                        "CATVpmVDAModify");
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see com.lanvebex.catweb.base.event.LogonListener#logonPerformed(com.lanvebex.catweb.base.event.LogonEvent)
     */
    public void logonPerformed(LogonEvent logEvt) {
      myLogonEvent = logEvt;
      super.logonPerformed(myLogonEvent);
    }

    /*
     * (non-Javadoc)
     * @see com.lanvebex.vpm.event.DocumentEditorListener#documentEditorPerformed(com.lanvebex.vpm.event.DocumentEditorEvent)
     */
    public void documentEditorPerformed(DocumentEditorEvent evt) {
        // Only event type 3 is handled. The UUID of the last node of the event's document is
        // compared with that of the card on show, and on a match the view is rebuilt from the
        // card's own XNode.
        switch (evt.getCurrentType()) {
        case 3:
            byte[] uuidEvt = evt.getDoc().Nodes[evt.getDoc().Nodes.length-1].UUID;
            XNode xNodeCard = ((IdentityCatletView)views[0]).getIdentityCardXNode();
                byte[] uuidModel = xNodeCard.Nodes[xNodeCard.Nodes.length-1].UUID;
                if (UUIDObject.compareOctetSeq(uuidEvt, uuidModel)){
                    ((IdentityCatletView)views[0]).InitView(xNodeCard,"CATVpmVDAModify");
                }                    
            break;
        }
    }
    
    
// Add CATletInterface Support for Identity Card
       
    public ContextModel getContextModel()
    {
    // Cast of models[1], which is null when the constructor found the starting model disconnected.
    return (ContextModel)models[1] ;
    }
    
    public boolean isDirty()
    {
    // Dirty exactly when the context model reports changed data.
    return getContextModel().isDatasChanged();
    }
    
    public void save()
    {
          // The confirmation text is built from the component title, and the labels put OK at
          // index 0 and Cancel at 1.
          String[] arguments =
             {
                VpmLanguage.VPMProductComponentRB.getString("catletName.MainTitle")
             };
          String message = MessageFormat.format(VpmLanguage.VPMProductEditorRB.getString("leaveCommitMsg.DialogItem"),arguments);
          String[] labels =
             {
                BaseLanguage.getWidgetsString("Button_OK"),
                BaseLanguage.getWidgetsString("Button_Cancel")
             };
      
          Image icon = ImageLoader.loadImagefromClassRoot("Resources/Save_HT.gif");
          ImageIcon ic = new ImageIcon(icon);
      
          int option = CATJOvalButtonPane.createCATJOvalButtonPanel(this, 
                                                                       labels, 
                                                                       0, 
                                                                       JOptionPane.QUESTION_MESSAGE, 
                                                                       JOptionPane.DEFAULT_OPTION,
                                                                       message,
                                                                      VpmLanguage.GenericRefreshRB.getString("refreshWarningTitle"), 
                                                                      ic );
           
          // 0 is the OK button
          if (option == 0)
          {
      		// A failed commit shows an error and leaves the CATlet open, while success shows a
      		// status message and closes it; Cancel does nothing.
      		if (!getContextModel().saveSession())
      		{
      		    CommonSupport.sendNonAckMessage(1, VpmUtilsLanguage.getWidgetsString("Commit.ErrMessage"));
     		}
     		else
     		{      			
      			    displayStatusBarMessage(VpmUtilsLanguage.getWidgetsString("Commit.InfoMessage"));
                    CommonSupport.closeCATlet(this, false);                    
      		}
          }
    }
}
