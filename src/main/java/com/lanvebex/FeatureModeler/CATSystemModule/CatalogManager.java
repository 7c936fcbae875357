/*
 * Loads catalogs for a session and refuses a catalog name that has already been loaded. Each load
 * creates a "Feat" document through the session's document factory.
 */
package com.lanvebex.FeatureModeler.CATSystemModule;

import com.lanvebex.CATDocumentModule.CATDocument;

import java.io.InputStream;

public class CatalogManager
{
    public CatalogManager( CATSession i_Session )
    {
        this._Session = i_Session;
    }

    public void loadCatalog(String i_catalogName,InputStream i_inStream)
    {

        // Both the name and the stream are required.
        if( ( i_catalogName == null ) || ( i_inStream == null ) )
            throw new RuntimeException( "No null argument permited" );

        // Names are compared with the storage names of the documents in _LoadedCatalog, read
        // through 1-based indexes from 1 to size.
        if ( _LoadedCatalog != null )
        {
            int nb = _LoadedCatalog.size();
            for( int i=1; i <= nb; i++ )
                if( ((CATDocument)_LoadedCatalog.get(i)).getStorageName().equals( i_catalogName ))
                    throw new RuntimeException( "Error this catalog " + ((CATDocument)_LoadedCatalog.get(i)).getStorageName() + " was already loaded");
        }
        else
        {
            _LoadedCatalog = new CATObjectList();
        }

        _Session.getDocumentFactory().createDocument(i_catalogName,"Feat");
    }

    protected CATObjectList _LoadedCatalog;
    protected CATSession _Session;
}
