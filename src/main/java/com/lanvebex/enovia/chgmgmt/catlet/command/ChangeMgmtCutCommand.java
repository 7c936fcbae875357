/*
 * Cuts selected change-management tree nodes. doCommand validates the selection like the copy
 * command and asks for confirmation one node at a time. It copies the confirmed nodes to the VPM
 * clipboard and only then removes each one through the notebook sub-model and the master CATlet.
 * The _copied flag links copyToClipboard back to doCommand, which removes nothing unless the
 * clipboard was set. Exceptions are printed and swallowed.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet;
import com.lanvebex.enovia.chgmgmt.catlet.ECOModel;
import com.lanvebex.enovia.chgmgmt.catlet.ECONtbkSubModel;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeSeqFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.text.MessageFormat;

public class ChangeMgmtCutCommand extends ChangeMgmtCommand
  implements ClipboardOwner
{
  private boolean _pending = false;
  private Trace ECOTrace = Trace.getInstance("ECOTrace");
  private ECOTreeNode[] stagedNodes = null;
  /**
   * Set true only as the last step of copyToClipboard, and reset before each call.
   */
  private boolean _copied = false;

  public void doCommand()
  {
    try
    {
      ECOCATlet ecoCat = (ECOCATlet)getMasterCATlet();
      ECOTreeSubModel ecoTree = (ECOTreeSubModel)ecoCat.getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel");

      ECOTreeNode[] selNodes = ecoTree.getSelectedNodes();

      boolean ok2doit = true;
      // Same rules as copying: one node skips the checks, while several must form a valid
      // selection not headed by an ENOVIA_ECO node.
      if (selNodes.length > 1)
      {
        if (ecoTree.getSelectionValidity())
        {
          if (selNodes[0].getType().equals("ENOVIA_ECO"))
          {
            ecoCat.displayError(EnoviaLanguage.ChangeManagementRB.getString("selErrMsg1"));

            ecoTree.clearSelection();

            ok2doit = false;
          }
        }
        else
        {
          ecoCat.displayError(EnoviaLanguage.ChangeManagementRB.getString("selErrMsg"));

          ecoTree.clearSelection();

          ok2doit = false;
        }

      }

      if (ok2doit)
      {
        ECOTreeNode[] actualSelectedNodes = new ECOTreeNode[selNodes.length];

        int selCount = 0;
        // Each node gets its own dialog, so cancelling one still cuts the others; confirmed nodes
        // are packed to the front in selection order.
        for (int i = 0; i < selNodes.length; ++i)
        {
          ECOTreeNode[] oneSelValues = new ECOTreeNode[1];
          oneSelValues[0] = selNodes[i];

          if (confirmCutNodes(oneSelValues))
          {
            actualSelectedNodes[selCount] = selNodes[i];

            ++selCount;
          }
        }

        if (selCount > 0)
        {
          // Example: with three nodes selected and the second cancelled, selCount is 2 and this
          // array holds the first and third.
          ECOTreeNode[] selectedNodes = new ECOTreeNode[selCount];
          for (int i = 0; i < selCount; ++i)
          {
            selectedNodes[i] = actualSelectedNodes[i];
          }

          // Copy happens before removal; if any node cannot be resolved copyToClipboard
          // returns silently and nothing is cut.
          _copied = false;
          copyToClipboard(selectedNodes);
          if (!_copied)
          {
            return;
          }

          // For each node, the deleted node is handed to the notebook sub-model before cutIt runs.
          for (int i = 0; i < selCount; ++i)
          {
            ((ECONtbkSubModel)ecoCat.getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECONtbkSubModel")).setDeletedTreeNode(selectedNodes[i]);

            ecoCat.cutIt(selectedNodes[i]);
          }
        }
      }
    }
    catch (Exception e) {
      // Only printed to standard error; unlike the copy command, nothing goes to EnovLogger.
      e.printStackTrace();
    }
  }

  private void copyToClipboard(ECOTreeNode[] values)
  {
    int count = values.length;
    ECOModel model = ((ECOCATlet)getMasterCATlet()).getECOModel();

    XNodeFlavor[] flavors = new XNodeFlavor[count];
    for (int i = 0; i < count; ++i)
    {
      XNode xnode;
      // There is no change-team branch here, unlike the copy command. A node resolves by UUID when
      // it sits under the deliverable root or its Ref is empty, and by Ref otherwise.
      if ((((ECOTreeNode)values[i].getParent()).getType().equals("ECO_DELIV_ROOT")) || (values[i].getNode().Ref.length < 1))
      {
        xnode = model.getXNode(values[i].getNode().UUID);
      }
      else {
        xnode = model.getXNode(values[i].getNode().Ref);
      }

      if (xnode == null)
      {
        // Returning here leaves _copied false, which tells doCommand not to remove anything.
        return;
      }

      flavors[i] = new XNodeFlavor(xnode);
      this.ECOTrace.println("~~~ Original Type is : " + values[i].getType());
      this.ECOTrace.println("~~~ New Type is : " + xnode.Type);
    }

    Transferable trans = null;
    if (count == 1) {
      trans = new QueryXNodeFlavor(flavors[0]);
    }
    else {
      trans = new QueryXNodeSeqFlavor(flavors);
    }
    VPMClipboard.clipboard.setContents(trans, null);
    _copied = true;
  }

  /**
   * Although it takes an array, only the first node is shown; the caller passes one node at a
   * time.
   */
  private boolean confirmCutNodes(ECOTreeNode[] stagedCutNodes)
  {
    int OK_BUTTON_NUMBER = 0;
    int CANCEL_BUTTON_NUMBER = 1;

    String[] buttonLabels = { EnoviaLanguage.ChangeManagementRB.getString("CmdOK"), EnoviaLanguage.ChangeManagementRB.getString("CmdCancel") };

    Object[] messageArguments = { stagedCutNodes[0].getName() };
    MessageFormat formatter = new MessageFormat("");
    formatter.applyPattern(EnoviaLanguage.ChangeManagementRB.getString("cutMsg"));
    // The node's name is the only format argument, so it fills {0} in the cutMsg pattern.
    String formatOutput = formatter.format(messageArguments);
    int value = CATJOvalButtonPane.createCATJOvalButtonPanel((JCATlet)getMasterCATlet(), buttonLabels, CANCEL_BUTTON_NUMBER, 2, -1, formatOutput, BaseLanguage.getWidgetsString("Messages_Warning"), null);

    // Only the OK button, index 0, confirms; Cancel or any other result returns false.
    return value == OK_BUTTON_NUMBER;
  }

  public boolean isDeletable()
  {
    return false;
  }

  public void lostOwnership(Clipboard clip, Transferable trans)
  {
  }
}
