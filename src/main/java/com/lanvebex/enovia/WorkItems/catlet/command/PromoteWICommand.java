/*
 * Promotes the selected work item, or an affected object under one, through its lifecycle.
 * doCommand reads the current tree node and finds the enclosing Frame. It asks the model for
 * transitions by node type and either reports that none exist or opens a ChangeStatusDialog, with
 * this command listening to its transit and cancel buttons. actionPerformed then writes the chosen
 * transition, comments and simulate flag onto the node and fires "promoteWI" or "promoteAff"; for
 * affected objects it may also change the real object's status and store the outcome on the model.
 * statusDialog and realobjxnode carry state from doCommand to actionPerformed, so doCommand must
 * run first.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.ErrorBox;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WICommandEvent;
import com.lanvebex.enovia.WorkItems.catlet.model.WIModel;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;
import com.lanvebex.enovia.WorkItems.catlet.util.AffObjTransCodes;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.enovia.catlet.ChangeStatusDialog;
import com.lanvebex.enovia.docdir.catlet.util.ChangeManagementDocUtil;
import com.lanvebex.enovia.docdir.catlet.util.ChangeManagementPartUtil;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

/**
 * This command is used to promote a work item from its lifecycle. The user is prompted to
 * choose between available transitions from a dialog.
 *
 * @see ChangeStatusDialog
 */
public class PromoteWICommand extends WICommand implements ActionListener  {
    
    private Trace WITrace = Trace.getInstance("ActionTrace");
    
    /**
     * Shown when the selected node yields no transitions; the next message is shown instead when
     * the work item above an affected object has none.
     */
    private final String msg_no_transitions = EnoviaLanguage.WorkItemsRB.getString("msg_no_transitions");       
    private final String msg_act_no_transitions = EnoviaLanguage.WorkItemsRB.getString("msg_act_no_transitions");
    
    /**
     * Owner frame for the dialog, found again on every doCommand by climbing the view's component
     * tree.
     */
    private Frame         parent;
    /**
     * Set by doCommand when a dialog opens and reset to null after either button is handled;
     * actionPerformed ignores events while it is null.
     */
    private ChangeStatusDialog statusDialog;
    
    private WICATlet catlet = null;
    /**
     * Assigned only on the affected-object path of doCommand and read only on that path of
     * actionPerformed, so for work item nodes it keeps whatever an earlier call left.
     */
    private XNode realobjxnode  = null;
    /**
     * Captured once at construction and used only to centre error boxes.
     */
    private Dimension ScreenSize = Toolkit.getDefaultToolkit().getScreenSize();        
    
  /**
   * Default constructor.
   */
  public PromoteWICommand () {        
  }    
  
  /**
   * Shows the transition dialog for the current work item or affected object.
   */
  public void doCommand () {
    WITrace.println("++++++++++  PromoteWICommand:  doCommand  ++++++++++", 5);
        
    catlet = (WICATlet) getMasterCATlet();
    WITreeSubModel treeSubModel = (WITreeSubModel)catlet.getSubModel("com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel");
    WITreeNode currentNode = treeSubModel.getCurrentNode();
    // Climb parents until a Frame is reached; this relies on the view being placed inside a Frame.
    Component tempFrame = catlet.getView().getGUI();
    while (!(tempFrame instanceof Frame)){
        tempFrame = tempFrame.getParent();
    }
    parent = (Frame)tempFrame;

    String[] transitions = null;
    String[] realobjtransitions = null;
    // Work item nodes take their transitions from the node itself; any other type that is not an
    // affected object leaves transitions null and ends at the no-transitions message.
    if(currentNode.getType().equals("ENOVIA_AFLAction")){
        transitions = ((WIModel)(Object)catlet.getModel()).getActionDerivativeTransitions(currentNode);
    } else if(Utilities.isaKindofAff(currentNode)) {
        // The node two levels up is passed with the current node to getAffectedObjectTransitions,
        // and the node three levels up supplies the work item transitions. Under a
        // WI_AFF_OBJ_SUBTYPE_PRC_ROOT parent both references move one level higher.
        WITreeNode treenode = (WITreeNode) currentNode.getParent().getParent();
         WITreeNode[] selectedNodes = new WITreeNode[2];
        selectedNodes[0] = treenode;
        selectedNodes[1] = currentNode; 
        WITreeNode actnode = (WITreeNode) currentNode.getParent().getParent().getParent();
        String checknodetype = ((WITreeNode)currentNode.getParent()).getType();
        if (checknodetype.equals("WI_AFF_OBJ_SUBTYPE_PRC_ROOT")){
            selectedNodes[0] = (WITreeNode) currentNode.getParent().getParent().getParent();
            actnode = (WITreeNode) currentNode.getParent().getParent().getParent().getParent();
        }

        // check if there are derivative transitions on the work item
        String[] actTransitions = ((WIModel)(Object)catlet.getModel()).getActionDerivativeTransitions(actnode);
        // If the owning work item has no transitions, stop here with its own message before the
        // affected-object lists are fetched.
        if (actTransitions == null || actTransitions.length == 0) {
            // Display message that there are no possible transitions to choose
            CommonSupport.sendNonAckMessage(1, msg_act_no_transitions);
            fireCommandEvent(new CommandEvent(this, this, (short)1));
            return;
        }
        transitions = ((WIModel)(Object)catlet.getModel()).getAffectedObjectTransitions(selectedNodes);
        // The real object behind the affected object is looked up by the node's Ref, and its
        // transitions are keyed by the parent node's Name.
        realobjxnode= ((WIModel)(Object)catlet.getModel()).getXNode(currentNode.getNode().Ref);

        realobjtransitions = ((WIModel)(Object)catlet.getModel()).getRealObjectTransitions(realobjxnode,((WITreeNode)currentNode.getParent()).getNode().Name);
    }        
      
    // Null or empty transitions end the command here, so the branches below start with a non-empty
    // list.
    if(transitions == null || transitions.length == 0) {
        // Display message that there are no possible transitions to choose
        CommonSupport.sendNonAckMessage(1, msg_no_transitions);
        fireCommandEvent(new CommandEvent(this, this, (short)1));
        return;
    }

    // Work item nodes get the single-list dialog; affected objects may get a second list for the
    // real object.
    if (!Utilities.isaKindofAff(currentNode)) {
        if (transitions != null && transitions.length != 0) {
            statusDialog  = new ChangeStatusDialog(parent, transitions, true, "X_comments", "ENOVIA_AFLAction", true);
            // Both buttons report to actionPerformed on this instance, which commits on transit
            // and only closes on cancel.
            statusDialog.transitButton.addActionListener(this);
            statusDialog.cancelButton.addActionListener(this);
        } else {
            CommonSupport.sendNonAckMessage(1, msg_no_transitions);
            fireCommandEvent(new CommandEvent(this, this, (short)1));
        }
    } else {
        if(transitions == null && realobjtransitions == null){
            CommonSupport.sendNonAckMessage(1, msg_no_transitions);
            fireCommandEvent(new CommandEvent(this, this, (short)1));            
            //Can not go on without choose any thing
        } else {
            // Nulls become empty arrays so the length tests below cannot fail; for example, 2
            // transitions with a null real-object list give lengths 2 and 0 and pick the
            // single-list dialog.
            if(transitions == null) transitions = new String[0];
            if(realobjtransitions == null) realobjtransitions = new String[0];
            System.out.println("KTW - transitions = "+transitions.length+";  realobjtransitions = "+realobjtransitions.length);
            if(transitions.length == 0){
                CommonSupport.sendNonAckMessage(1, msg_no_transitions);
                fireCommandEvent(new CommandEvent(this, this, (short)1));
            }else{
                if(transitions.length > 0 && realobjtransitions.length == 0){
                    statusDialog  = new ChangeStatusDialog(parent, transitions, true, "X_comments", "ENOVIA_AFLAction", true);
                    statusDialog.transitButton.addActionListener(this);
                    statusDialog.cancelButton.addActionListener(this);
                }else{
                    // The two-list form also receives the parent node's Name, the same name used
                    // to fetch the real-object transitions.
                    statusDialog  = new ChangeStatusDialog(parent, transitions,realobjtransitions,false,"X_comments","ENOVIA_AFLAction", true,((WITreeNode)currentNode.getParent()).getNode().Name);
                    statusDialog.transitButton.addActionListener(this);
                    statusDialog.cancelButton.addActionListener(this);
                }
            }
        }
    }

    // Signals command completion once the dialog is built; the choice itself arrives later through
    // actionPerformed.
    fireCommandEvent(new CommandEvent(this, this, (short)1));
}
      
    /**
     * Overide the default isDeletable method to not allow the user to delete this command
     * from the Master CATlet.
     *
     * @return false - indicating that the command is not "deletable"
     */
  public boolean isDeletable () { 
      WITrace.println("++++++++++ PromoteWICommand:  isDeletable() ++++++++++", 5);
      return false; 
    }

    /**
     * pack runs before getSize so the size is the laid-out one. The box is then centred, for
     * example a 400x200 box on a 1920x1080 screen is placed at (760, 440).
     */
    private void showErrorBox (final Frame f, final String title,
                               final String[] lines) {
        ErrorBox errBox = new ErrorBox (f, title, lines);
        errBox.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        errBox.pack();
        errBox.setLocation(
                ScreenSize.width/2 - errBox.getSize().width/2,
                ScreenSize.height/2 - errBox.getSize().height/2);
        errBox.show();
    }
  
  /**
   * Handles the Ok and Cancel buttons of the status dialog. On Ok the chosen
   * transition is applied to the current node and, for affected objects, to the real object.
   */
  public void actionPerformed (ActionEvent ae) {
      WITrace.println("++++++++++ PromoteWICommand:   actionPerformed() ++++++++++", 5);
      
    // get the current node
    WICATlet masterCATlet = (WICATlet) getMasterCATlet();
    // The current node is read again at click time, so the transition goes to whatever node is
    // current then.
    WITreeSubModel treeSubModel = (WITreeSubModel)masterCATlet.getSubModel("com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel");
    WITreeNode currentNode = treeSubModel.getCurrentNode();
        
    if (statusDialog != null) {
         WITrace.println("\nMPV: statusDialog.isModal() = " + statusDialog.isModal());
          // Only the transit button commits; the cancel button falls through to closing the
          // dialog.
          if (ae.getSource().equals(statusDialog.transitButton)){
            // Commit transition
            CommonSupport.showWaitingCursor();
            // Transition and comments are stored on the node before any event fires, so the event
            // handlers can read them from it.
            currentNode.setStringValue("X_status_type", statusDialog.getTransition());
            currentNode.setStringValue("X_comments", statusDialog.getComments());            
            // An X_simulate value that is already TRUE or FALSE is overwritten in place; any other
            // value leads to a new attribute being added from the checkbox.
            if (currentNode.getValue("X_simulate").equals("TRUE") ||
                currentNode.getValue("X_simulate").equals("FALSE")) {
                if (statusDialog.simCB.isSelected()) {
                    currentNode.setStringValue("X_simulate", "TRUE");
                } else {
                	currentNode.setStringValue("X_simulate", "FALSE");
                }                
            } else {
                if (statusDialog.simCB.isSelected()) {
                	currentNode.addNewAttribute("X_simulate", "TRUE");
                } else {
                	currentNode.addNewAttribute("X_simulate", "FALSE");
                } 
            }
            
            if(currentNode.getType().equals("ENOVIA_AFLAction")) {
                WITrace.println("PromoteWICommand.actionPerformed():  Firing WICommandEvent with promoteWI and transition = " + statusDialog.getTransition(),4);
                // Work item promotions carry no parent node in the event.
                fireWICommandEvent(new WICommandEvent(this, currentNode, null,"promoteWI"));
            } else if(Utilities.isaKindofAff(currentNode)) {
                
                // affchangestate records that a work-item-side transition was chosen,
                // realobjchangestate that a real-object transition was chosen, and
                // successchangestate whether the real object's status change returned true. All
                // three, plus the parent's name, go into AffObjTransCodes on the model.
                boolean successchangestate = false;
                boolean realobjchangestate = false;
                boolean affchangestate = false;                
                WITrace.println("PromoteWICommand.actionPerformed():  Firing WICommandEvent with promoteAff and transition = " + statusDialog.getTransition(),4);
                //do the affobj promote here
                //flags to keep track of what was done with real/aff obj
                 String stateselected = statusDialog.getTransition();
                 // An empty or null selection skips the affected-object promotion while still
                 // allowing a real-object change below.
                 if(!(stateselected==null || stateselected.length()==0)){
                     affchangestate = true;                    
                    String checknodetype = ((WITreeNode)currentNode.getParent()).getType();
                    // The parent sent with the event matches the node doCommand used as
                    // selectedNodes[0]: two levels up, or three under a PRC subtype root.
                    if (checknodetype.equals("WI_AFF_OBJ_SUBTYPE_PRC_ROOT")){
                            fireWICommandEvent(new WICommandEvent(this, currentNode, (WITreeNode) currentNode.getParent().getParent().getParent(),"promoteAff"));                    
                    }else{
                            fireWICommandEvent(new WICommandEvent(this, currentNode, (WITreeNode) currentNode.getParent().getParent(),"promoteAff"));                    
                    }
                
                 }
                 
                  String select_realobj_state = statusDialog.getRealObjTransition();
                  ChangeManagementDocUtil cmdocutil = new ChangeManagementDocUtil();
                 // Documents go through UpdateStatus, parts are gated by lock status, and any
                 // other object goes through changeStatus.
                 if(!(select_realobj_state==null || select_realobj_state.length()==0)){
                    realobjchangestate = true;
                    cmdocutil.setRealObjName(((WITreeNode)currentNode.getParent()).getNode().Name);
                    
                    if(ChangeManagementDocUtil.isDoc(realobjxnode))
                        successchangestate = cmdocutil.UpdateStatus(realobjxnode, select_realobj_state);
                    else if(ChangeManagementPartUtil.isPart(realobjxnode)){
                        // the lock status of the part decides whether its status can be changed
                        int rst = ChangeManagementPartUtil.getLockStatus(realobjxnode);
                        // Lock status 1 changes the part. Statuses 2, 3 and 0 each show a distinct
                        // error, and 5 or 4 change only a part instance or part reference
                        // respectively. Every other combination shows the msg_notrans_lockedri
                        // error, except codes outside 0 to 5, which show nothing and leave
                        // successchangestate false.
                        if(rst == 1) 
                            successchangestate = cmdocutil.changeStatus(realobjxnode, select_realobj_state);
                        else if(rst == 2)
                                 showErrorBox(CommonSupport.getMainFrame(),
                                EnoviaLanguage.WorkItemsRB.getString("ErrorLog"),new String[]{EnoviaLanguage.WorkItemsRB.getString("msg_notrans_lockerrmsg")+" "+((WITreeNode)currentNode.getParent()).getNode().Name, EnoviaLanguage.WorkItemsRB.getString("msg_notrans_lockeddiff")});
                        else if(rst != 5 && rst != 4) {
                            if(rst == 3)
                                showErrorBox(CommonSupport.getMainFrame(),
                                EnoviaLanguage.WorkItemsRB.getString("ErrorLog"),new String[]{EnoviaLanguage.WorkItemsRB.getString("msg_notrans_lockerrmsg")+" "+((WITreeNode)currentNode.getParent()).getNode().Name, EnoviaLanguage.WorkItemsRB.getString("msg_notrans_lockerror")});
                            else if(rst == 0)
                                showErrorBox(CommonSupport.getMainFrame(), 
                                EnoviaLanguage.WorkItemsRB.getString("ErrorLog"), 
                                new String[]{((WITreeNode)currentNode.getParent()).getNode().Name +" "+EnoviaLanguage.WorkItemsRB.getString("msg_notrans_unlocked")});
                        }
                        else if(ChangeManagementPartUtil.isPartInst(realobjxnode) && rst == 5)
                            successchangestate = cmdocutil.changeStatus(realobjxnode, select_realobj_state);
                        else if(ChangeManagementPartUtil.isPartRef(realobjxnode) && rst == 4)
                            successchangestate = cmdocutil.changeStatus(realobjxnode, select_realobj_state);
                        else
                            showErrorBox(CommonSupport.getMainFrame(),
                                    EnoviaLanguage.WorkItemsRB.getString("ErrorLog"),new String[]{EnoviaLanguage.WorkItemsRB.getString("msg_notrans_lockerrmsg")+" "+((WITreeNode)currentNode.getParent()).getNode().Name, EnoviaLanguage.WorkItemsRB.getString("msg_notrans_lockedri")});
                    }else{
                       // For this root class the displayed transition label is mapped back to its
                       // resource key before changeStatus.
                       if(realobjxnode.Type.equals("ENOVIA_VPMProductRootClass")) {
                            select_realobj_state = convertTrans(select_realobj_state);
                        }
                        successchangestate = cmdocutil.changeStatus(realobjxnode, select_realobj_state);                        
                    }
                 }                                             
                ((WIModel)(Object)masterCATlet.getModel()).setAffObjTransCodes(new AffObjTransCodes(affchangestate,realobjchangestate,successchangestate,((WITreeNode)currentNode.getParent()).getNode().Name));
            }             
            // Pairs with showWaitingCursor, which runs only on the commit path.
            CommonSupport.hideWaitingCursor();            
          }
          // Closing and clearing the dialog here means later button events are ignored until
          // doCommand opens a new one.
          statusDialog.dispose();
          statusDialog = null;          
          
          
          fireCommandEvent(new CommandEvent(this, this, (short)1));
      }
  }

  /**
   * Returns the LifecycleRB key whose localized text equals the label, checking promote, demote
   * and release in that order. For instance, the localized text of "nls_demote" returns
   * "nls_demote", and any other label comes back unchanged.
   */
  public String convertTrans(String statelabelcmd) {
        String s = statelabelcmd;
        if(statelabelcmd.equals(EnoviaLanguage.LifecycleRB.getString("nls_promote")))
            s = "nls_promote";
        else if(statelabelcmd.equals(EnoviaLanguage.LifecycleRB.getString("nls_demote")))
            s = "nls_demote";
        else if(statelabelcmd.equals(EnoviaLanguage.LifecycleRB.getString("nls_release")))
            s = "nls_release";
        return s;
    }  
}
