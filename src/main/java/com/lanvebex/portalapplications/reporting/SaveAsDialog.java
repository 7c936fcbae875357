/*
 * Saves each report whose key in the parameters table starts with "ckBox" to a file the user picks
 * in an AWT save dialog. In mode 0 it copies the report's buffered html/csv output; in mode 1 it
 * writes the report's RML specification. run walks the keys and, for each report, shows the dialog
 * until the user picks a writable target or gives up, then writes the file. Each question or
 * notice goes out through CommonSupport.sendAckMessage with this object as the QuestionSource. run
 * then waits on this object's monitor until userAnswered stores the clicked label and notifies, so
 * the answer has to come from another thread.
 */
package com.lanvebex.portalapplications.reporting;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.QuestionSource;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Asks the user where to save each checked report and writes it there.
 */
public class SaveAsDialog implements Runnable, QuestionSource {

	private static Trace trace = Trace.getInstance("Reporting");

	/**
	 * userAnswered replies are compared with these labels using equals, so a reply counts as Yes,
	 * No or Ok only when it matches the label text exactly.
	 */
	private static String str_yes = ReportingLanguage.getMessagesString("Yes");
	private static String str_no = ReportingLanguage.getMessagesString("No");
	private static String str_ok = ReportingLanguage.getMessagesString("Ok");
	private static String str_cancel = ReportingLanguage.getMessagesString("Cancel");
	private static String str_warning = ReportingLanguage.getMessagesString("Warning");
	private static String str_alreadyexists1 = ReportingLanguage.getMessagesString("alreadyexists1");
	private static String str_alreadyexists2 = ReportingLanguage.getMessagesString("alreadyexists2");
	private static String str_cannotWrite = ReportingLanguage.getMessagesString("cannotWr");

	private static String strRml = ReportingLanguage.getMessagesString("rml");
	private static String strSave = ReportingLanguage.getMessagesString("Save");
	private static String strSaveAsSpec = ReportingLanguage.getMessagesString("SaveAsSpec");
	private static String strSaveOk = ReportingLanguage.getMessagesString("SaveOk");
	private static String strSaveKo = ReportingLanguage.getMessagesString("SaveFail");
	private static String strNoSpec = ReportingLanguage.getMessagesString("SpecNotAvail");

	private int mode = -1; // 0 html/csv ; 1 rml
	private Hashtable parameters = null;
	/**
	 * Holds the label of the button most recently clicked, written by userAnswered under this
	 * object's monitor and read by run after its wait returns.
	 */
	private String userAction;

	public SaveAsDialog(int mode, Hashtable parameters) {
		this.mode = mode;
		this.parameters = parameters;
	}

	/**
	 * {@inheritDoc}
	 */
	public void run() {

		Frame parent = CommonSupport.getMainFrame();

		// A single save dialog is reused for every report; only its title changes between reports.
		FileDialog fileDlg = new FileDialog(parent);
		fileDlg.setMode(FileDialog.SAVE);
		fileDlg.setLocation(30, 30);

		BrowserServices serv = BrowserServices.get();

		// Hashtable gives no key order, so the checked reports are processed in an unspecified
		// order.
		Enumeration keys = parameters.keys();

		while (keys.hasMoreElements()) {

			String key = (String) keys.nextElement();

			if (key.startsWith("ckBox")) {

				// Strips the five-character "ckBox" prefix to get the report identifier, e.g.
				// "ckBox12" gives "12".
				String ident = key.substring(5);

				trace.println("ident = " + ident);

				Report report = ReportManager.get(ident);

				String reportName = null;
				String extension = null;

				if (mode == 0) {
					// html / csv
					reportName = report.getName();
					extension = ReportManager.getProp().getRFormat(report.getPresentation());
				} else if (mode == 1) {
					// rml
					if (!report.isRestorable()) {
						// A report that cannot be restored has no specification to save, so the
						// user acknowledges an Ok notice and the loop moves on to the next key.
						synchronized (this) {
							String tabButtons[] = { str_ok };
							CommonSupport.sendAckMessage(1,
									report.getName() + ": " + strNoSpec, tabButtons, this);
							try {
								wait();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							continue;
						}
					}
					reportName = report.getName();
					extension = strRml;

				}

				trace.println("reportName = " + reportName);
				trace.println("extension = " + extension);

				String choosenFile = null;
				String pathName = null;

				String startTitle = mode == 0 ? strSave : strSaveAsSpec; 
				String title = startTitle + " " + reportName;

				fileDlg.setTitle(title);

				// nothing selected
				boolean retainBoucle = true;
				boolean retainCancel = false;
				// retainBoucle makes the dialog show again, and retainCancel decides whether the
				// chosen file is written once the loop ends.
				while (retainBoucle) {

					// Cleared at the start of each pass, so the dialog repeats only when a No or
					// Ok answer below sets it again.
					retainBoucle = false;

					// put up the dialog
					fileDlg.show();

					pathName = fileDlg.getDirectory();

					trace.println("directory = " + pathName);

					choosenFile = fileDlg.getFile();

					trace.println("file = " + choosenFile);

					// A cancelled dialog gives a null or empty directory or file; continue then
					// finds retainBoucle false, leaves the loop with retainCancel false, and skips
					// this report.
					if (pathName == null || pathName.length() == 0 || choosenFile == null || choosenFile.length() == 0) {
						// keep previous state
						continue;
					}

					File file = serv.getFile(pathName);

					if (file.canWrite()) {

						retainCancel = true;

						// append extension
						int idx = choosenFile.lastIndexOf(".");
						String choosenFileExt = null;
						if (idx > 0) {
							choosenFileExt = choosenFile.substring(idx + 1);
						}
						if (extension.equals(choosenFileExt)) {

						} else {
							choosenFile = choosenFile + "." + extension;
						}

						// test already exists
						String list[] = file.list();
						for (int i = 0; i < list.length; i++) {
							trace.println("list[" + i + "] = " + list[i]);
							if (list[i].equals(choosenFile)) {
								synchronized (this) {
									String l_tabButtons[] = { str_yes, str_no,
											str_cancel };
									CommonSupport.sendAckMessage(0, str_alreadyexists1 + ": " + choosenFile
											+ " " + str_alreadyexists2, l_tabButtons, this);
									try {
										wait();
										// Yes keeps the target and overwrites it, No shows the
										// dialog again, and any other answer skips this report.
										if (userAction.equals(str_yes)) {
											retainCancel = true;
											retainBoucle = false;
										} else if (userAction.equals(str_no)) {
											retainCancel = false;
											retainBoucle = true;
										} else {
											retainCancel = false;
											retainBoucle = false;
										}
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									break;
								}
							}
						}
					} else {
						// When the directory is not writable, Ok shows the dialog again and Cancel
						// skips this report.
						synchronized (this) {
							String l_tabButtons[] = { str_ok, str_cancel };
							CommonSupport.sendAckMessage(0, str_cannotWrite + ": " + pathName, l_tabButtons,
									this);
							try {
								wait();
								if (userAction.equals(str_ok)) {
									retainCancel = false;
									retainBoucle = true;
								} else { // cancel
									retainCancel = false;
									retainBoucle = false;
								}
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				}

				if (retainCancel) {

					// Adds a separator if the directory lacks one, so the directory and file name
					// join into a valid path.
					if (!pathName.endsWith(File.separator)) {
						pathName = pathName + File.separator;
					}

					String destination = pathName + choosenFile;

					if (mode == 0) {
						// html / csv save

						trace.println("html/csv save");

						// Mode 0 copies the report's existing buffer file byte for byte to the
						// destination.
						String fileSource = report.getBufferLocation();

						try {
							FileInputStream is = serv
									.newFileInputStream(serv
											.getFile(fileSource));

							FileOutputStream os = serv
									.newFileOutputStream(serv
											.getFile(destination));

							byte tab[] = new byte[2048];

							int sizeRead = 0;

							// Only sizeRead bytes are written on each pass, so a short final read
							// is not padded out to 2048 bytes.
							while ((sizeRead = is.read(tab)) != -1) {
								os.write(tab, 0, sizeRead);
							}

							is.close();
							os.close();

						} catch (IOException e) {
							e.printStackTrace();
							synchronized (this) {
								String tabButtons[] = { str_ok };
								CommonSupport
										.sendAckMessage(
												1,
												destination
														+ ": " + strSaveKo,
												tabButtons, this);
								try {
									wait();
								} catch (InterruptedException l_e) {
									l_e.printStackTrace();
								}
							}
						}
					} else if (mode == 1) {
						// rml save

						trace.println("rml save");

						try {

							FileOutputStream os = serv
									.newFileOutputStream(serv
											.getFile(destination));

							// Mode 1 has the report write its RML form straight into the
							// destination stream.
							report.saveAsRml(os);

							trace.println(destination + " written");

							os.close();

						} catch (IOException e) {
							e.printStackTrace();
							synchronized (this) {
								String tabButtons[] = { str_ok };
								CommonSupport
										.sendAckMessage(
												1,
												destination
														+ ": " + strSaveKo,
												tabButtons, this);
								try {
									wait();
								} catch (InterruptedException l_e) {
									l_e.printStackTrace();
								}
							}
						}
					}

					// After the write step, the user acknowledges an Ok notice before the next key
					// is handled.
					synchronized (this) {
						String tabButtons[] = { str_ok };
						CommonSupport.sendAckMessage(2,
								destination + ": " + strSaveOk, tabButtons,
								this);
						try {
							wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

				} // end ok


			} // end ckBox
		} // end enum
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.lanvebex.catweb.base.util.QuestionSource#userAnswered(java
	 * .lang.String)
	 */
	public synchronized void userAnswered(String reply) {
		// This logs the previous answer, before it is replaced.
		trace.println("userAction   = " + userAction);
		trace.println("thread =" + Thread.currentThread().toString());
		userAction = reply;
		// Wakes the run thread waiting on this monitor so that it can read userAction.
		notify();
	}
}
