/*
 * Exposes an object's lock state as numbered extra fields, delegating to the object's
 * LCAObjectLockStatusIF interface. Each lock takes two slots: the even slot carries the lock
 * suffix, and the odd slot carries the owner and a label. A PartInstance gets one more slot whose
 * value is "true". Callers read the count first, then ask for names, labels and values by index
 * within that range.
 */
package com.lanvebex.enovia.lockstatus;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.pprnblcabase.utils.pprobject.LCAObjectExtraInfoIF;
import com.lanvebex.pprnblcabase.utils.pprobject.LCAObjectLockStatusIF;

public class LCAObjectLockExtraInfoImpl implements LCAObjectExtraInfoIF {
    static LCAObjectExtraInfoIF inst = null;
    /**
     * Slot names use the same positions as getExtraValue; they are filled by the constructor, so
     * they exist only once an instance has been made.
     */
    protected static String _extraNames[] ;

    public static LCAObjectExtraInfoIF CreateLCAObjectExtraInfoIF() {
        if (inst == null) {
          inst = new LCAObjectLockExtraInfoImpl();
        }
        return inst;
     }

    public LCAObjectLockExtraInfoImpl() {
        _extraNames = new String[] {
            "vLockStatus",
            "vLockedBy",
            "iLockStatus",
            "iLockedBy",
            "iSynchFlag"
        };
    }

	public int getExtraCount(CATSession session, ENOVIDataObject webDataObject ) {
		LCAObjectLockStatusIF lockStatus ;

		int count = 0;
		if (webDataObject.getWebType().isA("PartInstance") ) {
            ++count;
        }

        // For a PartInstance with two locks this gives 1 + 2*2 = 5, matching the five names; an
        // object with one lock gives 2.
        lockStatus = (LCAObjectLockStatusIF) webDataObject.getInterface(lockStatusIFClass == null ? (lockStatusIFClass = classForName("com.lanvebex.pprnblcabase.utils.pprobject.LCAObjectLockStatusIF")): lockStatusIFClass);
        if (lockStatus != null)
            count += 2*lockStatus.getLockCount(session, webDataObject);
        return count;
    }

    public String getExtraLabel(CATSession session, ENOVIDataObject webDataObject, int index) {
        // Only odd slots have a label: index 3 gives the label of lock 1, and even slots return
        // null.
        if (index % 2 == 1) {
	        LCAObjectLockStatusIF lockStatus ;
            lockStatus = (LCAObjectLockStatusIF) webDataObject.getInterface(lockStatusIFClass == null ? (lockStatusIFClass = classForName("com.lanvebex.pprnblcabase.utils.pprobject.LCAObjectLockStatusIF")): lockStatusIFClass);
            if (lockStatus != null) {
                return lockStatus.getLockLabel(session, webDataObject, (index / 2));
            }
        }
        return null;
    }

    public String getExtraName(CATSession session, ENOVIDataObject webDataObject, int index) {
        return _extraNames[index];
    }

    public String getExtraValue(CATSession session, ENOVIDataObject webDataObject, int index) {
        // Slots 0 to 3 cover up to two locks; index 2 returns the suffix of lock 1 and index 3 its
        // owner.
        if (index < 4) {
            LCAObjectLockStatusIF lockStatus ;
            lockStatus = (LCAObjectLockStatusIF) webDataObject.getInterface(lockStatusIFClass == null ? (lockStatusIFClass = classForName("com.lanvebex.pprnblcabase.utils.pprobject.LCAObjectLockStatusIF")): lockStatusIFClass);
            if (lockStatus != null) {
                if (index % 2 == 0) {
                    return lockStatus.getLockSuffix(session, webDataObject, (index / 2));
                }
                else {
                    return lockStatus.getLockOwner(session, webDataObject, (index / 2));
                }
            }
        } else if (webDataObject.getWebType().isA("PartInstance") ) {
            return "true";
        }

        return null;
    }

    static Class lockStatusIFClass;
    /**
     * Turns a missing class into an unchecked NoClassDefFoundError; callers cache the result in
     * lockStatusIFClass.
     */
    static Class classForName(String arg) {
        try {
            return Class.forName(arg);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
