/*
 * Client-side model for a configuration tree: it sends create, read, update and delete requests
 * for PS, PT, CO, CH and filter nodes either through the ConfigServer held in configRef or through
 * named ENOVIAppCommand commands. It then mirrors the results into a Swing tree of VpmCorbaNode
 * objects and tells registered productClassEventListener objects what changed by firing
 * VpmNodeEvents with numeric codes. Most methods follow one pattern: show the waiting cursor, make
 * the call, turn an ENOVGeneralException into an error dialog and a CORBA SystemException into a
 * stack trace plus ERROR_MESSAGE, hide the cursor in finally, and return a default such as null or
 * false. Shared state includes configRef, the lazily built listener list, the stored PS filter
 * values, the static current-CH string and the static lock-support flag.
 */
package com.lanvebex.vpm.product.catlet.model;

import IE.Gallerel.OrbixWeb.Activator.HashTable;
import IE.Gallerel.OrbixWeb.CORBA.ORB;

import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.NlsStringHolder;
import com.lanvebex.enovstreamutils.BOLockStatusStreamerLT;
import com.lanvebex.vpm.base.util.BOLockStatusUtility;
import com.lanvebex.vpm.base.util.VpmConfigLanguage;
import com.lanvebex.vpm.base.util.VpmConstants;
import com.lanvebex.vpm.base.util.VpmNode;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.config.command.model.ConfigurationServices;
import com.lanvebex.vpm.config.impl.CfgTraces;
import com.lanvebex.vpm.config.services.CfgMngDomains;
import com.lanvebex.vpm.config.services.CfgNLSConversionServices;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.DomainEffectivity;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.Effectivity;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.MileStoneValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsNormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsNormalValueSeqHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValueSeqHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.ValidatedModification;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNodeHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNodeSeqHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.SingleIDLRuntimeException;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.event.productClassEventListener;
import com.lanvebex.vpm.product.catlet.model.object.ConfigurableObject;
import com.lanvebex.vpm.product.catlet.model.object.ProductType;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.command.view.DomainEffectivityValues;
import com.lanvebex.vpm.servercomm.config.ConfigServer;
import com.lanvebex.vpm.servercomm.config.ProductSpec;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;
import com.lanvebex.vpm.util.AppliUtilities;
import com.lanvebex.vpm.util.UUIDServices;
import com.lanvebex.vpm.util.VpmCorbaNode;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.event.EventListenerList;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

import org.omg.CORBA.Any;
import org.omg.CORBA.StringHolder;

public class ConfigModel extends Model implements PropertyChangeListener
{

	/**
	 * The single ConfigServer through which most remote operations in this class pass; the
	 * constructors that take arguments also reach it, because they call this().
	 */
	private ConfigServer configRef;
  
  	/**
  	 * Stays null until the first listener is added, so every method that fires or removes events
  	 * checks for null first.
  	 */
  	private EventListenerList listenerList = null;
	/**
	 * Localized text passed to sendNonAckMessage with code 1 whenever a CORBA SystemException is
	 * caught; it is looked up once per instance, when the instance is built.
	 */
	private final String ERROR_MESSAGE = VpmConfigLanguage.getWidgetsString("ConfigError");
	/**
	 * Static, so one value is shared by every ConfigModel instance; activateCH writes it through
	 * setCurrentCH before it fetches the CH filter.
	 */
	private static String currentCH = null;
	// Constant Attribute Values
	private final String attrValTrue = "TRUE";
	/**
	 * The two strings stored in the V514_CarryOver attribute: attrValTrue when addPS runs with
	 * carry-over mode 1, and this value whenever a PS is created or added as a supported PS.
	 */
	private final String attrValFalse = "FALSE";
	/**
	 * Tracer used for the diagnostic dumps in this class; the dumps in validatePTSpecs and the
	 * set*Specs methods run only while trace.getActive() is true.
	 */
	private CfgTraces trace = CfgTraces.getInstance("ConfigModel");

	/**
	 * Filter node built by setPrdSpecFltrNd(long, long, String); it stays null until that method
	 * runs and is replaced on each later call.
	 */
	private Node prdSpecFltrNd = null;
    /**
     * Values and domain stored by setPrdSpecFltrNd(NormalValue[], String); they are kept apart
     * from prdSpecFltrNd and read back through their own getters.
     */
    private NormalValue [] _nvs = null;
    private String _domain = new String();
	/**
	 * Read once, when the class loads; IsProdSpecEditable and the lock handling in createVersion
	 * both depend on it, so a change to the flag after loading is not seen.
	 */
	private static boolean isLockProdSpecSupported = ENOVServerFlags.isLockOnProductSpecActivated();

  /**
  *
  *  constructor
  *
  */

	public ConfigModel(String url, String serverName, String port)
	{
		// Delegates to the no-argument constructor, so configRef is set up exactly as it is there.
		this();
	}

	public ConfigModel(String url, String serverName)
	{
		this();
	}

	public ConfigModel()
	{
		super();
		// Every instance gets its own ConfigServer; nothing in this class replaces it later.
		configRef = new ConfigServer();
	}

  /**
  *
  *  addProductClassEventListener
  *
  */

  public void addProductClassEventListener(productClassEventListener l)
  {
    // Creates the Swing listener list on first use, which is why the remove and fire methods treat
    // a null list as "no listeners".
    if (listenerList == null) listenerList = new EventListenerList();
	// Registers under the productClassEventListener class key, which is the key
	// fireProductClassEvent compares against.
	listenerList.add(productClassEventListener.class, l);
  }

  /**
  *
  *  removeProductClassEventListener
  *
  */

  public void removeProductClassEventListener(productClassEventListener l)
  {
	// With nothing registered yet there is nothing to remove, so the call is a no-op and does not
	// create the list.
	if (listenerList == null) return;
	listenerList.remove(productClassEventListener.class, l);
  }


  /**
  *
  *  fireProductClassEvent
  *
  */

	protected void fireProductClassEvent(int CMD, VpmNode node)
	{
		// Wraps the numeric code and the node in a VpmNodeEvent whose source is this model, then
		// hands it to the event overload below.
		VpmNodeEvent vne = new VpmNodeEvent(this, CMD, node);
		fireProductClassEvent(vne);
	}

  /**
  *
  *  fireProductClassEvent
  *
  */

	protected void fireProductClassEvent(VpmNodeEvent vne)
	{
		// If no listener was ever added, events are dropped without error.
		if (listenerList == null) return;
		// Swing's EventListenerList returns a flat array of (class, listener) pairs, so the loop
		// below starts at length minus 2 and steps by 2; with two listeners the array length is 4
		// and the loop visits indices 2 and then 0, so listeners are notified in reverse order of
		// registration.
		Object[] listeners = listenerList.getListenerList();

		// Fire the appropriate listener method
		for (int i = listeners.length - 2; i >= 0; i = i - 2)
		{
			// Only entries registered under productClassEventListener are called, even if the list
			// holds listeners of other classes.
			if (listeners[i]==productClassEventListener.class)
			{
				((productClassEventListener)listeners[i+1]).productClassActionPerformed(vne);
			}
		}
	}


  /**
  *
  *  propertyChange
  *
  */

	public void propertyChange(PropertyChangeEvent evt)
    {
		// The property's new value carries the node that needs its children; any other kind of
		// value makes this handler return without acting.
		Object newObject = evt.getNewValue();
		
		// should be a VpmCorbaNode
		if (!(newObject instanceof VpmCorbaNode)) return;
		
		// The property name chooses which fetch to run; the node is then cast to productClass or
		// ProductType, so a mismatched node type would raise ClassCastException.
		String property = evt.getPropertyName();
		VpmCorbaNode node = (VpmCorbaNode)newObject;

		// Loads the productClass children and marks its tree as present; a getCOChildren request
		// is accepted but does nothing.
		if (property.equals("getPRCChildren")) getPRCChildren((productClass)node);
		else if (property.equals("getCOChildren"))
		{
			// no action
		}
		else if (property.equals("getPTChildren")) getPTChildren((ProductType)node);
    }



  /**
  *
  *  getListOfDomains
  *
  */

	public String[] getListOfDomains()
	{
		// Returns whatever CfgMngDomains.query gives, with no waiting cursor and no error handling
		// here.
		return CfgMngDomains.query();
	}

  /**
  *
  *  createNewPS
  *
  */

  public boolean createNewPS(String psName, productClass prc,
                             ConfigurableObject cv, VpmCorbaNode psOrFilterNode,
                             NormalValue[] psNvs, String domain,
                             boolean isTimeStamp)
  {
    // Stays true unless one of the two catch blocks below runs; a runtime exception of any other
    // kind passes out of the method.
    boolean ok = true;
    XNode prcNode = prc.getXNode();

    XNode addedNode = null;

    try
    {
      CommonSupport.showWaitingCursor();
      Node pNodes[] = null;
      // Turns the chosen PS or filter node into the Node array sent with the create call.
      pNodes = VpmCorbaNode.createNodeArray(psOrFilterNode);

      // The returned XNode's second node (Nodes[1]) is taken as the new PS; its UUID is used to
      // read the node back.
      XNode rc = configRef.addProdSpec(prcNode, cv.getXNode(), psName, pNodes, psNvs, domain, isTimeStamp);

      // Reads the new PS back with mode "read", so the tree gets the stored form rather than the
      // value returned by the create call.
      addedNode = getXNode(rc.Nodes[1].UUID, "read");
	 	   
      Any attrValueAny = ORB.init().create_any();
      attrValueAny = VpmUtilities.convertStringToAny(attrValFalse);
      // Marks the read-back PS as not carried over before it enters the tree; isCarryOver later
      // reads this attribute from the last node when the optimisation flag is on.
      AppliUtilities.addAttribute(addedNode.Nodes[1], "V514_CarryOver", attrValueAny);
	  		   
      // Places the new PS in the tree and fires event code 1 for it.
      notifyOfPSInsert(addedNode, prc);
    }
    catch (ENOVGeneralException e)
    {
      ok = false;
      VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
    }
    catch (org.omg.CORBA.SystemException t)
    {
      ok = false;
      t.printStackTrace();
      CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
    }
    finally
    {
      // In finally, so the cursor is hidden on success, on both caught exceptions and on any
      // exception that escapes.
      CommonSupport.hideWaitingCursor();
    }

	// False only when addProdSpec, the read-back or the notification raised one of the two caught
	// exceptions.
	return ok;
  }

  private void notifyOfPSInsert(XNode prSpec, productClass prc)
  {
  	VpmNode parentNode = null;
  	VpmCorbaNode newNode = null;
    ProductType pt = null;
    boolean childrenPresent = false;

    // The PS goes under the product type returned by getPT when there is one, otherwise under the
    // productClass itself.
    pt = (ProductType)prc.getPT();

    // the PS goes under the product type if there is one, else under the product class
    if (pt == null)
    {
      parentNode = prc;
      childrenPresent = prc.isChildrenTreePresent;
    }
    else
    {
      parentNode = pt;
      childrenPresent = pt.isChildrenTreePresent;
    }

	// With this flag on, the new node is appended directly and the parent is marked as having its
	// children present, whatever the flag was before.
	if (ENOVServerFlags.isProdSpecFunctionalityActivated())
    {
      newNode = new VpmCorbaNode(prSpec);
      ((VpmCorbaNode)parentNode).add(newNode);


      if (parentNode instanceof productClass) ((productClass)parentNode).isChildrenTreePresent = true;
      else if (parentNode instanceof ProductType) ((ProductType)parentNode).isChildrenTreePresent = true;
    }
    else if (childrenPresent)
    {
      // The children are already loaded, so the new PS is appended without fetching the tree
      // again.
      newNode = new VpmCorbaNode(prSpec);
      ((VpmCorbaNode)parentNode).add(newNode);
    }
    else
    {
      // get the children of the parent node including this newly inserted PS only when the children have not been fetched yet
      if (pt == null) getPRCChildren(prc);
      else getPTChildren(pt);

      // now get the newNode out of the tree
      newNode = findChild((TreeNode)parentNode, prSpec.Nodes[prSpec.Nodes.length - 1].UUID);
    }

    // In the branch that fetches the children again, newNode is found by the UUID of the last node
    // of prSpec; if findChild misses it, newNode is null and no event fires.
    if (newNode != null) fireProductClassEvent(1, newNode);
  }


  /**
  *
  *  addPS
  *
  */

  public boolean addPS(XNode supportedCH, productClass prc, int carryOverMode)
  {
    // Returns false on either caught exception, or immediately when addCOProdSpec returns null.
    boolean ok = true;

    try
    {
      CommonSupport.showWaitingCursor();

      // The request pairs the productClass node (index 0) with the supported CH node (index 1).
      XNode[] xNodeSeq = new XNode[2];
      xNodeSeq[0] = prc.getXNode();
      xNodeSeq[1] = supportedCH;

      // carryOverMode is passed through unchanged and is also checked below to decide whether the
      // attribute is written.
      XNode rc = configRef.addCOProdSpec(xNodeSeq, carryOverMode);

      // Returning from inside try still runs finally, so the cursor is hidden on this early exit
      // too.
      if (rc == null) return false;

      // As in createNewPS, the added PS is Nodes[1] of the result and is read back by its UUID.
      XNode addedNode = getXNode(rc.Nodes[1].UUID, "read");
	 
	  Any attrValueAny = ORB.init().create_any();
	  attrValueAny = VpmUtilities.convertStringToAny(attrValTrue);
	  // Only mode 1 writes V514_CarryOver as TRUE; any other mode leaves the attribute unset on
	  // the read-back node.
	  if (carryOverMode == 1)
	  {
		 AppliUtilities.addAttribute(addedNode.Nodes[1], "V514_CarryOver", attrValueAny);
	  }
	   
      notifyOfPSInsert(addedNode, prc);
    }
    catch (ENOVGeneralException e)
    {
      VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
      ok = false;
    }
    catch (org.omg.CORBA.SystemException t)
    {
      t.printStackTrace();
      ok = false;
      CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
    }
    finally
    {
      CommonSupport.hideWaitingCursor();
    }
    return ok;
  }

  /**
  *
  *  carryOverPSExists
  *
  */

  public boolean carryOverPSExists(productClass prc)
  {
    // Defaults to false, so any failure below reports that no carry-over PS exists.
    boolean result = false;

    try
    {
        XNode[] xNodeSeq = new XNode[1];
        xNodeSeq[0] = prc.getXNode();
        // Runs the ECS_carryOverPSExists command with a one-element XNode array that holds the
        // productClass node.
        ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECS_carryOverPSExists");
        command.setXNodeSeqParameter("Param0",xNodeSeq);

        if (!command.execute()) VpmUtilities.displayVPMErrorDialog(command.getMessages());
        // The command's integer result0 is read even when execute returned false.
        int rc = command.getIntResult("result0");

      // Only a result of exactly 1 counts as true; 0 or any other value leaves false.
      if (rc  == 1) result = true;
    }
    catch (org.omg.CORBA.SystemException t)
    {
      t.printStackTrace();
      CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
    }
    catch (Exception t)
    {
      t.printStackTrace();
    }
    finally
    {
      CommonSupport.hideWaitingCursor();
    }
	return result;
  }

  /**
  *
  *  getPS
  *
  */

  public void getPS(XNode prSpec, NlsNodeSeqHolder psNodes, NormalValueSeqHolder psNvs, StringHolder domain)
  {

    // The results come back through the three holders; when a caught exception occurs, this method
    // writes nothing into them and the caller sees whatever the call left there.
    try
    {
      CommonSupport.showWaitingCursor();
      configRef.getProdSpec(prSpec, psNodes, psNvs, domain);
    }
    catch (ENOVGeneralException e)
    {
      VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
    }
    catch (org.omg.CORBA.SystemException t)
    {
      t.printStackTrace();
      CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
    }
    finally
    {
      CommonSupport.hideWaitingCursor();
    }
  }

  public void getPS(ProductSpec prSpec)
  {
    // Uses an empty value array and an empty domain string for the values and domain arguments.
    getPS(prSpec, new NormalValue[0], new String());
  }

  public void getPS(ProductSpec prSpec, NormalValue[] psNV, String domain)
  {

    try
    {
      CommonSupport.showWaitingCursor();
      // Delegates to the three-argument getProdSpec; errors are shown to the user and not
      // returned.
      configRef.getProdSpec(prSpec, psNV, domain);
    }
    catch (ENOVGeneralException e)
    {
      VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
    }
    catch (org.omg.CORBA.SystemException t)
    {
      t.printStackTrace();
      CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
    }
    finally
    {
      CommonSupport.hideWaitingCursor();
    }
  }

  /**
  *
  *  updatePS
  *
  */

  public void updatePS(VpmCorbaNode psNode, VpmCorbaNode psOrFltNode, NormalValue[] _nvs, String domain, boolean isPutModif)
  {
	// The Node array is built before the try block, so anything thrown by createNodeArray is not
	// handled here.
	Node pNodes[] = null;
  	pNodes = VpmCorbaNode.createNodeArray(psOrFltNode);
    try 
    {
  	  CommonSupport.showWaitingCursor();

  	  // Writes the new PS contents; a caught exception here skips the re-read and the update event
  	  // below.
  	  configRef.setProdSpec(psNode.getXNode(), pNodes, _nvs, domain, isPutModif);
	  // The parent is captured so the freshly read node can be linked to the same place in the
	  // tree.
	  TreeNode parentNode = psNode.getParent();
	 	 
	  if (psNode != null && psNode.getXNode() != null && psNode.getXNode().Nodes.length > 0)
	  {
		  int len = psNode.getXNode().Nodes.length;
		  // The PS is identified by the last node of its XNode; a node with an empty Nodes array
		  // goes to the trace branch instead.
		  Node tempPS = psNode.getXNode().Nodes[len - 1];
	 		 
	 	  // Reads the stored PS back so listeners get the node as it is after the update.
	 	  XNode newProdSpec = getXNode(tempPS.UUID, "read");
 		  VpmCorbaNode updNode = new VpmCorbaNode(newProdSpec);
 		  // The new VpmCorbaNode only gets a parent reference; it is not added to that parent's
 		  // children.
 		  if (parentNode != null) updNode.setParent((MutableTreeNode)parentNode);
 		  // Event code 7 carries the re-read node to listeners; psNode itself is left with its old
 		  // user object in this overload.
 		  fireProductClassEvent(new VpmNodeEvent(this, 7, updNode));
	 }
	 else
	 {
		 trace.println("PSNode is null" + " " +  "or XNode is null" + " " + "or has no Nodes");
	 }
	 	
    }
    catch (ENOVGeneralException e)
    {
      VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
    }
    catch (org.omg.CORBA.SystemException t)
    {
      t.printStackTrace();
      CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
    }
    finally
    {
      CommonSupport.hideWaitingCursor();
    }
  }

	/**
	 * allFiValue is reassigned only when the call succeeds; after a caught exception the caller's
	 * array is returned unchanged.
	 */
	public FilterValue[] getPS(ProductSpec prSpec, NormalValue[] psNV, String domain, FilterValue[] allFiValue, Vector listOfFilters)
	{
        try {
			CommonSupport.showWaitingCursor();
			allFiValue = configRef.getProdSpec(prSpec, psNV, domain, allFiValue, listOfFilters);
        } catch (ENOVGeneralException e)
        {
      VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
        } catch (org.omg.CORBA.SystemException t)
        {
      t.printStackTrace();
      CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
        } finally
        	{
      CommonSupport.hideWaitingCursor();
	    	}
	    return allFiValue;
		}
	
	public FilterValue[] getPS (ProductSpec prSpec, FilterValue[] allFiValue,
		Vector listOfFilters) {

	// Uses an empty value array and an empty domain string, as in the single-argument getPS.
	return getPS(prSpec, new NormalValue[0], new String(), allFiValue,
			 listOfFilters);
	}	

	public void updatePS(VpmCorbaNode psNode, VpmCorbaNode psOrFltNode, NormalValue[] nvs, String domain, boolean isPutModif, FilterValue[] fVs, String CurrentFNU, boolean IsTimeStamp)
	{
		System.out.println("Control entering in overloaded updatePS()");
		Node pNodes[] = null;
		pNodes = VpmCorbaNode.createNodeArray(psOrFltNode);
		try
		{
			CommonSupport.showWaitingCursor();

			// Sends the filter values, the CurrentFNU string and the timestamp flag together with
			// the fields the shorter overload sends.
			configRef.setProdSpec(psNode.getXNode(), pNodes, nvs, domain, isPutModif, fVs, CurrentFNU, IsTimeStamp);
			TreeNode parentNode = psNode.getParent();    	
            if(psNode != null && psNode.getXNode() != null && psNode.getXNode().Nodes.length > 0)
			{
				int len = psNode.getXNode().Nodes.length;
				Node tempPS = psNode.getXNode().Nodes[len - 1];	    	
				XNode newProdSpec = getXNode(tempPS.UUID, "read");	    	
				VpmCorbaNode updNode = new VpmCorbaNode(newProdSpec);
				
				// Unlike the shorter overload, this one also replaces psNode's user object with
				// the re-read XNode, so the node already in the tree shows the updated data.
				psNode.setUserObject(newProdSpec);
	    	
				if (parentNode != null) updNode.setParent((MutableTreeNode)parentNode);   
				fireProductClassEvent(new VpmNodeEvent(this, 7, updNode));
			}
			else
			{
				trace.println("PSNode is null" + " " +  "or XNode is null" + " " + "or has no Nodes");
			}
		}
		catch (ENOVGeneralException e)
		{
			VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
		}
		catch (org.omg.CORBA.SystemException t)
		{
			t.printStackTrace();
			CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
		}
		finally
		{
			CommonSupport.hideWaitingCursor();
		}
		System.out.println("Control exiting overloaded updatePS()");
	}


  public boolean deletePS(VpmCorbaNode psNode)
  {
    boolean ok = true;

    try
    {
      CommonSupport.showWaitingCursor();
      // Deletes by the plain Node taken from the tree node.
      configRef.deletePS(psNode.getNode());
      // Event code 6 is fired only when the delete returned without a caught exception; the tree
      // node itself is not removed here.
      fireProductClassEvent(new VpmNodeEvent(this, 6, psNode));
    }
    catch (ENOVGeneralException e)
    {
      ok = false;
      VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
    }
    catch (org.omg.CORBA.SystemException t)
    {
      ok = false;
      t.printStackTrace();
      CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
    }
    finally
    {
      CommonSupport.hideWaitingCursor();
    }

    return ok;
  }


  /**
  *
  *  addPT
  *
  */

  public ProductType addPT(XNode ptNode, productClass prc)
  {
    ProductType newPT = null;

    try
    {
      CommonSupport.showWaitingCursor();

      // The request pairs the productClass node (index 0) with the new product type node (index
      // 1).
      XNode[] input = new XNode[2];
      input[0] = prc.getXNode();
      input[1] = ptNode;
      // result[0] is the created product type; it is wrapped in a new ProductType below.
      XNode[] result = configRef.addProductType1(input);

      // is the child-node already fetched

	  if (ENOVServerFlags.isProdSpecFunctionalityActivated())
      {
      	// With the flag on, the new PT is appended directly and the productClass is marked as
      	// having its children present.
      	newPT = new ProductType(result[0]);
        prc.add(newPT);
        prc.isChildrenTreePresent = true;
      }
      else if (prc.isChildrenTreePresent)
      {
        // The children are already loaded, so the new PT is appended without fetching the tree
        // again.
        newPT = new ProductType(result[0]);
        prc.add(newPT);
      }
      else
      {
        // get the tree on the productClass
        getPRCChildren(prc);
        // get the new PT node out of the tree
        newPT = (ProductType)findChild(prc, result[0].Nodes[0].UUID);
      }

      // newPT is null when findChild misses the UUID of result[0].Nodes[0] or when a caught
      // exception occurred; then no event fires and null is returned.
      if (newPT != null)
      {
      	// Marks the new PT as having its child tree present, so code that checks this flag does
      	// not fetch its children.
      	newPT.isChildrenTreePresent = true;
        fireProductClassEvent(new VpmNodeEvent(this, 1, newPT));
      }
    }

    catch (ENOVGeneralException e)
    {
      VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
    }
    catch (org.omg.CORBA.SystemException t)
    {
      t.printStackTrace();
      CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
    }
    finally
    {
      CommonSupport.hideWaitingCursor();
    }
	// Null on any caught failure.
	return newPT;
  }

  /**
  *
  *  updatePT
  *
  */

  public void updatePT(Node oldPTNode, VpmCorbaNode ptNode)
  {
	Node pNodes[] = null;
  	// Builds the Node array for the edited product type from the tree node before the call.
  	pNodes = VpmCorbaNode.createNodeArray(ptNode);
	
    try
    {
	  CommonSupport.showWaitingCursor();
      // The old Node identifies what to edit and pNodes gives its new contents; nothing in the
      // tree changes here and no event fires.
      configRef.editProductType(oldPTNode, pNodes);
    }
    catch (ENOVGeneralException e)
    {
      VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
    }
    catch (org.omg.CORBA.SystemException t)
    {
      t.printStackTrace();
      CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
	
    }
    finally
    {
      CommonSupport.hideWaitingCursor();
    }
  }

  /**
  *
  *  deletePT
  *
  */

  public boolean deletePT(VpmCorbaNode ptNode)
  {
    boolean ok = true;

    try
    {
	  CommonSupport.showWaitingCursor();

      // Deletes by the plain Node of the tree node.
      configRef.deleteProductType(ptNode.getNode());

      // Event code 6 fires only when the delete returned normally.
      fireProductClassEvent(new VpmNodeEvent(this, 6, ptNode));
    }
    catch (ENOVGeneralException e)
    {
      ok = false;
      VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
    }
    catch (org.omg.CORBA.SystemException t)
    {
      ok = false;
      t.printStackTrace();
      CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
    }
    finally
    {
      CommonSupport.hideWaitingCursor();
    }

    return ok;
  }

	public boolean createVersion(VpmCorbaNode fltNode)
	{
		try
		{
			CommonSupport.showWaitingCursor();
		
			// A tree node with no XNode makes the method return false before any command runs.
			XNode filterXNode = fltNode.getXNode();
			if (filterXNode == null) return false;
		    	
			ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECS_createFilterVersion");
			// Runs ECS_createFilterVersion on the filter's XNode; result0 holds the new version.
			command.setXNodeParameter("Param0",filterXNode);
			
			if(!command.execute())
			{
				VpmUtilities.displayVPMErrorDialog(command.getMessages());
				return false;
			}

			XNode creFilterNode = command.getXNodeResult("result0");
			// The parent is read before event code 6 is fired for the old node, because listeners
			// handling that event may detach fltNode from the tree.
			VpmCorbaNode fltZero = (VpmCorbaNode)fltNode.getParent();   //get Zero filter path
			fireProductClassEvent(new VpmNodeEvent(this, 6, fltNode));
			// The new version is added under the same parent the old one had.
			VpmCorbaNode newVerFil = new VpmCorbaNode(creFilterNode);   //make Vcn for cloned filter
			fltZero.add(newVerFil);                                     //add cloned filter in Zero filter path 

	 		// Lock handling runs only when lock on PS is active and the old node's Type matches
	 		// the PS type string.
	 		if (isLockProdSpecSupported)
			{
				String type = (fltNode.getNode()).Type;

				if ((type.equals ("ENOVIA_VPMProductSpecification")) || (type.equals("ENOVIA_VPMProductSpecification")))
				{
					// The new version is locked first, and the old one is unlocked only when the
					// new lock status is exactly "locked"; a null status or any other status
					// leaves the old lock as it is.
					BOLockStatus lsNew = ApplyLockTransition (newVerFil, "lock_bobj");
					if (lsNew != null) System.out.println ("new version lock status " + lsNew.status);
					if(lsNew != null && lsNew.status.equals("locked"))
					{
						BOLockStatus lsOld = ApplyLockTransition (fltNode, "unlock_bobj");
						if (lsOld != null) System.out.println ("old version lock status " + lsOld.status);
					}
				}
			}
			
			// Event code 1 tells listeners that the new version node was inserted.
			fireProductClassEvent(new VpmNodeEvent(this, 1, newVerFil)); //fire cloned Cch from Zero Cch

			return true;
		}
		
		catch(SingleIDLRuntimeException e)
		{
			CommonSupport.sendNonAckMessage(1, e.getMessage());
			e.printStackTrace();
			return true;
		}
		catch(Exception e)
		{
			CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
			e.printStackTrace();
			return true;
		}   
		finally   
		{
			CommonSupport.hideWaitingCursor();
		}		
	}
	
	public XNode[] displayAllVersions(VpmCorbaNode filNode)
	{
		XNode[] diaResult = null;
		try
		{   
			CommonSupport.showWaitingCursor();
			// A node with no XNode returns null before any command runs.
			XNode filterXNode = filNode.getXNode();
			if (filterXNode == null) return diaResult;
			
			// Runs ECS_displayAllFilterVersions; result0 is a sequence of version XNodes.
			ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECS_displayAllFilterVersions");
			command.setXNodeParameter("Param0",filterXNode);

			if(!command.execute())
			{
				VpmUtilities.displayVPMErrorDialog(command.getMessages());
			}
			
			diaResult = command.getXNodeSeqResult("result0");
			
			// The versions are compared against the existing siblings under the parent of filNode.
			VpmCorbaNode rootNode = (VpmCorbaNode)filNode.getParent();
			
			// Maps each existing sibling's Node.Name to its tree node, so versions already shown
			// are not added twice; siblings with the same name collapse to one key.
			HashTable aTable = new HashTable();
			int count = rootNode.getChildCount();
			for(int i =0; i<count; ++i)
			{
				VpmCorbaNode tmpNode = (VpmCorbaNode)rootNode.getChildAt(i);
				String tmpName = tmpNode.getNode().Name;
				aTable.put(tmpName,tmpNode);
			}

			// Only versions whose name is not already a key are added and announced with code 1.
			// For example, with siblings F1 and F2 and results F1 and F3, only F3 is added.
			if(diaResult != null && diaResult.length > 0)
			{
				VpmCorbaNode clNode;
				for(int i=0;i<diaResult.length;++i)
				{   
					XNode diaNode = diaResult[i];
					clNode = new VpmCorbaNode(diaNode);  
					String strclNode = clNode.getNode().Name;
					if(!aTable.containsKey(strclNode))
					{
						rootNode.add(clNode);   
						fireProductClassEvent(new VpmNodeEvent(this, 1, clNode));
					}
				}
			}
		}
		catch(SingleIDLRuntimeException e)
		{
			CommonSupport.sendNonAckMessage(1, e.getMessage());
			e.printStackTrace();
			return diaResult;
		}
		catch(Exception e)
		{
			CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
			e.printStackTrace();
			return diaResult;
		}
		finally
		{      
			CommonSupport.hideWaitingCursor();
		}
		return diaResult;
	}

  /**
  *
  *  getPTTypeSpecs
  *
  */

  public XNode[] getPTTypeSpecs(Node ptNode)
  {
    XNode[] result = null;

    try
    {
      CommonSupport.showWaitingCursor();

      // Wraps the single Node in an XNode that copies its Name and Type and holds just that node,
      // because the call takes XNode arrays.
      XNode product = new XNode();
      product.Name = ptNode.Name;
      product.Type = ptNode.Type;
      product.Nodes = new Node[1];
      product.Nodes[0] = ptNode;


      XNode[] products = new XNode[1];
      products[0] = product;

      // Returns null on any caught failure.
      result = configRef.getPtTypedefSpecs(products);
    }
    catch (ENOVGeneralException e)
    {
      VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
    }
    catch (org.omg.CORBA.SystemException t)
    {
      t.printStackTrace();
      CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
    }
    finally
    {
      CommonSupport.hideWaitingCursor();
    }

    return result;
  }


  /**
  *
  *  getPTAuthSpecs
  *
  */

  public XNode[] getPTAuthSpecs(Node ptNode)
  {
    XNode[] result = null;

    try
    {
      CommonSupport.showWaitingCursor();

      XNode product = new XNode();
      product.Name = ptNode.Name;
      product.Type = ptNode.Type;
      product.Nodes = new Node[1];
      product.Nodes[0] = ptNode;

      XNode[] products = new XNode[1];
      products[0] = product;

      // Same wrapping as getPTTypeSpecs(Node), but asks for authorized specs instead of typedef
      // specs.
      result = configRef.getPtAuthorizedSpecs(products);
    }
    catch (ENOVGeneralException e)
    {
      VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
    }
    catch (org.omg.CORBA.SystemException t)
    {
      t.printStackTrace();
      CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
    }
    finally
    {
      CommonSupport.hideWaitingCursor();
    }
    return result;
  }


  /**
  *
  *  getPTTypeSpecs
  *
  */

  public XNode[] getPTTypeSpecs(XNode[] products)
  {
    XNode[] result = null;

    try
    {
      CommonSupport.showWaitingCursor();
      XNode product = new XNode();
      // The products argument is sent to the server.
      XNode[] products1 = new XNode[1];
      products1[0] = product;
      result = configRef.getPtTypedefSpecs(products);
    }
    catch (ENOVGeneralException e)
    {
      VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
    }
    catch (org.omg.CORBA.SystemException t)
    {
      t.printStackTrace();
      CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
    }
    finally
    {
      CommonSupport.hideWaitingCursor();
    }
    return result;
  }


  /**
  *
  *  getPTAuthSpecs
  *
  */

  public XNode[] getPTAuthSpecs(XNode[] products)
  {
    XNode[] result = null;

    try
    {
      CommonSupport.showWaitingCursor();
      XNode product = new XNode();
      // The products argument is sent to the server.
      XNode[] products1 = new XNode[1];
      products1[0] = product;
      result = configRef.getPtAuthorizedSpecs(products);
    }
    catch (ENOVGeneralException e)
    {
      VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
    }
    catch (org.omg.CORBA.SystemException t)
    {
      t.printStackTrace();
      CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
    }
    finally
    {
      CommonSupport.hideWaitingCursor();
    }
    return result;
  }



  /**
  *
  *  getPTTypeSpecs
  *
  */

  public XNode[] getPTTypeSpecs(Node ptNode, XNode typedef)
  {
    XNode[] result = null;

    try
    {
      CommonSupport.showWaitingCursor();

      XNode product = new XNode();
      product.Name = ptNode.Name;
      product.Type = ptNode.Type;
      product.Nodes = new Node[1];
      product.Nodes[0] = ptNode;

      // The two-element request carries the product type at index 0 and the given typedef XNode at
      // index 1.
      XNode[] products = new XNode[2];
      products[0] = product;
      products[1] = typedef;

      result = configRef.getPtTypedefSpecs(products);
    }
    catch (ENOVGeneralException e)
    {
      VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
    }
    catch (org.omg.CORBA.SystemException t)
    {
      t.printStackTrace();
      CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
    }
    finally
    {
      CommonSupport.hideWaitingCursor();
    }

    return result;
  }


  /**
  *
  *  getPTAuthSpecs
  *
  */

  public XNode[] getPTAuthSpecs(Node ptNode, XNode typedef)
  {
    XNode[] result = null;

    try
    {
       CommonSupport.showWaitingCursor();

      XNode product = new XNode();
      product.Name = ptNode.Name;
      product.Type = ptNode.Type;
      product.Nodes = new Node[1];
      product.Nodes[0] = ptNode;

      // Same layout as the typedef variant: product type at index 0, typedef at index 1.
      XNode[] products = new XNode[2];
      products[0] = product;
      products[1] = typedef;

      result = configRef.getPtAuthorizedSpecs(products);
    }
    catch (ENOVGeneralException e)
    {
      VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
    }
    catch (org.omg.CORBA.SystemException t)
    {
      t.printStackTrace();
      CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
    }
    finally
    {
      CommonSupport.hideWaitingCursor();
    }

    return result;
  }



  /**
  *
  *  validatePTSpecs
  *
  */

  public boolean validatePTSpecs(XNode ptNode)
  {
    boolean result = false;

    try
    {
      CommonSupport.showWaitingCursor();

	  // The input dump is printed only while tracing is active, so it costs nothing otherwise.
	  if (trace.getActive())
      {
		  trace.println("");
		  trace.println("----------- validatePTSpecs input ------------");
		  VpmUtilities.dumpXNode(ptNode);
		  trace.println("------------------------------------------");
		  trace.println("");
	  }

      // Returns false by default, so any caught failure reads as "not valid".
      result = configRef.validatePTSpecs(ptNode);
    }
    catch (ENOVGeneralException e)
    {
      VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
    }
    catch (org.omg.CORBA.SystemException t)
    {
      t.printStackTrace();
      CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
    }
    finally
    {
      CommonSupport.hideWaitingCursor();
    }

    return result;
  }


  /**
  *
  *  setPTTypeSpecs
  *
  */

  public XNode[] setPTTypeSpecs(XNode[] pts)
  {
    XNode[] result = null;

    try
    {
      CommonSupport.showWaitingCursor();

	  // Dumps each input XNode while tracing is active.
	  if (trace.getActive())
      {
		  trace.println("");
		  trace.println("----------- setPTTypeSpecs input ------------");

		  for (int i=0; i<pts.length; i++)
		  {
			  VpmUtilities.dumpXNode(pts[i]);
		  }
		  trace.println("------------------------------------------");
		  trace.println("");
      }

      // The output dump below loops over result, so it runs only after this call has returned.
      result = configRef.setPtTypedefSpecs(pts);

	  if (trace.getActive())
      {
		  trace.println("");
		  trace.println("----------- setPTTypeSpecs output ------------");

		  for (int i=0; i<result.length; i++)
		  {
			  VpmUtilities.dumpXNode(result[i]);
		  }
		  trace.println("------------------------------------------");
		  trace.println("");
      }
    }
    catch (ENOVGeneralException e)
    {
      VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
    }
    catch (org.omg.CORBA.SystemException t)
    {
      t.printStackTrace();
      CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
    }
    finally
    {
      CommonSupport.hideWaitingCursor();
    }
    return result;
  }

  /**
  *
  *  setPTAuthSpecs
  *
  */

  public XNode[] setPTAuthSpecs(XNode[] pts)
  {
    XNode[] result = null;

    try
    {
      CommonSupport.showWaitingCursor();

	  if (trace.getActive())
      {
		  trace.println("");
		  trace.println("----------- setPTAuthSpecs input ------------");

		  for (int i=0; i<pts.length; i++)
		  {
			  VpmUtilities.dumpXNode(pts[i]);
		  }
		  trace.println("------------------------------------------");
		  trace.println("");
      }

      // Mirrors setPTTypeSpecs, but calls setPtAuthorizedSpecs and traces under its own headings.
      result = configRef.setPtAuthorizedSpecs(pts);

	  if (trace.getActive())
      {
		  trace.println("");
		  trace.println("----------- setPTAuthSpecs output ------------");

		  for (int i=0; i<result.length; i++)
		  {
			  VpmUtilities.dumpXNode(result[i]);
		  }
		  trace.println("------------------------------------------");
		  trace.println("");
      }
    }
    catch (ENOVGeneralException e)
    {
      VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
    }
    catch (org.omg.CORBA.SystemException t)
    {
      t.printStackTrace();
      CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
    }
    finally
    {
      CommonSupport.hideWaitingCursor();
    }
    return result;
  }

  /**
  *
  *  getMileStoneValues
  *
  */

  public MileStoneValue[] getMileStoneValues(Node node)
  {
	MileStoneValue[] msv = null;
	// The cursor is shown before the try block, and finally hides it on every path.
	CommonSupport.showWaitingCursor();
	try {

		msv =    configRef.getMileStoneValues(node);

	} catch (ENOVGeneralException e) {
		CommonSupport.hideWaitingCursor();

		VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());

	} catch (org.omg.CORBA.SystemException t) {
		t.printStackTrace();
		CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
        CommonSupport.hideWaitingCursor();

	} finally {
		CommonSupport.hideWaitingCursor();
	}
	return msv;
}

  /**
  *
  *  getPCSpecTree
  *
  */

  public Node[] getPCSpecTree(Node prcNode)
  {
    // Uses an empty value array and an empty domain string for the values and domain arguments.
    return getPCSpecTree(prcNode, new NormalValue[0], new String());
  }

  public Node[] getPCSpecTree(Node prcNode, NormalValue[] nvs, String domain)
  {
      Node[] result = null;
     try
    {
      CommonSupport.showWaitingCursor();


      // Returns null when the call fails with a caught exception.
      result = configRef.getPCSpecTree(prcNode, nvs, domain);

    }
    catch (ENOVGeneralException e)
    {
      VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
    }
    catch (org.omg.CORBA.SystemException t)
    {
      t.printStackTrace();
      CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
    }
    finally
    {
      CommonSupport.hideWaitingCursor();
    }

    return result;
  }

  /**
   * Initializes the filter node passed to the getProdSpec method
   *
   * @param startDate  The start date in number of milliseconds since January 1,
   * 1970, 00:00:00 GMT. Use -1 to signify no filtering.
   *
   * @param endDate The end date in number of milliseconds since January 1,
   * 1970, 00:00:00 GMT. Use -1 to signify no filtering.
   *
   * @param domain  The name of the domain to retrieve
   */
  public void setPrdSpecFltrNd(long startDate, long endDate, String domain)
  {
    // A new node replaces any earlier filter, so attributes from a previous call never carry over.
    prdSpecFltrNd = AppliUtilities.createNode();
    // A date is written as the decimal string of its millisecond value; for example, startDate
    // 1000 becomes START_DATE "1000", while -1 adds no attribute.
    if (startDate != -1L)
    {
      String sdS = (new Long(startDate)).toString();
      AppliUtilities.addAttribute(prdSpecFltrNd, "START_DATE",
                                  VpmUtilities.convertStringToAny(sdS));
    }
    if (endDate != -1L)
    {
      String edS = (new Long(endDate)).toString();
      AppliUtilities.addAttribute(prdSpecFltrNd, "END_DATE",
                                  VpmUtilities.convertStringToAny(edS));
    }
    // A null or empty domain adds no DOMAIN attribute, so a call with -1, -1 and "" yields a node
    // with no filter attributes.
    if ((domain != null) && !domain.equals(""))
      AppliUtilities.addAttribute(prdSpecFltrNd, "DOMAIN",
                                  VpmUtilities.convertStringToAny(domain));
  }

  public void setPrdSpecFltrNd(NormalValue [] nvs, String domain)
  {
      // Stores the references as given; nothing is copied and prdSpecFltrNd is left alone.
      _nvs = nvs;
      _domain = domain;
  }
  
  public NormalValue[] getPrdSpecFltrNV(){
      return _nvs;
  }
  
  public String getPrdSpecFltrDomain(){
      return _domain;
  }


  /**
   * Returns the filter node set by the prior call to setPrdSpecFltrNd
   *
   * @return The filter previously set via a call to setPrdSpecFltrNd
  */
  public Node getPrdSpecFltrNd()
  {
    return prdSpecFltrNd;
  }

  public Node[] getPCSpecTree2(Node prcNode, Node cvNode)
  {
    Node[] result = null;

    try
    {
      CommonSupport.showWaitingCursor();

      // The request packs the productClass node at index 0 and the CV node at index 1.
      Node[] prcCV = new Node[2];
      prcCV[0] = prcNode;
      prcCV[1] = cvNode;
      result = configRef.getPCSpecTree2(prcCV);


    }
    catch (ENOVGeneralException e)
    {
      VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
    }
    catch (org.omg.CORBA.SystemException t)
    {
      t.printStackTrace();
      CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
    }

    finally
    {
      CommonSupport.hideWaitingCursor();
    }
    return result;
  }

  /**
  *
  *  rbcValidate
  *
  */

  public Node rbcValidate(Node cvNode, Node[] contextCHs)
  {
    Node infoNode = null;

    try
    {
      CommonSupport.showWaitingCursor();
      // A non-null info node is turned into text, and that text is sent with code 0, unlike the
      // code 1 used with ERROR_MESSAGE.
      infoNode = configRef.rbcValidate(cvNode, contextCHs);
      if (infoNode != null)
      {
        String s = infoNodeToMsg(infoNode);
        // No message is sent when the info node has no attribute values, because infoNodeToMsg
        // then returns null.
        if (s != null) CommonSupport.sendNonAckMessage(0, s);
      }
    }
    catch (ENOVGeneralException e)
    {
      VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
    }
    catch (org.omg.CORBA.SystemException t)
    {
      t.printStackTrace();
      CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
   }
    finally
    {
      CommonSupport.hideWaitingCursor();
    }

    return infoNode;
  }

  /**
  *
  *  rbcValidate
  *
  */

  public void rbcValidate(Node cvNode, NlsNodeSeqHolder contextCHs, NlsNodeHolder infoNodeHolder)
  {
     // Uses an empty value array and an empty domain string for the values and domain arguments.
     rbcValidate(cvNode, contextCHs, infoNodeHolder, new NormalValue[0], new String());
  }

  public void rbcValidate(Node chSource, NlsNodeSeqHolder contextCHs, NlsNodeHolder infoNodeHolder,NormalValue[] nvs, String domain)
  {
    try
    {
      CommonSupport.showWaitingCursor();
      // Passes both the converted Node sequence and the holder itself, so the call can read the
      // contexts and write results back through contextCHs and infoNodeHolder.
      configRef.rbcValidate(chSource, Node.convertToNodeSeq(contextCHs.value),contextCHs, infoNodeHolder, nvs, domain);
    }
    catch (ENOVGeneralException e)
    {
      VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
    }
    catch (org.omg.CORBA.SystemException t)
    {
      t.printStackTrace();
      CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
    }
    finally
    {
      CommonSupport.hideWaitingCursor();
    }

  }

  /**
  *
  *  infoNodeToMsg
  *
  */

  private String infoNodeToMsg(Node infoNode)
  {
    String msg = null;
    ProductAttribute[] aL = infoNode.AttributeList;

    // A null attribute list counts as zero attributes, which gives a null message.
    int attributesLength = (aL != null) ? aL.length : 0;

    String rcAtt = null;
    String atVal = null;

    StringBuffer rangeTmp = new StringBuffer();

    if (attributesLength > 0)
    {

      for (int i = 0; i < attributesLength; i++)
      {
        rcAtt = aL[i].Name;

        // Attributes whose Value is null are skipped; attribute names are read but do not appear
        // in the message.
        if (aL[i].Value != null)
        {
          atVal = VpmUtilities.convertAnyToString(aL[i].Value);
          // Values are joined with newlines, with no leading separator; values "a" and "b" give
          // "a\nb".
          if (rangeTmp.length() > 0) rangeTmp.append("\n");
          rangeTmp.append(atVal);
        }
      }
    }
    // Null rather than an empty string when no value was appended.
    if (rangeTmp.length() != 0) msg = rangeTmp.toString();
    return msg;
  }

  /**
  *
  *  getConfigTree
  *
  */

  public Node[] getConfigTree(Node prcNode)
  {
    Node[] result = null;
    // The cursor may be hidden more than once on one path; the finally block hides it in every
    // case.
    CommonSupport.showWaitingCursor();
    try
    {

      result = configRef.getConfigTree(prcNode);
      CommonSupport.hideWaitingCursor();
    }
    catch (ENOVGeneralException e)
    {
      CommonSupport.hideWaitingCursor();
      VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
    }
    catch (org.omg.CORBA.SystemException t)
    {
      CommonSupport.hideWaitingCursor();
      t.printStackTrace();
      CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
    }
    finally
    {
      CommonSupport.hideWaitingCursor();
    }

    return result;
  }

  /**
  *
  *  getPRCChildren
  *
  */

  public void getPRCChildren(productClass prc)
  {
    // getChildren returns an empty array after a caught failure, so addConfigTree then gets no
    // nodes and the flag below is still set.
    XNode[] children = getChildren(prc.getXNode());
    prc.addConfigTree(children);
    // Marks the children as present, so later inserts append directly instead of fetching again.
    prc.isChildrenTreePresent = true;
  }

  /**
  *
  *  getPTChildren
  *
  */

  public void getPTChildren(ProductType pt)
  {
    // Returns an empty array after a caught failure, so the loop below adds nothing.
    XNode[] children = getChildren(pt.getXNode());
    // remove any children that might already exist
    pt.removeAllChildren();
    // then add them back
    for (int i = 0; i < children.length; i++)
    {
		// The old children were removed just above, so the PT holds only the freshly fetched list.
		pt.add(new VpmCorbaNode(children[i]));

		// isPSPresent is set to true when any child matches either PS type string; this method
		// never sets it back to false.
		if (( ( children[i].Type).equals("ENOVIA_VPMProductSpecification")) ||
			( ( children[i].Type).equals(VpmConstants.ProductSpecs)))
				pt.isPSPresent = true;

    }
    // necessary to set it manually !!!
    pt.isChildrenTreePresent = true;
  }



  /**
  *
  *  getPRCFromCV
  *
  */

  public Node getPRCFromCV(Node cv)
  {
    // A null CV returns null without a call; only ENOVGeneralException is caught here, so a CORBA
    // SystemException passes to the caller.
    if (cv == null) return null;
    Node result = null;

    try
    {
      result = configRef.getPRCFromCV(cv);
    }
    catch (ENOVGeneralException e)
    {
      VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
    }

    return result;
  }


  /**
  *
  *  getPRCAndCVFromCH
  *
  */

  public Node[] getPRCAndCVFromCH(Node ch)
  {
    if (ch == null) return null;
    Node[] result = null;

    try
    {
      // Like getPRCFromCV, null input returns null and only ENOVGeneralException is caught.
      result = configRef.getPRCAndCVFromCH(ch);
    }
    catch (ENOVGeneralException e)
    {
      VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
    }

    return result;
  }


  /**
  *
  *  getPRCAndCVFromPS
  *
  */

  public Node[] getPRCAndCVFromPS(Node ps)
  {
    if (ps == null) return null;
    Node[] result = null;

    try
    {
      // Same contract as getPRCAndCVFromCH, but it starts from a PS node.
      result = configRef.getPRCAndCVFromPS(ps);
    }
    catch (ENOVGeneralException e)
    {
      VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
    }

    return result;
  }


  /**
  *
  *  getCVFromPRC
  *
  */

  public void getCVFromPRC(productClass prc)
  {
    if (prc == null)
    {
		return;
	}

    // A productClass that is not configured is skipped, so its CO stays as it was.
    if(!(prc.isConfigured()))
    {
      return;
    }

    try
    {
      XNode[] children = new XNode[1];
      children[0] = prc.getXNode();

      // The CV is taken as the first node of the first result; only ENOVGeneralException is
      // handled here.
      XNode[] result = configRef.getCVFromPRC(children);

      Node cv = result[0].Nodes[0];

	  if (cv == null)
	  {
		  System.out.println("Did not find the CV.");
	  }

      // A ConfigurableObject is built from cv and set on the productClass even when cv is null.
      ConfigurableObject co = new ConfigurableObject(cv);
      prc.setCO(co);

    }
    catch (ENOVGeneralException e)
    {
     VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
    }

  }

  /**
  *
  *  getCVFromPRC2
  *
  */

  public void getCVFromPRC2(productClass prc)
  {
    if (prc == null)
    {
		return;
	}

    try
    {
	  XNode[] children = new XNode[1];
      children[0] = prc.getXNode();

	  XNode[] result = configRef.getCVFromPRC(children);

	  // Unlike getCVFromPRC, this one skips the isConfigured check and returns silently on a null
	  // or empty result.
	  if (result == null) return;
	  if (result.length == 0) return;

	  Node cv = result[0].Nodes[0];

	  if (cv == null)
	  {
		  trace.println("Did not find the CV.");
	  }

    ConfigurableObject co = new ConfigurableObject(cv);
    prc.setCO(co);

  }
  catch (ENOVGeneralException e)
  {
    // A failure is only traced, with no dialog, so callers can probe for a CV quietly.
    trace.println("No CV ....hence returning ");
  }

  }

  public XNode[] getCVFromPRC(XNode[] prcs)
  {
    // Null input returns null; otherwise it returns the raw CV list, or null after an
    // ENOVGeneralException.
    if (prcs == null) return null;
    XNode[] result = null;

    try
    {
      result = configRef.getCVFromPRC(prcs);
    }
    catch (ENOVGeneralException e)
    {
	  	 VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
    }

    return result;
  }

  /**
  *
  *  getChildren
  *
  */

	public XNode[] getChildren(XNode node)
	{
		// Wraps the single node in a one-element array for the array overload.
		XNode[] xNodeSeq = { node };
		return getChildren(xNodeSeq);
	}

	public XNode[] getChildren(XNode parentNode, XNode grandParentNode)
	{
		// The order matters to the request: parent at index 0, grandparent at index 1.
		XNode[] xNodeSeq =
			{ parentNode, grandParentNode };
		return getChildren(xNodeSeq);
	}

	public XNode[] getChildren(XNode[] xNodeSeq)
    {
    	// Starts as an empty array so callers such as getPTChildren can loop over the result even
    	// after a failure.
    	XNode[] rc = new XNode[0];

		try
		{
			CommonSupport.showWaitingCursor();
			rc = configRef.getChildren(xNodeSeq);
		}
		catch (ENOVGeneralException e)
		{
			CommonSupport.hideWaitingCursor();
			VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
		}
		catch (org.omg.CORBA.SystemException t)
		{
			CommonSupport.hideWaitingCursor();
			t.printStackTrace();
			CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
		}
		finally
		{
			CommonSupport.hideWaitingCursor();
		}

		return rc;
	}
 
	public Node createCO(productClass prc, String name)
	{
		// Builds a CORBA Any that holds the new CO name as a string.
		org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();
		Any anAny = orb.create_any();
	  
		try
		{
			anAny.insert_string(name);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		ProductAttribute[] m_ar = {new ProductAttribute("NAME", anAny)};

		// Builds a bare Node with empty byte arrays, empty strings and a zero count, NOTEXPANDED,
		// whose only attribute is NAME.
		Node newFilterNode = new Node(new byte[0], new byte[0], "",m_ar, new ProductAttribute[0],
		  							  "", "", (short) 0, 0, expandedType.NOTEXPANDED);

		// Wraps the bare Node in an XNode with empty name and type and hands it to the XNode
		// overload.
		XNode df = createCO(prc, new XNode("", "", new Node[] { newFilterNode }));

		// Returns the first node of the created XNode, or null when creation failed.
		if(df!=null) return df.Nodes[0];
		else return null;
	}
	
	public XNode createCO(productClass prc, XNode createNode)
    {
		XNode rc = null;
    	try {	
		CommonSupport.showWaitingCursor();
		// The request pairs the productClass XNode (index 0) with the node to create (index 1).
		XNode[] nodes = { prc.getXNode(), createNode };
		XNode[] dummyresult = configRef.addCO(nodes);
		// The first node of the first result becomes the productClass's CO, and event code 8 fires
		// before rc is set.
		createCOObject(prc, dummyresult[0].Nodes[0]);

		rc = dummyresult[0];
		}

	  catch (ENOVGeneralException e)
	  {
		VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
	  }
	  catch (org.omg.CORBA.SystemException t)
	  {
		t.printStackTrace();
		CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
	  }
	  finally
	  {
		CommonSupport.hideWaitingCursor();
	  }

		return rc;
	}

	/**
	 * No cursor and no error handling: ENOVGeneralException is declared and passed to the caller.
	 */
	public XNode[] addCO(XNode[] nodes) throws ENOVGeneralException
	{
		XNode[] dummyresult = null;
		dummyresult = configRef.addCO(nodes);
		return dummyresult;
	}
  
  public Node pasteCO(productClass prc, String ctxName, NormalValue[] ctxNvs, String filterName, NormalValue[] filterNVs)
	{
		org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();
		Any anAny = orb.create_any();
	  
		try
		{
			anAny.insert_string(ctxName);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		ProductAttribute[] m_ar = {new ProductAttribute("NAME", anAny)};

		// The context node is built the same way as in createCO(productClass, String), with only a
		// NAME attribute.
		Node newCtxNode = new Node(new byte[0], new byte[0], "",m_ar, new ProductAttribute[0],
		  							  "", "", (short) 0, 0, expandedType.NOTEXPANDED);
									  
		XNode createNode = new XNode("", "", new Node[] { newCtxNode });
		
		
	
		org.omg.CORBA.ORB orb2 = org.omg.CORBA.ORB.init();
		Any anAny2 = orb2.create_any();
	  
		try
		{
			anAny2.insert_string(filterName);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		ProductAttribute[] m_ar2 = {new ProductAttribute("NAME", anAny2)};
	
	
		// A second bare Node carries the filter name as its NAME attribute.
		Node newFiltNode = new Node(new byte[0], new byte[0], "",m_ar2, new ProductAttribute[0],
		  							  "", "", (short) 0, 0, expandedType.NOTEXPANDED);
									  
		XNode filterNode = new XNode("", "", new Node[] { newFiltNode });
	
		// Returns the first node of the pasted XNode, or null when the paste failed.
		XNode df = pasteCO(prc, createNode, ctxNvs, filterNode, filterNVs);
		if(df != null)
		  return df.Nodes[0];
		else
		  return null;
	}

	public XNode pasteCO(productClass prc, XNode createNode, NormalValue[] tmpNVc, XNode filterNode, NormalValue[] filterNVS )
    {
		CommonSupport.showWaitingCursor();
		XNode rc = null;
    	try
		{	    
			// Without a product type, addcopyCO gets the context and filter nodes together with
			// both value arrays; with one, addCO gets the PT XNode as parent and the value arrays
			// and filter node are not sent.
			if(prc.getPT() == null)
			{
				rc = configRef.addcopyCO(prc.getXNode(), createNode, tmpNVc, filterNode, filterNVS);
				// In both branches the first node of the created XNode becomes the productClass's
				// CO through createCOObject.
				createCOObject(prc, rc.Nodes[0]);
			}
			else
			{
				XNode productET = prc.getPT().getXNode();

				XNode[] nodes = { productET, createNode };
				XNode[] tmp = configRef.addCO(nodes);
       
				createCOObject(prc, tmp[0].Nodes[0]);

				rc = tmp[0];
			}
		}
		catch (ENOVGeneralException e)
		{
			VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
		}

		catch (org.omg.CORBA.SystemException t)
		{
			t.printStackTrace();
			CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
		}
		finally
		{
			CommonSupport.hideWaitingCursor();
		}

     return rc;    
	}


    private void createCOObject(productClass prc, Node coNode)
    {
  		ConfigurableObject co = new ConfigurableObject(coNode);
 
	  	// Sets a new ConfigurableObject, marks the productClass as configured and fires event code
	  	// 8 with the productClass as node.
	  	prc.setCO(new ConfigurableObject(coNode));
		prc.setConfigured(true);
		fireProductClassEvent(8, prc);
    }


  /**
  *
  *  findChild
  *
  */

  // search for the Child that has the same UUID as the identified Node, for the Parent
  private VpmCorbaNode findChild(TreeNode Parent, byte[] UUIDNode)
  {
	VpmCorbaNode forReturn = null;
	if ( Parent != null )
	{
		// Scans children from last to first, so when several children share a UUID, the one with
		// the highest index is returned.
		for (int i = Parent.getChildCount()-1; i >= 0; i--)
		{
			TreeNode tn = Parent.getChildAt(i);

			if ( tn instanceof VpmCorbaNode )
			{
				Node node = ( (VpmCorbaNode)tn ).getNode();

				if ( node != null )
				{

					// Matches by comparing UUID byte sequences; children that are not
					// VpmCorbaNode, or that have no Node, are skipped.
					if ( UUIDServices.compareOctetSeq(UUIDNode, node.UUID) )
					{
						forReturn = (VpmCorbaNode)tn;
						break;
					}
				}
			}
		}
	}
    // Null when Parent is null or no child matches.
    return forReturn;
  }

  /**
  *
  *  deleteCH
  *
  */

  public boolean deleteCH(productClass prc, ConfigurableObject co, VpmCorbaNode ch)
  {
    boolean ok = true;
    try
    {
      CommonSupport.showWaitingCursor();

      // Passes the CH node twice, plus its Name; prc and co are not part of the request.
      configRef.deleteCH(ch.getNode(), ch.getNode(), ch.getNode().Name);

      // Event code 6 fires only when the delete returned normally.
      fireProductClassEvent(new VpmNodeEvent(this, 6, ch));

    }
    catch (ENOVGeneralException e)
    {
      ok = false;
      VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
    }
    catch (org.omg.CORBA.SystemException t)
    {
      ok = false;
      CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);

      t.printStackTrace();
    }
    finally
    {
      CommonSupport.hideWaitingCursor();
    }

    return ok;
  }

   /**
  *
  *  getHistory
  *
  */
  public ValidatedModification[] getHistory(Node prSpec, Node prTD, Node prFM)
  {
	ValidatedModification[] vms = null;

    try
    {
	  CommonSupport.showWaitingCursor();
      // The call takes the arguments in a different order than this method does: prTD, then prFM,
      // then prSpec.
      vms = configRef.getHistoricModifications(prTD, prFM, prSpec);
    }
    catch (ENOVGeneralException e)
    {
      VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
    }
    catch (org.omg.CORBA.SystemException t)
    {
      t.printStackTrace();
      CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
    }
    finally
    {
      CommonSupport.hideWaitingCursor();
    }

    return vms;
  }

 public NormalValue[] getEffectivityValues(Node node, Node currentCH)
 {
   NormalValue[] normalvalues = null;

   try
   {
	 CommonSupport.showWaitingCursor();
     // Null after a caught failure.
     normalvalues = configRef.getAllEffectivities( node, currentCH );
   }
   catch (ENOVGeneralException e)
   {
	  VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
   }
   catch (org.omg.CORBA.SystemException t)
   {
	  t.printStackTrace();
	  CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);


   }
   finally
   {
	CommonSupport.hideWaitingCursor();
   }
   return normalvalues;
 }

  public void addApplicability(Node psature, Node nChangeAset, Node ch,
							   Effectivity newInclusion, boolean bchCreate) throws Exception
  {
	try
	{
	  CommonSupport.showWaitingCursor();
	  // The call takes nChangeAset, ch and psature in that order.
	  configRef.addApplicability(nChangeAset, ch, psature);
	 }
	 catch (ENOVGeneralException e)
	 {
		VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
		// After showing the dialog, the exception is rethrown so callers can stop their own work;
		// the CORBA branch below does the same.
		throw e;
	 }
	 catch (org.omg.CORBA.SystemException t)
	 {
		t.printStackTrace();
		CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
		throw t;
	 }
	 finally
	 {
	  CommonSupport.hideWaitingCursor();
	 }
  }


   public void activatePS(Node prodSpec,Node nodeFM,Node nodeCH)
   {
	 try
	{
       CommonSupport.showWaitingCursor();

       // An empty filter-value array goes with the PS; the active filter is named by the two
       // attributes added below.
       FilterValue[] prodSpecFilterValues = new FilterValue[0];

	   // On PS node sets the filter name
	   Any addAttributeTransactionAny = ORB.init().create_any();


	   // Writes the CH's Name and UUID onto the PS node as CurrentFilterName and CurrentFilterUUID
	   // before setFilter sends it.
	   AppliUtilities.addAttribute(prodSpec,"CurrentFilterName", VpmUtilities.convertStringToAny(nodeCH.Name));
	   AppliUtilities.addAttribute(prodSpec,"CurrentFilterUUID", AppliUtilities.octetSeqToAny(nodeCH.UUID));

	   configRef.setFilter(prodSpec,prodSpecFilterValues);

     }
    catch (ENOVGeneralException e)
    {
      VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
    }
    catch (org.omg.CORBA.SystemException t)
    {
      t.printStackTrace();
      CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
    }
    finally
    {
      CommonSupport.hideWaitingCursor();
	}
	}


	public void activateCH(Node nodeChgM, Node prdCtx,
	                        String startDate)
	{

        try
        {
		   CommonSupport.showWaitingCursor();

       // The static current CH is set before the fetch, so it holds startDate even when the fetch
       // later fails.
       setCurrentCH(startDate);

       FilterValue [] fv;
       // Fetches the CH filter using the two compound queries built by getQryObjs.
       fv = configRef.getCHFilter(nodeChgM,prdCtx,startDate,getQryObjs());
       // strip each optional spec down to the part between "!" and "?"
       for(int i=0; i< fv.length; ++i)
       {
           NormalValue [] nv = fv[i].validatedEffectivities;
           for(int j=0; j< nv.length; ++j)
           {
               String [] op = nv[j].optionalSpec;
               for(int k=0; k< op.length; ++k)
               {
                   String tmp = op[k];
                   // Keeps only the text between "!" and "?": "A!B?C" gives qPos 3, nPos 1, sPos
                   // 2, so "B" is kept; "B?C" with no "!" gives "B"; a spec with no "?" is left
                   // unchanged.
                   int qPos = tmp.indexOf("?");
                   int nPos = tmp.indexOf("!");
                   int sPos = 0;
                    if(qPos >= 0)
                    {
                        if(nPos >= 0)
                            sPos = nPos+1;
                        // The "!" must come before the "?", otherwise the start index would pass
                        // the end index and substring would throw an exception that neither catch
                        // block handles.
                        tmp = tmp.substring(sPos, qPos);

						fv[i].validatedEffectivities[j].optionalSpec[k] = tmp;
					}
				}
			}
		}
       // Sends the trimmed filter values back onto the change node.
       configRef.setFilter(nodeChgM,fv);
      }
      catch (ENOVGeneralException e)
      {
        VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
      }
      catch (org.omg.CORBA.SystemException t)
      {
        t.printStackTrace();
        CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
      }
      finally
      {
        CommonSupport.hideWaitingCursor();
	  }
	}

	public void setCurrentCH(String str)
	{
		// Writes the static field, so the value is visible to every ConfigModel instance.
		ConfigModel.currentCH = str;
	}
	public String getCurrentCH()
	{
		return currentCH;
	}

  public boolean createNewPS_NLS(String psName, productClass prc,
                                 ConfigurableObject cv, VpmCorbaNode psOrFilterNode,
                                 NlsNormalValue[] psNv, String domain,
                                 boolean isTimeStamp)
  {
    boolean ok = true;
    XNode prcNode = prc.getXNode();

    XNode addedNode = null;

    try
    {
      CommonSupport.showWaitingCursor();
      Node pNodes[] = null;
      pNodes = VpmCorbaNode.createNodeArray(psOrFilterNode);

      // Same flow as createNewPS; the NLS values are first converted to plain NormalValue objects.
      XNode rc = configRef.addProdSpec(prcNode, cv.getXNode(), psName, pNodes, CfgNLSConversionServices.convert(psNv), domain, isTimeStamp);

      addedNode = getXNode(rc.Nodes[1].UUID, "read");

	  Any attrValueAny = ORB.init().create_any();
	  attrValueAny = VpmUtilities.convertStringToAny(attrValFalse);
	  AppliUtilities.addAttribute(addedNode.Nodes[1], "V514_CarryOver", attrValueAny);

	  notifyOfPSInsert(addedNode, prc);
    }
    catch (ENOVGeneralException e)
    {
      ok = false;
      VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
    }
    catch (org.omg.CORBA.SystemException t)
    {
      ok = false;
      t.printStackTrace();
      CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
    }
    finally
    {
      CommonSupport.hideWaitingCursor();
    }

	return ok;
  }


  public void getPS_NLS(NlsXNode prSpec, NlsNodeSeqHolder psNodes, NlsNormalValueSeqHolder psNvs, NlsStringHolder domain)
  {
    // Copies the NLS holder values into plain holders, runs getPS, and then converts the results
    // back into the caller's NLS holders.
    NormalValueSeqHolder NvsHolder = new NormalValueSeqHolder(CfgNLSConversionServices.convert(psNvs.value));
    StringHolder DomainHolder      = new StringHolder(CorbaServices.convertCorbaStringToString(domain.value));

    // psNodes is passed straight through, so it is filled directly.
    getPS(new XNode(prSpec), psNodes, NvsHolder, DomainHolder);

    psNvs.value    = CfgNLSConversionServices.convert(NvsHolder.value);
    domain.value   = CorbaServices.convertStringToCorbaString(DomainHolder.value);
  }

  public void updatePS_NLS(NlsXNode psNode, VpmCorbaNode psOrFltNode, NlsNormalValue[] _nvs, String domain)
  {}

  public void setPtApplicability(DomainEffectivity [] dmeff, XNode [] properties)
  {
    try
    {
	  CommonSupport.showWaitingCursor();
      // Errors are shown, not returned, so callers cannot tell success from failure.
      configRef.setPtApplicability(dmeff, properties);
    }
    catch (ENOVGeneralException e)
    {
      VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
    }
    catch (org.omg.CORBA.SystemException t)
    {
      t.printStackTrace();
      CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
    }
    finally
    {
      CommonSupport.hideWaitingCursor();
    }
  }

   public DomainEffectivityValues [] getPtApplicability(XNode [] ets) throws ENOVGeneralException
  {
       DomainEffectivityValues[] results = null;

    try
    {
	  CommonSupport.showWaitingCursor();
      // Each DomainEffectivity is converted one by one; the loop runs from the last index down to
      // 0, but each value goes to its own index, so the order is kept.
      DomainEffectivity [] eff = configRef.getPtApplicability(ets);
      // Convert the effectivity
      if(eff != null)
      {
          int len = eff.length;
          results = new DomainEffectivityValues[len];
          for(int i=len-1; i>=0; --i)
            results[i] = ConfigurationServices.convert(eff[i]);
      }
    }
    catch (ENOVGeneralException e)
    {
      VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
    }
    catch (org.omg.CORBA.SystemException t)
    {
      t.printStackTrace();
      CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
    }
    finally
    {
      CommonSupport.hideWaitingCursor();
    }
    // Null when the call returned null or failed with a caught exception.
    return results;
  }

  public byte [] displayPtApplicability(XNode [] ets) throws ENOVGeneralException
  {
       byte [] display = null;
       String displayEff = null;

    try
    {
	  CommonSupport.showWaitingCursor();
      // The text is turned into bytes with the platform default charset through String.getBytes().
      displayEff = configRef.displayPtApplicability(ets);
      // Convert the text to bytes
      display = displayEff.getBytes();
    }
    catch (ENOVGeneralException e)
    {
      VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
    }
    catch (org.omg.CORBA.SystemException t)
    {
      t.printStackTrace();
      CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
    }
    finally
    {
      CommonSupport.hideWaitingCursor();
    }
    return display;
  }

    public XNode getXNode (byte[] u, String c){
        XNode result = null;
		CommonSupport.showWaitingCursor();

        // Runs VDPGetXNode with the UUID as an octet list in Param0 and the access mode string
        // (callers here pass "read") in Param1.
        ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPGetXNode");
        CATOctetList oct = new CATOctetList(u);
        // Starts as true, so the result is read unless execute reports false.
        boolean ac = true;
        try{
            cmd.setParameter ("Param0", oct);
        }catch(ENOVDefinitionAlreadyExistsException e){
            System.out.println ("--------EXCEPTION 1--------");
            e.printStackTrace();
        }
        try{
            cmd.setParameter ("Param1", c);
        }catch(ENOVDefinitionAlreadyExistsException e){
            System.out.println ("--------EXCEPTION 2--------");
            e.printStackTrace();
        }
        try{
            ac = cmd.execute();
        }catch(SingleIDLRuntimeException e){
            System.out.println ("--------EXCEPTION 3--------");
            e.printStackTrace();
        }
        if(ac){
            // The XNode comes from the "Result" entry; when execute returns false, the messages
            // are shown and null is returned.
            Object obj = cmd.getXNodeResult("Result");
            result = (XNode) obj;
        }else{
            VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
        }
		CommonSupport.hideWaitingCursor();
        return result;
    }

    /**
     * Requests the server to extend the effectivity of the given contexts.
     * @param nContexts- an array containing the XNodes of the contexts.
     * @param uUIDDPRef- a UUID passed to the server when exRef is set.
     * @param exRef- flag controlling whether uUIDDPRef is passed to the server.
     * @return a value of <B>true</B> if the call was successful and
     * <B>false</B> otherwise.  Error messages may be displayed.
     */
    public boolean requestEffectivityExtension(XNode[] nContexts,
                                               byte [] uUIDDPRef,
                                               boolean exRef){
        trace.println ("ConfigModel.requestEffectivityExtension");
        boolean out = true;
        try{
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECS_extendEffectivity");
            cmd.setXNodeSeqParameter ("Param0", nContexts);
            // Param1 is set only when exRef is true; Param2 always carries exRef as 1 or 0.
            int exrefInt = 0;
            if(exRef){
                exrefInt = 1;
                cmd.setByteArrayParameter ("Param1", uUIDDPRef);
            }
            cmd.setParameter ("Param2", exrefInt);
            if(!cmd.execute()){
                trace.println (" ECS_extendEffectivity sIDL call failed.");
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
                out = false;
            }else{
                trace.println (" ECS_extendEffectivity sIDL call was made successfully.");
                // True only when the command ran and Result0 is exactly 1; an execute failure or
                // any exception gives false.
                int commandRC = cmd.getIntResult("Result0");
                trace.println (" ECS_extendEffectivity commandRC = [" +
                    commandRC + "]");
                if(commandRC == 1) {
                    out = true;
                }else{
                    out = false;
                }
            }
        }catch(Exception e){
            e.printStackTrace();
            out = false;
        }
        return out;
    }

    /**
     * Requests the server to reset the effectivity of the given contexts.
     * @param nContexts- an array containing the XNodes of the contexts.
     * @param uUIDDPRef- a UUID passed to the server when exRef is set.
     * @param exRef- flag controlling whether uUIDDPRef is passed to the server.
     * @return a value of <B>true</B> if the call was successful and
     * <B>false</B> otherwise.  Error messages may be displayed.
     */
    public boolean requestEffectivityReset(XNode[] nContexts, byte []
                                           uUIDDPRef, boolean exRef){
        trace.println ("ConfigModel.requestEffectivityReset");
        boolean out = true;
        try{
            // Same parameter layout and result rule as requestEffectivityExtension, but it runs
            // ECS_setEffectivity.
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECS_setEffectivity");
            cmd.setXNodeSeqParameter ("Param0", nContexts);
            int exrefInt = 0;
            if(exRef){
                exrefInt = 1;
                cmd.setByteArrayParameter ("Param1", uUIDDPRef);
            }
            cmd.setParameter ("Param2", exrefInt);
            if(!cmd.execute()){
                trace.println (" ECS_setEffectivity sIDL call failed.");
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
                out = false;
            }else{
                trace.println (" ECS_setEffectivity sIDL call was made successfully.");
                int commandRC = cmd.getIntResult("Result0");
                trace.println (" ECS_setEffectivity commandRC = [" +
                    commandRC + "]");
                if(commandRC == 1){
                    out = true;
                }else{
                    out = false;
                }
            }
        }catch(Exception e){
            e.printStackTrace();
            out = false;
        }
        return out;
    }

    /**
     * Asks the server whether the given UUID is a modification parent.
     * @param parent- a UUID for which to check.
     * @return a value of <B>true</B> if the server reports that the parent
     * exists and <B>false</B> otherwise.
     */
    public boolean parentExists(byte [] parent){
        trace.println ("ConfigModel.parentExists");
        boolean out;
           int exists = 0;
        try{
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECS_getModifParent");
            cmd.setByteArrayParameter ("Param0", parent);
            if (!cmd.execute()) {
                trace.println (" ECS_getModifParent sIDL call failed.");
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
                out = false;
          }else{
                trace.println (" ECS_getModifParent sIDL call was made successfully.");
                // Reads Result0; a value of 1 means true and any other value means false.
                exists = cmd.getIntResult("Result0");
                trace.println (" ECS_getModifParent: exists = [" +
                          exists + "]");
                if(exists == 1)
                    out = true;
                else
                    out = false;
            }
        }catch(Exception e){
            e.printStackTrace();
            out = false;
        }
        return out;
    }

    /**
     * Asks the server whether an ECO modification exists for the given
     * parent UUID.
     * @param parent- a UUID for which to check.
     * @return a value of <B>true</B> if a modification exists and <B>false</B>
     * otherwise.
     */
    public boolean parentECOExists(byte [] parent){
        trace.println ("ConfigModel.parentECOExists");
        boolean out;
           int exists = 0;
        try{
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECS_getModifParent");
            cmd.setByteArrayParameter ("Param0", parent);
            if (!cmd.execute()) {
                trace.println (" ECS_getModifParent sIDL call failed.");
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
                out = false;
          }else{
                trace.println (" ECS_getModifParent sIDL call was made successfully.");
                // Runs the same ECS_getModifParent command again and reads Result1, so a caller
                // that needs both answers triggers two executions.
                exists = cmd.getIntResult("Result1");
                trace.println (" ECS_getModifParent: ECOMod = [" +
                          exists + "]");
                if(exists == 1)
                    out = true;
                else
                    out = false;
            }
        }catch(Exception e){
            e.printStackTrace();
            out = false;
        }
        return out;
    }

    /**
     * Asks the server to retrieve the modification information for the
     * given UUID.
     * @param parent- a UUID for which to retrieve the information.
     * @return a value of <B>true</B> if the server reports the action as
     * complete and <B>false</B> otherwise.
     */
    public boolean retrieveModInfo(byte [] parent){
        trace.println ("ConfigModel.retrieveModInfo");
        boolean out;
           int exists = 0;
        try{
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECS_getCrapola");
            cmd.setByteArrayParameter ("Param0", parent);
            if (!cmd.execute()) {
                trace.println (" ECS_getCrapola sIDL call failed.");
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
                out = false;
          }else{
                trace.println (" ECS_getModifParent sIDL call was made successfully.");
                // The answer is read from the ActionComplete entry; only 1 counts as true.
                exists = cmd.getIntResult("ActionComplete");
                trace.println (" ECS_getCrapola: complete = [" +
                          exists + "]");
                if(exists == 1)
                    out = true;
                else
                    out = false;
            }
        }catch(Exception e){
            e.printStackTrace();
            out = false;
        }
        return out;
    }

  public void setSpecApplicability(DomainEffectivity [] dmeff, XNode [] nodes)
  {

     trace.println("ConfigModel: setSpecApplicability called.");


    try
    {
	  CommonSupport.showWaitingCursor();
      // Errors are shown, not returned.
      configRef.setSpecApplicability(dmeff, nodes);
    }
    catch (ENOVGeneralException e)
    {
      VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
    }
    catch (org.omg.CORBA.SystemException t)
    {
      t.printStackTrace();
      CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
    }
    finally
    {
      CommonSupport.hideWaitingCursor();
    }
  }

   public DomainEffectivityValues [] getSpecApplicability(XNode [] ets) throws ENOVGeneralException
  {

      trace.println("ConfigModel: getSpecApplicability called.");


       DomainEffectivityValues[] results = null;

    try
    {
	  CommonSupport.showWaitingCursor();
      // Converted the same way as in getPtApplicability, keeping each result at its own index.
      DomainEffectivity [] eff = configRef.getSpecApplicability(ets);
      // Convert the effectivity
      if(eff != null)
      {
          int len = eff.length;
          results = new DomainEffectivityValues[len];
          for(int i=len-1; i>=0; --i)
            results[i] = ConfigurationServices.convert(eff[i]);
      }
    }
    catch (ENOVGeneralException e)
    {
      VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
    }
    catch (org.omg.CORBA.SystemException t)
    {
      t.printStackTrace();
      CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
    }
    finally
    {
      CommonSupport.hideWaitingCursor();
    }
    return results;
  }

  CompoundQueryObject[] getQryObjs()
  {
          // ----- Get needed References ------
          int count = 0;
          // Two compound queries; in each, the name and the only simple object are the same
          // string, and the modeler name differs.
          CompoundQueryObject[] qry = new CompoundQueryObject[2];

        // Get the Effectivity Module query
        qry[count] = new CompoundQueryObject();
        qry[count].name = "_ENOVIA_EFF_MOD";
        qry[count].simpleObjects = new String[]
        {
          "_ENOVIA_EFF_MOD"
		};
        // count moves to 1 so the second query fills index 1.
        qry[count].NameOfModeler = "CONFIG";
        ++count;

        // Get the Action Transaction Query
        qry[count] = new CompoundQueryObject();
        qry[count].name = "ENOVIA_AFLBaseAction";
        qry[count].simpleObjects = new String[]
        {
          "ENOVIA_AFLBaseAction"
		};
        qry[count].NameOfModeler = "APLAFL";

        return qry;
  }

  public boolean isCarryOver(XNode prodSpecNode){
	  boolean isCarryOver = false;
	  try{
		  // Only nodes of the PS type string are checked; any other node, or null, returns false.
		  if(null != prodSpecNode && prodSpecNode.Type.equals("ENOVIA_VPMProductSpecification")){
				String CarryOver = "";
				// When the optimisation flag is on, the attribute is read from the last node; when
				// it is off, CarryOver stays "" and the command path runs.
				if(ENOVServerFlags.isProdSpecOptimActivated()){
					int len = prodSpecNode.Nodes.length;
					CarryOver = AppliUtilities.getStringValue(prodSpecNode.Nodes[len - 1], "V514_CarryOver");
				}
				// A non-empty value decides without running the command: "TRUE" gives true, and
				// any other text such as "FALSE" gives false, with a case-sensitive compare.
				if( null != CarryOver && !CarryOver.equals("") ){
					if (CarryOver.equals("TRUE")){
						isCarryOver = true;
					}
				}else{
					ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECS_isCarryOver");
					command.setXNodeParameter("Param0", prodSpecNode);
					// The fallback command counts as true only when it ran and result0 is 1.
					if (( command.execute() ) && (command.getIntResult("result0") == 1) )
						isCarryOver = true;
				}
		  }
	  }catch(Exception e){
		  e.printStackTrace();
	  }finally{
		  CommonSupport.hideWaitingCursor();
	  }
	  return isCarryOver;
  }
       
       /**
        *<b>Role</b>: to check if effectivity already defined on the list of given Nodes
        * @param ets XNodes on which effectivity is checked to be defined
        * @return true if effectivity is already defined on any of the items of ets, else false
        */
  public boolean isEffectivityDefined(XNode [] ets) throws ENOVGeneralException{
	   trace.println("ConfigModel: isEffectivityDefined called.");
	   boolean isDefined = false;
                
       try{
           ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECS_isEffectivityDefined");
           command.setXNodeSeqParameter("Param0", ets);
           if(!command.execute())
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
            // The boolean result is read even after execute reported failure; a caught exception
            // leaves false.
            isDefined = command.getBooleanResult("result");
       }catch(Exception e){
           e.printStackTrace();
       }
       return isDefined;
    }
  
    public boolean createAsSupportedProdSpec(XNode prodSpec, VpmCorbaNode supportedCH, productClass prc) {
        try {
            CommonSupport.showWaitingCursor();
            // A supported CH with no XNode returns false before any command runs; finally still
            // hides the cursor.
            if (supportedCH.getXNode() == null) {
                return false;
            }
            XNode[] xNodeSeq = new XNode[2];
            // The request puts the supported CH at index 0 and the PS at index 1.
            xNodeSeq[0] = supportedCH.getXNode();
            xNodeSeq[1] = prodSpec;
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECS_addSupportedProdSpec");
            command.setXNodeSeqParameter("Param0", xNodeSeq);
            if (!command.execute()) {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
                return false;
            }

            XNode addedNode = command.getXNodeResult("result0");
            // The PS is read back only when the result has at least two nodes; otherwise true is
            // returned without touching the tree.
            if (addedNode != null && addedNode.Nodes != null && addedNode.Nodes.length > 1) {
                addedNode = getXNode(addedNode.Nodes[1].UUID, "read");
                Any attrValueAny = ORB.init().create_any();
                attrValueAny = VpmUtilities.convertStringToAny(attrValFalse);
                // Marks the read-back PS as not carried over, as createNewPS does, and then places
                // it in the tree.
                AppliUtilities.addAttribute(addedNode.Nodes[1], "V514_CarryOver", attrValueAny);
                notifyOfPSInsert(addedNode, prc);
            }
            return true;
        } catch (SingleIDLRuntimeException t) {
            CommonSupport.sendNonAckMessage(1, t.getMessage());
            t.printStackTrace();
            return true;
        } catch (Exception t) {
            CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
            t.printStackTrace();
            return true;
        } finally {
            CommonSupport.hideWaitingCursor();
        }
    }
    

    public boolean getInWorkApprovedSetting()
	{
		boolean isInworkApproved = false;
		try
		{
			int commandRC = 0 ;
			ENOVIAppCommand balAppCommand =
				ENOVAppCommandFactory.createCommand(
					"ECS_getInworkApprovedSetting");
			// commandRC stays 0 unless the command ran, so a failed run gives false.
			boolean Result = balAppCommand.execute();

			if(Result)
			{
				commandRC = balAppCommand.getIntResult("Result");
			}

			// Only 1 counts as true.
			if(commandRC == 1)
				isInworkApproved = true;

		}
		catch (Exception e)
		{
			CommonSupport.hideWaitingCursor();
			e.printStackTrace();
		}
		return isInworkApproved;
	}
    
    public BOLockStatus ApplyLockTransition(VpmCorbaNode prdSpecNode, String transitionID)
	{
		trace.println("ConfigModel::applyLockTransition");
		BOLockStatus l = null;
		try
		{
			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPApplyLockTransition");
			// Sends the node's XNode and the transition ID; createVersion uses "lock_bobj" and
			// "unlock_bobj".
			cmd.setXNodeParameter("Param0", prdSpecNode.getXNode());
			cmd.setParameter("Param1", transitionID);

			if( cmd.execute() )
			{
				// The lock status arrives as a streamable result and is unwrapped through
				// getObject.
				BOLockStatusStreamerLT value = (BOLockStatusStreamerLT)cmd.getStreamableResult("Result");
				
				BOLockStatus result = (BOLockStatus)value.getObject();

				l = result;

				trace.println("Lock owner     : " + l.owner);
				trace.println("Lock ownerRef  : " + l.ownerRef);
				trace.println("Lock status    : " + l.status);
				trace.println("Lock substatus : " + l.substatus);
			}
			else
				VpmUtilities.displayVPMErrorDialog(cmd.getMessages());

			CommonSupport.hideWaitingCursor();

		}
		catch (Exception e)
		{
			e.printStackTrace();
			CommonSupport.hideWaitingCursor();
			// On an exception, null is returned before the status update and both notifications
			// below.
			return null;
		}

		// Runs after a failed execute too, in which case l is null; a property-change event and
		// then event code 106 for the node's parent follow.
		BOLockStatusUtility.updateLockStatus(prdSpecNode.getXNode(), l);
		// Change prodspec Lock picture in the tree to Lock or Unlock
		support.firePropertyChange("lockTransition", null, prdSpecNode);

		// Change prodspec Lock picture in the tree to Lock or Unlock
		fireProductClassEvent(106, (VpmCorbaNode)prdSpecNode.getParent());
		return l;
	}
    
    public String[] GetLockTransitions(XNode prdInstOrPrdSpec)
	{
		trace.println("ConfigModel::getLockTransitions");
		CommonSupport.showWaitingCursor();
		String[] allTo = null;
		try
		{
			// Runs VDPGetValidLockTransitions on the given XNode and returns the available
			// transition names.
			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPGetValidLockTransitions");
			cmd.setXNodeParameter("Param0", prdInstOrPrdSpec);

			if( cmd.execute() )
			{
				CATStringList allTo1 = cmd.getStringListResult("Result");

				if(allTo1 != null)
				{
					allTo = new String[allTo1.size()];
					// the list is 1-based
					for(int i = 1; i <= allTo1.size(); i ++ )
					{
						// Copies the 1-based list into a 0-based array: list item i goes to index
						// i - 1.
						allTo[i-1] = (String)allTo1.get(i);
					}
				}
			}
			else
			{
				VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
				CommonSupport.hideWaitingCursor();
				allTo = null;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			CommonSupport.hideWaitingCursor();
			return null;
		}
		CommonSupport.hideWaitingCursor();
		// Null when the command failed, threw, or returned no list.
		return allTo;
	}

    public static boolean IsProdSpecEditable(XNode prdSpecXNode)
	{
		// Editable unless lock on PS is active and the node has the PS type.
		boolean isEditable = true;
		//  check if lock production specs feature is activated for current database.
		if(IsLockProdSpecSupported())
		{
			if((prdSpecXNode.Type).equals("ENOVIA_VPMProductSpecification"))
			{   
				BOLockStatus l = BOLockStatusUtility.getLockStatus(prdSpecXNode);
				
				// A locked PS is editable only by the lock owner: the owner is trimmed and
				// compared with the current user ignoring case, so owner " user1 " matches user
				// USER1.
				if(l.status.equals("locked"))
				{
					String ownerName = ENOVTypesManager.getCurrentUser();
					ownerName = ownerName.toUpperCase();
					String lockOwner = l.owner;
					if (lockOwner != null && (lockOwner.trim()).equalsIgnoreCase(ownerName))
						isEditable = true;
					else
						isEditable = false;
				}
				else
				{		
					// An unlocked PS is not editable while locking is active, so a lock must be
					// taken first.
					isEditable = false;
				}
			}
			else
				isEditable = true;
		}
		else
			isEditable = true;

		return isEditable;
	}

	public static boolean IsLockProdSpecSupported()
	{
		// Returns the value read once at class load.
		return isLockProdSpecSupported;
	}
}
