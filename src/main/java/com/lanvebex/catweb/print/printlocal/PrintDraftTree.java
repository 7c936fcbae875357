/*
 * Shows printers as a scrollable tree under a root directory cell, narrows the shown entries with
 * a star pattern, and turns leaf clicks into PrintersEvents for registered listeners.
 * setListOfPrinters stores the full cell array in tree, and setFilter always rebuilds the shown
 * tree from that stored array, so widening a pattern brings entries back. The constructor calls
 * setListOfPrinters(null) so tree is never null when setFilter runs. filterString reads tokens and
 * filter, so it is only valid after setFilter has set them.
 */
package com.lanvebex.catweb.print.printlocal;

import com.lanvebex.catweb.base.awt.Scroller;
import com.lanvebex.catweb.base.awt.TreeCanvasBean;
import com.lanvebex.catweb.base.event.LeafEvent;
import com.lanvebex.catweb.base.event.LeafListener;
import com.lanvebex.catweb.base.event.LeavesEvent;
import com.lanvebex.catweb.base.event.LeavesListener;
import com.lanvebex.catweb.base.event.PrintersEvent;
import com.lanvebex.catweb.base.event.PrintersListener;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.base.util.TreeCell;
import com.lanvebex.catweb.catiav5drv.corba.PrinterIDL;

import java.awt.Font;
import java.awt.ItemSelectable;
import java.awt.Toolkit;
import java.util.StringTokenizer;
import java.util.Vector;

public class PrintDraftTree extends Scroller implements LeafListener, LeavesListener
{
    /** Trace of the current class.*/
    private static Trace _PLTrace = Trace.getInstance("PrintLocal");

    private TreeCanvasBean treeCanvas;
    private Vector expTree;
    private Font font;
    private TreeCell printerDirectoryCell;
    /**
     * Full unfiltered cell array: the root cell at index 0, then the printer cells or a single
     * message cell.
     */
    private TreeCell[] tree;
    private PrinterIDL selectedPrinter;
    private Vector printersListeners;
    private boolean isValid = false;
    private boolean repaintNeeded = false;
    private int tmpIndex = 0;
    private static String printerDirectoryIcon = "Resources/I_printerDir.gif";
    private static String printerIcon = "Resources/I_printer.gif";

    private String filter;
    /**
     * Pieces of the upper-cased filter between '*' characters; "*" and "" both give no tokens.
     */
    private String[] tokens;
    
    public PrintDraftTree()
    {
        super();
        _PLTrace.println("PrintDraftTree");
        printersListeners = new Vector(3,2);
        font = new Font("Dialog",Font.PLAIN, 12);

        // Root cell at level 0 that heads every non-empty printer list; leafStateChanged ignores
        // level 0 cells, so clicking it selects nothing.
        printerDirectoryCell = new TreeCell(0, "", printerDirectoryIcon, 0, 0, this);
        printerDirectoryCell.setOpen(true);

        treeCanvas = new TreeCanvasBean(false);
        setFont(font);

        treeCanvas.addContextualMenuListener(treeCanvas);
        treeCanvas.addLeafListener(this);
        treeCanvas.addLeavesListener(this);
        Toolkit.getDefaultToolkit().sync();
        treeCanvas.setVisible(true);
        add(treeCanvas);

        setListOfPrinters(null);
        validate();
    }

    public void leafStateChanged(LeafEvent e)
    {
        _PLTrace.println("PrintDraftTree::leafStateChanged");
        int change = e.getStateChange();
        TreeCell treeelem = null;
        PrinterIDL p = null;

        // An item that is not a TreeCell leaves treeelem and p null and skips the checks below, so
        // the event is still fired, with a null printer.
        if (e.getItem() instanceof TreeCell)
            treeelem = (TreeCell) e.getItem();

        if (treeelem != null)
        {
            // Level 0 cells (the root, message cells and the empty placeholder) carry no printer
            // and are not forwarded.
            if (treeelem.getLevel() == 0)
                return ;
            if (treeelem.getOriginObject() instanceof PrinterIDL)
                p = (PrinterIDL) treeelem.getOriginObject();
            if (p == null)
                return ;
        }

        // 3: double click, 0: selected, 1: deselected
        if (e.getStateChange() == 3)
        {
          // State codes 3, 0 and 1 are passed on unchanged, so listeners use the same numbering.
          selectedPrinter = p;
          // here we call the print command.
          firePrintersEvent(new PrintersEvent(this, selectedPrinter, 3));
        }
        else if (e.getStateChange() == 0)
        {
          selectedPrinter = p;
          treeCanvas.frameItem(treeelem);
          firePrintersEvent(new PrintersEvent(this, selectedPrinter, 0));
        }
        else if (e.getStateChange() == 1)
        {
            ItemSelectable is = e.getItemSelectable();
            Object dump[] = is.getSelectedObjects();
            // A deselection is sent with a null item so listeners drop their current printer.
            firePrintersEvent(new PrintersEvent(this, null, 1));
            treeCanvas.unframeItem(treeelem);
            treeCanvas.repaint();
        }
    }

    public void leavesStateChanged(LeavesEvent e)
    {
    }

    public void setListOfPrinters(PrinterIDL[] printers)
    {
        _PLTrace.println("PrintDraftTree::setListOfPrinters");
        // One slot is reserved for the root cell, so three printers give a four-cell array.
        int size = 1;

        if (printers != null)
        {
            size += printers.length;

            // A non-null but empty array gets the root plus a message cell; that message sits at
            // index 1 and is therefore tested by the filter like a printer label.
            if (size == 1)
            {
                tree = new TreeCell[2];
                tree[0] = printerDirectoryCell;
                tree[1] = new TreeCell(0, BaseLanguage.getMessagesString("Message_12_4"), null, 0, 0, this);
            }
            else
            {
                tree = new TreeCell[size];
                tree[0] = printerDirectoryCell;

                for (int i = 0; i<printers.length; i++)
                {
                    // The label joins the trimmed name, the description in angle brackets and the
                    // type, and the filter matches against this whole label.
                    String treeTitle2 = new String(printers[i].name.trim() + " <" + printers[i].description.trim() + "> " + printers[i].type.trim() );
                    TreeCell treeobject = new TreeCell(1, treeTitle2, printerIcon, 0, 1, printers[i]);
                    tree[i + 1] = treeobject;
                }
            }
        }
        else
        {
            // A null array shows one empty level 0 cell with no icon instead of the root cell.
            tree = new TreeCell[1];
            tree[0] = new TreeCell(0, "", null, 0, 0, this);
        }

        treeCanvas.setTree(tree, false);
        validate();
    }

    public void setMessageInTree(String message)
    {
        _PLTrace.println("PrintDraftTree::setMessageInTree");
        // Only the display is replaced; tree keeps the printers, so a later setFilter shows them
        // again.
        TreeCell[] theTree = new TreeCell[1];
        theTree[0] = new TreeCell(0, message, null, 0, 0, this);
        treeCanvas.setTree(theTree, false);
        validate();
    }

    //----------------------------
    public void setFilter(String filter)
    {
        _PLTrace.println("PrintDraftTree::setFilter");
        this.filter = filter.toUpperCase();
        this.filter = this.filter;

        // For example "H*LA*R" gives tokens H, LA and R, while a leading or trailing '*' adds no
        // empty token.
        StringTokenizer st = new StringTokenizer(this.filter,"*");
        tokens = new String[st.countTokens()];
        for (int i=0; i<tokens.length; i++)
        {
              tokens[i] = st.nextToken();
              _PLTrace.print("Token[" + i + "]: " + tokens[i]);
        }

        TreeCell[] newTree = filterFromTreeCell(tree);
        treeCanvas.setTree(newTree, false);
        validate();
    }

    //----------------------------
    private TreeCell[] filterFromTreeCell(TreeCell[] treeCell)
    {
        _PLTrace.println("PrintDraftTree::filterFromTreeCell");
        TreeCell[] copy = treeCell;
        TreeCell[] result;
        int length = copy.length;

        // With fewer than two cells there are no printer entries and the array is shown as it is.
        if (length < 2)
            return copy;

        Vector v = new Vector();
        // The root cell is always kept so the filtered entries stay under it.
        v.addElement(copy[0]);

        for (int i = 1; i < length; i++)
        {
            String cellValue = copy[i].getValue();
            if (filterString(cellValue))
                v.addElement(copy[i]);
        }

        result = new TreeCell[v.size()];
        v.copyInto(result);

        return result;
    }

    //----------------------------
    private boolean filterString(String cellValue)
    {
        _PLTrace.println("PrintDraftTree::filterString");
        // index of the last character matched so far
        int indexCellValue = -1;
        int startWith = 0;

        String cv = (cellValue.toUpperCase());

        // With no tokens the loop never runs and every label passes, which is how the default "*"
        // shows all printers.
        for (int j=0; j<tokens.length; j++)
        {
            // A filter without a leading '*' anchors the first token at the start; when that token
            // is also the only one, this branch runs alone, so "HP" behaves as a prefix test.
            if ( (j==0) && (filter.charAt(0) != '*') )
            {
                if (cv.indexOf(tokens[0]) != 0)
                  return false;
                else
                  indexCellValue += tokens[0].length();
            }
            else if ( (j==(tokens.length-1)) && (filter.charAt((filter.length()-1)) != '*') )
            {
                // A filter without a trailing '*' anchors the last token at the end, and it must
                // end past text already matched; "*HP" takes this branch for its one token.
                if (!cv.endsWith(tokens[j]))
                    return false;
                else if (cv.lastIndexOf(tokens[j]) <= indexCellValue)
                    return false;
            }
            else
            {
                // Tracing "H*LA*R" on "HP LASER": H leaves the index at 0, LA is found at 3 so the
                // index becomes 4, then R ends the label at 7, which is past 4, so the label
                // passes.
                startWith = cv.indexOf(tokens[j], indexCellValue + 1);
                if (startWith == -1)
                    return false;
                // A middle token is searched for only after the text already matched by earlier
                // tokens.
                if (startWith <= indexCellValue)
                    return false;
                else
                    indexCellValue = (startWith + tokens[j].length()-1);
            }
        }

        return true;
    }

    //-----------------------------------
    public synchronized void addPrintersListener(PrintersListener l)
    {
        _PLTrace.println("PrintDraftTree::addPrintersListener");
        printersListeners.addElement(l);
    }

    //-----------------------------------
    public synchronized void removePrintersListener(PrintersListener l)
    {
        _PLTrace.println("PrintDraftTree::removePrintersListener");
        printersListeners.removeElement(l);
    }

    //-----------------------------------
    public void firePrintersEvent(PrintersEvent e)
    {
        _PLTrace.println("PrintDraftTree::firePrintersEvent");
        Vector pl;
        int last = 0;

        synchronized (this)
        {
            // Dispatch works on a copy taken under the lock, so a listener added or removed during
            // dispatch takes effect from the next event.
            pl = (Vector) printersListeners.clone();
        }

        for (last = 0; last<pl.size(); last++)
            ((PrintersListener) pl.elementAt(last)).processPrintersEvent(e);
    }
}
