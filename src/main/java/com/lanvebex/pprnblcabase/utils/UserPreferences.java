/*
 * Keeps two kinds of view preference. Static tables shared across the JVM map an object type and a
 * view kind to named ViewDefinition entries and to a default definition name. Per-session
 * instances hold the chosen ID card view and command view, read from and written to the
 * LCAUserPrefs settings repository. Definition names are stored with blanks replaced by asterisks
 * and turned back into blanks when they are listed.
 */
package com.lanvebex.pprnblcabase.utils;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATSetting;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.catjsystem.catjsysetting.CATSettingException;
import com.lanvebex.pprnblcabase.view.ViewDefinition;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/************************************************************************
 *  UserPreferences: Provides declarative user preferences and API to
 *   save and retrieve them.
 *
 */

public class UserPreferences {

	// All the supported ID card views.
	public static final String TABLE_VIEW = "Table";
	public static final String NTBK_VIEW = "Notebook";
	public static final String TREE_VIEW = "Tree";
    public static final String TABLE_NTBK_VIEW = "TableNotebook";
    public static final String TABBED_VIEW = "Tabbed";

    // Relation Viewer
    public static final String RELNAV_VIEW = "RelationNavigator";
    public static final String RELNAV_VIEW1 = "RelationNavigator1";
    public static final String RELNAV_VIEW2 = "RelationNavigator2";
    
    public static final String PROPERTY_VIEW ="PropertyView";
    
    private final static String[] views = {
			TABLE_VIEW,
			NTBK_VIEW,
			TREE_VIEW,
			TABLE_NTBK_VIEW,
			TABBED_VIEW, 
			RELNAV_VIEW2
	};

   // All the supported ID card command views.
    public static final String COMMAND_BUTTON_VIEW = "Button Bar";
    public static final String COMMAND_TOOLBAR_VIEW = "Toolbar";
    private final static String[] cmdviews = {
			COMMAND_BUTTON_VIEW,
			COMMAND_TOOLBAR_VIEW
	};

	/**
	 * Nested tables: object type, then view kind, then stored definition name to ViewDefinition.
	 */
	private static Hashtable hViewDef = new Hashtable();
    /**
     * Maps an object type, then a view kind, to the name of the default definition.
     */
    private static Hashtable hDefaultView = new Hashtable();
    public static final String FULL_VIEW = "Full";
    public static final String STANDARD_VIEW = "Standard";

	private CATSetting    _userSettings = null;
	private String     _settingName  = "LCAUserPrefs";
	private String     _idCardView;
	private String     _idCardCommandView;

	/**
	 * Full and Standard always come first. Stored names follow in Hashtable key order, which is
	 * unspecified, with asterisks turned back into blanks.
	 */
	public static String[] getViewNames(String oType, String sView) {
		Vector v = new Vector();
		v.addElement(FULL_VIEW);
		v.addElement(STANDARD_VIEW);
		Hashtable hts = (Hashtable)hViewDef.get(oType);
		if (hts != null) {
			Hashtable h = (Hashtable)hts.get(sView);
			if (h != null) {
				Enumeration enum1 = h.keys();
				while (enum1.hasMoreElements()) {
					String sv = (String)enum1.nextElement();
					v.addElement(restoreBlanks(sv));
				}
			}
		}
		String[] s = new String[v.size()];
		v.copyInto(s);
		return s;
	}

    /**
     * Creates the per-type table on first use and replaces any earlier default for the same view
     * kind.
     */
    public static void setDefaultView(String oType, String sView, String sDefaultView) {
        Hashtable h = (Hashtable)hDefaultView.get(oType);
        if (h == null) {
            h  = new Hashtable(20);
        }
        h.put(sView, sDefaultView);
        hDefaultView.put(oType, h);
    }
    
    /**
     * Falls back to Standard when sView is null or no default was set for that view kind.
     */
    public static String getDefaultViewName(String oType, String sView) {
        String vdefname = null;
        if (sView != null) {
            Hashtable h = (Hashtable)hDefaultView.get(oType);
            if (h != null) {
                vdefname = (String)h.get(sView);
            }
        }
        return (vdefname!=null)?vdefname:STANDARD_VIEW;
    }

	/**
	 * Returns null when sView is null or no default was ever set for oType, even though
	 * getDefaultViewName alone would supply Standard.
	 */
	public static ViewDefinition getDefaultView(String oType, String sView) {
		ViewDefinition vd = null;
        if (sView == null) {
            return vd;
        }
        Hashtable h = (Hashtable)hDefaultView.get(oType);
        if (h != null) {
            String sdefname = getDefaultViewName(oType, sView);
            // A missing default name falls back to the standard view.
            vd = getViewDefinition(oType, sView, sdefname);
        }
		return vd;
	}

	/**
	 * The name goes through fillBlanks before the lookup, so "My View" finds the entry stored as
	 * "My*View".
	 */
	public static ViewDefinition getViewDefinition(String oType, String sView, String name) {
		Hashtable hts = (Hashtable)hViewDef.get(oType);
		if (hts != null) {
			Hashtable h = (Hashtable)hts.get(sView);
			if (h != null) {
				return (ViewDefinition)h.get(fillBlanks(name));
			} else {
				return null;
			}
		}
		return null;
	}

	protected static String restoreBlanks(String s) {
		StringBuffer ss = new StringBuffer(s);
		// restore the blanks.
		for (int i=0; i < ss.length(); i++) {
			if (ss.charAt(i) == '*') {
				ss.setCharAt(i, ' ');
			}
		}
		return ss.toString();
	}

	/**
	 * For example, "Part List" becomes "Part*List", and restoreBlanks turns it back.
	 */
	protected static String fillBlanks(String s) {
		StringBuffer ss = new StringBuffer(s);
		// replace blanks.
		for (int i=0; i < ss.length(); i++) {
			if (ss.charAt(i) == ' ') {
				ss.setCharAt(i, '*');
			}
		}
		return ss.toString();
	}


	/**
	 * Creates missing type and view-kind tables on the way down, then overwrites any definition
	 * already stored under the same name.
	 */
	public static void setViewDefinition(String oType, String sView, String name, ViewDefinition vd) {
		Hashtable h = null;
		Hashtable hts = null;
		hts = (Hashtable)hViewDef.get(oType);
		if (hts == null) {
			hts = new Hashtable(20);
			h = new Hashtable(20);
		} else {
			h = (Hashtable)hts.get(sView);
			if (h == null) {
				h = new Hashtable(20);
			}
		}
		h.put(fillBlanks(name), vd);
		hts.put(sView, h);
		hViewDef.put(oType, hts);
	}

	/**
	 * Drops every view kind's definitions held under the given type key.
	 */
	public static void removeViewDefinition(String oType) {
		Object obj = hViewDef.get(fillBlanks(oType));
		if (obj != null) {
			hViewDef.remove(fillBlanks(oType));
		}
	}

    /**
     * Get current ID card views.
     */
    public static String[] getIdCardViews() {
        return views;
    }
    
    /**
     * Get current ID card command views.
     */
    public static String[] getIdCardCommandViews() {
        return cmdviews;
    }

	/**
	 * Get UserPreferences from CATSession (stored in it as properties)
	 * @param catdialog CATDialog
	 * @return UserPreferences
	 */
	public static UserPreferences get(CATDialog catdialog) {
		CATSession catsession = catdialog.getSession();
		// Caches one instance per session: the first call builds and stores it, and later calls
		// return the stored object.
		UserPreferences userprefobj = (UserPreferences)catsession.getProperty("UserPrefs");
		if (null == userprefobj) {
			userprefobj = new UserPreferences(catdialog);
			catsession.setProperty("UserPrefs",userprefobj);
		}
		return userprefobj;
	}

	// Constructor.
	public UserPreferences(CATDialog catdialog) {
		// Uses user-level settings. The constructor only sets the defaults TableNotebook and
		// Toolbar, which the getters replace with stored values.
		CATEnvironment catenv = catdialog.getSession().getEnv();
		_userSettings = new CATSetting(catenv, false);

		// default ID card view
		_idCardView = this.TABLE_NTBK_VIEW;
        // default ID card command view
        _idCardCommandView = this.COMMAND_TOOLBAR_VIEW;
	}

	/**
	 * return currently used ID card view
	 */
	public String getIdCardView() {
		try {
			// The current field value serves as the default, so a missing setting keeps it, and an
			// ignored settings exception keeps it too.
			_idCardView = _userSettings.getString(_settingName, "IDCardView", _idCardView);
		} catch(CATSettingException exc) {}

		return _idCardView;
	}

	/**
	 * set currently used ID card view
	 */
	public void setIdCardView(String idcardview) {
		// The field takes the new value even when the write or the save fails.
		_idCardView = idcardview;

		try {
			_userSettings.setString(_settingName, "IDCardView", _idCardView, 0);
			save();
		} catch(CATSettingException exc) {}
	}

    /**
     * return currently used ID card command view
     */
    public String getIdCardCommandView() {
        try {
            _idCardCommandView = _userSettings.getString(_settingName, "IDCardCommandView", _idCardCommandView);
    } catch(CATSettingException exc) {}

        return _idCardCommandView;
    }

    /**
     * set currently used ID card command view
     */
    public void setIdCardCommandView(String idcardcmdview) {
        // Works like setIdCardView: the value goes under IDCardCommandView and the repository is
        // saved.
        _idCardCommandView = idcardcmdview;

        try {
            _userSettings.setString(_settingName, "IDCardCommandView", _idCardCommandView, 0);
    save();
        } catch(CATSettingException exc) {}
    }

	/**
	 * save preferences to file
	 */
	private void save() {
		// Writes the whole LCAUserPrefs repository; failures are silently ignored.
		try {
			_userSettings.saveRepo(_settingName);
		} catch(CATSettingException exc) {}
	}
}
