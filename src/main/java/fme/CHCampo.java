package fme;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * One field of a register. v follows its component (a text field or area, or a check box, "1"
 * when ticked) while the text has the field's format; leaving the field with a wrong value is
 * refused with a message and the field shows again the value it had when it was entered. The
 * tables bound to the field get on_external_update(nome) whenever v changes.
 */
class CHCampo implements DocumentListener, FocusListener, ItemListener
{
  String nome;
  String v = "";
  String vld;
  JComponent c;
  Vector tabelas = new Vector();
  private boolean a_mudar = false;
  private String v_antes = "";

  CHCampo(String nome, JComponent c, String vld)
  {
    this.nome = nome;
    this.c = c;
    this.vld = vld;
    if (c instanceof JTextComponent)
    {
      ((JTextComponent) c).getDocument().addDocumentListener(this);
      c.addFocusListener(this);
    }
    if (c instanceof JCheckBox)
      ((JCheckBox) c).addItemListener(this);
  }

  void setStringValue(String s)
  {
    a_mudar = true;
    if (c instanceof JTextComponent)
      ((JTextComponent) c).setText(s);
    if (c instanceof JCheckBox)
      ((JCheckBox) c).setSelected(s.equals("1"));
    a_mudar = false;
    mudar(s);
  }

  String getStringValue()
  {
    return v;
  }

  double valueAsDouble()
  {
    return _lib.to_double(v);
  }

  void mudar(String s)
  {
    if (s.equals(v))
      return;
    v = s;
    for (int i = 0; i < tabelas.size(); i++)
      ((CBTabela) tabelas.elementAt(i)).on_external_update(nome);
  }

  void ler_texto()
  {
    if (a_mudar)
      return;
    String s = CFLib.validar(vld, ((JTextComponent) c).getText());
    if (s != null)
      mudar(s);
  }

  public void insertUpdate(DocumentEvent e)
  {
    ler_texto();
  }

  public void removeUpdate(DocumentEvent e)
  {
    ler_texto();
  }

  public void changedUpdate(DocumentEvent e)
  {
    ler_texto();
  }

  public void focusGained(FocusEvent e)
  {
    v_antes = v;
  }

  public void focusLost(FocusEvent e)
  {
    String s = ((JTextComponent) c).getText();
    if (s.equals(v))
      return;
    boolean errado = CFLib.validar(vld, s) == null;
    if (errado)
      JOptionPane.showMessageDialog(null, "Valor inválido: deve ser " + vld + ".", nome,
        JOptionPane.ERROR_MESSAGE);
    setStringValue(errado ? v_antes : v);
  }

  public void itemStateChanged(ItemEvent e)
  {
    if (!a_mudar)
      mudar(((JCheckBox) c).isSelected() ? "1" : "");
  }
}
