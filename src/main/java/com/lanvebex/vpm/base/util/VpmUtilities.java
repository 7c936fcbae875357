/*
 * Provides static helpers for a product-tree client. They format and parse dates with locale
 * formats cached in static fields, and convert between CORBA Any values and Java strings or string
 * arrays. They turn server error stacks into dialog text or non-acknowledged messages, and dump,
 * copy, query and edit XNode/Node structures, where an XNode wraps a Node array and each Node
 * carries attribute lists held as Any. Most attribute helpers first pick the first Node of a given
 * type in an XNode, then scan its attribute list by name. Other helpers keep popup menus and
 * dialogs on screen, map lock-status strings to icons and tooltips, and match names against
 * prefix, suffix, substring or star-wildcard filters.
 */
package com.lanvebex.vpm.base.util;

import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.NLSStringSeqHelper;
import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMError;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;
import javax.swing.tree.DefaultMutableTreeNode;

import org.omg.CORBA.Any;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TCKind;


/**
 * There are no instance fields; the static fields below hold shared formats, traces and the custom
 * properties, which every caller sees.
 */
public class VpmUtilities
{

    /**
     * Cached long date format in the locale from BaseLanguage, built on first use by
     * getDateFormatObject or createCurrentDate and reused afterwards, so a locale change after
     * that point does not reach it.
     */
    static SimpleDateFormat df = null;
    /**
     * Cached short date-and-time format, built on first use by getDateTimeFormatObject and reused
     * afterwards.
     */
    static SimpleDateFormat dtf = null;
    /**
     * Custom product-editor properties, loaded once by the static block below; getPEIcon and
     * getLockIcon read their image paths from it. It stays null if loading throws.
     */
    public static ExtendedProperties customPE = null;

    /**
     * Runs once at class initialisation; an IOException is printed and swallowed so the class
     * still loads.
     */
    static
    {
        try
        {
            customPE = new ExtendedProperties("CustomProductEditor.properties");
        }
        catch (IOException e)
        {
            e.printStackTrace();
            
        }
    }

    /**
     * Performance trace, created on first call of getTimeTrace.
     */
    static private Trace perfoTrace;
    /**
     * Trace that node dumps go to unless the caller asks for standard output.
     */
    static private Trace nodeTrace = Trace.getInstance("XNodes");



    /**
     * Returns the shared long date format, creating it on first call. Leniency is turned off, so
     * parsing rejects out-of-range fields such as day 32 instead of rolling them into the next
     * month. Each call returns the same instance.
     */
    public static SimpleDateFormat getDateFormatObject()
    {
        if (df == null)
        {
            // The cast relies on getDateInstance returning a SimpleDateFormat for the chosen
            // locale.
            df = (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.LONG,
                    BaseLanguage.getLocale());
            df.setLenient(false);
        }

        return df;

    }

    /**
     * Returns the shared short date-and-time format, created non-lenient on first call like the
     * long date format.
     */
    public static SimpleDateFormat getDateTimeFormatObject()
    {
        if (dtf == null)
        {
            dtf = (SimpleDateFormat) DateFormat.getDateTimeInstance(
                    DateFormat.SHORT, DateFormat.SHORT, BaseLanguage.getLocale());
            dtf.setLenient(false);
        }
        return dtf;
    }


    /**
     * Formats the current moment with the shared long date format, building it inline exactly as
     * getDateFormatObject does if no call has built it yet.
     */
    public static String createCurrentDate()
    {
        if (df == null)
        {
            df = (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.LONG,BaseLanguage.getLocale());
            df.setLenient(false);
        }
        return formatDate(
                new Date(System.currentTimeMillis()), df);
    }

    /**
     * Formats the current moment with the short date-time format, obtained through
     * getDateTimeFormatObject when not yet built.
     */
    public static String createCurrentDateTime()
    {
        if (dtf == null)
        {
            dtf = getDateTimeFormatObject();
        }
        return formatDate(
                new Date(System.currentTimeMillis()), dtf);

    }

    /**
     * Splits a date into year, month, day, hour (0 to 23), minute and second in the default time
     * zone. Month is shifted from Calendar's 0-based value to 1 to 12, so 5 March 2021 at 14:07:09
     * gives {2021, 3, 5, 14, 7, 9}. createDate takes the same layout back.
     */
    public static int[] separateElements(Date date)
    {
        int[] datePart = new int[6];
        Calendar cal = new GregorianCalendar();
        cal.setTime(date);
        datePart[0] = cal.get(Calendar.YEAR);
        datePart[1] = cal.get(Calendar.MONTH) + 1;
        datePart[2] = cal.get(Calendar.DATE);
        datePart[3] = cal.get(Calendar.HOUR_OF_DAY);
        datePart[4] = cal.get(Calendar.MINUTE);
        datePart[5] = cal.get(Calendar.SECOND);
        return datePart;
    }

    /**
     * Builds a date from year, 1-based month, day, hour, minute and second; the month is
     * decremented for Calendar. Leniency is turned off before getTime, so invalid fields such as
     * month 13 or day 30 in February throw IllegalArgumentException there.
     */
    public static Date createDate(int a, int m, int j, int h, int mi, int s)
    {
        Calendar calendar = new GregorianCalendar(a, m - 1, j, h, mi, s);
        calendar.setLenient(false);
        Date date = null;
        try
        {
            date = calendar.getTime();
        }
        catch (IllegalArgumentException ex)
        {
            // The invalid fields are logged to standard output and the exception is not
            // propagated.
            System.out.println(
                ">>ERROR<< year=" + a + " month=" + m + " date=" + j + " hours=" + h + " min=" + mi + " sec=" + s);
            // Fallback to the current moment, so this method never returns null.
            date = Calendar.getInstance().getTime();
        }
        return date;
    }

    /**
     * Parses from the start of the string. The ParsePosition form of parse returns null instead of
     * throwing when nothing matches, and any text after a valid date is ignored.
     */
    public static Date parseDate(String s, DateFormat frt)
    {

        final ParsePosition pos = new ParsePosition(0);
        return frt.parse(s, pos);
    }

    public static String formatDate(Date date, DateFormat frt)
    {
        return frt.format(date);
    }

    /**
     * Returns the format's pattern written with localized pattern letters.
     */
    public static String getDateFormat(SimpleDateFormat dateFrt)
    {
        return dateFrt.toLocalizedPattern();
    }

    /**
     * Delegates to VPMNLSUtils; dumpNode, the attribute getters and deepCopyXNode route single
     * values through here.
     */
    public static String convertAnyToString(Any myAny)
    {
        return VPMNLSUtils.convertAnyToString(myAny);
    }
  
    /**
     * Delegates to VPMNLSUtils; setAttributeValue, createNewAttribute and deepCopyXNode build
     * single values through here.
     */
    public static Any convertStringToAny(String myString)
    {
        return VPMNLSUtils.convertStringToAny(myString);
    } 

    /**
     * Turns an Any into a string array. A non-sequence becomes a one-element array through
     * convertAnyToString, an NLS string sequence is converted element by element, and a plain
     * string sequence is extracted as is. Any other sequence type is also stringified as one
     * element. A CORBA SystemException is swallowed and the method returns whatever result holds
     * at that point, which is null if the extraction itself failed.
     */
    public static String[] convertSequenceToStringArray(Any myAny)
    {
        String[] result = null;
        // Checks the kind first so that scalar values never reach the sequence helpers.
        if (myAny.type().kind().value() != TCKind._tk_sequence)
        {
            result = new String[1];
            result[0] = convertAnyToString(myAny);
            return result;
        }

        try
        {
            if (myAny.type().equals(NLSStringSeqHelper.type()))
            {
                NlsString[] cresult = NLSStringSeqHelper.extract(myAny);
                result = new String[cresult.length];
                for (int i = 0; i < cresult.length; i++)
                {
                    result[i] =
                        CorbaServices.convertCorbaStringToString(cresult[i]);
                }
                return result;
            }
            else if (myAny.type().equals(StringSeqHelper.type()))
            {
                result = StringSeqHelper.extract(myAny);
                return result;
            }
            else
            {
                result = new String[1];
                result[0] = convertAnyToString(myAny);
                return result;
            }
        }
        catch (SystemException ex)
        {
        }

        return result;
    }

    /**
     * Wraps each Java string as an NLS string and inserts the array into a new Any. This produces
     * the NLS string-sequence form that convertSequenceToStringArray reads back; an empty input
     * array yields an empty sequence.
     */
    public static Any convertStringSeqToAny(String[] myAny)
    {
        Any result = IE.Gallerel.OrbixWeb.CORBA.ORB.init().create_any();

        NlsString[] corbaStringArray = null;
        corbaStringArray = new NlsString[myAny.length];
        for (int i = 0; i < myAny.length; i++)
        {
            corbaStringArray[i] =
                CorbaServices.convertStringToCorbaString(myAny[i]);
        }
        NLSStringSeqHelper.insert(result, corbaStringArray);

        return result;
    }

    /**
     * Shows the given lines in the detail error dialog. Like every synchronized static method
     * here, it holds the class lock while running, so these error displays run one at a time.
     */
    public static final synchronized void displayVPMDetailErrorDialog(
        String[] msgs,
        String title,
        Frame owner)
    {
        VPMDetailErrorDialog.showMe(owner, title, msgs);
    }

    /**
     * Builds one dialog entry per error in the server exception's stack and shows them through the
     * string-array overload. An empty stack shows the single localised stack-empty text. When the
     * title is empty, it is picked from the first error's severity: 0 or 1 gives the warning
     * label, higher values give the error label.
     */
    public static final synchronized void displayVPMDetailErrorDialog(
        VPMServerException ex,
        String title,
        Frame owner)
    {
        boolean hasError = false;
        boolean hasWarn = false;
        boolean displaySource = false;
        try
        {
            // The error-manager properties are read again on every call.
            Properties props =
                new ExtendedProperties("VPM_ErrorManager.properties");
            String error_display = props.getProperty("set_source_display");
            // Only the exact string on enables source display.
            if (error_display.compareTo("on") == 0)
                displaySource = true;
        }
        catch (IOException e)
        {
            System.out.println("\n!!! Properties file " + "VPM_ErrorManager.properties not found !!!\n");
            e.printStackTrace();
        }

        String[] detailMessages;

        com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMError[] errorStack = ex.error_stack;
        long errorCount = errorStack.length;
        long level = 0L;
        StringBuffer buffMsg = null;
        if (errorCount <= 0L)
        {
            detailMessages = new String[1];
            detailMessages[0] = VpmLanguage.vpm_CommonRB.getString("Stack_Empty_err_msg");
        }
        else
        {
            detailMessages = new String[(int) errorCount + 1];
            // Only the first entry's severity decides the default title below.
            level = errorStack[0].severity;
            if (level == 2)
                hasWarn = true;

            for (int i = 0; i < errorCount; i++)
            {
                if (errorStack[i].severity == 2)
                    hasError = true;

                String msg =
                    CorbaServices.convertCorbaStringToString(
                        errorStack[i].full_message);
                // With source display on, an entry reads the message followed by a "file : X" line
                // and a "line : N" line.
                if (displaySource)
                {
                    detailMessages[i] =
                        msg
                            + "\nfile : "
                            + errorStack[i].source_file
                            + "\nline : "
                            + errorStack[i].source_line;
                }
                else
                    detailMessages[i] = msg;
            }
        }

        if (detailMessages != null)
        {
            // Only an exactly empty title is replaced, and the replacement labels always come from
            // the English common-messages file, whatever the locale.
            if (title.equals(""))
            {
                Properties langProps = null;
                try
                {
                    langProps =
                        new ExtendedProperties("Common_messages_en.properties");
                }
                catch (IOException e)
                {
                    System.out.println("\n!!! Properties file " + "Common_messages_en.properties not found !!!\n");
                    e.printStackTrace();
                }

                // For example, a first severity of 1 gives the Validate.Severity.Warning label and
                // 2 gives the Validate.Severity.Error label.
                if (level <= 1)
                    title = langProps.getProperty("Validate.Severity.Warning");
                else
                    title = langProps.getProperty("Validate.Severity.Error");
            }

            displayVPMDetailErrorDialog(detailMessages, title, owner);
        }

    }

    /**
     * Joins every error in the stack into one text, each entry followed by a newline, and sends it
     * through CommonSupport.sendNonAckMessage. Source file and line are appended when
     * set_source_display is on. An empty stack sends the stack-empty text with kind 1.
     */
    public static final synchronized void displayVPMErrorDialog(VPMServerException ex)
    {
        boolean hasError = false;
        boolean hasWarn = false;
        boolean displaySource = false;
        try
        {
            Properties props =
                new ExtendedProperties("VPM_ErrorManager.properties");
            String error_display = props.getProperty("set_source_display");
            if (error_display.compareTo("on") == 0)
                displaySource = true;
        }
        catch (IOException e)
        {
            System.out.println("\n!!! Properties file " + "VPM_ErrorManager.properties not found !!!\n");
            e.printStackTrace();
        }

        StringBuffer allMessages = new StringBuffer();

        com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMError[] errorStack = ex.error_stack;
        long errorCount = errorStack.length;
        long level = 0L;
        if (errorCount <= 0L)
        {
            CommonSupport.sendNonAckMessage(
                1,
                VpmLanguage.vpm_CommonRB.getString("Stack_Empty_err_msg"));
        }
        else
        {
            // Kept so that the kind passed below depends only on the first error.
            VPMError firstError = errorStack[0];
            if (errorStack[0].severity == 2)
                hasWarn = true;

            for (int i = 0; i < errorCount; i++)
            {
                if (errorStack[i].severity == 2)
                    hasError = true;
                String msg =
                    CorbaServices.convertCorbaStringToString(
                        errorStack[i].full_message);
                if (displaySource)
                    allMessages.append(msg).append("\nfile : ").append(errorStack[i].source_file).append("\nline : ").append(errorStack[i].source_line);
                else
                    allMessages.append(msg);
                allMessages.append("\n");

            }

            // A first severity of 0 or 1 is sent with kind 2, and any higher severity with kind 1.
            if (firstError.severity <= 1)
                CommonSupport.sendNonAckMessage(2, allMessages.toString());
            else
                CommonSupport.sendNonAckMessage(1, allMessages.toString());
        }
    }

    /**
     * Follows the same flow as the server-exception overload, but reads the message, file name,
     * line number and severity through ENOVIMessage getters.
     */
    public static final synchronized void displayVPMErrorDialog(ENOVIMessage[] ErrSeq)
    {
        boolean hasError = false;
        boolean hasWarn = false;
        boolean displaySource = false;
        try
        {
            Properties props =
                new ExtendedProperties("VPM_ErrorManager.properties");
            String error_display = props.getProperty("set_source_display");
            if (error_display.compareTo("on") == 0)
                displaySource = true;
        }
        catch (IOException e)
        {
            System.out.println("\n!!! Properties file " + "VPM_ErrorManager.properties not found !!!\n");
            e.printStackTrace();
        }

        StringBuffer allMessages = new StringBuffer();

        int errorCount = ErrSeq.length;
        int level = 0;
        // An empty array sends the stack-empty text instead of any error.
        if (errorCount <= 0L)
        {
            CommonSupport.sendNonAckMessage(
                1,
                VpmLanguage.vpm_CommonRB.getString("Stack_Empty_err_msg"));
        }
        else
        {
            int severity = ErrSeq[0].getSeverity();
            if (severity == 2)
                hasWarn = true;

            for (int i = 0; i < errorCount; i++)
            {
                if (ErrSeq[i].getSeverity() == 2)
                    hasError = true;
                if (displaySource)
                    allMessages.append(ErrSeq[i].getMessage()).append(
                        "\nfile : ").append(
                        ErrSeq[i].getFileName()).append(
                        "\nline : ").append(
                        ErrSeq[i].getFileLineNumber());
                else
                    allMessages.append(ErrSeq[i].getMessage());
                allMessages.append("\n");

            }

            // The first message's severity picks the kind: 0 or 1 sends kind 2, higher sends kind
            // 1.
            if (severity <= 1)
                CommonSupport.sendNonAckMessage(2, allMessages.toString());
            else
                CommonSupport.sendNonAckMessage(1, allMessages.toString());
        }
    }

    /**
     * Returns the first error's severity. An empty stack returns 3 and, as a side effect, sends
     * the stack-empty message.
     */
    public static final synchronized int getErrorSeverity(VPMServerException ex)
    {
        com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMError[] errorStack = ex.error_stack;
        long errorCount = errorStack.length;
        short firstSeverity = 3;
        if (errorCount <= 0L)
            CommonSupport.sendNonAckMessage(
                1,
                VpmLanguage.vpm_CommonRB.getString("Stack_Empty_err_msg"));
        else
            firstSeverity = errorStack[0].severity;
        return firstSeverity;
    }

    /**
     * Dumps to the node trace rather than standard output.
     */
    static public void dumpXNode(XNode node)
    {
        boolean toStdout = false;
        dumpXNode(node, toStdout);        
    }

    /**
     * With toStdout true, the MsgWriter gets no trace, so it prints to System.out and is always
     * active; otherwise output goes to the node trace.
     */
    static public void dumpXNode(XNode node, boolean toStdout)
    {
        MsgWriter msgWriter = new MsgWriter(toStdout ? null : nodeTrace);
        dumpXNode(node, msgWriter);
    }

    /**
     * Dumps to the node trace rather than standard output.
     */
    static public void dumpNode(Node node)
    {
        boolean toStdout = false;
        dumpNode(node, toStdout);        
    }

    
    /**
     * Chooses the output target the same way as the XNode overload.
     */
    static public void dumpNode(Node node, boolean toStdout)
    {
        MsgWriter msgWriter = new MsgWriter(toStdout ? null : nodeTrace);
        dumpNode(node, msgWriter);
    }

    
    /**
     * Returns at once when the writer is inactive, so dumps cost nothing while tracing is off.
     * Otherwise it prints the XNode header and then each contained Node through dumpNode. A null
     * XNode prints a marker line instead.
     */
    static private void dumpXNode(XNode node, MsgWriter msgWriter)
    {
        if (!msgWriter.getActive())
            return;
        if (node != null)
        {
            msgWriter.println("****** XNode " + node.Name);
            msgWriter.println("** Type=" + node.Type);
            msgWriter.println("** Environment=" + node.Environment);
            int length = node.Nodes.length;
            for (int i = 0; i < length; i++)
            {
                dumpNode(node.Nodes[i], msgWriter);
            }
        }
        else
            msgWriter.println("\n ****** XNode is NULL !\n");
    }

    
    /**
     * Prints the Node's scalar fields and then each attribute's values. Each value is followed by
     * a comma, including the last one. Context properties follow as single strings. The Node, its
     * UUID and both lists must be non-null, and only the UUID's length is printed, not its bytes.
     */
    static private void dumpNode(Node node, MsgWriter msgWriter)
    {
        if (!msgWriter.getActive())
            return;
        String[] values;
        msgWriter.println("************ object " + node.Type);
        msgWriter.println("** DerivedType " + node.DerivedType);
        msgWriter.println("** Name=" + node.Name);
        msgWriter.println("** Level=" + node.Level);
        msgWriter.println("** ChildrenCount=" + node.ChildrenCount);
        msgWriter.println("** ExpandedStatus=" + node.ExpandedStatus.value());
        msgWriter.println("** UUID length = " + node.UUID.length);

        msgWriter.println("length =" + node.AttributeList.length + " size=" + node.AttributeList.length);
        msgWriter.println("*** Attributs");
        int lengthAttribute = node.AttributeList.length;
        for (int i = 0; i < lengthAttribute; i++)
        {
            // A sequence-valued attribute expands to several values; a scalar gives one.
            values = convertSequenceToStringArray(node.AttributeList[i].Value);
            int NbrValues = values.length;
            msgWriter.print("** Name=" + node.AttributeList[i].Name + " values = ");
            for (int val = 0; val < NbrValues; val++)
            {
                msgWriter.print((values[val]) + ", ");
            }
            msgWriter.println();
        }
        msgWriter.println("*** Attributs properties");
        int lengthContext = node.ContextPropertiesList.length;
        for (int i = 0; i < lengthContext; i++)
        {
            String value = convertAnyToString(node.ContextPropertiesList[i].Value);
            msgWriter.println("** Name=" + node.ContextPropertiesList[i].Name + " value=" + value);
        }
    }

    /**
     * Routes dump output either to a Trace or, when built with null, to standard output. The null
     * case reports itself as always active, so standard-output dumps cannot be switched off.
     */
    private static class MsgWriter
    {
        private final Trace trace;

        public MsgWriter(Trace trace)
        {
            this.trace = trace;
        };

        /**
         * With a trace, activity follows that trace's own switch.
         */
        public boolean getActive()
        {
            if (trace != null)
                return trace.getActive();
            else
                return true;
        }

        public void println(String msg)
        {
            if (trace != null)
                trace.println(msg);
            else
                System.out.println(msg);
        }

        public void print(String msg)
        {
            if (trace != null)
                trace.print(msg);
            else
                System.out.print(msg);
        }

        public void println()
        {
            println("");
        }

        /**
         * Has no effect.
         */
        public void print()
        {
        }
    }

    /**
     * Returns the shared performance trace after switching it on or off; the switch applies to
     * every holder of that trace.
     */
    public static Trace getTimeTrace(boolean value)
    {
        Trace tm = getTimeTrace();
        tm.setActive(value);
        return tm;
    }

    /**
     * Creates the performance trace on first call and turns on the global performance and timer
     * display flags only at that moment.
     */
    public static Trace getTimeTrace()
    {
        if (perfoTrace == null)
        {
            perfoTrace = Trace.getInstance("ODT Perfo Trace");
            Trace.setPerfoDisplayed(true);
            Trace.setTimerDisplayed(true);
        }
        return perfoTrace;
    }

    /**
     * Offset in pixels: subtracted from the mouse point when opening a popup, and kept as a margin
     * when a menu is pulled back from the right edge.
     */
    private static int DECALAGE = 10;

    /**
     * Opens the menu 10 pixels up and left of the event's coordinates, treating them as relative
     * to parent. The other overload then keeps the menu on screen.
     */
    public static void showPopupMenuInScreen(JPopupMenu menu, Component parent, MouseEvent evt)
    {
        showPopupMenuInScreen(
            menu,
            parent,
            evt.getX() - DECALAGE,
            evt.getY() - DECALAGE);
    }

    /**
     * Computes where showPopupMenuInScreen would put the menu, without the final show, and uses a
     * local margin of 10. A menu never shown reports size 0 by 0, so it is shown once at the
     * requested point to get a real size before measuring.
     */
    public static Point popUpMenuDisplayLocation(
        JPopupMenu menu,
        Component parent,
        int pX,
        int pY)
    {
        int delta = 10;
        Point xy;
        xy  = new Point(pX,pY);
        
        Dimension dim = menu.getSize();
        if ((dim.width == 0) && (dim.height == 0))
        {
            menu.show(parent, pX, pY);
        }

        dim = menu.getSize();
        Dimension screenSize =
            java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        int toolBarHeight = CommonSupport.getMainFrame().getSize().height;
        int startPositionY =
            CommonSupport.getMainFrame().getLocationOnScreen().y;
        // Since heightVisible is screen height minus the main frame height, the screenSize.height
        // - heightVisible below equals the main frame height, and that is the limit the menu's
        // bottom is compared with.
        int heightVisible = screenSize.height - toolBarHeight;
        Point locationOnScreen = parent.getLocationOnScreen();

        // Total width of all screens side by side. Example: total 3840, menu 200 wide, parent at x
        // 3600 and pX 100 gives 3900 > 3840, so pX becomes 3840 - 200 - 10 - 3600 = 30.
        int tsw = getTotalScreenWidth();
        if ((locationOnScreen.x + pX + dim.width) > tsw)
            pX = tsw - dim.width - delta - locationOnScreen.x;
        if ((locationOnScreen.y + pY + dim.height)
            > (screenSize.height - heightVisible))
        {
            // If the space above the point is smaller than the menu, the menu goes just below the
            // main frame's top edge; otherwise it flips above the point. Example: frame height
            // 900, parent y 200, pY 400, menu 300 high gives 900 > 900 false, so there is no
            // change; with pY 500 the test passes, and pY becomes 500 - 300 = 200.
            if ((pY + locationOnScreen.y) < dim.height)
                pY = startPositionY - locationOnScreen.y + delta;
            else
                pY = pY - dim.height;
        }
        xy.x = pX;
        xy.y = pY;
        return xy;
    }

    /**
     * Applies the same horizontal and vertical adjustments as popUpMenuDisplayLocation, with
     * DECALAGE as the margin, and then shows the menu. A menu whose size is not yet known is shown
     * twice: once to measure it and once at the adjusted point.
     */
    public static void showPopupMenuInScreen(
        JPopupMenu menu,
        Component parent,
        int pX,
        int pY)
    {
        Dimension dim = menu.getSize();
        if ((dim.width == 0) && (dim.height == 0))
        {
            menu.show(parent, pX, pY);
        }

        dim = menu.getSize();
        Dimension screenSize =
            java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        int toolBarHeight = CommonSupport.getMainFrame().getSize().height;
        int startPositionY =
            CommonSupport.getMainFrame().getLocationOnScreen().y;
        int heightVisible = screenSize.height - toolBarHeight;
        Point locationOnScreen = parent.getLocationOnScreen();

        int tsw = getTotalScreenWidth();
        if ((locationOnScreen.x + pX + dim.width) > tsw)
            pX = tsw - dim.width - DECALAGE - locationOnScreen.x;
        if ((locationOnScreen.y + pY + dim.height)
            > (screenSize.height - heightVisible))
        {
            if ((pY + locationOnScreen.y) < dim.height)
                pY = startPositionY - locationOnScreen.y + DECALAGE;
            else
                pY = pY - dim.height;
        }
        menu.show(parent, pX, pY);
    }

    // filterType: 0 exact match, 1 starts with, 2 ends with, 3 contains
    public static boolean isInFilter(String value, String filter, int filterType)
    {
        // Returns false for any filter type outside 0 to 3, and an empty filter matches every
        // value for types 1 to 3. Example: for value bracket and filter rack, type 1 and type 2
        // give false and type 3 gives true.
        boolean ok = false;
        switch (filterType)
        {
            case 0 :
                if (value.equals(filter))
                    ok = true;
                break;
            case 1 :
                if (value.startsWith(filter)
                    || ((value.length() == filter.length()) && value.equals(filter)))
                {
                    ok = true;
                }
                break;
            case 2 :
                if (value.endsWith(filter)
                    || ((value.length() == filter.length()) && value.equals(filter)))
                {
                    ok = true;
                }
                break;
            case 3 :
                // lastIndexOf returns a position for a match anywhere in the value, so this acts
                // as a contains test.
                if (value.lastIndexOf(filter) != -1)
                    ok = true;
                break;
            default :
                {
                }
                break;
        }
        return ok;
    }

    // Wildcard match where '*' stands for any run of characters
    public static boolean isInFilter(String value, String filter)
    {
        // A null or empty filter matches everything. An empty value matches nothing, even against
        // a filter of a single star.
        if ((filter == null) || (filter.length() == 0))
            return true;
        if (value.length() == 0)
            return false;
        // i walks the value and j walks the filter; literal characters must match one for one
        // until a star is reached.
        int i = 0;
        int j = 0;

        char cur;
        char cmp;
        while ((i < value.length()) && (j < filter.length()))
        {
            cmp = filter.charAt(j);
            if (cmp == '*')
            {
                // Collapses a run of stars. A filter that ends in stars accepts whatever is left
                // of the value.
                while (cmp == '*')
                {
                    if (++j >= filter.length())
                        return true;
                    cmp = filter.charAt(j);
                }

                cur = 0xFFFF;
                // Tries each occurrence of the next literal character after the star and matches
                // the rest of the filter from there, so "*b" accepts "bab".
                for (; i < value.length(); ++i)
                {
                    cur = value.charAt(i);
                    if (cur == cmp && isInFilter(value.substring(i), filter.substring(j)))
                        return true;
                }
                // No position where the next literal occurs let the rest of the filter match, so
                // the whole match fails.
                return false;
            }
            else if (cmp == value.charAt(i))
            {
                ++i;
                ++j;
            }
            else
            {
                return false;
            }
        }

        // The value is used up: the match succeeds if the filter is used up too, or if only one
        // trailing star remains. Example: ab against ab* succeeds, while abc against ab fails
        // because the loop stops with one value character left.
        if (i == value.length())
        {
            if (j == filter.length())
                return true;
            else if (
            (j + 1 == filter.length()) && (filter.charAt(j) == '*'))
                return true;
        }
        return false;
    }

    /**
     * Returns a new XNode with the given name and type whose Node array is the old one with node
     * appended. The input XNode is not modified, but it shares its Node objects with the result.
     */
    static public XNode addNodeToXNode(String xName, String xType, XNode xNode, Node node)
    {
        int lengthNodes = xNode.Nodes.length;

        Node[] neoNodes = new Node[lengthNodes + 1];

        int x;
        for (x = 0; x < lengthNodes; x++)
        {
            neoNodes[x] = xNode.Nodes[x];
        }
        neoNodes[x] = node;

        XNode returnXNode = new XNode(xName, xType, neoNodes);

        return returnXNode;
    }


    /**
     * Reads the icon path stored under IE_ plus the item type and loads it from the class root.
     * Two paths are remapped to other images first. A type without a key returns null.
     */
    public static ImageIcon getPEIcon(String strItemType)
    {
        String icon = null;
        ImageIcon imageIcon = null;

        icon = customPE.getProperty("IE_" + strItemType);
        if (null != icon)
        {

            if (icon.equalsIgnoreCase("Resources/" + "RefChild.gif"))
            {
                // This branch waits for the replacement image to finish loading before the icon is
                // built.
                ImageLoader.waitForImage(ImageLoader.loadImagefromClassRoot("I_PartEdt2.gif"));
                icon = "Resources/I_PartEdt2.gif";
            }
            else if (icon.equalsIgnoreCase("Resources/" + "PCO.gif"))
            {
                icon = "Resources/I_ProductComponent.gif";
            }
            imageIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot(icon));
        }
        return imageIcon;
    }

    /**
     * Maps a lock-type string to the custom-properties key of its image and loads it. The refusage
     * variants reuse the plain locked icons. NO_LOCK, UMLOCKED and any other unmatched string
     * return null, and lockType must be non-null because equals is called on it.
     */
    public static ImageIcon getLockIcon(String lockType)
    {
        ImageIcon icon = null;

        if (lockType.equals(LOCKED))
            icon = new ImageIcon(ImageLoader.loadImagefromClassRoot(customPE.getProperty("IE_ENOVIA_VPMLocked")));
        else if (lockType.equals(PART_LOCKED))
            icon = new ImageIcon(ImageLoader.loadImagefromClassRoot(customPE.getProperty("IE_ENOVIA_VPMLockPart_Me")));
        else if (lockType.equals(REF_LOCKED))
            icon = new ImageIcon(ImageLoader.loadImagefromClassRoot(customPE.getProperty("IE_ENOVIA_VPMLockRef")));
        else if (lockType.equals(REFPART_LOCKED))
            icon = new ImageIcon(ImageLoader.loadImagefromClassRoot(customPE.getProperty("IE_ENOVIA_VPMLockRefPart")));
        else if (lockType.equals(OTHER_LOCKED))
            icon = new ImageIcon(ImageLoader.loadImagefromClassRoot(customPE.getProperty("IE_ENOVIA_VPMLock_Other")));
        else if (lockType.equals(OTHER_PART_LOCKED))
            icon = new ImageIcon(ImageLoader.loadImagefromClassRoot(customPE.getProperty("IE_ENOVIA_VPMLockPart_Other")));
        else if (lockType.equals(OTHER_REF_LOCKED))
            icon = new ImageIcon(ImageLoader.loadImagefromClassRoot(customPE.getProperty("IE_ENOVIA_VPMLockRef_Other")));
        else if (lockType.equals(OTHER_REFPART_LOCKED))
            icon = new ImageIcon(ImageLoader.loadImagefromClassRoot(customPE.getProperty("IE_ENOVIA_VPMLockRefPart_Other")));
        else if (lockType.equals(PART_OTHER_REF_LOCKED))
            icon = new ImageIcon(ImageLoader.loadImagefromClassRoot(customPE.getProperty("IE_ENOVIA_VPMLockPart_RefOther")));
        else if (lockType.equals(REF_OTHER_PART_LOCKED))
            icon = new ImageIcon(ImageLoader.loadImagefromClassRoot(customPE.getProperty("IE_ENOVIA_VPMLockRef_PartOther")));
        else if (lockType.equals(REFUSAGE_LOCKED))
            icon = new ImageIcon(ImageLoader.loadImagefromClassRoot(customPE.getProperty("IE_ENOVIA_VPMLocked")));
        else if (lockType.equals(OTHER_REFUSAGE_LOCKED))
            icon = new ImageIcon(ImageLoader.loadImagefromClassRoot(customPE.getProperty("IE_ENOVIA_VPMLock_Other")));
        else if (lockType.equals(CHECKED_IN_LOCKED))
            icon = new ImageIcon(ImageLoader.loadImagefromClassRoot(customPE.getProperty("IE_ENOVIA_VPMCheckedInAndLocked")));
        else if (lockType.equals(CHECKED_OUT_LOCKED))
            icon = new ImageIcon(ImageLoader.loadImagefromClassRoot(customPE.getProperty("IE_ENOVIA_VPMCheckedOutAndLocked")));
        else if (lockType.equals(CHECKED_IN_OTHERLOCKED))
            icon = new ImageIcon(ImageLoader.loadImagefromClassRoot(customPE.getProperty("IE_ENOVIA_VPMCheckedInAndLockedByOther")));
        else if (lockType.equals(CHECKED_OUT_OTHERLOCKED))
            icon = new ImageIcon(ImageLoader.loadImagefromClassRoot(customPE.getProperty("IE_ENOVIA_VPMCheckedOutAndLockedByOther")));
        else if (lockType.equals(NEW_REVISION_IN))
            icon = new ImageIcon(ImageLoader.loadImagefromClassRoot(customPE.getProperty("CheckedInDoc")));
        else if (lockType.equals(NEW_REVISION_OUT))
            icon = new ImageIcon(ImageLoader.loadImagefromClassRoot(customPE.getProperty("CheckedOutDoc")));

        return icon;
    }

    /**
     * Lock-type strings. Prefixing LOCKED or REFUSAGE_LOCKED with other_ gives exactly
     * OTHER_LOCKED or OTHER_REFUSAGE_LOCKED, and getLockType relies on this to derive them.
     */
    public static final String NO_LOCK = "no_lock";
    public static final String UMLOCKED = "unlocked";

    public static final String LOCKED = "locked";

    public static final String PART_LOCKED = "part_locked";

    public static final String REF_LOCKED = "ref_locked";
    public static final String REFPART_LOCKED = "refpart_locked";

    public static final String OTHER_LOCKED = "other_locked";
    public static final String OTHER_PART_LOCKED = "other_part_locked";
    public static final String OTHER_REF_LOCKED = "other_ref_locked";
    public static final String OTHER_REFPART_LOCKED = "other_refpart_locked";

    public static final String PART_OTHER_REF_LOCKED = "part_other_ref_locked";

    public static final String REF_OTHER_PART_LOCKED = "ref_other_part_locked";

    public static final String REFUSAGE_LOCKED = "refusage_locked";

    public static final String OTHER_REFUSAGE_LOCKED = "other_refusage_locked";

    /**
     * Check-in and check-out values, matched in getLockIcon like the lock strings above.
     */
    public static final String CHECKED_IN_LOCKED = "CheckedInAndLocked";
    public static final String CHECKED_OUT_LOCKED = "CheckedOutAndLocked";
    public static final String CHECKED_IN_OTHERLOCKED = "CheckedInAndLockedByOther";
    public static final String CHECKED_OUT_OTHERLOCKED = "CheckedOutAndLockedByOther";

    public static final String NEW_REVISION_IN = "CheckedInDoc";
    public static final String NEW_REVISION_OUT = "CheckedOutDoc";

    /**
     * Chains getLockType and getLockIcon, so the icon reflects whether the current user or someone
     * else holds the lock.
     */
    public static ImageIcon getLockIcon(BOLockStatus lockDetails[], LogonEvent logonEvent)
    {
        String locktype = getLockType(lockDetails, logonEvent);
        return getLockIcon(locktype);
    }

    /**
     * Returns null unless exactly one lock record is given. Otherwise it returns that record's
     * status, prefixed with other_ when the status is locked or refusage_locked, a logon event is
     * present, and the owner differs from the current user ignoring case. Example: status locked,
     * owner Abc, user ABC keeps locked; owner Abc, user XYZ gives other_locked.
     */
    public static String getLockType(BOLockStatus lockDetails[], LogonEvent logonEvent)
    {

        String lockType = null;

        if ((null != lockDetails) && (lockDetails.length == 1))
        {
            String lockStatus = lockDetails[0].status;
            String owner = lockDetails[0].owner;

            lockType = lockStatus;
            // logonEvent is only tested for null; the current user name itself comes from
            // ENOVTypesManager.
            if (((lockStatus.equals(LOCKED)) || (lockStatus.equals(REFUSAGE_LOCKED)))
                && (logonEvent != null)
                && !owner.toLowerCase().equals(
                    ENOVTypesManager.getCurrentUser().toLowerCase()))
            {
                lockType = "other_" + lockType;
            }
        }

        return lockType;
    }

    /**
     * Finds the insertion index for child among parentNode's children, assuming they are sorted by
     * XNode name with case-sensitive compareTo. A name at or before the first child gives 0, and a
     * name at or after the last gives count. Otherwise a binary search keeps fromIndex on a name
     * less than or equal to the child and toIndex on a greater name until the two are adjacent.
     * Example: for [a, c, e, g] and d, i=1 moves fromIndex to 1, i=2 moves toIndex to 2, and 2 is
     * returned.
     */
    public static int getIndex(DefaultMutableTreeNode parentNode, DefaultMutableTreeNode child)
    {
        int count = parentNode.getChildCount();
        String ch;
        ch = ((XNode) child.getUserObject()).Name;

        if (count == 0)
        {
            return 0;
        }
        else
        {
            if (ch.compareTo(((XNode) ((DefaultMutableTreeNode) parentNode.getChildAt(0)).getUserObject()).Name)
                <= 0)
                return 0;
            else if (
                ch.compareTo(
                    ((XNode) ((DefaultMutableTreeNode) parentNode.getChildAt(count - 1)).getUserObject()).Name)
                    >= 0)
                return count;
            else
            {
                int fromIndex = 0;
                int toIndex = count - 1;
                int i = fromIndex;
                while (toIndex != fromIndex + 1)
                {
                    i = (toIndex + fromIndex) / 2;
                    String strI = ((XNode) ((DefaultMutableTreeNode) parentNode.getChildAt(i)).getUserObject()).Name;
                    if (strI.compareTo(ch) <= 0)
                        fromIndex = i;
                    else
                        toIndex = i;
                }
                return toIndex;
            }
        }
    }

    /**
     * Writes each array as the concatenation of its signed decimal byte values and reports whether
     * tempoIIB's text occurs in tempoII's text at character 1 or later. Example: tempoII {1, 2, 3}
     * gives 123 and tempoIIB {2, 3} gives 23, found at index 1, so the result is true; tempoIIB
     * {1, 2} is found only at 0, so the result is false. Either array null gives false.
     */
    public static boolean areTempoIIandIIRelated(byte[] tempoIIB, byte[] tempoII)
    {
        if ((tempoII == null) || (tempoIIB == null))
            return false;
        String baseBString = "";
        String baseString = "";
        for (int i = 0; i < tempoII.length; i++)
        {
            baseString = baseString + tempoII[i];
        }

        for (int i = 0; i < tempoIIB.length; i++)
        {
            baseBString = baseBString + tempoIIB[i];
        }

        int index = -1;
        if (baseString.indexOf(baseBString, 1) == -1)
            return false;
        else
            return true;
    }

    /**
     * True only when both arrays are non-null, have the same length and are equal element by
     * element. Two empty arrays are equal; two nulls are not.
     */
    public static boolean areByteArraysEqual(byte[] id1, byte[] id2)
    {
        boolean result = false;
        if ((id1 == null) || (id2 == null))
            return false;
        if (id1.length != id2.length)
            return false;
        int i = 0;
        while ((i < id1.length) && (id1[i] == id2[i]))
        {
            i++;
        }
        if (i == id1.length)
            result = true;

        return result;
    }

    /**
     * Upper-case hex digits indexed by nibble value.
     */
    final private static char[] hex =
        { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

    /**
     * Encodes each byte as two upper-case hex digits, high nibble first. The mask after the shift
     * discards sign extension, so byte -1 gives FF and {10, -1} gives 0AFF. Null in gives null
     * out.
     */
    final public static String byteArrayToString(byte[] a)
    {
        if (a == null)
            return null;
        char[] ret = new char[a.length * 2];
        for (int i = 0; i < a.length; i++)
        {
            ret[2 * i] = hex[(a[i] >> 4) & 0xF];
            ret[2 * i + 1] = hex[a[i] & 0xF];
        }
        return new String(ret);
    }

    /**
     * Reverses byteArrayToString and accepts either letter case. An odd-length string gets a
     * leading 0, so ABC is read as 0ABC and gives {0x0A, 0xBC}. A character outside 0-9, a-f and
     * A-F adds nothing, so it counts as 0. The compound assignments narrow to byte, so FF gives
     * 240 - 256 + 15 = -1.
     */
    final public static byte[] stringToByteArray(String s)
    {
        if (s == null)
            return null;
        if ((s.length() % 2) != 0)
            s = "0" + s;
        byte[] res = new byte[s.length() / 2];
        for (int i = 0; i < res.length; i++)
        {
            char c1 = s.charAt(2 * i);
            if ('0' <= c1 && c1 <= '9')
                res[i] += (c1 - '0') << 4;
            else if ('a' <= c1 && c1 <= 'f')
                res[i] += (c1 - 'a' + 10) << 4;
            else if ('A' <= c1 && c1 <= 'F')
                res[i] += (c1 - 'A' + 10) << 4;
            char c2 = s.charAt(2 * i + 1);
            if ('0' <= c2 && c2 <= '9')
                res[i] += c2 - '0';
            else if ('a' <= c2 && c2 <= 'f')
                res[i] += c2 - 'a' + 10;
            else if ('A' <= c2 && c2 <= 'F')
                res[i] += c2 - 'A' + 10;
        }
        return res;
    }

    /**
     * Drops repeated elements but keeps the order of first occurrences. The set holds the distinct
     * values, and each element is copied only while it is still in the set and then removed, so
     * later equal elements are skipped. Example: [A, B, A, C] gives [A, B, C]. Equality follows
     * XNode's equals and hashCode.
     */
    public static XNode[] removeDuplicates(XNode[] input)
    {
        if (input == null)
            return null;

        java.util.HashSet set = new java.util.HashSet(Arrays.asList(input));

        XNode[] result = new XNode[set.size()];

        int counter = 0;
        for (int i = 0; i < input.length; i++)
        {
            if (set.contains(input[i]))
            {
                result[counter++] = input[i];
                set.remove(input[i]);
            }
        }
        return result;
    }

    /**
     * Reads attName from the first Node whose Type equals realType; later Nodes of that type are
     * ignored. Returns null when the inputs are null, no Node matches, or the attribute is absent.
     */
    public static String getAttributeValue(String attName, String realType, XNode foundString)
    {
        if (foundString == null || foundString.Nodes == null || realType == null)
            return null;
        String attValue = null;
        for (int i = 0; i < foundString.Nodes.length; i++)
        {
            if (realType.equals(foundString.Nodes[i].Type))
            {
                attValue = getAttributeValue(attName, foundString.Nodes[i]);
                break;
            }
        }
        return attValue;
    }

    /**
     * Returns the first attribute named attName as one string, converting the value with
     * convertAnyToString whatever its kind. Returns null if the attribute is absent.
     */
    public static String getAttributeValue(String attName, Node node)
    {
        if (node == null || attName == null)
            return null;
        String attValue = null;
        for (int j = 0; j < node.AttributeList.length; j++)
        {
            if (attName.equals(node.AttributeList[j].Name))
            {
                attValue = convertAnyToString(node.AttributeList[j].Value);
                break;
            }
        }
        return attValue;
    }

    /**
     * Picks the Node the same way as the single-value getAttributeValue, then returns the list
     * form of the attribute.
     */
    public static String[] getAttributeListValues(String attName, String realType, XNode foundString)
    {
        if (foundString == null || foundString.Nodes == null || realType == null)
            return null;
        String[] attListValues = null;
        for (int i = 0; i < foundString.Nodes.length; i++)
        {
            if (realType.equals(foundString.Nodes[i].Type))
            {
                attListValues = getAttributeListValues(attName, foundString.Nodes[i]);
                break;
            }
        }
        return attListValues;
    }

    /**
     * Like getAttributeValue, but expands the value with convertSequenceToStringArray, so a scalar
     * gives a one-element array.
     */
    public static String[] getAttributeListValues(String attName, Node node)
    {
        if (node == null || attName == null)
            return null;
        String[] attListValues = null;
        for (int j = 0; j < node.AttributeList.length; j++)
        {

            if (attName.equals(node.AttributeList[j].Name))
            {
                attListValues = convertSequenceToStringArray(node.AttributeList[j].Value);
                break;
            }
        }
        return attListValues;
    }

    /**
     * Writes only into the first Node of the given type; if none matches, nothing changes.
     */
    public static void setAttributeValue(String attName, String realType, XNode foundString, String value)
    {
        if (foundString == null || foundString.Nodes == null || realType == null)
            return;
        for (int i = 0; i < foundString.Nodes.length; i++)
        {
            if (realType.equals(foundString.Nodes[i].Type))
            {
                setAttributeValue(attName, foundString.Nodes[i], value);
                break;
            }
        }
    }

    /**
     * Replaces the Any of the first attribute named attName in place, changing the caller's Node.
     * A missing attribute is not created; createNewAttribute appends one. The new value is
     * whatever convertStringToAny builds from the string, even where the old value was a sequence.
     */
    public static void setAttributeValue(String attName, Node node, String value)
    {
        if (node == null || attName == null)
            return;
        for (int j = 0; j < node.AttributeList.length; j++)
        {
            if (attName.equals(node.AttributeList[j].Name))
            {
                Any tmpAny = convertStringToAny(value);
                node.AttributeList[j].Value = tmpAny;
                break;
            }
        }
    }

    /**
     * Turns a doc-file XNode into a document-revision XNode that keeps the name, environment and
     * the first two Nodes. Any other input, including one with fewer than two Nodes, is returned
     * unchanged. Nodes after the second are dropped, and the two kept Nodes are shared with the
     * original rather than copied.
     */
    public static XNode convertDocFileToDocRevision(XNode originXNode)
    {
        if (originXNode == null
            || originXNode.Type == null
            || originXNode.Nodes == null
            || !originXNode.Type.equals("ENOVIA_VPMDocFile")
            || originXNode.Nodes.length < 2)
        {
            return originXNode;
        }
        XNode copyXNode = new XNode();
        copyXNode.Type = "ENOVIA_VPMDocumentRevision";
        copyXNode.Name = originXNode.Name;
        copyXNode.Environment = originXNode.Environment;
        copyXNode.Nodes = new Node[2];
        copyXNode.Nodes[0] = originXNode.Nodes[0];
        copyXNode.Nodes[1] = originXNode.Nodes[1];

        return copyXNode;
    }

    /**
     * Copies an XNode field by field so that edits to the copy leave the original untouched.
     * Strings are recreated, UUID and Ref arrays are copied, and each attribute value is rebuilt
     * in a new Any. Octet-sequence values are extracted and reinserted, other sequences pass
     * through string arrays, and scalars pass through a string. Context properties always pass
     * through a string. ExpandedStatus is assigned by reference, and every Node in origin must be
     * non-null.
     */
    public static XNode deepCopyXNode(XNode origin)
    {

        if (origin == null)
            return null;
        XNode copy = new XNode();
        if (origin.Name != null)
        {
            copy.Name = new String(origin.Name);
        }
        if (origin.Type != null)
        {
            copy.Type = new String(origin.Type);
        }
        if (origin.Environment != null)
        {
            copy.Environment = new String(origin.Environment);
        }
        if (origin.Nodes != null)
        {
            copy.Nodes = new Node[origin.Nodes.length];
            for (int i = 0; i < origin.Nodes.length; i++)
            {
            	copy.Nodes[i] = new Node();
                if (origin.Nodes[i].UUID != null)
                {
                	copy.Nodes[i].UUID = new byte[origin.Nodes[i].UUID.length];
                    for (int j = 0; j < origin.Nodes[i].UUID.length; j++)
                    {
                    	copy.Nodes[i].UUID[j] = origin.Nodes[i].UUID[j];
                    }
                }
                if (origin.Nodes[i].Ref != null)
                {
                    copy.Nodes[i].Ref = new byte[origin.Nodes[i].Ref.length];
                    System.arraycopy(
                        origin.Nodes[i].Ref,
                        0,
                        copy.Nodes[i].Ref,
                        0,
                        origin.Nodes[i].Ref.length);
                }

                if (origin.Nodes[i].Name != null)
                {
                    copy.Nodes[i].Name = new String(origin.Nodes[i].Name);
                }
                if (origin.Nodes[i].AttributeList != null)
                {
                    copy.Nodes[i].AttributeList =
                        new ProductAttribute[origin.Nodes[i].AttributeList.length];
                    for (int j = 0; j < origin.Nodes[i].AttributeList.length; j++)
                    {
                        // Each copied attribute starts with an empty Any, which one of the
                        // branches below fills or replaces.
                        copy.Nodes[i].AttributeList[j] =
                            new ProductAttribute(
                                new String(origin.Nodes[i].AttributeList[j].Name),
                                org.omg.CORBA.ORB.init().create_any());
                        String value;
                        // Octet sequences are tested first so that binary values stay bytes
                        // instead of being turned into strings.
                        if (origin
                            .Nodes[i]
                            .AttributeList[j]
                            .Value
                            .type()
                            .equals(OctetSeqHelper.type()))
                        {
                            byte[] bValue =
                                OctetSeqHelper.extract(origin.Nodes[i].AttributeList[j].Value);
                            OctetSeqHelper.insert(copy.Nodes[i].AttributeList[j].Value, bValue);
                        }
                        else if (
                            origin.Nodes[i].AttributeList[j].Value.type().kind().value()
                                != TCKind._tk_sequence)
                        {
                            value =
                                new String(
                                    convertAnyToString(origin.Nodes[i].AttributeList[j].Value));

                            copy.Nodes[i].AttributeList[j].Value = convertStringToAny(value);
                        }
                        else
                        {
                            // The copy becomes an NLS string sequence whatever the original
                            // element type, because convertStringSeqToAny builds only that form.
                            String[] s =
                                convertSequenceToStringArray(origin.Nodes[i].AttributeList[j].Value);
                            copy.Nodes[i].AttributeList[j].Value = convertStringSeqToAny(s);
                        }
                    }
                }

                if (origin.Nodes[i].ContextPropertiesList != null)
                {
                    copy.Nodes[i].ContextPropertiesList =
                        new ProductAttribute[origin.Nodes[i].ContextPropertiesList.length];
                    for (int j = 0; j < origin.Nodes[i].ContextPropertiesList.length; j++)
                    {
                        copy.Nodes[i].ContextPropertiesList[j] =
                            new ProductAttribute(
                                new String(origin.Nodes[i].ContextPropertiesList[j].Name),
                                org.omg.CORBA.ORB.init().create_any());
                        String value;
                        value =
                            new String(
                                convertAnyToString(origin.Nodes[i].ContextPropertiesList[j].Value));
                        copy.Nodes[i].ContextPropertiesList[j].Value = convertStringToAny(value);
                    }
                }

                if (origin.Nodes[i].Type != null)
                {
                    copy.Nodes[i].Type = new String(origin.Nodes[i].Type);
                }
                if (origin.Nodes[i].DerivedType != null)
                {
                    copy.Nodes[i].DerivedType = new String(origin.Nodes[i].DerivedType);
                }
                copy.Nodes[i].Level = origin.Nodes[i].Level;
                copy.Nodes[i].ChildrenCount = origin.Nodes[i].ChildrenCount;
                copy.Nodes[i].ExpandedStatus = origin.Nodes[i].ExpandedStatus;
            }
        }
        return copy;
    }

    /**
     * True for an Any holding any kind of sequence, octet sequences included.
     */
    public static boolean isList(Any any)
    {
        return (any.type().kind().value() == TCKind._tk_sequence);
    }

    /**
     * Displays the dialog as modal.
     */
    public static void displayDialog(Dialog dialog)
    {
        displayDialog(dialog, true);
    }
    /**
     * Packs the dialog, centres it within the Toolkit screen size, sets modality and shows it; a
     * JDialog is also set to dispose when closed. Example: a 400 by 300 dialog on a 1920 by 1080
     * screen is placed at (760, 390). For a modal dialog, setVisible does not return until the
     * dialog closes.
     */
    public static void displayDialog(Dialog dialog, boolean modal)
    {
        if (dialog instanceof JDialog)
            ((JDialog) dialog).setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        dialog.pack();
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension dial = dialog.getSize();
        dialog.setLocation((d.width - dial.width) / 2, (d.height - dial.height) / 2);

        dialog.setModal(modal);
        dialog.setVisible(true);

    }

    /**
     * With no messages, returns the bare title. Otherwise returns a panel with the title above a
     * scrolling list of the messages, at least 200 by 80 pixels. JOptionPane accepts either a
     * string or a component as its message object.
     */
    public static Object createMessageComponent(String title, String[] messages)
    {
        if (messages == null || messages.length == 0)
            return title;
        JPanel pan = new JPanel();
        pan.setLayout(new BorderLayout());
        pan.add(new JLabel(title), BorderLayout.NORTH);

        JList list = new JList(messages);
        JScrollPane scroller = new JScrollPane(list);
        Dimension minSize = new Dimension(200, 80);
        scroller.setPreferredSize(minSize);
        scroller.setMinimumSize(minSize);
        pan.add(scroller, BorderLayout.CENTER);

        return pan;
    }

    /**
     * Appends the attribute to the first Node of the given type only.
     */
    public static void createNewAttribute(String attName, String realType, XNode foundString, String value)
    {
        if (foundString == null || foundString.Nodes == null || realType == null)
            return;
        for (int i = 0; i < foundString.Nodes.length; i++)
        {
            if (realType.equals(foundString.Nodes[i].Type))
            {
                createNewAttribute(attName, foundString.Nodes[i], value);
                break;
            }
        }
    }

    /**
     * Grows the attribute array by one and appends the new attribute at the end; existing names
     * are not checked. A null value leaves the Node unchanged.
     */
    public static void createNewAttribute(String attName, Node node, String value)
    {
        if (node == null || value == null)
            return;
        ProductAttribute[] tmpAtts = new ProductAttribute[node.AttributeList.length + 1];
        System.arraycopy(node.AttributeList, 0, tmpAtts, 0, node.AttributeList.length);
        ProductAttribute newAtt = new ProductAttribute(attName, convertStringToAny(value));
        tmpAtts[node.AttributeList.length] = newAtt;

        node.AttributeList = tmpAtts;
    }


    /**
     * Sums the widths of the default configuration of each screen device.
     */
    private static int getTotalScreenWidth()
    {
        int toReturn = 0;
        GraphicsDevice[] geArray =
            GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
        for (int i = 0; i < geArray.length; i++)
        {
            toReturn += geArray[i].getDefaultConfiguration().getBounds().width;

        }

        return toReturn;
    }

    /**
     * Builds a part-version XNode from the first two Nodes of partInstance and keeps its name;
     * Environment is left unset. partInstance must hold at least two Nodes, and those Nodes are
     * shared rather than copied.
     */
    public XNode convertPartToPartRef(XNode partInstance)
    {
        if (partInstance == null)
            return null;

        XNode result = new XNode();
        result.Type = "ENOVIA_VPMPartVersion";

        Node[] referencedNodes = new Node[2];
        referencedNodes[0] = partInstance.Nodes[0];
        referencedNodes[1] = partInstance.Nodes[1];
        result.Nodes = referencedNodes;
        result.Name = partInstance.Name;

        if (result == null)
            return null;

        return result;
    }

    /**
     * Picks a resource key from the lock status and the node's type, then formats it with owner as
     * argument 1 and ownerRef as argument 2; argument 0 receives null. Returns null for a null,
     * empty or unlocked status, and for any status and type pair without a key, such as locked on
     * a part instance.
     */
    public static String getLockIconTooltip(XNode node, BOLockStatus lockStatus)
    {
        String tooltip = null;

        String tooltipKey = null;

        if ((lockStatus == null)
            || (lockStatus.status.equals(""))
            || (lockStatus.status.equals(VpmUtilities.UMLOCKED)))
            return tooltip;

        if (lockStatus.status.equals(VpmUtilities.LOCKED))
        {
            if (node.Type.equals("ENOVIA_VPMTOCVersion"))
                tooltipKey = "lock_message_lockTOCMsg";
            else if (node.Type.equals("ENOVIA_VPMTPFolderVersion"))
                tooltipKey = "lock_message_lockFolderMsg";
            else if (node.Type.equals("ENOVIA_VPMDocumentRevision") || node.Type.equals("ENOVIA_VPMDocFile"))
                tooltipKey = "lock_message_lockDocumentMsg";
            else if (node.Type.equals("ENOVIA_VPMProductSpecification"))
                tooltipKey = "lock_message_lockProdSpec";
            else if (node.Type.equals("ENOVIA_V514TechPackVersion"))
                tooltipKey = "lock_message_lockTechPackMsg";
        }
        else if (
            lockStatus.status.equals(VpmUtilities.OTHER_PART_LOCKED)
                || lockStatus.status.equals(VpmUtilities.PART_LOCKED))
        {
            if (lockStatus.status.equals(VpmUtilities.OTHER_PART_LOCKED))
                tooltipKey = "lock_message_other_lockPartMsg";
            else
                tooltipKey = "lock_message_lockPartMsg";
        }
        else if (
            lockStatus.status.equals(VpmUtilities.OTHER_REFPART_LOCKED)
                || lockStatus.status.equals(VpmUtilities.REFPART_LOCKED))
        {
            if (lockStatus.status.equals(VpmUtilities.REFPART_LOCKED))
            {
                if (node.Type.equals("VPMBOPartInstance"))
                    tooltipKey = "lock_message_lockRefAndPartMsg";
                else if (node.Type.equals("VPMBOProductInstance"))
                    tooltipKey = "lock_message_lockRefAndProdMsg";
            }
            else
            {
                if (node.Type.equals("VPMBOPartInstance"))
                {
                    // For another user's ref-and-part lock, equal instance and reference owners
                    // choose the plain message and differing owners choose the other-user message.
                    if (lockStatus.owner.equals(lockStatus.ownerRef))
                        tooltipKey = "lock_message_lockRefAndPartMsg";
                    else
                        tooltipKey = "lock_message_other_lockRefAndPartMsg";
                }

                else if (node.Type.equals("VPMBOProductInstance"))
                {
                    if (lockStatus.owner.equals(lockStatus.ownerRef))
                        tooltipKey = "lock_message_lockRefAndProdMsg";
                    else
                        tooltipKey = "lock_message_other_lockRefAndProdMsg";
                }

            }
        }
        else if (
            lockStatus.status.equals(VpmUtilities.OTHER_REF_LOCKED)
                || lockStatus.status.equals(VpmUtilities.REF_LOCKED))
        {
            // Another user's ref lock on a product instance uses the same key as the plain
            // product-instance case.
            if (lockStatus.status.equals(VpmUtilities.OTHER_REF_LOCKED))
            {
                if (node.Type.equals("VPMBOPartInstance"))
                    tooltipKey = "lock_message_other_lockRefMsg";
                else if (node.Type.equals("VPMBOProductInstance"))
                    tooltipKey = "lock_message_lockProdInstanceMsg";
            }
            else
            {
                if (node.Type.equals("VPMBOPartInstance"))
                    tooltipKey = "lock_message_lockRefMsg";
                else if (node.Type.equals("ENOVIA_VPMPartVersion"))
                    tooltipKey = "lock_message_lockRefMsg";
                else if (node.Type.equals("VPMBOProductInstance"))
                    tooltipKey = "lock_message_lockProdInstanceMsg";
            }
        }
        else if (
            lockStatus.status.equals(VpmUtilities.PART_OTHER_REF_LOCKED)
                || lockStatus.status.equals(VpmUtilities.REF_OTHER_PART_LOCKED))
        {
            if (lockStatus.status.equals(VpmUtilities.PART_OTHER_REF_LOCKED))
            {
                if (node.Type.equals("VPMBOPartInstance"))
                    tooltipKey = "lock_message_other_lockRefAndPartMsg";
                else if (node.Type.equals("VPMBOProductInstance"))
                    tooltipKey = "lock_message_other_lockRefAndProdMsg";
            }
            else
            {
                if (node.Type.equals("VPMBOPartInstance"))
                    tooltipKey = "lock_message_other_lockRefAndPartMsg";
                else if (node.Type.equals("VPMBOProductInstance"))
                    tooltipKey = "lock_message_other_lockRefAndProdMsg";
            }

        }

        // The key is looked up in the instance-editor bundle only when some branch above chose
        // one.
        if (tooltipKey != null)
        {
            tooltip =
                MessageFormat.format(
                    VpmLanguage.VPMInstanceEditorRB.getString(tooltipKey),
                    null,
                    lockStatus.owner,
                    lockStatus.ownerRef);

        }

        return tooltip;
    }

    /**
     * Extracts bytes from an Any whose kind is sequence. Returns an empty array for null or
     * non-sequence input. An exception during extraction is printed and the empty array is
     * returned.
     */
    static public byte[] getOctSeqFromAny(Any uuid_any)
    {
        byte[] uuid = new byte[0];
        if ((uuid_any != null)
            && (uuid_any.type() != null)
            && (uuid_any.type().kind() != null)
            && (uuid_any.type().kind() == TCKind.tk_sequence))
        {
            try
            {
                uuid = OctetSeqHelper.extract(uuid_any);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return uuid;
    }

    /**
     * Shows a modal warning with a single OK button and no parent component; the text and title
     * come from the product-editor bundle.
     */
    static public void showColorCodeWarningMessage()
    {
        Object[] options = { "OK" };
        CATJOptionPane.showOptionDialog(
            null,
            VpmLanguage.VPMProductEditorRB.getString("ColorCode.Prioritysame.Warn.Msg"),
            VpmLanguage.VPMProductEditorRB.getString("ColorCode.Prioritysame.Warn.Title"),
            JOptionPane.DEFAULT_OPTION,
            JOptionPane.WARNING_MESSAGE,
            null,
            options,
            options[0]);

    }
    
   /**
    * Forwards only non-null, non-empty arrays, so an empty input shows nothing and never triggers
    * the stack-empty message.
    */
   public static void displayErrorMsg(ENOVIMessage[] ErrMessages)
   {
        if (null != ErrMessages && ErrMessages.length > 0)
        {
            VpmUtilities.displayVPMErrorDialog(ErrMessages);
        }
   }
	
    
}
