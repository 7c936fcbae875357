/*
 * Loads custom toolbar button definitions from a properties file and builds an array of
 * VPM1CustomButtonInfo from them. The constructor first tries the file at
 * BrowserServices.codeBase, falls back to a classpath resource, and then calls PopulateList.
 * PopulateList reads "VPM1CustomButton.NumberOfButtons" and the "VPM1CustomButton.<i>.<field>"
 * keys for each index. An invalid button is skipped with a console message, so the array holds
 * only accepted buttons in file order, and an array index may differ from the configured index.
 */
package com.lanvebex.vpm1.CustomToolBar;

import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.vpm1.CustomToolBar.view.VPM1CustomToolbarPanel;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Vector;

public class VPM1CustomToolbarInfo
{
	static private Trace trace = VPM1CustomToolbarPanel.GetTraceObject();
	private ExtendedProperties properties = null;
	private VPM1CustomButtonInfo[] buttonInfo = null;

	public VPM1CustomToolbarInfo(String propertyFile) throws IOException
	{
		trace.println("VPM1CustomToolbarInfo::VPM1CustomToolbarInfo(String filename)");

		// The field is always null here, so the properties object is created on every
		// construction.
		if( properties == null )
		{
			properties = new ExtendedProperties();

			try
			{
				String propertyFileName;

				if( (BrowserServices.codeBase != null) && BrowserServices.codeBase.endsWith("/") )
				{
					propertyFileName = new String(propertyFile);
				}
				else
				{
					propertyFileName = new String("/" + propertyFile);
				}

				URL propertyFileUrl = new URL(BrowserServices.codeBase + propertyFileName);

				if( propertyFileUrl == null )
				{
					throw new IOException("VPM1CustomToolbarInfo::VPM1CustomToolbarInfo() properties : " + propertyFile + " not found");
				}

				properties.load(propertyFileUrl.openStream());

			}
			catch( Throwable e )
			{
                // Any failure of the URL load falls back to the classpath; the leading "/"
                // resolves the resource from the classpath root. A second failure is rethrown as
                // an IOException naming the file.
                BufferedInputStream is = null;

				try
				{
					String propertyFileName = new String("/" + propertyFile);
                    is = new java.io.BufferedInputStream(getClass().getResourceAsStream(propertyFileName));

                    if(is == null)
                    {
                        System.out.println("Buffer null");
                    }

                    properties.load(is);
				}
				catch( Throwable f )
				{
					f.printStackTrace();

					throw new IOException("VPM1CustomToolbarInfo::VPM1CustomToolbarInfo() properties : " + propertyFile + " not found");
				}
			}
		}

        PopulateList();
	}

	private void PopulateList()
	{
		trace.println("VPM1CustomButtonInfo::PopulateList()");
		Vector customToolbarButtonInfo = new Vector(0);

		// get the number of buttons
		String strNumberOfButtons = GetProperty("VPM1CustomButton.NumberOfButtons");

        if(strNumberOfButtons==null)
        {
            System.out.println("No custom Toolbar Buttons defined !!");
            return;
        }

		// A non-numeric count throws NumberFormatException out of the constructor.
		int numberOfButtons = Integer.parseInt(strNumberOfButtons);

		// For each button, get the parameters values
		for( int i = 0; i < numberOfButtons; i++ )
		{
			VPM1CustomButtonInfo buttonInfo = new VPM1CustomButtonInfo();

			//name of the button
			String strName = GetProperty("VPM1CustomButton." + i + ".Name");

			// Name is required for every entry, separators included.
			if(strName==null)
			{
				System.out.println("Error !!! The required parameter 'Name' not found... Skipping the button["+i+"]...");
			}
			else
			{
				buttonInfo.SetName(strName);

				//separator
				String strSeparator = GetProperty("VPM1CustomButton." + i + ".Separator");

				// A separator needs only Name and Separator=true; its URL, icon and other keys are
				// not read, and its mode stays NO_SELECTION.
				if((strSeparator != null) && strSeparator.equalsIgnoreCase("true"))
				{
					buttonInfo.SetSeparator(true);
					customToolbarButtonInfo.add(buttonInfo);
					System.out.println("Separator found... Skipping other parameters for button["+i+"]...");
				}
				else
				{
					//url
					String strUrl = GetProperty("VPM1CustomButton." + i + ".URL");

					if(strUrl==null)
					{
						System.out.println("Error !!! The required parameter 'URL' not found... Skipping the button["+i+"]...");
					}
					else
					{
						buttonInfo.SetURL(strUrl);

						//icon
						String strIcon = GetProperty("VPM1CustomButton." + i + ".Icon");

						if(strIcon==null)
						{
							System.out.println("Error !!! The required parameter 'Icon' not found... Skipping the button["+i+"]...");
						}
						else
						{
							buttonInfo.SetIcon(strIcon);

							//multi-selection
							String strMultiSelection = GetProperty("VPM1CustomButton." + i + ".MultiSelection");

							if(strMultiSelection!=null)
							{
								// The value is expected to be one of the selection constants 0 to
								// 3 in VPM1CustomButtonInfo.
								buttonInfo.SetMultiSelection(Integer.parseInt(strMultiSelection));
							}

							//object types
							String strObjectType = GetProperty("VPM1CustomButton." + i + ".ObjectTypes");

							// When ObjectTypes is absent, the default mask 0xffff from the button
							// constructor stays in place.
							if(strObjectType==null && buttonInfo.GetMultiSelection()!= VPM1CustomButtonInfo.NO_SELECTION)
							{
								System.out.println("The parameter 'MultiSelection' not found... Setting All Types for button["+i+"]...");
							}
							else
							{
								if(strObjectType!=null)
								{
									// The value is the decimal sum of OBJECT_* flags; for example
									// 6 means people and organisation plus parts.
									buttonInfo.SetObjectTypes(Integer.parseInt(strObjectType));
								}
							}

							//tool tip
							String strToolTip = GetProperty("VPM1CustomButton." + i + ".Tooltip");

							if(strToolTip!=null)
							{
								buttonInfo.SetToolTip(strToolTip);
							}

							//number of parameters
							String strNumberOfParameters = GetProperty("VPM1CustomButton." + i + ".NumberOfParameters");

							if(strNumberOfParameters!=null)
							{
								// A missing Parameter.j is only logged, and later parameters shift
								// down one index. With three parameters and Parameter.1 missing,
								// Parameter.2 fills "{1}".
								int numberOfParameters = Integer.parseInt(strNumberOfParameters);

								//Parameters values
								for( int j = 0; j < numberOfParameters; j++ )
								{
									String parameter = GetProperty("VPM1CustomButton." + i + ".Parameter." + j);

									if(parameter==null)
									{
										System.out.println("Error !!! The required parameter 'Parameter' not found... Skipping the button["+i+"]...");
									}
									else
									{
										buttonInfo.AddParameter(parameter);
									}
								}
							}

							//shortcut key
							String strShortcutKey = GetProperty("VPM1CustomButton." + i + ".ShortcutKey");

							if(strShortcutKey!=null)
							{
								// SetShortcutKey stores the key trimmed and upper-cased.
								buttonInfo.SetShortcutKey(strShortcutKey);
							}
							
							customToolbarButtonInfo.add(buttonInfo);
						}
					}
				}
			}
		}

		// The array is sized to the buttons actually accepted, not to NumberOfButtons.
		this.buttonInfo = new VPM1CustomButtonInfo[customToolbarButtonInfo.size()];
		customToolbarButtonInfo.copyInto(this.buttonInfo);
	}

	public String GetProperty(String key)
	{
		trace.println("VPM1CustomToolbarInfo::GetProperty(String key)");
		return properties.getProperty(key);
	}

	public VPM1CustomButtonInfo[] GetCustomButtonsInfo()
	{
		trace.println("VPM1CustomToolbarInfo::GetCustomButtonsInfo()");
		return buttonInfo;
	}
}
