/*
 * Keeps the column settings of a search results table in three places: a table from unique column
 * name to ColumnDescription, a table from column name to alias, and a list of columns parsed from
 * saved settings. One of the Vector or XML overloads of setFilterSavedColumnProperties fills that
 * list first. The AttributeIDL overload then rebuilds the search table from it, matching columns
 * by "attributename/realtype". setResultsColumnsForCoordinate orders the columns by saved position
 * and returns model indexes, which the static setColumnOrder can apply to a Swing column model.
 */
package com.lanvebex.vpm.Search.util;

import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.sheeteditor.model.ColumnDescription;

import java.awt.Color;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class VPMSearchPanelColumnSettings {

    /**
     * Column name to ColumnDescription; its keys are the names built as in getUniqueColumnName.
     */
    private Hashtable oSearchTable = new Hashtable();
    /**
     * Column name to alias string; both adders below only fill a missing entry, so an alias set
     * earlier through setAttributeAlias is kept.
     */
    private Hashtable oAliasTable = new Hashtable(); 
    /**
     * Each parse call appends to this list rather than replacing it; setListofXMLColumnDescription
     * is what replaces its contents.
     */
    private Vector oListofColumnsFromXML = new Vector(); // Vector of ColumnDescription
    private boolean isChanged = false;
    

    // stores column description for each column by attributes names
    public void addColumnDescription(String alias, ColumnDescription newdescription) {
        // The first description stored under a key wins; a later duplicate is ignored and leaves
        // the alias table unchanged. The key parameter is used as the column key.
        if (oSearchTable.containsKey(alias))
            return;

        oSearchTable.put(alias, newdescription);
        if (null == oAliasTable.get(alias))
            oAliasTable.put(alias, newdescription.getAlias());
      
        return;
    }
    
    // get column description for each column
    public Object getColumnDescription(Object attrName) {
        return oSearchTable.get(attrName);
    }
    
    // stores alias for given column
    public void setAttributeAlias(String attrName, String alias) {
        oAliasTable.put(attrName, alias);
    }
    
    // returns alias for given column
    public String getAttributeAlias(String attrName) {
        // Gives null when no alias is stored; the AttributeIDL overload may have stored "" for a
        // column without alias.
        if (!oAliasTable.isEmpty() && null != oAliasTable.get(attrName))
            return oAliasTable.get(attrName).toString();
        else
            return null;
    }

    // generate unique column name for search table
    public String getUniqueColumnName(AttributeIDL attribute) {
        // An attribute with attributename "WEIGHT" and realtype value T gives "WEIGHT/T", the same
        // key built inline in the AttributeIDL overload below.
        StringBuffer buffer = new StringBuffer();
        buffer.append(attribute.attributename);
        buffer.append("/").append(attribute.realtype);
        return buffer.toString();
    }

    public void hideColumn(Object columnDescriton) {
        ColumnDescription description = new ColumnDescription();
        // The description created on the line above is replaced at once; a key missing from the
        // table makes the next line throw NullPointerException.
        description = (ColumnDescription)oSearchTable.get(columnDescriton);
        description.setVisible(false);
    }

    public void showColumn(ColumnDescription column) {
        ColumnDescription description = new ColumnDescription();
        // The argument only supplies the key; the description stored in the table is the one made
        // visible.
        description = (ColumnDescription)oSearchTable.get(column.getName());        
        description.setVisible(true);
    }

    public void setColor(ColumnDescription column, Color colorObject) {
        ColumnDescription description = new ColumnDescription();
        // As in showColumn, the stored description under the argument's name receives the color.
        description = (ColumnDescription)oSearchTable.get(column.getName());
        description.setColor(colorObject);
    }
        
    // set up column properties for search panel results from saved vectors
    public void setFilterSavedColumnProperties(Vector vOfVectorsAutoSaved)
    {
        // Expects at least six vectors in this fixed order, each holding one string per column at
        // the same index.
        Vector columnNames = (Vector)vOfVectorsAutoSaved.elementAt(0); // column names
        Vector columnVisibilities = (Vector)vOfVectorsAutoSaved.elementAt(1); // column visibility
        Vector columnWidths = (Vector)vOfVectorsAutoSaved.elementAt(2); // column width
        Vector columnColors = (Vector)vOfVectorsAutoSaved.elementAt(3); // column color
        Vector columnRowValues = new Vector();
        // Element 4 may be null or empty, in which case no column gets row values.
        if((Vector)vOfVectorsAutoSaved.elementAt(4)!= null && !((Vector)vOfVectorsAutoSaved.elementAt(4)).isEmpty())
            columnRowValues  = (Vector)vOfVectorsAutoSaved.elementAt(4); //key row values
        Vector columnPositions = (Vector)vOfVectorsAutoSaved.elementAt(5); // column position

        Color ColorObject = null;
        
        for (int i=0; i < columnNames.size(); i++) {
            ColumnDescription column = new ColumnDescription();
            column.setName(columnNames.get(i).toString());
            // Boolean.valueOf gives true only for "true" in any letter case; any other string
            // hides the column.
            column.setVisible(Boolean.valueOf((String)columnVisibilities.elementAt(i)).booleanValue());
            column.setWidth(new Integer((String)columnWidths.elementAt(i)));

            int colorInt = 0;
            // An empty color string leaves the color unset; otherwise the decimal string is read
            // as packed RGB, so "16711680" gives red.
            if (!columnColors.elementAt(i).toString().equals("")) {
                Integer colorInt1 = new Integer((String)columnColors.elementAt(i));
                colorInt = colorInt1.intValue();
                ColorObject = new Color(colorInt);
                column.setColor(ColorObject);
            }
            
            Vector rowValues = new Vector(); // allValues in row
            if(null != columnRowValues && !columnRowValues.isEmpty())
                rowValues = (Vector)columnRowValues.get(i);
            for(int j = 0; j < rowValues.size(); j++)
               column.setRowValues(rowValues.get(j));

            column.setPosition(new Integer((String)columnPositions.elementAt(i)));
            
            // Columns are appended in input order; their saved positions are applied later by
            // setResultsColumnsForCoordinate.
            oListofColumnsFromXML.addElement(column); // add to vector to use later

       }
    }

    // set up column properties for search panel results from an XML node
    public void setFilterSavedColumnProperties(Node xmlNodeAutoSaved)
    {
        // Each element child describes one column through the attributes ID, Position, IsVisible,
        // Width and Color, and its own element children hold row values; text and other node types
        // are skipped.
        NodeList nodelistData = xmlNodeAutoSaved.getChildNodes();
        NamedNodeMap atList = null; // attributes for rowValues
        Node nodeData = null;
        NodeList alldata = null; // child of nodeData
        int iNumData = nodelistData.getLength();

        Vector columnNames = new Vector(iNumData,1); // column names
        Vector columnVisibilities = new Vector(iNumData,1); // column visibility
        Vector columnWidths = new Vector(iNumData,1); // column width
        Vector columnColors = new Vector(iNumData,1); // column colors
        Vector columnRowValues = new Vector(iNumData,1); //key row values
        Vector columnPositions = new Vector(iNumData,1); //column positions
        for (int i = 0; i < iNumData; i++) {
            // Declared per iteration, so an element without a Color attribute keeps "" and later
            // gets no color.
            String index="", position="", isVisible="", length="" , color="";
            int index_int = 0;
            nodeData = nodelistData.item(i); // get each ColumnAttr node
            if (nodeData.getNodeType() == Node.ELEMENT_NODE) {
                atList = nodeData.getAttributes(); // get attributes for each node
                index="";
                position="";
                isVisible="";
                length="";
                for (int j = 0; j < atList.getLength(); j++) {
                    Attr atr = (Attr)atList.item(j);
                    String key = atr.getNodeName(); // attribute name
                    if (key.equals("ID")) {
                        index = atr.getNodeValue().trim();
                    } else if (key.equals("Position")) {
                        position = atr.getNodeValue().trim();
                    } else if (key.equals("IsVisible")) {
                        isVisible = atr.getNodeValue().trim();
                    } else if (key.equals("Width")) {
                        length = atr.getNodeValue().trim();
                    } else if (key.equals("Color")) {
                        color = atr.getNodeValue().trim();
                    }
                }

                alldata = nodeData.getChildNodes(); // row value nodes

                Vector rowValues = new Vector(alldata.getLength()); // allValues in row
                for (int k=0; k<alldata.getLength(); k++) {
                    if (alldata.item(k).getNodeType() != Node.ELEMENT_NODE)
                        continue;
                    String tmpNodeValue = alldata.item(k).getTextContent();
                    // A single space stands for an empty row value.
                    if(tmpNodeValue.equals(" ") )
                        tmpNodeValue = "";
                    rowValues.addElement(tmpNodeValue);
                }
                // A missing ID, Position, IsVisible or Width aborts the whole load; because this
                // return comes before the build loop, no column from this node reaches the saved
                // list.
                if (index.equals("") || position.equals("") || isVisible.equals("") || length.equals("") ) {
                    System.out.println("Problem with xml file - can't load column properties");
                    return;
                }
                index_int = (Integer.decode(position)).intValue();

                columnNames.addElement(index);
                columnVisibilities.addElement(isVisible);
                columnWidths.addElement(length);
                columnColors.addElement(color);
                columnRowValues.addElement(rowValues);
                columnPositions.addElement(position);
            }
       }
       System.out.println("columnNames  \n"+columnNames.toString());
       System.out.println("columnVisibilities  \n"+columnVisibilities.toString());
       System.out.println("columnwidths  \n"+columnWidths.toString());

        Color ColorObject = null;
        // Builds ColumnDescriptions exactly as the Vector overload does, here from the vectors
        // gathered above.
        for (int i=0; i < columnNames.size(); i++) {
            ColumnDescription column = new ColumnDescription();
            column.setName(columnNames.get(i).toString());
            column.setVisible(Boolean.valueOf((String)columnVisibilities.elementAt(i)).booleanValue());
            column.setWidth(new Integer((String)columnWidths.elementAt(i)));
            int colorInt = 0;
            if (!columnColors.elementAt(i).toString().equals("")) {
                Integer colorInt1 = new Integer((String)columnColors.elementAt(i));
                colorInt = colorInt1.intValue();
                ColorObject = new Color(colorInt);
                column.setColor(ColorObject);
            }
            Vector rowValues = new Vector(); // allValues in row
            if(null != columnRowValues && !columnRowValues.isEmpty())
               rowValues = (Vector)columnRowValues.get(i);
            for(int j = 0; j < rowValues.size(); j++)
               column.setRowValues(rowValues.get(j));
            // Position is parsed here as a decimal string.
            column.setPosition(new Integer((String)columnPositions.elementAt(i)));

            oListofColumnsFromXML.addElement(column); // add to vector to use later

       }
    }
    
    // rebuild the search table from the saved columns, filling in attribute data
    public void setFilterSavedColumnProperties(AttributeIDL[] attributeNames)
    {

        // The table is rebuilt only from saved columns, so a column present before but absent from
        // the saved list is dropped.
        oSearchTable.clear();
        // Each entry is passed through Clone() before being changed, so the saved list itself is
        // not touched by the attribute data set below.
        Vector listOfColumnsFromXML = (Vector)oListofColumnsFromXML.clone();
        if (null !=  listOfColumnsFromXML)
            for (int i=0; i < listOfColumnsFromXML.size(); i++) {
                ColumnDescription descriptionFromXML = ((ColumnDescription)listOfColumnsFromXML.elementAt(i)).Clone();
                for (int j=0; j<attributeNames.length; j++){
                    AttributeIDL attribute = attributeNames[j];
                    StringBuffer strBuffer = new StringBuffer();
                    strBuffer.append(attribute.attributename);
                    strBuffer.append("/").append(attribute.realtype);
                    String nameFromIDL = strBuffer.toString();
                    // A saved column with no matching attribute is still stored, just without
                    // attribute, alias, entity or type data.
                    if(nameFromIDL.equals(descriptionFromXML.getName())){
                       descriptionFromXML.setAttribute(attribute);

                       descriptionFromXML.setAlias(attributeNames[j].alias);
                       descriptionFromXML.setEntity(attributeNames[j].objectindex);
                       descriptionFromXML.setVpmType(attributeNames[j].vpmtype);
                       descriptionFromXML.setAttributeName(attributeNames[j].attributename);

                       break;
                    }
                }

                oSearchTable.put(descriptionFromXML.getName(), descriptionFromXML);
                // A null alias is stored as "" so getAttributeAlias returns a string for every
                // saved column.
                if(null == oAliasTable.get(descriptionFromXML.getName())) {
                    if(null == descriptionFromXML.getAlias())
                        oAliasTable.put(descriptionFromXML.getName(), "");
                    else
                        oAliasTable.put(descriptionFromXML.getName(), descriptionFromXML.getAlias());
                }
            }
   }
        
	   // orders the result columns by their saved positions; returns the model indexes in display order
	   public int[] setResultsColumnsForCoordinate(Vector listofColumnDescrptions,AttributeIDL[] attributeNames) {

		    
			// The list given here holds the saved columns; each attribute is looked for among them
			// by name.
			Vector oListOfXMLColumnDescrptions = (Vector)listofColumnDescrptions.clone();
		    Hashtable listOfVisibleColumnDescrptions = new Hashtable();
		    // sortPositions[i] is the target position of attribute i: a saved column takes its
		    // saved position, an unsaved one takes attributeNames.length, then one more for each
		    // further unsaved column, placing them after the saved ones while saved positions stay
		    // below the attribute count.
		    int [] sortPositions = new int[attributeNames.length];
	        int[] modelIndexes = new int[attributeNames.length];
		    int maxPosition = attributeNames.length;
			boolean foundXMLColumn = false;
		    new ColumnDescription();
		    for (int i=0; i<attributeNames.length; i++){
		    	foundXMLColumn = false;
		        AttributeIDL attribute = attributeNames[i];
	        	String uniqueAttributeName = getUniqueColumnName(attribute);
	        	// Every attribute must already be in the search table, or the name comparison
	        	// below throws NullPointerException.
	        	ColumnDescription descriptionFromServer  = (ColumnDescription)oSearchTable.get(uniqueAttributeName);
		        for (int j=0; j<listofColumnDescrptions.size(); j++) {
		        	ColumnDescription descriptionFromXML  = ((ColumnDescription)(oListOfXMLColumnDescrptions).elementAt(j)).Clone();
		        	if (descriptionFromXML.getName().equals(descriptionFromServer.getName()))
		        	{
		        		// The saved copy, without its row values, replaces the entry in the search
		        		// table.
		        		descriptionFromXML.clearRowValues();
		        		oSearchTable.put(descriptionFromXML.getName(),descriptionFromXML);
		        		sortPositions[i] = descriptionFromXML.getPosition();
                        foundXMLColumn = true;
                        break;
		        	}
		        	
		        } // for
		        if (foundXMLColumn == false)
		        {
		    		// not saved: append after the saved columns and make visible
		    		sortPositions[i] = maxPosition++;
		        	// Unsaved columns are remembered so they can be made visible once positions
		        	// are settled.
		        	listOfVisibleColumnDescrptions.put(descriptionFromServer.getName(), descriptionFromServer);
	        	}
	        	modelIndexes[i] = i;
	        } // for

		    // bubble sort
		    int save;
		    // Sorts positions ascending and moves model indexes along with them; the strict
		    // comparison keeps ties in attribute order. Example: positions [2,0,3] with indexes
		    // [0,1,2] become [0,2,3] and [1,0,2], so attribute 1 is shown first.
		    for (int i = 0; i < sortPositions.length; i++)
		      for (int j = 1; j < sortPositions.length - i; j++)
		      {
		        if (sortPositions[j-1] > sortPositions[j])   //ascending order
		        {
		          save = sortPositions[j-1];
		          sortPositions[j-1] = sortPositions[j];
		          sortPositions[j] = save;
		          save = modelIndexes[j-1];
		          modelIndexes[j-1] = modelIndexes[j];
		          modelIndexes[j] = save;
		        }
		      }	        

	   // Renumbers positions 0 to n-1 in display order, closing any gaps left by the saved values.
	   for (int i=0; i<attributeNames.length; i++)
	   {
	      AttributeIDL attribute = attributeNames[modelIndexes[i]];
          String attributeName = getUniqueColumnName(attribute);
          ColumnDescription descriptionFromServer =(ColumnDescription)oSearchTable.get(attributeName);
          descriptionFromServer.setPosition(i);
	     }
	   
	   // Only columns that had no saved settings are switched to visible; saved columns keep their
	   // saved visibility.
	   for (int i=0; i<attributeNames.length; i++)
	   {
		      AttributeIDL attribute = attributeNames[i];
	          String attributeName = getUniqueColumnName(attribute);
	          ColumnDescription description = (ColumnDescription)listOfVisibleColumnDescrptions.get(attributeName);
	          if (description !=null)
	        	  description.setVisible(true);
	   }
	    // Entry i is the model index of the column to show at display position i, the form
	    // setColumnOrder expects.
	    return modelIndexes;
	}

	public void setListofXMLColumnDescription(Vector listofXMLColumnDescrptions) {
		// The list is only replaced when it already holds entries; an empty list stays empty
		// whatever is passed. Elements are added as given.
		if(!oListofColumnsFromXML.isEmpty()) {
			oListofColumnsFromXML.clear();
			if(null != listofXMLColumnDescrptions)
				for(int i=0;i<listofXMLColumnDescrptions.size();i++)
				oListofColumnsFromXML.addElement(listofXMLColumnDescrptions.elementAt(i));
		}
	}
    
    public void setIsSearchPanelSettingChanged(boolean flag) {
        this.isChanged = flag;
    }
    
    public boolean isSearchPanelSettingChanged() {
        return this.isChanged;
    }

   static public void setColumnOrder(TableColumnModel cM, int[] order) {

         // Columns are fetched before any removal, since removing shifts the indexes in order; a
         // column whose index is not in order is removed and not added back.
         TableColumn[] oCols = new TableColumn[order.length];
        for(int i= 0 ; i <oCols.length; i++)
                oCols[i] = cM.getColumn(order[i]);
       // remove all columns
       while (cM.getColumnCount() > 0) {
           // Always removes index 0 until the model is empty.
           cM.removeColumn(cM.getColumn(0));
        }
        // re-insert in the given order
        for ( int i = 0; i < oCols.length; i++) {
           cM.addColumn( oCols[i]);
        }

    }
  
   /**
    * Returns the internal list itself, so a caller's changes affect later calls; null when no
    * column was parsed.
    */
   public Vector getXMLSavedSettings() {
      if(!oListofColumnsFromXML.isEmpty()) {
        return oListofColumnsFromXML;
      }
      return null;
	}
   
   /**
    * Returns the internal table, or null when it holds no entry.
    */
   public Hashtable getSearchTable() {
      if(null != oSearchTable && !oSearchTable.isEmpty()) {
        return oSearchTable;
      }
      return null;
   }
}
