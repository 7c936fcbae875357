/*
 * Renders a portal dialog as nested HTML framesets: a banner row on top, a middle row, and an
 * optional footer row at the bottom. When starters exist, the middle row is split into a column of
 * starter frames beside the work area. render first measures each starter and the banner with
 * getSize, then writes the outer frameset, the banner frame, the starter framesets and frames, the
 * work area and the footer, closing framesets in reverse order of opening. The nested style
 * manager classes are attached to frames and set each frame's body class when its root is
 * rendered; the first starter also gets collapse and expand controls.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATPortal;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.catjdghtml.impl.CATDocWriterImpl;
import com.lanvebex.catjdialog.catjdghtml.impl.CATIFrameStyleManager;
import com.lanvebex.catjdialog.catjdghtml.impl.CATJdgFrameImpl;
import com.lanvebex.catjdialog.theme.CATIColor;
import com.lanvebex.catjdialog.theme.CATTheme;
import com.lanvebex.catjsystem.CATServletManager;

import java.io.IOException;
import java.util.Hashtable;

public class CATPortal_html extends CATHTMLWidgetRenderer {

	private static final int HGAP = 5; // added to starter widths and to the
										// banner height.
	private static final int VGAP = 10; // added to starter heights as a
										// margin.
	private static final int MIN_STARTER_WIDTH = 200; // minimum width of the
														// starter column.

	public void renderDocumentRoot(CATHTMLRenderer renderer,
			CATHTMLRootDef def, CATDialog dialog, CATRect minSize)
			throws IOException {
		def.setType(1);
	}

	public void render(CATHTMLRenderer renderer, CATHTMLDocumentWriter out,
			CATDialog dialog, CATRect minSize) throws IOException {
		CATPortal ths = (CATPortal) dialog;
		CATTheme theme = CATHTMLTheme.getTheme(dialog);

		out.writeInHeader("<title>");
		out.writeInHeader(ths.getTitle());
		out.writeInHeader("</title>\n");

		// compute starter area size.
		int countStarterAreas = ths.countStarterAreas();
		// Each padded size is kept here for the percentage rows below; maxWidth starts at
		// MIN_STARTER_WIDTH, so the starter column is never narrower than that.
		CATSize[] sizeOfStarterArea = new CATSize[countStarterAreas];
		int maxWidth = MIN_STARTER_WIDTH;
		int totalHeight = 0;

		// Example: starters measured 150x90 and 230x40 become 155x100 and 235x50, giving
		// totalHeight 150 and maxWidth 235.
		for (int i = 0; i < countStarterAreas; i++) {
			sizeOfStarterArea[i] = getSize(ths.getStarterArea(i));
			sizeOfStarterArea[i].w += HGAP;
			sizeOfStarterArea[i].h += VGAP;
			totalHeight += sizeOfStarterArea[i].h;
			if (sizeOfStarterArea[i].w > maxWidth)
				maxWidth = sizeOfStarterArea[i].w;
		}

		// compute banner size
		CATSize sizeOfBanner = getSize(ths.getHeader());

		// compute footer size, if any.
		CATDialog footer = ths.getChild("Footer");
		// The footer is found by the child name "Footer"; sizeOfFooter is only read under the same
		// null check, so a missing footer simply drops the third row.
		CATSize sizeOfFooter = footer == null ? null : getSize(footer);

		// add hgap to height of banner
		sizeOfBanner.h += HGAP;

		// Rows are the banner height, the remaining space for the middle, and the footer height
		// when present, e.g. "45,*,30".
		out.write("<FRAMESET rows='");
		out.write(String.valueOf(sizeOfBanner.h));
		out.write(",*");
		if (footer != null) {
			out.write(",");
			out.write(String.valueOf(sizeOfFooter.h));
		}
		out.writeln("' framespacing=0 border=0>");

		CATJdgFrameImpl banner = CATJdgFrameImpl.renderFrameForWidget(renderer,
				out, ths.getHeader(), "frameborder=0 noresize scrolling=no",
				"Banner");
		// The banner body gets the Portal_Banner class when its frame root is rendered.
		banner.setStyleManager(new BodyClassStyleManager("Portal_Banner"));

		// With no starters, the middle row holds only the work area, so neither the column
		// frameset nor its closing tag is written.
		if (countStarterAreas > 0) {
			// The starter column gets maxWidth pixels and the work area the rest.
			out.write("  <FRAMESET id='FSCOLLAPSE' cols='");
			out.write(String.valueOf(maxWidth));
			out
					.writeln(",*' framespacing=4 border=4"
							+ " bordercolor='"
							+ theme.getColor("Portal.Vertical.Sep").getName()
							+ "'>");

			// Every starter but the last gets a share of totalHeight in whole percent, and the
			// last gets '*' so it also takes the rounding remainder; with heights 100 and 50 this
			// writes "66%,*".
			if (countStarterAreas > 1) {
				out.write("    <FRAMESET rows='");
				for (int i = 0; i < countStarterAreas - 1; i++) {
					out.write(String.valueOf((100 * sizeOfStarterArea[i].h)
							/ totalHeight));
					out.write("%,");
				}

				out
						.writeln("*' framespacing=2 border=2 bordercolor='"
								+ theme.getColor("Portal.Starters.Sep")
										.getName() + "'>");
			}

			for (int i = 0; i < countStarterAreas; i++) {
				CATJdgFrameImpl starter = CATJdgFrameImpl.renderFrameForWidget(
						renderer, out, ths.getStarterArea(i),
						"scrolling=no frameborder=0", "Starter" + i);
				// Only the first starter gets CollapseStyleManager, so the collapse and expand
				// controls appear once; the other starters get TransparentStyleManager.
				if (i == 0) {
					starter.setStyleManager(new CollapseStyleManager(
							"Portal_Starter_" + i));
				} else
					starter.setStyleManager(new TransparentStyleManager(
							"Portal_Starter_" + i));
			}
			if (countStarterAreas > 1)
				out.writeln("    </FRAMESET>");
		}
		
		// Written after the starter frames, the work area becomes the second column, or the whole
		// middle row when there are no starters.
		renderer.render(out, ths.getWorkArea(), null);
		
		if (countStarterAreas > 0)
			out.writeln("  </FRAMESET>");
		
		if (footer != null) {
			CATJdgFrameImpl footerImpl = CATJdgFrameImpl.renderFrameForWidget(
					renderer, out, footer,
					"frameborder=0 noresize scrolling=no", "Footer");
			// The footer reuses the banner's body class.
			footerImpl
					.setStyleManager(new BodyClassStyleManager("Portal_Banner"));
		}

		out.writeln("</FRAMESET>");

	}

	/**
	 * The portal handles no posted messages itself.
	 */
	public void translateMessage(CATNotificationList list, CATDialog dialog,
			String message, String data) {
	}

	/**
	 * render sizes the framesets from the children's measured sizes, not from this value.
	 */
	public CATSize computeSize(CATDialog dialog) {
		return new CATSize(0, 0);
	}

	/**
	 * Sets only the CSS class of the frame document's body.
	 */
	public static class BodyClassStyleManager implements
			CATIFrameStyleManager {

		private String _class;

		public BodyClassStyleManager(String cssClass) {
			_class = cssClass;
		}

		public void renderFrameRoot(CATDialog widget,
				CATHTMLRenderer renderer, CATDocWriterImpl out, String id,
				Hashtable parameters) throws IOException {
			out.setBodyClass(_class);
		}
	}

	/**
	 * Sets the body class like BodyClassStyleManager and also derives a theme background color
	 * from that class name.
	 */
	public static class TransparentStyleManager implements
			CATIFrameStyleManager {

		private String _class;

		public TransparentStyleManager(String cssClass) {
			_class = cssClass;
		}

		public CATIColor getBgColor(CATTheme theme) {
			// Every underscore becomes a dot, so "Portal_Starter_0" looks up
			// "Portal.Starter.0.Background".
			return theme.getColor(_class.replace('_', '.') + ".Background");
		}

		public void renderFrameRoot(CATDialog widget,
				CATHTMLRenderer renderer, CATDocWriterImpl out, String id,
				Hashtable parameters) throws IOException {
			out.setBodyClass(_class);
		}
	}

	/**
	 * After setting the body class, pulls in FSCollapser.js and writes two absolutely placed divs.
	 * One is a visible collapse button at the top right, and the other is a hidden, full-height
	 * expand strip; hovering swaps each icon for its "H" variant.
	 */
	public static class CollapseStyleManager extends TransparentStyleManager {

		public CollapseStyleManager(String cssClass) {
			super(cssClass);
		}

		public void renderFrameRoot(CATDialog widget,
				CATHTMLRenderer renderer, CATDocWriterImpl out, String id,
				Hashtable parameters) throws IOException {
			super.renderFrameRoot(widget, renderer, out, id, parameters);

			out.includeScript("FSCollapser.js");

			String leftSrc = renderer.getIconURI("CollapseLeft.gif");
			String leftOvSrc = renderer.getIconURI("CollapseLeftH.gif");

			String rightSrc = renderer.getIconURI("CollapseRight.gif");
			String rightOvSrc = renderer.getIconURI("CollapseRightH.gif");

			out
					.write("<div id='CollapseDiv' style='position:absolute;width:15px;top:0;right:0;visibility:visible;z-index:100;'>");
			out
					.write("<img style='margin-top: 5; margin-right: 2;' align=right border=0  src='");
			out.write(leftSrc);
			out
					.write("' onClick='JdgCollapse_collapse(event);' onMouseOver=\"this.src='");
			out.write(leftOvSrc);
			out.write("';\" onMouseOut=\"this.src='");
			out.write(leftSrc);
			out.write("';\">");
			out.writeln("</div>");

			// The expand strip is painted with the starter's own theme background.
			CATIColor bgColor = getBgColor(CATHTMLTheme.getTheme(widget));

			out.write("<div id='ExpandDiv' style='background-color:");
			out.write(bgColor.getName());
			out
					.write(";position:absolute;height:100%;visibility:hidden;z-index:100;'>");
			out
					.write("<img style='margin-top: 5; margin-left: 2; margin-right: 2;' align=left border=0  src='");
			out.write(rightSrc);
			out
					.write("' onClick='JdgCollapse_expand(event);' onMouseOver=\"this.src='");
			out.write(rightOvSrc);
			out.write("';\" onMouseOut=\"this.src='");
			out.write(rightSrc);
			out.write("';\">");
			out.writeln("</div>");
		}
	}

	/**
	 * Sets the body class and, when a group suffix is given, also adds a stylesheet link for the
	 * session's theme with that suffix as a query parameter.
	 */
	public static class OverloadStyleManager implements
			CATIFrameStyleManager {

		private String _class;
		private String _groupSuffix;

		public OverloadStyleManager(String cssClass, String groupSuffix) {
			_class = cssClass;
			_groupSuffix = groupSuffix;
		}

		public void renderFrameRoot(CATDialog widget,
				CATHTMLRenderer renderer, CATDocWriterImpl out, String id,
				Hashtable parameters) throws IOException {
			if (_groupSuffix != null) {
				// Example: with suffix "Blue", the href is the session's css URI, then "/", the
				// theme name and "?Suffix=Blue".
				String cssHref = CATServletManager.getURI(widget.getSession(),
						"css")
						+ "/"
						+ CATTheme.getThemeName(widget.getSession())
						+ "?Suffix=" + _groupSuffix;
				out.writeScript("CSS_OL", "<link rel='stylesheet' type='text/css' href='" + cssHref + "'>\n");
			}
			out.setBodyClass(_class);
		}
	}
}
