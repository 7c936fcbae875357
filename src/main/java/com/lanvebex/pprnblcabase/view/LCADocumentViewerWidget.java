package com.lanvebex.pprnblcabase.view;

import com.lanvebex.PPRNBJdialog.component.HTMLWriter;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.pprnblcabase.utils.JdgResourceManager;

import java.io.IOException;
import java.io.Writer;

/**
 * 
 *         This widget is used to install the document viewer component in
 *         pprdocument.XMLDlg; it renders the document URL in an iframe.
 */
public class LCADocumentViewerWidget extends HTMLWriter {
    /**
     * This may be null, in which case an empty iframe is rendered.
     */
    private String _url;
    private static String REPORT_SERVLET = "/reporting";

    public LCADocumentViewerWidget(final CATDialog dialog) {
        super(dialog);
    }

    public LCADocumentViewerWidget(final CATDialog dialog, final String name) {
        super(dialog, name);
    }

    /**
     * Return the URL of the component
     * 
     * @return String URL
     */
    public String getURL() {
        return _url;
    }

    /**
     * Initialize the URL of the component
     * 
     * @param String
     *            url : provides the URL of the report to be displayed
     */
    public void setURL(final String url) {
        this._url = url;

    }

    /***
     * Write in the Specified stream the HTML code for IFrame which hosts the Report
     * 
     * @param Writer writer : the stream where to write HTML code
     */
    public void writeHTML(final Writer writer) {
        try {
            int buttonHeight = -1;

            if (_url != null) {
                // Report URLs get a print button that focuses and prints the iframe named
                // reportFrame.
                if (_url.indexOf(REPORT_SERVLET) > -1) {
                    // Get the print report label from lcaXslReport
                    String label = JdgResourceManager.getStringValue(CATSession
                            .getCurrentSession(), "lcaXslReport", "PrintReport", null);
                    // The fallback label is used when the lcaXslReport catalog has no PrintReport
                    // entry.
                    if (label == null)
                        label = "Print";

                    // Create an IFrame to host the report
                    System.out.println("URL = " + _url);
                    StringBuffer buffer = new StringBuffer();
                    buffer.append("<script type=\"text/javascript\">\n");
                    buffer.append("function zPrint(frame1){\n");
                    buffer.append("frame1.focus();\n");
                    buffer.append("frame1.print();}\n");
                    buffer.append("</script>\n");
                    
                    buffer.append("<body><html>");
                    buffer.append("<h1 align=left>");
                    buffer.append("<input type=\"button\" value=");
                    	                 char[] labelArray = new char[label.length()];
                    					 label.getChars(0, label.length(), labelArray,0);
                    					 // The label is placed without quotes or escaping, so a
                    					 // label that contains a space or a quote changes the
                    					 // markup.
                    					 buffer.append(labelArray, 0, labelArray.length);
                    					 buffer.append(" onclick=\"zPrint(reportFrame)\" />");
                    buffer.append("</h1>");
                    buffer
                            .append("<iframe name=\"reportFrame\" id=\"reportFrame\"  width='100%' height='95%' ");
                    // The URL is escaped because it is placed inside a single-quoted attribute.
                    buffer.append("src='" + escapeAttribute(_url) + "'");
                    buffer.append(">");
                    buffer.append("</iframe>");
                    buffer.append("<h1 align=left>");
                    buffer.append("</h1>");
                    buffer.append("</html></body>");
                    writer.write(buffer.toString());
                } else {
                    Object proxy = CATSession.getCurrentSession().getProperty("CATJDialogProxy.URL");
                    // When the proxy property is set, the iframe is given no explicit height.
                    if (proxy != null) {
                        writer.write("<iframe frameborder=1  width='100%'  src='" + escapeAttribute(_url) + "'");
                        writer.write("></iframe>");
                    } else {
                        writer.write("<iframe frameborder=1  width='100%'  height ='100%' src='" + escapeAttribute(_url) + "'");
                        writer.write("></iframe>");
                    }
                }
            } else {
                writer
                        .write("<iframe frameborder=1  width='100%'  height ='100%' ");
                writer.write("></iframe>");
            }
        } catch (IOException ioException) {
            // Write failures are only printed, which leaves the output partial or empty.
            ioException.printStackTrace();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * For example, a&b'c becomes a&amp;b&#39;c. A null value would throw.
     */
    private static String escapeAttribute(final String value) {
        StringBuffer sb = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
