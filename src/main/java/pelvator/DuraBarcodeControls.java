/*
 * Builds the edit panel for one DuraBarcode, with a title, a text field for the barcode text and
 * eight mutually exclusive radio buttons for the symbology. Components are placed with absolute
 * bounds because the layout is null. Pressing a radio button or hitting Enter in the text field
 * copies the field text, and for a button also its type code, into the barcode. The barcode is
 * then rebuilt with makeBarcode, the document is marked modified, the barcode is re-rendered by
 * twix, and the inner frame is validated. Both listeners do nothing while listen is false, which
 * DuraBarcode.initControls uses while it syncs the widgets to the barcode.
 */
package pelvator;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class DuraBarcodeControls extends JPanel {

  static ResourceBundle res = DuraResourceBundle.getBundle( );

  DuraTitleLabel textlabel;
  JLabel bctextlabel = new JLabel();
  JTextField textfield = new JTextField();
  JRadioButton IND25 = new JRadioButton();
  JRadioButton INTERLEAVED25 = new JRadioButton();
  JRadioButton CODE128 = new JRadioButton();
  JRadioButton EAN13 = new JRadioButton();
  JRadioButton EAN8 = new JRadioButton();
  JRadioButton UPCA = new JRadioButton();
  JRadioButton UPCE = new JRadioButton();
  JRadioButton BAR39 = new JRadioButton();

  ButtonGroup group1;

  DuraManager man;
  DuraBarcode obj;
  /**
   * Guard shared by both listeners; when it is false, programmatic updates to the widgets cause no
   * rebuild and no document change.
   */
  public boolean listen = true;
  /**
   * Stays null until setInnerFrame is called, and the listeners validate it only when it is set.
   */
  DuraInnerFrame innerframe;

  public DuraBarcodeControls(DuraManager man, DuraBarcode obj) {
    this.man = man;
    this.obj = obj;
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {

    // ### TITEL ###

    textlabel = new DuraTitleLabel(res.getString("Barcode"), man.myDuraHauptfenster.labelFont);
    textlabel.setOpaque(true);
    // The title, like every other child, is positioned by hand because the panel uses no layout
    // manager.
    textlabel.setBounds( new Rectangle( 5, 5, 175, 20 ));
    this.add(textlabel);

    // ####### END TITLE ###########

    this.setMinimumSize(new Dimension( 185, 240 ));
    this.setPreferredSize(new Dimension( 185, 240 ));
    this.setBorder(BorderFactory.createEtchedBorder());
    this.setLayout(null);
    bctextlabel.setFont(man.myDuraHauptfenster.labelFont);
    bctextlabel.setForeground(Color.black);
    bctextlabel.setText(res.getString("bctextlabel_Text"));
    bctextlabel.setBounds(new Rectangle(5,35,80,25));

    IND25.setFont(man.myDuraHauptfenster.labelFont);
    IND25.setForeground(Color.black);
    IND25.setText(res.getString("IND25_Text"));

    INTERLEAVED25.setFont(man.myDuraHauptfenster.labelFont);
    INTERLEAVED25.setForeground(Color.black);
    INTERLEAVED25.setText(res.getString("INTERLEAVED25_Text"));

    CODE128.setFont(man.myDuraHauptfenster.labelFont);
    CODE128.setForeground(Color.black);
    CODE128.setText(res.getString("CODE128_Text"));

    EAN13.setFont(man.myDuraHauptfenster.labelFont);
    EAN13.setForeground(Color.black);
    EAN13.setText(res.getString("EAN13_Text"));

    EAN8.setFont(man.myDuraHauptfenster.labelFont);
    EAN8.setForeground(Color.black);
    EAN8.setText(res.getString("EAN8_Text"));

    UPCA.setFont(man.myDuraHauptfenster.labelFont);
    UPCA.setForeground(Color.black);
    UPCA.setText(res.getString("UPCA_Text"));

    UPCE.setFont(man.myDuraHauptfenster.labelFont);
    UPCE.setForeground(Color.black);
    UPCE.setText(res.getString("UPCE_Text"));

    BAR39.setFont(man.myDuraHauptfenster.labelFont);
    BAR39.setForeground(Color.black);
    BAR39.setText(res.getString("BAR39_Text"));

    this.add(UPCE);
    UPCE.setBounds(new Rectangle(15, 70, 160, 25));
    this.add(UPCA);
    UPCA.setBounds(new Rectangle(15, 90, 160, 25));
    this.add(EAN13);
    // Preselected to match the default bartype of 10 set by DuraBarcode's two-argument
    // constructor.
    EAN13.setSelected(true);
    EAN13.setBounds(new Rectangle(15, 110, 160, 25));
    this.add(EAN8);
    EAN8.setBounds(new Rectangle(15, 130, 160, 25));
    this.add(CODE128);
    CODE128.setBounds(new Rectangle(15, 150, 160, 25));
    this.add(INTERLEAVED25);
    INTERLEAVED25.setBounds(new Rectangle(15, 170, 160, 25));
    this.add(IND25);
    IND25.setBounds(new Rectangle(15, 190, 160, 25));
    this.add(BAR39);
    BAR39.setBounds(new Rectangle(15, 210, 160, 25));

    textfield.setBounds(new Rectangle(40,35,130,25));
    textfield.setFont(man.myDuraHauptfenster.labelFont);
    textfield.setForeground(Color.black);
    // The field starts with the barcode's current code, read from the BarCode object rather than
    // from bctext.
    textfield.setText(obj.getBarcodeText());
    textfield.addFocusListener(new FocusAdapter() {
      public void focusGained(FocusEvent e) {
        // While the field has focus entf_flag is cleared, and it is set again when focus leaves.
        man.myDuraHauptfenster.entf_flag = false;
      }
      public void focusLost(FocusEvent e) {
        man.myDuraHauptfenster.entf_flag = true;
      }
    });
    this.add(textfield, null);
    this.add(bctextlabel, null);

    // Group the radio buttons.
    group1 = new ButtonGroup();
    group1.add(IND25);
    group1.add(INTERLEAVED25);
    group1.add(CODE128);
    group1.add(EAN13);
    group1.add(EAN8);
    group1.add(UPCA);
    group1.add(UPCE);
    group1.add(BAR39);

    // One listener instance serves all eight buttons and tells them apart by the event source.
    OptionListener optionListener = new OptionListener();
    IND25.addActionListener(optionListener);
    INTERLEAVED25.addActionListener(optionListener);
    CODE128.addActionListener(optionListener);
    EAN13.addActionListener(optionListener);
    EAN8.addActionListener(optionListener);
    UPCA.addActionListener(optionListener);
    UPCE.addActionListener(optionListener);
    BAR39.addActionListener(optionListener);

    TextFieldListener textFieldListener = new TextFieldListener();
    textfield.addActionListener(textFieldListener);
  }

  public void setInnerFrame(DuraInnerFrame frame) {
    innerframe = frame;
  }

  /**
   * Maps the pressed button to its barcode type code, e.g. UPCA gives 6, and then applies the
   * change.
   */
  class OptionListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      if (!listen)
        return;

      JComponent c = (JComponent) e.getSource();
      if (c == IND25) {
        obj.bartype = 7;
      } else if (c == INTERLEAVED25) {
        obj.bartype = 2;
      } else if (c == CODE128) {
        obj.bartype = 13;
      } else if (c == EAN13) {
        obj.bartype = 10;
      } else if (c == EAN8) {
        obj.bartype = 11;
      } else if (c == UPCA) {
        obj.bartype = 6;
      } else if (c == UPCE) {
        obj.bartype = 12;
      } else if (c == BAR39) {
        obj.bartype = 0;
      } 
      
      // The text field is read here as well, so text typed without pressing Enter also takes
      // effect when the type changes.
      obj.bctext = textfield.getText();

      try {
        obj.makeBarcode(obj.bctext, false);
        // Marking the document modified only updates its state and title once document tracking
        // has been enabled.
        man.showingpanel.doc.documentModified(true);
        // twix needs the inner frame set on the barcode, since it reads the frame's original size
        // and angle.
        obj.twix();
        if (innerframe != null)
          innerframe.validate();
      }
      catch (Exception ex) {
      }
    }
  }

  /**
   * Fires when Enter is pressed in the field and applies the new text while keeping the current
   * type.
   */
  class TextFieldListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      if (!listen)
        return;

      obj.bctext = textfield.getText();
      
      try {
        // Because makeBarcode treats an empty string as "keep the current text", clearing the
        // field and pressing Enter reuses bctext, which was just set to that empty text.
        obj.makeBarcode(obj.bctext, false);
        man.showingpanel.doc.documentModified(true);
        obj.twix();
        if (innerframe != null)
          innerframe.validate();
      }
      catch (Exception ex) {
      }
    }
  }


}
