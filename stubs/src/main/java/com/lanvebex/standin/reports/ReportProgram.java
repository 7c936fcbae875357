/*
 * Stands in for the outside report program that the report daemon (com.lanvebex.enovia.reports.
 * ReportDaemon) starts: a Windows reporting tool, not in the tree, that refreshes a report
 * document from its data and exports the result as PDF files into the folder the daemon watches.
 * The daemon starts it with its settings boExePath and boReportPath followed by " -nologo": the
 * report document, then options (-nologo, no start-up screen, changes nothing here).
 *
 * The report document is a properties file: "data" the file the report reads (the daemon's history
 * file, in the processed folder the daemon moves it to once the program is started), "export" the
 * folder the PDF files go to; relative paths are taken from the working folder. Each line of the
 * data is a record: the identifier of a document, then fields separated by ';'. For each document
 * the program writes one PDF file that lists its records, named as the daemon reads report names
 * back: an 18-character prefix (the time of the run, yyyyMMddHHmmssSSS, and '_'), the document's
 * identifier, "_RP" and ".pdf". It waits a while for the data file, which the daemon moves in
 * after starting the program; it ends with 0 once the files are written, 1 when it cannot.
 */
package com.lanvebex.standin.reports;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

public class ReportProgram
{
    /** Suffix of a report's name after the document identifier, before ".pdf". */
    static final String SUFFIX = "_RP";
    /** How long the data file is waited for, in milliseconds. */
    private static final long DATA_WAIT = 30000;
    /** Text lines on a page of the report. */
    private static final int LINES_PER_PAGE = 50;

    public static void main(String[] args)
    {
        if (args.length == 0) {
            System.err.println("usage: ReportProgram <report document> [-nologo]");
            System.exit(1);
        }
        try {
            File[] written = run(new File(args[0]));
            for (int i = 0; i < written.length; i++)
                System.out.println("Exported " + written[i].getPath());
        }
        catch (IOException e) {
            System.err.println("Report " + args[0] + ": " + e.getMessage());
            System.exit(1);
        }
    }

    /** Refreshes the report document from its data and exports one PDF file per document; returns the files. */
    static File[] run(File document) throws IOException
    {
        Properties settings = new Properties();
        InputStream in = new FileInputStream(document);
        try {
            settings.load(in);
        }
        finally {
            in.close();
        }
        String dataName = settings.getProperty("data");
        String exportName = settings.getProperty("export");
        if (dataName == null || exportName == null)
            throw new IOException("the report document names no data or no export folder");
        File data = new File(dataName.trim());
        File export = new File(exportName.trim());
        if (!export.isDirectory())
            throw new IOException("the export folder " + export.getPath() + " is not found");
        for (long waited = 0; !data.isFile() && waited < DATA_WAIT; waited += 200) {
            try {
                Thread.sleep(200);
            }
            catch (InterruptedException e) {
                break;
            }
        }
        if (!data.isFile())
            throw new IOException("the data file " + data.getPath() + " is not found");

        // The records of each document, in the order the documents first come.
        Vector documents = new Vector();
        Hashtable records = new Hashtable();
        BufferedReader reader = new BufferedReader(new FileReader(data));
        try {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                String[] fields = line.split(";");
                String id = fields[0].trim();
                if (id.length() == 0)
                    continue;
                if (!records.containsKey(id)) {
                    documents.addElement(id);
                    records.put(id, new Vector());
                }
                StringBuffer text = new StringBuffer();
                for (int i = 1; i < fields.length; i++) {
                    if (text.length() > 0)
                        text.append("  ");
                    text.append(fields[i].trim());
                }
                ((Vector) records.get(id)).addElement(text.toString());
            }
        }
        finally {
            reader.close();
        }

        Date now = new Date();
        String prefix = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(now) + "_";
        File[] written = new File[documents.size()];
        for (int d = 0; d < documents.size(); d++) {
            String id = (String) documents.elementAt(d);
            Vector lines = new Vector();
            lines.addElement("Report " + document.getName() + " of " + now);
            lines.addElement("Document " + id);
            lines.addElement("");
            Vector list = (Vector) records.get(id);
            for (Enumeration e = list.elements(); e.hasMoreElements();)
                lines.addElement((String) e.nextElement());
            lines.addElement("");
            lines.addElement(list.size() + " record(s) of " + data.getName());
            written[d] = new File(export, prefix + id + SUFFIX + ".pdf");
            OutputStream out = new FileOutputStream(written[d]);
            try {
                out.write(pdf(lines));
            }
            finally {
                out.close();
            }
        }
        return written;
    }

    /** A PDF document of text lines in Helvetica, LINES_PER_PAGE a page. */
    static byte[] pdf(Vector lines) throws IOException
    {
        int pages = Math.max(1, (lines.size() + LINES_PER_PAGE - 1) / LINES_PER_PAGE);
        // Objects: 1 catalog, 2 page tree, 3 font, then a page and its contents for each page.
        String[] objects = new String[3 + 2 * pages];
        StringBuffer kids = new StringBuffer();
        for (int p = 0; p < pages; p++)
            kids.append(4 + 2 * p).append(" 0 R ");
        objects[0] = "<< /Type /Catalog /Pages 2 0 R >>";
        objects[1] = "<< /Type /Pages /Kids [ " + kids + "] /Count " + pages + " >>";
        objects[2] = "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>";
        for (int p = 0; p < pages; p++) {
            StringBuffer text = new StringBuffer("BT /F1 11 Tf 14 TL 50 800 Td\n");
            for (int i = p * LINES_PER_PAGE; i < lines.size() && i < (p + 1) * LINES_PER_PAGE; i++)
                text.append('(').append(escape((String) lines.elementAt(i))).append(") Tj T*\n");
            text.append("ET");
            objects[3 + 2 * p] = "<< /Type /Page /Parent 2 0 R /MediaBox [ 0 0 595 842 ] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                + (5 + 2 * p) + " 0 R >>";
            objects[4 + 2 * p] = "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream";
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out, "%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = out.size();
            write(out, (i + 1) + " 0 obj\n" + objects[i] + "\nendobj\n");
        }
        int xref = out.size();
        StringBuffer table = new StringBuffer("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < offsets.length; i++) {
            String offset = String.valueOf(offsets[i]);
            table.append("0000000000".substring(offset.length())).append(offset).append(" 00000 n \n");
        }
        table.append("trailer\n<< /Size " + (objects.length + 1) + " /Root 1 0 R >>\nstartxref\n" + xref + "\n%%EOF\n");
        write(out, table.toString());
        return out.toByteArray();
    }

    /** A line as a PDF string: backslashes and parentheses escaped, control characters and those outside Latin-1 as '?'. */
    private static String escape(String line)
    {
        StringBuffer escaped = new StringBuffer();
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (c == '\\' || c == '(' || c == ')')
                escaped.append('\\').append(c);
            else if (c < ' ' || (c >= '\u007f' && c < '\u00a0') || c > '\u00ff')
                escaped.append('?');
            else
                escaped.append(c);
        }
        return escaped.toString();
    }

    private static void write(ByteArrayOutputStream out, String text) throws IOException
    {
        out.write(text.getBytes("ISO-8859-1"));
    }
}
