/*
 * Part of the stand-in for the product servers (see ProductServerHost): the hyperlink reader
 * (CATPickUrlNlsIDL) of a launched server, which answers the URLs linked to the elements of a
 * model the CATIA kernel has loaded. No model is loaded here, so no model has links.
 */
package com.lanvebex.standin;

import com.lanvebex.catweb.base.util.NLSStringSeqHolder;
import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.link.JeleListHolder;
import com.lanvebex.catweb.link._CATPickUrlNlsIDLImplBase;

public class CATPickUrlNlsIDLImpl extends _CATPickUrlNlsIDLImplBase
{
    /** No element of the model has a link: an empty list and a count of 0. */
    public short getUrlList(int selection, JeleListHolder jeleList, NLSStringSeqHolder nlsUrlList)
    {
        jeleList.value = new int[0];
        nlsUrlList.value = new NlsString[0];
        return 0;
    }
}
