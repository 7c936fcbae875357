/*
 * Holds a simple and an advanced criteria controller in a tabbed search panel. The `_mode` field
 * decides which controller builds the query, runs the count and receives criteria. `onTabActivate`
 * keeps `_mode` in step with the selected tab. `buildUI` splits an "adapter/environment/type" name
 * and pushes the parts to both controllers. `onSearch` puts the current query into one reused
 * `PPRSearchNotification` and sends it.
 */
package com.lanvebex.pprjnavigatorcommonui.pprncuicomponents.search.wizard;

import com.lanvebex.PPRNBbase.query.PPRCriteria;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDialogBox;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATTabPage;
import com.lanvebex.catjdialog.CATUserDialog;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.pprjnavigatorcommonui.pprncuicomponents.search.criteria.PPRAdvancedCriteriaController;
import com.lanvebex.pprjnavigatorcommonui.pprncuicomponents.search.criteria.PPRSimpleCriteriaController;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;

public class PPRSearchUI extends CATUserDialog {

	private static final String TRACE_NAME = "LCAJDialog.LCAJdgBase.PPRSearchUI";

	private static final String XML_FILE = "pprSearchUI";

	public CATTabPage _tabPageSearch;

	public PPRAdvancedCriteriaController _advCriteria;

	public PPRSimpleCriteriaController _simCriteria;

	private static final short SIMPLE = 0;

	private static final short ADVANCED = 1;

	/**
	 * Defaults to simple mode and is changed only by `onTabActivate`; `createQuery`, `onCount` and
	 * `setCriteria` all branch on it.
	 */
	protected short _mode = SIMPLE;

	protected String _adapter, _env, _type;

	private PPRSearchNotification _searchNotif;

	public PPRSearchUI(CATDialog cp, String name) {
		this(cp, name, XML_FILE);
	}

	public PPRSearchUI(CATDialog cp, String name, String dialog) {
		super(cp, name, dialog);

		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "PPRSearchUI::PPRSearchUI");
		// The panel is set as the default button target only when the parent is a dialog box.
		if (cp != null && cp instanceof CATDialogBox)
			LCAJDialogUtils.setDialogDefaultButton((CATDialogBox) cp, this);
		trace.endMethod();
	}

	public PPRCriteria createQuery() {
		return (_mode == SIMPLE) ? _simCriteria.getCriteria() : _advCriteria.getCriteria();
	}

	public void onSearch(CATDialog diag, CATNotification notif, Object arg) {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "PPRSearchUI::onSearch");
		try {
			// The same notification object is reused for every search, so each call overwrites the
			// query set by the previous one.
			PPRSearchNotification searchNotif = (PPRSearchNotification) getSEARCHNotification();
			PPRCriteria qry = createQuery();
			searchNotif.setQuery(qry);
			sendNotification(searchNotif);
		} finally {
			trace.endMethod();
		}
	}

	public CATNotification getSEARCHNotification() {
		if (_searchNotif == null)
			_searchNotif = new PPRSearchNotification();
		return _searchNotif;
	}

	public void onCount(CATDialog diag, CATNotification notif, Object arg) {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "PPRSearchUI::onCount");
		try {
			if (_mode == SIMPLE)
				_simCriteria.onCount();
			else
				_advCriteria.onCount();
		} catch (Exception ex) {
			trace.printError(ex);
		} finally {
			trace.endMethod();
		}
	}

	public void onTabActivate(CATDialog diag, CATNotification notif, Object arg) {
		// Any tab other than "frmSimple" switches to advanced mode.
		if (((CATTabPage) diag).getSelection().equals("frmSimple"))
			_mode = SIMPLE;
		else
			_mode = ADVANCED;
	}

	public void buildUI(String name) {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "PPRSearchUI::buildUI");
		try {

			_adapter = "ENOVIA";
			_env = "default";
			_type = name;

			// A name such as "VPM/env1/Part" gives top=3 and last=8, so adapter "VPM", environment
			// "env1" and type "Part". A name without a slash, or with one only at index 0, keeps
			// "ENOVIA", "default" and the whole name.
			if (name.indexOf('/') > 0) {
				int top = name.indexOf('/');
				int last = name.lastIndexOf('/');
				_adapter = name.substring(0, top);
				_env = name.substring(top + 1, last);
				_type = name.substring(last + 1);
			}

			// Both controllers get the same adapter, environment and type, so switching tabs
			// searches the same kind of object.
			_simCriteria.setAdapter(_adapter);
			_simCriteria.setEnvironment(_env);
			_simCriteria.setType(_type);
			_simCriteria.activate();

			_advCriteria.setAdapter(_adapter);
			_advCriteria.setEnvironment(_env);
			_advCriteria.setType(_type);
			_advCriteria.activate();
		} finally {
			trace.endMethod();
		}
	}

	/**
	 * Only the controller of the current mode receives the criteria and is reactivated.
	 */
	public void setCriteria(PPRCriteria criteria) {
		if (_mode == SIMPLE) {
			_simCriteria.setCriteria(criteria);
			_simCriteria.activate();
		} else {
			_advCriteria.setCriteria(criteria);
			_advCriteria.activate();
		}
	}
}
