/*
 * Stores Java objects in the CATSetting store of a session's environment and reads them back.
 * Writers serialize the object with ObjectOutputStream into a byte array, put the bytes under a
 * section and tag with setXML, and then persist the section with saveRepo. The reader fetches the
 * bytes with getXML and rebuilds the object with ObjectInputStream. The variants that take a user
 * setting path first append that path, uppercased, to the environment's CATUserSettingPath value,
 * and later calls in the same session also see the longer value. Failures are caught and printed,
 * so callers only ever see a null result or a write that did nothing.
 */
package com.lanvebex.pprnblcabase.utils;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATSetting;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.catjsystem.catjsysetting.CATSettingException;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 *  Utilities for handling CATSetting Store
 */
public class CATSettingsUtils {
    /**
     * Trace category under which every method here logs its start and its end.
     */
    private static final String TRACE_NAME = "LCAJDialog.LCAJdgBase.CATSettingUtils";

    /**
     * Obtains the Object from the CATSetting store
     * @param rSection      I : Section Name in CATSetting
     * @param rTag          I : Tag Name
     * @return  Retrieved Object
     */
    public static Object getObjectFromRepo(String rSection, String rTag) {
        Object rObject = null;

        // Log method start
        WSTrace aTrace = WSTraceMgr.startMethod(TRACE_NAME, "CATSettingUtils::getObjectFromRepo");

        try {
            // Delegates without a user setting path, so CATUserSettingPath is left as it is. The
            // finally block ends the trace even if the delegate throws an unchecked exception.
            rObject = getObjectFromRepo(rSection, rTag, null);
        } finally {
            aTrace.endMethod();
        }

        return rObject;
    }

    /**
     * Obtains the Object from the CATSetting store
     * @param rSection      I : Section Name in CATSetting
     * @param rTag          I : Tag Name
     * @param aUserSettingPath I: (optional) Name of the User Setting Path
     * @return  Retrieved Object
     */
    public static Object getObjectFromRepo(String rSection, String rTag, String aUserSettingPath) {
        // rObject stays null when the tag holds no bytes and when reading fails. A null return
        // therefore covers missing entries, invalid input and failed reads alike.
        Object  rObject = null;

        // Log method start
        WSTrace aTrace = WSTraceMgr.startMethod(TRACE_NAME, "CATSettingUtils::getObjectFromRepo()");

        try {
            // Validate input values
            if ( rSection == null || rTag == null || rSection.length() <= 0 || rTag.length() <= 0 ) {
                aTrace.println("Not valid input parameters.");
                // A null or empty section or tag returns null. The finally block still ends the
                // trace.
                return null;
            }

            byte[]  bytes = null;

            // Get Active CATEnvironment from this JSession
            CATEnvironment  aEnv = CATSession.getCurrentSession().getEnv();

            // Control the prefix part
            if (aUserSettingPath != null && aUserSettingPath.length() > 0) {
                // Append the new prefix
                String aOldUserPath = aEnv.getValue( "CATUserSettingPath", "" );
                // The path is appended, not substituted. With a current value "A" and the path
                // "team", the value becomes "A;TEAM". With no current value, it becomes ";TEAM".
                // The value stays on the session environment after the method returns, so every
                // call that passes a path adds another segment.
                aEnv.setValue( "CATUserSettingPath", aOldUserPath + ";" + aUserSettingPath.toUpperCase() );
            }

            // Load CATSetting object
            CATSetting aSetting = null;
            // The CATSetting is created after the path change, so the environment it receives
            // already holds the extended CATUserSettingPath.
            aSetting = new CATSetting( aEnv, false);
            // Load object
            bytes = aSetting.getXML( rSection.toUpperCase(), rTag.toUpperCase(), null );

            // Section and tag were uppercased for the lookup, so "Layout" and "LAYOUT" find the
            // same entry. The session-taking writers store names exactly as given, so their
            // entries are found here only when those names are already uppercase.
            if (bytes != null) {
                // Wrap Bytes into ByteArrayInputStream object
                ByteArrayInputStream    aByteArrayInputStrem = new ByteArrayInputStream( bytes );

                // Wrap ByteArrayInputStream into ObjectInputStream object
                ObjectInputStream   aObjectInputStream = new ObjectInputStream( aByteArrayInputStrem );

                // Read the object
                rObject = aObjectInputStream.readObject();
                // Get rid of ByteArrayInputStream object
                aByteArrayInputStrem.close();
                // Get rid of ObjectInputStream object
                aObjectInputStream.close();
            }
        } catch (CATSettingException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            // Thrown when the stored bytes name a class that cannot be loaded here. The error is
            // printed and the method returns null.
            e.printStackTrace();
        } catch (IOException e) {
            // Also raised when the bytes are not a serialized Java object or are corrupt. The
            // error is printed, and so is the null result.
            e.printStackTrace();
        } finally {
            aTrace.endMethod();
        }

        return rObject;
    }

    /**
     * Update an object in the CATSettings store.
     * @param rSection     I : Section Name in CATSetting
     * @param rTag         I : Tag Name
     * @param pObject      I : Object to save in the settings store
     */
    public static void setObjectToRepo(String rSection, String rTag, Object pObject) {
        // Log method start
        WSTrace aTrace = WSTraceMgr.startMethod(TRACE_NAME, "CATSettingUtils::saveUserHomeletLayout");

        try {
            // Delegates with no user setting path. Validation, serialization and error handling
            // all happen in the four-argument form.
            CATSettingsUtils.setObjectToRepo(rSection, rTag, pObject, null);
        } finally {
            aTrace.endMethod();
        }
    }

    /**
     * Update an object in the CATSettings store.
     * @param rSection      I : Section Name in CATSetting
     * @param rTag          I : Tag Name
     * @param pObject       I : Object to save in the settings store
     * @param aUserSettingPath I: (optional) Name of the User Setting Path
     */
    public static void setObjectToRepo(String rSection, String rTag, Object pObject, String aUserSettingPath) {
        // Log method start
        WSTrace aTrace = WSTraceMgr.startMethod(TRACE_NAME, "CATSettingUtils::saveUserHomeletLayout()");

        try {
            // Validate input values
            if ( pObject == null || rSection == null || rTag == null || rSection.length() <= 0 || rTag.length() <= 0) {
                aTrace.println("Not valid input parameters.");
                // A null object is rejected as well, so this method cannot clear a stored entry.
                // Nothing is written, and the caller gets no error.
                return;
            }

            // Get Active CATEnvironment from this JSession
            CATEnvironment  aEnv = CATSession.getCurrentSession().getEnv();

            // Control the prefix part
            if (aUserSettingPath != null && aUserSettingPath.length() > 0) {
                // Append the new prefix
                String aOldUserPath = aEnv.getValue( "CATUserSettingPath", "" );
                // Same append as in getObjectFromRepo: a ';' followed by the uppercased path is
                // added, and the change remains on the session environment.
                aEnv.setValue( "CATUserSettingPath", aOldUserPath + ";" + aUserSettingPath.toUpperCase() );
            }

            // Load CATSetting object
            CATSetting aSetting = null;
            aSetting = new CATSetting( aEnv, false);

            // Save object
            ByteArrayOutputStream   aByteArrayOutputStream = new ByteArrayOutputStream();  // Create output stream
            ObjectOutputStream  aObjectOutputStream = new ObjectOutputStream(aByteArrayOutputStream); // Wrap output stream
            aObjectOutputStream.writeObject(pObject);   // Write object
            // The flush pushes the object stream's buffered data into the byte array before the
            // bytes are taken.
            aObjectOutputStream.flush();    // Flush the stream
            aByteArrayOutputStream.flush(); // Flush underlying byte stream
            // Closing a ByteArrayOutputStream keeps its buffer, so toByteArray below still returns
            // the complete serialized form.
            aObjectOutputStream.close();    // Close the wrapper object stream
            aByteArrayOutputStream.close(); // Close underlying byte stream
            // Section and tag are uppercased to match the uppercased lookup in getObjectFromRepo.
            aSetting.setXML(    rSection.toUpperCase(),
                                rTag.toUpperCase(),
                                aByteArrayOutputStream.toByteArray(),
                                0
                              );
            // saveRepo is called with the same uppercased section that setXML wrote to, so both
            // calls must use identical names.
            aSetting.saveRepo( rSection.toUpperCase() );
        } catch (CATSettingException e) {
            e.printStackTrace();
        } catch (IOException e){
            // A NotSerializableException is an IOException, so an object that is not serializable
            // ends up here, is only printed, and nothing is stored.
            e.printStackTrace();
        } finally {
            aTrace.endMethod();
        }
    }

    /**
     * Update an object in the CATSettings store.
     * @param CATSession    I : CATSession
     * @param rSection      I : Section Name in CATSetting
     * @param rTag          I : Tag Name
     * @param pObject       I : Object to save in the settings store
     */
    public static void setObjectToRepo(CATSession CATSession, String rSection, String rTag, Object pObject, String aUserSettingPath) {
        // Log method start
        WSTrace aTrace = WSTraceMgr.startMethod(TRACE_NAME, "CATSettingUtils::setObjectToRepo()");

        try {
            // Validate input values
            if ( pObject == null || rSection == null || rTag == null || rSection.length() <= 0 || rTag.length() <= 0) {
                aTrace.println("Not valid input parameters.");
                return;
            }

            // Get Active CATEnvironment from this JSession
            CATEnvironment  aEnv = CATSession.getEnv();

            // Load CATSetting object
            CATSetting aSetting = null;
            aSetting = new CATSetting(aEnv, false);

            // Save object
            ByteArrayOutputStream   aByteArrayOutputStream = new ByteArrayOutputStream();  // Create output stream
            ObjectOutputStream  aObjectOutputStream = new ObjectOutputStream(aByteArrayOutputStream); // Wrap output stream
            aObjectOutputStream.writeObject(pObject);   // Write object
            aObjectOutputStream.flush();    // Flush the stream
            aByteArrayOutputStream.flush(); // Flush underlying byte stream
            aObjectOutputStream.close();    // Close the wrapper object stream
            aByteArrayOutputStream.close(); // Close underlying byte stream
            // Section and tag are passed without uppercasing, so getObjectFromRepo finds this
            // entry only if the names are already uppercase.
            aSetting.setXML(    rSection,
                                rTag,
                                aByteArrayOutputStream.toByteArray(),
                                0
                              );
            // The section name must match, character for character, the one passed to setXML
            // above.
            aSetting.saveRepo( rSection );
        } catch (CATSettingException e) {
            e.printStackTrace();
        } catch (IOException e){
            e.printStackTrace();
        } finally {
            aTrace.endMethod();
        }
    }

    /**
     * Update an object in the CATSettings store.(Role Setting)
     * @param CATSession    I : CATSession
     * @param rSection      I : Section Name in CATSetting
     * @param rTag          I : Tag Name
     * @param pObject       I : Object to save in the settings store
     */
    public static void setRoleSettingsToRepo(CATSession CATSession, String rSection, String rTag, Object pObject) {
        // Log method start
        WSTrace aTrace = WSTraceMgr.startMethod(TRACE_NAME, "CATSettingUtils::setRoleSettingsToRepo()");

        try {
            // Validate input values
            if ( pObject == null || rSection == null || rTag == null || rSection.length() <= 0 || rTag.length() <= 0) {
                aTrace.println("Not valid input parameters.");
                return;
            }

            // Get Active CATEnvironment from this JSession
            CATEnvironment  aEnv = CATSession.getEnv();

            // Load CATSetting object
            CATSetting aSetting = null;
            // Differs from the session-taking setObjectToRepo only in passing true as the second
            // CATSetting argument. Section and tag are likewise stored as given.
            aSetting = new CATSetting(aEnv, true);

            // Save object
            ByteArrayOutputStream   aByteArrayOutputStream = new ByteArrayOutputStream();  // Create output stream
            ObjectOutputStream  aObjectOutputStream = new ObjectOutputStream(aByteArrayOutputStream); // Wrap output stream
            aObjectOutputStream.writeObject(pObject);   // Write object
            aObjectOutputStream.flush();    // Flush the stream
            aByteArrayOutputStream.flush(); // Flush underlying byte stream
            aObjectOutputStream.close();    // Close the wrapper object stream
            aByteArrayOutputStream.close(); // Close underlying byte stream
            aSetting.setXML(    rSection,
                                rTag,
                                aByteArrayOutputStream.toByteArray(),
                                0
                              );
            aSetting.saveRepo( rSection );
        } catch (CATSettingException e) {
            e.printStackTrace();
        } catch (IOException e){
            e.printStackTrace();
        } finally {
            aTrace.endMethod();
        }
    }
}
