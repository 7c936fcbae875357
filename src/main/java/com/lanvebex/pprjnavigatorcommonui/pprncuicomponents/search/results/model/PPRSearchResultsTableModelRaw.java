/*
 * Serves a CATTable with search results fetched through the query result model registered for an
 * adapter, once init has supplied the adapter and request criteria. Columns come from an attribute
 * definition, and rows come from query objects: their IDs become table keys and their attribute
 * values become formatted cells. The definition, the last result set with its range, the total
 * count and the count-support flag are cached as session volatile properties under the table path,
 * not in fields of this object. getKeyCount normally runs before getKeys, because it records the
 * count-support flag that decides how result pages are read.
 */
package com.lanvebex.pprjnavigatorcommonui.pprncuicomponents.search.results.model;

import com.lanvebex.PPRNBbase.exception.CATPPRAccessError;
import com.lanvebex.PPRNBbase.interfaces.PPRAttributesDefinitionFilterIF;
import com.lanvebex.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.lanvebex.PPRNBbase.interfaces.PPRAttributesDefinitionSortIF;
import com.lanvebex.PPRNBbase.interfaces.PPRCriteriaModelCountIF;
import com.lanvebex.PPRNBbase.interfaces.PPRCriteriaModelIF;
import com.lanvebex.PPRNBbase.interfaces.PPRNLSStringIF;
import com.lanvebex.PPRNBbase.interfaces.PPRQueryObjectsIF;
import com.lanvebex.PPRNBbase.interfaces.PPRQueryResultModelIF;
import com.lanvebex.PPRNBbase.query.PPRCriteria;
import com.lanvebex.PPRNBbase.query.PPRCriteriaFilter;
import com.lanvebex.PPRNBbase.query.PPRCriteriaSort;
import com.lanvebex.PPRNBregistry.admin.PPRAttrValueUtils;
import com.lanvebex.PPRNBregistry.services.icon.PPRObjectIconServices;
import com.lanvebex.PPRNBregistry.services.naming.PPRObjectNameServices;
import com.lanvebex.PPRNBregistry.services.query.PPRQueryServices;
import com.lanvebex.catjdialog.CATColumnSort;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATKeyTableModel;
import com.lanvebex.catjdialog.CATKeyTableModelTypeExCollab;
import com.lanvebex.catjdialog.CATTable;
import com.lanvebex.catjdialog.odt.CATIRecordDriverSupport;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

public class PPRSearchResultsTableModelRaw extends CATKeyTableModel implements CATKeyTableModelTypeExCollab, CATIRecordDriverSupport {

	// Shared trace
	private static CATIMonitor _trace = CATMonitorManager.get("PPRNCUIAccess");

	// Table initialization
	private CATTable _table = null;

	// Model initialization
	private String _adapter = null;
	/**
	 * Request criteria exactly as given to init; getCriteria builds per-query copies with sort and
	 * filters, so this one never carries UI state.
	 */
	private PPRCriteria _criteria = null;

	/**
	 * The table supplies the session, path, last sort and column filters, and most methods
	 * dereference it without a null check.
	 */
	public PPRSearchResultsTableModelRaw(CATTable iTable) {
		_table = iTable;
	}

	/**
	 * Until this is called, getCriteria returns null and the attribute lookup and result queries
	 * are skipped; it does not clear properties already cached under the table path.
	 */
	public void init(String iAdapter, PPRCriteria iRequestCriteria) {
		this._adapter = iAdapter;
		this._criteria = iRequestCriteria;
	}

	public CATTable getTable() {
		return _table;
	}

	public String getAdapter() {
		return _adapter;
	}

	public String getEnvironment() {
		return _criteria == null ? null : _criteria.getEnvironment();
	}

	public String getType() {
		return _criteria == null ? null : _criteria.getTypeName();
	}

	/**
	 * Returns a clone of the request criteria, enriched with the table's last column sort and,
	 * when openness is enabled, one filter per column that has filter text. For example, sorting
	 * column 2 descending adds a sort on column 2's internal attribute name with ascending false.
	 */
	public PPRCriteria getCriteria() {
		// Save initial criteria
		PPRCriteria criteria = _criteria;
		if (_criteria != null) {
			// Sort following is managed by the column sort
			CATColumnSort colSort = _table.getLastSort();
			criteria = _criteria.cloneCriteria();
			if (colSort != null) {
				String sortAttr = getAttributeName(colSort._col);
				if (_trace.isTracing(1)) {
					_trace.traceText(new StringBuffer().append("PPRSearchResultsTableModelRaw.getCriteria sort following :").append(sortAttr).toString());
				}
				criteria.addSort(new PPRCriteriaSort(sortAttr, colSort._ascending));
			}
			if (PPRQueryServices.isOpennessEnabled(_table.getSession())) {
				// Specific filter in the request criteria
				// Filter following is managed on the column filter
				int cCount = getColumnCount();
				String colFilter = null;
				// Column indexes map directly to attribute definition indexes, so filters are
				// keyed by internal attribute names, not by titles.
				for (int cIdx = 0; cIdx < cCount; cIdx++) {
					colFilter = _table.getFilter(cIdx);
					if (colFilter != null) {
						criteria.addFilter(new PPRCriteriaFilter(getAttributeName(cIdx), colFilter));
					}
				}
				if (_trace.isTracing(1)) {
					_trace.traceText(new StringBuffer().append("PPRSearchResultsTableModelRaw.getCriteria criteria :").append(criteria).toString());
				}
			}
		}
		return criteria;
	}

	// -----------------------------------------------------------------------
	// Volatile session properties keys management
	// -----------------------------------------------------------------------
	private Object getVolatileProperty(String iLocalKey) {
		// Local keys are prefixed with the table path and a dot, so the local key Results under
		// path p becomes p.Results and each table keeps its own cache in a shared session.
		return _table.getSession().getVolatileProperty(new StringBuffer().append(_table.getPath()).append(".").append(iLocalKey).toString());
	}

	private void setVolatileProperty(String iLocalKey, Object iLocalValue) {
		_table.getSession().setVolatileProperty(new StringBuffer().append(_table.getPath()).append(".").append(iLocalKey).toString(), iLocalValue);
	}

	// -----------------------------------------------------------------------
	// Query attributes management
	// -----------------------------------------------------------------------

	/**
	 * Attribute definition, cached in a volatile property.
	 * 
	 * @return Attribute definition for search results columns
	 */
	private PPRAttributesDefinitionIF getAttributesDefinition() {
		PPRAttributesDefinitionIF attrDef = null;
		// A cached definition, or the string KO left by a failed lookup, skips the query; KO fails
		// the instanceof check below, so null is returned without a second error box.
		Object res = getVolatileProperty("AttrDef");
		if (res == null) {
			if (_trace.isTracing(1)) {
				_trace.traceText("PPRSearchResultsTableModelRaw.getAttributesDefinition");
			}
			try {
				PPRQueryResultModelIF results = getQueryResultModel();
				if (results != null && _criteria != null) {
					// Criteria made available in the session during the definition lookup
					_table.getSession().setVolatileProperty("AttrDef_PPRCriteria", _criteria);
					attrDef = results.getAttributesDefinition(_table.getSession(), _criteria.getEnvironment(), _criteria.getTypeName(), "LIST");
				}
			} catch (CATPPRAccessError e) {
				CATDocumentManager docMgr = CATDocumentManager.getDocumentManager(_table);
				docMgr.unstack();
				docMgr.errorBox(e, "PPRNCUIAccess", 2);
				// To avoid multiple error boxes
				setVolatileProperty("AttrDef", "KO");
			}
			_table.getSession().removeVolatileProperty("AttrDef_PPRCriteria");
			if (attrDef != null) {
				// A null definition is not cached, so a lookup that found no model or no criteria
				// is retried on the next call.
				setVolatileProperty("AttrDef", attrDef);
			}
		} else {
			if (res instanceof PPRAttributesDefinitionIF) {
				attrDef = (PPRAttributesDefinitionIF) res;
			}
		}
		return attrDef;
	}

	/**
	 * Get keys.
	 */
	@Override
	public void getKeys(int iFrom, String[] oKeys) {
		// Fills oKeys with object IDs for rows iFrom to iFrom+length-1; slots with no result, or
		// whose ID lookup fails or is null, keep their previous contents.
		if (_trace.isTracing(1)) {
			_trace.traceText(new StringBuffer().append("PPRSearchResultsTableModelRaw.getKeys length=").append(oKeys.length).toString());
		}
		// A missing flag, which is the case until getKeyCount has run, is treated as no count
		// support.
		Boolean b = (Boolean) getVolatileProperty("SupportsCount");
		boolean bSupCount = (b == null ? false : b.booleanValue());
		PPRQueryObjectsIF results = getQueryObjects(iFrom, iFrom + oKeys.length - 1);
		if (results != null) {
			// Be careful N objects required from line iFrom up to iFrom+N-1
			int resCount = results.getObjectsCount();
			if (_trace.isTracing(1)) {
				_trace.traceText(new StringBuffer().append("PPRSearchResultsTableModelRaw.getKeys results.getObjectsCount()=").append(results.getObjectsCount()).toString());
				if (resCount < oKeys.length) {
					_trace.traceText(new StringBuffer().append("PPRSearchResultsTableModelRaw.getKeys results.getObjectsCount() < keys.length (").append(resCount).append("<")
							.append(oKeys.length).append(") supportsCount?").append(bSupCount).toString());
				}
			}
			// get current line offset
			int lineOffset = 0;
			// Without count support the cached result can hold more rows than the window, so
			// reading starts at position iFrom; with count support the query returned only the
			// window, so index 0 is row iFrom. Example: iFrom 100, 50 keys and 1000 results give
			// offset 100, reading objects 100 to 149.
			if (!PPRQueryServices.isOpennessEnabled(_table.getSession()) && !bSupCount) {
				if (resCount > oKeys.length) {
					lineOffset = iFrom;
				}
			}
			if (!bSupCount && resCount > oKeys.length) {
				lineOffset = iFrom;
			}
			// Directly copy from start position
			String idUID = null;
			// Copies no more IDs than were returned, so a short final page leaves the tail of
			// oKeys untouched.
			int min = Math.min(oKeys.length, resCount);
			for (int oIdx = 0; oIdx < min; oIdx++) {
				// Any Throwable from the ID lookup is traced and that slot skipped, so one bad row
				// does not abort the whole page.
				try {
					idUID = results.getObjectID(oIdx + lineOffset);
				} catch (Throwable th) {
					_trace.traceException(new StringBuffer().append("PPRSearchResultsTableModelRaw.getKeys results[").append(results).append("u].getObjectID(").append(oIdx).append("+")
							.append(lineOffset).append(")").toString(), th);
					idUID = null;
				}
				if (idUID != null) {
					oKeys[oIdx] = idUID;
				}
			}
		}
	}

	/**
	 * Stop table model.
	 */
	@Override
	public void stop(CATSession ioSession) {
		if (_trace.isTracing(1)) {
			_trace.traceText("PPRSearchResultsTableModelRaw.stop");
		}
		super.stop(ioSession);
	}

	// -----------------------------------------------------------------------
	// Query results management
	// -----------------------------------------------------------------------
	private PPRQueryObjectsIF getQueryObjects() {
		// Return only if work is already performed
		return (PPRQueryObjectsIF) getVolatileProperty("Results");
	}

	/**
	 * The last successful query is cached under "Results"; with count support it is reused only for
	 * the same range, otherwise whatever range is asked next; an empty result is not cached, so it
	 * is retried.
	 */
	private PPRQueryObjectsIF getQueryObjects(int iSt, int iStEnd) {
		if (_trace.isTracing(1)) {
			_trace.traceText("PPRSearchResultsTableModelRaw.getQueryObjects");
		}
		// Retrieve result for the user criteria
		PPRQueryObjectsIF results = (PPRQueryObjectsIF) getVolatileProperty("Results");
		Boolean supCount = (Boolean) getVolatileProperty("SupportsCount");
		// A range key such as 0-49 for rows 0 to 49 records which window the cached results hold.
		String range = new StringBuffer().append(iSt).append("-").append(iStEnd).toString();
		if (results != null && supCount != null && supCount.booleanValue() && !range.equals(getVolatileProperty("ResultsRange"))) {
			results = null;
		}
		if (results != null) {
			if (_trace.isTracing(1)) {
				_trace.traceText("PPRSearchResultsTableModelRaw.getQueryObjects Already performed for the user request.");
			}
		} else if (_criteria != null) {
			// Uses the enriched criteria, so the current column sort and filters reach the backend
			// on every fresh query.
			PPRCriteria criteria = getCriteria();
			try {
				PPRQueryResultModelIF model = getQueryResultModel();
				if (model != null) {
					results = model.getQueryObjects(_table.getSession(), criteria, iSt, iStEnd);
				}
			} catch (CATPPRAccessError e) {
				// Access errors are shown in an error box and leave results null, so nothing is
				// stored below.
				CATDocumentManager docMgr = CATDocumentManager.getDocumentManager(_table);
				docMgr.unstack();
				docMgr.errorBox(e, "PPRNCUIAccess", 2);
			}
			// Store the result of search
			if (results != null) {
				setVolatileProperty("Results", results);
				setVolatileProperty("ResultsRange", range);
			}
		}
		return results;
	}

	private PPRQueryResultModelIF getQueryResultModel() throws CATPPRAccessError {
		return PPRQueryServices.getQueryResultModel(_table.getSession(), _adapter);
	}

	private boolean supportsCount() {
		// Defaults to true: a missing criteria model, one that is not count-aware, or a failure
		// while asking all report count support.
		boolean supportsCount = true;
		try {
			PPRCriteriaModelIF crtMdl = PPRQueryServices.getCriteriaModel(_table.getSession(), _adapter);
			if (crtMdl != null) {
				if (crtMdl instanceof PPRCriteriaModelCountIF) {
					supportsCount = ((PPRCriteriaModelCountIF) crtMdl).supportsCount(_table.getSession(), getEnvironment(), getType(), "LIST");
				}
			}
		} catch (CATPPRAccessError e) {
			System.err.println(new StringBuffer().append("PPRSearchResultsTableModelRaw.supportsCount ").append(e.getMessage()).toString());
			_trace.traceException("PPRSearchResultsTableModelRaw.supportsCount", e);
		} catch (Exception e) {
			System.err.println(new StringBuffer().append("PPRSearchResultsTableModelRaw.supportsCount").append(e.getMessage()).toString());
			_trace.traceException("PPRSearchResultsTableModelRaw.supportsCount", e);
		}
		return supportsCount;
	}

	private int getQueryObjectsCount(boolean iSupportsCount) {
		if (_trace.isTracing(1)) {
			_trace.traceText("PPRSearchResultsTableModelRaw.getQueryObjectsCount");
		}
		// -1 marks the count as unknown; it remains only when counting is not supported or the
		// model itself returns -1.
		int cnt = -1;
		CATSession session = _table == null ? null : _table.getSession();
		//
		// With criteria for Count query: query criteria is applied for the count of requests.
		//
		if (iSupportsCount) {
			cnt = 0;
			try {
				PPRQueryResultModelIF model = getQueryResultModel();
				if (model != null) {
					PPRCriteria criteria = _criteria;
					// With openness the count uses the enriched criteria, so column filters narrow
					// it; otherwise the raw request criteria is counted.
					if (PPRQueryServices.isOpennessEnabled(session)) {
						criteria = getCriteria();
					}
					cnt = model.getQueryObjectsCount(session, criteria);
				}
			} catch (Throwable th) {
				// Any Throwable is wrapped as an access error for the error box and the count
				// becomes 0, so a failed count shows an empty table instead of falling through to
				// the full fetch.
				CATPPRAccessError ca = (th instanceof CATPPRAccessError) ? (CATPPRAccessError) th : new CATPPRAccessError(th, "PPRNCUIAccess", "query_error");
				_trace.traceException("PPRSearchResultsTableModelRaw.getQueryObjectsCount", ca);
				System.err.println(new StringBuffer().append("PPRSearchResultsTableModelRaw.getQueryObjectsCount ").append(th.getMessage()).toString());
				CATDocumentManager docMgr = CATDocumentManager.getDocumentManager(_table);
				docMgr.unstack();
				docMgr.errorBox(ca, "PPRNCUIAccess", 2);
				cnt = 0;
			}
		}
		if (cnt == -1) {
			if (_trace.isTracing(1)) {
				_trace.traceText("PPRSearchResultsTableModelRaw.getQueryObjectsCount not supported !");
			}
			// Fallback when no count is known: without openness the whole result is fetched with
			// range 0 to -1, its size is used, and that result is cached for getKeys to read; with
			// openness the count stays -1.
			if (!PPRQueryServices.isOpennessEnabled(session)) {
				PPRQueryObjectsIF array = getQueryObjects(0, -1);
				cnt = (array == null ? 0 : array.getObjectsCount());
			}
		}
		return cnt;
	}

	// -----------------------------------------------------------------------
	// CATTable model services
	// -----------------------------------------------------------------------
	public int getRenderType(String key, int col) {
		return 0;
	}

	public boolean isALiveName(String key, int col) {
		return (getValueType(col) == 11);
	}

	protected int getValueType(int col) {
		// Type 0 is returned when no attribute definition is available.
		int valueType = 0;
		PPRAttributesDefinitionIF drawingAttrDef = getAttributesDefinition();
		if (drawingAttrDef != null) {
			valueType = drawingAttrDef.getAttributeType(col);
		}
		return valueType;
	}

	private String getAttributeName(int col) {
		String attrName = null;
		PPRAttributesDefinitionIF drawingAttrDef = getAttributesDefinition();
		if (drawingAttrDef != null) {
			// The internal name, not the translated one, keys query results, sorts and filters;
			// getAttributeAlias takes the session-translated name for column titles.
			PPRNLSStringIF attrNLS = drawingAttrDef.getAttributeName(col);
			attrName = (attrNLS == null ? null : attrNLS.getInternalName());
		}
		return attrName;
	}

	private String getAttributeAlias(int col) {
		String attrAlias = null;
		PPRAttributesDefinitionIF drawingAttrDef = getAttributesDefinition();
		if (drawingAttrDef != null) {
			PPRNLSStringIF attrNLS = drawingAttrDef.getAttributeName(col);
			attrAlias = (attrNLS == null ? null : attrNLS.getNLSName(_table.getSession()));
		}
		return attrAlias;
	}

	protected Object getValue(String uid, int col) {
		Object val = null;
		// Reads only the cached result and never queries, so cells stay empty until getKeys or the
		// count fallback has stored results.
		PPRQueryObjectsIF array = getQueryObjects();
		if (array != null) {
			val = array.getObjectAttributeValue(uid, getAttributeName(col));
		}
		return val;
	}

	/**
	 * Get the cell content
	 */
	public String getCell(String uid, int col) {
		// Format the value according to its type
		int valueType = getValueType(col);
		Object valueObj = getValue(uid, col);
		// The raw value, possibly null, is formatted by the attribute value utilities according to
		// the column's type code.
		return PPRAttrValueUtils.getAttrStringValue(getTable().getSession(), valueType, valueObj);
	}

	/**
	 * Get the number of columns.
	 * 
	 * @return number of columns used in the table
	 */
	public int getColumnCount() {
		int cnt = 0;
		// Zero columns when the definition lookup failed or no criteria was set.
		PPRAttributesDefinitionIF drawingAttrDef = getAttributesDefinition();
		if (drawingAttrDef != null) {
			cnt = drawingAttrDef.getAttributesCount();
		}
		return cnt;
	}

	/**
	 * Get the title.
	 */
	public String getColumnTitle(int col) {
		String colttl = getAttributeAlias(col);
		if (colttl == null) {
			colttl = "Undefined";
		}
		return colttl;
	}

	/**
	 * Provides the number of objects in a record query
	 * 
	 * @return the number of keys for the table.
	 */
	public int getKeyCount() {
		int value = 0;
		// Count and SupportsCount are computed together once and then served from the cache;
		// getKeys and getQueryObjects read SupportsCount, so this normally runs first, and a -1
		// from the count fallback is cached as is.
		Integer count = (Integer) getVolatileProperty("Count");
		if (count == null) {
			if (_trace.isTracing(1)) {
				_trace.traceText("PPRSearchResultsTableModelRaw.getKeyCount not in volatile property");
			}
			boolean supported = supportsCount();
			value = getQueryObjectsCount(supported);
			setVolatileProperty("SupportsCount", new Boolean(supported));
			setVolatileProperty("Count", new Integer(value));
		} else {
			value = count.intValue();
		}
		return value;
	}

	public boolean isColumnSortable(int col) {
		// Columns are sortable by default; only a sort-aware definition can refuse a column.
		boolean isSortable = true;
		PPRAttributesDefinitionIF attrDef = getAttributesDefinition();
		if (attrDef != null) {
			if (attrDef instanceof PPRAttributesDefinitionSortIF) {
				isSortable = ((PPRAttributesDefinitionSortIF) attrDef).isAttributeValueSortable(col);
			}
		}
		return isSortable;
	}

	public boolean isColumnFilterable(int col) {
		// Filtering stays off unless openness is enabled and the definition is filter-aware,
		// matching getCriteria, which applies column filters only under openness.
		boolean isFilterable = false;
		if (PPRQueryServices.isOpennessEnabled(_table.getSession())) {
			PPRAttributesDefinitionIF attrDef = getAttributesDefinition();
			if (attrDef != null) {
				if (attrDef instanceof PPRAttributesDefinitionFilterIF) {
					isFilterable = ((PPRAttributesDefinitionFilterIF) attrDef).isAttributeValueFilterable(col);
				}
			}
		}
		return isFilterable;
	}

	public String getAdvancedFilterEditor(int col) {
		// Null means no advanced editor, which includes every case where openness is disabled.
		String advancedEditor = null;
		if (PPRQueryServices.isOpennessEnabled(_table.getSession())) {
			PPRAttributesDefinitionIF attrDef = getAttributesDefinition();
			if (attrDef != null) {
				if (attrDef instanceof PPRAttributesDefinitionFilterIF) {
					advancedEditor = ((PPRAttributesDefinitionFilterIF) attrDef).getAdvancedAttributeValueFilterEditor(col);
				}
			}
		}
		return advancedEditor;
	}

	/**
	 * To get alignment value for the column.
	 * 
	 * @param iColIdx
	 *            column index
	 * 
	 * @return the alignment
	 */
	public int getColumnAlignment(int iColIdx) {
		// Alignment 0 applies to every other type, including when no definition is available.
		int align = 0;
		int valueType = getValueType(iColIdx);
		// Value types 5 and 1 are right aligned
		if ((valueType == 5 || valueType == 1)) {
			align = 2;
		}
		return align;
	}

	/**
	 * Get record driver name.
	 */
	@Override
	public String getRecordDriverName() {
		// Delegates to the result model when it implements the same record driver interface;
		// otherwise, or on access error, null is returned.
		String recordDriverName = null;
		try {
			PPRQueryResultModelIF resultModel = getQueryResultModel();
			if (resultModel != null) {
				if (resultModel instanceof CATIRecordDriverSupport) {
					recordDriverName = ((CATIRecordDriverSupport) resultModel).getRecordDriverName();
				}
			}
			if (_trace.isTracing(1)) {
				_trace.traceText(new StringBuffer().append("PPRSearchResultsTableModelRaw.getRecordDriverName=").append(recordDriverName).toString());
			}
		} catch (CATPPRAccessError e) {
			_trace.traceException("PPRSearchResultsTableModelRaw.getRecordDriverName", e);
			System.err.println(new StringBuffer().append("PPRSearchResultsTableModelRaw.getRecordDriverName ").append(e.getMessage()).toString());
		}
		return recordDriverName;
	}

	//
	// Optional CATTableModel services
	//
	@Override
	public String getImage(String key, int col) {
		// Icon and tooltip come from registry services by object key alone; the column index is
		// ignored.
		return (PPRObjectIconServices.getListIconName(getTable().getSession(), key));
	}

	@Override
	public String getTooltip(String uid, int col) {
		return (PPRObjectNameServices.getListIconTooltip(getTable().getSession(), uid));
	}

}
