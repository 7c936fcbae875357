/*
 * Runs the Select Children query for a tree catlet: a dialog collects an environment and object
 * types, and the listener callback selects the children of the current selection that match. The
 * dialog is shown on a background thread, and when it returns, the chosen environment and types
 * are written to a setting repository so the next session can start from them. The saved state
 * lives in one in-memory QueryParams that is loaded from the repository once and then reused, and
 * execQuery depends on defineQueryAndSelect having set the catlet and driver ID.
 */
package com.lanvebex.vpm1.tree.selectobject;

import com.lanvebex.catweb.base.settings.SettingException;
import com.lanvebex.catweb.base.settings.SettingRepository;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.cdmaBOM.selectobject.SelObjServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.vpm1.query.catlet.Jview.VPM1QueryJSettings;
import com.lanvebex.vpm1.query.catlet.view.VPM1QuerySettings;
import com.lanvebex.vpm1.tree.catlet.VPM1TreeCATlet;
import com.lanvebex.vpm1.tree.selectobject.gui.QueryListener;
import com.lanvebex.vpm1.tree.selectobject.gui.SelectObjectDialog;

/**
 * The entry point to the Query/Select feature: Select Children
 *
 */
public class SelectObject implements QueryListener, Runnable
{
	private Thread oThread = null;

	private SelectObjectDialog _dialog;
	private VPM1TreeCATlet _catlet;
	private String _driverID;
	private QueryParams _lastQueryParams;

	private static final String SETTING_REPOSITORY = "VPM1SettingRepository";
	private static final String SETTING_NAME = "select_object_params"; //id field for persistence
	private SettingRepository _sr;

	public SelectObject()
	{
		SelectObjectDialog.resetLookAndFeel();
		_dialog = new SelectObjectDialog(CommonSupport.getMainFrame(), false, "t_selectChildren", false);

		_sr = SettingRepository.getRepository(SETTING_REPOSITORY);
		_lastQueryParams = null;
	}

	/**
	 * Must be called before the dialog can fire execQuery, because it sets the catlet and driver
	 * ID that execQuery uses.
	 */
	public void defineQueryAndSelect(VPM1TreeCATlet catlet)
	{
		_catlet = catlet;
		_driverID = _catlet.getDriverID();
		_dialog.init(_driverID, this);

		// try to retrieve the last query parameters from the repository
		_lastQueryParams = loadLastQueryParams(_lastQueryParams);

		// put the dialog in its initial state
		if (_lastQueryParams._env == null)
		{
			// the _env is not in the QueryParams yet, so get it from query
			String env = getQueryEnvironment();
			if (env != null)
			{
				_dialog.setEnv(env);
			}
		} else
		{
			_dialog.setEnv(_lastQueryParams._env);
			_dialog.setupObjTypes(_lastQueryParams._objs);
		}

		// A new thread starts only if none exists or the last one has terminated; a call while the
		// dialog is still open just re-initialises the dialog.
		if (oThread == null)
		{
			oThread = new Thread(this, "SelectObject");
			oThread.start();

		} else if (oThread.getState() == Thread.State.TERMINATED)
		{
			oThread = new Thread(this, "SelectObject");
			oThread.start();
		}
	}

	public synchronized void run()
	{
		_dialog.setVisible(true);
		int result = _dialog.getResult();

		switch (result)
		{
			default:
				break;
		}
		// Runs after the dialog returns, whatever the result, storing the dialog's current
		// environment and object types.
		saveLastQueryParams(_lastQueryParams, _dialog.getEnv(), _dialog.getQueryObjectTypes());
	}

	public void execQuery(String[] clNames, String[] queryVal)
	{
		if (clNames == null|| queryVal == null)
			return;
		
		// With nothing selected, the search starts from the root node, so the whole tree is
		// searched.
		PELeaf [] peLeaf = _catlet.getSelection();

		if (peLeaf == null || peLeaf.length == 0)
			peLeaf = new PELeaf[] {_catlet.getRootNode()};

		CommonSupport.showWaitingCursor();
		PELeaf[] results = SelObjServices.collectChildren(_driverID, peLeaf, clNames, queryVal);
		// A null result leaves the current selection untouched.
		if (results != null)
			_catlet.setSelection(results);

		CommonSupport.hideWaitingCursor();
	}

	/**
	 * Prefers the last environment from the Jview query settings, then falls back to the older
	 * view query settings, and returns null if neither has one.
	 */
	private String getQueryEnvironment()
	{
		VPM1QueryJSettings aConfSettings4Query = VPM1QueryJSettings.getInstance();

		if (aConfSettings4Query != null && aConfSettings4Query.lastEnvironment != null)
		{
			return aConfSettings4Query.lastEnvironment;
		} else
		{
			VPM1QuerySettings settings = VPM1QuerySettings.getInstance();

			if (settings != null && settings.lastEnvironment != null)
			{
				return settings.lastEnvironment;
			} else
			{
				return null;
			}
		}
	}

	private void saveLastQueryParams(QueryParams queryParams, String env, String[] objs)
	{
		if (queryParams == null)
			return;
		
		queryParams._env = env;
		queryParams._objs = objs;

		String qps = queryParams.toString();
		// Writes nothing while no environment is known, because toString returns null in that
		// case.
		if (qps == null)
			return;

		try
		{
			// The write, commit and save run in that order; a SettingException is only printed,
			// and the in-memory params keep the new values.
			_sr.writeString(SETTING_NAME, qps);
			_sr.commit();
			_sr.saveRepository();

		} catch (SettingException se)
		{
			se.printStackTrace();
		}
	}

	private QueryParams loadLastQueryParams(QueryParams queryParams)
	{
		// The repository is read only when there is no in-memory object yet, so later calls return
		// the same object with its last-saved values.
		if (queryParams == null)
		{
			queryParams = new QueryParams();

			try
			{
				queryParams.fromString(_sr.readString(SETTING_NAME));
			} catch (SettingException se)
			{
				se.printStackTrace();

			}
		}

		return queryParams;
	}

	/**
	 * Stores the environment followed by the object types, joined by ";" for persistence; a value
	 * round-trips only if it contains no separator.
	 */
	class QueryParams
	{
		String _env;
		String[] _objs;
		StringBuilder _sb;

		static final String SEPARATOR = ";";

		QueryParams()
		{
			_env = null;
			_objs = null;
			_sb = new StringBuilder();
		}

		public String toString()
		{
			if (_env == null)
				return null;
			
			// The builder is reused, so clearing it first keeps earlier output from being
			// repeated.
			_sb.setLength(0);
			_sb.append(_env);

			if (_objs != null)
			{
				for (int i = 0; i < _objs.length; i++)
				{
					_sb.append(SEPARATOR);
					_sb.append(_objs[i]);
				}
			}
			return _sb.toString();
		}

		public void fromString(String queryParams)
		{
			_env = null;
			_objs = null;
			
			// For "ENV;PART;DOC" this gives _env "ENV" and _objs {"PART", "DOC"}; split drops
			// trailing empty strings, so "ENV;" leaves _objs null.
			String[] tokens = queryParams.split(SEPARATOR);
			if (tokens != null && tokens.length != 0)
			{
				// first is env
				_env = tokens[0];
				if (tokens.length > 1)
				{
					_objs = new String[tokens.length - 1];
					for (int i = 1; i < tokens.length; i++)
					{
						_objs[i - 1] = tokens[i];
					}
				}
			}
		}
	}
}
