/*
 * Displays the modification history of a configured object: a tree on the left lists each
 * validated modification with the effectivities it was validated into, and a pane on the right
 * shows the normal values of the selected node. fillView rebuilds the tree on each call and
 * registers the nested NormalValuesView as its selection listener, then selects a node so the
 * right pane is filled at once. On each selection change NormalValuesView swaps its content and
 * fires RESIZE_PROPERTY through the owner's PropertyChangeSupport, so listeners added with
 * addPropertyChangeListener can resize the container.
 */
package com.lanvebex.vpm.product.command.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.config.command.view.CfgViewNormalValues;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.Modification;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.ValidatedModification;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

// *
// * Class used for the display of a modification history //
// *
public class ModifHistoryView implements ViewInterface {

    private byte[] _uid = null;

    private JPanel commandPanel;
    private JPanel effectPanel;
    /**
     * Right-hand pane; it also listens to the tree's selection and decides what to show.
     */
    private NormalValuesView valuesPanel;

    private JTree effectivitiesTree;
    private GridBagLayout gbl=new GridBagLayout();
    private GridBagConstraints gbc=new GridBagConstraints();
    /**
     * Shared with NormalValuesView, which fires through owner.support, so resize events reach the
     * listeners registered on this view.
     */
    private PropertyChangeSupport support;

	/** Proprety generated when the view is resized. */
	public static final String	RESIZE_PROPERTY	= "Resize";

    public ModifHistoryView(byte[] uid) {
        _uid = uid;
        support = new PropertyChangeSupport(this);

        commandPanel = new JPanel();
        commandPanel.setLayout(gbl);
        effectPanel = new JPanel();
        effectPanel.setBorder(new TitledBorder(new EtchedBorder()));
        effectPanel.setLayout(new BorderLayout());
        valuesPanel  = new NormalValuesView(this, uid);
        valuesPanel.setBorder(new TitledBorder(new EtchedBorder()));

        gbc.gridx=0;
        gbc.gridy=0;
        gbc.fill=GridBagConstraints.BOTH;
        gbc.weighty=1.;
        // The tree panel gets fill BOTH, full vertical weight and no horizontal weight, so extra
        // width goes to the values pane.
        gbl.setConstraints(effectPanel,gbc);
        commandPanel.add(effectPanel);

        gbc.gridx=1;
        gbc.gridy=0;
        // weightx is set only now, so the values pane takes all spare horizontal space; gbc keeps
        // weighty and fill from the previous component.
        gbc.weightx=1.;
        gbl.setConstraints(valuesPanel,gbc);
        commandPanel.add(valuesPanel);
        commandPanel.validate();
    }

    public Component getGUI() {
        return commandPanel;
    }

	public void propertyChange(PropertyChangeEvent evt) {
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		support.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		support.removePropertyChangeListener(listener);
	}

	public void setCOName(String coName) {
        // The title is the bundle text under "OnCO" followed directly by the object name, with no
        // separator added.
        commandPanel.setBorder(new TitledBorder(VpmLanguage.VPMConfigRB.getString("OnCO") + coName));
	}

    public void fillView(String coName, ValidatedModification[] validatedModifications) {
        // Both panes are emptied first because each call builds a new tree, and the old one and
        // any shown table must not remain.
        effectPanel.removeAll();
        valuesPanel.fillRightPanel(null);

        // Tree shape: the root holds coName, each child holds one modification, and each
        // grandchild holds one entry of that modification's validatedInto.
        DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(coName);
        for (int iModification = 0; iModification < validatedModifications.length; ++iModification) {
            DefaultMutableTreeNode modificationNode = new DefaultMutableTreeNode(validatedModifications[iModification].modification);
            rootNode.add(modificationNode);
            for (int iEffectivity=0; iEffectivity<validatedModifications[iModification].validatedInto.length; ++iEffectivity) {
                modificationNode.add(new DefaultMutableTreeNode(validatedModifications[iModification].validatedInto[iEffectivity]));
            }
        }
        effectivitiesTree=new VpmJTree(rootNode);
        effectivitiesTree.setCellRenderer(new EffectivitiesRenderer());
        // The listener is attached before the selection below is set, so that selection already
        // reaches valueChanged and fills the right pane.
        effectivitiesTree.addTreeSelectionListener(valuesPanel);

        JScrollPane scrollPane = new JScrollPane(effectivitiesTree);
        scrollPane.setPreferredSize(new Dimension(300, 150));
        effectPanel.add(scrollPane);

        // The first modification is selected, or the root when there are none; a root selection
        // leads to an empty right pane.
        DefaultMutableTreeNode toSelect = rootNode;
        if(rootNode.getChildCount()>0)
            toSelect = (DefaultMutableTreeNode)rootNode.getChildAt(0);
        TreePath pathToSelect = new TreePath(toSelect.getPath());
        effectivitiesTree.setSelectionPath(pathToSelect);
        commandPanel.validate();
    }

	/** Set contextual menu adapters for our trees. */
	protected void setContextualAdapter() {
		EffectivitiesCtxtAdapter adapter = new EffectivitiesCtxtAdapter(effectivitiesTree);
	}

    /**
     * Selection listener that picks the right-hand content from the selected node's user object
     * and asks the owner's listeners to resize.
     */
    static class NormalValuesView extends JPanel implements TreeSelectionListener {

        CfgViewNormalValues tablePanel;

        /**
         * Node behind the latest selection, or null after the selection is cleared.
         */
        DefaultMutableTreeNode lastSelectedleaf;

		private final ModifHistoryView	owner;

        public NormalValuesView(ModifHistoryView owner, byte[] uid) {
			this.owner = owner;
            setLayout(new BorderLayout());
            // Built once and reused: each NormalValue[] selection refills this same table.
            tablePanel = new CfgViewNormalValues(uid);
        }

        /**
         * Replaces the whole content of the pane; null leaves it empty.
         */
        private void fillRightPanel(JPanel toTreat) {
            removeAll();
            if (toTreat != null)
                add(BorderLayout.CENTER, toTreat);
            validate();
        }

        public void valueChanged(TreeSelectionEvent e) {
            // An empty selection has no lead path; the pane is then cleared.
            TreePath leadPath = e.getNewLeadSelectionPath();
            if (leadPath == null) {
                lastSelectedleaf = null;
                fillRightPanel(null);
                owner.support.firePropertyChange(RESIZE_PROPERTY, null, e);
                return;
            }
            lastSelectedleaf = (DefaultMutableTreeNode) leadPath.getLastPathComponent();
            // Only a NormalValue[] user object fills the table; a Modification, the root's String
            // or any other object leaves the pane empty.
            if (lastSelectedleaf.getUserObject() instanceof Modification) {
                Modification mod = (Modification) lastSelectedleaf.getUserObject();
                fillRightPanel(null);
            }else if(lastSelectedleaf.getUserObject() instanceof NormalValue[]) {
                NormalValue[] vals = (NormalValue[]) lastSelectedleaf.getUserObject();
                tablePanel.fillTable(vals, false);
                tablePanel.validate();
                fillRightPanel(tablePanel);
            }else
                fillRightPanel(null);
            // The table is repainted even when a different branch left it out of the pane.
            tablePanel.getTable().repaint();

		// Ask the container to recompute the view size.
		owner.support.firePropertyChange(RESIZE_PROPERTY, null, e);
        }
    }
}
