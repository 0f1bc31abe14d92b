package fme;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.Timer;

/**
 * Starts the program once, as main does but for showing the window, and closes every dialog it
 * opens, keeping their messages. A dialog is closed only once the tests' thread waits in it: one
 * closed before would leave that thread waiting for ever.
 */
class Programa implements ActionListener
{
  static fmeFrame janela;
  static Vector mensagens = new Vector();
  static Thread testes = Thread.currentThread();

  static
  {
    janela = fmeFrame.iniciar();
    new Timer(50, new Programa()).start();
  }

  public void actionPerformed(ActionEvent e)
  {
    Window[] w = Window.getWindows();
    for (int i = 0; i < w.length; i++)
      if (w[i] instanceof JDialog && w[i].isShowing() && ((JDialog) w[i]).isModal() && esperando())
      {
        JOptionPane p = (JOptionPane) procurar((Container) w[i]);
        if (p != null)
          mensagens.addElement(p.getMessage().toString());
        w[i].dispose();
      }
  }

  static boolean esperando()
  {
    StackTraceElement[] s = testes.getStackTrace();
    for (int i = 0; i < s.length; i++)
      if (s[i].getClassName().equals("java.awt.WaitDispatchSupport"))
        return true;
    return false;
  }

  static Component procurar(Container c)
  {
    for (int i = 0; i < c.getComponentCount(); i++)
    {
      if (c.getComponent(i) instanceof JOptionPane)
        return c.getComponent(i);
      if (c.getComponent(i) instanceof Container)
      {
        Component p = procurar((Container) c.getComponent(i));
        if (p != null)
          return p;
      }
    }
    return null;
  }

  static void novo()
  {
    janela.acao("Novo");
    mensagens.clear();
  }

  static String ultima_mensagem()
  {
    return mensagens.size() == 0 ? null : (String) mensagens.lastElement();
  }

  /**
   * Types v into the cell, or chooses it in the cell's list, through the table's own editor.
   */
  static void editar(CBTabela t, String col, int row, String v)
  {
    int k = t.getColIndex(col);
    int c = 0;
    while (t.handler.vis[c] != k)
      c++;
    t.handler.j.editCellAt(row, c);
    Component e = t.handler.j.getEditorComponent();
    if (e instanceof JComboBox)
      ((JComboBox) e).setSelectedItem(v);
    else
      ((JTextField) e).setText(v);
    t.handler.__garbage_stop_editing();
  }

  static void selecionar(CBTabela t, int row)
  {
    t.handler.j.setRowSelectionInterval(row, row);
  }
}
