/*
 * Sends the registration form against a local SMTP server and a dnsmasq DNS server started for the
 * class, whose MX record maps the asserted recipient domain to localhost. One test blanks a
 * required field and expects a message and no mail. The other expects exactly one mail, a
 * registered entry in prnjust.ini, the support item in place of the register item, and a support
 * dialog that lists addresses from register.xml and still closes without it. Messages accumulate
 * in the shared server, and the count of one holds in either order because the first test sends
 * none.
 */
package pelvator;

import static org.junit.jupiter.api.Assertions.*;

import java.io.FileInputStream;
import java.net.ServerSocket;
import java.util.Properties;

import javax.mail.internet.MimeMessage;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/** Registration through the DNS and SMTP stand-ins of stubs/mail on this machine. */
class RegisterTest {
  static GreenMail smtp;
  static Process dns;

  /**
   * Binding to port 0 lets the system pick an unused port. The socket is closed before the port is
   * returned for a server to use.
   */
  static int freePort() throws Exception {
    try (ServerSocket s = new ServerSocket(0)) {
      return s.getLocalPort();
    }
  }

  @BeforeAll
  static void startStandIns() throws Exception {
    int smtpPort = freePort();
    int dnsPort = freePort();
    smtp = new GreenMail(new ServerSetup(smtpPort, "127.0.0.1", "smtp"));
    smtp.start();
    dns = new ProcessBuilder("dnsmasq", "-k", "--port=" + dnsPort, "--listen-address=127.0.0.1",
        "--bind-interfaces", "--no-resolv", "--no-hosts", "--conf-file=/dev/null", "--user=root",
        "--mx-host=de.pelvator.test,localhost").inheritIO().start();
    // Points JNDI DNS lookups that name no server of their own at the local dnsmasq, and the SMTP
    // port property at the local mail server.
    System.setProperty("java.naming.provider.url", "dns://127.0.0.1:" + dnsPort);
    System.setProperty("mail.smtp.port", String.valueOf(smtpPort));
    // Gives dnsmasq time to bind its port before the first lookup.
    Thread.sleep(500);
  }

  @AfterAll
  static void stopStandIns() {
    smtp.stop();
    dns.destroy();
  }

  /**
   * Fills every field, so a test can blank just the one it checks.
   */
  static DuraRegister openForm(DuraHauptfenster f) throws Exception {
    SwingUtilities.invokeLater(() -> f.menubar.registeritem.doClick());
    DuraRegister reg = GuiHelper.waitFor(DuraRegister.class);
    GuiHelper.onEdt(() -> {
      reg.namefield.setText("Erika Muster");
      reg.addressfield1.setText("Weg 1");
      reg.zipcode.setText("10115");
      reg.addressfield2.setText("Berlin");
      reg.countryfield.setText("Deutschland");
      reg.phonefield.setText("030 1");
      reg.mailfield.setText("erika@example.test");
      reg.selectcountry.setSelectedIndex(1);
    });
    return reg;
  }

  @Test
  void aFormWithARequiredFieldEmptyIsNotSent() throws Exception {
    DuraHauptfenster f = GuiHelper.start();
    DuraRegister reg = openForm(f);
    GuiHelper.onEdt(() -> reg.namefield.setText(""));
    // The click is posted with invokeLater because the modal message dialog would otherwise hold
    // the test thread until it is answered.
    SwingUtilities.invokeLater(() -> reg.mailbutton.doClick());
    JOptionPane message = GuiHelper.find(GuiHelper.dialogWith(JOptionPane.class), JOptionPane.class);
    assertEquals(DuraRegister.res.getString("reg_missing"), message.getMessage());
    GuiHelper.press(JOptionPane.class, "OK");
    assertTrue(GuiHelper.onEdt(() -> reg.isShowing()));
    assertEquals(0, smtp.getReceivedMessages().length);
    GuiHelper.onEdt(() -> reg.dispose());
  }

  @Test
  void aFilledFormIsMailedAndTheMenuThenOffersTheSupportAddresses() throws Exception {
    DuraHauptfenster f = GuiHelper.start();
    // A fresh manager reads the stored registration state. The test expects the ini to start
    // unregistered.
    assertFalse(new DuraManager(f.showingpanel, f.workingpanel, f).registered);
    DuraRegister reg = openForm(f);
    SwingUtilities.invokeLater(() -> reg.mailbutton.doClick());
    GuiHelper.press(JOptionPane.class, "OK");
    MimeMessage[] mails = smtp.getReceivedMessages();
    assertEquals(1, mails.length);
    assertEquals("support@de.pelvator.test", mails[0].getAllRecipients()[0].toString());
    assertTrue(((String) mails[0].getContent()).contains("Erika Muster"));
    Properties ini = new Properties();
    try (FileInputStream in = new FileInputStream("prnjust.ini")) {
      ini.load(in);
    }
    assertEquals("pelvator_registered", ini.getProperty("registered"));
    assertTrue(new DuraManager(f.showingpanel, f.workingpanel, f).registered);
    java.util.List<java.awt.Component> items = java.util.Arrays.asList(f.menubar.q.getMenuComponents());
    assertTrue(items.contains(f.menubar.supportitem));
    assertFalse(items.contains(f.menubar.registeritem));

    SwingUtilities.invokeLater(() -> f.menubar.supportitem.doClick());
    DuraSupport support = GuiHelper.waitFor(DuraSupport.class);
    String listed = GuiHelper.findAll(support, javax.swing.JTextArea.class).stream()
        .map(javax.swing.JTextArea::getText).reduce("", String::concat);
    assertTrue(listed.contains("support@ch.pelvator.test"), listed);
    GuiHelper.onEdt(() -> support.dispose());

    // without register.xml the dialog lists no address and can still be closed
    java.io.File register = new java.io.File("register.xml"), aside = new java.io.File("register.xml.weg");
    // register.xml is renamed aside and restored in finally, so the file is back even if the
    // dialog check fails.
    assertTrue(register.renameTo(aside));
    try {
      SwingUtilities.invokeLater(() -> f.menubar.supportitem.doClick());
      DuraSupport empty = GuiHelper.waitFor(DuraSupport.class);
      assertTrue(GuiHelper.onEdt(() -> empty.closebutton.isShowing()));
      GuiHelper.onEdt(() -> empty.closebutton.doClick());
    } finally {
      aside.renameTo(register);
    }
  }
}
