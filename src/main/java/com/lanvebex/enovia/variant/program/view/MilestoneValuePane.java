/*
 * Shows milestone values as a vertical stack of titled tables, one for each program and product
 * pair found for the displayed object. display clears the old tables, asks the model for the
 * pairs, and calls addTable once per pair. addTable builds a table, wraps it in a titled panel and
 * records it in tables; clearTables undoes both steps. Every table reads the two editing flags
 * each time it checks a cell, and all tables share one mouse listener and one popup menu. The
 * contextual menu listeners fill that menu on the first request.
 */
package com.lanvebex.enovia.variant.program.view;

import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.base.swing.EnovDateCellEditor;
import com.lanvebex.enovia.variant.program.model.MilestoneValueModel;
import com.lanvebex.enovia.variant.program.model.ProgramModel;
import com.lanvebex.enovia.variant.program.object.Program;
import com.lanvebex.enovia.variant.program.object.ProgramFactory;
import com.lanvebex.enovia.variant.program.object.ProgramObject;
import com.lanvebex.enovia.variant.program.object.ProgramProduct;
import com.lanvebex.enovia.variant.program.object.ProgramProperties;
import com.lanvebex.enovia.variant.program.object.ProgramSearch;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Milestone values, one table a program and product pair: for a program, one table each
 * product attached to it; for a product, one table each program it is attached to. The
 * date and range cells are edited in place when editing is enabled; the contextual menu
 * of a table is the catlet's milestone value popup.
 */
public class MilestoneValuePane extends JPanel
{
	private ProgramModel model;
	private boolean editingEnabled;
	private boolean inlineEditing;
	private JPanel tablesPanel;
	/**
	 * Every JTable now shown, in display order, kept so clearTables can stop their edits and
	 * detach popupListener.
	 */
	private Vector tables = new Vector();
	/**
	 * Contextual menu listeners, each at most once; guarded by this pane's lock.
	 */
	private Vector ctxListeners = new Vector();
	/**
	 * One menu for all tables: the listeners fill it once, and it is reused after that.
	 */
	private JPopupMenu popupMenu = new JPopupMenu();
	private MouseAdapter popupListener;
	private Trace trace = Trace.getInstance("MilestoneValuePane");

	public MilestoneValuePane(ProgramModel model)
	{
		super(new BorderLayout());
		this.model = model;
		tablesPanel = new JPanel();
		tablesPanel.setLayout(new BoxLayout(tablesPanel, BoxLayout.Y_AXIS));
		add(new JScrollPane(tablesPanel), BorderLayout.CENTER);
		// A single instance, so the same object can be removed from each table in clearTables.
		popupListener = new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				// Checked on release only; the right-button test covers platforms that set the
				// popup trigger flag on press instead.
				if (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e))
					showContextualMenu(e);
			}
		};
	}

	/**
	 * Shows the milestone values of a program (each attached product) or of a product (each
	 * program it is attached to).
	 */
	public void display(ProgramObject obj)
	{
		// Old tables go first, so a failed lookup leaves an empty pane rather than stale tables.
		clearTables();
		try {
			if (obj instanceof Program) {
				Program program = (Program) obj;
				DefaultMutableTreeNode products = new DefaultMutableTreeNode();
				// Fills the scratch node with the program's attached children; only ProgramProduct
				// children become tables, titled by their toString.
				model.getAttachedChildren(products, program, program.getXNode());
				for (int i = 0; i < products.getChildCount(); i++) {
					if (products.getChildAt(i) instanceof ProgramProduct)
						addTable(program, (ProgramProduct) products.getChildAt(i), products.getChildAt(i).toString());
				}
			} else if (obj instanceof ProgramProduct) {
				ProgramProduct product = (ProgramProduct) obj;
				// Search results are turned into objects, and anything that is not a Program is
				// skipped.
				XNode[] programs = model.search(ProgramSearch.createSearchXNode(product.getXNode()));
				for (int i = 0; i < programs.length; i++) {
					ProgramObject po = ProgramFactory.createProgramObject(programs[i]);
					if (po instanceof Program)
						addTable((Program) po, product, po.toString());
				}
			}
		} catch (ENOVGeneralException ex) {
			// An exception from the model or from addTable ends the loop: tables already built
			// stay, the remaining pairs get none, and the message is shown at level 0.
			CommonSupport.sendNonAckMessage(0, ex.getMessage());
		}
		// Glue after the tables keeps them at the top of the BoxLayout; clearTables removes it
		// along with everything else.
		tablesPanel.add(Box.createVerticalGlue());
		// Needed because components change after the pane may already be on screen.
		revalidate();
		repaint();
	}

	private void addTable(Program program, ProgramProduct product, String title) throws ENOVGeneralException
	{
		trace.println("MilestoneValuePane::addTable " + program + " / " + product);
		// Each table has its own value model for its pair, all sharing the one ProgramModel.
		MilestoneValueModel mvModel = new MilestoneValueModel(program, product, model);
		JTable table = new JTable(mvModel) {
			public boolean isCellEditable(int row, int column) {
				// Both flags are read on every call, so the setters take effect on the next edit
				// without rebuilding tables; the value model must also allow the cell.
				return editingEnabled && inlineEditing && super.isCellEditable(row, column);
			}
		};
		table.setDefaultEditor(Date.class, new EnovDateCellEditor());
		table.addMouseListener(popupListener);
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createTitledBorder(title));
		// The header is added by hand because the table is not inside a JScrollPane, which would
		// otherwise show it.
		panel.add(table.getTableHeader(), BorderLayout.NORTH);
		panel.add(table, BorderLayout.CENTER);
		tablesPanel.add(panel);
		tables.addElement(table);
	}

	private void clearTables()
	{
		for (int i = 0; i < tables.size(); i++) {
			JTable table = (JTable) tables.elementAt(i);
			// Stops the edit without writing the value, so no editor stays active on a table that
			// is about to be removed.
			if (table.isEditing())
				table.getCellEditor().cancelCellEditing();
			table.removeMouseListener(popupListener);
		}
		tables.removeAllElements();
		tablesPanel.removeAll();
	}

	/**
	 * Whether the values can be edited.
	 */
	public void setEditingEnabled(boolean enabled)
	{
		editingEnabled = enabled;
	}

	/**
	 * Whether the values are edited in the table cells.
	 */
	public void setInlineEditing(boolean inline)
	{
		inlineEditing = inline;
	}

	public synchronized void addContextualMenuListener(ContextualMenuListener listener)
	{
		if (!ctxListeners.contains(listener))
			ctxListeners.addElement(listener);
	}

	public synchronized void removeContextualMenuListener(ContextualMenuListener listener)
	{
		ctxListeners.removeElement(listener);
	}

	/**
	 * Has the listeners fill the menu the first time, then shows it over the table.
	 */
	private void showContextualMenu(MouseEvent e)
	{
		// The menu is built on the first popup; if the listeners add nothing it stays empty, and
		// they are asked again next time.
		if (popupMenu.getSubElements().length == 0) {
			Vector v;
			synchronized (this) {
				// The copy is taken under the same lock as add and remove, so listeners may change
				// the list while they are being called.
				v = (Vector) ctxListeners.clone();
			}
			ContextualMenuEvent event = new ContextualMenuEvent(this, popupMenu, ProgramProperties.MILESTONEVALUEPOPUP);
			for (int i = 0; i < v.size(); i++)
				((ContextualMenuListener) v.elementAt(i)).contextualMenuCreationAsked(event);
		}
		// An empty menu is never shown.
		if (popupMenu.getSubElements().length > 0)
			popupMenu.show(e.getComponent(), e.getX(), e.getY());
	}

	public void cleanup()
	{
		clearTables();
		// After this, no listener fills the menu; items already in popupMenu stay.
		ctxListeners.removeAllElements();
	}
}
