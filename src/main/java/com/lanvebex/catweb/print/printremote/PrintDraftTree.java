/*
 * Displays printers as a one-level tree, with a directory root cell followed by one cell per
 * printer, inside a scroller. It turns the canvas's leaf events into PrintersEvents for its
 * registered listeners. The full list built by setListOfPrinters is kept in tree. setFilter splits
 * an uppercase "*" wildcard pattern into tokens and shows only the matching printer cells, always
 * keeping the root.
 */
package com.lanvebex.catweb.print.printremote;

import com.lanvebex.catweb.base.awt.Scroller;
import com.lanvebex.catweb.base.awt.TreeCanvasBean;
import com.lanvebex.catweb.base.event.LeafEvent;
import com.lanvebex.catweb.base.event.LeafListener;
import com.lanvebex.catweb.base.event.LeavesEvent;
import com.lanvebex.catweb.base.event.LeavesListener;
import com.lanvebex.catweb.base.event.PrintersEvent;
import com.lanvebex.catweb.base.event.PrintersListener;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.base.util.TreeCell;
import com.lanvebex.catweb.catlet2D.model.PrinterIDLNls;

import java.awt.Font;
import java.awt.Toolkit;
import java.util.StringTokenizer;
import java.util.Vector;

public class PrintDraftTree extends Scroller implements LeafListener, LeavesListener{
	private static Trace _PRTrace = Trace.getInstance("PrintRemote");
	private TreeCanvasBean treeCanvas;
	private Vector expTree;
	private Font font;
	private TreeCell printerDirectoryCell;
	/**
	 * The unfiltered list. Index 0 is the root or a lone message cell. setFilter always starts
	 * from this array, so filters do not narrow each other cumulatively.
	 */
	private TreeCell[] tree;
	private PrinterIDLNls selectedPrinter;
	private Vector printersListeners;
	private boolean isValid = false;
	// repaint needed
	private boolean repaintNeeded = false;
	// temporary item
	private int tmpIndex = 0;

	private static String printerDirectoryIcon = "Resources/I_printerDir.gif";
	private static String printerIcon = "Resources/I_printer.gif";

	private String filter;
	/**
	 * Set by setFilter and read by filterString, which must not run before a filter has been set.
	 */
	private String tokens[];

	public PrintDraftTree() {
		super();
		printersListeners = new Vector(3, 2);
		font = new Font("Dialog", Font.PLAIN, 12);
		printerDirectoryCell = new TreeCell(0, "", printerDirectoryIcon, 0, 0,
				this);
		printerDirectoryCell.setOpen(true);
		treeCanvas = new TreeCanvasBean(false);
		setFont(font);
		treeCanvas.addContextualMenuListener(treeCanvas);
		treeCanvas.addLeafListener(this);
		treeCanvas.addLeavesListener(this);
		Toolkit.getDefaultToolkit().sync();
		treeCanvas.setVisible(true);
		add(treeCanvas);
		// Gives tree a value before any setFilter call; filterFromTreeCell reads its length.
		setListOfPrinters(null);
		this.validate();
	}

	/**
	 * Root cells (level 0) and cells whose origin is not a PrinterIDLNls are ignored. State 3 and
	 * state 0 forward the printer, and state 0 also frames the cell. State 1 sends a null printer
	 * and unframes the cell.
	 */
	public void leafStateChanged(LeafEvent e){
        int state = e.getStateChange();
		TreeCell cell = null;
		PrinterIDLNls printer = null;

		if (e.getItem() instanceof TreeCell)
            cell = (TreeCell) e.getItem();
		if (cell != null){
			if (cell.getLevel() == 0)
				return;
			if (cell.getOriginObject() instanceof PrinterIDLNls)
				printer = (PrinterIDLNls) cell.getOriginObject();
			if (printer == null)
				return;
		}

		if (e.getStateChange() == 3){
			selectedPrinter = printer;
			firePrintersEvent(new PrintersEvent(this, selectedPrinter, 3));
		} else if (e.getStateChange() == 0){
			selectedPrinter = printer;
			treeCanvas.frameItem(cell);
			firePrintersEvent(new PrintersEvent(this, selectedPrinter, 0));
		} else if (e.getStateChange() == 1){
			e.getItemSelectable().getSelectedObjects();
			firePrintersEvent(new PrintersEvent(this, null, 1));
			treeCanvas.unframeItem(cell);
			treeCanvas.repaint();
		}
	}

	public void leavesStateChanged(LeavesEvent e){}

	/**
	 * null gives one empty cell. An empty array gives the root plus a localized message cell.
	 * Otherwise the result is the root plus one level-1 cell per printer, so 3 printers give 4
	 * cells.
	 */
	public void setListOfPrinters(PrinterIDLNls[] printers) {
		int sz = 1;
		if (printers != null){
			sz += printers.length;
			if (sz != 1) {
				tree = new TreeCell[sz];
				tree[0] = printerDirectoryCell;
				for (int ii = 0; ii < printers.length; ii++) {
                    String printerName = CorbaServices.convertCorbaStringToString(printers[ii].name).trim() ;
                    String printerDescription = CorbaServices.convertCorbaStringToString(printers[ii].description).trim() ;

					// For example, name "P1", description "Lab" and type "PS" give the label "P1
					// <Lab> PS".
					String printstr = new String(
							printerName
							+ " <"
							+ printerDescription
							+ "> "
							+ printers[ii].type.trim());
					tree[ii + 1] = new TreeCell(1, printstr, printerIcon, 0, 1, printers[ii]);
				}
			} else {
				tree = new TreeCell[2];
				tree[0] = printerDirectoryCell;
				tree[1] = new TreeCell(0, BaseLanguage.getMessagesString("Message_12_4"), null, 0, 0, this);
			}
		} else {
			tree = new TreeCell[1];
			tree[0] = new TreeCell(0, "", null, 0, 0, this);
		}
		treeCanvas.setTree(tree, false);
		this.validate();
	}

	/**
	 * Only the display is replaced; tree is kept, so the next setFilter shows printers again.
	 */
	public void setMessageInTree(String msg){
		TreeCell tmpTree[] = new TreeCell[1];
		tmpTree[0] = new TreeCell(0, msg, null, 0, 0, this);
		treeCanvas.setTree(tmpTree, false);
		this.validate();
	}

	public void setFilter(String filter){
		filter = filter.toUpperCase();
		this.filter = filter.toUpperCase();
		// The "*" characters are delimiters, so "LA*JET" yields the tokens LA and JET, and "*" or
		// "" yields none.
		StringTokenizer st = new StringTokenizer(this.filter, "*");
		tokens = new String[st.countTokens()];
		for (int ii = 0; ii < tokens.length; ii++){
			tokens[ii] = st.nextToken();
			_PRTrace.print("Token[" + ii + "]: " + tokens[ii]);
		}
		TreeCell cells[] = filterFromTreeCell(tree);
		treeCanvas.setTree(cells, false);
		this.validate();
	}


	/**
	 * Cell 0 is always kept. Arrays shorter than 2 are returned unchanged.
	 */
	private TreeCell[] filterFromTreeCell(TreeCell[] cells){
		int length = cells.length;
		if (length < 2)
			return cells;
		Vector v = new Vector();
		v.addElement(cells[0]);
		for (int ii = 1; ii < length; ii++){
			if (filterString(cells[ii].getValue()))
				v.addElement(cells[ii]);
		}
		TreeCell filterTab[] = new TreeCell[v.size()];
		v.copyInto(filterTab);
		return filterTab;
	}

	/**
	 * Matches case-insensitively. With no tokens, the loop never runs and every value matches.
	 */
	private boolean filterString(String val){
		int previousIndex = -1;
		int firstCaracOfLastToken = 0;
		String cmp = val.toUpperCase();
		for (int ii = 0; ii < tokens.length; ii++){
			// A filter that does not start with '*' anchors the first token at position 0. A
			// single token such as "LASER" therefore still matches "LASERJET" as a prefix, because
			// the loop ends with true.
			if ((ii == 0) && (filter.charAt(0) != '*')){
				if(cmp.indexOf(tokens[0]) != 0) 	// The 1rst token doesn't correspond to start val
					return false;
				// Now we have to search for the other string
				previousIndex += tokens[0].length();
					continue ;
		} else if ((ii == (tokens.length - 1) && (filter.charAt(filter.length() - 1) != '*'))){
				if (!cmp.endsWith(tokens[ii]))
					return false;
				if (cmp.lastIndexOf(tokens[ii]) <= previousIndex) //This name can be considered as a folder
					return false;
				continue ;
			}else {
				// The token is searched for only after the text already matched by earlier tokens.
				int nextIndex = cmp.indexOf(tokens[ii], previousIndex + 1);
				if (nextIndex == -1)
					return false; // Token is not in the val string
				if (nextIndex <= previousIndex) // Token hasn't been found after previous one
					// This name can be considered as a folder
				{
					return false;
				} else {
					previousIndex = nextIndex + tokens[ii].length() - 1;
				}
			}
		}
		return true;
	}

	/**
	 * Adds the specified printers listener to receive printers events
	 * from this tree.
	 * @param l		the printers listener.
	 */
	public synchronized void addPrintersListener(PrintersListener l) {
		printersListeners.addElement(l);
	}

	/**
	 * Removes the specified printers listener so it no longer receives
	 * printers events from this tree.
	 * @param l		the printers listener.
	 */
	public synchronized void removePrintersListener(PrintersListener l) {
		printersListeners.removeElement(l);
	}

	/**
	 * The listener list is copied under the lock and events are delivered outside it, so a
	 * listener may add or remove listeners during delivery without affecting the current pass.
	 */
	public void firePrintersEvent(PrintersEvent printersEvent) {
		Vector temporaryListeners = new Vector();
		synchronized(this) {
			temporaryListeners = (Vector) (printersListeners.clone());
		}
		for (int index = 0; index < temporaryListeners.size(); index++) {
			PrintersListener listener = (PrintersListener)temporaryListeners.elementAt(index);
			listener.processPrintersEvent(printersEvent);
		}
	}


}
