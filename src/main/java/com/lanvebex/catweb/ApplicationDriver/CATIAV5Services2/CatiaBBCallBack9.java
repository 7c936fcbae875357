/*
 * Clears the bookmark tree selection. It replaces the selection that CatiaBBCallBack4 accumulates
 * with an empty array and hands that same array to the current tree, so the next part found there
 * starts a new one-element selection. It always returns -1.
 */
package com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2;

import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.TreeIF;
import com.lanvebex.catweb.databackend.resourcemanager.BBCallBackIF;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;

import java.io.DataInputStream;

public class CatiaBBCallBack9 implements BBCallBackIF
{
    public int onBBCallBack(int code, int length, DataInputStream DIS)
    {
    	CATIAV5Driver.trace.println(
		    "CatiaBBCallBack9.onBBCallBack() code= " + code);

        try
        {
			CATIAV5Driver.trace.println("\ncode = "	+ code	+ "   length = "
			    + length);
			TreeIF ti = BookmarkTreeManager.getInstance().getCurrentTreeIF();
			CatiaBBCallBack4.lastselection = new PELeaf[0];
			ti.setSelection(CatiaBBCallBack4.lastselection);
			CATIAV5Driver.trace.println("TreeIF.setSelection(null) done");
			CATIAV5Driver.trace.println("CatiaBBCallBack9.onBBCallBack() done");

	    }
		catch (Exception e)
		{
			CATIAV5Driver.trace.println(
			    "CatiaBBCallBack9.onBBCallBack() error");
			e.printStackTrace();
		}
		return -1;
	}
}
