package com.lanvebex.vpm.base.awt;

import IE.Gallerel.OrbixWeb.CORBA.ORB;

import com.lanvebex.vpm.base.util.VpmUtilities;

import java.util.Date;

import org.omg.CORBA.Any;
import org.omg.CORBA.SystemException;

/**
  * 
  * The date Cell
  */
public class CATCellDate extends CATCellString{
    
    private Long long_date;
    
    
    /**
      * Construct an empty CATCellDate.
      */
    public CATCellDate(){
        
    }

    /**
      * Construct a CATCellDate with a 1970/01/01 relative date.
      **/
    public CATCellDate(long date_to_display){   
        setLabel(date_to_display, true); 
    }
    
    public void setLabel(String text){
        setLabel(text, true);
    }
    
    /**
     * Set the label.
     * @param val the value to display relative to 1970/01/01.
     * @param isFirstTime to update the anyvalue.
     */
    private void setLabel(long val,boolean isFirstTime){
        resizeCell = true;
        convertAnyToLabel = true;
        // The value is in seconds since 1970/01/01 and Date expects milliseconds, so 86400 shows
        // 1970/01/02.
        super.setLabel(new Date(val*1000).toString());
        long_date= new Long(val);
        if (isFirstTime){
            // On the first set, the raw seconds value, not the formatted date, is stored as the
            // cell's Any. If the conversion fails, an empty Any is stored.
            org.omg.CORBA.Any any = ORB.init().create_any();
            try{
                any = VpmUtilities.convertStringToAny(long_date.toString());
            }catch(SystemException e){
                e.printStackTrace();
            }
            super.setAnyValue(any);
        }
    }
    
    public void setLabel(String text,boolean flag){
        // A null or empty text is replaced by a single space, which is not a number and so is
        // shown as it is.
        if(text == null || text.length() == 0){
            setLabel(" ",flag);
            return;
        }
        try{
            long_date= Long.valueOf(text);
            setLabel(long_date.longValue(),flag);
        }catch(NumberFormatException e){
            super.setLabel(text,flag);
        }
    }
    
    /**
     * Return a copy of the cell.
     * @return the copy of the cell.
     */
    public Object copyObject(){
        // The copy is a plain CATCellString holding the displayed text, not a CATCellDate.
        return new CATCellString(getString());
    }
}
