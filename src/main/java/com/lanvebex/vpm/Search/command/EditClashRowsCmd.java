/*
 * Opens a sheet editor on the rows selected in the master search result and shows it in a dialog
 * over the main frame. start builds the editor from the selected nodes, registers this command as
 * a property listener on it, shows the dialog and deselects the command at once. The dialog and
 * editor are kept in fields so that propertyChange, on the editor's "Close" property, can dispose
 * the dialog and detach the listener. getSelectedXNodes converts whichever of the two supported
 * selection forms the master provides into XNode objects.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.interfaces.SearchResultInterface;
import com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet;
import com.lanvebex.vpmdesktop.vdk0base.infra.ENOVObjectUtility;
import com.lanvebex.vpmdesktop.vdk0infra.interfaces.ENOVISearchResult;
import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIObject;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JDialog;

/**
 *  Command that opens the selected clash rows in a sheet editor dialog.
 *
 */

public class EditClashRowsCmd extends Command implements PropertyChangeListener,WindowListener
{
    /**
     * Created in start and disposed in propertyChange; it stays null until start runs, which is
     * what the null check in propertyChange handles.
     */
    private JDialog dialog = null;
    private VPMSheetEditorCATlet sheetCATlet = null;

    public EditClashRowsCmd()
    {
    }

    public void initialize()
    {
    }
    public void start()
    {
        // A new editor is built on each start, and this command listens to it so that its "Close"
        // property change reaches propertyChange.
        sheetCATlet = new VPMSheetEditorCATlet();
        XNode[] selnodes= getSelectedXNodes();
        sheetCATlet.initializeSheetEditor(selnodes);
        sheetCATlet.getSheetEditor().addPropertyChangeListener(this);

        dialog = new JDialog(CommonSupport.getMainFrame(),VpmLanguage.VPMQueryRB.getString("EditResultsTitle"));

        dialog.getContentPane().add("Center",sheetCATlet);

        dialog.setLocationRelativeTo(CommonSupport.getMainFrame());
        dialog.setSize(700, 600);
        // centerDialog packs the dialog, so the 700x600 size set just above is replaced by the
        // preferred size before the dialog is positioned.
        centerDialog();
        dialog.show();
        CommonSupport.hideWaitingCursor();
        // The JDialog(owner, title) constructor makes a non-modal dialog, so show returns at once
        // and the command deselects itself while the editor stays open.
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }
    /**
     * Packs the dialog, then centres it on the main frame. For example, a frame at (100,50) sized
     * 800x600 and a dialog sized 700x600 give x=100+400-350=150 and y=50+300-300=50.
     */
    private void centerDialog()
    {
        //make sure the window is fully layed out first
        dialog.validate();
        dialog.pack();
        //Center dialog box
        Component parent=CommonSupport.getMainFrame();
        Point pnt2=parent.getLocationOnScreen();
        Dimension parentSize=parent.getSize();
        int x=pnt2.x+parentSize.width/2-dialog.getSize().width/2;
        // Keeps the dialog at least 5 pixels from the screen's top-left edges. A frame at x=0 that
        // is 400 wide with a 700-wide dialog gives -150, which is clamped to 5.
        if(x<5)x=5;
        int y=pnt2.y+parentSize.height/2-dialog.getSize().height/2;
        if(y<5)y=5;
        dialog.setLocation(x,y);
    }

    public void stop()
    {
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

    /**
     * Returns an empty array when the master is neither supported type. SearchResultInterface is
     * tested first, so a master that implements both interfaces is read through its Vector
     * selection.
     */
    private XNode[] getSelectedXNodes()
    {
        XNode[] selnodes=new XNode[0];
        if((getMasterCATlet()) instanceof SearchResultInterface)
        {
            Vector selections=((SearchResultInterface)getMasterCATlet()).getSelection();
            selnodes=new XNode[selections.size()];
            // copyInto requires every element of the Vector to be an XNode; an element of any
            // other type makes it throw ArrayStoreException.
            selections.copyInto(selnodes);

        }
        else if((getMasterCATlet()) instanceof ENOVISearchResult)
        {
            ENOVIObject[] selenovnodes=((ENOVISearchResult)getMasterCATlet()).getSelection();
            selnodes=new XNode[selenovnodes.length];
            for (int i = 0; i < selenovnodes.length; i++)
            {
                // ENOVIObject selections are converted one by one, so the result keeps the
                // selection's order and length.
                selnodes[i] = ENOVObjectUtility.convertToXNode(selenovnodes[i]);
            }
        }
        else
            System.out.println("EditClashRowsCmd::getSelectedXNode()->Error!!.Invalid Type");

        return selnodes;
    }

    public void setMasterCATlet(ICATlet aCATlet)
    {
        super.setMasterCATlet(aCATlet);
    }

    /**
     * The sheet editor notifies this command (through the property listener) when it has been closed
     */
    public void propertyChange(PropertyChangeEvent evt)
    {
        // The editor reports its own closing through the "Close" property. Disposing the dialog
        // and removing the listener here stops later editor events from reaching this command.
        if(evt.getPropertyName().equals("Close"))
        {
            //it was closed
            if(dialog!=null)
                dialog.dispose();

            if(sheetCATlet!=null)
                sheetCATlet.getSheetEditor().removePropertyChangeListener(this);

        }

    }

    public void windowOpened(WindowEvent e)
    {
    }
    /**
     * Detaches from the editor when the window is being closed, so that no "Close" event arrives
     * after the window has gone.
     */
    public void windowClosing(WindowEvent e)
    {
        if(sheetCATlet!=null)
            sheetCATlet.getSheetEditor().removePropertyChangeListener(this);

    }
    public void windowClosed(WindowEvent e)
    {
    }
    public void windowIconified(WindowEvent e)
    {
    }
    public void windowDeiconified(WindowEvent e)
    {
    }
    public void windowActivated(WindowEvent e)
    {
    }
    public void windowDeactivated(WindowEvent e)
    {
    }
}
