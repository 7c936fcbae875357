package IE.Gallerel.OrbixWeb.Activator;

import java.awt.TextArea;
import java.io.RandomAccessFile;

/**
 * Console window that takes over System.out and System.err and keeps at most MAXNUMCHARS
 * characters.
 */
public class ConsoleTextArea extends TextArea
{
    private static final int MAXNUMCHARS = 26000;

    /**
     * The AWT TextArea has serious memory problems so cheat a little.
     * Prune the displayed text in chunks when MAX limit is reached.
     */

    private static final int pruneChunk = 10240;
    private boolean         dumpToFile  = false;
    private RandomAccessFile   outputFile = null;



    public ConsoleTextArea(int numRows, int numCols)
    {
	super(numRows, numCols);

	setFont(DJGuiConsole.createSystemFont(12));

	// Calls the superclass directly, since this class's setText is not yet needed for the empty
	// text.
	super.setText(""); // set so that machine indep scrollbars appear

	// Connect the System println of out and err to the GUI console.

	GuiConsolePrintStream stream = new GuiConsolePrintStream(this);
	// Replaced for the whole JVM, so every later print goes to this area.
	System.setOut(stream);
	System.setErr(stream);

    }


    public void dumpToFile(boolean state)
    {
	if(state == true)
	{
	    try
	    {
		outputFile = new RandomAccessFile("consoleOutput.txt", "rw");
	    }
	    catch(Exception e)
	    {
		System.out.println("Exception during creation of daemonOutput"
				   + ".txt file : " + e.toString());
	    }
	}
	else if(outputFile != null)
	{
	    try
	    {
		outputFile.close();
	    }
	    catch(Exception e) {}
	}

	// The flag is set even when opening the file failed, leaving outputFile null.
	dumpToFile = state;
    }


    /**
     * @return int, the number of characters in the internal text buffer.
     */
    private int numCharsWritten()
    {
	return super.getText().length();
    }


    /**
     * Append text to the TextArea, pruning it off if necessary.
     * Space is allocated for the AWT TextArea in the amount of pruneChunk.
     */

    public synchronized void append(String str)
    {
	if(numCharsWritten() + str.length() > MAXNUMCHARS)
	    pruneConsoleText(pruneChunk + str.length());

	super.append(str);
	positionScrollbar();
    }


    /**
     * Replace the text in the TextArea, pruning it off if necessary.
     */

    public synchronized void setText(String text)
    {
	// Keeps only the last MAXNUMCHARS characters of the new text.
	if(text.length() > MAXNUMCHARS)
	    text = text.substring(text.length() - MAXNUMCHARS);

	super.setText(text);
	positionScrollbar();
    }


    /**
     * Insert text in the TextArea, pruning it off if necessary.
     */

    public synchronized void insert(String str, int pos)
    {
	// The prune shifts the text, so pos now points at a later part of the text than the caller
	// meant.
	if(numCharsWritten() + str.length() > MAXNUMCHARS)
	    pruneConsoleText(pruneChunk + str.length());

	super.insert(str, pos);
	positionScrollbar();
    }


    /**
     * Moves the visible scrollbar down to the point where text entry is
     * proceeding.
     */

    private void positionScrollbar()
    {
	// A zero-length selection at the end moves the caret there, which scrolls the view to the
	// newest text.
	super.select(numCharsWritten(), numCharsWritten());
    }



    private void pruneConsoleText(int numCharsToPrune)
    {
	int      amountToPrune = numCharsToPrune;
	String   s             = super.getText();

	// Limited to the current length, so a large chunk clears the text and does not throw.
	if(amountToPrune > s.length())
	    amountToPrune = s.length();

	super.setText(s.substring(amountToPrune));
    }


    public String getSelectedArea()
    {
	String ret = super.getSelectedText();

	return ret;
    }
}
