package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.swing.CATJBanner;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.Filters.filterTreeNode;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.WarningMessage;
import com.lanvebex.vpm.base.util.DMUFilterPanel;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.catlet.model.object.productComponent;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.product.catlet.view.productComponentView;
import com.lanvebex.vpm.product.command.view.ConfigFilter;
import com.lanvebex.vpm.searchApp.object.DMUFilterRoot;
import com.lanvebex.vpm.searchApp.object.DmuFilterMaskButtonUtil;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;

/**
 * Command that lets the user define the DMU filters of the instance editor.
 **/
public class DefineAllFilters
        extends Command
        implements ActionListener, PropertyChangeListener, InstanceSelectedEventListener
{

    protected VpmApplicationCATlet myCATlet = null;
    protected filterTreeNode[] masterFilters;
    protected GenericContainer mySaveFilter;
    protected boolean flagCollapse = false;
    protected boolean isPRC = false;
    protected boolean myShowAttributPanel;
    protected DMUFilterPanel myMasterPanel;
    private Trace trace = Trace.getInstance("DefineAllFilters");
    private Trace timerTrace = Trace.getInstance("TimerTrace");
    private boolean deleted = false;

    /**
     * Creates the object of filter classes.(Application CATlet, ItemInstanceModel, Filters)
     */
    public void initialize() {
    	
        trace.println(" ==> DefineAllFilters / initialize()");
        myCATlet = (VpmApplicationCATlet) getMasterCATlet();
        myCATlet.getItemInstanceModel().addInstanceSelectedListener(this);

        ((instanceClassView) myCATlet.getSubView(instanceClassView.class)).getTree().addPropertyChangeListener(this);

        myCATlet.addPropertyChangeListener(this);

        // for Filters
        masterFilters = new filterTreeNode[1];
        // A compound filter already on the CATlet is reused as it is. Otherwise a new root is
        // built, merged with the stored container, and its container is kept in mySaveFilter for a
        // later revert; mySaveFilter stays null in the compound case.
        if (myCATlet.getCompoundFilter() == null)
        {
            masterFilters[0] = new DMUFilterRoot(true);
            masterFilters[0].setCurrentConfigContext(myCATlet);

            if (myCATlet.getDMUFilterContainer() != null)
            {
                ((DMUFilterRoot) masterFilters[0]).mergeGenericContainerWithFilter(myCATlet.getDMUFilterContainer()

                                                                                   );
            }

            //Save the filter for cancel
            mySaveFilter = ((DMUFilterRoot) masterFilters[0]).getGenericContainer();

        }
        else
        {
            masterFilters[0] = myCATlet.getCompoundFilter();
        }

    }

    /**
     * Do stuff for start DMU Filter
     */
    public void start() {

        //Case All Masked in define filter try !!!
        if (DmuFilterMaskButtonUtil.isAllFilterMaskedInDefineFilter())
        {
            trace.println("DefineAllFilters :: start -- All filter buttons are masked ");
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
            return;
        }


        Component filterRep;
        if (masterFilters[0] instanceof DMUFilterRoot)
        {
            filterRep = ((DMUFilterRoot) masterFilters[0]).getFilterRep(false);

        }
        else
        {
            filterRep = masterFilters[0].getFilterRep();
        }

        // put in Master Panel
        myMasterPanel = (DMUFilterPanel) masterFilters[0].getFilterPanel();
        myMasterPanel.setVisibleCommands(true);

        myMasterPanel.getOKButton().addActionListener(this);
        myMasterPanel.getCancelButton().addActionListener(this);

        if (myCATlet.getCompoundFilter() == null)
        {
            // Call dialog only for main filter object
            // title
            String title = VpmLanguage.VPMInstanceEditorRB.getString("DMUDefineFilterTitle.DialogItem");
            ((CATJBanner) myMasterPanel.getBanner()).setText(title);

        }
        else
        {
            // A compound filter is only shown, never applied, so its OK button is disabled.
            myMasterPanel.getOKButton().setEnabled(false);
        }

        if(ENOVServerFlags.isOpenInPEOptimizationActivated())
        {
          //on desactive le OK
          if (ENOVServerFlags.isOpenInPEOptimizationActivated()) {
            // When the warn limit is set and the filter dialog is shown on first open, OK is
            // disabled so the user must go through Cancel.
            if (myCATlet.getWarnUserLimit() != 0 && myCATlet.isShowDMUFilter())
            {
                myMasterPanel.getOKButton().setEnabled(false);

            }
          }
          //fin de la desactivation
        }

        trace.println(" before getSubView");
        instanceClassView subView = (instanceClassView) myCATlet.getSubView(instanceClassView.class);

        trace.println(" before isAttributViewVisible");
        // The attribute panel state is remembered so that stop() can restore it.
        myShowAttributPanel = subView.isAttributViewVisible();
        if (myShowAttributPanel)
        {
            subView.showOnlyTree(false); // don't show the attributePanel.
        }

        // put in sub view of instance class view
        trace.println(" before getFilterRep");
        // With the spec optimization off, the filter view is fetched again; a DMUFilterRoot then
        // uses the default getFilterRep() instead of getFilterRep(false).
        if (!ENOVServerFlags.isProdSpecOptimActivated())
        {
            subView.setRightComponent(masterFilters[0].getFilterRep());
        }
        else
        {
            subView.setRightComponent(filterRep);
        }
        // Insert mode stops the view from handling property changes while the filters are being
        // defined; stop() turns it off again.
        subView.setInsertMode(true);
        subView.refreshFilterView();

        if (masterFilters[0] instanceof DMUFilterRoot)
        {
            filterTreeNode[] chidren = ((DMUFilterRoot) masterFilters[0]).children;

            //let us change the mode of the ConfigFilter Properties Panel in Edit mode
            if (chidren != null)
            { //there are some filter defined : get the ConfigurationFilter is exist

                for (int i = 0; i < chidren.length; i++)
                {
                    // Each configuration filter gets the current PE session before editing begins.
                    if (chidren[i].getFilterType().equals("ConfigurationFilter"))
                    {
                        ConfigFilter myConfFilter = (ConfigFilter) (Object) chidren[i];
                        if (myConfFilter != null)
                        {
                            trace.println("Defining a Configuration Filter -set the PE SEssion");
                            myConfFilter.setCurrentPESession(myCATlet);
                        }

                    }
                }
            }
        }
    }

    /*
     *Do stuff for stop DMU Filter
     */
    public void stop() {
        trace.println(" ==> DefineAllFilters / stop()");
        instanceClassView subView = (instanceClassView) myCATlet.getSubView(instanceClassView.class);

        // Clearing insert mode lets the view handle property changes again.
        subView.setInsertMode(false); // enable propertyChange
        subView.showOnlyTree(myShowAttributPanel);

    }

    /*
    *Do stuff for cleanup DMU Filter
    */
    public void cleanup() {

        trace.println(" ==> DefineAllFilters / cleanup()");

        //Case All Masked in define filter try !!!
        if (DmuFilterMaskButtonUtil.isAllFilterMaskedInDefineFilter())
        {
            trace.println("DefineAllFilters :: cleanup -- All filter buttons are masked ");
            return;
        }

        //For each filter, call the cleanUp method
        //All the filters are contained in the treeNode ==> get their
        //children
        if (masterFilters[0] instanceof DMUFilterRoot)
        {
            filterTreeNode[] chidren = ((DMUFilterRoot) masterFilters[0]).children;

            if (chidren != null)
            { //there are some filter defined ==> clean themselves again

                for (int i = 0; i < chidren.length; i++)
                { //send the cleanUp to each filter defined
                    (chidren[i]).cleanup();
                }
            }
        }

        // These listeners mirror the registrations made in initialize() and start().
        myMasterPanel.getOKButton().removeActionListener(this);
        myMasterPanel.getCancelButton().removeActionListener(this);
        myCATlet.removePropertyChangeListener(this);
        myCATlet.getItemInstanceModel().removeInstanceSelectedListener(this);

        ((instanceClassView) myCATlet.getSubView(instanceClassView.class)).getTree().
                removePropertyChangeListener(this);
    }

    /*
     *Do stuff for suspend DMU Filter
     */
    public void suspend() {
        this.stop();
        if (myMasterPanel != null)
        {
            myMasterPanel.getOKButton().removeActionListener(this);
            myMasterPanel.getCancelButton().removeActionListener(this);
        }
    }

    /*
     *Do stuff for resume DMU Filter
     */
    public void resume() {
        this.start();
    }

    /**
     * Do stuff for Managing Selection and refresh
    */
    public void propertyChange(PropertyChangeEvent evt) {
        trace.println(" ==> DefineAllFilters / propertyChange" + evt.getPropertyName());

        //When PRC loaded in PE Session, the filter can be launched ONLY when
        // PDM Data are loaded in Tree Editor
        if ("Product Initialisation".equals(evt.getPropertyName()))
        {
            // Ending the command here is followed by cleanup() and stop() in that order: listeners
            // are detached before the attribute panel is restored, so the "Selection" check below
            // still runs for this same event.
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
            //Perform Cleanup
            cleanup();
            //Perform Stop
            stop();
        }
        // in selection

        if (evt.getPropertyName().equals("LostSelection") || evt.getPropertyName().equals("Selection"))
        {

            // if there is a single selection on the root node then do nothing otherwise
            // leave the filter definition
            CellTree selection[] = myCATlet.getItemInstanceModel().getCurrentSelection();
            try
            {
                // Reading selection[0] on an empty or null selection throws, and the empty catch
                // swallows it, so an empty selection leaves the command running just like a single
                // selection on the root node (level 0).
                if (selection.length > 1 || selection[0].getLevel() != 0)
                {

                    instanceClassView subView = (instanceClassView)
                            myCATlet.getSubView(instanceClassView.class);

                    subView.setInsertMode(false); // enable propertyChange
                    subView.showOnlyTree(myShowAttributPanel);
                    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
                }
            }
            catch (Exception e)
            {
            }
        }
    }

    /*
     * Selection events of the instance model are ignored while the filters are defined.
     */
    public void InstanceSelected(InstanceSelectedEvent evt) {
        int type = evt.getType();

        switch (type)
        {
            default:
                break;
        }
    }


    /*
    *  Manage responses from action of PERFORM OK Button >> perform command on filter
    */
    public void actionPerformed(ActionEvent pResponse) {

        // OK button was pressed ==> get result of the command and re-stack Filter object
        if (pResponse.getSource() == myMasterPanel.getOKButton())
        {
            double tDef1 = System.currentTimeMillis();
            timerTrace.println(" =>=>=>=>=>=>=>=>=>=> Start Filter: press OK button");

            filterTreeNode[] pFilters = ((DMUFilterRoot) masterFilters[0]).children;

            if (pFilters != null)
            {
                for (int i = 0; i < pFilters.length; i++)
                {
                    // Clearing the flag inside the loop means it is only reset when at least one
                    // filter child exists.
                    myCATlet.setShowDMUFilter(false);
                    // Every configuration filter is checked before any filter is applied. A failed
                    // check sends data to CATIA V5 and returns without ending the command, so the
                    // dialog stays open.
                    if (pFilters[i].toString().equals("Configuration Filter"))
                    {
                        ConfigFilter myConfFilter = (ConfigFilter) (Object) pFilters[i];
                        String valueConfigFilter = pFilters[i].getCurrentCHName();
                        myCATlet.getProductContextModel().setCurrentCH(valueConfigFilter);
                        if (!myConfFilter.checkValues())
                        {
                            myCATlet.sendToCV5();
                            return;
                        }
                    }
                }
            }

            //After the config context Filter ==> the defined filters could be applied

            // get the selection and expand it
            if (((DMUFilterRoot) masterFilters[0]).children == null)
            {
                myCATlet.sendToCV5();
                fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
                return;
            }
            CellTree selection[] = myCATlet.getItemInstanceModel().getCurrentSelection();
            instanceClassView subView = (instanceClassView) myCATlet.getSubView(instanceClassView.class);

            ItemInstanceModel instanceSubModel = subView.getInstanceSubModel();

            XNode[] selectionXNode = null;
            // return the tree and all informations (level, title, multiInstanceFactor)
            XNode[] pins = subView.getTreeXNode();
            boolean myPreviousClippingValue = myCATlet.getFilter();
            boolean filterActivation = masterFilters[0].isFilterActivated();
            //*************SaveTree
            if (filterActivation == true)
            {
                //Save the tree
                subView.setSaveTree(pins);
            }
            //**************SaveTree
            masterFilters[0].setFilter();

            myCATlet.setFilter(((DMUFilterRoot) masterFilters[0]).isFilterActivated());
            String chName = myCATlet.getProductContextModel().getCurrentCH();
            myCATlet.setCurrentCHName(chName);
            myCATlet.changeIdentification();
            if (pins != null && pins.length > 0)
            {
                try
                {

                    //Get back the previous nodes previously saved
                    XNode[] nodes = null;
                    if(filterActivation)
                    {   
                        XNode[] treeNodes = null;
                        boolean isGenCompo = false;
                        XNode[] mySaveTree = subView.getSaveTree();
                        if ( mySaveTree!= null && mySaveTree.length > 0)
                        {
                            // Generic components always take the full refresh path unless GCO
                            // light expand is on, because a light refresh cannot handle them.
                            isGenCompo = mySaveTree[0].Type.equals("ENOVIA_V508GenericComp");
                       
                            if ((ENOVServerFlags.isLightRefreshActivated() && !isGenCompo) || ENOVServerFlags.isGCOLightExpandActivated())
                            {
                                nodes = myCATlet.getItemInstanceModel().refreshInstances(mySaveTree,false,myCATlet.getProductContextModel());
                            }
                            else
                            {
                                nodes = myCATlet.getProductContextModel().refreshInstances(mySaveTree, false);
                            }
                        }
                    }

                    else
                    {
                        trace.println("Filter not activated");

                        // Optimization : if nodes is a generic component the lightRefresh is not possible.
                        //                because lightRefresh check in selectgeneriviews if the
                        //                HierarchyRole changes between first Refresh and lightRefresh.
                        boolean isGenCompo = pins[0].Type.equals("ENOVIA_V508GenericComp");

                        if ((ENOVServerFlags.isLightRefreshActivated() && !isGenCompo) || ENOVServerFlags.isGCOLightExpandActivated())
                        {
                            nodes = myCATlet.getItemInstanceModel().refreshInstances(pins,false,myCATlet.getProductContextModel());
                        }
                        else
                        {
                            nodes = myCATlet.getProductContextModel().refreshInstances(pins, false);
                        }




                        // Without an active filter the configuration context is reset and the
                        // identification is refreshed with the reset context name.
                        if (masterFilters[0] != null)
                        {
                            ((DMUFilterRoot) masterFilters[0]).resetCH();
                            chName = myCATlet.getProductContextModel().getCurrentCH();
                            myCATlet.setCurrentCHName(chName);

                            myCATlet.changeIdentification();
                        }
                    }
                    if (myCATlet.getItemInstanceModel().getExpandSubstituteStatus() == true)
                    {
                        nodes = myCATlet.getItemInstanceModel().showSubstituteInstances(nodes);
                    }



                    // If the refresh returns nothing, the previous clipping value and the old tree
                    // are restored.
                    if (nodes != null)
                    {
                        subView.refreshView(nodes);
                    }
                    else
                    {
                        myCATlet.setFilter(myPreviousClippingValue);
                        subView.refreshView(pins);
                        myCATlet.changeIdentification();
                    }


                    if(myCATlet.getSortView() == true)
                    {
                        subView.sortTree(true);
                    }


                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                // Keep the final Filter object
                if (masterFilters[0] != null)
                {
                    // The container is stored even when the refresh above threw an exception,
                    // because the catch only prints the stack trace.
                    myCATlet.setDMUFilterContainer(masterFilters[0].getGenericContainer());
                }
            }
            else
            {
                trace.println(" selection is Null ");

                //First, we get the last PRC selected, if exist !!!
                productClass prc = myCATlet.getCurrentProductRootClass();
                XNode prcNode = null;

                if (prc != null)
                {
                    prcNode = prc.getXNode();
                    myCATlet.changeIdentification();
                }

                //Then, get the last PCO opened, if exits !!!
                if( myCATlet.getProductComponentModel() != null)
                {
                  productComponent[] aNodeVector = myCATlet.getProductComponentModel().getAllSelection();

                  if( aNodeVector.length == 1)
                  {
                      //A PCO Selected ==> get the XNode of this PCO and expand it too
                      Node selectionNode = aNodeVector[0].getNode();
                      prcNode = myCATlet.getItemInstanceModel().getXNode(selectionNode.UUID, selectionNode.Type);
                      if (prcNode != null)
                      {
                          int cpt = prcNode.Nodes.length;
                          if(cpt >= 1)
                          {
                              prcNode.Nodes[cpt-1].Level = 0; //avoid the tree disappearing when expanded again
                          }
                      }
                  }
              }

                //Then, get the structure of the PRC opened and re-expand it
                if (prcNode != null)
                {
                    expandOptionsFilterResult(prcNode);
                }


            }
            subView.refreshConfigMatrix();
            timerTrace.println("=>=>=>=>=>=>=>=>=>=>Total time for Define Filters = " + (System.currentTimeMillis() - tDef1));

        }

        // Cancel button was pressed ==> command complete
        else if (pResponse.getSource() == myMasterPanel.getCancelButton())
        {
								  
            if(ENOVServerFlags.isOpenInPEOptimizationActivated())
            {
              // This branch is only entered for the first filter dialog shown for a PRC that has
              // no filter yet, and only when PCOs exist and the PCO view setting is on. Cancel
              // then opens the selected PCOs instead.
              if (myCATlet.isShowDMUFilter() && !myCATlet.getFilterModel().isFilterDefined(myCATlet.getPRC()))
              {
                //On verifie si il y a des PCO definis
                if( myCATlet.arePCOsDefined())
                {
                    boolean isPCoViewSettingOn = myCATlet.isPCoViewSettingOn();
                    if( isPCoViewSettingOn)
                    {
                        //on pose la question si l'on desire creer un tree avec les PCO ???
                        //Mais pour cela, il ne faut pas qu'un filtre soit defini
                        // pour le PRC
                        // On recupere les PCO choisit
                        instanceClassView subView = (instanceClassView) myCATlet.getSubView(instanceClassView.class);
                        ItemInstanceModel instanceSubModel = myCATlet.getItemInstanceModel();


                        // View type 3 does not allow selection, so the user is warned and the
                        // command ends.
                        if( subView.getTypeView() == 3)
                        {
                            //Warning : selection is not allow on Spec list
                            new WarningMessage(VpmLanguage.VPMProductEditorRB.

                                               getString("PDMNoViewChange"), subView);
                            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
                            return;
                        }

                        XNode[] selectionXNode = this.getSelectedXNodes();
                        //Allow the PCO selection only if the PRC is not yet opened
                        Hashtable hashTable = instanceSubModel.getListOfRoot();

                        // When the PRC of the current PCO has been opened, avoid open it again ??
                        //New method : if the selectionXNode is already here ==> cant reexpand it ??!!
                        if((hashTable != null && !hashTable.isEmpty()) && selectionXNode != null && selectionXNode.length >= 1 && selectionXNode[0] != null)
                        {
                          int cpt = selectionXNode[0].Nodes.length;
                          if(cpt > 0)
                          {
                            byte[] uuid = selectionXNode[0].Nodes[cpt-1].UUID;

                            UUIDObject uuidObj = new UUIDObject();
                            uuidObj.setUUID(uuid);
                            Object obj = null;
                            obj = instanceSubModel.getListOfRoot().get(uuidObj);

                            if(obj != null)
                            {
                              System.out.println("This object is already the root of the tree.");
                              fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
                              return;
                            }
                          }
                        }

                        // When the tree already has roots, the user must agree to clear it before
                        // the PCOs are expanded; any other answer ends the command.
                        if((hashTable != null) && !hashTable.isEmpty())
                        {
                            String question = VpmLanguage.VPMProductEditorRB.getString("open_pco_question");
                            String title = VpmLanguage.VPMProductEditorRB.getString("open_pco_title");

                            int response = CATJOptionPane.showConfirmDialog(CommonSupport.getMainFrame(), question, title, 0);
                            if(0 == response)
                            {
                                //Clean the whole tree
                                subView.cleanInstanceClassView();
                            }
                            else
                            {
                                fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
                                return;
                            }
                        }
                        // getSelectedXNodes may return null entries for deleted PCOs, so each
                        // entry is checked before it is expanded.
                        for(int i=0; i<selectionXNode.length; i++)
                        {
                            boolean expandAll = false;
                            // Any expand depth other than -1 turns on expandAll for every
                            // expansion.
                            if ( myCATlet.getExpandDepth() != -1)
                            {
                                expandAll = true; //lock expand for others optim ???
                            }
                            if(selectionXNode[i] != null)
                            {
                                instanceSubModel.expand(selectionXNode[i], expandAll, 1);
                            }
                        }

                        //A PCO has been deleted in Spec Editor, should it also be deleted in Tree Editor ???

                        //How to re-add these valid PCOs ??
                        if(deleted)
                        {
                            String question = VpmLanguage.VPMProductEditorRB.getString("refresh_pco_question");
                            String title = VpmLanguage.VPMProductEditorRB.getString("pcos_deleted_title");

                            int response = CATJOptionPane.showConfirmDialog(CommonSupport.getMainFrame(), "Do you want to refresh the PCO tree?", "PCO(s) Deleted", 0);
                            if(0 == response)
                            {
                                CommonSupport.showWaitingCursor();
                                productComponentView pcoView = (productComponentView)
                                                            myCATlet.getSubView(productComponentView.class);
                                pcoView.reloadPCOTree();
                                CommonSupport.hideWaitingCursor();
                            }
                        }

                        instanceClassView datasView = (instanceClassView) myCATlet.getSubView(instanceClassView.class);

                        // The configuration matrix is created only once, for the properties view
                        // of type 7.
                        if (datasView != null && 7 == datasView.getPropertiesDatasView().intValue() && (!datasView.isConfigMatrixCreated()) )
                        {
                                System.out.println("Showing Config Matrix from OpenLevelOnCommand::start()");
                                datasView.showConfigMatrix();
                                datasView.updateBannerHeight();
                        }

                        // *************************** SORT TREE *****************************
                        if(myCATlet.getSortView() == true)
                        {
                            ((instanceClassView)myCATlet.getSubView(instanceClassView.class)).sortTree(true);
                        }
                        // *********************** END SORT TREE *****************************

                        myCATlet.setShowDMUFilter(false);
                        // This path ends the command itself and returns, so the sendToCV5 at the
                        // end of the method does not run.
                        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
                        return;
                    }
                }

              }
              myCATlet.setShowDMUFilter(false);
            }

            CellTree selection[] = myCATlet.getItemInstanceModel().getCurrentSelection();
            instanceClassView subView = (instanceClassView) myCATlet.getSubView(instanceClassView.class);

            ItemInstanceModel instanceSubModel = subView.getInstanceSubModel();
            //Get the saved tree
            XNode[] pins = new XNode[(subView.getTreeXNode()).length];

            // With a selection, only the path of the first selected cell is saved; without one,
            // the whole tree is saved.
            if (selection != null && selection.length > 0)
            { // There is a selection ==> get the selected nodes

                pins = subView.getTreeXNode(selection[0]);

            }
            else
            { // return the tree and all informations (level, title, multiInstanceFactor)

                pins = subView.getTreeXNode();
            }
            //*************SaveTree
            subView.setSaveTree(pins);
            // Nothing is reloaded when the tree still has nodes; the PRC and PCO are redisplayed
            // only when the tree is empty.
            if (pins != null && pins.length > 0)
            {
                trace.println(" *******cancel button pressed #1  ");


            }
            else
            {
                String chName = myCATlet.getProductContextModel().getCurrentCH();
                myCATlet.setCurrentCHName(chName);

                XNode[] nodes = null;

                myCATlet.changeIdentification();

                productClass prc = myCATlet.getCurrentProductRootClass();
                // Reset the original Filter object values
                if (masterFilters[0] != null)
                {
                    myCATlet.setDMUFilterContainer(masterFilters[0].getGenericContainer());
                }

                trace.println(" *******cancel button pressed #2  ");
                if (prc != null)
                {
                    trace.println("loading from PRC");
                    boolean show = true;
                    XNode prcNode = prc.getXNode();
                    // The PRC is shown again unfiltered; the filter flag is cleared before
                    // displayPRC so the display does not apply it.
                    myCATlet.setFilter(false);
                    myCATlet.changeIdentification();
                    myCATlet.displayPRC(prcNode);
                }

                //Then, get the last PCO opened, if exits !!!
                if( myCATlet.getProductComponentModel() != null)
                {
                  productComponent[] aNodeVector = myCATlet.getProductComponentModel().getAllSelection();

                  if( aNodeVector.length == 1)
                  {
                      trace.println("in Here");
                      //A PCO Selected ==> get the XNode of this PCO and expand it too
                      Node selectionNode = aNodeVector[0].getNode();
                      XNode authorVExpertPCONode = myCATlet.getItemInstanceModel().getXNode(selectionNode.UUID, selectionNode.Type);
                      if (authorVExpertPCONode != null)
                      {
                          int cpt = authorVExpertPCONode.Nodes.length;
                          if(cpt >= 1)
                          {
                              authorVExpertPCONode.Nodes[cpt-1].Level = 0; //avoid the tree disappearing when expanded again
                          }
                      }
                  }
              }
            }
        }
        else
        {
            trace.println(" in else");
            // It may be that the filter has been activated but then the use selects "Cancel"
            // so in this case, we should revert the filter activated !!!
            if (mySaveFilter != null)
            {

                ((DMUFilterRoot) masterFilters[0]).setCurrentContainer(mySaveFilter);
            }
            String valueConfigFilter = myCATlet.getCurrentCHName();
            myCATlet.getProductContextModel().setCurrentCH(valueConfigFilter);
        }
        // Send VPM data to CATIA V5
        myCATlet.sendToCV5();

        //Notify the home commands
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    /**
     * Manage how to expand the instances according to the filter results
     **/
    private void expandOptionsFilterResult(XNode prcNode) {

        String Option = ((DMUFilterRoot) masterFilters[0]).getSelectedExpandOption();

        boolean expandAll = false;
        int expandLevel = -1;
        if (Option != null)
        {
            if (Option.equals("ALL"))
            {
                expandAll = true;
                expandLevel = -1;
            }
            else
            {

                try
                {
                    // "DMU" keeps expandAll false and expandLevel -1.
                    if (Option.equals("DMU"))
                    {

                    }
                    else
                    {
                        expandAll = true;
                        String expandLevelString = Option;

                        // The option is read as a base-10 depth, e.g. "3" gives expandAll true and
                        // expandLevel 3; a non-numeric option other than "ALL" or "DMU" ends in
                        // the NumberFormatException branch.
                        expandLevel = Integer.parseInt(expandLevelString, 10);

                    }
                }
                catch (NumberFormatException nfe)
                {
                    CommonSupport.sendNonAckMessage(0, new String("Wrong expand option : " + nfe.getMessage()));
                }
            }
        }


        // The expand depth of the CATlet is used whatever the expand option
        ItemInstanceModel iim = myCATlet.getItemInstanceModel();
        // Any level parsed from the option above is overwritten here; the CATlet expand depth
        // decides, and -1 means expandAll is false.
        expandLevel = myCATlet.getExpandDepth();

        iim.expand(prcNode, (expandLevel != -1), expandLevel);

        // Keep the final Filter object
        if (masterFilters[0] != null)
        {
            // Stores the current filter container on the CATlet so that a later initialize()
            // merges it into a new DMUFilterRoot.
            myCATlet.setDMUFilterContainer(masterFilters[0].getGenericContainer());
        }
    }

    /**
     * Builds one XNode per selected product component, in selection order. The returned array may
     * hold null entries, so callers must check each element.
     */
    protected XNode[] getSelectedXNodes() {
        productComponent[] allSelection = myCATlet.getProductComponentModel().getAllSelection();

        //With this collection, create the list of objects
        XNode[] aXPCOVector = new XNode[allSelection.length];
        for (int i = 0;i < allSelection.length;i++)
        {
            aXPCOVector[i] = myCATlet.getItemInstanceModel().getXNode(allSelection[i].getNode().UUID,
                            allSelection[i].getNode().Type);


            //At this point, the PCO may have been deleted in Spec Editor
            if (aXPCOVector[i] == null || aXPCOVector[i].Nodes.length == 0)
            {
                //Not found the PCO in Instance Editor ==> deleted !
                deleted = true;
            }
            else
            {
                int cpt = aXPCOVector[i].Nodes.length;
                // Marking the last path node as level 0 keeps the tree from disappearing when it
                // is expanded again. An index of cpt - 1 is safe because empty Nodes arrays are
                // handled in the branch above.
                aXPCOVector[i].Nodes[cpt - 1].Level = 0; //avoid the tree disappearing when expanded again
            }
        }
        return aXPCOVector;
    }

}
