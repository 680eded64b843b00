/*
 * Builds a fixed 185 by 120 panel that edits the shape, line width and color of one DuraGeom. Each
 * handler marks the shown document as modified, writes the new value into the parent, calls
 * parent.twix() to redraw it and then revalidates the inner frame if one is set. The listen flag
 * is shared with DuraGeom.initControls, which turns it off while it copies the parent's state into
 * the widgets. The constructor reads fonts through parent.man, so it needs a parent whose manager
 * is not null, which DuraGeom checks before creating its controls.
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
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Diese Klasse stellt das Kontrollcenter bei geometrischen Objekten dar. 
 * Diese Klasse erbt von der Swing-Klasse JPanel. Im Konstruktor wird das Objekt erzeugt 
 * und anschließend in der Methode jbInit() die Eigenschaften des Objekts festgelegt,
 * wie zum Beispiel die Anordnung der Komponenten.
 */
public class DuraGeomControls extends JPanel {

    static ResourceBundle res = DuraResourceBundle.getBundle();

    public DuraGeom parent;
    public Color actualcolor = Color.black;
    JComboBox form = new JComboBox();
    JLabel formlabel = new JLabel();
    JLabel sizelabel = new JLabel();
    JLabel textlabel = new JLabel();
    JTextField linesize = new JTextField();
    JButton colorbutton = new JButton();
    DuraInnerFrame innerframe;
    /**
     * While false, every handler returns at once, so programmatic changes such as setSelectedIndex
     * in initControls neither mark the document modified nor redraw the parent.
     */
    public boolean listen = true;

    /**
      * Konstruktor der Klasse mit dem definierten Objekt.
      * @param parent
      */
    public DuraGeomControls(DuraGeom parent) {
        this.parent = parent;
        try {
            // Any exception from building the widgets is only printed, so the panel may be left
            // partly built.
            jbInit();
        } catch(Exception e) {
            e.printStackTrace();
        }

    }

    private void jbInit() throws Exception {

        // ------------------- diese klasse dient dem graphikobjekt als panel!

        this.setLayout(null);
        this.setBorder(BorderFactory.createEtchedBorder());
        this.setMaximumSize(new Dimension(185, 120));
        this.setMinimumSize(new Dimension(185, 120));
        this.setPreferredSize(new Dimension(185, 120));
        // Replaces the JLabel created in the field initializer with a title label.
        textlabel = new DuraTitleLabel(res.getString("Geometrisches_Objekt"),parent.man.myDuraHauptfenster.labelFont);
        textlabel.setOpaque(true);
        textlabel.setBounds(new Rectangle(5, 5, 175, 20));

        formlabel.setText(res.getString("formlabel_Text"));
        formlabel.setFont(parent.man.myDuraHauptfenster.labelFont);
        formlabel.setForeground(Color.black);
        formlabel.setBounds(new Rectangle(5, 30, 75, 22));

        form.setBounds(new Rectangle(70, 30, 110, 22));

        sizelabel.setText(res.getString("sizelabel_Text"));
        sizelabel.setBounds(new Rectangle(5, 55, 75, 22));
        sizelabel.setFont(parent.man.myDuraHauptfenster.labelFont);
        sizelabel.setForeground(Color.black);

        linesize.setBounds(new Rectangle(70, 55, 30, 22));
        linesize.setFont(parent.man.myDuraHauptfenster.labelFont);
        linesize.setForeground(Color.black);
        linesize.setHorizontalAlignment(SwingConstants.CENTER);
        linesize.setText(String.valueOf(parent.linesize));
      // While the field has focus, the main window's entf_flag is false; leaving the field applies
      // the typed value just as Enter does, so Enter followed by a focus change applies it twice.
      linesize.addFocusListener(new FocusAdapter() {
        public void focusGained(FocusEvent e) {
          parent.man.myDuraHauptfenster.entf_flag = false;
        }
        public void focusLost(FocusEvent e) {
          linesize_actionPerformed(null);
          parent.man.myDuraHauptfenster.entf_flag = true;
        }
      });

        linesize.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                linesize_actionPerformed(e);
            }
        });


        colorbutton.setFont(parent.man.myDuraHauptfenster.labelFont);
        colorbutton.setForeground(Color.black);
        colorbutton.setText(res.getString("colorbutton_Text"));
        colorbutton.setBounds(new Rectangle(70, 80, 80, 22));
        colorbutton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                colorbutton_actionPerformed(e);
            }
        });

        this.add(textlabel);

        this.add(formlabel);
        this.add(form);

        this.add(sizelabel);
        this.add(linesize);

        this.add(colorbutton);


        // The item order must match the indices 0 to 3 that DuraGeom.initControls selects for each
        // shape name.
        form.addItem(res.getString("Ellipse"));
        form.addItem(res.getString("Rechteck"));
        form.addItem(res.getString("Linie"));
        form.addItem(res.getString("SchraegeLinie"));
        form.setFont(parent.man.myDuraHauptfenster.labelFont);
        form.setForeground(Color.black);
        form.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                form_actionPerformed(e);
            }
        });

    }

    void form_actionPerformed(ActionEvent e) {
        if (!listen) return;
        parent.man.showingpanel.doc.documentModified(true);
        // The item text is used directly as the shape name, which twix compares against the same
        // resource strings.
        parent.setShape(form.getSelectedItem().toString());
        parent.twix();
        if (innerframe!=null) innerframe.validate();
    }

    void colorbutton_actionPerformed(ActionEvent e) {
        if (!listen) return;
        // The dialog starts at white rather than the current color; on cancel it returns null,
        // which is stored here, and the parent stays unchanged.
        actualcolor = JColorChooser.showDialog(new JPanel(),res.getString("Farbauswahl"),Color.white);
        if (actualcolor != null) {
            parent.man.showingpanel.doc.documentModified(true);
            parent.setColor(actualcolor);
            parent.twix();
            if (innerframe!=null) innerframe.validate();
        } else {
            System.out.println(res.getString("Es_wurde_keine_Farbe"));
        }
    }


    void linesize_actionPerformed(ActionEvent e) {
        if (!listen) return;
        try {
            // Replacing the comma lets "2,5" parse as 2.5. setLineSize then caps the value at half
            // the inner frame's original width and height, so 60 in a 100 by 80 frame becomes 40.
            String text = linesize.getText().replace(',', '.');
            float newanzahl = Float.parseFloat(text);
            if(newanzahl <= 0)  {
                 JOptionPane.showMessageDialog(parent.man.showingpanel,res.getString("Bitte_geben_Sie_pos"),
                                               res.getString("Staerke"), JOptionPane.ERROR_MESSAGE);
            }
            else{
                parent.man.showingpanel.doc.documentModified(true);
                parent.setLineSize(newanzahl);
                parent.twix();
                if (innerframe!=null) innerframe.validate();
            }
        } catch (NumberFormatException exc) {
            // Text that is not a number, such as "abc", gets the same message as a zero or
            // negative value, and the field keeps its text.
            JOptionPane.showMessageDialog(parent.man.showingpanel,res.getString("Bitte_geben_Sie_pos"),
                                          res.getString("Staerke"), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
       * Diese Methode setzt den InnerFrame, der das geometrische Objekt darstellt.
       * @param innerframe
       */
    public void setInnerFrame(DuraInnerFrame innerframe) {
        // The frame is only used to revalidate after a redraw; while it is null, that step is
        // skipped.
        this.innerframe = innerframe;
    }
}
