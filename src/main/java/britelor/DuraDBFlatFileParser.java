/*
 * Builds a new DuraDBModel from a list of text lines. The first line supplies the field names, and
 * each later non-empty line becomes one row. checkllist runs first; if a quoted section contains
 * the delimiter, the user must confirm with Yes before the import goes on. Only a finished import
 * replaces mainwindow.model.
 */
package britelor;

import java.util.LinkedList;
import java.util.ListIterator;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

public class DuraDBFlatFileParser   {
  private static final boolean DEBUG = false;
  protected DuraDBWindow mainwindow;
  protected DuraDBModel model;
  static ResourceBundle res = DuraDBResourceBundle.getBundle();

  boolean firstrow = true;
  boolean getchars = false;
  int actualcolumn = 0;
  int actualrow = 0;


/**
 * Konstruktor DuraDbFlatFileParser
 *
 * @param mainwindow Objekt der Klasse DuraDBWindow
 */
 public DuraDBFlatFileParser(DuraDBWindow mainwindow) {
    this.mainwindow = mainwindow;
  }

/**
 * Text aus der Datei in Datenbankeinträge parsen
 *
 * @param list Liste mit Einträgen
 * @param delimiter Trennzeichen
 */
  public void parse(LinkedList list, String delimiter) {
    boolean allok = true;
    String erro = res.getString("importchecktext");
      allok = checkllist(list, delimiter);
      if(allok == false)
      {
      // Closing the dialog returns CLOSED_OPTION, which matches no case, so allok stays false and
      // nothing is imported.
      int reslt = JOptionPane.showConfirmDialog(null,erro, "", JOptionPane.YES_NO_CANCEL_OPTION);

        switch(reslt)
        {
          case JOptionPane.YES_OPTION:
            allok = true;
            break;
          case JOptionPane.NO_OPTION:
            allok = false;
            break;
          case JOptionPane.CANCEL_OPTION:
            allok = false;
            break;
        }
      }
    if(allok)
    {
      DuraDBModel model = new DuraDBModel(mainwindow);
      ListIterator lines = list.listIterator();
      if(lines.hasNext()) {
        // Here delimiters are not returned as tokens, so empty header fields are skipped rather
        // than becoming empty names.
        StringTokenizer st = new StringTokenizer(lines.next().toString(),
                                                 delimiter);
        while(st.hasMoreTokens()) {
          String token = st.nextToken();
          model.increasefields();
          model.setFieldName(token, actualcolumn++);
        }
      }
      while(lines.hasNext()) {
        String line = lines.next().toString();
        // Blank lines are skipped and do not advance actualrow.
        if(line == null || line.equals("")) {
        } else {
          actualcolumn = 0;
          model.increaserow();
          // Returning delimiters makes empty fields detectable. For "a;;b" the tokens a ; ; b give
          // cells "a", "", "b", and for ";x" the leading delimiter gives an empty first cell.
          StringTokenizer st = new StringTokenizer(line, delimiter, true);
          String token;
          String lasttoken = "";
          boolean firsttoken = true;
          while(st.hasMoreTokens()) {
            token = st.nextToken();
            if(token.equals(delimiter)) {
              if(lasttoken.equals(delimiter) || firsttoken) {
                model.setValueAt("", actualrow, actualcolumn++);
                firsttoken = false;
              }
            }
            else { model.setValueAt(token.trim(), actualrow, actualcolumn++);
                  firsttoken = false;
            }
           lasttoken = token;
          }
          actualrow++;
        }
      }
       // Cells never written, such as the missing field after a trailing delimiter in "a;", are
       // filled with "" so that no cell stays null.
       for(int i = 0; i < model.rowcount; i++)
         for(int j = 0; j < model.fieldcount; j++)
           if(model.elements[i][j] == null) model.elements[i][j] = "";
      model.trackChanges();
      mainwindow.model = model;
    }
  }

/**
 * Pairs quotes from left to right on each line; the substring from an opening quote to its closing
 * quote, quotes included, is checked for the delimiter. For "a;b";c with ";" the part "a;b"
 * contains ";" and false is returned at once. An unpaired quote ends the scan of that line.
 */
public boolean checkllist(LinkedList list, String delimiter)
{
  ListIterator lines = list.listIterator();
  boolean result = true;
  while(lines.hasNext()) {
    int index1 = 0;
    int index2 = -1;
    String str = (String)lines.next();
    int checker = str.length();
    while(checker > index2)
    {
      index1 = str.indexOf('"',index2+1);
      if(index1 == -1) {
        checker = -1;
      } else {
        index2 = str.indexOf('"',index1 +1);
        if(index2 == -1) {
          checker = -1;
        } else {
          String chkpart = str.substring(index1,index2+1);
          int ifornot = chkpart.indexOf(delimiter);
          if(ifornot != -1) return(false);
        }
      }
    result = true;
    }
 }
return(result);
}
}
