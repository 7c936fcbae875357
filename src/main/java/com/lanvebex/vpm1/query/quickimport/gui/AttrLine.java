package com.lanvebex.vpm1.query.quickimport.gui;

import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm1.query.quickimport.AttributeModel;
import com.lanvebex.vpm1.query.quickimport.TemplateListModel;
import com.lanvebex.vpm1.query.quickimport.template.Template;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DropMode;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A line used to edit a single attribute.
 * An attribute line is a set of items (label, icon, operator combo, value list or test value, buttons)
 * laid out horizontally for editing a single attribute.
 */
public class AttrLine extends MouseAdapter implements ActionListener, ListDataListener
{
    private static final int GRIDX_OFFSET = 0;
    private static final int GRIDY_OFFSET = 0;
    private static final int GRID_WIDTH = 1;
    private static final int GRID_HEIGHT = 1;

    private static final java.awt.Insets DEFAULT_INSETS = new java.awt.Insets (1, 3, 1, 3) ;
	
    private static final ImageIcon TRANSPARENT_ICON = new ImageIcon(
            ImageLoader.loadImagefromClassRoot("Resources/VPM1QuickImport_transparent.gif"));
    
    private static final ImageIcon MANDATORY_ICON = new ImageIcon(
            ImageLoader.loadImagefromClassRoot("Resources/VPM1QuickImport_mandatory.gif"));
    
    private static final ImageIcon CHECKED_ICON = new ImageIcon(
            ImageLoader.loadImagefromClassRoot("Resources/VPM1QuickImport_checked.gif"));
    
    private static final ImageIcon INVALID_ICON = new ImageIcon(
            ImageLoader.loadImagefromClassRoot("Resources/VPM1QuickImport_invalid.gif"));
    
    public static final int ADD_BUTTON = 0;
    public static final int REMOVE_BUTTON = 1;

    /**
     * Shared by every line and measured once, from the first line built, with the plain text font;
     * later lines reuse it even if their font differs.
     */
    private static FontMetrics _fontMetrics = null;

    private static String msg_invalidValue;
    private static String msg_invalidLength;
    
    private AttributeModel _attr;

    private Container _pane;
    private JLabel _label;
    private JLabel _icon;
    private JComboBox _operCombo ;
    private JList _tplList;
    private JTextField _tplValue; // Used for display only
    private JButton _addButton;
    private JButton _remButton;

    private DefaultComboBoxModel _operListModel;
    private TemplateListModel _tplListModel;
    private TemplateEditorDialog _editor;
    private ChangeListener _changeListener;
    private ListSelectionListener _listSelnListener;

    /**
     * Creates an "AttrLine" object based on the given attribute model.
     * TemplateEditorDialog is a property editor used to update the list of templates.
     * If null, templates cannot be modified (fixed attribute).
     * @param attr A non-null attribute model.
     * @param editor May be null for "fixed" attributes.
     * @param changeListener Handler called when any attribute changes (i.e. global to the attribute pane).
     * @param selectionListener Handler to deselect other templates when a new one is selected (in this attribute).
     */
    public AttrLine (
            AttributeModel attr, TemplateEditorDialog editor,
            ChangeListener changeListener, ListSelectionListener selectionListener)
    {
        _attr = attr;
        _editor = editor;
        _changeListener = changeListener;
        _listSelnListener = selectionListener;

        // Allocate all UI items used for attribute edition.
        // The layout is performed afterwards when adding the attribute line to a container.
        
        _label = new JLabel();
        _label.setHorizontalAlignment (SwingConstants.RIGHT);
        _label.setText(_attr.getAlias());

        _icon = new JLabel (TRANSPARENT_ICON);
        
        _operListModel = _attr.getOperatorsModel();
        _operCombo = new JComboBox<>(_operListModel);
        
        // With fewer than two operators there is nothing to choose, so the combo is disabled; an
        // empty model also lands here.
        if (_operListModel.getSize() < 2)
        	_operCombo.setEnabled (false); // No need to select an operator
        
        _tplValue = new JTextField();
        _tplValue.setEditable (false);
        
        _tplListModel = _attr.getTemplatesModel();
        // The list and _tplListModel are the same templates model, so edits through _tplListModel
        // show up in the list and fire this line's ListDataListener.
        _tplList = new JList<> (_attr.getTemplatesModel());
        // One visible row with horizontal wrap lays the templates out side by side on a single
        // line.
        _tplList.setVisibleRowCount(1);
        _tplList.setLayoutOrientation (JList.HORIZONTAL_WRAP);
        
        _tplList.setDragEnabled (true);
        _tplList.setDropMode (DropMode.INSERT);
        _tplList.setTransferHandler (new TemplateListHandler());
        
        _tplList.setSelectionMode (ListSelectionModel.SINGLE_SELECTION);
        _tplList.setBorder (new LineBorder (Color.GRAY, 1, true));
        
        Font f = _tplValue.getFont();
        _operCombo.setFont (f);
        _tplList.setFont (f.deriveFont (Font.ITALIC));
        
        // Set only once, by whichever line is constructed first; updateCellWidth depends on it
        // being non-null.
        if (_fontMetrics == null)
        {
        	_fontMetrics = _tplList.getFontMetrics(f);
        }
        
        f = new Font ("Monospaced", Font.PLAIN, 10);
        Insets im = new Insets (0, 0, 0, 0);
        _addButton = new JButton ("+");
        _addButton.setFont (f);
        _addButton.setMargin (im);
        _remButton = new JButton ("-");
        _remButton.setFont (f);
        _remButton.setMargin (im);
    }

    /**
     * Updates the status icon.
     * If template is used, the icon status reflects the situation (set, mandatory, unset).
     * If testValue is used, the icon shows whether the set value is valid.
     */
    public void updateStatus()
    {
        // Visibility of the template list is what tells which display mode is active, so showValue
        // must toggle it before calling this.
        if (_tplList.isVisible()) // template is used
        {
            _icon.setToolTipText(null);
            // Unset shows the mandatory icon only for mandatory attributes; any set template shows
            // the checked icon.
            _icon.setIcon(_attr.isUnset() ? (_attr.isMandatory() ? MANDATORY_ICON : TRANSPARENT_ICON) : CHECKED_ICON);
        }
        else // Uses testValue
        { 
            String testStatus = _attr.getTestStatus();
            // A null test status means the value is valid; any other status string becomes the
            // tooltip explaining why it is not.
            boolean statusOK = (testStatus == null);
            
            _icon.setToolTipText(testStatus);
            // An unset test value gets no marker even if the attribute is mandatory, unlike the
            // template mode.
            _icon.setIcon(_attr.isUnset() ? TRANSPARENT_ICON : (statusOK ? CHECKED_ICON : INVALID_ICON));
        }
    }

    /**
     * Adds the attribute line components to the given container. Components are positionned
     * on successive columns of the given row of a grid bag layout.
     */
    public void addToPane (Container pane, int row)
    {
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.WEST;
        c.insets = DEFAULT_INSETS;
        c.gridx = GRIDX_OFFSET;
        // Each line owns one grid row of the table pane, offset by GRIDY_OFFSET; all its widgets
        // share that row.
        c.gridy = GRIDY_OFFSET + row;
        c.gridwidth = GRID_WIDTH;
        c.gridheight = GRID_HEIGHT;
        c.weightx = 0.0D;
        c.weighty = 0.0D;

        _pane = pane;

        c.fill = GridBagConstraints.HORIZONTAL;  // Label
        _pane.add(_label, c);
        c.gridx++;
        c.fill = GridBagConstraints.NONE;    // Icon
        _pane.add(_icon, c);
        c.gridx++;
        c.fill = GridBagConstraints.HORIZONTAL;  // operator
        _pane.add(_operCombo, c);
        c.gridx++;
        // Only the value column takes extra width, so label, icon, operator and buttons keep their
        // preferred sizes.
        c.weightx = 0.9D;      // Template list or test value
        _pane.add(_tplList, c);
        // The template list and the test value share the same grid cell; only one of them is meant
        // to be visible at a time.
        _pane.add(_tplValue, c);
        // Starts in template mode; showValue(true) swaps the two.
        _tplValue.setVisible(false);
        
        c.weightx = 0.0D;
        c.gridx++;
        _pane.add(_addButton, c);
        c.gridx++;
        _pane.add(_remButton, c);

        // Listeners are registered here rather than in the constructor so that removeFromPane can
        // undo exactly what was added.
        _operCombo.addActionListener (this);
        _addButton.addActionListener (this);
        _remButton.addActionListener (this);
        _tplList.addMouseListener (this);
        _tplValue.addMouseListener (this);
        
        // Without this, template edits would not refresh the icon, the cell width or notify the
        // pane.
        _tplListModel.addListDataListener (this);
        
        updateStatus();
    }

    /**
     * Removes the attribute line components and listeners from their container.
     */
    public void removeFromPane()
    {
    	// Does nothing if the line was never added or has already been removed, so repeated calls
    	// are harmless.
    	if (_pane == null)
    		return;

        _operCombo.removeActionListener (this);
        _addButton.removeActionListener (this);
        _remButton.removeActionListener (this);
        _tplList.removeMouseListener (this);
        _tplValue.removeMouseListener (this);
        
        _tplListModel.removeListDataListener(this);
        
        _pane.remove (_label);
        _pane.remove (_icon);
        _pane.remove (_operCombo);
        _pane.remove (_tplList);
        _pane.remove (_tplValue);
        _pane.remove (_addButton);
        _pane.remove (_remButton);

        _pane = null;
    }

    /**
     * Switches the display between the test value and the template list.
     * @param value Display current testValue if true, the template list otherwise.
     */
    public void showValue (boolean value)
    {
        if (value) // Show test value
        {
            _tplValue.setText (_attr.getTestValue());
            _tplValue.setVisible (true);
            _tplList.setVisible (false);
            _addButton.setVisible (false);
            _remButton.setVisible (false);
        }
        else
        {
            _tplValue.setVisible (false);
            _tplList.setVisible (true);
            _addButton.setVisible (true);
            _remButton.setVisible (true);
        }
        // Must come after the visibility changes because updateStatus reads the list visibility to
        // pick the mode.
        updateStatus();
    }

    /**
     * Dispatches actions of the add and remove buttons and of the operator combo.
     */
    public void actionPerformed (ActionEvent ev)
    {
    	Object widget = ev.getSource();
    	
    	if (widget == _addButton)
    	{
    		addTemplate ();
    	}
    	else if (widget == _remButton)
    	{
    		removeTemplate ();
    	}
    	else if (widget == _operCombo)
    	{
    		updateOperand ();
    	}
    }
    
    /**
     * A click on the test value fires a change event; a double click on a template
     * edits it; a single click on the template list notifies the selection listener.
     */
    public void mouseClicked(MouseEvent ev)
    {
    	Object widget = ev.getSource();

    	if (widget == _tplValue)
        {
        	// Updates test value
    		fireChangeEvent (_changeListener);
        }
    	else if (widget == _tplList)
        {
            if (ev.getClickCount() == 2)
            {
                int index = _tplList.locationToIndex (ev.getPoint());
                // locationToIndex returns -1 when the list is empty.
                if (index < 0)
                	return;

                Template template = (Template)_tplListModel.get (index);
                if (template == null)
                	return;

                if (_editor != null)
                {
                    boolean inHelp = false;
                	// Authorized values restrict the choice; if there are none, help values are
                	// offered instead and inHelp tells the editor they are only suggestions.
                	String[] values = _attr.getAuthorizedValues();
                    if (values == null)
                    {
                        values = _attr.getHelpValues();
                        inHelp = true;
                    }
                    template = _editor.edit (_attr.getAlias(), values, inHelp, template);
                    // A null result means the edit was cancelled and the template is kept
                    // unchanged.
                    if (template != null)
                    {
                    	_tplListModel.set (index, template);
                    }
                }
            }
            else
            {
                if (_listSelnListener != null)
                {
                    // The event source is this line, so the pane listener can skip it when
                    // clearing other lines' selections; the index arguments carry no meaning here.
                    _listSelnListener.valueChanged (new ListSelectionEvent (this, ADD_BUTTON, ADD_BUTTON, false));
                }
            }
        }
    }
    
    /**********************************************************************************
     * Clears the selection of templates in the list used for this attribute.
     */
    public void clearTemplateSelection()
    {
    	_tplList.clearSelection ();
    }
    
    private void addTemplate ()
    {
        // Without an editor the attribute is fixed and no template can be added.
        if (_editor != null)
        {
        	boolean inHelp = false;
        	String[] values = _attr.getAuthorizedValues();
            if (values == null)
            {
                values = _attr.getHelpValues();
                inHelp = true;
            }
            Template tpl = _editor.create (_attr.getAlias(), values, inHelp); // Specific dialog for templates
            if (tpl != null)
            {
                // New templates are always appended at the end of the list.
                int index = _tplListModel.size();
                _tplListModel.add (index, tpl);
            }
        }
    }
    
    private void removeTemplate ()
    {
        int index = _tplList.getSelectedIndex();
        // -1 means nothing is selected, and then the button does nothing.
        if (index != -1)
        {
            _tplListModel.remove (index);
        }
    }
    
    private void updateOperand ()
    {
    	// Changing the operator always drops existing templates; operators that take no operand
    	// hide the template list and its buttons.
    	boolean visible = _attr.getOperandCount() > 0;
    	
    	_tplListModel.clear();
        _tplList.setVisible (visible);
        _addButton.setVisible (visible);
        _remButton.setVisible (visible);
    }

    private void fireChangeEvent (Object source)
    {
        if (_changeListener != null)
        {
            // Does nothing when the line was built without a change listener.
            _changeListener.stateChanged (new ChangeEvent (source));
        }
    }
    
    /***************************************************************************
     * Clears the selection of the template list.
     */
    public void clearSelection()
	{
		_tplList.clearSelection();
	}

    /***************************************************************************
     * To implement ListDataListener
     */
    public void contentsChanged(ListDataEvent lde)
    {
    	updateStatus();
        updateCellWidth();
        // The source is this line, which AttrPane forwards without re-checking fill status.
        fireChangeEvent (this);
    }

    public void intervalAdded(ListDataEvent lde)
    {
    	updateStatus();
    	updateCellWidth();
        fireChangeEvent (this);
    }

    public void intervalRemoved(ListDataEvent lde)
    {
        updateStatus();
        updateCellWidth();
        fireChangeEvent (this);
    }
    
    /**
     * Computes the length of the shortest string in the list model and uses
     * this string to set the prototype value of the list. The prototype cell
     * is used by JAVA to compute the minimal display length of the list.
     */
    private void updateCellWidth()
    {
        int size = _tplListModel.size();
        // An empty list keeps its previous prototype width.
        if (size == 0)
        	return;

        int iLen, shortestLen = Integer.MAX_VALUE;
        String shortest = null;

        for (int i = 0; i < size; i++)
        {
            String ks = ((Template)_tplListModel.get(i)).toString();
            // Widths are measured in pixels with the shared font metrics, not in characters.
            iLen = _fontMetrics.stringWidth (ks);
            
            if (iLen < shortestLen)
            {
                shortestLen = iLen;
                shortest = ks;
            }
        }
        // Guards the case where no width was below Integer.MAX_VALUE, leaving shortest null.
        if (shortestLen != Integer.MAX_VALUE)
        {
            _tplList.setPrototypeCellValue(shortest);
        }
    }

}
