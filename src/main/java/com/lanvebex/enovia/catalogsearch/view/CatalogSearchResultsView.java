/*
 * Shows catalog search results in a table panel, with an add-to-tree button panel below it that
 * callers can show or hide. Action events from the table panel arrive in actionPerformed. It
 * enables the button on "Row Selected" and passes every command on to this view's own
 * ActionListeners. When rows with user data are selected, it copies that data into an XNode array
 * and fires a CatalogViewChangeEvent. Most other methods delegate to the table panel. Call cleanup
 * to stop receiving its events.
 */
package com.lanvebex.enovia.catalogsearch.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.catalogsearch.event.CatalogViewChangeEvent;
import com.lanvebex.enovia.catalogsearch.event.CatalogViewChangeEventListener;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.Search.view.ResultTable;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

public class CatalogSearchResultsView extends JPanel implements ViewInterface, ActionListener
{

	/**
	 * Resolved once, when the class loads, from the catalog resource bundle.
	 */
	private static final String addToTreeStr_ = EnoviaLanguage.CatalogRB.getString("addToTree");

	private CATJOvalButton addToTreeButton_;
	private JPanel addToTreePanel_;
	private boolean sortModeUp=false;
	private boolean twoClicks=false;
	private CatalogTablePanel catalogTablePanel;
	private boolean resultPopupState = true;
	private int sortColumn;
	/**
	 * ActionListeners of this view; changed only in the synchronized add and remove methods, and
	 * copied under the same lock before dispatch.
	 */
	private Vector Listeners=new Vector(0);
	/**
	 * A registry separate from Listeners, holding only CatalogViewChangeEventListener entries.
	 */
	private EventListenerList listenerList = new EventListenerList();
	private Vector queryResult = new Vector();
	private String curEntity_;
	private String curConfig_;
	private Trace trace = Trace.getInstance("CatalogSearchView");


	public CatalogSearchResultsView()
	{
	    super();
	    this.setBorder(BorderFactory.createRaisedBevelBorder());
		this.setLayout(new BorderLayout());
    	 catalogTablePanel  = new CatalogTablePanel();
	     // Table panel events, including row selection, reach this view through actionPerformed;
	     // cleanup removes this registration.
	     catalogTablePanel.addActionListener(this);
         
         addToTreePanel_ = new JPanel();
		 addToTreeButton_ = new CATJOvalButton(addToTreeStr_);
		 // A click is not handled here: it is forwarded as the "addToTree" command to this view's
		 // ActionListeners.
		 addToTreeButton_.addActionListener(new ActionListener()
         {
	         public void actionPerformed(ActionEvent evt)
	         {
                fireAction("addToTree");
	         }
         });
	     addToTreePanel_.add(addToTreeButton_);
        // The panel stays hidden until setAddToTreeEnabled(true), and the button stays disabled
        // until a "Row Selected" event arrives.
        addToTreePanel_.setVisible(false);
        addToTreeButton_.setEnabled(false);
         
         this.add(catalogTablePanel,"Center");
         this.add(addToTreePanel_,"South");
	}

    /**
     * Changes only the panel's visibility; the button's enabled state is still driven by row
     * selection and ClearRows.
     */
    public void setAddToTreeEnabled(boolean flag)
    {
        addToTreePanel_.setVisible(flag);
    }

	public Component getGUI()
    {
	    return this;
	}
    
    public ResultTable getTable() {
        return catalogTablePanel.getTable();
    }

    public void cleanup()
	{
	    catalogTablePanel.cleanup();
	    // After this, table events no longer reach actionPerformed, so the button and listeners
	    // stop updating.
	    catalogTablePanel.removeActionListener(this);
	}

	public void ClearRows()
	{
	    catalogTablePanel.ClearRows();
        // No row is left selected, so the button is disabled until the next "Row Selected" event.
        addToTreeButton_.setEnabled(false);
	}
    
    public Vector getSelectedData()
    {
        return catalogTablePanel.getSelectedData();
    }
    
    public void setCurrentEntity(String curEntity)
    {
        curEntity_ = curEntity;
    }
    
    public String getCurrentEntity()
    {
        return curEntity_;
    }

    public void setCurrentConfiguration(String curConfig)
    {
        curConfig_ = curConfig;
    }
    
    public String getCurrentConfiguration()
    {
        return curConfig_;
    }
    
 	public int[] getSelectedResultRows()
	{
	    return catalogTablePanel.getSelectedRows();
	}

    public void clearResultSelection()
    {
        catalogTablePanel.clearSelection();
    }
	
    public void propertyChange(PropertyChangeEvent arg0)
    {
        System.out.println("CatalogResultView property change");
    }
  
    
    public Vector getColumnNames()
    {
        return catalogTablePanel.getColumnNames();
    }
    
    public void display(Vector col, Vector data, Object[] userList)
	{
        catalogTablePanel.display(col,data,userList);
	}

    public void display(Vector col, Vector data)
	{
        catalogTablePanel.display(col, data);
	}

    public Object[] getUserData()
    {
        return catalogTablePanel.getUserData();
    }

    public Object[] getSelectedUserData()
    {
        return catalogTablePanel.getSelectedUserData();
    }

   
    /*************   Begin Listener handling **************************/ 
    public void actionPerformed(ActionEvent e)
    {
        // equals is called on the received command, so the table panel must send a non-null action
        // command.
        if (e.getActionCommand().equals("Row Selected")) 
        {
            addToTreeButton_.setEnabled(true);
        }
        // Every command, "Row Selected" included, goes to this view's ActionListeners before any
        // CatalogViewChangeEvent is built.
        fireAction(e.getActionCommand());
        
        XNode [] nodeArray;
        Object [] selectedUserData = getSelectedUserData();
        // With no selection, or no user data for it, no CatalogViewChangeEvent is fired.
        if (selectedUserData == null || selectedUserData.length == 0)
            return;
        
        nodeArray = new XNode[selectedUserData.length];
        
        // System.arraycopy checks each element's type, so a selected user object that is not an
        // XNode throws ArrayStoreException here.
        System.arraycopy(selectedUserData,0,nodeArray,0,selectedUserData.length);
             
        fireCatalogViewChangeEvent(new CatalogViewChangeEvent(this, nodeArray, 1 ));
        
    }
    
    public synchronized void addActionListener(ActionListener l) 
    {
       Listeners.addElement(l);
    }
    
    public synchronized void removeActionListener(ActionListener l) 
    {
       Listeners.removeElement(l);
    }

    public void fireAction(String message)
    {
        Vector targets;
        // Dispatch walks a copy taken under the lock, so listeners can add or remove themselves
        // during the loop without changing it, and they run outside the lock.
        synchronized (this) { targets = (Vector)Listeners.clone(); }
        ActionEvent e = new ActionEvent(this, 0, message);
        for (int i = 0; i < targets.size(); i++) {
          ActionListener l = (ActionListener)targets.elementAt(i);
          l.actionPerformed(e);
        }
    }    
    /*************   End Listener handling **************************/

    /*************   Begin Contextual menu listener handling **************************/ 
    public synchronized void addContextualMenuListener(ContextualMenuListener l) 
    {
    	// These listeners are held by the table panel, not by this view, so removal must go
    	// through the same panel.
    	catalogTablePanel.addContextualMenuListener(l);
    }
    
    public synchronized void removeContextualMenuListener(ContextualMenuListener l) 
    {
    	catalogTablePanel.removeContextualMenuListener(l);
    }
    /*************   End Contextual menu listener handling **************************/ 
    
    /*************   Begin CatalogViewChangeEvent  handling **************************/ 

    public void addCatalogViewChangeEventListener(CatalogViewChangeEventListener l) 
    { 
        listenerList.add(com.lanvebex.enovia.catalogsearch.event.CatalogViewChangeEventListener.class, l); 
    } 
    
    public void removeCatalogViewChangeEventListener(CatalogViewChangeEventListener l) 
    { 
        listenerList.remove(com.lanvebex.enovia.catalogsearch.event.CatalogViewChangeEventListener.class, l); 
    }
    
    public void fireCatalogViewChangeEvent(CatalogViewChangeEvent evt) 
    { 
        // Guaranteed to return a non-null array 
        Object[] listeners = listenerList.getListenerList(); 
        // Process the listeners last to first, notifying  
        // those that are interested in this event 
        for (int i = listeners.length-2; i>=0; i-=2) 
        { 
            // The array holds type and instance in alternating slots: with two listeners its
            // length is 4, i visits 2 and then 0, and the listener added second is notified first.
            if (listeners[i]==com.lanvebex.enovia.catalogsearch.event.CatalogViewChangeEventListener.class) 
            { 
                ((CatalogViewChangeEventListener)listeners[i+1]).catalogViewChanged(evt); 
            } 
        } 
    } 

    /*************   End CatalogViewChangeEvent handling **************************/ 

}
