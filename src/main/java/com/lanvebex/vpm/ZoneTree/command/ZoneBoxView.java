/*
 * Builds a two-column form for one zone, with localized labels on the left and, in the same rows
 * on the right, fields for id, name and description, six unit-aware bound fields and a toggle
 * button. Every constructor first runs setCommonFeatures, which creates the shared GridBagLayout
 * and constraints and places the labels. It then runs setSpecifiedFeatures, which needs those
 * layout objects to place the value fields, so this order must be kept. Bounds travel as a
 * six-element array ordered xmin, ymin, zmin, xmax, ymax, zmax, which getZoneBounds reads and
 * setZoneBounds writes.
 */
package com.lanvebex.vpm.ZoneTree.command;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.swing.CATJUnitTextField;
import com.lanvebex.catweb.base.unit.DistanceUnitConvertor;
import com.lanvebex.catweb.base.unit.UnitConvertorFactory;
import com.lanvebex.catweb.base.unit.UnitException;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

class ZoneBoxView extends JPanel implements ViewInterface
{
    //Fields of the attached Document
    JTextField idField;
    JTextField nameField;
    JTextField descriptionField;
    /**
     * These are created in setSpecifiedFeatures and stay null if a UnitException is thrown before
     * their own construction.
     */
    CATJUnitTextField  XminField,YminField,ZminField,XmaxField,YmaxField,ZmaxField;
    /**
     * It is public and sits in row 9 beside the interactive label; this class attaches no listener
     * to it.
     */
    public JToggleButton  catiaButton;
    
    //default values
    double DEFAULTVALUE_XYZ = 0,    //dimension X,Y,Z by default
    DEFAULTVALUE_XYZ_MAX = 1.0;  



    //LocalizedStrings
    String ID = VpmLanguage.VPMProductEditorRB.getString("id.DialogItem");
    /**
     * Instance initializers run before any constructor body, so the labels built in
     * setCommonFeatures already have their localized texts.
     */
    String NAME = VpmLanguage.VPMProductEditorRB.getString("name.DialogItem");
    String XMIN = VpmLanguage.VPMProductEditorRB.getString("Xmin.DialogItem");
    String YMIN = VpmLanguage.VPMProductEditorRB.getString("Ymin.DialogItem");
    String ZMIN = VpmLanguage.VPMProductEditorRB.getString("Zmin.DialogItem");
    String XMAX = VpmLanguage.VPMProductEditorRB.getString("Xmax.DialogItem");
    String YMAX = VpmLanguage.VPMProductEditorRB.getString("Ymax.DialogItem");
    String ZMAX = VpmLanguage.VPMProductEditorRB.getString("Zmax.DialogItem");
    String DESCRIPTION = VpmLanguage.VPMProductEditorRB.getString("description.DialogItem");
    String INTERACTIF = VpmLanguage.VPMProductEditorRB.getString("interactif.DialogItem");

    //Layout components
    GridBagLayout gbl = null;
    /**
     * One constraints object is reused for every cell; GridBagLayout.setConstraints keeps a copy,
     * so later changes to it do not move cells already placed.
     */
    GridBagConstraints gbc = null;
    
    //Image
    private  static Image mandatoryImg= ImageLoader.loadImagefromClassRoot("Resources/priority.gif");  
    
    /**
     * Blank texts, mins of 0 and maxes of 1.0 give a unit box from (0,0,0) to (1,1,1); only this
     * constructor leaves the id field editable.
     */
    ZoneBoxView( )  
    {
    	
        // creation of labels
        setCommonFeatures();
        //default values
        setSpecifiedFeatures( "", "", "", 
	                    DEFAULTVALUE_XYZ, 
	                    DEFAULTVALUE_XYZ, 
	                    DEFAULTVALUE_XYZ, 
	                    DEFAULTVALUE_XYZ_MAX, 
	                    DEFAULTVALUE_XYZ_MAX, 
	                    DEFAULTVALUE_XYZ_MAX);
        validate();
    }
    
    /**
     * Each bound string is parsed with the Double constructor, so "2.5" becomes 2.5, a non-numeric
     * string throws NumberFormatException and a null throws NullPointerException, after the labels
     * exist but before any value field is created.
     */
    ZoneBoxView(String id, String name, String description, 
                    String xmin, String ymin, String zmin, 
                    String xmax, String ymax, String zmax)
    {
        // creation of labels
        setCommonFeatures();
        //attached dimension values
        Double Dbl_xmin = new Double(xmin);
        Double Dbl_ymin = new Double(ymin);
        Double Dbl_zmin = new Double(zmin);
        Double Dbl_xmax = new Double(xmax);
        Double Dbl_ymax = new Double(ymax);
        Double Dbl_zmax = new Double(zmax);

        setSpecifiedFeatures( id, name, description, 
	                    Dbl_xmin.doubleValue(), 
	                    Dbl_ymin.doubleValue(), 
	                    Dbl_zmin.doubleValue(), 
	                    Dbl_xmax.doubleValue(), 
	                    Dbl_ymax.doubleValue(), 
	                    Dbl_zmax.doubleValue());

        idField.setEditable(false);

        validate();
    }

    /**
     * This takes the bounds already as doubles, so no parsing step can fail here.
     */
    ZoneBoxView (String id, String name, String description, 
                    double xmin, double ymin, double zmin, 
                    double xmax, double ymax, double zmax)
    {
        // creation of labels
        setCommonFeatures();
        //attached dimension values
        setSpecifiedFeatures( id, name, description, xmin, ymin, zmin, 
	                    xmax, ymax, zmax);

        idField.setEditable(false);
        validate();
    }

    /**
     * It only records constraints for the component, so the caller must still add it to the panel,
     * as each call site does next; it needs gbl and gbc, which exist only after setCommonFeatures.
     */
    private void addCell(int x,int y,int anchor, Component component)
    {
        gbc.gridx = x;
        gbc.gridy = y;
        gbc.anchor = anchor;
        gbl.setConstraints(component, gbc);
    }    
    
    private void setCommonFeatures()                 
    {
        gbl = new GridBagLayout();
        gbc = new GridBagConstraints(); 
        gbc.insets = new Insets(6, 6, 6, 6);
        setLayout(gbl);
        // HORIZONTAL fill and the 6-pixel insets stay set for every later cell, so labels and
        // fields stretch to their column width.
        gbc.fill = GridBagConstraints.HORIZONTAL;
        JLabel l1 = new JLabel(ID);
        l1.setIcon(new ImageIcon(mandatoryImg));
        // Rows are id 0, name 1, description 2, xmin to zmax 3 to 8 and the interactive label 9;
        // setSpecifiedFeatures puts each value field in the same row of column 1.
        addCell(0,0,GridBagConstraints.WEST, l1);
        add(l1);
        JLabel l2 = new JLabel(NAME);
        addCell(0,1,GridBagConstraints.WEST, l2);
        add(l2);
        JLabel l5 = new JLabel(DESCRIPTION);
        addCell(0,2,GridBagConstraints.WEST, l5);
        add(l5);     
        JLabel l3 = new JLabel(XMIN);
        addCell(0,3,GridBagConstraints.WEST, l3);
        add(l3);
        JLabel l4 = new JLabel(YMIN);
        addCell(0,4,GridBagConstraints.WEST, l4);
        add(l4);  
        JLabel l6 = new JLabel(ZMIN);
        addCell(0,5,GridBagConstraints.WEST, l6);
        add(l6);
        JLabel l7 = new JLabel(XMAX);
        addCell(0,6,GridBagConstraints.WEST, l7);
        add(l7);
        JLabel l8 = new JLabel(YMAX);
        addCell(0,7,GridBagConstraints.WEST, l8);
        add(l8);  
        JLabel l9 = new JLabel(ZMAX);
        addCell(0,8,GridBagConstraints.WEST, l9);
        add(l9);        
        JLabel l10 = new JLabel(INTERACTIF);
        addCell(0,9,GridBagConstraints.WEST, l10);
        add(l10);
    }
    
    //implementation of compulsory method of interface
    public Component getGUI()
    {
        return this;
    }
    
    //implementation of compulsory method of interface
    public void propertyChange(PropertyChangeEvent e)
    {
    }
    
    /**
     * A new array is built on each call, in the same index order setZoneBounds uses, so reading
     * and writing back round-trips.
     */
    public double[] getZoneBounds()
    {
	 	 double[] bv = null;
	 	 bv = new double[6];
	 	 bv[0]=XminField.getValue();
	 	 bv[1]=YminField.getValue();
	 	 bv[2]=ZminField.getValue();
	 	 bv[3]=XmaxField.getValue();
	 	 bv[4]=YmaxField.getValue();
	 	 bv[5]=ZmaxField.getValue();
    	 return bv;     
    }
    
    public void setZoneBounds(double[] bv)
    {
		// The array needs at least six entries, or an ArrayIndexOutOfBoundsException escapes. A
		// UnitException is only printed: fields set before the failing one keep their new values
		// and the rest keep their old ones.
		try {
		XminField.setValue(bv[0]); 
		YminField.setValue(bv[1]); 
		ZminField.setValue(bv[2]); 
		XmaxField.setValue(bv[3]); 
		YmaxField.setValue(bv[4]); 
		ZmaxField.setValue(bv[5]);
		} catch (UnitException e) {
			e.printStackTrace();
		}
    }
    
    private void setSpecifiedFeatures(String id, String name, 
                                          String description,
                                          double xmin, double ymin, double zmin, 
                                          double xmax, double ymax , double zmax)
    {
        // creation of fields that may contain values     
        idField = new JTextField(id,20);
        addCell(1,0,GridBagConstraints.EAST, idField);
        add(idField);
        nameField = new JTextField(name,20);  
        addCell(1,1,GridBagConstraints.EAST, nameField);
        add(nameField);
        descriptionField = new JTextField(description, 20);  
        addCell(1,2,GridBagConstraints.EAST, descriptionField);
        add(descriptionField);
        
        // One convertor is shared by all six bound fields, and each field starts in the default
        // unit the factory gives for the DISTANCE entity.
        DistanceUnitConvertor myDUC = new DistanceUnitConvertor();
        UnitConvertorFactory ucf = UnitConvertorFactory.getInstance();
        String defaultUnitForLength = ucf.getDefaultUnitForEntity("DISTANCE");
        
        // If one field's constructor throws UnitException, the trace is printed and the fields
        // after it are neither created nor added.
        try {
	        XminField= new CATJUnitTextField(xmin, defaultUnitForLength,myDUC);
	        addCell(1,3,GridBagConstraints.EAST, XminField);
	        add(XminField);
	        YminField = new CATJUnitTextField(ymin,defaultUnitForLength,myDUC);  
	        addCell(1,4,GridBagConstraints.EAST, YminField);
	        add(YminField);
	        ZminField = new CATJUnitTextField(zmin,defaultUnitForLength,myDUC);  
	        addCell(1,5,GridBagConstraints.EAST, ZminField);
	        add(ZminField);

	        XmaxField = new CATJUnitTextField( xmax,defaultUnitForLength,myDUC);  
	        addCell(1,6,GridBagConstraints.EAST, XmaxField);
	        add(XmaxField); 
	        YmaxField = new CATJUnitTextField (ymax,defaultUnitForLength,myDUC);  
	        addCell(1,7,GridBagConstraints.EAST, YmaxField);
	        add(YmaxField);
	        ZmaxField = new CATJUnitTextField( zmax,defaultUnitForLength ,myDUC); 
	        addCell(1,8,GridBagConstraints.EAST, ZmaxField);
			add(ZmaxField);
        }catch(UnitException exc){
        	exc.printStackTrace();
        }
        Image img = ImageLoader.loadImagefromClassRoot(
		"Resources/attachdoc.gif"); 
        ImageLoader.waitForImage(img);
        // The toggle starts unselected, in row 9 of column 1.
        catiaButton = new JToggleButton(new ImageIcon(img));
        addCell(1,9,GridBagConstraints.EAST, catiaButton);
        add(catiaButton);
    }
}
