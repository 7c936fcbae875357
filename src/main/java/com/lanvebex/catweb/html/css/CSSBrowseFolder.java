package com.lanvebex.catweb.html.css;

import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.HtmlJavaScript;

/**
 * Creates a Browse for Folder button that enables user to select a directory on
 * the file system.
 */
public class CSSBrowseFolder extends HtmlContainer
{

	/**
	 * Creates an Html Input of type text to display the directory selected by
	 * the user.
	 */
	private HtmlInput text;

	/**
	 * String showing the label of the Browse for Folder button.
	 */
	private String browseLabel = "Browse..."; //$NON-NLS-1$

	/**
	 * Title of the popup window.
	 */
	private String title = "Choose a folder"; //$NON-NLS-1$

	/**
	 * Name of the component.
	 */
	private String name = ""; //$NON-NLS-1$

	/**
	 * Page whose head receives the folder browsing script.
	 */
	private static CSSPage page;

	/**
	 * Constructor to initialize the Browse for Folder button.
	 * 
	 * @param cssPage
	 *            Page whose head receives the folder browsing script.
	 * @param componentName
	 *            Name of the component.
	 * @param title
	 *            Title of the popup window.
	 */
	public CSSBrowseFolder(CSSPage cssPage, String componentName, String title)
	{
		// Fields are assigned before setPage because initScript reads name when it writes the
		// script that fills the input.
		this.title = title;
		this.name = componentName;
		this.setPage(cssPage);
		// The text input is added first, so it sits at index 0, which setInputText relies on.
		this.text = new HtmlInput("TEXT", name); //$NON-NLS-1$
		this.add(text);
		CSSButton butt = new CSSButton("browseButton", browseLabel); //$NON-NLS-1$
		this.add(butt);
		// This calls the function that initScript declares as module + "J", so renaming either
		// side breaks the button.
		butt.addAttribute("onClick", "fnGetMyPathJ();"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * gives a default value to the path of the directory.
	 * 
	 * @param path
	 *            the default path of the directory.
	 */
	public void setValue(String path)
	{
		text.setValue(path);
	}

	/**
	 * Returns the input holding the selected path.
	 * 
	 * @return HtmlInput the selected directory path.
	 */
	public HtmlInput getInputText()
	{
		return text;
	}

	/**
	 * Replaces the text input that holds the selected directory path.
	 * 
	 * @param htmlInput
	 *            the new text input.
	 */
	public void setInputText(HtmlInput htmlInput)
	{
		// Only index 0 is replaced, so this assumes the text input is still the first child.
		setComponentAt(htmlInput, 0);
		text = htmlInput;
	}

	/**
	 * Sets the page and adds the folder browsing script to it, except when the
	 * OS type is 1.
	 * 
	 * @param p
	 *            the page.
	 */
	public void setPage(CSSPage p)
	{
		// The page is static and shared by every instance, so the script is added once per
		// distinct page; a second browser on the same page adds no second script.
		if (CSSBrowseFolder.page != p)
		{
			CSSBrowseFolder.page = p;
			// When the OS type is 1 the page is still recorded but no script is added, so the
			// button has no function to call.
			if (RuntimeServices.getInstance().getOSType() == RuntimeServices.OSTYPE_UNIX)
			{
				return;
			}
			initScript();
		}
	}

	/**
	 * Initializes the javascript to select the path of the directory.
	 */
	private void initScript()
	{
		String module = "fnGetMyPath"; //$NON-NLS-1$
		HtmlJavaScript theScript = new HtmlJavaScript();
		StringBuffer script = new StringBuffer();

		// The shell OBJECT element goes into the head on its own, separately from the function
		// that uses it.
		script.append("<OBJECT ID='oShell' NAME='Shell Object'\n"); //$NON-NLS-1$
		script.append("CLASSID='clsid:13709620-C279-11CE-A49E-444553540000'>\n"); //$NON-NLS-1$
		script.append("</OBJECT>\n"); //$NON-NLS-1$
		page.getHead().add(script.toString());
		script = new StringBuffer();

		script.append("function " + module + "J()\n"); //$NON-NLS-1$ //$NON-NLS-2$
		script.append("{\n"); //$NON-NLS-1$
		script.append("   var oShell = new ActiveXObject(\"Shell.Application\");\n"); //$NON-NLS-1$
		script.append("   var oFolder = new Object;\n"); //$NON-NLS-1$
		script.append("   var oBrowseOpts = 1;\n"); //$NON-NLS-1$
		script.append("\t// 1 = BrowseForFolders, 0 = BrowseForEverything\n"); //$NON-NLS-1$
		script.append("   var oFolderOpts = 0;\n"); //$NON-NLS-1$
		script.append("   // 0 = root is desktop, 5 root is personal files\n"); //$NON-NLS-1$
		// title is not replaced with the Java field here; the emitted script reads whatever
		// JavaScript variable named title exists on the page.
		script.append("   oFolder = oShell.BrowseForFolder(0, title, oBrowseOpts, oFolderOpts);\n"); //$NON-NLS-1$
		script.append("   var oFolderItem = new Object;\n"); //$NON-NLS-1$
		script.append("   oFolderItem = oFolder.Items().Item();\t\n"); //$NON-NLS-1$
		// The chosen path is written into the element whose id or name matches this component's
		// name.
		script.append("   document.all.item(\"" + name + "\").innerText = oFolderItem.Path;\n"); //$NON-NLS-1$ //$NON-NLS-2$
		script.append("   var oPath = new String(\"\");\n"); //$NON-NLS-1$
		script.append("   oPath = oFolderItem.Path; \n"); //$NON-NLS-1$
		script.append("}\n"); //$NON-NLS-1$
		theScript.add(script.toString());
		page.getHead().add(theScript);
	}

}
