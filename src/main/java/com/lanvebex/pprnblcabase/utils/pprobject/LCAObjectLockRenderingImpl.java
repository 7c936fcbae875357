/*
 * Default lock renderer that draws one entry per lock reported by an object's
 * LCAObjectLockStatusIF. A titled area holds the entries, and each entry shows a label, an icon
 * link and the owner. The link runs the lock command only when the session environment enables it
 * and the command is visible and enabled for the object.
 */
package com.lanvebex.pprnblcabase.utils.pprobject;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATLink;
import com.lanvebex.catjdialog.CATLiveLabel;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATWebPartFrame;
import com.lanvebex.catjdialog.GC;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.pprnblcabase.pprcommand.PPRCommand;
import com.lanvebex.pprnblcabase.utils.LCAJPortalUtils;

import java.util.Hashtable;

public class LCAObjectLockRenderingImpl implements LCAObjectLockRenderingIF {

	/**
	 * Created on the first call to CreateLCAObjectLockRenderingIF and returned by every later
	 * call.
	 */
	static LCAObjectLockRenderingImpl inst = null;
	public CATLabel _lblLockStatus;
	public CATLiveLabel _lblOwner;

	public static LCAObjectLockRenderingIF CreateLCAObjectLockRenderingIF() {
		if (inst == null) {
			inst = new LCAObjectLockRenderingImpl();
		}
		return inst;
	}

	static Class lockStatusIFClass;

	/**
	 * Objects without the lock status interface get nothing drawn; a lock count of zero draws the
	 * titled area with no entries.
	 */
	public void renderObjectLockStatus(CATFrame pFrame, ENOVIDataObject pObject) {
		LCAObjectLockStatusIF lockstatus = (LCAObjectLockStatusIF) pObject.getInterface(lockStatusIFClass == null ? (lockStatusIFClass = loadClass("com.lanvebex.pprnblcabase.utils.pprobject.LCAObjectLockStatusIF")) : lockStatusIFClass);
		if (lockstatus != null) {
			CATSession session = pFrame.getSession();
			CATFrame statusframe = buildLockStatusArea(pFrame);
			int count = lockstatus.getLockCount(session, pObject);
			for (int i = 0; i < count; i++) {
				buildLockStatusAttribute(statusframe, session, pObject, lockstatus, i);
			}
		}
	}

	protected CATFrame buildLockStatusArea(CATFrame pFrame) {
		CATWebPartFrame part = new CATWebPartFrame(pFrame, "lockarea");
		pFrame.setConstraints(part, new GC(0, 0, 1, 1, 5, 1));
		// The area title comes from the "LCALockLabels" catalog, key "LockAreaLabel".
		part.setTitle(pFrame.getSession().getMessageCatalog().get("LCALockLabels", "LockAreaLabel"));
		// The lock entries are placed in an inner frame of the web part
		return new CATFrame(part, "frame");
	}

	protected void buildLockStatusAttribute(CATFrame pFrame, CATSession session, ENOVIDataObject pObject, LCAObjectLockStatusIF pLockStatus, int i) {
		// Each entry frame is named after its index, such as "lock2" for index 2, so names stay
		// unique within the area.
		CATFrame bloc = new CATFrame(pFrame, new StringBuffer().append("lock").append(i).toString());
		pFrame.setConstraints(bloc, new GC(i, 0, 1, 1, 5, 3));

		// The label of the Attribute.
		// Let place it in a bloc with the attribute name
		CATLabel label = new CATLabel(bloc, "label", 3);
		bloc.setConstraints(label, new GC(0, 0, 1, 1, 1, 0));
		// The label shows the lock label followed by ": ", for example "Version: ".
		label.setTitle(new StringBuffer().append(pLockStatus.getLockLabel(session, pObject, i)).append(": ").toString());
		// Icon of the Attribute
		CATLink link = new CATLink(bloc, pLockStatus.getLockName(session, pObject, i));

		bloc.setConstraints(link, new GC(1, 0, 1, 1, 5, 0));
		link.setTitle(null);
		link.setImage(pLockStatus.getLockIcon(session, pObject, i));
		link.setTooltip(pLockStatus.getLockTooltip(session, pObject, i));
		String lockcmd = pLockStatus.getLockPPRCommand(session, pObject, i);
		// The link gets a callback only when VPLMNavR18LA is "true" in any letter case, the
		// command name is not null, it resolves to a command, and that command is both visible and
		// enabled for the object; otherwise the link only displays the icon and tooltip.
		if (session.getEnv().getValue("VPLMNavR18LA", "WeHadToRemoveIt").equalsIgnoreCase("true")) {
			if (lockcmd != null) {
				PortalUID puid = LCAJPortalUtils.getPortalUID(session, pObject);
				PPRCommand pprcmd = PPRCommand.getCommand(puid, lockcmd, session);
				if (pprcmd != null) {
					if (pprcmd.isVisibleForObject(session, puid) && pprcmd.isEnabledForObject(session, puid)) {
						link.addCallback(link.getNavigateNotification(), this, "callbackLockUnlockObject", //$NON-NLS-1$
								new Object[] { puid, pprcmd });
					}
				}
			}
		}
		// The lock owner
		CATLiveLabel name = new CATLiveLabel(bloc, "owner");
		bloc.setConstraints(name, new GC(2, 0, 1, 1, 1, 0));
		bloc.setColumnResizable(2, 1); //Manage split between columns
		String owner = pLockStatus.getLockOwner(session, pObject, i);
		// The owner string is used both as the live label's key and as its shown title.
		name.setKey(owner);
		name.setTitle(owner);
	}

	// Runs the lock command attached to the link
	public void callbackLockUnlockObject(CATDialog dialog, CATNotification aNotif, Object userData) {
		// userData is the array built when the callback was registered: the portal identifier
		// first, then the command; anything else is ignored.
		if (userData instanceof Object[]) {
			Object[] data = (Object[]) userData;
			PortalUID puid = (PortalUID) data[0];

			PPRCommand pprCommand = (PPRCommand) data[1];
			Hashtable cmdOptions = new Hashtable(5);
			// The dialog's name, which is the lock name given to the link, is passed to the
			// command under the "object" option.
			cmdOptions.put("object", dialog.getName());
			pprCommand.execute(dialog.getSession(), dialog, puid, cmdOptions);

		}
	}

	/**
	 * A missing class becomes an unchecked NoClassDefFoundError.
	 */
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
