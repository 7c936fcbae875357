package com.lanvebex.catweb.dsarstartup;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;

/**
 * Panel shown in its own Frame while a download is in progress.
 * It displays a status bar monitoring the number of bytes loaded.
 */
public class LoadingPanel extends Panel
{
    // look-and-feel
    public static boolean SLOWDOWN = false; // true = will slow down loading, to illustrate the status bar
    private static final int TIME_BETWEEN_UPDATES = 500; // in milliseconds
    /**
     * The window appears only after a download has run this long. When SLOWDOWN is on, it is set
     * to 0 so the window shows at once.
     */
    private static int TIME_FOR_DISPLAY = 4000; // in milliseconds

    // attributes
    private Frame frame;

    private StatusBar statusBar;
    /**
     * This starts at 1 rather than 0 to avoid dividing by zero before init. setPercents also
     * guards against a max of 0.
     */
    private int maxBytes = 1;
    private int nBytes=0;
    private String fileName;

    private Label labelFile, dsarField;

    private long oldTime;
    /**
     * This holds the start time of the download, used to decide when the frame becomes due.
     */
    private long forTheVeryFirstTimeLikeAV;

    /**
     * The constructor
     */
    public LoadingPanel(String c) {
        // This changes the static value, so it affects every LoadingPanel created afterwards.
        if (SLOWDOWN) TIME_FOR_DISPLAY = 0;
        // Window appearance
        setBackground(StatusBar.middleGray);
        GridBagLayout layout = new GridBagLayout();
        setLayout(layout);
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridwidth = 1;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(5,14,5,14);
        labelFile = new Label(StartupLanguage.getString("Loading"));
        layout.setConstraints(labelFile,constraints);
        add(labelFile);

        // dsar field
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        dsarField = new Label(c);
        layout.setConstraints(dsarField, constraints);
        add(dsarField);

        // status bar
        statusBar = new StatusBar();
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.insets = new Insets(0,0,0,0);
        layout.setConstraints(statusBar,constraints);
        add(statusBar);

        // These calls run before init, so the bar starts at 0% and 0 bytes.
        setPercents();
        setBytes();
    }

    /**
     * Sets the expected number of bytes and starts timing.
     */
    public void init(int max) {
        maxBytes = max;
        setPercents();
        setBytes();
        oldTime = forTheVeryFirstTimeLikeAV = System.currentTimeMillis();
    }

    /**
     * Initiates Frame
     */
    private void initFrame() {
        frame = new Frame("ENOVIA Portal "+ToolsLanguage.getMessagesString("Window_Download"));
        frame.setLayout(new BorderLayout());
        frame.add(this, BorderLayout.CENTER);
        frame.setBounds(100,100,180,80);
        frame.pack();
        frame.setVisible(true);
        frame.repaint();
    }

    /**
     * Hides and disposes the frame
     */
    public void destroy() {
        // Only the first call after the frame was shown does anything. If the frame never
        // appeared, nothing is released.
        if(frame!=null) {
            frame.setVisible(false);
            frame.remove(this);
            frame.dispose();
            frame = null;
            statusBar = null;
            labelFile = null;
            dsarField = null;
        }
    }

    /**
     * Sets the text of the dsar field
     * @param c text
     */
    private void setFileName(String c) {
        dsarField.setText(c);
    }

    /**
     * Updates the StatusBar
     */
    private void setPercents() {
        // 100*nBytes is computed in int and can overflow once nBytes passes about 21 MB. For
        // example, 300 of 1200 bytes gives 25.
        int progress = maxBytes==0?0:100*nBytes/maxBytes;
        statusBar.setProgress(progress);
    }

    /**
     * Updates the bytes field.
     */
    private void setBytes() {
        String s = String.valueOf(nBytes);
        s += ' ';
        s += StartupLanguage.getString("Bytes");
        statusBar.setMessage(s);
    }

    /**
     * Records downloaded bytes and refreshes the display.
     * @param n number of bytes downloaded
     */
    void addBytes(int n) {
        // The byte count is always accumulated, even when the display update is skipped below.
        nBytes += n;

        if( SLOWDOWN ) {
            // Pause for 600 ms to make progress visible
            Object semaphore = new Object();
            synchronized(semaphore) {
                try {
                    semaphore.wait(600);
                }
                catch(InterruptedException e) {
                }
            }
        }

        // The frame is only shown once loading has lasted longer than TIME_FOR_DISPLAY.
        long curTime = System.currentTimeMillis();
        if(frame==null) {
            // For example, with 4000 ms and a start time of t, no frame appears until the current
            // time exceeds t+4000.
            if(curTime-TIME_FOR_DISPLAY <= forTheVeryFirstTimeLikeAV) return;
            initFrame();
        }

        // Limit how often the display is updated.
        if(curTime-TIME_BETWEEN_UPDATES < oldTime) return;
        oldTime = curTime;

        // Mise a jour de la progress bar et du message
        setPercents();
        setBytes();
    }
}
