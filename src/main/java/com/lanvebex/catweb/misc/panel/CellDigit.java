/*
 * Numeric variant of the text cell: typed input is limited to digits, '.' and '-', and the text is
 * parsed to a float when read. Malformed text such as "1.2.3" or a lone "-" is caught on reading,
 * which beeps, logs a trace line and resets the text to "0".
 */
package com.lanvebex.catweb.misc.panel;

import com.lanvebex.catweb.base.util.Trace;

import java.awt.event.KeyEvent;

public class CellDigit extends CellString
{
     private static Trace trace = Trace.getInstance ("CellDigit" );

    /**
     * Empty text gives 0; on a parse failure retour is never assigned, so 0 is returned then too.
     */
    public float getValue()
    {  float retour=0;

       if(!value.equals(""))
       {  try
          { retour=Float.valueOf(value).floatValue();
          }

         catch(Exception e)
          { getToolkit().beep();
            trace.println(" The value is not valid" );
            value="0";
            repaint();
          }

       }
      else
          retour=0;

        return retour;

    }


    /** set value in the string. put a String to view the value
       like this : String(value)
    */
    public void setValue(float value)
      {  this.value=""+value;
         alldraw=true;
        repaint();
      }



   public void keyPressed(KeyEvent k)
    {

        if ( k.getKeyCode()==KeyEvent.VK_BACK_SPACE )
        {
         if(!value.equals(""))
            setText(value.substring(0,value.length()-1));
        }

        else if ( k.isActionKey() )
            {
                trace.println("[CellString] ActionKey..." );
            }
        else
         if(Character.isDigit(k.getKeyChar()) || k.getKeyChar()=='.' || (k.getKeyChar()=='-'))
        setText(value+k.getKeyChar());


    }
}
