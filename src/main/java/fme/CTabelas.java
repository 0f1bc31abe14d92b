/*
 * Declares the program's lookup tables as static fields, each read from its resource file when the
 * class is first used, plus PME, a table built from the companies entered in CBData.PME.
 */
package fme;

import java.util.Vector;

class CTabelas
{
  static CTabela Cae = new CTabela("Cae");
  static CTabela Concelhos = new CTabela("Concelhos");
  static CTabela Dimensao = new CTabela("Dimensao");
  static CTabela NUTS_II = new CTabela("NUTS_II");
  static CTabela NUTS_IIAux = new CTabela("NUTS_IIAux");
  static CTabela NiveisQual = new CTabela("NiveisQual");
  static CTabela SimNao = new CTabela("SimNao");
  static CTabela AreasFunc = new CTabela("AreasFunc");
  static CTabela TipoProj = new CTabela("TipoProj");
  static CTabela TipoProjAux = new CTabela("TipoProjAux");
  static CTabela TipoDesp = new CTabela("TipoDesp");
  static CTabela TipoDespAux = new CTabela("TipoDespAux");
  static CTabela RubricasSNC = new CTabela("RubricasSNC");
  static CTabela ImpCustos = new CTabela("ImpCustos");
  static CTabela_PME PME = new CTabela_PME();

  /**
   * The companies entered in CBData.PME, as "n_ordem;design" rows.
   */
  static class CTabela_PME extends CTabela
  {
    void refresh()
    {
      // refresh replaces dados with a snapshot, so it must run again after CBData.PME changes;
      // empty rows are skipped, and n_ordem is column 0, so getDesign(n_ordem) returns the design.
      dados = new Vector();
      for(int i = 0; i < CBData.PME.dados.size(); i++)
      {
        if(!CBData.PME.isRowEmpty(i))
          dados.addElement(new String[] { CBData.PME.getColValue("n_ordem",i), CBData.PME.getColValue("design",i) });
      }
    }
  }
}
