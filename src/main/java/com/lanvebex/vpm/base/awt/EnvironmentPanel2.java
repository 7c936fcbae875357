package com.lanvebex.vpm.base.awt;

import com.lanvebex.catweb.base.swing.CATJComboBox;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJTitle;
import com.lanvebex.catweb.base.swing.CATJZoneSeparator;
import com.lanvebex.vpm.NLSSupport.model.VPMNLSQueryObjectsFactory;
import com.lanvebex.vpm.base.util.EnvironmentDescription;
import com.lanvebex.vpm.base.util.VPMCouple;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.infra.ENOVTrace;
import com.lanvebex.vpm.product.catlet.model.AliasModel;
import com.lanvebex.vpm.product.catlet.model.EnvironmentModel;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Swing panel with two linked combo boxes: environments (VPMCouple items) and, for the selected
 * environment, the real types (EnvironmentDescription items). Selecting a real type fires a
 * "CompoundTypeSelected" property change carrying the matching CompoundQueryObject.
 */
public class EnvironmentPanel2 extends JPanel implements ItemListener{

    //trace
    public static ENOVTrace _trace = ENOVTrace.getInstance("Performance");

    //The environment model which gathers all this stuff to interact with server
    private EnvironmentModel environmentModel = new EnvironmentModel();

    //modele
    private AliasModel aliasModel = new AliasModel( "a", "a" );

    //view
    private CATJComboBox environmentComboBox = new CATJComboBox();
    private CATJComboBox realTypeComboBox = new CATJComboBox();
    
    //models for the combo boxes data
    private Hashtable environmentTable  = new Hashtable();
    /**
     * Environments in first-seen order; environmentTable maps each environment name to the Vector
     * of EnvironmentDescription shown in the type combo. Every name added here gets a table entry
     * in the same step, so the two stay in step.
     */
    private Vector environments = new Vector();

    /**
     * Once true, storeCompoundQueryObjects is never run again, so later calls to setBasicTypes or
     * initializeTypes with other types reuse the first set of environments.
     */
    private boolean storedobj = false;
	
	private Vector type=new Vector();

    private Vector env=new Vector();
    
    /**
     * Read only while ENOVServerFlags.isDefaultSearchandAuthoringActivated() is true. It then
     * narrows environments and real types to the search modelers and search types; it has to be
     * set before the first store.
     */
    private boolean bSearchMode = false;

    /** default constructor for environment panel */ 
    public EnvironmentPanel2(){
        // With no basic types nothing is stored yet; initializeTypes or setBasicTypes must be
        // called before the combos hold anything.
        this( null, true );
    }

    /** 
    * constructor for environment panel
    * @param showSouthSeparator true if we want the panel to show the
    * separator at the bottom   
    */ 
    public EnvironmentPanel2( boolean showSouthSeparator ){
        this( null, showSouthSeparator );
    }

    /** 
    * constructor for environment panel
    * @param basicTypes : list of types which are returned as 
    * compound querry objects in the environment combo box
    */
    public EnvironmentPanel2( String[] basicTypes ){
        this( basicTypes, true);
    }
     
    /** 
    * constructor for environment panel where one can specify types
    * @param basicTypes : list of types which are returned as 
    * compound querry objects in the environment combo box
    * @param showSouthSeparator true if we want the panel to show the
    * separator at the bottom   
    */ 
    public EnvironmentPanel2( String[] basicTypes, boolean showSouthSeparator ){
        // The panel has to be built before setBasicTypes, which fills the combos that
        // buildEnvironmentPanel creates.
        _trace.printlnIn("EnvironmentPanel2.EnvironmentPanel2( String[] basicTypes, boolean showSouthSeparator )");
        //Build stuff
		buildEnvironmentPanel( showSouthSeparator );

        if( basicTypes != null )
            setBasicTypes( basicTypes );

        // 58 pixels fits the two 22-pixel combo rows plus the separator; setTitle raises it to 88
        // to make room for the title.
        setPreferredSize( new Dimension( 400, 58 ) );
        _trace.printlnOut();
    }
    
    /**
    *To get the list of compound querry objects in interaction with server,
    * to dispatch them in a hastable
    */
    private void storeCompoundQueryObjects(String[] basicTypes)
    {
        // For each basic type, fills environments and environmentTable with one
        // EnvironmentDescription for every compound query object whose modeler matches an
        // environment and whose last simple object matches a real type of that environment. If
        // nothing matched for any type, it runs a second pass against the NLS compound query
        // objects. Calling it twice would add duplicate entries to the vectors, which is why
        // storedobj guards it. basicTypes must be non-null.
        _trace.printlnIn("EnvironmentPanel2.storeCompoundQueryObjects( String[] basicTypes )");
        
        // Becomes true as soon as one entry is stored by either branch; false after the loop
        // triggers the NLS fallback.
        boolean filer =false;
       
       ENOVTypesManager manager = new ENOVTypesManager();
       
       for( int i=0; i< basicTypes.length; i++ ){
          _trace.println("### "+basicTypes[i]);
          
          // query all compound query objects
          CompoundQueryObject[] compoundQuerryObjects = aliasModel.getCompoundQueryObjects( basicTypes[i] );
          
          // Stays null unless the find enhancement is on and the server gave no usable environment
          // list; only then is the simple-object branch below used.
          CompoundQueryObject[] simples = null;
         
          // get list of environments from basic type of element considered
          String[][] listOfEnvironments = environmentModel.getListOfEnvironmentFromBasicType( basicTypes[i] );
          
          //to complete the search panel when no environment is known for this type
          if(ENOVServerFlags.isFindEnhancementEnabled() && 
             (listOfEnvironments == null || listOfEnvironments[0] == null || listOfEnvironments[1] == null))
          {
            // query all  NLS compound query objects
            CompoundQueryObject[] alsoNLS = new VPMNLSQueryObjectsFactory().getQueryObjectsModel().getCompoundQueryObjects();
                      
            //to add the CompoundQueryObjects having the simpleObjects para 
            //the input basicTypes[i]
            simples = getCompoundsFromsimpleObject(basicTypes[i], alsoNLS);
          }
          
          String[] filterString = null;
          Vector searchType = null;
          Vector searchTypeList =null;
          String[][] list = null;

          //to fill custom search panel
          // Handled when ProductInstance/PartInstance is clicked
          if( ENOVServerFlags.isDefaultSearchandAuthoringActivated()){
	          // Each known basic type maps to a key for its search types and modelers. Any other
	          // type leaves both null, and then no filtering is done.
	          if(bSearchMode)
	          {
	              if( basicTypes[i].equals("VPMBOPartInstance") || basicTypes[i].equals("VPMBOProductInstance") )
	              {
	                  searchType = manager.getListOfSearchTypes( "PartInst" );
	                  searchTypeList = manager.getListOfSearchModelers( "PartInst" );
	              }
	              else if(basicTypes[i].equalsIgnoreCase("ENOVIA_V508GenericComp"))
	              {
	                  searchType = manager.getListOfSearchTypes( "Gco" );
	                  searchTypeList = manager.getListOfSearchModelers( "Gco" );
	              }
	              else if(basicTypes[i].equalsIgnoreCase("ENOVIA_VPMDocumentRevision"))
	              {
	                  searchType = manager.getListOfSearchTypes( "Document" );
	                  searchTypeList = manager.getListOfSearchModelers( "Document" );
	              }
	              else if(basicTypes[i].equalsIgnoreCase("ENOVIA_VPMPartVersion"))
	              {
	                  searchType = manager.getListOfSearchTypes( "Parts" );
	                  searchTypeList = manager.getListOfSearchModelers( "Parts" );
	              }
	              else if(basicTypes[i].equalsIgnoreCase("ENOVIA_VPMProductSpecification"))
	              {
	                  searchType = manager.getListOfSearchTypes( "ProdSpec" );
	                  searchTypeList = manager.getListOfSearchModelers( "ProdSpec" );
	              
	              }
	              
	              //search for filtering the search panel
	              if(searchTypeList != null && searchTypeList.size()> 0 &&  listOfEnvironments!=null)
	              {
	                  // Keeps only the environments named by the search modelers, in
	                  // searchTypeList order. Example: environments [A,B,C] and modelers [C,A]
	                  // give [C,A]. A modeler absent from the list is dropped.
	                  listOfEnvironments = createCustomSearchEnvironmentList( listOfEnvironments, searchTypeList );   
	              }
	          }
          }
          
          // listOfEnvironments[1] is assumed non-null whenever [0] is; the names in [0] and the
          // display labels in [1] are paired by index.
          if( listOfEnvironments != null && listOfEnvironments[0]!=null ){
          	// for all environments case2
	          int length2 = listOfEnvironments[0].length;
	          // Uses the shorter of the two rows so a label is never read past its end. Example: 5
	          // names and 4 labels give 4 environments.
	          length2 = ( length2 < listOfEnvironments[1].length ?
	                  length2 : listOfEnvironments[1].length );
	          for( int j=0; j< length2 ; j++){
			      _trace.println("###2 "+listOfEnvironments[0][j]);
	              // get list of real types supported by BO for current environment
			      
	              String[][] listOfRealTypes = environmentModel.getListOfRealTypesFromBasicTypeAndEnvironment(basicTypes[i], listOfEnvironments[0][j]);
	             
	              //to fill custom search panel    
	  			  if(ENOVServerFlags.isDefaultSearchandAuthoringActivated() && bSearchMode){
		              // Narrows the real types to the search types, keeping searchType order.
		              if(bSearchMode && listOfRealTypes != null && searchType!=null && searchType.size()>0){
		                  listOfRealTypes = createCustomSearchRealTypesList(listOfRealTypes, searchType);
		              }			  
	  			  }
	  			  
		          // for all compound query objects supported by BO
	              int length1 = compoundQuerryObjects.length;
	              // listOfRealTypes is dereferenced below without a null check; that is only
	              // reached when an environment matches a compound query object's modeler.
	              _trace.println("###2 number of CQO : "+length1);
	              for(int k=0; k<length1; k++ ){
	                  _trace.println("###2 -- "+listOfEnvironments[0][j]+" -- "+compoundQuerryObjects[k].NameOfModeler);
	                  // if it matches supported environment, add it to hashtable
	                  if( listOfEnvironments[0][j].equals(compoundQuerryObjects[k].NameOfModeler) ){
	                      // for all real types
	                      int length3 = listOfRealTypes[0].length;
	                      for(int l=0; l<length3; l++ ){
	                          // A compound query object matches a real type by the last entry of
	                          // its simpleObjects, which must hold at least one element.
	                          _trace.println("###2 -- "+listOfRealTypes[0][l]+" -- "+compoundQuerryObjects[k].simpleObjects[compoundQuerryObjects[k].simpleObjects.length-1]);

	                          // if it matches supported real type, add it to hashtable
	                          if( listOfRealTypes[0][l].equals(compoundQuerryObjects[k].simpleObjects[compoundQuerryObjects[k].simpleObjects.length-1]) ){                       
	                              _trace.println("###3 "+listOfRealTypes[0][l]);
	                              // Marks that something was stored, so the NLS fallback below is
	                              // skipped.
	                              filer = true;
	                              Vector vec = null;
	                              
	                              // get the vector corresponding to the current key
	                              if( environmentTable.containsKey( listOfEnvironments[0][j] ) )
	                                  vec = (Vector)environmentTable.get( listOfEnvironments[0][j] );
	                              else{
	                                  // First hit for this environment: it is registered in
	                                  // environments, with its label, before the vector is put in
	                                  // the table. That keeps the combo order equal to discovery
	                                  // order.
	                                  VPMCouple env = new VPMCouple( listOfEnvironments[0][j],
	                                          listOfEnvironments[1][j] );
	                                  environments.addElement( env );
	                                  vec = new Vector();
	                              }
	                              
	                              //to handle display specificities for this type of object
	                              String bpTypeAlias = null;                              
	                              // For instance types, and for ENOVIA_VPMItemInstance real types
	                              // in search-and-authoring mode, the combo shows the compound
	                              // query object's alias. Otherwise it shows the server's label
	                              // for the real type.
	                              if( basicTypes[i].equals("ENOVIA_VPMItemInstance") || 
	                                      basicTypes[i].equals("VPMBOPartInstance") || 
	                                      basicTypes[i].equals("VPMBOProductInstance") ||
	                                      (ENOVServerFlags.isDefaultSearchandAuthoringActivated() && listOfRealTypes[0][l].equals("ENOVIA_VPMItemInstance")))
	                              {
	                                  bpTypeAlias = compoundQuerryObjects[k].alias;
	                              }
	                              else
	                              {
	                                  bpTypeAlias = listOfRealTypes[1][l];
	                              }
	                                  
	                              // add the couple composed by the real type simple object
	                              // and the alias to the vector
	                              VPMCouple vCouple = new VPMCouple( listOfRealTypes[0][l], bpTypeAlias );
	                              // The same vector object is put back below, so re-putting it for
	                              // an existing key changes nothing but is harmless.
	                              vec.addElement( new EnvironmentDescription( compoundQuerryObjects[k], vCouple ) );
	                              
	                              //Update the hashtable
	                              environmentTable.put( listOfEnvironments[0][j], vec );
	                          }//end compare real type
	                      }//end for real type
	                  }//end compare environment                                    
	              }//end for compoundQuerryObjects
	          }//end for environment    
          }else if( simples != null)
          {
              // Fallback when no environment is known: each modeler becomes its own environment,
              // and its name is used as both name and label.
              for( int j=0; j< simples.length; j++)
              {
              	filer = true;
              Vector vec = null;
              
              // get the vector corresponding to the current key
              if( environmentTable.containsKey( simples[j].NameOfModeler ) )
                  vec = (Vector)environmentTable.get( simples[j].NameOfModeler );
              else{
                  VPMCouple env = new VPMCouple( simples[j].NameOfModeler,
                          simples[j].NameOfModeler );
                  environments.addElement( env );
                  vec = new Vector();
              }
              
              //to handle display specificities for this type of object
              String bpTypeAlias = simples[j].alias;
              
              // add the couple composed by the real type simple object
              // and the alias to the vector
              VPMCouple vCouple = new VPMCouple( simples[j].alias , bpTypeAlias );
              // The alias is used both as the real-type name and as the display text, since no
              // server real type is known here.
              vec.addElement( new EnvironmentDescription( simples[j], vCouple ) );
              
              //Update the hashtable
              environmentTable.put( simples[j].NameOfModeler , vec );
              }
          }
       }//end for
       
      //nothing found: fall back to the NLS compound query objects
      if(!filer)
      {
         // Only reached when no basic type produced an entry. It repeats the environment and
         // real-type match against all NLS compound query objects, looping real types outside and
         // objects inside.
         CompoundQueryObject[] alsoNLS = new VPMNLSQueryObjectsFactory().getQueryObjectsModel().getCompoundQueryObjects();
      	
      	for( int i=0; i< basicTypes.length; i++ ){
               _trace.println("### argh "+basicTypes[i]);
      	
               // get list of environments from basic type of element considered
               String[][] listOfEnvironments = environmentModel.getListOfEnvironmentFromBasicType( basicTypes[i] );
               
               String[] filterString = null;
               Vector searchType = null;
               Vector searchTypeList =null;

               // The same search filtering as above, but without the Parts and ProdSpec keys.
               if( ENOVServerFlags.isDefaultSearchandAuthoringActivated() ){
		          if(bSearchMode)
		          {
		              if( basicTypes[i].equals("VPMBOPartInstance") || basicTypes[i].equals("VPMBOProductInstance") )
		              {
		                  searchType = manager.getListOfSearchTypes( "PartInst" );
		                  searchTypeList = manager.getListOfSearchModelers( "PartInst" );
		              }
		              else if(basicTypes[i].equalsIgnoreCase("ENOVIA_V508GenericComp"))
		              {
		                  searchType = manager.getListOfSearchTypes( "Gco" );
		                  searchTypeList = manager.getListOfSearchModelers( "Gco" );
		              }
		              else if(basicTypes[i].equalsIgnoreCase("ENOVIA_VPMDocumentRevision"))
		              {
		                  searchType = manager.getListOfSearchTypes( "Document" );
		                  searchTypeList = manager.getListOfSearchModelers( "Document" );
		              }
		              
		              //search for filtering the search panel
		              if(searchTypeList != null && searchTypeList.size()> 0 &&  listOfEnvironments!=null)
		              {
		                  listOfEnvironments = createCustomSearchEnvironmentList( listOfEnvironments, searchTypeList );             
		              }
		          }
               }
               
               if( listOfEnvironments != null && listOfEnvironments[0]!=null )         {
                   // for all environments case3
                   int length2 = listOfEnvironments[0].length;
                   length2 = ( length2 < listOfEnvironments[1].length ?
                                             length2 : listOfEnvironments[1].length );
                   for( int j=0; j< length2 ; j++)
                   {
                       _trace.println("### argh 2   "+listOfEnvironments[0][j]);
                       // get list of real types supported by BO for current environment
                       String[][] listOfRealTypes = environmentModel.getListOfRealTypesFromBasicTypeAndEnvironment(basicTypes[i], listOfEnvironments[0][j]);
                       
                       //to fill custom search panel    
              			if(ENOVServerFlags.isDefaultSearchandAuthoringActivated()){
               					// The outer flag check repeats the one above; the real types are
               					// narrowed only in search mode.
               					if(bSearchMode && listOfRealTypes != null && searchType!=null && searchType.size()>0){
               						listOfRealTypes = createCustomSearchRealTypesList(listOfRealTypes, searchType);
		              }			  
		  			  }
		  						 				
                       // for all real types
                       int length1 = ( listOfRealTypes == null ? 0 : listOfRealTypes[0].length );
                       for( int k=0; k< length1; k++ ){
                           // for all compound query objects supported by BO
                           int length3 = alsoNLS.length;
                           for(int l=0; l<length3; l++ ){
                               // if it matches supported environment and real type, add it to hashtable
                               if( listOfEnvironments[0][j].equals(alsoNLS[l].NameOfModeler) &&
                                		listOfRealTypes[0][k].equals(alsoNLS[l].simpleObjects[alsoNLS[l].simpleObjects.length-1]) ){                       
                                   _trace.println("### argh 3  "+listOfRealTypes[0][k]);
                                   filer = true;
                                   Vector vec = null;              
                                   // get the vector corresponding to the current key
                                   if( environmentTable.containsKey( listOfEnvironments[0][j] ) )
                                       vec = (Vector)environmentTable.get( listOfEnvironments[0][j] );
                               else{
                                       VPMCouple env = new VPMCouple( listOfEnvironments[0][j],
                                                                                  listOfEnvironments[1][j] );
                                       environments.addElement( env );
                                       vec = new Vector();
                                   }
                                  //to handle display specificities for this type of object
                              String bpTypeAlias = null;                              
                              if( basicTypes[i].equals("ENOVIA_VPMItemInstance") || 
                                      basicTypes[i].equals("VPMBOPartInstance") || 
                                      basicTypes[i].equals("VPMBOProductInstance") ||
                                      (ENOVServerFlags.isDefaultSearchandAuthoringActivated() && listOfRealTypes[0][k].equals("ENOVIA_VPMItemInstance")))
                              {
                                  bpTypeAlias = alsoNLS[l].alias;
                              }
                              else
                              {
                                  bpTypeAlias = listOfRealTypes[1][k];
                              }
                                   // add the couple composed by the real type simple object
                                   // and the alias to the vector
                                   VPMCouple vCouple = new VPMCouple( listOfRealTypes[0][k], bpTypeAlias );
                                   vec.addElement( new EnvironmentDescription( alsoNLS[l], vCouple ) );
                                   
                                   //Update the hashtable
                                   environmentTable.put( listOfEnvironments[0][j], vec );
                               }//end compare 
                           }//end for compoundQuerryObjects
                       }//end for real type
                   }//end for environment
               }
              }//end for
          }
      
      // Set even when nothing was found, so an empty result is not queried again.
      storedobj = true;
      _trace.printlnOut();
    }
    
	/**
	* Filter Methods
	*/
	private String[][] createCustomSearchRealTypesList( String[][] allLists, Vector includeLists )
	{
		// Indices into allLists of the entries named in includeLists, in includeLists order. Only
		// the first match counts for each name, and a name missing from allLists adds nothing.
		Vector markerList = new Vector();
		for (int i=0; i < includeLists.size(); i++)
		{
			String aList = (String)includeLists.get(i);
			for(int j=0; j < allLists[0].length; j++)
			{
				if(aList.equals(allLists[0][j]))
				{
					markerList.add(new Integer(j));
					break;
				}
			}
		}

		// Row 0 holds names and row 1 labels. If there is no match the result is 2x0, which gives
		// empty combos rather than null.
		String[][] result = new String[2][markerList.size()];
		for(int i=0; i< markerList.size(); i++)
		{
			int index = ((Integer)markerList.get(i)).intValue();
			result[0][i] = allLists[0][index];
			result[1][i] = allLists[1][index];
		}
		return result;
	}

	private String[][] createCustomSearchEnvironmentList( String[][] allLists, Vector includeLists )
	{
		// Same filtering as createCustomSearchRealTypesList, applied to the environment list.
		Vector markerList = new Vector();
		for (int i=0; i < includeLists.size(); i++)
		{
			String aList = (String)includeLists.get(i);
			for(int j=0; j < allLists[0].length; j++)
			{
				if(aList.equals(allLists[0][j]))
				{
					markerList.add(new Integer(j));
					break;
				}
			}
		}

		String[][] result = new String[2][markerList.size()];
		for(int i=0; i< markerList.size(); i++)
		{
			int index = ((Integer)markerList.get(i)).intValue();
			result[0][i] = allLists[0][index];
			result[1][i] = allLists[1][index];
		}
		return result;
	}




    
    /**
     * InitializeTypes
     * If the suggested environment cannot be selected, the first
     * environment other than PRODUCT and DOCDIR is selected
     * @param basicTypes : specification of the types the user wants
     * to know the compound query objects for
     * @param environmentName : suggestion for the environment
    **/
    public void initializeTypes(String[] basicTypes,String environmentName){
        // Fills the combos and picks a starting environment and real type. It fires exactly one
        // CompoundTypeSelected, with no server update.
        _trace.printlnIn("EnvironmentPanel2.initializeTypes");
		// first we remove the ItemListeners attached to the combos
        // in order to not set on server the initial default environment
        environmentComboBox.removeItemListener(this);
        // Without this, the setSelectedIndex calls below would fire itemStateChanged, which would
        // push each interim environment to the server.
        realTypeComboBox.removeItemListener(this);
        
        _trace.println("storeCompoundQueryObjects");
        //store compound query object model objects
        if( !storedobj )
            this.storeCompoundQueryObjects(basicTypes);
        
        _trace.println("updateEnvironmentComboBox");
        //update the combo boxes with the valuable informations
        this.updateEnvironmentComboBox();
        
        _trace.println("setselectedindex 0 for environment");
        boolean isSuggested = false;
        //select the first non-null element
        if(ENOVServerFlags.isDefaultSearchandAuthoringActivated() && this.isbSearchMode())
        {
        	int cnt = environmentComboBox.getItemCount();
        	// Picks the first non-null entry. With one entry, index 0 is used; with none,
        	// nothing is selected.
        	if( cnt > 1 ){
	            int k = 0;
	            int kn=-1;
	            for (int j = 0; j < cnt && kn==-1; j++) {
	            	VPMCouple currentItem = (VPMCouple)environmentComboBox.getItemAt(j);
	            	if(currentItem != null){
	            		kn = j;
	            	}
	            }
	            
	            if(kn==-1){
	            	kn=0;
	            }
	            environmentComboBox.setSelectedIndex(kn);
        	}else if( cnt > 0 )
        		environmentComboBox.setSelectedIndex(0);
        }
        else
        {
        	 // If the suggested name is found, the selection is already made and the fallback is
        	 // skipped.
        	 isSuggested = this.selectEnvironment(environmentName);
             // as the suggested environment was not found,
             // we select the first element other than PRODUCT or DOCDIR
             if(!isSuggested){
                 int cnt = environmentComboBox.getItemCount();
                 if( cnt > 1 ){
                     int k = 0;
                     int kn=-1;
                     for (int j = 0; j < cnt && kn==-1; j++) {
                         VPMCouple currentItem = (VPMCouple)environmentComboBox.getItemAt(j);
                         //skip empty entries
                         if(currentItem == null)
                             continue;
                         String currentEnvName = currentItem.getName();
                         // kn is set only for a non-PRODUCT, non-DOCDIR entry. If every entry is
                         // one of those, index 0 is kept.
                         if (!currentEnvName.equals("PRODUCT") && !currentEnvName.equals("DOCDIR")) {
                             kn = j;
                         }
                     }
                     if(kn==-1){
                         kn=0;
                     }
                     environmentComboBox.setSelectedIndex(kn);
                 }else if( cnt > 0 )
                     environmentComboBox.setSelectedIndex(0);
             }
        }
        _trace.println("updateRealTypeComboBox");
        //list real types for this environment
        this.updateRealTypeComboBox();
        
        _trace.println("setselectedindex 0 for real type");
        //select by default the first real type in the list
        if( realTypeComboBox.getItemCount() > 0 )
            realTypeComboBox.setSelectedIndex(0);
        
        _trace.println("fireCompoundTypeSelected");
        //dispatch an event to notify that a new compound object has been selected
        this.fireCompoundTypeSelected();
        
        
        _trace.println("put back the listeners");
        // now we can put back the item listeners
        environmentComboBox.addItemListener(this);
        // Listeners are restored last, so later user picks update the server and the type combo.
        realTypeComboBox.addItemListener(this);
        _trace.printlnOut();
    }

    /**
    *To specify / re-specify the types
    */
    public void setBasicTypes( String[] basicTypes ){
        // Uses basicTypes[0] for the saved environment, so the array must not be empty. The
        // listeners stay attached here, so updating and selecting the environment may push it to
        // the server.
        _trace.println("EnvironmentPanel2.setBasicTypes( String[] basicTypes )");
        //store compound query object model objects for the types specified
        if( !storedobj )
            this.storeCompoundQueryObjects(basicTypes);
        
        //Get default environment to take into account last selected 
        String defaultEnv = environmentModel.getSavedEnvironment(basicTypes[0]);
        // Update the combo box that stores the various environments
        this.updateEnvironmentComboBox();
        // Select environment
        this.selectEnvironment(defaultEnv);
    }

    /**
     * Returns true if a stored environment has this name. When several share a name, the last one
     * wins because the loop does not stop. A null or empty name selects nothing and returns false.
     */
    private boolean selectEnvironment( String environment ){
        //to be able to set a specific environment before doing a search
        _trace.println("EnvironmentPanel2.selectEnvironment( String environment )");
        boolean result = false;
        
        if(environment != null && !environment.equals("")){
            // look for the environment with the given name
             Enumeration e2 = environments.elements();
            while(e2.hasMoreElements()){
                VPMCouple env = (VPMCouple)e2.nextElement();
                if(env.getName().equals(environment)){
                    result = true;
                    environmentComboBox.setSelectedItem(env);
                }
            }  
        }
        return result;
    }
    
    /**
     * This method allows you to set the selected environment according
     * to its name
     * @param envName the name of the environment which has to be selected
    */
    public void setSelectedEnvironment(String envName)
    {
        selectEnvironment(envName);
    }
    
    /** returns the type selected - Should be used by external objects only */
    public String getCurrentTypeAlias(){
    	// The early return for null skips printlnOut, leaving the trace's In/Out pairs unbalanced.
    	_trace.printlnIn("EnvironmentPanel2.getCurrentTypeAlias( )");
        Object selectedObject = realTypeComboBox.getSelectedItem();
        if(selectedObject == null)
            return null;
        else{
            _trace.println("selectedItem is not null");
            //compliant to the toString method used to set which type is really in the combo
            String result = ((EnvironmentDescription)selectedObject).toString();
            _trace.println("returned String : "+result);
            _trace.printlnOut();
            return result;
        }
    }
    
    /** returns the basic type selected - Should be used by external objects only */
    public String getCurrentType(){
        _trace.println("EnvironmentPanel2.getCurrentType( )");
       
       if (realTypeComboBox.getSelectedItem() == null) {
        	_trace.println("Nothing is selected from realTypeComboBox");
        	_trace.printlnOut();
        	return null;
        }
		
        // Instance types are returned under their compound name. ENOVIA_ECO, ECR and AFLAction
        // return the basic type that computeBasicTypeAndEnvironment gives, and everything else
        // returns the compound object name. The early returns skip printlnOut.
        CompoundQueryObject currentCompoundQueryObject = 
                  ((EnvironmentDescription)realTypeComboBox.getSelectedItem()).getCompoundQueryObject();
       
       //to treat specific case of ProductInstance and PartInstance
       if( currentCompoundQueryObject.name.equals("VPMBOProductInstance") ){
       	return "VPMBOProductInstance";
       }else if( currentCompoundQueryObject.name.equals("VPMBOPartInstance") ){
       	return "VPMBOPartInstance";
       }
       
       // get the basic type from the CQO name thanks to the model
       String basicType =
           environmentModel.computeBasicTypeAndEnvironment( currentCompoundQueryObject.name )[0];
       
       // special management for ENOVIA_ECO, ENOVIA_ECR and ENOVIA_AFLAction
       if (basicType.equals("ENOVIA_ECO") || basicType.equals("ENOVIA_ECR") || basicType.equals("ENOVIA_AFLAction")) {
           return basicType;
       }

        //otherwise use the real type name
        _trace.printlnOut();
        return currentCompoundQueryObject.name;
    }
    
    //To set a specific type with the three views of the InfoPanel
    public void setCurrentType(String type)
    {
        _trace.println("EnvironmentPanel2.setCurrentType( ) "+type);
        // If several items match, the last match stays selected. type must not be null.
        int nb = realTypeComboBox.getItemCount();
        for (int i=0; i < nb; i++)
        {
            EnvironmentDescription aED = (EnvironmentDescription) realTypeComboBox.getItemAt(i);
            if(type.equals(aED.getRealTypeName()))
            {
                realTypeComboBox.setSelectedItem(aED);
            }
        }
    }

    /** returns the name of the environment - Should be used by external objects ony */
    public String getCurrentEnvironment(){
         _trace.println("EnvironmentPanel2.getCurrentEnvironment( )");
    	String res = null;
        if(environmentComboBox.getSelectedItem()!=null){
           res = ((VPMCouple)environmentComboBox.getSelectedItem()).getName();
        }
        return res;
    }

    /**
    * To add a title to the panel
    */
    public void setTitle(String sTitle){
        _trace.println("EnvironmentPanel2.setTitle( String title )");
        if( sTitle != null ){
            // The title goes North, above the labels and combos; the extra 30 pixels of height
            // keep the combos visible. Calling this twice replaces the North component, since
            // BorderLayout holds one component per region.
            add( "North", new CATJTitle( sTitle ) );
            setPreferredSize( new Dimension( 400, 88 ) );
        }
    }

    /**
    * To update the environment combo box
    */
    private void updateEnvironmentComboBox(){
        _trace.println("EnvironmentPanel2.updateEnvironmentComboBox");
        // Clears the combo and refills it from environments. With the listeners attached, this can
        // fire a selection event for the first item.
        environmentComboBox.removeAllItems();
        
        // add every known environment to the combo box
        Enumeration e2 = environments.elements();
        while (e2.hasMoreElements()) {
            VPMCouple v = (VPMCouple)e2.nextElement();
            environmentComboBox.addItem(v);
        }
    }

    private void updateRealTypeComboBox(){
        _trace.println("EnvironmentPanel2.updateRealTypeComboBox");
        // remove all items from combo
        realTypeComboBox.removeAllItems();
        
        // Depends on the environment combo's current selection; with none selected, the type combo
        // stays empty.
        String envName = getCurrentEnvironment();
        
        // get the vector corresponding to the key
        if(envName != null){
            Vector vec = (Vector)environmentTable.get(envName);
            
            // if the vector exists, put all real types contained in it
            // in the combo box
            if(vec != null){
                int size = vec.size();
                for(int j=0; j<size; j++){
                	realTypeComboBox.addItem(vec.elementAt(j));
                }
            }
        }
    }
    
    /**
    * To set environment on server  
    */
    public String setEnvironmentOnServer(){
        _trace.println("EnvironmentPanel2.setEnvironmentOnServer");
        //set on the server the environment to be used
        String result = null;
        if (environmentComboBox.getSelectedItem() != null){
        	result = ((VPMCouple)environmentComboBox.getSelectedItem()).getName();
            // Pushes the selected environment name to the server through the model. It does
            // nothing and returns null when nothing is selected.
            environmentModel.setEnvironment(result);
            _trace.println("Setting environment on server to "+result);
        }
        return result;
    }

    public void itemStateChanged(ItemEvent ie){
         _trace.println("EnvironmentPanel2.itemStateChanged");
         // Deselect events are ignored, so a change of selection is handled once, for the new
         // item.
         if( ie.getStateChange() == ItemEvent.SELECTED ){         	
             if( ie.getSource() == environmentComboBox ){
                 // The server is updated before the type combo is refilled; adding the first type
                 // then fires the realType branch below.
                 this.setEnvironmentOnServer();
                 this.updateRealTypeComboBox();
             }else if( ie.getSource() == realTypeComboBox ){
                 //to fire the propertyChange event  CompoundTypeSelected
                this.fireCompoundTypeSelected();
             }
         }
    }
    
    /**
     * to fire an event to notify that a compound type has been selected
     */
    private void fireCompoundTypeSelected(){
        if( ( realTypeComboBox != null ) && ( realTypeComboBox.getSelectedItem() != null ) ){
            EnvironmentDescription envDesc = (EnvironmentDescription)(realTypeComboBox.getSelectedItem()); 
            
            if (envDesc == null) {
                return;
            }
            
            //to fire the propertyChange event  CompoundTypeSelected
            CompoundQueryObject oldObject = null;
            CompoundQueryObject newObject = envDesc.getCompoundQueryObject();
            // The old value is always null. PropertyChangeSupport fires only when old and new
            // differ or are both null, so re-selecting the same object still notifies listeners.
            firePropertyChange( "CompoundTypeSelected", oldObject, newObject );
        }
    }
    
    public CompoundQueryObject getSelectedCompoundQueryObject(){
    	if( ( realTypeComboBox != null ) && ( realTypeComboBox.getSelectedItem() != null ) ){
            EnvironmentDescription envDesc = (EnvironmentDescription)(realTypeComboBox.getSelectedItem()); 
            
            if (envDesc == null) {
                return null;
            }
            
            return envDesc.getCompoundQueryObject();
    	}
      return null;
    }

    /**
    * to add property change listeners to the panel,
    * e.g. for CompoundTypeSelected events
    */
    public void addPropertyChangeListener( PropertyChangeListener listener ){
        super.addPropertyChangeListener( listener );
    }
    
    /**
    * Method to build environment panel
    * @param showSouthSeparator true if we want the panel to show the
    * separator at the bottom   
    */ 
    private void buildEnvironmentPanel( boolean showSouthSeparator ){
        //Build the environment panel
        environmentComboBox.addItemListener(this);
        realTypeComboBox.addItemListener(this);
		environmentComboBox.setName("EnvCombo");
		realTypeComboBox.setName("TypeCombo");
   
		// The label texts come from the VPMCreateFormRB resource bundle; the label rows line up
		// with the combo rows through the same GridLayout ordering.
		String typeStr = VpmLanguage.VPMCreateFormRB.getString("Environment.Type");
        CATJLabel lType = new CATJLabel(typeStr);
        
		String envStr = VpmLanguage.VPMCreateFormRB.getString("Environment.Env");
        CATJLabel lEnv = new CATJLabel(envStr);
                
        JPanel pLabels = new JPanel();
        pLabels.setLayout( new GridLayout(0,1) );
        pLabels.add(lEnv);
        pLabels.add(lType);
        
        JPanel pCombos = new JPanel();
        pCombos.setLayout( new GridLayout(0,1) );
        pCombos.add(environmentComboBox);
        pCombos.add(realTypeComboBox);
		pCombos.setPreferredSize(new Dimension(400,44));
        
		// Horizontal gap of 50 between the labels and the combos, vertical gap of 10.
		setLayout(new BorderLayout(50,10));
		add("West",pLabels);
		add("Center",pCombos);
        if( showSouthSeparator )
            add("South",new CATJZoneSeparator()); 
    }
    
    /**
    *To clean the listeners etc...
    */
    public void cleanup(){
		environmentComboBox.removeItemListener( this );
		realTypeComboBox.removeItemListener( this );
    }
	
	public String toString(){
		// Returns null rather than a description of the panel; callers that concatenate it get
		// "null".
		return null;
	}
	
    public boolean isbSearchMode() {
        return bSearchMode;
    }
    public void setbSearchMode(boolean bSearchMode) {
        this.bSearchMode = bSearchMode;
    }
	
    /**
     * Gets the compound query objects containing the given simple object
     * @param simpleObject the simple object to look for
     * @param cqos List of compound query objects 
     * @return the matching compound query objects, or null if none
     */
	
    public CompoundQueryObject[] getCompoundsFromsimpleObject(String simpleObject,
            CompoundQueryObject[] cqos)
    {
    	// Returns null, not an empty array, when cqos is null or nothing matches. A compound
    	// object holding simpleObject more than once is added once per occurrence.
    	CompoundQueryObject[] compounds =null;
    	if (cqos == null) {
            return null;
        }
    	
    	Vector v= new Vector();
    	
    	for(int i=0; i< cqos.length; i++)
        {
            String[] cqo = cqos[i].simpleObjects;
            
            for(int j=0; j< cqo.length; j++)
            {
            	if(cqo[j].equals(simpleObject)){
            		v.addElement(cqos[i]);
            	}
            }
           }
      
    	if(v.size()>0){
    		compounds=new CompoundQueryObject[v.size()];
    		v.copyInto(compounds);
    	}

        return compounds;
    }


}
