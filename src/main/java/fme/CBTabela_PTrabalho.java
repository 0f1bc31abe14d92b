/*
 * Backs a table of job posts by functional area and qualification level. It serves either as the
 * PTrabalho page's own table or as an indexed instance built for a given frame. Both constructors
 * funnel into initialize, which defines six columns, calls init_dados(13) and registers the
 * instance on the frame. bind_updates subscribes to ano_cand and dt_fim changes, and
 * on_external_update then renames the two value column headers to real years. validar checks the
 * descriptions and year values and compares the pre-project total with the NivQual table.
 */
package fme;

class CBTabela_PTrabalho	extends CBTabela
{
  public String getPagina() { return "PTrabalho"; }

  Frame_PTrabalho P12;

  int tab_index = 0;
  /**
   * Requires the extensao config key to exist. The value is 3 for i20 and 1 otherwise, and it is
   * added to the end year in the val_pos header: an end year Y shows as Y+3 under i20.
   */
  int n_anos = CParseConfig.hconfig.get("extensao").equals("i20") ? 3 : 1;

  CBTabela_PTrabalho()
  {
    P12 = (Frame_PTrabalho) fmeFrame.Paginas.getPage("PTrabalho");
    // Without the page, initialize never runs, so started stays unset and cols stays unassigned.
    if(P12 == null)
      return;
    initialize();
  }

  CBTabela_PTrabalho(Frame_PTrabalho p,int idx)
  {
    P12 = p;
    // A tab_index other than 0 exempts this instance from the empty-list error in validar.
    tab_index = idx;
    initialize();
  }

  //
  // Usado pelos dois construtores
  //
  void initialize()
  {
    tag = "PTrabalho";
    started = true;
    // With several instances on one frame, the last one initialised remains as cbd_ptrabalho.
    P12.cbd_ptrabalho = this;

    cols = new CHTabColModel[6];
    cols[0] = new CHTabColModel("area","Área Funcional (id)",true,true,false,null);
    cols[1] = new CHTabColModel("area_d","Área Funcional",false,true,true,null);
    cols[2] = new CHTabColModel("nivel","Nível (id)",true,true,false,null);
    cols[3] = new CHTabColModel("nivel_d","Nível de<br>Qualificação",false,true,true,null);
    cols[4] = new CHTabColModel("val_pre","Ano<br>Pré-Proj.",true,true,true,CFLib.VLD_NUM_0);
    cols[5] = new CHTabColModel("val_pos","Ano<br>Fim Proj.+" + n_anos,true,true,true,CFLib.VLD_NUM_0);
    init_dados(13);
    init_handler(P12.getJTable_PTrabalho());
    P12.getJTable_PTrabalho().addKeyListener(new TableKeyListener(this));
    handler.width = P12.getJScrollPane_PTrabalho().getWidth();
    handler.set_col_comboS(1,0.495D,null,CTabelas.AreasFunc,1,250);
    handler.set_col_comboS(3,0.165D,null,CTabelas.NiveisQual,1,80);
    handler.set_col_text(4,0.15D,"R");
    handler.set_col_text(5,0.15D,"R");
  }

  /**
   * Registers with Params and DadosProjecto so that changes to ano_cand and dt_fim reach this
   * table.
   */
  void bind_updates()
  {
    // -------------------   BINDINGS   ------------------- //

    CBData.Params.bind_ano_cand_update(this);
    CBData.DadosProjecto.bind_dt_fim_update(this);

    // ---------------- FIM   BINDINGS   ---------------- //
  }

  /**
   * Keeps each id/description pair in step through its lookup table. An empty value clears the
   * partner column.
   */
  void on_update(String colname,int nRow,String v)
  {
    if(colname.equals("area_d"))
    {
      String area = "";
      if(v.length() > 0)
        area = CTabelas.AreasFunc.lookup(1,v,0);
      setColValue("area",nRow,area);
    }
    if(colname.equals("area"))
    {
      String area_d = "";
      if(v.length() > 0)
        area_d = CTabelas.AreasFunc.lookup(0,v,1);
      setColValue("area_d",nRow,area_d);
    }
    if(colname.equals("nivel_d"))
    {
      String nivel = "";
      if(v.length() > 0)
        nivel = CTabelas.NiveisQual.lookup(1,v,0);
      setColValue("nivel",nRow,nivel);
    }
    if(colname.equals("nivel"))
    {
      String nivel_d = "";
      if(v.length() > 0)
        nivel_d = CTabelas.NiveisQual.lookup(0,v,1);
      setColValue("nivel_d",nRow,nivel_d);
    }
  }

  //
  //	A table foi atualizada por outra. Forcar um refresh direto aos cols!!!
  //
  public void on_external_update(String tag)
  {
  	if(!started)
  	  return;	// evita problemas
    // Column 4's header becomes ano_cand − 1. Column 5's header changes only when dt_fim has
    // exactly ten characters, and its first four characters are read as the end year.
    int ano = (int) CBData.Params.getByName("ano_cand").valueAsDouble();
    cols[4].col_name = Integer.toString(ano-1);
    String dt_fim = CBData.DadosProjecto.getByName("dt_fim").v;
    if(!dt_fim.equals("") && dt_fim.length() == 10)
    {
      int ano_fim = Integer.parseInt(dt_fim.substring(0,4));
      cols[5].col_name = Integer.toString(ano_fim + n_anos);
    }
    handler.repaint_col_names();	// repintar os cols!!!
  }

	String on_xml(String tag,int row,String v)
	{
    String s = "";
    if(tag.equals("area"))
      s += _lib.xml_encode("area_d",getColValue("area_d",row));
    if(tag.equals("nivel"))
      s += _lib.xml_encode("nivel_d",getColValue("nivel_d",row));
    return s;
	}

  CHValid_Grp validar(CHValid_Grp err_list,String cp)
  {
    String titulo = "Postos de Trabalho do Promotor";
    if(cp.length() > 0)
      titulo += cp;
    if(err_list == null)
      err_list = new CHValid_Grp(this,titulo);

    // A table whose page was missing adds no messages and returns the group unchanged.
    if(!started)
      return err_list;	// continua a NÃO dar erro

    if(isEmpty() && tab_index == 0 && CBData.Promotor.getByName("carac_jur").v.equals("199") == false)
      err_list.add_msg(new CHValid_Msg("ptrabalho","Lista vazia"));
    int ano_cand = (int) CBData.Params.getByName("ano_cand").valueAsDouble();
    int ano_inicial = ano_cand;
    String v = CBData.Promotor.getByName("dt_inicio_act").v;
    if(v.length() == 10)
      ano_inicial = Integer.parseInt(v.substring(0,4));
    // Column 4 is required only when 4 >= idx_i, which reduces to ano_inicial <= ano_cand − 1. For
    // example, with ano_cand 10, a start year of 8 gives idx_i 3, so the column is required. A
    // start year of 10 gives idx_i 5, so it is not. Without a ten-character dt_inicio_act,
    // ano_inicial equals ano_cand and column 4 is optional.
    int idx_i = 4 - (ano_cand - ano_inicial - 1);
    if(idx_i < 0)
      idx_i = 0;
    for(int j = 0; j < dados.size(); j++)
    {
      // The mask flags positions 1 and 3, the area_d and nivel_d columns, for isIncompletAll.
      String mask = "-R-R--";
      TabError[] e = isIncompletAll(j,mask);

      for(int ii = 0; e != null && ii < e.length; ii++)
        err_list.add_msg(new CHValid_Msg("incomplet",
          e[ii].msg("Linha %L incompleta: %T - %o")));

      if(!isRowEmpty(j))	// testar colunas 4,5
      {
        for(int i = 4; i <= 5; i++)
        {
          // The current header text names the year in the message, so its HTML line breaks and
          // tags are stripped below.
          String ano_s = cols[i].col_name;

          String s = ((String[]) dados.elementAt(j))[i];

          if((i == 4 && i >= idx_i && s.length() == 0) ||
              (i == 5 && s.length() == 0))
          {
            String _msg = "Linha " + (j+1) + " incompleta: " + ano_s +
              " - %o";
            _msg = _msg.replaceAll("\n"," ");
            _msg = _msg.replaceAll("<br>", " ");
            _msg = _msg.replaceAll("<html>","");
            _msg = _msg.replaceAll("</html>","");
            _msg = _msg.replaceAll("<div align='center'>","");
            _msg = _msg.replaceAll("</div>","");
            err_list.add_msg(new CHValid_Msg("ptrabalho",_msg));
          }
        }
      }
    }
    // This uses the same condition that makes val_pre required. The val_pre sum must equal the
    // "total" column at row 8 of NivQual, and an empty value there counts through numUnNull.
    if(ano_inicial <= ano_cand-1)
    {
      int pt_tt = (int)getSum("val_pre");
    	int pt_tt_nq = _lib.numUnNull(CBData.NivQual.getColValue("total",8));
    	if(pt_tt != pt_tt_nq)
    	  err_list.add_msg(new CHValid_Msg("ptrabalho",(ano_cand-1) + " (total = " + pt_tt + ") - deve totalizar o mesmo valor que o indicado no quadro Distribuição dos Postos de Trabalho por Níveis de Qualificação (total = " + pt_tt_nq + ")"));
    }
    return err_list;
  }
}
