/*
 * Orders AttributeMetadata objects by the order field of their wrapped AttributeIDL, ascending.
 * ENOVType uses it to sort its attribute list.
 */
package com.lanvebex.enovwebxnodewrapper.enovwxnodeinfra;

import com.lanvebex.catjsystem.CATIComparator;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;

/*
 * Implements comparison based on Attribute order
 */

class AttributeOrderComparator implements CATIComparator
{

    /* (non-Javadoc)
     * @see com.lanvebex.catjsystem.CATIComparator#compare(java.lang.Object, java.lang.Object)
     */
    public int compare(Object obj1, Object obj2) {
	if( obj1 instanceof AttributeMetadata && obj2 instanceof AttributeMetadata) {
	    AttributeIDL l1 = ((AttributeMetadata) obj1).getAttrIDL();
	    AttributeIDL l2 = ((AttributeMetadata) obj2).getAttrIDL();
	    // Order 3 against 5 gives -2, so the first sorts earlier. Any pair that is not two
	    // AttributeMetadata objects compares as equal.
	    return (l1.order-l2.order);
	} 
	return 0;
    }

}
