package it.zallavo.ag_dogane.dogane.dogana.intra.controller.pdflib;

import com.pdflib.pdflib;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AbstractPresentazione;

import java.io.IOException;
import java.util.HashMap;

/**
 * Gestisce il frontespizio del pdf con i dati di riepilogo.
 *  
 */
public class FrontespizioPdf{

	/**
	 * Crea il frontespizio del pdf stampabile.
	 * @param pdf oggetto della libreria che permette di scrivere sul file
	 * @param p presentazione contenente il frontespizio con tutti i dati
	 */
	public void createFrontespizio(pdflib pdf,AbstractPresentazione p){
		// Page coordinates start at the bottom left, so text moves down the page as topOffset
		// decreases from 800.
		float leftOffset = 20;
		float topOffset = 800;
		float rightOffset = 550;
		float interRow = 20;
		
		try{
			//mappa contenente le periodicita' possibili dichiarate nel frontespizio
			HashMap mappaPeriodicita = new HashMap();
			mappaPeriodicita.put("Mensile","Mese");
			mappaPeriodicita.put("Trimestrale","Trimestre");
			mappaPeriodicita.put("Annuale","Anno");
			
			pdf.setfont(pdf.findfont("Helvetica-Bold", "host", 0), 12);
			pdf.set_text_pos(leftOffset,topOffset);
			
			pdf.show("ELENCO RIEPILOGATIVO DELLE CESSIONI INTRACOMUNITARIE DI BENI E DEI SERVIZI RESI E RICEVUTI");			
			
			//FRONTESPIZIO - TESTO
			pdf.setfont(pdf.findfont("Helvetica",	"host", 0), 12);
			
			// Two row steps: 800 - 20 - 20 = 760.
			topOffset = topOffset - interRow - interRow;
			
			String piVaDelegato = null;
			String piVa = p.getFrontespizio().getPIva();
			piVaDelegato = p.getFrontespizio().getPIvaDelegato();
			String numeroRiferimento = p.getNumRiferimento();
			
			// identificativo composto da partita iva, tipo di soggetto e numero di riferimento
			String name = null;
			// The delegate's number is used only when it is non-null and not blank after trim.
			// Otherwise the obligated party's number is used, and a null getPIva() throws
			// NullPointerException, which the RuntimeException handler passes on.
			if((p.getFrontespizio().getPIvaDelegato()!=null)&&(!p.getFrontespizio().getPIvaDelegato().trim().equals(""))){
				name = piVaDelegato.trim() +"delegato" +numeroRiferimento;
			}else{
				name = piVa.trim() +"obbligato" +  numeroRiferimento;
			}
			
		}catch(OutOfMemoryError oomE){
			// Every failure is printed and then passed on to the caller, so the caller can
			// tell that the header was not written.
			oomE.printStackTrace();
			throw oomE;
		}catch(IllegalArgumentException iaE){
			iaE.printStackTrace();
			throw iaE;
		}catch(IndexOutOfBoundsException ioobE){
			ioobE.printStackTrace();
			throw ioobE;
		}catch(ClassCastException ccE){
			ccE.printStackTrace();
			throw ccE;
		}catch(ArithmeticException aE){
			aE.printStackTrace();
			throw aE;
		}catch(InternalError iE){
			iE.printStackTrace();
			throw iE;
		}catch(UnknownError uE){
			uE.printStackTrace();
			throw uE;
		}catch(IOException ioE){
			ioE.printStackTrace();
			throw new RuntimeException(ioE);
		}catch(RuntimeException rE){
			rE.printStackTrace();
			throw rE;
		}
	}

}
