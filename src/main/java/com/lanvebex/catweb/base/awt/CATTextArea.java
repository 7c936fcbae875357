package com.lanvebex.catweb.base.awt;

import com.lanvebex.catweb.tools.browser.JavaVersion;

import java.awt.Color;
import java.awt.Component;
import java.awt.TextArea;
import java.awt.TextComponent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.peer.ComponentPeer;

/**
 * TextArea whose background does not change when it is set
 * not editable.
 * The background given to setBackground is kept; when none was given,
 * the parent's background is used.
 *
 * <b>Usage :</b>
 *  Use as a TextArea.
 */
public class CATTextArea extends TextArea  {
    ///////////////////////////////////////////////////////////////////////////
    //                           ATTRIBUTES
    ///////////////////////////////////////////////////////////////////////////
    private TextComponentJava13Fix textFix; // When TextArea resized
                                            // it reset it's own background color
    private Color theColor = null; // Store the CATTextArea BG.

    ///////////////////////////////////////////////////////////////////////////
    //                         Constructors
    ///////////////////////////////////////////////////////////////////////////
    /**
     * Creates a new text area with no text.
     */
    public CATTextArea()
    {
        super();
		// The helper registers itself as a component listener on this area. Every constructor has
		// to create it, because setEditable and setBackground use textFix.
		textFix = new TextComponentJava13Fix(this);
    }

    /**
     * Creates a new empty text area with the specified number of rows
     * and columns.
     * @param rows the number of rows
     * @param columns the number of columns
     */
    public CATTextArea(int rows, int columns)
	{
        super(rows,columns);
		textFix=new TextComponentJava13Fix(this);
    }

    /**
     * Creates a new text area with the specified text.
     * @param text the text to show
     */
    public CATTextArea(String text)
    {
        super(text);
		textFix=new TextComponentJava13Fix(this);
    }

    /**
     * Creates a new text area with the specified text and number of rows
     * and columns.
     * @param text the text to show
     * @param rows the number of rows
     * @param columns the number of columns
     */
    public CATTextArea(String text, int rows, int columns)
	{
        super(text,rows,columns);
		textFix=new TextComponentJava13Fix(this);
    }

    /**
     * Creates a new text area with the specified text and scrollbar
     * visibility and number of rows and columns.
     * @param text the text to show
     * @param rows the number of rows
     * @param columns the number of columns
     * @param scrollbars whether or not the scrollbars are becomed visible
     */
    public CATTextArea(String text, int rows, int columns,
                       int scrollbars)
				  
   {
        super(text,rows,columns,scrollbars);
		textFix=new TextComponentJava13Fix(this);
    }


    /**
     * Sets the specified boolean to indicate whether or not this
     * text area should be editable.
     * @param b the boolean to be set
     */
	public void setEditable(boolean b)
	{
		super.setEditable(b);
        if (!isEditable()){
			// Making the area read-only pushes the current background to the peer, so the peer
			// does not swap in a read-only color.
			textFix.setTextComponentPeerBackGround(getBackground());
		}
	}

   /** 
     * Sets the background color of this TextArea to the specified
     * color.
     *
     * @param c the color to be set as the background color
     */
   public void setBackground(Color c) {
	super.setBackground(c);
	// The color is kept here so getBackground can report it even when the peer or AWT reports
	// something else.
	theColor=c;
        if (!isEditable()){
			textFix.setTextComponentPeerBackGround(c);
		}
	}


   /**
    * Returns the background color of this TextArea.
    * 
    * @return the background color of this TextArea.
    */
   public Color getBackground()
   {
      // The order is the color given explicitly, then the parent's background, then the AWT
      // default.
      if (theColor != null)
         return theColor;
      if (getParent() != null)
         return this.getParent().getBackground();
      else
         return super.getBackground();
   }

/**
 * Reapplies the background color to the peer of a non-editable text
 * component on Java 1.3 and later.
 */
class TextComponentJava13Fix implements ComponentListener
{
    ///////////////////////////////////////////////////////////////////////////
    //                           ATTRIBUTES
    ///////////////////////////////////////////////////////////////////////////
    private TextComponent comp;
    /**
     * A null value means the version has not been checked yet. The result is cached after the
     * first call.
     */
    private Boolean fixNeeded;


    ///////////////////////////////////////////////////////////////////////////
    //                     Private methods
    ///////////////////////////////////////////////////////////////////////////
    /**
     * Check if need fix (Java Version  >= 1.3).
     */
    private boolean fixNeeded()
    {
        if (null==fixNeeded){

            // The peer is only recolored when the running Java version is 1.3 or later.
            if (JavaVersion.IsGreaterOrEqualThan(1,3,0) == 1){
                fixNeeded= new Boolean (true);
            }
            else{
                fixNeeded= new Boolean (false);
            }
        }
        return fixNeeded.booleanValue();

    }
    ///////////////////////////////////////////////////////////////////////////
    //                     Public methods
    ///////////////////////////////////////////////////////////////////////////
    /**
    * Constructor
    *
    */
    public TextComponentJava13Fix(TextComponent c){
        super();
        comp=c;
        comp.addComponentListener(this);

    }
    /**
     * Fix when user change size of component.
     *
     * @param   e ComponentEvent.
     */
    public void componentResized(ComponentEvent e){

        Component c = e.getComponent();


        //Some checks
        if ( null == c ){
            return ;
        }
        if ( ! ( c instanceof TextComponent ) ){
            return ;
        }

        TextComponent myTextComp = (TextComponent)c;

        // Resize events from any component other than the one watched are ignored.
        if ( comp != myTextComp ){
            return ;
        }
        if (comp.isEditable()){
            return ;
        }
        //Fix
        setTextComponentPeerBackGround(comp.getBackground());
    }

    /**
     * If needed, use textComponent's peer to change the background.
     *
     * @param   bgColor The new background color. If null nothing.
     */
    public void setTextComponentPeerBackGround(Color bgColor){
        if (null==comp ){
            return;
        }
        if (null==bgColor ){
            return;
        }
        if (fixNeeded()){
            ComponentPeer c_Peer = sun.awt.AWTAccessor.getComponentAccessor().getPeer(comp);
            // Before the component is displayed there is no peer, so nothing is applied yet. The
            // next resize or setter call applies the color.
            if (null!= c_Peer ){
                c_Peer.setBackground(bgColor);
            }
        }
    }

    /**
     * Do nothing
     *
     * @param   e ComponentEvent.
     */

    public void componentMoved(ComponentEvent e){
    }
    public void componentShown(ComponentEvent e){
    }
    public void componentHidden(ComponentEvent e){
    }

}  /* Eoc 'TextComponentJava13Fix' */

}
