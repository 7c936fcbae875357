/*
 * Parses HPGL plotter text from the inherited input stream, inside run, into 2D lines and
 * polylines added to a Drawing. Two-character commands are read through a one-character pushback
 * reader. Coordinate pairs are scaled and appended to a growing float buffer that also tracks
 * min/max bounds, and each drawn run becomes a Line2 or Polyline2 in the current pen color. Pen
 * state, absolute or relative mode and the last position are shared fields updated by the command
 * handlers. At the end, bounds go to the drawing, the stream is closed and refresh and reframe
 * events fire.
 */
package com.lanvebex.catweb.visu.hpgl;

import com.lanvebex.catweb.tools.progress.ProgressException;
import com.lanvebex.catweb.tools.progress.UploaderThread;
import com.lanvebex.catweb.visu.scene.Drawing;
import com.lanvebex.catweb.visu.scene.Line2;
import com.lanvebex.catweb.visu.scene.Polyline2;
import com.lanvebex.catweb.visu.util.BoundingBox2D;
import com.lanvebex.catweb.visu.util.BoundingCircle;

import java.awt.Color;
import java.io.IOException;

/**
 * Class defining the decoder of the HPGL plotter file format.
 */
public final class HPGLDecoder extends UploaderThread
{
  /**
   * The pen state decides whether PA and PR pairs are stored as drawn vertices; PD sets PEN_DOWN
   * and PU sets PEN_UP.
   */
  protected static final int PEN_UP = 0;
  protected static final int PEN_DOWN = 1;
  protected int		penState = PEN_UP;
  
  /**
   * Set by PR and cleared by PA; while it is set, pairs read by PU and PD are offsets added to the
   * last position.
   */
  private boolean isInRelativeCoordinates = false;

  // Clear pushback character
  private final static int pushback_char_empty = 10000;
  /**
   * Single pushback slot: 10000 lies outside the -1..255 range of InputStream.read, so it can only
   * mean empty.
   */
  private int pushback_char = pushback_char_empty;

  private final static int EOF = -1;

  /**
   * Each code is the first character times 256 plus the second, as built in run; lowercase letters
   * give other values and fall into the skipping default branch.
   */
  protected final static int CMD_EOF = -1;
  protected final static int CMD_SP = 21328;  // 'S' 'P'
  protected final static int CMD_PW = 20567;  // 'P' 'W'
  protected final static int CMD_PU = 20565;  // 'P' 'U'
  protected final static int CMD_PD = 20548;  // 'P' 'D'
  protected final static int CMD_PA = 20545;  // 'P' 'A'
  protected final static int CMD_SC = 21315;  // 'S' 'C'
  protected final static int CMD_LB = 19522;  // 'L' 'B'
  protected final static int CMD_PR = 20562;  // 'P' 'R'

  /**
   * Starts at 1 in run and counts only the newlines that pass through skip_spaces.
   */
  int line_number = 0;
  
  protected Color		currentColor = Color.black;
  protected float		penWidth     = 0.35f;
  
  /**
   * Every parsed coordinate is multiplied by this value, which is the same as dividing it by 40.
   */
  private static final float hpgl_coord_ratio = 0.025f;

  /**
   * True until SC is seen and selects integer parsing; once false, getNextFloatValue is used, so
   * decimals and exponents are accepted.
   */
  boolean		scaling_off = true;

  // Vertices used for bounding
  protected float x1 = 0;
  protected float y1 = 0;
  protected float min_x = 0;
  protected float min_y = 0;
  protected float max_x = 0;
  protected float max_y = 0;

  protected boolean	bounding_ok = false;
  
  // Nb of added vertices since last reconstruction 
  protected int	added_vertices_for_refresh = 0;
  
  /**
   * When more than this many vertices have accumulated, the next polyline pushes the bounds and
   * fires a refresh-and-reframe event before decoding continues.
   */
  protected final static int max_added_vertices_for_refresh = 5000;

  protected Drawing	drawing = null;

  /**
	 * Creates an hpgl decoder
	 */
  public HPGLDecoder(Drawing drawing)
  {
    this.drawing = drawing;
  }

  /**
   * Returns the pending pushed-back character and clears the slot; otherwise reads the next byte
   * from the inherited stream, which gives -1 at the end.
   */
  private final int input_read()
    throws IOException
  {
    if (pushback_char != pushback_char_empty)
    {
      int res = pushback_char;
      pushback_char = pushback_char_empty;
      return res;
    }
    
    return inputStream.read();
  }

  /**
   * Overwrites any pending character, so at most one can be pending at a time.
   */
  private final void input_unread(int i)
  {
    pushback_char = i;  
  }

	/**
	 * Index 0 is never returned, because getColor maps any number outside 1..7, including 0, to 1
	 * (black).
	 */
	private final static Color colors_table[] =
	{
		null,
		Color.black,
		Color.red,
		Color.green,
		Color.yellow,
		Color.blue,
		Color.cyan,
		Color.magenta
	};  

	public final Color getColor(int i)
	{
		if (i < 1 || i > 7)
			i = 1;
		return colors_table[i];
	}


	private StringBuffer intStringBuffer = new StringBuffer(10);
	
	/**
	 * Characters before the first digit, such as spaces or commas, are dropped, and the stopping
	 * character is pushed back; for example, " -12,5" yields -12 and leaves ',' pending.
	 */
	private final int getNextIntValue() throws NumberFormatException, IOException
	{
		intStringBuffer.setLength(0);
		int res = input_read();
		char ch = (char) res;
		
		// Stops at ';', a letter, or a ',' or space after digits, keeping only digits and '-'; an
		// empty buffer throws NumberFormatException.
		while (res != EOF && ch != ';' && !Character.isLetter(ch)
				&& !((ch == ',' || ch == ' ') && intStringBuffer.length() > 0))
		{
			if (Character.isDigit(ch) || ch == '-')
				intStringBuffer.append(ch);
			res = input_read();
			ch = (char) res;
		}
		input_unread(res);
		return Integer.parseInt(intStringBuffer.toString());
	}

  /**
   * Static, so every decoder instance shares this one buffer.
   */
  private static StringBuffer strg_buffer = new StringBuffer(10);

  /**
   * Skips nothing first, so a leading space or comma gives an empty string and a
   * NumberFormatException; end of stream also throws, even after digits. The first character
   * outside 0-9 . + - e E is pushed back.
   */
  final float getNextFloatValue()
    throws NumberFormatException, IOException
  {
    int res;
    char ch;
    boolean neg = false;

    strg_buffer.setLength(0);

    while (true)
    {
      res = input_read();
      if (res == EOF)
        throw new NumberFormatException();
      ch = (char) res;
      if((ch < '0' || ch > '9') && ch != '.' && ch != '+' && ch != '-' && ch != 'e' && ch != 'E')
        break;
      else
        strg_buffer.append(ch);
    }

    input_unread(res);
    
     if(neg)
       return -Float.valueOf(strg_buffer.toString()).floatValue();
     else
       return Float.valueOf(strg_buffer.toString()).floatValue();
  }
  
	/**
	 * Reads one pair into y1 and x1 and returns true, or returns false with the stream left at
	 * ';', a letter or the end. The first number becomes y1, negated and scaled; the second
	 * becomes x1, scaled; the single character between them is consumed. For example, "400,800"
	 * gives y1 = -(400*0.025) = -10 and x1 = 20.
	 */
	private final boolean getNextXY() throws IOException
	{
		int res = input_read();
		
		if(res == EOF)
			return false;

		input_unread(res);
		
		if ((char) res == ';')
			return false;

		if (Character.isLetter((char) res))
		{
			input_unread(res);
			return false;
		}

		try
		{
			if (scaling_off)
			{
				y1 = -(getNextIntValue() * hpgl_coord_ratio);
				if ((res = input_read()) == EOF)
	      			return false;
	      		x1 = (getNextIntValue() * hpgl_coord_ratio);
			}
			else
			{
				y1 = -(getNextFloatValue() * hpgl_coord_ratio);
				if ((res = input_read()) == EOF)
	  				return false;
	  			x1 = (getNextFloatValue() * hpgl_coord_ratio);
			}
		}
		catch (NumberFormatException e)
		{
			// A malformed number ends the pair list for the current command; characters already
			// read are not restored.
			e.printStackTrace();
			return false;
		}
	  
		// A comma after the pair, plus any whitespace after it, is consumed so the next call
		// starts at a number; any other character is pushed back.
		res = input_read();
		if ((char) res == ',')
			skip_spaces();
		else
			input_unread(res);
  
		return true;
	}

  /**
   * Skips bytes of value 32 or less, pushes back the first larger byte and returns true; returns
   * false at end of stream, which ends the command loop in run.
   */
  private final boolean skip_spaces() throws IOException
  {
    int res;
    do
    {
      res = input_read();
      if(res > 32)
      {
        input_unread(res);
        return true;
      }
      if (res == '\n')
        line_number++;
    } while(res != EOF);

    return false;
  }
	public int getLineNumber()
	{
	  return line_number;
	}

	/**
	 * Holds the x,y pairs of the current run; nFloats counts the used floats, so nFloats/2 is the
	 * point count.
	 */
	private float		vertices[] = new float[10];
	private int	 		nFloats    = 0;
  
	private final void appendToVertices(float x, float y)
	{
    // Grows by a quarter when full (10 becomes 12, then 15, then 18); starting from 10, each step
    // adds at least 2, so one more pair always fits.
    if (nFloats + 2 > vertices.length)
    {
			float[] tmp = new float[vertices.length + vertices.length / 4];
			System.arraycopy(vertices, 0, tmp, 0, vertices.length);
			vertices = tmp;
    }
  
    vertices[nFloats]     = x;
    vertices[nFloats + 1] = y;
    nFloats += 2;
  
    // Bounds cover only appended vertices; the starting point that run writes straight into
    // vertices[0..1] is not included.
    if (!bounding_ok)
    {
      // Initialize min_x, min_y, max_x, max_y on first vertex
      min_x = x;
      min_y = y;
      max_x = x;
      max_y = y;
      bounding_ok = true;
    }

   	else
   	{
			if (x < min_x)
	  		min_x = x;
			else if (x > max_x)
	  		max_x = x;
	  		
			if (y < min_y)
	  		min_y = y;
			else if (y > max_y)
	  		max_y = y;
			added_vertices_for_refresh++;
		}
	}

  /**
   * Does nothing before the first appended vertex; otherwise writes the min/max box into the
   * drawing's box, derives a bounding circle from it and invalidates the parents' bounds.
   */
  private final void setBoundings()
  {
    if (!bounding_ok)
      return;
      
    BoundingBox2D bbox = drawing.getBoundingBox();
    bbox.set(min_x, min_y, max_x, max_y);    
    BoundingCircle bcircle = bbox.toBoundingCircle();
    drawing.setBoundingBox(bbox);
    drawing.setBoundingCircle(bcircle);
    drawing.invalidateParentsBounds();    
  }  

	/**
	 * Needs at least two points (4 floats); with fewer, as after PA or PR with the pen up, nothing
	 * is added.
	 */
	final void createPolyline()
	{
		if (nFloats < 2+2)
			return;
	
		// The counter spans all runs, so the event fires on the first polyline after more than
		// 5000 vertices, and the count then restarts from zero.
		if(added_vertices_for_refresh > max_added_vertices_for_refresh)
		{
			added_vertices_for_refresh = 0;
        	setBoundings();        	    	
		    inputStream.fireRefreshAndReframeEvent(drawing);		    		    
		}		
	
		if (nFloats == 2 + 2)
		{
			Line2 line = new Line2(vertices[0], vertices[1], vertices[2], vertices[3]);	
			line.setLineColor(currentColor);
			drawing.addChild(line);
		}
		else
		{
			Polyline2 polyline = new Polyline2(vertices, 0, nFloats / 2);
			polyline.setLineColor(currentColor);
			drawing.addChild(polyline);
		}
	}


  /*
   *  Reading and interpreting the input stream
   */
  
  public void run()
  {
	// Each run starts with black, width 0.35, no bounds and position 0,0.
	int commande = 0;
    bounding_ok = false;
    added_vertices_for_refresh = 0;

    float last_x = 0, last_y = 0;
    y1 = 0;
    x1 = 0;
	  
    currentColor = Color.black;
    penWidth = 0.35f;
    line_number = 1;
     
    int nb_lines = 0;
    
    try
    {
      do
      {
        int	byte1 = input_read();
		int byte2 = input_read();
		
		if (byte1 == EOF || byte2 == EOF)
		  break;
		
		// A '%' or a control character in either position discards input up to the next newline,
		// ';' or end of stream.
		if (byte1 == '%' || byte2 == '%'
			|| byte1 < 32 || byte2 < 32)
		{
			// comment or control characters : skip the line
			do
        	{
	  			commande = input_read();
        	} while(commande != '\n' && commande != ';' && commande != EOF);
		}
		else
		{
  
		// For example, 'P' (80) and 'D' (68) give 80*256+68 = 20548, which is CMD_PD.
		commande = (byte1 << 8) + byte2;
      
        switch (commande)
        {
		 case CMD_PU :
			// Pen-up pairs only move the last position, adding to it in relative mode.
			penState = PEN_UP;

			// pen up is allowed to have arguments... skip them until next cmd.
      		while(getNextXY())
      		{
	    		// try to go to X,Y with pen up.
	    		if(isInRelativeCoordinates)
	    		{
	      				last_x += x1;
	      				last_y += y1;
	    		}
           		else
           		{
           			last_x = x1;
              		last_y = y1;
           		}
      		}
      		break;
      		
		 // The current position becomes the run's first point, so a single pair after PD already
		 // gives a two-point line from there.
		 case CMD_PD :
			// begin pen down, the first coord is our current point
			penState = PEN_DOWN;
			vertices[0] = last_x;
			vertices[1] = last_y;
      		nFloats   = 2;
      		
			// write at least 2 coords (if any defined after)
			while(nFloats < 2 + 2)
      		{
        		// we have not enough coordinates
        		if(getNextXY())
        		{
		  			if(isInRelativeCoordinates)
		  			{
	              		x1 += last_x;
	              		y1 += last_y;
		  			}
    				appendToVertices(x1, y1);
    				nb_lines++;
    				last_x = x1;
    				last_y = y1;
        		}
       	 		else
         			break;
        	}
      		
      		// ok, we have at least 2 coords
    		// append remaining coords i.e (3, 4, 5, 6, 7,...)
    		for(;;)
    		{
    			// store new coord
    			
				if(! getNextXY())
	  				break;
        				
       		// try to go to X,Y with pen down.
    			if(isInRelativeCoordinates)
    			{
      				x1 += last_x;
      				y1 += last_y;
    			}

        		// store this one
    			appendToVertices(x1, y1);          
    			nb_lines++;
  
  				// update incremental values
    			last_x = x1;
    			last_y = y1;
    		}

			// end of pen down
			if(nFloats >= 2 + 2)
				createPolyline();
			break;
			
		 // PA switches to absolute mode for later PU and PD as well; its pairs are drawn only
		 // while the pen is down, starting from the current position.
		 case CMD_PA :
		 	// begin plot absolute
      		isInRelativeCoordinates = false;
      		
      		// first coord is our current point 
    		vertices[0] = last_x;
    		vertices[1] = last_y;
      		nFloats = 2;        
       
    		while(getNextXY())
    		{
    			// write down all coords
    			if(penState == PEN_DOWN)
    			{
    	    		appendToVertices(x1, y1);
    	    		nb_lines++;
    			}
    			
    			last_x = x1;
    			last_y = y1;
    		}
			
	    	// end plot absolute
	    	createPolyline();
    		break;

		 // PR pairs are always offsets added to the last position; with the pen up they only move
		 // it, and createPolyline then adds nothing.
		 case CMD_PR :
		 	// begin plot relative
      		isInRelativeCoordinates = true;
    		vertices[0] = last_x;
    		vertices[1] = last_y;
      		nFloats = 2;
    		while(getNextXY())
    		{
    			x1 += last_x;
    			y1 += last_y;
    			if(penState == PEN_DOWN)
    			{
    	    		appendToVertices(x1, y1);
    	    		nb_lines++;
    			}
    			last_x = x1;
    			last_y = y1;
    		}
    		createPolyline();
      		break;          		

  		 case CMD_PW :
  		 	// pen thickness in 1/40 mm
      		int w;
      		// For example, PW14 gives 14/40 = 0.35; a missing or negative value restores 0.35.
      		try { w = getNextIntValue(); } catch (NumberFormatException e) { w = -1; }
      		if(w < 0)
      			penWidth   = 0.35f;
       		else
       			penWidth = w / 40.0f;
      		break;

		 case CMD_SC :
      		// Only the parsing mode changes; SC's own arguments are discarded by the loop after
      		// the switch.
      		scaling_off = false;
      		break;

       	 case CMD_LB :
        		// label : skip all the command
        		int b;
        		do
        		{
        			b = input_read();
        			if(b < ' ') break;
        		}
        		while(b != ';' && b != EOF);
        		// Pushing back ';' lets the loop after the switch stop cleanly at it.
        		input_unread(';');
        		break;

        		
      	 case CMD_SP :
		 		// pen number : pen color
		 		int PenNumber;
		 		// A missing pen number becomes 0, which getColor maps to black.
		 		try { PenNumber = getNextIntValue(); } catch (NumberFormatException e) { PenNumber = 0; }
		 		currentColor = getColor(PenNumber);
        		break;

       	 default :
       	 	// command skipped, wait for next cmd (terminated by ';')
        		byte	c; 
        		// Unknown or lowercase commands are skipped up to ';' or end of stream, then ';'
        		// is pushed back as for LB.
        		do
        		{
        			c = (byte) input_read();
        		}
        		while(c != ';' && c != EOF);        		
        		input_unread(';');
        }
		}

		// unread next ';'
		while (true)
        {
        	// Discards leftover arguments up to the closing ';' or end of stream; a letter is
        	// pushed back so that a following command with no ';' before it is still read.
        	int byte3 = input_read();
        	if (byte3 == ';' || byte3 == EOF)
        		break;
        	else
	          if (Character.isLetter((char) byte3))
    		  {
        			input_unread(byte3);
        			break;
        		}
         }
      } while (skip_spaces());
    }
    catch (IOException e)
    {
      // An I/O error ends parsing but still falls through to the finishing steps below.
      e.printStackTrace();
    }
    catch(ProgressException e)
    {
      // This path closes the stream, lets the drawing compute its own bounds and fires events,
      // then returns without calling setBoundings.
      e.printStackTrace();
      // Release the file
      try{ inputStream.close(); } catch (Exception ex){ ex.printStackTrace(); }

      if(drawing != null)
      {
        drawing.computeBoundings();
        drawing.setCompilable(true);    
        inputStream.fireReframeEvent(drawing);
        inputStream.fireRefreshEvent(drawing,true);
      }
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    // On a normal end, the tracked box goes to the drawing, which is marked compilable, before the
    // stream is closed and the events fire.
    setBoundings();        	    	     
    drawing.setCompilable(true);
    
 	// Release the file
 	try{ inputStream.close(); } catch (Exception e){ e.printStackTrace(); }    
    inputStream.fireReframeEvent(drawing);
    inputStream.fireRefreshEvent(drawing,true);  
  }
}
