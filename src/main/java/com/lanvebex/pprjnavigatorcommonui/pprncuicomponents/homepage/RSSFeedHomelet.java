/*
 * Shows an RSS feed chosen from the Site entries in the homelet's XML configuration. buildUI opens
 * the stored site link, loads at most 100 entries through RSSFeedUtils, builds a dialog from the
 * returned node, and counts its WebLink entries for the title. buildEditorUI shows a combo of the
 * configured sites. onEditorOK stores the chosen title and link as homelet settings and clears
 * _rendering so the feed is built again. getTitle appends the entry count to the stored title.
 */
package com.lanvebex.pprjnavigatorcommonui.pprncuicomponents.homepage;

import com.lanvebex.catjdialog.CATComboBox;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATMenuNotification;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATSimpleMenuModel;
import com.lanvebex.catjdialog.CATTable;
import com.lanvebex.catjdialog.GC;
import com.lanvebex.catjsystem.CATXMLNode;
import com.lanvebex.pprnblcabase.homelet.LCAHomeletBase;
import com.lanvebex.pprnblcabase.homelet.LCAHomeletEditIF;
import com.lanvebex.pprnblcabase.utils.JdgResourceManager;
import com.lanvebex.pprnblcabase.utils.RSSFeedUtils;

import java.io.Reader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/*
 * The RSS Feed homelet is a CATTable inside a frame
 * The content is filled with a RSS document loaded from the configured site URL
 */
public class RSSFeedHomelet extends LCAHomeletBase implements LCAHomeletEditIF {
	public static final String SITE_TITLE = "SiteTitle";
	public static final String SITE_LINK = "SiteLink";

	public CATTable _table;

	public CATComboBox _siteCombo;

	private Hashtable _mySites;

	protected static final String DETAILS_CMD = "Details";
	protected static final String REFRESH_CMD = "Refresh";

	private static class RSSToolbarMenuModel extends CATSimpleMenuModel {
		private final RSSFeedHomelet homelet;

		public RSSToolbarMenuModel(RSSFeedHomelet home, CATDialog cont, String items[]) {
			super(cont, items);
			homelet = home;
		}

		@Override
		public String getItemIcon(String key, Object item) {
			String res = null;

			if (key != null) {
				if (key.equals(DETAILS_CMD))
					res = "icons/small/I_CMD_PNRGetCrit.gif";
				else if (key.equals(REFRESH_CMD))
					res = "icons/small/I_CMD_lcarefresh.gif";
			}
			return res;
		}
	}

	@Override
	public CATDialog buildUI() {
		String newurl = getHomeletSetting(SITE_LINK);
		// If no link is stored yet, the base class supplies the default rendering.
		int maxcount = 100; // just to limit the amount of displayed news if any

		if (newurl == null)
			return super.buildUI(); // some default stuff (no reference document to check)
		
		Reader rd = RSSFeedUtils.openURLStream(newurl);
		if(rd == null) {
			// An unreachable feed is flagged through _noValidDisplay, and the homelet shows the
			// empty frame that initFromRSS(null) produces.
			_noValidDisplay = true;
			_rendering = initFromRSS(null);
		}
		else {
			CATXMLNode rss = RSSFeedUtils.loadRSS20Feed(rd, maxcount);
			CATXMLNode temproot = rss == null ? null : rss.getFirstChild();
			_rendering = initFromRSS(rss);
			if (_rendering != null && temproot != null) {
				// The model is given a new, empty map, so its getKeyCount reports zero rows for
				// _table.
				PPRHomePageController.HomeletTableModel keymodel = new PPRHomePageController.HomeletTableModel(_table, new Hashtable());
				RSSToolbarMenuModel tb = new RSSToolbarMenuModel(this, _table, new String[] { REFRESH_CMD });

				_table.setKeyModel(keymodel);
				_table.addCallback(_table.getToolbarNotification(), this, "onTableToolbarCommand", null);
				_table.setToolbar(tb);

				// count the feed entries
				_count = 0;

				// Only children of the loaded node's first child tagged WebLink are counted. When
				// loading fails, _count keeps its previous value.
				for (Enumeration enu = temproot.getChildren(); enu.hasMoreElements();)
					if (((CATXMLNode) enu.nextElement()).getTag().equals("WebLink"))
					{
						_count++;
					}
			}
		}
		
		return _rendering;
	}

	private CATDialog initFromRSS(CATXMLNode rss) {
		CATDialog result = null;
		String defcat = "PPRHomelets";

		if (rss != null) {
			// Only a Frame or DialogFrame root is instantiated, using the node's MsgCatalog
			// attribute or PPRHomelets by default. Any other root, or a null one, falls back to a
			// new CATFrame named Empty, so the result is never null.
			if (rss.getTag().equals("Frame") || rss.getTag().equals("DialogFrame")) // Frame?
				result = _parent.instanciate(rss, this, rss.getAttr("MsgCatalog", defcat));
		}

		if (result == null)
			result = new CATFrame(_parent, "Empty");

		return result;
	}

	/**
	 * Build the UI to edit the Homelet, under the parent container of the homelet
	 */
	@Override
	public CATDialog buildEditorUI() {
		CATFrame frame = new CATFrame(_parent, "EditFrame");
		CATLabel label = new CATLabel(frame, "SiteLabel");

		label.setTitle(label.getNLS("Title", "SiteLabel"));
		label.setLevel(3);
		frame.setConstraints(label, new GC(0, 0, 1, 1, 2, 0));

		_siteCombo = new CATComboBox(frame, "SiteList");
		frame.setConstraints(_siteCombo, new GC(1, 0, 1, 1, 5, 0));

		// Called directly with a null notification, the same way it would be called as a callback.
		fillSiteList(_siteCombo, null, null);

		return frame;
	}

	private Vector getSiteList() {
		Vector result = new Vector();

		if (_xml != null) {
			// Rebuilt on every call and mapping link to display name. Only Site nodes with content
			// count, and the display name is the Name attribute or the link itself. If two sites
			// share a link, both appear in the list but the map keeps the later name.
			_mySites = new Hashtable();

			for (Enumeration children = _xml.getChildren(); children.hasMoreElements();) {
				CATXMLNode node = (CATXMLNode) children.nextElement();

				if (node.tagIs("Site") && node.getContent() != null) {
					String title = node.getAttributeValue("Name");
					String link = node.getContent();

					result.addElement(title == null ? link : title);
					_mySites.put(link, title == null ? link : title);
				}
			}
		}
		return result;
	}

	private String findSiteName(String url) {
		return url == null ? null : (String) _mySites.get(url);
	}

	private String findSiteURL(String name) {
		String result = null;

		// A reverse search over the map. Text typed into the combo that matches no configured name
		// gives null, and so does calling this before getSiteList has run.
		if (name != null && _mySites != null)
			for (Enumeration enu = _mySites.keys(); enu.hasMoreElements();) {
				String url = (String) enu.nextElement();

				if (name.equals((String) _mySites.get(url))) {
					result = url;
					break;
				}
			}

		return result;
	}

	public void fillSiteList(CATDialog source, CATNotification nd, Object clientData) {
		CATComboBox combo = (CATComboBox) source;
		Vector addr = getSiteList();
		String currentaddress = getHomeletSetting(SITE_TITLE); // user define name

		combo.setItems(addr.elements());
		// The stored title, not the link, is selected, because the combo's items are display
		// names.
		combo.setSelection(currentaddress);
	}

	public void onEditorOK(CATDialog source, CATNotification nd, Object clientData) {
		String name = _siteCombo.getSelection();
		String url = findSiteURL(name);
		String oldurl = getHomeletSetting(SITE_LINK);

		System.err.println("+++> onOK(), old site = " + oldurl + " <+++");

		// a typed-in URL: use its host part as the site title
		if (url == null && name != null && name.startsWith("http:")) {
			int s = name.indexOf('/', 7);

			url = name;
			name = name.substring(7, s > 7 ? s : url.length());
		}

		// The editor is dropped before the content is refreshed, so the refresh and getTitle see
		// the homelet out of edit mode.
		_editor.requestDestruction();
		_editor = null;
		_isInEditMode = false; // edit is/has been finished

		if (url == null || url.equals(oldurl))
			refreshContent(); // to refresh title as the edit could have been OK and no change applied
		else {
			System.err.println("+++> onOK(), new site = " + url + " <+++");
			putHomeletSetting(SITE_TITLE, name);
			putHomeletSetting(SITE_LINK, url);

			// Clearing _rendering makes the homelet rebuild its display from the new link.
			_rendering = null;
			refreshHomeletSettings();
		}
	}

	public void onEditorCancel(CATDialog source, CATNotification nd, Object clientData) {
		String oldurl = getHomeletSetting(SITE_LINK);
		
		System.err.println("+++> onCancel(), old site = " + oldurl + " <+++");

		// Closes the editor without touching the stored settings.
		_editor.requestDestruction();
		_editor = null;
		_isInEditMode = false;
		refreshContent();
	}

	public void onTableToolbarCommand(CATDialog source, CATNotification nd, Object clientData) {
		String cmd = "";
		
		// Notifications that aren't menu notifications leave cmd empty, so they match no command.
		if(nd instanceof CATMenuNotification) 
			cmd = ((CATMenuNotification) nd).getCommand();

		if (cmd.equals(REFRESH_CMD))
			_rendering = null; // resets the rendering
		else if (cmd.equals(DETAILS_CMD))
		{
		}
	}

	/**
	 * Returns the title that will be displayed on the home page
	 *
	 * @return The Homelet title to display
	 */
	@Override
	public String getTitle() {
		String bundle = _xml.getAttr("MsgCatalog", null);
		// With a stored title "News", a count of 5 and no editor open, the result is "News (5) ".
		// A negative _count shows the New label ("new" by default) when no title is stored, and
		// the Error label ("error" by default) when one is. While editing, no suffix is added.
		String titleKey = getHomeletSetting(SITE_TITLE);

		String result = titleKey;
		String newLabel = "empty";

		if (titleKey == null) {
			result = JdgResourceManager.getStringValue(_parent, bundle, getName() + ".Title", getName());
			newLabel = JdgResourceManager.getStringValue(_parent, bundle, getName() + ".New", "new");
		} else
			newLabel = JdgResourceManager.getStringValue(_parent, bundle, getName() + ".Error", "error"); // default

		if (_isInEditMode == false)
			result += " (" + (_count < 0 ? newLabel : ("" + _count)) + ") ";

		return result;
	}
}
