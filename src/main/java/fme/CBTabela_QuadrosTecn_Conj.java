/*
 * Holds the staff cost rows for the QuadrosTecn page: qualification level, functional area, pay,
 * social security rate, duration and imputation share. on_update keeps each id and its description
 * in step through two lookup tables, and on_xml writes those descriptions beside the ids. validar
 * reports incomplete rows and functional areas that do not fit CBData.turismo. It requires the
 * table only when QInv holds a line of class 405.
 */
package fme;

class CBTabela_QuadrosTecn_Conj extends CBTabela{
	public String getPagina()
	{
		return "QuadrosTecn";
	}

	public SteppedComboBox cboEmpresas = null;
	SteppedComboBox cboEstabs = null;
	
	Frame_QuadrosTecn P12;
	
	/**
	 * If the QuadrosTecn page is not loaded, the constructor returns with nothing built.
	 */
	CBTabela_QuadrosTecn_Conj()
	{
		tag="QuadrosTecn_Conj";
		P12=(Frame_QuadrosTecn) fmeFrame.Paginas.getPage("QuadrosTecn");
		if (P12==null) return;
		started=true;

		cols=new CHTabColModel[10];
		cols[0]=new CHTabColModel("nif", "NIF", true, true, true, CFLib.VLD_NIF);
		cols[1]=new CHTabColModel("nome", "Nome", true, true, true, null);
		cols[2]=new CHTabColModel("habilit", "N\u00edvel (id)", true, true, false, null);
		cols[3]=new CHTabColModel("habilit_d", "N\u00edvel de<br>Qualifica\u00e7\u00e3o", false, true, true, null);
		cols[4]=new CHTabColModel("area", "\u00c1rea Funcional (id)", true, true, false, null);
		cols[5]=new CHTabColModel("area_d", "\u00c1rea<br>Funcional", false, true, true, null);
		cols[6]=new CHTabColModel("remuneracao", "Remunera\u00e7\u00e3o<br>Mensal", true, true, true, CFLib.VLD_VALOR);
		cols[7]=new CHTabColModel("taxa", "Taxa<br>de S.S.", true, true, true, CFLib.VLD_PERC_0);
		cols[8]=new CHTabColModel("n_meses", "Dura\u00e7\u00e3o<br>(meses)", true, true, true, CFLib.VLD_INT);
		cols[9]=new CHTabColModel("imputacao", "%<br>Imputa\u00e7\u00e3o", true, true, true, CFLib.VLD_PERC);
		
		init_dados(7);
		init_handler(P12.getJTable_QuadrosTecn_2());
		P12.getJTable_QuadrosTecn_2().addKeyListener(new TableKeyListener(this));
		handler.width=P12.getJScrollPane_QuadrosTecn_2().getWidth();
		
		handler.set_col_text(0, .11, null);
		handler.set_col_text(1, .22, null);
		handler.set_col_comboS(3, .10, null, CTabelas.NiveisQual, 1, 65);
		handler.set_col_comboS(5, .15, null, CTabelas.AreasFunc, 1, 220);
		handler.set_col_text(6, .13, "R");
		handler.set_col_text(7, .08, "C");
		handler.set_col_text(8, .08, "R");
		handler.set_col_text(9, .10, "C");
		started=true;
	}

	void on_update(String colname, int nRow, String v)
	{
		// habilit and area each match their description through column 0 (id) and column 1
		// (description) of their lookup table. An empty value clears the partner, and the table is
		// repainted after any update.
		if (colname.equals("habilit_d")) {
			String habilit="";
			if (v.length()>0) habilit=CTabelas.NiveisQual.lookup(1, v, 0);
			setColValue("habilit", nRow, habilit);
		}
		if (colname.equals("habilit")) {
			String habilit_d="";
			if (v.length()>0) habilit_d=CTabelas.NiveisQual.lookup(0, v, 1);
			setColValue("habilit_d", nRow, habilit_d);
		}
		if (colname.equals("area_d")) {
			String area="";
			if (v.length()>0) area=CTabelas.AreasFunc.lookup(1, v, 0);
			setColValue("area", nRow, area);	
		}
		if (colname.equals("area")) {
			String area_d="";
			if (v.length()>0) area_d=CTabelas.AreasFunc.lookup(0, v, 1);
			setColValue("area_d", nRow, area_d);
		}
		handler.j.repaint();
	}
  	
  	String on_xml(String tag, int row, String v)
  	{
		String s="";
		if (tag.equals("habilit")) {
			s+=_lib.xml_encode("habilit_d", getColValue("habilit_d", row));
		}
		if (tag.equals("area")) {
			s+=_lib.xml_encode("area_d", getColValue("area_d", row));
		}
		if (tag.equals("empresa")) {
			String emp = "";
			// Keeps the text before the first "-" minus the character just before it, so "500 -
			// Name" gives "500".
			if (v.length()>0) emp=v.substring(0,v.indexOf("-")-1);
			s+=_lib.xml_encode("emp", emp);
		}
		return s;
	}

	CHValid_Grp validar(CHValid_Grp err_list)
	{
		handler.__garbage_stop_editing();
		if (err_list==null) err_list=new CHValid_Grp(this,"Custos com o pessoal da entidade promotora");
		
		// An empty table is an error only when some QInv row has classe "405".
		boolean qinv = false;
		for (int i=0; i<CBData.QInv.dados.size(); i++)
		{
			if (CBData.QInv.getColValue("classe", i).equals("405"))
			{
				qinv = true;
				break;
			}
		}
		if(this.isEmpty() && qinv)
			err_list.add_msg(new CHValid_Msg("quadros", "Lista vazia"));
		for (int i=0; i<dados.size(); i++)
		{
			String mask="RR-R-RRRRR";
			// Every incomplete cell in the row is reported, not just the first one.
			TabError[] e=isIncompletAll(i, mask);
			for (int ii=0; e!=null && ii<e.length;ii++)
			{
		    	err_list.add_msg(new CHValid_Msg("incomplet", e[ii].msg("Linha %L incompleta: %T - %o")));
			}
			// Area ids are checked only after a description has been chosen. When CBData.turismo
			// is "1", ids starting with "1" are rejected; otherwise ids starting with "2" are
			// rejected. Row numbers in the message start from 1.
			if (!getColValue("area_d",i).equals("")){
				String area = getColValue("area",i);
				if (CBData.turismo.equals("1") && area.startsWith("1")) {
					err_list.add_msg(new CHValid_Msg("qtecnicos_conj", "Linha "+(i+1)+": \u00c1rea Funcional inv\u00e1lida" ));
				}
				if (!CBData.turismo.equals("1") && area.startsWith("2")) {
					err_list.add_msg(new CHValid_Msg("qtecnicos_conj", "Linha "+(i+1)+": \u00c1rea Funcional inv\u00e1lida" ));
				}
			}
		}
		
		return err_list;
	}
}
