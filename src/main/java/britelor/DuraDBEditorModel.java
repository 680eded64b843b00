/*
 * Adapts a DuraDBModel to a Swing JTable. The column count and names come from the model's fields,
 * the row count from rowcount, and cell values from the elements array. Edits are passed back
 * through the model's setValueAt only when the text has actually changed.
 */
package britelor;

import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;

public class DuraDBEditorModel extends AbstractTableModel
{
    public DuraDBModel model;
    public DuraDBEditorModel(DuraDBModel model)
    {
        this.model = model;
    }
    public int getColumnCount()
    {
        return model.getFieldsCount();
    }
    public String getColumnName(int col)
    {
        return model.getFieldName(col);
    }
    static Class textFieldClass;
    public Class getColumnClass(int col)
    {
          // The Class object for JTextField is looked up once and cached in a static field.
          // classForName turns ClassNotFoundException into NoClassDefFoundError.
          return textFieldClass != null ? textFieldClass : (textFieldClass = classForName("javax.swing.JTextField"));
    }
    public Object getValueAt(int row, int col)
    {
        return model.elements[row][col];
    }

    public void setValueAt(Object avalue, int row, int col) {
      // The incoming value may be a JTextField or a String; a failed cast falls back to String,
      // and null becomes "". Old "abc" with new "abc" causes no write, while a null old value is
      // always replaced.
      String oldstr = (String)getValueAt(row, col);
      String newstr = "";
      try
      {
        newstr = avalue == null ? "" : ((JTextField)avalue).getText();
      } catch(ClassCastException cce)
      {
        newstr = avalue == null ? "" : (String)avalue;
      }
      if(oldstr != null)
      {
        if(!oldstr.equals(newstr))
            model.setValueAt(newstr, row, col);
      } else
      {
        model.setValueAt(newstr, row, col);
	  }
    }

    public int getRowCount()
    {
        return model.rowcount;
    }

    public boolean isCellEditable(int row, int col)
    {
      return true;
    }
static Class classForName(String s)
     {
         try
         {
             return Class.forName(s);
	 }
         catch (ClassNotFoundException e)
         {
             throw new NoClassDefFoundError(e.getMessage());
                              }

     }
  }
