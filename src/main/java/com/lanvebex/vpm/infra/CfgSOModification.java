package com.lanvebex.vpm.infra;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrAccess;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.vpm.config.interfaces.CfgItfModification;
import com.lanvebex.vpm.xswing.ComparableString;
import com.lanvebex.vpm.xswing.ItfComparable;

/**
 * Specification object describing a modification
 **/
public class CfgSOModification 
        extends CATSpecObject
        implements CfgItfModification 
{
    private static CATISpecAttrKey m_ModName_Key = null;
    private static CATISpecAttrKey m_ModUid_Key = null;
    private static CATISpecAttrKey m_ActName_Key = null;
    private static CATISpecAttrKey m_EffStr_Key = null;
    private static CATISpecAttrKey m_UnderAct_Key = null;

    /**
     * The keys are static and fetched again on every getter call, and a failure is only printed,
     * which leaves the keys null.
     */
    private static void initKeys(CATISpecObject pSO) {
        CATISpecAttrAccess p = (CATISpecAttrAccess)pSO;
        try {
            m_ModName_Key = p.getAttrKey("modName");
            m_ModUid_Key = p.getAttrKey("modUid");
            m_ActName_Key = p.getAttrKey("modActName");
            m_EffStr_Key = p.getAttrKey("modEffStr");
            m_UnderAct_Key = p.getAttrKey("modUnderAct");

        } catch ( Exception e ) {
            System.out.println("ERROR: Exception thrown");
            e.printStackTrace();
        }
    }

    /**
     * Get the modificaton's name as an Object.
     *
     * @return the modification name
     **/
    public Object getModification() {
        initKeys(this);
        String result = null;
        try {
            // Any read failure is swallowed and gives null here, or false for isUnderAction.
            result = ((CATISpecAttrAccess)this).getString(m_ModName_Key, 0);
        } catch (Exception e) { 
            // Nothing to do
        }
        return result; 
    }

    /**
     * Tell if the modification is under action
     *
     * @return true if the modification is under action
     **/
    public boolean isUnderAction() {
        initKeys(this);
        boolean result = false;
        try {
            result = ((CATISpecAttrAccess)this).getBoolean(m_UnderAct_Key, 0);
        } catch (Exception e) { 
            // Nothing to do
        }
        return result; 
    }

    /**
     * Get the modificaton's action name as an Object.
     *
     * @return the action name
     **/
    public Object getAction() {
        // Relies on isUnderAction having already loaded the keys; the action name is read only
        // when the modification is under action.
        String result = null;
        if (isUnderAction()) {
            try {
                result = ((CATISpecAttrAccess)this).getString(m_ActName_Key, 0);
            } catch (Exception e) { 
                // Nothing to do
            }
        }
        return result;
    }

    /**
     * Get the modificaton's effectivity as an Object.
     *
     * @return the modification effectivity
     **/
    public Object getEffectivity() {
        initKeys(this);
        String result = null;
        try {
            result = ((CATISpecAttrAccess)this).getString(m_EffStr_Key, 0);
        } catch (Exception e) { 
            // Nothing to do
        }
        return result;
    }


	/**
     * Get the modificaton uuid
     *
     * @return the modification uuid
     **/
	public byte[] getUuid() {
		 initKeys(this);
        byte[] result = null;
        try {
			// The octet list is copied into a fresh array; an unset uid gives null.
			CATOctetList bytes = ((CATISpecAttrAccess)this).getOctetList(m_ModUid_Key);
			if (null != bytes) {
				result = new byte[bytes.size()];
				bytes.toArray(result);
			}
        } catch (Exception e) { 
            // Nothing to do
        }
        return result;
	}


    public Object getLevelIdentifier(int level) {
        return new String("Level " + level);
    }

    public int getLevelCount() {

        // A modification under action has two levels, the action and then the modification;
        // otherwise it has one.
        return isUnderAction() ? 2 : 1;
    }

    public ItfComparable getLevelElement(int level) {

        Object element = null;

        if (0 == level && isUnderAction()) {
            element = getAction();
        } else {
           element = getModification();
        }

        ComparableString result = 
                (null != element) ? new ComparableString(element.toString()) : null ;
        return result;
    }
}
