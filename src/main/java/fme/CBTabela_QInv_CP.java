/*
 * Holds investment lines for the QInv page and can rebuild them from the internship rows in
 * CBData.Estagios. custos_pessoal_xml clears the table and reads each complete internship row. It
 * prices up to five expense classes per row from a base value, a level factor and the trainee
 * count, then merges lines that share tipologia, NUTS II and classe. on_update keeps the NUTS II
 * code and its description in step, and on_xml writes the descriptions of the coded columns next
 * to their ids.
 */
package fme;

class CBTabela_QInv_CP extends CBTabela{

	Frame_QInv P;
	
	public String getPagina()
	{
		return "QInv";
	}
	
	/**
	 * If QInv is not loaded, the constructor returns before started is set and before any column
	 * exists.
	 */
	CBTabela_QInv_CP()
	{
		tag="Inv_CP";
		P=(Frame_QInv) fmeFrame.Paginas.getPage("QInv");
		if (P==null) return;
		started=true;

		cols=new CHTabColModel[13];
		cols[0]=new CHTabColModel("n_ordem", "N\u00ba", true, false, true, CFLib.VLD_INT);
		cols[1]=new CHTabColModel("design", "Designa\u00e7\u00e3o", true, false, true, null);
		cols[2]=new CHTabColModel("calendario", "Aquisi\u00e7\u00e3o<br>(aaaa-mm)", true, false, true, CFLib.VLD_ANO_MES);
		cols[3]=new CHTabColModel("investimento", "Investimento", true, false, true, CFLib.VLD_VALOR);
		cols[4]=new CHTabColModel("elegivel", "Eleg\u00edvel", true, false, true, CFLib.VLD_VALOR_0);
		cols[5]=new CHTabColModel("classe", "Classifica\u00e7\u00e3o das Despesas (id)", true, true, false, null);
		cols[6]=new CHTabColModel("classe_d", "Classifica\u00e7\u00e3o das Despesas", false, false, true, null);
		cols[7]=new CHTabColModel("tipologia", "Tipologia (id)", true, true, false, null);
		cols[8]=new CHTabColModel("tipologia_d", "Tipologia", false, false, true, null);
		cols[9]=new CHTabColModel("snc", "SNC (id)", true, true, false, null);
		cols[10]=new CHTabColModel("snc_d", "SNC", false, false, true, null);
		cols[11]=new CHTabColModel("nuts_ii", "NUTS II (id)", true, true, false, null);
		cols[12]=new CHTabColModel("nuts_ii_d", "NUTS II", false, false, true, null);
		
		init_dados(0);
		init_handler(P.getJTable_QInv2());
		P.getJTable_QInv2().addKeyListener(new TableKeyListener(this));
		this.handler.width=P.getJScrollPane_QInv2().getWidth();
		
		handler.set_col_text(0, 0.08, "C");
		handler.set_col_text(1, 0.25, null);
		handler.set_col_text(2, 0.10, null);
		handler.set_col_text(3, 0.15, "R");
		handler.set_col_text(4, 0.15, "R");
		handler.set_col_comboS(6, 0.25, null, CTabelas.TipoDespAux, 1, 380);
		handler.set_col_comboS(8, 0.25, null, CTabelas.TipoProjAux, 1, 350);
		handler.set_col_comboS(10, 0.25, null, CTabelas.RubricasSNC, 1, 320);
		handler.set_col_comboD(12, 0.085, "C", CTabelas.NUTS_II, 0, 300);
		started=true;
	}
	
	void on_update(String colname, int nRow, String v)
	{
		// An edited id fills its description from column 0 to column 1 of CTabelas.NUTS_II, and an
		// edited description fills the id the other way. An empty value clears its partner.
		if (colname.equals("nuts_ii"))
		{
			String nuts_ii_d="";
	        if (v.length() > 0) nuts_ii_d=CTabelas.NUTS_II.lookup(0, v, 1);
	        setColValue("nuts_ii_d", nRow, nuts_ii_d);
		}
		if (colname.equals("nuts_ii_d"))
		{
			String nuts_ii="";
	        if (v.length() > 0) nuts_ii=CTabelas.NUTS_II.lookup(1, v, 0);
	        setColValue("nuts_ii", nRow, nuts_ii);
		}
	}
	
	/**
	 * Every call starts from an empty table. So repeated calls regenerate the lines instead of
	 * adding to the old ones, and rows typed in by hand are lost.
	 */
	void custos_pessoal_xml() {
        // eliminar todas as linhas existentes
		init_dados(0);
		int ano_cand = _lib.numUnNull(CBData.Params.getByName("ano_cand").v);
		// Without a candidacy year, the table is left empty and the early return skips the repaint
		// at the end.
		if(ano_cand==0) return;
		CBTabela_Estagios t = CBData.Estagios;
		double ias = 419.22;
		double factor = 0.0;
		String data_min = "";
        // Finds the smallest non-empty data_inicio by plain string comparison. That value becomes
        // the calendario of every new row, and if no row has a date, nothing is generated.
        for (int i = 0; i < t.dados.size(); i++) {
            String data = t.getColValue("data_inicio", i);
            if (!data.equals("")){
            	if(data_min.equals("")) data_min = data;
            	if(data.compareTo(data_min)<0)data_min = data;
            }
        }
		if(data_min.equals("")) return;
		for (int i = 0; i < t.dados.size(); i++) {
            String n_estag = t.getColValue("n_estag", i);
            String nivel = t.getColValue("nivel", i);
            String def = t.getColValue("deficiente", i);
            String tipologia = t.getColValue("tipologia", i);
            String contratar = t.getColValue("contratar", i);
            String nuts_ii = t.getColValue("nuts_ii", i);
            String empresa = t.getColValue("empresa", i);
            // An internship row missing any of these seven fields produces no lines at all.
            if (!empresa.equals("") && !n_estag.equals("") && !nivel.equals("") && !def.equals("") &&  !nuts_ii.equals("") && !tipologia.equals("") && !contratar.equals("")) {
                factor = 0.0;
                //tipologia projeto
                if (tipologia.matches("14|16")) {
                    if (nivel.matches("Q6|Q7")) {
                        factor = 1.65;
                    }
                    if (nivel.equals("Q5")) {
                        factor = 1.40;
                    }
                    if (nivel.equals("Q4")) {
                        factor = 1.30;
                    }
                    if (nivel.equals("Q3")) {
                        factor = 1.20;
                    }
                    if (nivel.matches("Q1|Q2")) {
                        factor = 1.0;
                    }
                } else if (tipologia.equals("15")) {
                    if (nivel.equals("Q7")) {
                        factor = 1.65;
                    }
                    if (nivel.equals("Q8")) {
                        factor = 2.25;
                    }
                }
                // Each operand goes through _lib.round before it is multiplied. bolsa and the
                // three amounts after premio all grow linearly with n_estag.
                double bolsa = _lib.round(ias)*_lib.round(factor)*_lib.round(12)*_lib.round(_lib.to_int(n_estag));
                double premio = 0.0;
                // premio is bolsa times 6 over 12, that is half of it, and only exists when
                // contratar is "1". With deficiente "1", it is multiplied again by 1.20.
                if (contratar.equals("1") ) {
                    premio = _lib.round(bolsa)*_lib.round(6)/_lib.round(12);
                    if (def.equals("1")) {
                        premio = _lib.round(premio)*_lib.round(1.20);
                    }
                }
                double subs_ref = _lib.round(4.27)*_lib.round(22)*_lib.round(12)*_lib.round(_lib.to_int(n_estag));
                double desp_transp = _lib.round(ias)*_lib.round(0.10)*_lib.round(12)*_lib.round(_lib.to_int(n_estag));
                double seguro = _lib.round(ias)*_lib.round(2.25)*_lib.round(0.03)*_lib.round(12)*_lib.round(_lib.to_int(n_estag));
                // For tipologia "14" this gives 514a to 514e. substring(3) then reads the suffix
                // letter, which works only while tipologia has two characters.
                String[] classe_desp = {"5"+tipologia+"a","5"+tipologia+"b","5"+tipologia+"c","5"+tipologia+"d","5"+tipologia+"e"};
                for (int j = 0; j < classe_desp.length; j++) {
                    String classe = classe_desp[j];
                    // Line a is always kept. Lines b, c and d need deficiente "1", and line e
                    // needs contratar "1" and a non-zero premio. For example, contratar "1" with
                    // deficiente "0" keeps only a and e.
                    if ((contratar.equals("1") || !classe.substring(3).equals("e")) && (def.equals("1") || !classe.substring(3).matches("b|c|d")) && (premio!=0 || !classe.substring(3).equals("e"))) {
                        double inv = 0.0;
                        if (classe.substring(3).equals("a"))
                            inv = bolsa;
                        if (classe.substring(3).equals("b"))
                            inv = subs_ref;
                        if (classe.substring(3).equals("c"))
                            inv = desp_transp;
                        if (classe.substring(3).equals("d"))
                            inv = seguro;
                        if (classe.substring(3).equals("e"))
                            inv = premio;
                        boolean existe = false;
                        // An existing line with the same tipologia, nuts_ii and classe takes in
                        // the amount. Its rounded investimento is added to inv and written back to
                        // both investimento and elegivel, so the two stay equal.
                        for (int qi = 0; qi < dados.size(); qi++) {
                            if (getColValue("tipologia", qi).equals(tipologia) && getColValue("nuts_ii", qi).equals(nuts_ii)
                                    && getColValue("classe", qi).equals(classe)) {
                                inv+=_lib.round(_lib.to_double(getColValue("investimento",qi)));
                                setColValue("investimento", qi, _lib.to_string(inv));
        		                setColValue("elegivel", qi, _lib.to_string(inv));
                                existe = true;
                                break;
                            }
                        }
                        // Otherwise a row is appended and n points at it. Each id column is filled
                        // together with its description from the matching lookup table, and the
                        // design text depends only on the suffix letter.
                        if(existe == false){
	                        add_row();
				        	int n=dados.size()-1; 
				        	String design="";
                            if (classe.substring(3).equals("a"))
				        		design = "Bolsa de Est\u00e1gio";
				        	if (classe.substring(3).equals("b"))
				        		design = "Estagi\u00e1rios com defici\u00eancia \u2013 Subs\u00eddio de Alimenta\u00e7\u00e3o";
				        	if (classe.substring(3).equals("c"))
				        		design = "Estagi\u00e1rios com defici\u00eancia \u2013 Despesas de Transporte";
				        	if (classe.substring(3).equals("d"))
				        		design = "Estagi\u00e1rios com defici\u00eancia \u2013 Seguro de Acidentes de Trabalho";
				        	if (classe.substring(3).equals("e"))
				        		design = "Premio de Integra\u00e7\u00e3o";
				        	setColValue("design",n,design);
				        	setColValue("calendario",n,data_min);
					        setColValue("investimento", n, _lib.to_string(inv));
					        setColValue("elegivel", n, _lib.to_string(inv));
					        setColValue("classe", n, classe);
					        setColValue("classe_d", n, CTabelas.TipoDespAux.getDesign(classe));
					        setColValue("tipologia", n, tipologia);
					        setColValue("tipologia_d", n, CTabelas.TipoProjAux.getDesign(tipologia));
				            setColValue("nuts_ii",n, nuts_ii);
     			            setColValue("nuts_ii_d",n, CTabelas.NUTS_II.getDesign(nuts_ii));
                        }
                    }
                }
            }
        }
		// The table component is laid out again and redrawn, because rows were changed through
		// setColValue rather than through the editor.
		handler.j.revalidate();
		handler.j.repaint();
    }

  	String on_xml(String tag, int row, String v)
  	{
		String s = "";
		// Each coded column adds its description as an extra sibling element. Any other tag adds
		// nothing.
		if (tag.equals("classe")) {
			s += _lib.xml_encode("classe_d", getColValue("classe_d", row));
		}
		if (tag.equals("snc")) {
			s += _lib.xml_encode("snc_d", getColValue("snc_d", row));
		}
		if (tag.equals("tipologia")) {
			s += _lib.xml_encode("tipologia_d", getColValue("tipologia_d", row));
		}
		if (tag.equals("nuts_ii")) {
			s += _lib.xml_encode("nuts_ii_d", getColValue("nuts_ii_d", row));
		}
		return s;
	}

}
