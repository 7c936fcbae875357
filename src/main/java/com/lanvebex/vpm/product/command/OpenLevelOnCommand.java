/*
 * Expands product structure in the instance view through ItemInstanceModel.expand, either for one
 * node given by setSelectedXNode or for the components selected in the product component model.
 * start runs its checks in order: a view type that refuses the change, nodes already loaded as a
 * root, a confirmation when other roots are loaded, and, for product root class nodes, an optional
 * warning and DMU filter step. Any refusal ends the command early. After expanding, it may offer
 * to reload the tree when selected components had no XNode, shows the configuration matrix in one
 * data mode, and sorts if the catlet asks. Every return path fires UNSELECTED to release the
 * command.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.awt.WarningMessage;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.object.productComponent;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.product.catlet.view.productComponentView;
import com.lanvebex.vpm.searchApp.object.DmuFilterMaskButtonUtil;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;

public class OpenLevelOnCommand extends Command {

    // ----------------------
    // -  Variables
    // ----------------------

    XNode[] myXNodes;
    /**
     * Set at the start of each run; getLevel and getSelectedXNodes read it, so neither may be
     * called before start.
     */
    VpmApplicationCATlet theCatlet;
    /**
     * Set by getSelectedXNodes when a selected component has no usable XNode. It is never reset,
     * so once true it stays true for later runs of this instance.
     */
    boolean deleted=false;
    // ----------------------
    // -  Constructeurs
    // ----------------------

    public OpenLevelOnCommand() {
        super();
    }

    // ------------------------------------------------------------------------------
    // -  Setters, Getters
    // ------------------------------------------------------------------------------

    public void setSelectedXNode (XNode oneNodeToOpen)
    {
         // Replaces any earlier node list with this single node, so start skips the selection
         // lookup.
         myXNodes = new XNode[1];
         // Changes the caller's XNode: its last path node gets level 0, as getSelectedXNodes also
         // does for selected nodes.
         oneNodeToOpen.Nodes[oneNodeToOpen.Nodes.length-1].Level=0;

         myXNodes[0]=oneNodeToOpen;
    }


    public void initialize() {}

    /**
     * Defaults to the catlet's expand depth; subclasses override it to supply a depth typed by the
     * user.
     */
    public int getLevel() {
        return theCatlet.getExpandDepth();
    }

    public void start() {
	    // Uses the master CATlet; the overload below lets callers pass a catlet explicitly.
	    start((VpmApplicationCATlet) getMasterCATlet());
    }
    	    
    public void start(VpmApplicationCATlet aCatlet) {

        theCatlet = aCatlet;
        ItemInstanceModel itemInstanceModel = theCatlet.getItemInstanceModel();
        instanceClassView instanceView = (instanceClassView) (theCatlet.getSubView(
            instanceClassViewClass==null
                ? (instanceClassViewClass = classForName( "com.lanvebex.vpm.product.catlet.view.instanceClassView" ) )
                : (instanceClassViewClass) ) );
        // The view's expand type is set from the catlet depth before any check, so even an aborted
        // run leaves it updated.
        instanceView.setExpandType(theCatlet.getExpandDepth());
        // A view reporting type 3 gets a warning, and the command ends before any expansion.
        if (instanceView.getTypeView()== 3)
        {
            new WarningMessage(VpmLanguage.VPMProductEditorRB.getString("PDMNoViewChange"), instanceView);

            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
            return;
        }
        // Nodes set earlier by setSelectedXNode, or kept from an earlier run, are reused; only a
        // null list is filled from the current selection.
        if( myXNodes == null ) {
            myXNodes = getSelectedXNodes();
        }

        /***********************************************************************************************************************************/
        /* Verification : est ce qu on n a pas deja charge la structure a partir de la racine du PRC                                        */

        Hashtable rootHashtable =  itemInstanceModel.getListOfRoot();
        // Each condition guards an index or field read below, so an empty table, a null list or a
        // node with no path skips the check.
        if(   (rootHashtable!=null) && (! rootHashtable.isEmpty()) && (myXNodes!=null)
            && ( myXNodes.length>=1 ) && (myXNodes[0]!=null) && (myXNodes[0].Nodes.length>0) )
        {
            UUIDObject newUUIDObject = new UUIDObject();
            // The key is the UUID of the last node in the first XNode's path, and only the first
            // XNode is checked, even when several components are selected.
            newUUIDObject.setUUID(myXNodes[0].Nodes[myXNodes[0].Nodes.length-1].UUID);
            Object xnodesLst = null;
            xnodesLst= itemInstanceModel.getListOfRoot().get(newUUIDObject);
            // A hit means that structure is already loaded as a root, so the command ends without
            // asking anything.
            if( xnodesLst!= null ) // Alors ce pco est deja charge...
            {
                fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
                return;
            }
    }

    /* Verif deja Chargee ?                                                                                                           */
    /***********************************************************************************************************************************/

    if ((rootHashtable!=null)&&(!rootHashtable.isEmpty())) {

                       // message
                       String message = VpmLanguage.VPMProductEditorRB.getString("open_pco_question");
                       String title = VpmLanguage.VPMProductEditorRB.getString("open_pco_title");
                       // When other roots are already loaded, the user must confirm. The value 0
                       // is JOptionPane.YES_OPTION; any other answer, including closing the
                       // dialog, ends the command below.
                       Integer istoClose = new Integer(CATJOptionPane.showConfirmDialog(CommonSupport.getMainFrame(),message,title,JOptionPane.YES_NO_OPTION));
                       if(istoClose.intValue()==0){

                           // This branch runs only when Type has the value of the product root
                           // class.
                           if ((myXNodes!=null)&&(myXNodes[0]!=null)&&("ENOVIA_VPMProductRootClass".equals(myXNodes[0].Type))  )
                           {

                           boolean isToShow = true;
                           Vector lAvoutPCOListVcr = new Vector();
                           lAvoutPCOListVcr.add(theCatlet.getPRC());

                           // The warning step runs only when the server optimization flag is on
                           // and the catlet's DMU filter property is off.
                           if (ENOVServerFlags.isOpenInPEOptimizationActivated() && !theCatlet.getPropertiesShowDMUFilter() ) {
                               isToShow = theCatlet.showWarnUserDialog(lAvoutPCOListVcr,true,false,false);
                               // If the user declines and the DMU filter is shown, the view is
                               // cleared and filter setup starts with the PRC instead of
                               // expanding. If every filter is masked, a message box appears
                               // instead and expansion continues.
                               if ( (!isToShow) && theCatlet.isShowDMUFilter())
                               {
                                   if(!DmuFilterMaskButtonUtil.isAllFilterMaskedInDefineFilter() ) {
                                       instanceView.cleanInstanceClassView();
                                       theCatlet.firePropertyChange( "Product Filter Initialisation", theCatlet.getPRC(), null );
                                       theCatlet.setSortView(Boolean.FALSE);
                                       fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
                                       return;
                                   } else {
                                       (new DmuFilterMaskButtonUtil()).showAllFilterMaskMsgbox();
                                   }
                               }
                               else if(!isToShow){
                                   // The user declined and no DMU filter is shown, so nothing is
                                   // expanded.
                                   fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
                                   return;
                               }
                           }
                       }
                   // A confirmed replacement clears the current instance view before expanding;
                   // the normal path of the branch without loaded roots does not clear it.
                   instanceView.cleanInstanceClassView();
                   }
                   else{
                       fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
                       return;
                   }
    }
    else{
                     // Applies the same root class check as above but without confirmation, since
                     // no roots are loaded.
                     if ((myXNodes!=null)&&(myXNodes[0]!=null)&&("ENOVIA_VPMProductRootClass".equals(myXNodes[0].Type))  )
                     {

                     boolean isToShow = true;
                     Vector lAvoutPCOListVcr = new Vector();
                     lAvoutPCOListVcr.add(theCatlet.getPRC());

                     if (ENOVServerFlags.isOpenInPEOptimizationActivated() && !theCatlet.getPropertiesShowDMUFilter() ) {
                         isToShow = theCatlet.showWarnUserDialog(lAvoutPCOListVcr,true,false,false);
                         if ( (!isToShow) && theCatlet.isShowDMUFilter())
                         {
                             if(!DmuFilterMaskButtonUtil.isAllFilterMaskedInDefineFilter() ) {
                                 instanceView.cleanInstanceClassView();
                                 theCatlet.firePropertyChange( "Product Filter Initialisation", theCatlet.getPRC(), null );
                                 theCatlet.setSortView(Boolean.FALSE);
                                 fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
                                 return;
                             } else {
                                 (new DmuFilterMaskButtonUtil()).showAllFilterMaskMsgbox();
                             }
                         }
                         else if(!isToShow){
                             fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
                             return;
                         }
                       }
                     }
              }

        int level = getLevel();
        // A depth of -1 passes all as false, and any other depth passes true; for example, a depth
        // of 3 gives expand(node, true, 3).
        boolean all = level == -1 ? false : true;
        for ( int i = 0 ; i < myXNodes.length ; i++ )
     {
        // Entries are null when a selected component had no XNode, and these are skipped.
        if ( myXNodes[i] != null )
        {
        itemInstanceModel.expand (myXNodes[i], all, level);
        }
    }

    // Only after expanding is the user offered a reload of the product component tree, with a wait
    // cursor shown around the reload when they answer yes.
    if (deleted){
            String refreshmessage = VpmLanguage.VPMProductEditorRB.getString("refresh_pco_question");
            String pcodeletetitle = VpmLanguage.VPMProductEditorRB.getString("pcos_deleted_title");
            Integer answer = new Integer(CATJOptionPane.showConfirmDialog(CommonSupport.getMainFrame(),"Do you want to refresh the PCO tree?","PCO(s) Deleted",JOptionPane.YES_NO_OPTION));
            if(answer.intValue()==0){
                CommonSupport.showWaitingCursor();
            productComponentView _productComponentView = (productComponentView) (theCatlet.getSubView( productComponentViewClass==null
                ? (productComponentViewClass = classForName( "com.lanvebex.vpm.product.catlet.view.productComponentView" ) )
                : (productComponentViewClass) ));
            _productComponentView.reloadPCOTree();
            CommonSupport.hideWaitingCursor();
            }
    }

        // The view is fetched again through the same cached class.
        instanceView = (instanceClassView) (theCatlet.getSubView(instanceClassViewClass==null
                                                        ? (instanceClassViewClass = classForName("com.lanvebex.vpm.product.catlet.view.instanceClassView"))
                                                        : (instanceClassViewClass)));
        // The config matrix and a banner resize run only when the view exists and
        // getPropertiesDatasView returns 7.
        if((instanceView!=null) && (7 == instanceView.getPropertiesDatasView().intValue()))
        {
            // showMatrixConfig
            instanceView.showConfigMatrix();
            instanceView.updateBannerHeight();
        }

        // Sorting follows the catlet's sort flag, which the filter branch above sets to false
        // before it returns.
        if ( theCatlet.getSortView() )
        ((instanceClassView) (theCatlet.getSubView( instanceClassViewClass==null
            ? (instanceClassViewClass = classForName( "com.lanvebex.vpm.product.catlet.view.instanceClassView" ) )
            : (instanceClassViewClass) ) )).sortTree(true);
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    public void stop() {}


    public void cleanup() {}

    public void suspend() {
        stop(); // suspend is stop
    }

    public void resume() {}

    // --------------
    // -  Methodes
    // --------------

    protected XNode[] getSelectedXNodes() {
        // Builds one XNode per selected component, in selection order, by looking each up in the
        // instance model by UUID and Type. An empty selection yields an empty array, and start
        // then expands nothing.
        productComponent[] selectedNodes =  theCatlet.getProductComponentModel().getAllSelection();
                           XNode[] XNodes        =  new XNode[selectedNodes.length];

        for( int i=0; i<selectedNodes.length; i++ )
    {
            XNodes[i] = theCatlet.getItemInstanceModel().getXNode( selectedNodes[i].getNode().UUID, selectedNodes[i].getNode().Type );
            // A missing XNode, or one with an empty path, stays in the array as it is and only
            // sets the deleted flag.
            if (XNodes[i] == null || XNodes[i].Nodes.length == 0)
            {
                deleted = true;
            }
            else{
            // Marks the last path node as level 0.
            XNodes[i].Nodes[XNodes[i].Nodes.length-1].Level=0;
            }
        }
        return XNodes;
    }

    
    /**
     * These Class lookups are cached across all instances of this command, separately from the
     * matching caches in OpenLevelCommandHeader.
     */
    private static Class instanceClassViewClass;
    private static Class productComponentViewClass;

    // --------------------------------------------------------------
    // -  Private Methods
    // --------------------------------------------------------------

        static private Class classForName( String name )  {
            try {
                return Class.forName( name ); 
            }
            catch( ClassNotFoundException e ) {
                throw new NoClassDefFoundError( e.getMessage() ) ;
            }
        }

}
