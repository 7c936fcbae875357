/*
 * Specializes the spec container for a log whose members may include header objects with late type
 * "PDMLogHeader". getLogHeader scans members from position 1 and returns the first header, or null
 * if there is none. listMembers returns every other member in list order, so headers are left out
 * of member listings.
 */
package com.lanvebex.CATContainerModule;

import com.lanvebex.CATDocumentModule.CATDocument;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.vpm.infra.IPDMLogHeader;

public class CATPDMLogContainer extends CATSpecContainer implements CATIPDMLogContainer
{
    public CATPDMLogContainer(CATDocument doc, String name, String uuid)
    {
	super(doc, name, uuid);
    }
    public IPDMLogHeader getLogHeader()
    {
	IPDMLogHeader result = null;
	CATSpecObject obj = null;
	int length = getSize();
	
	for (int i=1; i<= length; i++)
	{
	    obj = (CATSpecObject)get(i);
	    if (obj.getLateType().equals("PDMLogHeader"))
	    {
		result = (IPDMLogHeader) obj;
		break;
	    }
	}
	
	return result;
    }
    public Object[] listMembers()
    {
	Object[] result = null;
	CATSpecObject obj = null;
	int length = getSize();
	
	// No members gives null rather than an empty array, as in the base class.
	if (length == 0)
	    return result;

	int count = 0;
	result = new Object [length];
	
	for (int i=1; i<= length; i++)
	{
	    obj = (CATSpecObject)get(i);
	    if ( ! obj.getLateType().equals("PDMLogHeader"))
	    {
		result[count] = obj;
		count++;
	    }
	}
	
	// Example: 4 members with one header give count 3, and the first 3 filled slots are copied
	// into a 3-element array.
	if (count == length) // No PDMLogHeader
	    return result;
	else // Create result that hasn't the log header
	{
	    Object[] tmp = new Object[count];

	    System.arraycopy(result, 0, tmp, 0, count);
	    result = tmp;
	}

	return result;
    }
}
