/*
 * Backs the project's CAE table on page Proj_1, with a code, a looked-up designation and a
 * percentage for each row. on_update fills the designation. For row 0 it also publishes the code
 * to CBData.cae and sets CBData.turismo by code prefix. validar requires unique codes, complete
 * rows, a rounded total of 100 and non-increasing percentages. It warns on codes that fall outside
 * the configured cae_proj pattern or match n_cae_proj, and on_xml adds cae_d to the export.
 */
package fme;

class CBTabela_ProjCae	extends CBTabela
{
  public String getPagina() { return "Proj_1"; }

  /**
   * Initialised before the constructor body runs, so the page lookup happens during construction.
   */
  Frame_Proj_1 P07 = (Frame_Proj_1) fmeFrame.Paginas.getPage("Proj_1");

  CBTabela_ProjCae()
  {
    if(P07 == null)
      return;
    started = true;
    tag = "ProjCae";
    cols = new CHTabColModel[3];
    cols[0] = new CHTabColModel("cae","CAE",true,true,true,null);
    cols[1] = new CHTabColModel("cae_d","Designação",false,false,true,null);
    cols[2] = new CHTabColModel("perc","%",true,true,true,CFLib.VLD_PERC);
    init_dados(4);
    init_handler(P07.getJTable_CAE());
    P07.getJTable_CAE().addKeyListener(new TableKeyListener(this));
    handler.width = P07.getJScrollPane_CAE().getWidth() - 2;
    handler.set_col_comboD(0,0.2D,null,CTabelas.Cae,0,450);
    handler.set_col(1,0.7D,null);
    handler.set_col_text(2,0.1D,"R");
  }

  //
  // Ao ler ficheiros de versões até 1.05 com regime especial, a CAE é descartada
  //
  void on_update(String tag,int row,String v)
  {
    if(tag.equals("cae"))
    {
      // compareTo compares the version strings lexicographically. Blanking v as well as the cell
      // also clears the designation and, on row 0, CBData.cae.
      if(CBData.vs_old.compareTo("1.05 de 2007-12-21") <= 0 &&
        CParseConfig.hconfig.get("reg_especial").equals("1") &&
          CBData.reading_xml)
      {
        v = "";
        setColValue("cae",row,"");
      }
      String design = "";
      if(v.length() > 0)
        design = CTabelas.Cae.lookup(0,v,1);
      setColValue("cae_d",row,design);
      // Only row 0 drives CBData.cae and turismo. turismo becomes "1" when the code starts with
      // any listed prefix and "0" otherwise, which includes an empty code.
      if(row == 0)
      {
        CBData.cae = v;
        if(!v.startsWith("55") && !v.startsWith("561") && !v.startsWith("563") &&
            !v.startsWith("771") && !v.startsWith("791") && !v.startsWith("77210") &&
            !v.startsWith("90040") && !v.startsWith("91041") && !v.startsWith("91042") &&
            !v.startsWith("93110") && !v.startsWith("93192") && !v.startsWith("93210") &&
            !v.startsWith("93292") && !v.startsWith("93293") && !v.startsWith("93294") &&
            !v.startsWith("96040"))
          CBData.turismo = "0";
        else
          CBData.turismo = "1";
      }
    }
  }

  CHValid_Grp validar(CHValid_Grp err_list)
  {
    if(err_list == null)
      err_list = new CHValid_Grp(this,"Atividade(s) Económica(s) do Projeto");
    if(isUnique("cae") == false)
      err_list.add_msg(new CHValid_Msg("unique","Não podem existir CAE's repetidas"));

    // isIncomplet yields a single TabError, so at most one incompleteness message is added,
    // carrying its row and column.
    TabError e = isIncomplet("R-R");
    if(e != null)
      err_list.add_msg(new CHValid_Msg("incomplet",
        e.msg("Linha %L incompleta: %T - %o",""),e.row,e.col));
    if(_lib.round(getSum("perc")) != 100)
      err_list.add_msg(new CHValid_Msg("100%","Deve indicar as CAE's correspondentes a 100% da atividade"));

    double v = 0;
    double v_anterior = 0;
    int nRows = dados.size();
    String n_cae_proj = "";
    // Both patterns are optional config regexes. String.matches needs the whole code to match.
    if(CParseConfig.hconfig.get("n_cae_proj") != null)
      n_cae_proj = (String) CParseConfig.hconfig.get("n_cae_proj");
    String cae_proj = "";
    if(CParseConfig.hconfig.get("cae_proj") != null)
      cae_proj = (String) CParseConfig.hconfig.get("cae_proj");
    String n_enq_msg = " - atividade económica não enquadrável, salvo exceções previstas no Aviso de Abertura";
    for(int i = 0; i < nRows; i++)
    {
      String cae = getColValue("cae",i);
      if(cae.length() == 0)
        continue;
      // When cae_proj is set, a code that does not match it is warned about, and otherwise a match
      // with n_cae_proj is. Without cae_proj, only n_cae_proj applies. All these messages carry
      // 'W'.
      if(cae_proj.length() > 0)
      {
        if(!cae.matches(cae_proj)) // alertamos
        {
          String _msg = "Linha " + (i+1) + ": " + cae + n_enq_msg;
          err_list.add_msg(new CHValid_Msg("100%",'W',_msg));
        }
        else if(n_cae_proj.length() > 0 && cae.matches(n_cae_proj))
        {
          String _msg = "Linha " + (i+1) + ": " + cae + n_enq_msg;
          err_list.add_msg(new CHValid_Msg("100%",'W',_msg));
        }
      }
      else if(n_cae_proj.length() > 0 && cae.matches(n_cae_proj))
      {
        String _msg = "Linha " + (i+1) + ": " + cae + n_enq_msg;
        err_list.add_msg(new CHValid_Msg("100%",'W',_msg));
      }
      int j = getColIndex("perc");
      String s = ((String[]) dados.elementAt(i))[j];
      // Rows with an empty perc are skipped and leave v_anterior unchanged. Non-empty values must
      // parse as doubles.
      if(s.length() > 0)
      {
        v = Double.parseDouble(s);
        if(i == 0)
          v_anterior = v;
        else
        {
          // Percentages must not increase from row to row, compared after rounding. Each
          // increase is reported, and later rows are still checked.
          if(_lib.round(v) > _lib.round(v_anterior))
          {
            err_list.add_msg(new CHValid_Msg("ordem",
              "Deve indicar as CAE's por ordem decrescente de % (" +
              _lib.to_format(v_anterior) + " < " + _lib.to_format(v) + ")"));
          }
          v_anterior = v;
        }
      }
    }
    return err_list;
  }

  String on_xml(String tag,int row,String v)
  {
    String s = "";
    if(tag.equals("cae"))
      s += _lib.xml_encode("cae_d",getColValue("cae_d",row));
    return s;
  }
}
