/*
 * Gives a root spec object plain string access to its attributes by name, a fixed object type and
 * type name, an integer id built from its UUID bytes, and the stored result read from its
 * "_result" attribute.
 */
package com.lanvebex.vpm.infra;

import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoSuchDefinitionException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.PDMLog.CATIPDMObject;
import com.lanvebex.vpm.log.ObjectLogIF;

/**
* Defines pdm root object.
*/
public class VPMDoc extends CATSpecObject implements CATIPDMObject, ObjectLogIF {

    public void setValue(String attKey, String value) {
        try {
            // Writes the single value at index 0; an unknown name or a non-string attribute only
            // prints a stack trace.
            setString(getAttrKey(attKey), value, 0);
        } catch (CATSpecBadTypeException e1) {
            e1.printStackTrace();
        } catch (CATSpecNoSuchDefinitionException e) {
            e.printStackTrace();
        }
    }

    public String getValue(String attKey) {
        try {
            return getString(getAttrKey(attKey), 0);
        } catch (CATSpecBadTypeException e) {
            e.printStackTrace();
        } catch (CATSpecNoSuchDefinitionException e) {
            e.printStackTrace();
        } catch (CATSpecNoValueSetException e) {
            e.printStackTrace();
        }
        // Reached when the attribute is undefined, not a string or has no value set, so callers
        // get an empty string, never null.
        return "";
    }
    /**
    * @see CATIPDMObject#getObjectType()
    */
    public int getObjectType() {
        return 3;
    }

    /**
    * @see CATIPDMObject#getType()
    */
    public String getType() {
        return "VPMDoc";
    }

    /* (non-Javadoc)
    * @see com.lanvebex.vpm.log.ObjectLogIF#getPDMId()
    */
    public int[] getPDMId() {
        byte bid[] = getUUID().getBytes();
        int[] id = new int[bid.length];
        for (int i = 0; i<bid.length; i++) {
            // Each UUID byte is flipped in its low eight bits, incremented and negated; for byte
            // 65: 65 ^ 255 = 190, plus 1 is 191, giving -191.
            id[i] = 0 - ((bid[i] ^ 0xff) +1); // just to be negative
        }
        return id;
    }
    /* (non-Javadoc)
    * @see CATIPDMObject#getResult()
    */
    public CATResult getResult() {
        CATISpecAttrKey[] mySAK = listAttrKeys();
        if (mySAK != null) {
            int SAKNRef = mySAK.length;
            try {
                for (int i=0; i<SAKNRef; i++) {
                    // The first key named "_result" wins and its value at index 0 is cast to
                    // CATResult; with no keys, no match or an exception, null is returned.
                    if (mySAK[i].getName().equals("_result")) {
                        return (CATResult) getSpecObject(mySAK[i], 0);
                    }
                }
            } catch (CATSpecBadTypeException e) {
                e.printStackTrace();
            } catch (CATSpecNoSuchDefinitionException e) {
                e.printStackTrace();
            } catch (CATSpecNoValueSetException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
