/*
 * Abstract base for zone commands that hand a box of six doubles to an external editor and wait
 * for the edited box. editZone finds or creates the editor singleton, subscribes to Xco server
 * events and shows a modal wait panel; methodCalled decodes a DEF_ZONE reply and passes the values
 * to the subclass's zoneChanged. stopWaiting, reached from Cancel, window closing or a subclass,
 * drops the subscription and interrupts the editor.
 */
package com.lanvebex.vpm.ZoneTree.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.editor.CatiaV4Editor;
import com.lanvebex.vpm.util.EditorLanguage;
import com.lanvebex.vpm.xco.MessageManager;
import com.lanvebex.vpm.xco.Xco;
import com.lanvebex.vpm.xco.XcoServer;
import com.lanvebex.vpm.xco.XcoServerEvent;
import com.lanvebex.vpm.xco.XcoServerListener;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.text.MessageFormat;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Catlet Command.
 *
 */
public abstract class EditZoneCommand extends Command implements XcoServerListener, ActionListener{

    protected OKCancelCommandDialog waitPanel;
    private CatiaV4Editor ce;
    /**
     * True from the interactive editZone call until a DEF_ZONE reply or stopWaiting; it makes
     * stopWaiting act once per wait.
     */
    private boolean lWait;
	protected double[] zoneDef;
	protected static Trace ZoneCmdTrace = Trace.getInstance("Zone Management");
	/**
	 * One server connection shared by every instance of every subclass.
	 */
	private static XcoServer comServer = null;
   
    public EditZoneCommand() {
		// The server is opened once; if opening throws IOException the field stays null and the
		// next constructor tries again.
		if (comServer == null) {
			try {
			    comServer = XcoServer.getXcoServer("VPM2CATI");
			} catch (IOException e) {
			    System.out.println("Communication error " + e.getMessage());
			}
		}
    }

	public void editZone(double[] definition, boolean showInteractif) {
		ZoneCmdTrace.println("...editZone :"+showInteractif);	
		ZoneCmdTrace.println("..... zone :"+definition[0]+","+definition[1]+","+definition[2]+","+definition[3]+","+definition[4]+","+definition[5]+")");	
		ce = CatiaV4Editor.getInstance();
		if (ce == null) {
			CatiaV4Editor.createInstance();
			ce = CatiaV4Editor.getInstance();
		}

		if (ce == null) {
			CommonSupport.sendNonAckMessage(1, EditorLanguage.getWidgetsString("VPMInteropNoZoneEditor.ErrMessage"));
			return;
		}
		if (!ce.isApplicationRunning()) {
			String modeMsg = "CATIAV4 " + EditorLanguage.getWidgetsString("VPMInteropCatiaNotRunning.DialogItem");
			int ret;
	        ret = CATJOptionPane.showConfirmDialog(null, modeMsg, "Application not connected", JOptionPane.YES_NO_OPTION);
			// A return value of 1 is the No answer, which abandons the edit; Yes continues even
			// though the editor is not running.
			if(ret==1) return;
		} else {
			System.out.println("isapplicationrunning true");
		}
		if (showInteractif) {	// modify zone
			// Subscribing and setting lWait before the request means a DEF_ZONE reply is routed to
			// methodCalled, and stopWaiting can undo both.
			Hookup.getGlobalHookup();
			Hookup.subscribe(this,"com.lanvebex.vpm.xco.XcoServerListener");
			lWait = true;
			ce.modifyZone(definition);
			Object messageArguments[] = { "CATIAV4" };
			String message = MessageFormat.format(EditorLanguage.getWidgetsString("VPMInteropModifZoneWait.InfoMessage"), messageArguments);
			waitPanel = new OKCancelCommandDialog((Component)getMasterCATlet(),EditorLanguage.getWidgetsString("VPMInteropWaitTitle.InfoMessage"));
			waitPanel.setModal(true);
			// Only Cancel is shown; it and the window's close both end the wait through
			// stopWaiting.
			waitPanel.OKButton.setVisible(false);
			waitPanel.cancelButton.addActionListener(this);
			waitPanel.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent evt) {
					stopWaiting();
				}
			});
			JLabel messagePanel = new JLabel(message);
			waitPanel.getContentPane().add("North",messagePanel);
			waitPanel.centerDialog();
			waitPanel.show();
		} else {
			ce.showZone(definition);
		}
	}

	public void actionPerformed(ActionEvent e) {
		// Only the wait panel's Cancel is handled here; subclasses pass their unmatched sources up
		// to this method.
		if (e.getSource() == waitPanel.cancelButton) {
			stopWaiting();
		}
	}

	public void stopWaiting() {
		if (lWait) {
		    Hookup.getGlobalHookup();
		    Hookup.unsubscribe(this,"com.lanvebex.vpm.xco.XcoServerListener");
			lWait = false;
			if (ce != null) ce.Interrup();
		}
	}
		
	public void methodCalled(XcoServerEvent basXcoEvent) {
		byte buffer[] = basXcoEvent.data;
		Object objects[] = null;
		int integers[] = null;
		byte abyte2[] = null;
		String keywords[] = null;
		// Messages that are null, not encoded, or for another command are ignored and the wait
		// continues.
		if (buffer != null &&
			MessageManager.isEncodedMessage(buffer) &&
			MessageManager.getCommandName(buffer).compareTo("DEF_ZONE") == 0) {
			lWait = false;
		    Hookup.getGlobalHookup();
		    Hookup.unsubscribe(this,"com.lanvebex.vpm.xco.XcoServerListener");
			waitPanel.closeDialog();

			int blocs[] = new int[1];
			int sizes[] = new int[1];
			int offsets[] = new int[1];

			// Starting from -1, getNextBlock writes the next DATA block position into blocs[0]; a
			// value of zero or less ends the loop.
			blocs[0] = -1;
			MessageManager.getNextBlock(buffer, "DATA", blocs);
			while (blocs[0] > 0) {
				sizes[0] = 0;
				offsets[0] = -1;
				MessageManager.getData(buffer,blocs[0],"ZONE_DEF",sizes,offsets);
				if (offsets[0] > 0) {
					zoneDef = new double[6];
					// The six doubles sit 8 bytes apart from the ZONE_DEF offset, so an offset of
					// 100 reads bytes 100 to 147, ending with zoneDef[5] at 140.
					zoneDef[0] = Xco.byteToDouble(buffer,offsets[0]);
					zoneDef[1] = Xco.byteToDouble(buffer,offsets[0]+8);
					zoneDef[2] = Xco.byteToDouble(buffer,offsets[0]+16);
					zoneDef[3] = Xco.byteToDouble(buffer,offsets[0]+24);
					zoneDef[4] = Xco.byteToDouble(buffer,offsets[0]+32);
					zoneDef[5] = Xco.byteToDouble(buffer,offsets[0]+40);
					zoneChanged(zoneDef);
					// Only the first DATA block with a ZONE_DEF entry is used.
					break;
				}
				MessageManager.getNextBlock(buffer,"DATA",blocs);
			}
		}
	}

	protected abstract void zoneChanged(double[] definition);
}
