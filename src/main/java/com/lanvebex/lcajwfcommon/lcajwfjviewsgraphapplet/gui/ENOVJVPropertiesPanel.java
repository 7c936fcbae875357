/*
 * Shows the properties of the one selected graph object: a centred title label on top and a grid
 * of read-only name/value rows below it. setObjectProp reads the document engine's selection. When
 * exactly one object is selected, it looks up that object's tag in the active display model. For a
 * node or transition it sets the title and passes the object's displayed_properties vector to
 * createAttrPanel, which rebuilds _labels and _values and lays them out through
 * initAttrPanelLayout. The title label and attribute panel are created once and updated in place
 * by the constructor and every selectionChanged call.
 */
package com.lanvebex.lcajwfcommon.lcajwfjviewsgraphapplet.gui;

import ilog.views.event.ManagerSelectionChangedEvent;
import ilog.views.event.ManagerSelectionListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * This class is for embedded window GUI.
 * It displays the properties of a single selected node or transition
 */

public
    class ENOVJVPropertiesPanel
    extends
    JPanel
    implements
    ManagerSelectionListener
{
    //------------------------------------- DATA MEMBERS --------------------------
    private ENOVJVDocument _document;
    private Locale _locale;
    private String _messages_url;
    /**
     * Title of the selected object: the nodeId property for a node, or a localized resource string
     * for a transition. It keeps its previous text when the selection does not name a node or
     * transition.
     */
    private JLabel _labelID = new JLabel();
    private JPanel _attrPanel = new JPanel();
    /**
     * _labels and _values are parallel arrays of equal length, where index i is one grid row.
     * createAttrPanel builds both from the same filtered pairs.
     */
    private JLabel[] _labels;
    private JTextComponent[] _values;
    
    //------------------------------------- PUBLIC METHODS --------------------------
    
    /**
     * Constructor
     */
    
    public ENOVJVPropertiesPanel(ENOVJVDocument iDoc) {
        super();
        System.out.println( "ENOVJVPropertiesPanel constructor" ) ;
        // With a null document the message URL stays unset and setObjectProp returns at once, so
        // the panel starts with an empty title and grid.
        _document = iDoc;
        // Capture URL for error messages
        if( null!=_document ) _messages_url = _document.getAppletMessageURLString();
        
        // Set the information to display for a selected object
        setObjectProp();
        
        // Initialize the panel
        initLayout();
        
    }
    
    //------------------------------------- PROTECTED METHODS --------------------------
    
    protected void initLayout() {
        
        // Set BorderLayout for Panels
        setLayout(new BorderLayout());
        
        // The title gets its own centred row in the NORTH slot, so it stays above the grid however
        // many rows follow.
        JPanel c = new JPanel(new FlowLayout(FlowLayout.CENTER));
        if(null!=_labelID)
            c.add(_labelID);
        c.setVisible(true);
        c.setBackground(Color.white);
        this.add(c, BorderLayout.NORTH);
        
        // Add attribute panel
        if(null!=_attrPanel) {
            // The CENTER slot of BorderLayout receives all remaining space, so the attribute grid
            // fills the rest of the panel.
            _attrPanel.setBackground(Color.white);
            this.add(_attrPanel, BorderLayout.CENTER);
        }
        setBackground(Color.white);
        setVisible(true);
    } // end of initLayout()
    
    /**
     * Create the label, value pairs to display in the panel.
     */
    private void createAttrPanel(Vector iAttrVector) {
        // A null vector leaves the previous rows on screen unchanged.
        if(null==iAttrVector)
            return;
        
        if(null!=_attrPanel) {
            // Clears the rows of the previously selected object before the new ones are built.
            _attrPanel.removeAll();
            _attrPanel.invalidate();
            _attrPanel.validate();
        }
        
        Vector attrPanelValues = new Vector();
        Vector attrLabels = new Vector();
        
        for(int i=0;i<iAttrVector.size();i++){
            ENOVDisplayObjProperties aProp = (ENOVDisplayObjProperties)iAttrVector.elementAt(i);
            if(null!=aProp) {
                String keyString = aProp.getName();
                String valueString = aProp.getValue();
                // A pair is skipped when its name or value is null, so labels and values are
                // always added together and stay aligned. For example, 3 entries where one has a
                // null value give 2 rows.
                if(null!=keyString && null!=valueString) {
                    JTextComponent tc = new JTextField("",30);
                    tc.setText(valueString);
                    tc.setEditable(false);
                    tc.setBackground(Color.white);
                    
                    JLabel l;
                    l = new JLabel(keyString +" :");
                    
                    attrPanelValues.addElement(tc);
                    attrLabels.addElement(l);
                }
            }
        }
        
        // The arrays are sized to the kept pairs only, not to the input vector.
        _labels = new JLabel[attrLabels.size()];
        attrLabels.copyInto(_labels);
        
        _values = new JTextComponent[attrPanelValues.size()];
        attrPanelValues.copyInto(_values);
        
        initAttrPanelLayout();
        if(null!=_attrPanel) {
            // Components were replaced, possibly while the panel is already showing, so layout and
            // painting are forced again.
            _attrPanel.revalidate();
            _attrPanel.repaint();
        }
    } // end of createAttrPanel
    
    /**
     * Show a label, value pair on each row.
     * The labels are in one column and the values are in the second column.
     */
    protected   void        initAttrPanelLayout()
    {
        if(null!=_attrPanel)
        {
            // A fresh GridBagLayout is set on each rebuild, so no constraints from earlier rows
            // carry over.
            _attrPanel.setLayout(new GridBagLayout());
            GridBagConstraints c = new GridBagConstraints();
            
            // With no labels the panel is left empty, with only the layout set.
            if(null==_labels)
                return;
            for (int i=0; i<_labels.length; i++) {
                // Add the label in the label column
                c.gridy = i;
                c.gridx = 0;
                // Column 0 gets no extra width, so labels keep their preferred size. The value
                // column (weightx 1.0) takes all extra horizontal space.
                c.weightx = 0.0;
                c.anchor = GridBagConstraints.NORTHWEST;
                c.fill = GridBagConstraints.HORIZONTAL;
                c.insets = new Insets(0, 3, 0, 0);
                if (null!=_labels[i])
                    _attrPanel.add(_labels[i], c);
                
                c.gridx = 1;
                c.weightx = 1.0;
                c.anchor = GridBagConstraints.WEST;
                c.fill = GridBagConstraints.HORIZONTAL;
                c.insets = new Insets(3, 3, 0, 0);
                if (null!=_values[i])
                    _attrPanel.add(_values[i], c);
                
                // An empty label in column 2 with zero weight acts as a third column placeholder
                // on each row.
                c.gridx = 2;
                c.anchor = GridBagConstraints.WEST;
                c.weightx = 0.0;
                c.fill = GridBagConstraints.HORIZONTAL;
                _attrPanel.add(new JLabel(""), c);
            }
            // One filler label goes in the row after the last pair, with weighty 1.0, so it
            // absorbs leftover height and keeps the rows packed at the top. For example, 2 pairs
            // occupy rows 0 and 1, and the filler takes row 2.
            c.gridx=0;
            c.gridy=_labels.length;
            c.anchor=GridBagConstraints.WEST;
            c.weightx=1.0;
            c.weighty=1.0;
            c.fill=GridBagConstraints.BOTH;
            _attrPanel.add(new JLabel(""),c);
        }
    } // end of initAttrPanelLayout
    
    /**
     * Determine the type of the selected object
     */
    
    protected void setObjectProp() {
        if(null==_document || null==_document.getEngine()) return;
        // First pass only counts the selected objects.
        Enumeration e = _document.getEngine().getSelectedObjects();
        int nbSel = 0;
        while (null!=e && e.hasMoreElements())
        {
            e.nextElement();
            nbSel++;
        }
        // With zero or several objects selected nothing is refreshed, and the panel keeps showing
        // the last single selection.
        if(nbSel!=1) return;
        // The counting pass used up the enumeration, so it is fetched again to read the object.
        e = _document.getEngine().getSelectedObjects();
        while (null!=e  && e.hasMoreElements())
        //Pour chaque objet de la liste
        {
            Object obj = e.nextElement();
            if(null==obj) return;
            if(null==_document || null==_document.getActiveDisplayModel()) return;
            String propertyTag = _document.getActiveDisplayModel().getTag(obj);
            Vector attrVector = null;
            // Only the node and transition tags update the panel. Objects with any other tag leave
            // it unchanged.
            if ( "node".equals( propertyTag ) )
			{
                String labelID = (String) _document.getActiveDisplayModel().getObjectProperty( obj, "nodeId" );
				if(null!=labelID && null!=_labelID)
					_labelID.setText( labelID );
                // The vector holds ENOVDisplayObjProperties entries, like the ones the XML
                // connector builds under displayed_properties.
                attrVector = (Vector) _document.getActiveDisplayModel().getObjectProperty( obj, "displayed_properties" );
			}
			else
			if ( "transition".equals( propertyTag ) ) 
			{
				if(null!=_labelID)
					_labelID.setText( ENOVWFResourceManager.getProperty( _locale, _messages_url, "string.properties" ) );
				attrVector = (Vector) _document.getActiveDisplayModel().getObjectProperty( obj, "displayed_properties" );
			}
            if(null!=attrVector)
				createAttrPanel( attrVector );
        }
    } // end of setObjectProp

    //------------------------------------ public interface from manager event listener --------------------------
    
    public void selectionChanged( ManagerSelectionChangedEvent event )
    //Lance a chaque changement de selection
    {
        // Runs on every manager selection change, so the panel follows the selection live.
        setObjectProp() ;
    }
    
} // end of ENOVJVPropertiesPanel
