/*
 * Builds a form for defining a catalog keyword: a name field, a combo box of parameter types built
 * from XNode names and types, and a default-value input. The combo box shows each type's display
 * name, while getParameterType returns its internal type. Picking a type runs processTypeChange,
 * which shows a false/true combo box instead of the text field for the "Boolean" type and sets the
 * text field's tooltip to the units the CatalogModel lists for that type. getDefaultValue reads
 * whichever input matches the selected type.
 */
package com.lanvebex.enovia.catalogsearch.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.enovia.catalogsearch.model.CatalogModel;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 *This code is a GUI panel for creating a catalog keyword
 */


public class CatalogCreateKeywordView extends  JPanel implements ViewInterface {

    /**
     * Pairs a parameter type's display name (extType) with its internal type (intType); toString
     * returns the display name, which is what JComboBox shows.
     */
    class kwdType {
	String intType;
	String extType;

	/**
	 * The first argument becomes the display name and the second the internal type; the
	 * constructor passes XNode Name, then Type, in that order.
	 */
	kwdType(String nm,String typ){
	    extType=nm;
	    intType=typ;
	}
	
	public String toString() { return extType; }
	
	String getIntType() { return intType; }
    }

    /**
     * Draws each entry as its toString text, using selection colours for the selected row, and
     * puts that row's text into the list's tooltip.
     */
    static class ParamTypeComboBoxRenderer extends BasicComboBoxRenderer {
	
	private final CatalogCreateKeywordView view;
	
	ParamTypeComboBoxRenderer(CatalogCreateKeywordView view) {
	    this.view = view;
	}
	
	public Component getListCellRendererComponent(JList list, Object value, int index, 
	                                              boolean isSelected, boolean cellHasFocus)
	{
	    String tooltip = null;
	    // A null value, such as the selection of an empty combo box, is drawn as empty text.
	    final String text = (value == null) ? "" : value.toString();

	    if (isSelected) {
		setBackground(list.getSelectionBackground());
		setForeground(list.getSelectionForeground());
		list.setToolTipText(text);
	    }
	    else {
		setBackground(list.getBackground());
		setForeground(list.getForeground());
	    }
	    
	    setFont(list.getFont());
	    setText(text);
	    
	    return this;
	}

    }

    //Strings
    private static final String paramName = EnoviaLanguage.getCatalogString("KeywordParamNameLabel");
    private static final String paramTypeVal = EnoviaLanguage.getCatalogString("KeywordParamTypeLabel");
    private static final String defValue = EnoviaLanguage.getCatalogString("defaultValueLabel");    
    private static final String booleanTrue = EnoviaLanguage.getCatalogString("booleanTrue");
    private static final String booleanFalse = EnoviaLanguage.getCatalogString("booleanFalse");
    private static final String availableUnits = EnoviaLanguage.getCatalogString("AvailableUnits");    

    //data fields
    private JTextField tfKeywordName;
	/**
	 * Holds kwdType entries, one per XNode given to the constructor.
	 */
	private JComboBox  paramType;
    private JTextField defaultValue;
	/**
	 * Shares the grid cell of defaultValue; processTypeChange keeps exactly one of the two
	 * visible.
	 */
	private JComboBox  booleanDefaultValue;

	//data related generic definitions
	private kwdType[] ktp;
         
    /**
     * Set only by the two-argument constructor, and read by processTypeChange on every type
     * change.
     */
    private CatalogModel catalogModel_;

    public CatalogCreateKeywordView(XNode[] paramtypes) {
	super();
	GridBagLayout gbl = new GridBagLayout();
	this.setLayout(gbl);
  
	// create label
	JLabel JlabelParamName = new JLabel(paramName);
	GridBagConstraints c = new GridBagConstraints();
	c.gridx = 0;
	c.gridy = 0;
	c.weightx = 0.0;
	c.weighty = 0.0;
	c.gridwidth = 1;
	c.gridheight = 1;
	c.insets = new Insets(10, 10, 10, 10);
	c.anchor = GridBagConstraints.WEST;
	c.fill = GridBagConstraints.NONE;
	gbl.setConstraints(JlabelParamName, c);
	this.add(JlabelParamName);
    
	// create text field for keyword ContextName
	tfKeywordName= new JTextField(20);
	c = new GridBagConstraints();
	c.gridx = 1;
	c.gridy = 0;
	c.weightx = 0.0;
	c.weighty = 0.0;
	c.gridwidth = 1;
	c.gridheight = 1;
	c.insets = new Insets(10, 10, 10, 10);
	c.anchor = GridBagConstraints.WEST;
	c.fill = GridBagConstraints.BOTH;
	gbl.setConstraints(tfKeywordName, c);
	this.add(tfKeywordName); 

	// create label for Type name
	JLabel JlabelParamType = new JLabel(paramTypeVal);
	c = new GridBagConstraints();
	c.gridx = 0;
	c.gridy = 1;
	c.weightx = 0.0;
	c.weighty = 0.0;
	c.gridwidth = 1;
	c.gridheight = 1;
	c.insets = new Insets(10, 10, 10, 10);
	c.anchor = GridBagConstraints.WEST;
	c.fill = GridBagConstraints.NONE;
	gbl.setConstraints(JlabelParamType, c);
	this.add(JlabelParamType);

	// create combo box for parameter types
	ktp= new kwdType[paramtypes.length];
	for(int i=0;i<paramtypes.length;i++) {
	    ktp[i]=new kwdType(paramtypes[i].Name,paramtypes[i].Type);
	}
        
	paramType = new JComboBox(ktp);
	paramType.setRenderer(new ParamTypeComboBoxRenderer(this));
	c = new GridBagConstraints();
	c.gridx = 1;
	c.gridy = 1;
	c.weightx = 0.0;
	c.weighty = 0.0;
	c.gridwidth = 1;
	c.gridheight = 1;
	c.insets = new Insets(10, 10, 10, 10);
	c.anchor = GridBagConstraints.WEST;
	c.fill = GridBagConstraints.BOTH;
	gbl.setConstraints(paramType, c);

	// JComboBox fires one event for the deselected item and one for the selected item, so
	// processTypeChange runs twice per change; both runs read the current selection and give the
	// same result.
	paramType.addItemListener(new ItemListener() {
		
	    public void itemStateChanged(ItemEvent evt) {
		processTypeChange();
	    }
	});  
 
	this.add(paramType);

	// create label for Default Value
	JLabel JlabelDefValue = new JLabel(defValue);
	c = new GridBagConstraints();
	c.gridx = 0;
	c.gridy = 2;
	c.weightx = 0.0;
	c.weighty = 0.0;
	c.gridwidth = 1;
	c.gridheight = 1;
	c.insets = new Insets(10, 10, 10, 10);
	c.anchor = GridBagConstraints.WEST;
	c.fill = GridBagConstraints.NONE;
	gbl.setConstraints(JlabelDefValue, c);
	this.add(JlabelDefValue);
	// create text field for default value      
	defaultValue = new JTextField (20);
	c = new GridBagConstraints();
	c.gridx = 1;
	c.gridy = 2;
	// Only this cell has weightx 1.0, so column 1 takes any spare width.
	c.weightx = 1.0;
	c.weighty = 0.0;
	c.gridwidth = 1;
	c.gridheight = 1;
	c.insets = new Insets(10, 10, 10, 10);
	c.anchor = GridBagConstraints.WEST;
	c.fill = GridBagConstraints.BOTH;
	gbl.setConstraints(defaultValue, c);
	this.add(defaultValue); 
     
	// create combobox for default Boolean on keywords with Boolean type
	Vector booleanValues = new Vector(2);    
	booleanValues.addElement(booleanFalse);
	booleanValues.addElement(booleanTrue);
        
	booleanDefaultValue = new JComboBox (booleanValues);
	booleanDefaultValue.setVisible(false);
	// Reuses c, so the Boolean combo box sits at gridx 1, gridy 2, over the default-value text
	// field.
	gbl.setConstraints(booleanDefaultValue, c); //uses same constraints as defaultValue
	this.add(booleanDefaultValue);       


	// set default panel size
	this.setPreferredSize(new Dimension(500,150));	
    }
	
	public  CatalogCreateKeywordView(XNode[] paramTypes, CatalogModel catalogModel){
		this(paramTypes);
		catalogModel_ = catalogModel;
	}

    public Component getGUI() {
	return this;
    }

    public String getKeywordName()
    {
	return tfKeywordName.getText();
    }


    public String getParameterType()
    {
	// Returns the internal type, not the display name. With an empty type list nothing is selected
	// and this call throws a NullPointerException.
	return ( (kwdType)  paramType.getSelectedItem()).getIntType();
    }

    public String getDefaultValue()
    {
	String defValue = null;
	// The check against "Boolean" is case-sensitive and uses the internal type.
	if (getParameterType().equals("Boolean"))
			defValue = (String)  booleanDefaultValue.getSelectedItem();
		else
			defValue = defaultValue.getText();

	return defValue;
    }
   
	/**
	 * Chooses which default-value input is visible and sets the text field's tooltip from the
	 * model's unit list.
	 */
	public void processTypeChange(){
		boolean isBoolean = false;
		String type = getParameterType();
		if ( type.equals("Boolean") )
			isBoolean = true;
        
		booleanDefaultValue.setVisible(isBoolean);
		defaultValue.setVisible(!isBoolean);
       
		//Set the tooltip for the (default) input . 
		String[] availables = catalogModel_.getDisplayUnitsforKeywordType(type);
		// A null or empty unit list returns early and leaves any tooltip from an earlier type in
		// place.
		if ( availables == null )
			return;
        
		if ( availables.length > 0) {
			// For units {"mm","cm"} the loop builds the header, availableUnits, "<br>", then
			// "mm,<br>" and "cm.</body></html>", so the units are comma-separated and the last one
			// ends with a period.
			String liveUnitStringList = "<html><body bgcolor=\"black\" width=\"200\">" + availableUnits + "<br>";
			for(int i=0;i< availables.length;i++){
				if ( i==availables.length -1 )
					liveUnitStringList = liveUnitStringList + availables[i] + ".</body></html>";
				else
					liveUnitStringList = liveUnitStringList + availables[i] + ",<br>";
			}

			String tool = "<html>Name: Jordan <br><b>Home: </b>The street</html>";
			defaultValue.setToolTipText(liveUnitStringList);
		}

	}
   
	public void propertyChange(PropertyChangeEvent evt) {	
	}
   
	/**
	 * Clears only the two text fields; the type and Boolean combo box selections stay as they are.
	 */
	public void clearTexts(){
		tfKeywordName.setText("");
		defaultValue.setText("");
	}
	
	public void setFocus(){
		tfKeywordName.grabFocus();
	}
}
