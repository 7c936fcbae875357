package com.lanvebex.pprjnavigatorcommonui.pprncuicomponents.search.results.model;

import com.lanvebex.PPRNBbase.query.PPRCriteria;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBbase.uid.PortalUIDServices;
import com.lanvebex.PPRNBregistry.action.model.ActionMenuModel;
import com.lanvebex.PPRNBregistry.services.icon.PPRObjectIconServices;
import com.lanvebex.PPRNBregistry.services.naming.PPRObjectNameServices;
import com.lanvebex.catjdialog.CATCellActionNotification;
import com.lanvebex.catjdialog.CATCellSelection;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATKeyTableModelCtxMenuEx;
import com.lanvebex.catjdialog.CATMenuModel;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATTable;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.pprnblcabase.pprcommand.PPRCommand;

/**
 * TableModel to display PortalObject UID objects.
 */
public class PPRPortalUIDPagedTableModel extends PPRSearchResultsTableModelRaw implements
		CATKeyTableModelCtxMenuEx 
{
  
  /** Trace Prefix */
  private static final String TRACE_NAME = "LCAJDialog.LCAJdgBase.LCAPortalUIDPagedTableModel.";
  
  /** Cache of keys (string-packed portal UIDs) */
  protected String[] _cache = null;
  /** Offset of the first key stored in the cache (default -1) */
  protected int _cacheOffset = -1;
  /** Number of keys store in the cache (default -1) */
  protected int _cacheCount = -1;
	/** Session */
	protected CATSession _session;
	/** No result can be displayed */
	protected boolean _noValidData;
	/** Flag indicating whether the Model performs a cache step */
	protected boolean _doCache;
	/** Flag indicating whether the Model performs a context menu */
	protected boolean _doCtxtMenu;
    
	/** default column title */
  public String _dftColumnTitle = ""; // default is no title...
    
  /** action menu model */
  protected ActionMenuModel _menu = null;
  
  /**
   *  Flush memory cached
   */
  public void clearCache() {
    // The value -1 marks the offset and count as unset; getKeyCount and getKeys both rely on that
    // sentinel.
    _cacheOffset = -1;    
    _cacheCount = -1;    
    _cache = null;
		//refresh table content after new init
	  refreshContent();	  
  }
  
	/**
	 * Construct table model
	 * @param iTable table
	 * @param iCriteria criteria search
	 * @param iDoCache doCache
	 * @param iDoCtxtMenu doCtxtMenu
	 */
	public PPRPortalUIDPagedTableModel(CATTable iTable, PPRCriteria iCriteria, boolean iDoCache, boolean iDoCtxtMenu) 
	{
		super(iTable);
		_session = getTable().getSession();
		// can display result ?
		_noValidData = (iCriteria == null);
		
		String adapter = (_noValidData) ? null : iCriteria.getAdapter();
        init(adapter, iCriteria);
        _doCache = iDoCache;
        _doCtxtMenu = iDoCtxtMenu;        
        // Context Menu and action link
        _menu = new ActionMenuModel(getTable());
        //tell the table that somebody has to treat the clic on the cell
        iTable.addCallback(iTable.getActionLinkNotification(), this,  "onCellActionLinkClicked", null);
  }
	
	/**
	 * Returns the number of keys, using the cached count if any
	 */
	public int getKeyCount() 
	{
      // return Key cache count
		if(_cacheCount!=-1){return _cacheCount;}
	    int nbElem = super.getKeyCount();
	    if(_doCache) _cacheCount = nbElem;
	    return nbElem;		
	}

	public void getKeys(int iOffset, String[] ioKeys) 
	{
	  if(_noValidData) return;

	  // Only one page is cached; it is reused only for the same offset and the same page size, and
	  // any other request replaces it.
	  if(_cache!=null && iOffset==_cacheOffset && ioKeys.length==_cache.length) {
	    System.arraycopy(_cache, 0, ioKeys, 0, ioKeys.length);
	  }
	  else {
	    super.getKeys(iOffset, ioKeys);
	    if(_doCache){
	      _cacheOffset = iOffset;
	      _cache = new String[ioKeys.length];
	      for(int i=0;i<ioKeys.length;i++) {
	        // Init the column to sort
	        PortalUID uid = getPortalUID(ioKeys[i]);
	        if (uid != null) {
	          String objName = PPRObjectNameServices.getObjectName(_session, uid);
	          // Each cached key carries the object name as a Nickname parameter, so the keys
	          // handed back differ from the raw keys.
	          uid.addParameter("Nickname", objName);
	          _cache[i]= uid.toString();
	        }else {
	          // A key that cannot be converted to a UID is stored and returned as null.
	          _cache[i] = null;
	        }
	      }
	      // With caching on, the caller gets the enriched keys rather than the raw ones from the
	      // parent.
	      System.arraycopy(_cache, 0, ioKeys, 0, ioKeys.length);
	    }
	  }
	}

  /**
   * Return column title
   * @param iColumn column id
   * @return text column header
   */
	public String getColumnTitle(int iColumn) 
	{
		return _dftColumnTitle;
	}
    
	public boolean isColumnSortable(int iColumn) 
	{
		return false;
	}
	
	/** Same alignment for every column */
	public int getColumnAlignment(int column) 
	{
    	return 0;
    } 

	public int getColumnCount() 
	{
		return 1;
	}

	/**
     * getCell
	 *  
     * returns the object name as column
	 * @param iKey table key
	 * @param iColumn Column Number, can be ignored
	 */
	public String getCell(String iKey, int iColumn) 
	{
		String name = "";
		if (iKey != null) {
			PortalUID uid = getPortalUID(iKey);
      name = PPRObjectNameServices.getObjectName(_session, uid);
		}
		return name;
	}
   
	/**
	 * Link cell, with an icon when the adapter supports list icons
	 * @param iKey table key
	 * @param iColumn Column Number, can be ignored
	 */
	public int getType(String iKey, int iColumn) 
	{
		// 64 is a plain link cell, and 65 also sets the icon bit 1 when the adapter supports list
		// icons.
		return PPRObjectIconServices.isListIconSupported(_session, getAdapter())?65:64;
	}
    
  /**
   * 
   * @param iKey CATID of object (USe PortalObject)
   * @return the icon name
   */
	public String getImage(String iKey, int iColumn) 
	{
		return PPRObjectIconServices.getListIconName(_session,iKey);
	}

	public PortalUID getPortalUID(String iKey) {return PortalUIDServices.convertToUID(iKey);}

	/**
	 * On cell selection => display properties box
	 * @param iTable table
	 * @param iEvent event
	 * @param iData data
	 */
	public void onCellSelection(CATDialog iTable, CATNotification iEvent, Object iData)
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "LCAPortalUIDPagedTableModel.::onCellSelection");		
		try
		{
			CATTable table = (CATTable) iTable;
			CATCellSelection selection = table.getSelection();
			if (selection != null)
			{
				// This assumes the selected key converts to a UID; a null uid would throw on the
				// next line.
				PortalUID uid = getPortalUID(selection._key);
	            PPRCommand command = PPRCommand.getCommand(uid.getAdapter(),uid.getEnvironment(), uid.getType(), "pprproperties", _session);
				if (command != null) command.execute(iTable.getSession(), iTable, uid, null);
	            // Clearing the selection lets the same row fire onCellSelection again when
	            // clicked.
	            table.setSelection(null); // Reset selection to allow selection of same object again
			}
		}
		finally
		{
			trace.endMethod();
		}
	}

	public void onCellActionLinkClicked(CATDialog iTable, CATNotification iEvent, Object iData)
    {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "LCAPortalUIDPagedTableModel.::onCellActionLinkClicked");       
        try
        {
            CATTable table = (CATTable) iTable;
            // The check on the key model ignores clicks from a table that has since been given
            // another model.
            if (table.getKeyModel()==this && iEvent != null && iEvent instanceof CATCellActionNotification) {
                  // Get Current Object
                CATCellActionNotification notif = (CATCellActionNotification) iEvent;
                CATCellSelection selection = notif.getSelection();
                PortalUID uid = PortalUIDServices.convertToUID(selection._key);
                // Execute PPRProperties command
                PPRCommand cmd = PPRCommand.getCommand(uid, "pprproperties", _session);
                // When no properties command exists for the object, the click does nothing.
                if (cmd != null) cmd.execute(_session, table, uid, null);
            }
        }
        finally
        {
            trace.endMethod();
        }
    }

	/**
	 * Contextual menu
	 * @param iKey table key
	 * @param iColumn Column Number, can be ignored
	 */
	public CATMenuModel getContextualMenu(String iKey, int iColumn)
	{
		if(_doCtxtMenu){
		    String[] uids = getTable().getSelectedKeys();
		    // With no selection, the menu acts on the right-clicked row only.
		    if(uids == null || uids.length == 0) {
		      _menu.setObjectUID(_session, new PortalUID[]{PortalUIDServices.convertToUID(iKey)});
		    } else {
		      PortalUID[] sels = new PortalUID[uids.length];
		      for(int i = 0; i < uids.length; i++){
		        sels[i] = PortalUIDServices.convertToUID(uids[i]);
		      }
		      _menu.setObjectUID(_session, sels);
		    }
		    return _menu;    
		}else{
			return null;
		}
	}
        
}
