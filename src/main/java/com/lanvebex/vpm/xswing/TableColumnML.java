/*
 * Column whose preferred width follows its header text: each new header value is split into lines,
 * and the widest line plus fixed padding becomes the preferred width.
 */
package com.lanvebex.vpm.xswing;

import java.awt.FontMetrics;
import java.util.StringTokenizer;

import javax.swing.table.TableColumn;

public class TableColumnML extends TableColumn
{
    public void setHeaderValue(Object value){
        super.setHeaderValue(value);
        autoSize();
    }

    public void autoSize()
    {
        // Requires a MultiLineHeaderRenderer as header renderer; any other renderer makes this
        // cast throw.
        MultiLineHeaderRenderer mlhr = (MultiLineHeaderRenderer)headerRenderer;
        FontMetrics fontMetrics =  mlhr.getFontMetrics( mlhr.getFont() );
        int width = 0;
        // Lines measuring 30 and 62 pixels give 62 + 30 = 92; empty text gives 30.
        for( StringTokenizer st = new StringTokenizer( getHeaderValue().toString(), "\n" ); st.hasMoreElements(); )
        {
            String line = (String) st.nextElement();
            int lineLength = fontMetrics.stringWidth(line);

            if(lineLength > width)
                width = lineLength;
        }
        setPreferredWidth( width + 3*10 );
    }
}
