/*
 * Listens for property change events and turns each recognised property name into a call on the
 * wrapped ENOVISearchResult: clear results, clear the selection, clear the view, or clear and then
 * display a result list. For display events, the new value carries a Vector whose first element is
 * the object list. The old value is an ENOVIType or a String, and it picks which display overload
 * runs. Property names it does not recognise are ignored.
 */
package com.lanvebex.vpm.interfaces;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpmdesktop.vdk0infra.interfaces.ENOVISearchResult;
import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIObjectList;
import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIType;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

/**
 *  ENOVSearchResultAdapter
 *
 *  Forwards search result property changes to an ENOVISearchResult.
 */
public class ENOVSearchResultAdapter implements PropertyChangeListener
{

    /**
     * Target of every forwarded call, set only by the one-argument constructor.
     */
    private ENOVISearchResult resultIF;
    
    /**
     * Shared static trace channel, used by every instance for its log lines.
     */
    public static Trace SearchControllerTrace = Trace.getInstance("Query_Trace");

    /**
     * Writes a trace line only; no target is set here.
     */
    public ENOVSearchResultAdapter()
    {
      SearchControllerTrace.println("ENOVSearchResultAdapter()");    }

    /**
     * Keeps the given target, which every handled event calls into.
     */
    public ENOVSearchResultAdapter(ENOVISearchResult objIF)
    {
      super();
      
      resultIF = objIF;
    }

    /**
     * The event must have a non-null property name, since equals is called on it; the name checks
     * are exact and case-sensitive.
     */
    public void propertyChange(PropertyChangeEvent evt)
    {
        if(evt.getPropertyName().equals("Display Search Results"))
        {
          SearchControllerTrace.println("ENOVISearchResultAdaptor:: --> Display Search Results"); 
          // Assumes the new value is a Vector; any other type throws ClassCastException.
          Vector objectsV = (Vector) evt.getNewValue();
          // Results are cleared before the payload is checked, so an event with a bad payload
          // still leaves the results emptied.
          resultIF.clearAllResults();

          // Only the first element is read; any further elements are ignored.
          if (objectsV.size() > 0)
          {
             if (objectsV.elementAt(0) instanceof ENOVIObjectList)
             {
                ENOVIObjectList objects = (ENOVIObjectList) objectsV.elementAt(0);

                // The old value, not the new one, picks the display overload: ENOVIType is tested
                // first, then String.
                if(evt.getOldValue() instanceof ENOVIType)
                {
                   resultIF.display((ENOVIType)evt.getOldValue(), objects);
                
                } //if
                else if((evt).getOldValue() instanceof java.lang.String)
                {
                   resultIF.display((java.lang.String)evt.getOldValue(), objects);
                } //else if
                else
                {
                  System.out.print("\nENOVISearchResultAdaptor::propertyChange->");
                  System.out.print("Invlaid object type received during display() in SearchResultCATlet!\n");
                }//else
             }
             else
             {
               System.out.print("ENOVISearchResultAdaptor::propertyChange->");
               System.out.print("Invlaid object received during display() in SearchResultCATlet!\n");
             }
          }
          else
          {
            // An empty vector still triggers display, with a null object list, so the target is
            // told about a search with no hits.
            if(evt.getOldValue() instanceof ENOVIType)
            {
               resultIF.display((ENOVIType)evt.getOldValue(), null);
            } //if
            else
            if((evt).getOldValue() instanceof java.lang.String)
            {
               resultIF.display((java.lang.String)evt.getOldValue(), null);
            } //else if
            else
            {
              System.out.print("\nENOVISearchResultAdaptor::propertyChange->");
              System.out.print("Invlaid object type received during display() in SearchResultCATlet!\n");
            }//else
          }
        } // Display Search Results
        else if(evt.getPropertyName().equals("XNodeResults"))
        {
          // XNodeResults only clears the results; nothing from the event's values is displayed
          // here.
          SearchControllerTrace.println("ENOVISearchResultAdaptor:: propertyChange--> XNodeResults"); 
          // Refresh the tree view area.
          resultIF.clearAllResults();
        } // XNode Results...
        else
        if(evt.getPropertyName().equals("Clear Results"))
        {
          SearchControllerTrace.println("ENOVISearchResultAdaptor:: --> propertyChange-->Clear Results"); 
          // Clear the current list of results
          resultIF.clearAllResults();
        } // clear results
        else
        if(evt.getPropertyName().equals("clearSelection"))
        {
          SearchControllerTrace.println("ENOVISearchResultAdaptor:: --> propertyChange-->clearSelection"); 
          // Clear the current selected result
          resultIF.clearSelection();
        } // clear selection
        else
        if(evt.getPropertyName().equals("Clear View"))
        {
          SearchControllerTrace.println("ENOVISearchResultAdaptor:: -->propertyChange-->clearView"); 
          // Clear the current results view
          resultIF.clearView();
        } // clear view
    }
}
