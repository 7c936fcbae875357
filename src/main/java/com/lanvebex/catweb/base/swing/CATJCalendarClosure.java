/*
 * Mouse listener for the calendar's day table: on release it reads the selected cell.
 */
package com.lanvebex.catweb.base.swing;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Calendar;

/**
 * This MouseListener listens to table's mouse action
 */
final class CATJCalendarClosure extends MouseAdapter
{
    private final CATJCalendar calendar;

    CATJCalendarClosure(CATJCalendar calendar){
        this.calendar = calendar;
    }
    public void mouseReleased(MouseEvent e)
    {
		int row = calendar.calendarTable.getSelectedRow();
		int column = calendar.calendarTable.getSelectedColumn();
		// Both indices are -1 when nothing is selected, so a release with no selection does
		// nothing.
		if (row >= 0 && column >= 0){
			Object selectedObject = calendar.calendarTable.getValueAt(row,
				column);
			// A blank cell is not a day, so the selection is cleared and the calendar redrawn.
			if(selectedObject.toString().equals("")){
				calendar.calendarTable.clearSelection();
				calendar.redrawCalendar();
				return;
			}
			try{
				// e.g. a cell showing "14" sets the date to the 14th and reports the selection.
				int day = Integer.parseInt(selectedObject.toString());
				calendar.calendar.set(Calendar.DATE, day);
				calendar.dateSelected();
			}
			catch (NumberFormatException nfe){
			}
		}
    }
}
