/*
 * A mutable value struct carrying the settings for one snapshot request: two localized strings, a
 * template name, two flags and two short codes, all as public fields. Callers fill it through
 * either constructor or by direct assignment, copy it with clone and compare it with equals. The
 * helper class marshals these same seven fields in declaration order.
 */
package com.lanvebex.catweb.publisher.idlif;

import com.lanvebex.catweb.base.util.NlsString;

public final class CWPCommonSnapshotStructIDL
    implements java.lang.Cloneable
{
	public com.lanvebex.catweb.base.util.NlsString szModelPath;
    public com.lanvebex.catweb.base.util.NlsString szViewName;
    public short iLocationCode;
    public String szTemplateChosen;
    public boolean bLicense;
    public boolean bTemporary;
    public short iSavingPolicy;

    public CWPCommonSnapshotStructIDL()
    {
    }

    /**
     * Keeps the given references as they are, without copying or checking them, so null is
     * accepted for the two NlsString fields and for the template name.
     */
    public CWPCommonSnapshotStructIDL(NlsString modelPath, NlsString viewName, short locationCode, String templateChosen, boolean license, boolean temporary, short savingPolicy)
    {
    	szModelPath = modelPath;
        szViewName = viewName;
        iLocationCode = locationCode;
        szTemplateChosen = templateChosen;
        bLicense = license;
        bTemporary = temporary;
        iSavingPolicy = savingPolicy;
    }

    public Object clone()
    {
        try
        {
            // super.clone copies the primitives and shares the references; the branches below then
            // give the copy its own instances, and a null field simply stays null in the copy.
            CWPCommonSnapshotStructIDL copy = (CWPCommonSnapshotStructIDL) super.clone();
            if(szModelPath != null) {
            	copy.szModelPath = (NlsString) szModelPath.clone();
            }
            if(szViewName != null) {
            	copy.szViewName = (NlsString) szViewName.clone();
            }
            if(szTemplateChosen != null) {
            	copy.szTemplateChosen = new String(szTemplateChosen);
            }
            return copy;
        }
        catch(CloneNotSupportedException e)
        {
            // This cannot happen while the class implements Cloneable; it is rethrown as an Error
            // so that clone declares no checked exception.
            throw new Error(e.getMessage());
        }
    }

    public boolean equals(Object obj)
    {
        // Anything that is not this type, including null, never compares equal.
        if((obj == null) || !(obj instanceof CWPCommonSnapshotStructIDL))
        {
            return false;
        } else
        {
            CWPCommonSnapshotStructIDL other = (CWPCommonSnapshotStructIDL)obj;
            
			// The same null-safe test is repeated for each reference field: both null counts as a
			// match, while one null or unequal values returns false.
			if (szModelPath != null && !szModelPath.equals(other.szModelPath) || 
				szModelPath == null && other.szModelPath != null) {
                return false;
            }
            
			if (szViewName != null && !szViewName.equals(other.szViewName) || 
				szViewName == null && other.szViewName != null) {
                return false;
            }
            
			if(iLocationCode != other.iLocationCode) {
				return false;
			}
			
			if (szTemplateChosen != null && !szTemplateChosen.equals(other.szTemplateChosen) || 
				szTemplateChosen == null && other.szTemplateChosen != null) {
                return false;
            }
            
			if(bLicense != other.bLicense)
            {
                return false;
            }
			
			if(bTemporary != other.bTemporary) {
				return false;
			}
			
			if(iSavingPolicy != other.iSavingPolicy) {
				return false;
			}

            return true;
        }
    }
}
