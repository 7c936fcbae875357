/*
 * Shows a dialog in which the user enters attributes for a new attribute filter, and hands the
 * result to the master SearchFilterCATlet. start builds the dialog around a nested
 * CreateFilterPanel set up for the ENOVIA_VPMContext type. The panel's execute calls the catlet's
 * CreateAttributeFilter, closes the dialog and shows success or failure on the filter panel's
 * status bar. The command listens to the panel for a closeUEDialog property change and answers
 * with an UNSELECTED event, and stop unlinks and disposes of the dialog.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandDialog;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.Search.catlet.SearchFilterCATlet;
import com.lanvebex.vpm.Search.view.SearchFilterPanel;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.command.UEDialogPanel;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.command.view.AttributCustoView;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * A CreateAttributeFilter command brings up a dialog to create
 * an attribute filter.
 */ 
public class CreateAttributeFilter extends Command implements PropertyChangeListener{
    protected Trace              cmdTrace         = null;
    UEDialogPanel                myUEPanel_       = null;          
    /**
     * Set in initialize from the master CATlet.
     */
    SearchFilterCATlet            filtercatlet = null; 
    private AttributsCustoModel  attributsCustoModel = null;
    AttributCustoView myViewAttribut = null;

    /**
     * Set by buildSaveFilterPanel and read by stop and by the nested panel to close the dialog, so
     * it must exist before execute runs.
     */
    private CommandDialog        myDialog_        = null;

    protected CATJOvalButton btnOK      = null;     // Ok Button
    protected CATJOvalButton btnCANCEL  = null;     // Cancel Button
    protected CATJOvalButton  btnRESET   = null;  //Reset button

    public CreateAttributeFilter() 
    {     
        // All trace output of this command goes to the GenericSave trace at level 10.
        cmdTrace = Trace.getInstance("GenericSave");
        cmdTrace.println("CompoundFilterDeleteCmd / CompoundFilterDeleteCmd", 10); 
    }


    /**
     * This method sets the master catlet
     *
     * @param catlet - Master catlet
     */
    public void setMasterCATlet(ICATlet catlet) {
        super.setMasterCATlet(catlet);

        cmdTrace.println("CompoundFilterDeleteCmd / setMasterCATlet( ICATlet catlet )", 10);   
    } 

    /** 
     * The cleanup method is called just before the command is destroyed.
     */     
    public void cleanup() {        
    }

    /**
     * Initialize command.  Called after construction
     */  
    public void initialize()
    { 
        cmdTrace.println("CompoundFilterDeleteCmd / initialize", 10);

        // Requires the master to be a SearchFilterCATlet; any other master fails this cast.
        filtercatlet         = (SearchFilterCATlet)getMasterCATlet(); 
        String[] sCommercialIds = new String [1];
        sCommercialIds[0] = "ENOVIA_VPMContext";    
//Create a model
        attributsCustoModel = new AttributsCustoModel(CommonSupport.getClientId(),CommonSupport.getServerHost());
//Create a CompoundQueryObject 
        CompoundQueryObject cqo = new CompoundQueryObject("PRODUCT","ENOVIA_VPMContext","Context",sCommercialIds);
        // If creating the attribute view throws, the exception is discarded and myViewAttribut
        // stays null.
        try
        {
            //Create a view attribute
            myViewAttribut = new AttributCustoView(cqo,"create",null,attributsCustoModel,"ENOVIA_VPMContext","CATVpmVDACreate","Context",0);
        }
        catch (Exception ex)
        {
        }
    }

    /**
     * Implement the start method... 
     */
    public void start() {
        // Each start builds a new panel and a new dialog.
        buildSaveFilterPanel();
    }

    /**
     * Building the GUI
     */
    void buildSaveFilterPanel()
    {
        myUEPanel_ = new CreateFilterPanel(this);
        // Registers this command, so the panel's closeUEDialog change reaches propertyChange.
        myUEPanel_.addPropertyChangeListener(this);
        CATJPanel panel = new CATJPanel();
        panel.setLayout(new BorderLayout());
        panel.add("Center", myUEPanel_);
        myDialog_ = new CommandDialog(CommonSupport.getMainFrame(), VpmLanguage.VPMQueryRB.getString("CreateAttributeFilterTitle"));
        myDialog_.getContentPane().add(panel);
        String[] sCommercialIds = new String [1];
        sCommercialIds[0] = "ENOVIA_VPMContext" ;
        // Puts the panel in create mode for the single ENOVIA_VPMContext commercial type.
        myUEPanel_.createModePanel(null, sCommercialIds, null);
        // Hides and disables the add button and hides the environment panel, leaving only the
        // attribute entry.
        myUEPanel_.setAddBtnEnabledAndVisible(false, false);
        myUEPanel_.getEnvPanel().setVisible(false);
        // Closing the dialog window stops this command.
        myDialog_.stopCommandOnClose(this);
        // Linked here and unlinked in stop.
        myDialog_.linkToComponent(getMasterCATlet());
        myDialog_.validate();
        myDialog_.pack();
        // The fixed 550 by 250 size replaces the size that pack computed.
        myDialog_.setSize(550,250);
        myDialog_.show();
    }

    /**
     * Implement the termiante method...
     */
    public void stop()
    {
        cmdTrace.println("CompoundFilterDeleteCmd / stop", 10);
        // The check covers a stop that runs before buildSaveFilterPanel has created the dialog.
        if (myDialog_ != null)
        {
            myDialog_.unlinkToComponent(getMasterCATlet());
            myDialog_.dispose();
        }
    }

    /**
     * The suspend method is called when the command is shut down
     * and placed in the background queue.
     */
    public void suspend()
    {
        cmdTrace.println("CompoundFilterDeleteCmd / suspend", 10);
    }


    /**
     * The resume method is called when the command is brought back
     * from the background queue. This method should do whatever
     * is necessary to make the command re-usable.
     */ 
    public void resume()
    {
        cmdTrace.println("CompoundFilterDeleteCmd / resume", 10);
    }

    public void propertyChange(PropertyChangeEvent pce)
    {
        // Other property names are ignored; closeUEDialog ends the command through an UNSELECTED
        // event.
        if(pce.getPropertyName().equals("closeUEDialog"))
        {
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        }
    }

    /**
     * A static nested panel that holds the command explicitly, to reach its master catlet and its
     * dialog.
     */
    private static class CreateFilterPanel extends UEDialogPanel
    {
        private final String stitle;
        private final String msg;
        private final String failedMsg;
        private final CreateAttributeFilter createAttributeFilter;

        private CreateFilterPanel(final CreateAttributeFilter createAttributeFilter)
        {
            this.createAttributeFilter = createAttributeFilter;
            // All three messages are looked up once, when the panel is created.
            stitle = VpmLanguage.VPMQueryRB.getString("saveSettingsdlgTitle");
            msg    = VpmLanguage.VPMQueryRB.getString("sucessMsg");
            failedMsg = VpmLanguage.VPMQueryRB.getString("CreateAttributeFilter.msg.failed");
        }

        protected boolean execute()
        {
            // The catlet receives a clone of myResult rather than myResult itself.
            XNode xnode = (XNode)myResult.clone();
            SearchFilterCATlet searchfiltercatlet = (SearchFilterCATlet)createAttributeFilter.getMasterCATlet();
            ((SearchFilterPanel)searchfiltercatlet.getViewPanel().getGUI()).displayStatusBar("");
            // The status bar is cleared before the create call. The dialog then closes on both
            // outcomes, the bar shows the success or the failure message, and the catlet's result
            // is returned.
            if(searchfiltercatlet.CreateAttributeFilter(xnode))
            {
                createAttributeFilter.myDialog_.closeDialog();
                ((SearchFilterPanel)searchfiltercatlet.getViewPanel().getGUI()).displayStatusBar(msg);
                return true;
            }
            else
            {
                createAttributeFilter.myDialog_.closeDialog();
                ((SearchFilterPanel)searchfiltercatlet.getViewPanel().getGUI()).displayStatusBar(failedMsg);
                return false;
            }
        }
    }
}
