package com.lanvebex.pprjnavigatorcommonui.pprncuicomponents.about;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATLongText;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATOptionPanel;
import com.lanvebex.catjdialog.CATUserDialog;
import com.lanvebex.v5jsystem.v5jsyenv.Version;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

/**
 * Dialog that fills the about text from the catalog entry "aboutText" with the release label and
 * build date.
 */
public class PPRAboutController
        extends CATUserDialog {

    /*Method*/

    //Constructor
    public PPRAboutController(CATDialog iParent, String iName) {
        super(iParent, iName, "PPRAbout");
    }

    //Constructor
    public PPRAboutController() {
    }

    //onCreate
    public void onCreate(CATDialog iDialog, CATNotification iNotification, Object obj) {

        //Get the text of the long text frame.
        String nlsUtil = _optionPanel.getNLS("aboutText", null);

        //Check.
        if (nlsUtil != null) {
            //Get the number of entries
            StringTokenizer line = new StringTokenizer(nlsUtil, "\n");
            // The token count is not kept, so the result of this call is unused.
            line.countTokens();

            //Release and service pack.
            int majorVersion = Version.getVersion();
            int serpVersion = Version.getRelease();

            // Build the "Product" name.
            int productVersion = majorVersion;
            int rel = 6;
            // The release label joins the version with the fixed 6 and the release offset by 1990,
            // so version 5 and release 26 give "V5-6R2016".
            int year = serpVersion + 1990;
            String release = "V" + productVersion + "-" + rel + "R" + year;

            //Get the build date.
            Date date = Version.getBuildDate();
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);

            //Format the date.
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy.HH.mm");
            String formattedDGMVersion = sdf.format(date);
            //Year of the build.
            String year2000 = new StringBuffer().append("").append(cal.get(Calendar.YEAR)).toString();

            //Fill the fields with appropriate values.
            Object[] parms = {release, year2000, formattedDGMVersion};
            // The catalog text takes {0} as the release label, {1} as the build year and {2} as
            // the build stamp in MM-dd-yyyy.HH.mm form.
            _tfAbout.setTitle(MessageFormat.format(nlsUtil, parms));

        }
    }

    /*Members*/
    public CATOptionPanel _optionPanel;
    public CATLongText _tfAbout;
}
