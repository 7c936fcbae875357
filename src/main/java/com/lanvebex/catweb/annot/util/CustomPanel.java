/*
 * Shows a drop-down of custom environments and keeps, for each one, a table of property names and
 * values. scanAvailableEnvironments builds the environment list once from the annotation commands
 * file and adds a trailing DEFAULT entry that has no file. Choice index i always matches
 * tabOfFiles[i], so selectedItem indexes both. The usual flow is: getSelection, then
 * initNumberOfAttributes to load the environment's property file, then createVectorForNewRow or
 * updateCustomTable to fill the shared customProperties table, and createVectorForExistingRow to
 * walk its keys. beginSave and endSave work on the previously selected environment.
 */
package com.lanvebex.catweb.annot.util;

import com.lanvebex.catweb.annot.command.AnnotationCommand;
import com.lanvebex.catweb.base.annot.util.AnnotationLanguage;
import com.lanvebex.catweb.base.annot.util.StaticData;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.FileProperties;
import com.lanvebex.catweb.misc.panel.CellString;
import com.lanvebex.catweb.tools.SortedHashtable;

import java.awt.BorderLayout;
import java.awt.Choice;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Panel;
import java.util.Enumeration;
import java.util.Vector;

/**
* Manages the panel of custom management. It manages a list of
* available environments and the choice
* of the working environment. According to the
* environment chosen, panels or groups of panels (lists or panels
* containing lists for example) are managed by other objects.
*
*
*/

public class CustomPanel extends Panel{

    private Choice choiceCustom;
    private Panel  properties;
    /**
     * Holds one entry per custom file plus DEFAULT, which is always last.
     */
    private IdFiles[] tabOfFiles=null;
    /**
     * oldSelectedItem keeps the index that was selected before the latest getSelection call;
     * beginSave reads it.
     */
    private int selectedItem=0,oldSelectedItem=0;
    private int nbOfAttributes=0;
    private SortedHashtable customProperties=null;
    /**
     * Cursor over customProperties keys that createVectorForExistingRow consumes. It is reset by
     * updateCustomTable and hasAlreadyBeenDisplayed.
     */
    private Enumeration keys=null;
    private ExtendedProperties customPropertiesFile=null;

    public CustomPanel(SortedHashtable customProperties){
	this.customProperties = customProperties;
        choiceCustom = new Choice();
	choiceCustom.setBackground(Color.white);
        choiceCustom.setSize(20,50);
	properties = new Panel();
	// This must run first, because updateEnvironments fills the choice from tabOfFiles.
	scanAvailableEnvironments();
	 // A saved table selects its own NameOfCustom; with no table the first environment is
	 // selected.
	 if (this.customProperties != null )
	     updateEnvironments((String)customProperties.get(new String("NameOfCustom")));
	else
	    updateEnvironments(tabOfFiles[0].getLabel());
	Label titreCustom = new Label(AnnotationLanguage.getWidgetsString("Choose_Custom"));
	setLayout(new BorderLayout());
	Panel tmpPanel= new Panel();
	tmpPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
	tmpPanel.add(choiceCustom);
	add("Center",tmpPanel);
	add("North", titreCustom);
	add("South", properties);
	validate();
	getPreferredSize();
    }

    public void initValues(SortedHashtable customProperties){
	this.customProperties = customProperties;
	// Each environment's table is dropped, so tables recorded earlier do not survive a reset.
	for(int i=0;i<tabOfFiles.length;i++)
	    tabOfFiles[i].initTable();
	if (this.customProperties != null && this.customProperties.get(new String("NameOfCustom")) != null){
		System.out.println("initValues------------------customProperties != null--- "+
				   (String)this.customProperties.get(new String("NameOfCustom")));
		choiceCustom.select((String)this.customProperties.get(new String("NameOfCustom")));
	}
	else{
		System.out.println("initValues---------customProperties == null--- "+tabOfFiles[0].getLabel());
		choiceCustom.select(tabOfFiles[0].getLabel());
	}
	// Called for its side effect of syncing selectedItem and oldSelectedItem with the new choice.
	getSelection();
    }

    public void updateEnvironments(String a_selection){
	if (tabOfFiles.length != 0){
	    choiceCustom.removeAll();
	    // Items are added in array order, which keeps choice indexes equal to tabOfFiles indexes.
	    for (int i=0; i<tabOfFiles.length; i++){
		choiceCustom.add(tabOfFiles[i].getLabel());
	    }
	    choiceCustom.select(a_selection);
	    AnnotationCommand.trace.println("selectselectselect "+a_selection);
	    oldSelectedItem = choiceCustom.getSelectedIndex();
	}
    }

    public void scanAvailableEnvironments(){
	if (tabOfFiles == null) {
	    // For example, numberOfCustom = 2 gives an array of length 3: indexes 0 and 1 come from
	    // CustomFile0 and CustomFile1, and index 2 is DEFAULT.
	    int nbOfCustomFiles = StaticData.ANNOTATION_COMMANDS_FILE.getIntProperty("numberOfCustom");
	    tabOfFiles = new IdFiles[nbOfCustomFiles+1];
	    String label;
	    String fileName=null;
	    for(int i=0;i<nbOfCustomFiles;i++){
		fileName = StaticData.ANNOTATION_COMMANDS_FILE.getProperty("CustomFile"+i);
		// The locale language is appended, so file name F with language "en" becomes "F_en";
		// initNumberOfAttributes later opens "F_en.properties".
		fileName +="_"+BaseLanguage.getLocale().getLanguage();
		label = "label"+i;
		tabOfFiles[i] = new IdFiles(AnnotationLanguage.getWidgetsString(label),fileName);
	    }
	    tabOfFiles[nbOfCustomFiles] = new IdFiles(AnnotationLanguage.getWidgetsString("DEFAULT"), null);
	}    
    }

    public String getSelection() {
	// The current index moves into oldSelectedItem before the new one is read.
	oldSelectedItem = selectedItem;
	selectedItem = choiceCustom.getSelectedIndex();
	return choiceCustom.getSelectedItem(); 
    }

    public Choice getChoice(){
	return choiceCustom;
    }

    public int initNumberOfAttributes(){
	// The DEFAULT entry has no file, so it returns 0 and leaves nbOfAttributes and
	// customPropertiesFile untouched.
	if (tabOfFiles[selectedItem].getFileName() != null){
	    try{
		customPropertiesFile=(new FileProperties(tabOfFiles[selectedItem].getFileName()+".properties")).getProperties();
		nbOfAttributes=customPropertiesFile.getIntProperty("NumberOfProperties");
	    }
	    catch (Exception e){
		// If loading fails, an empty property set and a count of 0 are used, so later lookups
		// return null instead of throwing.
		e.printStackTrace();
		customPropertiesFile = new ExtendedProperties();
		nbOfAttributes = 0;
	    }
	    return nbOfAttributes;
	}
	return 0;
    }

    public int getNumberOfAttributes(){
	return nbOfAttributes;
    }

    /**
     * This needs initNumberOfAttributes to have loaded customPropertiesFile. It builds row i from
     * key "Property"+i: a read-only name cell and a value cell.
     */
    public Vector createVectorForNewRow(int i){
	Vector values = new Vector(2);
	CellString tmp=null;
	CellString value=null;
	String label =null,cellContent;
	String keyValue=null;
	label = "Property"+i;
	keyValue = customPropertiesFile.getProperty(label);
	tmp = new CellString(keyValue);
	try{
	    // If customProperties is null this throws, and the value falls back to "DefaultValue"+i; a
	    // key that is simply absent also takes "DefaultValue"+i.
	    cellContent = (String)customProperties.get(keyValue);
	    if (cellContent == null)
		cellContent = customPropertiesFile.getProperty("DefaultValue"+i);
	    value = new CellString(cellContent);
	}
	catch(Exception e){
	    label = "DefaultValue"+i;
	    cellContent = customPropertiesFile.getProperty(label);
	    value = new CellString(cellContent);
	}
	tmp.setEditable(false);
	values.addElement(tmp);
	values.addElement(value);
	// Records the chosen value in the selected environment's table, which creates that table with
	// NameOfCustom on first use.
	tabOfFiles[selectedItem].put(keyValue,cellContent);
	return values;
    }

    public Vector createVectorForExistingRow(){
	Vector values = new Vector(2);
	CellString tmp=null;
	String   cellContent=null;
	// Consumes one key, so keys must have been reset first; calling past the end throws
	// NoSuchElementException.
	String   keyValue = (String)keys.nextElement();
	AnnotationCommand.trace.println("createVectorForExistingRow = property "+keyValue);
	// The NameOfCustom entry is not shown as a row, and the method returns null for it, so callers
	// must skip null.
	if(!keyValue.equals("NameOfCustom")){
	    cellContent = (String)customProperties.get(keyValue);
	    tmp = new CellString(keyValue);
	    tmp.setEditable(false);
	    values.addElement(tmp);
	    values.addElement(new CellString(cellContent));
	    AnnotationCommand.trace.println("createVectorForExistingRow = value "+cellContent);
	    return values;
	}
	return null;
    }

    public void updateCustomTable(int numberOfCurrentProperties){
	Object value;
	String label,cellContent,key;
	if (customProperties == null)
	    customProperties = new SortedHashtable();
	// Ensures the first numberOfCurrentProperties keys exist and fills absent ones with
	// "DefaultValue"+i.
	for(int i=0;i<numberOfCurrentProperties;i++){
	    label = "Property"+i;
	    key = customPropertiesFile.getProperty(label);
	    // Defaults are written when the key is absent or when the get throws.
	    try{
		value = (String)customProperties.get(key);
		if (value == null)
		    customProperties.put(key, (Object)customPropertiesFile.getProperty("DefaultValue"+i));
	    }
	    catch(Exception e){
		label = "DefaultValue"+i;
		cellContent = customPropertiesFile.getProperty(label);
		customProperties.put(key, (Object)cellContent);
	    }
	}
	keys = customProperties.keys();
	// The selected environment now shares this same table object. nbOfAttributes counts every
	// entry: three keys in a fresh table give 3, and a table that also holds NameOfCustom gives 4.
	tabOfFiles[selectedItem].setTable(customProperties);
	nbOfAttributes = customProperties.size();
    }

    public int updateNumber(){
	customProperties = tabOfFiles[selectedItem].getTable();
	// If the environment has no table, customProperties becomes null and the previous count is
	// returned.
	if(customProperties != null)
	    nbOfAttributes = customProperties.size();
	return nbOfAttributes;
    }

    public boolean hasAlreadyBeenDisplayed(){
	if (customProperties != null){
	    // Also rewinds keys so existing rows can be walked again.
	    keys = customProperties.keys();
	    return true;
	}
	return false;
    }

    public void updateElements(CellString cell, CellString value){
	// Stores the edited value under the cell's text; customProperties must be non-null here.
	customProperties.put(cell.getText(),value.getText());
    }
    
    public void beginSave(){
	// Works on the environment selected before the latest getSelection call.
	SortedHashtable customTable = tabOfFiles[oldSelectedItem].getTable();
	if (customTable != null)
	    customProperties=customTable;
	else {
	    // In this branch customProperties is a new empty table, while the environment entry gets
	    // its own separate table that holds only NameOfCustom.
	    customProperties = new SortedHashtable();
	    tabOfFiles[oldSelectedItem].put("NameOfCustom",tabOfFiles[oldSelectedItem].getLabel());
	}
    }

    public void endSave(){
	AnnotationCommand.trace.println("contenu "+customProperties.toString());
    }

    public SortedHashtable getSelectedTable(){
	// Returns the selected environment's table, or null if it has none yet.
	if (selectedItem != tabOfFiles.length)
	    return tabOfFiles[selectedItem].getTable();
	else
	    return null;
    }
}
