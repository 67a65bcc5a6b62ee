/*
 * Builds and shows a login dialog that collects a user id and password, checks them, and asks the
 * domain facade for a ConfigAvvio by calling methods by name through
 * DomainFacadeProxy.executeMethod. The constructor builds the widgets, lays them out and shows the
 * dialog, in that order. On OK, the fields are checked and the user logged in; outside a
 * STAND-ALONE installation, a user the backend reports as already working is refused, otherwise
 * recorded as working. The configuration is then handed to ControllorePrincipale and the flag read
 * by isLoginOK is set. Outside STAND-ALONE, a link label lets an administrator open
 * PaneCancellaLogUtenti when users are recorded in work.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.gestioneutenti;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.DomainFacadeProxy;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.IControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.BeanConfigurazioneClient;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.ConfigAvvio;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.GUIPrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.CheckDocument;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.HelpDialog;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.PaneDueBottoni;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.PaneText;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.PaneTextPassword;
import it.zallavo.agenziadogane.intraweb.beans.UserInWorkingBean;
import it.zallavo.agenziadogane.intraweb.utility.Costanti;
import it.zallavo.agenziadogane.intraweb.utility.IPAdressUtility;
import it.zallavo.agenziadogane.intraweb.utility.MetodiUtili;
import it.zallavo.agenziadogane.intraweb.utility.Resources;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class PaneLoginUtente extends HelpDialog 
{
	private IControllorePrincipale controllore = null;
	private PaneText utente = null;
	private PaneTextPassword password = null;
	
	private JPanel container = null;
	private JPanel panelContenitoreLink = null;
	private JPanel panelContenitoreHelpUser = null;
	private JPanel panelContenitoreHelpPassword = null;
	
	private JLabel lblLinkAggiornaLog = null;
	private JLabel lblHelpUser = null;
	private JLabel lblHelpPassword = null;
	
	private PaneDueBottoni bottoni = null;
	
	private String user = "";
	private String pwd = "";
	/**
	 * Set to true only at the end of a successful OK, just before dispose, so it stays false after
	 * Annulla or any failed attempt.
	 */
	private boolean loginOK = false;
	private String sHTMLFontUnderline = "<html><body><font size=2 color=blue><u>Sblocca Utente</u></font></html>";
	
	/**
	 * Re-entry guard for the unlock link; it is a field of the dialog rather than of the listener
	 * because GestioneMouseLabel delegates to gestioneActionClick.
	 */
	boolean onLaunchingSbloccaClient = false;
	
	/**
	 * The three steps must run in this order: costruisciPane reads the fields built by
	 * creaElementi, and visualizza adds the container built by costruisciPane.
	 */
	public PaneLoginUtente(IControllorePrincipale controllore) 
	{
		super(controllore, "Introduzione.index", "Login utente - Intr@Web 11.0.4.0", new GUIPrincipale(Resources.Icons.browserZallavo.getImage()), true);
		
		this.controllore = controllore;
		
		creaElementi();
		costruisciPane();
		visualizza();
		
	}
	
	public boolean isLoginOK() {
		return loginOK;
	}
	
	private void creaElementi() 
	{
		utente = new PaneText("Id utente (*)", 12, 80);
		utente.setDocument(CheckDocument.fixedDocumentSenzaSpazi(10));
	
		password = new PaneTextPassword("Password (**)", 12, 90);
		password.setDocument(CheckDocument.fixedDocumentSenzaSpazi(10));
		// pwd starts as the empty string, so the password field opens blank.
		password.set(pwd);
	
		bottoni = new PaneDueBottoni("OK", "Annulla",  actionOk(),  actionAnnulla(), Resources.OK_KEY, Resources.ESCI_KEY);
		bottoni.setNextFocusableSx(utente);
		bottoni.setMaximumSize( new Dimension(Integer.MAX_VALUE, 250));
		
		// Creo elementi relativi ai link
		DomainFacadeProxy.getBeanConfigurazioneClient();
		// The link label and its panel are created only when the installation type is not
		// STAND-ALONE; otherwise both fields stay null.
		if(!BeanConfigurazioneClient.getTipoInstallazione().equalsIgnoreCase("STAND-ALONE")){
			lblLinkAggiornaLog = new JLabel();
			lblLinkAggiornaLog.setHorizontalAlignment(SwingConstants.RIGHT);
			panelContenitoreLink = new JPanel();
			panelContenitoreLink.setLayout(new BorderLayout());
			GestioneMouseLabel gestioneMouse = new GestioneMouseLabel();
			lblLinkAggiornaLog.addMouseListener(gestioneMouse);
			lblLinkAggiornaLog.setText(sHTMLFontUnderline);
			lblLinkAggiornaLog.setMaximumSize( new Dimension(Integer.MAX_VALUE, 100));	
			panelContenitoreLink.add(lblLinkAggiornaLog, BorderLayout.EAST);
		}
		
		lblHelpUser = new JLabel();
		lblHelpUser.setHorizontalAlignment(SwingConstants.RIGHT);
		lblHelpUser.setText("(*) Utente default: admin");
		lblHelpPassword = new JLabel();
		lblHelpPassword.setHorizontalAlignment(SwingConstants.RIGHT);
		lblHelpPassword.setText("(**) Password default: lasciare il campo vuoto");
		
		panelContenitoreHelpUser = new JPanel();
		panelContenitoreHelpUser.setLayout(new BorderLayout());
		panelContenitoreHelpUser.add(lblHelpUser, BorderLayout.WEST);
		
		panelContenitoreHelpPassword = new JPanel();
		panelContenitoreHelpPassword.setLayout(new BorderLayout());
		panelContenitoreHelpPassword.add(lblHelpPassword, BorderLayout.WEST);
	
	}
	
	private void costruisciPane() 
	{
		JPanel contenitore = new JPanel();
		contenitore.setLayout(new BoxLayout(contenitore, BoxLayout.Y_AXIS));
		contenitore.setBorder( BorderFactory.createLineBorder(Resources.COLORE_BOTTONI) );
		
		JPanel pane = new JPanel();
		pane.setBorder( BorderFactory.createTitledBorder( 
				BorderFactory.createLineBorder(Resources.COLORE_SFONDO), "Inserire le credenziali d'accesso") );
		pane.add(utente);
		pane.add(password);
		pane.add(bottoni);
		
	
		
		contenitore.add(pane);
		// A Swing component has one parent, so adding bottoni here moves it out of pane and the
		// buttons end up below the titled box.
		contenitore.add(bottoni);
		DomainFacadeProxy.getBeanConfigurazioneClient();
		// Repeats the installation test from creaElementi, because panelContenitoreLink is null in
		// STAND-ALONE and must not be added.
		if(!BeanConfigurazioneClient.getTipoInstallazione().equalsIgnoreCase("STAND-ALONE")){
			contenitore.add(panelContenitoreLink);
		}
		
		contenitore.add(panelContenitoreHelpUser);
		contenitore.add(panelContenitoreHelpPassword);
		
		container = new JPanel();
		container.add(contenitore);
		
	}
	
	private void visualizza() 
	{
		this.getContentPane().add(container);
		this.setSize(480, 300);
		// pack resizes the dialog to its preferred layout size after setSize, and centering runs
		// afterwards so it uses that final size.
		this.pack();
		MetodiUtili.centerWindow(this);
		this.setVisible(true);
	}
	
	private boolean checkObbligatorieta() 
	{
		// Fields are compared after trim, so a user id of only spaces counts as empty, shows a
		// warning and moves focus back to it.
		if (this.utente.get().trim().equals("")) {
			
			JOptionPane.showMessageDialog(new GUIPrincipale(Resources.Icons.browserZallavo.getImage()),
										  "Utente: campo obbligatorio", "Intr@Web", JOptionPane.WARNING_MESSAGE);
										  
			this.utente.requestFocus();
			return false;
		}
		
		// Se la password e' vuota e non sono nel caso in cui mi loggo al client come admin...
		
		if (this.password.get().trim().equals(""))
		{
			// An empty password is rejected unless the user id equals Costanti.USER_ADMINISTRATOR,
			// ignoring case. For example, any other user id with a blank password gets the
			// warning, focus on the password and false.
			if(!this.utente.get().trim().equalsIgnoreCase(Costanti.USER_ADMINISTRATOR)){
				JOptionPane.showMessageDialog(new GUIPrincipale(Resources.Icons.browserZallavo.getImage()),
											  "Password: campo obbligatorio", "Intr@Web", JOptionPane.WARNING_MESSAGE);
											  
				this.password.requestFocus();
				return false;
			}
		}
		
		return true;
	}
	
	private Action actionOk() 
	{
	    return new AbstractAction() 
	    {
    	    private boolean onLaunching = false;
    	    
	        public void actionPerformed(ActionEvent e) 
	        {
	        	// Guards against a second press while one is being handled; every early return
	        	// below resets onLaunching so the button works again.
	        	if (!onLaunching) 
	        	{
	        		onLaunching = true;
	        		
	        		if (!checkObbligatorieta()) {
	        			
	        			onLaunching = false;
	        			return;
	        		}
	        		
	        		// A null ConfigAvvio is treated as wrong credentials: warning, focus on the
	        		// user id, and the dialog stays open.
	        		ConfigAvvio config = getConfigAvvio();
		        	
		        	if (config == null) 
		        	{
		        		JOptionPane.showMessageDialog(new GUIPrincipale(Resources.Icons.browserZallavo.getImage()),
											  		  "Credenziale d'accesso errate !", "Intr@Web", JOptionPane.WARNING_MESSAGE);
					    
					    utente.requestFocus();
					    onLaunching = false;
					    return;
		        	}
		        	
		        	//se non sono in installazione STAND-ALONE faccio il controllo di utente in Lavoro
		        	DomainFacadeProxy.getBeanConfigurazioneClient();
		        	// The in-work check runs only outside STAND-ALONE. Both facade calls pass
		        	// Boolean true, the user id and the PC name from IPAdressUtility.
		        	if(!BeanConfigurazioneClient.getTipoInstallazione().equalsIgnoreCase("STAND-ALONE")){
			        	
			        	// Controlla se un utente e' gia in sessione di lavoro...
			        	
			        	UserInWorkingBean userInWorkBean = (UserInWorkingBean) DomainFacadeProxy.executeMethod("PaneLoginUtente.actionOk", "checkUserInWorking", 
			        			new Class[]{booleanClass==null?(booleanClass=classForName("java.lang.Boolean")):booleanClass, stringClass==null?(stringClass=classForName("java.lang.String")):stringClass, stringClass==null?(stringClass=classForName("java.lang.String")):stringClass}, 
			        			new Object[]{new Boolean(true),utente.get(),IPAdressUtility.getNomePC()});
			        	// If the backend says the user is already logged in, the message names the
			        	// user and the workstation returned in the bean, and login stops without
			        	// storing the configuration.
			        	if ((userInWorkBean.getUtenteGiaLoggato()))
			        	{	
			        		// Se ritorna TRUE allora E' GIA IN SESSIONE DI LAVORO
			        		JOptionPane.showMessageDialog(new GUIPrincipale(Resources.Icons.browserZallavo.getImage()),
			        				"ATTENZIONE: l'utente <" + userInWorkBean.getUtente() + "> risulta gia' loggato" + "\n" +
			        				"dalla postazione " + userInWorkBean.getNomePostazione() + " !",
			        				"Intr@Web", JOptionPane.ERROR_MESSAGE);
			        		
			        		utente.requestFocus();
						    onLaunching = false;
						    return;
			        		
			        	} else
			        	{
			        			// ...se ritorna FALSE vuol dire che non e' in sessione di lavoro e lo storicizzo come tale
			        			DomainFacadeProxy.executeMethod("PaneLoginUtente.actionOk", "setUserStatusWork", 
			        						new Class[]{booleanClass==null?(booleanClass=classForName("java.lang.Boolean")):booleanClass,stringClass==null?(stringClass=classForName("java.lang.String")):stringClass,stringClass==null?(stringClass=classForName("java.lang.String")):stringClass}, 
			        						new Object[]{new Boolean(true),utente.get(),IPAdressUtility.getNomePC()});
			        	}
		        	}
		        	((ControllorePrincipale)controllore).setConfigAvvio(config);
			        
			        // Reached only after credentials pass and, outside STAND-ALONE, after the user
			        // was recorded as working; the configuration has already been given to the
			        // controller.
			        loginOK = true;
					dispose();
					onLaunching = false;
	        	}
	        }
	    };
	}
	
		private ConfigAvvio getConfigAvvio()
		{
			// Returns the facade's result unchanged, so callers read null as a failed login.
			ConfigAvvio config = null;
			
			// Questa va con il controllo dell'amministrazione
			if (this.password.get().trim().equals("dogane"))
	        {
	        	// A password that trims to the literal "dogane" takes the administration login,
	        	// which receives only the user id. For example, " dogane " also matches because of
	        	// the trim.
	        	config = (ConfigAvvio) DomainFacadeProxy.executeMethod("PaneLoginUtente.actionOk()", 
	        			"effettuaLoginAmministrazione",
                        new Class[] {stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass},
                        new Object[] {this.utente.get()});
	        }
	        else
	        {
	        	// Any other password goes to effettuaLogin with the user id and password exactly
	        	// as typed, untrimmed.
	        	config = (ConfigAvvio) DomainFacadeProxy.executeMethod("PaneLoginUtente.actionOk()", "effettuaLogin",
                    new Class[] {stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass,
                                 stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass },
                    new Object[] {this.utente.get(), this.password.get()});
	        }
			
			return config;
			
		}
		
	private Action actionAnnulla() 
	{
	    return new AbstractAction() 
	    {
	    	
	    	private boolean onLaunching = false;
	    	
	        public void actionPerformed(ActionEvent e) 
	        {
	        	// Same guard pattern as OK; closing leaves loginOK false.
	        	if (!onLaunching) {
	        		
	        		onLaunching = true;
	        		dispose();
	        		onLaunching = false;
	        	}
	        }
	    };
	}
		
	/**
	 * The cursor is set on the whole dialog, not on the label: a hand while over the link, the
	 * default cursor again on exit.
	 */
	private void gestioneMouseExit(MouseEvent event) {
        this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    private void gestioneMouseEntered(MouseEvent event) {
        this.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }
	    
    private void gestioneActionClick(MouseEvent event) {
	    	
        // Checks the fields and logs in the same way as OK, but only to read the user type;
        // nothing is stored on the controller and loginOK is not changed.
        if (!onLaunchingSbloccaClient) {
        	
		    	onLaunchingSbloccaClient = true;
		    	
		    	if (!checkObbligatorieta()) {
		    		
		    		onLaunchingSbloccaClient = false;
		    		return;
		    	}
		    	
		    	final ConfigAvvio configAvvio = getConfigAvvio();
		    	
		    	// With a null configuration, nothing is shown and the guard is simply reset below.
		    	if (configAvvio != null) {
		    		
		    		// 1 = profilo amministratore
		    		if (configAvvio.getTipoUtente() != Costanti.TYPE_ADMINISTRATOR ) {
		        		
		    			JOptionPane.showMessageDialog(new GUIPrincipale(Resources.Icons.browserZallavo.getImage()),
		    										  "ATTENZIONE: questa funzionalita' e' riservata\n" +
		    										  "agli utenti con profilo administrator.",
		    										  "Intr@Web", JOptionPane.WARNING_MESSAGE);
		    										
		        		onLaunchingSbloccaClient = false;
		        		return;
		        	}
		    		
		    		// The cleanup dialog opens only when the backend lists at least one user in
		    		// work; otherwise an information message says no users are present.
		    		if (isLogAttivi()) {
		    			
		    			new PaneCancellaLogUtenti( controllore, Costanti.CHIAMATA_DA_LOGIN).setVisible(true);
		    			
		    		} else {
		    			
		    			JOptionPane.showMessageDialog(new GUIPrincipale(Resources.Icons.browserZallavo.getImage()),
		    			  "In questo momento non risultano utenti presenti", 
		    			  "Intr@Web", JOptionPane.INFORMATION_MESSAGE);
		    		}
		    	}
	    	
		    	// Reset on every path that reaches here, including after the cleanup dialog is
		    	// shown.
		    	onLaunchingSbloccaClient = false;
        }
    }
    
    private boolean isLogAttivi() {
        
    	// getUsersInWork takes no parameters, hence null for both the type and argument arrays; a
    	// null or empty Vector means no users in work.
    	Vector vector = (Vector)DomainFacadeProxy.executeMethod("PaneLoginUtente.isLogAttivi()", "getUsersInWork", null, null);
		
	    if ( vector == null || vector.size() == 0) {
	
	        return false;
	    }
			
		return true;
		
	}
 
    /**
     * Routes the label's mouse events to the dialog's private handlers, giving it link-like hover
     * and click behaviour.
     */
    private class GestioneMouseLabel extends MouseAdapter {
        
        public void mouseExited(MouseEvent e) {
            gestioneMouseExit(e);
        }
        public void mouseEntered(MouseEvent e) {
            gestioneMouseEntered(e);

        }
        public void mouseClicked(MouseEvent e) {
            gestioneActionClick(e);
        }
    }
    
	/**
	 * Wraps ClassNotFoundException in a NoClassDefFoundError carrying the original cause, so
	 * callers need no checked-exception handling.
	 */
	static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
	/**
	 * Filled lazily by the conditional expressions at each executeMethod call: the first use finds
	 * the field null and stores the result of classForName, and later uses reuse it.
	 */
	static Class booleanClass;
	static Class stringClass;
}
