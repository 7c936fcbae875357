/*
 * Builds and shows a configuration matrix for a set of object UUIDs. The effectivity filter comes
 * from the current configuration context, either from a ConfigFilter child of the DMU filter
 * container or from a FilterModel. The first date or range filter becomes a CfgSOInterval,
 * CfgMngMatrix returns the matrix, and CfgMatrixTableModel wraps it for a CfgViewMatrix. Work
 * starts either in the argument constructor or, for instances made with the no-argument
 * constructor, in BOInitialized once handlePortalURL has stored the command name in the static
 * editorName. getFilter records a missing product or configurable object in two flags that callers
 * can query.
 */
package com.lanvebex.vpm.config.boxes.matrix;

import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.WarningMessage;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.config.command.model.CfgStaticModel;
import com.lanvebex.vpm.config.exceptions.CfgIntervalException;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.config.services.CfgMngDomains;
import com.lanvebex.vpm.config.services.CfgMngMatrix;
import com.lanvebex.vpm.event.BOEvent;
import com.lanvebex.vpm.event.BOListener;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.CfgSOInterval;
import com.lanvebex.vpm.infra.CfgSOMatrix;
import com.lanvebex.vpm.product.catlet.model.FilterModel;
import com.lanvebex.vpm.util.EnoviaURL;
import com.lanvebex.vpm.util.NormalValueSerialize;
import com.lanvebex.vpm.util.VpmXNodeInterface;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class CfgCmdMatrix implements PortalURLHandler, BOListener {

  private static final  String _produitCourantNull  = CfgNLS.getNLS("produitCourantNull");
  private static final  String _cvCourantNull       = CfgNLS.getNLS("cvCourantNull");
  private static final  String _emptyMatrix         = CfgNLS.getNLS("emptyMatrix");
  private static final  String _wip                 = CfgNLS.getNLS("workInProgress");
  /**
   * Instance field, so it is 1 only for objects built with the no-argument constructor and stays 0
   * for the argument constructor; BOInitialized acts only when it is 1.
   */
  private       int    instanceNumber               = 0;
  /**
   * Static and so shared by every instance; handlePortalURL sets it from the Command argument, and
   * BOInitialized resets it to an empty string after one use.
   */
  private static       String editorName;

  private CfgMatrixTableModel   matrixModel        = null;
  private CfgViewMatrix         frame              = null;
  /**
   * When false the view is built but not shown, and callers reach it through getView or getTable.
   */
  private boolean               displayAsDialog    = true;

  private VPMCurrentConfigContext ctx              = null;
  private GenericContainer      dmuFilter          = null;
  private String                currentDomain;

  private Trace  cfgMatrixTrace;

  private boolean categorySortingIsEnabled = true;

  private boolean unConfiguredProduct              = false;
  private boolean nullProduct                      = false;

  public CfgCmdMatrix() {
    // Registers this object for BO events so that BOInitialized receives the selected objects and
    // the context.
    Hookup.subscribe(this, "com.lanvebex.vpm.event.BOListener");
    instanceNumber += 1;
  }
    
  public CfgCmdMatrix(boolean  displayAsDialog, 
	                      byte[][] objects, 
												VPMCurrentConfigContext ctx,
												GenericContainer dmuFilter,
												String domain,
												boolean categorySortingIsEnabled) {

	cfgMatrixTrace = Trace.getInstance("Config Matrix");

    this.currentDomain              = domain;
	this.categorySortingIsEnabled = categorySortingIsEnabled;

    // Both checks return before ctx and dmuFilter are stored, so matrixModel and frame stay null
    // and getView, getTable and getTableModel return null.
    if (objects == null || objects.length == 0 ) {
      new WarningMessage("There are no items for which to display the Configuration Matrix.", CommonSupport.getMainFrame());
      System.out.println ("CfgCmdMatrix: There are no items for which to display the configuration matrix.");
      return;
    }

	if (ctx == null) {
		new WarningMessage("There is no current configuration context in which to create the Configuration Matrix.", CommonSupport.getMainFrame());
		System.out.println ("CfgCmdMatrix: The current configuration context must not be null!");
		return;
	}

    this.displayAsDialog = displayAsDialog;
	this.ctx             = ctx;
	this.dmuFilter       = dmuFilter;

    // Passes the given domain, which may be null; createMatrixModel then falls back to the first
    // queried domain.
    createMatrix (objects, this.currentDomain, null,  false);
  };

  // --- BOListener
  public void BOInitialized(BOEvent boe) {
    System.out.println("CfgCmdMatrix::BOInitialization");
    // editorName is null until handlePortalURL has run, so a BO event arriving first is ignored.
    if("Configuration Matrix".equals(editorName)) {

    if(instanceNumber == 1) {
        // Cleared before building so that a second BO event opens no other matrix unless a new
        // portal URL sets the command again.
        editorName = "";
        XNode[] nodes = boe.getBOs();
                
        this.dmuFilter        = boe.getDMUFilter();
		this.ctx              = boe.getCurrentConfigContext();

		if (this.ctx != null && nodes.length > 0) {
			byte[][] objects = new byte[nodes.length][];
			int count = 0;
			// Compacts as it goes: with three nodes where the second has only two entries, count
			// ends at 2 and objects holds the UUIDs of the first and third nodes.
			for(int i=0 ; i<nodes.length ; i++) {
				try {
					objects[count] = nodes[i].Nodes[2].UUID;
					count++;
				}
				catch (ArrayIndexOutOfBoundsException aioobe) {
					// Nodes without a third entry are skipped
				}
			}
			// Trims the array to the collected count so that no null slots reach CfgMngMatrix.
			byte[][] newObjects = new byte[count][];
			System.arraycopy(objects, 0, newObjects, 0, count);
			objects = newObjects;

			// nodes[0] is read even when every node was skipped; an empty event array is skipped
			// above.
			this.createMatrix (objects, this.currentDomain, nodes[0], false);
		}
    }
    }
  }

  public CfgMatrixTableModel createMatrixModel(byte[][] objects, String initialDomain, boolean update) {

	CfgMatrixTableModel matrix = null;

	// A null domain falls back to the first name returned by CfgMngDomains.query.
	if (initialDomain == null) {
		String domains[] = CfgMngDomains.query();
		initialDomain    = domains[0];
	}

    NormalValue[] effectivities = getFilter();
    // getFilter returns null when there is no context, no current product or no configurable
    // object, and no model is built in those cases.
    if (effectivities == null)
      return matrix;

	// Stays null when no effectivity has a date or range, and is then passed as null to
	// createCfgSOInterval.
	NormalValue filter = null;

    // Look for first filter that is a date or range
    for(int i=0 ; i < effectivities.length ; i++){
        if((effectivities[i].optionalDate.length > 0) ||
           (effectivities[i].optionalRange.length > 0)) {
          
           filter = effectivities[i];
           break;
       }
    }

	CfgSOInterval i = null;
	// An interval error is only printed; the matrix is still requested with a null interval.
	try {
	  i = CfgSOInterval.createCfgSOInterval (filter);
	} catch (CfgIntervalException cie) {
	  cie.printStackTrace();
	}
	CfgSOMatrix m = CfgMngMatrix.getMatrix (objects, initialDomain, update, i);
	// An empty matrix makes the constructor throw, and that is turned here into a null return so
	// that createMatrix builds no view.
	try {
	  matrix = new CfgMatrixTableModel (m, this.categorySortingIsEnabled);
	} catch (EmptyMatrixException eme) {
	  // Leave matrix null
	}
	return matrix;
  }

  public CfgMatrixTableModel createMatrix(byte[][] objects, String initialDomain, XNode mainNode, boolean update) {
    
	// The field is overwritten even when the new model is null, so getTableModel then returns null
	// while frame keeps any earlier view.
	this.matrixModel = createMatrixModel (objects, initialDomain, update);
	if (matrixModel != null) {
	  createView(matrixModel, objects, mainNode);
	}
	return this.matrixModel;
  }

  private void createMatrix(byte[][] objects, XNode mainNode, boolean update) {
    
	// Ignores currentDomain and always takes the first queried domain.
	String domains[] = CfgMngDomains.query();
	String initialDomain = domains[0];

	this.matrixModel = createMatrixModel (objects, initialDomain, update);
	if (matrixModel != null) { 
	  createView(matrixModel, objects, mainNode);
	}
  }

  private void createView(CfgMatrixTableModel matrixModel, byte[][] objects, XNode mainNode) {

	// A new view replaces any earlier one held in frame.
	this.frame = new CfgViewMatrix(matrixModel, objects, mainNode);
    if(this.displayAsDialog)
      this.frame.show();
  }

  /**
   * Retrieve current serialized filter out of ctx
   */
  private NormalValue[] getFilter () {
      
    if (this.ctx == null)
      return null;

    NormalValue[] effectivities = new NormalValue[0];
    VpmXNodeInterface pc = ctx.getCurrentProduct();
    VpmXNodeInterface cv = ctx.getConfigurableObject();

    // These two flags are set only here, and they record why no filter, and so no matrix, was
    // produced.
    if (pc == null) {
		nullProduct = true;
		return null;
    } else if (cv == null) {
		unConfiguredProduct = true;
		return null;
    } // end if

    // The filter comes either from the DMU filter container or,
    // when there is none, from the filter model
    if (this.dmuFilter != null) {

        // Each child container is checked by its ViewRep name; when several are ConfigFilter
        // views, the last one with a non-null Effectivities vector decides the result.
        GenericContainer[] subV = (GenericContainer[])this.dmuFilter.getInTheList("Children"); 

        // caution we don't know here which children subviews are
        // likely to be: the following code test the type of the
        // subview
        if(subV != null) {
            for(int i=0 ; i < subV.length ; i++){
                if(((String)subV[i].getInTheList("ViewRep")).equals("com.lanvebex.vpm.product.command.view.ConfigFilter")){
                    
                    Vector vfil = (Vector)subV[i].getInTheList("Effectivities");
                    if (vfil != null){
                        // The vector holds NormalValueSerialize objects, and each is rebuilt into
                        // a NormalValue from its dates, ranges, specs, milestone names and sign.
                        NormalValueSerialize[] s_effectivities = new NormalValueSerialize[vfil.size()];
                        vfil.copyInto(s_effectivities);
                        
                        effectivities = new NormalValue[vfil.size()];
                        for(int k=0 ; k<s_effectivities.length ; k++){
                            effectivities[k] = new NormalValue(s_effectivities[k].getDates(),
                                                               s_effectivities[k].getRanges(),
                                                               s_effectivities[k].getSpecs(),
                                                               s_effectivities[k].getStartMileStoneName(),
                                                               s_effectivities[k].getEndMileStoneName(),
                                                               s_effectivities[k].getSign());
                        }
                    }
                    
                }
            }
        }
    } // end if
    else {
        // Without a DMU filter, the filter stored for the current product is fetched from the
        // filter model, using the client, host and marker kept in CfgStaticModel.
        FilterModel fm = new FilterModel(CfgStaticModel.getClientID(), 
                                         CfgStaticModel.getHost(),
                                         CfgStaticModel.getMarker());
        FilterValue[] v = fm.getFilter(pc.getXNode());

        for(int i=0 ; i<v.length ; i++){
            // EffFilter on the configurable object
            if( v[i].COName.equals(cv.getXNode().Name) ) {
                if(effectivities!=null)
                    effectivities = v[i].validatedEffectivities;
            }
        } // end for
    } // end else

	// When nothing matched, an empty array comes back rather than null, so createMatrixModel still
	// goes on and passes a null filter to createCfgSOInterval.
	return effectivities;
  }


  // --- PortalURLHandler
  public void handlePortalURL(PortalURL[] args) {
    System.out.println("CfgCmdMatrix::handlePortalURL");
    if (args.length > 0) {
      // Only the first URL supplies the command name, and its argument list decides which path is
      // taken below.
      editorName = args[0].getValueOfArgument("Command");

	  String[] argumentList = args[0].getArgumentList();
	  int numArgs = argumentList.length;
	  int i = 0;
      // Finds the index of a currentconfigcontext argument; i equals numArgs when there is none.
      while (i < numArgs && ! argumentList[i].equals ("currentconfigcontext"))
	i++;

	  // Without a context argument the view is built straight from the UUIDs, one per URL. With
	  // one, nothing happens here and BOInitialized later builds the matrix from the context
	  // carried by the event.
	  if (i >= numArgs) {

		// Extract the UUIDs from the args
    	byte[][] uuids = new byte[args.length][];
		for (int k = 0; k < args.length; k++) {
		  uuids[k] = EnoviaURL.getUUID (args[k]);
		}

		try {
		  // The model is cleared first, so on this path the view gets a null model and no matrix
		  // is computed; any exception is reported as work in progress.
		  this.matrixModel = null;
		  System.out.println ("handlePortalURL() about to create view");
		this.createView (matrixModel, uuids, null);
		} catch (Exception e) {
		  CommonSupport.sendNonAckMessage(2, _wip);
		}
	  } 
    }
  }


  public Component getView(){
    return this.frame;
  }

  public JTable getTable () {
    if (this.frame != null)
      return this.frame.getTable();
    else 
      return null;
  }

  public TableModel getTableModel () {
    return this.matrixModel;
  }

  public static String getEmptyMatrixString () {
	return _emptyMatrix;
  }

  public static String  getUnconfiguredProductString () {
	return _cvCourantNull;
  }

  public static String  getNullProductString () {
	return _produitCourantNull;
  }

  public boolean isProductUnconfigured () {
	// Becomes true once getFilter finds a current product without a configurable object, and stays
	// true afterwards.
	return this.unConfiguredProduct;
  }

  public boolean isProductNull () {
	return this.nullProduct;
  }
} // end CfgCmdMatrix
