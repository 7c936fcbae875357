package com.lanvebex.catweb.classicVPM1.appDriver;

import com.lanvebex.catweb.base.settings.SettingException;
import com.lanvebex.catweb.base.settings.SettingRepository;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Loads the custom menu definitions into a vector.
 * The items can then be used to create custom menu items
 * for the VPM Context Menu.
 *
 * @see ExtendedProperties
 */
public class VPMCustomMenuManager {
	private static Trace trace = Trace.getInstance("VPMServicesApplicationDriver");
	private ExtendedProperties properties = null;

	/**
	 * Vector of names, one per menu item.
	 */
	private Vector vCustomMenuKeys = new Vector();

	/**
	 * Vector of VPMCustomMenuItem items.
	 * This vector contains an ordered set of items.
	 * Each item contains information for a particular menu item.
	 */
	private Vector vCustomMenuItems = new Vector();

	private static VPMCustomMenuManager customMenuManagerObject = null;

	public static boolean isMenuChanged = false;

	/**
	 * Loads the named properties file, first relative to the browser code base and then through
	 * the class resource loader, and finally parses the menu items. Any failure of both attempts
	 * is reported as an IOException.
	 */
	private VPMCustomMenuManager(String propertiesFileName) throws IOException {
		trace.println("VPMCustomMenuManager::VPMCustomMenuManager(String filename)");

		// The properties field is always null at this point, so this block runs on every
		// construction.
		if (properties == null) {
			properties = new ExtendedProperties();
			try {
				String str;
				/*
				 * Warning: code base should be of File openable type (/local/dir/ )
				 * or openable by web protocol
				 */
				if (BrowserServices.codeBase != null && BrowserServices.codeBase.endsWith("/") )
				{
					str = new String (propertiesFileName);
				}
				else {
					str = new String ("/" + propertiesFileName);
				}
				URL propertiesURL = new URL (BrowserServices.codeBase + str);
				if (propertiesURL == null) {
					throw new IOException("VPMCustomMenuManager::VPMCustomMenuManager() properties : "  +
					propertiesFileName+ " not found");
				}
				else {
					properties.load(propertiesURL.openStream());
				}
			}
			catch (Throwable e) {
				// A code base that is null, malformed or unreachable lands here, and the file is
				// then looked up on the class path from its root.
				try {
				// second tentative ... try using resource loader
					String str = new String ("/" + propertiesFileName);

					BufferedInputStream propertiesFile = new BufferedInputStream(getClass().getResourceAsStream(str));

					if(propertiesFile == null)
						System.out.println("Buffer null");
					// When the resource is missing, this load throws, so the outer catch turns it
					// into the "not found" IOException.
					properties.load(propertiesFile);
				}
				catch (Throwable tt) {
					tt.printStackTrace();
					throw new IOException("VPMCustomMenuManager::VPMCustomMenuManager() properties : "  +
					propertiesFileName+ " not found");
				}
			}
		}

		// Populate the vector by parsing the properties...
		PopulateList();
	}

	/**
	 * Fills the menu item vectors, reading the setting repository first
	 * and falling back to the properties file when the repository
	 * cannot be read or holds no menus.
	 */
	private void PopulateList() {
		trace.println("VPMCustomMenuManager::PopulateList()");
		int menuCount = -1;

		// The name is inverted: true means read from the repository, and false means fall back to
		// the properties file.
		boolean loadFromProperties = true;

		// Set the name of the Custom Menu Repository here...
		String repository1 = "VPM1CustomMenuRepository";
		SettingRepository menuRepository = SettingRepository.getRepository(repository1);
		try {   // Read the no. of active menus from the repository...
			menuCount = menuRepository.readInt("VPM1CustomMenuItem.ActiveMenus");
		}
		catch (SettingException s) {
			System.out.println("The repository '"+repository1+ "' could not read, so will load menu from properties file");
			loadFromProperties = false;
		}
		// Check for the validity of the menuCount also ...
		if (menuCount <= 0) {
			System.out.println("No menus found in repository '"+repository1+ "', so will load menu from properties file");
			loadFromProperties = false;
		}

		if (loadFromProperties) {
			// Start reading the active menus...
			for (int k=0; k < menuCount; k++) {
				String menuItem = null;
				try {
					menuItem = menuRepository.readString("VPM1CustomMenuItem." + k + ".Name");
				}
				catch (SettingException s) {
					menuItem = null;
				}

				// An item without a name is a separator
				if ((menuItem == null) || (menuItem.trim().length() == 0)) {
					String menuPath = "";
					try {
						menuPath = menuRepository.readString("VPM1CustomMenuItem." + k + ".MenuPath");
					}
					catch (Exception exc) {
						trace.println("MenuPath not found in repository...");
					}
					VPMCustomMenuItem vItem = VPMCustomMenuItem.GetSeparator(menuPath);
					AddMenuItem(vItem);
					continue;
				}

				// Create a new menu item ...
				VPMCustomMenuItem vItem = new VPMCustomMenuItem(menuItem);

				// Property name ...
				String icon = null;
				try {
					icon = menuRepository.readString("VPM1CustomMenuItem." + k + ".Icon");
				}
				catch (SettingException s) {
					icon = null;
				}
				if (icon != null) {
					vItem.setIconPath(icon);
				}

				String menuPath = null;
				try {
					menuPath = menuRepository.readString("VPM1CustomMenuItem." + k + ".MenuPath");
				}
				catch (Exception exc) {
					trace.println("MenuPath not found in repository...");
					menuPath = "";
				}
				vItem.setMenuPath(menuPath);

				boolean isClassName = false; // Define a variable to check if the class name is defined or not ...

				String className = null;
				try {
					className = menuRepository.readString("VPM1CustomMenuItem." + k + ".ClassName");
				}
				catch (SettingException s) {
					className = null;
				}

				if ((className != null) && (className.trim().length() > 0)) {
					vItem.setClassName(className);
					isClassName = true;
				}

				String inputType = null;
				try {
					inputType = menuRepository.readString("VPM1CustomMenuItem." + k + ".ObjectDepth");
				}
				catch (SettingException s) {
					inputType = null;
				}

				if (inputType != null) {
					// This parse does not catch a NumberFormatException, so a non-numeric value
					// aborts the whole population.
					vItem.setObjectDepth(Integer.parseInt(inputType));
				}

				String serverLevelStr = null;
				try {
					serverLevelStr = menuRepository.readString("VPM1CustomMenuItem." + k + ".ServerLevel");
				}
				catch (SettingException s) {
					serverLevelStr = null;
				}
				if (serverLevelStr != null) {// Read if the service is server level !!
					vItem.setServerLevel(serverLevelStr);
				}

				// Hmm check for validity of the URL ...
				if (!isClassName) { // If the class name was NOT defined ...
					String url = null;
					try {
						url = menuRepository.readString("VPM1CustomMenuItem." + k + ".URL");
					}
					catch (SettingException s) {
						System.out.println("The repository '"+repository1+ "' is invalid or corrupted, so will load menu from properties file");
						s.printStackTrace();
						vCustomMenuKeys.clear(); // Delete upto date read entries from the Vector ...
						vCustomMenuItems.clear(); // Delete upto date read entries from the Vector ...
						loadFromProperties = false;
						break;
					}
					vItem.setUrl(url);

					// If the data type was url, then check for the no. of parameters to read ...
					String noOfParameters = null;
					try {
						noOfParameters = menuRepository.readString("VPM1CustomMenuItem." + k + ".NumberOfParameters");
					}
					catch (SettingException s) {
						noOfParameters = null;
					}

					String parameters[] = null;
					if (noOfParameters != null) {
						int nParams = Integer.parseInt(noOfParameters);
						parameters = new String[nParams];
						// A missing parameter leaves its slot null, and the remaining slots are
						// still read. For example, with NumberOfParameters=3 and only Parameter.0
						// and Parameter.2 set, the array becomes [p0, null, p2].
						for (int nIntParam=0; nIntParam < nParams; nIntParam++) {
							String parameter = null;
							try {
								parameter = menuRepository.readString("VPM1CustomMenuItem." + k + ".Parameter."+nIntParam);
							}
							catch (SettingException s) {
								parameter = null;
							}
							if (parameter == null) {
								System.out.println("Error !!! The required parameter '" + "Parameter" + "' not found... Skipping the button["+ k +"]...");
								continue;
							}
							parameters[nIntParam] = parameter;
						}//end for
					}
					vItem.setParams(parameters);
				}

				// Multiselection ...
				String multiSelectionStr = null;
				try {
					multiSelectionStr = menuRepository.readString("VPM1CustomMenuItem." + k + ".MultiSelection");
				}
				catch (SettingException s) {
					multiSelectionStr = null;
				}
				if (multiSelectionStr != null) {// Read if multiselection ...
					vItem.setMultiSelection(Integer.parseInt(multiSelectionStr));
				}

				// Read if this service can be applied on Part/ProductReference/ProductInstance/ProductGroup ...
				String readOTFlag = null;
				try {
					readOTFlag = menuRepository.readString("VPM1CustomMenuItem." + k + ".ObjectTypes");
				}
				catch (SettingException s) {
					readOTFlag = null;
				}
				if (readOTFlag != null) { // Read entry exists for Object Types ...
					vItem.setObjectTypes(Integer.parseInt(readOTFlag));
				}

				AddMenuItem(vItem);

			} // End of for (k=0; k < menuCount; k++)
		} // End of repository block
		if (!loadFromProperties) { // Load from properties file case
			String strActiveMenus = GetProperty("VPM1CustomMenuItem.ActiveMenus");
			if (strActiveMenus == null) {
				System.out.println("No custom Menus defined !!");
				return;
			}

			StringTokenizer tokenizer = new StringTokenizer(strActiveMenus, ", ");

			while (tokenizer.hasMoreElements()) {
				String key = tokenizer.nextToken().trim();
				// Obtain the name of this menu item ...
				String menuItem = GetProperty("VPM1CustomMenuItem." + key + ".Name");
				if ((menuItem == null) || (menuItem.trim().length() == 0)) { // An item without a name is a separator
					String menuPath = GetProperty("VPM1CustomMenuItem." + key + ".MenuPath");
					// In the properties file, a separator without a MenuPath is dropped entirely.
					if (menuPath != null) {
						VPMCustomMenuItem vItem = VPMCustomMenuItem.GetSeparator(menuPath);
						AddMenuItem(vItem);
					}
					continue;
				}

				// Create a new menu item ...
				VPMCustomMenuItem vItem = new VPMCustomMenuItem(menuItem);

				// Property name ...
				String icon = GetProperty("VPM1CustomMenuItem." + key + ".Icon");
				if (icon != null) {
					vItem.setIconPath(icon);
				}
				String menuPath = GetProperty("VPM1CustomMenuItem." + key + ".MenuPath");
				if (menuPath != null) {
					vItem.setMenuPath(menuPath);
				}

				// Check if it contains "URL alone" or "Class alone" and "Both" ...
				boolean isClassName = false; // Define a variable to check if the class name is defined or not ...

				String className = GetProperty("VPM1CustomMenuItem." + key + ".ClassName");
				if ((className != null) && (className.trim().length() > 0)) {
					vItem.setClassName(className);
					isClassName = true;
				}
				String inputType = GetProperty("VPM1CustomMenuItem." + key + ".ObjectDepth");
				if (inputType != null) {
					vItem.setObjectDepth(Integer.parseInt(inputType));
				}

				String serverLevelStr = GetProperty("VPM1CustomMenuItem." + key + ".ServerLevel");
				if (serverLevelStr != null) {// Read if the service is server level !!
					vItem.setServerLevel(serverLevelStr);
				}

				// Hmm check for validity of the URL ...
				if (!isClassName) { // If the class name was NOT defined ...
					String url = GetProperty("VPM1CustomMenuItem." + key + ".URL");
					if (url == null) {
						// Here a missing URL skips only this item, unlike the repository branch,
						// which abandons the whole list.
						System.out.println("Error !!! The required parameter '" + "URL" + "' not found, skipping the menu["+ key +"]...");
						continue;
					}
					vItem.setUrl(url);

					// If the data type was url, then check for the no. of parameters to read ...
					String noOfParameters = GetProperty("VPM1CustomMenuItem." + key + ".NumberOfParameters");

					String parameters[] = null;
					if (noOfParameters != null) {
						int nParams = Integer.parseInt(noOfParameters);
						parameters = new String[nParams];
						for (int nIntParam=0; nIntParam < nParams; nIntParam++) {
							String parameter = GetProperty("VPM1CustomMenuItem." + key + ".Parameter."+nIntParam);
							if (parameter == null) {
								System.out.println("Error !!! The required parameter '" + "Parameter" + "' not found... Skipping the button["+ key +"]...");
								continue;
							}
							parameters[nIntParam] = parameter;
						}//end for
					}
					vItem.setParams(parameters);
				}

				// Multiselection ...
				String multiSelectionStr = GetProperty("VPM1CustomMenuItem." + key + ".MultiSelection");
				if (multiSelectionStr != null) {// Read if multiselection ...
					vItem.setMultiSelection(Integer.parseInt(multiSelectionStr));
				}

				// Read if this service can be applied on Part/ProductReference/ProductInstance/ProductGroup ...
				String readOTFlag = GetProperty("VPM1CustomMenuItem." + key + ".ObjectTypes");
				if (readOTFlag != null) { // Read entry exists for Object Types ...
					vItem.setObjectTypes(Integer.parseInt(readOTFlag));
				}

				AddMenuItem(vItem);

			} // End of while (tokenizer.hasMoreElements())
		} // End of properties file block
	}

	/**
	 * Gets a property from the loaded properties file.
	 *
	 * @param  key  the property key
	 *
	 * @return  the property value, or null
	 */
	public String GetProperty(String key) {
		trace.println("VPMCustomMenuManager::GetProperty(String key)");
		return properties.getProperty(key);
	}

	/**
	 * Fetches all the custom menu items, reloading them first
	 * when the menu has been flagged as changed.
	 *
	 * @return  array of VPMCustomMenuItem items.
	 */
	public VPMCustomMenuItem[] GetCompleteMenu() {
		trace.println("VPMCustomMenuManager::GetCompleteMenu()");
		// This flag is static and public, so any caller can force the next call here to re-read
		// the menus from their sources.
		if(isMenuChanged == true)
		{
			vCustomMenuKeys.clear();
			vCustomMenuItems.clear();
			PopulateList();
			isMenuChanged = false;
		}
		// The caller gets a fresh array copy, so changing it does not alter the stored list.
		VPMCustomMenuItem [] menuItems = new VPMCustomMenuItem[vCustomMenuItems.size()];
		vCustomMenuItems.copyInto(menuItems);
		return menuItems;
	}

	/**
	 * Adds an item and its name to the vectors.
	 *
	 * @param  vItem  the menu item to add
	 */
	private void AddMenuItem(VPMCustomMenuItem vItem) {
		// Both vectors are appended together so that index i in each one refers to the same item.
		vCustomMenuKeys.add(vItem.getName());
		vCustomMenuItems.add(vItem);
	}

	/**
	 * Returns the shared VPMCustomMenuManager object, creating it if needed.
	 */
	public static VPMCustomMenuManager getCustomMenuManager() {
		// The instance is created lazily without synchronization. If loading fails, this returns
		// null, and the next call tries again.
		try {
			if (customMenuManagerObject == null)
				customMenuManagerObject = new VPMCustomMenuManager("VPM1CustomMenus.properties");
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		return customMenuManagerObject;
	}

	/**
	 * @param menuLabel the label to look for
	 * @return the first item whose name matches the label, or null
	 */
	public VPMCustomMenuItem GetCustomMenuItemFromLabel(Object menuLabel) {
		for (int i=0; i < vCustomMenuItems.size(); i++) {
			VPMCustomMenuItem vItem = (VPMCustomMenuItem) vCustomMenuItems.elementAt(i);
			if (vItem.getName() == null) {
				continue;
			}

			// The name is compared with compareTo, so a label of a different type can throw
			// ClassCastException. Items without a name, such as separators, are skipped.
			int result = ((Comparable)vItem.getName()).compareTo(menuLabel);
			if (result == 0) {
				return vItem;
			}
		}
		return null;
	}

}
