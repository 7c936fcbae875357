/*
 * Adapts a PELeaf to the BO object model: the alias is the leaf's name, the icon URL is always
 * empty, and the uid is derived from the leaf's uuid on first request and then reused.
 */
package com.lanvebex.library.webtree.library.datas;

import com.lanvebex.BOInterfaces.BODataInterfaces.BOBasketElement;
import com.lanvebex.BOInterfaces.BODataInterfaces.BOObject;
import com.lanvebex.BOInterfaces.BODataInterfaces.context.BOUserExeContext;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOuid;
import com.lanvebex.BOInterfaces.exception.BOException;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.defaultkit.BOEngineImpl.DefaultBOObject;
import com.lanvebex.defaultkit.BOEngineImpl.type.StringBOuid;

public class BOLeaf extends DefaultBOObject implements BOBasketElement {

    PELeaf drv_PELeaf;


    /**
     * Cached uid; null until getBOuid first runs.
     */
    StringBOuid _uid = null;



    public BOLeaf (PELeaf localPELeaf) {
	drv_PELeaf = localPELeaf;
    }
    public String getAlias (){
	return (drv_PELeaf.getName ());
    }


    public String getIconURL()
    {
	return ("");
    }

    public PELeaf getPELeafRep()
    {
	return drv_PELeaf;
    }

    public BOuid getBOuid ()
    {
	if (_uid == null)
	{
	    // Built only once, tagged with type "PELeaf" and the leaf's full uuid string, so repeated
	    // calls return the same object.
	    _uid = new StringBOuid("PELeaf",drv_PELeaf.getUuid().toFullString());
	}
	return _uid;
	
    }

    public BOObject newInstance(BOUserExeContext userctx, BOuid ouid, String type) throws BOException {
	throw new BOException("Not yet supported");
    }

}
