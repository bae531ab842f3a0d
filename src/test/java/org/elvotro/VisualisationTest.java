/*
 * Drives the real main window as a user would. Each test starts the program through main, then
 * finds its Visualisation frame among the showing windows. It clicks menu items and buttons on the
 * event thread and polls until the dialogs it expects appear. Helpers search component trees
 * depth-first by type and predicate. counts turns the node counts of the shown tree into a short
 * string that shows how far the joins have gone. After each test every window is disposed, so the
 * next start finds only its own frame.
 */
package org.elvotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Runs the jobs of the main window as a user reaches them: menu items, buttons and dialogs. */
public class VisualisationTest {

    /**
     * Gives each test fresh files that are removed after it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Visualisation frame;

    @Before
    public void start() throws Exception {
        // main returns nothing, so the frame is found by polling the showing windows.
        Visualisation.main(new String[0]);
        frame = (Visualisation) waitForWindow(w -> w instanceof Visualisation);
    }

    @After
    public void close() throws Exception {
        // Disposed windows stop showing, and waitForWindow skips windows that are not showing, so
        // the next test cannot pick up this frame.
        SwingUtilities.invokeAndWait(() -> {
            for (Window window : Window.getWindows())
                window.dispose();
        });
    }

    @Test
    public void startShowsTheExample() {
        assertEquals("Huffman Tree Builder", frame.getTitle());
        assertEquals("File: example", label("File:").getText());
        assertEquals("Size: 7 bytes", label("Size:").getText());
        // Before any join, the ratio label holds an ellipsis instead of a percentage.
        assertTrue(label("Compression Ratio").getText().contains("..."));
        // "abracad": one node per distinct byte, lightest first
        assertEquals("1 1 1 1 3", counts());
    }

    @Test
    public void openFileReplacesTheTreeAndLabels() throws Exception {
        File file = folder.newFile("sample.txt");
        // 4096 bytes in all, which the size label shows as 4.0 KB; b and c tie at 1024 and come
        // before a.
        Files.write(file.toPath(), ("a".repeat(2048) + "b".repeat(1024) + "c".repeat(1024)).getBytes());
        choose(file);
        assertEquals("File: sample.txt", label("File:").getText());
        assertEquals("Size: 4.0 KB", label("Size:").getText());
        assertEquals("1024 1024 2048", counts());
        click(menuItem("Finish Automatically"));
        // 6144 coded bits are 768 bytes; with the 1024-byte dictionary, 1792 of 4096 bytes
        assertTrue(label("Compression Ratio").getText().contains("44%"));
    }

    @Test
    public void openRefusesEmptyAndTooBigFiles() throws Exception {
        File empty = folder.newFile("empty.txt");
        File big = folder.newFile("big.txt");
        try (RandomAccessFile big_file = new RandomAccessFile(big, "rw")) {
            // One byte past the limit; setLength grows the file without writing its contents.
            big_file.setLength(Visualisation.MAX_FILE_SIZE + 1L);
        }
        choose(empty);
        // Each refused file raises a dialog that is closed before the next choice; afterwards the
        // example is still shown.
        click(button(waitForDialog("Empty File"), "OK"));
        choose(big);
        click(button(waitForDialog("File Size Limit"), "OK"));
        assertEquals("File: example", label("File:").getText());
        assertEquals("1 1 1 1 3", counts());
    }

    @Test
    public void makeStepJoinsTheTwoLightestAndFinishesAfterTheLast() throws Exception {
        AbstractButton step = button(frame, "Make Step");
        click(step);
        // After one join, one node's count reads -1 and a count of 2 = 1 + 1 appears.
        assertEquals("-1 1 1 2 3", counts());
        // Five nodes need four joins: one above and three here.
        for (int i = 0; i < 3; i++)
            click(step);
        assertEquals("-1 -1 -1 -1 7", counts());
        assertFalse(step.isEnabled());
        // Seven bytes are far below the 1024-byte dictionary, so the ratio reads 100%.
        assertTrue(label("Compression Ratio").getText().contains("100%"));
    }

    @Test
    public void finishJoinsAllAndEnablesTheCodesTable() throws Exception {
        click(menuItem("Finish Automatically"));
        // This is the same end state as four single steps.
        assertEquals("-1 -1 -1 -1 7", counts());
        assertTrue(label("Compression Ratio").getText().contains("100%"));
        assertFalse(button(frame, "Make Step").isEnabled());
        assertFalse(button(frame, "Finish Automatically").isEnabled());
        assertTrue(menuItem("Show Codes Table").isEnabled());
    }

    @Test
    public void resetRebuildsTheUnjoinedTreeOfTheSameFile() throws Exception {
        File file = folder.newFile("small.txt");
        // h, e, l, l, o give counts 1 1 1 2.
        Files.write(file.toPath(), "hello".getBytes());
        choose(file);
        click(menuItem("Finish Automatically"));
        // the dictionary alone is larger than the file, and the ratio stops at 100%
        assertTrue(label("Compression Ratio").getText().contains("100%"));
        // Reset keeps the file but brings back the unjoined counts, the ellipsis and a disabled
        // codes table.
        click(button(frame, "Reset Tree"));
        assertEquals("File: small.txt", label("File:").getText());
        assertEquals("1 1 1 2", counts());
        assertTrue(label("Compression Ratio").getText().contains("..."));
        assertFalse(menuItem("Show Codes Table").isEnabled());
        click(button(frame, "Make Step"));
        assertEquals("-1 1 2 2", counts());
    }

    @Test
    public void fitSizeScalesTheTreeIntoTheViewAndDropsTheScrollBars() throws Exception {
        // With an always-true test, find returns the first component of that type in depth-first
        // order.
        JCheckBox fit = find(frame, JCheckBox.class, box -> true);
        JScrollPane scroll = find(frame, JScrollPane.class, pane -> true);
        click(fit);
        // The preferred size is set while painting, as VisualHuffTreeTest shows, so the tree is
        // painted before sizes are compared.
        repaintTree();
        // When fitted, the preferred size equals the visible area, so nothing needs scrolling.
        assertEquals(tree().getVisibleRect().getSize(), tree().getPreferredSize());
        assertEquals(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER, scroll.getHorizontalScrollBarPolicy());
        click(fit);
        repaintTree();
        // normal size: two indents of 40 and one level of 45
        assertEquals(125, tree().getPreferredSize().height);
        assertEquals(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED, scroll.getHorizontalScrollBarPolicy());
    }

    @Test
    public void codesTableListsEachByteWithItsCode() throws Exception {
        click(menuItem("Finish Automatically"));
        // Queued with invokeLater so the test thread goes on to find and close the dialog instead
        // of waiting on the click handler.
        SwingUtilities.invokeLater(() -> menuItem("Show Codes Table").doClick());
        Window dialog = waitForDialog("Codes Table");
        TableModel table = find(dialog, JTable.class, codes -> true).getModel();
        assertEquals(5, table.getRowCount());
        // Row 0 is byte 97, a, the heaviest byte, with the one-bit code 0; row 2 holds a three-bit
        // code.
        assertTrue(table.getValueAt(0, 0).toString().contains("<b>97</b> (<font color=#FF0000>a</font>)"));
        assertEquals("0", table.getValueAt(0, 1));
        assertEquals("111", table.getValueAt(2, 1));
        click(button(dialog, "OK"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void helpAndAboutShowTheirPages() throws Exception {
        // Each row gives the menu item, the dialog title and text that the loaded page must
        // contain.
        String[][] pages = {{"Help", "Huffman Tree Builder Help", "Show Codes Table"},
                            {"About", "About Huffman Tree Builder v1.0", "v1.0"}};
        for (String[] page : pages) {
            SwingUtilities.invokeLater(() -> menuItem(page[0]).doClick());
            Window dialog = waitForDialog(page[1]);
            JEditorPane pane = find(dialog, JEditorPane.class, html -> true);
            // The page text may arrive after the dialog shows, so it is polled.
            waitFor(() -> pane.getText().contains(page[2]));
            click(button(dialog, "OK"));
        }
    }

    /** Picks file in the chooser that File > Open File... shows */
    private void choose(File file) throws Exception {
        SwingUtilities.invokeLater(() -> menuItem("Open File...").doClick());
        // The chooser dialog is recognised by the JFileChooser inside it, not by a title.
        Window dialog = waitForWindow(w -> find(w, JFileChooser.class, chooser -> true) != null);
        JFileChooser chooser = find(dialog, JFileChooser.class, c -> true);
        // Selecting and approving on the event thread closes the chooser and lets the open handler
        // go on with the file.
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        // An empty task returns only after the events queued before it have run, so the labels
        // reflect the chosen file.
        SwingUtilities.invokeAndWait(() -> { });
    }

    /**
     * Counts follow element order, separated by single spaces; null slots are skipped.
     */
    private String counts() {
        StringBuilder counts = new StringBuilder();
        for (HuffTree.TreeNode node : tree().getHuffTree().getElements())
            if (node != null)
                counts.append(counts.length() > 0 ? " " : "").append(node.count);
        return counts.toString();
    }

    private VisualHuffTree tree() {
        return find(frame, VisualHuffTree.class, view -> true);
    }

    private void repaintTree() throws Exception {
        SwingUtilities.invokeAndWait(() -> tree().paintImmediately(tree().getVisibleRect()));
    }

    private JLabel label(String part) {
        // Matched by part of the text because each label holds a caption and a value.
        return find(frame, JLabel.class, label -> label.getText().contains(part));
    }

    private JMenuItem menuItem(String text) {
        // Only items directly in each menu of the bar are searched, and each bar component is cast
        // to JMenu; the result is null when nothing matches.
        for (Component menu : frame.getJMenuBar().getComponents())
            for (Component item : ((JMenu) menu).getMenuComponents())
                if (item instanceof JMenuItem && text.equals(((JMenuItem) item).getText()))
                    return (JMenuItem) item;
        return null;
    }

    private static AbstractButton button(Container root, String text) {
        return find(root, AbstractButton.class, button -> text.equals(button.getText()));
    }

    private static void click(AbstractButton button) throws Exception {
        SwingUtilities.invokeAndWait(button::doClick);
    }

    /**
     * Searches depth-first in preorder and returns the first match, or null when nothing matches.
     */
    private static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
        for (Component child : root.getComponents()) {
            if (type.isInstance(child) && test.test(type.cast(child)))
                return type.cast(child);
            if (child instanceof Container) {
                T found = find((Container) child, type, test);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    private static Window waitForDialog(String title) throws Exception {
        return waitForWindow(w -> w instanceof JDialog && title.equals(((JDialog) w).getTitle()));
    }

    private static Window waitForWindow(Predicate<Window> test) throws Exception {
        // A one-element array lets the lambda record the window; if several match, the last one
        // found is kept.
        Window[] found = new Window[1];
        waitFor(() -> {
            for (Window window : Window.getWindows())
                if (window.isShowing() && test.test(window))
                    found[0] = window;
            return found[0] != null;
        });
        return found[0];
    }

    private static void waitFor(BooleanSupplier condition) throws Exception {
        // Up to 100 tries 100 ms apart, about ten seconds; the final assert makes a timeout fail
        // the test.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
            Thread.sleep(100);
        assertTrue(condition.getAsBoolean());
    }
}
