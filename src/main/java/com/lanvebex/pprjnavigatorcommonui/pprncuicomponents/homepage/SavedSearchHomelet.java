package com.lanvebex.pprjnavigatorcommonui.pprncuicomponents.homepage;

import com.lanvebex.PPRNBbase.exception.CATPPRAccessError;
import com.lanvebex.PPRNBbase.favorites.FavoritesUIDManager;
import com.lanvebex.PPRNBbase.interfaces.PPRQueryObjectsIF;
import com.lanvebex.PPRNBbase.query.PPRCriteria;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBbase.uid.PortalUIDServices;
import com.lanvebex.PPRNBregistry.adapter.AdapterServices;
import com.lanvebex.PPRNBregistry.services.query.PPRQueryServices;
import com.lanvebex.catjdialog.CATComboBox;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjsystem.CATXMLNode;
import com.lanvebex.pprnblcabase.homelet.LCAHomeletEditIF;
import com.lanvebex.pprnblcabase.utils.JdgResourceManager;

import java.util.Enumeration;
import java.util.Hashtable;

public class SavedSearchHomelet extends GenericSearchHomelet implements LCAHomeletEditIF{

	protected static final String SAVED_SEARCH = "SavedSearch";
	protected static final String ALL_MY_SEARCHES = "*";
	private Hashtable			_mySearches = null;
	public CATComboBox          _searchCombo ;
	
	/**
	 * Resolves the criteria from the homelet settings if needed, then updates adapter, environment and type
	 */	
	protected void getAdapterInfo() {
		
		if (_criteria == null)
			_criteria = getPPRCriteria();
		
		getAdapterInfo(_criteria);
	}
	protected void getAdapterInfo(PPRCriteria criteria) {
		if (criteria == null){
			// default values
			_adapter = "Workspace" ;
			_env = "default";
			_type = "Document";
		}	else {
			_adapter 	= criteria.getAdapter();
			_env 		= criteria.getEnvironment();
			_type		= criteria.getTypeName();
		}
	}
	
	public CATDialog getContent() {
		CATDialog content = null;
		if ( _isInEditMode )
			content = super.dftGetContent();
		else
			content = super.getContent();
		return content;
	}
	/**
	 * Builds the search criteria from the saved search named in the homelet settings
	 */
	protected PPRCriteria getPPRCriteria() {
		PPRCriteria criteria = null;
		// find the saved search nickname, if any, in the homelet settings
		String savedSearchNickname = getHomeletSetting(SAVED_SEARCH);
		if (savedSearchNickname == null)
			return criteria;
		// find the saved search
		PortalUID uid = findMySearch(savedSearchNickname);
		// A saved favorite is first mapped back to its original UID; criteria are only built when
		// that UID belongs to the QueryAdapter, otherwise null is returned and the defaults stay
		// in effect.
		if (uid != null && "QUERYPERSIST".equals(uid.getType())) {
			uid  = FavoritesUIDManager.getOriginalPortalUID(_session, uid);
			if (uid.getAdapter().equals("QueryAdapter")) {
				criteria = PPRQueryServices.getSearchCriteria(_session, uid);
				getAdapterInfo(criteria);
			}
		}
        return criteria;
	}
	
	// apply the homelet editor selection
	public void onEditorOK(CATDialog dialogContainer, CATNotification info, Object data) {
		// get search from combo
		String newSearch = _searchCombo.getSelection();

		String oldSearch = getHomeletSetting(SAVED_SEARCH);
		System.err.println("+++> onOK(), old search = "+oldSearch+" <+++");

		// The editor and its cached search list are dropped before settings change, so the next
		// edit session queries the searches again.
		_editor.requestDestruction();
		_editor = null;
		_mySearches = null;
		_isInEditMode = false;

		// Only a real change rewrites the setting and clears _criteria, forcing getPPRCriteria to
		// resolve the new search on refresh.
		if (newSearch != null && ! newSearch.equals(oldSearch)) {
			System.err.println("+++> onOK(), new search = "+newSearch+" <+++");
			putHomeletSetting(SAVED_SEARCH, newSearch);
			_criteria = null ;
			refreshHomeletSettings();
		} else
			refreshContent();
	}
	// cancel the homelet editor
	public void onEditorCancel(CATDialog dialogContainer, CATNotification info, Object data) {
		String oldSearch = getHomeletSetting(SAVED_SEARCH);
		System.err.println("+++> onCancel(), old search = "+oldSearch+" <+++");

		_editor.requestDestruction();
		_editor = null;
		_mySearches = null;
		_isInEditMode = false;

		refreshContent();
	}
	public void fillSearchList(CATDialog dialogContainer, CATNotification info, Object data) {
		// fill the Combo with persistent queries owned by me
		CATComboBox combo = (CATComboBox) dialogContainer;
		if (_mySearches == null)
			_mySearches = findMySearches(ALL_MY_SEARCHES);
		// With no saved searches the combo is left untouched.
		if (_mySearches != null && _mySearches.size() > 0) {
			String oldSearch = getHomeletSetting(SAVED_SEARCH);
			Enumeration searches = _mySearches.keys();
			combo.setItems(searches);
			combo.setSelection(oldSearch);
		}
	}
	/**
	 * Find a query persisting with the adequate nickname
	 * @param nickname - nickname to look up
	 * @return the QueryPersist PortalUID with this nickname, or null
	 */
	private PortalUID findMySearch( String nickname ) {
		// Outside the editor the cache is null, so every lookup runs a fresh query without storing
		// it.
		Hashtable    mySearches = (_mySearches != null)? _mySearches : findMySearches(null);
		
		return ( (nickname == null)? null: (PortalUID) mySearches.get(nickname) );
	}
	/**
	 * Find all queries persisting with their nicknames 
	 * @param nickname - full or partial nickname to search
	 * @return Hashtable of results. Keys are nicknames values are QueryPersist PortalUIDs
	 */
	private Hashtable findMySearches( String nickname ) {
		Hashtable mySearches = new Hashtable();
        if (nickname == null || nickname.length() == 0)
			nickname = ALL_MY_SEARCHES;
        try {
            // Passing null resets _adapter, _env and _type to the Workspace defaults, so the
            // listing always queries documents there, whatever adapter the current criteria use.
            getAdapterInfo(null);
            PPRCriteria criteria = new PPRCriteria(1); 
            criteria.setAdapter(_adapter);
            criteria.setEnvironment(_env);
            criteria.setTypeName(_type);
            criteria.setSearchString(nickname);
            criteria.setCaseSensitive(true);
            
            String adapterList[] = { _adapter };
        	AdapterServices services = new AdapterServices();

            if (services.checkAndInitAdapters(_parent, adapterList, null, null)){
            	PPRQueryObjectsIF results = PPRQueryServices.getQueryResultModel(_session, _adapter)
            			.getQueryObjects(_session, criteria, 0, 100);
            	int size = results.getObjectsCount();
            	for ( int i = 0 ; i < size ; i++ ) {
            		PortalUID uid = PortalUIDServices.convertToUID(results.getObjectID(i));
            		if (uid != null && "QUERYPERSIST".equals(uid.getType())) {
            			Hashtable parameters = uid.extractParameters();
            			String nn = (String) parameters.get("Nickname");
            			// Results without a Nickname parameter are dropped; a later result with
            			// the same nickname replaces the earlier one.
            			if ( nn != null)
                			mySearches.put(nn, uid);
            		}
            	}
            }
        } catch (CATPPRAccessError e) {
            e.printStackTrace();
        }
        return mySearches;
	}

//	 build the homelet title
    public String getTitle() {
		String 		savedSearchNickname = getHomeletSetting(SAVED_SEARCH);
		
  		String msgCatalog = _xml.getAttr("MsgCatalog",null);
		String suffix;
		// With no search chosen the suffix reads "new"; otherwise a negative count is shown as
		// "error".
		if (savedSearchNickname == null)
			suffix = JdgResourceManager.getStringValue(_session, msgCatalog, getName() + ".New", "new" );
		else
			suffix = JdgResourceManager.getStringValue(_session, msgCatalog, getName() + ".Error", "error" );
		// Without a nickname the title comes from the message catalog with no fallback text; with
		// one, the nickname itself is the title.
		String 		title = (savedSearchNickname == null)
				? JdgResourceManager.getStringValue(_parent, msgCatalog, getName() + ".Title", savedSearchNickname)
				: savedSearchNickname;

		// The count is shown only outside edit mode, for example "Parts (12) ".
		if (_isInEditMode == false)
		title += " (" + ((_count < 0)? suffix : ""+_count ) + ") " ;
		
		return title;
	}

	/**
	 * Initializes the homelet settings, then updates the adapter information.
	 * @return the result of the inherited initialization
	 */
	public boolean initHomeletSettings(CATXMLNode xml) {
		boolean result = super.initHomeletSettings(xml);
		// Adapter information is derived only after the settings are loaded, since it depends on
		// the saved search setting.
		getAdapterInfo();
		return result ;
	}

}
