/*
 * Keeps a command's enabled state in step with the DMU filter view's list. The command starts
 * disabled. Once a master catlet is set, it listens to the view for selection and data events. A
 * non-empty selection enables it, and removals that leave the list empty disable it.
 * setMasterCATlet must run before events can arrive, and cleanup detaches the listeners again.
 */
package com.lanvebex.vpm.searchApp.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.searchApp.object.DMUFilterView;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CopyDMUCommandHeader extends CmdHeader implements
        ListSelectionListener, ListDataListener
{
    public CopyDMUCommandHeader()
    {
        // Disabled until the view reports a selection.
        setValid(false);
    }

    /**
    * Call super class and than add listener to the view
    */
    public void setMasterCATlet(ICATlet catlet)
    {
        super.setMasterCATlet(catlet);

        // Assumes the master catlet's view is a DMUFilterView; any other view type fails with a
        // ClassCastException here.
        DMUFilterView filterView = ((DMUFilterView) (getMasterCATlet().getView()));
        filterView.addListSelectionListener(this);
        filterView.addListDataListener(this);
    }
  
    public void valueChanged(ListSelectionEvent e)
    {
        DMUFilterView view = (DMUFilterView) (getMasterCATlet().getView());
        JList list = (JList) (e.getSource());
        // Enabling needs both a non-null selection array from the view and a non-empty selection
        // on the source list; anything else disables the command.
        Object objs[] = view.getSelections();
        if (objs != null)
        {
            if ((list).isSelectionEmpty())
            {
                setValid(false);
            }
            else
            {
                setValid(true);
            }
        }
        else
        {
            setValid(false);
        }
    }
  

    /**
     * Additions never change the state, because enabling depends on selection events alone.
     */
    public void intervalAdded(ListDataEvent e)
    {
        
    } 

    /**
    * Updates the enable of the tool and menu item when every elements are
    * removed from ResultList.<br>
    */
    public void intervalRemoved(ListDataEvent e)
    {
        // Assumes the event source is a DefaultListModel; the command is disabled only when the
        // last element is removed.
        DefaultListModel listModel = (DefaultListModel) (e.getSource());

        if (listModel.isEmpty())
        	setValid(false);
    }

    

    public void contentsChanged(ListDataEvent e)
    {
        
    }

    /**
     * Listeners are detached before the superclass cleanup, so the view stops calling back into
     * this header.
     */
    public void cleanup()
    {
    	((DMUFilterView) (getMasterCATlet().getView())).removeListSelectionListener(this);
    	((DMUFilterView) (getMasterCATlet().getView())).removeListDataListener(this);

        super.cleanup();
    }


}
