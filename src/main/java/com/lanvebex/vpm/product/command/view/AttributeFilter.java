/*
 * Attribute-based filter node for a product tree, which lets a user build search criteria in a
 * Reset/OK/Cancel panel wrapped around a SearchController's search GUI. The query has two possible
 * sources: a GenericContainer holding a QueryStorage under the key "QueryStorage", or the filter
 * model of the current product node. getFilterRep builds the panel and controller once, shows the
 * stored or reset query, and snapshots the state into mySaveFilter. The shared button listener
 * then handles each button: OK records the last used criteria when the server flag is set, Cancel
 * restores the snapshot, and Reset clears the view. Most methods branch on whether the panel
 * exists yet, using either the live view or the inherited filter_reset and filter_activated flags.
 */
package com.lanvebex.vpm.product.command.view;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.Search.catlet.SearchFilterCATlet;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.Search.view.SearchFilterPanel;
import com.lanvebex.vpm.Search.view.SearchFilterView;
import com.lanvebex.vpm.base.Filters.filterTreeNode;
import com.lanvebex.vpm.base.util.DMUFilterPanel;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.AttributeFilterIDL;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDL;
import com.lanvebex.vpm.idl_interfaces.FilterToSet;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import com.lanvebex.vpm.singleIDL.command.LastUsedSearchCriteria;
import com.lanvebex.vpm.util.AttributeFilterSerialize;
import com.lanvebex.vpm.util.QueryStorage;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AttributeFilter extends filterTreeNode
{
   /**
    * Read from the resource bundle; the constructor makes it the default name, which toString
    * returns and the panel banner shows.
    */
   protected final String TITLE = VpmLanguage.VPMProductEditorRB.getString("attributesFilter");
   /**
    * Stays null until getFilterRep builds the view; isFilterDefined, filterActived and
    * resetFilterView test it to choose between the live view and the stored model and flags.
    */
   private DMUFilterPanel myMainPanel = null;
   /**
    * Kept and reused for the no-product message, but replaced by a new panel each time the
    * container has no QueryStorage.
    */
   private JPanel warningPanel = null;
   /**
    * Mirrors filter_activated; it exists only once the panel is built, so every write to it is
    * guarded by a check on myMainPanel.
    */
   private JCheckBox actifCheck;
   /**
    * Created in buildAttributFilterView; setFilter and getQueryObject use it without a null check,
    * so they need the view to have been built first.
    */
   SearchController myQryCtrl = null;
   /**
    * State snapshot taken each time getFilterRep returns the panel; Cancel puts this container
    * back as current and redisplays it.
    */
   private GenericContainer mySaveFilter=null;
   private boolean myFilterActivated;

   private Trace trace = Trace.getInstance("AttributeFilter");

   /**
    * The filter type set here is the key isFilterDefined passes to the filter model when no view
    * exists.
    */
   public AttributeFilter()
   {
      trace.println("AttributeFilter()::constructor");
      setFilterType("AttributeFilter");
      this.setDefaultName(TITLE);
   }

   /**
    * Listener on the activation checkbox; it copies the checkbox state into filter_activated
    * through filterActived, which sets the checkbox to the value it already has.
    */
   static class activateFilterAction extends AbstractAction
   {
      private final AttributeFilter owner;

      activateFilterAction(AttributeFilter aOwner)
      {
         owner = aOwner;
      }

      public void actionPerformed(ActionEvent event)
      {
         owner.trace.println("AttributeFilter::activateFilterAction::actionPerformed()");
         boolean actif = owner.actifCheck.isSelected();
         owner.filterActived(owner.actifCheck.isSelected());
      }
   }

   /**
    * A single instance serves the OK, Cancel and Reset buttons and tells them apart by comparing
    * the event source with each button by identity.
    */
   private class DMUFilterAction implements ActionListener
   {
      private filterTreeNode myFilter = null;

      public DMUFilterAction(filterTreeNode filteredObject)
      {
         trace.println("AttributeFilter::DMUFilterAction::constructor");
         myFilter = filteredObject;
      }

      public void actionPerformed(ActionEvent e)
      {
         trace.println("AttributeFilter::DMUFilterAction::actionPerformed()");
         trace.println("JDVODT calling actionPerformed on " + e.getSource().toString());
         
         // On OK, activation follows whether any criterion has an operand, not the checkbox, so
         // pressing OK with criteria turns the filter on.
         if (e.getSource() == myMainPanel.getOKButton()){
            trace.println("JDVODT the source is the OK button, firing property change with End Filter"); 
            filterActived(isFilterDefined());
              // record the last used criteria when the server flag is set
              if (ENOVServerFlags.isCreateAttributeFilterActivated())
              {
            	  //get the criterias:
                  QueryStorage myQueryStorage = myQryCtrl.getFilter(false);
                  // Defaults to true (all versions); only a LASTVERSION criterion on a V_version
                  // attribute clears it.
                  boolean myvSt=true;
           
                  //begin analyze of QueryStorage:
                  Vector myFilters = myQueryStorage.filters;
                  // These four lists are filled in step, so index n of each refers to the same
                  // recorded criterion; they become the parallel arrays given to FilterToSet.
                  Vector myRowIndices = new Vector();
                  Vector myListOfAttributeNames = new Vector();
                  Vector myListOfOperands = new Vector();
                  Vector myListOfOperators = new Vector();
               
                  // filters nests three levels (per-object vectors, sections, then terms); here
                  // only the first per-object entry is read, and within it every term of every
                  // section.
                  if (myFilters != null && !myFilters.isEmpty())
                  {
                       // only the first entry of the filters is analyzed
                	   Vector myFiltersPerObject = (Vector) myFilters.get(0);
                	   if (myFiltersPerObject!=null)
                       {
                           for (int i = 0; i < myFiltersPerObject.size(); i++)
                           {
                        	   Vector myFilterAndsSections = (Vector) myFiltersPerObject.get(i);
                  
                        	   for (int j = 0; j < myFilterAndsSections.size(); j++)
                        	   {
                        		   // Terms that are not AttributeFilterSerialize are skipped
                        		   // without being recorded.
                        		   if (myFilterAndsSections.get(j) instanceof AttributeFilterSerialize)
                        		   {
                        			   AttributeFilterSerialize afs = (AttributeFilterSerialize)myFilterAndsSections.get(j);
                       			   // A "LASTVERSION" criterion on a V_version attribute is not
                       			   // recorded as a row; it clears myvSt instead, so
                       			   // FilterToSet receives false (not all versions) for it.
                       			   if (afs.Attributename.indexOf("V_version")>=0 && afs.FilterOperator.equals("LASTVERSION")){
                       				   myvSt=false;
                       			   } 
                       			   else
                       			   {
                       				   String myAttributeName=afs.FilterOperator;
                       				   // only the first operand is recorded
                       				   String myAttributeOperator = afs.ListofOperands[0];                     				   
                       				   // Example: Object "VPMBOPartInstance", Attributename
                       				   // "V_name", FilterOperator "=", ListofOperands {"abc"} and
                       				   // rowIndex 2 give row 2, name "VPMBOPartInstance@V_name",
                       				   // operand "abc" and operator "=". ListofOperands must hold
                       				   // at least one element.
                       				   myRowIndices.add(new Integer(afs.rowIndex));
                       				   myListOfAttributeNames.add(afs.Object+"@"+afs.Attributename);
                       				   myListOfOperands.add(myAttributeOperator);
                       				   myListOfOperators.add(afs.FilterOperator);
                       			   }
                        		   }//end if afs
                         	  }//end inner for
                           }//end outer for
                       }
                       //create the criteria arrays for storage:
                       int[] myRowIndicesArray = new int[myRowIndices.size()];
                       // If nothing was recorded, for example when the only term was LASTVERSION,
                       // the arrays are empty and are still stored.
                       for (int mm=0; mm<myRowIndices.size(); mm++)
                       {
                    	   myRowIndicesArray[mm] = ((Integer) myRowIndices.get(mm)).intValue();
                       }
                       //now listofattributes, listofoperands, listofoperators: 
                       String[] myLA = (String[])myListOfAttributeNames.toArray(new String[myListOfAttributeNames.size()]);
                       String[] myLO = (String[])myListOfOperands.toArray(new String[myListOfOperands.size()]);
                       String[] myLOp = (String[])myListOfOperators.toArray(new String[myListOfOperators.size()]);

                       // The queried object's toString is the storage key, so a later OK for the
                       // same queried object replaces earlier criteria.
                       SearchFilterCATlet myFilterRep = (SearchFilterCATlet) myQryCtrl.getFilterRep();
                       boolean myCaseSensitive = myQueryStorage.getCaseSensitive();
                       FilterToSet myFilterToSet = new FilterToSet( myLA, myLO, myRowIndicesArray, myCaseSensitive, myvSt, myLOp);
                       
                       LastUsedSearchCriteria.getInstance().StoreCriteriaSettings( myFilterRep.getQueriedObject().toString(), myFilterToSet );  
                  }// end if myFilters
              }//END IF isCreateAttributeFilterActivated():
                 
           // Fired for OK and Cancel only; Reset clears the view and fires no event.
           myMainPanel.firePropertyChange("End Filter", null, myFilter);
         }
         else if (e.getSource() == myMainPanel.getResetButton())
         {
            trace.println("JDVODT reset button");
            // Clears the view only; the stored model is not touched until setFilter runs.
            resetFilterView();
         }
         else if (e.getSource() == myMainPanel.getCancelButton())
         {
            trace.println("JDVODT cancel button");
            // kill marks the case where the snapshot's query is a lone "IS NOT NULL" term with an
            // empty first operand; the snapshot is then restored but forced inactive, and the
            // general restore below is skipped.
            boolean kill = false;
            if (mySaveFilter!=null)
            {
               QueryStorage qLastDisplayableQueryStorage = (QueryStorage) mySaveFilter.getInTheList("QueryStorage");
               if (qLastDisplayableQueryStorage != null)
               {
                  Vector myCriterias = qLastDisplayableQueryStorage.filters;
                  // Requires exactly one per-object entry; the scan stops at the first section
                  // that does not hold exactly one term.
                  if (myCriterias != null && myCriterias.size() == 1)
                  {
                     Vector myCriteriaPerObject = (Vector) myCriterias.get(0);
                     if (myCriteriaPerObject != null)
                     {
                        for (int i = 0; i < myCriteriaPerObject.size(); i++)
                        {
                           Vector myCriteria = (Vector) myCriteriaPerObject.get(i);
                           if (myCriteria.size() != 1)
                           {
                              break;
                           }
                           if (myCriteria.get(0) instanceof AttributeFilterSerialize)
                           {
                              AttributeFilterSerialize afs = (AttributeFilterSerialize) myCriteria.get(0);
                              // Example: a single section holding {FilterOperator "IS NOT NULL",
                              // ListofOperands {""}} matches, so the view is restored and
                              // filterActived(false) runs; any operand text makes it fall through
                              // to the normal restore.
                              if (afs.FilterOperator.equals("IS NOT NULL") && afs.ListofOperands[0].length() == 0)
                              {
                                 kill = true;
                                 resetFilterView();
                                 myFilter.setCurrentContainer(mySaveFilter);
                                 try
                                 {
                                    displayCurrentFilter();
                                    filterActived(false);
                                 }
                                 catch (Exception ex)
                                 {
                                    ex.printStackTrace();
                                    CommonSupport.sendNonAckMessage(0, ex.getMessage());
                                 }
                                 break;
                              }
                           }
                        }
                     }
                  }
               }
            }
            // Normal Cancel path: reset, restore the snapshot as current container, redisplay it,
            // and recompute activation from the restored criteria.
            if (!kill && mySaveFilter!=null)
            {
               resetFilterView();
               myFilter.setCurrentContainer(mySaveFilter);
               try
               {
                  displayCurrentFilter();
                  filterActived(isFilterDefined());
               }
               catch (Exception ex)
               {
                  ex.printStackTrace();
                  CommonSupport.sendNonAckMessage(0, ex.getMessage());
               }
            }
            // Row colouring is cleared only when the filter ends up inactive after the restore.
            if (!myFilter.filter_activated)
            {
               myQryCtrl.resetRowsTocolor();
            }
            myMainPanel.firePropertyChange("End Filter", null, myFilter);
         }
         trace.println("JDVODT no button at all!");
      }
   }

   @Override
   public String toString()
   {
      // defaultName is set in the constructor from TITLE.
      return defaultName;
   }

   /**
    * Returns a fixed resource string when the filter is inactive or definedFilter is true;
    * otherwise it renders the controller's query as text, returning "" when there is no
    * controller, storage or filter list.
    */
   private String computeFilterString(boolean definedFilter)
   {
      trace.println("AttributeFilter::computeFilterString()");
      String result = "";
      if (isFilterActivated())
      {
         if (definedFilter)
         {
            result = VpmLanguage.VPMProductEditorRB.getString("attributesFilterDefined");
         }
         else
         {
            if (myQryCtrl == null)
               return result;
            QueryStorage lStorage = myQryCtrl.getFilter();

            if (lStorage == null)
               return result;
            Vector lFilters = lStorage.filters;
            if (lFilters == null)
               return result;

            String varnull = "[ ";
            String newstring = " ]";
            String lQueryExpressionStart = "(";
            String lQueryExpressionEnd = ")";
            String lOperatorDelimiterOr = "  ||  ";
            String lOperatorDelimiterAnd = " & ";

            // Example: two per-object entries, the first with terms A=1 and B=2 and the second
            // with C=3, give "[ (A=1) & (B=2) ]  ||  [ (C=3) ]". Each term is rendered as
            // Attributename=TheString, the trailing " & " is trimmed per entry, and the last "  ||
            // " is trimmed after the loop.
            for (int i = 0; i < lFilters.size(); i++)
            {
               result = result + varnull;
               Vector lFiltersPerObject = (Vector) lFilters.elementAt(i);

               for (int j = 0; j < lFiltersPerObject.size(); j++)
               {
                  Vector lFiltersAndSections = (Vector) lFiltersPerObject.elementAt(j);

                  for (int k = 0; k < lFiltersAndSections.size(); k++)
                  {
                     result = result + lQueryExpressionStart;
                     AttributeFilterSerialize afs = (AttributeFilterSerialize) lFiltersAndSections.elementAt(k);
                     result = result + afs.Attributename + "=" + afs.TheString + lQueryExpressionEnd + lOperatorDelimiterAnd;
                  }
               }
               // A first entry with no terms leaves only "[ ", which is dropped rather than
               // emitted as an empty bracket.
               if (result.equals(varnull))
               {
                  result = "";
               }
               else
               {
                  result = result.substring(0, result.length() - lOperatorDelimiterAnd.length());
                  result = result + newstring + lOperatorDelimiterOr;
               }
            }//end for
            // Strips the delimiter appended after the final bracket.
            if (!result.equals(""))
            {
               result = result.substring(0, result.length() - lOperatorDelimiterOr.length());
            }
         }
      }
      else
      {
         result = VpmLanguage.VPMProductEditorRB.getString("attributesFilterNotDefined");
      }

      return result;
   }

   public String getFilterString()
   {
      trace.println("AttributeFilter::getFilterString()");
      return computeFilterString(true);
   }

   protected DMUFilterPanel buildAttributFilterView()
   {
      trace.println("AttributeFilter::buildAttributeFilterView()");
      // The controller is tied to the current configuration context's client and server and
      // limited to the two instance types, with part instance selected by default.
      myQryCtrl = new SearchController(myCurrentConfigContext.getClientID(), myCurrentConfigContext.getServerHost(), true);
      myQryCtrl.setListOfTypes(new String[]{"VPMBOProductInstance", "VPMBOPartInstance"});
      myQryCtrl.setCurrentObjectType("VPMBOPartInstance");

      actifCheck = new JCheckBox("Filter activated");

      actifCheck.addActionListener(new activateFilterAction(this));

      trace.println("JDVODT creation of DMUFilterPanel");
      // The panel embeds the controller's GUI; the same DMUFilterAction is attached to all three
      // buttons below.
      DMUFilterPanel mainPanel = new DMUFilterPanel(DMUFilterPanel.RESET_OK_CANCEL, DMUFilterPanel.createDMUFilterBanner(this.toString()), myQryCtrl.getGUI());
      trace.println("JDVODT creation of DMUFilterPanel end");
      DMUFilterAction dl = new DMUFilterAction(this);
      trace.println("JDVODT creation of DMUFilterAction");
      mainPanel.getOKButton().addActionListener(dl);
      trace.println("JDVODT called addactionlistener on OK button");
      mainPanel.getOKButton().setEnabled(true);
      mainPanel.getCancelButton().addActionListener(dl);
      mainPanel.getCancelButton().setEnabled(true);

      mainPanel.getResetButton().addActionListener(dl);
      mainPanel.getResetButton().setEnabled(true);
      return mainPanel;
   }

   //
   // construction of GUI (view)
   //
   public Component getFilterRep()
   {
      trace.println("AttributeFilter::getFilterRep()");

      // Without a container, the filter model of the current product is used, so a product must be
      // selected. With a container, it must already hold a QueryStorage; otherwise a warning panel
      // is returned instead.
      if (myGenericContainer == null)
      {
         if (myCurrentConfigContext.getCurrentProduct() == null)
         {
            if (warningPanel == null)
            {
               warningPanel = new JPanel();
               warningPanel.add(new JLabel("Select on DMU Node a Product Root Class"));
            }
            return warningPanel;
         }
      }
      else
      {
         // WARNING hard-coded key identifier for QueryStorage
         QueryStorage qQueryStorage = (QueryStorage) myGenericContainer.getInTheList("QueryStorage");
         if (qQueryStorage == null)
         {
            warningPanel = new JPanel();
            warningPanel.add(new JLabel("Filter Not Defined"));
            return warningPanel;
         }
      }

      Component result = null;
      getFilterModel();
      
      // The view is built only once. The order is build, then show the stored query or reset it,
      // then set activation, then snapshot, so that Cancel returns to what was first displayed.
      if (myMainPanel == null)
      {
         myMainPanel = buildAttributFilterView();
         try
         {
            if (filter_reset != true)
            {
               displayCurrentFilter(); // query in memory is shown since user did not ask for a reset
            }
            else
            {
               resetFilterView(); // reset query view
            }
            // Stays active only if the inherited flag was set and the shown view actually has
            // criteria.
            filterActived(isFilterDefined() && filter_activated);
         }
         catch (Exception ex)
         {
            ex.printStackTrace();
            CommonSupport.sendNonAckMessage(0, ex.getMessage());
         }
         mySaveFilter = getGenericContainer();
      }
      else
      {
         mySaveFilter = getGenericContainer();
         // On later calls only the snapshot and the activation copy are refreshed; the panel keeps
         // its current contents.
         myFilterActivated = isFilterActivated();
      }

      result = myMainPanel;
      return result;
   }

   //
   // update data model
   //
   public boolean isFilterDefined()
   {
      trace.println("AttributeFilter::isFilterDefined()");
      boolean result = false;
      if (myMainPanel != null)
      {
         // True as soon as any operand of any criterion in any description is non-null; empty
         // strings count as defined.
         DescriptionFilterIDL[] descFilter = myQryCtrl.getFilterIDL();
         if (descFilter == null)
         {
            trace.println("AttributeFilter::isFilterDefined():descFilter is null");
            return false;
         }

         for (int i = 0; i < descFilter.length; i++)
         {
            AttributeFilterIDL[] listOfCritera = descFilter[i].description;
            for (int j = 0; j < listOfCritera.length; j++)
            {
               String[] listOfOperands = CorbaServices.convertCorbaStringArrayToStringArray(listOfCritera[j].listOfOperand);
               for (int k = 0; k < listOfOperands.length; k++)
               {
                  if (listOfOperands[k] != null)
                  {
                     return true;
                  }
               }
            }
         }
      }
      else
      {
         // Without a view, the filter model is asked for the current product, unless a reset is
         // pending.
         if (filter_reset != true)
         {
            result = getFilterModel().isFilterDefined(myCurrentConfigContext.getCurrentProduct(), getFilterType());
         }
         else
         {
            result = false;
         }
      }
      return result;
   }

   public void filterActived(boolean state)
   {
      trace.println("AttributeFilter::filterActived()");
      if (myMainPanel != null)
      {
         actifCheck.setSelected(state);
      }
      // The flag is updated even when no panel exists, so a later getFilterRep can read it.
      filter_activated = state;
   }

   public void resetFilterView()
   {
      trace.println("AttributeFilter::resetFilterView()");
      if (myMainPanel != null)
      {
         // With a view, the reset is applied at once, so the pending flag is cleared. Without one,
         // filter_reset is set instead, and getFilterRep, isFilterDefined and displayCurrentFilter
         // honour it later.
         filter_reset = false;
         filter_activated=false;
         myQryCtrl.clearFilter();
         actifCheck.setSelected(false);
         SearchFilterCATlet lFilterCATlet = (SearchFilterCATlet) myQryCtrl.getFilterRep();
         myQryCtrl.resetRowsTocolor();
         if (lFilterCATlet != null)
         {
            SearchFilterView searchView = lFilterCATlet.getViewPanel();

            if (searchView != null)
            {
               SearchFilterPanel searchPanel = (SearchFilterPanel)searchView.getGUI();
               if (searchPanel != null)
               {
                  // A reset also puts the search panel's version checkbox back to selected.
                  searchPanel.setVersionCheckBox(true);
               }
            }
         }
      }
      else
      {
         filter_reset = true;
      }
   }

   //
   // activate or deactivate the filter in the model of the current product
   //
   public void activateFilter(boolean state)
   {
      trace.println("AttributeFilter::activateFilter()");
      filterActived(state);
      // The flag is always updated, but the model is changed only when a product is selected.
      if (myCurrentConfigContext.getCurrentProduct() != null)
      {
         getFilterModel().activateAttributeFilter(myCurrentConfigContext.getCurrentProduct().getXNode(), state);
      }
   }

   //
   // apply reset "OK"
   //
   public void applyReset()
   {
      trace.println("AttributeFilter::applyReset()");
      // Needs a current product, which it dereferences without a check.
      getFilterModel().resetAttributeFilter(myCurrentConfigContext.getCurrentProduct().getXNode());
   }

   //
   // apply changes "OK"
   //
   public void setFilter()
   {
      trace.println("AttributeFilter::setFilter()");
      // The stored filter is cleared first, so a null description leaves the product with no
      // attribute filter.
      applyReset();
      DescriptionFilterIDL[] descFilter = myQryCtrl.getFilterIDL();
      CompoundQueryObject lQueriedObject = myQryCtrl.getQueriedObject();

      // Case sensitivity is read from the search panel GUI and stored with the criteria.
      boolean lCaseSensitive = ((SearchFilterPanel)((SearchFilterCATlet) myQryCtrl.getFilterRep()).getViewPanel().getGUI()).isCaseSensitive();
      if (descFilter != null)
      {
         //
         // store the filter
         //
    	  getFilterModel().setAttributeFilter(myCurrentConfigContext.getCurrentProduct().getXNode(), descFilter, SearchController.getTypeFilterIDL(descFilter), lQueriedObject, lCaseSensitive);   
      }
   }

   public CompoundQueryObject getQueryObject()
   {
      trace.println("AttributeFilter::getQueryObject()");
      return myQryCtrl.getQueriedObject();
   }

   public void displayCurrentFilter() throws Exception
   {
      trace.println("AttributeFilter::displayCurrentFilter()");
      // With no container, the product's model filter is pushed into the view, or the view is
      // reset when there is none or a reset is pending; with a container, its QueryStorage is
      // shown if present.
      if (myGenericContainer == null)
      {
         DescriptionFilterIDL[] descFilter = getFilterModel().getAttributeFilter(myCurrentConfigContext.getCurrentProduct().getXNode());
         if (descFilter != null && filter_reset != true)
         {
            myQryCtrl.setFilterIDL(descFilter); // puts it in the view
         }
         else
         {
            resetFilterView();
         }
      }
      else
      {
         QueryStorage qQueryStorage = (QueryStorage) myGenericContainer.getInTheList("QueryStorage");
         if (qQueryStorage != null)
         {
            // The object type is set from the storage before its criteria are loaded into the
            // view.
            myQryCtrl.setCurrentObjectType(qQueryStorage);
            myQryCtrl.setFilter(qQueryStorage);
         }
      }
   }

   public GenericContainer getGenericContainer()
   {
      trace.println("AttributeFilter::getGenericContainer()");
      // The local variable shadows the inherited field; each call returns a fresh container that
      // holds the view class names and, once the controller exists, the current query under
      // "QueryStorage".
      GenericContainer myGenericContainer = new GenericContainer();
      // WARNING hard-coded key identifier for view
      myGenericContainer.setInTheList("ViewRep", new String("com.lanvebex.vpm.product.command.view.AttributeFilter"));
      myGenericContainer.setInTheList("Extended", new String("com.lanvebex.vpm.product.command.view.AttributeFilterExtended"));

      if (myQryCtrl != null)
      {
         if (isFilterDefined())
         {
            // Uses getFilter(false) when criteria exist and the no-argument getFilter otherwise.
            myGenericContainer.setInTheList("QueryStorage", myQryCtrl.getFilter(false));
         }
         else
         {
            myGenericContainer.setInTheList("QueryStorage", myQryCtrl.getFilter());
         }
      }
      return myGenericContainer;
   }
}
