/*
 * Builds a panel that shows the stored filter values and domain of one product node and checks a
 * start and end date pair. With the node constructor, the inner PSModelWrapper fetches that node's
 * spec through the ConfigModel once and caches its filters and domain. It then serves as the model
 * of a ProductFiltersPanel. createFilterPanel lays out an info label, a domain combo box when a
 * ConfigModel is given, and the filter panel, then preselects the cached domain. Callers read
 * results back through getSelectedDomain, checkValues and getNVs, which delegate to the widgets
 * built there.
 */
package com.lanvebex.vpm.pctree.catlet.command.view;

import com.lanvebex.catweb.base.swing.CATJCalendarTextField;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.config.domain.CfgDomainComboBox;
import com.lanvebex.vpm.config.services.CfgNLSConversionServices;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.MileStoneValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsNormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.servercomm.config.ProductSpec;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class FilterSpecPnlForPS extends JPanel
{
  private ConfigModel cfgModel = null;
  private CATJCalendarTextField sDate = null;
  private CATJCalendarTextField eDate = null;
  private JComboBox domainComboBox = null;
  private boolean _createEditFlag = false;
  private XNode psNode = null;
  private ProductFiltersPanel filterPanel = null;
  private ProductFiltersModel filterModel = null;
  private PSModelWrapper w = null;
  private String _domain = null;
  
  /**
   * With this constructor and the next two, filterModel stays null, so createFilterPanel returns
   * an empty panel and builds neither the combo box nor the filter panel.
   */
  public FilterSpecPnlForPS()
  {
    super(new BorderLayout());    
    this.add(createFilterPanel(), BorderLayout.CENTER);
  }

  public FilterSpecPnlForPS(ConfigModel cfgModel) 
  {
    super(new BorderLayout());    
    this.cfgModel = cfgModel;
    this.add(createFilterPanel(), BorderLayout.CENTER);
  }

   public FilterSpecPnlForPS(ConfigModel cfgModel, boolean createEditFlag)    
   {
     super(new BorderLayout());    
     _createEditFlag  = createEditFlag;
     this.cfgModel = cfgModel;
     this.add(createFilterPanel(), BorderLayout.CENTER);
   }

  /**
   * Only this constructor creates the wrapper, and it fetches the node's spec during construction.
   * The wrapper must exist before createFilterPanel runs, because that method builds nothing
   * without a filter model.
   */
  public FilterSpecPnlForPS(ConfigModel cfgModel, byte[] cvUid, Node prcNode, Node psNode, Node ptNode) 
  {
    super(new BorderLayout());    
    this.cfgModel = cfgModel;
    w = new PSModelWrapper( this.cfgModel, prcNode, psNode, ptNode, cvUid);
    filterModel = w;
    this.add(createFilterPanel(), BorderLayout.CENTER);
  }

  private JPanel createFilterPanel()
  {
       JPanel rv = new JPanel(new BorderLayout());
       // Returning here leaves filterPanel and domainComboBox null, so the getters that delegate
       // to them have nothing to read.
       if(filterModel==null)return rv;
	   JLabel fp= new JLabel(ProductClassLanguage.getWidgetsString("FSPFPS.FilterInfo"));
       JPanel temp = new JPanel();
    
	   GridBagLayout gbLayout = new GridBagLayout();
       temp.setLayout(gbLayout);

	   GridBagConstraints gbConstraints = new GridBagConstraints();
       
	   gbConstraints.gridx = 0;
       gbConstraints.gridy = 0;
       gbConstraints.weightx = 0;
       gbConstraints.weighty = 0;
       // The info label spans two grid columns in the first row; the domain row reuses these same
       // constraints and changes only gridx and gridy.
       gbConstraints.gridwidth = 2;
       gbConstraints.gridheight = 1;
       gbConstraints.insets = new Insets(10,10,10,10);
       gbConstraints.anchor = GridBagConstraints.WEST;
       gbConstraints.fill = GridBagConstraints.HORIZONTAL;
       gbLayout.setConstraints(fp,gbConstraints);
       temp.add(fp);

	   // The domain row, with its label and combo box side by side in a flow panel, exists only
	   // when a ConfigModel was passed in.
	   if(cfgModel!= null)
       {
         JLabel domLabel = new JLabel(ProductClassLanguage.getWidgetsString("PSView.Domain"));
         domainComboBox = new CfgDomainComboBox();
         JPanel p = new JPanel(new FlowLayout());
         p.add(domLabel);
         p.add(domainComboBox);
         gbConstraints.gridx = 1;
         gbConstraints.gridy = 1;
         gbLayout.setConstraints(p,gbConstraints);
         temp.add(p);         
       }
     
     
    
    // The filter panel shares the wrapper as its model, so the rows it shows are the filters
    // cached by setCache.
    filterPanel = new ProductFiltersPanel(filterModel);
    filterPanel.setBorder(BorderFactory.createEtchedBorder());
    rv.add(temp,BorderLayout.NORTH);
    rv.add(filterPanel,BorderLayout.CENTER);

       if(w!=null){
                String strSelDomain = w.getDomain();
                // setCache leaves the domain as an empty string when there is no node or the fetch
                // fails, so only a fetched, non-empty domain is preselected.
                if(strSelDomain != null && strSelDomain.length() != 0)
                domainComboBox.setSelectedItem(strSelDomain);
       }
    return rv;
  }

  public long getStartDate() 
  {
    return sDate.getDateInSeconds();
  }

  public long getEndDate() 
  {
    return eDate.getDateInSeconds();
  }

  public String getSelectedDomain() 
  {    
    return (String)domainComboBox.getSelectedItem();
  }

  public boolean checkValues()
  {
     return filterPanel.checkValues();
  }

  public NormalValue[] getNVs()
  {
     return filterPanel.getFilters();
  }

  /**
   * Needs a valid start date; the end date is optional, and a missing or invalid end is read as 0.
   * Example: start 1000 and end 500 fails with a message, start 1000 and end 2000 passes, and
   * start 1000 with no end passes.
   */
  public boolean validateDates()
  {
    boolean retVal = false;
    long startDate = 0,endDate = 0;
    if(sDate.isDisplayedDateValid())
    {
      startDate = getStartDate();
      boolean endOK = true;
      // An end date that is not valid leaves endDate at 0, which the checks below treat as no end
      // date.
      if(eDate.isDisplayedDateValid()){
         endOK = true;
         endDate = getEndDate();

      }
      if(endOK)
      {
        
        // An end equal to the start passes; a nonzero end before the start is the only case of a
        // valid start that fails.
        if(endDate >= startDate) retVal =  true;
        else if(endDate!=0)
        {
		  CommonSupport.sendNonAckMessage(0, ProductClassLanguage.getWidgetsString("FSPFPS.InvalidDates"));
          return false;
        }else retVal = true;
      }
    }else{
		  // An invalid start date always fails, whatever the end date holds.
		  CommonSupport.sendNonAckMessage(0, ProductClassLanguage.getWidgetsString("FSPFPS.InvalidDates"));
           return retVal;
    }
    return retVal;
  }

  /**
   * Drops the model, date fields and combo box, so it belongs after the panel's values have been
   * read.
   */
  public void cleanUp()
  {
    cfgModel = null;
    sDate = null;
    eDate = null;
    domainComboBox = null;
  }

  /**
   * Adapts one product node to ProductFiltersModel by serving values cached when it is built,
   * rather than querying the server on each call.
   */
  class PSModelWrapper implements ProductFiltersModel
  {
    private ConfigModel configModel;
    private  Node  psNode;
    private  Node  prcNode;
    private  Node ptNode;
	private byte[] _CVuid = null;
  
    private NormalValue[] filters;
    private String domain = null;
    private String psName = null;
    public PSModelWrapper(ConfigModel configModel, Node prcNode, Node psNode, Node ptNode, byte[] CVuid)
    {
      this.configModel = configModel;
      this.psNode = psNode;
	  this.prcNode = prcNode;
      this.ptNode = ptNode;
	  this._CVuid = CVuid;
	  setCache();
    }
    /**
     * Resets the cache to an empty filter array and empty domain first, so a missing node or a
     * failed fetch still leaves non-null values for the panel.
     */
    private void setCache()
    {
      filters = new NormalValue[0];      
      domain = "";
      psName = null;
      if(psNode == null) return;
      if(psName != null && psName.equals(psNode.Name))return;      
      psName = psNode.Name;
      try
      {
		CommonSupport.showWaitingCursor();
		// The node is wrapped alone in an XNode with empty strings, and getPS fills the
		// ProductSpec, from which filters and domain are read.
		XNode node = new XNode("", "", new Node[]{psNode});
		ProductSpec ps_s = new ProductSpec(node);
		configModel.getPS(ps_s);
		filters = ps_s.getNormalValues();
        domain = ps_s.getDomain();
		  
      }
      catch(Exception e)
      {
		  e.printStackTrace();
      }   
	  finally
      {
		// The waiting cursor is hidden in finally, so it does not stay shown after an exception.
		CommonSupport.hideWaitingCursor();
      }
    }
    public byte[] getCV(){ return null;}
    public NormalValue[] getFilters()
    {
      return filters;
    }
    public NlsNormalValue[] getNlsFilters(){
      return CfgNLSConversionServices.convert(filters);
    }
    public String getDomain(){
      return domain;
    }
    /**
     * Milestones are read live from the server for the prc node on each call, not from the cache.
     */
    public MileStoneValue[] getMileStoneValues(){
      try
      {
        CommonSupport.showWaitingCursor();
        Node node = prcNode;
        
       MileStoneValue[] mileStoneValues = configModel.getMileStoneValues( node );
       if(mileStoneValues != null) return mileStoneValues;
        
      }
      catch(Exception e)
      {
        e.printStackTrace();
      }   
      finally
      {
        CommonSupport.hideWaitingCursor();
      }
      // Both a null result and an exception end here with an empty array, so callers never get
      // null.
      return new MileStoneValue[0];
    }
    /**
     * These four return fixed values regardless of the wrapped nodes.
     */
    public boolean getUnsolvedOpMode(){return false;}
    public String getCVname(){return null;}
    public FilterValue getPSFilter(){return null;}
    public Vector getfilterType(){return null;}

  }
}
