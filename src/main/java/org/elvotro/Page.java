/*
 * Opens a modal dialog that loads an HTML page from a URL into a read-only editor pane with an OK
 * button beneath it; the boolean flag picks the help or about title and size. The dialog is
 * centered on screen, fixed in size and shown from inside the constructor, so the caller waits
 * until OK or the window close disposes it. If the page cannot be loaded, a stack trace is printed
 * and the dialog shows only the button.
 */
package org.elvotro;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

/** This class serves for creating and showing html pages */
public class Page extends JDialog implements SwingConstants {
    
    /**
     * Sizes are fixed per page kind; setResizable(false) below keeps them.
     */
    private static final Dimension help_size = new Dimension(930, 665);    //< dialog size
    private static final Dimension about_size = new Dimension(490, 382);   //< dialog size
    private static final String help_title = "Huffman Tree Builder Help";
    private static final String about_title = "About Huffman Tree Builder v1.0";
    
    /** Constructor. Creates a dialog with html page. 
     *  Param 'is_help_page' shows if we want to load help page or about page */
    public Page(final JFrame app_frame, boolean is_help_page, URL page_path) {
        // Modal and untitled here; the title is chosen right after from the flag.
        super(app_frame, true);
        
        if (is_help_page)
            setTitle(help_title);
        else
            setTitle(about_title);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setLayout(new BorderLayout());
        
        try {
            // The pane is built from the URL here; an IOException leaves the center area empty.
            JEditorPane pane = new JEditorPane(page_path);
            pane.setEditable(false);
            pane.setMargin(new Insets(0, 0, 0, 0));
            getContentPane().add(pane);
        } catch (IOException e) {
            e.printStackTrace();
        }
        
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
        Dimension win_size;
        if (is_help_page)
            win_size = help_size;
        else
            win_size = about_size;
        // Centers by half-size offsets: on a 1920 by 1080 screen the help dialog gets x = 960 -
        // 465 = 495 and y = 540 - 332 = 208.
        setBounds(Toolkit.getDefaultToolkit().getScreenSize().width / 2 - win_size.width / 2,
                Toolkit.getDefaultToolkit().getScreenSize().height / 2 - win_size.height / 2,
                win_size.width, win_size.height);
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
            // The dialog is disposed, since each menu request creates a new Page.
            dialog.dispose();
        }
    }
}
