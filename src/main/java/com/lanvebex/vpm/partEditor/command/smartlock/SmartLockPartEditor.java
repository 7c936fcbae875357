package com.lanvebex.vpm.partEditor.command.smartlock;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.partEditor.command.defaultCommandPartEditor;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.smartlock.util.SmartLockUtil;
import com.lanvebex.vpm.smartlock.view.SmartLockView;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

/**
 * This is a Smart Lock Command that allows the user to lock/unlock multiple parts and assemblies.
 */
public class SmartLockPartEditor extends defaultCommandPartEditor implements ActionListener {

  private SmartLockView       mySmartLockView = null;
  private OKCancelCommandDialog  myOKView = null;
  private partTreeNode[]    objectToLock = null;
  private Trace  trace = Trace.getInstance("SmartLockTrace");

  /**
   * Override initialize() of CATlet.
   */
  public void initialize() {
    trace.println("SmartLockPartEditor::initialize()");
    super.initialize();
  }

  /**
   * Implements the start(), part of the CATlet interface.
   */
  public void start() {
    trace.println("SmartLockPartEditor:start()");
    // Reads the current tree selection at start time only; later selection changes do not update
    // objectToLock.
    partTreeNode[] selNodes = partCATlet.getTreeSubModel().getSelectedNodes();

    ArrayList ObjectToLockList = new ArrayList();
    boolean allObjectAreAssembly = true;
    // Nodes of type "NULL" are dropped, so the lock target list can be shorter than the selection.
    for (int i=0; i<selNodes.length; i++) {
      if (!selNodes[i].getType().equals("NULL")) {
        /* Skip nodes of type NULL; track whether every kept node is an assembly relation */
        if (allObjectAreAssembly == true) {
          // Once one kept node is not an assembly relation the flag stays false; with no kept
          // nodes it stays true but is unused.
          allObjectAreAssembly = selNodes[i].getType().equals("ENOVIA_VPMAssemblyRelation");
        }
        ObjectToLockList.add(selNodes[i]);
      }
    }
    objectToLock = (partTreeNode[]) ObjectToLockList.toArray(new partTreeNode[ObjectToLockList.size()]);

    // An empty list (nothing selected, or only "NULL" nodes) ends the command at once without
    // showing the panel.
    if (objectToLock.length >0) {
      /* Reset Status Message */
      partCATlet.displayStatusBarMessage("");
      if (allObjectAreAssembly == true) {
        trace.println("Only Assembly Objects are selected");
        // The last flag sets the recursive default in the panel, and it is true only when every
        // kept node is an assembly relation.
        showSmartLockPanel(partCATlet, true, false, false, true);
      }
      else {
        showSmartLockPanel(partCATlet, true, false, false, false);
      }
    }
    else {
      // Fires the command end event with type 1, the same value used for cancel and for OK
      // completion.
      fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
      cleanup();
    }
  }


  /**
   * Listeners are removed before the dialog is disposed, so a late button event cannot reach this
   * command after cleanup.
   */
  public void cleanup() {
    super.cleanup();
    if (mySmartLockView != null) {
      mySmartLockView.lockR.removeActionListener(this);
      mySmartLockView.unlockR.removeActionListener(this);
    }
    if (myOKView != null) {
      myOKView.OKButton.removeActionListener(this);
      myOKView.cancelButton.removeActionListener(this);
      myOKView.dispose();
      myOKView.unlinkToComponent((Component)getMasterCATlet());
    }
  }


  /* Invoke the Smart Lock Dialog Box */
  private void showSmartLockPanel(ICATlet ctlet, boolean do_lock, boolean do_unlock, boolean do_share, boolean set_recursive_default) {
    // The utility returns the dialog at index 0 and the lock view at index 1; the casts depend on
    // that order.
    Object[] object = SmartLockUtil.showSmartLockPanel(ctlet, do_lock, do_unlock, do_share, set_recursive_default);
    myOKView = (OKCancelCommandDialog)object[0];
    mySmartLockView = (SmartLockView)object[1];

    /* Listen to Smart Lock View Event */
    mySmartLockView.lockR.addActionListener(this);
    mySmartLockView.unlockR.addActionListener(this);
    myOKView.OKButton.addActionListener(this);
    myOKView.cancelButton.addActionListener(this);
    // Closing the window stops this command, which in turn runs cleanup.
    myOKView.stopCommandOnClose(this);
    myOKView.show();
  }

  /* Implements the ActionListener interface */
  public void actionPerformed(ActionEvent ev) {
    /* When Smart Lock Radio Button value is changed, enable the OK Button */
    if (ev.getActionCommand().equalsIgnoreCase(SmartLockView.LOCK) || ev.getActionCommand().equalsIgnoreCase(SmartLockView.UNLOCK)) {
      // Choosing lock or unlock enables OK, so OK cannot be pressed before a transition is picked.
      myOKView.OKButton.setEnabled(true);
      return;
    }

    // Cancel only ends the command; no lock state is changed.
    if (myOKView != null && ev.getSource() == myOKView.cancelButton) {
      fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
      return;
    }

    if (myOKView != null && ev.getSource() == myOKView.OKButton) {
      // Hidden, not disposed, here; disposal happens in cleanup after the end event.
      myOKView.setVisible(false);

      /* Perform the Smart Lock operations */
      XNode[] xNodeSelected = new XNode[objectToLock.length];
      // objectToLock was filled in start(), so this array matches the filtered selection one to
      // one.
      for (int i = 0; i < objectToLock.length; i++) {
        xNodeSelected[i] = objectToLock[i].getXNode();
      }

      /* Type Cast Main Objects of Updated Assembly into BObjectKey Sequence */
      BObjectKey[] bObjectSeq = SmartLockUtil.getBObjectSeq(xNodeSelected);

      int[] smartLockOperations = mySmartLockView.getSelectedTransition();


      // A null message from the model counts as failure and is replaced by the standard failure
      // text below.
      String messageToUser = partModel.applySmartLockTransition(objectToLock,
                                                                bObjectSeq, smartLockOperations);
      //Refresh the display
      partModel.refreshDisplay();

      // Action Complete - Display Message
      if (messageToUser == null) {
        messageToUser = SmartLockUtil.SMART_LOCK_FAIL_MSG;
      }

      // Action Completed - Commit -- Display Message
      partCATlet.displayStatusBarMessage(messageToUser);

      //Smart Lock Action Complete -- Command now ended
      fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }
  }
}
