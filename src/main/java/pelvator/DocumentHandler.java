/*
 * Mirrors each insertion into and removal from the controls' small editor into dtp.doc at the same
 * offset, then calls dtp.twix(), validates the inner frame if one is set and marks the shown
 * document modified.
 */
package pelvator;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class DocumentHandler implements DocumentListener {
  private final DuraTextControls controls;

  DocumentHandler(DuraTextControls controls) {
    this.controls = controls;
  }

  public void changedUpdate(DocumentEvent e) {
  }

  public void insertUpdate(DocumentEvent e) {
    int offset =e.getOffset();
    try {
      // The listener runs after the insertion, so the new text is read back from mydocument at the
      // event's offset; typing one character at offset 3, for example, copies it to offset 3 of
      // dtp.doc in dtp.style.
      controls.dtp.doc.insertString(offset, controls.mydocument.getText(offset,e.getLength()), controls.dtp.style);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    controls.dtp.twix();
    if (controls.innerframe!=null) controls.innerframe.validate();
    controls.dtp.man.showingpanel.doc.documentModified(true);
  }

  public void removeUpdate(DocumentEvent e) {
    int offset=e.getOffset();
      try {
        controls.dtp.doc.remove(offset,e.getLength());
      } catch (Exception ex) {
        ex.printStackTrace();
      }
      controls.dtp.twix();
      if (controls.innerframe!=null) controls.innerframe.validate();
      controls.dtp.man.showingpanel.doc.documentModified(true);
  }
}
