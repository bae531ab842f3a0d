/* Stand-in for the BareBonesBrowserLaunch library, which no registry serves. It holds only the
 * member that the program calls. */
package com.centerkey.utils;

import java.awt.Desktop;
import java.net.URI;

/** This class serves for opening a web page in the system's browser */
public class BareBonesBrowserLaunch {

    /** Opens url through java.awt.Desktop where browsing is supported, otherwise with xdg-open */
    public static void openURL(String url) {
        try {
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
                Desktop.getDesktop().browse(new URI(url));
            else
                new ProcessBuilder("xdg-open", url).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
