package com.lanvebex.pprnblcabase.homelet.html;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDialogBox;
import com.lanvebex.catjdialog.CATICmdButtons;
import com.lanvebex.catjdialog.CATIContainerDialog;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.catjdghtml.CATButton_html;
import com.lanvebex.catjdialog.catjdghtml.CATHTMLDocumentWriter;
import com.lanvebex.catjdialog.catjdghtml.CATHTMLRenderer;
import com.lanvebex.catjdialog.catjdghtml.CATHTMLTheme;
import com.lanvebex.catjdialog.catjdghtml.CATHTMLWidgetRenderer;
import com.lanvebex.catjdialog.catjdghtml.CATPosition;
import com.lanvebex.catjdialog.theme.CATSkin;
import com.lanvebex.catjdialog.theme.CATTheme;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATUtilities;
import com.lanvebex.pprnblcabase.homelet.LCAHomeletContainer;

import java.io.IOException;
import java.util.Vector;

public class LCAHomeletContainer_html extends CATHTMLWidgetRenderer {
	
	// Smallest height for the title bar (it grows with the skin's preferred height)
	private static int MinTitleBarHeight = 25;

	@Override
	public void render(CATHTMLRenderer renderer, CATHTMLDocumentWriter writer,
			CATDialog dialog, CATRect rect) throws IOException {
		LCAHomeletContainer container = (LCAHomeletContainer) dialog;
		String themePrefix = "Theme_" + CATTheme.getThemeName(container);
		CATTheme theme = CATHTMLTheme.getTheme(container);
		
		String containerName = renderer.getName(container);
		// Both state and selection refreshes are routed to the renderer's onInternalChange so the
		// page is rebuilt after the container changes.
		container.addCallback(CATPrivate._refreshState, renderer,
				"onInternalChange", null);
		container.addCallback(CATPrivate._refreshSelection, renderer,
				"onInternalChange", null);

		CATDialog content = container.getContent();

		// Compute overall size of the title bar
		CATSkin bg = theme.getSkin("Homelet.TitleBar.Background");
		CATRect margins = bg.getMargins();
		// The skin's preferred height is used unless it is below the minimum; a skin preferring 18
		// pixels gives 25, one preferring 32 gives 32.
		int titleBarHeight = Math.max(bg.getPreferredSize().h,
				MinTitleBarHeight);

		// The controls are laid out as a table
		writer.write("<table border=1");
		writer.write(" cellspacing=0 cellpadding=0 width='100%' height='100%'>");

		// Draw the title bar background and controls
		{
			writer.writeln("<tr><td>");
			writer.addIndent();
			writer.write("<table");
			writer.write(" cellspacing=0 cellpadding=0 width='100%'>");
			writer.writeln("<tr>");

			// Left margins
			if (margins.x > 0) {
				writer.write("<td");
				writer.write(" class=HomeletTitleBar");
				writer.write(" width=");
				writer.write(String.valueOf(margins.x));
				writer.write(" height=");
				writer.write(String.valueOf(titleBarHeight));
				writer.writeln(">&nbsp;</td>");
			}

			// Portlet name
			writer.write("<td nowrap width='100%'");
			writer.write(" class=HomeletTitleBar");
			writer.write(" align=left");
			writer.write(" height=");
			writer.write(String.valueOf(titleBarHeight));
			writer.write(">");
			
			renderPortletSelector(renderer, writer, container); 
			
			writer.writeln("</td>");


			// Portlet commands
			String actionKey = containerName + "&Action";
			// The buttons below submit their command through this hidden field; translateMessage
			// reads it back under the "Action" context.
			writer.addHiddenInput(actionKey, null); // Action for button
													// management
			writer.write("<td nowrap");
			writer.write(" class=HomeletTitleBar");
			writer.write(" align=right");
			writer.write(" height=");
			writer.write(String.valueOf(titleBarHeight));
			writer.write(">");
			boolean addNBSP = true;
			
			CATMessageCatalog catalog = container.getSession().getMessageCatalog();
			if (container.isEditable()) {
				addNBSP = false;
				String icon = renderer.getIconURI(themePrefix + "/HomeletEdit.gif");
				String clickAction = "return submitHidden('"+actionKey+"','Edit/Cmd','"+writer.getFormName()+"');";
				String title = catalog.get("CATCmdContainerTooltips", "Edit");
				CATButton_html.renderClickImage(renderer, writer, icon, null, "Edit"+"@"+containerName, clickAction, true, title, true);
			}

			// A container without content is treated as minimized, so the only title bar command
			// offered for it is Restore, even if it is not minimizable.
			boolean restore = (container.isMinimized() || content == null);
			if (container.isMinimizable() || restore) {
				if (restore) {
					addNBSP = false;
					String icon = renderer.getIconURI(themePrefix + "/PortletRestore.gif");
					String clickAction = "return submitHidden('"+actionKey+"','Restore/Cmd','"+writer.getFormName()+"');";
					String title = catalog.get("CATCmdContainerTooltips", "Restore");
					CATButton_html.renderClickImage(renderer, writer, icon, null, "Restore"+"@"+containerName, clickAction, true, title, true);
				} else {
					addNBSP = false;
					String icon = renderer.getIconURI(themePrefix + "/PortletMin.gif");
					String clickAction = "return submitHidden('"+actionKey+"','Minimize/Cmd','"+writer.getFormName()+"');";
					String title = catalog.get("CATCmdContainerTooltips", "Minimize");
					CATButton_html.renderClickImage(renderer, writer, icon, null, "Min"+"@"+containerName, clickAction, true, title, true);
				}
			}
			// Keeps the command cell non-empty when no button was rendered, so the cell still
			// takes the title bar height and skin.
			if (addNBSP) {
				writer.write("&nbsp;");
			}
			writer.writeln("</td>");

			// Right margins
			if (margins.w > 0) {
				writer.write("<td");
				writer.write(" class=HomeletTitleBar");
				writer.write(" width=");
				writer.write(String.valueOf(margins.w));
				writer.write(" height=");
				writer.write(String.valueOf(titleBarHeight));
				writer.writeln(">&nbsp;</td>");
			}

			writer.writeln("</tr></table>");
			writer.removeIndent();
			writer.writeln("</td></tr>");
		}

		// Bottom part (command + contents)
		CATDialog cmdButtons = null;
		if (content instanceof CATICmdButtons) {
			cmdButtons = ((CATICmdButtons) content).getCmdButtons();
			if (cmdButtons != null) {
				Object parent = cmdButtons.getParent();
				// When the parent dialog box has style 3 the buttons are dropped and no command
				// row is written.
				if (parent instanceof CATDialogBox
						&& ((CATDialogBox) parent).getStyle() == 3) {
					// Command buttons of a style 3 dialog box are not rendered
					cmdButtons = null;
				}
			}
		}

		// Command buttons are taken from the outer content before it is unwrapped, so a container
		// dialog keeps its buttons while its inner content is what gets rendered.
		if (content instanceof CATIContainerDialog) {
			content = ((CATIContainerDialog) content).getContent();
		}
		if (content != null) {
			// Render the commands
			if (cmdButtons != null) {
				writer.write("<tr>");
				writer.writeln("<td><table cellspacing=0 cellpadding=0 width='100%'><tr>");
				writer.addIndent();
				if (cmdButtons != null) {
					writer.write("<td align=right>");
					CATSize size = renderer.getSize(cmdButtons);
					renderer.render(writer, cmdButtons, new CATRect(0, 0, size.w, size.h));
					writer.writeln("</td>");
				}
				writer.writeln("</tr></table>");
				writer.removeIndent();
				writer.writeln("</tr>");
			}

			// Render the content of the container
			writer.write("<tr>");
			writer.writeln("<td valign=top width='100%' height='100%'>");
			writer.addIndent();
			// The child area is the given rect less the title bar height, matching the height
			// added in computeSize; a 400 high rect with a 25 title bar leaves 375.
			CATPosition childPos = new CATPosition(rect, 3);
			childPos.h -= titleBarHeight;
			renderer.render(writer, content, childPos);
		}

		// Closes the indent and the content cell opened above; when there is no content these tags
		// are written without their opening counterparts.
		writer.removeIndent();
		writer.writeln("</td></tr></table>");
	}

	@Override
	public void translateMessage(CATNotificationList notification,
			CATDialog dialog, String data, String context) {
		LCAHomeletContainer container = (LCAHomeletContainer) dialog;
		// A null context or the "Tag" context both count as a selection change: the data is the
		// key from the hidden input written by the dropdown selector. Any other context except
		// "Action" is ignored.
		if (context != null && !context.equals("Tag")) {
			if (context.equals("Action")) {
				// Matching is by prefix, so the "Edit/Cmd", "Restore/Cmd" and "Minimize/Cmd"
				// values written by the title bar buttons all land here; unknown actions do
				// nothing.
				if (data.startsWith("Edit/")) {
					container._internalActivateEdit(notification);
				} else if (data.startsWith("Restore/")) {
					container._internalRestore();
				} else if (data.startsWith("Minimize/")) {
					container._internalMinimize();
				}
			}
		}
		else {
			container._internalSetActiveSelection(notification,data);
		}
	}

	@Override
	public CATSize computeSize(CATDialog dialog) {
		LCAHomeletContainer container = (LCAHomeletContainer) dialog;
		CATTheme theme = CATHTMLTheme.getTheme(container);
		// The size of the content plus the title bar height; it must use the same height rule as
		// render, or the layout and the drawn title bar disagree.
		CATSize size = getSize(container.getContent());
		int titleBarHeight = Math.max(theme.getSkin("Homelet.TitleBar.Background").getPreferredSize().h,
				MinTitleBarHeight);

		size.h += titleBarHeight;
		return size;
	}
	
	// Renders the portlet selector of the title bar (as a dropdown combo box).
	private static void renderPortletSelector(CATHTMLRenderer renderer, CATHTMLDocumentWriter writer, LCAHomeletContainer container)
	{
		// The native select variant is kept below but this dropdown is the one in use.
		renderPortletSelector_DIVDROPDOWN(renderer, writer, container);
	}
	
	
	// Renders a combo box displaying all selectable items of the composed view.
	// It renders a native html select combo box
	private static void renderPortletSelector_NATIVECOMBO(CATHTMLRenderer renderer, CATHTMLDocumentWriter writer, LCAHomeletContainer container)
	{
		String   containerName   = renderer.getName(container);

		String activeSelection = container.getActiveSelection();
		Vector selectionList = container.getSelectionList();
		// Becomes -1 when the active selection is not in the list, so no option is marked
		// selected.
		int selection = selectionList.indexOf(activeSelection);
		
		// Number of selections == 1 -> render small pref sized title
		if (selectionList.size()==1)
		{
			writer.write(container.getSelectionTitle(activeSelection));
			return;
		}
		
		
		writer.write("<select name=");
		writer.write(containerName);
		writer.write(" class=HomeletTitleBar");
		// Submit the form as soon as the selection changes
		writer.write(" onChange=\"" + "sendData('" + writer.getFormName() + "');" + "\"");
			
		writer.writeln(">");

		for (int i = 0; i < selectionList.size(); ++i) {
			String key = (String) selectionList.elementAt(i);
			writer.write("<option");
			if (i == selection) {
				writer.write(" selected");
			}
			writer.write(" value='");
			writer.write(key);
			writer.write("'>");
			writer.writeln(container.getSelectionTitle(key));
		}
		writer.writeln("</select>");
	}
	
	// Renders a combo box displaying all selectable items of the composed view.
	// It renders a combo box replacing the previous select box
	private static void renderPortletSelector_DIVDROPDOWN(CATHTMLRenderer renderer, CATHTMLDocumentWriter writer, LCAHomeletContainer container)
	{
		String   containerName   = renderer.getName(container);
		String themePrefix = "Theme_" + CATTheme.getThemeName(container);

		String activeSelection = container.getActiveSelection();
		Vector selectionList = container.getSelectionList();
		// Passed to initCombo as the selected index; -1 when the active selection is missing from
		// the list.
		int selection = selectionList.indexOf(activeSelection);
		
		// Number of selections == 1 -> render small pref sized title
		if (selectionList.size()==1)
		{
			writer.write(container.getSelectionTitle(activeSelection));
			return;
		}
		
		// Hidden field holding the active selection of the combo box.
		// This sends the active selection back to the server when the form is submitted.
		writer.addHiddenInput(containerName + "&Tag", activeSelection);		
		
		//
		// Generate combo box header & the text field
		//
		writer.write("<table BORDER=0 CELLPADDING=0 CELLSPACING=0><tr><td>");
		writer.write("<input");
		writer.write(" type=text");
		writer.write(" size=30");
		writer.write(" name=");
		writer.write(containerName);
		writer.write(" class=HomeletTitleBar");
		writer.write(" READONLY");											// cannot type in
		writer.write(" UNSELECTABLE=on");									// cannot select the text
		// A single selection already returned above, so this guard holds for every list of two or
		// more items.
		if (selectionList.size()>1)											// open dropdown when touching the combo box
		{
			writer.write(" onMouseDown='touchCombo(event);'");
			writer.write(" style='cursor: hand;'");		// simulate button
		}
		writer.write(" value='");
		// Titles are escaped because they go inside single-quoted attribute and script strings.
		writer.write(CATUtilities.encodeToJsString(container.getSelectionTitle(activeSelection)));
		writer.write("'");
		writer.write(" alt='");
		writer.write(CATUtilities.encodeToJsString(container.getSelectionTitle(activeSelection)));
		writer.write("'");
		writer.write(">");
		// Can only be true for an empty selection list, since a size of one returned earlier; then
		// indexOf gives -1 and only the read-only text field is written.
		if (selectionList.size()<=1)
		{
			writer.write("</td></tr></table>");
			return;
		}
		
		// Generate dropdown button
		//
		writer.write("</td><td>");

		// Button pre/post focus
		// Mouse click opens the combo popup window  
		String preFocusIcon = renderer.getIconURI(themePrefix + "/HomeletSelectorPreFocus.gif");
		String postFocusIcon = renderer.getIconURI(themePrefix + "/HomeletSelectorDropDown.gif");
		String clickAction = "touchCombo(event, '" + writer.getFormName() + "', '" + containerName + "');";

		writer.write("<img");
		writer.write(" border=0 hspace=0 vspace=0");
		writer.write(" UNSELECTABLE=on");
		writer.write(" src='");
		writer.write(preFocusIcon);
		writer.write("'");
		if (clickAction != null) {
			writer.write(" style='cursor:hand;'");
			writer.write(" onMouseDown=\"");
			writer.write(clickAction);
			writer.write("\" ");
		}
		if (postFocusIcon != null) {
			writer.write(" onMouseOver=\"this.src='" + postFocusIcon + "';\"");
			writer.write(" onMouseOut=\"this.src='" + preFocusIcon + "';\"");
		}
		writer.write(">");
			
		writer.write("</td></tr></table>");

		// Write scripts for control instantiation
		writer.includeScript("PopupWindow.js");
		writer.includeScript("ComboBox.js");

		// Writer script
		String script = null;
		{
			// Built as a flat list of alternating key and title strings, for example ['a', 'Title
			// A', 'b', 'Title B'].
			String itemList = "[";
			for (int i = 0; i < selectionList.size(); ++i) {
				String key = (String) selectionList.elementAt(i);
				
				if (i > 0) {
					itemList += ", ";
				}
				itemList += "'";
				itemList += CATUtilities.encodeToJsString(key)+"'";
				itemList += ", ";

				itemList += "'";	// need explicitely escape strings, may contain ''
				itemList += CATUtilities.encodeToJsString(container.getSelectionTitle(key));
				itemList += "'";
			}
			itemList += "]";
			script = "initCombo(" + "'" + writer.getFormName() + "', " + // form
					// name
					"'" + containerName + "', " + // combo name
					"false" + ", " + // render as Edit
					true + ", " + // editable
					itemList + ", " + // item list
					selection + ", " + // item selected
					"true" + ", " + // left/right: edit on left of button
					// style sheet to use for popup window
					"'" + "HBCombo" + "'" +
					");"; // end of initlist
		}
		// Runs after the page loads, once the text field and button named after the container
		// exist.
		writer.addBodyEventHandler("onLoad", script);
	}
}
