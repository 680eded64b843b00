/*
 * Opens a frame whose non-editable editor pane loads the help page from a URL and loads each
 * activated link into the same pane. If a page cannot be loaded, the error is printed to standard
 * output.
 */
package pelvator;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.io.IOException;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Hilfefenster: zeigt die Hilfeseite unter der uebergebenen URL; Verweise darin
 * werden im selben Fenster geoeffnet.
 */
public class DuraHelp extends JFrame implements HyperlinkListener {
  JEditorPane helppane = new JEditorPane();

  public DuraHelp(Frame owner, String url) {
    // The frame reuses the owner's title; a null owner gives an empty title.
    super(owner != null ? owner.getTitle() : "");
    helppane.setEditable(false);
    helppane.addHyperlinkListener(this);
    try {
      helppane.setPage(url);
    }
    catch (IOException e) {
      // After a failed load the pane shows the URL itself as plain text.
      helppane.setText(url);
      System.out.println("DuraHelp: " + e);
    }
    getContentPane().add(new JScrollPane(helppane), BorderLayout.CENTER);
    setSize(640, 480);
    setLocationRelativeTo(owner);
    setVisible(true);
  }

  public void hyperlinkUpdate(HyperlinkEvent e) {
    // Only ACTIVATED events load a page, so merely hovering over a link changes nothing.
    if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
      try {
        helppane.setPage(e.getURL());
      }
      catch (IOException ex) {
        System.out.println("DuraHelp: " + ex);
      }
    }
  }

  // Pfad mit '/' als Trenner fuer "file:///" + Ergebnis
  public static String URLencode(String pfad) {
    return britelor.DuraDBHelp.URLencode(pfad);
  }
}
