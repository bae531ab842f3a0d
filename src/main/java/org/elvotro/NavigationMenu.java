/*
 * Builds the menu bar: a File menu to open a file, show the codes table and exit, and a Help menu
 * with a help page, an external algorithm description and an about page. Each item is wired to an
 * inner listener that reaches the enclosing instance's app_frame and app_visualisation fields.
 * Opening a file switches Swing to the system look and feel for the chooser, checks the size,
 * hands an accepted file to the visualisation, then switches back to the cross-platform look and
 * feel. The codes item starts disabled and changes state only through setCodesItemEnabled.
 */
package org.elvotro;

import com.centerkey.utils.BareBonesBrowserLaunch;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

/** This class serves for making menus, opening additional windows, etc. */
public class NavigationMenu {
    
    public JMenuBar menuBar = new JMenuBar();
    private JFrame app_frame;
    private JMenuItem codes;
    private Visualisation app_visualisation;
    
    /** Constructor. Fills the menu bar */
    public NavigationMenu(Visualisation app_visualisation) {
        // app_frame is read from the menu bar's parent once, at construction, and never refreshed;
        // every dialog, chooser and message below uses it as owner.
        this.app_frame = (JFrame)menuBar.getParent();
        this.app_visualisation = app_visualisation;
        menuBar.add(createFileMenu());
        menuBar.add(createHelpMenu());
    }
    
    /** Returns file menu */
    private JMenu createFileMenu() {
        JMenu file_menu = new JMenu("File");

        JMenuItem open = new JMenuItem("Open File...");
        open.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK));
        open.addActionListener(new OpenListener());
        
        codes = new JMenuItem("Show Codes Table");
        codes.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, InputEvent.CTRL_MASK));
        codes.addActionListener(new CodesListener());
        // Starts disabled because its listener asks the visualisation for its coder and tree; it
        // turns on only when setCodesItemEnabled(true) is called.
        codes.setEnabled(false);
        
        JMenuItem exit = new JMenuItem("Exit");
        exit.addActionListener(new ExitListener());
        
        file_menu.add(open);
        file_menu.add(codes);
        file_menu.addSeparator();
        file_menu.add(exit);
        
        return file_menu;
    }

    /** Returns help menu */
    private JMenu createHelpMenu() {
        JMenu help_menu = new JMenu("Help");

        JMenuItem help = new JMenuItem("Help");
        help.setAccelerator(KeyStroke.getKeyStroke("F1"));
        help.addActionListener(new HelpListener());
        
        JMenuItem about_algorithm = new JMenuItem("Huffman Algorithm");
        about_algorithm.addActionListener(new AboutAlgorithmListener());
        
        JMenuItem about = new JMenuItem("About");
        about.addActionListener(new AboutProgramListener());
        
        help_menu.add(help);
        help_menu.add(about_algorithm);
        help_menu.addSeparator();
        help_menu.add(about);
        
        return help_menu;
    }
    
    /** Sets enabled property to 'show codes table' menu item */
    public void setCodesItemEnabled(boolean enabled) {
        codes.setEnabled(enabled);
    }
    
    /* Listens 'open file' request */
    class OpenListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            try {
                // Set before the chooser is created so the chooser is built with system styling;
                // on failure only a stack trace is printed and the current look and feel stays.
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            JFileChooser file_chooser = new JFileChooser();
            
            // Blocks until the user picks a file or cancels; any result other than approve skips
            // all size checks.
            int result = file_chooser.showOpenDialog(app_frame);
            
            // Accepted sizes run from 1 byte up to Visualisation.MAX_FILE_SIZE inclusive; an
            // empty file would give a Huffman tree with no nodes.
            if (result == JFileChooser.APPROVE_OPTION) {
                // size limit for visualisation is 25 MB
                if (file_chooser.getSelectedFile().length() <= Visualisation.MAX_FILE_SIZE 
                        && file_chooser.getSelectedFile().length() > 0)
                    app_visualisation.changeFile(file_chooser.getSelectedFile());
                else if (file_chooser.getSelectedFile().length() > Visualisation.MAX_FILE_SIZE)
                    JOptionPane.showMessageDialog(app_frame, 
                            new String[] {"The file is too big!", "Size limit for visualisation is 25 MB"}, 
                            "File Size Limit", JOptionPane.ERROR_MESSAGE);
                else if (file_chooser.getSelectedFile().length() == 0)
                    JOptionPane.showMessageDialog(app_frame, "The file shoud be at least 1 byte size!",
                            "Empty File", JOptionPane.ERROR_MESSAGE);
            }

            try {
                // Restores the cross-platform look and feel, then repaints the menu bar and the
                // component found just below it, at x = 1 and y = menu bar height + 1.
                UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
                menuBar.repaint();
                app_visualisation.getComponentAt(1, menuBar.getHeight() + 1).repaint();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }
    
    /* Listens request for exiting the program */
    class ExitListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            // Ends the whole JVM with status 0.
            System.exit(0);
        }
    }

    /* Listens request for showing CodeTable */
    class CodesListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            // Builds a new modal CodeTable on each request; the call returns only after that table
            // is closed.
            new CodeTable(app_frame, app_visualisation.getCoder().getTree().getTable());
        }
    }
    
    /* Listens request for showing help page */
    class HelpListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            // Looked up through the class loader, so the path is relative to the classpath root,
            // not to this package.
            new Page(app_frame, true, Page.class.getClassLoader().getResource("pages/help.html"));
        }
    }
    
    /* Listens request for displaying algorithm description at the external source */
    class AboutAlgorithmListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            // Hands the address to the browser-launch helper, which opens it outside the
            // application.
            BareBonesBrowserLaunch.openURL("http://www.huffmancoding.com/david-huffman/huffman-algorithm");
        }
    }
    
    /* Listens request for showing about page */
    class AboutProgramListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            new Page(app_frame, false, Page.class.getClassLoader().getResource("pages/about.html"));
        }
    }
}
