package fme;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * The Delete key blanks the selected cell, as an edit to "" would.
 */
class TableKeyListener extends KeyAdapter
{
  CBTabela t;

  TableKeyListener(CBTabela t)
  {
    this.t = t;
  }

  public void keyPressed(KeyEvent e)
  {
    if (e.getKeyCode() != KeyEvent.VK_DELETE || t.handler.j.isEditing())
      return;
    int r = t.handler.j.getSelectedRow();
    int c = t.handler.j.getSelectedColumn();
    if (r != -1 && c != -1 && t.handler.isCellEditable(r, c))
      t.handler.setValueAt("", r, c);
  }
}
