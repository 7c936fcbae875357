package com.lanvebex.enovia.lifecycle.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.lifecycle.catlet.LifecycleCATlet;
import com.lanvebex.enovia.lifecycle.catlet.model.LifecycleModel;
import com.lanvebex.enovia.lifecycle.catlet.object.LifecycleNode;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel;
import com.lanvebex.enovia.lifecycle.catlet.view.ChangeStatusDialog;
import com.lanvebex.enovia.trace.EnovLogger;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * A command to change the lifecycle status of the current node.
 *
 */
public class ChangeLifecycleStatusCommand extends Command implements ActionListener, WindowListener {
    
    private Trace trace;
    private Frame          parent;
    private ChangeStatusDialog statusDialog;
    /**
     * Graph of the node at start, reused when the chosen transition is applied.
     */
    String graphName;
    
    private LifecycleNode lastNode = null;
    
    protected LifecycleTreeSubModel submodel;
    
    private final String msg_no_transitions          = EnoviaLanguage.LifecycleRB.getString("msg_no_transitions");
    private final String msg_change_status           = EnoviaLanguage.LifecycleRB.getString("msg_change_status");
    private final String str_change_status           = EnoviaLanguage.LifecycleRB.getString("str_change_status");
    
    /**
     * Constructs a ChangeLifecycleStatusCommand instance
     */
    public ChangeLifecycleStatusCommand() {
        trace = Trace.getInstance("LifeycleCommand");
        System.out.println("[ChangeLifecycleStatusCommand] ChangeLifecycleStatusCommand created");
        // One slot each for views and models, filled in initialize.
        views = new ViewInterface[1];
        models = new Model[1];
    }
    
    /**
     * Initialize the command
     */
    public void initialize() {
        // Get and set the Lifecycle model.
        ((Object[]) models)[0] = ((LifecycleCATlet)getMasterCATlet()).getLifecycleModel();
        
        // Make sure our parent is going to be a Frame     
        Component aComp = getMasterCATlet().getView().getGUI();
        // Climbs the parents to the enclosing Frame that owns the dialog. If no Frame is found,
        // getParent returns null and the next loop step throws.
        while (!(aComp instanceof Frame)) {
            aComp = aComp.getParent();
        }
        parent = (Frame)aComp;
        
        try {
            Class LifecycleSubmodelClass = Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel");
            // If this fails, submodel stays null and start throws.
            submodel = (LifecycleTreeSubModel)((LifecycleCATlet)getMasterCATlet()).getSubModel(LifecycleSubmodelClass);
        } catch (Exception e) {
            EnovLogger.exception(this, e, "Exception while processing initialize");
        }
    }
    
    /**
     * Start the command
     */
    public void start() {
        
        System.out.println("[ChangeLifecycleStatusCommand] Start running ChangeLifecycleStatusCommand");
        String[] transitions = null;
        
        LifecycleNode curNode =submodel.getCurNode();
        
        // When no node is current, transitions stays null and the command just ends.
        if (curNode!=null) {
            lastNode = curNode;
            System.out.println("Node != null");
            String name=curNode.getGraph().getName();
            graphName=name;
            Node nlist[] = new Node[0];
            // Queries transitions for a single graph, by name and type "LifecycleGraph", with no
            // child nodes.
            XNode slist[] = {new XNode(name,"LifecycleGraph",nlist)};
            transitions = ((LifecycleModel) (Object) models[0]).GetLifecycleTransitions(slist);
        }
        
        // Each of the first two branches ends the command at once. The third ends it only when a
        // dialog button is pressed or the window is closed.
        if (transitions == null) {
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        } else if (transitions.length == 0) {
            //display message, no transitions available
            CommonSupport.sendNonAckMessage(1, msg_no_transitions);
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        }
        else {
            //display Dialog to choose the transition to apply
            
            statusDialog = new ChangeStatusDialog(parent, str_change_status, msg_change_status, transitions,false);
            
            //Listen on user actions
            statusDialog.transitButton.addActionListener(this);
            statusDialog.cancelButton.addActionListener(this);
            statusDialog.addWindowListener(this);
            
        }
    }
    
    /**
     * Stop the command
     */
    public void stop(){
        
        System.out.println("[ChangeLifecycleStatusCommand] Stop running ChangeLifecycleStatusCommand");
        
    }
    
    /**
     * cleanup the command. Releases the models, the ChangeStatusDialog instance and the trace.
     */
    public void cleanup()
    {
        models = null;
        statusDialog = null;
        // Clears the models, dialog and trace; start and actionPerformed would then fail on null.
        trace  = null;   }
    
    /**
     * Called when one button of the ChangeStatusDialog box is pressed. Monitors the End of the Command
     * according to the choice; displays a status bar message with the result of the transition.
     *
     * @param e the action event
     */
    public void actionPerformed(ActionEvent e) {
        
        System.out.println("[ChangeLifecycleStatusCommand] received ActionEvent: "+ e.getActionCommand());
        
        // Guards against a second event after the dialog has already been released.
        if (statusDialog == null)
            return;
        System.out.println("\nDFN: statusDialog.isModal() = " + statusDialog.isModal());
        
        if (e.getSource().equals(statusDialog.transitButton)) {
            
            // Applies the chosen transition to the graph recorded in start, not to the node that
            // is current now.
            boolean rep = ((LifecycleModel) (Object) models[0]).ApplyLifecycleTransitions(statusDialog.getTransition(),graphName);
            
            if (rep) {
                //reloads and expands the lifecycle list after the status change
                ((LifecycleModel) (Object) models[0]).reloadLifecycleList();
                submodel.expandList();
                ((LifecycleCATlet)getMasterCATlet()).displayStatusBarMessage(EnoviaLanguage.LifecycleRB.getString("changeStatusOK"));
            } else {
                ((LifecycleCATlet)getMasterCATlet()).displayStatusBarMessage(EnoviaLanguage.LifecycleRB.getString("changeStatusBAD"));
            }
            
        }
        else if (e.getSource().equals(statusDialog.cancelButton)) {
            // Nothing to do
        }
        
        // wherever we come from, we do work to terminate
        statusDialog.dispose();
        // The null here makes later events return early at the guard above.
        statusDialog = null;
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }
    
    /**
     * Implementation of the WindowListener interface; does nothing.
     *
     * @param e the window event
     */
    public void windowActivated( WindowEvent e ) {}
    
    public void windowClosed( WindowEvent e ) {}
    
    /**
     * Called when the  popup is iconified
     */
    public void windowIconified( WindowEvent e ) {}
    
    /**
     * Called when iconification ends
     */
    public void windowDeiconified( WindowEvent e ) {}
    
    /**
     * Called when the popup is closed by the "X" button
     */
    public void windowClosing( WindowEvent e ) {
        //Send the CommandEvent to terminate the command
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }
    
    /**
     * Implementation of the WindowListener interface; does nothing.
     */
    public void windowDeactivated( WindowEvent e ) {}
    
    /**
     * Implementation of the WindowListener interface; does nothing.
     */
    public void windowOpened( WindowEvent e ) {}
    
}
