/*
 * Shows a search panel that puts the filter component and the result component of the selected
 * filter-tree node in a vertical split. Navigator selection events arrive at
 * handleNavigatorNodeSelected. It unhooks the previous node's filter and result from each other,
 * then hooks the new node's pair together as property change listeners and mounts them. Each
 * selected node is recorded so that cleanup can later unhook and clean them up. When the server
 * flag is set, deactivate and askStop offer to save changed table column settings, which
 * doSaveSettings writes as XML under the user settings path. The paste row limit is kept in the
 * "QuerySettings" repository under "maxPasteRows".
 */
package com.lanvebex.vpm.searchApp.catlet;

import com.lanvebex.catweb.base.beans.BeanAggregateInterface;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.model.SettingException;
import com.lanvebex.catweb.base.catlet.model.SettingRepository;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.vpm.Search.catlet.SearchFilterCATlet;
import com.lanvebex.vpm.Search.catlet.SearchResultCATlet;
import com.lanvebex.vpm.Search.filtertree.QueryTypeFilter;
import com.lanvebex.vpm.Search.util.SearchCatletXMLUtils;
import com.lanvebex.vpm.ZoneTree.util.ZoneFilter;
import com.lanvebex.vpm.ZoneTree.view.ZoneFilterView;
import com.lanvebex.vpm.base.Filters.SearchCompound;
import com.lanvebex.vpm.base.Filters.filterTreeNode;
import com.lanvebex.vpm.base.event.NavigatorEvent;
import com.lanvebex.vpm.base.event.NavigatorListener;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVOptionPane;
import com.lanvebex.vpm.infra.ENOVTrace;
import com.lanvebex.vpm.interfaces.ENOVSearchResultAdapter;
import com.lanvebex.vpm.interfaces.GenericSaveInterface;
import com.lanvebex.vpm.interfaces.SearchFilterInterface;
import com.lanvebex.vpm.interfaces.SearchResultInterface;
import com.lanvebex.vpm.product.command.view.AttributeFilter;
import com.lanvebex.vpm.product.command.view.ConfigFilter;
import com.lanvebex.vpm.product.command.view.DisciplineFilterView;
import com.lanvebex.vpm.product.command.view.VolumeFilterView;
import com.lanvebex.vpm.searchApp.object.DMUFilterRoot;
import com.lanvebex.vpm.searchApp.object.DmuFilterMaskButtonUtil;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import com.lanvebex.vpm.util.VpmXNodeInterface;
import com.lanvebex.vpmdesktop.vdk0infra.interfaces.ENOVISearchResult;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * Serves as the navigator listener, the config context passed to each selected compound, the bean
 * aggregate that exposes the mounted filter and result beans, and a generic save participant.
 */
public class JSearchCatlet extends JCATlet implements NavigatorListener, VPMCurrentConfigContext, BeanAggregateInterface, GenericSaveInterface {
  // Workshop file used by Generic Save
  protected static final String WORKSHOP_NAME = "VPMGenericSave.workshop";
  protected VpmXNodeInterface myProduct             = null;
	protected VpmXNodeInterface myConfigurableObject = null;
  protected XNode myAction                          = null;
  private SettingRepository settings =SettingRepository.getRepository("QuerySettings");
  protected JSearchCATletView myView;
  protected Object [] myBeans                       = new Object [0];
  /**
   * Filter-tree node currently shown. It is null before the first selection and after cleanup, so
   * updateViews and getGenericContainer require that a node has been selected first.
   */
  private filterTreeNode source;
  /**
   * Set in the constructor from the bookmark parameter. When true, each selection fires an "Enable
   * Bookmark" property change.
   */
  private boolean myNoSimpleBookmark = false;
  /**
   * Every node passed to handleNavigatorNodeSelected, in order. A node selected twice appears
   * twice. cleanup walks this list and then empties it.
   */
  private Vector handleNavigatorSelected = new Vector();
  /**
   * Cached paste row limit. It defaults to 20 and is refreshed from the "maxPasteRows" setting.
   */
  int maxPasteRows = 20;
  /**
   * Static, so it is shared by all instances: only the first getInitialSetting call made by any
   * instance takes the guarded first-read branch.
   */
  private static boolean firstOpr =true;
 /**
  * The save prompt is built as reminder1, a newline, then reminder2 followed directly by
  * "<objectType>_<modeler>".
  */
 private final  String strSaveReminder1 =
         VpmLanguage.VPMQueryRB.getString("reminderSearchPanelSettingsSave1");
 private final  String strSaveReminder2 =
         VpmLanguage.VPMQueryRB.getString("reminderSearchPanelSettingsSave2");

  private ENOVTrace VPMJsearchCatletTrace = ENOVTrace.getInstance("Query_Trace");
    /**
     * Forwards the property list to the root of the current node's tree, so every view under that
     * root is updated, not only the selected node.
     */
    public void updateViews(java.util.Vector propertyList) {
	((filterTreeNode)this.source.getRoot()).updateViews(propertyList);
  }

  /**
   * Delegates to the selected node and needs a non-null source.
   */
  public GenericContainer getGenericContainer() {
		return this.source.getGenericContainer();
	}

  /**
   * Sets up one empty model slot and one view whose panel fills the catlet. It then subscribes to
   * navigator events, which are delivered to handleNavigatorNodeSelected until cleanup
   * unsubscribes.
   */
  public JSearchCatlet ( ) {
    super(false);

    models = new Model[1];
    models[0] = null;

    views = new ViewInterface[1];
    myView = new JSearchCATletView(this);
    views[0] = myView;

    setLayout(new BorderLayout());
    add("Center", views[0].getGUI());

    Hookup.subscribe(this, "com.lanvebex.vpm.base.event.NavigatorListener");
    String parameterName = "ENOVIA_NoSimpleBookmark";
    String propertyDefaultValue ="";
   
     String  propertyValue = "true";
     
	    // A missing parameter leaves myNoSimpleBookmark false.
	    propertyValue = CommonSupport.getParameter(parameterName);
	    if (propertyValue != null){
	        // compareTo equal to 0 means an exact, case-sensitive match: "true" enables it, while
	        // "TRUE" or "yes" leave it false.
	        myNoSimpleBookmark = (propertyValue.compareTo("true") == 0);
	    }
      // Reads the stored limit and writes it straight back and saves it. For example, a stored 50
      // gives maxPasteRows 50 and 50 is written again. If the read fails, 20 is written.
      setMaxRowsPaste(getInitialSetting());
      
    }
  /**
   * No context ID is provided: this always returns null.
   */
  public byte [] getCurrentContextID(){
    return null;
  }

	public void activate() {
  }


	/**
	 * Acts only when the server flag is on and the split holds a SearchFilterCATlet on top and a
	 * SearchResultCATlet below. It then gives a yes/no prompt if either table's settings changed.
	 * Yes saves through doSaveSettings. No resets the filter's changed state.
	 */
	public void deactivate() {
        if (ENOVServerFlags.isImproveEnoviaSearchActivated()) {
          VPMJsearchCatletTrace.println("A64>>> Improve enovia search HL activated");
          
		JComponent topComp = myView.getSearchTopComponent();
		JComponent bottomComp = myView.getSearchBottomComponent();
		
		if (topComp instanceof SearchFilterCATlet && bottomComp instanceof SearchResultCATlet)
		{
			CompoundQueryObject theQueriedObject = ((SearchFilterCATlet)topComp).getQueriedObject();
			String theModelerName = theQueriedObject.NameOfModeler;
			String [] tmpString = theQueriedObject.simpleObjects;
			// The object type is the last entry of simpleObjects, so {"A", "B"} gives "B". The
			// array needs at least one entry, or indexing throws.
			String theCurrentObjectType = tmpString[tmpString.length - 1];
			String theSettingName = theQueriedObject.name;

			// The prompt appears only when the filter table or the result table reports a settings
			// change.
			if (topComp instanceof SearchFilterCATlet 
				&& bottomComp instanceof SearchResultCATlet 
				&& (((SearchFilterCATlet)topComp).isFilterTableSettingChanged() || ((SearchResultCATlet)bottomComp).isResultTableSettingChanged())
				)
			{
				// With object type "Part" and modeler "Mod", the second line of the message ends
				// in "Part_Mod".
				int answer = ENOVOptionPane.showConfirmDialog(this, new StringBuffer(this.strSaveReminder1).append("\n").append(this.strSaveReminder2).append(theCurrentObjectType).append("_").append(theModelerName).toString(), "Confirm", JOptionPane.YES_NO_OPTION);
				if (answer == JOptionPane.YES_OPTION) 
				{
                                    VPMJsearchCatletTrace.println ("Current object type : "+theCurrentObjectType);
                                    VPMJsearchCatletTrace.println("Modeller name : " + theModelerName);
					doSaveSettings(theCurrentObjectType, theModelerName, theSettingName);
				}
				else 
				{
					((SearchFilterCATlet)topComp).setIsSearchTableSettingChanged(false, false);
				}
			}
		}
        }
	}



	/**
	 * Unsubscribes first so no selection arrives during teardown. Then, for each recorded node
	 * with a defined filter, it removes the listener links made at selection time: filter and
	 * result both ways, or filter to adapter for ENOVISearchResult. Finally it empties the list
	 * and nulls source.
	 */
	public void cleanup() {
	   Hookup.unsubscribe(this, "com.lanvebex.vpm.base.event.NavigatorListener");
     for(int i =0; i< handleNavigatorSelected.size();i++ )
     {
          // Reuses the source field as the loop variable. It is set to null after the loop.
          source = (filterTreeNode)handleNavigatorSelected.elementAt(i);
          if (source.isFilterDefined()) {
          SearchCompound icomposite = source.getCompoundRep();
          if (icomposite != null)
          {
            if (icomposite.getResultRep() instanceof SearchResultInterface)
            {
              System.out.println("RSS:JSearchCatlet::cleanup()");
              SearchResultInterface searchresultp = (SearchResultInterface)icomposite.getResultRep();
              if (searchresultp != null) {
                     (icomposite.getFilterRep()).removePropertyChangeListener(searchresultp);
              }
              SearchFilterInterface searchFilter = icomposite.getFilterRep();
              if (searchFilter != null) {
                  searchresultp.removePropertyChangeListener(searchFilter);
              }
            }
            else if(icomposite.getResultRep() instanceof ENOVISearchResult){
                 System.out.println("RSS:JSearchCatlet::cleanup()-->ENOVISearchResult");
                 ENOVSearchResultAdapter searchresultp = icomposite.getResultAdapter();
                 (icomposite.getFilterRep()).removePropertyChangeListener(searchresultp);
              }

          }


          }
          // Nodes of these six filter kinds get no cleanup call here. All other recorded nodes are
          // cleaned up, once per time they appear in the list.
          if ((source instanceof AttributeFilter)||(source instanceof ConfigFilter)||(source instanceof VolumeFilterView) ||(source instanceof DisciplineFilterView)||(source instanceof ZoneFilter) || (source instanceof ZoneFilterView)) {
          }
          else {
            source.cleanup();
          }
    }
     handleNavigatorSelected.removeAllElements();
     source = null;

	}

     /**
      * Generic Save uses this workshop name instead of the default.
      */
     public String getWorkshopFilename() {
   // replace default with my own workshop file
          return WORKSHOP_NAME;
          }



    /**
     * The steps run in this order: DMU mask check, activation, unhooking the previous node,
     * recording the new node, bookmark event, folder detection, then mounting. Unhooking must come
     * before source is replaced, because it reads the old node.
     */
    public void handleNavigatorNodeSelected (NavigatorEvent e){
       // When the DMU filter root is selected while every DMU filter is masked, isAllFiltersMasked
       // shows a warning and the catlet is closed. source and the list are left unchanged.
       if(e.getSource() instanceof DMUFilterRoot){
         if(isAllFiltersMasked()){
             CommonSupport.closeCATlet(this);
             return;
         }
      }
      CommonSupport.activateCATlet(this);
      	// Removes the listener links of the previously shown node so its filter and result stop
      	// notifying each other. This mirrors the wiring added further down.
      	if (source != null) {
        SearchCompound icomposite = source.getCompoundRep();
        if (icomposite != null) {
          SearchFilterInterface ifilter = icomposite.getFilterRep();
          if (ifilter != null) {
            if (icomposite.getResultRep() instanceof SearchResultInterface) {
              SearchResultInterface searchresultp = (SearchResultInterface)icomposite.getResultRep();
              if (searchresultp != null) {
                ifilter.removePropertyChangeListener(searchresultp);
              }
              SearchFilterInterface searchFilter = icomposite.getFilterRep();
              if (searchFilter != null) {
                searchresultp.removePropertyChangeListener(searchFilter);
              }
            }
            else {
              if (icomposite.getResultRep() instanceof ENOVISearchResult) {
                ENOVISearchResult searchres = (ENOVISearchResult)icomposite.getResultRep();
                  ENOVSearchResultAdapter searchresultp = icomposite.getResultAdapter();
                ifilter.removePropertyChangeListener(searchresultp);
              }
            }

          }
        }
      }
      // The event source must be a filterTreeNode, or this cast throws.
      source = (filterTreeNode)e.getSource();
        handleNavigatorSelected.addElement(source);
        SearchCompound icomposite = source.getCompoundRep();
        // The old and new values differ in both calls, so the event always fires. Filter view
        // kinds get false (disable) and all other nodes get true.
        if(myNoSimpleBookmark){
            if ((source instanceof AttributeFilter)||(source instanceof ConfigFilter)||(source instanceof VolumeFilterView) ||(source instanceof DisciplineFilterView)||(source instanceof ZoneFilter) || (source instanceof ZoneFilterView)) {
                firePropertyChange("Enable Bookmark", true, false);
            }
            else {
                firePropertyChange("Enable Bookmark", false, true);
            }
        }
        // A node that is not a QueryTypeFilter throws on the cast and is treated as a folder. So
        // only non-folder QueryTypeFilter nodes with a compound get the filter/result split. Every
        // other node shows just its filter rep.
        boolean isFolder = false;
        try{
            QueryTypeFilter node = (QueryTypeFilter)source;
            if(node!=null){
                isFolder = node.isFolder();
            }
            }
        catch(ClassCastException e1){
            isFolder = true;
        }

	if (icomposite != null && !isFolder)
	{
                  // The compound receives this catlet as its config context before its beans are
                  // mounted.
                  icomposite.setCurrentConfigContext(this);
        // this unmounts the Swing component owned by the 'old' Bean
        myView.removeAll();
  SearchFilterInterface iFilter = icomposite.getFilterRep();

  // With no filter rep, the method returns with the split already emptied and myBeans unchanged.
  if (iFilter == null) {
    return;
  }
        // Slot 0 holds the filter GUI and slot 1 the result GUI. Slot 1 stays null when the result
        // rep is neither supported type, and addComponent then leaves the bottom empty.
        myBeans = new Object[2];

  //new Beans component for Filter
  (this.myBeans)[0]= iFilter.getRep();

        if (icomposite.getResultRep() instanceof SearchResultInterface) {
          SearchResultInterface searchresultp = (SearchResultInterface)icomposite.getResultRep();
          if (searchresultp != null) {
            (this.myBeans)[1] = searchresultp.getRep();
            // The link is two-way: the filter notifies the result, and the result notifies the
            // filter just below.
            icomposite.getFilterRep().addPropertyChangeListener(searchresultp);
          }
          SearchFilterInterface searchFilter = icomposite.getFilterRep();
          if (searchFilter != null) {
            searchresultp.addPropertyChangeListener(searchFilter);
          }
        }
        else {
          if (icomposite.getResultRep() instanceof ENOVISearchResult) {
                  ENOVISearchResult searchres = (ENOVISearchResult)icomposite.getResultRep();
                 (this.myBeans)[1] = searchres.getRep();

          // For ENOVISearchResult, the filter notifies the adapter, and nothing is registered in
          // the reverse direction.
          ENOVSearchResultAdapter searchresultp = icomposite.getResultAdapter();
          (icomposite.getFilterRep()).addPropertyChangeListener(searchresultp);
        }
    }



        JSearchCATletView myView2 = myView;

        // When both beans are present, the divider goes to 60% of the height.
        myView2.addComponent((Component) myBeans[0],(Component) myBeans[1]);
        // A mounted SearchResultCATlet is told to switch its type once it is in place.
        if (myBeans[1] instanceof SearchResultCATlet) {
                ((SearchResultCATlet)myBeans[1]).fireTypeSwitch();
        }
        
 

  }
        else{

            // A folder, non-QueryTypeFilter or compound-less node shows only its filter rep as the
            // top component. Unlike the branch above, this uses the rep object itself, not
            // getRep().
            myView.removeAll();
            myBeans = new Object[1];
            myBeans[0]= ((source.getFilterRep()));
            myView.addComponent((Component) myBeans[0],(Component) null);
        }



        // The split's children changed after layout, so the layout is redone and the panel
        // redrawn.
        revalidate();
        repaint();
        // Gives keyboard focus to the filter table when the top bean is a SearchFilterCATlet.
        if (myBeans[0] instanceof SearchFilterCATlet) {
          ((SearchFilterCATlet)myBeans[0]).setFilterTableFocus();
        }

  }

	/**
	 * Returns the field array itself. It holds one bean for a folder view and two for a
	 * filter/result view.
	 */
	public Object[] getBeans() {
      	  return myBeans;
	}

     public XNode getAction(){
      return myAction;
     }

    public void setAction(XNode command){
        myAction=command;
    }

public VpmXNodeInterface getConfigurableObject(){
      return myConfigurableObject;
     }

    public void setConfigurableObject(VpmXNodeInterface object){
        myConfigurableObject=object;
    }


  /**
   * No configuration or context is provided: both getters return null.
   */
  public Object getCurrentConfig() {
    return null;
  }

  public Object getCurrentContext() {
    return null;
  }

  public VpmXNodeInterface getCurrentProduct(){
    return myProduct;
  }

  public void setCurrentProduct(VpmXNodeInterface product){
    myProduct = product;
  }



    //------------------------------------------------
    //class JSearchCATletView
    //------------------------------------------------
  private static class JSearchCATletView extends JPanel implements ViewInterface {

    /**
     * Vertical split: the filter goes in the top half and the result in the bottom half.
     */
    protected  JSplitPane                  mySplit;
    private final JSearchCatlet parentCatlet;


    /**
     * Uses a 4-pixel divider with no one-touch expand arrows, and the split fills the panel.
     */
    public JSearchCATletView(final JSearchCatlet catlet) {
      super(new BorderLayout());
      parentCatlet = catlet;
      mySplit = new JSplitPane( JSplitPane.VERTICAL_SPLIT);



      mySplit.setOneTouchExpandable(false);
      mySplit.setDividerSize(4);
      add("Center", mySplit);

    }

    /**
     * A null argument leaves that side as it is. The divider is set to 0.6 only when both sides
     * are given, so a 500-pixel-high split puts it near 300 pixels.
     */
    public void addComponent(Component top, Component bottom) {
      if (top != null) {
        mySplit.setTopComponent(top);
      }
      if (bottom != null) {
        mySplit.setBottomComponent(bottom);
      }
      if (top != null && bottom != null) {
        mySplit.setDividerLocation(0.6);
      }

    }

    /**
     * Removes only the split's two children and keeps the split itself in this panel, so the split
     * can be refilled. Afterwards the top and bottom getters return null.
     */
    public void removeAll() {
      // JSplitPane.removeAll() does not work as expected
      if (mySplit.getTopComponent() != null) {
        mySplit.remove(mySplit.getTopComponent());
      }
      if (mySplit.getBottomComponent() != null) {
        mySplit.remove(mySplit.getBottomComponent());
      }
    }

    public java.awt.Component getGUI() {
        return this;
    }
    /**
     * Only logs the event to standard error.
     */
    public void propertyChange (PropertyChangeEvent e){
      System.err.println("JSearchCATletView receives "+e);
    }

    /**
     * Both getters cast to JComponent, and callers use instanceof checks before relying on the
     * type.
     */
    public JComponent getSearchTopComponent() {
      return (JComponent)(mySplit.getTopComponent());
    }

    public JComponent getSearchBottomComponent() {
      return (JComponent)(mySplit.getBottomComponent());
    }


  };


 /**
  * Stubs: the name is always null and the loaded flag always false, and both setters do nothing.
  */
 public String getCHName()
 {
	return null;
 }

 public void setCHName(String s) {}
 public boolean getIsCopsLoaded() {return false;}
 public void setIsCopsLoaded(boolean flag) {}

 // Maximum number of rows accepted by a paste
 public int getMaxRowsPaste() {
	// Returns 20 when the setting cannot be read, and recreates the repository first if the field
	// is null.
	int pasteMaxCells = 20;
        if(settings==null) {
            settings =SettingRepository.getRepository("QuerySettings");
        }
	try
	{
		pasteMaxCells = settings.readIntSetting("maxPasteRows");	
	}
	catch (SettingException e)
	{	
		System.out.println("Cannot read maxPasteRows from settings: "+e.getMessage());
	}
	return pasteMaxCells;
  }


 /**
  * Updates the cached limit, then writes and saves it. A write or save failure is only logged, and
  * the cached value keeps the new number.
  */
 public void setMaxRowsPaste(int pasteMaxRows) {
    this.maxPasteRows = pasteMaxRows;
    if(settings !=null) {
         try 
        {
                settings.writeIntSetting("maxPasteRows",this.maxPasteRows);
                settings.saveRepository();
        }
        catch (Exception e)  
        {
         System.out.println("Cannot write maxPasteRows in settings : "+e.getMessage());
        }
    }
  }


 /**
  * On the first call of all, the field is reset to 20, the read is skipped if settings is null,
  * and firstOpr is cleared. Later calls read directly. On a read failure the previous field value
  * is returned, for example 20 on the first call.
  */
 public int getInitialSetting() {
      if(firstOpr) {
            maxPasteRows = 20;
            if(settings !=null) {                
		        try
        		{
        			maxPasteRows = settings.readIntSetting("maxPasteRows");
        		}
        		catch (SettingException e)
        		{
        			System.out.println("Cannot read maxPasteRows from settings: "+e.getMessage());
        		}
            }
           firstOpr =false;
      }
      else {
          try
            {
                maxPasteRows = settings.readIntSetting("maxPasteRows");
            }
            catch (SettingException e)
            {
                System.out.println("Cannot read maxPasteRows from settings: "+e.getMessage());
            }
      }
      return maxPasteRows;
 }


/**
 * Returns false only when the user cancels the save prompt, which vetoes the stop. Yes saves and
 * returns true. No resets the changed state and returns true. With the flag off, a different split
 * content, or no changes, it returns true without asking.
 */
public boolean askStop() {
  if (ENOVServerFlags.isImproveEnoviaSearchActivated()) {
    VPMJsearchCatletTrace.println("A64>>> Improve enovia search HL activated");

    JComponent topComp = myView.getSearchTopComponent();
    JComponent bottomComp = myView.getSearchBottomComponent();

    if (topComp instanceof SearchFilterCATlet && bottomComp instanceof SearchResultCATlet) {
      CompoundQueryObject theQueriedObject = ( (SearchFilterCATlet) topComp).
          getQueriedObject();
      String theModelerName = theQueriedObject.NameOfModeler;
      String[] tmpString = theQueriedObject.simpleObjects;
      String theCurrentObjectType = tmpString[tmpString.length - 1];
      String theSettingName = theQueriedObject.name;

      if (topComp instanceof SearchFilterCATlet
          && bottomComp instanceof SearchResultCATlet
          &&
          (((SearchFilterCATlet) topComp).isFilterTableSettingChanged() ||
           ( (SearchResultCATlet) bottomComp).isResultTableSettingChanged())
          ) {
        VPMJsearchCatletTrace.println(" askStop implemented! a64");
        int answer = ENOVOptionPane.showConfirmDialog(this,
            new StringBuffer(this.strSaveReminder1).append("\n").append(this.
            strSaveReminder2).append(theCurrentObjectType).append("_").append(
            theModelerName).toString(), "Confirm", JOptionPane.YES_NO_CANCEL_OPTION);
        if (answer == JOptionPane.YES_OPTION) {
          doSaveSettings(theCurrentObjectType, theModelerName, theSettingName);
          return true;

        }
        else {
          if (answer == JOptionPane.CANCEL_OPTION) {
            return false;
          }
          else {
            ( (SearchFilterCATlet) topComp).
                setIsSearchTableSettingChanged(false, false);
          }
        }
      }
    }
  }

  return true;
}

 /**
  * Builds the file name from the user settings path, the separator and
  * "<type>.<setting>.<modeler>.xml". For example, path /u/set with type Part, setting Q1 and
  * modeler Mod gives /u/set/Part.Q1.Mod.xml. Missing directories are created first. Acts only on a
  * filter/result split.
  */
 public void doSaveSettings(String p_CurrentObjectType,String p_ModelerName,String p_settingname) {

    JComponent topComp = myView.getSearchTopComponent();
    JComponent bottomComp = myView.getSearchBottomComponent();
    if (topComp instanceof SearchFilterCATlet && bottomComp instanceof SearchResultCATlet)
    {
      Vector listofCriteriaPanelColumnstoSave = ((SearchFilterCATlet)topComp).getListofCriteriaPanelColumnstoSave();
      Vector listofsResultsPanelColumnsToSave = ((SearchResultCATlet)bottomComp).getListofsResultsPanelColumnsToSave();
      String modellerVector = "";
      String currentObjectTypeVector = "";
      String filename = "";

//Create CATSettings folder if NOT present

      try
      {
        String fileSeparator = BrowserServices.get().getSystemProperty("file.separator");
        String CATUserSettingsPath = BrowserServices.get().getenv("CATUserSettingPath");

        filename = new StringBuffer().append(CATUserSettingsPath).append(fileSeparator).append(p_CurrentObjectType).append(".").append(p_settingname).append(".").append(p_ModelerName).append(".xml").toString();

        File currentUserSettingsPath = new File(CATUserSettingsPath);
        if(currentUserSettingsPath.isDirectory()==false)
        {
          if (VPMJsearchCatletTrace.getActive ())
          {
            VPMJsearchCatletTrace.println("===================CATSettings path NOT present!!!==============");
            VPMJsearchCatletTrace.println("Creating the directories");
          }

          // mkdirs creates the missing parent directories too. A false result is only traced, and
          // the write below is still attempted.
          if(currentUserSettingsPath.mkdirs()==true)
          {
            if (VPMJsearchCatletTrace.getActive ())
            VPMJsearchCatletTrace.println("Directories created. Path = "+CATUserSettingsPath);
          }
          else
          {
            if (VPMJsearchCatletTrace.getActive ())
            VPMJsearchCatletTrace.println("Directories creation failed");
          }
        }
        else
        {
          if (VPMJsearchCatletTrace.getActive ())
          VPMJsearchCatletTrace.println("=============CATSettings path is already present==============\nPath = "+CATUserSettingsPath);
        }
      }
      catch(Exception e)
      {
        e.printStackTrace();
      }

      // Both column lists, the object type and the modeler name go into one DOM document.
      Document doc = SearchCatletXMLUtils.transcribeToXMLDoc(listofCriteriaPanelColumnstoSave, listofsResultsPanelColumnsToSave, p_CurrentObjectType, p_ModelerName);

      ((SearchFilterCATlet)topComp).setIsSearchTableSettingChanged(false, false);

      //write the content into xml file
      TransformerFactory transformerFactory = TransformerFactory.newInstance();
      try
      {
        Transformer transformer = transformerFactory.newTransformer();
        DOMSource source = new DOMSource(doc);
        StreamResult result =  new StreamResult(new File(filename));
        try {
          transformer.transform(source, result);
        } catch (javax.xml.transform.TransformerException ex) {
          ex.printStackTrace();
        }
      }
      catch (TransformerConfigurationException e1)
      {
        e1.printStackTrace();
      }
    }
  }


 /**
  * Warns on the main frame and returns true when every DMU filter is masked. Otherwise it returns
  * false without a dialog. Entry and exit are traced.
  */
 private boolean isAllFiltersMasked() {
      VPMJsearchCatletTrace.println("JSearchCatlet :: Enter isAllFiltersMasked");
    boolean allFiltersMasked = false;
        if(DmuFilterMaskButtonUtil.isAllFilterMaskedInDmuSearch()){

                    ENOVOptionPane.showMessageDialog(CommonSupport.getMainFrame(),
                            VpmLanguage.VPMProductEditorRB.
                            getString("dmuFilterNone.Message"),
                            VpmLanguage.VPMProductEditorRB.
                            getString("dmuFilterNone.Message.Title"),
                            JOptionPane.WARNING_MESSAGE);
                   allFiltersMasked = true;
      }
       VPMJsearchCatletTrace.println("JSearchCatlet :: Exit isAllFiltersMasked "+ allFiltersMasked);
        return allFiltersMasked;
    }

}
