/*
 * Holds a date and time as six text fields, zero-filled by default, and converts them to and from
 * the fixed 19-character form "YYYY-MM-DD-HH.NN.SS". toString joins the fields with '-' and '.',
 * and fromString reads them back only when every separator sits at its fixed position.
 */
package com.lanvebex.catweb.databackend.dataType;

public class TimeStamp
{
    private String YYYY = "0000";
    private String MM = "00";
    private String DD = "00";

    private String HH = "00";
    private String NN = "00";
    private String SS = "00";

    public TimeStamp(String YYYY, String MM, String DD,
                     String HH, String NN, String SS)
    {
        this.YYYY = YYYY;
        this.MM = MM;
        this.DD = DD;

        this.HH = HH;
        this.NN = NN;
        this.SS = SS;
    }

    /**
     * Keeps the zero-filled defaults, so toString gives "0000-00-00-00.00.00".
     */
    public TimeStamp()
    {
    }

    /**
     * String "yyyy-mm-dd-hh.mm.ss"
     */
    public String toString()
    {
        String res = "";

        res += YYYY + "-" + MM + "-" + DD + "-";
        res += HH + "." + NN + "." + SS;

        return res;
    }

    /**
     * String "yyyy-mm-dd-hh.mm.ss"
     */
    public void fromString(String timestamp)
    {
        // A shorter string leaves all six fields unchanged; characters past index 18 of a longer
        // string are ignored.
        if (timestamp.length() < 19)
            return;

        // "2004-01-01-00.00.00":
        // 0123456789 12345678
        // 1         2
        if (timestamp.charAt(4) != '-')
            return;

        if (timestamp.charAt(7) != '-')
            return;

        if (timestamp.charAt(10) != '-')
            return;

        if (timestamp.charAt(13) != '.')
            return;

        if (timestamp.charAt(16) != '.')
            return;

        // A misplaced separator returns before any field is written, so fields never come half
        // from one string; the substrings are taken as they are, without checking for digits.
        YYYY = timestamp.substring(0, 4);
        MM = timestamp.substring(5, 7);
        DD = timestamp.substring(8, 10);

        HH = timestamp.substring(11, 13);
        NN = timestamp.substring(14, 16);
        SS = timestamp.substring(17, 19);
    }
}
