package com.lanvebex.vpm1.gui;

import com.lanvebex.catweb.base.settings.SettingException;
import com.lanvebex.catweb.base.settings.SettingRepository;
import com.lanvebex.catweb.base.util.Trace;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.UIManager;

/**
 * Utility declarations for Look And Feel Settings
 * 
 */
public class VPMLandFSettings {

	private static Trace vpmTrace = Trace.getInstance("VPM1-Settings");

	/*
	 * Declaration of Color Look And Feel properties
	 */

	private static final String whiteColor = Integer.toString(Color.white
			.getRGB());
	private static final String blackColor = Integer.toString(Color.black
			.getRGB());
	private static final String grayColor = Integer.toString(Color.gray
			.getRGB());

	/**
	 * Must equal the column count of every row in data; all index checks use this value.
	 */
	private static final int _nb_data = 7;
	/**
	 * Row 0 holds UIManager keys, which also act as repository key suffixes. Row 1 holds default
	 * colors as decimal getRGB strings, and row 2 holds label keys. Columns in the same position
	 * describe the same setting.
	 */
	private static String[][] data = {
		{ // first line are used to access UIManager
				"ComboBox.background", // properties vs dials
				"ComboBox.listBackground", "ComboBox.selectionBackground",
				"ComboBox.selectionForeground", "TextField.editableBackground",
				"List.selectionBackground", "List.selectionForeground" },
		{ // second line describes the default colors
				whiteColor, whiteColor, blackColor, whiteColor, whiteColor,
				whiteColor, blackColor },
		{ // third line describes labels of the color dialog
		// for internationalization
				"l_comboBackG", "l_comboListBackG", "l_comboSelBackG",
				"l_comboSelForeG", "l_textFieldBackG", "l_listSelBackG",
				"l_listSelForeG" } };

	private static final int _nb_misc = 3;
	private static String[][] misc = { { // Miscellaneous
				"ToolTip.background", "ToolTip.foreground", "ToolTip.border" }, {
				whiteColor, blackColor, grayColor } };

	/**
	 * Repository keys are this prefix plus the UIManager key, for example
	 * "VPM1LookAndFeel.ComboBox.background".
	 */
	private static String settings_prefix = "VPM1LookAndFeel" + ".";
	private static SettingRepository SR = null;

	/**
	 * 
	 * Get the number of Color settings
	 */
	public static int getNbData() {
		return _nb_data;
	}

	/**
	 * Get all Color setting fields
	 * 
	 * @return Array of String
	 */
	public static String[] getSettingFields() {
		String[] settings = new String[_nb_data];
		for (int i = 0; i < _nb_data; i++)
			settings[i] = data[0][i];
		return settings;
	}

	/**
	 * Get all Color setting labels
	 * 
	 * @return Array of String
	 */
	public static String[] getSettingLabels() {
		String[] settings = new String[_nb_data];
		for (int i = 0; i < _nb_data; i++)
			settings[i] = data[2][i];
		return settings;
	}

	/**
	 * Get all default Color settings
	 * 
	 * @return Array of String
	 * 
	 */
	public static String[] getDefaultSettings() {
		String[] settings = new String[_nb_data];
		for (int i = 0; i < _nb_data; i++)
			settings[i] = data[1][i];
		return settings;
	}

	/**
	 * Reset LookAndFeel as default LookAndFeel
	 */
	public static void resetLookAndFeel() {
		vpmTrace.println(" VPMLandFSettings::resetLookAndFeel ");
		// The repository is opened lazily here. readString and writeString use SR directly, so
		// getColorAtIndex and writeSettingColor rely on this having run first.
		if (SR == null)
			SR = SettingRepository.getRepository("VPMLandFRepository");

		for (int i = 0; i < VPMLandFSettings._nb_data; i++) {
			String value = null;
			String key = settings_prefix + data[0][i];
			value = readString(key);
			VPMLandFSettings.setColor(value, data[0][i],
					Color.decode(data[1][i]));
			// A missing value is written back with the default, so the next read finds a stored
			// entry.
			if (value == null)
				VPMLandFSettings.writeString(key, data[1][i]);
		}
		setMiscellaneous();
	}

	/**
	 * Initialise miscellaneous settings
	 */
	private static void setMiscellaneous() {
		// Miscellaneous. Put UIManager Entries only
		for (int i = 0; i < _nb_misc; i++) {
			String key = misc[0][i];
			Color w = Color.decode(misc[1][i]);
			Object o = null;
			// The tooltip border entry takes a Border object rather than a Color.
			if (key.compareTo("ToolTip.border") == 0)
				o = BorderFactory.createLineBorder(w);
			else
				o = w;
			UIManager.put(key, o);
		}
	}

	/**
	 * Set Color
	 * 
	 * @param value
	 *            stored color value, may be null
	 * @param key
	 *            UIManager key
	 * @param defaultColor
	 *            color used when the value is missing or invalid
	 */
	private static void setColor(String value, String key, Color defaultColor) {
		if (value == null)
			UIManager.put(key, defaultColor);
		else
			try {
				UIManager.put(key, Color.decode(value));
			} catch (NumberFormatException nfE) {
				UIManager.put(key, defaultColor);
			}
	}

	private static String readString(String key) {
		String value = null;
		try {
			// A read failure is traced and reported as null, and callers then fall back to the
			// default color.
			value = SR.readString(key);
		} catch (SettingException exc) {
			vpmTrace.println("Cannot read the property [" + key
					+ "] in the VPMLandFRepository");
		}
		return value;
	}

	private static boolean writeString(String key, String value) {
		boolean ok = false;
		if (key == null)
			return ok;
		try {
			SR.writeString(key, value);
			SR.commit();
			SR.saveRepository();
			ok = true;
		} catch (SettingException exc) {
			vpmTrace.println("Cannot write the property [" + key
					+ "] in the VPMLandFRepository");
			ok = false;
		}
		return ok;
	}

	/**
	 * Get Color setting to the given index
	 * 
	 * @param iIndex
	 *            index of the setting
	 * @return String
	 */
	public static String getSettingAtIndex(int iIndex) {
		String result = null;
		if (iIndex < 0 || iIndex >= _nb_data)
			return result;
		return data[0][iIndex];
	}

	/**
	 * Get Color setting label to the given index
	 * 
	 * @param iIndex
	 *            index of the setting
	 * @return String
	 */
	public static String getLabelAtIndex(int iIndex) {
		String result = null;
		if (iIndex < 0 || iIndex >= _nb_data)
			return result;
		return data[2][iIndex];
	}

	/**
	 * Get Color to the given index
	 * 
	 * @param iIndex
	 *            index of the setting
	 * @return Color
	 */
	public static Color getColorAtIndex(int iIndex) {
		Color result = null;
		if (iIndex < 0 || iIndex >= _nb_data)
			return result;

		String key = settings_prefix + data[0][iIndex];
		String value = readString(key);
		if (value == null)
			result = Color.decode(data[1][iIndex]);
		else
			try {
				result = Color.decode(value);
			} catch (NumberFormatException e) {
				result = Color.decode(data[1][iIndex]);
			}
		return result;
	}

	/**
	 * Write the settings with the specified name for settings Color.
	 * 
	 * @param key
	 *            String key of the field
	 * @param color
	 *            Color
	 * @return boolean
	 */
	public static boolean writeSettingColor(String key, Color color) {
		boolean ok = false;
		// Stored as a decimal ARGB string. For example, black is -16777216. Color.decode drops the
		// alpha on reading.
		String value = Integer.toString(color.getRGB());
		ok = writeString(settings_prefix + key, value);
		// UIManager is updated only when the write succeeded, keeping the UI and the repository
		// consistent.
		if (ok)
			UIManager.put(key, color);
		return ok;
	}
}
