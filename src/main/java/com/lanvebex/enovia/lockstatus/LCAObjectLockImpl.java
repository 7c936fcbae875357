/*
 * Computes lock state for one or two locks on an object, read through the ENOVIMasterVersionObject
 * interface: index 0 is the version lock and index 1 the object lock. getLockSuffix classifies the
 * owner against the logged-on user, and the icon, command and tooltip methods all build on that
 * result. Labels and tooltips are looked up in a message catalog chosen by whether the object is a
 * PartInstance.
 */
package com.lanvebex.enovia.lockstatus;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjdialog.CATMessage;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIMasterVersionObject;
import com.lanvebex.pprnblcabase.pprcommand.PPRCommand;
import com.lanvebex.pprnblcabase.utils.LCAJPortalUtils;
import com.lanvebex.pprnblcabase.utils.pprobject.LCAObjectLockStatusIF;

public class LCAObjectLockImpl implements LCAObjectLockStatusIF {
    static LCAObjectLockStatusIF _inst = null;

    public static LCAObjectLockStatusIF CreateLCAObjectLockStatusIF() {
        if (_inst == null) {
          _inst = new LCAObjectLockImpl();
        }
        return _inst;
     }

    public String getMsgCatalog( CATSession session, ENOVIDataObject webDataObject ) {
        return webDataObject.getWebType().isA("PartInstance") ? "LCAPartInstanceLockLabels" : "LCALockLabels";
    }

    public int getLockCount( CATSession session, ENOVIDataObject webDataObject ) {
        // A PartInstance carries both locks; anything else has only the version lock.
        return webDataObject.getWebType().isA("PartInstance") ? 2 : 1;
    }

    public String getLockIcon( CATSession session, ENOVIDataObject webDataObject, int lockIndex ) {
        String status = getLockSuffix( session, webDataObject, lockIndex );
        // For status "Other" this yields lcaObjectLockOther.gif; no status gives the neutral icon.
        return (status != null) ? ("lcaObjectLock" + status + ".gif") : "lcaLockNone.gif";
    }

    public String getLockLabel( CATSession session, ENOVIDataObject webDataObject, int lockIndex ) {
        String catalog = getMsgCatalog(session, webDataObject);
        return session.getMessageCatalog().get(catalog, "LockLabel" + lockIndex);
    }

    public String getLockName( CATSession session, ENOVIDataObject webDataObject, int lockIndex ) {
        return (lockIndex == 0) ? "version" : "instance";
    }

    static Class masterVersionObjectClass;
    public String getLockOwner( CATSession session, ENOVIDataObject webDataObject, int lockIndex ) {
        ENOVIMasterVersionObject masterVersionObject = (ENOVIMasterVersionObject) webDataObject.getInterface(masterVersionObjectClass == null ? (masterVersionObjectClass = classForName("com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIMasterVersionObject")) : masterVersionObjectClass);
		// Null is returned when the interface is absent or the object fails isObjectOK, which
		// makes getLockSuffix return null too.
		if (masterVersionObject != null && masterVersionObject.isObjectOK(webDataObject)) {
			return ((lockIndex == 0) ? masterVersionObject.getVersionLockOwner(webDataObject) : masterVersionObject.getObjectLockOwner(webDataObject));
		}
		return null;
	}

    public String getLockPPRCommand( CATSession session, ENOVIDataObject webDataObject, int lockIndex ) {
        String name;
        String status = getLockSuffix( session, webDataObject, lockIndex);

        // An unlocked lock maps to the lock command and one held by the user maps to unlock; a
        // lock held by someone else has no command.
        if (status != null) {
            if (status.equals("None"))
                name = "lcalock";
            else if (status.equals("User"))
                name = "lcaunlock";
            else
                name = null;
            return name;
        }
        return null;
    }

    public String getLockSuffix( CATSession session, ENOVIDataObject webDataObject, int lockIndex ) {
        // The user id is upper-cased before the comparison, so the owner must be stored upper-case
        // to be recognised as the user; an empty owner means unlocked.
        String userId = webDataObject.getLogonToken().getUserId().toUpperCase();
        String owner = getLockOwner(session, webDataObject, lockIndex);
        if (owner == null || userId == null)
            return null;
        if (owner.equals(""))
            return "None";
        if (owner.equals(userId))
            return "User";
        return "Other";
    }

    public String getLockTooltip( CATSession session, ENOVIDataObject webDataObject, int lockIndex ) {
        String carName ;
        String enable ;
        String tipId ;
        String catalog ;
        StringBuffer locApp ;
        PortalUID pUID ;
        PPRCommand pprCommand ;
        String status = getLockSuffix(session, webDataObject, lockIndex);
        if (status != null) {
            catalog = getMsgCatalog(session, webDataObject);
            tipId = "Lock.Tooltip.ObjectLock" + lockIndex + status;
            carName = getLockPPRCommand(session, webDataObject, lockIndex);
            // Any VPLMNavR18LA value other than true, including the fallback passed here, marks
            // the tooltip Disabled without looking up the command.
            locApp = new StringBuffer((enable = session.getEnv().getValue("VPLMNavR18LA", "WeHadToRemoveIt")).equalsIgnoreCase("true") ? "" : "Disabled");
            /* Enable or disable the tooltip depending on whether the PPR Command is enabled or not */
            if (locApp.length() == 0 && carName != null) {
            	pUID = LCAJPortalUtils.getPortalUID(session, webDataObject);
            	pprCommand = PPRCommand.getCommand(pUID, carName, session);
	            // Example: lock 0 held by the user, with a visible and enabled lcaunlock command,
	            // gives key Lock.Tooltip.ObjectLock0User; if the command is missing, hidden or
	            // disabled, the key becomes Lock.Tooltip.ObjectLock0UserDisabled.
	            if (pprCommand == null || !pprCommand.isVisibleForObject(session, pUID) || !pprCommand.isEnabledForObject(session, pUID)) locApp.append("Disabled");
            }
            tipId = tipId + locApp.toString();
            // The owner name is substituted into the parameters of the catalog message.
            return CATMessage.replaceParameters(session.getMessageCatalog().get(catalog, tipId), getLockOwner(session, webDataObject, lockIndex));
        }
        return null;
    }

    /**
     * Rethrows a missing class as NoClassDefFoundError; callers cache the result in
     * masterVersionObjectClass.
     */
    static Class classForName(String arg) {
        try {
            return Class.forName(arg);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
