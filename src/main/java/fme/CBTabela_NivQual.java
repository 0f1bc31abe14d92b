/*
 * Builds one row per qualification level with its id and description, takes the number of jobs in
 * the only editable column, and recomputes the Total row after every edit or loaded cell.
 */
package fme;

/**
 * Jobs per qualification level, one fixed row per level of CTabelas.NiveisQual and a last row,
 * "Total", that adds them up.
 */
class CBTabela_NivQual extends CBTabela
{
  public String getPagina() { return "PTrabalho"; }

  Frame_PTrabalho P12;

  CBTabela_NivQual()
  {
    tag = "NivQual";
    P12 = (Frame_PTrabalho) fmeFrame.Paginas.getPage("PTrabalho");
    if(P12 == null)
      return;
    started = true;
    cols = new CHTabColModel[3];
    cols[0] = new CHTabColModel("nivel","Nível (id)",true,false,false,null);
    cols[1] = new CHTabColModel("nivel_d","Nível de Qualificação",false,false,true,null);
    cols[2] = new CHTabColModel("total","Postos de Trabalho",true,true,true,CFLib.VLD_NUM_0);
    int n = CTabelas.NiveisQual.dados.size();
    init_dados(n + 1);
    init_handler(P12.getJTable_NivQual());
    P12.getJTable_NivQual().addKeyListener(new TableKeyListener(this));
    handler.width = P12.getJScrollPane_NivQual().getWidth() - 2;
    handler.set_col(1,0.7D,null);
    // Only this column gets an editor, so only total can be edited; the Total row's cell is
    // editable too, but on_update replaces it at once.
    handler.set_col_text(2,0.3D,"R");
    keyCol = 0;
    for(int i = 0; i < n; i++)
    {
      ((String[]) dados.elementAt(i))[0] = ((String[]) CTabelas.NiveisQual.dados.elementAt(i))[0];
      ((String[]) dados.elementAt(i))[1] = ((String[]) CTabelas.NiveisQual.dados.elementAt(i))[1];
    }
    ((String[]) dados.elementAt(n))[1] = "Total";
  }

  /**
   * Whatever changed, the last row becomes the sum of the others.
   */
  void on_update(String colname,int nRow,String v)
  {
    int n = dados.size() - 1;
    // With two levels holding 3 and 5, Total becomes "8"; the loop stops before the Total row
    // itself.
    int total = 0;
    for(int i = 0; i < n; i++)
      total += _lib.numUnNull(getColValue("total",i));
    setColValue("total",n,Integer.toString(total));
  }

  String on_xml(String tag,int row,String v)
  {
    String s = "";
    // nivel_d is not saved as a column, so its text reaches the file only here.
    if(tag.equals("nivel"))
      s += _lib.xml_encode("nivel_d",getColValue("nivel_d",row));
    return s;
  }
}
