package com.lanvebex.vpm.base.awt.editor;

import com.lanvebex.vpm.base.awt.CATCell;
import com.lanvebex.vpm.base.awt.DigitCaseDocument;
import com.lanvebex.vpm.base.awt.FloatCaseDocument;
import com.lanvebex.vpm.base.awt.StringCaseDocument;
import com.lanvebex.vpm.base.awt.editorInterface;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * Single-line cell editor whose input filtering is chosen by cell type: 4 gives integer input, 8
 * float input, values above 10 a string with a length limit, and any other value the default
 * document.
 */
public class TextEditor extends JTextField implements editorInterface {

    /**
     * Constructor.
     */

    public TextEditor() {

        super("");

        // Enabled so that grabFocus in showEditor can move the keyboard focus into the field.
        setRequestFocusEnabled(true);

        // The document created by JTextField is kept so that setType can switch back to unfiltered
        // input.
        defaultDocument = this.getDocument();
        digitDocument = new DigitCaseDocument();
        floatDocument = new FloatCaseDocument();
        stringDocument = new StringCaseDocument();
    }


    /**
     *
     * Set column index of a cell which is an integer.
     *
     */

    public void setColumnNumber(int _columnNb) {

	columnNb = _columnNb;

    }


    /**
     *
     * Set line index of a cell which is an integer.
     *
     */

    public void setLineNumber(int _rowNb) {

	rowNb = _rowNb;

    }


    /**
     *
     * Returns column index of a cell which is an integer.
     *
     */

    public int getColumnNumber() {

	return(columnNb);

    }


    /**
     *
     * Returns line index of a cell which is an integer.
     *
     */

    public int getLineNumber() {

	return(rowNb);

    }


    /**
     *
     * Display CATEditor.
     *
     */

    public void showEditor( Rectangle aRectangle, JComponent aParent, Graphics aGraphic ) {

        aParent.add(this);

        aGraphic.setClip(aRectangle.x, aRectangle.y, aRectangle.width, aRectangle.height);

        this.setBounds(aRectangle);
        this.setVisible(true);
        this.setBackground(Color.white);
        this.setForeground(Color.black);
        this.paint(aGraphic);
        // The focus-gained event is sent by hand after grabFocus so that focus handling runs at
        // once, before any real focus event arrives.
        this.grabFocus();
        this.FocusEvent();
    }


    /**
     *
     * Hide CATEditor.
     *
     */

    public void hideEditor(JComponent aParent) {

	setVisible(false);
	setSize(0,0);
	aParent.remove(this);

    }


    /**
     *
     * Set cell property.
     *
     */

    public void setType(int _type) {

        // The document is replaced only when the type changes or the unfiltered default is
        // installed, so repeated calls keep the text that is being typed.
        if (defaultType != _type || this.getDocument() == defaultDocument) {

            switch( _type ) {


	      // Floating Kind of cell.

              case 8:

                this.setDocument(floatDocument);
                this.setToolTipText("float document");

                break;


              // Integer Kind of cell.

              case 4:

                this.setDocument(digitDocument);
                this.setToolTipText("digit document");

                break;


              // String Kind of cell (types above 10 carry the max length).

              default:

                if (_type > 10)
                {

                        // The type encodes the limit as type - 10; for example 42 gives a maximum
                        // of 32 characters.
                        stringDocument.setMaxLength(_type - 10);
                        this.setDocument(stringDocument);
            		    this.setToolTipText("string document [Max length = "+(_type - 10)+"]");

            	}
            	else
    		    {

            		this.setDocument(defaultDocument);
    		        this.setToolTipText("default document");

                }

            	break;

            }

        }

        // Recorded even when unchanged; setType(int, int) compares against this same field.
        defaultType = _type;

    }

    public void setType(int _type, int _typeOfCell) {

	// Only the tooltip follows the cell type here; the document is always reset to the unfiltered
	// default.
	if( defaultType != _typeOfCell ) {

            switch( _typeOfCell ) {

                case 4:

		  setToolTipText("Integer document");
                  break;


                case 8:

                  setToolTipText("Float document");
                  break;


              default:

                if( _typeOfCell > 10 ) {

            		setToolTipText("String document [Max length = "+(_typeOfCell-10)+"]");

                }
                else {

    		    setToolTipText("Default document");

		}

		break;

	    }

	    this.setDocument(defaultDocument);

	    defaultType = _typeOfCell;

	}

    }


    /**
     *
     * Show/Hide CATEditor.
     *
     */

    public void setVisible(boolean show) {

        // Only a flag is stored and the superclass is never called, so Swing visibility is
        // unchanged; isVisible returns the flag.
        visibleCell = show;

    }

     public boolean isVisible() {

        return visibleCell;

    }


    /**
     *
     * Sends a focus-gained event to this editor.
     *
     */

    public void FocusEvent(){

        processFocusEvent(new FocusEvent(this, FocusEvent.FOCUS_GAINED,false));

    }


    /**
     * Returning true lets the field receive keys such as Tab that would otherwise move the focus.
     */
    public boolean isManagingFocus() {

        return(true);

    }


    /**
     *
     * Set parent cell of this CATEditor.
     *
     */

    public void setCellParent(CATCell aCell) {

        parent = aCell;

    }


    /**
     *
     * Returns parent cell of this CATEditor.
     *
     */

    public CATCell getCellParent() {

        return parent;

    }


    /** Variables */

    private CATCell parent = null;
    private boolean visibleCell;
    private Document defaultDocument;
    private int defaultType = -1;
    private DigitCaseDocument digitDocument;
    private FloatCaseDocument floatDocument;
    private StringCaseDocument stringDocument;
    private int columnNb;
    private int rowNb;

}
