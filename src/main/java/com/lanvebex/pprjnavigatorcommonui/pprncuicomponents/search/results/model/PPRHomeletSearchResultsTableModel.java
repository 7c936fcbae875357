package com.lanvebex.pprjnavigatorcommonui.pprncuicomponents.search.results.model;

import com.lanvebex.PPRNBregistry.services.setting.model.PPRAdapterModelSetting;
import com.lanvebex.catjdialog.CATMenuModel;
import com.lanvebex.catjdialog.CATSessionManager;
import com.lanvebex.catjdialog.CATTable;
import com.lanvebex.catjsystem.CATServletManager;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.pprnblcabase.utils.LCAJPortalUtils;

/**
 * TableModel to display the result for a query,
 * with an optional link on the first column.
 */
public class PPRHomeletSearchResultsTableModel extends PPRSearchResultsTableModel {
	/* Link options */
	protected boolean _firstColLink;
	protected boolean _nativeLink;
	protected CATSession _session;
	/**
	 * This field shadows the parent's prefix, so setPreferencePrefix on this model does not change
	 * it and it always stays empty.
	 */
	private String _preferencePrefix="";

	/**
	 * Construct the table model for the results
	 * 
	 * @param iTable the table to fill
	 */
	
	public PPRHomeletSearchResultsTableModel(CATTable iTable) {
		super(iTable);
		_session = iTable.getSession();
		// Native links are used only when the session has the client.nativeEV5 property, and the
		// first column is linked by default only then.
		_nativeLink = iTable.getSession().getProperty("client.nativeEV5") != null;

		_firstColLink = _nativeLink;
	}
	
	/**
	 * Specify whether or not the first column should be linked.
	 * 
	 * @param iFlag Whether or not the first column should be a link
	 */
	public void setFirstColLink(boolean iFlag) {
		_firstColLink = iFlag;
	}
	
	
	/**
	 * Get the preference repository, null when preferences are disabled
	 * @param iTable CATTable using the model
	 */
	public String getTablePrefsRepository(CATTable iTable) {
	  String prefsRepository = null;
	  if(_preferencePrefix!=null){
	    // Example: with the default empty prefix, adapter A, environment E and type T, this gives
	    // "PPRHomeletSearchResultsTableModelAET".
	    prefsRepository = _preferencePrefix + "PPRHomeletSearchResultsTableModel" + getAdapter() + getEnvironment() + getType();
	  }
	  return prefsRepository;
	}

  
  /**
   * Return the various types and styles of the item
   * 
   * @param iKey key of the row
   * @param iColumn the column id
   * @return type and style
   */
	public int getType(String iKey, int iColumn) {
		int type = 0;
		if (iColumn == 0 && _firstColLink) {
			// Bit 4 marks the cell as a link; it is ORed with the parent's icon bit, so an icon
			// and a link can show together.
			type = 4;
		}
		return (type | super.getType(iKey, iColumn));
	}
  
  /**
   * Return link
   */  
	public String getLink(String iKey, int column) {
		// Selected by iKey, get UID Object
		String link = "";
		ENOVIDataObject UIDObject = null;

		// Have us go to ID card
		if (column == 0 && _firstColLink) {
			UIDObject = LCAJPortalUtils.getUIDObject(
					CATSession.getCurrentSession(), iKey);

			// A key that resolves to no object gives an empty link.
			if (UIDObject == null) {
				return "";
			}

			String URLbases = "";
			String URLparms = "";
			String URLrelPath = "";

			String cmdFrame = "";
			if (_nativeLink) {
				String objectType = null;

				try
				{
					// Get the internal type of the object.  (This is reflection)
					Class[] argumentClass = new Class[0];
					// getInternalDataType is looked up by reflection because it is not part of
					// ENOVIDataObject; any failure falls back to the type name.
					objectType = (String) ((Object) UIDObject).getClass().getMethod("getInternalDataType", argumentClass).invoke(UIDObject);
				}
				catch(Exception e) {
					// Could not get the internal type, so use the type name
					objectType = UIDObject.getType().getName();
				}

				// The external servlet path is disabled
				if (false){
					// Server? Then call the external servlet.
					URLbases = CATServletManager.getURI(CATSession.getCurrentSession(),"LCANativeOpen");
					URLparms = "UUID=" + UIDObject.getObjectUUID();
					
					System.out.print("IN External Servlet");
				} else {
					// Not in the external servlet.  
					URLbases = "enovia://host/" + UIDObject.getObjectUUID();
					URLparms = "Command=open&MIMEType=application/" + objectType;

					System.out.println("Not in External Servlet: ");
					System.out.println("URLbase= "+URLbases);
					System.out.println("URLparms= "+URLparms);
					System.out.println("URLrelPath= "+URLrelPath);

					// Running in ICE? Then modify output but do not call it
			        CATSessionManager csm = CATSessionManager.getSessionManager(CATSession.getCurrentSession());
					// Browser type 4 wraps the native URL in a javascript call instead of
					// following it directly.
					if ( csm.getBrowser().getType() == 4 ) {
						String nativeCmds = URLbases + URLrelPath + "?" + URLparms;
						URLbases = "javascript:Packages.com.lanvebex.catweb.base.util.CommonSupport.showURL( \""
									+ nativeCmds + "\" );";
						URLparms = "";

						System.out.println("Run in ICE");
						System.out.println("URLbase= "+URLbases);
						System.out.println("URLparms= "+URLparms);
						System.out.println("URLrelPath= "+URLrelPath);
					}
				}
				
			} else {

				// Applet - Call idcard on the server
				URLbases = CATServletManager.getURI(
						CATSession.getCurrentSession(), "LCA");
				URLparms = "ID=LCANavClient&Command=lcaIDCardOpen&UUID="
						+ UIDObject.getObjectUUID();
				cmdFrame = "LCANavClient";

				System.out.println("Not a native link");
				System.out.println("URLbase= "+URLbases);
				System.out.println("URLparms= "+URLparms);

				com.lanvebex.catjdialog.CATSessionManager sm = CATSessionManager.getSessionManager(_session);
				// The target frame is opened before the link is used, so the ID card has a window
				// named LCANavClient to load into.
				sm.newCommandWindow(cmdFrame, false);

			}

			// Example: with a base of B and parameters P, the link is "B?P", since URLrelPath is
			// always empty here.
			link = URLbases + URLrelPath + "?" + URLparms;

		}
		return link;
	}

  
	public int getLinkTarget(String iKey, int column) {
		if (_nativeLink) {
			return super.getLinkTarget(iKey, column);
		}
		// Non-native links always use target 4, together with the frame from getLinkTargetFrame.
		return 4;
	}
  
  
	public String getLinkTargetFrame(String iKey, int column) {
		return "LCANavClient";
	}
  
	public CATMenuModel getContextualMenu(String iKey, int column) {
		// Contextual menu doesn't work correctly for first column.  For example, it does
		// not know which cell was selected.  Disable it for first column
		if (column == 0 && _firstColLink)
			return null;

		return super.getContextualMenu(iKey, column);
	}

	public boolean isListExportable() {
		boolean exportable = true;
		if (_nativeLink) {
			// Native-link tables are never exportable, whatever the setting for the adapter says.
			exportable &= false;
		}
		// Export support is always checked against the "ENOVIA" adapter, not against the model's
		// own adapter.
		exportable &= PPRAdapterModelSetting.isFonctionalitySupported(
			   CATSession.getCurrentSession(),"ENOVIA", PPRAdapterModelSetting.LISTEXPORT);
		return exportable;
	}

}
