package com.lanvebex.vpm1.query.quickimport.gui;

import com.lanvebex.vpm1.query.quickimport.FileTableModel;

import java.awt.event.MouseEvent;

import javax.swing.JTable;

/**
 * The table in which files are listed; the tooltip shows the error of the file under the mouse.
 */
public class FileTable extends JTable
{
	public FileTable (FileTableModel dm)
	{
		super (dm);
	}
	
	public String getToolTipText(MouseEvent event)
	{
        int row = rowAtPoint (event.getPoint());
        // rowAtPoint gives -1 outside any row, and that value is passed straight to getFileAt.
        String msg = ((FileTableModel)dataModel).getFileAt(row).getError();
        // An empty error message is treated like no error, so no tooltip is shown.
        if (msg == null || msg.length() == 0)
        	return null;
        return msg;
	}
}
