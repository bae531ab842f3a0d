/*
 * Shows a modal dialog with one table row for every byte value from 0 to 255 whose entry in the
 * codes array is non-null, pairing an HTML value cell with the code string. The table is disabled,
 * the dialog is centered and fixed in size, and it is shown from inside the constructor. Because
 * it is modal, the constructor returns only after OK or the window close disposes it.
 */
package org.elvotro;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.UnsupportedEncodingException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;

/** This class serves for creating and showing 'table of codes' */
public class CodeTable extends JDialog {
    
    /**
     * Used both as the dialog size and for the half-size offsets that center it on screen.
     */
    private static final Dimension win_size = new Dimension(300, 400);    //< dialog size
    
    /** Constructor. Fills the table and builds an interface. */
    public CodeTable(JFrame app_frame, String[] codes) {
        // The third argument makes the dialog modal, blocking the owner frame while the table is
        // open.
        super(app_frame, "Codes Table", true);

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        
        //table initialization
        DefaultTableModel table_model = new DefaultTableModel();
        table_model.setColumnIdentifiers(new String[] {"Byte", "Binary Code"});
        // The codes array must hold at least 256 entries; a null entry means that byte gets no
        // row.
        for (int i = 0; i < 256; i++) {
            if (codes[i] != null) {
                try {
                    // The value cell is bold decimal plus the byte decoded through Cp1251 in red,
                    // so for i = 65 it shows a bold 65 followed by a red A in parentheses.
                    table_model.addRow(new String[] 
                            {"<html><b>" + i + "</b> (" +
                            "<font color=#FF0000>" + new String(new byte[] {(byte)i}, "Cp1251") + 
                            "</font>" + ")", codes[i]});
                } catch (UnsupportedEncodingException e) {
                    // If the charset is unavailable, that byte's row is skipped and only a stack
                    // trace is printed.
                    e.printStackTrace();
                }
            }
        }
        JTable codes_table = new JTable(table_model);
        codes_table.setEnabled(false);
        JScrollPane table_scroll = new JScrollPane(codes_table, 
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        getContentPane().add(table_scroll);
        table_scroll.setBorder(BorderFactory.createEmptyBorder());
        table_scroll.setWheelScrollingEnabled(true);
        
        //'OK' button initialization
        JButton ok_button = new JButton("OK");
        ok_button.setFocusable(false);
        ok_button.addActionListener(new CloseListener(this));
        
        JPanel bottom_pane = new JPanel(new BorderLayout());
        bottom_pane.add(new JSeparator(JSeparator.HORIZONTAL), BorderLayout.NORTH);
        JPanel button_pane = new JPanel();
        button_pane.add(ok_button);
        bottom_pane.add(button_pane);
        
        getContentPane().add(bottom_pane, BorderLayout.SOUTH);
        
        //setting bounds
        setBounds(Toolkit.getDefaultToolkit().getScreenSize().width / 2 - win_size.width / 2,
                Toolkit.getDefaultToolkit().getScreenSize().height / 2 - win_size.height / 2,
                win_size.width, win_size.height);
        // The bounds set just above center the 300 by 400 dialog: on a 1366 by 768 screen it lands
        // at x = 683 - 150 = 533, y = 384 - 200 = 184.
        setResizable(false);

        setVisible(true);
    }
    
    /* Listens 'OK' request for closing window */
    class CloseListener implements ActionListener {
        private JDialog dialog;
        
        public CloseListener(JDialog dialog) {
            this.dialog = dialog;
        }

        public void actionPerformed(ActionEvent e) {
            // The dialog is disposed, since NavigationMenu builds a new CodeTable on every request.
            dialog.dispose();
        }
    }
}
