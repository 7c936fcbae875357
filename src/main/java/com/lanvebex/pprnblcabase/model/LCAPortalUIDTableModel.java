package com.lanvebex.pprnblcabase.model;

import com.lanvebex.PPRNBbase.interfaces.PPRObjectNameModelIF;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBbase.uid.PortalUIDServices;
import com.lanvebex.PPRNBregistry.services.icon.PPRObjectIconServices;
import com.lanvebex.PPRNBregistry.services.naming.PPRObjectNameServices;
import com.lanvebex.catjdialog.CATCellSelection;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATKeyTableModel;
import com.lanvebex.catjsystem.CATSession;

import java.util.Vector;

/**
 * Table model for a UID list.
 *
 * Note: The UIDs are used as KEYs for table items within the model.
 * It is therefore not possible for this model to display more than one occurence of an item.
 */
public class LCAPortalUIDTableModel extends CATKeyTableModel
{
    /**
     * The elements must be PortalUID or String. Keys are built from their toString forms, so
     * duplicate elements give duplicate keys.
     */
    protected Vector _data;
    protected CATDialog _dialog;
	protected CATSession _session;

    // Default column title
	public String _dftColumnTitle  ="";

	 /** Cell selection model */
    protected CATCellSelection _cellSel  = null;

    /**
     * For all that follows Vector must either contain PortalUID or String.
     */
	public LCAPortalUIDTableModel(CATDialog program, Vector vector, boolean edit) {
		_dialog = program;
		_data = vector;
		_session = _dialog.getSession();
	}

	public LCAPortalUIDTableModel(CATDialog program, PortalUID[] newVec, boolean edit) {
	    this(program,toVector(newVec),edit);
	}
	
    /**
     * A null array becomes an empty vector, so a null array gives a table with no rows.
     */
    private static Vector toVector(PortalUID[] newVec){
        int size  = 0;
        if(newVec!= null){
           size= newVec.length;
        }
        final Vector retVec = new Vector(size);
        for(int i=0; i<size; i++){
           retVec.addElement(newVec[i]);
        }
        return retVec;
}
    /*
     * Fill the array with the string form of the UIDs starting at offset.
     */
    public void getKeys(int offset, String[] array) {
        for (int i=0; i<array.length; i++)
			array[i] = _data.elementAt(offset +i).toString();
    }

    /*
     * Return the default column title.
     */
    public String getColumnTitle(int column)
    {
        return _dftColumnTitle;
    }

    /*
     * Only one column is displayed.
     */
    public int getColumnCount()
    {
        return 1;
    }

    /*
     * Return the number of UIDs.
     */
    public int getKeyCount()
    {
        return _data.size();
    }

    /*
     * Return the object name of the UID, or an empty string on failure.
     */
    public String getCell(String key, int column)
    {
        String data = "";
        try {
            // Any failure in conversion or lookup gives an empty cell, and so does an adapter that
            // has no name model.
            PortalUID uid = PortalUIDServices.convertToUID(key);
            PPRObjectNameModelIF objectNameModel = PPRObjectNameServices.getObjectNameModel(_session, uid.getAdapter());
            if( objectNameModel != null)  
               data = objectNameModel.getObjectName(_session, uid);
        } catch (Exception e) {        
        }
        return data;
    }

    /*
     * Every cell is of type 1 (image).
     */
    public int getType(String key, int column) {
    	return 1;
    	}

    /*
	 * Return the list icon name of the UID.
	 */
	public String getImage(String key, int column) {
        return PPRObjectIconServices.getListIconName(_session, key);
	}
}
