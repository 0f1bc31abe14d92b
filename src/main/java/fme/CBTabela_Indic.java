/*
 * Holds seven fixed financial indicators on the IdProm_3 page, each row with a code, a label and
 * values for the year before the candidacy year, that year and the next. The constructor fills the
 * rows and registers with Params so on_external_update renames the value headers when ano_cand
 * changes. validar reports empty value cells, skipping early years before the promoter started
 * activity.
 */
package fme;

class CBTabela_Indic extends CBTabela {
	@Override
	public String getPagina() { return "IdProm_3"; }
	
	Frame_IdProm_3 P;
	
	CBTabela_Indic() {
		tag = "Indicadores";
		P = (Frame_IdProm_3)fmeFrame.Paginas.getPage("IdProm_3");
		if(P == null) return;

		started = true;

		cols = new CHTabColModel[5];
		cols[0] = new CHTabColModel("indicador", "Indicador (Id)", true, false, false, null);
		cols[1] = new CHTabColModel("indicador_d", "Indicador", false, false, true, null);
		cols[2] = new CHTabColModel("val_p1", "Ano -1", true, true, true, CFLib.VLD_VALOR_S0);
		cols[3] = new CHTabColModel("val_0", "Ano 0", true, true, true, CFLib.VLD_VALOR_S0);
		cols[4] = new CHTabColModel("val_1", "Ano 1 (*)", true, true, true, CFLib.VLD_VALOR_S0);
		init_dados(7);
		
		init_handler(P.getJTable_Indic());
		P.getJTable_Indic().addKeyListener(new TableKeyListener(this));
		handler.width = P.getJScrollPane_Indic().getWidth() - 2;
		handler.set_col_text(1 , 0.4, null);
		handler.set_col_text(2 , 0.2, "R");
		handler.set_col_text(3 , 0.2, "R");
		handler.set_col_text(4 , 0.2, "R");

		keyCol = 0;

		((String[]) dados.elementAt(0))[0] = "01";
		((String[]) dados.elementAt(0))[1] = "  Volume de Negócios";
		((String[]) dados.elementAt(1))[0] = "02";
		((String[]) dados.elementAt(1))[1] = "  Ativo";
		((String[]) dados.elementAt(2))[0] = "03";
		((String[]) dados.elementAt(2))[1] = "  Capital Próprio";
		((String[]) dados.elementAt(3))[0] = "04";
		((String[]) dados.elementAt(3))[1] = "  Passivo";
		((String[]) dados.elementAt(4))[0] = "05";
		((String[]) dados.elementAt(4))[1] = "  Resultado Operacional";
		((String[]) dados.elementAt(5))[0] = "06";
		((String[]) dados.elementAt(5))[1] = "  Resultado antes de Impostos";
		((String[]) dados.elementAt(6))[0] = "07";
		((String[]) dados.elementAt(6))[1] = "  Resultado Líquido";

		// Registering here lets later ano_cand changes reach on_external_update.
		CBData.Params.bind_ano_cand_update(this);
	}

	public void on_external_update(String tag) {
		// Does nothing before the constructor finished; for ano_cand Y the headers become Y-1, Y
		// (*) and Y+1 (*).
		if(!started) return;
	
		if(tag.equals("ano_cand")) {
			int ano = (int)CBData.Params.getByName("ano_cand").valueAsDouble();
			cols[2].col_name = Integer.toString(ano - 1);
			cols[3].col_name = Integer.toString(ano) + " (*)";
			cols[4].col_name = Integer.toString(ano + 1) + " (*)";
			handler.repaint_col_names(); 
		}
	}		

	@Override
	String on_xml(String tag, int row, String v) {
		String s = "";
		// Adds the indicator label after its code when a row is written.
		if(tag.equals("indicador")) s += _lib.xml_encode("indicador_d", getColValue("indicador_d", row));
		return s;
	}

	CHValid_Grp validar(CHValid_Grp err_list) {
		if(err_list == null) 
			err_list = new CHValid_Grp(this, "Indicadores");
		
	    int ano_cand = (int)CBData.Params.getByName("ano_cand").valueAsDouble();
	    int ano_inicial = ano_cand;
	    String v = CBData.Promotor.getByName("dt_inicio_act").v;
	    if(v.length() == 10)
	      ano_inicial = Integer.parseInt(v.substring(0, 4));
	    
	    // Start year is the first four characters of a 10-character dt_inicio_act, else ano_cand.
	    // idx_i is the first value column checked: a start one year before ano_cand gives 2 (all
	    // three), the same year 3, one year later 4, two or more later 5 and up, so none; it never
	    // drops below 2.
	    int idx_i = 3 - (ano_cand - ano_inicial);
	    if (idx_i < 2) idx_i = 2;

	    for (int i = 0; i < dados.size(); i++)
	    {
	      for (int ii = idx_i; ii <= 4; ii++)
	        if (getColValue(cols[ii].col_tag, i).isEmpty()) {
	          err_list.add_msg(new CHValid_Msg("incomplet",getColValue("indicador_d", i) + " / " + cols[ii].col_name + " - %o"));
	        }
	    }
	    
	    return err_list;
	}
}
