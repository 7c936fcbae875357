package com.lanvebex.catweb.portalDesktop.catlet.view;

import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.awt.ToolTipPopup;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.portalDesktop.catlet.util.DSWebtopLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class BookmarkButton extends BookmarkButtonMask {

    // Constants
    // ---
    public static final int INACTIVE = 0;

    public static final int ACTIVE   = 1;
    // Static Variables
    // ---
    private static Image markGroupCollapsed                      = null;

    private static Image markActiveBegin                         = null;

    private static Image markActiveEnd                           = null;

    private static Image logoInactive                            = null;

    private static Image logoActive                              = null;

    private static Image pointGroup                              = null;

    private static Font  defaultFont                             = new Font("Dialog",
                                                                            Font.PLAIN,
                                                                            12);

    private static Font  selectFont                              = new Font("Dialog",
                                                                            Font.BOLD,
                                                                            12);

    private static int   space                                   = 5;

    private static int   spaceImageText                          = 2;
    // Variables
    // ---
    private BookmarkButtonGroup group                            = null;

    private String              label                            = null;

    private String              documentName                     = null;

    private String              displayedLabel;

    private static int          maxLengthDispLabel               = 12;

    private int                 state;

    private Date                launchDate;

    private long                allActiTime                      = 0;

    private long                lastActiTime                     = 0;

    static SimpleDateFormat     dateTimeFormat                   = (SimpleDateFormat) DateFormat.getDateTimeInstance(DateFormat.SHORT,
                                                                                                                         DateFormat.SHORT,
                                                                                                                         BaseLanguage.getLocale());

    /**
     * Default Constructor
     */
    public BookmarkButton()
    {
        this("No name",
             null);
    }

    /**
     * Creates a new Button object in a new group
     * 
     * @param label short label displayed on button
     * @param documentName name of business object saved in this bookmark
     */
    public BookmarkButton(String label,
                          String documentName)
    {
        this(label,
             documentName,
             new BookmarkButtonGroup());
    }

    /**
     * Creates a new Button object
     * 
     * @param label short label displayed on button
     * @param documentName name of business object saved in this bookmark
     * @param grp group to which belongs this button
     */
    public BookmarkButton(String label,
                          String documentName,
                          BookmarkButtonGroup grp)
    {
        // Must run before any width or paint call, since those read the static images.
        setImages();
        // Set up constructors parameters
        this.label = label;
        this.documentName = documentName;
        this.state = INACTIVE;
        // label must be non-null here, and in setLabel, because updateDisplayedLabel reads its
        // length.
        updateDisplayedLabel();
        this.launchDate = Calendar.getInstance(CommonSupport.TIME_ZONE,
                                               BaseLanguage.getLocale())
                                  .getTime();
        this.group = grp;
        // Registration order defines which button counts as first and which as last in the group.
        this.group.addButton(this);

        // Set up colors
        this.setBackground(PortalColors.getBackground());
        this.setForeground(PortalColors.getTreeText());
    }
    // Access Methods
    // ---

    /**
     * Gets label
     * 
     * @return brief label
     */
    public String getLabel()
    {
        return this.label;
    }

    /**
     * Sets short label displayed on button (long labels are shortened)
     * 
     * @param label short label displayed on button
     */
    public void setLabel(String label)
    {
        this.label = label;
        updateDisplayedLabel();
    }

    /**
     * Gets documentName
     * 
     * @return name of business object saved in this bookmark
     */
    public String getDocumentName()
    {
        return this.documentName;
    }

    /**
     * Set name of business object saved in this bookmark
     * 
     * @param name name of the business object
     */
    public void setDocumentName(String name)
    {
        this.documentName = name;
        updateDisplayedLabel();
    }

    // Methods
    // --- Interface

    /**
     * Gets width of button containing image and text
     * 
     * @param g Graphic context necessary to get number character width
     */
    public int getWidth(Graphics g)
    {
        // Must match what paint draws. In a collapsed group only the first button takes width and
        // the others return spaceImageText alone; an expanded group adds the end mark to its last
        // button only.
        int result = spaceImageText;

        if(!this.group.isExpanded()) // if group is not expanded
        {
            if(this.group.isFirstButton(this)) // if button is first of
                                                   // a group
            {
                // Both states are sized with logoActive, so logoActive and logoInactive are
                // assumed to have the same width.
                result += markGroupCollapsed.getWidth(this)
                          + BookmarkButton.logoActive.getWidth(this);
                if(this.state == ACTIVE) // Calculate with
                // bold font
                {
                    result += g.getFontMetrics(BookmarkButton.selectFont)
                                          .stringWidth(this.displayedLabel);
                }
                else
                // Calculate with plain font
                {
                    result += g.getFontMetrics(BookmarkButton.defaultFont)
                                          .stringWidth(this.displayedLabel);
                }
            }
        }
        else
        {
            result += BookmarkButton.logoActive.getWidth(this) // image
                      + // uses
                      // same
                      // image
                      // as
                      // collapsed
                      BookmarkButton.space;

            if(this.group.isLastButton(this)) // last Button
            {
                result += markActiveEnd.getWidth(this);
            }
            
            if(this.state == ACTIVE) // Calculate with bold font
            {
                result += g.getFontMetrics(BookmarkButton.selectFont)
                                      .stringWidth(this.displayedLabel);
            }
            else
            // Calculate with plain font
            {
                result += g.getFontMetrics(BookmarkButton.defaultFont)
                                      .stringWidth(this.displayedLabel);
            }
        }
        return result;
    }

    /**
     * Gets true if click appears on the begin mark
     * 
     * @param clickPosition the x position on painted button where user
     *            clicked with mouse
     */
    public boolean isClickOnMark(int clickPosition)
    {
        Image markImage = null;
        if(this.group.isExpanded()) // group is Expanded
        {
            markImage = markActiveBegin;
        }
        else
        {
            markImage = markGroupCollapsed;
        }
        // The click position is relative to the button's left edge. A click on pixel 0 or on the
        // mark's right edge is not counted as a hit.
        if((markImage != null) && (clickPosition > 0)
           && (clickPosition < markImage.getWidth(this)))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Paints button at given position
     * 
     * @param g Graphic context
     * @param x x position to paint
     * @param y y position to paint
     */
    protected void paint(Graphics g,
                         int x,
                         int y)
    {
        // In a collapsed group only the first button is painted and stands for the whole group.
        if((!this.group.isExpanded()) && (!this.group.isFirstButton(this)))
            return;

        Image markImage = null;
        Image endImage = null;
        Image iconImage;
        Image pointGroupImage = BookmarkButton.pointGroup;
        int labelSize = 0;

        int totalWidth = getWidth(g);

        if(this.group.isExpanded()) // group is Expanded
        {
            if(this.group.isFirstButton(this))// if first of a group
            {
                markImage = markActiveBegin;
            }
            if(this.group.isLastButton(this))// if last of a group
            {
                endImage = markActiveEnd;
                // The end mark is drawn after the label and not over the background strip, so its
                // width is left out of the fill.
                totalWidth -= markActiveEnd.getWidth(null);
            }
        }
        else
        {
            if(this.group.isFirstButton(this))// if first of a group
            {
                markImage = markGroupCollapsed;
            }
        }

        // paint Image and Text
        int currentX = x;
        int currentY = y;
        // paint template images
        if(markImage != null) // paint if non-empty marks
        {
            g.drawImage(markImage,
                        currentX,
                        currentY,
                        this); // paint mark without
            // background color
            if(!this.group.isExpanded())// if group is collapsed
            {
                // Retrieve markImage width
                currentX += markImage.getWidth(null);
            }
            else
            // if group is expanded
            {
                currentX += BookmarkButton.space; // +5 means
                // left border
                // space between
                // begin mark
                // and logo
                // image
            }
        }
        else
        {
            currentX += BookmarkButton.space; // +5 means left border space
        }
        // between begin mark and logo
        // image

        totalWidth -= currentX - x; // remove the rest of space on the
        // left
        // paint icon image and select color
        if(this.state == ACTIVE)
        {
            iconImage = BookmarkButton.logoActive;

            // draw Background with selection color
            g.setColor(PortalColors.getColor("Selection.Background"));
            // The background strip starts 8 px below the top and is 20 px shorter than the icon,
            // so it covers only the icon's middle band.
            g.fillRect(currentX,
                       y + 8,
                       totalWidth,
                       iconImage.getHeight(null)
                                       - 20);

            // Adjust font and color
            g.setFont(selectFont);
            g.setColor(PortalColors.getTreeSelectedText());
        }
        else
        {
            iconImage = BookmarkButton.logoInactive;

            // draw Background with default color
            g.setColor(PortalColors.getColor("WebInfo.Background"));
            g.fillRect(currentX,
                       y + 8,
                       totalWidth,
                       iconImage.getHeight(null)
                                       - 20);

            // Adjust font and color
            g.setFont(defaultFont);
            g.setColor(PortalColors.getTreeText());
        }
        // draw icon image
        g.drawImage(iconImage,
                    currentX,
                    y,
                    this);

        int textX = currentX + iconImage.getWidth(null) + BookmarkButton.spaceImageText;

        // paint text
        currentY += (iconImage.getHeight(null) / 2) + 1; // 1 pixel
        // under half
        // icon height

        // Retrieve text width
        labelSize = g.getFontMetrics()
                                 .stringWidth(this.displayedLabel);

        // result not used
        pointGroupImage.getWidth(null);

        if(endImage != null) // paint if non-empty end mark
        {
            g.drawImage(endImage,
                        textX + labelSize,
                        y,
                        this); // paint mark without
            // background color
        }

        // draw text
        g.drawString(this.displayedLabel,
                     textX,
                     currentY);
    }

    /**
     * @param state New state of button (ACTIVE/INACTIVE)
     */
    public void setState(int state)
    {
        if(state != this.state)
        {
            this.state = state;

            if(this.state == ACTIVE)
            {
                // Starts an activation period; allActiTime only grows when the button goes back to
                // INACTIVE.
                this.lastActiTime = System.currentTimeMillis();
                // The group flag follows the last button that changed state, not all of its
                // buttons.
                this.group.setActivated(true);
            }
            else
            // Compute activation time
            {
                // Adds the time since the last activation. A state value other than ACTIVE also
                // lands here.
                this.allActiTime += System.currentTimeMillis()
                                    - this.lastActiTime;

                this.group.setActivated(false);
            }
        }
    }

    /**
     * @return Actual state of button (ACTIVE/INACTIVE)
     */
    public int getState()
    {
        return this.state;
    }

    // Utilities

    /**
     * Sets the Images of the Button 
     */
    public void setImages()
    {
        // The images are static and loaded once for all buttons; logoInactive being non-null marks
        // the set as loaded.
        if(BookmarkButton.logoInactive == null) // once per class creation
                                                   // creates image
        {
            // create mark image when collapse
            markGroupCollapsed = ImageLoader.loadImagefromClassRoot("Resources/BCATOld0.gif");
            // create mark image when activated
            markActiveBegin = ImageLoader.loadImagefromClassRoot("Resources/BCATFlat0.gif");
            // create mark image when actived and end mark
            markActiveEnd = ImageLoader.loadImagefromClassRoot("Resources/BCATFlat3.gif");
            // create icon image
            logoInactive = ImageLoader.loadImagefromClassRoot("Resources/BCATiFlat1.gif");
            // create icon image when activated
            logoActive = ImageLoader.loadImagefromClassRoot("Resources/BCATiOver1.gif");
            // create point image when group is identified
            pointGroup = ImageLoader.loadImagefromClassRoot("Resources/BCATV.gif");
            // Wait until all images have been loaded
            Image[] imageTab = new Image[]
            {
                markGroupCollapsed,
                markActiveBegin,
                markActiveEnd,
                logoInactive,
                logoActive,
                pointGroup
            };

            // Blocks until the images are loaded, so the getWidth calls in the layout code have
            // real sizes.
            ImageLoader.waitForImages(imageTab);
        }
    }

    /**
     * Gets activation time
     * 
     * @return Calendar object containing the accumulated activation time
     */
    public Calendar getActivationTime()
    {
        int currentElapsedTime = 0;
        int hours              = 0;
        int minutes            = 0;
        int seconds            = 0;

        if(this.state == ACTIVE) // if button active
        {
            // The cast to int is applied before the division by 1000, so sums over about 24.8 days
            // of milliseconds overflow.
            currentElapsedTime = (int) (this.allActiTime + (System.currentTimeMillis() - this.lastActiTime)) / 1000;
        }
        else
        {
            currentElapsedTime = (int) this.allActiTime / 1000;
        }

        // Example: 3725 s gives 62 min and 5 s, which is 1 h, 2 min and 5 s.
        minutes = currentElapsedTime / 60;

        seconds = currentElapsedTime % 60;

        hours = minutes / 60;

        minutes = minutes % 60;

        // Only the time-of-day fields of this calendar are meaningful; the date fields are
        // placeholders.
        return new GregorianCalendar(0,
                                     0,
                                     0,
                                     hours,
                                     minutes,
                                     seconds);
    }

    /**
     * Gets activation time
     * 
     * @return String containing this time
     */
    public String getFormatedActivationTime()
    {
        Calendar cal = getActivationTime();

        // HOUR is the 12-hour field, so 13 hours shows as 1. Fields are not zero-padded, e.g.
        // "1:2:5".
        return cal.get(Calendar.HOUR) + ":" + cal.get(Calendar.MINUTE) + ":"
               + cal.get(Calendar.SECOND);
    }

    /**
     * Gets date of launching of web application represented by this button
     */
    public Date getLaunchDate()
    {
        return this.launchDate;
    }

    /**
     * return full label to use for tooltip display
     */
    public String getToolTipLabel()
    {
        String s;

        // A document name that is empty or only whitespace is treated the same as no name.
        if((this.documentName == null) || (this.documentName.trim()
                                                            .equals("")))
        {
            s = this.label;
        }
        else
        {
            s = this.documentName + " - " + this.label;
        }

        s += ToolTipPopup.LineSeparator;
        s += DSWebtopLanguage.getWidgetsString("Navigation_Launch_Date") + " "
             + dateTimeFormat.format(getLaunchDate());
        s += ToolTipPopup.LineSeparator;
        s += DSWebtopLanguage.getWidgetsString("Navigation_Activation_Time") + " "
             + getFormatedActivationTime();

        return (s);
    }

    /**
     * @return group to which this button belongs
     */
    public BookmarkButtonGroup getGroup()
    {
        return (this.group);
    }

    private void updateDisplayedLabel()
    {
        // Labels up to maxLengthDispLabel (12) characters are shown unchanged; a longer label
        // becomes 12 characters: a prefix, "...", and its tail.
        if(this.label.length() > BookmarkButton.maxLengthDispLabel)
        {
            int    numberFirstDigit = 1;
            int    intVal           = -1;
            String numberLabel;
            String sIntVal;

            // count the digits at the end of label (at most five are checked)
            while(numberFirstDigit < 6)
            {
                try
                // for each digit at the end of label
                {
                    sIntVal = this.label.substring(this.label.length() - numberFirstDigit);

                    intVal = Integer.parseInt(sIntVal);
                    // A suffix such as "-3" parses as negative, so the throw stops the count just
                    // as a parse failure does.
                    if(intVal > -1) // if a number is detected
                    {
                        numberFirstDigit++;
                        continue;
                    }
                    // raise an error to stop on a negative number
                    throw new Exception("Negative value");
                }
                catch(Exception ex)
                {
                    numberFirstDigit--; // will represent the end of
                                        // the number if it exists
                }
                break;
            }
            numberLabel = null;
            intVal = -1;
            try
            {
                // Re-parses the counted suffix; a result of 0 (suffix "0" or "00") falls through
                // to the plain cut below.
                if(numberFirstDigit > 0)
                {
                    numberLabel = this.label.substring(this.label.length()
                                                       - numberFirstDigit);
                    intVal = Integer.parseInt(numberLabel);
                }
            }
            catch(Exception ex2)
            {
                numberFirstDigit = 0;
            }

            // A trailing number is kept together with the one character before it. Example:
            // "ProjectDesign42" counts 2 digits, so it gives the first 8 characters, "...", and
            // "n42" ("ProjectD...n42").
            if(intVal > 0) // if a number at the end, keep it
            {
                this.displayedLabel = (this.label.substring(0,
                                                            BookmarkButton.maxLengthDispLabel
                                                                                  - numberFirstDigit
                                                                                  - 2)
                                       + "..." + this.label.substring(this.label.length()
                                                                      - numberFirstDigit
                                                                      - 1));
            }
            else
            // cut and keep the last character
            {
                // Without a trailing number: the first 10 characters, "...", and the last
                // character, e.g. "ProjectDesignX" becomes "ProjectDes...X".
                this.displayedLabel = (this.label.substring(0,
                                                            BookmarkButton.maxLengthDispLabel
                                                                                  - 2)
                                       + "..." + this.label.charAt(this.label.length()
                                                                   - 1));
            }

        }
        else
        {
            this.displayedLabel = this.label;
        }
    }
    
    String getDisplayedLabel()
    {
        return this.displayedLabel;
    }

}
