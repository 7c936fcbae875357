/*
 * Wraps a SearchController so a caller can embed its query component and learn which result the
 * user picked. The constructor builds the controller with its type chooser hidden and registers
 * this panel as its selection listener. Each selection change is re-published as a
 * "SearchResultSelected" property change carrying the first selected XNode, or null. Property
 * change events named "NewTypeSelected", "NewEnvSelected" and "SetSearchBasicType" keep
 * _selectedEnv current, and that value is used whenever the query type changes; cleanView removes
 * the selection listener added in the constructor.
 */
package com.lanvebex.vpm.Search.view;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.EnvironmentModel;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SearchInsertPanel
			extends JPanel
			implements PropertyChangeListener,
				ListSelectionListener
{
    public static Trace	InsertPanelTrace					= Trace.getInstance("SearchInsertPanel");

    /**
     * Environment passed along with every type change; it starts empty and is replaced by
     * "NewEnvSelected" events or by the environment model on "SetSearchBasicType".
     */
    protected String	_selectedEnv				= new String();
    protected String[]	_basicQueriedType		= null;
    protected SearchController	_queryPanel					= null;
    
    private EnvironmentModel				 _envManager			= null;
		
    public SearchInsertPanel(String queryType, String environment)
    {
        super();
        
        InsertPanelTrace.println("InsertPanelCommand::SearchPanel()");

        // Create the query panel
        _queryPanel = new SearchController(queryType, environment);
        _queryPanel.setQueryTypesVisible(false);
        // From here on, every selection change in the controller reaches valueChanged until
        // cleanView removes this listener.
        _queryPanel.addSelectionListener(this);

				_envManager = new EnvironmentModel();
    }

    // view interface to get the component for GUI
    public Component getSearchController()
    {
        InsertPanelTrace.println("getSearchController()");
        return _queryPanel;
    }

    public void valueChanged(ListSelectionEvent e)
    {
        InsertPanelTrace.println("InsertPanelCommand::SearchPanel()::valueChanged()");

        InsertPanelTrace.println("e.toString" + e.toString());
        
        // Because the old value is null, the event is dispatched even when the new value is also
        // null, so listeners also hear when the selection becomes empty.
        firePropertyChange("SearchResultSelected", null, getXNodeSelected());
    }

    public void propertyChange(PropertyChangeEvent e)
    {
        // Property names other than the three tested here are ignored.
        if ( e.getPropertyName().equals("NewTypeSelected") )
        {
            String newQueryType = (String) e.getNewValue();
            
            InsertPanelTrace.println("InsertPanelCommand::SearchPanel()::propertyChange : NewTypeSelected " + newQueryType );

            // The stored environment is used, so a type chosen before any environment event is
            // queried with the initial empty value.
            _queryPanel.setCurrentObjectType(newQueryType, _selectedEnv);
        }
        else if ( e.getPropertyName().equals("NewEnvSelected") )
        {
            _selectedEnv = (String) e.getNewValue();
            InsertPanelTrace.println("InsertPanelCommand::SearchPanel()::propertyChange : NewEnvSelected " + _selectedEnv );
        }
        else if ( e.getPropertyName().equals("SetSearchBasicType") )
        {
            String[] newListOfQueryType = (String[]) e.getNewValue();
            setListOfBasicTypes(newListOfQueryType);

						// After a new type list is loaded, the environment is read from the model
						// rather than taken from the last "NewEnvSelected" event.
						_selectedEnv = _envManager.getCurrentEnvironment();
            InsertPanelTrace.println("InsertPanelCommand::SearchPanel()::propertyChange : SetSearchBasicType " );
        }
    }

    public void cleanView()
    {
        if ( _queryPanel != null)
            _queryPanel.removeSelectionListener(this);
    }

    public XNode[] getSelectedXNodes()
    {
        InsertPanelTrace.println("InsertPanelCommand::SearchPanel()::getSelectedXNodes()");

        Vector selectionQuery = _queryPanel.getSelection();
        // The array matches the selection size, so an empty selection gives an empty array; an
        // element that is not an XNode makes the cast throw ClassCastException.
        XNode[] nodesArray = new XNode[selectionQuery.size()];
        for (int i = 0; i < selectionQuery.size(); ++i) 
        {
            nodesArray[i] = (XNode)selectionQuery.elementAt(i);
        }
        return nodesArray;
    }

    private void setListOfBasicTypes(String[] listOfBT)
    {
        int btSize = listOfBT.length;
        // Copies into a new array so later changes to the caller's array do not reach the
        // controller; a null list throws NullPointerException at length.
        _basicQueriedType = new String[btSize];
        for (int i = 0; i < btSize; ++i) {
            InsertPanelTrace.println("      -> _basicQueriedType[" +i+ "] = " +listOfBT[i]);
            _basicQueriedType[i] = listOfBT[i];
        }

        _queryPanel.setListOfTypes(_basicQueriedType);
    }

    private XNode getXNodeSelected()
    {
        InsertPanelTrace.println("InsertPanelCommand::SearchPanel()::getXNodeSelected()");

        XNode currentNode = null;

        //get current selection
        Vector selectionQuery = _queryPanel.getSelection();

        InsertPanelTrace.println("InsertPanelCommand::SearchPanel()::getXNodeSelected selectionQuery.size()" +selectionQuery.size());
        // Only the first selected element is returned, so with three rows selected the event
        // carries just the element at index 0.
        if (selectionQuery.size() > 0)
        {
            //get element referenced by the first index
            currentNode = (XNode)selectionQuery.elementAt(0);
        }
        
        return currentNode;
    }
}
