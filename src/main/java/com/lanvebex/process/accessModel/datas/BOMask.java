/*
 * Wraps a PAMaskIF mask as a business object that exposes its attributes only through positional
 * identifiers. getAttributesUid builds those identifiers, and convertUID turns an identifier's
 * string form back into a position.
 */
package com.lanvebex.process.accessModel.datas;

import com.lanvebex.BOInterfaces.BODataInterfaces.BOAttributeDefinition;
import com.lanvebex.BOInterfaces.BODataInterfaces.BOObject;
import com.lanvebex.BOInterfaces.BODataInterfaces.context.BOUserExeContext;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOuid;
import com.lanvebex.BOInterfaces.exception.BOException;
import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.defaultkit.BOEngineImpl.DefaultBOObject;

public class BOMask extends DefaultBOObject {

    PAMaskIF bo_mask=null;

    public BOMask(PAMaskIF mask) {
        bo_mask=mask;
    }

    public BOuid[] getAttributesUid(BOUserExeContext userContext) throws BOException {
        // Without a mask there is no attribute count, so the call fails instead of returning an
        // empty array.
        if (bo_mask==null) {
            throw new BOException("No attribute");
        }
        int nbr=bo_mask.getNumberOfAttributes();
        BOuid[] buuids=new BOuid[nbr];
        PAAttribute a=new PAAttribute();
        // Identifiers are just positions: a mask with 3 attributes yields uids whose strings are
        // "0", "1" and "2".
        for (int i=0;i<nbr;i++){
            buuids[i]=new IntegerBOuid("",i);
        }
        return buuids;
    }

    public BOAttributeDefinition getAttributeDefinition(BOuid uid)
		throws BOException {
		BOAttributeDefinition attributeDef = null;
		int iUid = convertUID(uid.getAsString());
		if (iUid == -1)
			return null;

		return attributeDef;
	}


    private int convertUID(String uid){
        int iReturn = -1;
        try {
            // Text that is not decimal, e.g. "a1", prints a stack trace and leaves -1, which a
            // caller cannot tell apart from a literal "-1".
            iReturn = Integer.parseInt(uid);
        }
        catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return iReturn;
    }

    public BOObject newInstance(BOUserExeContext userContext,BOuid uid,String str_classname) throws BOException{
        // The arguments are ignored and the same wrapper is returned.
        return this;
    }

}
