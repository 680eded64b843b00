package britelor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.Hashtable;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Table view over the loaded data. Selecting a row pushes that row's field values into the print
 * template.
 */
public class DuraDBEditor extends JPanel implements ListSelectionListener
{
 public JTable table;
  DuraDBEditorModel model;

  public int selectedrownumber = -1; // Var., um zu sehen, ob die Tabelle neu selektiert wurde
  public int pressedcolnumber = -1; // Spaltennummer von Mousepressed
  public int pressedrownumber = -1; // Zeilennummer von Mousepressed
  int numberoffieldtosort = -1;     // Nummer des Feldes, das als letzter sortiert wurde

  /**
   * Konstruktor DuraDBEditor
   *
   * @param model das DBModel
   */
  // Konstruktor
  public DuraDBEditor(DuraDBModel model)
  {
    // Übernehmen des Models, welches im Konstruktor als Parameter mitgegeben wurde
    this.model = new DuraDBEditorModel(model);
    try
    {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  // Komponenteneigenschaften
  private void jbInit() throws Exception
  {
    // Editor
    table = new JTable(model);
    // Columns keep their own widths, so wide tables scroll horizontally instead of being squeezed.
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    this.setLayout(null);
    JScrollPane scrollpane = new JScrollPane(table);
    scrollpane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
    // Setzen des Layouts für Editor
    setLayout(new BorderLayout());
    // Ränder für die Scrollpane eliminieren
    scrollpane.setBorder(null);
    // Hinzufügen der Scrollpane in den Editor
    add(scrollpane, BorderLayout.CENTER);
    // Gitterfarbe auf schwarz setzen
    table.setGridColor(Color.black);
    // Verschieben von Spalten verhindern
    table.getTableHeader().setReorderingAllowed(false);

    // Hinzufügen des MouseListeners der Tabelle
    table.addMouseListener(new MouseAdapter()
                           {
      // MouseAdapter reagiert auf drücken der Maustaste
      public void mousePressed(MouseEvent e) {
        // Speichern der Spalten- und Zeilennummer im Moment des Drückens der Maustaste
        selectedrownumber = table.rowAtPoint(e.getPoint());
        // rowAtPoint/columnAtPoint return -1 when the press lands outside any row or column.
        pressedrownumber = table.rowAtPoint(e.getPoint());
        pressedcolnumber = table.columnAtPoint(e.getPoint());
      }
    }
    );

    // Hinzufügen des MouseListeners des Tabellenkopfes
    table.getTableHeader().addMouseListener(new MouseAdapter()
                                            {
      // MouseAdapter reagiert auf drücken der Maustaste
      public void mousePressed(MouseEvent e) {
        int col = table.columnAtPoint(e.getPoint());
        // setzen des Feldnamen nach: * "Feldname"
        table.getColumnModel().getColumn(col).setHeaderValue("* " + model.model.getFieldName(col));
        // Only one header carries the "* " sort marker, so the previously sorted column gets its
        // plain name back.
        if(numberoffieldtosort != -1 && numberoffieldtosort != col) {
          // setzen des Feldnamens auf: Feldname
          table.getColumnModel().getColumn(numberoffieldtosort).setHeaderValue(model.model.getFieldName(numberoffieldtosort));
		}
        numberoffieldtosort = col;
        if(model.model.rowcount != 0)
        {
          // A pending edit is committed before sorting, so it is written to the row it was made in
          // and not to whichever row moves there.
          if(table.isEditing()) {
            table.getCellEditor().stopCellEditing();
          }
          // Sorting is skipped for 0 or 1 rows, since there is nothing to reorder.
          if(model.model.rowcount != 1) {
            // Aufruf der Sortierungsfunktion im Model
            model.model.sort(col);
            // neu einlesen der Tabelle
            table.revalidate();
            model.model.mainwindow.repaint();
          }
        }
      }
    }
    );

    ListSelectionModel selectionModel = table.getSelectionModel();
    // Hinzufügen des Listeners, der erkennt, das eine neue Zeile selektiert wurde
    selectionModel.addListSelectionListener(this);
  }

  /**
   * Selektierte Zeile bearbeiten
   *
   * @param event EventObject
   */
  public void valueChanged(ListSelectionEvent event)   {
    // erkennt, daß eine neue Zeile ausgewählt wurde
    // event.getFirstIndex() überprüft, ob ein gültiger Index vorliegt
    if(event.getSource() == table.getSelectionModel() && event.getFirstIndex() >= 0)     {
      selectedrownumber = table.getSelectedRow();
      if(model.model.mainwindow.druckvorlage != null && selectedrownumber != -1) {
        // Eine Hashtable die Paare Feldnahme und Wert speichert
        Hashtable data = new Hashtable();
        int fieldscount = model.model.getFieldsCount();
        for(int i = 0; i < fieldscount; i++) {
          // holt sich {Feldname, Wert} und fügt es in die Hashtable ein
          data.put(model.model.getFieldName(i), model.model.elements[selectedrownumber][i] != null ? model.model.elements[selectedrownumber][i] : "");
        }
        // Aufrufen der Methode insertFromDB der Druckvorlage
        model.model.mainwindow.druckvorlage.insertFromDB(data);
        // Auf -1 setzen, damit erneut der gleiche Eintrag gewählt werden kann
        selectedrownumber = -1;
      }
    }
  }

  //Setzt für die Bildspalten der Datenbanktabelle
  //einen eigenen Celleditor
  public void setCellTypes()
  {
    // Anzahl der Spalten, Anfang bei 0
    int fieldscount = model.model.getFieldsCount();
    // Das Column-Model enthält alle Spalten
    TableColumnModel tcm = table.getColumnModel();

    // Relies on view columns matching field indices, so tcm.getColumn(i) is field i.
    for(int i = 0; i < fieldscount; i++)    {
      // Überprüfe den i-ten Spalteneintrag und überprüfe, ob dieser das Feld Image enthält
      if(model.model.getFieldType(i) == DuraDBModel.IMAGE) {
        // getColumn liefert Objekt der Klasse TableColumn zurück
        TableColumn tc = tcm.getColumn(i);
        // wenn ja, dann ersetze dort den Celleditor
        DefaultCellEditor ce = new ImageCellEditor(new JTextField());
        tc.setCellEditor(ce);
      }
    }
  }

  class ImageCellRenderer extends DefaultTableCellRenderer
  {
    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus, int row, int column) {
      if(table != null)
      {
        JTableHeader vorlage = table.getTableHeader();
        if(vorlage != null) {
          setForeground(vorlage.getForeground());
          setBackground(vorlage.getBackground());
          setFont(vorlage.getFont());
        }
      }
      // value must be a String path for ImageIcon. A non-String value throws ClassCastException.
      if(value != null && !( (String) value).equals("")) {
        // Hilfsobjekt der Klasse ImageIcon
        ImageIcon icon = new ImageIcon( (String) value);
        // setIcon stellt eine Methode aus dem JLabel zur Verfügung
        setIcon(icon);
      }
      else
      {
        // The renderer instance is reused for every cell, so an empty icon is set to clear one
        // left over from a previous image cell.
        ImageIcon icon = new ImageIcon();
        setIcon(icon);
      }
      setHorizontalAlignment(CENTER);
      return this;
    }
  }

  class ImageCellEditor extends DefaultCellEditor  {
	  JComboBox combobox;
	  public ImageCellEditor(JTextField tfield)
    {
        super(tfield);
    }

    public Component getTableCellEditorComponent(JTable table, Object value,
                                                 boolean isSelected, int rowIndex,
                                                 int vColIndex) {
        return combobox;
    }

    public boolean isCellEditable(EventObject anEvent)
    {
      if(anEvent instanceof MouseEvent) {
        MouseEvent mevent = (MouseEvent)anEvent;
        if (mevent.getClickCount() == 2) {
        }
      }
      return true;
    }
  }
}
