/*
 * Holds every register and table of the form in static fields and moves their contents to and from
 * an XML file. gravar commits any open cell edit, then writes the registers and then the tables,
 * in the order of registos() and tabelas(). abrir checks the root, clears the form and hands each
 * child element to ler, which matches it by tag. refazer then recomputes the derived values;
 * reading_xml is true only while those elements are read.
 */
package fme;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The form's data: its tables and registers, the values derived from them, and the XML file
 * they are saved to.
 */
class CBData
{
  static CBRegisto_CaracConjuntos CaracConjuntos;
  static CBRegisto_Promotor Promotor;
  static CBRegisto_Params Params;
  static CBRegisto_DadosProjecto DadosProjecto;

  static CBTabela_PME PME;
  static CBTabela_Estagios Estagios;
  static CBTabela_PromCae PromCae;
  static CBTabela_Indic Indic;
  static CBTabela_ProjCae ProjCae;
  static CBTabela_Tipologia Tipologia;
  static CBTabela_PTrabalho PTrabalho;
  static CBTabela_NivQual NivQual;
  static CBTabela_QuadrosTecn_Conj QuadrosTecn_Conj;
  static CBTabela_QInv QInv;
  static CBTabela_QInv_CP QInv_CP;
  static CBTabela_Finan Finan;

  static boolean clear_pg = false;
  static boolean reading_xml = false;
  static boolean is_cleaning = false;

  /**
   * Holds the versao attribute of the last file read by abrir.
   */
  static String vs_old = "";
  static String cae = "";
  static String turismo = "";
  static String investimento = "";
  static String elegivel = "";
  static String perc_internac = "";
  static String nuts_ii_101 = "";
  static String nuts_ii_102 = "";
  static String nuts_ii_103 = "";
  static String nuts_ii_104 = "";
  static String nuts_ii_105 = "";
  static String conjuntos_nac = "";
  static String conjuntos_nute = "";

  /**
   * Runs once the pages exist; the registers come first, as tables bind to them.
   */
  static void criar()
  {
    CaracConjuntos = new CBRegisto_CaracConjuntos();
    Promotor = new CBRegisto_Promotor();
    Params = new CBRegisto_Params();
    DadosProjecto = new CBRegisto_DadosProjecto();

    PME = new CBTabela_PME();
    Estagios = new CBTabela_Estagios();
    PromCae = new CBTabela_PromCae();
    Indic = new CBTabela_Indic();
    ProjCae = new CBTabela_ProjCae();
    Tipologia = new CBTabela_Tipologia();
    PTrabalho = new CBTabela_PTrabalho();
    NivQual = new CBTabela_NivQual();
    QuadrosTecn_Conj = new CBTabela_QuadrosTecn_Conj();
    QInv = new CBTabela_QInv();
    QInv_CP = new CBTabela_QInv_CP();
    Finan = new CBTabela_Finan();

    PTrabalho.bind_updates();
    // Finan registered itself on ano_cand while it was built, so this must come after the tables:
    // a value different from the current one reaches Finan's on_external_update and renames its
    // year columns.
    Params.getByName("ano_cand").setStringValue((String) CParseConfig.hconfig.get("ano_cand"));
  }

  static CBRegisto[] registos()
  {
    // The registers are written to the file in this order.
    return new CBRegisto[] { CaracConjuntos, Promotor, Params, DadosProjecto };
  }

  static CBTabela[] tabelas()
  {
    return new CBTabela[] { PME, Estagios, PromCae, Indic, ProjCae, Tipologia, PTrabalho, NivQual,
      QuadrosTecn_Conj, QInv, QInv_CP, Finan };
  }

  static void parar_edicao()
  {
    // A cell still being typed goes through the table model's setValueAt here, so its value is in
    // dados before it is saved.
    CBTabela[] t = tabelas();
    for (int i = 0; i < t.length; i++)
      t[i].handler.__garbage_stop_editing();
  }

  /**
   * Rebuilds what other data derive from: the list of companies, the staff costs of the
   * internships, the totals and the investment per year.
   */
  static void refazer()
  {
    CTabelas.PME.refresh();
    QInv_CP.custos_pessoal_xml();
    QInv.calc_dados_projecto();
    CBTabela[] t = tabelas();
    for (int i = 0; i < t.length; i++)
      t[i].repaint();
  }

  static void gravar(File f) throws IOException
  {
    parar_edicao();
    Writer w = new OutputStreamWriter(new FileOutputStream(f), "UTF-8");
    w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
    // abrir refuses a file whose root is not fme with a versao attribute.
    w.write("<fme versao=\"" + fmeFrame.versao + "\">\n");
    CBRegisto[] r = registos();
    for (int i = 0; i < r.length; i++)
    {
      w.write("<" + r[i].tag + ">");
      for (int k = 0; k < r[i].campos.size(); k++)
      {
        CHCampo campo = (CHCampo) r[i].campos.elementAt(k);
        // Each field becomes an element named after it; ler finds the field again by that node
        // name.
        w.write(_lib.xml_encode(campo.nome, campo.v));
      }
      w.write("</" + r[i].tag + ">\n");
    }
    CBTabela[] t = tabelas();
    for (int i = 0; i < t.length; i++)
    {
      w.write("<" + t[i].tag + ">\n");
      for (int row = 0; row < t[i].dados.size(); row++)
      {
        w.write("<row>");
        for (int c = 0; c < t[i].cols.length; c++)
        {
          // Columns not marked xml are not written, and ler skips them too.
          if (!t[i].cols[c].xml)
            continue;
          String v = ((String[]) t[i].dados.elementAt(row))[c];
          // on_xml may append extra elements after a cell, such as NivQual's nivel_d after nivel;
          // ler ignores them.
          w.write(_lib.xml_encode(t[i].cols[c].col_tag, v) + t[i].on_xml(t[i].cols[c].col_tag, row, v));
        }
        w.write("</row>\n");
      }
      w.write("</" + t[i].tag + ">\n");
    }
    w.write("</fme>\n");
    w.close();
  }

  /**
   * Clears the form and fills it from the file, each cell followed by its table's on_update. A
   * file that is not this program's is refused and the form left as it was.
   */
  static void abrir(File f) throws Exception
  {
    // The file is parsed and checked before limpar_tudo, so a parse error or a foreign root leaves
    // the form untouched.
    Element raiz = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f)
      .getDocumentElement();
    if (!raiz.getTagName().equals("fme") || !raiz.hasAttribute("versao"))
      throw new Exception("O ficheiro não é um formulário deste programa.");
    fmeFrame.limpar_tudo();
    reading_xml = true;
    vs_old = raiz.getAttribute("versao");
    try
    {
      for (Node n = raiz.getFirstChild(); n != null; n = n.getNextSibling())
      {
        if (n.getNodeType() == Node.ELEMENT_NODE)
          ler((Element) n);
      }
    }
    finally
    {
      // Reset even when ler throws partway, which leaves the form partly filled.
      reading_xml = false;
    }
    refazer();
  }

  static void ler(Element e)
  {
    CBRegisto[] r = registos();
    for (int i = 0; i < r.length; i++)
    {
      if (!r[i].tag.equals(e.getTagName()))
        continue;
      for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
      {
        // Children with no field of that name are ignored; the text is set without going through
        // CFLib.validar.
        CHCampo campo = r[i].getByName(n.getNodeName());
        if (campo != null)
          campo.setStringValue(n.getTextContent());
      }
    }
    CBTabela[] t = tabelas();
    for (int i = 0; i < t.length; i++)
    {
      if (!t[i].tag.equals(e.getTagName()))
        continue;
      // row counts only the row elements; a table with fixed rows already has them from
      // init_dados, so NivQual with 5 levels has 6 rows and a file with 6 rows adds none.
      int row = 0;
      for (Node linha = e.getFirstChild(); linha != null; linha = linha.getNextSibling())
      {
        if (!linha.getNodeName().equals("row"))
          continue;
        if (row >= t[i].dados.size())
          t[i].add_row();
        for (Node n = linha.getFirstChild(); n != null; n = n.getNextSibling())
        {
          int c = t[i].getColIndex(n.getNodeName());
          if (c == -1 || !t[i].cols[c].xml)
            continue;
          t[i].setColValue(n.getNodeName(), row, n.getTextContent());
          // Each cell is followed by on_update, so derived cells follow the file: Tipologia fills
          // select_d from select and NivQual recomputes its Total row.
          t[i].on_update(n.getNodeName(), row, n.getTextContent());
        }
        row++;
      }
    }
  }
}
