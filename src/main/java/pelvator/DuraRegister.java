/*
 * Builds a modal product-registration dialog, checks its form and sends the entered data either by
 * e-mail or on paper. The constructor sizes and centres the window, then jbInit lays out the form
 * and fills the region combo box from register.xml. Choosing a region sets actualaddress, which
 * both the mail button and the printed page need. A successful send, or any completed print,
 * stores a flag in prnjust.ini, swaps the parent's register menu item for the support item, and
 * closes the dialog. The mail path looks up the MX hosts of the recipient domain over DNS and
 * tries each in turn until one accepts the message.
 */
package pelvator;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.RepaintManager;

/**
 * A dialog whose fields are read by the mail body, the printed page and checkInput, so a field
 * renamed or removed here must change in all three places.
 */
public class DuraRegister extends javax.swing.JDialog {

    /**
     * Bundle that supplies every visible text, the font names and the region labels. The nested
     * print panel reads it as well, which is why it is static.
     */
    static ResourceBundle res = DuraResourceBundle.getBundle();

    JPanel contentPane;

    /**
     * Points at the dialog itself, because inside the anonymous listeners "this" is the listener
     * rather than the dialog.
     */
    javax.swing.JDialog self;

    JTextArea introtext = new JTextArea();

    JTextArea titleArea = new JTextArea();

    JPanel inputpanel = new JPanel();

    /**
     * A trailing " *" on a label marks a field that checkInput requires; labels without it are
     * optional.
     */
    JLabel namelabel = new JLabel(res.getString("reg_name")+" *");

    JTextField namefield = new JTextField();

    JLabel companylabel = new JLabel(res.getString("reg_company"));

    JTextField companyfield = new JTextField();

    JLabel addresslabel = new JLabel(res.getString("reg_address")+" *");

    JTextField addressfield1 = new JTextField();

    JLabel cityaddrlabel = new JLabel(res.getString("reg_addrcity")+" *");

    JTextField zipcode = new JTextField();

    JTextField addressfield2 = new JTextField();

    JLabel countrylabel = new JLabel(res.getString("reg_country")+" *");

    JTextField countryfield = new JTextField();

    JLabel phonelabel = new JLabel(res.getString("reg_phone")+" *");

    JTextField phonefield = new JTextField();

    JLabel faxlabel = new JLabel(res.getString("reg_fax"));

    JTextField faxfield = new JTextField();

    JLabel maillabel = new JLabel(res.getString("reg_mail"));

    JTextField mailfield = new JTextField();

    JLabel buydatelabel = new JLabel(res.getString("reg_buy_date"));

    JTextField buydatefield = new JTextField();

    JLabel sellerlabel = new JLabel(res.getString("reg_seller"));

    JTextField sellerfield = new JTextField();

    JLabel citylabel = new JLabel(res.getString("reg_city"));

    JTextField cityfield = new JTextField();

    JLabel hintlabel = new JLabel(res.getString("reg_must"));

    JCheckBox yesbox = new JCheckBox(res.getString("reg_yes"));

    JLabel checktext1 = new JLabel(res.getString("reg_checktext1"));

    JLabel checktext2 = new JLabel(res.getString("reg_checktext2"));

    /**
     * Label for the region combo box, which checkInput treats as required.
     */
    JLabel selectlabel = new JLabel(res.getString("reg_selcountry")+" *");

    /**
     * Entry 0 is an empty placeholder, and checkInput rejects it; entries 1..n follow the order of
     * the parser's address list.
     */
    JComboBox selectcountry;

    JButton mailbutton = new JButton(res.getString("reg_button_mail"));

    JButton laterbutton = new JButton(res.getString("reg_button_later"));

    JButton printbutton = new JButton(res.getString("reg_button_print"));

    JLabel reglabel = new JLabel(res.getString("reg_register"));

    Font labelFont;

    Font titleFont;

    /**
     * Region contact address chosen in the combo box. It stays null until the user picks an entry,
     * and it is read by the mail recipient and by the printed page's letterhead.
     */
    DuraRegisterAddress actualaddress;

    /**
     * The owning frame, whose menu bar and registered flag change after a successful registration.
     */
    DuraHauptfenster parent;

    //Construct the dialog

    public DuraRegister(Frame frame, String title, boolean modal) {
        super(frame, title, modal);

        // The frame must be a DuraHauptfenster; any other Frame makes this cast throw
        // ClassCastException before the dialog is built.
        parent=(DuraHauptfenster)frame;

        // Without this mask the dialog would not receive window events, and processWindowEvent
        // would never see WINDOW_CLOSING.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);

        setSize(new Dimension(680,580));

        // Centres the dialog over the frame, e.g. a frame at x=100 that is 1000 wide gives
        // 100+(1000-680)/2 = 260.
        setLocation(
            frame.getX()+(frame.getWidth()-getWidth())/2,
            frame.getY()+(frame.getHeight()-getHeight())/2);

        self=this;

        // A layout failure is only printed, so the dialog still opens, possibly with an incomplete
        // form.
        try {
          jbInit();
        }
        catch(Exception e) {
          e.printStackTrace();
        }
    }

    /**
     * Builds the whole form: fonts, title and intro text, absolutely placed input widgets, the
     * region combo box, and the three button handlers. It ends by setting a custom focus order. It
     * reads register.xml through DuraRegisterXMLParser, so the region list is fixed once the
     * dialog is constructed.
     */
    private void jbInit() throws Exception {

      // Linux gets a font two points smaller than other systems, for both the labels (12 vs 14)
      // and the title (14 vs 16).
      if(LinuxOS())
        labelFont=new Font(res.getString("Helvetica"),Font.PLAIN,12);
      else
        labelFont=new Font(res.getString("Arial"),Font.PLAIN,14);

      contentPane = (JPanel)this.getContentPane();

      if(LinuxOS())
        titleFont=new Font(res.getString("Helvetica"),Font.BOLD,14);
      else
        titleFont=new Font(res.getString("Arial"),Font.BOLD,16);

      titleArea.setFont(titleFont);
      titleArea.setToolTipText("");
      titleArea.setMinimumSize(new Dimension(680, 60));
      titleArea.setMaximumSize(new Dimension(680, 60));
      titleArea.setPreferredSize(new Dimension(680, 60));
      titleArea.setEditable(false);
      // The leading spaces and blank lines roughly centre the title inside the fixed 680x60 area.
      titleArea.setText(" \n                           "+
                        res.getString("reg_title")+"                  \n"+
                        " \n ");

      introtext.setFont(labelFont);
      introtext.setToolTipText("");
      introtext.setEditable(false);
      introtext.setMinimumSize(new Dimension(680, 220));
      introtext.setMaximumSize(new Dimension(680, 220));
      introtext.setPreferredSize(new Dimension(680, 220));
      introtext.setText(" "+
                         res.getString("reg_line1")+" \n "+
                         res.getString("reg_line2")+" \n "+
                         " \n "+
                         "     "+
                         res.getString("reg_line3")+" \n "+
                         "     "+
                         res.getString("reg_line4")+" \n "+
                         " \n "+
                         res.getString("reg_line5")+" \n "+
                         res.getString("reg_line6")+" \n "+
                         " \n "+
                         res.getString("reg_line7")+" \n "+
                         res.getString("reg_line8")+" \n "+
                         res.getString("reg_line9")+" \n "+
                         " \n");

      introtext.setLineWrap(true);
      introtext.setWrapStyleWord(true);

      // A null layout means each component below is positioned only by its setBounds pixel values;
      // one that is added without bounds stays invisible.
      inputpanel.setLayout(null);

      namelabel.setBounds(10,10,110,25);
      namelabel.setForeground(Color.black);
      namefield.setBounds(120,10,200,25);

      companylabel.setBounds(10,40,110,25);
      companylabel.setForeground(Color.black);
      companyfield.setBounds(120,40,200,25);

      addresslabel.setBounds(10,70,110,25);
      addresslabel.setForeground(Color.black);
      addressfield1.setBounds(120,70,200,25);

      cityaddrlabel.setForeground(Color.black);
      cityaddrlabel.setBounds(10,100,110,25);

      // Zip code and city share one row under a single label, so checkInput flags that label when
      // either field is empty.
      zipcode.setBounds(120,100,58,25);
      addressfield2.setBounds(180,100,140,25);

      countrylabel.setForeground(Color.black);
      countrylabel.setBounds(10,130,110,25);
      countryfield.setBounds(120,130,200,25);

      maillabel.setBounds(10,160,110,25);
      maillabel.setForeground(Color.black);
      mailfield.setBounds(120,160,200,25);

      phonelabel.setBounds(330,10,120,25);
      phonelabel.setForeground(Color.black);
      phonefield.setBounds(460,10,200,25);

      faxlabel.setBounds(330,40,110,25);
      faxlabel.setForeground(Color.black);
      faxfield.setBounds(460,40,200,25);

      buydatelabel.setBounds(330,100,120,25);
      buydatelabel.setForeground(Color.black);
      buydatefield.setBounds(460,100,200,25);

      sellerlabel.setBounds(330,130,120,25);
      sellerlabel.setForeground(Color.black);
      sellerfield.setBounds(460,130,200,25);

      citylabel.setBounds(330,160,120,25);
      citylabel.setForeground(Color.black);
      cityfield.setBounds(460,160,200,25);

      hintlabel.setForeground(Color.black);
      hintlabel.setBounds(460,190,370,25);

      // Declared final so the combo box listener can call getAddress on it later.
      final DuraRegisterXMLParser xmlparser=new DuraRegisterXMLParser("register.xml");

      Iterator iterator=xmlparser.addresses.iterator();

      // Both arrays are one longer than the address list, so slot 0 holds the empty placeholder.
      // For three addresses they have length 4, and i runs 1..3. countries holds the localized
      // label shown to the user; countries_reg holds the raw region key used to look the address
      // up again.
      String[] countries=new String[xmlparser.addresses.size()+1];
      String[] countries_reg=new String[xmlparser.addresses.size()+1];

      int i=1;

      countries[0]="";
      countries_reg[0]="";

      while(iterator.hasNext()) {

        DuraRegisterAddress el=(DuraRegisterAddress)iterator.next();
        countries[i]=res.getString(el.region);
        countries_reg[i++]=el.region;
      }

      selectcountry=new JComboBox(countries);
      selectcountry.setToolTipText(res.getString("reg_cbToolTip"));
      selectcountry.setBounds(120,190,240,25);
      selectcountry.setBackground(Color.white);
      // Each selection re-resolves actualaddress from the raw region key at the same index, so the
      // two arrays must stay aligned.
      selectcountry.addActionListener( new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent event) {
          actualaddress=xmlparser.getAddress(countries_reg[selectcountry.getSelectedIndex()]);
        }
      });

      selectlabel.setBounds(10,190,200,25);
      selectlabel.setForeground(Color.black);

      yesbox.setBounds(10,220,65,25);
      yesbox.setBackground(Color.white);
      yesbox.setFont(new java.awt.Font(labelFont.getName(),java.awt.Font.BOLD,labelFont.getSize()+2));
      // Pre-checked, so formatData reports "yes" and the printout shows the "ja" text unless the
      // user clears it.
      yesbox.setSelected(true);

      checktext1.setBounds(75,220,650,25);
      checktext1.setFont(labelFont);
      checktext1.setForeground(Color.black);

      checktext2.setBounds(75,240,650,25);
      checktext2.setFont(labelFont);
      checktext2.setForeground(Color.black);

      reglabel.setBounds(10,270,180,25);
      reglabel.setForeground(Color.black);

      mailbutton.setBounds(380,270,120,25);

      // The mail path first checks the form, including the e-mail address. It then resolves the MX
      // hosts of the region's address and tries them in list order. The first host that accepts
      // the message ends the loop; if none does, an error dialog is shown and the dialog stays
      // open.
      mailbutton.addActionListener( new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent event) {
          boolean ok=false;

          // The true argument also makes the e-mail field required and format-checked, because it
          // becomes the sender address.
          if(!checkInput(true)) {

            JOptionPane.showMessageDialog(self,
                                          res.getString("reg_missing"),
                                          res.getString("reg_message"),
                                          JOptionPane.ERROR_MESSAGE);
          }
          else {
            try {
              // Uses the region's address, not the user's. A region must therefore be selected,
              // which checkInput ensures by rejecting index 0.
              LinkedList ll=getMailServer(actualaddress.mail.trim());

              boolean ifsend=false;

              // A null list is routed into the NamingException handler, so it ends in the same
              // mail-problem message as a failed DNS lookup.
              if(ll==null) {
                ok=false;
                throw new NamingException();
              }

              ListIterator li=ll.listIterator();

              // ifsend stops the loop after the first successful Transport.send. An exception from
              // one host only moves on to the next entry.
              while(li.hasNext() && !ifsend) {
                try {
                  Properties props = System.getProperties();

                  // The SMTP host for each attempt is written into the JVM-wide system properties
                  // that the mail session is built from.
                  props.put ("mail.smtp.host", (String)li.next());
                  props.put ("file.encoding", "iso-8859-1");

                  Session mailsession=Session.getDefaultInstance(props);

                  Message msg = new MimeMessage (mailsession);

                  // returnaddress
                  InternetAddress fromaddress = new InternetAddress(mailfield.getText().trim());

                  msg.setFrom(fromaddress);
                  msg.setRecipient(Message.RecipientType.TO,new InternetAddress(actualaddress.mail.trim()));
                  msg.setSubject( "PELVATOR Online-Registration" );

                  // The body is the plain-text summary from formatData, sent as ISO-8859-1 to
                  // match the encoding property set above.
                  msg.setContent(formatData(),"text/plain; charset=iso-8859-1");
                  msg.setSentDate( new Date(System.currentTimeMillis()) );

                  Transport.send(msg);

                  ifsend=true;
                  ok=true;
                }
                catch(Exception sendex) {
                  System.out.println("Senden ist fehlgeschlagen");
                  ok=false;
                }
              }
            }
            catch (NamingException ex) {
              ok=false;
            }

            // On success: persist the flag, replace the register menu item with the support item,
            // confirm, and close. The menu bar is revalidated and repainted so the swap shows at
            // once.
            if(ok) {
              saveIniFile();

              parent.menubar.q.remove(parent.menubar.registeritem);
              parent.menubar.q.add(parent.menubar.supportitem);
              parent.menubar.validate();
              parent.menubar.repaint();

              JOptionPane.showMessageDialog(self,
                                            res.getString("reg_registered"),
                                            res.getString("reg_info"),
                                            JOptionPane.INFORMATION_MESSAGE);

              self.setVisible(false);
              self.dispose();
            } else {
              System.out.println("MessagingException");

              JOptionPane.showMessageDialog(self,
                                            res.getString("reg_mailproblem")+"\n",
                                            res.getString("reg_message"),
                                            JOptionPane.ERROR_MESSAGE);
            }
          }
        }
      });

      // Closes without registering; nothing is saved, so the register menu item stays in place.
      laterbutton.setBounds(120,270,120,25);

      laterbutton.addActionListener( new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent event) {
          self.setVisible(false);
          self.dispose();
        }
      });

      printbutton.setBounds(250,270,120,25);

      // Delegates to printreg_actionPerformed, which validates the form without the e-mail rules.
      printbutton.addActionListener( new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent event) {
          printreg_actionPerformed(event);
        }
      });

      inputpanel.setMinimumSize(new Dimension(680, 300));
      inputpanel.setMaximumSize(new Dimension(680, 300));
      inputpanel.setPreferredSize(new Dimension(680, 300));
      inputpanel.setBackground(Color.white);

      // Every label, field and button goes into the null-layout panel; the buttons share the row
      // at y=270.
      inputpanel.add(namelabel);
      inputpanel.add(namefield);
      inputpanel.add(companylabel);
      inputpanel.add(companyfield);
      inputpanel.add(addresslabel);
      inputpanel.add(addressfield1);
      inputpanel.add(cityaddrlabel);
      inputpanel.add(zipcode);
      inputpanel.add(addressfield2);
      inputpanel.add(countrylabel);
      inputpanel.add(countryfield);
      inputpanel.add(phonelabel);
      inputpanel.add(phonefield);
      inputpanel.add(faxlabel);
      inputpanel.add(faxfield);
      inputpanel.add(maillabel);
      inputpanel.add(mailfield);
      inputpanel.add(buydatelabel);
      inputpanel.add(buydatefield);
      inputpanel.add(sellerlabel);
      inputpanel.add(sellerfield);
      inputpanel.add(citylabel);
      inputpanel.add(cityfield);
      inputpanel.add(hintlabel);
      inputpanel.add(selectlabel);
      inputpanel.add(selectcountry);
      inputpanel.add(yesbox);
      inputpanel.add(checktext1);
      inputpanel.add(checktext2);
      inputpanel.add(reglabel);
      inputpanel.add(mailbutton);
      inputpanel.add(laterbutton);
      inputpanel.add(printbutton);

      // Fixed size, since every component uses absolute pixel positions computed for 680x580.
      this.setResizable(false);
      this.setTitle(res.getString("reg_title"));

      contentPane.setBackground(SystemColor.menu);
      contentPane.setMaximumSize(new Dimension(680, 580));
      contentPane.setMinimumSize(new Dimension(680, 580));
      // The title, intro text and input panel are stacked north, centre and south; their preferred
      // heights of 60, 220 and 300 fill the 580-pixel dialog.
      contentPane.setLayout(new BorderLayout());

      contentPane.add(titleArea, BorderLayout.NORTH);
      contentPane.add(introtext, BorderLayout.CENTER);
      contentPane.add(inputpanel,BorderLayout.SOUTH);

      // Tab moves down the left-hand column, then down the right-hand column, and ends on the
      // region combo box. The labels and buttons are left out of this order.
      TabOrderPolicy tabfocusorder=new TabOrderPolicy(12);

      tabfocusorder.addComponent(namefield);
      tabfocusorder.addComponent(companyfield);
      tabfocusorder.addComponent(addressfield1);
      tabfocusorder.addComponent(zipcode);
      tabfocusorder.addComponent(addressfield2);
      tabfocusorder.addComponent(countryfield);
      tabfocusorder.addComponent(mailfield);
      tabfocusorder.addComponent(phonefield);
      tabfocusorder.addComponent(faxfield);
      tabfocusorder.addComponent(buydatefield);
      tabfocusorder.addComponent(sellerfield);
      tabfocusorder.addComponent(cityfield);
      tabfocusorder.addComponent(selectcountry);

      setFocusTraversalPolicy(tabfocusorder);
    }

    // Looks up the MX hosts of the mail address's domain via DNS
    final LinkedList getMailServer(String mail) throws NamingException {

      // Keeps everything after the first "@". Input without "@" gives indexOf -1, so the whole
      // string is used as the domain.
      String mailend=mail.substring(mail.indexOf("@")+1);

      LinkedList ll=new LinkedList();

      Hashtable env = new Hashtable();

      // Uses the JDK's JNDI DNS provider, so the lookup goes through the system's configured DNS
      // servers.
      env.put(Context.INITIAL_CONTEXT_FACTORY,"com.sun.jndi.dns.DnsContextFactory");

      DirContext ictx=new InitialDirContext(env);

      // Requests only MX records. A domain with none yields an empty list, and the mail loop then
      // tries no host.
      Attributes attrs1=ictx.getAttributes(mailend,new String[] {"MX"});

      for(NamingEnumeration all=attrs1.getAll(); all.hasMore();) {
        Attribute attr=(Attribute)all.next();

        for(NamingEnumeration attrenum=attr.getAll();attrenum.hasMore();) {
          String mxentry=(String)attrenum.next();

          // entry is "<preference> <host>"
          int i=mxentry.indexOf(' ');

          // Each MX value has the form "preference host". For "10 mx1", i=2, so "mx1" is kept and
          // the preference is dropped. Values with no space, or nothing after it, are skipped.
          // Hosts keep the order in which DNS returned them; they are not sorted by preference.
          if(i>0 && i<mxentry.length()-1) {
                mxentry=mxentry.substring(i+1);
                ll.add(mxentry);
            }
        }
      }

      return ll;
    }

    /**
     * True only when the os.name property starts with "Linux"; a missing property counts as
     * non-Linux.
     */
    public static boolean LinuxOS() {
      String os = System.getProperty("os.name");
      if(os != null && os.startsWith("Linux")) return true;
      else return false;
    }

    //Dispose the dialog when the window is closed

    protected void processWindowEvent(WindowEvent e) {
      // Lets the default handling run first, then disposes the dialog on close; closing this way
      // saves nothing.
      super.processWindowEvent(e);
      if (e.getID() == WindowEvent.WINDOW_CLOSING) {
        dispose();
      }
    }

    // Check the required fields and mark missing ones in red

    protected boolean checkInput(boolean formail) {
      // Returns true only when every required field is filled. It recolours each checked label on
      // every call, red if missing and black if present, so the user sees all problems at once. An
      // empty check means an empty string only, so a field holding just spaces passes.
      boolean ret=true;

      if(namefield.getText().equals("")) {
        namelabel.setForeground(Color.red);
        ret=false;
      } else namelabel.setForeground(Color.black);

      if(addressfield1.getText().equals("")) {
        addresslabel.setForeground(Color.red);
        ret=false;
      } else addresslabel.setForeground(Color.black);

      // One label covers two fields; it turns red if either the zip code or the city is empty.
      if(zipcode.getText().equals("") || addressfield2.getText().equals("")) {
        cityaddrlabel.setForeground(Color.red);
        ret=false;
      } else cityaddrlabel.setForeground(Color.black);

      if(countryfield.getText().equals("")) {
        countrylabel.setForeground(Color.red);
       ret=false;
      } else countrylabel.setForeground(Color.black);

      // Only the mail path checks the address; printing ignores this field entirely.
      if(formail) {
        if(mailfield.getText().equals("")) {
          maillabel.setForeground(Color.red);
          ret=false;
        } else {
          boolean mailok=true;
          // The address needs an "@" that is not the first character. It also needs a "."
          // somewhere from the second character after "@" onward, and that dot must not be the
          // last character.
          int at_idx=mailfield.getText().indexOf("@");
          if(at_idx==-1) mailok=false;
          else {
            int dot_idx=-1;

            if(mailfield.getText().length()>at_idx+1)
              dot_idx=mailfield.getText().substring(at_idx+2).indexOf(".");

            if(at_idx<1 || dot_idx<0 ||
              dot_idx==mailfield.getText().substring(at_idx+2).length()-1) mailok=false;
          }
          if(!mailok) {
            maillabel.setForeground(Color.red);
            ret=false;
          }
          else maillabel.setForeground(Color.black);
        }
      }

      if(phonefield.getText().equals("")) {
        phonelabel.setForeground(Color.red);
        ret=false;
      } else phonelabel.setForeground(Color.black);

      // Index 0 is the empty placeholder, so it counts as no region chosen; this also keeps
      // actualaddress set before the mail and print paths use it.
      if(selectcountry.getSelectedIndex()==0) {
        selectlabel.setForeground(Color.red);
        ret=false;
      } else selectlabel.setForeground(Color.black);

    // Callers only get a yes or no; the red labels are the only sign of which fields failed.
    return ret;
  }

  // Format registration data for mail

  protected String formatData() {
    // Builds the plain-text mail body. The labels are padded to 18 characters so the trimmed
    // values line up in a monospaced view. Blank lines group the person, the contact data and the
    // purchase data. The last line reports the checkbox as "yes" or "no".
    String content="PELVATOR Registration\n\nName:             "+
                    namefield.getText().trim()+"\n"+
                   "Company:          "+
                   companyfield.getText().trim()+"\n"+
                   "Address:          "+
                   addressfield1.getText().trim()+"\n"+
                   "                  "+
                   zipcode.getText().trim()+" "+
                   addressfield2.getText().trim()+"\n"+
                   "Country:          "+
                   countryfield.getText().trim()+"\n\n"+
                   "email:            "+
                   mailfield.getText().trim()+"\n"+
                   "Phone:            "+
                   phonefield.getText().trim()+"\n"+
                   "Fax:              "+
                   faxfield.getText().trim()+"\n\n"+
                   "Date of purchase: "+
                   buydatefield.getText().trim()+"\n"+
                   "Dealer:           "+
                   sellerfield.getText().trim()+"\n"+
                   "Dealer town:      "+
                   cityfield.getText().trim()+"\n\n";

    if(yesbox.isSelected())
      content+="Information:      yes";
    else
      content+="Information:      no";

    return content;
  }

  /**
   * A one-page printable panel. It draws the selected region's address as a letterhead, then the
   * user's entries with their bundle labels, and finally a consent, date and signature area. The
   * page is 595x842 units, which is A4 at 72 units per inch.
   */
  static class PrintRegistration extends JPanel implements Printable {

    private final DuraRegister register;

    public PrintRegistration(DuraRegister register) {

        this.register=register;

        setBackground(Color.white);
        // Matches the Paper size set in printreg_actionPerformed, so panel coordinates map
        // one-to-one to page points.
        setPreferredSize(new Dimension(595,842));
    }

    public void paintComponent(Graphics g) {

      super.paintComponent(g);

      g.setColor(Color.black);
      String s="";
      // The address block starts at y=180; each non-empty line moves the pen down 15.
      int pos=140+40;

      // The first name line goes at y=165, above the block start, and does not advance pos, so
      // name2 still lands on 180.
      s=register.actualaddress.name.trim();
      if(s.length()>0) {
        g.drawString(s,50,pos-15);
      }

      // Empty optional name lines are skipped without advancing, so later lines close up with no
      // gaps.
      s=register.actualaddress.name2.trim();
      if(s.length()>0) {
        g.drawString(s,50,pos);
        pos+=15;
      }

      s=register.actualaddress.name3.trim();
      if(s.length()>0) {
        g.drawString(s,50,pos);
        pos+=15;
      }

      s=register.actualaddress.name4.trim();
      if(s.length()>0) {
        g.drawString(s,50,pos);
        pos+=15;
      }

      s=register.actualaddress.street.trim();
      if(s.length()>0) {
        g.drawString(s,50,pos);
        pos+=15;
      }

      // The zip code and city are joined with a space, so this string is never empty. This line is
      // therefore always drawn and always adds 30, leaving a wider gap before the country.
      s=register.actualaddress.zipcode.trim()+
        " "+register.actualaddress.city.trim();
      if(s.length()>0) {
        g.drawString(s,50,pos);
        pos+=30;
      }

      s=register.actualaddress.country.trim();
      if(s.length()>0)
        g.drawString(s,50,pos);

      // The region's mail, phone and fax sit in a fixed right-hand column at x=300 for the labels
      // and x=380 for the values, at y=210, 225 and 240, whatever the address block's height.
      s=DuraRegister.res.getString("reg_mail");
      if(s.length()>0)
        g.drawString(s,300,210);

      s=register.actualaddress.mail.trim();
      if(s.length()>0)
        g.drawString(s,380,210);

      s=DuraRegister.res.getString("reg_phone");
      if(s.length()>0)
        g.drawString(s,300,225);
      s=register.actualaddress.phone.trim();
      if(s.length()>0)
        g.drawString(s,380,225);

      s=DuraRegister.res.getString("reg_fax");
      if(s.length()>0)
        g.drawString(s,300,240);

      s=register.actualaddress.fax.trim();
      if(s.length()>0)
        g.drawString(s,380,240);

      // The title goes at y=370. The user's data then starts at 400, one row every 15 units from
      // name down to fax (505). A 30-unit gap follows before the purchase rows at 535, 550 and
      // 565.
      pos=330;
      g.drawString(DuraRegister.res.getString("reg_title"),50,pos+40);

      // Labels are drawn at x=50 and the values at x=250; the zip and city row at pos+45 has a
      // value but no label.
      pos+=70;
      s=DuraRegister.res.getString("reg_name");
      if(s.length()>0)
        g.drawString(s,50,pos);

      s=register.namefield.getText().trim();
      if(s.length()>0)
          g.drawString(s,250,pos);

      s=DuraRegister.res.getString("reg_company");
      if(s.length()>0)
        g.drawString(s,50,pos+15);

      s=register.companyfield.getText().trim();
      if(s.length()>0)
        g.drawString(s,250,pos+15);

      s=DuraRegister.res.getString("reg_address");
      if(s.length()>0)
        g.drawString(s,50,pos+30);

      s=register.addressfield1.getText().trim();
      if(s.length()>0)
        g.drawString(s,250,pos+30);

      s=register.zipcode.getText().trim()+" "+
      register.addressfield2.getText().trim();

      if(s.length()>0)
        g.drawString(s,250,pos+45);

      s=DuraRegister.res.getString("reg_country");
      if(s.length()>0)
        g.drawString(s,50,pos+60);

      s=register.countryfield.getText().trim();
      if(s.length()>0)
        g.drawString(s,250,pos+60);

      s=DuraRegister.res.getString("reg_mail");
      if(s.length()>0)
        g.drawString(s,50,pos+75);

      s=register.mailfield.getText().trim();
      if(s.length()>0)
        g.drawString(s,250,pos+75);

      s=DuraRegister.res.getString("reg_phone");
      if(s.length()>0)
        g.drawString(s,50,pos+90);

      s=register.phonefield.getText().trim();
      if(s.length()>0)
        g.drawString(s,250,pos+90);

      s=DuraRegister.res.getString("reg_fax");
      if(s.length()>0)
        g.drawString(s,50,pos+105);

      s=register.faxfield.getText().trim();
      if(s.length()>0)
        g.drawString(s,250,pos+105);

      s=DuraRegister.res.getString("reg_buy_date");
      if(s.length()>0)
        g.drawString(s,50,pos+135);

      s=register.buydatefield.getText().trim();
      if(s.length()>0)
        g.drawString(s,250,pos+135);

      s=DuraRegister.res.getString("reg_seller");
      if(s.length()>0)
        g.drawString(s,50,pos+150);

      s=register.sellerfield.getText().trim();
      if(s.length()>0)
          g.drawString(s,250,pos+150);

      s=DuraRegister.res.getString("reg_city");
      if(s.length()>0)
        g.drawString(s,50,pos+165);

      s=register.cityfield.getText().trim();
      if(s.length()>0)
        g.drawString(s,250,pos+165);

      // 400+205 gives 605 for the consent text. The checkbox answer follows at 625, the date line
      // at 665 and the signature line at 695.
      pos+=205;
      s=DuraRegister.res.getString("reg_checktext1");
      if(s.length()>0)
        g.drawString(s,50,pos);

      s=DuraRegister.res.getString("reg_checktext2");
      if(s.length()>0)
        g.drawString(s,50,pos+15);

      // Prints the bundle's localized yes or no, unlike the mail body, which uses fixed English
      // words.
      if(register.yesbox.isSelected()) s=DuraRegister.res.getString("ja");
      else s=DuraRegister.res.getString("nein");
      if(s.length()>0)
        g.drawString(s,50,pos+35);

      s=DuraRegister.res.getString("reg_date");
      if(s.length()>0)
      g.drawString(s,50,pos+75);

      s=DuraRegister.res.getString("reg_signatur");
      if(s.length()>0)
        g.drawString(s,50,pos+105);

    }

    public int print(Graphics g, PageFormat pageFormat, int pageIndex)
     throws PrinterException {

      // Only page 0 exists, so the printer job stops after a single page.
      if (pageIndex > 0)
        return (NO_SUCH_PAGE);
      else {
        // Double buffering is turned off while painting so the drawing goes straight to the
        // printer's Graphics rather than an offscreen image. It is turned back on before
        // returning.
        RepaintManager currentManager = RepaintManager.currentManager(this);
        currentManager.setDoubleBufferingEnabled(false);
        print(g);
        currentManager.setDoubleBufferingEnabled(true);
        return PAGE_EXISTS;
      }
    }
  }

  /**
   * The print path validates the form without the e-mail rules, prints the page through the system
   * print dialog flow of PrinterJob, and then registers exactly as the mail path does: it saves
   * the flag, swaps the menu items, confirms and closes. The registration steps run after
   * job.print() returns or after a PrinterException has been caught.
   */
  void printreg_actionPerformed(ActionEvent e) {

    // With false, an empty or malformed e-mail address does not block printing.
    if(!checkInput(false))
      JOptionPane.showMessageDialog(self,
                                    res.getString("reg_missing"),
                                    res.getString("reg_message"),
                                    JOptionPane.ERROR_MESSAGE);
    else {

      PrintRegistration printreg=new PrintRegistration(this);

      // The imageable area is set to the whole 595x842 page with no margins, so the panel's
      // coordinates are used as given.
      PageFormat pageFormat = new PageFormat();
      Paper p = pageFormat.getPaper();
      p.setImageableArea(0, 0, 595.0D, 842.0D);
      p.setSize(595.0D, 842.0D);
      pageFormat.setPaper(p);

      PrinterJob job = PrinterJob.getPrinterJob();
      job.setPrintable(printreg, pageFormat);

      try {
        // The panel gets explicit bounds and is attached to the content pane only around
        // job.print(), then removed again.
        printreg.setBounds(20,20,500,800);

        this.getContentPane().add(printreg);

        job.print();

        this.getContentPane().remove(printreg);
      }
      catch (PrinterException pex) {
        pex.printStackTrace();
      }

      // Brings the dialog back in front after the print dialog and job.
      this.toFront();

      // Registers right after printing, the same way a successful mail does.
      saveIniFile();

      parent.menubar.q.remove(parent.menubar.registeritem);
      parent.menubar.q.add(parent.menubar.supportitem);
      parent.menubar.validate();
      parent.menubar.repaint();

      JOptionPane.showMessageDialog(self,
                                    res.getString("reg_registered"),
                                    res.getString("reg_info"),
                                    JOptionPane.INFORMATION_MESSAGE);

      self.setVisible(false);
      self.dispose();
    }
  }

  // Registration steht jetzt in der Configurationsdatei

  protected void saveIniFile() {

    // Marks the installation as registered. It loads prnjust.ini into Properties, adds the
    // registered key, and writes every loaded key back, so other settings survive the rewrite. It
    // then sets the parent's in-memory flag and closes the dialog. An exception at any step skips
    // the rest of the block.
    FileInputStream configfile = null;
    FileOutputStream configout= null;

    Properties props=new Properties();

    try {
      // The file is read first; if it cannot be opened, nothing is written and the in-memory flag
      // stays unchanged.
      configfile = new FileInputStream("prnjust.ini");

      props.load( configfile );

      // Adds or replaces the key; any earlier value is overwritten.
      props.setProperty("registered","pelvator_registered");       // Info Registriert setzen

      // The output stream is opened only after loading, so the file is truncated only once its
      // contents are held in props.
      configout = new FileOutputStream("prnjust.ini");

      props.store(configout,null);

      // The parent's in-memory flag is set only after the file has been stored.
      parent.man.registered=true;

      this.setVisible(false);
      this.dispose();

    } catch( Exception e ) { }
    finally {
      // The output stream is closed only inside the branch that runs when the input stream was
      // opened.
      if(configfile!=null)
        try { configfile.close(); if(configout!=null) configout.close(); } catch( IOException e )  {}
    }
  }
}
