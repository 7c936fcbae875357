/*
 * Edits a set of proxy settings, kept as a Hashtable of string properties, in an AWT panel used as
 * a bean property editor. The constructor builds a grid of checkboxes and text fields and shows
 * the HTTPS row only when the proxyHttps parameter is true. setValue copies a Hashtable into the
 * widgets, and getValue builds a fresh Hashtable from them, so the widgets are the only state kept
 * between the two calls. Checkbox toggles and every text change call firePropertyChange, and
 * leaving the last edited text field calls it once more. In its compact form the editor does not
 * show the values; paintValue draws only a localized caption.
 */
package com.lanvebex.catweb.portalDesktop.beans;

import com.lanvebex.catweb.base.awt.CATTextArea;
import com.lanvebex.catweb.base.beans.PropertyEditorPanel;
import com.lanvebex.catweb.base.net.url.ProxyConfiguration;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.portalDesktop.catlet.util.DSWebtopLanguage;

import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.Hashtable;

/**
 * The panel registers itself as item, text and focus listener on the widgets it shows, so user
 * edits come back into the three callbacks near the end of the class. Widgets that are never added
 * to the panel get no listener.
 */
public class ProxyConfigurationEditor
             extends PropertyEditorPanel
             implements FocusListener, ItemListener, TextListener {

    //----------- fields -------------------
    /** The host's name or IP address of the HTTP proxy             */
    protected TextField httpHost;
    /** The port number of the HTTP proxy                           */
    protected TextField httpPort;
    /** Specify if http proxy server is used by default (? true : false)  */
    protected Checkbox  httpProxySet;
    /** The host's name or IP address of the HTTPS proxy             */
    protected TextField httpsHost;
    /** The port number of the HTTPS proxy                           */
    protected TextField httpsPort;
    /** Specify if https proxy server is used by default (? true : false)  */
    protected Checkbox  httpsProxySet;
    /** The list of all hosts that are not using proxy */
    protected TextArea  noProxyHosts;
    /** Specify if we should not use proxy for local connections (? true : false)  */
    protected Checkbox  noProxyLocalHosts;
    /** The login for proxy authentication */
    protected TextField proxyUser;
    /** The password for proxy authentication */
    protected TextField proxyPasswd;
    /** This field is used to know the last field modified by the user */
    protected TextField currentModified;

    /**
     * Shared by all instances. Hashtable values are logged only after withoutPassword has removed
     * the password, and the password field is logged by name, not by its contents.
     */
    private static  Trace trace = Trace.getInstance("ProxyConfigurationEditor");

    //--------------------------------------

    /**
     * Creates a new ProxyConfigurationEditor object.
     */
    public ProxyConfigurationEditor() {
        super();
        trace.println("ProxyConfigurationEditor constructor");

        // The HTTPS proxy fields are only shown when the "proxyHttps" parameter is "true"
        String https=CommonSupport.getParameter("proxyHttps");
        boolean usehttps=false;
        // Case is ignored when comparing: "true", "True" and "TRUE" all turn the HTTPS row on. A
        // null parameter, "yes" or "1" leave it off, and the layout below then takes the else
        // branch.
        if ((https!=null)&&("TRUE".compareTo(https.toUpperCase())==0)) usehttps=true;

        // One GridBagConstraints object is reused for every component. setConstraints stores a
        // copy, so changing the object later does not move components already placed. But any
        // field that is not reset carries over to the next component, which is why gridwidth, fill
        // and insets are set again further down.
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        setLayout(gridbag);

        // Column captions
        Label col1 = new Label(DSWebtopLanguage.getWidgetsString("Proxy_ProtocolType"));
        // Header row 0 labels the columns below it: column 0 holds the protocol name, 1 the use
        // checkbox, 2 the host, and 3 and 4 the separator and port.
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx  = 1;
        constraints.anchor = GridBagConstraints.WEST;
        gridbag.setConstraints(col1, constraints);
        add(col1);

        Label col2 = new Label(DSWebtopLanguage.getWidgetsString("Proxy_Use"));
        constraints.gridx = 1;
        constraints.gridy = 0;
        constraints.weightx  = 0;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.NONE;
        gridbag.setConstraints(col2, constraints);
        add(col2);

        Label col3 = new Label(DSWebtopLanguage.getWidgetsString("Proxy_Address"));
        constraints.gridx = 2;
        constraints.gridy = 0;
        constraints.weightx  = 1;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.NONE;
        gridbag.setConstraints(col3, constraints);
        add(col3);

        Label col4 = new Label(DSWebtopLanguage.getWidgetsString("Proxy_Port"));
        constraints.gridx = 3;
        constraints.gridy = 0;
        constraints.weightx  = 1;
        // The port caption spans columns 3 and 4, so it sits over both the " : " separator and the
        // port field. gridwidth stays at 2 until it is reset for the next row.
        constraints.gridwidth = 2;
        constraints.anchor = GridBagConstraints.EAST;
        constraints.fill = GridBagConstraints.NONE;
        gridbag.setConstraints(col4, constraints);
        add(col4);


        // http proxy
        Label label = new Label("HTTP : ");
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.weightx  = 1;
        // Reset to 1 here. Without it the HTTP label would keep the span of 2 from the port
        // caption and reach into the checkbox column.
        constraints.gridwidth = 1;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.BOTH;
        gridbag.setConstraints(label, constraints);
        add(label);

        // http proxy defined ?
        httpProxySet = new Checkbox("");
        // A toggle of this box goes straight to itemStateChanged, which fires a change at once.
        httpProxySet.addItemListener(this);
        constraints.gridx = 1;
        constraints.gridy = 1;
        constraints.weightx  = 0;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.NONE;
        gridbag.setConstraints(httpProxySet, constraints);
        add(httpProxySet);

        // http Host
        httpHost = new TextField("",10);
        // Each text field gets both listeners. The text listener fires a change on every edit and
        // records the field, and the focus listener fires once more when that recorded field loses
        // focus.
        httpHost.addTextListener(this);
        httpHost.addFocusListener(this);
        constraints.gridx = 2;
        constraints.gridy = 1;
        constraints.weightx  = 1;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.BOTH;
        gridbag.setConstraints(httpHost, constraints);
        add(httpHost);

        label = new Label(" : ");
        constraints.gridx = 3;
        constraints.gridy = 1;
        constraints.weightx  = 0;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.NONE;
        gridbag.setConstraints(label, constraints);
        add(label);

        // http Port
        httpPort = new TextField("",5);
        httpPort.addTextListener(this);
        httpPort.addFocusListener(this);
        constraints.gridx = 4;
        constraints.gridy = 1;
        constraints.weightx  = 0;
        constraints.anchor = GridBagConstraints.EAST;
        constraints.fill = GridBagConstraints.NONE;
        gridbag.setConstraints(httpPort, constraints);
        add(httpPort);

        // https proxy
        if (usehttps) {
            // HTTPS goes on row 3 and row 2 is left empty. GridBagLayout gives a row with no
            // components zero height, so no gap appears.
            label = new Label("HTTPS : ");
            constraints.gridx = 0;
            constraints.gridy = 3;
            constraints.weightx  = 1;
            constraints.gridwidth = 1;
            constraints.anchor = GridBagConstraints.WEST;
            constraints.fill = GridBagConstraints.BOTH;
            gridbag.setConstraints(label, constraints);
            add(label);

            // https proxy defined ?
            httpsProxySet = new Checkbox("");
            httpsProxySet.addItemListener(this);
            constraints.gridx = 1;
            constraints.gridy = 3;
            constraints.weightx  = 0;
            constraints.anchor = GridBagConstraints.CENTER;
            constraints.fill = GridBagConstraints.NONE;
            gridbag.setConstraints(httpsProxySet, constraints);
            add(httpsProxySet);

            // https Host
            httpsHost = new TextField("",10);
            httpsHost.addTextListener(this);
            httpsHost.addFocusListener(this);
            constraints.gridx = 2;
            constraints.gridy = 3;
            constraints.weightx  = 1;
            constraints.anchor = GridBagConstraints.CENTER;
            constraints.fill = GridBagConstraints.BOTH;
            gridbag.setConstraints(httpsHost, constraints);
            add(httpsHost);

            label = new Label(" : ");
            constraints.gridx = 3;
            constraints.gridy = 3;
            constraints.weightx  = 0;
            constraints.anchor = GridBagConstraints.CENTER;
            constraints.fill = GridBagConstraints.NONE;
            gridbag.setConstraints(label, constraints);
            add(label);

            // https Port
            httpsPort = new TextField("",5);
            httpsPort.addTextListener(this);
            httpsPort.addFocusListener(this);
            constraints.gridx = 4;
            constraints.gridy = 3;
            constraints.weightx  = 0;
            constraints.anchor = GridBagConstraints.EAST;
            constraints.fill = GridBagConstraints.NONE;
            gridbag.setConstraints(httpsPort, constraints);
            add(httpsPort);

            // List of hosts that are not using the proxy
            label = new Label(DSWebtopLanguage.getWidgetsString("Proxy_DoNotUse"));
            constraints.gridx = 0;
            constraints.gridy = 4;
            // The no-proxy caption spans columns 0 and 1, and the text area beside it spans
            // columns 2 to 4.
            constraints.gridwidth = 2;
            constraints.weightx  = 0;
            constraints.anchor = GridBagConstraints.WEST;
            constraints.fill = GridBagConstraints.BOTH;
            // A 20-pixel top inset separates this block from the proxy rows. It also applies to
            // the text area on the same row, because it is only reset to zero for the hint label
            // below.
            constraints.insets = new Insets(20,0,0,0);
            gridbag.setConstraints(label, constraints);
            add(label);

            // proxyHosts
            noProxyHosts = new CATTextArea("",3,20,TextArea.SCROLLBARS_VERTICAL_ONLY);
            noProxyHosts.addTextListener(this);
            noProxyHosts. addFocusListener( this );
            constraints.gridx = 2;
            constraints.gridy = 4;
            constraints.gridwidth = 3;
            constraints.weightx  = 1;
            constraints.anchor = GridBagConstraints.WEST;
            constraints.fill = GridBagConstraints.BOTH;
            gridbag.setConstraints(noProxyHosts, constraints);
            add(noProxyHosts);

            // Information for noProxyhost field
            label = new Label(DSWebtopLanguage.getWidgetsString("Proxy_InfoWriteHosts"));
            constraints.gridx = 2;
            constraints.gridy = 5;
            constraints.gridwidth = 3;
            constraints.weightx  = 1;
            constraints.anchor = GridBagConstraints.WEST;
            constraints.fill = GridBagConstraints.NONE;
            constraints.insets = new Insets(0,0,0,0);
            gridbag.setConstraints(label, constraints);
            add(label);

            // Do not use proxy for local hosts
            label = new Label(DSWebtopLanguage.getWidgetsString("Proxy_BypassHost"));
            constraints.gridx = 0;
            constraints.gridy = 6;
            constraints.weightx  = 1;
            constraints.gridwidth = 2;
            constraints.anchor = GridBagConstraints.WEST;
            constraints.fill = GridBagConstraints.BOTH;
            gridbag.setConstraints(label, constraints);
            add(label);

            noProxyLocalHosts = new Checkbox("");
            noProxyLocalHosts.addItemListener(this);
            constraints.gridx = 2;
            constraints.gridy = 6;
            constraints.weightx  = 0;
            constraints.gridwidth = 3;
            constraints.anchor = GridBagConstraints.WEST;
            constraints.fill = GridBagConstraints.NONE;
            gridbag.setConstraints(noProxyLocalHosts, constraints);
            add(noProxyLocalHosts);

            // Login & password for proxy authentication
            label = new Label(BaseLanguage.getWidgetsString("Username")+" :");
            constraints.gridx = 0;
            constraints.gridy = 7;
            constraints.gridwidth = 2;
            constraints.weightx  = 1;
            constraints.anchor = GridBagConstraints.WEST;
            constraints.fill = GridBagConstraints.BOTH;
            // Another 20-pixel top gap sets the login block apart. The password label resets it,
            // so the user and password lines sit together.
            constraints.insets = new Insets(20,0,0,0);
            gridbag.setConstraints(label, constraints);
            add(label);

            proxyUser = new TextField(10);
            proxyUser.addTextListener(this);
            proxyUser. addFocusListener( this );
            constraints.gridx = 2;
            constraints.gridy = 7;
            constraints.gridwidth = 3;
            constraints.weightx  = 1;
            constraints.anchor = GridBagConstraints.WEST;
            constraints.fill = GridBagConstraints.BOTH;
            gridbag.setConstraints(proxyUser, constraints);
            add(proxyUser);

            label = new Label(BaseLanguage.getWidgetsString("Password")+" :");
            constraints.gridx = 0;
            constraints.gridy = 8;
            constraints.gridwidth = 2;
            constraints.weightx  = 1;
            constraints.anchor = GridBagConstraints.WEST;
            constraints.fill = GridBagConstraints.BOTH;
            constraints.insets = new Insets(0,0,0,0);
            gridbag.setConstraints(label, constraints);
            add(label);

            proxyPasswd = new TextField(10);
            // Echoes '*' so the password cannot be read on screen; the trace calls in this class
            // also keep it out of the log.
            proxyPasswd.setEchoChar('*');
            proxyPasswd.addTextListener(this);
            proxyPasswd.addFocusListener(this);
            constraints.gridx = 2;
            constraints.gridy = 8;
            constraints.gridwidth = 3;
            constraints.weightx  = 1;
            constraints.anchor = GridBagConstraints.WEST;
            constraints.fill = GridBagConstraints.BOTH;
            gridbag.setConstraints(proxyPasswd, constraints);
            add(proxyPasswd);
        } // END if (usehttps)
        else {
            // HTTPS fields are created but not shown, so that setValue/getValue can use them
            httpsHost = new TextField("",10);
            // These three widgets are never added to the panel or given listeners, so they stay
            // invisible. Their only job is to carry whatever setValue puts in them back out
            // through getValue. setValue and getValue both use them, so they must exist even here.
            httpsPort = new TextField("",5);
            httpsProxySet = new Checkbox("");

            // List of hosts that are not using the proxy
            label = new Label(DSWebtopLanguage.getWidgetsString("Proxy_DoNotUse"));
            // Without HTTPS every later row moves up by one: host list on row 3, hint on 4, bypass
            // on 5, user on 6 and password on 7. Apart from the rows, the setup matches the HTTPS
            // branch.
            constraints.gridx = 0;
            constraints.gridy = 3;
            constraints.gridwidth = 2;
            constraints.weightx  = 0;
            constraints.anchor = GridBagConstraints.WEST;
            constraints.fill = GridBagConstraints.BOTH;
            constraints.insets = new Insets(20,0,0,0);
            gridbag.setConstraints(label, constraints);
            add(label);

            // proxyHosts
            noProxyHosts = new CATTextArea("",3,20,TextArea.SCROLLBARS_VERTICAL_ONLY);
            noProxyHosts.addTextListener(this);
            noProxyHosts. addFocusListener( this );
            constraints.gridx = 2;
            constraints.gridy = 3;
            constraints.gridwidth = 3;
            constraints.weightx  = 1;
            constraints.anchor = GridBagConstraints.WEST;
            constraints.fill = GridBagConstraints.BOTH;
            gridbag.setConstraints(noProxyHosts, constraints);
            add(noProxyHosts);

           // Information for noProxyhost field
            label = new Label(DSWebtopLanguage.getWidgetsString("Proxy_InfoWriteHosts"));
            constraints.gridx = 2;
            constraints.gridy = 4;
            constraints.gridwidth = 3;
            constraints.weightx  = 1;
            constraints.anchor = GridBagConstraints.WEST;
            constraints.fill = GridBagConstraints.NONE;
            constraints.insets = new Insets(0,0,0,0);
            gridbag.setConstraints(label, constraints);
            add(label);

            // Do not use proxy for local hosts
            label = new Label(DSWebtopLanguage.getWidgetsString("Proxy_BypassHost"));
            constraints.gridx = 0;
            constraints.gridy = 5;
            constraints.weightx  = 1;
            constraints.gridwidth = 2;
            constraints.anchor = GridBagConstraints.WEST;
            constraints.fill = GridBagConstraints.BOTH;
            gridbag.setConstraints(label, constraints);
            add(label);

            noProxyLocalHosts = new Checkbox("");
            noProxyLocalHosts.addItemListener(this);
            constraints.gridx = 2;
            constraints.gridy = 5;
            constraints.weightx  = 0;
            constraints.gridwidth = 3;
            constraints.anchor = GridBagConstraints.WEST;
            constraints.fill = GridBagConstraints.NONE;
            gridbag.setConstraints(noProxyLocalHosts, constraints);
            add(noProxyLocalHosts);

            // Login & password for proxy authentication
            label = new Label(BaseLanguage.getWidgetsString("Username")+" :");
            constraints.gridx = 0;
            constraints.gridy = 6;
            constraints.gridwidth = 2;
            constraints.weightx  = 1;
            constraints.anchor = GridBagConstraints.WEST;
            constraints.fill = GridBagConstraints.BOTH;
            constraints.insets = new Insets(20,0,0,0);
            gridbag.setConstraints(label, constraints);
            add(label);

            proxyUser = new TextField(10);
            proxyUser.addTextListener(this);
            proxyUser. addFocusListener( this );
            constraints.gridx = 2;
            constraints.gridy = 6;
            constraints.gridwidth = 3;
            constraints.weightx  = 1;
            constraints.anchor = GridBagConstraints.WEST;
            constraints.fill = GridBagConstraints.BOTH;
            gridbag.setConstraints(proxyUser, constraints);
            add(proxyUser);

            label = new Label(BaseLanguage.getWidgetsString("Password")+" :");
            constraints.gridx = 0;
            constraints.gridy = 7;
            constraints.gridwidth = 2;
            constraints.weightx  = 1;
            constraints.anchor = GridBagConstraints.WEST;
            constraints.fill = GridBagConstraints.BOTH;
            constraints.insets = new Insets(0,0,0,0);
            gridbag.setConstraints(label, constraints);
            add(label);

            proxyPasswd = new TextField(10);
            proxyPasswd.setEchoChar('*');
            proxyPasswd.addTextListener(this);
            proxyPasswd.addFocusListener(this);
            constraints.gridx = 2;
            constraints.gridy = 7;
            constraints.gridwidth = 3;
            constraints.weightx  = 1;
            constraints.anchor = GridBagConstraints.WEST;
            constraints.fill = GridBagConstraints.BOTH;
            gridbag.setConstraints(proxyPasswd, constraints);
            add(proxyPasswd);
        }

        // Lays out the panel once all components have been added.
        validate();
    }


    /**
     * Redefinition of the paint method used to display the "Proxy_Configuration" label.
     * Callled automatically when something to paint on this panel.
     */
    public void paintValue(java.awt.Graphics gfx, java.awt.Rectangle box){
        trace.println("paintValue");
        // Fills the whole given box with light gray before drawing. The caption is drawn at fixed
        // offsets 7 and 18 in the Graphics coordinates, without adding box.x and box.y.
        gfx.setColor(new Color(230,230,230));
        gfx.fillRect(box.x, box.y, box.width, box.height);
        gfx.setColor(Color.black);
        gfx.drawString(DSWebtopLanguage.getWidgetsString("Proxy_Configuration"), 7,18);
    }


    /**
     * Returns a printable form of the value with the proxy password left out.
     */
    private static Object withoutPassword(Object value) {
        // Anything that is not a Hashtable, null included, is returned as it is for printing.
        if (!(value instanceof Hashtable)) return value;
        // clone is shallow: the copy shares the keys and values but has its own entries. Removing
        // the password from it leaves the caller's table untouched.
        Hashtable copy = (Hashtable) ((Hashtable) value).clone();
        copy.remove("http.proxyPasswd");
        return copy;
    }


    /**
     * set the new value to be displayed.
     */
    public void setValue(Object value) {
        // Logged before the type check, so even a value that is ignored shows in the trace,
        // without its password.
        trace.println("setValue : "+withoutPassword(value));
        // Anything but a Hashtable, null included, is ignored, and the widgets keep what they
        // already showed.
        if (!(value instanceof Hashtable)) {return;}
        Hashtable valueHT = (Hashtable)value;
        String systemValue;

        // Proxy HTTP set
        systemValue = (String) valueHT.get("http.proxySet");
        // A missing key and any text other than "true" in some case both clear the box: "TRUE"
        // checks it, "yes" or "1" do not. The other checkbox entries below follow the same rule.
        if (systemValue!=null) {
            if (systemValue.toLowerCase().equals("true")) {httpProxySet.setState(true);}
            else {httpProxySet.setState(false);}
        }
        else {httpProxySet.setState(false);}
        // Each widget's enabled state is set again from ProxyConfiguration on every setValue call.
        // A disabled widget still shows its value, and getValue still reports it.
        httpProxySet.setEnabled( ProxyConfiguration.getInstance().showProxySettings() );

        // Proxy HTTP Host
        systemValue = (String) valueHT.get("http.proxyHost");
        if (systemValue!=null) {
            httpHost.setText(systemValue.trim());
        }
        else {httpHost.setText("");}
        httpHost.setEnabled( ProxyConfiguration.getInstance().showProxySettings() );

        // Proxy HTTP Port
        systemValue = (String) valueHT.get("http.proxyPort");
        if (systemValue!=null) {
            // Surrounding blanks are dropped, so " 8080 " shows as "8080". Neither this method nor
            // getValue checks that the text is a number.
            httpPort.setText(systemValue.trim());
        }
        else {httpPort.setText("");}
        httpPort.setEnabled( ProxyConfiguration.getInstance().showProxySettings() );

        // Proxy NON Hosts
        systemValue = (String) valueHT.get("http.nonProxyHosts");
        // A missing key empties the area. The text is trimmed like the single-line fields, so a
        // trailing newline in the stored list is removed.
        if (systemValue!=null) {
            noProxyHosts.setText(systemValue.trim());
        }
        else {noProxyHosts.setText("");}
        noProxyHosts.setEnabled( ProxyConfiguration.getInstance().showProxySettings() );

        // Proxy NON Local Hosts
        systemValue = (String) valueHT.get("http.nonProxyLocalHosts");
        if (systemValue!=null) {
            if (systemValue.toLowerCase().equals("true")) {noProxyLocalHosts.setState(true);}
            else {noProxyLocalHosts.setState(false);}
        }
        else {noProxyLocalHosts.setState(false);}
        noProxyLocalHosts.setEnabled( ProxyConfiguration.getInstance().showProxySettings() );

        // HTTPS proxy set
        systemValue = (String) valueHT.get("https.proxySet");
        // The HTTPS widgets are filled even when they are not on screen. This is what lets
        // getValue return the HTTPS settings it was given.
        if (systemValue!=null) {
            if (systemValue.toLowerCase().equals("true")) {httpsProxySet.setState(true);}
            else {httpsProxySet.setState(false);}
        }
        else {httpsProxySet.setState(false);}
        httpsProxySet.setEnabled( ProxyConfiguration.getInstance().showProxySettings() );

        // Proxy HTTPS Host
        systemValue = (String) valueHT.get("https.proxyHost");
        if (systemValue!=null) {
            httpsHost.setText(systemValue.trim());
        }
        else {httpsHost.setText("");}
        httpsHost.setEnabled( ProxyConfiguration.getInstance().showProxySettings() );

        // Proxy HTTPS Port
        systemValue = (String) valueHT.get("https.proxyPort");
        if (systemValue!=null) {
            httpsPort.setText(systemValue.trim());
        }
        else {httpsPort.setText("");}
        httpsPort.setEnabled( ProxyConfiguration.getInstance().showProxySettings() );

        // Proxy USER
        systemValue = (String) valueHT.get("http.proxyUser");
        // User and password come from http.* keys only; there are no separate HTTPS credentials.
        if (systemValue!=null) {
            proxyUser.setText(systemValue.trim());
        }
        else {proxyUser.setText("");}
        proxyUser.setEnabled( ProxyConfiguration.getInstance().showProxySettings() );

        // Proxy PASSWORD
        systemValue=(String) valueHT.get("http.proxyPasswd");
        // The password is placed in the masked field as plain text. It is read only here and in
        // getValue, and the trace at the top of this method left it out.
        if (systemValue!=null) {
            proxyPasswd.setText(systemValue.trim());
        }
        else {proxyPasswd.setText("");}
        proxyPasswd.setEnabled( ProxyConfiguration.getInstance().showProxySettings() );
    }


    /**
     * Gets the editor's value.
     */
    public Object getValue() {
        trace.println("getValue ");
        // A new table is built on every call, so a caller can keep or change it without affecting
        // the editor. All ten keys are present every time.
        Hashtable value = new Hashtable();
        // Checkbox states are stored as the strings "true" and "false", the same form setValue
        // reads back.
        if (httpProxySet.getState()) value.put("http.proxySet","true");
        else value.put("http.proxySet","false");

        // Texts are stored as typed, untrimmed and possibly empty. A value passed through setValue
        // and then getValue therefore comes back trimmed.
        value.put("http.proxyHost",httpHost.getText());
        value.put("http.proxyPort",httpPort.getText());
        value.put("http.nonProxyHosts",noProxyHosts.getText());

        if (noProxyLocalHosts.getState()) value.put("http.nonProxyLocalHosts","true");
        else value.put("http.nonProxyLocalHosts","false");

        if (httpsProxySet.getState()) value.put("https.proxySet","true");
        else value.put("https.proxySet","false");

        value.put("https.proxyHost",httpsHost.getText());
        value.put("https.proxyPort",httpsPort.getText());

        value.put("http.proxyUser",proxyUser.getText());

        value.put("http.proxyPasswd",proxyPasswd.getText());

        trace.println(".... value = "+withoutPassword(value),5);

        // Only prints a warning to standard output, and the value is still returned. It prints
        // when the HTTP box is checked, the user or the password is empty, and showProxySettings
        // is true. For example, user "a" with an empty password gives a warning; with the box
        // unchecked there is none.
        if ((httpProxySet.getState()&&
            ((proxyUser.getText()).length()<1||(proxyPasswd.getText()).length()<1))
            && ProxyConfiguration.getInstance().showProxySettings() ) {
            System.out.println("WARNING: No user or password set for proxy authentication");
        }

        return value;
    }


    /**
     * Called when the state of the checkbox changed
     */
    public void itemStateChanged(ItemEvent event) {
        // Each toggle of a checkbox that has a listener fires a change at once. Checkboxes have no
        // focus step.
        firePropertyChange();
    }


    /**
     * Called when the user modify a text field value.
     */
    public void textValueChanged(TextEvent event) {
        // The password field is logged by name; the other sources are printed in their own string
        // form.
        trace.println("textValueChanged : "+(event.getSource()==proxyPasswd ? "proxyPasswd" : event.getSource()),5);
         // Only TextFields are recorded. An edit in the host list TextArea leaves currentModified
         // on the last TextField edited.
         if (event.getSource() instanceof TextField) {
            currentModified = (TextField) event.getSource();
        }
        // Fires on every text change, so typing a four-digit port fires four times before the
        // focus loss fires once more.
        firePropertyChange();
    }


    /**
     * Stub not used but needed
     */
    public void focusGained(FocusEvent event) {
    }


    /**
     * Called when a field lost the focus.
     */
    public void focusLost(FocusEvent event) {
        trace.println("focusLost : "+(event.getSource()==proxyPasswd ? "proxyPasswd" : event.getSource()),5);
        // Fires only when focus leaves the field that textValueChanged last recorded.
        // currentModified is never cleared, so leaving that same field again later fires again,
        // even without a new edit.
        if (event.getSource()==currentModified) {
            firePropertyChange();
        }
    }


    /**
     * Returns the java component used to edit this property.
     *
     * @return java.awt.Component java component used to edit the property.
     */
    public Component getCustomEditor() {return this;}


    /**
     * Allows to specify whether the property has a custom editor.
     *
     * @return boolean set to true if the property has a custom editor.
     */
    public boolean supportsCustomEditor() {return true;}


    /**
     * Allows to specify if the property editor is paintable.
     *
     * @return boolean True if is paintable
     */
    public boolean isPaintable() {return true;}

}
