package com.lanvebex.catweb.base.awt;

import com.lanvebex.catweb.base.swing.CATJCalendar;

/**
 * This class is the implementation Calendar Panel
 */
public class JCalendar extends CATJCalendar
{

}//--- JCalendar
