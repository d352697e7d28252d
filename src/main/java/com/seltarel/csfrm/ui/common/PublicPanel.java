package com.seltarel.csfrm.ui.common;

import java.awt.Color;
import java.awt.FlowLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The status bar under every screen: the operation message, then one label a link (database, key
 * machine) with its state.
 */
public class PublicPanel extends JPanel {

    /**
     * Starts as a space rather than "", so the label has a text height before the first message.
     */
    private JLabel opMsgLabel = new JLabel(" ");
    private Map<String, JLabel> links = new HashMap<String, JLabel>();

    public PublicPanel() {
        setLayout(new FlowLayout(FlowLayout.LEFT));
        opMsgLabel.setName("opMsg");
        add(opMsgLabel);
    }

    /**
     * Adds the link called name, shown after its caption; its state is unknown until it is set.
     */
    public void addOpLink(String name, String caption) {
        // The caption label sits just before its state label, in the order the links are added.
        add(new JLabel(caption + "："));
        JLabel label = new JLabel("未知");
        label.setName(name);
        links.put(name, label);
        add(label);
    }

    public void setOpMsg(String msg, Color color) {
        opMsgLabel.setForeground(color);
        opMsgLabel.setText(msg);
    }

    /**
     * name must be one given to addOpLink; any other throws NullPointerException.
     */
    public void setOpLink(String name, String text) {
        links.get(name).setForeground(new Color(0, 128, 0));
        links.get(name).setText(text);
    }

    public void setOpLinkError(String name, String text) {
        links.get(name).setForeground(Color.RED);
        links.get(name).setText(text);
    }
}
