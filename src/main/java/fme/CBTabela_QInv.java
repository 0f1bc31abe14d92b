/*
 * Keeps the investment table of a candidacy form: thirteen columns holding row number,
 * description, acquisition year-month, investment and eligible amounts, plus four coded fields,
 * each stored as an id column and a visible description column. Edits enter through on_update,
 * which keeps each id and description pair in step and then, unless XML is being read or the page
 * cleared, calls calc_dados_projecto. That method adds this table's sums to those of
 * CBData.QInv_CP. It writes the results into shared CBData fields, the DadosProjecto and
 * CaracConjuntos records and two rows of CBData.Finan. validar later checks each row and also
 * reads the NUTS II shares that the last recalculation left in CBData.
 */
package fme;

class CBTabela_QInv extends CBTabela {

  /**
   * Frame that holds the table and its scroll pane. It is looked up by page name in the
   * constructor; when getPage returns null, the constructor stops before building anything.
   */
  Frame_QInv P12;

  @Override
  public String getPagina() { return "QInv"; }


  /**
   * Each flag is true only when the frame's matching coluna_* value is exactly "S".
   */
  boolean col_coop = false;
  boolean col_conj = false;

  CBTabela_QInv() {
    tag = "Inv2";
    P12 = (Frame_QInv)(fmeFrame.Paginas.getPage("QInv"));
    // Without the page nothing below runs, so this constructor does not set started and builds no
    // columns, data or handler.
    if(P12 == null) return;

    started = true;

    col_coop = P12.coluna_coop.equals("S");
    col_conj = P12.coluna_conj.equals("S");

    // inicializar colunas
    cols=new CHTabColModel[13];
    // Column order matters. Handler widths, combo setup and the validar mask all index this array,
    // and each id column sits directly before its description column.
    cols[ 0]=new CHTabColModel("n_ordem",           "Nº",                                         true,  true,    true, CFLib.VLD_INT);
    cols[ 1]=new CHTabColModel("design",            "Designação",                                 true,  true,    true, null);
    cols[ 2]=new CHTabColModel("calendario",        "Aquisição<br>(aaaa-mm)",                     true,  true,    true, CFLib.VLD_ANO_MES);
    cols[ 3]=new CHTabColModel("investimento",      "Investimento",                               true,  true,    true, CFLib.VLD_VALOR);
    cols[ 4]=new CHTabColModel("elegivel",          "Elegível",                                   true,  true,    true, CFLib.VLD_VALOR_0);
    // The id columns classe, tipologia, snc and nuts_ii each pair with the following _d column;
    // on_update keeps each pair consistent and on_xml writes the _d value next to the id.
    cols[ 5]=new CHTabColModel("classe",            "Classificação das Despesas (id)",            true,  true,    false,null);
    cols[ 6]=new CHTabColModel("classe_d",          "Classificação das Despesas",                 false, true,     true,null);
    cols[ 7]=new CHTabColModel("tipologia",         "Tipologia Passaportes Emprego (id)",         true,  true,    false,null);
    cols[ 8]=new CHTabColModel("tipologia_d",       "Tipologia<br>Passaportes Emprego",           false, true,    true, null);
    cols[ 9]=new CHTabColModel("snc",               "SNC (id)",                                   true,  true,    false,null);
    cols[10]=new CHTabColModel("snc_d",             "SNC",                                        false, true,    true, null);
    cols[11]=new CHTabColModel("nuts_ii",           "NUT II (id)",                                true,  true,    false,null);
    cols[12]=new CHTabColModel("nuts_ii_d",         "NUT II",                                     false, true,    true, null);

    // criar dados
    init_dados(14);

    // incializar handler
    init_handler(P12.getJTable_QInv());

    P12.getJTable_QInv().addKeyListener(new TableKeyListener(this));

    // Each fraction is a share of the scroll pane width read at this moment. Id columns 5, 7, 9
    // and 11 get no set_col call here, and only the description columns get combo editors over
    // their CTabelas list.
    handler.width = P12.getJScrollPane_QInv().getWidth();
    handler.set_col_text( 0, 0.08,"C");
    handler.set_col_text( 1, 0.25, null);
    handler.set_col_text( 2, 0.10, null);
    handler.set_col_text( 3, 0.15,"R");
    handler.set_col_text( 4, 0.15,"R");
    handler.set_col_comboS(6 ,0.25,null,CTabelas.TipoDesp,1,200);
    handler.set_col_comboS(8 ,0.25,null,CTabelas.TipoProjAux,1,200);
    handler.set_col_comboS(10,0.25,null,CTabelas.RubricasSNC,1,250);
    handler.set_col_comboS(12,0.085,"C",CTabelas.NUTS_IIAux,1,0);

    started = true;
  }

   /**
    * Each lookup turns a description into its id with lookup(1,v,0), or an id into its description
    * with lookup(0,v,1), and writes the result to the partner column of the same row. An empty v
    * clears the partner column instead of looking it up.
    */
   @Override
   void on_update(String colname, int nRow, String v){
    // alterações automáticas ao ID 
    if(colname.equals("custos_d")) {
      String custos = "";
      if(v.length() > 0) custos = CTabelas.ImpCustos.lookup(1,v,0);
      setColValue("custos",nRow,custos);
    }
    if(colname.equals("custos")) {
      String custos_d = "";
      if(v.length() > 0) custos_d = CTabelas.ImpCustos.lookup(0,v,1);
      setColValue("custos_d",nRow,custos_d);
    }
    if(colname.equals("classe_d")) {
      String classe = "";
      if(v.length() > 0) classe = CTabelas.TipoDesp.lookup(1,v,0);
      setColValue("classe",nRow,classe);
    }
    if(colname.equals("classe")) {
      String classe_d = "";
      if(v.length() > 0) classe_d = CTabelas.TipoDesp.lookup(0,v,1);
      setColValue("classe_d",nRow,classe_d);
    }
    if(colname.equals("snc_d")) {
      String snc = "";
      if(v.length() > 0) snc = CTabelas.RubricasSNC.lookup(1,v,0);
      setColValue("snc",nRow,snc);
    }
    if(colname.equals("snc")) {
      String snc_d = "";
      if(v.length() > 0) snc_d = CTabelas.RubricasSNC.lookup(0,v,1);
      setColValue("snc_d",nRow,snc_d);
    }
    if(colname.equals("tipologia_d")) {
      String tipologia = "";
      if(v.length() > 0) tipologia = CTabelas.TipoProjAux.lookup(1,v,0);
      setColValue("tipologia",nRow,tipologia);
    }
    if(colname.equals("tipologia")) {
      String tipologia_d = "";
      if(v.length() > 0) tipologia_d = CTabelas.TipoProjAux.lookup(0,v,1);
      setColValue("tipologia_d",nRow,tipologia_d);
    }
    if(colname.equals("nuts_ii")) {
      String nuts_ii_d = "";
      if(v.length() > 0) nuts_ii_d = CTabelas.NUTS_IIAux.lookup(0,v,1);
      setColValue("nuts_ii_d",nRow,nuts_ii_d);
    }
    if(colname.equals("nuts_ii_d")) {
      String nuts_ii = "";
      if(v.length() > 0) nuts_ii = CTabelas.NUTS_IIAux.lookup(1,v,0);
      setColValue("nuts_ii",nRow,nuts_ii);
    }


    // recalcular dados do projecto
    if(!CBData.reading_xml && !CBData.clear_pg) calc_dados_projecto();

    // The repaint runs on every call, including during load and clear, so derived description
    // cells show at once.
    handler.j.repaint();
  }

  /**
   * Returns true at the first row with a non-empty estab value; an empty table gives false.
   */
  boolean existem_estabs() {
    for(int i=0; i<dados.size(); i++)
      if(getColValue("estab",i).length() > 0) return true;
    return false;
  }

  /**
   * Clears estab in every row and passes each row through on_update. estab matches none of the
   * id/description branches there, so each call adds only the recalculation (when not loading or
   * clearing) and a repaint.
   */
  void limpar_estabs() {
    for(int i=0; i<dados.size(); i++) {
      setColValue("estab",i,"");
      on_update("estab",i,"");
    }
  }

  /**
   * For each id tag it returns an extra element holding the matching description from the same
   * row, so both id and text appear in the output. Any other tag gets an empty string and adds
   * nothing.
   */
  @Override
  String on_xml(String tag, int row, String v) {
    String s = "";
    if(tag.equals("classe"))
      s += _lib.xml_encode("classe_d", getColValue("classe_d", row));
    if(tag.equals("snc"))
      s += _lib.xml_encode("snc_d", getColValue("snc_d", row));
    if(tag.equals("tipologia"))
      s += _lib.xml_encode("tipologia_d", getColValue("tipologia_d", row));
    if(tag.equals("nuts_ii"))
      s += _lib.xml_encode("nuts_ii_d", getColValue("nuts_ii_d", row));
    return s;
  }

  // recalcular dados do projecto a partir deste quadro e do quadro Inv.Cond.Particulares
  void calc_dados_projecto() {

    // The QInv_CP sums are read before the Finan.started check, so CBData.QInv_CP must be set even
    // when the method then returns early.
    double inv_pt = _lib.round(CBData.QInv_CP.getSum("investimento"));
    double eleg_pt = _lib.round(CBData.QInv_CP.getSum("elegivel"));

    // Until Finan has started, no totals, per-year cells or shares are written.
    if(!CBData.Finan.started) return;

    // recalcular investimento e elegivel total
    double inv = _lib.round(getSum("investimento"));
    // The combined total is stored twice: as _lib.to_string text in CBData.investimento and as
    // Double.toString text in DadosProjecto. For example, 1000.5 here plus 499.5 in QInv_CP gives
    // "1500.0" in DadosProjecto.
    CBData.investimento = _lib.to_string(inv + inv_pt);
    CBData.DadosProjecto.getByName("investimento").setStringValue(Double.toString(inv + inv_pt));
    double eleg = _lib.round(getSum("elegivel"));
    CBData.elegivel = _lib.to_string(eleg + eleg_pt);
    CBData.DadosProjecto.getByName("elegivel").setStringValue(Double.toString(eleg + eleg_pt));

    // elegivel_apres gets the same combined eligible total, but only once CaracConjuntos has
    // started.
    if(CBData.CaracConjuntos.started)
      CBData.CaracConjuntos.getByName("elegivel_apres").setStringValue(Double.toString(eleg + eleg_pt));

    // recalcular Investimento e Elegível por ano
    String ano_cand = CBData.Params.getByName("ano_cand").getStringValue();
    // With no candidacy year, the per-year cells, NUTS II shares and concentration flags keep
    // their previous values; a non-numeric year makes parseInt throw.
    if(ano_cand.length() > 0) {

      // row_inv and row_eleg are the Finan.dados rows whose cells are overwritten below, one for
      // investment and one for eligible.
      int row_inv = CBData.Finan.h(20);
      int row_eleg = CBData.Finan.h(21);

      int ano = Integer.parseInt(ano_cand);

      // Column 2 holds year ano-1 and takes only this table's sum. Columns 3 to 8 hold ano to
      // ano+5 and add QInv_CP's sum for the same year. For ano_cand 2024, column 2 gets 2023,
      // column 3 gets 2024 and column 8 gets 2029. Each part is rounded before it is added.
      String inv_1 = _lib.to_string(_lib.round(getSumYear("investimento",Integer.toString(ano - 1))));
        ((String[])CBData.Finan.dados.elementAt(row_inv))[2] = inv_1;
      String eleg_1 = _lib.to_string(_lib.round(getSumYear("elegivel",Integer.toString(ano - 1))));
        ((String[])CBData.Finan.dados.elementAt(row_eleg))[2] = eleg_1;
      String inv0 =
        _lib.to_string(_lib.round(getSumYear("investimento",Integer.toString(ano)))+
        _lib.round(CBData.QInv_CP.getSumYear("investimento",Integer.toString(ano))));
        ((String[])CBData.Finan.dados.elementAt(row_inv))[3] = inv0;
      String eleg0 =
        _lib.to_string(_lib.round(getSumYear("elegivel",Integer.toString(ano)))+
        _lib.round(CBData.QInv_CP.getSumYear("elegivel",Integer.toString(ano))));
        ((String[])CBData.Finan.dados.elementAt(row_eleg))[3] = eleg0;
      String inv1 =
        _lib.to_string(_lib.round(getSumYear("investimento",Integer.toString(ano + 1)))+
        _lib.round(CBData.QInv_CP.getSumYear("investimento", Integer.toString(ano + 1))));
        ((String[])CBData.Finan.dados.elementAt(row_inv))[4] = inv1;
      String eleg1 =
        _lib.to_string(_lib.round(getSumYear("elegivel",Integer.toString(ano + 1)))+
        _lib.round(CBData.QInv_CP.getSumYear("elegivel", Integer.toString(ano + 1))));
        ((String[])CBData.Finan.dados.elementAt(row_eleg))[4] = eleg1;
      String inv2 =
        _lib.to_string(_lib.round(getSumYear("investimento",Integer.toString(ano + 2)))+
        _lib.round(CBData.QInv_CP.getSumYear("investimento", Integer.toString(ano + 2))));
        ((String[])CBData.Finan.dados.elementAt(row_inv))[5] = inv2;
      String eleg2 =
        _lib.to_string(_lib.round(getSumYear("elegivel",Integer.toString(ano + 2)))+
        _lib.round(CBData.QInv_CP.getSumYear("elegivel", Integer.toString(ano + 2))));
        ((String[])CBData.Finan.dados.elementAt(row_eleg))[5] = eleg2;
      String inv3 =
        _lib.to_string(_lib.round(getSumYear("investimento",Integer.toString(ano + 3)))+
        _lib.round(CBData.QInv_CP.getSumYear("investimento", Integer.toString(ano + 3))));
        ((String[])CBData.Finan.dados.elementAt(row_inv))[6] = inv3;
      String eleg3 =
        _lib.to_string(_lib.round(getSumYear("elegivel",Integer.toString(ano + 3)))+
        _lib.round(CBData.QInv_CP.getSumYear("elegivel", Integer.toString(ano + 3))));
        ((String[])CBData.Finan.dados.elementAt(row_eleg))[6] = eleg3;
      String inv4 =
        _lib.to_string(_lib.round(getSumYear("investimento",Integer.toString(ano + 4)))+
        _lib.round(CBData.QInv_CP.getSumYear("investimento", Integer.toString(ano + 4))));
        ((String[])CBData.Finan.dados.elementAt(row_inv))[7] = inv4;
      String eleg4 =
        _lib.to_string(_lib.round(getSumYear("elegivel",Integer.toString(ano + 4)))+
        _lib.round(CBData.QInv_CP.getSumYear("elegivel", Integer.toString(ano + 4))));
        ((String[])CBData.Finan.dados.elementAt(row_eleg))[7] = eleg4;
      String inv5 =
        _lib.to_string(_lib.round(getSumYear("investimento",Integer.toString(ano + 5)))+
        _lib.round(CBData.QInv_CP.getSumYear("investimento", Integer.toString(ano + 5))));
        ((String[])CBData.Finan.dados.elementAt(row_inv))[8] = inv5;
      String eleg5 =
        _lib.to_string(_lib.round(getSumYear("elegivel",Integer.toString(ano + 5)))+
        _lib.round(CBData.QInv_CP.getSumYear("elegivel", Integer.toString(ano + 5))));
        ((String[])CBData.Finan.dados.elementAt(row_eleg))[8] = eleg5;
      
      // When the reg_especial config value is "1", columns 9 and 10 also receive ano+6 and ano+7
      // (2030 and 2031 for 2024); otherwise those cells keep their old content.
      if(CParseConfig.hconfig.get("reg_especial").equals("1")) {
      String inv6 =
        _lib.to_string(_lib.round(getSumYear("investimento",Integer.toString(ano + 6)))+
        _lib.round(CBData.QInv_CP.getSumYear("investimento", Integer.toString(ano + 6))));
        ((String[])CBData.Finan.dados.elementAt(row_inv))[9] = inv6;
      String eleg6 =
        _lib.to_string(_lib.round(getSumYear("elegivel",Integer.toString(ano + 6)))+
        _lib.round(CBData.QInv_CP.getSumYear("elegivel", Integer.toString(ano + 6))));
        ((String[])CBData.Finan.dados.elementAt(row_eleg))[9] = eleg6;
      String inv7 =
        _lib.to_string(_lib.round(getSumYear("investimento",Integer.toString(ano + 7)))+
        _lib.round(CBData.QInv_CP.getSumYear("investimento", Integer.toString(ano + 7))));
        ((String[])CBData.Finan.dados.elementAt(row_inv))[10] = inv7;
      String eleg7 =
        _lib.to_string(_lib.round(getSumYear("elegivel",Integer.toString(ano + 7)))+
        _lib.round(CBData.QInv_CP.getSumYear("elegivel", Integer.toString(ano + 7))));
        ((String[])CBData.Finan.dados.elementAt(row_eleg))[10] = eleg7;
      }
      // One call per Finan row, made only after every year cell of both rows has been written.
      CBData.Finan.on_update("val_p1",row_inv,"");
      CBData.Finan.on_update("val_p1",row_eleg,"");

      // Sums investment for tipologia "16" and for each NUTS II code 101 to 105. Rows come from
      // this table and, once it has started, from QInv_CP. A row adds to at most one region but
      // may also add to internac.
      double internac = 0;
      // valores de investimento por nut_ii
      double nute_101 = 0;
      double nute_102 = 0;
      double nute_103 = 0;
      double nute_104 = 0;
      double nute_105 = 0;

      // A row whose codes match none of these adds only to the overall total, so the five regional
      // shares can sum to less than 100.
      for(int i=0; i<dados.size(); i++) {
        if(getColValue("tipologia", i).equals("16"))
          internac += _lib.to_double(getColValue("investimento",i));
        if(getColValue("nuts_ii", i).equals("101")) 
           nute_101 += _lib.to_double(getColValue("investimento",i));
        if(getColValue("nuts_ii", i).equals("102")) 
           nute_102 += _lib.to_double(getColValue("investimento",i));
        if(getColValue("nuts_ii", i).equals("103")) 
           nute_103 += _lib.to_double(getColValue("investimento",i));
        if(getColValue("nuts_ii", i).equals("104")) 
           nute_104 += _lib.to_double(getColValue("investimento",i));
        if(getColValue("nuts_ii", i).equals("105")) 
           nute_105 += _lib.to_double(getColValue("investimento",i));
      }

      // QInv_CP rows are counted only when that table has started, yet the divisor below always
      // includes inv_pt, which was read at the top.
      if(CBData.QInv_CP.started)
      for(int i=0; i<CBData.QInv_CP.dados.size(); i++) {
        if(CBData.QInv_CP.getColValue("tipologia", i).equals("16"))
          internac += _lib.to_double(CBData.QInv_CP.getColValue("investimento",i));
        if(CBData.QInv_CP.getColValue("nuts_ii", i).equals("101")) 
           nute_101 += _lib.to_double(CBData.QInv_CP.getColValue("investimento",i));
        if(CBData.QInv_CP.getColValue("nuts_ii", i).equals("102")) 
           nute_102 += _lib.to_double(CBData.QInv_CP.getColValue("investimento",i));
        if(CBData.QInv_CP.getColValue("nuts_ii", i).equals("103")) 
           nute_103 += _lib.to_double(CBData.QInv_CP.getColValue("investimento",i));
        if(CBData.QInv_CP.getColValue("nuts_ii", i).equals("104")) 
           nute_104 += _lib.to_double(CBData.QInv_CP.getColValue("investimento",i));
        if(CBData.QInv_CP.getColValue("nuts_ii", i).equals("105")) 
           nute_105 += _lib.to_double(CBData.QInv_CP.getColValue("investimento",i));
      }

      // converter valores
      double perc_internac = internac / (inv + inv_pt) * 100;
      // Each share is the amount divided by the combined investment inv + inv_pt, times 100; 250
      // out of 1000 gives 25. The results are kept as text in CBData.
      CBData.perc_internac = _lib.to_string(perc_internac);
      // converter valores, nut_ii
      double perc_nute_101 = nute_101 / (inv + inv_pt) * 100;
      CBData.nuts_ii_101 = _lib.to_string(perc_nute_101);
      double perc_nute_102 = nute_102 / (inv + inv_pt) * 100;
      CBData.nuts_ii_102 = _lib.to_string(perc_nute_102);
      double perc_nute_103 = nute_103 / (inv + inv_pt) * 100;
      CBData.nuts_ii_103 = _lib.to_string(perc_nute_103);
      double perc_nute_104 = nute_104 / (inv + inv_pt) * 100;
      CBData.nuts_ii_104 = _lib.to_string(perc_nute_104);
      double perc_nute_105 = nute_105 / (inv + inv_pt) * 100;
      CBData.nuts_ii_105 = _lib.to_string(perc_nute_105);

      // investimento concentrado numa única NUT II
      CBData.conjuntos_nac = "1";
      // Each share is compared after rounding, so a region holding the whole investment counts
      // even when its raw sum differs slightly from the rounded total. Regions are tried from 101
      // upward, and conjuntos_nac stays "1" unless no region holds the whole investment.
      if(_lib.round(perc_nute_101) == 100)
      { CBData.conjuntos_nute = "101"; }
      else if(_lib.round(perc_nute_102) == 100) 
      { CBData.conjuntos_nute = "102"; }
      else if(_lib.round(perc_nute_103) == 100) 
      { CBData.conjuntos_nute = "103"; }
      else if(_lib.round(perc_nute_104) == 100) 
      { CBData.conjuntos_nute = "104"; }
      else if(_lib.round(perc_nute_105) == 100) 
      { CBData.conjuntos_nute = "105"; }
      else
      { CBData.conjuntos_nac = "0";
        CBData.conjuntos_nute = "";
      }

      // Âmbito de financia por ano
      boolean year_out = false;

      // Scans rows in order for a complete aaaa-mm calendario and stops at the first year outside
      // ano-1 to ano+1. With ano 2024, a row dated 2026-03 sets year_out, while 2023-01 and
      // 2025-12 do not. Shorter values, including empty ones, are skipped.
      for(int i=0; i<dados.size(); i++)
        if(getColValue("calendario", i).length() == 7) {
          int ano_qi = Integer.parseInt(getColValue("calendario", i).substring(0, 4));
          if((ano_qi < ano - 1) || (ano_qi > ano + 1)) {
            year_out = true;
            break;
          }
        }
    }
  }

  /**
   * Adds this table's messages to err_list and returns it. When err_list is null, a new group
   * titled for this table is created first.
   */
  CHValid_Grp validar(CHValid_Grp err_list) {
    // Called before any row is read, so the checks see the table as it stands once editing has
    // stopped.
    handler.__garbage_stop_editing();
    if(err_list == null)
      err_list = new CHValid_Grp(this,"Quadro de Investimentos");

    // obrigatoriedade de linhas
    if(isEmpty()) {
      // An empty table still runs the rest; the row loop then adds nothing, though the checks
      // after the loop still apply.
      err_list.add_msg(new CHValid_Msg("q_invest","Lista vazia"));
    }
    // verificar campos por linha
    boolean quadros_tecn = false;
    boolean custos_pessoal = false;
    StringBuffer mask;
    TabError[] e;

    String[] aviso = ((String)CParseConfig.hconfig.get("aviso")).split("_");
    // An empty dt_inicio turns off the early-year check, and an empty dt_fim turns off the
    // end-month check.
    String data_i = CBData.DadosProjecto.getByName("dt_inicio").v;
    String data_f = CBData.DadosProjecto.getByName("dt_fim").v;
    String ano_i = (data_i.length() > 0) ? data_i.substring(0, 4) : "";
    String ano_f = (data_f.length() > 0) ? data_f.substring(0, 4) : "";

    for(int i=0; i<dados.size(); i++)  {
      // The mask has one character per column, in cols order: R at 0 to 4 and at description
      // columns 6, 8, 10 and 12, and - at the id columns. Each entry isIncompletAll returns
      // becomes one message.
      mask = new StringBuffer("RRRRR-R-R-R-R");
      e = isIncompletAll(i, mask.toString());
      for(int ii=0; e != null && ii<e.length; ii++)
        err_list.add_msg(new CHValid_Msg("incomplet", e[ii].msg("Linha %L incompleta: %T - %o","Linha %L: %T - Neste Caso Não Preenche")));

      // validação do campo calendário
      String calend = getColValue("calendario",i);
      if(calend.length() > 0) {
        // The date checks depend on the aaaa-mm format: fixed-width strings sort by date, so
        // compareTo works without parsing. With dt_fim 2025-06-30, its prefix 2025-06 comes before
        // a calendario of 2025-07, which gives an error.
        String ano_calend = calend.substring(0, 4);
        // With a start year of 2024, any calendario year before 2023 is rejected.
        if((ano_i.length() > 0) && (Integer.parseInt(ano_calend) < (Integer.parseInt(ano_i)-1)))
          err_list.add_msg(new CHValid_Msg("calendario","Linha "+(i+1)+": Calendarização Ano-Mês - ano anterior a "+
            (Integer.parseInt(ano_i)-1)+" (Ano de Início do Projeto - 1)"));
        if((data_f.length() > 0) && (data_f.substring(0, 7).compareTo(calend) < 0))
          err_list.add_msg(new CHValid_Msg("calendario","Linha "+(i+1)+": Calendarização Ano-Mês - posterior à Data de Fim do Projeto ("+data_f+")"));
        // A month past the configured limite_eleg only raises a warning ('W'), and this check
        // ignores the project dates.
        if(((String)CParseConfig.hconfig.get("limite_eleg")).substring(0, 7).compareTo(calend) < 0)
          err_list.add_msg(new CHValid_Msg("calendario",'W',"Linha "+(i+1)+": Calendarização Ano-Mês - posterior a "+CParseConfig.hconfig.get("limite_eleg")));
      }

      // elegível > investimento
      double inv = _lib.to_double(((String[])CBData.QInv.dados.elementAt(i))[CBData.QInv.getColIndex("investimento")]);
      // Both amounts come from row i of CBData.QInv by column index. Both are rounded before
      // comparing, so only differences that survive _lib.round raise the error.
      double eleg = _lib.to_double(((String[])CBData.QInv.dados.elementAt(i))[CBData.QInv.getColIndex("elegivel")]);
      if(_lib.round(eleg) > _lib.round(inv))
        err_list.add_msg(new CHValid_Msg("elegivel","Linha "+(i+1)+": o Elegível não pode ser superior ao Investimento"));

      // classe = não elegiveis e Elegível > 0
      if(eleg > 0 && getColValue("classe",i).equals("999"))
          err_list.add_msg(new CHValid_Msg("calendario",'W',"Linha "+(i+1)+": despesa classificada como 'Despesas não elegíveis' com valor Elegível > 0"));

      // validação da  Tipologia de Passaportes
      String tip = getColValue("tipologia", i);
      // An empty tipologia passes. Otherwise the first CBData.Tipologia row with the same code
      // decides, passing only if its select value is "1". A code found in no row also fails.
      boolean tip_selected = false;
      if(!tip.equals("")) {
        for(int ii=0;ii<CBData.Tipologia.dados.size();ii++)
          if(tip.equals(CBData.Tipologia.getColValue("tipologia", ii))) {
            if(CBData.Tipologia.getColValue("select", ii).equals("1")) tip_selected = true;
            break;
          }
      } else      tip_selected = true;

      if(!tip_selected)
        err_list.add_msg(new CHValid_Msg("tipologia","Linha "+(i+1)+
          ": Tipologia de Passaporte não selecionada na página de Dados do Projeto"));

      // "315","401" - Elaboração de Projetos/Estudos/Quadros Técnicos
      // 405 - Remunerações dos recursos humanos relativos a pessoal próprio e/ou a tempo inteiro alocado ao projeto 
      if(getColValue("classe",i).equals("315") || getColValue("classe",i).equals("401"))
        quadros_tecn = true;
      // A single row with classe 405 is enough to meet the personnel-cost rule checked after the
      // loop.
      if(getColValue("classe",i).equals("405"))
        custos_pessoal = true;
    }

    // 405 - Remunerações dos recursos humanos relativos a pessoal próprio e/ou a tempo inteiro alocado ao projeto
    // obrigatorio se existir Equipa Projecto - QuadrosTecn_Conj
    if(!custos_pessoal 
        &&(CBData.QuadrosTecn_Conj.started) && !CBData.QuadrosTecn_Conj.isEmpty())
      err_list.add_msg(new CHValid_Msg("classe","Obrigatório incluir custos com pessoal"));

    final String aviso_n_deve_lx_alg =
    "Nos termos do Aviso de Abertura, os projetos com investimentos localizados nas regiões de Lisboa ou Algarve,"
    +" o promotor deverá apresentar uma candidatura autónoma para os investimentos localizados nessas regiões.";
    final String aviso_n_deve_alg = 
    "Nos projetos com investimentos localizados na região do Algarve o promotor deve apresentar candidatura autónoma para os investimentos localizados nessa região.";
    final String aviso_n_pode_lisboa = 
    "Nos termos do Aviso de Abertura, o projeto não deverá incluir investimentos localizados na região NUTS II Lisboa.";
    // When the nuts_invest config value names this text, a positive nuts_ii_103 or nuts_ii_105
    // share adds it as an error. Those shares come from the last calc_dados_projecto run, not from
    // the rows checked above.
    final String aviso_n_pode_lx_alg =
    "Nos termos do Aviso de Abertura, o projeto deverá incluir apenas investimentos localizados na região NUTS II Norte, Centro ou Alentejo."+
    " O promotor deverá apresentar uma candidatura autónoma para os investimentos localizados nessas regiões."; 

    // Projetos localizados em Lisboa ou Algarve
    if(CParseConfig.hconfig.get("nuts_invest").equals("aviso_n_pode_lx_alg"))
      if((_lib.to_double(CBData.nuts_ii_103) > 0) || (_lib.to_double(CBData.nuts_ii_105) > 0))
            err_list.add_msg(new CHValid_Msg("concelho",aviso_n_pode_lx_alg));

    return err_list;
  }
}
