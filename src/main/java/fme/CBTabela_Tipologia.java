/*
 * One row per passport type with its id and description. The user picks a value from SimNao in the
 * visible select_d column, and on_update keeps the hidden code column select in step with it. Only
 * select is saved, so reading the file fills select_d the other way.
 */
package fme;

/**
 * The passport types the project takes, one fixed row per type of CTabelas.TipoProj.
 */
class CBTabela_Tipologia extends CBTabela
{
  public String getPagina() { return "Proj_1"; }

  Frame_Proj_1 P07;

  CBTabela_Tipologia()
  {
    tag = "Tipologia";
    P07 = (Frame_Proj_1) fmeFrame.Paginas.getPage("Proj_1");
    if(P07 == null)
      return;
    started = true;
    cols = new CHTabColModel[4];
    cols[0] = new CHTabColModel("tipologia","Tipologia (id)",true,false,false,null);
    cols[1] = new CHTabColModel("tipologia_d","Tipologia de Passaporte Emprego",false,false,true,null);
    cols[2] = new CHTabColModel("select","Selecionada (id)",true,true,false,null);
    cols[3] = new CHTabColModel("select_d","Selecionada",false,true,true,null);
    init_dados(CTabelas.TipoProj.dados.size());
    init_handler(P07.getJTable_Tipologia());
    P07.getJTable_Tipologia().addKeyListener(new TableKeyListener(this));
    handler.width = P07.getJScrollPane_Tipologia().getWidth() - 2;
    handler.set_col(1,0.8D,null);
    // Only select_d gets an editor; select is hidden and changes only through on_update.
    handler.set_col_comboS(3,0.2D,"C",CTabelas.SimNao,1,0);
    keyCol = 0;
    for(int i = 0; i < dados.size(); i++)
    {
      ((String[]) dados.elementAt(i))[0] = ((String[]) CTabelas.TipoProj.dados.elementAt(i))[0];
      ((String[]) dados.elementAt(i))[1] = ((String[]) CTabelas.TipoProj.dados.elementAt(i))[1];
    }
  }

  void on_update(String colname,int nRow,String v)
  {
    if(colname.equals("select_d"))
    {
      String select = "";
      // The chosen column 1 text is looked up to its column 0 code; a blank choice clears the
      // code.
      if(v.length() > 0)
        select = CTabelas.SimNao.lookup(1,v,0);
      setColValue("select",nRow,select);
    }
    if(colname.equals("select"))
    {
      String select_d = "";
      // This is the path ler takes, since select_d is not saved.
      if(v.length() > 0)
        select_d = CTabelas.SimNao.lookup(0,v,1);
      setColValue("select_d",nRow,select_d);
    }
  }

  String on_xml(String tag,int row,String v)
  {
    String s = "";
    if(tag.equals("tipologia"))
      s += _lib.xml_encode("tipologia_d",getColValue("tipologia_d",row));
    if(tag.equals("select"))
      s += _lib.xml_encode("select_d",getColValue("select_d",row));
    return s;
  }
}
