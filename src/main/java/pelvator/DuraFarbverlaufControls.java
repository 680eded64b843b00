/*
 * Fixed-layout editing panel for a gradient: a title plus two colour swatches with captions, each
 * swatch built from the gradient with index 0 or 1. Fonts come from the main window through
 * df.man, so the gradient must have a manager.
 */
package pelvator;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

public class DuraFarbverlaufControls extends JPanel {
  static ResourceBundle res=DuraResourceBundle.getBundle();
  JLabel text1=new JLabel();
  DuraTitleLabel textlabel;
  DuraColorLabel color1;
  DuraColorLabel color2;
  JLabel text2=new JLabel();
  TitledBorder titledBorder1;
  TitledBorder titledBorder2;
  DuraFarbverlauf df;
  Color actualcolor;

  public DuraFarbverlaufControls(DuraFarbverlauf df) {
    this.df=df;
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
	private void jbInit() throws Exception{

    // Reads df.man, which DuraFarbverlauf.jbInit only relies on when a manager exists.
    textlabel=new DuraTitleLabel(res.getString("Farbverlauf"),df.man.myDuraHauptfenster.labelFont);
    textlabel.setOpaque(true);
    textlabel.setBounds(5,5,175,20);
    add(textlabel);
    color1=new DuraColorLabel(df,0);
    color2=new DuraColorLabel(df,1);
    // Empty titles make these plain black frames around the swatches.
    titledBorder1=new TitledBorder(new LineBorder(Color.black),"");
    titledBorder2=new TitledBorder(new LineBorder(Color.black),"");
    text1.setText(res.getString("Farbe1_Text"));
    text1.setFont(df.man.myDuraHauptfenster.labelFont);
    text1.setForeground(Color.black);
    setBorder(BorderFactory.createEtchedBorder());
    setMinimumSize(new Dimension(185,100));
    setPreferredSize(new Dimension(185,100));
    // With a null layout, every child relies on the setBounds calls below, inside the 185x100 size
    // set above.
    setLayout(null);
    color1.setBorder(titledBorder1);
    color2.setBorder(titledBorder2);
    text2.setText(res.getString("Farbe2_Text"));
    text2.setFont(df.man.myDuraHauptfenster.labelFont);
    text2.setForeground(Color.black);
    color1.setBounds(80,30,50,22);
    add(color1);
    color2.setBounds(80,65,50,22);
    add(color2);
    text1.setBounds(5,30,60,22);
    add(text1);
    text2.setBounds(5,65,60,22);
    add(text2);
  }
}
