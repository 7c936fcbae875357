/*
 * Runs the part editor's refresh command through a modal dialog that offers two choices: refresh
 * only, or save the session and flush the cache before refreshing. start() saves the tree layout,
 * builds the dialog from createPanel() and registers this object on both buttons. It then blocks
 * in show() until actionPerformed() disposes the dialog. On OK, actionPerformed() may call
 * commitAndFlushCache(), then rebuilds the root's direct children with refreshObjects(), restores
 * the saved layout and reselects the displayed node. Every path ends by posting statusMessage and
 * firing UNSELECTED, which ends the command.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.swing.CATJRadioButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.GenericSession.ENOVGenericSession;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.base.util.VpmUtilsLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;

public class RefreshPartEditor extends defaultCommandPartEditor implements ActionListener
{

    /**
     * Created in start() and disposed by either button; actionPerformed identifies buttons by
     * comparing the event source with this dialog's fields.
     */
    private OKCancelCommandDialog refDlg = null;
    /**
     * Selected nodes captured just before refreshObjects runs; refreshObjects matches each
     * refreshed node against these by XNode Name and writes the refreshed node back into the
     * matching slot.
     */
    private partTreeNode[] currentObjects = null;
    CATJRadioButton cacheOpt;
    CATJRadioButton saveOpt;
    ButtonGroup btnGroup;
    /**
     * Written by commitAndFlushCache and by each branch of actionPerformed; whatever it holds last
     * is shown in the status bar when actionPerformed finishes.
     */
    String statusMessage = "";
    /**
     * Layout captured in start() before the dialog opens, and reapplied after the refresh so that
     * collapsing nodes does not lose the user's view arrangement.
     */
    private Vector viewLayout;

    public RefreshPartEditor()
    {
        partEditorModel.partEditorTrace.println("RefreshPartEditor::constructor",5);
    }


    public void initialize()
    {
        partEditorModel.partEditorTrace.println("RefreshPartEditor::initialize()",5);
        super.initialize();
    }


    public void start()
    {
        partEditorModel.partEditorTrace.println("RefreshPartEditor::start()",5);

        // The layout is taken before anything is refreshed; once OK has rebuilt the tree, it is
        // passed back to setLayoutInfo.
        viewLayout = partCATlet.getLayoutInfo();

        refDlg = new OKCancelCommandDialog(CommonSupport.getMainFrame(), VpmLanguage.VPMPartEditorRB.getString("refreshDlgTitle"));
        // Listeners must be attached before show(), because show() on a modal dialog does not
        // return until the dialog is disposed.
        refDlg.OKButton.addActionListener(this);
        refDlg.cancelButton.addActionListener(this);
        refDlg.getContentPane().add(createPanel(), BorderLayout.CENTER);
        refDlg.OKButton.setFocusPainted(true);
        refDlg.OKButton.setBorderPainted(true);
        refDlg.linkToComponent(partCATlet);
        refDlg.setSize(200,100);
        refDlg.centerDialog();
        // Modality is set before show(), so start() blocks until one of the buttons disposes the
        // dialog inside actionPerformed.
        refDlg.setModal(true);
        refDlg.show();
    }

    /**
    * Print trace statement for debugging.
    */
    public void stop()
    {
        partEditorModel.partEditorTrace.println("RefreshPartEditor::stop()");
    }

    /**
    * Print trace statement for debugging.
    * @return boolean
    */
    public boolean isValid()
    {
        partEditorModel.partEditorTrace.println("RefreshPartEditor::isValid()");
        return true;
    }

    public void cleanup()
    {
    }

    public void suspend()
    {
    }

    public void resume()
    {
    }

    public void actionPerformed(ActionEvent ae)
    {
        partEditorModel.partEditorTrace.println("RefreshPartEditor::actionPerformed()");

        // Only the OK and Cancel buttons are handled; an event from any other source skips both
        // branches but still posts the status message and fires UNSELECTED below.
        if(ae.getSource() == refDlg.OKButton)
        {
           partEditorModel.partEditorTrace.println("RefreshPartEditor:actionPerformed() - OK Button");

           boolean commitOk = true;
           // The database option saves and flushes first; if that fails, the tree is not refreshed
           // at all. The cache option goes straight to the refresh with commitOk left true.
           if(saveOpt.isSelected())
           {
               partEditorModel.partEditorTrace.println("database refresh selected");
                commitOk =  commitAndFlushCache();
           }
           if (commitOk)
           {
                // The busy cursor is shown and hidden only on the success path, so the failure
                // branch never has a cursor to restore.
                if (ENOVServerFlags.isBusyCursorActivated())
                {
                    partEditorModel.partEditorTrace.println("Busy Cursor HL :: SHOW CURSOR ---- Refresh Part Editor -----");
                    CommonSupport.showWaitingCursor();
                }
               // store selections:
                currentObjects = partCATlet.getTreeSubModel().getSelectedNodes();

               // only refresh first level of tree:
               JTree tempTree  = treeView.getTree();
               // Only the root's direct children are refreshed. Every one of them is cast to
               // partTreeNode, and refreshObjects collapses each one so that deeper levels are
               // reloaded when the user expands them again.
               DefaultTreeModel tempModel = (DefaultTreeModel) tempTree.getModel();
               Object tempRoot = tempModel.getRoot();
               int count = tempModel.getChildCount(tempRoot);
               partTreeNode[] tempNodes = new partTreeNode[count];

               for(int p = 0; p < count ; p++ )
                    tempNodes[p] = (partTreeNode) tempModel.getChild(tempRoot, p);

                refreshObjects(tempNodes);

                // Runs after refreshObjects has collapsed the refreshed nodes, so it restores the
                // layout captured in start() rather than the collapsed state.
                partCATlet.setLayoutInfo(viewLayout);

                 tempTree.repaint();

                statusMessage = VpmLanguage.VPMPartEditorRB.getString("RefreshSuccess");

               // Reselecting the display node pushes the refreshed data back into the views that
               // depend on the current selection; when nothing is displayed, a trace line is the
               // only effect.
               if (partCATlet.getTreeSubModel().getDisplayNode() != null)
                    partCATlet.getTreeSubModel().reselectNode(partCATlet.getTreeSubModel().getDisplayNode());
               else
                    partEditorModel.partEditorTrace.println("refreshPartEditor:  Reselect of current node not done - possibly no node is currently selected.");

                if (ENOVServerFlags.isBusyCursorActivated())
                {
                    partEditorModel.partEditorTrace.println("Busy Cursor HL :: HIDE CURSOR ---- Refresh Part Editor -----");
                    CommonSupport.hideWaitingCursor();
                }
            }
                else
                {
                    // The failure message overwrites any status that commitAndFlushCache set, so
                    // the status bar shows RefreshFailed.
                    CommonSupport.sendNonAckMessage(1, VpmUtilsLanguage.getWidgetsString("Commit.ErrMessage"));
                    statusMessage = VpmLanguage.VPMPartEditorRB.getString("RefreshFailed");
                }

           // Both listeners are removed before dispose so this command object no longer receives
           // events from the discarded dialog; the Cancel branch does the same.
           refDlg.OKButton.removeActionListener(this);
           refDlg.cancelButton.removeActionListener(this);
           refDlg.dispose();
        }
        else if(ae.getSource() == refDlg.cancelButton)
        {
            partEditorModel.partEditorTrace.println("RefreshPartEditor:actionPerformed() - Cancel Button");
            refDlg.OKButton.removeActionListener(this);
            refDlg.cancelButton.removeActionListener(this);
            refDlg.dispose();
            statusMessage = VpmLanguage.VPMPartEditorRB.getString("RefreshCancel");
        }

        getMasterCATlet().displayStatusBarMessage(statusMessage);
        // UNSELECTED is fired for OK and Cancel alike, which tells the command framework that this
        // one-shot command is finished.
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    /**
     * Returns true only when saveSession succeeds and flushCache then returns true or throws. If
     * flushCache throws, the stack trace is printed and the save result, true, is returned.
     */
    private boolean commitAndFlushCache()
    {
        partEditorModel.partEditorTrace.println("RefreshPartEditor::commitAndFlushCache()", 5);

        boolean temp = ENOVGenericSession.saveSession();
        if (temp)
        {
             statusMessage = VpmLanguage.VPMPartEditorRB.getString("SaveListCommand.InfoMessage");
             try
             {
                 // Flushing runs only after a successful save. A false return from flushCache
                 // makes the whole operation fail even though the save already went through.
                 if (ENOVGenericSession.flushCache())
                     return temp;
                 else
                     return false;
             }
             catch( Exception e )
             {
                    e.printStackTrace();
             }
        }
        else
        {
            System.out.println("ERROR :    Database Commit FAILED!!!");
            statusMessage = VpmLanguage.VPMPartEditorRB.getString("SaveListCommand.ErrorMessage");
        }

        // Reached after a failed save, with false, or after flushCache threw, with true.
        return temp;
    }


    /**
     * For each node, takes a fresh XNode by the UUID of the last entry in its Nodes array, which
     * must therefore be non-empty. A null result is reported to the tree sub-model as a deleted
     * object; otherwise the node gets the new XNode, is collapsed, and has its lock and CV data
     * reloaded.
     */
    private void refreshObjects( partTreeNode[] objs)
    {
        partTreeNode tempNode = null;
        int cvIndex = 0;
        XNode lastXNode = null;
        XNode newXNode = null;
        boolean isCurrentObject = false;

        for (int i= 0; i < objs.length; i++)
        {

            tempNode = objs[i];

            if( partEditorModel.partEditorTrace.getActive())
                VpmUtilities.dumpXNode(tempNode.getXNode());

            // With no stored selection, isCurrentObject stays false. Otherwise the first selected
            // node with an equal Name sets cvIndex. For example, if the second stored selection
            // has the same Name as the node, cvIndex becomes 1.
            if(currentObjects != null)
            {
                for (int j = 0; j < currentObjects.length; j++)
                {
                    if(tempNode.getXNode().Name.equals(currentObjects[j].getXNode().Name))
                    {
                        cvIndex = j;
                        isCurrentObject = true;
                        break;
                    }
                    else
                        isCurrentObject = false;
                }
            }

            lastXNode = tempNode.getXNode();
            // Read with "read" access; a null answer is taken to mean the object no longer exists
            // in the database.
            newXNode = partModel.getXNode(lastXNode.Nodes[lastXNode.Nodes.length - 1].UUID,"read");

            if (newXNode == null)
            {
                partEditorModel.partEditorTrace.println("RefreshPartEditor-deleted node::"+tempNode);
                // The old node travels as the new value of an "OBJECT DELETED" property change, so
                // the tree sub-model handles removing it.
                PropertyChangeEvent pce = new PropertyChangeEvent(this, "OBJECT DELETED", null, tempNode);
                partCATlet.getTreeSubModel().propertyChange(pce);
            }
            else
            {
                if( partEditorModel.partEditorTrace.getActive())
                {
                    System.out.println("The refreshed object is:   ");
                    VpmUtilities.dumpXNode(newXNode);
                }
                // set user object and collapse (to eliminate duplicates and make refresh more visible):
                tempNode.setUserObject(newXNode);
                // The node is collapsed after its user object is replaced, so stale children from
                // the old XNode are not shown next to reloaded ones.
                partCATlet.getTreeSubModel().doCollapse(tempNode);

                System.out.println( "Setting Lock info for " + tempNode.getXNode().Name);
                // Lock state is reloaded only for part versions and assembly relations. A
                // configured part version also gets its CV reloaded.
                if (tempNode.getType().equals("ENOVIA_VPMPartVersion") ||
                tempNode.getType().equals("ENOVIA_VPMAssemblyRelation"))
                tempNode.setLockInfo(partModel.getLockState(tempNode.getXNode()));
                if (tempNode.getType().equals("ENOVIA_VPMPartVersion") &&
                partModel.isPartConfigured(tempNode))
                    tempNode.setCV(partModel.getCVForPart(tempNode));

                if (isCurrentObject)
                {
                    currentObjects[cvIndex] = tempNode;
                }
                // The flag is reset after each node so that a match does not carry over to the
                // next node when currentObjects is null.
                isCurrentObject = false;

            }

        }
        // Runs once after every top-level node has been processed, not once per node.
        partCATlet.sessionRefresh();
        partCATlet.changeIdentification();
   }

    /**
     * Builds a single left-aligned column: an info label, the two mutually exclusive radio buttons
     * with the cache option selected, and a warning label.
     */
    private CATJPanel createPanel()
    {
        partEditorModel.partEditorTrace.println("RefreshPartEditor::createPanel()", 5);
        CATJLabel label;
        int labelWidth = 0;
        CATJPanel refPanel = new CATJPanel();

        label = new CATJLabel(VpmLanguage.VPMPartEditorRB.getString("refreshInfoMsg"));
        // The ButtonGroup keeps exactly one option selected, so actionPerformed only has to test
        // saveOpt.
        btnGroup = new ButtonGroup();
        cacheOpt = new CATJRadioButton(VpmLanguage.VPMPartEditorRB.getString("refreshMsg1"),true);
        btnGroup.add(cacheOpt);
        saveOpt = new CATJRadioButton(VpmLanguage.VPMPartEditorRB.getString("refreshMsg2"),false);
        btnGroup.add(saveOpt);
        cacheOpt.setSelected(true);
        CATJLabel noteLabel =  new CATJLabel(VpmLanguage.VPMPartEditorRB.getString("refreshWarnMsg"));

        // Assign layout
        GridBagLayout controlLayout = new GridBagLayout();

        refPanel.setLayout(controlLayout);

        CATJPanel pulldownPanel = new CATJPanel();
        pulldownPanel.setLayout(new FlowLayout());

        pulldownPanel.add(label);

        GridBagConstraints constraints = new GridBagConstraints();

        // One constraints object is reused and only gridy changes, so the four components share
        // the same 4-pixel insets and west anchor, in rows 0 to 3.
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.insets =  new Insets(4, 4, 4, 4);
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.NONE;

        controlLayout.setConstraints(pulldownPanel, constraints);
        refPanel.add(pulldownPanel);
        constraints.gridy = 1;
        controlLayout.setConstraints(cacheOpt, constraints);
        refPanel.add(cacheOpt);
        constraints.gridy = 2;
        controlLayout.setConstraints(saveOpt, constraints);
        refPanel.add(saveOpt);
         constraints.gridy = 3;
        controlLayout.setConstraints(noteLabel, constraints);
        refPanel.add(noteLabel);

        // Width follows the warning label, which is usually the widest text. For example, a
        // 300-pixel label gives a preferred size of 350 by 150.
        labelWidth = noteLabel.getPreferredSize().width;
        refPanel.setPreferredSize(new Dimension(labelWidth + 50, 150));

        refPanel.revalidate();
        refPanel.repaint();

        return refPanel;
    }

}
