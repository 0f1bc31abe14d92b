package fme;

import java.util.Vector;

/**
 * A group of validation messages: a page's, or a table's or register's within it. pagina and
 * tabela say where a message of the group is shown.
 */
class CHValid_Grp
{
  String titulo;
  String pagina = null;
  CBTabela tabela = null;
  Vector grps = new Vector();
  Vector msgs = new Vector();

  CHValid_Grp(String caption)
  {
    titulo = caption;
  }

  CHValid_Grp(CBTabela owner, String titulo)
  {
    this(titulo);
    tabela = owner;
    pagina = owner.getPagina();
  }

  CHValid_Grp(CBRegisto owner, String titulo)
  {
    this(titulo);
    pagina = owner.getPagina();
  }

  void add_grp(CHValid_Grp grp)
  {
    grps.addElement(grp);
  }

  void add_msg(CHValid_Msg msg)
  {
    msgs.addElement(msg);
  }

  int n_msgs()
  {
    int n = msgs.size();
    for (int i = 0; i < grps.size(); i++)
      n += ((CHValid_Grp) grps.elementAt(i)).n_msgs();
    return n;
  }
}
