package com.lanvebex.portalapplications.reporting.sampleReport;

import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.databackend.dataType.DataIF;
import com.lanvebex.catweb.databackend.dataType.KeywordValue;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;

/**
 * This class renders the current selection and its children, with their
 * attributes, as an HTML document in the Microsoft Word format. The
 * RequestObject contains the current selection as an array of Nodes or
 * Leaves.
 */
public class BOMdoc implements RequestPerform {

	/**
	 * The current selection, i.e. the nodes of the root of the navigation tree
	 * that were dropped onto the service.
	 */
	private PELeaf[] selection = null;

	/**
	 * The dataIF is used to open the nodes of the tree.
	 */
	private DataIF dataIF = null;

	/**
	 * This member holds the MS Word document being created.
	 */
	private StringBuffer output = null;

	/**
	 * This value is set true whenever a tree has a depth greater than 9; only
	 * 9 heading levels are rendered.
	 */
	private boolean overNine = false;
	/**
	 * This method is called with a Request Object whenever a document is
	 * expected to be returned. The RequestObject parameter holds among other
	 * things, the current selection, i.e. the set of Nodes that were dropped
	 * upon the service.
	 * <p>
	 * 
	 * @return : a ResultObject that contains the generated document.
	 */
	public ResultObject perform(RequestObject parms) {
		// The selection must hold at least one leaf; its first entry supplies the DataIF used to
		// open every node, including those of other entries.
		selection = parms.getSelection();
	dataIF = selection[0].getType().getFrom().getDataIF();

		// ////////////////////////////////////////////////////////////////////
		// document header.
		// ////////////////////////////////////////////////////////////////////
		output = new StringBuffer();

		// Word-flavoured HTML: the Office namespaces, ProgId and MasterPages view make Word open
		// the page as a document. Headings 1 to 6 are styled as h1 to h6 and 7 to 9 as
		// p.MsoHeading classes, matching the markup chosen in buildLevel.
		output.append("<html  xmlns:o=\"urn:schemas-microsoft-com:office:office\"\n");
		output.append("xmlns:w=\"urn:schemas-microsoft-com:office:word\"\n");
		output.append("xmlns=\"http://www.w3.org/TR/REC-html40\">\n");
		output.append("<head>\n");
		output
				.append("<meta http-equiv=Content-Type content=\"text/html\">\n");
		output.append("<meta name=ProgId content=Word.Document>\n");
		output
				.append("<meta name=Generator content=\"Microsoft Word 9\">\n");
		output.append("<meta name=Originator content=\"Microsoft Word 9\">\n");
		output.append("<title>ENOVIA VPM Data Report</title>\n");
		output.append("<!--[if gte mso 9]><xml>\n");
		output.append(" <w:WordDocument>\n");
		output.append("  <w:View>MasterPages</w:View>\n");
		output.append(" </w:WordDocument>\n");
		output.append("</xml><![endif]-->\n");
		output.append("<style>\n");
		output.append("<!--\n");
		output.append("p.MsoNormal\n");
		output.append("	{mso-style-parent:\"\";\n");
		output.append("	margin:0in;\n");
		output.append("	margin-bottom:.0001pt;\n");
		output.append("	mso-pagination:widow-orphan;\n");
		output.append("	font-size:12.0pt;\n");
		output.append("	font-family:\"Times New Roman\";\n");
		output.append("	mso-fareast-font-family:\"Times New Roman\";}\n");
		output.append("h1\n");
		output.append("	{mso-style-next:Normal;\n");
		output.append("	margin-top:12.0pt;\n");
		output.append("	margin-right:0pt;\n");
		output.append("	margin-bottom:3.0pt;\n");
		output.append("	margin-left:0pt;\n");
		output.append("	mso-pagination:widow-orphan;\n");
		output.append("	page-break-after:avoid;\n");
		output.append("	mso-outline-level:1;\n");
		output.append("	font-size:16.0pt;\n");
		output.append("	font-family:Arial;\n");
		output.append("	color:#282187;\n");
		output.append("	mso-font-kerning:16.0pt;\n");
		output.append("	mso-ansi-language:FR;}\n");
		output.append("h2\n");
		output.append("	{mso-style-next:Normal;\n");
		output.append("	margin-top:12.0pt;\n");
		output.append("	margin-right:0pt;\n");
		output.append("	margin-bottom:3.0pt;\n");
		output.append("	margin-left:0pt;\n");
		output.append("	mso-pagination:widow-orphan;\n");
		output.append("	page-break-after:avoid;\n");
		output.append("	mso-outline-level:2;\n");
		output.append("	font-size:14.0pt;\n");
		output.append("	font-family:Arial;\n");
		output.append("	color:#282187;\n");
		output.append("	mso-ansi-language:FR;\n");
		output.append("	font-style:italic;}\n");
		output.append("h3\n");
		output.append("	{mso-style-next:Normal;\n");
		output.append("	margin-top:12.0pt;\n");
		output.append("	margin-right:0pt;\n");
		output.append("	margin-bottom:3.0pt;\n");
		output.append("	margin-left:0pt;\n");
		output.append("	mso-pagination:widow-orphan;\n");
		output.append("	page-break-after:avoid;\n");
		output.append("	mso-outline-level:3;\n");
		output.append("	font-size:13.0pt;\n");
		output.append("	font-family:Arial;\n");
		output.append("	color:#282187;\n");
		output.append("	mso-ansi-language:FR;}\n");
		output.append("h4\n");
		output.append("	{mso-style-next:Normal;\n");
		output.append("	margin-top:12.0pt;\n");
		output.append("	margin-right:0pt;\n");
		output.append("	margin-bottom:3.0pt;\n");
		output.append("	margin-left:0pt;\n");
		output.append("	mso-pagination:widow-orphan;\n");
		output.append("	page-break-after:avoid;\n");
		output.append("	mso-outline-level:4;\n");
		output.append("	font-size:14.0pt;\n");
		output.append("	font-family:Arial;\n");
		output.append("	color:#282187;\n");
		output.append("	mso-ansi-language:FR;}\n");
		output.append("h5\n");
		output.append("	{mso-style-next:Normal;\n");
		output.append("	margin-top:12.0pt;\n");
		output.append("	margin-right:0pt;\n");
		output.append("	margin-bottom:3.0pt;\n");
		output.append("	margin-left:0pt;\n");
		output.append("	mso-pagination:widow-orphan;\n");
		output.append("	mso-outline-level:5;\n");
		output.append("	font-size:13.0pt;\n");
		output.append("	font-family:Arial;\n");
		output.append("	color:#282187;\n");
		output.append("	mso-ansi-language:FR;\n");
		output.append("	font-style:italic;}\n");
		output.append("h6\n");
		output.append("	{mso-style-next:Normal;\n");
		output.append("	margin-top:12.0pt;\n");
		output.append("	margin-right:0pt;\n");
		output.append("	margin-bottom:3.0pt;\n");
		output.append("	margin-left:0pt;\n");
		output.append("	mso-pagination:widow-orphan;\n");
		output.append("	mso-outline-level:6;\n");
		output.append("	font-size:11.0pt;\n");
		output.append("	font-family:Arial;\n");
		output.append("	color:#282187;\n");
		output.append("	mso-ansi-language:FR;}\n");
		output.append("p.MsoHeading7\n");
		output.append("	{mso-style-next:Normal;\n");
		output.append("	margin-top:12.0pt;\n");
		output.append("	margin-right:0in;\n");
		output.append("	margin-bottom:3.0pt;\n");
		output.append("	margin-left:0in;\n");
		output.append("	mso-pagination:widow-orphan;\n");
		output.append("	mso-outline-level:7;\n");
		output.append("	font-size:12.0pt;\n");
		output.append("	color:#282187;\n");
		output.append("	mso-fareast-font-family:\"Times New Roman\";\n");
		output.append("	font-family:Arial;}\n");
		output.append("p.MsoHeading8\n");
		output.append("	{mso-style-next:Normal;\n");
		output.append("	margin-top:12.0pt;\n");
		output.append("	margin-right:0in;\n");
		output.append("	margin-bottom:3.0pt;\n");
		output.append("	margin-left:0in;\n");
		output.append("	mso-pagination:widow-orphan;\n");
		output.append("	mso-outline-level:8;\n");
		output.append("	color:#282187;\n");
		output.append("	font-size:12.0pt;\n");
		output.append("	font-family:Arial;\n");
		output.append("	mso-fareast-font-family:\"Times New Roman\";\n");
		output.append("	font-style:italic;}\n");
		output.append("p.MsoHeading9\n");
		output.append("	{mso-style-next:Normal;\n");
		output.append("	margin-top:12.0pt;\n");
		output.append("	margin-right:0in;\n");
		output.append("	margin-bottom:3.0pt;\n");
		output.append("	margin-left:0in;\n");
		output.append("	mso-pagination:widow-orphan;\n");
		output.append("	mso-outline-level:9;\n");
		output.append("	color:#282187;\n");
		output.append("	font-size:12.0pt;\n");
		output.append("	font-family:Arial;\n");
		output.append("	mso-fareast-font-family:\"Times New Roman\";\n");
		output.append("	font-style:italic;}\n");
		output.append("-->\n");
		output.append("</style>\n");
		output.append("</head>\n");
		output.append("<body lang=EN-US style='tab-interval:.5in'>\n");

		// ////////////////////////////////////////////////////////////////////
		// now pass the selection to the renderer...
		// ////////////////////////////////////////////////////////////////////

		// The buildLevel method will recursively traverse the children of a
		// node:
		PELeaf[] nodes = new PELeaf[1];
		nodes[0] = selection[0];
		// The whole selection is rendered as top-level headings; the single-element nodes array is
		// not used.
		buildLevel(selection, 1);

		output.append("</body></html>");

		// The output goes to standard output, not to the Reporting trace.
		System.out.println("returning from render");

		return new ResultObject(output.toString());

	}

	/**
	 * The buildLevel method is responsible for rendering the structure passed
	 * to it. Attributes will be rendered as attribute-value pairs.
	 * 
	 * @param nodes
	 *            : the nodes to render, with their subtrees.
	 * @param level
	 *            : the depth of the nodes in the tree; this value is used as
	 *            the heading level.
	 * 
	 */
	private void buildLevel(PELeaf[] nodes, int level) {

		if (level > 9) {
			overNine = true;
			return;
		}

		int nextLevel = level + 1;

		// Render each node:
		for (int i = 0; i < nodes.length; i++) {
			try {
				// First render out the type name:
				String typeName = escapeHtml(nodes[i].getType().getAlias(nodes[i].getUuid().getEnv()));
				String name = escapeHtml(nodes[i].getName());

				System.out.println("      Name = " + name);

				// HTML has h1 to h6 only, so levels 7 to 9 use the p.MsoHeading7 to 9 styles;
				// level 8 gives "<p class=MsoHeading8>".
				if (level < 7)
					output.append("<h" + level + ">" + typeName + ": " + name
							+ "</h" + level + ">\n");
				else
					output.append("<p class=MsoHeading" + level + ">" + typeName
							+ ": " + name + "</p>\n");

				KeywordValue[] attribs = nodes[i].getProperties();

				if (attribs != null) {

					// OK, now cycle through the attributes....
					output.append("<dl>\n");
					for (int j = 0; j < attribs.length; j++) {
						try {
							String attrName = attribs[j].getKeyword();
							String attrValue = attribs[j].getValue();

							// A missing name or value still outputs a &nbsp; term, so dt and dd
							// stay paired.
							if (attrName != null && attrName.length() > 0)
								output
										.append("<dt><p class=MsoNormal>"
												+ escapeHtml(attrName) + "</p></dt>\n");
							else
								output.append("<dt>&nbsp;</dt>\n");

							if (attrValue != null && attrValue.length() > 0)
								output.append("<dd><p class=MsoNormal>"
										+ escapeHtml(attrValue) + "</p></dd>\n");
							else
								output.append("<dd>&nbsp;</dd>\n");
						} catch (Exception e) {
						}
					}
					output.append("</dl>\n");
				}
				if (nodes[i] instanceof PENode) {
					// Only PENode instances have children; a null result ends the branch.
					PELeaf[] children = dataIF.openNode((PENode) nodes[i]);

					// If children exist, traverse each of them recursively:
					if (children != null) {
						buildLevel(children, nextLevel);
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Escapes the five HTML-special characters so names and values cannot break the markup; for
	 * example, a&lt;b becomes "a&amp;lt;b". A null input returns null, which appending writes as
	 * "null".
	 */
	private static String escapeHtml(String text) {
		if (text == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer(text.length());
		for (int k = 0; k < text.length(); k++) {
			char c = text.charAt(k);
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
