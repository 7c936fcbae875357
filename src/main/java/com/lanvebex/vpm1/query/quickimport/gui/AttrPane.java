package com.lanvebex.vpm1.query.quickimport.gui;

import com.lanvebex.vpm1.query.quickimport.AttributeManager;
import com.lanvebex.vpm1.query.quickimport.AttributeModel;

import java.awt.Container;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The UI components corresponding to attributes.
 * The attribute panel is generated based on the attribute model list.
 */
public class AttrPane implements ChangeListener, ListSelectionListener
{
    private Container _thispane;
    private ChangeListener _listener;
    private HashMap _tablePaneMap ;
    private AttributeManager _attrMgr ;
    private TemplateEditorDialog _editor;
    private Vector _lines;

    public AttrPane (Container pane, ChangeListener chgListener, AttributeManager attrMgr, TemplateEditorDialog editor)
    {
        _thispane = pane;
        _listener = chgListener;
        _tablePaneMap = new HashMap();
        _attrMgr = attrMgr;
        _editor = editor;
        _lines = new Vector();
    }

    /**
     * Create user interface components based on the attribute model list.
     * Attributes are grouped in one table pane per table, with one line per attribute.
     */
    public void init()
    {
        // Rebuilding always starts from an empty pane, so init can be called repeatedly.
        clear();
    	AttributeModel model;
    	int rowIndex = 0;

        // Table panes appear in the order each table is first met in the attribute map, and
        // rowIndex advances only when a new table pane is created.
        for ( Iterator it = _attrMgr.getAttributeMap().values().iterator(); it.hasNext(); )
        {
            model = (AttributeModel)it.next();

            // 1 - Creates table pane if not present yet

            String tableName = model.getTableName();
            AttrTablePane tablePane;
            
            // Attributes of the same table are collected into one pane, keyed by the table name
            // rather than its alias.
            if (_tablePaneMap.containsKey(tableName))
            {
            	tablePane = (AttrTablePane)_tablePaneMap.get(tableName);
            }
            else
            {
            	tablePane = new AttrTablePane(model.getTableAlias());
            	tablePane.addToPane (_thispane, rowIndex++);
                _tablePaneMap.put (tableName, tablePane);
            }

            // 2 - Adds attribute components to the table pane (one line)

            AttrLine line = tablePane.addAttribute (model, _editor, this, this);
            _lines.add (line);
        }
    }

    /**
     * Clears UI widgets and removes them from container.
     * All table panes and attribute lines are removed.
     */
    public void clear()
    {
        for ( Iterator it = _tablePaneMap.values().iterator(); it.hasNext(); )
        {
        	((AttrTablePane)it.next()).removeFromPane();
        }
        _tablePaneMap.clear();
        // Only the table panes are detached; lines disappear with their table pane but keep their
        // listeners registered on the models.
        _lines.clear();
    }

    public void updateAttributeStatus()
    {
        for (Enumeration e = _lines.elements(); e.hasMoreElements();)
        {
        	((AttrLine)e.nextElement()).updateStatus ();
        }
    }

    /**
     * Changes the representation of the value, that can either be the template list,
     * or the user defined value.
     */
    public void showAttributeValue (boolean userDefinedValue)
    {
        for (Enumeration e = _lines.elements(); e.hasMoreElements();)
        {
        	((AttrLine)e.nextElement()).showValue(userDefinedValue);
        }
    }

    /**
     * Handles state changes emitted by the attribute lines and passes them to the listener.
     */
    public void stateChanged(ChangeEvent e)
    {
        // Events from this pane are forwarded unconditionally; others reach the listener only when
        // updateFillStatus reports true.
        if (e.getSource() == this && _listener != null) // Internal chg event, pass outside
        {
        	_listener.stateChanged (e);
        }
        else if (_attrMgr.updateFillStatus() && _listener != null)
        {
        	_listener.stateChanged (e);
        }
    }

    /**
     * Handles selection changes emitted by an attribute line: clears the selection of the other lines.
     */
    public void valueChanged (ListSelectionEvent e)
    {
    	Object  src = e.getSource();
    	AttrLine line;

    	for ( Enumeration it = _lines.elements(); it.hasMoreElements(); )
        {
    		line = (AttrLine)it.nextElement();
    		// The source line keeps its selection so that only one template in the whole pane
    		// stays selected.
    		if (line != src)
    		{
    			line.clearSelection();
    		}
        }
    }

    /**
     * Clears selection of all templates listed in the attribute pane.
     */
    public void clearTemplateSelection() {
        
    	for ( Enumeration it = _lines.elements(); it.hasMoreElements(); )
        {
    		((AttrLine)it.nextElement()).clearSelection();
        }
    }
    
    
}
