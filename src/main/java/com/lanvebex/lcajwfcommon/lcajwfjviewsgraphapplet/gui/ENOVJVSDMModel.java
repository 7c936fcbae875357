package com.lanvebex.lcajwfcommon.lcajwfjviewsgraphapplet.gui;

import ilog.views.sdm.model.IlvDefaultSDMModel;

import java.util.Enumeration;

public class ENOVJVSDMModel extends IlvDefaultSDMModel {
    
    ENOVJVDocument _document = null;
    
    public ENOVJVSDMModel(ENOVJVDocument iDoc){
        super();
        _document = iDoc;
    }
    
    protected void addObjectImpl(Object obj, Object toParent, Object afterChild) {
        super.addObjectImpl(obj,toParent, afterChild);
    }
    
    /**
     * Returns the first non-null object in getObjects order. Returns null when the model is empty
     * or holds only nulls.
     */
    public Object getTopLevelObject(){
        Enumeration  e = getObjects();
        //Boucle toujours pour garantir le top level object meme si plusieurs root pour faire en sorte qu'il y en ai qu'une
        while(null!=e && e.hasMoreElements())
        {
            Object lObj = e.nextElement();
            if(lObj != null)
                return lObj;
        }
        //Si pas trouve un topLevel Object
        return null;
    }
} // end of ENOVJVSDMModel
