/*
 * Shows a modal sort dialog for the instance/class view and hands the chosen criteria to
 * instanceClassView.sortTree. initialize caches the view, and start builds the dialog, resetting
 * colIndex and indexPane. For view type 1 it adds a name/attribute radio pair plus one tab per
 * attribute table, each tab holding a combo of that table's column titles. This command listens on
 * those widgets, so stateChanged and itemStateChanged keep colIndex and indexPane current while
 * the dialog is open; stop removes the listeners. start always ends by firing UNSELECTED, whether
 * or not the dialog was confirmed.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.CATTableTree;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Sort command for the instance and class views
 */
public class SortAscendingCommand extends Command implements ChangeListener, ItemListener {

    /**
     * View of the Command
     */
    protected instanceClassView myView;

    /**
     * Sort criteria: one tab per attribute table
     */
    private JTabbedPane criteriaParts;

    /**
     * There is one combo and one label per tab, indexed like the tabs of criteriaParts in the
     * order the table keys were enumerated.
     */
    private JComboBox[] criteriaAttribut;
    private JLabel[] criteriaAttributLabel;

    /**
     * This is the column to sort by within the selected tab; -1 means sort by name, which is what
     * start passes when sortByName is selected or the view type is not 1.
     */
    private int colIndex = -1;
    /**
     * The selected tab index picks both the combo in criteriaAttribut and, through the tab title,
     * the CATTableTree passed to sortTree.
     */
    private int indexPane = 0;
    private JRadioButton sortByNameInst;
    private JRadioButton sortByName;
  
	/**
	 * Initialization entry point when the command is bound to the application model/view.
	 */
	public void initialize() {
		this.myView = (instanceClassView)((VpmApplicationCATlet)getMasterCATlet()).getSubView(instanceClassView.class);
	}


	/**
	 * Suspend processing of a command and all its children.
	 */
	public void suspend() {
		// Suspending ends the command with the same UNSELECTED event that start fires at its end.
		this.fireCommandEvent(new CommandEvent(this,this, CommandEvent.UNSELECTED ));
	}


	/**
	 * Resume the processing of a suspended command.
	 */
	public void resume() {
	}


	public void itemStateChanged(ItemEvent event) {
		// The value is read from the combo of the tab recorded in indexPane, not from the event
		// source.
		this.colIndex = this.criteriaAttribut[this.indexPane].getSelectedIndex();
	}


	public void stateChanged(ChangeEvent event) {
		// Button ChangeListeners fire on rollover and press as well as on selection, so this
		// branch recomputes everything from isSelected() instead of assuming a toggle. An earlier
		// attribute choice survives only if colIndex is not -1; otherwise attribute sorting starts
		// at column 0.
		if (event.getSource() == sortByName) {
			if(sortByName.isSelected()) {
				this.colIndex = -1;
			}else if (this.colIndex == -1) {
				this.colIndex = 0;
			} 
			this.criteriaParts.setEnabled(!this.sortByName.isSelected());
			for (int itab = 0 ; itab < this.criteriaAttribut.length ; itab++) {
				this.criteriaAttribut[itab].setEnabled(!this.sortByName.isSelected());
				this.criteriaAttributLabel[itab].setEnabled(!this.sortByName.isSelected());
			}			
		} else {
			// Any other source, whether the tab pane or sortByNameInst, re-reads the selected tab.
			// getSelectedIndex returns -1 for a pane with no tabs, which the guard skips.
			this.indexPane = this.criteriaParts.getSelectedIndex();
			if ((this.indexPane >= 0) && !this.sortByName.isSelected()) {
				this.colIndex = this.criteriaAttribut[this.indexPane].getSelectedIndex();
			}
		}
	}

	public void stop() {
		// Each widget is null-checked because start creates them only for view type 1, and stop
		// may run before any start.
		if(this.criteriaParts != null) {
			this.criteriaParts.removeChangeListener(this);
		}
		if(this.criteriaAttribut != null) {
			int length =this.criteriaAttribut.length;
			for (int itab = 0 ; itab < length ; itab++) {
				this.criteriaAttribut[itab].removeItemListener(this);
			}
		}
		if(this.sortByName != null) {
			this.sortByName.removeChangeListener(this);
		}
		if(this.sortByNameInst != null) {
			this.sortByNameInst.removeChangeListener(this);
		}
		
	}

	public void cleanup() {
	}

	public void start() {
		Hashtable table = null;
		final JPanel transDick = new JPanel();
			
		// This vertical panel holds the whole dialog body; its contents depend on the view type.
		transDick.setLayout(new BoxLayout(transDick, BoxLayout.Y_AXIS));
		// Only view type 1 offers name or attribute criteria. Other views sort by name with
		// colIndex -1, and table stays null.
		if (myView.getTypeView() == 1) {
			
			this.colIndex = -1;
			this.indexPane = 0;
			this.sortByName = new JRadioButton(VpmLanguage.VPMInstanceEditorRB.getString("sortpaneltype1"));
			// Name sorting is the default, so the tab pane and every combo and label below start
			// disabled.
			this.sortByName.setSelected(true);
			this.sortByName.addChangeListener(this);
			this.sortByNameInst = new JRadioButton(VpmLanguage.VPMInstanceEditorRB.getString("sortpaneltype2"));
			this.sortByNameInst.addChangeListener(this);
		
			final ButtonGroup groupName = new ButtonGroup();
			groupName.add(this.sortByName);
			groupName.add(this.sortByNameInst);
		
			final JPanel sort = new JPanel();
			sort.setLayout(new BoxLayout(sort, BoxLayout.X_AXIS));
			sort.add(this.sortByName);
			sort.add(this.sortByNameInst);
			transDick.add(sort);

			int column = 0;
			table = myView.getListOfAttributsTable();
			// n first sizes the arrays by the number of attribute tables, then is reused below for
			// each table's column count.
			int n = table.size();
			criteriaAttribut = new JComboBox[n];
			criteriaAttributLabel = new JLabel[n];
		
			criteriaParts = new JTabbedPane();
			criteriaParts.setEnabled(false);
			criteriaParts.addChangeListener(this);
		  
			// Hashtable key order is unspecified. The column counter keeps criteriaAttribut
			// aligned with the tab index, and the table is later looked up again by tab title
			// rather than by position.
			Enumeration keys = table.keys();
			while (keys.hasMoreElements()) {
				String pane = (String) keys.nextElement();
				CATTableTree tree = (CATTableTree) table.get(pane);
				final Vector titles = tree.getTitlesColumn();
				n = titles.size();
				Object[] datas = new Object[n];
				for (int i = 0; i < n; i++) {
					datas[i] = titles.elementAt(i);
				}
				final JPanel selectionPan = new JPanel();
				final GridBagLayout localLayout = new GridBagLayout();
				final GridBagConstraints gbc = new GridBagConstraints();

				gbc.insets = new Insets(4,4,4,4);
				gbc.fill = GridBagConstraints.HORIZONTAL;
				gbc.weightx = 1.0;
				selectionPan.setLayout(localLayout);

				criteriaAttribut[column] = new JComboBox(datas);
				criteriaAttribut[column].addItemListener(this);
				criteriaAttribut[column].setEnabled(false);
		
				criteriaAttributLabel[column] = 
				new JLabel(VpmLanguage.VPMInstanceEditorRB.getString("sortpanellabelattr"));
				criteriaAttributLabel[column].setEnabled(false);
		
				gbc.gridx = 0;
				gbc.gridy = 1;
				gbc.anchor = GridBagConstraints.WEST;
				localLayout.setConstraints(criteriaAttributLabel[column],gbc);
				selectionPan.add(criteriaAttributLabel[column]);

				gbc.gridx = 1;
				gbc.gridy = 1;
				gbc.anchor = GridBagConstraints.EAST;
				localLayout.setConstraints(criteriaAttribut[column],gbc);
				selectionPan.add(criteriaAttribut[column]);

				criteriaParts.add(pane, selectionPan);
				column++;
			} // while
			transDick.add(criteriaParts);
		} else {
			this.colIndex = -1;			
		}
		
		// These radios are shown only for view type 2 with sort-in-PE activated.
		// partOnly.isSelected() is still passed to sortTree for every view, and when hidden it
		// keeps its default of false.
		final ButtonGroup groupCriteria = new ButtonGroup();
		final JRadioButton instOnly = new JRadioButton(VpmLanguage.VPMInstanceEditorRB.getString("command_sortInstanceID"),true);
		final JRadioButton partOnly = new JRadioButton(VpmLanguage.VPMInstanceEditorRB.getString("command_sortPartNumber"));
		groupCriteria.add(instOnly);
		groupCriteria.add(partOnly);

		final JPanel info = new JPanel();
		info.add(instOnly);
		info.add(partOnly);
		
		final ButtonGroup groupName = new ButtonGroup();
		final JRadioButton up = new JRadioButton(VpmLanguage.VPMInstanceEditorRB.getString("command_sortAscending"),true);
		final JRadioButton down = new JRadioButton(VpmLanguage.VPMInstanceEditorRB.getString("command_sortDescending"));
		groupName.add(up);
		groupName.add(down);
		final JPanel sort = new JPanel();
		sort.setLayout(new BoxLayout(sort, BoxLayout.X_AXIS));

		sort.add(up);
		sort.add(down);
		transDick.add(sort);

		if ((myView.getTypeView() == 2) && (ENOVServerFlags.isSortInPEActivated())) {
		   transDick.add(info);
		}
		
		final String title = VpmLanguage.VPMInstanceEditorRB.getString("sortpaneltitle");
		// Only a result of 0 runs the sort; any other result just ends the command.
		final int result =
			CATJOvalButtonPane
			.showConfirmDialog((Component) getMasterCATlet(),
						transDick,
						title,
						2,
						-1);
		if(result==0) {
			// The waiting cursor is shown and hidden under the same flag test, so the two calls
			// pair up.
			if(ENOVServerFlags.isBusyCursorActivated()) {
				CommonSupport.showWaitingCursor();
			}
			CATTableTree tree = null;
			// tree stays null when table is null, that is for views other than type 1; for
			// example, type 2 gives sortTree(null, -1, ascending, partOnly).
			if ((this.indexPane != -1) && (table != null) && (this.criteriaParts != null)) {
				tree = (CATTableTree) table.get(this.criteriaParts.getTitleAt(this.indexPane));
			}
		
			// indexPane and colIndex are reset at each start, so no earlier run of this command
			// instance leaks into them.
			myView.sortTree(tree, this.colIndex, up.isSelected(), partOnly.isSelected());
		
			if(ENOVServerFlags.isBusyCursorActivated()) {
				CommonSupport.hideWaitingCursor();
			}
		}
		this.fireCommandEvent(new CommandEvent(this,this, CommandEvent.UNSELECTED ));
	}
}
