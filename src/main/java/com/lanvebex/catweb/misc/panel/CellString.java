/*
 * Lightweight table cell that holds a string, paints it on a filled background with a chosen
 * alignment and optional border lines, and edits it from key events. Layout values (font metrics,
 * baseline, text width) are cached on a paint and recomputed only after a setter sets first back
 * to true. Focus events toggle main, which switches a selected cell from a filled highlight to an
 * outlined one.
 */
package com.lanvebex.catweb.misc.panel;

import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.util.Trace;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;

public class CellString extends Component implements Cell,FocusListener
{


    /**
     * Codes for Align; OTHER keeps the x position set by setPositionOfText.
     */
    public static final int RIGHT=1;
    public static final int LEFT=0;
    public static final int CENTER=2;
    public static final int OTHER=3;

    /**
     * These share values with LEFT (0) and RIGHT (1), so passing HORIZONTAL or VERTICAL to
     * setBorder draws a bottom line or a right-edge line.
     */
    public static final int HORIZONTAL=0;
    public static final int VERTICAL=1;
    public static final int BOTH=2;
    public static final int NONE=3;


    String value="";
    boolean selected=false;
    boolean main=false;
    boolean editable=true;
    boolean alldraw=false;

    FontMetrics fontMetrics;
    Font font;
    Rectangle rectangle;
    String label;

    boolean flag;
    Color back;
    Color fore;
    /**
     * When true, the next paint re-reads the font metrics and recomputes lineHeight, baseline and
     * textWidth before drawing.
     */
    boolean first=true;
    Image offscreen;
    Graphics offscreenGraphics;
    int startX;
    int lineHeight;
    int baseline;
    int textWidth;
    int position;
    int Align=LEFT;
    int Border=NONE;

    static int VERTICAL_SPACE=2;
    static int HORIZONTAL_SPACE=10;


    private static Trace trace = Trace.getInstance ("CellString" );


    private boolean isODTModeset = false;

    public CellString(String value)
    {
        this();
        setText(value);
        String sOdtMode = System.getProperty("OdtParam");
        isODTModeset = (sOdtMode != null) && (sOdtMode.equalsIgnoreCase("true"));
        // The constructor's setText call runs before this flag is set, so the name is assigned
        // here instead.
        if (isODTModeset)
            setName("CellString"+value);
    }

    public CellString()
    {

        addFocusListener( this );
    }

    public CellString(int align, int border)
    {
        this();
        Align=align;
        Border=border;

    }


   public void setAlign(int align)
   {
       Align=align;
       first=true;

   }
   public int getAlign()
   {
         return Align;
   }


   public void setPositionOfText(int position)
   {
       Align=CellString.OTHER;
       this.position=position;
       first=true;
   }

   public int getPositionOfText()
   {
        return position;
    }

    public boolean isEditable()        { return editable; }
    public void setEditable(boolean b) {editable=b; }
    private void setMain(boolean b)
    {
        this.main=b;

    }
    public boolean isSelected()        { return selected; }
    /**
     * Clearing the selection also clears main, so a later selection shows the filled highlight
     * until focus is gained again.
     */
    public void setSelected(boolean b) { selected=b; alldraw=true; if(!b) main=false;}
    public void setText(String _value)
    {

        if(isODTModeset)
            setName("CellString"+_value);
        // Null is stored as the empty string; resetting first makes the next paint measure the new
        // text width.
        if(_value!=null)
            this.value=_value;
        else
            this.value="";
        alldraw=true;
        first=true;

    }

    public String getText()
    {
       return value;
    }

    public String getString()
    {
        // For example " abc " gives "ABC".
        return getText().trim().toUpperCase();
    }

    public void setBorder(int border)
    {
        Border=border;
        first=true;
    }


    public Dimension getMinimumSize()
    {
         int width, height;
        if (getFont() != null)
        { FontMetrics fontMetrics = getFontMetrics(getFont());
          // An empty value counts as 50 pixels wide, giving 60 with the padding; without a font
          // the size falls back to 50 by 30.
          width = (value.equals("") ? 50 : fontMetrics.stringWidth(value)) + HORIZONTAL_SPACE;
          height = fontMetrics.getHeight() +VERTICAL_SPACE;
        } else
        { width = 50;
          height = 30;
        }
        return new Dimension(width, height);
    }

    public Dimension getPreferredSize()
    {
         return getMinimumSize();
    }


    public void setBounds( int x, int y, int w, int h)
   {
        super.setBounds(x,y,w,h);
        // Before the first paint lineHeight and fontMetrics are not ready, so the baseline is left
        // to paint. Example: height 20, lineHeight 16 and max descent 4 give 10 + 8 - 4 = 14.
        if (!first)
        {  rectangle = new Rectangle(x,y,w,h);
           baseline=rectangle.height / 2 + lineHeight / 2
                      - fontMetrics.getMaxDescent();
        }

     }

     public void  setSize(int w, int h)
     {
          super.setSize(w,h);
          if (!first)
           {  rectangle.width=w;
              rectangle.height=h;
              baseline=rectangle.height / 2 + lineHeight / 2
                        - fontMetrics.getMaxDescent();
           }
       }

      public void setFont(Font _font)
       {
           super.setFont(_font);
            first=true;
            trace.println(" setFont ");
        }


        public void addNotify()
        {
            super.addNotify();
            // Re-applying the inherited background runs the contrast rule below once a peer
            // exists.
            if(getBackground()!=null)
            setBackground(getBackground());

            }

        public void setBackground(Color c)
        {
             // The integer average of the RGB channels picks the text colour: (200,200,200)
             // averages 200 and gets black, (0,0,128) averages 42 and gets white.
             if(((c.getRed()+c.getGreen()+c.getBlue())/3) > 130)
             super.setForeground(Color.black);
             else
             super.setForeground(Color.white);

             super.setBackground(c);
             first=true;
         }

         public void setForeground(Color c)
         {
             // The given colour is not applied; the only effect is forcing the layout values to be
             // recomputed.
             first=true;

         }


    public void paint(Graphics g)
    {

         if(g==null)
            return;
        if(isShowing()==false) return;


        if(first)
        { font=g.getFont();
          if( (font!=null ) || (font!=getFont()) )g.setFont(this.getFont());
          fontMetrics = g.getFontMetrics( g.getFont());
          first=false;
          lineHeight = fontMetrics.getHeight();
          rectangle = getBounds();
          baseline=rectangle.height / 2 + lineHeight / 2
                      - fontMetrics.getMaxDescent();
          textWidth=fontMetrics.stringWidth(value);}


           // flag is false on every paint here, so RIGHT uses a 4-pixel margin and CENTER gets no
           // extra shift.
           flag=false;


        if(selected && !main)
        { back=PortalColors.getColor("Table.Background.Selected");
          fore= PortalColors.getColor("Table.Text.Selected");

        }
        else
        { back=getBackground();
          fore=getForeground();
         }

         g.setColor( back );
           g.fillRect( 0,0,rectangle.width-1,rectangle.height-1);
         g.setColor( fore );

         alldraw=false;


         // With width 100 and textWidth 40, RIGHT gives 56 and CENTER gives 30; OTHER keeps the
         // position last set by setPositionOfText.
         if(Align==LEFT) position=3;
         else if(Align==RIGHT) position= rectangle.width - textWidth - (flag ? 10 : 4);
           
           else if(Align==CENTER) position=rectangle.width/2 - textWidth/2-(flag ? 3 : 0);

       
            g.drawString(  value, position, baseline);



        
        if(Border==LEFT)
                g.drawRect(-1,rectangle.height-1,rectangle.width,1);

        else if(Border==RIGHT)
                g.drawRect(rectangle.width - 1,-1,1,rectangle.height );

        else if(Border==BOTH)
               g.drawRect(-1,-1,rectangle.width,rectangle.height);



        // A focused selected cell gets only an outline in the selection colour instead of the
        // filled highlight chosen above.
        if(main && selected){
              g.setColor( PortalColors.getColor("Table.Background.Selected"));
              g.drawRect(0,0,rectangle.width-2,rectangle.height-2);
              }
        else g.setColor( back );



  }


    public void keyPressed(KeyEvent k)
    {

        // Backspace removes the last character; printable characters are appended in keyTyped.
        if ( k.getKeyCode()==KeyEvent.VK_BACK_SPACE )
        {
         if(!value.equals(""))
            setText(value.substring(0,value.length()-1));
        }

        else if ( k.isActionKey() )
            {
                trace.println("[CellString] ActionKey..." );
            }

    }

    public void keyReleased(KeyEvent k)
    {}

    public void keyTyped(KeyEvent k)
    {
        // Any typed character other than backspace, Enter or carriage return is appended, with no
        // length limit.
        if(k.getKeyCode()!=KeyEvent.VK_BACK_SPACE && k.getKeyChar()!=KeyEvent.VK_BACK_SPACE && !k.isActionKey() && k.getKeyCode()!=KeyEvent.VK_ENTER && k.getKeyChar()!=KeyEvent.VK_ENTER && k.getKeyChar()!=KeyEvent.VK_ENTER && (k.getKeyChar()!='\r'))
        setText(value+k.getKeyChar());



    }


    /** focusGained.
       <br>
       procedure called when the focus is set
    *
     */
    public void focusGained(FocusEvent evt)
    {
        setMain(true);
        repaint();

    }

    /** focusLost.
       <br>
       procedure called when the focus is lost
    */
    public void focusLost(FocusEvent evt)
    {
          setMain(false);
          repaint();
        }



}
