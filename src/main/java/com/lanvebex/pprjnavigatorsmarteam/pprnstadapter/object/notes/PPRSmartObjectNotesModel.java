/*
 * Feeds a table with rows and columns from a query for the notes attached to one object. Query
 * results are cached in session volatile properties, keyed by the table path. setObjectId builds
 * the base criteria, and without it no new query runs. The attribute definition is fetched once
 * and then drives the column count, titles, value types, sort attribute names and cell formatting.
 * getKeys runs one ranged query and caches it under "Results", which getValue then reads for every
 * cell, so keys must be loaded before cell values can appear.
 */
package com.lanvebex.pprjnavigatorsmarteam.pprnstadapter.object.notes;

import com.lanvebex.PPRNBbase.exception.CATPPRAccessError;
import com.lanvebex.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.lanvebex.PPRNBbase.interfaces.PPRAttributesDefinitionSortIF;
import com.lanvebex.PPRNBbase.interfaces.PPRNLSStringIF;
import com.lanvebex.PPRNBbase.interfaces.PPRQueryObjectsIF;
import com.lanvebex.PPRNBbase.interfaces.PPRQueryResultModelIF;
import com.lanvebex.PPRNBbase.query.PPRCriteria;
import com.lanvebex.PPRNBbase.query.PPRCriteriaCondition;
import com.lanvebex.PPRNBbase.query.PPRCriteriaSort;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.admin.PPRAttrValueUtils;
import com.lanvebex.PPRNBregistry.services.query.PPRQueryServices;
import com.lanvebex.catjdialog.CATColumnSort;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATKeyTableModel;
import com.lanvebex.catjdialog.CATKeyTableModelTypeExCollab;
import com.lanvebex.catjdialog.CATTable;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

public class PPRSmartObjectNotesModel extends CATKeyTableModel implements
		CATKeyTableModelTypeExCollab {
    
	/**
	 * One trace monitor is shared by all instances. Every trace call is guarded by isTracing(1),
	 * so trace text is only built when level 1 tracing is on.
	 */
	private static CATIMonitor _trace = CATMonitorManager.get("PPRSmartPtyService");
	
	/**
	 * Gives access to the session, the path used to key the cache, and the column the user last
	 * sorted on.
	 */
	private CATTable _table = null;
	/**
	 * Base query, null until setObjectId runs. Callers that need sorting get a clone through
	 * getCriteria, so this object itself is never modified.
	 */
	private PPRCriteria _criteria = null;
	 
   public PPRSmartObjectNotesModel(CATTable iTable)
   {
      _table = iTable;
   }

   /**
    * Takes the adapter and environment from the parsed id and matches notes whose "Object"
    * attribute equals the full id. It replaces the criteria but leaves already cached Results,
    * Count and AttrDef entries in place.
    */
   public void setObjectId(String iObjectId)
   {
   	
      PortalUID portalUID = PortalUID.getPortalUID(iObjectId);   
      PPRCriteria criteria = new PPRCriteria(2);
      criteria.setAdapter(portalUID.getAdapter());
      criteria.setEnvironment(portalUID.getEnvironment());
      criteria.setTypeName("##PPRSmartNotes##");
      criteria.addCondition(new PPRCriteriaCondition( "Object", "=", iObjectId));
      criteria.setMultiOperator("AND");
      _criteria = criteria;
   }
   /**
    * Returns null when there is no criteria. Otherwise it returns a clone and adds a sort on the
    * attribute behind the table's last sorted column. For example, a last sort on column 1
    * ascending adds an ascending sort on that column's internal attribute name.
    */
   public PPRCriteria getCriteria(){
	   PPRCriteria criteria = _criteria;
		if (_criteria!=null){
			CATColumnSort sort = _table.getLastSort();
			criteria = _criteria.cloneCriteria();
			if (sort!=null){
				String attrName = getAttributeName(sort._col);
				if(_trace.isTracing(1)){
					_trace.traceText("PPRSmartObjectNotesModel.getCriteria sort following :"+attrName);
				}
				criteria.addSort(new PPRCriteriaSort(attrName, sort._ascending));
			}
		}
		return criteria;
	}
	/**
	 * Prefixing with the table path gives each table its own cache entries within the shared
	 * session. For example, path "a.b" and name "Results" give "a.b.Results".
	 */
	private Object getVolatileProperty(String iName)
	{
	    String propName = _table.getPath() + "." + iName;
	    return _table.getSession().getVolatileProperty( propName );
	}
	private void setVolatileProperty(String iName,Object iValue)
	{
	    String propName = _table.getPath() + "." + iName;
	    _table.getSession().setVolatileProperty(propName ,iValue);
	}
	
	/**
	 * The query service is selected by the criteria's adapter. It is null when no criteria is set,
	 * and callers then treat the query as empty.
	 */
	private PPRQueryResultModelIF getQueryResultModel()
		throws CATPPRAccessError
	{
	    PPRQueryResultModelIF resultModel = null;
		if(_criteria != null)
		{			
		    resultModel = PPRQueryServices.getQueryResultModel(_table.getSession(), _criteria.getAdapter());
		}	
	    return resultModel;
	}
	
	/**
	 * Any Throwable is caught. Errors that are not already CATPPRAccessError are wrapped with the
	 * "query_error" key, then traced, printed, shown in an error box, and the count becomes 0.
	 */
	private int getQueryObjectsCount()
	{
		if(_trace.isTracing(1)){
			_trace.traceText("PPRSmartObjectNotesModel.getQueryObjectsCount");
		}
	    int result = 0;
        try
        {
            PPRQueryResultModelIF resultModel = getQueryResultModel();
            if(resultModel != null)
            {
                result = resultModel.getQueryObjectsCount( _table.getSession(),_criteria);
            }
        }
        catch( Throwable e )
        {   
            CATPPRAccessError catppraccesserror = e instanceof CATPPRAccessError ? (CATPPRAccessError)e : new CATPPRAccessError(e, "PPRNCUIAccess", "query_error");
			_trace.traceException("PPRSmartObjectNotesModel.getQueryObjectsCount", catppraccesserror);			
        	System.err.println("PPRSmartObjectNotesModel.getQueryObjectsCount "+e.getMessage());
            CATDocumentManager documentManager = CATDocumentManager.getDocumentManager(_table);
            documentManager.unstack();
            documentManager.errorBox(catppraccesserror, "PPRNCUIAccess", 2);
			result = 0;    	 
        }
        //Workaround, if the sever doesnot support getQueryObjectsCount
        if(result == -1 ){
			if(_trace.isTracing(1)){
				_trace.traceText("PPRSmartObjectNotesModel.getQueryObjectsCount not supported !");
			}

        	PPRQueryObjectsIF _queryObjects = getQueryObjects(0, -1);
        	result = _queryObjects==null ? 0 : _queryObjects.getObjectsCount();
        }
	    return result;
	}
	
	/**
	 * A cached value that is not a definition, such as the "KO" marker stored after an access
	 * error, makes this method return null without querying again. That stops an error box from
	 * being shown on every column call.
	 */
	private PPRAttributesDefinitionIF getAttributesDefinition()
	{

	    PPRAttributesDefinitionIF attrDef = null; 
	    Object property = getVolatileProperty("AttrDef");
	    if(property == null)
	    {
			if(_trace.isTracing(1)){
				_trace.traceText("PPRSmartObjectNotesModel.getAttributesDefinition");
			}

			try
	        {
	            PPRQueryResultModelIF resultModel = getQueryResultModel();
	            if(resultModel != null && _criteria != null)
	            {
	            	// Requests the "LIST" attribute set for the notes type and environment given
	            	// in the criteria.
	            	attrDef = resultModel.getAttributesDefinition(_table.getSession(), _criteria.getEnvironment(), _criteria.getTypeName(), "LIST");
	            }
	        }
	        catch( CATPPRAccessError catpprexception )
	        {
	            CATDocumentManager documentManager = CATDocumentManager.getDocumentManager(_table);
	            documentManager.unstack();
	            documentManager.errorBox(catpprexception, "PPRNCUIAccess", 2);
	            
	            setVolatileProperty("AttrDef","KO");
	        }
			
			if(attrDef != null)
			    setVolatileProperty("AttrDef",attrDef);
			
	    }
	    else if(property instanceof PPRAttributesDefinitionIF)
	        attrDef = (PPRAttributesDefinitionIF)property;	    
	    return attrDef;
	}
	
	/**
	 * Reads only the cache and never queries, so it returns null until getKeys or the count
	 * fallback has stored results.
	 */
	private PPRQueryObjectsIF getQueryObjects()
	{
	    return (PPRQueryObjectsIF)getVolatileProperty("Results");
	}
	/**
	 * Any cached result is returned whatever range is asked for. The first page fetched therefore
	 * stays in use until the "Results" property is cleared.
	 */
	private PPRQueryObjectsIF getQueryObjects(int iStart, int iEnd)
	{
		if(_trace.isTracing(1)){
			_trace.traceText("PPRSmartObjectNotesModel.getQueryObjects");
		}
	    PPRQueryObjectsIF result = (PPRQueryObjectsIF)getVolatileProperty("Results");
	    if(result != null){		    
	    	if(_trace.isTracing(1)){
	    		_trace.traceText("PPRSmartObjectNotesModel.getQueryObjects Already performed for the user request.");
	    	}
	    	return result;
	    }
		if (_criteria!=null){
			// Init des criteres de tri..
			PPRCriteria criteria = getCriteria();
	
			try
	        {
	            PPRQueryResultModelIF resultModel = getQueryResultModel();
	            if(resultModel != null)
	            {
	                result = resultModel.getQueryObjects(_table.getSession(),criteria, iStart, iEnd);
	            }
	        }
	        catch( CATPPRAccessError catpprexception )
	        {
	            CATDocumentManager documentManager = CATDocumentManager.getDocumentManager(_table);
	            documentManager.unstack();
	            documentManager.errorBox(catpprexception, "PPRNCUIAccess", 2);
	        }
	       if(result != null)
	           setVolatileProperty("Results",result);
		}
	    return result;
	}

	// renvoie le nom de l'attribut associe 
	// a la colonne en argument
	private String getAttributeName(int iColumnId)
	{
	    String attrName = null;
	    PPRAttributesDefinitionIF def = getAttributesDefinition();
	    if(def != null)
	    {
	        PPRNLSStringIF nlsAttrName = def.getAttributeName(iColumnId);
	        // The internal name is used both for sort criteria and for looking up values in the
	        // results. Titles use the NLS name instead.
	        attrName = nlsAttrName == null ? null : nlsAttrName.getInternalName();
	    }
	    return attrName;
	}
	protected int getValueType(int iColumnId)
	{
	    // With no definition every column reports type 0. getCell formats with that type, and
	    // isALiveName returns false.
	    int valueType = 0;
	    PPRAttributesDefinitionIF def = getAttributesDefinition();
	    if(def != null)
	    {
	        valueType = def.getAttributeType(iColumnId);
	    }
	    return valueType;
	}	
	private String getAttributeAlias(int iColumnId)
	{
	    String attrAlias = null;
	    PPRAttributesDefinitionIF def = getAttributesDefinition();
	    if(def != null)
	    {
	        PPRNLSStringIF nlsAttrName = def.getAttributeName(iColumnId);
	        // Localized for the table's session and used only for column titles.
	        attrAlias = nlsAttrName == null ? null : nlsAttrName.getNLSName(_table.getSession());
	    }
	    return attrAlias;
	}

	protected Object getValue(String iKey, int iColumnId)
	{
	    Object vReturn = null;
	    PPRQueryObjectsIF queryObjects = getQueryObjects();
	    if(queryObjects != null)
	        vReturn = queryObjects.getObjectAttributeValue(iKey, getAttributeName(iColumnId));
	    return vReturn;
	}

	@Override
	public int getRenderType(String iKey, int iColumnId) {
		return 0;
	}

	public String getCell(String iKey, int iColumnId)
	{
	    // The value is converted to text using the column's attribute type and the session, so
	    // formatting can depend on the session.
	    int attrType = getValueType(iColumnId);
	    Object attrValue = getValue(iKey,iColumnId); 
	    return PPRAttrValueUtils.getAttrStringValue(_table.getSession(),attrType,attrValue);
	}
	public int getColumnCount()
	{
		int returnedCount = 0;
	    PPRAttributesDefinitionIF def = getAttributesDefinition();
	    if(def != null)
	    {
			returnedCount = def.getAttributesCount();
	    }
	    return returnedCount;
	}

	public String getColumnTitle(int iColumnId)
	{
	    String title = getAttributeAlias(iColumnId);
	    // A column whose definition or name cannot be resolved gets the literal title "Undefined"
	    // rather than null.
	    if(title == null)
	        title = "Undefined";
	    return title;
	}

	@Override
	public boolean isALiveName(String iKey, int iColumnId) {
		// True only when the column's attribute type code is exactly 11.
		return getValueType(iColumnId) == 11;
	}

	// Nombre de nodes dans le document.
	public int getKeyCount()
	{
		int returnedCount = 0;
		// The first call queries the count and caches it as an Integer. Later calls unbox the
		// cached value and do not query again.
		Object value = getVolatileProperty("Count");
		if(value == null)
		{
			if(_trace.isTracing(1)){
				_trace.traceText("PPRSmartObjectNotesModel.getKeyCount not in volatile property");
			}
			returnedCount = getQueryObjectsCount();
			setVolatileProperty("Count",new Integer(returnedCount));		
		}
		else
			returnedCount = (Integer)value;
		return returnedCount;
	}
	
	 // Passage des GUID des nodes affiches
	public void getKeys(int iStart, String[] oKeys)
	{
		if(_trace.isTracing(1)){
			_trace.traceText("PPRSmartObjectNotesModel.getKeys length="+oKeys.length);
		}
		// When the flag is absent it counts as false.
		Boolean isCountSupported = (Boolean)getVolatileProperty("SupportsCount");
		boolean bCountSupported = isCountSupported == null ? false : isCountSupported.booleanValue();
	    // The requested range is inclusive. For example, iStart 20 with 10 slots asks for objects
	    // 20 to 29.
	    PPRQueryObjectsIF _queryObjects = getQueryObjects(iStart,iStart+oKeys.length-1);
	    if(_queryObjects != null)
	    {
	    	int innerCount = _queryObjects.getObjectsCount();
	    	if(_trace.isTracing(1)){
	    		_trace.traceText("PPRSmartObjectNotesModel.getKeys results.getObjectsCount()="+_queryObjects.getObjectsCount());
		    	if(innerCount < oKeys.length){
		    		_trace.traceText("PPRSmartObjectNotesModel.getKeys results.getObjectsCount() < keys.length ("+innerCount+"<"+oKeys.length+") supportsCount?"+bCountSupported);
		    	}
	    	}
	    	int startIndex = 0;
	    	// When counting is unsupported and the result holds more objects than the slots, the
	    	// result is treated as the full list, so reading starts at iStart. For example, 50
	    	// objects, iStart 20 and 10 slots copy ids 20 to 29. Otherwise index 0 is the first
	    	// row of the page.
	    	if(bCountSupported == false)
	    	{
	    		if(innerCount > oKeys.length)
				{
	    			startIndex = iStart;
				}
	    	}
			// At most min(slots, returned objects) entries are filled. A null id leaves its slot
			// unchanged.
			for (int i = 0,min = Math.min(oKeys.length,innerCount); i < min; i++)
			{
				Object value = null;
				String id =  _queryObjects.getObjectID(i+startIndex);
				if(id != null)
				{
					oKeys[i] = id;
				}
			}
	    }
	}


	@Override
    public boolean isColumnSortable(int iColId){
    	// Columns are sortable by default. Only a definition that implements the sort interface
    	// can mark a column as not sortable.
    	boolean returnedSortable = true;
	    PPRAttributesDefinitionIF def = getAttributesDefinition();
	    if(def != null && def instanceof PPRAttributesDefinitionSortIF){
	        returnedSortable = ((PPRAttributesDefinitionSortIF)def).isAttributeValueSortable(iColId);
	    }
    	return returnedSortable;
    }
	
}
