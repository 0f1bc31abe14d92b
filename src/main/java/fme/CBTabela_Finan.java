/*
 * Fixed two-row table whose year columns are renamed after ano_cand whenever that parameter
 * changes; none of its cells can be edited, and h finds a row by its code.
 */
package fme;

/**
 * The investment per year, computed by CBTabela_QInv: row code 20 the total investment, 21 the
 * eligible one, columns 2 to 10 the years ano_cand-1 to ano_cand+7.
 */
class CBTabela_Finan extends CBTabela
{
  public String getPagina() { return "QInv"; }

  Frame_QInv P12;

  CBTabela_Finan()
  {
    tag = "Finan";
    P12 = (Frame_QInv) fmeFrame.Paginas.getPage("QInv");
    if(P12 == null)
      return;
    started = true;
    cols = new CHTabColModel[11];
    cols[0] = new CHTabColModel("code","Código",true,false,false,null);
    cols[1] = new CHTabColModel("design","Designação",false,false,true,null);
    cols[2] = new CHTabColModel("val_p1","Ano -1",true,false,true,null);
    cols[3] = new CHTabColModel("val_0","Ano 0",true,false,true,null);
    // i from 4 to 10 gives the tags val_1 to val_7.
    for(int i = 4; i <= 10; i++)
      cols[i] = new CHTabColModel("val_" + (i - 3),"Ano " + (i - 3),true,false,true,null);
    init_dados(2);
    init_handler(P12.getJTable_Finan());
    handler.width = P12.getJScrollPane_Finan().getWidth() - 2;
    handler.set_col(1,0.3D,null);
    for(int i = 2; i <= 10; i++)
      handler.set_col(i,0.13D,"R");
    // As every column is non-editable, Clear with a key column set blanks none of its cells.
    keyCol = 0;
    setColValue("code",0,"20");
    setColValue("design",0,"Investimento Total");
    setColValue("code",1,"21");
    setColValue("design",1,"Investimento Elegível");

    CBData.Params.bind_ano_cand_update(this);
  }

  /**
   * h(21) gives 1; a code with no row gives -1.
   */
  int h(int code)
  {
    for(int i = 0; i < dados.size(); i++)
      if(getColValue("code",i).equals(Integer.toString(code)))
        return i;
    return -1;
  }

  void on_update(String colname,int nRow,String v)
  {
    handler.j.repaint();
  }

  public void on_external_update(String tag)
  {
    if(!started)
      return;
    // Column i gets the header ano_cand+i-3: with ano_cand 30, column 2 shows 29 and column 10
    // shows 37.
    int ano = (int) CBData.Params.getByName("ano_cand").valueAsDouble();
    for(int i = 2; i <= 10; i++)
      cols[i].col_name = Integer.toString(ano + i - 3);
    handler.repaint_col_names();
  }
}
