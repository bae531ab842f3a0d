/*
 * Shows, step by step, how a Huffman tree is built for a chosen file or for a bundled example
 * text, then reports the compression ratio. The constructor builds three areas: a white info bar
 * at the top, the tree view in a scroll pane in the centre, and a vertical control bar on the
 * right. The menu items and buttons share three Action objects, so one setEnabled call updates
 * both. changeFile builds a new Encoder and tree and resets the counters and labels. NextAction
 * and FinishAction walk joined_num along the tree's elements array, and doOnFinish ends a run by
 * disabling stepping and computing the ratio.
 */
package org.elvotro;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

public class Visualisation extends JFrame {

    /**
     * Number of joins done on the current tree; it is both the index passed to makeJoin and the
     * base of the next-element check. changeFile resets it to 0.
     */
    private int joined_num = 0;
    private VisualHuffTree visual_tree;                    // tree that is visualised
    private Encoder coder;
    /**
     * Null means the bundled example resource is shown; changeFile, doOnFinish and ResetAction all
     * branch on this.
     */
    private File file = null;
    private JToolBar info_pane;                            // panel for showing file info and ratio
    private NavigationMenu navigation_menu;                // panel that contains menus and menu items
    private Action next_action;
    private Action finish_action;
    private Action reset_action;
    private JScrollPane scroll_pane;
    private JCheckBox fit_size;
    /**
     * Starting texts describe the bundled example that main loads; changeFile writes the same "7
     * bytes" text whenever file is null.
     */
    private JLabel ratio_label = new JLabel("<html><font color=#CC0000>Compression Ratio: &nbsp;<font size=5>...</font>");
    private JLabel path_label = new JLabel("File: example");
    private JLabel size_label = new JLabel("Size: 7 bytes");

    /**
     * 25 * 1024 * 1024 = 26,214,400 bytes.
     */
    public static final int MAX_FILE_SIZE = 25 * 1024 * 1024;
    private static final Dimension app_size = new Dimension(790, 600);
    private static final Dimension min_app_size = new Dimension(400, 300);
    private static final Insets control_pane_margin = new Insets(10, 0, 10, 10);
    private static final Insets info_pane_margin = new Insets(10, 10, 10, 20);

    /**
     * These are prefixes joined with values in changeFile and doOnFinish; the ratio prefix opens a
     * font tag, so callers must put "<html>" in front of it for Swing to render it.
     */
    private static final String ratio_label_title = "<font color=#CC0000>Compression Ratio: ";
    private static final String path_label_title = "File: ";
    private static final String size_label_title = "Size: ";

    /**
     * The tree given here is shown at once, but coder stays null until changeFile runs or main
     * assigns it, so getCoder can return null before then.
     */
    public Visualisation(VisualHuffTree visual_tree) {
        super("Huffman Tree Builder");
        this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        // The actions are created first because the menu items and buttons below are built from
        // them.
        next_action = new NextAction();
        finish_action = new FinishAction();
        reset_action = new ResetAction();

        //add info pane to the window
        info_pane = new JToolBar(SwingConstants.HORIZONTAL);
        // One row, two equal columns: file name and size on the left, ratio on the right.
        info_pane.setLayout(new GridLayout(1, 2, 0, 0));
        info_pane.setFloatable(false);
        info_pane.setMargin(info_pane_margin);
        info_pane.setBackground(Color.WHITE);
        getContentPane().add(info_pane, BorderLayout.NORTH);

        //add categories labels with names of files to the panel
        JPanel left_info = new JPanel(new GridLayout(2, 1, 0, 5));
        left_info.setBackground(Color.WHITE);
        left_info.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 10));
        left_info.add(path_label, 0);
        left_info.add(size_label, 1);

        //create and add ratio label to the panel
        JPanel right_info = new JPanel(new BorderLayout());
        right_info.setBackground(Color.WHITE);
        right_info.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
        right_info.add(ratio_label, BorderLayout.CENTER);

        //add categories labels&information about file and coding ratio to the panel
        info_pane.add(left_info);
        info_pane.add(right_info);




        // add separator to pane
        JSeparator separator_line = new JSeparator(SwingConstants.VERTICAL);
        // add controll pane to the window
        JToolBar control_pane = new JToolBar(SwingConstants.VERTICAL);
        control_pane.setFloatable(false);
        control_pane.setRollover(true);
        control_pane.setMargin(control_pane_margin);

        // add separator&control pane to the separate panel at the right border of the screen
        JPanel right_group = new JPanel();
        right_group.setLayout(new BorderLayout());
        right_group.add(separator_line, BorderLayout.WEST);
        right_group.add(control_pane, BorderLayout.EAST);
        right_group.setBorder(null);
        getContentPane().add(right_group, BorderLayout.EAST);


        this.visual_tree = visual_tree;
        // The viewport's child is replaced later by changeFile, so visual_tree must always be the
        // component currently in the viewport.
        scroll_pane = new JScrollPane(visual_tree, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        getContentPane().add(scroll_pane);
        scroll_pane.setWheelScrollingEnabled(true);
        scroll_pane.setBorder(null);

        //add menu bar to the window
        navigation_menu = new NavigationMenu(this);
        setJMenuBar(navigation_menu.menuBar);

        // add Visualisation menu to Menu bar
        JMenu controls = new JMenu("Visualisation");
        JMenuItem next_item = new JMenuItem(next_action);
        JMenuItem finish_item = new JMenuItem(finish_action);
        JMenuItem reset_item = new JMenuItem(reset_action);
        controls.add(next_item);
        controls.add(finish_item);
        controls.add(reset_item);
        // Index 1 puts the Visualisation menu second, after the menu at index 0 of the bar taken
        // from NavigationMenu.
        getJMenuBar().add(controls, 1);

        // add checkbox "fit size" to control pane
        fit_size = new JCheckBox("Fit Size", false);
        fit_size.setFocusable(false);
        control_pane.add(fit_size);
        fit_size.addActionListener(new FitSizeListener());

        control_pane.addSeparator();

        // create buttons for visualisation control pane
        JButton next_button = new JButton(next_action);
        JButton finish_button = new JButton(finish_action);
        JButton reset_button = new JButton(reset_action);
        next_button.setFocusable(false);
        finish_button.setFocusable(false);
        reset_button.setFocusable(false);

        // add buttons and separators
        control_pane.add(next_button);
        control_pane.addSeparator();
        control_pane.add(finish_button);
        control_pane.addSeparator();
        control_pane.add(reset_button);

        // set app size, min size and make it visible in center of the screen
        setBounds(Toolkit.getDefaultToolkit().getScreenSize().width / 2 - app_size.width / 2,
                Toolkit.getDefaultToolkit().getScreenSize().height / 2 - app_size.height / 2,
                app_size.width, app_size.height);
        setMinimumSize(min_app_size);

        setResizable(true);
        setVisible(true);
    }

    public Encoder getCoder() {
        return coder;
    }

    /**
     * A null file selects the example resource. The Encoder is built before any state changes, so
     * a failed read leaves the window as it was.
     */
    public void changeFile(File file) {
        try {
            if (file != null) {
                // If opening or reading throws, the error is printed and the current file, tree
                // and labels stay.
                coder = new Encoder(new BufferedInputStream(new FileInputStream(file.getAbsolutePath())));
            } else {
                coder = new Encoder(new BufferedInputStream(Encoder.class.getClassLoader().getResourceAsStream("org/elvotro/example.txt")));
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // Counters and the file field are reset only after the encoder was built successfully.
        joined_num = 0;
        this.file = file;

        // The old tree is removed and the viewport validated before the new tree is added; the
        // current checkbox state is then applied, so fitting carries over to the new tree.
        scroll_pane.getViewport().remove(visual_tree);
        scroll_pane.getViewport().validate();
        visual_tree = new VisualHuffTree(coder.getTree());
        scroll_pane.getViewport().add(visual_tree);
        visual_tree.setFitProperty(fit_size.isSelected());
        scroll_pane.getViewport().validate();
        // Stepping is switched back on after doOnFinish disabled it for the previous tree.
        next_action.setEnabled(true);
        finish_action.setEnabled(true);
        navigation_menu.setCodesItemEnabled(false);
        ratio_label.setText("<html>" + ratio_label_title + "&nbsp;<font size=5>...</font>");
        if (file != null) {
            path_label.setText(path_label_title + file.getName());
        } else {
            path_label.setText(path_label_title + "example");
        }
        // For example, 3,500,000 bytes gives 3.3379 MB, then 33.38 after multiplying by 10, 33
        // after rounding, so "3.3 MB". 1536 bytes gives "1.5 KB". Exactly 1024 bytes fails the >
        // 1024 test and prints "1024 bytes".
        if (file != null && file.length() > 1024 * 1024) {
            size_label.setText(size_label_title + Math.round(file.length() / (1024f * 1024f) * 10f) / 10f + " MB");
        } else if (file == null) {
            size_label.setText(size_label_title + 7 + " bytes");
        } else if (file.length() > 1024) {
            size_label.setText(size_label_title + Math.round(file.length() / 1024f * 10f) / 10f + " KB");
        } else {
            size_label.setText(size_label_title + file.length() + " bytes");
        }
        scroll_pane.repaint();
    }

    /**
     * Called when no further join is possible. The ratio is coded size over original length: 400
     * coded bytes for a 1000-byte file gives 0.4, shown as "40%". Math.min caps the display at
     * 100%, and the example always shows 100%.
     */
    private void doOnFinish() {
        next_action.setEnabled(false);
        finish_action.setEnabled(false);
        navigation_menu.setCodesItemEnabled(true);
        float ratio = 0f;
        try {
            if (file != null) {
                // If getCoddedSize throws, ratio keeps its value of 0 and "0%" is shown. For a
                // zero-length file the float division yields Infinity or NaN, which Math.round
                // turns into Integer.MAX_VALUE (capped to 100%) or 0.
                ratio = ((float) coder.getCoddedSize()) / file.length();
            } else {
                ratio = 1f;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        ratio_label.setText("<html>" + ratio_label_title + "<font size=5>" + Math.min(Math.round(ratio * 100), 100) + "%" + "</font></html>");
        info_pane.revalidate();
        info_pane.repaint();
    }


    /**
     * Performs one join per trigger; bound both to its menu item and to the plain 'f' key.
     */
    public class NextAction extends AbstractAction {
        public NextAction() {
            this.putValue(AbstractAction.NAME, "Make Step");
            this.putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke('f'));
        }

        public void actionPerformed(ActionEvent e) {
            // A join happens only when the slot after joined_num holds an element.
            if(visual_tree.getHuffTree().getElements()[joined_num + 1] != null) {
                visual_tree.getHuffTree().makeJoin(joined_num);
                joined_num++;
            }
            // Finishes once the next index runs past the array or the next slot is null. With four
            // elements in slots 0..3, joins at 0, 1 and 2 raise joined_num to 3, and 4 > 3 then
            // triggers doOnFinish.
            if(joined_num + 1 > visual_tree.getHuffTree().getElements().length - 1 || visual_tree.getHuffTree().getElements()[joined_num + 1] == null) {
                doOnFinish();
            }
            scroll_pane.revalidate();
            scroll_pane.repaint();
        }
    }

    class FinishAction extends AbstractAction {
        public FinishAction() {
            this.putValue(AbstractAction.NAME, "Finish Automatically");
            this.putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK));
        }

        public void actionPerformed(ActionEvent e) {
            // The bounds test comes first so that && short-circuits before the array is read past
            // its end; the loop then repeats the same join as NextAction until no next element
            // remains.
            while(joined_num < visual_tree.getHuffTree().getElements().length - 1 && visual_tree.getHuffTree().getElements()[joined_num + 1] != null) {
                visual_tree.getHuffTree().makeJoin(joined_num);
                joined_num++;
            }
            // Runs even if no join was left to do, so Finish always ends with the ratio shown and
            // stepping disabled.
            doOnFinish();
            scroll_pane.repaint();
        }
    }

    class ResetAction extends AbstractAction {
        public ResetAction() {
            this.putValue(AbstractAction.NAME, "Reset Tree");
            this.putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_MASK));
        }

        public void actionPerformed(ActionEvent e) {
            // Rereads the same file, or the example when file is null, and rebuilds the tree from
            // scratch; if the reread fails, the finished tree stays on screen.
            changeFile(file);
        }
    }

    class FitSizeListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // With fitting on, the view jumps back to the top-left corner and both scrollbars are
            // hidden.
            if (fit_size.isSelected()) {
                visual_tree.setFitProperty(true);
                scroll_pane.getViewport().setViewPosition(new Point());
                scroll_pane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
                scroll_pane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

            } else {
                // With fitting off, the as-needed scrollbar policies come back and both bars are
                // made visible again.
                visual_tree.setFitProperty(false);
                scroll_pane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
                scroll_pane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
                scroll_pane.getHorizontalScrollBar().setVisible(true);
                scroll_pane.getVerticalScrollBar().setVisible(true);
            }
            scroll_pane.repaint();
        }
    }

    /**
     * Loads the bundled example, opens the window, then sets coder directly because the
     * constructor takes only the tree. file stays null, so Reset and the ratio treat the run as
     * the example. An IOException from the Encoder propagates out of main.
     */
    public static void main(String[] args) throws IOException {
        Encoder coder = new Encoder(new BufferedInputStream(Encoder.class.getClassLoader().getResourceAsStream("org/elvotro/example.txt")));
        Visualisation visualisation = new Visualisation(new VisualHuffTree(coder.getTree()));
        visualisation.coder = coder;
    }

}
