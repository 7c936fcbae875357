package com.lanvebex.vpm.report.catlet.event;

import java.util.EventObject;

/** 
*<b>Purpose  : </b>
* ReportEvent is an event that is delivered to an ReportEvent Listener
* whenever a report is requested to be viewed.<p>
*/
public class ReportEvent extends EventObject {

    /**
     * These fields have package access and stay null until setData is called.
     */
    String _mimeType;
    String _layoutName;
    String _viewName;
    String _type;

/** 
*<b>Description :</b>
* Creates an event to be delivered
*@param source The object that is firing the event.
*/    
    
    public ReportEvent (Object source) {
        super (source);
    }

/** 
*<b>Description :</b>
* Sets the data that is used as parameters.
*@param mimeType 
*@param viewName
*@param layoutName
*@param type
*/    
    public void setData(String mimeType,String viewName,String layoutName,String type)
    {
        _mimeType = mimeType;
        _viewName = viewName;
        _layoutName = layoutName;
        _type = type;
    }

/** 
*<b>Description :</b>
*Gets the data that is used as parameters.
*@return String[] of mime type, view name, layout name and type
*/

    public String[]  getData()
    {
        // The order is fixed: mime type, view name, layout name, then type. This differs from the
        // parameter order of setData, which takes view name before layout name.
        String[] aResult = new String[4];
        aResult[0] = _mimeType;
        aResult[1] = _viewName;
        aResult[2] = _layoutName;
        aResult[3] = _type;
        // A new array is built on each call, so changing it does not alter the event.
        return aResult;
    }


}
