/*
 * Renders a radio button as an HTML radio input followed by its title, sizes it from the theme
 * font, and sets its state when the posted name is "on".
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATRadioButton;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.theme.CATTheme;

import java.io.IOException;

public class CATRadioButton_html extends CATHTMLWidgetRenderer {
	public void render(CATHTMLRenderer renderer, CATHTMLDocumentWriter out,
			CATDialog dialog, CATRect minSize) throws IOException {
		CATRadioButton ths = (CATRadioButton) dialog;
		String dlgName = renderer.getName(dialog);

		// The radio itself is named with the RADIO@ prefix, so the widget's own name is carried
		// only by this hidden input, which updateCheck receives.
		out.addHiddenInput(dlgName, "");

		out.write("<input type=radio");
		out.write(" name='RADIO@");
		out.write(dlgName);
		out.write("'");
		if (ths.getState())
			out.write(" checked");
		if (ths.getEnable()) {
			out.write(" onClick=\"updateCheck(this, '" + dlgName + "', '"
					+ out.getFormName() + "');");
			// The form is sent at once only when a state-changed callback is registered or the
			// button belongs to a group.
			if (ths
					.hasCallback(ths.getStateChangedNotification())
					|| ths.getGroup() != null)
				out.write("sendData('" + out.getFormName() + "');");
			out.write("\"");
		} else {
			out.write(" DISABLED");
		}
		out.write(">");
		out.writeln(((CATRadioButton) dialog).getTitle());
	}

	public void translateMessage(CATNotificationList list, CATDialog dialog,
			String name, String value) {
		// Any name other than "on" leaves the state unchanged.
		if (name.equals("on"))
			((CATRadioButton) dialog)._internalSetState(list, true);
	}

	public CATSize computeSize(CATDialog dialog) {
		CATRadioButton ths = (CATRadioButton) dialog;
		CATTheme theme = CATHTMLTheme.getTheme(dialog);
		CATSize stringSize = theme.getFont("Font").getStringDimension(
				ths.getTitle());
		// Example: a title measuring 40x5 gives 59 wide and max(11, 13) = 13 high.
		return new CATSize(
				stringSize.w + 19, Math.max(stringSize.h + 6, 13));
	}
}
