package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.datatransfer.Transferable;
import java.text.MessageFormat;

/**
 *    This action is an action that does a Paste action in MVC mode.
 *  It is un object that contains a model only. And then it is executed by
 *  some specific view related to it.
 * </p>
 *
 */
public class PasteLinkCommand extends DefaultCommand {

  // paste mode passed to the model: paste as link
  int PasteMode_ = 1;

  /**
   * Runs the paste-as-link once and ends by firing a command event with code 1 on every path,
   * including refusals and failures.
   */
  public void start() {
    // grant to start only when used from treeview
    CellTree[] currentSelection = myModel.getCurrentSelection();
    // Takes the last selected cell as the paste target; an empty selection would throw here before
    // any check runs.
    CellTree targetParentCell = currentSelection[currentSelection.length-1];

    // Refusal still fires the end event so the command does not stay active.
    if (!isStart(targetParentCell.getPath()))
      {
      fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
      return;
      }

    // Recuperation du flavor de la bonne arborescence sur laquelle l'action est invoquee 
    Transferable transferable = VPMClipboard.clipboard.getContents(this);
    // An empty clipboard skips straight to the end event without a status message.
    if (transferable != null) {
        // Both flavors are tested; the single-node flavor wins when both are supported.
        boolean isXNodeFlavor = transferable.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor);
        boolean isXNodeSeqFlavor = transferable.isDataFlavorSupported(VPMDatasFlavor.XnodeSeqFlavor);
        if (isXNodeFlavor || isXNodeSeqFlavor) {
            // on ne fait pas de controle de lock aval car on ne garde pas forcemment le lock sur les instances coupees
            XNodeFlavor[] dnds = null;
            // A failed transfer shows the exception message and ends the command, so dnds is never
            // used while null.
            try {
                // traitement differe en fonction du flavor simple ou seq
                if (isXNodeFlavor) {
                    // The single node is wrapped in a one-element array so the type check below
                    // handles both flavors alike.
                    dnds = new XNodeFlavor[1];
                    dnds[0] = (XNodeFlavor) transferable.getTransferData (VPMDatasFlavor.XnodeFlavor);
                }
                else
                    dnds = (XNodeFlavor[]) transferable.getTransferData (VPMDatasFlavor.XnodeSeqFlavor);
            }
            catch (Exception E) {
                getMasterCATlet().displayStatusBarMessage(E.getMessage());
                fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
                return;
            }

            // controle de type
            boolean selectionValid = false;
                
            // Every node must have one of the four accepted types; one other type rejects the
            // whole paste. An empty sequence leaves selectionValid false, so nothing is pasted.
            for (int i=0;i<dnds.length;i++) {
                String type = dnds[i].getType();
                // getType() is called on each node, so a null type would throw here.
                if (type.equals("VPMBOPartInstance") ||
                    type.equals("VPMBOProductInstance") ||
                    type.equals("ENOVIA_VPMDocumentRevision") ||
                    type.equals("ENOVIA_VPMTPFolderVersion") )
                    selectionValid = true;
                else {
                    selectionValid = false;
                    break;
                }
            }
        
            // start
            if (selectionValid) {
                // Marks the target cell before the model call; it is not reset in this method.
                targetParentCell.setActionOn(true);

                // dans paste, on ne se sert pas du paramètre XNode newparent, on peut l'initialiser à dummy
                XNode dummy = new XNode("", "",  new Node[0]);
            
                // Any Error or Exception from the model is caught here, so the end event below
                // still fires.
                try {
                    XNode[] result = null;

                    // appel des bonnes methodes en fonction du flavor simple ou seq
                    if (isXNodeFlavor)
                        result = new XNode[]{ myModel.paste(targetParentCell.getXNode(), dummy, PasteMode_, true) };
                    else
                        result = myModel.pasteSeq(targetParentCell.getXNode(), PasteMode_, 1, true);

                    // The target is marked modified even when the model returns null.
                    myView.setAsModified(targetParentCell);
                
                    // A null result from the model is reported as a failure; any non-null array,
                    // even empty, counts as success.
                    if (result!=null) {
                        // Both messages are formatted with the same "command_paste" label as
                        // argument {0}.
                        Object args[] = { VpmLanguage.VPMInstanceEditorRB.getString("command_paste")};
                        String successMessage = MessageFormat.format(VpmLanguage.VPMInstanceEditorRB.getString("flag_succes_statusbar"), args);
                        getMasterCATlet().displayStatusBarMessage(successMessage);
                        }
                    else {
                        Object args[] = { VpmLanguage.VPMInstanceEditorRB.getString("command_paste")};
                        String failedMessage = MessageFormat.format(VpmLanguage.VPMInstanceEditorRB.getString("flag_failed_statusbar"), args);
                        getMasterCATlet().displayStatusBarMessage(failedMessage);
                        }
                }
                catch (Throwable F) {
                    // On an Error or Exception the status bar shows its message and the end event
                    // below still fires.
                    getMasterCATlet().displayStatusBarMessage(F.getMessage());
                }
            }
        }
    }
    // end of command
    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
  }


  /**
   *   Stops the command action called when the user stop the command action
   *   directly by the user.
   */
  public void stop() {
  }


  /**
   *   Cleans the command action.
   */
  public void cleanup() {
  }


  /**
   *   Suspends the command action
   */
  public void suspend() {
  }


  /**
   *   Resumes the command action
   */
  public void resume() {
  }
}
