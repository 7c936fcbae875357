/*
 * Implements the Locate Part dialog command: it builds a DMU filter root, runs a server query that
 * expands the current product with its documents under the chosen filters, then loads the parts
 * found into the instance tree and selects them. initialize must run first, because it creates
 * masterFilters[0] and records the product root class's configuration filter values. start wires
 * the optional count button, actionPerformed handles OK, Count and any other source as cancel, and
 * cleanup unwires. After each query the filters are reset and the recorded configuration values
 * written back, so a query leaves the product's filters as they were.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.swing.CATJBanner;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.Filters.filterTreeNode;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.WarningMessage;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.FilterModel;
import com.lanvebex.vpm.product.catlet.model.ProductContextModel;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.product.command.view.ConfigFilter;
import com.lanvebex.vpm.searchApp.object.DMUFilterRoot;
import com.lanvebex.vpm.searchApp.object.DMUFilterView;
import com.lanvebex.vpm.searchApp.object.DmuFilterMaskButtonUtil;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.Arrays;

import javax.swing.JLabel;

public class LocatePartCmd extends DefineAllFilters {
   
    /**
     * Static and shared with the nested MyDMUFilterRoot, which logs its busy-cursor steps through
     * it.
     */
    private static Trace trace = Trace.getInstance("LocatePartCommand");
    /**
     * Set in initialize: the CATlet's filter model, its current product root class, and that
     * class's configuration filter values as they stood before any query. Both actionPerformed
     * branches write these values back after their query.
     */
    private FilterModel filterModel = null;
    private productClass PRC = null;
    private FilterValue[] origConfigFilterValues = null;

    /**
     * Registers for instance selection and builds the single filter root. Without a compound
     * filter on the CATlet, a new MyDMUFilterRoot is made, with a count button whenever the
     * ENOVIA_LocatePartCountButton parameter is present at all. It is bound to the CATlet's
     * configuration context, merged with its DMU filter container if there is one, and its generic
     * container is kept in mySaveFilter. Otherwise the compound filter is reused as is.
     */
    public void initialize() {
        myCATlet = (VpmApplicationCATlet)getMasterCATlet();
        myCATlet.getItemInstanceModel().addInstanceSelectedListener(this);
        masterFilters = new filterTreeNode[1];
        if (myCATlet.getCompoundFilter() == null)
        {
          if (CommonSupport.getParameter("ENOVIA_LocatePartCountButton") != null){
             masterFilters[0] = new MyDMUFilterRoot(this, true, true);
          }
          else{
             masterFilters[0] = new MyDMUFilterRoot(this, true);
          }
          ((MyDMUFilterRoot)masterFilters[0]).setCurrentConfigContext(myCATlet);
          if (myCATlet.getDMUFilterContainer() != null){
            ((MyDMUFilterRoot)masterFilters[0]).mergeGenericContainerWithFilter(myCATlet.getDMUFilterContainer());  
          }
          mySaveFilter = ((MyDMUFilterRoot)masterFilters[0]).getGenericContainer();
        }
        else
        { 
          masterFilters[0] = myCATlet.getCompoundFilter();
        }
        
        // Get original config filter values
        filterModel = myCATlet.getFilterModel();
        // If either the filter model or the product root class is null, origConfigFilterValues
        // stays null and no restore happens later.
        PRC = myCATlet.getCurrentProductRootClass();
        if (filterModel != null && PRC != null) {
            origConfigFilterValues = filterModel.getFilter(PRC.getXNode());          
        }
    }
    
    /**
     * When every filter button is masked, this shows the mask message and fires UNSELECTED before
     * super.start, so the dialog is never built; cleanup checks the same condition and skips
     * teardown. Otherwise the banner is titled and, when the count parameter is set, this command
     * listens to the count button.
     */
    public void start() {
        if(DmuFilterMaskButtonUtil.isAllFilterMaskedInDefineFilter()){
                    trace.println("LocatePartCmd :: start -- All filter buttons are masked ");
                    DmuFilterMaskButtonUtil utils = new DmuFilterMaskButtonUtil();
                    utils.showAllFilterMaskMsgbox();
                    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
                    return;
           
         }
        
        super.start();
        ((CATJBanner)myMasterPanel.getBanner()).setText(VpmLanguage.VPMInstanceEditorRB.getString("LocatePart"));
        if (CommonSupport.getParameter("ENOVIA_LocatePartCountButton") != null){
           ((DMUFilterRoot)masterFilters[0]).getDMUFilterView().getCountDMUButton().addActionListener(this);
        }

        
    }

    /**
     * The count result label is cleared on every event, so an earlier count is never left on
     * screen. The OK button runs the locate, the count button only counts, and any other source is
     * treated as cancel.
     */
    public void actionPerformed(ActionEvent evt) {
        
        // to reset old dmu count
        filterTreeNode filterRoot = masterFilters[0];
        JLabel countResultLabel = ((DMUFilterRoot)filterRoot).getDMUFilterView().getCountResultLabel();
        if (countResultLabel != null){
            countResultLabel.setText("");
        }
        
        if (evt.getSource() == myMasterPanel.getOKButton()) {
            
            CellTree treeNode;
            
            instanceClassView treeView =
                    (instanceClassView)myCATlet.getSubView(instanceClassView.class);
            treeNode = treeView.getRootNodeInView();
            // Locate needs the tree rooted at a product root class. When the root is a
            // CellTreeNode of another type, a warning message is built over the main frame and the
            // command ends.
            if ((treeNode instanceof CellTreeNode) &&
                !(((XNode)((CellTreeNode)treeNode).getXNode()).Type.equals("ENOVIA_VPMProductRootClass"))){
                WarningMessage warningMessage = new WarningMessage(VpmLanguage.VPMInstanceEditorRB.getString("sLocateNotPossible"),
                                                                   CommonSupport.getMainFrame());
                fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
                return;
            }
            
            // retrieve filter array to set filters and check values
            filterTreeNode[] filterArray = ((MyDMUFilterRoot)masterFilters[0]).children;
            if (filterArray != null){
                 for (int i=0; i<filterArray.length; i++) {
                   if (!filterArray[i].toString().equals("Configuration Filter"))
                       continue;
                   if (!((ConfigFilter)(Object)filterArray[i]).checkValues()) return;
                 }
            }
          
            if (filterArray != null){
                ((MyDMUFilterRoot)masterFilters[0]).checkActiveFilters((Component)getMasterCATlet(),filterArray);
            }
            
            // checkActiveFilters may leave children null; with no filters there is nothing to
            // query, so the command ends.
            if (((MyDMUFilterRoot)masterFilters[0]).children == null) {
                fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
                return;
            }
           XNode [] xnodes = null;
           XNode [] xlistparts = null;

           // execute query
           xnodes = ((MyDMUFilterRoot)masterFilters[0]).executeQuery();
           // A null result, as when executeQuery finds no enclosing frame or the server command
           // fails, is handled as no parts found.
           if (xnodes == null) xnodes = new XNode[0];
           // drop the trailing generic components from the result
           if (xnodes.length != 0  && xnodes[(xnodes.length-1)].Type.equals("ENOVIA_V508GenericComp")){
                // Example with types [Part, Part, GenericComp, GenericComp]: l moves from 3 down
                // to 1, and copyOf keeps 2 entries. If every entry is generic, l ends at -1 and
                // the copy is empty. Generic entries before the last non-generic one are kept.
                int l =0;
                l = xnodes.length-1;
                while (l >= 0 && xnodes[l].Type.equals("ENOVIA_V508GenericComp")) l--;
                xlistparts = Arrays.copyOf(xnodes,(l +1));
           }
           else{
                xlistparts = xnodes;   
           }

           ((MyDMUFilterRoot)masterFilters[0]).applyReset();
           
           // The reset, the reapplied DMU filter container and the restored configuration values
           // all happen before any result is shown, including the empty case below.
           if (myCATlet.getDMUFilterContainer() != null){
                myCATlet.applyDMUFilterContainer(myCATlet.getDMUFilterContainer(), false);
            }
         
            // reset original config filter values   
            if (origConfigFilterValues != null && origConfigFilterValues.length > 0) {
                filterModel.setFilterOnPRC(PRC.getXNode(),
                                           origConfigFilterValues);
            }
                        
          // An empty or all-generic result ends here with a message, after the filters have
          // already been restored.
          if (xlistparts.length == 0) {
                CATJOvalButtonPane.showMessageDialog(myCATlet,
                                                     VpmLanguage.VPMInstanceEditorRB.getString("NoTargetFound"));

                fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
                return;
            }
          
                        // Unless the send-to-PE optimization flag is on, the tree view's current
                        // XNodes are stored as the server tree on the product context model before
                        // loading. A missing or empty tree leaves the model unchanged.
                        if(!ENOVServerFlags.isSendToPEOptimActivated()){
                            XNode[] serverData = null;
                            ProductContextModel model = myCATlet.getProductContextModel();
                            if(model == null)
                            {
                                System.out.println("ERROR: ProductContextModel is NULL ");
                                return;
                            }
                                        
                            instanceClassView treeDisplayView =
                               (instanceClassView)myCATlet.getSubView(instanceClassView.class);
                            
                            if(treeDisplayView != null)
                            { 
                                serverData = treeDisplayView.getTreeXNode();
                                if(serverData != null && serverData.length >0){
                                    model.setServerISTREE(serverData);
                                   int ret =0;
                                   if(ret != 0) 
                                   {
                                       System.out.println("Error in executing LocatePart function...");
                                       return;
                                   }
                                }                            
                            }
                        }
           
        // Loads the trimmed parts, then widens the instance view's columns and selects those same
        // parts. That work is wrapped in the waiting cursor only when the busy-cursor flag is on.
        myCATlet.loadFromPart(xlistparts, null, null, null);
            
    instanceClassView InstanceView =
            (instanceClassView)myCATlet.getSubView(instanceClassView.class);
    
    if (InstanceView != null) {
        if( ENOVServerFlags.isBusyCursorActivated()){
            trace.println("Busy Cursor HL :: LOCATE :-  Show Busy Cursor after dialog" );
            CommonSupport.showWaitingCursor();   
        }
        InstanceView.updatePreferredColumnWidth();
        InstanceView.selectObjectInView(xlistparts, true);
        if( ENOVServerFlags.isBusyCursorActivated()){
            trace.println("Busy Cursor HL :: LOCATE :- Hide Busy Cursor after dialog" );
            CommonSupport.hideWaitingCursor();
        }
      }
      
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        }
        else if (evt.getSource() == ((DMUFilterRoot)masterFilters[0]).getDMUFilterView().getCountDMUButton())
        {   

            // Count runs the same filter checks and query as OK but loads nothing. A failed
            // configuration check or empty filters return with no message.
            String prefix = "LocatePart::Count action - ";

            XNode[] datatab=null;
            filterTreeNode [] filterArray = ((MyDMUFilterRoot)masterFilters[0]).children;
            if (filterArray != null){
                     for (int i=0; i<filterArray.length; i++) {
                       if (!filterArray[i].toString().equals("Configuration Filter"))
                           continue;
                       if (!((ConfigFilter)(Object)filterArray[i]).checkValues()) return;
                     }
            }
                    
            if (filterArray != null){
                ((MyDMUFilterRoot)masterFilters[0]).checkActiveFilters((Component)getMasterCATlet(),filterArray);
            }
            
            if (((MyDMUFilterRoot)masterFilters[0]).children == null) {
                return;
            }
            
            countResultLabel.setText(VpmLanguage.VPMInstanceEditorRB.getString("DMUCountFilter.ResultLabel.InProgress"));
            // execute query
            datatab = ((MyDMUFilterRoot)masterFilters[0]).executeQuery();
          
            // The count is the raw result length, with no trimming of generic components.
            // computeLocatePartCount runs only for a non-empty result; otherwise 0 is shown.
            int count = 0;
            if (datatab != null && datatab.length != 0 ){
                count = datatab.length;
            }
            
            ((MyDMUFilterRoot)masterFilters[0]).applyReset();

            if (myCATlet.getDMUFilterContainer() != null){
               myCATlet.applyDMUFilterContainer(myCATlet.getDMUFilterContainer(), false);
            }
      
            // reset original config filter values   
            if (origConfigFilterValues != null && origConfigFilterValues.length > 0) {
                filterModel.setFilterOnPRC(PRC.getXNode(),
                                           origConfigFilterValues);
            }
            
            long dmuCount = 0;
            if (count > 0){
                dmuCount = myCATlet.computeLocatePartCount(datatab);
            }
            // The count is the first argument of the completed label's pattern, wrapped as a Long.
            Object [] messageArguments = new Object[1];
            messageArguments[0] = new Long(dmuCount);
            countResultLabel.setText(MessageFormat.format(VpmLanguage.VPMInstanceEditorRB.getString("DMUCountFilter.ResultLabel.Completed"),
                                                          messageArguments));
            // Hides the waiting cursor, which executeQuery can leave shown when the busy-cursor
            // flag is on.
            CommonSupport.hideWaitingCursor();
            
        } else {
            // cancelAction
            String labinfos = myCATlet.getCurrentCHName();
            // Cancel writes the CATlet's current CH name back to the product context model before
            // ending the command.
            myCATlet.getProductContextModel().setCurrentCH(labinfos);
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        }
    }
   
    /**
     * Mirrors start: when all filters are masked, start returned before super.start, so teardown
     * is skipped here too. Otherwise the count button listener that start added is removed before
     * the parent cleanup.
     */
    public void cleanup() {
      if (DmuFilterMaskButtonUtil.isAllFilterMaskedInDefineFilter()){
            trace.println("LocatePartCmd :: cleanup -- All filter buttons are masked ");
            return;
        }
        if (CommonSupport.getParameter("ENOVIA_LocatePartCountButton") != null){
           ((DMUFilterRoot)masterFilters[0]).getDMUFilterView().getCountDMUButton().removeActionListener(this);
        }
        super.cleanup();
    }
    
    /*
     * Filter root whose query expands the current product together with its documents
     */
    static class MyDMUFilterRoot extends DMUFilterRoot{
        
        /**
         * The owning command, fixed at construction.
         */
        private final LocatePartCmd locatePartCmd;

        
        public MyDMUFilterRoot(LocatePartCmd refCmd, boolean showAdvanceMode){
            super(showAdvanceMode);
            this.locatePartCmd = refCmd;
        }
        
        /**
         * Only this constructor requests the count button.
         */
        public MyDMUFilterRoot(LocatePartCmd refCmd, boolean showAdvanceMode, boolean showCountButton){
            super(showAdvanceMode, showCountButton);
            this.locatePartCmd = refCmd;
        }
       
     /**
      * Returns the server's XNode sequence. It returns null when children exist but no Frame
      * encloses the filter panel, or when the server command fails. The connection model is built
      * once, from the configuration context's client ID and server host, and then reused.
      */
     public XNode[] executeQuery() {
           
        XNode[] result = null;
        
        if (connectModel == null) {
            connectModel = new myModel(this,
                                           myCurrentConfigContext.getClientID(),
                                           myCurrentConfigContext.getServerHost());
        }
        if (children != null) {
            // The walk does not stop at the first Frame, so myFrame ends up as the outermost Frame
            // above the filter panel; once found it is kept for later calls.
            if (myFrame == null) { // must look for myFrame
                Container masterFilterPanel = getFilterRep().getParent();
                while (masterFilterPanel != null) {
                    if (masterFilterPanel instanceof Frame) {
                        myFrame = (Frame)masterFilterPanel;
                    }
                    masterFilterPanel = masterFilterPanel.getParent();
                }
                // no enclosing frame found: nothing to query
                if (myFrame == null) return null;
            }
            checkActiveFilters(myFrame, children);
        }
  
        setFilter();
          
          CommonSupport.showWaitingCursor();
    
          // get the expand scope (All, DMU or a number of levels)
          int numberOfLevels = 0;
          int nbExpLevels = 0;
         
          // Expand option mapping: "All" gives 1 and -1, "DMU" gives 0 and -1, a number such as
          // "3" gives 1 and 3, and text that does not parse falls back to 1 and 1. A null option
          // leaves both values at 0.
          String expando= ((DMUFilterView)(myFilterCATlet.getView())).getSelectedExpandOption();
          if (expando != null) {
              int options=0;
              int levels=-1;
              if (expando.equals("All")) {
                 options=1;
                 levels=-1;
              } else if (expando.equals("DMU")) {
                         options=0;
                         levels=-1;
              } else {
                         try {
                             options=1;
                             levels=Integer.parseInt(expando,10);
                         } catch (NumberFormatException e) {
                             options=1;
                             levels=1;
                         }
              }
      
              numberOfLevels = options;
              nbExpLevels = levels;
          }
          
          // Without the busy-cursor flag, the waiting cursor is hidden before the server call.
          // With the flag, it stays on until the result arrives.
          if(!ENOVServerFlags.isBusyCursorActivated())
                CommonSupport.hideWaitingCursor();

          int expandFlags = 16;
          // Param0 is the current product's XNode; Param1 is 1 only when numberOfLevels is 1, else
          // 0.
          ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPInstanceExpandTreeWithDoc");
    
          cmd.setXNodeParameter("Param0", myCurrentConfigContext.getCurrentProduct().getXNode());
          try {
              cmd.setParameter("Param1", numberOfLevels==1 ? 1 : 0);
              // A level count of 0, which comes from a null option or the text "0", becomes -1
              // when light expand is on.
              if (nbExpLevels == 0 && ENOVServerFlags.isLightExpandActivated()){
                  nbExpLevels = -1;
              }
              cmd.setParameter("Param2", nbExpLevels);
              cmd.setParameter( "Param3",1);
              cmd.setParameter( "Param4", expandFlags);
              cmd.setParameter("Param5", 0);
              cmd.setParameter("Param6", 0);
          } catch (ENOVDefinitionAlreadyExistsException e) {
              // The cursor is hidden before the parameter definition failure is rethrown as an
              // Error.
              CommonSupport.hideWaitingCursor();
              throw new Error(e.getMessage());
          }
          
          // On failure the server messages are shown in an error dialog and null is returned,
          // which callers handle as an empty result.
          if (!cmd.execute()) {
              VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
              CommonSupport.hideWaitingCursor();
              return null;
          }
          result = cmd.getXNodeSeqResult("result");
    
          if( ENOVServerFlags.isBusyCursorActivated()){
            LocatePartCmd.trace.println("Busy Cursor HL :: LOCATE :-  Hide Busy Cursor ****** " );
            CommonSupport.hideWaitingCursor();
          }
          
          return result;        
    
    } //end of executeQuery
} //end of MyDMUFilterRoot

}
