/*
 * Wraps a spec object as a PDM-loggable feature, giving string access to its attributes by name
 * and a fixed type label. getPDMId derives an int array from the bytes of the UUID, and getResult
 * finds the object's _result attribute and returns it as a CATResult. Spec-layer failures are
 * printed and not rethrown.
 */
package com.lanvebex.vpm.infra;

import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoSuchDefinitionException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.PDMLog.CATIPDMObject;
import com.lanvebex.vpm.log.ObjectLogIF;

public class EBOMFeature extends CATSpecObject implements CATIPDMObject, ObjectLogIF {

    /**
     * Writes value at position 0 of the named attribute; an undefined name or a wrong type only
     * prints a stack trace.
     */
    public void setValue(String key, String value) {
        try {
            setString(getAttrKey(key), value, 0);

        } catch (CATSpecBadTypeException e1) {
            e1.printStackTrace();
        } catch (CATSpecNoSuchDefinitionException e1) {
            e1.printStackTrace();
        }
    }

    public String getValue(String key) {
        // Starts as an empty string, so a missing, mistyped or unset attribute reads as "".
        String value = "";
        try {
            value = getString(getAttrKey(key), 0);

        } catch (CATSpecBadTypeException e1) {
            e1.printStackTrace();
        } catch (CATSpecNoSuchDefinitionException e1) {
            e1.printStackTrace();
        } catch (CATSpecNoValueSetException e) {
            e.printStackTrace();
        }

        return value;
    }

    public int getObjectType() {
        // Returns the constant 2 for every instance.
        return 2;
    }

    public String getType() {
        return "EBOMFeature";
    }

    /*
     * Converts each byte of the UUID into an int identifier.
     */
    public int[] getPDMId() {
        int iBytes[];
        // Yields one int per byte returned by getBytes, so the array length equals that byte
        // count.
        byte bBytes[] = this.getUUID().getBytes();

        iBytes = new int[bBytes.length];
        for (int idx = 0; idx < bBytes.length; ++idx) {
            // For a byte p from 0 to 127 this gives p - 256, e.g. 65 gives -(190 + 1) = -191; for
            // a negative byte it gives its unsigned value, e.g. -1 gives 255.
            iBytes[idx] = 0 - ((bBytes[idx] ^ 0xff) + 1);
        }
        return iBytes;
    }
    
    /**
     * Gets the result stored in the _result attribute.
     * 
     * @return the result, null if none
     */
    public CATResult getResult() {
        CATISpecObject spec_obj;
        CATResult res = null;
        CATISpecAttrKey key;
        CATISpecAttrKey[] listAttr = listAttrKeys();
        // A null key list is treated as zero attributes, so the loop is skipped and null is
        // returned.
        int nbAttr = listAttr != null ? listAttr.length : 0;
        try {
            for (int i = 0; i < nbAttr; i++) {
                key = listAttr[i];
                // The attribute is matched by exact name rather than through getAttrKey.
                if (key.getName().equals("_result")) {
                    spec_obj = getSpecObject(key, 0);
                    // The object at position 0 of _result is cast to CATResult.
                    res = (CATResult) spec_obj;
                    return res;
                }
            }
        } catch (CATSpecBadTypeException e) {
            e.printStackTrace();
        } catch (CATSpecNoSuchDefinitionException e) {
            e.printStackTrace();
        } catch (CATSpecNoValueSetException e) {
            e.printStackTrace();
        }

        // Null here means there is no _result attribute or reading it failed.
        return res;
    }
}
