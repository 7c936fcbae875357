package com.lanvebex.vpmdesktop.vdk0infra.interfaces;

import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIObject;
import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIObjectList;
import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIType;

import javax.swing.JComponent;
import javax.swing.event.ListSelectionListener;

/**
 * <b>ENOVISearchResult</b> interface
 * <p>
 * <b>FEATURE:</b> Defines what is the minimum API that a component should
 * conform to to play the role of a search result list.
 * A search result list lets the user select elements from a search.
 * </p>
 */

public interface ENOVISearchResult {

   /**
    * Display into the search result the results for the given ENOVIObjectList and type.
    *
    * @param type the type as ENOVIType
    * @param list The list of ENOVIObject with the correct search result columns
    */
   public void display(ENOVIType type, ENOVIObjectList list);

   /**
    * Display into the search result the results for the given ENOVIObjectList and type.
    *
    * @param typeName the type name as String
	* @param list The list of ENOVIObject with the correct search result columns
    */
   public void display(String typeName, ENOVIObjectList list);

   /**
    * Retrieve the current selection in this SearchResultView.
    *
    * @return the current selection
    */
   public ENOVIObject[] getSelection();

   /**
    * Clear the current selection in the search result
    */
   public void clearSelection();

   /**
    * <B>clearAllResults</B> clean all old results from the component if any
    */

   public void clearAllResults();

   /**
    * Empty the components used to display the results of the search
    */
   public void clearView();

   /**
    * Retrieve the inner representation of this search result
    *
    * @return JComponent the view part of the control
    */
   public JComponent getRep();

   /**
    * Set the name of the current type of the search showing the UI
    *
    * @param typeName the displayable type name to set as String
    */
   public void setCurrentObjectType(String typeName);

   /**
    * Clean up resources of this objects to prepare it for garbage collection.
    */
   public void cleanup();

   /**
    * Add the specified Listener to the search result element
    *
    * @param listener the listener to add to the search result element
    */
   public void addSelectionListener(ListSelectionListener listener);

   /**
    * Remove the specified Listener from the search result element
    *
    * @param listener the listener to remove from the search result element
    */
   public void removeSelectionListener(ListSelectionListener listener);

}
