/*
 * Builds a Swing panel that shows this JVM's memory figures from Runtime and the server's memory
 * size. It also lets the user run garbage collection and stop, start or restart the server. The
 * constructor lays out the widgets through buildUI, then starts a low-priority
 * MemoryDialogUpdaterThread that is handed this panel. The client memory section and the server
 * control buttons are built only when the connection status passed in equals 2; for any other
 * value only the server memory size row appears. Every button click arrives at actionPerformed,
 * which dispatches on the event source to updateClientMemory, updateServerMemory,
 * ServerRestartManager or MemoryTracker.
 */
package com.lanvebex.vpm.memory;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Acts as its own ActionListener, so each button it creates registers this instance, and buttons
 * are told apart only by reference comparison in actionPerformed.
 */
class MemoryTrackerPanel extends JPanel implements ActionListener {

    /**
     * Compile-time switch; while it is true, every constructed panel starts its own updater
     * thread.
     */
    private static final boolean USE_UPDATE_THREAD = true;

    /**
     * The client memory fields and bars are assigned only when buildUI sees status 2, while
     * _tfSrvrMemSize is assigned for every status.
     */
    private JTextField _tfMaxMem;
    private JTextField _tfAllocMemSize;
    private JTextField _tfMemUsed;
    private JTextField _tfSrvrMemSize;
    private JProgressBar _allocatedMemProgressBar;
    private JProgressBar _usedTotMemProgressBar;
    private JProgressBar _usedAllocMemProgressBar;
    /**
     * Stop, start and restart are assigned only for status 2; a null button field simply never
     * equals an event source in actionPerformed.
     */
    private JButton _restartBtn;
    private JButton _stopBtn;
    private JButton _startBtn;
    private JButton _closeBtn;
    private JButton _updateBtn;
    private JButton _runGcBtn;
    private JButton _getServerMemSize;

    /**
     * The widgets are built before the updater thread is started, so the thread starts after every
     * field buildUI assigns has been set.
     */
    public MemoryTrackerPanel(int serverConnectionStatus) {
        buildUI(serverConnectionStatus);
        if (USE_UPDATE_THREAD) {
            Thread updaterThread = new Thread(new MemoryDialogUpdaterThread(this), "MemoryDialogUpdaterThread");
            // The thread gets the lowest priority and is not stored in any field of this panel.
            updaterThread.setPriority(Thread.MIN_PRIORITY);
            updaterThread.start();
        }
    }

    /**
     * Assembles a client panel and a server panel into mainPanel with a GridBagLayout, then places
     * mainPanel in the center of this panel's BorderLayout; the status argument decides which
     * parts are built and added.
     */
    private void buildUI(int serverConnectionStatus) {
        JPanel mainPanel = new JPanel();

        JPanel clientPanel = new JPanel();
        {
            // Status 2 builds the whole client section; for any other value clientPanel stays an
            // empty, borderless panel that is never added to mainPanel.
            if (serverConnectionStatus == 2) {
                clientPanel.setBorder(BorderFactory.createTitledBorder("Client Memory"));
                JPanel maxPanel = new JPanel();
                {
                    // Each label and field pair sits in its own small GridBagLayout panel, with
                    // the label in column 0 and the field in column 1, and the inner 2-pixel
                    // insets keep the two close together.
                    this._tfMaxMem = new JTextField("", 10);
                    maxPanel.setLayout(new GridBagLayout());
                    GridBagConstraints constraints = new GridBagConstraints();
                    constraints.gridx = 0;
                    constraints.gridy = 0;
                    constraints.anchor = GridBagConstraints.NORTHWEST;
                    constraints.fill = GridBagConstraints.NONE;
                    constraints.insets = new Insets(5, 5, 5, 2);
                    maxPanel.add(new JLabel("Maximum: "), constraints);

                    constraints.gridx = 1;
                    constraints.gridy = 0;
                    constraints.anchor = GridBagConstraints.NORTHWEST;
                    constraints.fill = GridBagConstraints.NONE;
                    constraints.insets = new Insets(5, 2, 5, 5);
                    maxPanel.add(this._tfMaxMem, constraints);
                }

                // Allocated Memory
                this._allocatedMemProgressBar = new JProgressBar(SwingConstants.HORIZONTAL, 0, 100);
                this._allocatedMemProgressBar.setStringPainted(true);

                // All three bars run from 0 to 100 so updateClientMemory can set a rounded
                // percentage directly, and string painting shows the text it supplies on the bar.
                this._usedTotMemProgressBar = new JProgressBar(SwingConstants.HORIZONTAL, 0, 100);
                this._usedTotMemProgressBar.setStringPainted(true);

                JPanel allocPanel = new JPanel();
                {
                    this._tfAllocMemSize = new JTextField("", 10);
                    allocPanel.setLayout(new GridBagLayout());
                    GridBagConstraints constraints = new GridBagConstraints();
                    constraints.gridx = 0;
                    constraints.gridy = 0;
                    constraints.anchor = GridBagConstraints.NORTHWEST;
                    constraints.fill = GridBagConstraints.NONE;
                    constraints.insets = new Insets(5, 5, 5, 2);
                    allocPanel.add(new JLabel("Allocated: "), constraints);

                    constraints.gridx = 1;
                    constraints.gridy = 0;
                    constraints.anchor = GridBagConstraints.NORTHWEST;
                    constraints.fill = GridBagConstraints.NONE;
                    constraints.insets = new Insets(5, 2, 5, 5);
                    allocPanel.add(this._tfAllocMemSize, constraints);
                }

                this._usedAllocMemProgressBar = new JProgressBar(SwingConstants.HORIZONTAL, 0, 100);
                this._usedAllocMemProgressBar.setStringPainted(true);

                JPanel usedPanel = new JPanel();

                {
                    this._tfMemUsed = new JTextField("", 10);
                    usedPanel.setLayout(new GridBagLayout());
                    GridBagConstraints constraints = new GridBagConstraints();
                    constraints.gridx = 0;
                    constraints.gridy = 0;
                    constraints.anchor = GridBagConstraints.NORTHWEST;
                    constraints.fill = GridBagConstraints.NONE;
                    constraints.insets = new Insets(5, 5, 5, 2);
                    usedPanel.add(new JLabel("Used: "), constraints);

                    constraints.gridx = 1;
                    constraints.gridy = 0;
                    constraints.anchor = GridBagConstraints.NORTHWEST;
                    constraints.fill = GridBagConstraints.NONE;
                    constraints.insets = new Insets(5, 2, 5, 5);
                    usedPanel.add(this._tfMemUsed, constraints);
                }

                JPanel gcButtonPanel = new JPanel();
                this._runGcBtn = new JButton("Run GC");
                this._runGcBtn.addActionListener(this);

                this._updateBtn = new JButton("Update Mem Stats");
                this._updateBtn.addActionListener(this);

                gcButtonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
                gcButtonPanel.add(this._runGcBtn);

                // Client rows stack in a single column: rows 0, 3 and 5 hold the label and field
                // panels, rows 1, 2 and 4 hold the bars with a 45-pixel left inset, and row 6
                // holds the GC button row.
                clientPanel.setLayout(new GridBagLayout());
                GridBagConstraints clientLayout = new GridBagConstraints();
                clientLayout.gridx = 0;
                clientLayout.gridy = 0;
                clientLayout.anchor = GridBagConstraints.NORTHWEST;
                clientLayout.fill = GridBagConstraints.NONE;
                clientLayout.insets = new Insets(5, 5, 1, 5);
                clientPanel.add(maxPanel, clientLayout);

                clientLayout.gridx = 0;
                clientLayout.gridy = 1;
                clientLayout.insets = new Insets(1, 45, 5, 5);
                clientPanel.add(this._allocatedMemProgressBar, clientLayout);

                clientLayout.gridx = 0;
                clientLayout.gridy = 2;
                clientLayout.insets = new Insets(1, 45, 5, 5);
                clientPanel.add(this._usedTotMemProgressBar, clientLayout);

                clientLayout.gridx = 0;
                clientLayout.gridy = 3;
                clientLayout.insets = new Insets(5, 5, 1, 5);
                clientPanel.add(allocPanel, clientLayout);

                clientLayout.gridx = 0;
                clientLayout.gridy = 4;
                clientLayout.insets = new Insets(1, 45, 5, 5);
                clientPanel.add(this._usedAllocMemProgressBar, clientLayout);

                clientLayout.gridx = 0;
                clientLayout.gridy = 5;
                clientLayout.insets = new Insets(5, 5, 5, 5);
                clientPanel.add(usedPanel, clientLayout);

                clientLayout.gridx = 0;
                clientLayout.gridy = 6;
                // Only the button row is centered; the earlier rows keep NORTHWEST because the one
                // constraints object carries each setting forward until it is changed.
                clientLayout.anchor = GridBagConstraints.CENTER;
                clientLayout.insets = new Insets(5, 5, 5, 5);

                clientPanel.add(gcButtonPanel, clientLayout);
            }
        }
        // The server section is always built: its memory size row is always present, and for
        // status 2 a second row holds the stop, start and restart buttons.
        JPanel serverPanel = new JPanel();
        {
            serverPanel.setBorder(BorderFactory.createTitledBorder("Server"));

            this._tfSrvrMemSize = new JTextField("", 10);
            this._getServerMemSize = new JButton("Get Server Memory Size");
            this._getServerMemSize.addActionListener(this);

            JPanel serverBtnPanel = new JPanel();
            if (serverConnectionStatus == 2) {
                // Restart/Stop/Start Buttons
                this._restartBtn = new JButton("Restart Server");
                this._restartBtn.addActionListener(this);
                this._stopBtn = new JButton("Stop Server");
                this._stopBtn.addActionListener(this);
                this._startBtn = new JButton("Start Server");
                this._startBtn.addActionListener(this);

                serverBtnPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
                serverBtnPanel.add(this._stopBtn);
                serverBtnPanel.add(this._startBtn);
                serverBtnPanel.add(this._restartBtn);
            }
            serverPanel.setLayout(new GridBagLayout());
            GridBagConstraints serverLayout = new GridBagConstraints();
            serverLayout.gridx = 0;
            serverLayout.gridy = 0;
            serverLayout.anchor = GridBagConstraints.NORTHWEST;
            serverLayout.fill = GridBagConstraints.NONE;
            serverLayout.insets = new Insets(5, 5, 5, 2);
            serverPanel.add(new JLabel("Memory Size: "), serverLayout);

            serverLayout.gridx = 1;
            serverLayout.gridy = 0;
            serverLayout.anchor = GridBagConstraints.NORTHWEST;
            serverLayout.fill = GridBagConstraints.NONE;
            serverLayout.insets = new Insets(5, 2, 5, 5);
            serverPanel.add(this._tfSrvrMemSize, serverLayout);

            serverLayout.gridx = 2;
            serverLayout.gridy = 0;
            serverLayout.anchor = GridBagConstraints.NORTHWEST;
            serverLayout.fill = GridBagConstraints.NONE;
            serverLayout.insets = new Insets(5, 5, 5, 5);
            serverPanel.add(this._getServerMemSize, serverLayout);

            serverLayout.gridx = 0;
            serverLayout.gridy = 1;
            // A gridwidth of 3 makes the button row span the label, field and fetch-button columns
            // of the row above it.
            serverLayout.gridwidth = 3;
            serverLayout.anchor = GridBagConstraints.CENTER;
            serverLayout.fill = GridBagConstraints.NONE;
            serverLayout.insets = new Insets(5, 5, 5, 5);
            if (serverConnectionStatus == 2) {
                serverPanel.add(serverBtnPanel, serverLayout);
            }
        }

        // Weights of 1.0 with BOTH fill let the sections grow with the available space.
        mainPanel.setLayout(new GridBagLayout());
        GridBagConstraints layout = new GridBagConstraints();
        layout.gridx = 0;
        layout.gridy = 0;
        layout.weightx = 1.0;
        layout.weighty = 1.0;
        layout.fill = GridBagConstraints.BOTH;
        layout.insets = new Insets(5, 5, 5, 5);

        // With status 2 the client panel takes row 0 and the server panel moves to row 1;
        // otherwise the server panel alone takes row 0.
        if (serverConnectionStatus == 2) {
            mainPanel.add(clientPanel, layout);
            layout.gridx = 0;
            layout.gridy = 1;
        }

        mainPanel.add(serverPanel, layout);

        this.setLayout(new BorderLayout());
        this.add(mainPanel, BorderLayout.CENTER);
    }

    /**
     * Updates the client memory statistics
     */
    public void updateClientMemory() {
        Runtime runtime = Runtime.getRuntime();

        // Used memory is derived as allocated (total) memory minus free memory, and each figure
        // comes from a separate Runtime call.
        long maxMem = runtime.maxMemory();
        long allocMem = runtime.totalMemory();
        long usedMem = allocMem - runtime.freeMemory();

        NumberFormat formatter = NumberFormat.getInstance();

        // Byte counts are shown in KB by integer division, which drops any remainder (1,500 bytes
        // shows as 1 KB), and are formatted with the default locale's grouping.
        long maxMemInKb = maxMem / 1024;
        this._tfMaxMem.setText(formatter.format(maxMemInKb) + " KB");

        long allocMemInKb = allocMem / 1024;
        this._tfAllocMemSize.setText(formatter.format(allocMemInKb) + " KB");

        long usedMemInKb = usedMem / 1024;
        this._tfMemUsed.setText(formatter.format(usedMemInKb) + " KB");

        // Multiplying by 100d first makes the division happen in double rather than truncating
        // long division, and the result is then rounded. Example: max 1,048,576 KB, allocated
        // 262,144 KB and used 131,072 KB give 25% allocated, 12.5 rounded to 13% used of max, and
        // 50% used of allocated.
        int percentAlloc = (int) Math.round((allocMem * 100d) / maxMem);
        this._allocatedMemProgressBar.setValue(percentAlloc);
        this._allocatedMemProgressBar.setString(String.valueOf(percentAlloc) + "% Allocated");

        int percentUsed = (int) Math.round((usedMem * 100d) / maxMem);
        this._usedTotMemProgressBar.setValue(percentUsed);
        this._usedTotMemProgressBar.setString(String.valueOf(percentUsed) + "% Used");

        // This bar is measured against allocated memory rather than the maximum, so it can read
        // high while the max-based bar stays low.
        int percentAllocUsed = (int) Math.round((usedMem * 100d) / allocMem);
        this._usedAllocMemProgressBar.setValue(percentAllocUsed);
        this._usedAllocMemProgressBar.setString(String.valueOf(percentAllocUsed) + "% Used");

    }

    /**
     * Asks MemoryTracker for the server size and shows it as a grouped integer labelled MB.
     */
    private void updateServerMemory() {
        // Update from server
        int serverMemSize = MemoryTracker.getServerMemorySize();
        this._tfSrvrMemSize.setText(NumberFormat.getInstance().format(serverMemSize) + " MB");
    }

    /**
     * Dispatches on the identity of the event source; the checks are exclusive, so each click runs
     * exactly one branch or none.
     */
    public void actionPerformed(ActionEvent e) {

        Object source = e.getSource();

        if (source == this._restartBtn) {
            ServerRestartManager.restartServer();
        } else if (source == this._startBtn) {
            ServerRestartManager.startServer();
        } else if (source == this._stopBtn) {
            ServerRestartManager.stopServer();
        } else if (source == this._updateBtn) {
            this.updateClientMemory();
        } else if (source == this._runGcBtn) {
            // gc is only a request to the JVM, so the refresh right after it shows whatever memory
            // has been reclaimed by that moment.
            Runtime.getRuntime().gc();
            this.updateClientMemory();
        } else if (source == this._closeBtn) {
            MemoryTracker.closeDialog();
        } else if (source == this._getServerMemSize) {
            this.updateServerMemory();
        }
    }
}
