/*
 * Holds descriptive data about one CATlet, such as its URL, help and icon paths, label, group, run
 * mode, flags and settings path, and lets it be dragged or copied as a Transferable with one
 * custom flavor. New instances start valid, visible, multithread-allowed and in BOTH mode. setMode
 * keeps the mode to the three constants, and canRunInCurrentMode checks that mode against whether
 * the browser services can connect. getClassname derives a class name from the URL when none is
 * stored, and copies come from either the copy constructor or clone.
 */
package com.lanvebex.catweb.portalDesktop.catlet.model;

import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.portalDesktop.catlet.util.DSWebtopLanguage;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * Bag of data about a CATlet
 *
 */
public class CATletInfo  implements  Cloneable , Transferable  {
	
	/**
	 * Loads the named class and builds a flavor with it as the representation class; if the class
	 * cannot be found, the exception is swallowed and null is returned.
	 */
	public static DataFlavor tryCreateFlavor(String flavorName, String friendlyName) {
		DataFlavor flavor = null;
		try {
			Class<?> classe = Class.forName(flavorName);
			flavor = new DataFlavor(classe, friendlyName);
		} catch (ClassNotFoundException e) {
			// ignore
		}
		return flavor;
	}
	
	/**
	 * The flavor's representation class is this class itself, which is why getTransferData can
	 * return the instance directly.
	 */
	public static final DataFlavor catletInfoFlavor = tryCreateFlavor("com.lanvebex.catweb.portalDesktop.catlet.model.CATletInfo",  "CATletInfo");

	private String url;
	private String helpPath;
	private String label;
	private String iconPath;
	private String group;
	private String workshopFilename;
	private String classname; 
	private boolean isCATletValid;
	private boolean allowMultiThread;
	private String mode;
	/**
	 * Only stored and returned here; nothing in this class reads or parses it.
	 */
	private String originalSerializedData;
	private boolean isVisible;
	private boolean exposeSettings = false;
	private boolean isSharable = true;
	public static final String NOMADE_ONLY="NOMADE";
	public static final String CONNECTED_ONLY="CONNECTED";
	public static final String BOTH="BOTH";


	
	public CATletInfo() {
		isCATletValid = true;
		allowMultiThread = true;
		isVisible = true;
		mode = BOTH;
		// Explicitly null; the constructors and setter store the array reference without copying
		// it.
		settingsLogicalPath = null; 
	}
	
	/**
	 * Copies every field, but settingsLogicalPath is assigned by reference, so both objects share
	 * and can mutate the same array.
	 */
	public CATletInfo(CATletInfo other) {
		url = other.url;
		helpPath = other.helpPath;
		label = other.label;
		iconPath = other.iconPath;
		group = other.group;
		workshopFilename = other.workshopFilename;
		classname = other.classname;
		isCATletValid = other.isCATletValid;
		allowMultiThread = other.allowMultiThread;
		mode = other.mode;
		originalSerializedData = other.originalSerializedData;
		isVisible = other.isVisible;
		exposeSettings = other.exposeSettings;
		isSharable = other.isSharable;
		settingsLogicalPath = other.settingsLogicalPath;
	}

	private String settingsLogicalPath[];
	public void setURL(String url) {
		 this.url = url;
	}
	

	/**
	 * Looked up once when the class is loaded, so these labels reflect the language in effect at
	 * that moment.
	 */
	public static final String BrowserCATlet = DSWebtopLanguage.getWidgetsString("BrowserCATlets");
	public static final String SharedBrowserCATlet = DSWebtopLanguage.getWidgetsString("SharedBrowserCATlets");
	public static final String ViewerCATlet = DSWebtopLanguage.getWidgetsString("ViewerCATlets");
	public static final String OtherCATlet = DSWebtopLanguage.getWidgetsString("OtherCATlets");
	
	public String getURL() {
		return url;
	}

	public void setHelpPath(String helpPath) {
		 this.helpPath = helpPath;
	}

	public String getHelpPath() {
		return helpPath;
	}
	

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public String getIconPath() {
		return iconPath;
	}

	

	public void setGroup(String group) {
		this.group = group;
	}

	public String getGroup() {
		return group;
	}

	
	
	public String getClassname() {
		if (classname == null) {
			try {
				// Any failure, including a null URL, is swallowed and leaves classname null, so
				// the next call tries the derivation again.
				classname = new PortalURL(getURL()).getDataOrigin();
			} catch (Exception e) {}
		}
		return classname;
	}

	public boolean isValid() {
		return isCATletValid;
	}
	
	public void setValid(boolean b) {
		isCATletValid = b;
	}
	
	public void setVisible(boolean b) {
		isVisible = b;
	}	

	public boolean isVisible() { 
		return isVisible;
	}
	
	/**
	 * whether a catlet can be loaded in a thread
	 * @param b true if load can be run in a thread
	 */
	public void setMultiThreadAllowed(boolean b) {
		allowMultiThread = b;
	}

	public boolean isMultiThreadAllowed() {
		return allowMultiThread;
	}

	
	public void setWorkshopFilename(String filename) {
		workshopFilename = filename;
	}

	public String getWorkshopFilename() {
		return workshopFilename;
	}

	public void setMode(String mode) {
		if (mode == null)
			return;
		// Null and unknown values are ignored and the previous mode is kept; because compareTo is
		// case-sensitive, "nomade" in lower case is rejected.
		if ( (mode.compareTo(NOMADE_ONLY) == 0) ||
			 (mode.compareTo(CONNECTED_ONLY) == 0) ||
			 (mode.compareTo(BOTH) == 0) )
			this.mode = mode;
	}

	public String getMode() {
		return mode;
	}
	
	public void setExposeSettings(boolean exposeSettings) {
		this.exposeSettings = exposeSettings;
	}

	/**
	 * return true if the catlet exposes settings
	 */
	public boolean isExposeSettings() {
		return this.exposeSettings;
	}
	
	public void setSharable(boolean isSharable) {
		this.isSharable = isSharable;
	}

	public boolean isSharable() {
		return this.isSharable;
	}

	public void setSettingsLogicalPath( String[] settingsLogicalPath) {
		this.settingsLogicalPath = settingsLogicalPath;
	}
	public String[] getSettingsLogicalPath() {
		return this.settingsLogicalPath;
	}
	
	/**
	 * super.clone already makes a shallow copy of every field, including exposeSettings,
	 * isSharable and originalSerializedData; the settingsLogicalPath array is shared with the
	 * original.
	 */
	public synchronized Object clone() {
		try {
			CATletInfo newInfo = (CATletInfo)super.clone();
			newInfo.url = this.url;
			newInfo.helpPath = this.helpPath;
			newInfo.label = this.label;
			newInfo.iconPath = this.iconPath;
			newInfo.group = this.group;
			newInfo.workshopFilename = this.workshopFilename;
			newInfo.classname = this.classname;
			newInfo.isCATletValid = this.isCATletValid;
			newInfo.allowMultiThread = this.allowMultiThread;
			newInfo.mode = this.mode;
			newInfo.isVisible = this.isVisible;
			return newInfo;
		} catch (CloneNotSupportedException e) {
			// Not expected to happen because the class implements Cloneable.
			throw new InternalError();
		}
	}
	
	public boolean canRunInCurrentMode()  {
		String current = null;
		// When a connection is possible, only CONNECTED or BOTH modes pass; for example, a NOMADE
		// CATlet returns false while connected.
		if (BrowserServices.get().canConnect())
			current = CONNECTED_ONLY;
		else 
			current = NOMADE_ONLY;
		// mode is never null here, because it starts as BOTH and setMode refuses null.
		if ( (mode.compareTo(current) == 0) ||
			 (mode.compareTo(BOTH) == 0) )
				return true;
		return false;
	}


	/**
	 * @return the original serialized data
	 */
	public String getOriginalSerializedData() {
		return originalSerializedData;
	}

	public void setOriginalSerializedData(String originalSerializedData) {
		this.originalSerializedData = originalSerializedData;
	}

	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] {catletInfoFlavor};
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		// If class loading failed and catletInfoFlavor is null, this returns false for every
		// flavor.
		return flavor.equals(catletInfoFlavor);
   	}

	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
		if (flavor.equals(catletInfoFlavor)) {
			// Returns this object itself rather than a copy, so the receiver sees later changes to
			// it.
			return this;
        }
        throw new UnsupportedFlavorException(flavor);
	}

}
