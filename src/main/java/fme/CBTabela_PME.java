/*
 * Backs the table of beneficiary companies on the PME page. The constructor defines twelve
 * columns, binds them to the page's JTable and sizes the visible ones as fractions of the scroll
 * pane width. Each cell edit goes through on_update, which does several things. It renumbers every
 * row and keeps each id column in step with its description column. It derives the NUT II values
 * from the concelho and pushes concelho changes into Estagios rows that reference the company
 * number. It also refreshes the n_pme_apres count. del_ins_ok guards row insertion and deletion
 * against Estagios references, and validar and on_xml serve checking and XML export.
 */
package fme;

import javax.swing.JOptionPane;

class CBTabela_PME	extends CBTabela
{
  public String getPagina() { return "PME"; }

  Frame_PME P01 = null;

  public SteppedComboBox cboEstabs = null;

  CBTabela_PME()
  {
    tag = "PME";

    // If the PME page is absent the constructor returns before started, cols and the handler are
    // set up.
    P01 = (Frame_PME) fmeFrame.Paginas.getPage("PME");
    if(P01 == null)
      return;
    started = true;
    // Coded fields come as an id column paired with a _d description column. Only one column of
    // each pair gets a width below, and on_update keeps both values consistent.
    cols = new CHTabColModel[12];
    cols[0] =  new CHTabColModel("n_ordem","Nº",true,false,true,null);
    cols[1] =  new CHTabColModel("nif","NIF",true,true,true,CFLib.VLD_NIF);
    cols[2] =  new CHTabColModel("design","Designação",true,true,true,null);
    cols[3] =  new CHTabColModel("dt_contrato","Data do<br>Acordo de<br>pré-adesão",true,true,true,CFLib.VLD_DATA);
    cols[4] =  new CHTabColModel("dimensao","Dimensão (id)",true,true,false,null);
    cols[5] =  new CHTabColModel("dimensao_d","Dimensão",false,true,true,null);
    cols[6] =  new CHTabColModel("cae","CAE",true,true,true,null);
    cols[7] =  new CHTabColModel("n_pt","PTs",true,true,true,CFLib.VLD_INT);
    cols[8] =  new CHTabColModel("concelho","Concelho (id)",true,true,false,null);
    cols[9] =  new CHTabColModel("concelho_d","Concelho",false,true,true,null);
    cols[10] = new CHTabColModel("nuts_ii","NUT II (id)",false,true,false,null);
    cols[11] = new CHTabColModel("nuts_ii_d","NUT II",false,false,true,null);
    init_dados(1);
    init_handler(P01.getJTable_PME());
    P01.getJTable_PME().addKeyListener(new TableKeyListener(this));
    // Every set_col_* call below takes its width as a fraction of this value.
    handler.width = P01.getJScrollPane_PME().getWidth() - 2;
    handler.set_col_text(0,0.06D,"C");
    handler.set_col_text(1,0.12D,null);
    handler.set_col_text(2,0.515D,null);
    handler.set_col_text(3,0.11D,null);
    handler.set_col_comboS(5,0.09D,null,CTabelas.Dimensao,1,60);
    handler.set_col_comboD(6,0.08D,null,CTabelas.Cae,0,450);
    handler.set_col_text(7,0.08D,"R");
    handler.set_col_comboS(9,0.2D,null,CTabelas.Concelhos,1,150);
    handler.set_col_text(11,0.08D,null);
  }

  /**
   * Rebuilds the data with init_dados(1), as the constructor does, and renumbers it. It then
   * revalidates and repaints the JTable so the view shows the reset rows.
   */
  public void Clear()
  {
    super.Clear();
    init_dados(1);
    numerar(0);
    handler.j.revalidate();
    handler.j.repaint();
  }

  /**
   * Counts the rows that isRowEmpty reports as not empty, so an all-empty table gives 0.
   */
  int count_pme()
  {
    int n = 0;
    for(int i = 0; i < dados.size(); i++)
    {
      if(isRowEmpty(i) == false)
        n++;
    }
    return n;
  }

  /**
   * Writes 1, 2, 3, … into column nCol of every row, empty rows included, so the number always
   * follows row position. For example, after row 2 of three is deleted, the former row 3 becomes
   * 2.
   */
  void numerar(int nCol)
  {
    int n = 1;
    for(int i = 0; i < dados.size(); i++)
      ((String[]) dados.elementAt(i))[nCol] = Integer.toString(n++);
  }

  void on_update(String colname,int nRow,String v)
  {
    // Renumbering runs first on every update, so n_ordem matches the row position before it is
    // read further down.
    numerar(0);
    if(!CBData.clear_pg)
      CTabelas.PME.refresh();

    // A chosen description is turned back into its id with lookup(1,v,0). An empty description
    // clears the id.
    if(colname.equals("dimensao_d"))
    {
      String dimensao = "";
      if(v.length() > 0)
      {
        dimensao = CTabelas.Dimensao.lookup(1,v,0);
      }
      setColValue("dimensao",nRow,dimensao);
    }

    if(colname.equals("dimensao"))
    {
      String dimensao_d = "";
      if(v.length() > 0)
        dimensao_d = CTabelas.Dimensao.lookup(0,v,1);
      setColValue("dimensao_d",nRow,dimensao_d);
    }

    // The description resolves the concelho id. Column 2 of the Concelhos entry at
    // getIndexFromCode + 1 is then cut to its first three characters to give nuts_ii, so that
    // value must have at least three characters. The NUT II description is fetched only for a
    // non-empty code other than "999".
    if(colname.equals("concelho_d"))
    {
      String concelho = "";
      String nuts_ii = "";
      String nuts_ii_d = "";
      if(v.length() > 0)
      {
        concelho = CTabelas.Concelhos.lookup(1,v,0);
        int idx = CTabelas.Concelhos.getIndexFromCode(concelho) + 1;
        nuts_ii = CTabelas.Concelhos.getColFromIndex(idx,2).substring(0,3);
        if(nuts_ii.length() > 0 && nuts_ii.equals("999") == false)
          nuts_ii_d = CTabelas.NUTS_II.getDesign(nuts_ii);
      }
      setColValue("nuts_ii",nRow,nuts_ii);
      setColValue("nuts_ii_d",nRow,nuts_ii_d);
      setColValue("concelho",nRow,concelho);
      String n_ordem = getColValue("n_ordem",nRow);
      // This return also skips the n_pme_apres refresh at the end of the method.
      if(n_ordem.length() == 0)
        return;	// linha vazia
      // Every Estagios row whose empresa equals this row's number receives the new concelho and
      // runs its own on_update, so the change spreads into that table.
      for(int i = 0 ; i < CBData.Estagios.dados.size(); i++)
      {
        String empresa = CBData.Estagios.getColValue("empresa",i);
        if(empresa.equals(n_ordem))
        {
          CBData.Estagios.setColValue("concelho",i,concelho);
          CBData.Estagios.on_update("concelho",i,concelho);
        }
      }
      CBData.Estagios.handler.j.revalidate();
      CBData.Estagios.handler.j.repaint();
    }

    // An id change fills the description and then recurses into the concelho_d branch, which
    // re-derives the id, NUT II and the Estagios rows from that description.
    if(colname.equals("concelho"))
    {
      String concelho_d = "";
      if(v.length() > 0)
        concelho_d = CTabelas.Concelhos.lookup(0,v,1);
      setColValue("concelho_d",nRow,concelho_d);
      on_update("concelho_d",nRow,concelho_d);
    }

    int n = count_pme();	// Atualizar o desagregado 'n_pme_apres'
    if(n == 0)
      CBData.CaracConjuntos.getByName("n_pme_apres").setStringValue("");
    else
      CBData.CaracConjuntos.getByName("n_pme_apres").setStringValue(n+"");
  }

  /**
   * Blocks the operation when the selected row's number is less than or equal to any empresa
   * number used in Estagios, because renumbering shifts this row and every later one. For example,
   * selecting 3 while an Estagios row uses company 5 shows an error dialog and returns false. If
   * only company 2 is used, the operation is allowed. No selection, or an empty number, allows it.
   * Each non-empty empresa value must parse as an integer.
   */
  boolean del_ins_ok(String option)
  {
    handler.__garbage_stop_editing();
    int n = handler.j.getSelectedRow();
    int m = handler.j.getRowCount();
    boolean emp_em_uso = false;
    String msg = "";
    if(n < m && n != -1)
    {
      String emp = getColValue("n_ordem",n);
      if(emp.length() > 0)
      {
        int emp_ = Integer.parseInt(emp);
        for(int i = 0 ; i < CBData.Estagios.dados.size(); i++)
        {
          if(CBData.Estagios.getColValue("empresa",i).length() > 0)
          {
            String emp_estag = CBData.Estagios.getColValue("empresa",i);
            int emp_estag_ = Integer.parseInt(emp_estag);
            if(emp_ <= emp_estag_)
            {
              emp_em_uso = true;
              msg = "Já existem linhas na tabela de Estágios definidas para a PME com o Nº " + emp + " e/ou superior.\n" +
              "Impossível " + option + " Linha!";
              break;
            }
          }
        }
        if(emp_em_uso)
        {
          JOptionPane.showMessageDialog(null,msg,option + " Linha",JOptionPane.ERROR_MESSAGE,null);
          return false;
        }
        else
          return true;
      }
    }
    return true;
  }

  /**
   * Creates the error group when none is passed in. It then checks every row for incompleteness
   * against the mask and for nuts_ii values 103 or 105. Finally it requires NIF values to be
   * unique across the table.
   */
  CHValid_Grp validar(CHValid_Grp err_list)
  {
    if(err_list == null)
      err_list = new CHValid_Grp(this,"Identificação das Empresas Beneficiárias");
    for(int i = 0; i < dados.size(); i++)
    {
      String mask = "-RRR-RRR-R-R";
      TabError[] e = isIncompletAll(i,mask);

      for(int ii = 0; e != null && ii < e.length; ii++)
        err_list.add_msg(new CHValid_Msg("incomplet",
          e[ii].msg("Linha %L incompleta: %T - %o")));

      String nuts_ii = getColValue("nuts_ii",i);
      if(nuts_ii.equals("103") || nuts_ii.equals("105"))
      {
        err_list.add_msg(new CHValid_Msg("pme",
          "Linha " + (i+1) + ": NUT II inválida"));
      }
    }
    if(isUnique("nif") == false)
      err_list.add_msg(new CHValid_Msg("unique",
        "Não podem existir NIF's repetidos"));
    return err_list;
  }

  /**
   * Returns the extra XML elements written after a given tag. For cae, the design comes from
   * CTabelas. For dimensao and concelho, the stored description columns are used, and concelho
   * always adds both NUT II columns, even when they are empty.
   */
  String on_xml(String tag,int row,String v)
  {
    String s = "";
    if(tag.equals("cae") && v.length() > 0)
      s += _lib.xml_encode("cae_d",CTabelas.Cae.getDesign(v));
    if(tag.equals("dimensao") && v.length() > 0)
      s += _lib.xml_encode("dimensao_d",getColValue("dimensao_d",row));

    if(tag.equals("concelho"))
    {
      s += _lib.xml_encode("concelho_d",getColValue("concelho_d",row));
      s += _lib.xml_encode("nuts_ii",getColValue("nuts_ii",row));
      s += _lib.xml_encode("nuts_ii_d",getColValue("nuts_ii_d",row));
    }
    return s;
  }
}
