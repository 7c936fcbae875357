/*
 * Renders a checkbox as an HTML input named "CHECK@" followed by the renderer's name for it, and
 * turns the "on"/"off" value sent back from the browser into its state.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATCheckBox;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSize;

import java.io.IOException;

public class CATCheckBox_html extends CATHTMLWidgetRenderer {
	public void render(CATHTMLRenderer renderer, CATHTMLDocumentWriter writer, CATDialog target, CATRect contentRect) throws IOException {
		CATCheckBox checkBox = (CATCheckBox)target;
		boolean hasOldNetscape = (renderer.getBrowser().getType() == 2 && renderer.getBrowser().getVersion() < 6);
		String name = renderer.getName(target);
		writer.write(new StringBuffer().append("<input type=checkbox").toString());
		writer.write(new StringBuffer().append(" name='CHECK@").append(name).append("'").toString());
		if (checkBox.getState()) {
			writer.write(new StringBuffer().append(" checked").toString());
		}
		// An enabled box gets a hidden input under the plain name holding its current state, plus
		// an onClick handler that calls updateCheck; a disabled box gets neither and is marked
		// disabled.
		if (checkBox.getEnable()) {
			writer.addHiddenInput(name, checkBox.getState() ? "on" : "off");
			writer.write(new StringBuffer().append(" onClick=\"updateCheck(this, '").append(name).append("', '").append(writer.getFormName()).append("');").toString());
			// The form is submitted right away through sendData only when a state-changed callback
			// is registered; otherwise the new value waits for the next submit.
			if (checkBox.hasCallback(checkBox.getStateChangedNotification())) {
				writer.write(new StringBuffer().append("sendData('").append(writer.getFormName()).append("');").toString());
			}
			writer.write(new StringBuffer().append("\"").toString());
		} else {
			writer.write(" disabled");
		}
		writer.write(">");
		writer.write(CATHTMLDocumentWriter.encodeAsHTML(checkBox.getTitle(), true));
	}
	/**
	 * Only the exact message "on" sets the state true; any other text sets it false.
	 */
	public void translateMessage (CATNotificationList notificationList, CATDialog target, String message, String parameters) {
		((CATCheckBox)target)._internalSetState(notificationList, message.equals("on"));
	}

	public CATSize computeSize (CATDialog target) {
		CATCheckBox checkBox = (CATCheckBox)target;
		CATSize textSize = CATHTMLTheme.getTheme(target).getFont("Font").getStringDimension(checkBox.getTitle());
		// Width is text width plus 35; height is text height plus 6 but at least 13, so a 60x10
		// title gives 95x16 and a 60x5 title gives 95x13.
		return new CATSize(textSize.w + 35, Math.max(textSize.h + 6, 13));
	}
}
