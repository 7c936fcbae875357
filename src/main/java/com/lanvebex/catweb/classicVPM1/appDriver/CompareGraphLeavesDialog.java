/*
 * Shows the leaves that differ between one graph and its base, or between two graphs, and selects
 * matching leaves in an assembly tree. The constructor builds the controls and runs compare before
 * showing the window, and the Compare button runs it again. compare sends the server command,
 * decodeResult parses the reply into Entry records held in _entries, and fillList filters them
 * into the list and into _shown in the same order. List selection and the tree choice then call
 * highlightInTree, which maps each selected line back through _shown and looks its link up in the
 * tree chosen by _activeTree.
 */
package com.lanvebex.catweb.classicVPM1.appDriver;

import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Result window of a leaf comparison of one graph against its base, or of two graphs.
 * <p>
 * The "CompareGraph" static command is run with the compare type "Leaves"; the differing leaves
 * are listed with their status, and selecting lines selects the matching leaves in the assembly
 * tree chosen by the "highlight in" boxes.
 */
class CompareGraphLeavesDialog extends Dialog implements ActionListener, ItemListener
{
	/**
	 * Traces raw results and unreadable records.
	 */
	private static Trace trace = Trace.getInstance("CompareGraph");

	/** Status codes of the comparison result, as used by the compare tree nodes. */
	static final String[] STATUS_KEYS = { null, "b_added", "b_deleted", "b_same", "b_moved",
			"b_replaced", "b_versioned", "b_attribute" };
	/**
	 * Index of "b_same" in STATUS_KEYS; entries with this status are hidden while the differences
	 * box is checked.
	 */
	static final int SAME = 3;

	/** One leaf of the comparison result. */
	static class Entry
	{
		final String title;
		final int status;
		/**
		 * Link of the leaf in the first tree, used when that tree is active.
		 */
		final String clinkArray1;
		/**
		 * Link in the second tree; it can be empty for a leaf found in only one graph, and such a
		 * line is skipped when highlighting.
		 */
		final String clinkArray2;

		Entry(String title, int status, String clinkArray1, String clinkArray2)
		{
			this.title = title;
			this.status = status;
			this.clinkArray1 = clinkArray1;
			this.clinkArray2 = clinkArray2;
		}
	}

	private final PELeaf _PELeaf1;
	private final PELeaf _PELeaf2;
	private final String _graphId1;
	private final String _graphId2;
	private final boolean _checkPosition;

	/**
	 * Every decoded entry; replaced at each compare, so earlier entries and the list selection are
	 * lost.
	 */
	private Vector _entries = new Vector();
	/** Entries shown in the list, in list order. */
	private Vector _shown = new Vector();
	/**
	 * 1 or 2; stays 1 in the single-graph form, where no second box exists.
	 */
	private int _activeTree = 1;

	/**
	 * Twenty visible rows, multiple selection allowed.
	 */
	private final List _list = new List(20, true);
	private final Checkbox _onlyDiffs;
	/**
	 * Not final, because both boxes exist only in the two-graph form; when they are null, the
	 * source tests in itemStateChanged never match them.
	 */
	private Checkbox _firstTree;
	private Checkbox _secondTree;
	private final CATOvalButton _compareButton;
	private final CATOvalButton _quitButton;

	CompareGraphLeavesDialog(Frame parent, String title, PELeaf leaf1, PELeaf leaf2,
			String graphId1, String graphId2, boolean checkPosition)
	{
		// Non-modal, so the trees stay usable while the dialog is open.
		super(parent, title, false);
		_PELeaf1 = leaf1;
		_PELeaf2 = leaf2;
		_graphId1 = graphId1;
		_graphId2 = graphId2;
		_checkPosition = checkPosition;

		setBackground(PortalColors.getColor("Dialog.Background"));
		setLayout(new BorderLayout());

		Panel top = new Panel(new FlowLayout(FlowLayout.LEFT));
		_onlyDiffs = new Checkbox(VPM1CompareTreeLanguage.getWidgetsString("b_AllDiffs"), true);
		_onlyDiffs.addItemListener(this);
		top.add(_onlyDiffs);
		// The tree choice is offered only when a second leaf exists.
		if (_PELeaf2 != null) {
			top.add(new Label(VPM1CompareTreeLanguage.getWidgetsString("l_highlightIn")));
			CheckboxGroup cbg = new CheckboxGroup();
			_firstTree = new Checkbox(VPM1CompareTreeLanguage.getWidgetsString("l_firstTree"), cbg, true);
			_secondTree = new Checkbox(VPM1CompareTreeLanguage.getWidgetsString("l_secondTree"), cbg, false);
			_firstTree.addItemListener(this);
			_secondTree.addItemListener(this);
			top.add(_firstTree);
			top.add(_secondTree);
		}
		add(top, BorderLayout.NORTH);

		_list.addItemListener(this);
		add(_list, BorderLayout.CENTER);

		Panel buttons = new Panel(new FlowLayout(FlowLayout.RIGHT));
		_compareButton = new CATOvalButton(VPM1CompareTreeLanguage.getWidgetsString("b_compare"), false);
		_compareButton.addActionListener(this);
		buttons.add(_compareButton);
		_quitButton = new CATOvalButton(VPM1CompareTreeLanguage.getWidgetsString("b_quit"), false);
		_quitButton.addActionListener(this);
		buttons.add(_quitButton);
		add(buttons, BorderLayout.SOUTH);

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				dispose();
			}
		});

		int w = Toolkit.getDefaultToolkit().getScreenSize().width;
		int h = Toolkit.getDefaultToolkit().getScreenSize().height;
		// A third of the screen wide and half high, centred: a 1920x1080 screen gives 640x540 at
		// (640, 270).
		setSize(w / 3, h / 2);
		setLocation(w / 3, h / 4);

		// Fills the list before the window shows, so the server call runs inside the constructor.
		compare();
		setVisible(true);
	}

	/** Single-graph form: the graph is compared with its base. */
	CompareGraphLeavesDialog(Frame parent, String title, PELeaf leaf1, String graphId1,
			boolean checkPosition)
	{
		this(parent, title, leaf1, null, graphId1, null, checkPosition);
	}

	/** Runs the leaf comparison on the server and fills the list. */
	void compare()
	{
		Hashtable inputArgs = new Hashtable(4);
		inputArgs.put("_GraphId1", _graphId1);
		// Without a second graph the first is compared with "BASE".
		inputArgs.put("_GraphId2", _graphId2 != null ? _graphId2 : "BASE");
		inputArgs.put("_CompareType", "Leaves");
		inputArgs.put("_CheckPosition", _checkPosition ? "true" : "false");

		Hashtable outputArgs = new Hashtable(1);
		// The result starts empty.
		outputArgs.put("_Result", "");
		vpmPAMServices.getPAM().executeCommand("CompareGraph", "Static_VPM1", inputArgs, outputArgs);

		String result = (String) outputArgs.get("_Result");
		trace.println("result <" + result + ">");
		_entries = decodeResult(result);
		fillList();
	}

	/**
	 * Reads the result string: its first two characters are the field and record separators,
	 * then each record holds number, title, status, first link array, second link array and
	 * possibly more fields, which are ignored. Records that cannot be read are skipped.
	 */
	static Vector decodeResult(String result)
	{
		Vector entries = new Vector();
		// Fewer than two characters cannot hold both separators, so nothing is decoded.
		if (result == null || result.length() < 2)
			return entries;
		String fieldSep = result.substring(0, 1);
		// Example: ";|1;PartA;1;c1;c2|2;PartB;3;c3;c4" gives two entries, PartA with status 1 and
		// PartB with status 3.
		String recordSep = result.substring(1, 2);
		int start = 2;
		while (start < result.length()) {
			int end = result.indexOf(recordSep, start);
			// The last record needs no trailing separator.
			if (end == -1)
				end = result.length();
			String[] fields = split(result.substring(start, end), fieldSep);
			// Records with fewer than five fields, including empty records between two separators,
			// are dropped without a trace.
			if (fields.length >= 5) {
				try {
					entries.add(new Entry(fields[1], Integer.parseInt(fields[2].trim()), fields[3], fields[4]));
				} catch (NumberFormatException e) {
					trace.println("bad status in record " + fields[0]);
				}
			}
			// Separators are one character long, so the next record starts just past it.
			start = end + 1;
		}
		return entries;
	}

	/**
	 * Unlike StringTokenizer, empty fields are kept in place: "a;;b" gives {"a", "", "b"}, so
	 * field positions stay fixed.
	 */
	private static String[] split(String record, String sep)
	{
		Vector parts = new Vector();
		int from = 0;
		int idx;
		while ((idx = record.indexOf(sep, from)) != -1) {
			parts.add(record.substring(from, idx));
			from = idx + 1;
		}
		parts.add(record.substring(from));
		String[] out = new String[parts.size()];
		parts.copyInto(out);
		return out;
	}

	static String statusLabel(int status)
	{
		// Codes outside 1..7 are shown as plain numbers; 0 is excluded because its key is null.
		if (status <= 0 || status >= STATUS_KEYS.length)
			return String.valueOf(status);
		return VPM1CompareTreeLanguage.getWidgetsString(STATUS_KEYS[status]);
	}

	private void fillList()
	{
		_list.removeAll();
		// _shown is rebuilt in step with the list, so list index i always names _shown element i.
		_shown = new Vector();
		boolean onlyDiffs = _onlyDiffs.getState();
		for (int i = 0; i < _entries.size(); i++) {
			Entry e = (Entry) _entries.get(i);
			if (onlyDiffs && e.status == SAME)
				continue;
			_shown.add(e);
			_list.add(e.title + "  [" + statusLabel(e.status) + "]");
		}
	}

	/** Selects in the active assembly tree the leaves matching the selected lines. */
	private void highlightInTree()
	{
		// The tree is the one holding the chosen leaf; in the single-graph form _activeTree stays
		// 1, so _PELeaf2, which is null, is never used.
		PELeaf root = vpmTreeServices.getRootNode(_activeTree == 2 ? _PELeaf2 : _PELeaf1);
		if (root == null)
			return;
		int[] idx = _list.getSelectedIndexes();
		Vector leaves = new Vector();
		for (int i = 0; i < idx.length; i++) {
			Entry e = (Entry) _shown.get(idx[i]);
			String clink = _activeTree == 2 ? e.clinkArray2 : e.clinkArray1;
			// Lines without a link in the active tree are skipped.
			if (clink == null || clink.length() == 0)
				continue;
			PELeaf leaf = vpmTreeServices.findInstLeaf(root, clink);
			if (leaf != null)
				leaves.add(leaf);
		}
		// When nothing matched, no selection is sent, so the tree keeps its current selection.
		if (leaves.size() > 0) {
			PELeaf[] tab = new PELeaf[leaves.size()];
			leaves.copyInto(tab);
			vpmTreeServices.selectNodes(tab);
		}
	}

	public void actionPerformed(ActionEvent evt)
	{
		if (evt.getSource() == _quitButton)
			dispose();
		else if (evt.getSource() == _compareButton)
			compare();
	}

	public void itemStateChanged(ItemEvent evt)
	{
		Object src = evt.getSource();
		if (src == _onlyDiffs) {
			// Toggling the filter refills the list and drops the selection.
			fillList();
		} else if (src == _firstTree) {
			_activeTree = 1;
			// Switching trees re-selects the current lines in the newly chosen tree.
			highlightInTree();
		} else if (src == _secondTree) {
			_activeTree = 2;
			highlightInTree();
		} else if (src == _list) {
			highlightInTree();
		}
	}
}
