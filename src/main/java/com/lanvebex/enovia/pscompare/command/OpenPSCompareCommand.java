/*
 * Runs a product structure comparison from a dialog. OK builds a criteria XNode from the chosen
 * root, the two filters and the parameters, and asks the PSCompareModel to compare. The flat node
 * list that comes back is rebuilt into an EnovigatorNode tree by level. That tree is sent to the
 * PSCompareListeners in a NEW_PRC event, along with the name of the master CATlet. The dialog
 * closes and the command ends only when a comparison succeeds or the user cancels.
 */
package com.lanvebex.enovia.pscompare.command;

import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandDialog;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.pscompare.catlet.PSCompareCATlet;
import com.lanvebex.enovia.pscompare.command.event.PSCompareEvent;
import com.lanvebex.enovia.pscompare.command.event.PSCompareListener;
import com.lanvebex.enovia.pscompare.command.model.PSCompareModel;
import com.lanvebex.enovia.pscompare.command.view.PSCompareDialog;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.NoSuchElementException;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

/**
 * Command that collects the comparison root, the two filters and the number of levels in the
 * PSCompareDialog, runs the comparison through the PSCompareModel and passes the resulting tree to
 * the PSCompareListeners (the PS compare CATlet of the same name takes it as its root).
 */
public class OpenPSCompareCommand extends Command implements ActionListener
{
    protected Trace cmdTrace = Trace.getInstance(PSCompareCATlet.COMMAND_TRACE);

    /** Type of the criteria XNode sent to the server: root, filters and parameters nodes. */
    public static final String CRITERIA_TYPE = "PSCompareCriteria";

    /**
     * Created once per command and reused by every start, so the dialog keeps its earlier choices.
     */
    private PSCompareDialog compareDialog = new PSCompareDialog();
    private CommandDialog dlgCommandDialog;
    private CATOvalButton btnOk;
    private CATOvalButton btnCancel;
    private EventListenerList lstListener = new EventListenerList();

    public OpenPSCompareCommand()
    {
        dlgCommandDialog = new CommandDialog(CommonSupport.getMainFrame(),
                                             EnoviaLanguage.PSCompareRB.getString("PSCompareCATlet_Title"));
        btnOk = new CATOvalButton(BaseLanguage.getWidgetsString("Button_OK"), false);
        btnCancel = new CATOvalButton(EnoviaLanguage.PSCompareRB.getString("CANCEL_BTN_TEXT"), false);
        // Registers this command as the publisher of the PS compare events; cleanup() removes it.
        Hookup.addPublisher(this);
    }

    public OpenPSCompareCommand(PSCompareCATlet catlet)
    {
        // Chaining to this() builds the dialog and buttons before the master CATlet is set.
        this();
        setMasterCATlet(catlet);
    }

    public void initialize()
    {
        // views and models are inherited arrays. doComparison casts models[0] to PSCompareModel,
        // so initialize must run before OK is pressed.
        views = new ViewInterface[1];
        views[0] = compareDialog;
        models = new Model[1];
        models[0] = new PSCompareModel();

        JPanel pnButtons = new JPanel(new FlowLayout(FlowLayout.CENTER));
        pnButtons.add(btnOk);
        pnButtons.add(btnCancel);
        dlgCommandDialog.setLayout(new BorderLayout());
        dlgCommandDialog.add(compareDialog.getGUI(), BorderLayout.CENTER);
        dlgCommandDialog.add(pnButtons, BorderLayout.SOUTH);
        // Both buttons report to this command; cleanup removes these listeners.
        btnOk.addActionListener(this);
        btnCancel.addActionListener(this);
    }

    /**
     * Opens the dialog on the root chosen in the last comparison.
     */
    public void start()
    {
        // rootfil is static, so it is shared by every PSCompareDialog; when it is null the dialog
        // keeps the root it already has.
        if (PSCompareDialog.rootfil != null)
            compareDialog.setRoot(PSCompareDialog.rootfil);
        showDialog();
    }

    /**
     * Opens the dialog on the given root (a product or an instance).
     */
    public void startFromCATlet(XNode root)
    {
        compareDialog.setRoot(root);
        showDialog();
    }

    /**
     * Builds the criteria, runs the comparison and fires its tree.
     * @return true if the comparison has been done
     */
    private boolean doComparison()
    {
        XNode criteria;
        try
        {
            // The criteria node takes the root's name, and its four children are, in this order,
            // root, primary filter, secondary filter and parameters. A NoSuchElementException from
            // any getter, as an empty Vector's firstElement throws, is read as a missing root or
            // filter.
            criteria = new XNode(compareDialog.getPRC().getXNode().Name, CRITERIA_TYPE, new Node[] {
                compareDialog.getPRC().getNode(),
                compareDialog.getPrimaryCHorPS().getNode(),
                compareDialog.getSecondaryCHorPS().getNode(),
                compareDialog.getParametersNode().getNode() });
        }
        catch (NoSuchElementException e)
        {
            // The method returns false after the message, so actionPerformed leaves the dialog
            // open.
            CommonSupport.sendNonAckMessage(1, EnoviaLanguage.PSCompareRB.getString("msgRootAndFiltersRequired"));
            return false;
        }

        PSCompareModel model = (PSCompareModel)models[0];
        boolean filterOnly = compareDialog.filterOnlyIsSelected();
        // The filter-only mode is set on the model before compareConfigs, which runs with it.
        model.compareFilterOnly(filterOnly);
        XNode result = model.compareConfigs(criteria);
        // A null result, null nodes or an empty array returns false with no message, so the dialog
        // stays open. This also keeps unpackTree from receiving an empty array.
        if (result == null || result.Nodes == null || result.Nodes.length == 0)
            return false;

        EnovigatorNode root = unpackTree(result.Nodes);
        if (getMasterCATlet() instanceof PSCompareCATlet)
        {
            PSCompareCATlet catlet = (PSCompareCATlet)getMasterCATlet();
            catlet.setCriteria(criteria);
            // The CATlet records 1 for a filter-only comparison and 0 for a full one.
            catlet.setComparisonType(filterOnly ? 1 : 0);
        }
        PSCompareEvent event = new PSCompareEvent(this, PSCompareEvent.NEW_PRC, root);
        // Null when there is no master CATlet; listeners use the name to find the CATlet of that
        // name.
        event.setInstanceName(getMasterCATlet() == null ? null : getMasterCATlet().getCATletName());
        firePSCompareActionPerformed(event);
        return true;
    }

    /**
     * Builds the result tree from the nodes the server returns in depth-first order: the first
     * node is the root, and a node of level L is a child of the last node seen at level L-1.
     *
     * @param nodes the compared nodes, each with its Level and its compResult attribute
     * @return the root of the tree
     */
    public static EnovigatorNode unpackTree(Node[] nodes)
    {
        // Element k holds the last node seen at relative level k, that is, the parent for the next
        // node at level k+1.
        Vector activeParents = new Vector();
        // Reading nodes[0] throws on an empty array, so callers must pass at least one node.
        EnovigatorNode root = new EnovigatorNode(nodes[0]);
        activeParents.addElement(root);
        // Levels are measured from the first node's Level, so the server's starting level number
        // does not matter.
        int levelRef = nodes[0].Level;
        for (int i = 1; i < nodes.length; i++)
        {
            EnovigatorNode node = new EnovigatorNode(nodes[i]);
            int level = nodes[i].Level - levelRef;
            // Example with relative levels 0,1,2,1,2. A goes under the root, and B at level 2 goes
            // under A, leaving [root,A,B]. C at level 1 goes under the root, leaving [root,C], and
            // D goes under C. A second level 0, or a jump from level 1 to level 3, throws.
            if (level < 1 || level > activeParents.size())
                throw new IllegalArgumentException("node " + nodes[i].Name + " at level " + nodes[i].Level
                                                   + " has no parent");
            ((EnovigatorNode)activeParents.elementAt(level - 1)).add(node);
            // Dropping the deeper entries keeps later nodes from attaching to a branch that has
            // already ended.
            activeParents.setSize(level);
            activeParents.addElement(node);
        }
        return root;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        if (actionevent.getSource() == btnOk)
        {
            // The dialog stays open when the comparison fails, so the user can correct the choice.
            CommonSupport.showWaitingCursor();
            // The waiting cursor covers only the comparison.
            boolean done = doComparison();
            CommonSupport.hideWaitingCursor();
            if (done)
            {
                dlgCommandDialog.closeDialog();
                // UNSELECTED ends the command once the dialog is closed.
                fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
            }
        }
        else if (actionevent.getSource() == btnCancel)
        {
            // Cancel ends the command the same way without comparing.
            dlgCommandDialog.closeDialog();
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        }
    }

    public void stop()
    {
    }

    protected void showDialog()
    {
        dlgCommandDialog.stopCommandOnClose(this);
        // The dialog is linked to and centered on a JCATlet master; otherwise it is only packed
        // and shown at its default position.
        if (getMasterCATlet() instanceof JCATlet)
        {
            dlgCommandDialog.linkToComponent(getMasterCATlet());
            dlgCommandDialog.pack();
            dlgCommandDialog.setLocationRelativeTo((JCATlet)getMasterCATlet());
        }
        else
            dlgCommandDialog.pack();
        dlgCommandDialog.show();
    }

    public void addPSCompareListener(PSCompareListener listener)
    {
        lstListener.add(PSCompareListener.class, listener);
    }

    public void removePSCompareListener(PSCompareListener listener)
    {
        lstListener.remove(PSCompareListener.class, listener);
    }

    /**
     * Notifies the registered PSCompareListeners of a finished comparison.
     */
    protected void firePSCompareActionPerformed(PSCompareEvent evt)
    {
        cmdTrace.println("OpenPSCompareCommand::firePSCompareActionPerformed", 3);
        Object[] listeners = lstListener.getListenerList();
        // Walks the pairs backward like the tree model does, so the listener added last is
        // notified first.
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if (listeners[i] == PSCompareListener.class)
                ((PSCompareListener)listeners[i + 1]).PSCompareActionPerformed(evt);
        }
    }

    public void cleanup()
    {
        // Undoes the publisher registration made in the constructor and the button listeners added
        // in initialize.
        Hookup.removePublisher(this);
        btnOk.removeActionListener(this);
        btnCancel.removeActionListener(this);
    }
}
