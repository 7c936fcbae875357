package com.lanvebex.catweb.ApplicationDriver;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;

import java.util.ArrayList;

/**
 * This class store free configuration information 
 * for 3dvia driver only
 */
public class EnvironmentFor3DVIA {

	private static Trace trace = Trace.getInstance("SMG-Driver");

    static String[] _envList       = null;
    static ArrayList[] _infoAttList = null; // list of attribute alias for info
    
    /**
     * Returns the list of cratab available
	 *
     */
    public static String[] getEnvList()
    {
		// The result is cached once built; a null result from getEnvList is not cached, so the
		// lookup is retried on the next call.
		if ( _envList == null ) {
            trace.println("EnvironmentFor3DVIA");

			// get list of cratab, an initialize _infoAttList with attribute list for call
			vpmTypeServices vpmT = vpmTypeServices.get(vpmPAMServices.CLASSIC_VPM1);
			_envList = vpmT.getEnvList() ;

            if ( _envList != null )
            {
                // get attribute alias list for list ot cratab
                String[] data = vpmDataServices.getAllAttributes(_envList);
                if ( (data != null) && (data.length > 0))
                {
                    int infoIndex = 0;
                    // The data layout is: list count, then for each list a name to skip, an
                    // attribute count and that many entries.
                    int nbList = Integer.parseInt(data[infoIndex++]);
                    // With a count of zero, _infoAttList stays null and the getters return null.
                    if(nbList >0)
                        _infoAttList = new ArrayList[nbList];
                    for(int i=0; i<nbList; i++)
                    {
                        // skip globale name
                        _infoAttList[i] = new ArrayList();
                        infoIndex++;
                        
                        int attCount = Integer.parseInt( data[infoIndex++] );
                        for(int u=0; u<attCount; u++)
                            _infoAttList[i].add(data[infoIndex++]);
                    }
                }
            }
        }
            
        return _envList;
    } 
    /*
     * return list of attribute alias
     */
    public static String[] getAttList(int infoIndex)
    {
 
        String[] tmpalist = null;
        // infoIndex must be below the list count read in getEnvList, or the array access throws.
        int aSize = (_infoAttList!=null)?_infoAttList[infoIndex].size():0;
        if (aSize != 0)
        {
            tmpalist = new String[aSize];
            for (int i = 0 ; i < tmpalist.length; i++)
            {
                tmpalist[i] = (String)_infoAttList[infoIndex].get(i);        
                
                // get first part of concatenated string
                int dl = tmpalist[i].indexOf("#");
                tmpalist[i] = tmpalist[i].substring(0, dl);
            }
        }
        return tmpalist;
    }

    /*
     * return list of alias
     */
    public static String[] getAttAliasList(int infoIndex)
    {
        String[] tmpalist = null;
        int aSize = (_infoAttList!=null)?_infoAttList[infoIndex].size():0;
        if (aSize != 0)
        {
            tmpalist = new String[aSize];
            for (int i = 0 ; i < tmpalist.length; i++)
            {
                tmpalist[i] = (String)_infoAttList[infoIndex].get(i);          

                // get second part of concatenated string
                int dl = tmpalist[i].indexOf("#");
                tmpalist[i] = tmpalist[i].substring(dl+1, tmpalist[i].length());
            }
        }
        return tmpalist;
    }       
}
