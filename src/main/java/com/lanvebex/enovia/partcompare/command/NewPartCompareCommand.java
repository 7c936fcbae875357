/*
 * Shows a dialog where the user picks two parts on a reference tab, and also on an instance tab
 * when the R21SP2_PI_COMPARE parameter is "true". It compares the parts through the model and
 * notifies PartCompareListeners with the resulting source and target trees. initialize builds the
 * views, the model and the dialog layout, and must run before start or startFromCATlet; those two
 * choose a tab from the first part's base type, fill that tab and show the dialog. The Ok, Swap
 * and Cancel buttons all go to actionPerformed, and Ok runs DoComparison, which validates the
 * pair, calls CompareParts, rebuilds the trees with unpackTree and fires a PartCompareEvent. The
 * tab selected in tabPane is the shared state, because the button actions read their parts from
 * it.
 */
package com.lanvebex.enovia.partcompare.command;

import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandDialog;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.partcompare.catlet.PartCompareCATlet;
import com.lanvebex.enovia.partcompare.catlet.view.PartCompareTreeNode;
import com.lanvebex.enovia.partcompare.command.event.PartCompareEvent;
import com.lanvebex.enovia.partcompare.command.event.PartCompareListener;
import com.lanvebex.enovia.partcompare.command.model.CompareResult;
import com.lanvebex.enovia.partcompare.command.model.DataNode;
import com.lanvebex.enovia.partcompare.command.model.NewPartCompareCommandModel;
import com.lanvebex.enovia.partcompare.command.view.PartsSelectionDialog;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.EventListenerList;

public class NewPartCompareCommand extends Command implements ActionListener
{

    /**
     * Uses the same trace channel name as the header class, and the BeanInfo static block also
     * creates it.
     */
    protected Trace cmdTrace = Trace.getInstance("Part_Compare_Command");
    private static final String sTitle = EnoviaLanguage.PartCompareRB.getString("sPartsSelection");
    private static final String sBtnSwapParts = EnoviaLanguage.PartCompareRB.getString("btnSwapParts");
    private static final String sBtnOk = EnoviaLanguage.PartCompareRB.getString("btnOk");
    private static final String sBtnCancel = EnoviaLanguage.PartCompareRB.getString("btnCancel");
    private static final String sPartsEmptyMsg = EnoviaLanguage.PartCompareRB.getString("msgBothPartsRequired");
    private static final String sPartsSameMsg = EnoviaLanguage.PartCompareRB.getString("msgBothPartsSame");
    /**
     * One selection panel per part base type; both become the command's views in initialize, but
     * only the reference panel is always added as a tab.
     */
    PartsSelectionDialog oPartsSelectionGUIRef = new PartsSelectionDialog("ENOVIA_VPMPartVersion");
    PartsSelectionDialog oPartsSelectionGUIInst = new PartsSelectionDialog("VPMBOPartInstance");
    JTabbedPane tabPane = new JTabbedPane();
    private CommandDialog dlgCommandDialog;
    private JCheckBox cbxSmartSwap;
    private CATOvalButton btnSwapParts;
    private CATOvalButton btnOk;
    private CATOvalButton btnCancel;
    /**
     * Holds the PartCompareListeners that FirePartCompareActionPerformed notifies.
     */
    private EventListenerList lstListener;

    public NewPartCompareCommand()
    {
        dlgCommandDialog = new CommandDialog(CommonSupport.getMainFrame(), sTitle);
        cbxSmartSwap = new JCheckBox(EnoviaLanguage.PartCompareRB.getString("sUseSmartSwap"), true);
        btnSwapParts = new CATOvalButton(sBtnSwapParts, false);
        btnOk = new CATOvalButton(sBtnOk, false);
        btnCancel = new CATOvalButton(sBtnCancel, false);
        lstListener = new EventListenerList();
        // Registers the command as an event publisher, and cleanup removes it again.
        Hookup.addPublisher(this);
        oPartsSelectionGUIInst.setName("InstanceCompareDialog");
    }

    public NewPartCompareCommand(PartCompareCATlet oCATlet)
    {
        this();
        // Sets the master CATlet, which start, startFromCATlet, DoComparison and showDialog all
        // read and cast.
        setMasterCATlet(oCATlet);
    }

    public void initialize()
    {
        // DoComparison casts models[0] to NewPartCompareCommandModel, so the model must stay in
        // that slot.
        views = new ViewInterface[2];
        views[0] = oPartsSelectionGUIRef;
        views[1] = oPartsSelectionGUIInst;
        models = new Model[1];
        models[0] = new NewPartCompareCommandModel();
        tabPane.addTab(EnoviaLanguage.PartCompareRB.getString("sReference"), oPartsSelectionGUIRef);
        // When the parameter is absent or not "true" (case ignored), the instance panel is never
        // added, so indexOfComponent returns -1 for it and start and startFromCATlet fall back to
        // the reference tab.
        if("true".equalsIgnoreCase(CommonSupport.getParameter("R21SP2_PI_COMPARE")))
            tabPane.addTab(EnoviaLanguage.PartCompareRB.getString("sInstance"), oPartsSelectionGUIInst);
        JPanel pnButtons = new JPanel();
        pnButtons.setLayout(new FlowLayout(FlowLayout.CENTER));
        pnButtons.add(btnSwapParts);
        pnButtons.add(btnOk);
        pnButtons.add(btnCancel);
        GridBagLayout grid1 = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        dlgCommandDialog.setLayout(grid1);
        gbc.insets = new Insets(4, 4, 4, 4);
        // Anchor 21 is GridBagConstraints.LINE_START and fill 1 is BOTH, so the tab pane in row 0
        // takes all extra width and height.
        gbc.anchor = 21;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1.0D;
        gbc.weighty = 1.0D;
        gbc.fill = 1;
        grid1.setConstraints(tabPane, gbc);
        dlgCommandDialog.add(tabPane);
        cbxSmartSwap.setBorder(BorderFactory.createEmptyBorder(5, 20, 5, 5));
        // Row 1 holds the smart swap checkbox only under the same parameter; otherwise it is
        // forced off, so CompareParts then always receives false for smart swap.
        if("true".equalsIgnoreCase(CommonSupport.getParameter("R21SP2_PI_COMPARE")))
        {
            gbc.gridx = 0;
            gbc.gridy = 1;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.weightx = 0.0D;
            gbc.weighty = 0.0D;
            gbc.fill = 0;
            grid1.setConstraints(cbxSmartSwap, gbc);
            dlgCommandDialog.add(cbxSmartSwap);
        }
        else
        {
            cbxSmartSwap.setSelected(false);
        }
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1.0D;
        gbc.weighty = 0.0D;
        // Fill 2 is HORIZONTAL and weighty is 0, so the button row in row 2 stretches in width
        // only and extra height goes to the tabs.
        gbc.fill = 2;
        grid1.setConstraints(pnButtons, gbc);
        dlgCommandDialog.add(pnButtons);
        // All three buttons go to actionPerformed, and cleanup removes these listeners.
        btnSwapParts.addActionListener(this);
        btnOk.addActionListener(this);
        btnCancel.addActionListener(this);
    }

    /**
     * Checks whether both nodes have been selected, and whether they point to the same part,
     * which may occur in case of PI compare.
     * If valid, calls the Compare method of the model and sends PartCompareEvent if successful.
     *
     * @return true if comparison has been done
     */
    private boolean DoComparison()
    {
        try
        {
            // The cast assumes every tab is a PartsSelectionDialog.
            PartsSelectionDialog oPartsSelectionGUI = (PartsSelectionDialog)tabPane.getSelectedComponent();
            XNode oPartToCompare1 = oPartsSelectionGUI.GetFirstPart();
            XNode oPartToCompare2 = oPartsSelectionGUI.GetSecondPart();
            // A part counts as missing when its XNode or its Nodes field is null; returning false
            // keeps the dialog open, because actionPerformed closes it only on true.
            if (oPartToCompare1 == null || oPartToCompare2 == null ||
                    oPartToCompare1.Nodes == null || oPartToCompare2.Nodes == null)
            {
                CommonSupport.sendNonAckMessage(1, sPartsEmptyMsg);
                return false;
            }
            else if (Arrays.equals(oPartToCompare1.getUUID(), oPartToCompare2.getUUID()))
            {
                CommonSupport.sendNonAckMessage(1, sPartsSameMsg);
                return false;
            }

            cmdTrace.println(" Selected first part  :" + oPartToCompare1.Name);
            cmdTrace.println(" Selected Second part :" + oPartToCompare2.Name);

            // The expand level comes from the selected tab and the smart swap flag from the
            // checkbox; a null result returns false without any message.
            CompareResult oCompareResults = ((NewPartCompareCommandModel)models[0]).CompareParts(oPartToCompare1, oPartToCompare2, oPartsSelectionGUI.getExpandLevel(), cbxSmartSwap.isSelected());

            if(oCompareResults == null)
                return false;

            // When the server swapped the pair, the panel is swapped too and both parts are read
            // again, so the root nodes get their XNodes in the server's order.
            if (oCompareResults.isPartsSwappedOnServer())
            {
                oPartsSelectionGUI.SwapParts();
                oPartToCompare1 = oPartsSelectionGUI.GetFirstPart();
                oPartToCompare2 = oPartsSelectionGUI.GetSecondPart();
            }

            PartCompareTreeNode[] rootNodes = unpackTree(oCompareResults);
            rootNodes[0].setXNode(oPartToCompare1);
            rootNodes[1].setXNode(oPartToCompare2);

            // The master CATlet is added as a listener just before the event fires, so it receives
            // this event.
            if(getMasterCATlet() instanceof PartCompareCATlet)
            {
                addPartCompareListener((PartCompareCATlet)getMasterCATlet());
            }

            int globalCompare = oCompareResults.getGlobalCompareStatus();
            FirePartCompareActionPerformed(new PartCompareEvent(this, rootNodes[0], rootNodes[1], globalCompare, oCompareResults.isPartsSwappedOnServer()));
            return true;
        }
        catch (Exception e)
        {
            // Any exception, including a failure inside unpackTree or a bad cast, is printed and
            // reported as false, which leaves the dialog open.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Unpacks the flat compare result into a source tree and a target tree
     *
     * @param oCompareResult The CompareResult object returned by the server
     * @return An array holding the root nodes of the source and target trees
     */
    private PartCompareTreeNode[] unpackTree(CompareResult oCompareResult)
    {
        // Expects at least one node, since index 0 is read without a check, and expects source and
        // target entries at the same index in depth-first order.
        int iSize = oCompareResult.getNodeCount();
        int iMax = 0;
        //get tree depth
        for(int i = 0; i<iSize; i++)
        {
            int iCurrLevel = oCompareResult.getSrcNode(i).getiLevel();
            if(iCurrLevel > iMax)
                iMax = iCurrLevel;
        }
        // Each array slot holds the latest node seen at that relative depth, that is, the current
        // chain of open parents; the size comes from the largest absolute source level.
        PartCompareTreeNode[] activeParents1 = new PartCompareTreeNode[iMax+1];
        PartCompareTreeNode[] activeParents2 = new PartCompareTreeNode[iMax+1];

        //instantiate src node
        activeParents1[0] = new PartCompareTreeNode(oCompareResult.getSrcNode(0));
        //instantiate target node
        activeParents2[0] = new PartCompareTreeNode(oCompareResult.getTargetNode(0));
        // Levels are made relative to the first entry, so each root sits at index 0 whatever
        // numbering the server uses.
        int LevelRef1 = oCompareResult.getSrcNode(0).getiLevel();
        int LevelRef2 = oCompareResult.getTargetNode(0).getiLevel();
        for(int i = 1; i < iSize; i++)
        {

            DataNode oCurrSrcNode = oCompareResult.getSrcNode(i);
            PartCompareTreeNode oCurrTreeSrcNode = new PartCompareTreeNode(oCurrSrcNode);

            int iLevel = oCurrSrcNode.getiLevel();
            iLevel -= LevelRef1;
            // Each node is attached under the latest node one level up and then becomes the latest
            // at its own level. For example, relative levels 0,1,2,1 give root, A under root, B
            // under A, and C under root, because activeParents[0] is still the root. A later entry
            // at relative level 0 would index -1, so every entry after the first must sit between
            // level 1 and one below the previous entry.
            activeParents1[iLevel-1].add(oCurrTreeSrcNode);
            activeParents1[iLevel] = oCurrTreeSrcNode;

            DataNode oCurrTargetNode = oCompareResult.getTargetNode(i);
            PartCompareTreeNode oCurrTreeTargetNode = new PartCompareTreeNode(oCurrTargetNode);

            // The target tree is built the same way from its own levels and its own reference
            // level.
            iLevel = oCurrTargetNode.getiLevel();
            iLevel -= LevelRef2;
            activeParents2[iLevel-1].add(oCurrTreeTargetNode);
            activeParents2[iLevel] = oCurrTreeTargetNode;
        }
        // Returns {source root, target root}, and DoComparison depends on this order.
        return new PartCompareTreeNode[]{activeParents1[0],activeParents2[0]};
    }


    public void start()
    {
        // Casts the master to PartCompareCATlet and takes the initial parts from it.
        PartCompareCATlet oPartCompareCATlet = (PartCompareCATlet)getMasterCATlet();
        XNode firstPart = oPartCompareCATlet.getFirstPart();
        XNode secondPart = oPartCompareCATlet.getSecondPart();
        // The caller's first part picks the tab: an instance (base type VPMBOPartInstance) opens
        // the instance tab when it is shown, anything else or null opens the reference tab.
        if(firstPart != null && firstPart.getBaseType().equals("VPMBOPartInstance")
                && tabPane.indexOfComponent(oPartsSelectionGUIInst) >= 0)
            tabPane.setSelectedComponent(oPartsSelectionGUIInst);
        else
            tabPane.setSelectedComponent(oPartsSelectionGUIRef);
        ((PartsSelectionDialog)tabPane.getSelectedComponent()).SetFirstPart(firstPart);
        ((PartsSelectionDialog)tabPane.getSelectedComponent()).SetSecondPart(secondPart);
        // Both parts from the CATlet, null included, have replaced the selected tab's contents
        // before the dialog appears.
        showDialog();
    }

    public void startFromCATlet(XNode firstPart, XNode secondPart)
    {
        // Uses the same tab choice as start.
        if(firstPart!= null && firstPart.getBaseType().equals("VPMBOPartInstance")
                && tabPane.indexOfComponent(oPartsSelectionGUIInst) >= 0)
            tabPane.setSelectedComponent(oPartsSelectionGUIInst);
        else
            tabPane.setSelectedComponent(oPartsSelectionGUIRef);
        PartsSelectionDialog oPartsSelectionGUI = (PartsSelectionDialog)tabPane.getSelectedComponent();
        // When the chosen tab has no usable first part, both parts are first seeded from the
        // master CATlet.
        if((oPartsSelectionGUI.GetFirstPart() == null) || (oPartsSelectionGUI.GetFirstPart().Nodes == null))
        {
            PartCompareCATlet oPartCompareCATlet = (PartCompareCATlet)getMasterCATlet();
            XNode oPartToCompare1 = oPartCompareCATlet.getFirstPart();
            XNode oPartToCompare2 = oPartCompareCATlet.getSecondPart();
            oPartsSelectionGUI.SetFirstPart(oPartToCompare1);
            oPartsSelectionGUI.SetSecondPart(oPartToCompare2);
        }
        // With only one given part, it becomes the second part if the tab already has a first one,
        // otherwise the first. For example, a tab holding P called with (Q, null) ends up
        // comparing P with Q. Two given parts replace both, and two nulls leave the tab as it is.
        if((firstPart != null) && (secondPart == null))
        {
            if((oPartsSelectionGUI.GetFirstPart() != null) && (oPartsSelectionGUI.GetFirstPart().Nodes != null))
                oPartsSelectionGUI.SetSecondPart(firstPart);
            else
                oPartsSelectionGUI.SetFirstPart(firstPart);
        }
        else if((firstPart != null) && (secondPart != null))
        {
            oPartsSelectionGUI.SetFirstPart(firstPart);
            oPartsSelectionGUI.SetSecondPart(secondPart);
        }
        showDialog();
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        // The tab is read before acting, so the reset after Ok clears the tab on which the
        // comparison ran.
        PartsSelectionDialog oPartsSelectionGUI = (PartsSelectionDialog)tabPane.getSelectedComponent();
        if(actionevent.getSource() == btnOk)
        {
            // The dialog closes and the tab is cleared only on success, so after a failure the
            // user's selection stays for correction.
            if(DoComparison())
            {
                dlgCommandDialog.closeDialog();
                fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));

                //reset the selection dialog
                oPartsSelectionGUI.SetFirstPart(null);
                oPartsSelectionGUI.SetSecondPart(null);
            }
        }
        else if(actionevent.getSource() == btnSwapParts)
        {
            // Swap only reorders the two parts in the panel and runs no comparison.
            oPartsSelectionGUI.SwapParts();
        }
        else if(actionevent.getSource() == btnCancel)
        {
            // Cancel closes and resets exactly as a successful Ok does, but without comparing.
            dlgCommandDialog.closeDialog();
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
            //reset the selection dialog
            oPartsSelectionGUI.SetFirstPart(null);
            oPartsSelectionGUI.SetSecondPart(null);
        }
    }

    public void stop()
    {
    }

    /**
     * Shows the dialog box.
     */
    protected void showDialog()
    {
        // Needs the master CATlet to be set, because it links the dialog to it and centerDialog
        // positions the dialog relative to it.
        dlgCommandDialog.stopCommandOnClose(this);
        dlgCommandDialog.linkToComponent(getMasterCATlet());
        dlgCommandDialog.pack();
        centerDialog();
        dlgCommandDialog.show();
    }

    /**
     * Centers the dialog box.
     */
    private void centerDialog()
    {
        // Throws ClassCastException when the master CATlet is not a JCATlet.
        JCATlet oCATletComponent = (JCATlet)getMasterCATlet();
        dlgCommandDialog.setLocationRelativeTo(oCATletComponent);
    }

    /** Listener methods  */

    public void addPartCompareListener(PartCompareListener partCompareListener)
    {
        // EventListenerList stores a class and listener pair, and it ignores a null listener.
        lstListener.add(PartCompareListener.class, partCompareListener);
    }

    public void removePartCompareListener(PartCompareListener partCompareListener)
    {
        lstListener.remove(PartCompareListener.class, partCompareListener);
    }

    /**
     * Notifies the registered PartCompareListeners of a finished comparison
     *
     * @param evt Part compare event
     */
    protected void FirePartCompareActionPerformed(PartCompareEvent evt)
    {
        cmdTrace.println("OpenPSCompareCommand::firePSCompareActionPerformed", 3);
        Object[] listeners = lstListener.getListenerList();
        cmdTrace.println(">>>" + listeners.length + " listeners in list.");
        // getListenerList returns alternating class and listener entries, so the loop steps back
        // by two from the last pair; listeners added later are notified first, and other listener
        // types are skipped.
        for(int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if(listeners[i] == PartCompareListener.class)
            {
                cmdTrace.println(" calling action performed on listener " + i);
                ((PartCompareListener)listeners[i + 1]).PartCompareActionPerformed(evt);
            }
        }

    }

    public void cleanup()
    {
        // Undoes the publisher registration from the constructor and the button listeners added in
        // initialize.
        Hookup.removePublisher(this);
        btnSwapParts.removeActionListener(this);
        btnOk.removeActionListener(this);
        btnCancel.removeActionListener(this);
    }
}
