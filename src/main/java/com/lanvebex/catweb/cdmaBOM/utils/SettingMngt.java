/*
 * Wraps a single shared SettingRepository in static helpers and returns each read as a small
 * result object that holds a success flag, a lock flag and one typed value. An isSettingOK
 * overload has to be called first: it opens the repository, records whether the reference setting
 * path is in use and whether admin rights apply, and sets isOk. Reads return a failure result
 * until isOk is true, while the write, delete and commit helpers use the repository directly, so
 * they rely on that earlier call. On the reference path, a non-admin read of a locked setting
 * deletes the local value, re-reads it and sets isModified, and ckeckCommitSettings later commits
 * those deletions. Admin writes unlock a setting, write it and can lock it again.
 */
package com.lanvebex.catweb.cdmaBOM.utils;

import com.lanvebex.catweb.base.settings.SettingException;
import com.lanvebex.catweb.base.settings.SettingRepository;
import com.lanvebex.catweb.base.util.Trace;

public class SettingMngt {
    /**
     * The shared repository, replaced only when an isSettingOK overload finds it null or is asked
     * to reset it.
     */
    private static SettingRepository SR = null;

    private static Trace vpmTrace = Trace.getInstance("SettingRepository");

    /**
     * Holds the result of the last isSettingOK call, and the three read methods check it before
     * touching SR.
     */
    private static boolean isOk = false;

    /**
     * This is true only when the caller claimed admin rights and the reference path is active. The
     * two-argument isSettingOK sets it back to false.
     */
    private static boolean iAmAdmin = false;

    /**
     * Set when a read deletes a locked value, and cleared by ckeckCommitSettings.
     */
    private static boolean isModified = false;

    /**
     * Only when this is true do the reads ask the repository whether a setting is locked, so on
     * other paths is_locked stays false.
     */
    private static boolean _isCATReferenceSettingPath = false;

    /**
     * True in case of lock.
     */
    public boolean is_locked = false;

    /**
     * True if the read succeeds
     */
    public boolean read_succeded = false;

    /**
     * To return the read value.
     */
    public boolean boolean_value = false;

    /**
     * To return the read value.
     */
    public int int_value = 0;

    /**
     * To return the read value.
     */
    public String string_value = null;

    /**
     * While SR is set and forceReset is false, logKey is ignored and the existing repository is
     * kept. A reset here also clears the reference-path and admin flags, so later reads skip lock
     * checks and admin writes skip the unlock and lock steps.
     */
    public static boolean isSettingOK(String logKey, boolean forceReset) {

        if (SR == null || forceReset) {
            SR = SettingRepository.getRepository(logKey);
            _isCATReferenceSettingPath = false;
            iAmAdmin = false;
        }

        isOk = (SR != null);

        return isOk;
    }

    /**
     * While SR is set and forceReset is false, amIAdmin is also ignored. For example, amIAdmin
     * true on a non-reference path still leaves iAmAdmin false.
     */
    public static boolean isSettingOK(String logKey, boolean amIAdmin, boolean forceReset) {

        if (SR == null || forceReset) {
            SR = SettingRepository.getRepository(logKey, "com.lanvebex.catweb.cdmaBOM.utils.VPMRemoteSettingsHandler");

            _isCATReferenceSettingPath = VPMRemoteSettingsHandler.isCATReferenceSettingPath();
            // admin rights only apply on the reference setting path
            iAmAdmin = amIAdmin && _isCATReferenceSettingPath;

            vpmTrace.println("isCATReferenceSettingPath=" + _isCATReferenceSettingPath + ", iAmAdmin=" + iAmAdmin);
        }

        // isOk is recomputed on every call, even when the repository is not reopened.
        isOk = (SR != null);

        return isOk;
    }

    public static boolean isCATReferenceSettingPath() {
        return _isCATReferenceSettingPath;
    }

    /**
     * Example: a non-admin on the reference path reads a locked id. The local value is deleted,
     * isModified becomes true, and the lock and value are read again, so the result shows the
     * state after the deletion.
     */
    public static SettingMngt readBoolean(String id) {
        boolean lock;
        boolean value;
        if (isOk) {
            try {
                lock = false;
                if (_isCATReferenceSettingPath) {
                    lock = SR.isSettingLocked(id);
                }
                value = SR.readBoolean(id);

                if (!iAmAdmin && lock) {
                    SR.deleteSetting(id); // delete locked setting value
                    isModified = true;
                    lock = SR.isSettingLocked(id); // to check current state
                    value = SR.readBoolean(id);
                }

                return new SettingMngt(true, value, lock);
            } catch (SettingException exception) {
            }
        }

        // Returned when isOk is false or when a repository call throws SettingException.
        return new SettingMngt(false, false, false);
    }

    /**
     * Follows readBoolean step for step. A failed read reports 0 as its value.
     */
    public static SettingMngt readInt(String id) {
        boolean lock;
        int value;
        if (isOk) {
            try {
                lock = false;
                if (_isCATReferenceSettingPath) {
                    lock = SR.isSettingLocked(id);
                }
                value = SR.readInt(id);

                if (!iAmAdmin && lock) {
                    SR.deleteSetting(id); // delete locked setting value
                    isModified = true;
                    lock = SR.isSettingLocked(id); // to check current state
                    value = SR.readInt(id);
                }

                return new SettingMngt(true, value, lock);
            } catch (SettingException exception) {
            }
        }

        return new SettingMngt(false, 0, false);
    }

    public static SettingMngt readString(String id) {
        boolean lock = false;
        String value;

        // Unlike the other reads, the lock is checked outside the try block, so a failed read
        // still returns the lock state found before the error.
        if (isOk) {
            if (_isCATReferenceSettingPath) {
                lock = SR.isSettingLocked(id);
            }

            try {
                value = SR.readString(id);

                if (!iAmAdmin && lock) {
                    SR.deleteSetting(id); // delete locked setting value
                    isModified = true;
                    lock = SR.isSettingLocked(id); // to check current state
                    value = SR.readString(id);
                }

                return new SettingMngt(true, value, lock);
            } catch (SettingException exception) {
            }
        }

        return new SettingMngt(false, null, lock);
    }

    /**
     * A null id returns false before SR is touched. No lock handling takes place here. A
     * SettingException raised inside the try block gives false.
     */
    public static boolean writeBoolean(String id, boolean value, boolean commit) {
        boolean ok = false;

        if (id == null) {
            return ok;
        }

        try {
            SR.writeBoolean(id, value);
            if (commit) {
                commitSettings();
            }
            ok = true;
        } catch (SettingException exception) {
        }

        return ok;
    }

    public static boolean writeInt(String id, int value, boolean commit) {
        boolean ok = false;

        if (id == null) {
            return ok;
        }

        try {
            SR.writeInt(id, value);
            if (commit) {
                commitSettings();
            }
            ok = true;
        } catch (SettingException exception) {
        }

        return ok;
    }

    public static boolean writeString(String id, String value, boolean commit) {
        boolean ok = false;

        if (id == null) {
            return ok;
        }

        try {
            SR.writeString(id, value);
            if (commit) {
                commitSettings();
            }
            ok = true;
        } catch (SettingException exception) {
        }

        return ok;
    }

    /**
     * Any non-null id returns true, because there is no exception handling here.
     */
    public static boolean deleteSetting(String id, boolean commit) {
        boolean ok = false;

        if (id == null) {
            return ok;
        }

        SR.deleteSetting(id);

        if (commit) {
            commitSettings();
        }

        return true;
    }

    /**
     * For an admin, the setting is unlocked before the write and locked again if applyLock is set.
     * For a non-admin this is a plain write and applyLock has no effect.
     */
    public static boolean writeBoolean(String id, boolean value, boolean commit, boolean applyLock) {
        boolean ok = false;

        if (id == null) {
            return ok;
        }

        try {
            if (iAmAdmin) {
                SR.unlockSetting(id); // unlock to update value
            }

            SR.writeBoolean(id, value);

            if (iAmAdmin && applyLock) {
                SR.lockSetting(id); // apply lock at once
            }
            if (commit) {
                commitSettings();
            }
            ok = true;
        } catch (SettingException exception) {
        }

        return ok;
    }

    public static boolean writeInt(String id, int value, boolean commit, boolean applyLock) {
        boolean ok = false;

        if (id == null) {
            return ok;
        }

        try {
            if (iAmAdmin) {
                SR.unlockSetting(id); // unlock to update value
            }

            SR.writeInt(id, value);

            if (iAmAdmin && applyLock) {
                SR.lockSetting(id); // apply lock at once
            }

            if (commit) {
                commitSettings();
            }
            ok = true;
        } catch (SettingException exception) {
        }

        return ok;
    }

    public static boolean writeString(String id, String value, boolean commit, boolean applyLock) {
        boolean ok = false;

        if (id == null) {
            return ok;
        }

        try {
            if (iAmAdmin) {
                SR.unlockSetting(id); // unlock to update value
            }

            SR.writeString(id, value);

            if (iAmAdmin && applyLock) {
                SR.lockSetting(id); // apply lock at once
            }

            if (commit) {
                commitSettings();
            }

            ok = true;
        } catch (SettingException exception) {
        }

        return ok;
    }

    /**
     * This commits only if a read has deleted a locked value since the last call. The flag is
     * cleared in either case.
     */
    public static void ckeckCommitSettings() {
        if (isModified) {
            commitSettings();
        }
        isModified = false;
    }

    /**
     * The changes are committed first and the repository is saved afterwards.
     */
    public static void commitSettings() {
        SR.commit();
        SR.saveRepository();
    }

    /**
     * Each constructor sets a single value field, so the other two keep their defaults of false, 0
     * and null.
     */
    private SettingMngt(boolean read_succeded, boolean boolean_value, boolean is_locked) {
        this.is_locked = is_locked;
        this.read_succeded = read_succeded;
        this.boolean_value = boolean_value;
    }

    private SettingMngt(boolean read_succeded, int int_value, boolean is_locked) {
        this.is_locked = is_locked;
        this.read_succeded = read_succeded;
        this.int_value = int_value;
    }

    private SettingMngt(boolean read_succeded, String string_value, boolean is_locked) {
        this.is_locked = is_locked;
        this.read_succeded = read_succeded;
        this.string_value = string_value;
    }
}
