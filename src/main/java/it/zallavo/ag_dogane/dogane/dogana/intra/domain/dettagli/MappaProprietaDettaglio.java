/*
 * Builds a table from each IDettaglio label to a Property. Each Property gives that field's
 * display name and total width, and says whether the field holds only digits or a decimal amount.
 * The constructor fills every entry once, and callers then read entries through getProperty using
 * the same label constants. The class extends a raw HashMap, so the inherited put and remove can
 * still change the table.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli;

import java.util.HashMap;

public class MappaProprietaDettaglio extends HashMap
{

	public MappaProprietaDettaglio()
	{
		super();
			 // The fourth argument picks the constructor: an int builds a decimal entry and a
			 // boolean builds a plain one. AMMONTARE, IN_VALUTA and VALORE_STATISTICO each get 13
			 // integer and 2 decimal digits.
			 this.put(IDettaglio.AMMONTARE,new Property(IDettaglio.AMMONTARE,"Ammontare in Euro",13,2));
			 this.put(IDettaglio.IVA,new Property(IDettaglio.IVA,"Iva Partner",14,false));
			 this.put(IDettaglio.TRANSAZIONE,new Property(IDettaglio.TRANSAZIONE,"Natura Transazione",1,false));
			 this.put(IDettaglio.NOMENCLATURA,new Property(IDettaglio.NOMENCLATURA,"Nomenclatura Combinata",8,true));
			 this.put(IDettaglio.IN_VALUTA,new Property(IDettaglio.IN_VALUTA,"Ammontare in Valuta",13,2));
			 this.put(IDettaglio.VALORE_STATISTICO,new Property(IDettaglio.VALORE_STATISTICO,"Valore Statistico",13,2));
			 this.put(IDettaglio.MASSA_NETTA,new Property(IDettaglio.MASSA_NETTA,"Massa Netta",10,true));
			 this.put(IDettaglio.UNITA_SUPPLEMENTARE,new Property(IDettaglio.UNITA_SUPPLEMENTARE,"Unità Supplementare",10,true));
			 this.put(IDettaglio.CONDIZIONI_CONSEGNA,new Property(IDettaglio.CONDIZIONI_CONSEGNA,"Condizioni di Consegna",1,false));
			 this.put(IDettaglio.MODO_TRASPORTO,new Property(IDettaglio.MODO_TRASPORTO,"Modo di Trasporto",1,true));
			 this.put(IDettaglio.PAESE_PROVENIENZA,new Property(IDettaglio.PAESE_PROVENIENZA,"Paese di Provenienza",2,false));
			 this.put(IDettaglio.PAESE_ORIGINE,new Property(IDettaglio.PAESE_ORIGINE,"Paese di Origine",2,false));
			 this.put(IDettaglio.PROVINCIA_DESTINAZIONE,new Property(IDettaglio.PROVINCIA_DESTINAZIONE,"Provincia di Destinazione",2,false));
			 this.put(IDettaglio.PAESE_DESTINAZIONE,new Property(IDettaglio.PAESE_DESTINAZIONE,"Paese di Destinazione",2,false));
			 this.put(IDettaglio.PROVINCIA_PROVENIENZA,new Property(IDettaglio.PROVINCIA_PROVENIENZA,"Provincia di Provenienza",2,false));
			 this.put(IDettaglio.SEGNO,new Property(IDettaglio.SEGNO,"Segno",1,false));
			 this.put(IDettaglio.ANNOPRESENTAZIONE, new Property(IDettaglio.ANNOPRESENTAZIONE,"Anno di Presentazione",4,true));
			 this.put(IDettaglio.NOTE, new Property(IDettaglio.NOTE,"Note",50,false));
			 this.put(IDettaglio.TIPO_PERIODICITA_INTERNA, new Property(IDettaglio.TIPO_PERIODICITA_INTERNA,"Tipo Periodicit\u00E0 Interna",1,false));
			 this.put(IDettaglio.VALORE_PERIODICITA_INTERNA, new Property(IDettaglio.VALORE_PERIODICITA_INTERNA,"Valore Periodicit\u00E0 Interna",2,true));


			 // These codes are free text rather than digits only, allowing 25, 3 and 3 characters.
			 this.put(IDettaglio.CODICE_MERCE, new Property(IDettaglio.CODICE_MERCE,"Codice Magazzino",25,false));
			 this.put(IDettaglio.TASSO_DI_CAMBIO, new Property(IDettaglio.TASSO_DI_CAMBIO,"Codice Tasso di cambio",3,false));
			 this.put(IDettaglio.FORMULA_VALORE_STATISTICO, new Property(IDettaglio.FORMULA_VALORE_STATISTICO,"Codice formula valore statistico",3,false));

			 
			 this.put(IDettaglio.NUMERO_FATTURA, new Property(IDettaglio.NUMERO_FATTURA,"Numero fattura",15,false));
			 this.put(IDettaglio.DATA_FATTURA, new Property(IDettaglio.DATA_FATTURA,"Data fattura",8,false));
			 this.put(IDettaglio.CODICE_SERVIZIO, new Property(IDettaglio.CODICE_SERVIZIO,"Codice servizio",6,true));
			 this.put(IDettaglio.MODALITA_EROGAZIONE, new Property(IDettaglio.MODALITA_EROGAZIONE,"Modalità erogazione",2,false));
			 this.put(IDettaglio.MODALITA_INCASSO, new Property(IDettaglio.MODALITA_INCASSO,"Modalità incasso",2,false));
			 this.put(IDettaglio.PAESE_PAGAMENTO, new Property(IDettaglio.PAESE_PAGAMENTO,"Paese di pagamento",2,false));

             // The presentation fields are digits only, with widths 6, 6 and 5.
             this.put(IDettaglio.SEZIONE_DOGANALE_PRESENTAZIONE, new Property(IDettaglio.SEZIONE_DOGANALE_PRESENTAZIONE,"Sezione Doganale",6,true));
             this.put(IDettaglio.PROGRESSIVO_PRESENTAZIONE, new Property(IDettaglio.PROGRESSIVO_PRESENTAZIONE,"Progressivo Protocollo",6,true));
             this.put(IDettaglio.NUMERO_DETTAGLIO_PRESENTAZIONE, new Property(IDettaglio.NUMERO_DETTAGLIO_PRESENTAZIONE,"Progressivo Dettaglio Sez. 3",5,true));
             
	}



	/**
	 * Returns null for a label with no entry, such as IDettaglio.STATO. A value of another type
	 * stored through the inherited put makes the cast throw ClassCastException.
	 */
	public MappaProprietaDettaglio.Property getProperty(String chiave){return (MappaProprietaDettaglio.Property)get(chiave);}

	/**
	 * Format of a single field; its constructors are package-private, so only this package creates
	 * instances.
	 */
	public static class Property
	{
		private String key;
		private String name;
		private int dim;
		/**
		 * True only for plain digit fields; decimal entries keep it false, so callers must test
		 * isDecimal separately.
		 */
		private boolean num;
		private boolean dec;
		/**
		 * dimIntero and dimDecimale stay 0 for non-decimal fields.
		 */
		private int dimIntero;
		private int dimDecimale;

		Property(String key,String name,int dim,boolean num)
		{
			super();
			this.key=key;
			this.name=name;
			this.dim=dim;
			this.num=num;
			this.dec=false;
			this.dimIntero = 0;
			this.dimDecimale = 0;
		}

		/**
		 * dim reserves one character beyond the digits: 13 and 2 give 13+2+1=16.
		 */
		Property(String key,String name,int dimIntero,int dimDecimale)
		{
			super();
			this.key=key;
			this.name=name;
			this.dim=dimIntero+dimDecimale+1;
			this.num=false;
			this.dec=true;
			this.dimIntero = dimIntero;
			this.dimDecimale = dimDecimale;
		}

		public String getName(){return name;}

		public int getDim(){return dim;}

		public boolean isNumeric(){return num;}

		/**
		 * Leaves out dec, dimIntero and dimDecimale, so decimal and plain fields with equal widths
		 * print alike apart from the numeric flag.
		 */
		public String toString()
		{
			return new StringBuffer().append("Property (").append(key).append(") ").append("Nome (").append(name).append(") ").append("dim (").append(dim).append(") ").append("numerico (").append(num).append(")").toString();
		}

		public int getDimIntero(){return this.dimIntero;}

		public int getDimDecimale(){return this.dimDecimale;}


		public boolean isDecimal(){return this.dec;}
	}
}
