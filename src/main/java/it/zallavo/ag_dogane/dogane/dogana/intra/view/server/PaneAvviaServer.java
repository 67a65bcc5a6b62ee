package it.zallavo.ag_dogane.dogane.dogana.intra.view.server;

import it.zallavo.ag_dogane.dogane.dogana.intra.bean.server.BeanConfigurazioneServer;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.server.DomainFacadeFactoryImpl;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server.ThreadConnectionDBDati;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server.ThreadConnectionDBServizio;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.CheckDocument;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.MsgView;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.PaneDueBottoni;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.PaneText;
import it.zallavo.agenziadogane.intraweb.utility.AutoUpgrade;
import it.zallavo.agenziadogane.intraweb.utility.Costanti;
import it.zallavo.agenziadogane.intraweb.utility.GestoreEccezioni;
import it.zallavo.agenziadogane.intraweb.utility.IPAdressUtility;
import it.zallavo.agenziadogane.intraweb.utility.LockApplicazione;
import it.zallavo.agenziadogane.intraweb.utility.ManagerFileXML;
import it.zallavo.agenziadogane.intraweb.utility.MetodiUtili;
import it.zallavo.agenziadogane.intraweb.utility.PaneProxy;
import it.zallavo.agenziadogane.intraweb.utility.Resources;
import it.zallavo.agenziadogane.intraweb.utility.StringUtility;
import it.zallavo.agenziadogane.intraweb.utility.VersioneDB;
import it.zallavo.agenziadogane.intraweb.utility.ZipUtility;
import it.zallavo.agenziadogane.intraweb.utility.view.IntraUIManager;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.rmi.ConnectException;
import java.rmi.Naming;
import java.rmi.RMISecurityManager;
import java.rmi.registry.LocateRegistry;
import java.util.Date;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PaneAvviaServer extends JFrame {
	
	//elementi grafici principali
	private JScrollPane scrollPaneViewStatus = null;
	private static JTextArea textAreaViewStatus = null;
	private PaneText txtIndirizzoIP = null;
	private JPanel pnlTextView = null; 
	private JPanel pnlViewStatus = null; 
	private JPanel pnlLogo = null;
	private JButton btnAvviaArresta = null;
	private PaneDueBottoni bottoni = null;
	private JPanel container = null;	
	private JFrame thisPane = null;	
	private static BeanConfigurazioneServer beanConfigurazioneServer = null;
	private PaneProxy paneProxy=null;
	/**
	 * main
	 */
	public static void main(String[] args)
	{
		new PaneAvviaServer();
	}//E: main
	
	/**
	 * costruttore
	 */
	public PaneAvviaServer()
	{
		//init layer
		IntraUIManager.initUIManager();		
				
		//controllo che non sia gia' in esecuzione un'altra istanza del server
		if(checkAltraIstanza())
			System.exit(0);
		
		//controllo che esistesse un vecchio aggiornamento non completato e nel caso svuoto tprima della cartella....
		File cartellaUpdate = new File(Costanti.PATH_APPLICATION_UPDATE);
		if (cartellaUpdate.exists())
			deleteDir(cartellaUpdate);
		
		//imposto le proprieta' principali del pannello	
		setIconImage(new ImageIcon(Costanti.PATH_ASSOLUTO_FILE_ICONA_DOGANE_SERVER).getImage());
		setTitle("Intr@Web Server 11.0.4.0");
		setResizable(false);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		
		//costruisco la view di questo pane	
		creaElementi();
		costruisciPane();
		visualizza();
		
		//setto il tasto di chiusura dell'applicazione
		addWindowListener(new Terminator());
		
		//disabilito il tasto avvia
		bottoni.getBottone(0).setEnabled(false);
		
		//avvio il server
		avviaServer();
		
	}//F
	
	/** 
	 * 	Metodo che crea i componenti del pane
	 */
	private void creaElementi()
	{
		//creo gli elementi della view
		JLabel logoDoganeServer = new JLabel(new ImageIcon(Costanti.PATH_ASSOLUTO_FILE_LOGO_DOGANE_SERVER));
		pnlLogo = new JPanel();
		pnlLogo.add(logoDoganeServer);

		textAreaViewStatus = new JTextArea(14,30);
		textAreaViewStatus.setEditable(false);
		scrollPaneViewStatus = new JScrollPane();
		scrollPaneViewStatus.setViewportView(textAreaViewStatus);

		pnlTextView = new JPanel();
		pnlTextView.add(scrollPaneViewStatus);

		txtIndirizzoIP = new PaneText("    Indirizzo IP Server",15, 122);
		txtIndirizzoIP.setDocument(CheckDocument.fixedDocumentSenzaSpazi(20));
		txtIndirizzoIP.setEditable(false);
		
		bottoni = new PaneDueBottoni("Avvia server","Chiudi",actionOk(),actionChiudi());
		bottoni.setMaximumSize(new Dimension(Integer.MAX_VALUE,250));	
		bottoni.getBottone(0).setToolTipText("Avvia Intr@Web Server");
		bottoni.getBottone(1).setToolTipText("Chiude Intr@Web Server");
		
		pnlViewStatus = new JPanel();
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
		pnlViewStatus.setLayout(layout);
		//pnl Logo
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.anchor= GridBagConstraints.CENTER;
		layout.setConstraints(pnlLogo,constraints);
		pnlViewStatus.add(pnlLogo);
		//pnl Text View
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.anchor= GridBagConstraints.CENTER;
		layout.setConstraints(pnlTextView,constraints);
		pnlViewStatus.add(pnlTextView);
		//txtIPServer
		constraints.gridx = 0;
		constraints.gridy = 2;
		constraints.anchor= GridBagConstraints.WEST;
		layout.setConstraints(txtIndirizzoIP,constraints);
		pnlViewStatus.add(txtIndirizzoIP);
		//bottoni
		constraints.gridx = 0;
		constraints.gridy = 3;
		constraints.anchor= GridBagConstraints.CENTER;
		layout.setConstraints(bottoni,constraints);
		pnlViewStatus.add(bottoni);
		
		createMenuBar();
		paneProxy= new PaneProxy("connessione");
	}//F: creaElementi
	
	/**
	 * 	Metodo che costruisce il pane
	 */
	private void costruisciPane()
	{
		JPanel pnlPane = new JPanel();
		pnlPane.setLayout(new BoxLayout(pnlPane,BoxLayout.Y_AXIS));
		pnlPane.setBorder(BorderFactory.createLineBorder(Resources.COLORE_BOTTONI));
		pnlPane.add(pnlViewStatus);
		container = new JPanel();
		container.add(pnlPane);
	}//F: costruisciPane
	
	/**
	 * 	Metodo che visualizza l'oggetto
	 */
	private void visualizza()
	{
		getContentPane().add(container);
		setSize(390,489);
		MetodiUtili.centerWindow(this);
		thisPane = this;
		setVisible(true);
	}//F: visualizza
	
	/**
	 * Metodo che cancella una directory
	 */
	public static boolean deleteDir(File dir)
    {
        if (dir.isDirectory())
        {
            String[] children = dir.list();
            for(int i=0; i<children.length; i++)
            {
            	System.out.print("Elimino: "+children[i] + "... ");
                boolean success = deleteDir(new File(dir, children[i]));
                if(!success)
                	return false;
                System.out.println("OK");
            }
        }

        // The directory is now empty so delete it
        return dir.delete();
    }
	
	/**
	 * Metode che aggiunge una linea alla textview.
	 * @param textToAppend
	 */
	public static void addTextLine(String textToAppend)
	{
		StringBuffer newText = new StringBuffer("");
		
		if (! textAreaViewStatus.getText().trim().equals(""))
		{
			newText.append(textAreaViewStatus.getText().trim());
			newText.append("\n");
		}//end if
		
		newText.append(textToAppend);
		newText.append("\n");
		textAreaViewStatus.setText(newText.toString());
	}//E: addTextLine
	
	/**
	 * Metodo che aggiunge il testo dopo l'ultima riga
	 */
	public static void addText(String textToAppend)
	{
		StringBuffer newText = new StringBuffer("");
		newText.append(textAreaViewStatus.getText().trim() + textToAppend);
		textAreaViewStatus.setText(newText.toString());
	}//F: addText
	
	/**
	 * Metodo che aggiunge il testo sulla stessa posizione dell'ultima riga
	 */
	public static void addTextSamePosition(String textToAppend)
	{
		StringBuffer newText = new StringBuffer("");
		String currentText = textAreaViewStatus.getText();
		currentText = currentText.substring(0,currentText.length() - 2);
		newText = new StringBuffer(currentText);
		newText.append(StringUtility.fillZeri(2,textToAppend));
		textAreaViewStatus.setText(newText.toString());	
	}//F: addTextSamePosition
	
	/**
	 * 	Metodo che avvia il server
	 */	
	private void avviaServer()
	{
		try
		{	
			//cursore di attesa
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			
			//visualizzo la data di avvio
			addText(new Date().toString());
			addTextLine("AVVIO SERVER Intr@Web 11.0.4.0 IN CORSO...");
			
			//inizio la lettura del file di configurazione del server
			addTextLine("Lettura impostazioni server in corso... ");
			update(getGraphics());
			
			//leggo le impostazioni del file di configurazione
			letturaImpostazioniServer();
			
			//in base all'indirizzo ip eventualmente modificato dall'utente
			//rimscrivo il file di configurazione
			registraIndirizzoIPLocalHost();
			
			update(getGraphics()); addText(" OK");
			
			//start-up Thread DatabaseServer
			( new ThreadConnectionDBDati() ).start();
			( new ThreadConnectionDBServizio() ).start();			
			
			//creazione del RMI registry
			addTextLine("Creazione dell'RMI Registry in corso... ");
			update(getGraphics());
			LocateRegistry.createRegistry(getBeanImpostazioniServer().getPortaRMI());
			update(getGraphics());
			addText(" OK");
			
			//imposto il policy file ed il security manager
			addTextLine("Impostazioni livello sicurezza in corso... ");
			System.setProperty("java.security.policy","intraweb.policy");
			System.setSecurityManager(new RMISecurityManager());
			addText(" OK");
			
			//binding nel RMI registry in corso...
			addTextLine("Binding nel RMI Registry in corso... ");
			Naming.rebind("KEY_INTRAWEB",new DomainFacadeFactoryImpl());	
			addText(" OK");
			
			//set pannello bean
			txtIndirizzoIP.set(beanConfigurazioneServer.getIndirizzoIP());
			
			//start-up del server in corso-----------------------------------------------------------
			addTextLine("Creazione dei server dei database in corso...  ");
			
			//attesa dell'avvio dei server dei database
			cicloAttesa();
			
			addTextSamePosition(" OK");
			//-------fine gestione
			
			//cursore di default
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			
			//messaggio di pronto del server
			addTextLine("SERVER Intr@Web 11.0.4.0 PRONTO"); 
		}
		catch(ConnectException e)
		{	
			//cursore di default
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));			
			
			//gestione eccezioni applicative
			new GestoreEccezioni(Costanti.LOG_ECCEZIONE_SERVER).scriviErroreSuLogErr("it.zallavo.ag_dogane.dogane.dogana.intra.controller.server.IntraWebServer.main()",e);
			
			//messaggio di errore
			addTextLine("ERRORE DURANTE LA FASE DI START-UP DEL SERVER ! AAA");
			addTextLine("Per i dettagli consultare il file di log:" + Costanti.PATH_ASSOLUTO_FILE_LOG_ER_SERVER);
		}
		catch(Throwable e)
		{
			//cursore di default
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			
			//gestione eccezioni applicative
			new GestoreEccezioni(Costanti.LOG_ECCEZIONE_SERVER).scriviErroreSuLogErr("it.zallavo.ag_dogane.dogane.dogana.intra.controller.server.IntraWebServer.main()",e);
			
			//fine del messaggio
			addTextLine("ERRORE DURANTE LA FASE DI START-UP DEL SERVER ! BBB::" + e.getMessage());
			addTextLine("Per i dettagli consultare il file di log:" + Costanti.PATH_ASSOLUTO_FILE_LOG_ER_SERVER);
		}
	}//F: avviaServer
	
	/**
	 * metodo che registra l'indirizzo ip del localhost.
	 * 1)Cerco un ip potendone recuperare uno faccio i controlli e scrivo nel file di cofigurazione il valore cercato
	 * 2)Non riuscendo a recuperare l'ip e non avendone oiu uno nel file vecchio rcihiedo di digitarlo.
	 * 3)Else cerco sempre di scrivere l'indirizzo nel file xml!
	 */
	private void registraIndirizzoIPLocalHost() throws Throwable
	{
		//variabili di appoggio
		String ipTrovato = "";
		
		try
		{
			//trovo l'indirizzo ip del localhost
			try
			{	
				if (IPAdressUtility.getIPAdress() != null)
					ipTrovato = IPAdressUtility.getIPAdress();
				else
					ipTrovato = "";
			}
			catch(Throwable eIP)
			{
				ipTrovato = "";
			}//E: try - catch
			
			//controllo se all'interno del file e' gia'
			//presente l'IPAdress e nel caso lo confronto
			try
			{
				//populate
				if (!ipTrovato.trim().equals(""))
				{
					//controllo che nel file ci sia qualcosa da confrontare
					if (!beanConfigurazioneServer.getIndirizzoIP().trim().equals(""))
					{
						//confronto
						if (!ipTrovato.trim().equalsIgnoreCase(beanConfigurazioneServer.getIndirizzoIP().trim()))
						{
							//setto il valore nel bean
							beanConfigurazioneServer.setIndirizzoIP(ipTrovato.trim());	
							//trovato ip, va scritto nel file
							scriviIP(beanConfigurazioneServer.getIndirizzoIP());				
						}//end if
							
					}//end if
					else
					{
						//setto il valore nel bean
						beanConfigurazioneServer.setIndirizzoIP(ipTrovato.trim());
						//trovato ip, va scritto nel file
						scriviIP(beanConfigurazioneServer.getIndirizzoIP());
					}//end else
				}//end if
					
				//non ho localizzato nulla, scrivo l'ipAdress nel file,
				//lo cerco nel file se c'e' confronto
				else
				{
					//recupero all'interno del file
					if (beanConfigurazioneServer.getIndirizzoIP().trim().equals(""))
					{
						//apro la finestra per la creazione dell'indirzzo ip da parte dell'utente
						PaneCreateIPAdress pane = new PaneCreateIPAdress(); 
						
						//controllo il tasto premuto
						if (pane.isPressioneTastoAnnulla())
						{
							//avviso l'utente e chuido il server
							MsgView.warning("ATTENZIONE: scegliendo annulla si e' deciso di\n"+
											"non registrare l'indirizzo IP !\n" +
											"L'applicazione verra' terminata."); //esce direttamente dal sistema
							System.exit(0);
						}//end if
						
						//recupero il valoroe
						String indirizzoIPDigitato = pane.getIPAdressDigitato();
						
						//setto il valore nel bean
						beanConfigurazioneServer.setIndirizzoIP(indirizzoIPDigitato);
						
						//indirizzo ip digitato, va scritto nel file
						scriviIP(beanConfigurazioneServer.getIndirizzoIP());
					}//end if
				}//E: if
			}//E: try
			catch(Throwable e)
			{
				throw e;
			}//E: try - catch
		}//E: try
		catch(Throwable e)
		{
			throw e;
		}//E: try - catch
	}//F: registraIndirizzoIPLocalHost
	
	/**
	 * dato l indirizzo ip lo scrive all interno del file
	 * di configurazione
	 */
	private void scriviIP(String indirizzoIP) throws Throwable
	{
		try
		{
			//creo il manager di file
			ManagerFileXML manager = new ManagerFileXML(Costanti.PATH_ASSOLUTO_FILE_CONFIG_SERVER);
			
			//leggo il file xml
			Document xml_doc = manager.leggiFileXML();
			
			//trovo e setto il valore dell'indirizzo ip all'interno del file
			boolean scritto = manager.impostaValoreNodo(xml_doc, "indirizzoipserver", indirizzoIP);
			
			//controllo il valore di scritto
			if (scritto == false)
				throw new Throwable("Errore nella registrazione dell'indirizzo IP");
			
			//serializzao e scrivo sul file il buffer
			manager.scaricaBufferSuFile( manager.serializza(xml_doc) );
		}//E: try
		catch(Throwable e)
		{
			throw e;
		}//E: try - catch
	}//F: scriviIP

	/*
	 * 	Metodo che legge le impostazioni del server
	 */	
	private void letturaImpostazioniServer() throws Throwable
	{
		try
		{
			//leggo le impostazioni di avvio del server
			ManagerFileXML manager = new ManagerFileXML(Costanti.PATH_ASSOLUTO_FILE_CONFIG_SERVER);
			Document xml_doc = manager.leggiFileXML();
			
			//parserizzo il file di configurazione
			beanConfigurazioneServer = parserizzaConfigAvvio(xml_doc);
		}//E: try
		catch(Throwable e)
		{
			throw e;
		}//E: try - catch
	}//F: letturaImpostazioniServer
	
	/**
	 * Metodo che istanzia il bottone ok
	 */
	private Action actionOk()
	{
		return new AbstractAction()
		{
			private boolean onLaunching = false;
			
			public void actionPerformed(ActionEvent e)
			{
				if (!onLaunching)
				{
					onLaunching = true;

					//disabilito il tasto ok
					bottoni.getBottone(0).setEnabled(false);
					
					//avvio il server
					avviaServer();
					
					onLaunching = false;
				}//E: if
			}//E: actionPerformed
		};
	}//E: actionOk	
	
	/**
	 * Metodo che istanzia il bottone chiudi
	 */
	private Action actionChiudi()
	{
		return new AbstractAction()
		{
			private boolean onLaunching = false;
			
			public void actionPerformed(ActionEvent e)
			{
				if (!onLaunching)
				{
					onLaunching = true;
					//chiudo l'applicazione
					chiudiApplicazione();
					onLaunching = false;
				}//E: if
			}//E: actionPerformed
		};
	}//E: actionChiudi	
	
	/**
	 * Metodo che chiude l'applicazione
	 */
	private void chiudiApplicazione()
	{
		int scelta = JOptionPane.showConfirmDialog(thisPane, 
			"ATTENZIONE: premendo il tasto CHIUDI l'applicazione\n" +
			"sara' terminata e tutti i client saranno scollegati.\n" +
			"Si conferma l'operazione ?","Warning",JOptionPane.OK_CANCEL_OPTION);
			
		if (scelta == JOptionPane.OK_OPTION)
			System.exit(0);
	}//E: chiudi
	
	/**
	 * Metodo che gestisce il display dei secondi di attesa
	 */
	private void cicloAttesa() throws Throwable
	{
		int conteggio = 60;
		addTextSamePosition(String.valueOf(conteggio));
		
		for(int i = 0; i < 60; i++)
		{
			//decremento ed attendo
			conteggio--;
			
			//attendo
			Thread.sleep(1000);
			
			//visualizzo
			update(getGraphics());
			addTextSamePosition(String.valueOf(conteggio));
		}//E: for
		
		//attendo
		Thread.sleep(1000);
		
		//aggiungo l'1
		addTextSamePosition(String.valueOf(1));
	}//E: cicloDiAttesa
	
	/**
	 * Controllo che non vi sia gia' una istanza del server attiva.
	 * La gestione e' stata utilizzata la classe Costanti in 
	 * quanto utilizzata in tutti i package (Utility in primis).
	 * Se l'istanza e' gia' attiva allora viene anche mostrato
	 * un messaggio di stop.
	 */
	private static boolean checkAltraIstanza()
	{
		//Gestisco il file di lock
		File flag = new File(Costanti.PATH_ASSOLUTO_FILE_CONTROLLO_ISTANZA);
		
		//controllo se jmma esistito prima un server online
		if (flag.exists())
		{
			//provo a cancellare il file di lock
			flag.delete();
			
			//se non e' stato cancellato allora e' gia' in
			//esecuzione una istanza del server
			if (flag.exists())
			{
				new JOptionPane();
				MsgView.warning("Intr@Web 11.0.4.0 gia' in esecuzione !");
				return true;
			}//E: if
			else
			{
				new LockApplicazione();
				return false;
			}//E: else
		}//E: if
		else
		{
			new LockApplicazione();
			return false;
		}//E: else
	}//F: checkAltraIstanza
	
	/**
	 * Metodo che ritorna il bean
	 */
	public static BeanConfigurazioneServer getBeanImpostazioniServer()
	{
		return beanConfigurazioneServer;
	}//E: getBeanImpostazioniServer
	
	/**
	 * Metodo che consente di eseguire il parsing del doc xml.
	 */
	private BeanConfigurazioneServer parserizzaConfigAvvio(Document doc) throws Throwable
	{
		//variabile d'appoggio
		int tagLength = 0;
		BeanConfigurazioneServer bean = new BeanConfigurazioneServer();
		ManagerFileXML manager = new ManagerFileXML();
		
		try
		{
			//recupero l'xml doc
			NodeList listTagMain = doc.getDocumentElement().getChildNodes();
			
			if (listTagMain == null)
				new Throwable("Errore nella lettura del file: " + Costanti.PATH_ASSOLUTO_FILE_CONFIG_SERVER);
			
			tagLength = listTagMain.getLength();
			
			try
			{
				for(int i = 0; i < tagLength; i++)
				{
					//Recuper ogni nodo presente
					Node xmlNode = listTagMain.item(i);					
					
					//elemento del documento xml
					if (xmlNode.getNodeType() == Node.ELEMENT_NODE && xmlNode.getNodeName().trim().equalsIgnoreCase("connection"))
					{
						String indirizzoIPServer = manager.recuperaValoreNodo(xmlNode.getChildNodes(),"indirizzoipserver");
						String portRMI = manager.recuperaValoreNodo(xmlNode.getChildNodes(),"portrmi");
						String portaDBDati = manager.recuperaValoreNodo(xmlNode.getChildNodes(),"portdbdati");
						String portaDBServizio = manager.recuperaValoreNodo(xmlNode.getChildNodes(),"portdbservizio");
						
						if (	indirizzoIPServer.trim().equals("") || 
								portRMI.trim().equals("") || 
								portaDBDati.trim().equals("") || 
								portaDBServizio.trim().equals("") ||
								! MetodiUtili.isNumeric(portRMI) ||
								! MetodiUtili.isNumeric(portaDBDati) ||
								! MetodiUtili.isNumeric(portaDBServizio))
							new Throwable("Errore nella lettura del file: " + Costanti.PATH_ASSOLUTO_FILE_CONFIG_SERVER);
						
						//setto il bean
						bean.setIndirizzoIP(indirizzoIPServer);
						bean.setPortaRMI(Integer.parseInt(portRMI));
						bean.setPortaDBDati(portaDBDati);
						bean.setPortaDBServizio(portaDBServizio);
					}//E: elemento del documento xml
				}//E: for 
			}//E: try
			catch(Throwable e)
			{
				throw e;
			}//E: try - catch
						
		}//E: try
		catch(Throwable e)
		{
			throw e;
		}//E: try - catch 
		return bean;
	}//F: parserizzaConfigAvvio
	
	
	private void aggiornaOnline()
	{
		String url = "ftp://ftp.zallavo.it//pub//dogane//ed//swintrastat_2010//server//";
		String proxy=(paneProxy.getObjectProxy().getProxy())?"true":"false";
		String serverproxy =paneProxy.getObjectProxy().getServerProxy();
		String portaproxy= paneProxy.getObjectProxy().getPortaProxy();
		String userProxy = paneProxy.getObjectProxy().getUserProxy();
		String passProxy = paneProxy.getObjectProxy().getPassProxy();
		
		AutoUpgrade upgrade =new AutoUpgrade("intra", "10", url, "110003",proxy,serverproxy,portaproxy,userProxy,passProxy);
	
		String update="intra_serv";
		Object[] options = { "ITALIANO", "TEDESCO" }; 

        int scelta = JOptionPane.showOptionDialog(new JFrame(), 
            "ATTENZIONE in che lingua si vuole aggiornare l'applicazione ?", 
            "Warning", 
            JOptionPane.DEFAULT_OPTION, 
            JOptionPane.WARNING_MESSAGE, 
            null, 
            options, 
            options[0]);
                
        if (scelta == JOptionPane.CLOSED_OPTION)
        	return;
        if (scelta == 0) {
        	System.out.println("ITALIANO");
        	update+= "_it";
        }
        else
        {
        	System.out.println("TEDESCO");
        	update+= "_de";
        }
        
        try 
        {
			if (upgrade.check())
			{
				int scelta2= javax.swing.JOptionPane.showConfirmDialog(thisPane,
				"ATTENZIONE l'applicazione verrà chiusa per poter essere aggiornata alla versione "+upgrade.getVer()+"\n"+
				"Continuare ?",
				"Warning",
				javax.swing.JOptionPane.OK_CANCEL_OPTION);				
				
				if (scelta2== javax.swing.JOptionPane.OK_OPTION)
				{
					String update2jar=new String( "\""+System.getProperty("user.dir") + Costanti.FILE_SEPARATOR + "jre\\bin\\java\""+
							" -cp \"" + 
							Costanti.PATH_APPLICATION +
							"intrawebupdate.jar\""+
							" it.zallavo.agenziadogane.intraweb.utility.AutoUpgrade "+ update+" "+
							"10 "+			
							url+" "+
							"110003 "+
							paneProxy.getObjectProxy().getProxy()+" "+
							paneProxy.getObjectProxy().getServerProxy()+" "+
							paneProxy.getObjectProxy().getPortaProxy()+" "+
							paneProxy.getObjectProxy().getUserProxy()+" "+
							paneProxy.getObjectProxy().getPassProxy());
			        Runtime.getRuntime().exec(update2jar);
			        System.exit(4);
				}//if
				
			}
			else
				JOptionPane.showMessageDialog(thisPane,
						"Nel sito non è presente una nuova versione,versione attuale ");
			
		} catch (Exception e) {
			e.printStackTrace();
			MsgView.error("Errore durante l'aggiornamento online del software: " + e.getMessage());
		}
	}
	private void aggiornaDBonline()
	{
		String ver;
		try {
			ver = VersioneDB.getVerByte();
			if (ver!= "nd")
			{
				String url = "ftp://ftp.zallavo.it//pub//dogane//ed//swintrastat_2010//db//";
				String proxy=(paneProxy.getObjectProxy().getProxy())?"true":"false";
				String serverproxy =paneProxy.getObjectProxy().getServerProxy();
				String portaproxy= paneProxy.getObjectProxy().getPortaProxy();
				String userProxy = paneProxy.getObjectProxy().getUserProxy();
				String passProxy = paneProxy.getObjectProxy().getPassProxy();
				
				AutoUpgrade upgrade =new AutoUpgrade("intra", "10", url,ver,proxy,serverproxy,portaproxy,userProxy,passProxy);
				String update="intra_db";
				Object[] options = { "ITALIANO", "TEDESCO" }; 

		        int scelta = JOptionPane.showOptionDialog(new JFrame(), 
		            "ATTENZIONE in che lingua si vogliono aggiornare le tabelle ?", 
		            "Warning", 
		            JOptionPane.DEFAULT_OPTION, 
		            JOptionPane.WARNING_MESSAGE, 
		            null, 
		            options, 
		            options[0]);
		                
		        if (scelta == JOptionPane.CLOSED_OPTION)
		        	return;
		        if (scelta == 0) {
		        	System.out.println("ITALIANO");
		        	update+= "_it";
		        }
		        else
		        {
		        	System.out.println("TEDESCO");
		        	update+= "_de";
		        }	        
		        
				try 
				{
					if (upgrade.check())
					{
						int scelta2= javax.swing.JOptionPane.showConfirmDialog(new JFrame(),
						"ATTENZIONE l'applicazione verrà chiusa per poter aggiornare\n"+
						"le tabelle dell'applicazione alla versione "+upgrade.getVer()+"\n"+
						"Continuare ?",
						"Warning",
						javax.swing.JOptionPane.OK_CANCEL_OPTION);				
						
						if (scelta2== javax.swing.JOptionPane.OK_OPTION)
						{
							String update2jar=new String( "\""+System.getProperty("user.dir") + Costanti.FILE_SEPARATOR + "jre\\bin\\java\""+
									" -cp \"" + 
									Costanti.PATH_APPLICATION +
									"intrawebupdate.jar\""+
									" it.zallavo.agenziadogane.intraweb.utility.AutoUpgrade "+ 
									update +" "+
									"10"+" "+
									url+" "+
									ver +" "+
									paneProxy.getObjectProxy().getProxy()+" "+
									paneProxy.getObjectProxy().getServerProxy()+" "+
									paneProxy.getObjectProxy().getPortaProxy()+" "+
									paneProxy.getObjectProxy().getUserProxy()+" "+
									paneProxy.getObjectProxy().getPassProxy());
					        Runtime.getRuntime().exec(update2jar);
					        System.exit(4);
							
						}//if
						
					}
					else
						JOptionPane.showMessageDialog(new JFrame(),
								"Nel sito non è presente una nuova versione ");
					
				} catch (Exception e) 
				{
					e.printStackTrace();
					MsgView.error("Errore durante l'aggiornamento online delle tabelle: " + e.getMessage());
				}
				
			}//
		}catch (IOException e) {
			e.printStackTrace();
			MsgView.error("Errore durante la lettura della versione delle tabelle: " + e.getMessage());
		}
		
	}
	private void setProxy() 
	{	
		paneProxy.setVisible(true);
	}
	private void createMenuBar() {

	        JMenuBar menuBar = new JMenuBar();

	        JMenu menu = new JMenu("File");
	        menu.setMnemonic(KeyEvent.VK_F);

	        AbstractAction actionAggiornaSoftware= new AbstractAction("Aggiorna Software"){ 
	            public void actionPerformed(ActionEvent e){
	            	
	            	    aggiornaSoftware();	
	        }};
	        
	        JMenuItem itemAggiornaSoftware = menu.add(actionAggiornaSoftware);
	        itemAggiornaSoftware.setIcon(null);
	        itemAggiornaSoftware.setMnemonic(KeyEvent.VK_G);
	        
	        
	        AbstractAction actionAggiornaOnline= new AbstractAction("Aggiorna Software Online"){ 
	            public void actionPerformed(ActionEvent e){
	            	
	            	aggiornaOnline();	
	        }};
	        
	        JMenuItem itemAggiornaOnline= menu.add(actionAggiornaOnline);
	        itemAggiornaOnline.setIcon(null);
	        itemAggiornaOnline.setMnemonic(KeyEvent.VK_O);
	      
	        
	        AbstractAction actionAggiornaTabelle= new AbstractAction("Aggiorna Tabelle Online.."){ 
	            public void actionPerformed(ActionEvent e){
	            	
	            	aggiornaDBonline();
	        }};
	        
	        JMenuItem itemAggiornaTabelle= menu.add(actionAggiornaTabelle);
	        itemAggiornaTabelle.setIcon(null);
	        itemAggiornaTabelle.setMnemonic(KeyEvent.VK_D);
	        
	        AbstractAction actionConnessione= new AbstractAction("Connessione.."){ 
	            public void actionPerformed(ActionEvent e){
	            	
	            	setProxy();	            	
	        }};
	        
	        JMenuItem itemConnessione=menu.add(actionConnessione);
	        itemConnessione.setIcon(null);
	        itemConnessione.setMnemonic(KeyEvent.VK_P);
	                
	        AbstractAction actionEsci = new AbstractAction("Esci"){
	            public void actionPerformed(ActionEvent e){
	            	
	            	chiudiApplicazione();
	            }
	        };
	        menu.add(new JSeparator());
	        JMenuItem itemEsci = menu.add(actionEsci);
	        itemEsci.setIcon(null);
	        itemEsci.setMnemonic(KeyEvent.VK_S);

	        menuBar.add(menu);
	
	        setJMenuBar(menuBar);

	    }

	 public void aggiornaSoftware()
	 {
		 JFileChooser fc = new JFileChooser();
		  // Open a file chooser, and
		  // store the file selected into a File object
		  if (fc.showOpenDialog(PaneAvviaServer.this) == JFileChooser.APPROVE_OPTION)
		  {
			  File f = fc.getSelectedFile();
			// if the file isn't null, process the data
			  if (f != null)
			  {				
					if(ZipUtility.decompress(f.getPath(), "."+File.separator + "update" + File.separator))
					{
						
						 try {
      					  // lettura delle proprieta' del launcher
      					 	FileInputStream f_in = new FileInputStream("./Intraweb.lax");
      		       
      					 	Properties p = new Properties();
                                  p.load(f_in);
                                  if (f_in != null) f_in.close();

                                  String sc = p.getProperty("lax.nl.current.vm");                               
                                  String os=System.getProperty("os.name");    				    	                                  
                                  if(os.equalsIgnoreCase("Windows 98") || os.equalsIgnoreCase("Windows 95")) {
                                	  Runtime.getRuntime().exec("start " + sc + " -Xmx512M -jar .\\update\\intrawebupdate.jar");
                                	  
                                  }
                                  else
                                	  Runtime.getRuntime().exec(sc + " -Xmx512M -jar ./update/intrawebupdate.jar");
                                
                                  Thread.sleep(5000);
                                  System.exit(0);
    		    		} catch (Exception e1) {
    		    			e1.printStackTrace();
    		    			MsgView.error("Errore durante l'avvio dell'aggiornamento: " + e1.getMessage());
    		    		}	       
					
				}
					else
					MsgView.error("Errore di decompressione");
			}
		}
	 }
	
	
	/**
	 * Class Terminator
	 */
	class Terminator extends WindowAdapter
	{
		private boolean onLaunching = false;

		public void windowClosing(WindowEvent e)
		{
			if (!onLaunching)
			{
				onLaunching = true;
				//chiudo l'applicazione
				chiudiApplicazione();	
				onLaunching = false;
			}//E: if
		}//E: windoClosing
	}//E: class Terminator
	
}//E: class
