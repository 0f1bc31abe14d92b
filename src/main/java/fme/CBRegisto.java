package fme;

import java.util.Vector;

import javax.swing.JComponent;

/**
 * Base of the registers: the form's single fields, each a CHCampo, saved under the register's tag.
 */
class CBRegisto
{
  String tag;
  String pagina;
  boolean started = false;
  Vector campos = new Vector();

  CBRegisto(String tag, String pagina)
  {
    this.tag = tag;
    this.pagina = pagina;
  }

  public String getPagina()
  {
    return pagina;
  }

  CHCampo add(String nome, JComponent c, String vld)
  {
    CHCampo campo = new CHCampo(nome, c, vld);
    campos.addElement(campo);
    return campo;
  }

  CHCampo getByName(String nome)
  {
    for (int i = 0; i < campos.size(); i++)
      if (((CHCampo) campos.elementAt(i)).nome.equals(nome))
        return (CHCampo) campos.elementAt(i);
    return null;
  }

  /**
   * Blanks the fields on the page; a field without a component holds derived data and stays.
   */
  public void Clear()
  {
    for (int i = 0; i < campos.size(); i++)
      if (((CHCampo) campos.elementAt(i)).c != null)
        ((CHCampo) campos.elementAt(i)).setStringValue("");
  }
}
