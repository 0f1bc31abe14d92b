/*
 * Keeps the promoter's CAE codes and each code's share of activity in the CAE table on the
 * IdProm_1 page. Picking a code fills its description from CTabelas.Cae. validar checks the rows
 * for repeated codes, incomplete lines, a total of 100% and descending percentages. on_xml writes
 * each description next to its code.
 */
package fme;

class CBTabela_PromCae extends CBTabela{
	Frame_IdProm_1 P01;
	
	public String getPagina()
	{
		return "IdProm_1";
	}
	
	int tab_index;
	
	/**
	 * If the page is not loaded, the constructor returns before initialize, so no columns, data or
	 * handler are built.
	 */
	CBTabela_PromCae()
	{
		tab_index=0;
		P01=(Frame_IdProm_1) fmeFrame.Paginas.getPage("IdProm_1");
		if (P01==null) return;
		initialize();
	}
	CBTabela_PromCae(Frame_IdProm_1 P, int index)
	{
		P01=P;
		tab_index=index;
		initialize();
	}
	void initialize()
	{
		tag="PromCae";
		started=true;

		cols=new CHTabColModel[3];
		
		cols[0]=new CHTabColModel("cae", "CAE", true, true,true, null);
		cols[1]=new CHTabColModel("cae_d", "Designação", false, false,true, null);
		cols[2]=new CHTabColModel("perc", "%", true, true, true, CFLib.VLD_PERC);


		init_dados(4);
		init_handler(P01.getJTable_CAE());
		P01.getJTable_CAE().addKeyListener(new TableKeyListener(this));
		this.handler.width=P01.getJScrollPane_CAE().getWidth()-2;
		
		// Column 0 is edited through a combo over CTabelas.Cae, and the width fractions .2, .7 and
		// .1 add up to the full table.
		handler.set_col_comboD(0, .2, null, CTabelas.Cae, 0, 450);
		handler.set_col(1, .7, null);
		handler.set_col_text(2, .1, "R");
	}

	void on_update(String tag, int row, String v)
	{
		if (tag.equals("cae"))
		{
			// When XML saved by a version at or below the fixed literal is being read and
			// reg_especial is "1", the loaded code is dropped and the row stays blank.
			if (CBData.vs_old.compareTo("1.05 de 2007-12-21")<=0 && CParseConfig.hconfig.get("reg_especial").equals("1") && CBData.reading_xml)
			{
				v="";
				setColValue("cae", row, "");
			}			

			String design="";
	        if (v.length() > 0) design=CTabelas.Cae.lookup(0, v, 1);
	        setColValue("cae_d", row, design);
		}
	}

	CHValid_Grp validar(CHValid_Grp err_list, String cp)
	{	
        	String titulo="Atividade(s) Econ\u00f3mica(s) do Promotor";
		if (cp.length() > 0) titulo += cp;
		if (err_list==null) err_list=new CHValid_Grp(this,titulo);
	
		if (!isUnique("cae"))
		{
			err_list.add_msg(new CHValid_Msg("unique","Não podem existir CAE's repetidas"));
		}
		TabError e=isIncomplet("R-R");
		if (e!=null) err_list.add_msg(new CHValid_Msg("incomplet", e.msg("Linha %L incompleta: %T - %o",""), e.row, e.col));

		// The percentages are summed and rounded: 60 + 30 + 10 passes, while 60 + 30 gives 90 and
		// adds the message.
		if (_lib.round(getSum("perc"))!=100.0)
		{
			err_list.add_msg(new CHValid_Msg("100%","Deve indicar as CAE's correspondentes a 100% da atividade"));
		}

		double v=0;
		double v_anterior=0;
		int nRows=dados.size();
		// Rows with an empty percentage are skipped. Each filled value may not exceed the one
		// before it, so 60, 30, 10 passes, while 60, 10, 30 reports 10 and 30 once and then stops.
		for (int i=0; i<nRows; i++)
		{
			String s=((String[]) dados.elementAt(i))[getColIndex("perc")];
			if (s.length()>0)
			{
				v=Double.parseDouble(s);
				if (i==0) v_anterior=v;
				else
				{
					if (_lib.round(v) > _lib.round(v_anterior))
					{
						err_list.add_msg(new CHValid_Msg("ordem","Deve indicar as CAE's por ordem decrescente de % ("+_lib.to_format(v_anterior)+" < "+_lib.to_format(v)+")"));
						break; //paro no primero erro
					}
					else
					{
						v_anterior=v;
					}
				}
			}
		}
		
		return err_list;
	}

	String on_xml(String tag, int row, String v)
	{
		String s="";
		if (tag.equals("cae"))
		{
			// The description is written as an extra cae_d element after the code. Other tags add
			// nothing.
			s+=_lib.xml_encode("cae_d", getColValue("cae_d", row));
		}

		return s;
	}

}
