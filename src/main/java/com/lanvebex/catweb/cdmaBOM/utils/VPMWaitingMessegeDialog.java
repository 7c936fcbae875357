/*
 * Shows one shared waiting message in a modal dialog over the main frame, with nested use counted:
 * the first ShowMessage creates and opens the dialog, later calls only update its text and title,
 * and each HideMessage undoes one ShowMessage, closing the dialog when the count returns to zero.
 * All state is static, so every caller shares the same dialog and counter.
 */
package com.lanvebex.catweb.cdmaBOM.utils;

import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.util.CommonSupport;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class VPMWaitingMessegeDialog {
	private static Dialog dlgFrame = null;
	private static int waitingCount = 0;
	private static Label lblMessage = null;
	/**
	 * Read once when the class loads; when true, both ShowMessage and HideMessage return at once
	 * and no dialog is shown.
	 */
	private static boolean isNewWaitingDialogNotRequired = cdmaProperties.getBoolean("NewWaitingDialogNotRequired");
	public static void ShowMessage(String sMessage)
	{
		ShowMessage("", sMessage);
	}
	public static void ShowMessage(String sTitle,String sMessege)
	{
		if(isNewWaitingDialogNotRequired)
			return;
		// Already shown: two shows followed by one hide leave the dialog open.
		if(waitingCount>0)
		{

			waitingCount++;
			lblMessage.setText(sMessege);
			dlgFrame.setTitle(sTitle);
			dlgFrame.pack();
			return;
			
		}
		Color dlgBackcolor = PortalColors.getColor("Dialog.Background");

		Frame courseFrame = CommonSupport.getMainFrame();

		dlgFrame = new Dialog(courseFrame, sTitle, true);
		dlgFrame.setBackground(dlgBackcolor);
		Panel messagePanel = new Panel();
		messagePanel.setBackground(dlgBackcolor);
		lblMessage = new Label(sMessege);

		messagePanel.add(lblMessage);

		dlgFrame.add(messagePanel);
		dlgFrame.pack();
		dlgFrame.setLocation(courseFrame.getWidth() / 2 - dlgFrame.getWidth() / 2,
							 courseFrame.getHeight() / 2 - dlgFrame.getHeight() / 2);
		dlgFrame.setResizable(false);
		final Dialog dlg = dlgFrame;
		dlgFrame.addWindowListener(new WindowAdapter(){
			public void windowOpened(WindowEvent e){
				// A hide can arrive before the window has opened; if the count is back to zero or
				// a newer dialog has replaced this one, it is disposed as soon as it opens.
				if(dlg != dlgFrame || waitingCount==0)
					dlg.dispose();
			}
		});

		//Creates new independent thread to show the waiting window
		
		waitingCount=1;
		// setVisible on a modal dialog blocks until it is hidden, so it runs on its own thread and
		// ShowMessage returns at once.
		Thread tr = new Thread("VPMWaitingMessegeDialog"){
			 public void run(){
					dlgFrame.setVisible(true);
			 }
		};
		tr.start();
	}
	public static void HideMessage()
	{
		if(isNewWaitingDialogNotRequired)
			return;
		// Extra hides with nothing shown are ignored, so the count never goes negative.
		if(waitingCount==0)
			return;
		waitingCount--;
		if(waitingCount==0)
		{
			dlgFrame.setVisible(false);
			dlgFrame.dispose();
		}
			

	}
}
