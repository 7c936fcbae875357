/*
 * Builds a two-tab filter editor: one tab holds a FilterViewChangesTab for modification and ECO
 * selections, the other a scrolled CfgViewNormalValues table filled with the model's filters that
 * carry no optional specs. The constructor reads the CV bytes and filters from the
 * ProductFiltersModel. When the model has a PS filter, the constructor replays it into the view:
 * first the saved-query check box and search criteria, then either the ECO mode or the listed
 * modifications, which also brings the modifications tab to the front. Most public methods then
 * read from or write to the two contained panels, which init creates during construction.
 */
package com.lanvebex.vpm.pctree.catlet.command.view;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.vpm.config.boxes.filter.FilterViewChangesTab;
import com.lanvebex.vpm.config.command.view.CfgViewNormalValues;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.config.services.CfgMngCV;
import com.lanvebex.vpm.config.services.CfgNLSConversionServices;
import com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDL;
import com.lanvebex.vpm.idl_interfaces.NlsBaseObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsNormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;

/**
 * Cette classe est composee 
 * bien sur du JPanel par defaut 
 * du CfgViewNormalValues nvPanel
 * du FilterViewChangesTab
 */

public class ProductFiltersPanel extends JPanel{
   /**
    * Source of the CV bytes, CV name, filters and PS filter; setModifsDatas reads the CV from it
    * again later, so it stays held after init.
    */
   private ProductFiltersModel model=null;
   /** This is the panel wich return values normal values */
   private CfgViewNormalValues nvPanel;
   /** JScroll wich contains the view normal values panel */
   private JScrollPane scrollPane; 
   /** pannel modification view */
   public FilterViewChangesTab containedModifPanel;
   /** tab pane holding the modifications and validated effectivities tabs */
   protected JTabbedPane tabPane;
   
   public JComboBox CHCombo = new JComboBox();
   public JLabel loadLabel = null;
   
   
   public ProductFiltersPanel(ProductFiltersModel model)
   {      
     super();
     this.model = model;
     // init reads every input from the model, so the model must be assigned before it runs.
     init();
   }
   
   /**
    * Start panel initialization
    */
   private void init() 
   {
      // The same CV bytes go to both the normal values table and the modifications tab, so both
      // panels work on one configuration.
      byte [] cv = model.getCV();
     
      nvPanel = new CfgViewNormalValues(cv, false, true);
      
      // Only filters without optional specs are shown; for example, three filters of which one has
      // a non-empty optionalSpec leave two rows.
      NormalValue[] values = removeSpecFilters(model.getFilters());
      nvPanel.fillTable(values);

      setLayout(new BorderLayout());
      
      scrollPane = new JScrollPane(nvPanel);
      
      tabPane = new JTabbedPane();
      
      containedModifPanel = new FilterViewChangesTab(cv, model.getCVname());
      
      
      // The tab added first is the one initially shown; the ECO and modification setters switch
      // back to it explicitly.
      tabPane.addTab(CfgNLS.getNLS("Modifications"), containedModifPanel);
      tabPane.addTab(CfgNLS.getNLS("ValidatedEff"), scrollPane);
      
      
      JPanel jPanelNV = new JPanel();
      GridBagLayout gridBagLayoutNV = new GridBagLayout();
      jPanelNV.setLayout(gridBagLayoutNV);
               
      tabPane.setBorder(new EmptyBorder(5, 5, 5, 5));
      
      // The tab pane is the only component in this grid, and weight 1.0 with BOTH fill lets it
      // take all the space of jPanelNV.
      GridBagConstraints constraintNV = new GridBagConstraints();
      constraintNV.gridx = 0; 
      constraintNV.gridy = 1;
      constraintNV.fill = GridBagConstraints.BOTH;
      constraintNV.weightx = 1.0;
      constraintNV.weighty = 1.0;
      
      gridBagLayoutNV.setConstraints(tabPane, constraintNV);
      jPanelNV.add(tabPane);
      
      this.add(jPanelNV, BorderLayout.CENTER);
      
      
      FilterValue psFilter = model.getPSFilter();
      if(psFilter != null){
             
         // The filter type info is used only when it holds exactly two entries, a String type then
         // a Boolean saved flag; a null vector or any other size keeps the type null and saved
         // true.
         Vector filterInfo = model.getfilterType();
         String filterType = null;
         boolean savedFilter = true;
         if(filterInfo != null){
            if(filterInfo.size() == 2){
               filterType = (String) filterInfo.elementAt(0);
               savedFilter = ((Boolean) filterInfo.elementAt(1)).booleanValue();
            }
         }
         /*fixe le bouton radio de filtre d'apres celui du PS et rempli les donnees esl necessite-*/
         fillFilterInView(psFilter, filterType, savedFilter);
      }   

   }// End init()
   
   
   /**
    * Remove all specialization filters from filters panel.
    */
   private NormalValue[] removeSpecFilters(final NormalValue[] filters)
   {
      // The kept filters stay in their original order.
      Vector vALF = new Vector(filters.length);
      for (int i = 0; i < filters.length; i++)
         if (filters[i].optionalSpec.length == 0)
            // Add all non spec filters to table results. 
            vALF.addElement(filters[i]);      
      
      NormalValue[] result = new NormalValue[vALF.size()];
      vALF.copyInto(result);
      return result;
   }
   
/**
 * Check values
 */
   public boolean checkValues()
   {
     return  nvPanel.checkValues();
   }


  /**
 * Get filters
 */
   public NormalValue[] getFilters()
   {
     // Reads the table's current values, so the result reflects user edits made since init;
     // getNlsFilters converts the same values through CfgNLSConversionServices.
     return nvPanel.getNormalValues();
   }
   
   
   public NlsNormalValue[] getNlsFilters()
   {
     return CfgNLSConversionServices.convert(nvPanel.getNormalValues());
   }

   public String getSpecifiedECO()
   {
      return containedModifPanel.getSpecifiedECO();
   }

   public String getSelectionMode()
   {
      return containedModifPanel.getSelectionMode();
   }


   public String[] getModifsSelectedDatas()
   {
      Vector selectedMods = containedModifPanel.getSelectedMods();
      String[] data = new String[selectedMods.size()];
      // copyInto throws ArrayStoreException if any selected entry is not a String, so the
      // modifications tab must keep Strings in this Vector.
      selectedMods.copyInto(data);
      return data;
   }

   /**
    * Sets the spec-alias-with-category flag of nvPanel before reading
    * its normal values.
    */
  public NormalValue[] getNormalValuesDatas()
   {
      // The flag is never reset here, so every later getFilters or getNlsFilters call also reads
      // with it set.
      nvPanel._specAliasWithCat = true;
      return nvPanel.getNormalValues();
   }//end getNormalValuesDatas()
   
   public DescriptionFilterIDL[] getSearchCriteriaToSave(Vector filterValue)
{
   return containedModifPanel.getSearchCriteria(filterValue);
}

   /**
    * Update View Effectivity Panel with input data for ECO Filter.
    */
   public void setECOFilterData(String mode, String eco_name)
   {
      // The wait cursor wraps the update. A null mode only logs a message and leaves the tabs
      // unchanged, and the cursor is still restored.
      CommonSupport.showWaitingCursor();
      
      if (mode != null)
      {
         containedModifPanel.setECOFilterData(mode, eco_name);
         
         tabPane.setSelectedComponent(containedModifPanel);
      }
      else
         System.out.println("ECO FILTER MODE String is NULL!");
      
      CommonSupport.hideWaitingCursor();
   }//end setECOFilterData(…)
   
   public void setModifsDatas(Vector vPS_OCC_UIDs, Object[] occIdentifiers )
   {
      CommonSupport.showWaitingCursor();

      // The ids are copied into a String array, so vPS_OCC_UIDs must hold only Strings.
      String[] modifIds = new String[vPS_OCC_UIDs.size()];
      vPS_OCC_UIDs.copyInto(modifIds);
      NlsBaseObject[] mods = null;
   
      // The ids are resolved against the model's CV; if the result is null, nothing in the view
      // changes and only a message is printed.
      mods = CfgMngCV.getContextMod(model.getCV(), modifIds);   
      if( mods != null)
      {
         containedModifPanel.setSelectedMods( CfgNLSConversionServices.convert(mods));
         tabPane.setSelectedComponent(containedModifPanel);
      }
      else
      {
         System.out.println("On a pas r\u00e9ussi \u00e0 r\u00e9cup\u00e9rer la mod ");
      }
      CommonSupport.hideWaitingCursor();
   }

   
   /**
    * Returns false when the criteria are null or empty, or when a single criterion has a
    * description with attribute V_ID, operator EQUAL and first operand
    * NO_FILTERCRITERIA_SET_WITH_THIS_CH; every other case, including two or more criteria, returns
    * true.
    */
   private boolean checkIfFilterCritIsSaved(FilterValue filterValue){
      boolean savedFilter = true;
      DescriptionFilterIDL[]  criteria = filterValue.getSearchCriteria();
   
      if( criteria != null && criteria.length == 1){
         String tmpCH = "" ;
         //Deterine si le critere est bien un NO_FILTERCRITERIA_SET_WITH_THIS_CH
         // Normalement il y aura qu'un seul element.
         for( int i=0; i<criteria.length; i++){
               for( int j=0; j<criteria[i].description.length; j++){
                  for( int k=0; k<criteria[i].description[j].listOfOperand.length; k++){
                     // Only the first operand is compared, once per operand, so the other operands
                     // never change the result; an empty operand list skips the test and leaves
                     // true.
                     String[] operand = CorbaServices.convertCorbaStringArrayToStringArray(criteria[i].description[j].listOfOperand);
                     String attrName = criteria[i].description[j].filterAttribute.attributename ;
                     String operator = criteria[i].description[j].filterOperator;
                              
                     if(attrName.equals("V_ID") && 
                        operator.equals("EQUAL") && 
                        operand[0].equals("NO_FILTERCRITERIA_SET_WITH_THIS_CH"))
                     {
                              savedFilter = false;                            
                           }
                        }
                     }                        
                  }
         }else if( criteria != null && criteria.length < 1){
            // aucun critere dans la structure
            savedFilter = false;
         }else if( criteria == null){
            savedFilter = false;
         }     
         return savedFilter;
   }

   
   
   public void updateSaveQryChkBox(boolean valueToDisplay, String filterType)
{
   containedModifPanel.updateSaveQryChkBox(valueToDisplay, filterType);
} 

public void setSearchCriteriaToSave(DescriptionFilterIDL[] searchCriteria, boolean Saved)
{
   containedModifPanel.setSearchCriteria(searchCriteria, Saved);
}   
   
   public boolean isQueryToBeSaved()
   {
      return containedModifPanel.isQueryToBeSaved();
   }

/***********************************************************************************
 * fixe le bouton radio de filtre d'apres celui du PS et rempli les donnees 
 * esl necessite
 * @param filterValue
 */
protected void fillFilterInView(FilterValue filterValue, String filterType, boolean savedFilter)  
{
   // The check box state comes from the criteria themselves, but setSearchCriteriaToSave receives
   // the saved flag from the model's filter type info, so the two can differ.
   if(checkIfFilterCritIsSaved(filterValue))
	{
		updateSaveQryChkBox(true, filterType);
   	setSearchCriteriaToSave( filterValue.searchCriteria, savedFilter);	
	}
	else
	{
		updateSaveQryChkBox(false, filterType);
	}
	
	if( filterValue.mode != null )
	{
		System.out.println("ConfigFilter::fillFilterInView FilterValue's mode is: " + filterValue.mode);
	}
	
	// Only the three ECO modes route to the ECO setter; a null or any other mode treats
	// filterValue.modifs as modification ids.
	if (filterValue.mode != null &&
	( filterValue.mode.equals("ECO_RELEASED") ||
		filterValue.mode.equals("ECO_INWORK")  ||
		filterValue.mode.equals("ECO_SPECIFIED") )
		) 
	{
		setECOFilterData(filterValue.mode, filterValue.eco_name );
	}
	else
	{
		// modifs must be non-null here; an empty array still calls setModifsDatas, with no ids.
		String[] modifs = filterValue.modifs;
		Vector vMod = new Vector(modifs.length);
		for (int i=0; i < modifs.length; i++)
		{
			vMod.addElement(modifs[i]);
		}
		setModifsDatas(vMod, modifs);
	}
	// The repaint runs after either branch so the updated check box and tab selection are drawn.
	this.repaint();
	}	
   
}
