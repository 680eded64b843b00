package pelvator;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;

/** * This class displays a splash screen when an application is loading.  It takes the splash screen image,
* the application title, and an initial message
*/
public class SplashScreen extends JWindow
{//SplashScreen
  /**
   * Constructor function
   */
  public SplashScreen(ImageIcon CoolPicture, String message, String title)
  {//SplashScreen

    // Any language other than en, fr or es uses the default bundle. It is registered before the
    // lookups below, because message and title arrive as resource keys, not display text.
    String resbundle = "pelvator.Res";
    String s = getLanguage();
    if (s.equals("en"))
    {
      resbundle = "pelvator.Res_eng";
    }
    if (s.equals("fr"))
    {
      resbundle = "pelvator.Res_fr";
    }
    if (s.equals("es"))
    {
      resbundle = "pelvator.Res_es";
    }
    DuraResourceBundle.addResourceBundle(ResourceBundle.getBundle(resbundle, Locale.ROOT));
    message = res.getString(message);
    title = res.getString(title);

    JPanel PanelForBorder = new JPanel(new BorderLayout());
    PanelForBorder.setLayout(new BorderLayout());
    PanelForBorder.add(new JLabel(CoolPicture), BorderLayout.CENTER);
    PanelForBorder.add(new JLabel(title, JLabel.CENTER),
                       BorderLayout.NORTH);

    // Range is 0..80; status values above 80 show a full bar.
    progress = new JProgressBar(0, 80);
    progress.setStringPainted(true);
    progress.setBorderPainted(false);
    progress.setString(message);
    PanelForBorder.add(progress, BorderLayout.SOUTH);
    PanelForBorder.setBorder(new BevelBorder(BevelBorder.RAISED));
    getContentPane().add(PanelForBorder);
  }//SplashScreen

  /**
  * Override the visible property to ensure that our splash screen always is positioned
  * in the dead center of the screen
  */
  public void setVisible(boolean show) 
  {//setVisible
    if (show) 
     {//if
      // pack sets the real window size before the centring arithmetic uses it.
      pack();
      Dimension WindowSize = getSize();
      Dimension ScreenSize = Toolkit.getDefaultToolkit().getScreenSize();
      setBounds((ScreenSize.width - WindowSize.width) / 2,
               (ScreenSize.height - WindowSize.height) / 2,
               WindowSize.width,
               WindowSize.height );
    }//if 
    super.setVisible(show);
  }//setVisible

  /**
  * Update the status message as long as we're still visible to make sure the user can always follow
  * progress
  */ 
  public void showStatus(String CurrentStatus, int percent)
  {//showStatus
    // Calls while hidden are dropped; visible updates run on the event thread because Swing
    // widgets are not thread-safe.
    if (isVisible())
    {//if
      SwingUtilities.invokeLater(new UpdateStatus(CurrentStatus,percent));
    }//if
  }//showStatus

  /**
  * Properly close-down the splash screen in the AWT event thread
  */
  public void close() 
  {//close
    if (isVisible())
    {//if
      SwingUtilities.invokeLater(new CloseSplashScreen());
    }//if
  }//close

  /**
  * Inner class that updates the message so it's always painted in the AWT event thread
  */
  private class UpdateStatus implements Runnable
  {
    private String message;
    private int value;

    public UpdateStatus(String status, int pc) 
    {
      message = status;
      value = pc;
    }

    public void run() {
      progress.setValue(value);
      progress.setString(message);
    }
  }

  /**
  * Inner class that closes down the splashscreen in the AWT event thread
  */
  private class CloseSplashScreen implements Runnable
  {
    public void run()
    {
      setVisible(false);
      dispose();
    }
  }

  private JProgressBar progress;
  public static DuraResourceBundle res1;
  static ResourceBundle res = DuraResourceBundle.getBundle();

  /**
   * Reads "locale" from prnjust.ini in the working directory; a missing file, unreadable file or
   * missing key all yield "de".
   */
  public String getLanguage()
  {
    FileInputStream configfile = null;
    Properties props = new Properties();
    String ret = "de";
    try
    {
      configfile = new FileInputStream("prnjust.ini");
      props.load(configfile);
      ret = props.getProperty("locale", ret);
    }
    catch (Exception e)
    {
      ;
    }
    finally
    {
      if (configfile != null)
      {
        try
        {
          configfile.close();
        }
        catch (IOException ex)
        {
        }
      }
    }
    return ret;
  }

}//SplashScreen
