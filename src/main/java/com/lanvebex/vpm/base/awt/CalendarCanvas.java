package com.lanvebex.vpm.base.awt;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.GregorianCalendar;

import javax.swing.JComponent;

class CalendarCanvas extends JComponent implements MouseListener {

    private boolean validClick = false;
    private CalendarControl2 owner;
    private int[] monthArray;
    private GregorianCalendar dayOne;
    private int border = 15;



    /*************************************************************
     * Current height of a cell
     ************************************************************/

    private int cellHeight() {
        // Seven and a half rows share 90% of the height: a header, half a row for the separator,
        // and six week rows. The remaining 10% goes to the gaps.
        return (int)(getHeight() * 0.9/ 7.5);
    }


    /*************************************************************
     * Current width of a cell
     ************************************************************/

    private int cellWidth() {
        return (int)(getWidth() * 0.9/ 7.0);
    }



    /*************************************************************
     * Used to erase visual indication of user choice
     ************************************************************/

    private void changeHilightFrom(int oldDate) {

        // Draws immediately through getGraphics instead of repainting, so only the two affected
        // boxes are redrawn. The old date goes back to normal colors and the new date gets the
        // today colors.
        Graphics g = getGraphics();

        //  get the x,y for both dates and draw them
        Point p = pointAt(oldDate);
        Point p2 = pointAt(owner.calendarLogic.getDate());

        drawDate(g,
                new Integer(oldDate).toString(),
                p.x,
                p.y,
                owner.getForeground(),
                owner.getBackground(),
                owner.getBoxColor());

        drawDate(g,
                new Integer(owner.calendarLogic.getDate()).toString(),
                p2.x,
                p2.y,
                owner.getTodayTextColor(),
                owner.getTodayBackColor(),
                owner.getTodayBoxColor());

    }

    /*************************************************************
     * Used to determine which date is given x,y
     ************************************************************/

    private int dateAt (int x, int y) {

        // Moves the click into grid coordinates. Adding a fifth of a cell undoes the left offset
        // that drawDate uses for its box, and the vertical offset skips the header and separator
        // rows.
        x = x - border + cellWidth()/5;
        y = y - border - (4 * cellHeight()/3);

        if (x > 0 && y > 0) {

            // Row-major index into the 6×7 grid; for example, row 2 and column 3 give 17. Returns
            // 0 when the click is outside the grid, on a blank cell, or on a date the calendar
            // logic rejects.
            int clickedDate = (y / cellHeight())*7 + x/cellWidth();
            if (x/cellWidth() < 7 && clickedDate < 42 &&
                    owner.calendarLogic.validateDate(monthArray[clickedDate]))
                return monthArray[clickedDate];

        }

        return 0;
    }


    /*************************************************************
     * Returns array of 42 dates and blanks
     ************************************************************/

    private int[] daysOfWeek() {

        // create empty array 6 * 7 for one month
        int[] calArray = new int[42];
        int counter = 0;


        // work out what the build the base zero calendar date
        int start = dayOne.get(GregorianCalendar.DAY_OF_WEEK)-1;

        //set up the left fill in
        for (int i = 0; i < start; i ++)
            calArray[i] = 0;

        // build up the dates
        for (int i = start; i < owner.calendarLogic.daysInThisMonth()+ start; i ++ )
            calArray[i] = ++counter;

        // build up the right side fill in
        for (int i = owner.calendarLogic.daysInThisMonth() + start; i < 42; i ++)
            calArray[i] = 0;

        return calArray;

    }


/*************************************************************
 * draws a box around a string at x,y
 ************************************************************/

    private void drawDate(Graphics g, String date, int x, int y, Color textColor, Color boxFill, Color boxColor) {

        // Single-digit dates are padded with a space so that they line up with two-digit dates in
        // the box.
        if (date.length() < 2)
            date = " " + date;

        g.setColor(boxFill);

        // do the drawing in the month box
        g.fillRect(x-cellWidth()/5,y-(2* cellHeight()/3),cellWidth()- xGap(),cellHeight() -yGap());
        g.setColor(boxColor);
        g.drawRect(x-cellWidth()/5,y-(2* cellHeight()/3),cellWidth()- xGap(),cellHeight() -yGap());
        g.setColor(textColor);
        g.drawString(date,x,y);

    }

    /**
     * Falls back to 150 before the component has been sized, so the cell sizes never become 0 and
     * dateAt never divides by zero.
     */
    public int getHeight() {
        if (getSize().height <=0)
           return 150;
        else
           return getSize( ).height ;
    }

    public int getWidth() {
        if (getSize().width <=0)
           return 150;
        else
             return getSize().width;
    }



    /*************************************************************
     * Initialise Dates to be crunched into the array
     ************************************************************/

    private void initDates() {


        GregorianCalendar yearOne = new GregorianCalendar();
        // Month uses the Calendar convention as provided by calendarLogic. The other fields keep
        // the current time, and only the day of the week of day 1 is read later.
        yearOne.set(owner.calendarLogic.getYear(),
                owner.calendarLogic.getMonth(), 1);
        dayOne = new GregorianCalendar();
        dayOne.setTime(yearOne.getTime());
        monthArray = daysOfWeek();
    }



    /*************************************************************
     * Set up Mouse Listener and Text Font
     ************************************************************/

    protected void initWindow() {

        addMouseListener(this);
        setFont(owner.getFont());
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    // check to see if valid data selected
    public void mousePressed(MouseEvent e) {

        // Only a press on a valid date changes the selection; the release then reports it, so a
        // press outside the dates followed by a release does nothing.
        int clickedDate = dateAt(e.getX(),e.getY());

        if (clickedDate != 0) {
            int oldDate = owner.calendarLogic.getDate();
            owner.calendarLogic.setDate(clickedDate);
            changeHilightFrom(oldDate);
            validClick = true;
        } else
            validClick = false;

    }

    // if the date is valid notify the client
    public void mouseReleased(MouseEvent e) {

        if (validClick)
            owner.dateSelected( );

    }


    /*************************************************************
     * Recompute the dates and repaint
     ************************************************************/
    protected void newDate(){

        initDates();
        repaint();

    }

    /**
     * Must be called before the component is painted or clicked, because paint returns early while
     * the owner is null and the date array is built here.
     */
    protected void owner(CalendarControl2 c) {


        this.owner = c;

        initDates();
        initWindow();

    }

    /*************************************************************
     * Paint Calendar Area with all the data
     ************************************************************/

    public void paint(Graphics g) {

        if (owner == null)
            return;

        Point p = null;
        int x = border;
        int y = border;

        // force the background colour!

        g.setColor(owner.getBackground());
        g.fillRect(0,0,getSize().width,getSize().height);

        // force the font colour !

        g.setColor(owner.getForeground());

        // set up the font for a header
        g.setFont(new Font(owner.getFont().getName(),Font.BOLD,owner.getFont().getSize()));

        // draw headers for days of week
        for (int j = 0; j < CalendarControl2.dayNames.length; j++) {
            // Empty day names are skipped without advancing x, so the headers stay packed.
            if (CalendarControl2.dayNames[j] != "") {
                g.drawString(CalendarControl2.dayNames[j],x,y);
                x += cellWidth();
            }
        }

        // reset the font
        g.setFont(owner.getFont());
        x = border;
        g.drawLine(x,y+cellHeight()/2,getSize().width- x,y+cellHeight()/2);
        y += cellHeight();

        // draw the days in the month
        for (int k = 0; k < 42; k++) {

            // Each group of 7 cells starts a new week row.
            if ( k % 7 == 0 ) {
                x = border;
                y += cellHeight(); }


            if (monthArray[k] != 0 ) {

                String date = new Integer(monthArray[k]).toString();

                if (owner.calendarLogic.dateMatchesOriginalDate(monthArray[k])) {
                    // Painting the original date also calls dateSelected, so the owner is notified
                    // on every repaint that shows this month.
                    owner.dateSelected();
                    drawDate(g, date, x, y,owner.getTodayTextColor(),owner.getTodayBackColor() ,owner.getTodayBoxColor());
                }
                else if ( owner.calendarLogic.validateDate(monthArray[k]) )
                    drawDate(g, date, x, y,owner.getForeground(),owner.getBackground() ,owner.getBoxColor());
                else
                    drawDate(g, date, x, y,owner.getForeground(),owner.getDisableBackColor() ,owner.getBoxColor());


            }
            else
                g.drawString(" ",x,y) ;

            x += cellWidth();

        }

    }


    /*************************************************************
     * Used to return x,y of the day to mark
     ************************************************************/

    private Point pointAt(int aDate) {

        int row, col, len;

        len = dayOne.get(GregorianCalendar.DAY_OF_WEEK);
        // Converts the date into a grid index counted from 0. For example, with Sunday as day one
        // (DAY_OF_WEEK 1), date 1 gives 1+1-2=0.
        len = len + aDate - 2;
        // The row is offset by 2 to skip the header and separator rows. Col is shifted by +1 and
        // then decremented, which gives back index mod 7; the col==0 branch cannot happen for
        // positive dates.
        row = len / 7 + 2;
        col = len %7 + 1;

        if (col == 0)
            col = 6;
        else
            col--;

        return new Point(col * cellWidth() + border, row * cellHeight() + border);

    }

    private int xGap() {

        // 10% of the width is split into 6 gaps between 7 columns; the box is narrower than the
        // cell by this amount.
        return (int)(getWidth() * 0.1 / 6.0);
    }

    private int yGap() {

        return (int)(getHeight() * 0.1 / 6.5);
    }
}
