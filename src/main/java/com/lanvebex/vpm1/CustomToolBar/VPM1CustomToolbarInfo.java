/*
 * Loads a toolbar properties file and turns its numbered VPM1CustomButton entries into an array of
 * VPM1CustomButtonInfo. The constructor first tries the file relative to the browser code base,
 * then falls back to the class path root on any failure. It calls PopulateList only after a load
 * succeeds, and PopulateList reads each button's keys through GetProperty. GetCustomButtonsInfo
 * hands the resulting array to the panel, which treats a null array as a failed toolbar.
 */
package com.lanvebex.vpm1.CustomToolBar;

import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.vpm1.CustomToolBar.view.VPM1CustomToolbarPanel;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Vector;

public class VPM1CustomToolbarInfo
{
		/**
		 * The same Trace object the panel returns, so toolbar tracing from these classes shares
		 * one channel.
		 */
		private static Trace trace = VPM1CustomToolbarPanel.GetTraceObject();

		/** the properties file */
		private ExtendedProperties properties = null;

		/** The VPM1CustomButtonInfo array */
		private VPM1CustomButtonInfo[] buttonInfo = null;

		/**
		 * Constructor.
		 *
		 * @param filename File name of the extended properties (property file) to load.
		 */
		public VPM1CustomToolbarInfo(String filename)
						throws IOException
		{
			trace.println("VPM1CustomToolbarInfo::VPM1CustomToolbarInfo(String filename)");

				if (properties == null)
				{
					String relativePath = null;

				  properties = new ExtendedProperties();

					try
					{
							// A code base ending in a slash takes the file name as is; otherwise a
							// slash is inserted between them. A null code base gives a URL string
							// starting with "null", which URL rejects, so the class path branch is
							// used.
							if (BrowserServices.codeBase != null &&
							BrowserServices.codeBase.endsWith("/"))
							{
									relativePath = new String(filename);
							}
							else
							{
									relativePath = new String("/"+filename);
							}

				// Load Properties from the code base
				 	URL urlFile = new URL(BrowserServices.codeBase+relativePath);

					if (urlFile == null)
						throw new IOException("VPM1CustomToolbarInfo::VPM1CustomToolbarInfo() properties : "+filename+" not found");

					// Load the properties file
					properties.load(urlFile.openStream());
				}
				catch ( Throwable throwable )
				{
					// Reached on any Throwable from the code base attempt, such as a malformed URL
					// or a stream that cannot be opened; the file is then looked up at the root of
					// the class path.
					try{
						// Path for the StandAlone Mode
						relativePath = new String("/"+filename);

						InputStream ispropertiesFile = getClass().getResourceAsStream(relativePath);

						BufferedInputStream bis = new BufferedInputStream(ispropertiesFile);

						if (bis == null)
							System.out.println("Buffer null");

						// Load Properties in StandAlone Mode
						properties.load(bis);
						}
						catch(Throwable tr)
						{
								tr.printStackTrace();

								// When both attempts fail, construction ends with this checked
								// IOException and PopulateList never runs.
								throw new IOException("VPM1CustomToolbarInfo::VPM1CustomToolbarInfo() properties : "+filename+" not found");
						}
				}
			}

			PopulateList();
		}

		/**
		 * The private method to populate the toolbar buttons list
		 */
		private void PopulateList()
		{
			trace.println("VPM1CustomButtonInfo::PopulateList()");

			// Collects accepted buttons in order; skipped entries leave no gap, so array positions
			// can differ from the property indices.
			Vector lstButtons = new Vector(0);

			String strNumberOfButtons = GetProperty("VPM1CustomButton.NumberOfButtons");
			// Without this key buttonInfo stays null, which the panel's CreateToolBar reports as
			// an error before returning null.
			if (strNumberOfButtons == null)
			{
				System.out.println("No custom Toolbar Buttons defined !!");
				return;
			}
			// A non-numeric count throws NumberFormatException out of the constructor; zero or a
			// negative count gives an empty array.
			int numberofButtons = Integer.parseInt(strNumberOfButtons);

			// Keys follow VPM1CustomButton.<i>.<Field> for i from 0 to count - 1; for example, a
			// count of 3 where button 1 lacks URL yields a two-element array holding buttons 0 and
			// 2.
			for (int i = 0 ; i < numberofButtons ; i++)
			{
				VPM1CustomButtonInfo bInfo = new VPM1CustomButtonInfo();

				// Name
				String strName = GetProperty("VPM1CustomButton."+i+".Name");
				// Name is required even for separators, since it is checked before the separator
				// test.
				if (strName == null){
					System.out.println("Error !!! The required parameter 'Name' not found... Skipping the button["+i+"]...");
					continue;
				}
				bInfo.SetName(strName);
				// Separator
				String strSeparator = GetProperty("VPM1CustomButton."+i+".Separator");
				// A separator keeps only Name and Enable; every later key for this index is
				// ignored.
				if (strSeparator != null && strSeparator.equalsIgnoreCase("true"))
				{
						String strEnable = GetProperty("VPM1CustomButton."+i+".Enable");
						if (strEnable != null)
							bInfo.setEnable(strEnable);

					bInfo.SetSeparator(true);

					lstButtons.add(bInfo);
					System.out.println("Separator found... Skipping other parameters for button["+i+"]...");
					continue;
				}

				// URL
				String strURL = GetProperty("VPM1CustomButton."+i+".URL");
				if (strURL == null){
					System.out.println("Error !!! The required parameter 'URL' not found... Skipping the button["+i+"]...");
					continue;
				}
				bInfo.SetURL(strURL);
				// Icon
				String strIcon = GetProperty("VPM1CustomButton."+i+".Icon");
				if (strIcon == null){
					System.out.println("Error !!! The required parameter 'Icon' not found... Skipping the button["+i+"]...");
					continue;
				}
				bInfo.SetIcon(strIcon);
				// MultiSelection
				String strMultiSelection = GetProperty("VPM1CustomButton."+i+".MultiSelection");
				// MultiSelection and ObjectTypes are parsed as integers when present, so
				// non-numeric values throw NumberFormatException.
				if (strMultiSelection != null)
					bInfo.SetMultiSelection(Integer.parseInt(strMultiSelection));
				// ObjectTypes
				String strObjectTypes = GetProperty("VPM1CustomButton."+i+".ObjectTypes");
				if (strObjectTypes == null && bInfo.GetMultiSelection() != 0)
					System.out.println("The parameter 'MultiSelection' not found... Setting All Types for button["+i+"]...");
				else if (strObjectTypes != null)
					bInfo.SetObjectTypes(Integer.parseInt(strObjectTypes));

				// ToolTip
				String strToolTip = GetProperty("VPM1CustomButton."+i+".Tooltip");
				if (strToolTip != null)
					bInfo.SetToolTip(strToolTip);

				// Parameters
				String strNumberParams = GetProperty("VPM1CustomButton."+i+".NumberOfParameters");
				if (strNumberParams != null)
				{
					int iNumParams = Integer.parseInt(strNumberParams);

					// A missing Parameter.<ii> key skips only that parameter; the button is still
					// kept with the parameters that were found, in index order.
					for (int ii = 0 ; ii < iNumParams ; ii++)
					{
						String strParam = GetProperty("VPM1CustomButton."+i+".Parameter."+ii);
						if (strParam == null){
							System.out.println("Error !!! The required parameter 'Parameter' not found... Skipping the button["+i+"]...");
							continue;
						}
						bInfo.AddParameter(strParam);
					}
				}

				// Shortcut Key
				String strShortcutKey = GetProperty("VPM1CustomButton."+i+".ShortcutKey");
				if (strShortcutKey != null)
				 bInfo.SetShortcutKey(strShortcutKey);

				// Server Level
				String strServerLevel = GetProperty("VPM1CustomButton."+i+".ServerLevel");
				if (strServerLevel != null)
				 bInfo.setServerLevel(strServerLevel);

				//  Enable
				String strEnable = GetProperty("VPM1CustomButton."+i+".Enable");
				if (strEnable != null)
				bInfo.setEnable(strEnable);

				// Startup
				String strStartUp = GetProperty("VPM1CustomButton."+i+".Startup");
				if (strStartUp != null)
				 bInfo.setStartup(strStartUp);

				// Reached only for non-separator buttons that have Name, URL and Icon.
				lstButtons.add(bInfo);
			}

			// Copy the vector in a simple array
			buttonInfo = new VPM1CustomButtonInfo[lstButtons.size()];
			lstButtons.copyInto(buttonInfo);
		}


		/**
		 * Method to get a member of the property class
		 * @param strName the name of the parameter
		 * @return the String value for that parameter, if found, else null.
		 */
		public String GetProperty(String strName)
		{
			trace.println("VPM1CustomToolbarInfo::GetProperty(String key)");

				// Returns null for an absent key.
				return(properties.getProperty(strName));
		}

		/**
		 * Method to get the VPM1CustomButtonInfo array read from the property file
		 * @return the button infos
		 */
		public VPM1CustomButtonInfo[] GetCustomButtonsInfo()
		{
				trace.println("VPM1CustomToolbarInfo::GetCustomButtonsInfo()");

				// Returns the array built by PopulateList itself, not a copy, or null when
				// NumberOfButtons was missing.
				return buttonInfo;
		}
}
