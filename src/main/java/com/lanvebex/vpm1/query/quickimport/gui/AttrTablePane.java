/*
 * Wraps the attribute lines of one table in a panel with a gray titled border and its own grid bag
 * layout. addToPane places that panel at a given row of the parent's grid, stretched horizontally,
 * and addAttribute builds each AttrLine and lays it out on the panel's next row.
 */
package com.lanvebex.vpm1.query.quickimport.gui;

import com.lanvebex.vpm1.query.quickimport.AttributeModel;

import java.awt.Color;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionListener;

public class AttrTablePane
{
    private Container _parent;
    private JPanel _pane;
    /**
     * Next free row of this panel's grid; addAttribute uses it and then increments it, so lines
     * stack from row 0 in call order.
     */
    private int _rowIndex;
	
    public AttrTablePane(String tableAlias)
    {
        _pane = new JPanel();
        Border bdr = BorderFactory.createLineBorder (Color.GRAY);
        _pane.setBorder (BorderFactory.createTitledBorder (bdr, tableAlias));
        _pane.setLayout (new GridBagLayout());
        
        _parent = null;
        _rowIndex = 0;
    }
	
    public void addToPane (Container parent, int rowIndex)
    {
        GridBagConstraints c  = new GridBagConstraints();
        c.gridwidth = 1;
        c.gridheight = 1;
        c.gridx = 0;
        c.gridy = rowIndex;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0D;

        _parent = parent;
        _parent.add (_pane, c);
    }

    public void removeFromPane()
    {
        // Skips when the panel was never added or was already removed.
        if (_parent == null)
        	return;

        _parent.remove (_pane);
        _parent = null;
    }

    public AttrLine addAttribute (AttributeModel attr, TemplateEditorDialog editor, ChangeListener lsn1, ListSelectionListener lsn2)
    {
        AttrLine line = new AttrLine (attr, editor, lsn1, lsn2);
        line.addToPane (_pane, _rowIndex++);
        return line;
    }
}
