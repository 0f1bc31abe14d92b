package fme;

import java.util.HashMap;
import java.util.Vector;

import javax.swing.JInternalFrame;

/**
 * The pages in their order, each with its tag and caption. A caption carries the page number,
 * as in "4 - Dados do Projeto Conjunto".
 */
class CPaginas
{
  Vector tags = new Vector();
  HashMap paginas = new HashMap();
  HashMap captions = new HashMap();

  void add(String tag, String titulo, JInternalFrame pagina)
  {
    tags.addElement(tag);
    paginas.put(tag, pagina);
    captions.put(tag, tags.size() + " - " + titulo);
    ((Pagina_Base) pagina).set_params(tag, null);
  }

  JInternalFrame getPage(String tag)
  {
    return (JInternalFrame) paginas.get(tag);
  }

  String getCaption(String tag)
  {
    return (String) captions.get(tag);
  }
}
