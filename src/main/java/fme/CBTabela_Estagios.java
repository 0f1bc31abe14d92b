/*
 * Keeps the internship grid of the PME page, where each row ties a company from the PME table to a
 * passport type, qualification level, intern count, start month, disability and hiring flags and a
 * municipality, each coded field stored beside its description column. The constructor builds
 * columns and editors only when the PME page exists. on_update keeps code and description pairs in
 * step and derives the municipality and NUTS II from the chosen company. Outside XML reading and
 * clearing, it also triggers the personnel cost and project recalculations. validar checks rows
 * and per-company limits, and on_xml adds description fields when a row is written.
 */
package fme;

class CBTabela_Estagios extends CBTabela {
	@Override
	public String getPagina() { return "PME"; }

	/**
	 * Page that owns the table and scroll pane; when it is not registered the constructor returns
	 * before setting started.
	 */
	Frame_PME P01 = null;

	/**
	 * Combo editor returned for the company column.
	 */
	public SteppedComboBox cboPME = null;
	public SteppedComboBox cboEstabs = null;

	CBTabela_Estagios() {
		tag = "Estagios";

		P01 = (Frame_PME)fmeFrame.Paginas.getPage("PME");
		if(P01 == null) return;

		started = true;

		// grelha
		cols = new CHTabColModel[16];
		// Coded fields come in pairs, an id column holding the code and a _d column holding the
		// text, so each such field has two cells per row.
		cols[0] = new CHTabColModel("n_ordem", "Nº", true, false, true, null);
		cols[1] = new CHTabColModel("empresa", "Empresa", true, true, true, null);
	    cols[2] = new CHTabColModel("tipologia", "Tipo de Passaporte (id)", true, true, false, null);
	    cols[3] = new CHTabColModel("tipologia_d", "Tipo de Passaporte", false, true, true, null);
	    cols[4] = new CHTabColModel("nivel", "Nível (id)", true, true, false, null);
	    cols[5] = new CHTabColModel("nivel_d", "Nível<br>de<br>Qualif.", false, true, true, null);
		cols[6] = new CHTabColModel("n_estag", "Nº<br>Estagiários", true, true, true, CFLib.VLD_INT);
	    cols[7] = new CHTabColModel("deficiente", "Com deficiência<br>ou incapacidade? (id)", true, true, false, null);
	    cols[8] = new CHTabColModel("deficiente_d", "Com deficiência<br>ou<br>incapacidade?", false, true, true, null);
		cols[9] = new CHTabColModel("data_inicio", "Data de<br>Início do<br>Estágio<br>(aaaa-mm)", true, true, true, CFLib.VLD_ANO_MES);
	    cols[10] = new CHTabColModel("contratar", "A contratar (id)", true, true, false, null);
	    cols[11] = new CHTabColModel("contratar_d", "A contratar<br>no final do<br>projeto?", false, true, true, null);
	    cols[12] = new CHTabColModel("concelho", "Concelho (id)", true, true, false, null);
	    cols[13] = new CHTabColModel("concelho_d", "Concelho", false, true, true, null);
	    cols[14] = new CHTabColModel("nuts_ii", "NUT II (id)", false, true, false, null);
	    cols[15] = new CHTabColModel("nuts_ii_d", "NUT II", false, true, true, null);
		init_dados(1);

		// Handler
		init_handler( P01.getJTable_Estagios() );
		P01.getJTable_Estagios().addKeyListener(new TableKeyListener(this));
		// Width basis for the column setters below is the scroll pane width less 2.
		handler.width = P01.getJScrollPane_Estagios().getWidth() - 2;

		// The id columns get no editor here; on_update fills them from their description columns.
		handler.set_col_text  ( 0, 0.06, "C" );		// N. ordem
		cboPME = handler.set_col_comboD( 1, 0.09, "C", CTabelas.PME, 0, 280 );
		handler.set_col_comboS( 3,  0.208, null, CTabelas.TipoProjAux, 1, 200);
		handler.set_col_comboS( 5,  0.08, null, CTabelas.NiveisQual, 1, 70);
		handler.set_col_text ( 6,  0.11, "R" );
		handler.set_col_comboS( 8,  0.14, null, CTabelas.SimNao, 1, 0);
		handler.set_col_text ( 9,  0.11, "C" );
		handler.set_col_comboS(11,  0.10, null, CTabelas.SimNao, 1, 70);
		handler.set_col_comboS(13,  0.20, null, CTabelas.Concelhos, 1, 150);
		handler.set_col_text (15,  0.08, null);
	}

	@Override
	public void Clear() {
		super.Clear();
		init_dados(1);
		numerar(0);
	    handler.j.revalidate();
	    handler.j.repaint();
	}

	// Renumerar
	void numerar(int nCol) {
		int n = 1;
		for(int i = 0; i < dados.size(); i++) {
			((String[])dados.elementAt(i)) [nCol] = Integer.toString(n++);
		}
	}

	@Override
	void on_update(String colname, int nRow, String v) {
		numerar(0);

		// Skipped while XML is read or the table cleared, so values set then stay as they are. The
		// company cell holds a PME row's n_ordem; the first PME row with that number supplies the
		// municipality, and an empty or unmatched value clears it.
		if(colname.equals("empresa") && !CBData.reading_xml && !CBData.is_cleaning) {
			String empresa = v;
		    String concelho = "";
		    if (empresa.length() > 0) {
		    	for (int j = 0; j < CBData.PME.dados.size(); j++) {
		    		if (empresa.equals(CBData.PME.getColValue("n_ordem", j))) {
		    			concelho = CBData.PME.getColValue("concelho", j);
		    			break;
		    		}
		    	}
		    }
		    setColValue("concelho", nRow, concelho);
			// Chains on: concelho fills concelho_d, which in turn fills nuts_ii, nuts_ii_d and
			// concelho.
			on_update("concelho", nRow, concelho);
		}
	    // Each pair of branches maps a description to its code, or a code to its description, in
	    // the same lookup table; an empty value clears the other cell.
	    if (colname.equals("tipologia_d")) {
	      String tipologia = "";
		      if (v.length() > 0) {
		      	tipologia = CTabelas.TipoProjAux.lookup(1, v, 0);
		      }
		      setColValue("tipologia", nRow, tipologia);
	    }
	    if (colname.equals("tipologia")) {
	      String tipologia_d = "";
	      if (v.length() > 0) {
	    	  tipologia_d = CTabelas.TipoProjAux.lookup(0, v, 1);
	      }
	      setColValue("tipologia_d", nRow, tipologia_d);
	    }
	    if (colname.equals("nivel_d")) {
		      String nivel = "";
		      if (v.length() > 0) {
		      	nivel = CTabelas.NiveisQual.lookup(1, v, 0);
		      }
		      setColValue("nivel", nRow, nivel);
	    }
	    if (colname.equals("nivel")) {
	      String nivel_d = "";
	      if (v.length() > 0) {
	    	  nivel_d = CTabelas.NiveisQual.lookup(0, v, 1);
	      }
	      setColValue("nivel_d", nRow, nivel_d);
	    }
	    if (colname.equals("deficiente_d")) {
	      String deficiente = "";
	      if (v.length() > 0) {
	    	  deficiente = CTabelas.SimNao.lookup(1, v, 0);
	      }
	      setColValue("deficiente", nRow, deficiente);
	    }
	    if (colname.equals("deficiente")) {
	      String deficiente_d = "";
	      if (v.length() > 0) {
	    	  deficiente_d = CTabelas.SimNao.lookup(0, v, 1);
	      }
	      setColValue("deficiente_d", nRow, deficiente_d);
	    }
	    if (colname.equals("contratar_d")) {
	      String contratar = "";
	      if (v.length() > 0) {
	    	  contratar = CTabelas.SimNao.lookup(1, v, 0);
	      }
	      setColValue("contratar", nRow, contratar);
	    }
	    if (colname.equals("contratar")) {
	      String contratar_d = "";
	      if (v.length() > 0) {
	    	  contratar_d = CTabelas.SimNao.lookup(0, v, 1);
	      }
	      setColValue("contratar_d", nRow, contratar_d);
	    }
	    // A municipality description yields its code; then the first three characters of column 2
	    // of the entry one index past getIndexFromCode become the NUTS II code, whose description
	    // is looked up unless that code is empty or 999.
	    if (colname.equals("concelho_d")) {
	      String concelho = "";
	      String nuts_ii = "";
	      String nuts_ii_d = "";
	      if (v.length() > 0) {
	    	  concelho = CTabelas.Concelhos.lookup(1, v, 0);
	    	  int idx = CTabelas.Concelhos.getIndexFromCode(concelho) + 1;
	          nuts_ii = CTabelas.Concelhos.getColFromIndex(idx, 2).substring(0 ,3);
	          if(nuts_ii.length() > 0 && !nuts_ii.equals("999"))
	        	  nuts_ii_d = CTabelas.NUTS_II.getDesign(nuts_ii);
	      }
	      setColValue("nuts_ii", nRow, nuts_ii);
	      setColValue("nuts_ii_d", nRow, nuts_ii_d);
	      setColValue("concelho", nRow, concelho);
	    }
	    if (colname.equals("concelho")) {
	      String concelho_d = "";
	      if (v.length() > 0) {
	    	  concelho_d = CTabelas.Concelhos.lookup(0, v, 1);
	      }
	      setColValue("concelho_d", nRow, concelho_d);
	      // Chains to concelho_d so the NUTS II cells are derived when the code is set as well.
	      on_update("concelho_d", nRow, concelho_d);
	    }
	    if (colname.equals("nuts_ii_d")) {
	      String nuts_ii = "";
	      if (v.length() > 0) {
	    	  nuts_ii = CTabelas.NUTS_II.lookup(1, v, 0);
	      }
	      setColValue("nuts_ii", nRow, nuts_ii);
	    }
	    if (colname.equals("nuts_ii")) {
	      String nuts_ii_d = "";
	      if (v.length() > 0) {
	    	  nuts_ii_d = CTabelas.NUTS_II.lookup(0, v, 1);
	      }
	      setColValue("nuts_ii_d", nRow, nuts_ii_d);
	    }

	    // Recalculations run at the end of every call, nested ones included.
	    if (!CBData.reading_xml && !CBData.is_cleaning) {
	    	CBData.QInv_CP.custos_pessoal_xml();
	    	CBData.QInv.calc_dados_projecto();
	    }
	}

	/**
	 * Appends to err_list, creating the group when null, and returns it. Counters are indexed by
	 * company number minus 1: n_pts holds the PME n_pt value and the intern total, n_estagios the
	 * interns per passport type 14, 15 and 16.
	 */
	CHValid_Grp validar(CHValid_Grp err_list) {
		if(err_list == null)
			err_list = new CHValid_Grp(this, "Identificação dos Estágios por Tipo de Passaporte");
	    int n_pts[][] = new int[CBData.PME.dados.size()][2];
	    int n_estagios[][] = new int[CBData.PME.dados.size()][3];
	    for (int i = 0; i < CBData.PME.dados.size(); i++) {
	      n_pts[i][0] = _lib.numUnNull(CBData.PME.getColValue("n_pt", i));
	      n_estagios[i][0] = 0;
	      n_estagios[i][1] = 0;
	      n_estagios[i][2] = 0;
	    }

	    // Stays true while every non-empty nuts_ii equals the last non-empty one seen; e.g. A,
	    // empty, A keeps it true, A then B sets it false, and later rows are no longer compared.
	    boolean mm_nuts_ii = true;
	    String nuts_ii_aux = "";
	    for (int i = 0; i < dados.size(); i++) {
	      if(mm_nuts_ii) {
	    	 if(!getColValue("nuts_ii", i).equals("") && !nuts_ii_aux.equals(""))
				 if(!nuts_ii_aux.equals(getColValue("nuts_ii", i)))
					mm_nuts_ii = false;

			 if(!getColValue("nuts_ii", i).equals(""))
				 nuts_ii_aux = getColValue("nuts_ii", i);
	      }

	      // One character per column: R at indexes 1, 3, 5, 6, 8, 9, 11 and 15 marks cells checked
	      // for completeness, and index 13, the municipality description, is added only when a
	      // company other than 0 is chosen.
	      StringBuffer mask = new StringBuffer("-R-R-RR-RR-R---R");
	      String emp = getColValue("empresa", i);
	      if ((emp.length() > 0) && !emp.equals("0"))
	        mask.setCharAt(getColIndex("concelho_d"), 'R');
	      TabError[] e = isIncompletAll(i, mask.toString());
	      for (int ii = 0; (e != null) && (ii < e.length); ii++) {
	        err_list.add_msg(new CHValid_Msg("incomplet", e[ii].msg("Linha %L incompleta: %T - %o")));
	      }
	      int empresa = _lib.numUnNull(emp);
	      // Only a company number above 0 adds to the per-company totals.
	      if (empresa > 0) {
	        n_pts[(empresa - 1)][1] += _lib.numUnNull( getColValue("n_estag", i) );
	      }
	      String tip = getColValue("tipologia", i);
	      boolean tip_selected = false;
	      // An empty passport type counts as selected here, leaving it to the mask check; a filled
	      // type must match a Tipologia row whose select is 1, and an unmatched type is also an
	      // error.
	      if (!tip.equals("")) {
	    	  if(empresa > 0) {
		          if(tip.equals("14") )
		              n_estagios[(empresa - 1)][0] += _lib.numUnNull( getColValue("n_estag", i) );
		          if(tip.equals("15") )
		              n_estagios[(empresa - 1)][1] += _lib.numUnNull( getColValue("n_estag", i) );
		          if(tip.equals("16") )
		              n_estagios[(empresa - 1)][2] += _lib.numUnNull( getColValue("n_estag", i) );
	    	  }

	    	  for (int ii = 0; ii < CBData.Tipologia.dados.size(); ii++) {
		          if (tip.equals( CBData.Tipologia.getColValue("tipologia" , ii) )) {
		            if ( CBData.Tipologia.getColValue("select" , ii).equals("1") ) tip_selected = true;
		            break;
		          }
		      }
	      } else {
	        tip_selected = true;
	      }
	      // matches needs the whole string to match, so 14 or 16 with Q8, or 15 with Q1 to Q6, is
	      // rejected; other pairs pass.
	      if (!tip_selected) {
	          err_list.add_msg(new CHValid_Msg("tipologia", "Linha " + (i+1) + ": Tipologia de Passaporte não selecionada na página de Dados do Projeto"));
	      }	else if((  (tip.matches("14|16")) && (getColValue("nivel", i).matches("Q8"))) ||
				       ((tip.matches("15")) && (getColValue("nivel", i).matches("Q1|Q2|Q3|Q4|Q5|Q6")))) {
		      err_list.add_msg(new CHValid_Msg("tipologia", "Linha " + (i+1) + ": Nível de Qualificação inválido para a Tipologia de Passaporte selecionada"));
		}
	    }

	    for (int i = 0; i < CBData.PME.dados.size(); i++)
	    {
	      // A company whose n_pt is 10 or less may have 5 interns, otherwise 6; e.g. n_pt 8 with
	      // rows of 3 and 3 interns gives 6 > 5 and one message. Each of types 14, 15 and 16
	      // allows at most 2.
	      int max = 6;
	      if (n_pts[i][0] <= 10) {
	        max = 5;
	      }
	      if (n_pts[i][1] > max)
	        err_list.add_msg(new CHValid_Msg("tipologia", "Empresa " + (i+1) + ": pode apresentar no máximo " + max + " estágios"));
	      if (n_estagios[i][0] > 2)
		        err_list.add_msg(new CHValid_Msg("tipologia", "Empresa " + (i+1) + ": pode apresentar no máximo 2 estágios para a Tipologia " + CTabelas.TipoProj.getDesign("14")));
	      if (n_estagios[i][1] > 2)
		        err_list.add_msg(new CHValid_Msg("tipologia", "Empresa " + (i+1) + ": pode apresentar no máximo 2 estágios para a Tipologia " + CTabelas.TipoProj.getDesign("15")));
	      if (n_estagios[i][2] > 2)
		        err_list.add_msg(new CHValid_Msg("tipologia", "Empresa " + (i+1) + ": pode apresentar no máximo 2 estágios para a Tipologia " + CTabelas.TipoProj.getDesign("16")));
	    }

	    // Rows in more than one NUTS II region give a single warning.
	    if(!mm_nuts_ii) {
			String aviso_n_pode_lx_alg = "Nos termos do Aviso de Abertura, o projeto deverá incluir apenas investimentos localizados na região NUTS II Norte, Centro ou Alentejo. O promotor deverá apresentar uma candidatura autónoma para os investimentos localizados nessas regiões.";
			err_list.add_msg( new CHValid_Msg("tipologia", aviso_n_pode_lx_alg) );
	    }


	    return err_list;
	  }

	@Override
	String on_xml(String tag, int row, String v) {
		String s = "";
		if (tag.equals("tipologia")) s += _lib.xml_encode("tipologia_d", getColValue("tipologia_d", row));
		if (tag.equals("nivel")) s += _lib.xml_encode("nivel_d", getColValue("nivel_d", row));
		if (tag.equals("deficiente")) s += _lib.xml_encode("deficiente_d", getColValue("deficiente_d", row));
		if (tag.equals("contratar")) s += _lib.xml_encode("contratar_d", getColValue("contratar_d", row));
		if (tag.equals("concelho")) {
		      s += _lib.xml_encode("concelho_d", getColValue("concelho_d", row));
		      s += _lib.xml_encode("nuts_ii", getColValue("nuts_ii", row));
		      s += _lib.xml_encode("nuts_ii_d", getColValue("nuts_ii_d", row));
		}
		return s;
	}
}
