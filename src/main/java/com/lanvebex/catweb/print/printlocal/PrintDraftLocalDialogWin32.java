/*
 * Shows a local print dialog and sends the current 3D view to a printer by one of two routes. The
 * options panel adds banner, title, monochrome and "JPrint" controls, and printChoice reads the
 * JPrint checkbox to choose the route. When it is ticked, printWin32 prints through the JPrint
 * native printer API, drawing through a VRDGraphicsMS wrapper. Otherwise printChoice prints
 * through an AWT PrintJob obtained from BrowserServices. Both routes set up a PreviewCanvasWin32
 * in the same way: page size, clamped margins, image size, an optional bitmap and a banner, all
 * taken from inherited dialog state. Both routes then close the dialog.
 */
package com.lanvebex.catweb.print.printlocal;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.catlet.command.PrintDraftCommand;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.catlet.view.ModellerPanel;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.visu.view.View;
import com.neva.JPrint;

import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.PrintJob;
import java.awt.TextField;
import java.util.Date;

public class PrintDraftLocalDialogWin32 extends PrintDraftLocalDialog {

	/**
	 * Builds the dialog and at once runs the inherited init with the command, panel and flags, so
	 * the dialog is ready to show.
	 */
	public PrintDraftLocalDialogWin32(PrintDraftCommand prdrcmd, ModellerPanel mpc, Frame frame, String s, String s1, boolean flag) {
		super(frame, s);
		_PLTrace.println("PrintDraftLocalDialogWin32");
		init(prdrcmd, mpc, frame, s, s1, flag);
	}

	/**
	 * Does not call init, so the command, view and inherited layout state stay unset until the
	 * caller sets them up.
	 */
	public PrintDraftLocalDialogWin32(Frame frame, String s) {
		super(frame, s);
		_PLTrace.println("PrintDraftLocalDialogWin32");
	}

	/**
	 * Builds the options panel once and returns the cached panel on later calls. The rows are:
	 * banner checkbox across two columns, then title label and field, then the monochrome and
	 * JPrint checkboxes.
	 */
	protected Panel getOptionsPanel() {
		_PLTrace.println("PrintDraftLocalDialogWin32::getOptionsPanel");
		java.awt.GridBagConstraints constraintsCbBanner = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintsLabelTitle = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintsTextTitle = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintsCbMono = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintsCbWin32Print = new java.awt.GridBagConstraints();
		// The panel is assigned before the nested getOptionsPanel() calls below, so those calls
		// return it instead of recursing.
		if (ivjOptionsPanel == null) {
			ivjOptionsPanel = new Panel();
			ivjOptionsPanel.setLayout(new GridBagLayout());

			cbBanner = new Checkbox(bannerStr);
			cbBanner.addItemListener(this);
			constraintsCbBanner.gridx = 0;
			constraintsCbBanner.gridy = 0;
			constraintsCbBanner.gridwidth = 2;
			constraintsCbBanner.gridheight = 1;
			constraintsCbBanner.anchor = GridBagConstraints.WEST;
			constraintsCbBanner.weightx = 0.0;
			constraintsCbBanner.weighty = 0.0;
			((GridBagLayout) getOptionsPanel().getLayout()).setConstraints(cbBanner, constraintsCbBanner);
			getOptionsPanel().add(cbBanner);

			Label labelTitle = new Label(titleStr);
			constraintsLabelTitle.gridx = 0;
			constraintsLabelTitle.gridy = 1;
			constraintsLabelTitle.gridwidth = 1;
			constraintsLabelTitle.gridheight = 1;
			constraintsLabelTitle.anchor = GridBagConstraints.WEST;
			constraintsLabelTitle.weightx = 0.0;
			constraintsLabelTitle.weighty = 0.0;
			((GridBagLayout) getOptionsPanel().getLayout()).setConstraints(labelTitle, constraintsLabelTitle);
			getOptionsPanel().add(labelTitle);

			textTitle = new TextField();
			textTitle.setColumns(20);
			constraintsTextTitle.gridx = 1;
			constraintsTextTitle.gridy = 1;
			constraintsTextTitle.gridwidth = 1;
			constraintsTextTitle.gridheight = 1;
			constraintsTextTitle.anchor = GridBagConstraints.WEST;
			constraintsTextTitle.weightx = 0.0;
			constraintsTextTitle.weighty = 0.0;
			((GridBagLayout) getOptionsPanel().getLayout()).setConstraints(textTitle, constraintsTextTitle);
			getOptionsPanel().add(textTitle);

			cbMono = new Checkbox(monoStr);
			cbMono.addItemListener(this);
			constraintsCbMono.gridx = 0;
			constraintsCbMono.gridy = 2;
			constraintsCbMono.gridwidth = 1;
			constraintsCbMono.gridheight = 1;
			constraintsCbMono.anchor = GridBagConstraints.WEST;
			constraintsCbMono.weightx = 0.0;
			constraintsCbMono.weighty = 0.0;
			((GridBagLayout) getOptionsPanel().getLayout()).setConstraints(cbMono, constraintsCbMono);
			getOptionsPanel().add(cbMono);

			cbJava = new Checkbox("JPrint");
			cbJava.addItemListener(this);
			// Ticked by default, so printChoice takes the native JPrint route unless the user
			// clears this box.
			cbJava.setState(true);
			constraintsCbWin32Print.gridx = 1;
			constraintsCbWin32Print.gridy = 2;
			constraintsCbWin32Print.gridwidth = 1;
			constraintsCbWin32Print.gridheight = 1;
			constraintsCbWin32Print.anchor = GridBagConstraints.WEST;
			constraintsCbWin32Print.weightx = 0.0;
			constraintsCbWin32Print.weighty = 0.0;
			((GridBagLayout) getOptionsPanel().getLayout()).setConstraints(cbJava, constraintsCbWin32Print);
			getOptionsPanel().add(cbJava);
		}
		return ivjOptionsPanel;
	}

	/**
	 * Print content of the window
	 */
	public void printWin32() {
		_PLTrace.println("PrintDraftLocalDialogWin32::printWin32");
		// Hides the dialog before the native printer dialog opens, which is owned by the window
		// handle of the 3D view.
		setVisible(false);

		_PLTrace.println("Printing with Neva Objects!");
		JPrint jPrint = new JPrint();
		View view2 = ((CommonView) printDraftCommand.getView()).getView3D();

		jPrint.SetPrintDialogOwner((int) BrowserServices.get().getWindowHandle(view2));

		String printerName = null;
		byte[] printerProperties = JPrint.GetPrinterProperties(printerName);

		// Landscape is set only when portrait is cleared; otherwise the orientation stays as
		// returned by GetPrinterProperties.
		if (!checkboxPortrait.getState()) {
			// setting Landscape orientation
			JPrint.SetPrinterProperty_OrientationLandscape(printerProperties);
		}
		// The paper-size choice index selects the standardPaperFormats entry, so the choice items
		// and that array must stay in the same order.
		JPrint.SetPrinterProperty_PaperSize(printerProperties, standardPaperFormats[choicePaperSize.getSelectedIndex()].getDmPaper());
		boolean ok = jPrint.GetPrinter(printerProperties);
		System.out.println("GetPrinter=" + ok);

		// If GetPrinter fails, the user gets a message and no document is started, so EndDoc and
		// ReleasePrinter are not needed.
		if (!ok) {
			CommonSupport.sendNonAckMessage(0, nullPrintJobStr + "\n");
			return;
		}

		jPrint.StartDoc("Printing from CATWeb");

		try {
			VRDGraphicsMS jpPrinter = new VRDGraphicsMS(jPrint, view2, cbMono.getState());

			// starts the new page
			jPrint.StartPage();

			// Determine the size of the page
			int iPageWidth = jPrint.horzPix;
			int iPageHeight = jPrint.vertPix;

			_PLTrace.println("The page size is " + iPageWidth + " x " + iPageHeight + " pixels.");

			_PLTrace.println("The page resolution is " + jPrint.logPixSx + " pixels per inch. on x and " + jPrint.logPixSy + " pixels per inch. on y");

			PreviewCanvas cnvPage = new PreviewCanvasWin32(
					(CommonView) printDraftCommand.getView(),
					iPageWidth,
					iPageHeight,
					getPrintOutput(),
					this);

			// Each ratio works out to 72 for a nonzero size (w / (w / 72)). A zero size gives NaN
			// here, which the int cast below turns into 0.
			float widthRatio = (float) dimPaperFormatInPixels.width / ((float) dimPaperFormatInPixels.width / 72.0f);
			float heightRatio = (float) dimPaperFormatInPixels.height / ((float) dimPaperFormatInPixels.height / 72.0f);

			// Converts the printable page to 72-per-inch units. Example: 4960 pixels at 600 per
			// inch is 8.27 inches, and 72 × 8.27 gives 595.
			dimPaperFormatInPixels.width = (int) (widthRatio * ((float) iPageWidth / jPrint.logPixSx));
			dimPaperFormatInPixels.height = (int) (heightRatio * ((float) iPageHeight / jPrint.logPixSy));

			cnvPage.adjustPageSize(dimPaperFormatInPixels);
			int marginLeft = (int) leftMarginInPixels;
			int marginTop = (int) topMarginInPixels;

			// Margins are clamped to the paper size, so the image position never starts beyond the
			// page edge.
			if (marginLeft > dimPaperFormatInPixels.width)
				marginLeft = dimPaperFormatInPixels.width;
			if (marginTop > dimPaperFormatInPixels.height)
				marginTop = dimPaperFormatInPixels.height;

			cnvPage.setImagePosition(marginLeft, marginTop);
			cnvPage.setImageSize(new Dimension(
					(int) dimScaledImageFormatInPixels[0],
					(int) dimScaledImageFormatInPixels[1]));

			// Output mode 3 prints the raw bitmap, scaled by the percentage in the scale field
			// ("150" gives 1.5). Non-numeric text throws NumberFormatException, which the catch
			// below handles.
			if (getPrintOutput() == 3) {
				cnvPage.setBitmap(getRawRDBImage());
				cnvPage.setScaleFactor((float) (new Float(textFieldScale.getText()).floatValue() * 0.01));
			}

			if (cbBanner.getState()) {
				// Banner text reads "title - user - current date".
				String banner = textTitle.getText() + " - " + printDraftCommand.getUserName() + " - " + (new Date()).toString();
				cnvPage.setBanner(banner);
			}
			else
				cnvPage.setBanner("");

			// Draws through VRDGraphicsMS, so printBanner sees that type and draws with JPrint
			// calls.
			cnvPage.print(jpPrinter);

			jPrint.EndPage();
		}
		catch(Exception e) {
			_PLTrace.print("A problem occured during printChoice ");
			_PLTrace.println(e.toString());
			e.printStackTrace();
		}
		// EndDoc and ReleasePrinter run even after a caught drawing error, although EndPage is
		// then skipped.
		jPrint.EndDoc();
		jPrint.ReleasePrinter();
	}

	/**
	 * Print the banner
	 */
	public void printBanner(Graphics g, int y) {
		_PLTrace.println("PrintDraftLocalDialogWin32::printBanner");
		String banner;
		Font font = new Font("Helvetica", Font.BOLD, 12);
		g.setFont(font);
		if (cbBanner.getState())
			banner = textTitle.getText() + " - " + printDraftCommand.getUserName() + " - " + (new Date()).toString();
		else
			banner = "";
		FontMetrics fm = g.getFontMetrics(font);
		int fontHeight = fm.getHeight();
		int fontDescent = fm.getLeading();
		// Line height plus leading gives the baseline offset used by drawString, which places the
		// text's baseline, not its top.
		int textHeight = fontHeight + fontDescent;
		_PLTrace.println("printBanner Graphics=" + g);
		// For the native route, the text goes straight to JPrint at (10, 10) with a transparent
		// background. Other graphics draw the string at baseline 10 + textHeight, so it sits just
		// below the top margin.
		if (g instanceof VRDGraphicsMS) {
			_PLTrace.println("VRDGraphicsMS! ");
			JPrint j = ((VRDGraphicsMS) g).getJPrint();
			j.SetTextAlign(0);
			j.SetBkModeTransparent();
			String s = banner;
			j.DrawText(s, 10 + 0, 10 + 0);
		}
		else {
			_PLTrace.println("not VRDGraphicsMS!");
			g.drawString(banner, 10 + 0, 10 + textHeight);
		}
	}

	/**
	 * Print the content of the window
	 */
	public void printChoice() {
		_PLTrace.println("PrintDraftLocalDialogWin32::printChoice");
		// Catching Throwable also traps Errors such as a failure to load or link the native JPrint
		// classes. In that case nothing is printed but the dialog still closes.
		if (cbJava.getState()) {
			try {
				_PLTrace.println("try PrintWin32()");
				printWin32();
			}
			catch(Throwable exc) {
				_PLTrace.println("Exception while trying to load PrintWin32()");
				exc.printStackTrace();
			}
		}
		else {
			// The status is set only on the AWT route, with 0 before printing and 1 after,
			// whatever the outcome.
			setStatus(0);
			setVisible(false);
			// find the frame that contains the 3D view
			java.awt.Component parent = (Component) ((CommonView) printDraftCommand.getView()).getView3D();
			// Walks up the parents of the 3D view to the enclosing Frame. If none is found, parent
			// ends as null and is passed as the owner.
			while (parent != null) {
				if (parent instanceof Frame) break;
				parent = parent.getParent();
			}

			PrintJob job = BrowserServices.get().getPrintJob((Frame) parent, "Printing", tmpProp);
			// A null job means no print job was started, and the user is sent the null-print-job
			// message.
			if (job != null) {
				Graphics g = job.getGraphics();
				try {
					if (g != null) {
						// Determine the size of the page
						Dimension d = job.getPageDimension();
						int iPageWidth = d.width;
						int iPageHeight = d.height;

						_PLTrace.println("The page size is " + iPageWidth + " x " + iPageHeight + " pixels.");

						_PLTrace.println("The page resolution is " + job.getPageResolution() + " pixels per inch.");

						PreviewCanvas cnvPage = new PreviewCanvasWin32(
								(CommonView) printDraftCommand.getView(),
								iPageWidth,
								iPageHeight,
								getPrintOutput(),
								this);

						// Unlike the JPrint route, the paper size is used unchanged, with no
						// conversion from printer resolution.
						cnvPage.adjustPageSize(dimPaperFormatInPixels);
						int marginLeft = (int) leftMarginInPixels;
						int marginTop = (int) topMarginInPixels;

						if (marginLeft > dimPaperFormatInPixels.width)
							marginLeft = dimPaperFormatInPixels.width;
						if (marginTop > dimPaperFormatInPixels.height)
							marginTop = dimPaperFormatInPixels.height;

						cnvPage.setImagePosition(marginLeft, marginTop);
						cnvPage.setImageSize(new Dimension(
								(int) dimScaledImageFormatInPixels[0],
								(int) dimScaledImageFormatInPixels[1]));

						// No scale factor is applied here, so the bitmap uses the canvas default.
						if (getPrintOutput() == 3)
							cnvPage.setBitmap(getRawRDBImage());

						if (cbBanner.getState()) {
							String banner = textTitle.getText() + " - " + printDraftCommand.getUserName() + " - " + (new Date()).toString();
							cnvPage.setBanner(banner);
						}
						else
							cnvPage.setBanner("");

						cnvPage.print(g);
						// Disposing the graphics ends the page, and the catch below skips the
						// dispose if drawing throws.
						g.dispose();
					}
				}
				catch(Exception e) {
					_PLTrace.print("A problem occured during printChoice ");
					_PLTrace.println(e.toString());
				}
				// Ends the job even if drawing failed, so the print job is always finished once
				// obtained.
				job.end();
			}
			else // For one reason or another, the print job did not get started
			{
				CommonSupport.sendNonAckMessage(0, nullPrintJobStr + "\n");
			}
			setStatus(1);
		}
		// Runs after either route, including after a failed native print.
		closeDialog();
	}
}
