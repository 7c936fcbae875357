/*
 * Backs the query panels with a model that turns user search criteria into server queries and
 * keeps their results. It loads the queryable compound object types (getObjectType,
 * getVisibleSearchInfo or define), then picks a current compound object (curObj, curObject) and
 * its per-object attribute descriptions (compListAttr). It builds DescriptionFilterIDL arrays from
 * filter rows, a lock owner or a single search string. These go to a count command, to
 * VDQ_FetchedQuery for paged fetches, or to the subclass worker. Fetched results are placed in
 * dataVector and announced through the inherited support object with events such as "Query
 * Started", "Query Over", "Clear View" and "XNodeResults", while changes of the current object
 * also reach ItemListeners. Subclasses supply Any conversion, error display, command creation and
 * worker-based runs, and attributes must be loaded before filters are built, since every builder
 * indexes compListAttr.
 */
package com.lanvebex.vpm.Query.Model;

import IE.Gallerel.OrbixWeb.CORBA.ORB;
import IE.Gallerel.OrbixWeb._OrbixWeb;

import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.base.unit.DistanceUnitConvertor;
import com.lanvebex.catweb.base.unit.UnitConvertorFactory;
import com.lanvebex.catweb.base.unit.UnitException;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovstreamutils.BObjectKeySeqStreamerLT;
import com.lanvebex.enovstreamutils.CompoundQueryObjectStreamerLT;
import com.lanvebex.enovstreamutils.DescriptionFilterSeqStreamerLT;
import com.lanvebex.enovstreamutils.QueryResultLT;
import com.lanvebex.enovstreamutils.XNodeSeqStreamerLT;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.SessionToken;
import com.lanvebex.vpm.NLSSupport.model.VPMNLSAttributeFilterModel;
import com.lanvebex.vpm.NLSSupport.model.VPMNLSQueryObjectsFactory;
import com.lanvebex.vpm.Query.Util.QueryAttribFilter;
import com.lanvebex.vpm.Query.Util.VQMDelegatorInterfaceUtil;
import com.lanvebex.vpm.base.awt.WarningMessage;
import com.lanvebex.vpm.base.awt.datatransfer.NodeSerialize;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeSerialize;
import com.lanvebex.vpm.base.util.DefineFilterUtilBase;
import com.lanvebex.vpm.base.util.VpmConstants;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.AttributeFilterIDL;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.DescriptionIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;
import com.lanvebex.vpm.idl_interfaces.VPM_Query.VisibleSearchInfo;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infra.ENOVTrace;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.servercomm.config.ConfigServer;
import com.lanvebex.vpm.singleIDL.command.VDQ_FetchedQuery;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;
import com.lanvebex.vpm.util.AttributeFilterSerialize;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.omg.CORBA.Any;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TCKind;

/**
 * Abstract query model; ItemSelectable lets views register ItemListeners that are told through
 * createAndFireItemEvent when attributes of a new current object are loaded, and
 * getSelectedObjects exposes curObj as the selected item.
 */
abstract public class VPMQueryModelBase extends VpmModel
                                                                  implements ItemSelectable {

    /**
     * Localized texts are read from the VPMQueryRB bundle once per instance; strCrashMess is
     * prefixed to the text of CORBA SystemExceptions in recoverObjects and deleteObjects.
     */
    protected final String strCrashMess =
        VpmLanguage.VPMQueryRB.getString("crash.ErrMessage");
    protected final String strPrevQMess =
        VpmLanguage.VPMQueryRB.getString("prevQuery.WarnMessage");

    /**
     * Shown by checkQueryObjType and changeCurrentObject when a requested type matches no loaded
     * compound object.
     */
    protected final String strNotFoundMess =
        VpmLanguage.VPMQueryRB.getString("notFound.ErrMessage");
    /**
     * Shown by the count and execute methods when the filter vector they receive is null.
     */
    protected final String strNullFilters =
        VpmLanguage.VPMQueryRB.getString("nullFilters.WarnMessage");
    protected final String strWrongResMess =
        VpmLanguage.VPMQueryRB.getString("wrongResults.ErrMessage");

    /**
     * Shown by changeCurrentObject when the requested name is one of the modeler names rather than
     * an object type, so the user is asked to pick an object type.
     */
    protected final String strModelerFoundMess =
        VpmLanguage.VPMQueryRB.getString("modeler.WarnMessage");

    /**
     * ItemListeners registered through addItemListener; fireItemEvent works on a clone so
     * listeners can change this list while an event is being delivered.
     */
    private Vector itemListeners = new Vector();
    /**
     * Names of the compound objects of the last list passed to initObjectType; replaced with a new
     * Vector on every call.
     */
    private Vector objectType; // contains the name of all compound object name
    /**
     * Results of the latest query, normally a single QueryResultLT added by addToDataVector; it
     * becomes null when a fetch returns null, so methods that read it mostly test for null first.
     */
    protected Vector dataVector = new Vector(); // vector containing the results of the latest query
    /**
     * Distinct modeler names gathered across every initObjectType call; unlike objectType it is
     * never rebuilt, only emptied by cleanup.
     */
    private Vector modelers = new Vector();
    /**
     * Name of the current object type; initObjectType sets it to the first compound name while it
     * is still empty, and changeCurrentObject sets it to a compound name or to the last simple
     * object of a compound.
     */
    public String curObject = ""; // the type of the result object.
    private ENOVTrace  VPMQueryTrace =
        ENOVTrace.getInstance("Performance");

    /**
     * Static attribute trace shared by all models; the per-filter dumps in selectCount and
     * runQuerySansWorkerB only run while it is active.
     */
    public static Trace VPMAttribTrace =
        Trace.getInstance("Query_Attributes_Trace");

    /**
     * When set by the session constructor, it is passed to every VDQ_FetchedQuery call; otherwise
     * the overloads without a token are used.
     */
    protected SessionToken sessionToken;

    /**
     * Wall-clock milliseconds from System.currentTimeMillis, set around each query so views can
     * show its duration.
     */
    protected long queryStartTime = 0;
    protected long queryFinishTime = 0;

    /**
     * Compound objects that can be queried; loaded lazily through getObjectType whenever a lookup
     * finds it null.
     */
    private CompoundQueryObject[] compounds; // list of all Compound objects
    /**
     * Attribute descriptions of the current object, one DescriptionIDL per queried object; index i
     * here matches index i of every filter array built and of the Nodes compared in
     * checkXNodeAttributes.
     */
    private DescriptionIDL[] compListAttr;   // list of attributes of current object
    private DescriptionIDL[] compListAttrVector; // list of attributes of current object
    /**
     * Compound object the built filters and fetched pages refer to; set only by
     * changeCurrentObject and read by the filter builders for objectindex.
     */
    protected CompoundQueryObject curObj;

    /**
     * When set through setCompoundObject, this compound is used directly by changeCurrentObject
     * and preferred by checkQueryObjType instead of searching compounds.
     */
    private CompoundQueryObject compoundobject = null;
    private int numRun = 0;
    /**
     * Static, so one call to setIsLIKEDefault changes every model; when true,
     * buildNewAttribFilterFor turns EQUAL into LIKE for string and enum attributes.
     */
    private static boolean IsLIKEDefault = false; // important for the operator in operand string
    /**
     * Static limit read and written through getMaxNumber and setMaxNumber, shared by all
     * instances.
     */
    private static int MaxNumber = 200;

    /**
     * Once SetRealObject has been called, executeQueryOn(String, Vector) names every description
     * filter with _realobject instead of the object from compListAttr; nothing in this class sets
     * the flag back to false.
     */
    private boolean    realobject = false;
    private String     _realobject = new String("");

    private long t_init;
    private long d;
    // the current mask used by the current queryPANEL in order to keep the list of
    // attributes used by the queryPanel
    private String CurrentMask = new String("undefined");
    /**
     * Sent as Param2 (0 or 1) to the count command and passed to every fetched query call.
     */
    protected boolean isCaseSensitive = false;

    // The following variables deal with query results
    int[] listOfRangePositions = null;
    /**
     * Range labels of the result pages as lower/upper pairs: page p uses entries 2p-2 and 2p-1;
     * filled from the first fetch of a query and kept until a later fetch returns ranges.
     */
    String[] listOfRanges = null;
    /**
     * Filters of the current paged query, stored by subclasses through setCurrentFilters so that
     * fetchPage can re-run them for other pages.
     */
    protected DescriptionFilterIDL[] curFilters;

    // number of results returned per page
    protected int resultsPerPage = 1000000;
    
    // labels for lower & upper range of the current page
    private String lowerRangeLabel = "";
    /**
     * Labels of the page shown last, set by fetchPage through setRangeLabels and read by
     * getRangeLabels.
     */
    private String upperRangeLabel = "";

    // Backup of Current Results Data
    private Vector backupDataVector;
    
    /**
     * Flag only stored and returned here through setSimpleQuery and isSimpleQuery.
     */
    private boolean simpleQuery = false;

    /**
     * Configuration server proxy created on first use by getConfigRef and then reused by the
     * configuration delete and tree calls.
     */
    private ConfigServer refConfig;
    
    /**
     * Turns a non-sequence Any into display text; used by getStringFromAny and getAnyValue.
     */
    protected abstract String convertAnyToString( Any anyValue );

    /**
     * Turns a sequence Any into strings; getStringFromAny keeps only element 0 while getAnyValue
     * keeps the whole array.
     */
    protected abstract String[] convertSequenceToStringArray( Any anySequence );

    /**
     * Inverse conversions used by getProductAttributeSeq when rebuilding nodes from serialized
     * String[] and String attribute values.
     */
    protected abstract Any convertStringSeqToAny( String[] theList );

    protected abstract Any convertStringToAny( String theString );

    protected abstract void displayVPMErrorDialog(ENOVGeneralException e);

    protected abstract void displayErrorMessages(ENOVIMessage[] messageArray);

    /**
     * Runs the filters through the subclass worker; executeQuery and executeEZQuery with queryOnly
     * call it, and the base fires no "Query Over" after it returns, so the subclass must signal
     * the end of the run.
     */
    protected abstract void runQueryAvecWorker( DescriptionFilterIDL[] queryFilters );

    /**
     * Creates the named application command, such as "VDQ_SelectCount" or "VDPRemoveXNodes", whose
     * parameters and results the callers then set and read.
     */
    protected abstract ENOVIAppCommand createCommand(String name);

    /**
     * Supplies the attribute lists that getAttributes reads for curObj and a mask.
     */
    protected abstract VPMNLSAttributeFilterModel getAttributeFilterModel();

    /**
     * Supplies the parsers that getOperandFrom uses to split a filter string into typed operands.
     */
    protected abstract DefineFilterUtilBase getFilterUtil();

 /**
  * Receives the filters built by executeQuery(Vector, XNode) together with the path element; its
  * result is returned unchanged by that method.
  */
 protected abstract boolean runCreateAttributeFilter(DescriptionFilterIDL[] queryFilters, XNode pathElement);
 
 protected abstract Object GetAttributeFilterCriteria(XNode   pathElement,
 				                                      CompoundQueryObject curObject );


    /**
     * Constructor.
     *
     * @param compoundQueryObject Compound Query object.
     * @param attribute set of attributes.
     */
    public VPMQueryModelBase( String compoundQueryObject,
                                                 String attribute ) {
        // Passes the compound object and attribute names to VpmModel; no session token is kept, so
        // fetched queries run without one.
        super(compoundQueryObject, attribute);
    }




    /**
     * Session-bound model; the token picks the token-taking VDQ_FetchedQuery overloads in
     * runQuerySansWorkerB and fetchPage.
     */
    public VPMQueryModelBase( SessionToken sToken) {
        super(null, null);
        sessionToken = sToken;
    }

      /**
     * To reset the Model. When model is no Longer used,
     * cleanup should be called to free the memory and resources.
     */

    public void cleanup()
    {
        // Only empties the collections; compounds, curObj and compListAttr stay set, so the model
        // can still run queries after cleanup.
        if ( itemListeners != null )
        {
            itemListeners.removeAllElements();
        }
        if( objectType != null)
        {
            objectType.removeAllElements();
        }
        if( dataVector != null)
        {
            dataVector.removeAllElements();
        }
        if( modelers != null)
        {
            modelers.removeAllElements();
        }
    }
    /** Initializes the queryable compound objects from the given list.
     * @param compoundQueryObjectList list of compound query objects
     */
    public void define(CompoundQueryObject[] compoundQueryObjectList)
    {
        // Uses a list supplied by the caller instead of loading compound objects from the query
        // objects factory.
        VPMQueryTrace.println("VPMQueryModelBase / define( CompoundQueryObject[] )");

        // Also stores the list in compounds and fires "ObjectTypes", and sets curObject to the
        // first name if it was empty.
        initObjectType(compoundQueryObjectList);
        // With a null list or an empty list and no earlier current object nothing more is done;
        // otherwise "Current Object" is fired for the current name.
        if( compounds == null || curObject.equals(""))
        {
            VPMQueryTrace.println("VPM : define -> null Query ObjectTypes , impossible to proceed");
        }
        else
        {
            // initialize the current object selected (by default first of the list)
            setCurObjectType(curObject);
        }
    }

    public void define()
    {
        VPMQueryTrace.printlnIn("VPMQueryModelBase.define");
        // Loads compound objects from the query objects factory; the rest matches
        // define(CompoundQueryObject[]).
        getObjectType();
        VPMQueryTrace.println("define 1");
        if( compounds == null || curObject.equals(""))
        {
            VPMQueryTrace.println("VPM : define -> null Query ObjectTypes , impossible to proceed");
        }
        else
        {
            // The same String is passed back, so setCurObjectType takes its unchanged branch and
            // fires "Current Object" with a null old value.
            setCurObjectType(curObject);
            VPMQueryTrace.println("define 2");
        }

        VPMQueryTrace.printlnOut();
    }

    /**
     * A null mask is ignored; while the mask stays "undefined", getAttributes asks for the "query"
     * mask.
     */
    public void SetCurrentMask(String mask) {
        if( mask != null)
            CurrentMask = mask;
    }
    public String getCurrentMask() {
        return CurrentMask;
    }
    public boolean getIsLIKEDefault() {
        return IsLIKEDefault;
    }
    public void setIsLIKEDefault(boolean bisLIKEDefault) {
        IsLIKEDefault = bisLIKEDefault;
    }
    public int getMaxNumber() {
        return MaxNumber;
    }
    /**
     * The field is static, so this writes the shared value even though it is reached through this.
     */
    public void setMaxNumber(int MaxNumber) {
        this.MaxNumber = MaxNumber;
    }

    /**
     * Associate the object type received in parameter to an internal variable.
     *
     * @param compoundQueryObjectList a lists of CompoundQueryObject object
     */
    private void initObjectType(CompoundQueryObject[] compoundQueryObjectList)
    {
        VPMQueryTrace.printlnIn("VPMQueryModelBase.initObjectType");
        // A fresh Vector each call, so names from an earlier list are dropped, while modelers keep
        // growing.
        objectType = new Vector();

        if( compoundQueryObjectList != null)
        {
            for ( int i=0; i < compoundQueryObjectList.length; i++)
            {
                objectType.addElement(compoundQueryObjectList[i].name);
                // indexOf uses equals, so each modeler name is kept once even when many compounds
                // share it.
                if( modelers.indexOf(compoundQueryObjectList[i].NameOfModeler) == -1)
                    modelers.addElement(compoundQueryObjectList[i].NameOfModeler);
            }

            // Defaults only an empty curObject; for example the list [A, B] sets it to "A", and a
            // later list without A leaves "A" in place.
            if( curObject.equals(""))
                if( compoundQueryObjectList.length > 0)
                    curObject = compoundQueryObjectList[0].name;
        }
        else
        {
            VPMQueryTrace.println("VPM : initObjectType -> NULL list of compound Objects");
        }
        VPMQueryTrace.println("initObjectType 1");

        // Stores the list, even a null one, in compounds and fires "ObjectTypes" so views can
        // refresh their type choices.
        setObjectTypes(compoundQueryObjectList);
        VPMQueryTrace.printlnOut();
    }


    public void setCaseSensitive(boolean isCaseSensitive ) {
        VPMQueryTrace.println("VPMQueryModelBase / setCaseSensitive");
        this.isCaseSensitive = isCaseSensitive;
    }


    /**
     * Loads the list of compound query objects.
     */
     public void getObjectType()
    {
        VPMQueryTrace.printlnIn("VPMQueryModelBase.getObjectType");

        // A local shadowing the field, used only to trace how long the factory call took.
        long t_init = System.currentTimeMillis();
        // A new factory is created on every call, so each call reloads the compound objects rather
        // than reusing compounds.
        compounds = new VPMNLSQueryObjectsFactory().getQueryObjectsModel().getCompoundQueryObjects();
        VPMQueryTrace.println("VPMQueryModel / getObjectType, time ="  +(System.currentTimeMillis() - t_init));
        VPMQueryTrace.println("getObjectType 1");
        initObjectType(compounds);

        VPMQueryTrace.printlnOut();
    }

    public VisibleSearchInfo[] getVisibleSearchInfo()
    {
        VPMQueryTrace.println("VPMQueryModelBase.getVisibleSearchInfo");
        // Fetches every visible entity; only those of type 2 carry a compound object in BODesc.
        VisibleSearchInfo[] vecEntities = new VPMNLSQueryObjectsFactory().getQueryObjectsModel().getVisibleEntities();
        int ind = 0;
        int nbCount = 0;
        // Two passes size the array exactly: the first counts type-2 entries and the second copies
        // them; for entity types [1, 2, 2] compounds gets length 2.
        int n = vecEntities.length;
        // entries of type 2 carry a compound query object
        for ( int i=0; i < n; i++) {
            if( vecEntities[i].type == 2 )
                nbCount++;
        }

        compounds = new CompoundQueryObject[nbCount];
        ind = 0;
        for ( int i=0; i < n; i++) {
            if( vecEntities[i].type == 2 ) {
                compounds[ind] = vecEntities[i].BODesc;
                ind++;
            }
        }
        // Replaces compounds and the name lists with the type-2 compounds, while the caller still
        // receives every visible entity.
        initObjectType(compounds);
        return  vecEntities;
    }

    /**
     * Returns the live Vector, so callers see later additions from initObjectType.
     */
    public Vector getModelerNames() {
        return  modelers;
    }

    /**
     * @return a Vector of String containing the object type concerned by query
     */
    public Vector getObjectTypes()
    {
        // Live Vector that is null until a list has been loaded.
        return objectType;
    }

    /**
     * @return a list of compound query objects
     */
    public CompoundQueryObject[] getListOfCompoundObjects()
    {
        return compounds;
    }

    /**
     * @return a list of compound objects which contains simpleOBjectToQueryOn
     */
    public CompoundQueryObject[] getCompoundsFromTypeLate( String simpleOBjectToQueryOn )
    {
        VPMQueryTrace.println("VPMQueryModelBase / getCompoundsFromTypeLate");
        CompoundQueryObject[] allCompounds = null; // all compoundObjects which contain simpleOBjectToQueryOn
        Vector QueryLists = new Vector();

        // Loads compound objects on first use so the scan below has data.
        if( compounds == null )
            getObjectType();

        // Collects each compound whose simple object list contains the name; the inner loop does
        // not stop at a match, so each matching entry adds the compound again.
        for ( int k = 0; k < compounds.length; k++) {
             String[] TabSimpleName = compounds[k].simpleObjects;
             for ( int l = 0; l < TabSimpleName.length; l++) {
                 if(TabSimpleName[l].equals(simpleOBjectToQueryOn)) {
                    QueryLists.addElement(compounds[k]);
                    }
              }
          }
         // Returns null rather than an empty array when no compound contains the name.
         if( QueryLists.size() > 0) {
              allCompounds = new CompoundQueryObject[QueryLists.size()];
              QueryLists.copyInto(allCompounds);
           }
          return allCompounds;
    }

    public String[] getAliasObjectType()
    {
        VPMQueryTrace.println("VPMQueryModelBase / getAliasObjectType");
        // Empty array when no compounds are loaded; otherwise aliases in the order of compounds.
        String[] aliasList = new String[0];

        if( compounds != null) {
            aliasList = new String[compounds.length];
            for (int i = 0; i < compounds.length; i++) {
                aliasList[i] = compounds[i].alias;
            }
        }
        return aliasList;
    }

    public String getAliasObjectType(String searchkey)
    {
        VPMQueryTrace.println("VPMQueryModelBase / getAliasObjectType 2");
        String alias = "";

        if( compounds != null) {
        for (int i = 0; i < compounds.length; i++) {
          // Exact name comparison; the first match wins and "" is returned when nothing matches or
          // no compounds are loaded.
          if (searchkey.equals(compounds[i].name)) {
          	return compounds[i].alias;
          	}
        }
        }
        return alias;
    }

    /**
     * Synchronized with fireItemEvent's clone, so a listener added during delivery is only called
     * for later events.
     */
    public synchronized void addItemListener( ItemListener listener )	{
        itemListeners.addElement( listener );
    }

    public synchronized void removeItemListener( ItemListener listener )	{
        itemListeners.removeElement( listener );
    }

    public Object[] getSelectedObjects() {
        // Always a one-element array, holding null until changeCurrentObject has set curObj.
        CompoundQueryObject[] selectedObject = new CompoundQueryObject[1];
        selectedObject[0] = curObj;
        return selectedObject;
    }

    public void fireItemEvent( ItemEvent itemEvent ) {
        if ( itemListeners.size() > 0 ) {
            Vector targets;
            synchronized ( this ) {
                // Snapshot under the lock so listeners can add or remove themselves while the loop
                // calls them.
                targets = (Vector) itemListeners.clone();
            }

            for (int i = 0; i < targets.size(); i++) {
                ( (ItemListener) targets.elementAt( i ) ).itemStateChanged( itemEvent );
            }
        }
    }

    public void createAndFireItemEvent()
    {
        VPMQueryTrace.printlnIn("VPMQueryModelBase.createAndFireItemEvent");
        // The item is the curObject string and the state is always SELECTED.
        ItemEvent itemEvent = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED,
                                            curObject,
                                            ItemEvent.SELECTED);
        // fire an event on all observers
        fireItemEvent(itemEvent);
        VPMQueryTrace.printlnOut();
    }

    /**
     * Associate the compound query object list received in parameter to an
     * internal variable named "compListAttrVector".
     *
     * @param newCompListAttrVector a lists of DescriptionIDL object
     */
    private void setCompoundFilterData(DescriptionIDL[] newCompListAttrVector)
    {
        VPMQueryTrace.printlnIn("VPMQueryModelBase.setCompoundFilterData");
        // Reference comparison; when the same array is passed again the else branch fires with a
        // null old value, so the event never carries two identical values.
        if (newCompListAttrVector != compListAttrVector) {
            DescriptionIDL[] oldCompListAttrVector = compListAttrVector;
            compListAttrVector = newCompListAttrVector;
            support.firePropertyChange("FilterData", oldCompListAttrVector, newCompListAttrVector);
        }
        else {
            support.firePropertyChange("FilterData", null, compListAttrVector);
        }
        VPMQueryTrace.printlnOut();
    }

    /**
     * Associate the object family list received in parameter to an
     * internal variable named "compListAttr".
     *
     * @param newListAttr a lists of DescriptionIDL object
     */
    private void setObjectFamilyData(DescriptionIDL[] newListAttr)
    {
        VPMQueryTrace.printlnIn("VPMQueryModelBase.setObjectFamilyData");
        // Same pattern as setCompoundFilterData; getObjectAttributes reaches the else branch
        // because getAttributes has already stored the array in compListAttr.
        if (newListAttr != compListAttr) {
            DescriptionIDL[] oldListAttr = compListAttr;
            compListAttr = newListAttr;
            support.firePropertyChange("ObjectFamilyData", oldListAttr, compListAttr);
        }
        else {
            support.firePropertyChange("ObjectFamilyData", null, compListAttr);
        }
        VPMQueryTrace.printlnOut();
    }

    /**
     * Associate the compound query object list received in parameter to an
     * internal variable named "compounds".
     *
     * @param compountQueryObjectList list of compound query objects
     */
    private void setObjectTypes(CompoundQueryObject[] compountQueryObjectList)
    {
        VPMQueryTrace.printlnIn("VPMQueryModelBase.setObjectTypes");
        // Same reference test; initObjectType routes every list, including null, through here.
        if (compountQueryObjectList != compounds) {
            CompoundQueryObject[] oldListAttr = compounds;
            compounds = compountQueryObjectList;
            support.firePropertyChange("ObjectTypes", oldListAttr, compounds);
        }
        else {
            support.firePropertyChange("ObjectTypes", null, compounds);
        }
        VPMQueryTrace.printlnOut();
    }

    /**
     * Associate the object type received in parameter to an internal variable.
     *
     * @param newOjectType a String which repesent the object type
     */
    public void setCurObjectType(String newOjectType)
    {
        VPMQueryTrace.println("VPMQueryModelBase / setCurObjectType");
        // Compares references, so a distinct String with the same text counts as a change and
        // reports the old name.
        if( newOjectType != curObject)
        {
            String old = curObject;
            curObject = newOjectType;
            support.firePropertyChange("Current Object", old,  curObject);
        }
        else
            support.firePropertyChange("Current Object", null,  curObject);
    }

    /**
     * Loads the attributes of the given object type into compListAttr.
     *
     * @return false if the current object could not be changed
     */
    private boolean getAttributes(String ObjectType)
    {
         // The current object must change first; on failure nothing is loaded, the cursor is
         // untouched and no event fires.
         if(changeCurrentObject(ObjectType) == false)
            return(false);

         VPMQueryTrace.printlnIn("VPMQueryModelBase.getAttributes");
         CommonSupport.showWaitingCursor();

             // The mask set by SetCurrentMask wins; the default "query" is used while the mask is
             // still "undefined".
             String cur_Mask    = new String("query");
             if( CurrentMask.equals("undefined") == false)
                  cur_Mask = CurrentMask;

             // Replaces compListAttr for the new curObj; every filter builder afterwards sizes its
             // arrays from this list.
             compListAttr =
             getAttributeFilterModel().getAttributeList(curObj,cur_Mask);

             // Fired after compListAttr is replaced, so item listeners reading the attributes see
             // the new list.
             createAndFireItemEvent();

        CommonSupport.hideWaitingCursor();
        VPMQueryTrace.printlnOut();
        return(true);
    }

    public DescriptionIDL[] getListOfAttributes(String ObjectType)
    {
        // The status is ignored, so on failure the previous compListAttr is returned unchanged.
        getAttributes(ObjectType);
        return(compListAttr);
    }

    public boolean getObjectAttributes(String ObjectType)
    {
        VPMQueryTrace.println("VPMQueryModelBase / getObjectAttributes");
        // Loads attributes and fires the item event; on success both property events below carry
        // the same array.
        boolean status = getAttributes(ObjectType);

        if(status == true) {
                // Fires "ObjectFamilyData" with a null old value, then "FilterData" with the
                // previous compListAttrVector as old value.
                setObjectFamilyData(compListAttr);
                setCompoundFilterData(compListAttr);
        }
        return(status);
    }

    /**
     * Resolves a type name to a compound by suffix: a name ends-with match on the forced
     * compoundobject first, then the first matching entry of compounds, else a user message and
     * null.
     */
    private CompoundQueryObject checkQueryObjType(String ObjectType)
    {
        VPMQueryTrace.println("VPMQueryModel:checkQueryObjType -> " + ObjectType);

        if( compounds == null)
        {
            VPMQueryTrace.println("VPMQueryModel:checkQueryObjType -> load types from the server");
            getObjectType();
        }

        // A forced compound set by setCompoundObject wins whenever the requested name ends with
        // its name.
        if( compoundobject != null)
            if( ObjectType.endsWith(compoundobject.name))
            {
               VPMQueryTrace.println("VPMQueryModel:checkQueryObjType -> using current compound object");
               VPMQueryTrace.println("   name = " + compoundobject.name + ",  alias = " + compoundobject.alias);
               for ( int i = 0; i < compoundobject.simpleObjects.length; i++) {
                 VPMQueryTrace.println("   simple object[" + i + "] = " + compoundobject.simpleObjects[i]);
               }
               return(compoundobject);
            }

        // First match in array order wins, so a compound whose name is a suffix of another's may
        // be picked for the longer type name.
        for ( int i = 0; i < compounds.length; i++)
            if( ObjectType.endsWith(compounds[i].name))
            {
                VPMQueryTrace.println("VPMQueryModel:checkQueryObjType -> found compound object");
                return(compounds[i]);
            }

        // The user is told the type was not found; callers treat the null return as a failed query
        // or count.
        CommonSupport.sendNonAckMessage(1, strNotFoundMess);
        VPMQueryTrace.println("VPMQueryModel:checkQueryObjType -> type not found " + ObjectType);
        return(null);
    }

    public void setCompoundObject(CompoundQueryObject cobject)
    {
        // Passing null returns both lookups to searching compounds.
        compoundobject = cobject;
    }

    /**
     * Sets curObj and curObject for a requested type and returns true, or returns false after a
     * user message when no compound fits.
     */
    private boolean changeCurrentObject( Object ObjectType)
    {
        VPMQueryTrace.println("VPMQueryModelBase / changeCurrentObject");
        boolean bfind1 = false;
        boolean bfound = false;
        int k = -1;

        // Without a forced compound the types are reloaded from the server on every call and
        // searched in two passes.
        if( compoundobject == null)
        {
            VPMQueryTrace.println("VPMQueryModel:checkQueryObjType -> load types from the server");
            getObjectType();
            // The environment of the current results, taken from a QueryResultLT at index 0,
            // restricts the first pass to compounds of that environment; it stays "" when there
            // are no results.
            Vector myDataVector = getXDataVector();
            String environment = "";
            try {
                if ( myDataVector != null ) {
                    if( myDataVector.size() > 0 ) {
                        if(myDataVector.firstElement() instanceof QueryResultLT) {
                          VPMQueryTrace.println(" QMA : myDataVector.firstElement() is an instanceof QueryResultLT");
                          // there is one environment per request, then for the same nodes result, there is one env only
                          environment = ((QueryResultLT)myDataVector.elementAt(0)).Environment;
                        }
                    }
                }
            }catch( ClassCastException cce) {
                // do nothing if it is a classCastException
                VPMQueryTrace.println(" QMA : ClassCastException : " + myDataVector.firstElement());
                System.out.println(cce.getMessage());
                cce.printStackTrace();
            }catch( Exception e) {
                // do nothing if any exception
                VPMQueryTrace.println(" QMA : Exception due to some reason! ");
                System.out.println(e.getMessage());
                e.printStackTrace();
            }

            // The type must be a String here; other objects fail this cast.
            String curObjectType = (String)ObjectType;
            VPMQueryTrace.println(">>> changeCurrentObject type = " + curObjectType);

            // First pass: an exact alias or name match in the same environment sets bfind1;
            // otherwise a name ending with the compound's last simple object sets bfound; the loop
            // stops at whichever comes first and k keeps that index.
            for ( k = 0; k < compounds.length; k++)
            {
                if( ( curObjectType.equals(compounds[k].alias) || curObjectType.equals(compounds[k].name) )
                    && environment.equals(compounds[k].getEnvironment()))
                {
                    bfind1 = true;
                    break;
                }
                else
                {
                    if( curObjectType.endsWith(compounds[k].simpleObjects[compounds[k].simpleObjects.length-1])
                        && environment.equals(compounds[k].getEnvironment()))
                    {
                        bfound = true;
                        break;
                    }
                }
            }

            // Second pass, run whenever the first pass found no exact match: suffix match on alias
            // or name without the environment check, again falling back to the last simple object.
            if( bfind1 == false)
                for ( k = 0; k < compounds.length; k++)
                {
                    if( curObjectType.endsWith(compounds[k].alias) || curObjectType.endsWith(compounds[k].name))
                    {
                        bfind1 = true;
                         break;
                    }
                    else
                    {
                        if( curObjectType.endsWith(compounds[k].simpleObjects[compounds[k].simpleObjects.length-1]))
                        {
                            bfound = true;
                            break;
                        }
                    }
                }

            // No exact match: without a simple-object match either the call fails; a simple-object
            // match makes the compound current under its last simple object name.
            if( bfind1 == false)
            {
                if( bfound == false)
                {
                    // The modeler test only changes the message shown; the call returns false in
                    // both cases.
                    if( modelers.indexOf( ObjectType) == -1)
                    {
                        CommonSupport.sendNonAckMessage(1, strNotFoundMess);
                        VPMQueryTrace.println("VPM : changeCurrentObject -> object type not found in type list " + ObjectType);
                    }
                    else
                    {
                        CommonSupport.sendNonAckMessage(0, strModelerFoundMess);
                        VPMQueryTrace.println("VPM : changeCurrentObject -> type is a modeler, please choose object type : " +
                                                                 ObjectType);
                    }
                    return(false);
                }
                else
                {
                    curObj = compounds[k];
                    curObject = compounds[k].simpleObjects[compounds[k].simpleObjects.length-1];
                }
            }
            else
            {
                // Exact or suffix match on alias or name: the compound becomes current under its
                // compound name.
                curObj = compounds[k];
                curObject = compounds[k].name;
            }
        }
        else
        {
            // The forced compound is used as is and the call always succeeds.
            curObj = compoundobject;
            curObject = compoundobject.name;
            VPMQueryTrace.println("");
            VPMQueryTrace.println("=======================================================================");
            VPMQueryTrace.println("  object set to " + compoundobject.name + ",  alias = " + compoundobject.alias);
            for ( int i = 0; i < curObj.simpleObjects.length; i++) {
                 VPMQueryTrace.println("\t simple number " + i + " : " +
                           curObj.simpleObjects[i]);
            }
            VPMQueryTrace.println("=======================================================================");
        }
        VPMQueryTrace.println("VPM : changeCurrentObject -> setting obj type to " + ObjectType) ;
        return(true);
    }

    /**
     * Call the server in order to get how many object match with the filters descriptions
     * generated by the the method <code>buildQueryFilters()</code>.
     *
     * @param listFilters  A list of AttributeFilterIDL objects which is used to generate a filter.
     *
     * @return  Number of object selected.
     * Return -1 if error occurs
     */
    public int selectCount(CompoundQueryObject compoQuery, DescriptionFilterIDL[] listFilters)
     {
        // Counts matching objects through "VDQ_SelectCount"; -1 is returned when a parameter
        // cannot be set, when execute fails (with messages shown) or when the result is missing.
        VPMQueryTrace.println("VPMQueryModelBase / selectCount");

        CommonSupport.showWaitingCursor();
        int count = -1;

        // Dumps every filter, attribute and operand only while the attribute trace is active.
        if( VPMAttribTrace.getActive() ) {
                    VPMAttribTrace.println("VPM : selectCount -> filter length = " +
                                           listFilters.length);
                    for ( int k = 0; k < listFilters.length; k++) {
                          VPMAttribTrace.println("VPM : selectCount -> filter(" + k + "), nb attrIDL = "
                                                  + listFilters[k].description.length);
                          for ( int i = 0; i < listFilters[k].description.length; i++) {
                              VPMAttribTrace.println("VPM : selectCount -> filter for " +
                                      listFilters[k].name +
                                      ", attributename = " +
                                      listFilters[k].description[i].filterAttribute.attributename +
                                      ", vpmtype = " +
                                      listFilters[k].description[i].filterAttribute.vpmtype +
                                      ", operands length = " + listFilters[k].description[i].listOfOperand.length
                                      + ", JDV->line = " + listFilters[k].description[i].line);

                                for ( int j = 0; j < listFilters[k].description[i].listOfOperand.length; j++) {
                                    VPMAttribTrace.println("VPM : selectCount -> operator = " +
                                                           listFilters[k].description[i].filterOperator +
                                                           ", operand[" + j + "] = " +
                                                           listFilters[k].description[i].listOfOperand[j]);
                                }
                               }
                          }
        }
            /****** dispatch calls to server ******/

            VPMQueryTrace.println("VPM : selectCount -> on = " + compoQuery.name);
            // Param0 carries the compound object, Param1 the filters and Param2 the case flag,
            // each wrapped in a streamer.
            ENOVIAppCommand countCmd = createCommand("VDQ_SelectCount");

        /**** Creating parameters ****/
        CompoundQueryObjectStreamerLT theCO = new CompoundQueryObjectStreamerLT(compoQuery);
        DescriptionFilterSeqStreamerLT theFilters = new DescriptionFilterSeqStreamerLT(listFilters);

            try {
            countCmd.setParameter("Param0", theCO);
            countCmd.setParameter("Param1", theFilters);

            // 0 asks for a case-insensitive count and 1 for a case-sensitive one.
            if( !isCaseSensitive) {
                // case insensitive
                countCmd.setParameter("Param2", 0);
            } else {
                // case sensitive
                countCmd.setParameter("Param2", 1);
            }

        }catch(ENOVDefinitionAlreadyExistsException e){
        System.out.println(e.getMessage());
        e.printStackTrace();
        return -1;
        }

        /**** Executing ****/

        if( countCmd.execute() == false ) {
            displayErrorMessages(countCmd.getMessages());
            return(-1);
        }

        // The count arrives as a double and the cast truncates it, so 12.0 becomes 12.
        try{ count =(int) countCmd.getDoubleResult("result"); }
        catch( ENOVNoSuchDefinitionException e){
            System.out.println(e.getMessage());
            e.printStackTrace();
            return -1;
        }

        CommonSupport.hideWaitingCursor();
        VPMQueryTrace.println("VPM : selectCount -> completed count = " + count);
        return(count);
    }

    /**
     * Create a attributes filter array following the user chooses.
     *
     * @param vJdv  A Vector which contains panel's attributes.
     *
     * @return  A DescriptionFilterIDL array which describes the query filters
     */
    public DescriptionFilterIDL[] buildQueryFilters(Vector vJdv) {
        // Equivalent to passing latestVersionOnly true, so no LASTVERSION filter is added.
        return(buildQueryFilters( vJdv, true ));
    }

    /**
     * v holds rows; each row holds one Vector of QueryAttribFilter per compListAttr entry. The
     * result has one DescriptionFilterIDL per entry, named by its object, holding the filters of
     * all rows in row order; null is returned as soon as a plain filter's operands cannot be
     * built.
     */
    public DescriptionFilterIDL[] buildQueryFilters(Vector v, boolean latestVersionOnly)
    {
        VPMQueryTrace.println("VPMQueryModelBase / buildQueryFilters");

        VPMQueryTrace.println(" ==> buildQueryFilters(): v.size = " +
                              v.size());

        // Requires compListAttr from an earlier getAttributes call; a row's object vectors are
        // matched to it by index.
        DescriptionFilterIDL[] listOfDescFilter =
                            new DescriptionFilterIDL[compListAttr.length];

        // Every entry starts with an empty filter array so the row loop can always concatenate
        // onto it.
        for ( int i = 0; i < listOfDescFilter.length; i++)  {
            AttributeFilterIDL[] listOfAttrFilter = new AttributeFilterIDL[0];
            DescriptionFilterIDL objetDesc = new DescriptionFilterIDL();
            objetDesc.name = compListAttr[i].object;
            objetDesc.description = listOfAttrFilter;
            listOfDescFilter[i] = objetDesc;
        }

        for ( int it = 0; it < v.size(); it++)  {
            Vector aRow = (Vector) v.elementAt( it );

            VPMQueryTrace.println(" >> aRow[" + it + "] = " +
                                  aRow.size());

            for ( int i = 0; i < listOfDescFilter.length; i++)  {
                // Each row must have a Vector for every object index, or elementAt fails.
                Vector anObj = (Vector) aRow.elementAt( i );
                AttributeFilterIDL[] listOfAttrFilter = listOfDescFilter[i].description;
                Vector attributeFilterOfJDV = new Vector( anObj.size());

                for ( int j = 0; j < anObj.size(); j++)
                {
                   // A non-empty filterName marks an advanced filter, built without looking at the
                   // entered string.
                   if (!((QueryAttribFilter) anObj.elementAt( j )).filterName.equals("")) {
                       VPMQueryTrace.println(" Query for action with advanced filters ...");
                       attributeFilterOfJDV.addElement(buildNewSpecialFilterFor( (QueryAttribFilter) anObj.elementAt( j )));
                   } else {
                       String theString = ((QueryAttribFilter) anObj.elementAt( j )).theString;
                       // Rows with an empty string for this attribute add no filter.
                       if( !theString.equals(""))
                       {
                          VPMQueryTrace.println(" >> Filter with attribute specified: " +
                                         theString + " / Row = " + ((QueryAttribFilter) anObj.elementAt( j )).rowIndex);
                          AttributeFilterIDL  theAttribFilter =
                                buildNewAttribFilterFor( (QueryAttribFilter)anObj.elementAt( j ));

                          // null filter when the operands could not be built
                          if( theAttribFilter == null )
                              return(null);

                          // A non-null filter with no operands is skipped rather than sent.
                          VPMQueryTrace.println(" >> attribute with " + theAttribFilter.listOfOperand.length +
                                                " operand(s)");

                          if( theAttribFilter.listOfOperand.length != 0)
                            attributeFilterOfJDV.addElement(theAttribFilter);
                       }
                   }
                }

                 // With latestVersionOnly false, a LASTVERSION filter on the first attribute whose
                 // name contains "V_version" is added; this sits inside the row loop, so two rows
                 // add two such filters for the same object.
                 if ( latestVersionOnly == false) {
                      VPMQueryTrace.println("VRO: VPMQueryModelBase.buildQueryFilters - !VersionMode");
                      for (int j = 0; j < compListAttr[i].description.length; j++) {
                          VPMQueryTrace.println("VRO: VPMQueryModelBase.buildQueryFilters - !VersionMode - in FOR");
                          if (compListAttr[i].description[j].attributename.indexOf("V_version") >= 0) {
                          VPMQueryTrace.println("VRO: VPMQueryModelBase.buildQueryFilters - !VersionMode - in IF");
                               AttributeFilterIDL tmpVer = buildNewAttribFilterFor(
                                         new QueryAttribFilter(compListAttr[i].description[j], "", "LASTVERSION", "NONE"));
                               if (tmpVer.listOfOperand.length != 0) {
                               VPMQueryTrace.println("VRO: VPMQueryModelBase.buildQueryFilters - !VersionMode:adding tmp to vect");
                                   attributeFilterOfJDV.addElement(tmpVer);
                                   break;
                               }
                         }
                     }
                }
                   // Grows the object's array by this row's filters: 2 existing and 3 new give
                   // length 5, with the new filters at indexes 2 to 4.
                   listOfAttrFilter = new AttributeFilterIDL[
                           listOfDescFilter[i].description.length +
                           attributeFilterOfJDV.size()];

                      System.arraycopy(listOfDescFilter[i].description, 0,
                                          listOfAttrFilter, 0,
                                              listOfDescFilter[i].description.length);

                      int where = listOfDescFilter[i].description.length;
                      for ( int j = 0; j < attributeFilterOfJDV.size(); j++)
                                 {
                          listOfAttrFilter[j + where] =
                            (AttributeFilterIDL)attributeFilterOfJDV.elementAt(j );
                      }

                 listOfDescFilter[i].description = listOfAttrFilter;

                 VPMQueryTrace.println(" >> built AttrFilterList, length = " +
                                       listOfDescFilter[i].description.length +
                                       " for " + listOfDescFilter[i].name);
            }
        }

        VPMQueryTrace.println(" <== buildQueryFilters ...");
        return(listOfDescFilter);
    }

    /**
     * Create an attributes filter array for the objects locked by a user.
     *
     * @param ObjectType  the object type to query on
     * @param theString  the user name, "*" when empty
     *
     * @return  A DescriptionFilterIDL array which describes the query filters
     */
    public DescriptionFilterIDL[] buildLockQueryFilters(String ObjectType, String theString)
    {
        // Builds one filter for the lock owner on the first attribute of the first object; an
        // empty user becomes "*" before operands are parsed.
        VPMQueryTrace.println("VPMQueryModelBase / buildLockQueryFilters");
        if( theString.equals("")) {
            VPMQueryTrace.println("VMPQueryModel / buildLockQueryFilters - * replaces an empty string");
            theString = "*";
        }

        // unique Item in order to search for Object Query
        DescriptionFilterIDL[] listOfDescFilter = new DescriptionFilterIDL[1];

        // building list of unic filters on the Owner attribute
        Vector   attributeFilterOfJDV = new Vector();
        // Special filter named LOCKEDOBJECTS whose operand is the user name, as the inline
        // argument comments show.
        QueryAttribFilter theAttributeFilter = new QueryAttribFilter(compListAttr[0].description[0],
                                                   "" /*attriName*/,
                                                   "LOCKEDOBJECTS" /*Filtername*/,
                                                   theString);
        attributeFilterOfJDV.addElement(buildNewAttribFilterFor(theAttributeFilter));

        AttributeFilterIDL[] listOfAttrFilter = new AttributeFilterIDL[attributeFilterOfJDV.size()];
        attributeFilterOfJDV.copyInto(listOfAttrFilter);

        // the list of Desc filter is composed only of the first Attribute (Owner, modifier..) filter

        DescriptionFilterIDL objetDesc = new DescriptionFilterIDL();
        // The result always has a single entry, for the first object of compListAttr.
        objetDesc.name = compListAttr[0].object;
        objetDesc.description = listOfAttrFilter;
        listOfDescFilter[0] = objetDesc;
        attributeFilterOfJDV.removeAllElements();

        return(listOfDescFilter);
    }

    /**
     * Create an attributes filter array searching the given string in all string attributes.
     *
     * @param ObjectType  the object type to query on
     * @param theString  the searched string, "*" when empty
     * @param latestVersionOnly  false to add a LASTVERSION filter
     *
     * @return  A DescriptionFilterIDL array which describes the query filters
     */
    public DescriptionFilterIDL[] buildEZQueryFilters( String ObjectType, String theString, boolean latestVersionOnly)
    {
        // Searches the string in every string-typed attribute of every object; an empty string
        // becomes "*".
        VPMQueryTrace.println("VPMQueryModelBase / buildEZQueryFilters");
        if( theString.equals("")) {
            VPMQueryTrace.println("VMPQueryModel / buildEZQueryFilters - * replaces an empty string");
            theString = "*";
        }

        // Number given to each kept filter; it is not reset per object, so if object 0 keeps three
        // filters (1, 2, 3) the first filter of object 1 gets 4.
        short     FilterName = 1;
        DescriptionFilterIDL[] listOfDescFilter =
                            new DescriptionFilterIDL[compListAttr.length];
        DescriptionFilterIDL theItem = new DescriptionFilterIDL();
        // One Vector reused for every object and emptied at the end of each.
        Vector   attributeFilterOfJDV = new Vector();

        for (int i = 0; i < compListAttr.length; i++)
        {
           attributeFilterOfJDV.ensureCapacity(compListAttr[i].description.length);
           for (int j = 0; j < compListAttr[i].description.length; j++)
           {
           //Only build filters for attributes of type STRING
                    AttributeIDL theCurAttribute = compListAttr[i].description[j];
                    // Only attributes with vpmtype above 10 are searched; the inline comment calls
                    // these STRING attributes.
                    if (theCurAttribute.vpmtype > 10)
                    {
                        QueryAttribFilter theAttributeFilter = new QueryAttribFilter(compListAttr[i].description[j],
                                                                   theString,
                                                                   FilterName);

                         AttributeFilterIDL tmpbuild = buildNewAttribFilterFor(theAttributeFilter);
                           // Filters whose parsing yields no operands are skipped.
                           if (tmpbuild.listOfOperand.length > 0)
                           {
                               String theAttribute = theCurAttribute.attributename;
                               // These three type/attribute pairs are multivalued and are left out
                               // even when they parsed.
                               if( ((ObjectType.equals("ENOVIA_VPMProductSpecification") &&
                                     theAttribute.equals("V_specifications")) ||
                                     (ObjectType.equals("VPMBOPartInstance") &&
                                     theAttribute.equals("V_discipline")) ||
                                     (ObjectType.equals("ENOVIA_VPMMPOperationTechnique") &&
                                     theAttribute.equals("V_consumed_tools")))) {
                                     // multivalued attributes are left out of the simple query
                                     VPMQueryTrace.println(" -> attribut multivalue : " +
                                                     theAttribute);
                               } else {
                                   attributeFilterOfJDV.addElement(tmpbuild);
                                   FilterName++;
                               }
                          }

                    }
                    else{
                        VPMQueryTrace.println(" Simple Query / Not a String then Not Used, attribut = " +
                                              theCurAttribute.attributename);
                }
           }

                // Unlike buildQueryFilters, this loop runs once per object, so each object gets at
                // most one LASTVERSION filter.
                if ( latestVersionOnly == false) {
                     for (int j = 0; j < compListAttr[i].description.length; j++) {
                          if (compListAttr[i].description[j].attributename.indexOf("V_version") >= 0) {
                               AttributeFilterIDL tmpVer = buildNewAttribFilterFor(
                                       new QueryAttribFilter(compListAttr[i].description[j], "", "LASTVERSION", "NONE"));
                               if (tmpVer.listOfOperand.length != 0) {
                                   attributeFilterOfJDV.addElement(tmpVer);
                                   FilterName++;
                                   break;
                               }
                           }
                     }
                }

            AttributeFilterIDL[] listOfAttrFilter = new AttributeFilterIDL[attributeFilterOfJDV.size()];
            attributeFilterOfJDV.copyInto(listOfAttrFilter);


            DescriptionFilterIDL objetDesc = new DescriptionFilterIDL();
            objetDesc.name = compListAttr[i].object;
            objetDesc.description = listOfAttrFilter;
            listOfDescFilter[i] = objetDesc;
            attributeFilterOfJDV.removeAllElements();
        }
        return(listOfDescFilter);
    }

    /**
     * Brackets the count with "Count Started" and "Count Over"; the latter carries the Integer
     * count, -1 when the type is unknown or the count fails.
     */
    public int selectCountEZ(String objectType, String theString, boolean latestVersionOnly)
    {
        VPMQueryTrace.println("VPMQueryModelBase / selectCountEZ");

        // Notify listeners that the count starts
        support.firePropertyChange("Count Started", null, null);
        // Suffix lookup, unlike selectCountQuery which changes the current object.
        CompoundQueryObject compoundObj = checkQueryObjType(objectType);
        int count = -1;

        if( compoundObj == null)
        {
            VPMQueryTrace.println("VPMQueryModel:selectCountEZ -> object not found = "+ objectType);
            
            // Send the failure count to the listeners
            Integer zero = new Integer(count);
            support.firePropertyChange("Count Over", null, zero);

            return(count);
        }

        VPMQueryTrace.println("VPMQueryModel:selectCountEZ -> theString = " +
                               theString + ", query on " + compoundObj.name);
        // Uses compListAttr as last loaded, not the attributes of the looked-up compound.
        DescriptionFilterIDL[] listFilters = buildEZQueryFilters(objectType, theString, latestVersionOnly);

        // Determine the number of objects that the query returns
        count = selectCount(compoundObj, listFilters);

        // Send count to the listeners
        Integer countInteger = new Integer(count);
        support.firePropertyChange("Count Over", null, countInteger);

        return(count);
    }


    /**
     * Same event pattern as selectCountEZ, counting objects locked by theUser.
     */
    public int selectCountLock(String objectType, String theUser)
    {
        VPMQueryTrace.println("VPMQueryModelBase / selectCountLock");

        // Notify listeners that the count starts
        support.firePropertyChange("Count Started", null, null);
        CompoundQueryObject compoundObj = checkQueryObjType(objectType);
        int count = -1;

        if( compoundObj == null)
        {
            VPMQueryTrace.println("VPMQueryModel:selectCountLock -> object not found = "+ objectType);

            // Send the failure count to the listeners
            Integer zero = new Integer(count);
            support.firePropertyChange("Count Over", null, zero);

            return(count);
        }

        VPMQueryTrace.println("VPMQueryModel:selectCountLock -> theString = " +
                              theUser + ", query on " + compoundObj.name);
        // objectType does not change the filters; they come from the first attribute of
        // compListAttr.
        DescriptionFilterIDL[] listFilters = buildLockQueryFilters(objectType, theUser);

        // Determine the number of objects that the query returns
        count = selectCount(compoundObj, listFilters);

        // Send count to the listeners
        Integer countInteger = new Integer(count);
        support.firePropertyChange("Count Over", null, countInteger);

        return(count);
    }



    public int selectCountQuery( Vector userFilters, Object objectType)
    {
        return(selectCountQuery( userFilters, objectType, true));
    }

    /**
     * Sends "Count Over" on every exit: -1 for null filters or an unchangeable type, 0 when the
     * filters are invalid, else the server count.
     */
    public int selectCountQuery( Vector userFilters, Object objectType, boolean latestVersionOnly)
    {
        VPMQueryTrace.println("VPMQueryModelBase / selectCountQuery");

        // Notify listeners that the count starts
        support.firePropertyChange("Count Started", null, null);
        int count = -1;

        // Check for null filters
        if( userFilters == null )
        {
            CommonSupport.sendNonAckMessage(0, strNullFilters);

            // Send the failure count to the listeners
            Integer zero = new Integer(count);
            support.firePropertyChange("Count Over", null, zero);
            return(count);
        }

        // Switches curObj to the requested type; compListAttr is not reloaded, so the filters use
        // the attributes loaded last.
        boolean bchanged = changeCurrentObject(objectType);
        if( bchanged == false)
        {
            VPMQueryTrace.println("VPM : selectCountQuery -> object can not be changed = " + objectType);
            Integer zero = new Integer(count);
            support.firePropertyChange("Count Over", null, zero);
            return(-1);
        }

        // Null means an entry could not be parsed; the count is then reported as 0 instead of -1.
        DescriptionFilterIDL[] listFilters = buildQueryFilters(userFilters, latestVersionOnly);

        // null filters when an entry is invalid
        if( listFilters == null) {
          // Send count of zero to the listeners
          support.firePropertyChange("Count Over", null, new Integer(0));
          return(0);
        }

        // Determine the number of objects that the query returns
        count = selectCount(curObj, listFilters);

        // Send count to the listeners
        Integer countInteger = new Integer(count);
        support.firePropertyChange("Count Over", null, countInteger);
        return(count);
    }


     /**
     * Creates a query in order to get the objects locked by a user through a server call.
     *
     * @param objectType string for the ObjectType of the left panel
     * @param theUser the user name
     * @return A List of XNode Objects
     */
     public XNode[] executeLockQuery(String objectType, String theUser)
     {
        // Clears previous results and fires "Query Started" before the lookup, so the view is
        // emptied even when the type is unknown.
        VPMQueryTrace.println("VPMQueryModelBase / executeLockQuery");

        CompoundQueryObject compoundObj = checkQueryObjType(objectType);

        if( dataVector != null)
          dataVector.removeAllElements();

        // Notify listeners that the query starts
        support.firePropertyChange("Query Started", null,  null);
        queryStartTime = System.currentTimeMillis();

        // Unknown type: finish time and "Query Over" are set here because no fetch runs.
        if( compoundObj == null)
        {
            queryFinishTime = System.currentTimeMillis();

            // Notify listeners that the query ends
            support.firePropertyChange("Query Over", null, null);
            return(null);
        }

        VPMQueryTrace.println("VPMQueryModel:executeLockQuery -> theUser = " +
                               theUser + ", query on " + compoundObj.name);
        // Results are stored in dataVector and announced by runQuerySansWorker, which is asked to
        // do so with true.
        DescriptionFilterIDL[] listFilters = buildLockQueryFilters(objectType, theUser);
        XNode[] listNode = new XNode[0];

        // Execute the query and return its results
        listNode = runQuerySansWorker(compoundObj, listFilters, true);

        return(listNode);
    }




    /**
     * Creates a query in order to get object through an server call.
     *
     * @param objectType string for the ObjectType of the left panel
     * @param theString string containing for the filters
     * @param queryOnly if true the query runs in a worker and no nodes are returned
     * @param latestVersionOnly false to add a LASTVERSION filter
     * @return A List of XNode Objects
     */
     public XNode[] executeEZQuery(String objectType, String theString, boolean queryOnly, boolean latestVersionOnly)
     {
        // Same start as executeLockQuery, with the string spread over all string attributes.
        VPMQueryTrace.println("VPMQueryModelBase / executeEZQuery");

        CompoundQueryObject compoundObj = checkQueryObjType(objectType);

        if( dataVector != null)
          dataVector.removeAllElements();

        // Notify listeners that the query starts
        support.firePropertyChange("Query Started", null,  null);
        queryStartTime = System.currentTimeMillis();

        if( compoundObj == null)
        {
            queryFinishTime = System.currentTimeMillis();

            // Notify listeners that the query ends
            support.firePropertyChange("Query Over", null, null);
            return(null);
        }

        VPMQueryTrace.println("VPMQueryModel:executeEZQuery -> theString = " +
                               theString + ", query on " + compoundObj.name);
        DescriptionFilterIDL[] listFilters = buildEZQueryFilters(objectType, theString, latestVersionOnly);
        XNode[] listNode = new XNode[0];

        // Synchronous fetch that fills dataVector and returns the nodes.
        if( queryOnly == false) {
             // Execute the query and display results to user
             listNode = runQuerySansWorker(compoundObj, listFilters, true);
          }
        else {
               // The subclass worker runs the query; the returned array stays empty and results
               // reach the view through the worker.
               runQueryAvecWorker(listFilters);
          }
        return(listNode);
     }

     /**
   * Signals the end of the query.
   */
     public void EnableQueryButton() {
         // Lets outside code end a run by firing "Query Over", as the worker path needs.
         support.firePropertyChange("Query Over", null, null);
     }

    /**
     * Runs a query using the double vector.
     *
     * @param listAttributes  A Vector which contains all the Attributefilter created by the user.
     */
    public void executeQuery(Vector listAttributes, Object objectType)
    {
        // Runs the filter rows through the subclass worker after resolving the type; each early
        // exit fires "Query Over" so the view leaves its running state.
        VPMQueryTrace.println("VPMQueryModelBase / executeQuery");

        // Notify listeners that the query starts
        support.firePropertyChange("Query Started", null,  null);

        if( listAttributes == null )
        {         
            CommonSupport.sendNonAckMessage(0, strNullFilters);
            queryFinishTime = System.currentTimeMillis();

            // Notify listeners that the query ends
            support.firePropertyChange("Query Over", null, null);
            return;
        }
                // The type must be a String.
                String stringObjectType = (String) objectType;


        // The current object only changes when the name differs from curObject, so repeated
        // queries on the same type skip the server reload in changeCurrentObject.
        if( stringObjectType.equals(curObject) == false)
        {
            boolean bchanged = changeCurrentObject(objectType);
                    if( bchanged == false)
                    {
                queryFinishTime = System.currentTimeMillis();

                // Notify listeners that the query ends
            support.firePropertyChange("Query Over", null, null);
            return;
            }
        }

                Vector vector = listAttributes;

        VPMQueryTrace.println("VPM : executeQuery -> v = " + vector.toString());

        if( dataVector != null)
              dataVector.removeAllElements();

        queryStartTime = System.currentTimeMillis();
        // Counts the filter rows.
        numRun = listAttributes.size();

        VPMQueryTrace.println("VPMQueryModel:executeQuery -> number of rows = " +
                               numRun);

        // Latest-version default; an unparsable entry yields null and ends the run.
        DescriptionFilterIDL[] listOfDescFilter = buildQueryFilters(vector);

        // null filters when an entry is invalid
        if( listOfDescFilter == null) {
          support.firePropertyChange("Query Over", null, null);
          return;
        }

        // No "Query Over" follows here; the worker path must send it.
        runQueryAvecWorker(listOfDescFilter);
    }


    /**
     * Builds filters for the path-element case and hands them to runCreateAttributeFilter; no
     * "Query Started" is fired, but an invalid entry fires "Invalid Entry" then "Query Over" and
     * returns false.
     */
    public boolean executeQuery(Vector listAttributes, XNode pathElement)
    {

        VPMQueryTrace.println("VPMQueryModelBase / executeQuery CreateAttributeFilterXnode");

        DescriptionFilterIDL[] listOfDescFilter = buildQueryFilters(listAttributes);

        // null filters when an entry is invalid
        if( listOfDescFilter == null) {
          support.firePropertyChange("Invalid Entry", null, null);
          support.firePropertyChange("Query Over", null, null);
          return false;
        }

       return runCreateAttributeFilter(listOfDescFilter, pathElement);

    }

    /**
     * Creates a query in order to get the nodes which are matching the filters.
     *
     * @param v  A Vector which contains all the Attributefilter created by the user.
     * @param ObjectType  the object type to query on
     * @return A List of XNode Objects
     */
    public XNode[] executeQueryOn(Vector v, Object ObjectType)
    {
        // Returns the nodes of the fetched result, or null when the query could not run.
        QueryResultLT resultLT = executeQueryOnB( v, ObjectType);
        if( resultLT == null)
            return(null);

        return(resultLT.getListOfXNode());
    }


    public QueryResultLT executeQueryOnB(Vector v, Object ObjectType)
    {
        return executeQueryOnB(v, ObjectType, true);
    }

    /**
     * Returns null when v is null or the type is unknown; otherwise fetches synchronously, stores
     * the result in dataVector and returns it.
     */
    public QueryResultLT executeQueryOnB(Vector v, Object ObjectType, boolean latestVersionOnly)
    {
        VPMQueryTrace.println("VPMQueryModelBase / executeQueryOnB");

        QueryResultLT resultslt = null;
        if( v != null )
        {

            VPMQueryTrace.println("VPM : executeQueryOn -> v = " + v.toString());
            queryStartTime = System.currentTimeMillis();

            // A null from buildQueryFilters is passed on unchecked.
            // runQuerySansWorkerB dereferences it.
            CompoundQueryObject compoundObj = checkQueryObjType((String)ObjectType);
            if( compoundObj != null)
                resultslt =
                    runQuerySansWorkerB(compoundObj,
                                        buildQueryFilters(v, latestVersionOnly),
                                        true);
            else
                queryFinishTime = System.currentTimeMillis();
        }
        else
        {
            CommonSupport.sendNonAckMessage(0, strNullFilters);
            queryFinishTime = System.currentTimeMillis();
        }
        return(resultslt);
    }

    /**
     * Unwraps the node array; null when the fetch returned null.
     */
    private XNode[] runQuerySansWorker( CompoundQueryObject compoQuery, DescriptionFilterIDL[] listFilters, boolean putInHashTable )
    {
        QueryResultLT listNode = runQuerySansWorkerB( compoQuery, listFilters,putInHashTable );
        if( listNode == null)
            return(null);

        return(listNode.getListOfXNode());
    }

    /**
     * Fetches the first page through VDQ_FetchedQuery, remembers the page ranges for paging, and
     * when putInHashTable is true replaces dataVector with the result and announces it.
     */
    private QueryResultLT runQuerySansWorkerB( CompoundQueryObject compoQuery, DescriptionFilterIDL[] listFilters, boolean putInHashTable )
    {
        VPMQueryTrace.println("VPMQueryModelBase / runQuerySansWorkerB");

        QueryResultLT listNode = null;

        // Full dump of filters, operands and UUID lengths only while the attribute trace is
        // active.
        if( VPMAttribTrace.getActive() ) {
            for ( int k = 0; k < listFilters.length; k++) {
                      for ( int i = 0; i < listFilters[k].description.length; i++) {
                            VPMAttribTrace.println("VPM : runQuery -> filter for " +
                                                    listFilters[k].name +
                                    ", attributename = " +
                                    listFilters[k].description[i].filterAttribute.attributename +
                                    ", vpmtype = " +
                                    listFilters[k].description[i].filterAttribute.vpmtype +
                                    ", operands length = " + listFilters[k].description[i].listOfOperand.length
                                    + ", JDV->line = " + listFilters[k].description[i].line +
                                    ", UUID len = " + listFilters[k].description[i].UUID.length);

                      for ( int j = 0; j < listFilters[k].description[i].listOfOperand.length; j++) {
                             VPMAttribTrace.println("VPM : runQuery -> operator = " +
                                                    listFilters[k].description[i].filterOperator +
                                                    ", operand[" + j + "] = " +
                                                    listFilters[k].description[i].listOfOperand[j]);
                         }
                      }
              }
        }
        /****** dispatch calls to server ******/

        VPMQueryTrace.println("VPM : runQuery -> on = " + compoQuery.name);
        /**** Creating parameters ****/

        VPMQueryTrace.println("VPMQueryModelBase / runSansWorkerB - calling InitFetchedQuery...");

        // paged query: page ranges and their buffer positions are returned in these vectors
        Vector ListOfRanges = new Vector();
        // Filled by InitFetchedQuery; only element 0 of each, a String[] and an int[], is read.
        Vector ListOfRangeBufPos = new Vector();

        if (sessionToken != null) {
            listNode = VDQ_FetchedQuery.InitFetchedQuery(compoQuery,
                                                         listFilters,
                                                         isCaseSensitive, resultsPerPage,
                                                         ListOfRanges, ListOfRangeBufPos,
                                                         sessionToken);
        } else {
            listNode = VDQ_FetchedQuery.InitFetchedQuery(compoQuery,
                                                         listFilters,
                                                         isCaseSensitive, resultsPerPage,
                                                         ListOfRanges, ListOfRangeBufPos);
        }

        // When no ranges are returned, listOfRanges and listOfRangePositions keep the values of
        // the previous query.
        if (!ListOfRanges.isEmpty()) {
          listOfRanges = (String []) ListOfRanges.elementAt(0);
          if (!ListOfRangeBufPos.isEmpty())
            listOfRangePositions = (int []) ListOfRangeBufPos.elementAt(0);
        }

        queryFinishTime = System.currentTimeMillis();

        // With false the caller receives the result without dataVector being touched or any event
        // fired.
        if( putInHashTable) {
          if( dataVector != null)
              dataVector.removeAllElements();
           // The result may be null, which leaves dataVector null and makes setDataResults end
           // with "Query Over" only.
           addToDataVector(listNode);
           setDataResults();

           support.firePropertyChange("Query Over", null,  null);
        }

        return(listNode);
    }

    /**
     * From then on executeQueryOn(String, Vector) names every filter entry after realObject.
     */
    public void SetRealObject(String realObject) {
        realobject = true;
        _realobject = realObject;
    }

    /**
     * Takes a flat list of QueryAttribFilter, each routed to the description filter whose object
     * name ends with its owner, then fetches synchronously and stores the results.
     */
    public XNode[] executeQueryOn(String objectType, Vector listAttributes)
    {
        VPMQueryTrace.println("VPMQueryModelBase / executeQueryOn");

        CompoundQueryObject compoundObj = checkQueryObjType(objectType);
        if( compoundObj == null) {
          return(null);
        }
        VPMQueryTrace.println("VPMQueryModel:executeQueryOn -> obj type = "+ objectType);
        VPMQueryTrace.println(" -> filters # = " + listAttributes.size());

        DescriptionFilterIDL theItem = new DescriptionFilterIDL();
        // Reloads compListAttr and curObj for this type and fires the item event; the result is
        // ignored.
        getAttributes(objectType);

        DescriptionFilterIDL[] listOfDescFilter =
                            new DescriptionFilterIDL[compListAttr.length];

        for ( int i = 0; i < listOfDescFilter.length; i++)
        {
            AttributeFilterIDL[] listOfAttrFilter = new AttributeFilterIDL[0];
            DescriptionFilterIDL objetDesc = new DescriptionFilterIDL();
            // With a real object set, every entry gets the same name, so an owner suffix either
            // matches the first entry or none.
            if ( realobject ) {
                objetDesc.name = _realobject;
                } else {
                objetDesc.name = compListAttr[i].object;
                }

            objetDesc.description = listOfAttrFilter;
            listOfDescFilter[i] = objetDesc;
        }

        for ( int i = 0; i < listAttributes.size(); i++)
        {
          QueryAttribFilter tmp = (QueryAttribFilter)listAttributes.elementAt(i);

          // A filter needs an owner and either an attribute or a special filter name; others are
          // skipped with a trace.
          if( tmp.owner != null && (tmp.myAttr != null || !tmp.filterName.equals(""))) {

                   AttributeFilterIDL tmpbuild = null;
                   if ( !tmp.filterName.equals("")) {
                       tmpbuild = buildNewSpecialFilterFor(tmp);
                   } else {
                       tmpbuild = buildNewAttribFilterFor(tmp);
                   }
                   // Only the first entry whose name ends with the owner gets the filter; with no
                   // match the filter is dropped.
                   for ( int j = 0; j < listOfDescFilter.length; j++) {
                      if( listOfDescFilter[j].name.endsWith(tmp.owner)) {
                          int where = listOfDescFilter[j].description.length;

                          // Grows that entry's array by one and puts the new filter last.
                          AttributeFilterIDL[] tmpfi = new AttributeFilterIDL[where+1];

                          System.arraycopy(listOfDescFilter[j].description, 0,
                                               tmpfi, 0,
                                               listOfDescFilter[j].description.length);
                          listOfDescFilter[j].description = tmpfi;
                          listOfDescFilter[j].description[where]  = tmpbuild;

                          VPMQueryTrace.println(" -> owner of attribute find in list = " + tmp.owner);
                          break;
                      }
                   }
          } else {
                     VPMQueryTrace.println(" -> criteria can not be set");
          }
        }

        if( VPMQueryTrace.getActive() ) {
            VPMQueryTrace.println(" -> listOfDescFilter size = " + listOfDescFilter.length);
            for ( int i = 0; i < listOfDescFilter.length; i++) {
                    VPMQueryTrace.println("VPM : executeQueryOn -> for object = " +
                              listOfDescFilter[i].name + ", length of listOfAttrFilter = " + listOfDescFilter[i].description.length);
            }
        }

        XNode[] listNode = runQuerySansWorker(compoundObj, listOfDescFilter, true);

        VPMQueryTrace.println("VPM : executeQueryOn -> completed ");
        return(listNode);
    }


    /**
     * Fetches every object of the type with no filters; false keeps dataVector and listeners
     * untouched, so the caller alone receives the nodes.
     */
    public XNode[] executeQueryOn(String objectType)
    {
        VPMQueryTrace.println("VPMQueryModelBase / executeQueryOn 2");

        CompoundQueryObject compoundObj = checkQueryObjType(objectType);
        if( compoundObj == null) {
          return(null);
        }

        DescriptionFilterIDL[] listOfDescFilter = new DescriptionFilterIDL[0];
        XNode[] listNode = new XNode[0];

        VPMQueryTrace.println("VPM : executeQueryOn -> " + objectType);
        CommonSupport.showWaitingCursor();

        /******** dispatch calls to server ***********/
            listNode = runQuerySansWorker(compoundObj, listOfDescFilter, false);
        /******** dispatch calls to server ***********/

            return(listNode);
    }


    /**
     * Builds the filter for an advanced (named) filter: an empty string takes the operator and the
     * single operand stored in the filter, otherwise both are parsed from the string; curObj must
     * be set because its name becomes objectindex.
     */
    private AttributeFilterIDL buildNewSpecialFilterFor(QueryAttribFilter theAttributeFilter) {
        VPMQueryTrace.println("VPMQueryModelBase / buildNewSpecialFilterFor");

        String[]     theOperands;
        String       theOperator = "";

        AttributeFilterIDL buildAttributeFilterList = theAttributeFilter.toSpecialAttributeFilterIDL();
        buildAttributeFilterList.filterAttribute.objectindex = curObj.name;
        VPMQueryTrace.println("VPMQueryModel:buildNewSpecialFilterFor -> attributename = " + buildAttributeFilterList.filterAttribute.attributename);

        String theString = theAttributeFilter.getStringValue();
        if( theString.equals("") ) {

            theOperator = theAttributeFilter.getOperator();

            // A missing operator defaults to EQUAL.
            if( theOperator.equals("") )
                theOperator = "EQUAL";

            buildAttributeFilterList.filterOperator = theOperator;
            theOperands = new String[1];
            theOperands[0] = theAttributeFilter.getOperand();
            buildAttributeFilterList.listOfOperand = CorbaServices.convertStringArrayToCorbaStringArray(theOperands);
        } else {

            theOperator =
                getOperatorFrom(theString, buildAttributeFilterList.filterAttribute.vpmtype);

            buildAttributeFilterList.filterOperator = theOperator;

              VPMQueryTrace.println("VPM : buildNewSpecialFilterFor -> theString = " + theString+
                                                        ", Operator = " + buildAttributeFilterList.filterOperator);

            // The parsed operator is passed as is, and no authorized values are given.
            theOperands =
                getOperandFrom(theString, theOperator,
                               buildAttributeFilterList.filterAttribute.vpmtype, null);

            if( theOperands != null) {

              buildAttributeFilterList.listOfOperand = CorbaServices.convertStringArrayToCorbaStringArray(theOperands);
            } else {
              VPMQueryTrace.println("VPM : buildNewSpecialFilterFor -> pb with getting operands");
              buildAttributeFilterList.listOfOperand = new NlsString[0];
            }
        }

        if( VPMQueryTrace.getActive() ) {
                VPMQueryTrace.println(
                                 "VPM : buildNewSpecialFilterFor -> operator = " +
                                 buildAttributeFilterList.filterOperator);

                VPMQueryTrace.println(
                                 "VPM : buildNewSpecialFilterFor -> operand length = " +
                                 buildAttributeFilterList.listOfOperand.length);

                if( buildAttributeFilterList.listOfOperand.length > 0)
                VPMQueryTrace.println(
                                 "VPM : buildNewSpecialFilterFor -> first operand = " +
                                 buildAttributeFilterList.listOfOperand[0]);

                VPMQueryTrace.println(
                                 "VPM : buildNewSpecialFilterFor -> UUID len = " +
                                 buildAttributeFilterList.UUID.length);
         }

        return(buildAttributeFilterList);
    }

    /**
     * Creates an AttributeFilterIDL from a QueryAttribFilter
     *
     * @param theAttributeFilter a AttributeFilter from the GUI
     * @return a AttributeFilterIDL used to generate the filter
     */
    private AttributeFilterIDL buildNewAttribFilterFor(QueryAttribFilter theAttributeFilter)
    {
        // Builds a plain attribute filter: an explicit operator and operand are used directly;
        // otherwise both are parsed from the string by the attribute's vpmtype. Returns null when
        // parsing fails; myAttr must be set because its realtype is copied.
        VPMQueryTrace.println("VPMQueryModelBase / buildNewAttribFilterFor 2");

        AttributeFilterIDL buildAttributeFilterList = null;

        String[]     theOperands;
        //Reset NLS operators
        DefineFilterUtilBase.updateDefaultNLSOperator();

        //Get filter informations
        buildAttributeFilterList = theAttributeFilter.toAttributeFilterIDL();
        buildAttributeFilterList.filterAttribute.objectindex = curObj.name;

        String         theString = theAttributeFilter.getStringValue();
        String         theOperator = theAttributeFilter.getOperator();
        String         theOperand = theAttributeFilter.getOperand();
        AttributeIDL   theAttribute = theAttributeFilter.myAttr;
        buildAttributeFilterList.filterAttribute.realtype = theAttribute.realtype;

        VPMQueryTrace.println(
            "VPM : buildNewAttribFilterFor -> filter attribute = " +
            theAttribute.attributename);
        VPMQueryTrace.println(
            "VPM : buildNewAttribFilterFor -> filter string = " +
            theString);

        // Both operator and operand given: one operand, no LIKE rewrite, and an early return.
        if( (theOperator.equals("") == false) &&
             (theOperand.equals("") == false)) {

          //Extract operator and associated operand
          buildAttributeFilterList.filterOperator = theOperator;
          theOperands = new String[1];
          theOperands[0] = theOperand;
          buildAttributeFilterList.listOfOperand = CorbaServices.convertStringArrayToCorbaStringArray(theOperands);
          convertToMKSUnitForVolumeAttrib(theAttribute, theOperands);
          return(buildAttributeFilterList);
        } else {

            // The operator is derived from the entered string by type.
            theOperator =
                getOperatorFrom(theString, buildAttributeFilterList.filterAttribute.vpmtype);

            buildAttributeFilterList.filterOperator = theOperator;



            VPMQueryTrace.println("VPM : buildNewAttribFilterFor -> filter Operator = " +
                buildAttributeFilterList.filterOperator);

            // NlsTable maps the operator to the one the operand parsers expect; authorized values
            // are passed so they can be checked.
            String theRealOperator =
                (String) DefineFilterUtilBase.NlsTable.get(theOperator);
            theOperands =
                getOperandFrom(theString, theRealOperator,
                               buildAttributeFilterList.filterAttribute.vpmtype,
                               theAttribute.authorizedvalues);
            // null here makes buildQueryFilters return null for the whole query.
            if( theOperands == null)
               return(null);

             // 8 = real
             if( "ENOVIA_VPMZone".equals(theAttribute.objectindex)
                 && buildAttributeFilterList.filterAttribute.vpmtype == 8)
                convertToMKSUnitForVolumeAttrib(theAttribute, theOperands);




            VPMQueryTrace.println(
                "VPM : buildNewAttribFilterFor -> nb operands = " +
                ((theOperands == null) ? 0 : theOperands.length));
        }

        // may be we have to change the operator
        if( buildAttributeFilterList.filterAttribute.vpmtype > 11
            || ( buildAttributeFilterList.filterAttribute.vpmtype == 5) ) { // Enum case
          // Only on the parsed path and for vpmtype above 11 or 5 (enum): with IsLIKEDefault set,
          // EQUAL becomes LIKE; other operators are kept.
          if( IsLIKEDefault == true) {
            if( buildAttributeFilterList.filterOperator.equals("EQUAL" ) == true) {
              buildAttributeFilterList.filterOperator = "LIKE";
            }
          }

          VPMQueryTrace.println("VPM : buildNewAttribFilterFor -> Operator changed by user set properties = " +
            buildAttributeFilterList.filterOperator);
        }

        if( (buildAttributeFilterList.filterAttribute.vpmtype < 11) && (theOperands == null)) {
          VPMQueryTrace.println("VPM : buildNewAttribFilterFor -> pb with operands and vpmtype");
          buildAttributeFilterList.listOfOperand = new NlsString[0];
          return(buildAttributeFilterList);
        }

        // Special case Action, owner operands in upper case
        if( (curObj.name.equals("ENOVIA_AFLAction") == true) &&
            (theAttribute.attributename.equals("owner") == true) ) {
            // Action owner values are upper-cased in place before conversion.
            convertToUpperCase(theOperands);
        }

        // A null operand array becomes an empty one, so listOfOperand is never null.
        if (theOperands != null) {
          buildAttributeFilterList.listOfOperand = CorbaServices.convertStringArrayToCorbaStringArray(theOperands);
        } else {
          VPMQueryTrace.println( "VPM : buildNewAttribFilterFor -> Null operands");
          buildAttributeFilterList.listOfOperand = new NlsString[0];
        }
        return(buildAttributeFilterList);
    }

    private void convertToUpperCase(String[] theOperands) {
        // Changes the caller's array in place.
        for ( int it = 0; it < theOperands.length; it++ ) {
          theOperands[it] = theOperands[it].toUpperCase();
        }
    }



    protected void addToDataVector( QueryResultLT listNode )
    {
        // A null result sets dataVector itself to null; removeAllResults or the next fetch makes
        // it a Vector again.
        if( listNode == null ) {
            VPMQueryTrace.println("VPM : addToDataVector -> null results after query");
            dataVector = null;
        } else {
            if( dataVector == null) {
                dataVector =  new Vector();
            }
                // Adds the whole QueryResultLT as one element.
                dataVector.addElement( listNode );
        }
    }

    /**
     * Announces dataVector: null ends with "Query Over" only; an empty vector also sends "Query
     * Over" with an empty Vector and "Clear View"; then "Clear View" and "XNodeResults" are fired
     * and "Query Over" follows in the finally.
     */
    protected void setDataResults()
    {
        VPMQueryTrace.println("VPMQueryModelBase / setDataResults");

        if( dataVector == null) {
            VPMQueryTrace.println("VPM : setDataResults -> Null Results after executing query!!");
            // execution of query Over
            support.firePropertyChange("Query Over", null, null);
            return;
        }

        if( dataVector.size() == 0) {
            VPMQueryTrace.println("VPM : setDataResults -> Zero Results after executing query!!");
            support.firePropertyChange("Query Over", null, new Vector( 0));
            support.firePropertyChange("Clear View", null, null);
            VPMQueryTrace.println("VPM : setDataResults -> fire clear view");
        }

        // The finally makes "Query Over" fire even if a listener of the result events throws.
        try {
        setDataVector();
        } finally {
            // execution of query Over
            support.firePropertyChange("Query Over", null, null);
        }
    }

    /**
     * Keeps only the results whose main node matches the current instance type.
     */

    private void selectInstanceResults() {
        // Keeps only results whose first node is the root type tied to the current instance type;
        // for any other curObj every result is dropped, and the elements must be XNode.
        Vector tmpDataVector = new Vector();
        XNode tmpXNode;
        String tmpType = "";
        for ( int i=0; i < dataVector.size(); i++ ) {
        	tmpXNode = ((XNode)dataVector.elementAt(i));
        	tmpType = tmpXNode.Nodes[0].Type;
            if( curObj.name.equals( "VPMBOProductInstance" ) &&
                tmpType.equals( "ENOVIA_VPMProductRootClass" ) ) {
            	 tmpDataVector.addElement(tmpXNode);
            }
            else if( curObj.name.equals( "VPMBOPartInstance" )  &&
                tmpType.equals( "ENOVIA_VPMPartMaster" ) ) {
            	 tmpDataVector.addElement(tmpXNode);
            }
   		}
   		// dataVector is replaced by a copy of the filtered list, not emptied and refilled.
   		dataVector = (Vector)tmpDataVector.clone();
   		VPMQueryTrace.println(
                 "VPM : selectInstanceResults -> size of results after modification = " +
                  dataVector.size());

   	}

    /**
     * Checks the first and last results against compListAttr: node count first, where a result
     * typed as curObject may differ, then attribute count per node; results in between are not
     * checked.
     */
    private boolean checkXNodeAttributes( )
    {
        VPMQueryTrace.println("VPMQueryModel:checkXNodeAttributes...");
        XNode first = (XNode)dataVector.elementAt(0);

        if( compListAttr.length != first.Nodes.length) {
            if( first.Type.equals( curObject) == false) {  // a result typed as the current object is accepted
                VPMQueryTrace.println(" -> Mismatch in number of nodes for first result");
                VPMQueryTrace.println(" -> no of objects in Query Object # " + compListAttr.length);
                VPMQueryTrace.println(" -> no of Nodes in first result # "+ first.Nodes.length);
                return false;
            }
        }

        first = (XNode)dataVector.elementAt( dataVector.size()-1 );
        if( compListAttr.length != first.Nodes.length) {
            if( first.Type.equals( curObject) == false) { // a result typed as the current object is accepted
                VPMQueryTrace.println(" -> curObject = " + curObject + " - last.Type = " + first.Type);
                VPMQueryTrace.println(" -> Mismatch in number of nodes for last result");
                VPMQueryTrace.println(" -> no of objects in Query Object # " + compListAttr.length);
                VPMQueryTrace.println(" -> no of Nodes in last result # "+ first.Nodes.length);
                return false;
            }
        }

        first = (XNode)dataVector.elementAt(0);
        // Each node i must have as many attributes as description i of compListAttr.
        for ( int i = 0; i < compListAttr.length; i++)
        {
             Node n = first.Nodes[i];
             if( n.AttributeList.length != compListAttr[i].description.length)
             {
                 VPMQueryTrace.println(" -> Mismatch in number of attributes for first result");
                 VPMQueryTrace.println(" -> Query Result, object = " + compListAttr[i].object);
                 VPMQueryTrace.println(" -> object attributes # " + compListAttr[i].description.length);
                 VPMQueryTrace.println(" -> first result attributes # "+ n.AttributeList.length);
                 return false;
             }
        }

        first = (XNode)dataVector.elementAt(dataVector.size()-1);
        for ( int i = 0; i < compListAttr.length; i++)
        {
             Node n = first.Nodes[i];
             if( n.AttributeList.length != compListAttr[i].description.length)
             {
                 VPMQueryTrace.println(" -> Mismatch in number of attributes for last result");
                 VPMQueryTrace.println(" -> Query Result, object = " + compListAttr[i].object);
                 VPMQueryTrace.println(" -> object attributes # " + compListAttr[i].description.length);
                 VPMQueryTrace.println(" -> last result attributes # "+ n.AttributeList.length);
                 return false;
             }
        }

        return true;
    }

    /**
     * New query results are replacing the old results at the given rows.
     *
     * @param rows  The rows to replace.
     * @param newQueryResult  The replacing query results.
     */
    public void replaceInResults(int[] rows, Vector newQueryResult) {
       // rows and newQueryResult run in parallel: for row 3 the new element is inserted at 3, the
       // old one moves to 4 and is removed there; elements must line up with those indexes in
       // dataVector.
       for ( int i = 0; i < rows.length; i++) {
               dataVector.insertElementAt( newQueryResult.elementAt(i), rows[i] );
               dataVector.removeElementAt( rows[i]+1 );
       }
       // Announces the changed results.
       setDataVector();
    }

   /**
    * Collects, for each result, the first attribute value of its first node as text; returns null
    * as soon as any result has no nodes.
    */
   private Vector getSortStrings(){

       Vector sortStrings = new Vector();
       XNode node = new XNode();

       for (int i = 0; i < dataVector.size(); ++i){
           node = (XNode) dataVector.elementAt(i);
           if (node.Nodes.length != 0)
               sortStrings.addElement(getStringFromAny(node.Nodes[0].AttributeList[0].Value));
           else
               return null;
                }

       return sortStrings;
    }

    /**
     * Reads an Any as text: the read position is reset first, a sequence yields its first element,
     * a failure yields "" and a null Any yields "[NULL]".
     */
    private String getStringFromAny( Any anyValue )
    {
        String value= "";
        if( anyValue != null)
        {
            try
            {
                   _OrbixWeb.Any(anyValue).resetPosition();

                  if( anyValue.type().kind().value() ==  TCKind._tk_sequence)
                     return( convertSequenceToStringArray( anyValue)[0] );
                  else
                     return( convertAnyToString(anyValue) );
            }
            catch(Exception e)
            {
               VPMQueryTrace.println("VPM :getStringFromAny ->  extracting from any, Exception " + e);
               return "";
            }
        }

        VPMQueryTrace.println("????????????????????????????????????????????????????");
        VPMQueryTrace.println("VPM : getStringFromAny -> null Any Value" );
        VPMQueryTrace.println("????????????????????????????????????????????????????");

        return "[NULL]";
    }

    /**
     * Same reading as getStringFromAny, but a sequence is returned as the whole String[].
     */
    private Object getAnyValue( Any anyValue )
    {
        Object value= null;
        if( anyValue != null)
        {
            try
            {
                   _OrbixWeb.Any(anyValue).resetPosition();

                  if( anyValue.type().kind().value() ==  TCKind._tk_sequence)
                     value = convertSequenceToStringArray( anyValue);
                  else
                     value = convertAnyToString(anyValue) ;

                  return( value );
            }
            catch(Exception e)
            {
               VPMQueryTrace.println("VPM : getAnyValue -> exception while extracting Any");
               value = "";
               return( value );
            }
        }
        else
            VPMQueryTrace.println("VPM : getAnyValue -> null Any value");

        value = "[NULL]";
        return( value );
    }


    /**
     * "Clear View" goes first so views drop their selection before the new results arrive.
     */
    private void setDataVector(   )
    {
        // Deselect any selected Nodes in the Data View
        support.firePropertyChange("Clear View", null, null);
        support.firePropertyChange("XNodeResults", null, dataVector);
    }

   /**
    * To Clear the results.
    */

    public void removeAllResults() {
        // Replaced by a new empty Vector, which also restores a Vector after dataVector became
        // null.
        if(dataVector != null)
            dataVector.removeAllElements();
        dataVector = new Vector(0);
        setDataVector();
    }

    public long getQueryFinishTime() {
        return(queryFinishTime);
    }
    public long getQueryStartTime() {
        return(queryStartTime);
    }

    /**
     * Wraps the search string in the three nesting levels used for filter rows (row, object,
     * filter), with an empty attribute name and curObject as object.
     */
    public Vector convertEZFilterToSerializable( String theString) {
        Vector v_row = new Vector();
        Vector v_row_qaf = new Vector();
        Vector v_qaf = new Vector();
        AttributeFilterSerialize filter = new AttributeFilterSerialize();
        filter.Attributename = "";
        filter.TheString = theString;
        filter.Object = curObject;
        v_qaf.addElement( filter);
        v_row_qaf.addElement( v_qaf);
        v_row.addElement( v_row_qaf);
        return(v_row);
    }

    /**
     * Turns filter rows into AttributeFilterSerialize with the same row/object/filter nesting;
     * filters without an attribute are skipped and the object name comes from compoundobject,
     * which must be set.
     */
    public Vector convertFiltersToSerializable( Vector filtersVector) {

        Vector v_row = new Vector();

        if( filtersVector == null)
          return(null);

        for ( int i = 0; i < filtersVector.size(); i++) {
                 Vector aRow = (Vector) filtersVector.elementAt( i );
                 Vector v_row_object = new Vector();
                 for ( int j = 0; j < aRow.size(); j++) {
                         Vector anObject = (Vector) aRow.elementAt( j );
                         Vector v_row_qaf = new Vector();
                                for ( int k = 0; k < anObject.size(); k++) {
                                       AttributeFilterSerialize tmp = new AttributeFilterSerialize();
                                       QueryAttribFilter oneFilter = (QueryAttribFilter)anObject.elementAt(k);
                                       if( oneFilter.myAttr != null) {
                                         tmp.Attributename =  oneFilter.myAttr.attributename;
                                           tmp.TheString = oneFilter.theString;
                                           // Object j of the row is named after simple object j of
                                           // the forced compound.
                                           tmp.Object =  compoundobject.simpleObjects[j];
                                           tmp.rowIndex = oneFilter.rowIndex;
                                           tmp.filterName = oneFilter.filterName;
                                           tmp.vpmType = oneFilter.myAttr.vpmtype;
                                           //keep a LASTVERSION operator as is
                                           if (oneFilter.operator.indexOf("LASTVERSION") >= 0) {
                                           	tmp.FilterOperator = oneFilter.operator;
                                           }
                                           else {
                                           	tmp.FilterOperator =  getOperatorFrom(tmp.TheString, tmp.vpmType);
                                           }
                                           tmp.operand = oneFilter.operand;
                                           tmp.ListofOperands =
                                            getOperandFrom(tmp.TheString, tmp.FilterOperator, tmp.vpmType, null);
                                           v_row_qaf.addElement(tmp);
                                         }
                               }
                         v_row_object.addElement( v_row_qaf);
                  }
                 v_row.addElement( v_row_object);
            }
        return(v_row);
    }

    public Vector getXDataVector() {
                // Returns the live vector, or null after a null fetch.
                return(this.dataVector);
    }
    /**
     * The given Vector becomes dataVector as is; with dvChanged true the views are told.
     */
    public void setXDataVector(Vector copy_dataVector, boolean dvChanged) {
                dataVector = copy_dataVector;
                if(dvChanged == true)
            setDataVector();
    }

     /**
      * Picks the operator by vpmtype (1 date, 3 boolean, 4 integer, 8 real, else string);
      * LASTVERSION is passed through only for the string branch, and a null from the parsers
      * becomes EQUAL.
      */
     private String getOperatorFrom(String theString,
            short vpmDataType)
    {
        //the operator, not the operands, will allow the user
        // to search for objects according to a condition

        String theOperator = "";

        // 1 = date, 3 = boolean, 4 = integer, 8 = real
        if( vpmDataType == 1 )
            theOperator = DefineFilterUtilBase.getDateOperator(theString);
        else if( vpmDataType == 3 )
            theOperator = DefineFilterUtilBase.getBooleanOperator(theString);
        else if( vpmDataType == 4 )
            theOperator = DefineFilterUtilBase.getIntegerOperator(theString);
        else if( vpmDataType == 8 )
            theOperator = DefineFilterUtilBase.getFloatOperator(theString);
        else if( theString.equals("LASTVERSION"))
            theOperator = theString;
        else
            theOperator = DefineFilterUtilBase.getStringOperator(theString);

        if( theOperator != null) {
           VPMAttribTrace.println("VPM : getOperatorFrom() -> operator = " + theOperator);
             return(theOperator);
        }
        else {
            VPMAttribTrace.println("VPM : getOperatorFrom() -> pb with filter operator" +
                                                        ", type = " + vpmDataType + ", string = " + theString);
            return("EQUAL");
        }
    }

    /**
     * Parses operands for the operator by vpmtype; null means the input is invalid, and "Invalid
     * Entry" or "Invalid Date Entered" events are fired for the integer, real and date cases.
     */
    private String[] getOperandFrom(String theString,
                    String operator, short vpmDataType,
                    String[] authorizedValues)
    {
        VPMQueryTrace.println("VPMQueryModel() / getOperandFrom -> theString = " + theString );
        String[] theOperands = new String[0];

        // 1 = date, 3 = boolean, 4 = integer, 8 = real
        if( vpmDataType == 1 ) {
            // Date operands become seconds since the epoch as text.
            Date[] theDates = (getFilterUtil()).getDateFromDateOperands(theString, operator);
            VPMQueryTrace.println(
                 "   -> dateOperands length = " +
                  ((theDates == null) ? 0 : theDates.length));
            if( theDates != null) {
               theOperands = new String[theDates.length];
               for ( int i = 0; i < theDates.length; i++)
               {
                 Date s_date = theDates[i];
                 // A null date makes the whole string parse again through getDateOperands,
                 // replacing the partly filled array; null there fires "Invalid Date Entered".
                 if(s_date == null) {
                   theOperands = ((getFilterUtil())).getDateOperands(theString, operator);
                   if (theOperands == null) {
                       VPMQueryTrace.println("Invalid search date entered") ;
                       support.firePropertyChange("Invalid Date Entered", null, null);
                   }
                   break;
                 }
                 // Milliseconds are dropped by integer division: getTime() of 1,500,999 gives
                 // "1500".
                 theOperands[i] = String.valueOf(s_date.getTime()/1000);
               }
             }
             if (theOperands == null) VPMQueryTrace.println(" Bad date was entered") ;
        }
        else if( vpmDataType == 3 ) {
            theOperands = (getFilterUtil().getBooleanOperands(theString, operator));
        }
        else if( vpmDataType == 4 )
        {
            VPMQueryTrace.println("VPMQueryModel() / operator -> operator = "+ operator);

            theOperands = (getFilterUtil()).getIntegerOperands(theString, operator);

            if( theOperands == null)
            {
                VPMQueryTrace.println("VPMQueryModel() / operands  = null");
                VPMQueryTrace.println("Not an Integer");
                // send notification message to indicate invalid entry
                support.firePropertyChange("Invalid Entry", null, null);
            }
        }
        else if( vpmDataType == 8 )
        {
            String originalOperator = operator;
            StringBuffer tmpSB = new StringBuffer( theString);

            // && binds tighter than ||, so a float-equal operator alone is enough, while IS LOWER
            // needs a string not starting with LESS_THAN_REP; in both cases "<" is prefixed and
            // the float-equal operator is used for parsing.
            if( (DefineFilterUtilBase.isFloatOperatorEqual(operator) == true) ||
                (operator.equals("IS LOWER") == true ) &&
                ( theString.startsWith(DefineFilterUtilBase.LESS_THAN_REP) == false)) {
                  originalOperator = DefineFilterUtilBase.getFloatOperatorEqual();
                tmpSB.insert(0, "<");
                VPMAttribTrace.println("VPM : getOperandFrom() ->  newString" + tmpSB.toString());
            }

            theOperands = (getFilterUtil()).getFloatOperands(tmpSB.toString(), originalOperator);
            if( theOperands == null)
            {
                VPMQueryTrace.println("VPMQueryModel() / operands  = null");
                VPMQueryTrace.println("Not an Float");
                // send notification message to indicate invalid entry
                support.firePropertyChange("Invalid Entry", null, null);
            }
        }
        else {
            // Every other vpmtype is parsed as a string.
            theOperands = (getFilterUtil()).getStringOperands(theString, operator);
        }
        if( theOperands == null)
        {
            VPMAttribTrace.println("VPM : getOperandFrom() -> pb with filter operands" +
                                                        ", type = " + vpmDataType + ", string = " +
                        theString + ", operator = " + operator);
        }
        else {
           if( theOperands.length > 0)
                   VPMQueryTrace.println("VPM : getOperandFrom() -> operands[0] = " +
                                          theOperands[0]);
        }
        return(theOperands);

    }

     public void executeCOQuery()
     {
        // Fetches every configurable object without filters and without touching dataVector; "Set
        // COList" then carries the array, or null when the type is unknown.
        XNode[] COList = executeQueryOn("ENOVIA_CFGABLE_OBJECT");
        setCOList( COList);
     }

    private void setCOList( XNode[] COList)
    {
        support.firePropertyChange("Set COList", null, COList);
    }

    /**
     * Fetches one object by UUID and environment through "VDO_GetXNodes"; null is returned when
     * the parameter cannot be set, the command fails (messages shown) or no result is found.
     */
    public XNode getXNode(byte[] uuid, String environment) {
        ENOVIAppCommand cmd = createCommand("VDO_GetXNodes");

        BObjectKey bObjKey  = new BObjectKey(environment, uuid);
        BObjectKey[] listOfbObjKey = new BObjectKey[1];
        listOfbObjKey[0] = bObjKey;

      /**** Creating parameters ****/
      BObjectKeySeqStreamerLT theListOfObjects = new BObjectKeySeqStreamerLT(listOfbObjKey);

        try {
          cmd.setParameter("Param0", theListOfObjects);
        }catch(ENOVDefinitionAlreadyExistsException e){
          System.out.println(e.getMessage());
          e.printStackTrace();
          return null;
        }

        if (!cmd.execute() )
        {
          displayErrorMessages(cmd.getMessages() );
          return null;
        }

      XNodeSeqStreamerLT nodeStreamer;
        try{
          nodeStreamer = (XNodeSeqStreamerLT)cmd.getStreamableResult("result");
        }catch(ENOVNoSuchDefinitionException e){
          System.out.println(e.getMessage());
          e.printStackTrace();
          return null;
      }

//we are interested in the first
      XNode[] xnodes = (XNode[])nodeStreamer.getObject();
      // Only the first returned node is used; the array must not be empty.
      return xnodes[0];
    }

    /**
     * Sends one node to "VDPCopySeq"; failures only show messages or trace, and the waiting cursor
     * is hidden on both paths.
     */
    public void copyToPSClipboard(XNode node) {
        CommonSupport.showWaitingCursor();
        try{
            XNode[] theXNodes = new XNode[1];
          theXNodes[0] = node;

          ENOVIAppCommand cmd = createCommand("VDPCopySeq");
          cmd.setXNodeSeqParameter("Param0", theXNodes);

        if (!cmd.execute() )
        {
          displayErrorMessages(cmd.getMessages() );
        }
        CommonSupport.hideWaitingCursor();

      } catch (Exception e) {
        CommonSupport.hideWaitingCursor();
        VPMQueryTrace.println("VPM : copyToServer -> caught exception = " +e);
        e.printStackTrace();
        }
        VPMQueryTrace.println("VPM : copyToServer -> copy to PS Clipboard, over");
    }

   /**
    * Like the single-node copy, but reports false when the command fails or throws.
    */
   public boolean copyToPSClipboard(XNode[] theXNodes) {
        CommonSupport.showWaitingCursor();
        boolean status = true;
        try{
          ENOVIAppCommand cmd = createCommand("VDPCopySeq");
          cmd.setXNodeSeqParameter("Param0", theXNodes);

        if (!cmd.execute() )
        {
          status = false;
          displayErrorMessages(cmd.getMessages() );
        }
        CommonSupport.hideWaitingCursor();

      } catch (Exception e) {
        status = false;
        CommonSupport.hideWaitingCursor();
        VPMQueryTrace.println("VPM : Copy Sequence -> caught exception = " +e);
        e.printStackTrace();
      }
      VPMQueryTrace.println("VPM : Copy Sequence  -> copy sequence to PS Clipboard, over");
      return status;
    }

    /**
     * Makes results serializable: a null argument means all of dataVector (null when it is empty),
     * otherwise the given selection; elements must be XNode.
     */
    public Vector convertXNodesToSerializable( Vector filtersVector) {

        Vector v_row = new Vector();

        if( filtersVector == null ) {
          VPMQueryTrace.println("VPM : convertXNodesToSerializable -> saving all results");
                if( dataVector.size( ) == 0) {
                VPMQueryTrace.println("VPM : convertXNodesToSerializable -> zero results, not saving results");
                                return(null);
                }
                filtersVector = dataVector;
        }
        else {
           VPMQueryTrace.println("VPM : convertXNodesToSerializable -> saving selection size = " +
                 filtersVector.size());
        }

        for ( int i = 0; i < filtersVector.size(); i++) {

                 Node theNode;
                 XNodeSerialize xnode = new XNodeSerialize();
                 System.out.println("QMB072408: debugging in VPMQueryModeBase.convertXNodesToSerializable");
                 VpmUtilities.dumpXNode((XNode)filtersVector.elementAt(i));
               xnode.Name = ((XNode)filtersVector.elementAt(i)).Name;
               xnode.Type = ((XNode)filtersVector.elementAt(i)).Type;
               xnode.Environment = ((XNode)filtersVector.elementAt(i)).Environment;
               xnode.Nodes = new NodeSerialize[((XNode)filtersVector.elementAt(i)).Nodes.length];
               for ( int j = 0; j < ((XNode)filtersVector.elementAt(i)).Nodes.length; j++) {
                        NodeSerialize node = new NodeSerialize();
                        theNode = ((XNode)filtersVector.elementAt(i)).Nodes[j];
                        // UUID bytes are copied into a new array rather than shared.
                        node.UUID = new byte[theNode.UUID.length];
                        for ( int k = 0; k < theNode.UUID.length; k++)
                                         node.UUID[k] = theNode.UUID[k];
                      node.Name = theNode.Name;
                      node.Type = theNode.Type;
                        node.Type = theNode.Type;
                        if( theNode.DerivedType != null)
                        node.DerivedType = theNode.DerivedType;
                        node.Level = theNode.Level;
                        node.ChildrenCount = theNode.ChildrenCount;
                      // The expanded state is kept as its int value so convertToXNodes can restore
                      // it with from_int.
                      node.ExpandedStatus = theNode.ExpandedStatus.value();
                        node.AttributeList = new Hashtable();
                        Any value;
                   for ( int k = 0; k < theNode.AttributeList.length; k++) {
                             value = theNode.AttributeList[k].Value;
                             (_OrbixWeb.Any(value)).resetPosition();
                             // Attribute values are stored by name in a Hashtable as String,
                             // String[], "" or "[NULL]", per getAnyValue.
                             node.AttributeList.put(theNode.AttributeList[k].Name,
                                                     getAnyValue( value ));
                         }
                         xnode.Nodes[j] = node;
                     }

                 v_row.addElement(xnode);
            }
        return(v_row);
    }





  /**
   * Rebuilds nodes from serialized form, wraps them with QueryResultLT.getQueryResultFromXNode,
   * keeps element 0 as the only content of a new dataVector and announces it.
   */
  public void convertToXNodes(Vector vXNodeSerialize) {

        Vector   nodes = new Vector();
      dataVector = new Vector();
      DescriptionIDL[] descFamilyArray = null;

      XNodeSerialize xNodeSer;
     for ( int it = 0; it < vXNodeSerialize.size(); it++) {

        xNodeSer = (XNodeSerialize)vXNodeSerialize.elementAt(it);

         // get attribute filters from family, and set for all current one
        descFamilyArray = getListOfAttributes(xNodeSer.Type );

       // getListOfAttributes above also changes the current object to this type and fires the item
       // event.
       XNode xn = new XNode();
       xn.Name = xNodeSer.Name;
       xn.Type = xNodeSer.Type;
         xn.Environment = xNodeSer.Environment;

       xn.Nodes = new Node[xNodeSer.Nodes.length];

       int i=0;
       for(i = 0; i < xNodeSer.Nodes.length; i++)
       {

             NodeSerialize nodeSer = xNodeSer.Nodes[i];

           byte[] UUID =  new byte[nodeSer.UUID.length];
           System.arraycopy(nodeSer.UUID, 0, UUID,0, nodeSer.UUID.length);
             // Node i takes description i of the family, so a node count above the family size
             // fails.
             ProductAttribute[] attributeList = getProductAttributeSeq(nodeSer.AttributeList, descFamilyArray[i]);
             ProductAttribute[] iconList = new ProductAttribute[0];

         // The second byte array and the icon list are rebuilt empty.
         Node node =
                new Node(UUID,
                      new byte[0],
                       nodeSer.Name,
                      attributeList,
                      iconList,
                      nodeSer.Type,
                      nodeSer.DerivedType,
                      nodeSer.Level,
                      nodeSer.ChildrenCount,
                      expandedType.from_int(nodeSer.ExpandedStatus));

         xn.Nodes[i]= node;
       }
         System.out.println("QMB072408: debugging in VPMQueryModeBase.convertToXNodes");
         VpmUtilities.dumpXNode(xn);
         nodes.addElement(xn);
     }

      Vector queryResultVector = QueryResultLT.getQueryResultFromXNode( nodes );
      dataVector.addElement(queryResultVector.elementAt(0));
      setDataResults();
 }

    /**
     * Orders the serialized attributes by the family description: each entry goes to the slot of
     * the description with its name. For descriptions [a, b, c] and entries {c, a} the result is
     * [a, null, c]; names with no description are dropped.
     */
    private ProductAttribute[] getProductAttributeSeq(Hashtable attributeHashTable, DescriptionIDL descFamily) {
         ProductAttribute[] attributeList = new ProductAttribute[descFamily.description.length];

         ProductAttribute     tmp = null;
         int i = 0;
         int nodeIndex = 0;

         Enumeration en = attributeHashTable.keys();

         while (en.hasMoreElements() ) {
            tmp = new ProductAttribute();
            // Default empty Any, kept when the value type is not handled or the conversion throws.
            tmp.Value = (ORB.init()).create_any();

            tmp.Name = (String) en.nextElement();
            Object value = attributeHashTable.get(tmp.Name);
            try {
                // String[] becomes a sequence, String a single value and Double is inserted as a
                // double.
                if( value instanceof String[]) {
                    tmp.Value = convertStringSeqToAny((String[])value);
                } else if( value instanceof String) {
                    tmp.Value = convertStringToAny((String)value);
                } else if( value instanceof Double) {
                    (tmp.Value).insert_double(((Double)value).doubleValue() );
                }
            } catch ( Exception e) {
                VPMQueryTrace.println("VPM : convertToXNodes -> trying to isert, Exception = " + e);
            }

             // put the attribute at the position of its description in the family
             for ( int j = 0; j < descFamily.description.length; j++) {
               if( tmp.Name.equals(descFamily.description[j].attributename) == true) {
                attributeList[j] = tmp;
                break;
               }
             }

            i = i + 1;
         }
         return(attributeList);
      }


    public void findResultAttributeValue( int row, AttributeIDL attribute ) {
        // row indexes dataVector, whose element there must be an XNode.
        XNode node = (XNode) dataVector.elementAt( row );

        Node n = null;
        // The loop does not stop, so the last node whose type equals the attribute's objectindex
        // is used.
        for ( int i = 0; i < node.Nodes.length; i++) {
            if( attribute.objectindex.equals(node.Nodes[i].Type) ) {
                n = node.Nodes[i];

            }
        }
        // "Result AttributeValue" carries the Any, or null when no node or attribute matches.
        if( n != null ) {
            Any value = findValueInNode( n, attribute.attributename );
            support.firePropertyChange("Result AttributeValue", null, value); }
        else {
            support.firePropertyChange("Result AttributeValue", null, null);
        }

    }

    private Any findValueInNode( Node node, String attName) {
        // First attribute with the name wins; null when none has it.
        for ( int i = 0; i < node.AttributeList.length; i++ ) {
            String name = node.AttributeList[i].Name;
            if( attName.equals( name ) ) {
                return node.AttributeList[i].Value;
            }
        }
        VPMQueryTrace.println("VPM : findValueInNode -> attribute not found in results = " + attName);
        VPMQueryTrace.println("VPM : findValueInNode -> considering Value as null");
        return null;
    }


    public Vector getQueryObjects(){
   return(objectType);
 }

    /**
     * Reads the configuration tree of the root product; exceptions are traced and null is
     * returned.
     */
    public Node[] getListOfCO(Node rootProduct)
    {
        Node[] listOfCO = null;

        try {
            listOfCO = getConfigRef().getConfigTree(rootProduct);
        }
        catch(ENOVGeneralException gp) {
             VPMQueryTrace.println("VPM : getListOfCO -> Caught ENOVGeneralException " + gp);
        }
        catch(Exception e) {
            VPMQueryTrace.println("VPM : getListOfCO -> System Exception : "+e);
            e.printStackTrace();
        }
        return listOfCO;
    }

    /**
     * Recovers only when the current type is ENOVIA_BackUp, and then only the first selected node;
     * a failed command shows its messages and returns null without changing the results.
     */
    public XNode recoverObjects(Vector selection, int[] positions) {

        XNode restored_items[] = new XNode[selection.size( )];
        XNode backup_obj = null;

        VPMQueryTrace.println("Number of Objects to be recovered  = " + restored_items.length);
        VPMQueryTrace.println("CurObject, = " + curObject);

       try {
           if(curObject.equals("ENOVIA_BackUp"))
             {
               VPMQueryTrace.println("QMC: RECOVER - trying to recover");
               restored_items[0] = (XNode)selection.elementAt(0);

               // Create command instance and retrieve connection reference
               ENOVIAppCommand appCmd = ENOVAppCommandFactory.createCommand("RECOVER_OBJ");

               appCmd.setXNodeParameter("Param0",restored_items[0]);

               if(!appCmd.execute())
               {
                 ENOVIMessage[] messages = appCmd.getMessages();
                 VpmUtilities.displayVPMErrorDialog(messages);
                 return backup_obj;
               }

               // Any SystemException is shown to the user and the results are left unchanged.
               backup_obj = appCmd.getXNodeResult("RECOVERED_OBJ");
            }

        } catch (SystemException e) {
            VPMQueryTrace.println("VPM : recoverObjects ->  CORBA Systemexception " + e);
            CommonSupport.sendNonAckMessage(1, strCrashMess + e);
            e.printStackTrace();
            return backup_obj;
            }

       /*
        * Remove those entries from the results that has been recovered.
        */

      removeFromDataVector( positions);
      // Reached on success and also when the current type is not ENOVIA_BackUp, so positions are
      // removed from the results in both cases.
      return backup_obj;
    }

    /**
     * Deletes the selection by a strategy chosen from curObject; returns false without deleting
     * anything if any node is locked by another user.
     */
    public boolean deleteObjects(Vector selection, int[] positions) {

        XNode[] dataNodes = new XNode[selection.size( )];
        String sCurrentUser= ENOVTypesManager.getCurrentUser();
        // The current user is upper-cased while lockUser is compared as returned, so the lock
        // value must already be upper case to match.
        sCurrentUser = sCurrentUser.toUpperCase();

      for ( int i = 0; i < dataNodes.length; i++) {

            dataNodes[i] = (XNode)selection.elementAt(i);

            String sUser = null;
            sUser = VpmUtilities.getAttributeValue("lockUser", dataNodes[i].Type, dataNodes[i]);

        // A null or empty lockUser means not locked.
        if( sUser != null)
            if( sUser.equals("") == false)
                if( sUser.equals(sCurrentUser) == false) { // check if locked by another user
                String message = null;
                try {
                  Object[] arguments = { sUser };
                  message = MessageFormat.format(VpmLanguage.VPMQueryRB.getString("LockedByOther.WarnMessage"),
                                                 arguments);
                }
                catch( Exception e) {
                  message = "Object is locked by: " + sUser;
                }
                 WarningMessage warningMes =
                    new WarningMessage(message,
                                        CommonSupport.getMainFrame());
                return(false);
                }
      }

        VPMQueryTrace.println("VPM : deleteObjects, size = " + dataNodes.length);
        VPMQueryTrace.println("VPM : curObject, = " + curObject);

        try{
            // Config handlers are deleted one by one; failures are gathered into one
            // ENOVGeneralException and the rest are still tried.
            if(curObject.equals("ENOVIA_CFHANDLER"))
            {
             boolean bprintPartExc = true;
               boolean ret = false;
               ENOVGeneralException partDelFailure = null;

            // partial deletion of config handlers
            Vector sourceConfigHandlers = new Vector();

            // A copy of the current nodes from which deleted positions are removed to rebuild the
            // results.
            XNode[] XnodesOnServer = (((QueryResultLT)dataVector.elementAt(0)).getListOfXNode());
            for (XNode xnd : XnodesOnServer)
                sourceConfigHandlers.addElement(xnd);

                // Runs from the last selected node to the first so that removing positions[i] does
                // not shift positions still to come; with ascending positions [1, 4], index 4 goes
                // first, then 1.
                for (int i = dataNodes.length - 1; i >= 0; --i) {
                    try {
                        getConfigRef().deleteCH(dataNodes[i].Nodes[0],
                                                dataNodes[i].Nodes[0],
                                                "dummy");

                        // partial deletion of config handlers
                sourceConfigHandlers.removeElementAt( positions[i] );
                                ret = true;
            } catch(ENOVGeneralException gp) {
                // The combined exception is created on the first failure only; later failures are
                // appended to it.
                if (bprintPartExc) {
                                   String msg = VpmLanguage.VPMQueryRB.getString("PartialDeleteFailure");
                                   partDelFailure = new ENOVGeneralException(2, msg);
                                   bprintPartExc = false;
                               }
                VPMQueryTrace.println("ENOVGeneralException : "+gp.getMessage());
                gp.printStackTrace();
                String currentObjectName = dataNodes[i].Nodes[0].Name;
                VPMQueryTrace.println("VPMQueryModelBase::deleteObjects::ConfigHandler Node name => "+currentObjectName);
                String errorMsg = currentObjectName +  " -> " + gp.getMessage();
                VPMQueryTrace.println("ConfigHandler Error, Modified message => "+errorMsg);

                partDelFailure.appendMessages(new ENOVGeneralException(2, errorMsg));
            }
        }

        // After a failure the results are rebuilt from the handlers left in the copy, the combined
        // error is shown, and true is returned if any handler was deleted; without failures the
        // code falls through to the common removal at the end.
        if ( !bprintPartExc ) {
                   dataVector.removeAllElements();
                   dataVector = QueryResultLT.getQueryResultFromXNode( sourceConfigHandlers );
                   sourceConfigHandlers.removeAllElements();
                   setDataVector();
                   VPMQueryTrace.println("VPMQueryModelBase::deleteObjects -> Caught ENOVGeneralException " + partDelFailure);
                   displayVPMErrorDialog(partDelFailure);
                   return ret;
               }
            }
            else if(curObject.equals("ENOVIA_VPMProductSpecification"))
            {
              for (int i=0; i<dataNodes.length;i++)
            {
              // The last node of each selected result is the one deleted.
              Node theNode = dataNodes[i].Nodes[dataNodes[i].Nodes.length-1];
              getConfigRef().deletePS(theNode);
            }
          }
          else if(curObject.equals("ENOVIA_CFGABLE_OBJECT"))
          {
              for (int i=0; i<dataNodes.length;i++)
              {
                Node theNode = dataNodes[i].Nodes[dataNodes[i].Nodes.length-1];
                // The configurable object is deleted through the product root class found from it,
                // with the node's name.
                Node theChild = getConfigRef().getPRCFromCV(theNode);
                getConfigRef().deleteCO(theChild, theNode.Name);
              }
        }
          else if(curObject.equals("ENOVIA_EFF_MOD"))
          {
              for ( int i=0; i < dataNodes.length; i++)
              {
                Node theNode = dataNodes[i].Nodes[dataNodes[i].Nodes.length-1];

            // One command per modification; the first failure shows messages and returns false,
            // leaving the results unchanged.
            ENOVIAppCommand appCmd = ENOVAppCommandFactory.createCommand("ECS_deleteModification");
              appCmd.setBObjectKeyParameter("ENOVIA_EFF_MOD",
                            new BObjectKey("ENOVIA_EFF_MOD", theNode.UUID));

           if(!appCmd.execute())
           {
             ENOVIMessage[] messages = appCmd.getMessages();
             VpmUtilities.displayVPMErrorDialog(messages);
             return false;
             }
        }
          }
          else if(curObject.equals("ENOVIA_VPMDocFile") ||
                     curObject.equals("ENOVIA_CATEGORYSPEC") ||
                     curObject.equals("ENOVIA_PROGRAM") ||
                     curObject.equals("ENOVIA_VPMPartMaster") ||
                     curObject.equals("ENOVIA_RscProject") ||
                     curObject.equals("ENOVIA_RscOrg")     ||
                     curObject.equals("ENOVIA_RscRole")    ||
                     curObject.equals("ENOVIA_RscContext") ||
                     curObject.equals("ENOVIA_RscPerson") ||
                     curObject.equals("ENOVIA_process") ||
                     curObject.equals("ENOVIA_process_group") ||
                     curObject.equals("VPMBOPartInstance") ||
                     curObject.equals("VPMBOProductInstance") ) {
                     // These types cannot be deleted from the search view; a warning is shown and
                     // false returned.
                     String message = null;

                        WarningMessage warningMes;

                        try {
                            message = VpmLanguage.VPMQueryRB.getString("CannotDelete.WarnMessage");
                        } catch ( Exception ex ) {
                            message = "Cannot delete this Object from Search";
                        }
            warningMes =
                    new WarningMessage(message, CommonSupport.getMainFrame());
            return false;

          }
          else if( VpmConstants.isActionType(curObject) ) {
              // Action types are deleted through the delegator registered for
              // ENOVIA_AFLBaseAction, which also decides the returned status.
              VPMQueryModelDelegatorInterface qm =
                    (VPMQueryModelDelegatorInterface) VQMDelegatorInterfaceUtil.getVQMInterface( "ENOVIA_AFLBaseAction" );
              if( qm.delete(dataNodes) ) {
                  removeFromDataVector(positions);
                  return true;
              }
              else
                  return false;
          }
          else if(curObject.equals("ENOVIA_VPMProductClass"))
          {
            try{
              CommonSupport.showWaitingCursor();
              ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPContextcut");
              // Only the first selected node is sent. An exception is logged and false is
              // returned.
              cmd.setXNodeParameter("Param0", dataNodes[0]);

              if (!cmd.execute() )
              {
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages() );
                return false;
              }
            }
            catch(Exception e)
            {
              System.err.println("Exception : " + e.getMessage());
              e.printStackTrace();
              return false;
            }
            finally
            {
              CommonSupport.hideWaitingCursor();
            }
          }
          else if(curObject.equals("ENOVIA_BackUp"))
          {
            try{
              CommonSupport.showWaitingCursor();
                  // Only the first selected node is archived and deleted.
                  dataNodes[0] = (XNode)selection.elementAt(0);
                  ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("Archive_Delete");
                  cmd.setXNodeParameter("Param0", dataNodes[0]);
              boolean result = cmd.execute();
                  if (!result) {
                  ENOVIMessage[] messages = cmd.getMessages();
                      VpmUtilities.displayVPMErrorDialog(messages);
                      return result;
                }
            }
            catch(Exception e)
            {
              System.err.println("Exception : " + e.getMessage());
              e.printStackTrace();
              return false;
            }
            finally
            {
              CommonSupport.hideWaitingCursor();
            }
          }
          else {
            // Every other type is removed with one "VDPRemoveXNodes" call for the whole selection;
            // messages are shown on failure and also after success.
            ENOVIAppCommand cmd = createCommand("VDPRemoveXNodes");
            cmd.setXNodeSeqParameter("Param0", dataNodes);

            if (!cmd.execute() ) {
                displayErrorMessages(cmd.getMessages() );

                return false;
            }
            VpmUtilities.displayErrorMsg( cmd.getMessages() );
          }
       }
       catch(ENOVGeneralException gp) {
            VPMQueryTrace.println("VPM : deleteObjects -> Caught ENOVGeneralException " + gp);
       displayVPMErrorDialog(gp);
       return false;
            }
       catch(SystemException e) {
           VPMQueryTrace.println("VPM : deleteObjects ->  CORBA Systemexception " + e);
           CommonSupport.sendNonAckMessage(1, strCrashMess + e);
       e.printStackTrace();
       return false;
            }

      // Remove from DataVect that match the deleted selection.
      removeFromDataVector( positions);
      return true;
    }

    /**
     * positions must be ascending; subtracting k accounts for the earlier removals, so [2, 5]
     * removes index 2 and then index 4, which held the original fifth node.
     */
    private void removeFromDataVector(int[] positions) {
        XNode[] MyListNode = ((QueryResultLT)dataVector.elementAt(0)).getListOfXNode();
         Vector MyVect = new Vector();
         for (XNode xnd : MyListNode) {
          MyVect.addElement(xnd);
      }

       int length = positions.length;
       for ( int k = 0; k < length; k++)
           MyVect.removeElementAt( positions[k] - k);

         dataVector.removeAllElements();
      // The remaining nodes are wrapped again as a QueryResultLT vector and announced.
      dataVector = QueryResultLT.getQueryResultFromXNode(MyVect);
         MyVect.removeAllElements();
         setDataVector();

    }

    public boolean changeSiteOwner( Vector selection, String name) {

         XNode dataNodes[] = new XNode[selection.size( )];

        for ( int i = 0; i < dataNodes.length; i++) {
            dataNodes[i] = (XNode)selection.elementAt(i);
        }

         try {

        // "VDPSetSiteOwner" takes the nodes as Param0 and the site name as Param1; any exception
        // returns false.
        ENOVIAppCommand cmd = createCommand("VDPSetSiteOwner");
          cmd.setXNodeSeqParameter("Param0", dataNodes);

          cmd.setParameter("Param1", name);

        if (!cmd.execute() ) {
           displayErrorMessages(cmd.getMessages() );
           return false;
        }

      } catch(Exception e) {
          VPMQueryTrace.println("VPM : changeSiteOwner ->  CORBA Systemexception " + e);
          e.printStackTrace();
          return false;
           }
        return true;
    }

    /**
     * Returns the authorized external sites; an empty array when the command fails or throws.
     */
    public String[] getListOfAuthorizedExternalSites(Vector selection) {

        String[] myList = new String[0];

        XNode dataNodes[] = new XNode[selection.size( )];

        for ( int i = 0; i < dataNodes.length; i++) {
            dataNodes[i] = (XNode)selection.elementAt(i);
        }

        try {
           ENOVIAppCommand cmd = createCommand("VDPGetListOfAuthorizedExternalSites");
           cmd.setXNodeSeqParameter("Param0", dataNodes);
           cmd.setParameter("Param1", new CATStringList());

           if (!cmd.execute() ) {
                  displayErrorMessages(cmd.getMessages() );

           } else {
                  CATStringList MyCATString_List = cmd.getStringListResult("Param1");

                  if (MyCATString_List != null) {

                     myList = new String[MyCATString_List.size( )];
                        // the list is indexed from 1
                        for (int i=1; i<=MyCATString_List.size();i++) {
                              // The string list starts at 1, so a list of two copies get(1) and
                              // get(2) into slots 0 and 1.
                              myList[i-1] = (String)MyCATString_List.get(i);
                          }
                  }
           }
      }catch(Exception e) {
            e.printStackTrace();
      }
        return myList;
    }

    /**
     * Empty here; subclasses that sort results can override it.
     */
    public void adjustToSort( Vector newQueryResult, boolean desc ) {}

  protected ConfigServer getConfigRef( )
    {
        // Created on first use and kept for the life of the model.
        if (refConfig == null)
        {
            refConfig = new ConfigServer(  );
        }

        return refConfig;
   }

   //Return QueryResultLT
   //Set range labels for page panel titled border
   //Update dataVector and XNodeResults
   public QueryResultLT fetchPage(int pageIndex) {
      // Fetches page pageIndex, counted from 1, of the last paged query using curObj and
      // curFilters; the old results are cleared first and the new page goes through
      // setDataResults. For page 3 the range is entries 4 and 5 of listOfRanges and the buffer
      // position is entry 2 of listOfRangePositions.
      VPMQueryTrace.println("VRO: VPMQueryModelBase / fetchPage");
      // Clear out old results held in dataVector
      dataVector.removeAllElements();

      String[] theRange = new String[2];
      theRange[0] = listOfRanges[2 * pageIndex - 2];
      theRange[1] = listOfRanges[2 * pageIndex - 1];
      VPMQueryTrace.println("VRO: VPMQueryModelBase.fetchPage - lower range = " + theRange[0]
         + " and upper range = " + theRange[1]);

      // The labels are stored before the fetch so views can title the page.
      setRangeLabels(theRange[0], theRange[1]);

      QueryResultLT fetchedXNodes = null;
      int bufferPos = 0;
      // buffer position of the selected page
      bufferPos = listOfRangePositions[pageIndex - 1];
      VPMQueryTrace.println("VRO: VPMQueryModelBase.fetchPage - rangePosition = "
                            + bufferPos);

      // retrieve selected page of results
      if (sessionToken != null) {
          fetchedXNodes = VDQ_FetchedQuery.ExecuteFetchedQuery(curObj, curFilters,
                                                         isCaseSensitive,
                                                         theRange,
                                                         bufferPos,
                                                         sessionToken);
      } else {
          fetchedXNodes = VDQ_FetchedQuery.ExecuteFetchedQuery(curObj, curFilters,
                                                         isCaseSensitive,
                                                         theRange,
                                                         bufferPos);
      }
      // A null page leaves dataVector null.
      addToDataVector(fetchedXNodes);

      // Initiate processing of results of fetched query and user display
      // Call setDataResults which also calls setDataVector
      setDataResults();

      return fetchedXNodes;
   }

    //need to save the filters used in the current query, needed by fetchPage
    protected void setCurrentFilters(DescriptionFilterIDL[] theFilters) {
      VPMQueryTrace.println("VRO: VPMQueryModelBase / setCurrentFilters");
      // Must be called before fetchPage, which re-runs these filters.
      curFilters = theFilters;
   }

    //return number of results per page
   public int getTheResultsPerPage() {
      VPMQueryTrace.println("VRO: VPMQueryModelBase / getTheResultsPerPage");
      return resultsPerPage;
   }

   public void setTheResultsPerPage(int num) {
      VPMQueryTrace.println("VRO: VPMQueryModelBase / setTheResultsPerPage");
      // Read by runQuerySansWorkerB at the next first-page fetch; the default of 1000000 keeps
      // most results on one page.
      resultsPerPage = num;
   }

   //get total number of pages in the range
   public int getTotalPages() {
      // Pages are half the range entries unless the first pair is empty: six entries give 3 pages,
      // while ["", ""] gives 0; a query must have set listOfRanges first.
      VPMQueryTrace.println("VRO: VPMQueryModelBase / getTotalPages");
      int numPages = 0;
      //Checking if range values are empty
      if ((listOfRanges.length) > 0) {
         if (!((listOfRanges[0].equals("")) && (listOfRanges[1].equals("")))) {
            numPages = (listOfRanges.length)/2;
         }
      }
      return numPages;
   }

   protected void setRangeLabels(String lRange, String uRange) {
      VPMQueryTrace.println("VRO: VPMQueryModel / setRangeLabels");
      lowerRangeLabel = lRange;
      upperRangeLabel = uRange;
   }

   public String[] getRangeLabels() {
      VPMQueryTrace.println("VRO: VPMQueryModel / getRangeLabels");
      String[] ranges = new String[2];
      ranges[0] = lowerRangeLabel;
      ranges[1] = upperRangeLabel;
      return ranges;
   }

   /**
    * Converts values of attributes whose name starts with "V_volume" in place from the default
    * DISTANCE unit to MKS; empty strings are skipped.
    */
   private void convertToMKSUnitForVolumeAttrib( AttributeIDL aAttr,String[] aValue ) {
     double valInMks = 0;
     if( aAttr.attributename.startsWith("V_volume") ) {
       /**
        * Will convert the value only when corrsponding attribute is "V_volume*".
        */

       DistanceUnitConvertor distUniConv = new DistanceUnitConvertor();
       UnitConvertorFactory theUniFact = UnitConvertorFactory.getInstance();
       final String disUnit = theUniFact.getDefaultUnitForEntity("DISTANCE");

       try {
         for ( int index = 0; index < aValue.length ; index ++ ) {
           if ( !"".equals(aValue[index]) ) {
             // A UnitException stops the loop, so values already converted stay converted and the
             // rest keep their entered unit.
             valInMks = distUniConv.convertValueFromUnitToMKS(Double.parseDouble(aValue[index]),disUnit);
             aValue[index] = String.valueOf(valInMks);
           }
         }
       } catch ( UnitException uExc ) {
        VPMAttribTrace.println("Conversion to MKS failed for some V_volume attribute.");
       }
     }
   }

     /**
      * Keeps only element 0, the QueryResultLT reference itself rather than a copy; with no
      * results the earlier backup is kept.
      */
     public void backupResultsData() {
       if (dataVector.size() > 0) {
         backupDataVector = new Vector(1);
         backupDataVector.addElement(dataVector.elementAt(0));
       }
     }

     /**
      * Needs a prior backupResultsData; the saved element replaces the current results and is
      * announced.
      */
     public void restoreResultsData() {
       dataVector.removeAllElements();
       dataVector.addElement(backupDataVector.elementAt(0));
       setDataVector();
     }

    /**
     * @return true if the query done is simple type
     */

	
    public boolean isSimpleQuery(){
    	// Returns the flag stored by setSimpleQuery; the model does not set it itself.
    	return simpleQuery;
    }

    /**
    *
    *  @param isSimpleQuery is true if the query done is simple type
    */
    
    public void setSimpleQuery( boolean isSimpleQuery ){
    	simpleQuery = isSimpleQuery;
    }
}
