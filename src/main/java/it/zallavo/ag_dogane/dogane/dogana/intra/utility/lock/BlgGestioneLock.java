/*
 * Decides whether a requested operation may start by comparing it with the locks that other
 * workstations currently hold. Each constructor records the request in a LockEvent and, only in
 * client-server installations, loads the current RecordLock list through DomainFacadeProxy; other
 * installations get an empty list, so nothing is ever blocked. eseguiControlliPreLock then runs a
 * fixed chain of checks over that list, and each check shows its own message and stops at the
 * first conflict. The isXxxInUso and isLockInCorso methods are narrower queries on the same list.
 * Both elencoLock and eventLock are set only in the constructors and are never reloaded.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.utility.lock;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.DomainFacadeProxy;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.MsgView;
import it.zallavo.agenziadogane.intraweb.utility.Costanti;
import it.zallavo.agenziadogane.intraweb.utility.IPAdressUtility;

import java.awt.Component;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * An instance holds a snapshot of the lock list taken at construction, so a later check that must
 * see newer locks needs a new instance.
 */
public class BlgGestioneLock
{
	/**
	 * Numeric operation code. The switches below group the codes by what they lock: 1/2 an
	 * obbligato, 3/4 a delegato, 5-8, 21, 22 and 29 an elenco, and some codes lock everything.
	 */
	private int tipoOperazione=0;
	/**
	 * Only the five-argument constructor sets obbligato, delegato and elenco; the other
	 * constructors leave them at these defaults.
	 */
	private String obbligatoDaBloccare="";
	private String delegatoDaBloccare="";
	private String elencoDaBloccare="";
	/**
	 * Set only by the constructor that takes a user to lock, and read back through
	 * getUtenteDaBloccare.
	 */
	private String utenteDaBloccare="";
	/**
	 * Obbligati linked to the requested delegato, fetched only in client-server mode when a
	 * delegato is given and null otherwise; it is passed into the LockEvent and read back from
	 * there.
	 */
	private Vector  obbligatiDiAppartenenza=null;
	/**
	 * Describes the request itself; the check methods read the request's targets and type from
	 * this object, not from the fields above.
	 */
	private LockEvent eventLock=null;
	/**
	 * Supplies the startup configuration (user data), the active obbligato and the table of
	 * operations that may not run together.
	 */
	private ControllorePrincipale controllorePrincipale=null;
	/**
	 * RecordLock entries for operations now in progress. eseguiControlliPreLock and the
	 * isLockInCorso methods treat null as empty, while the other scanning methods iterate it
	 * directly and so expect a non-null Vector.
	 */
	private Vector elencoLock=null;

    
	/**
	 * Used for operations aimed at a specific obbligato, delegato or elenco. The active
	 * obbligato's PIva goes into the event, or an empty string when no obbligato is active. In
	 * client-server mode it asks the facade for the obbligati associated with the delegato and the
	 * delegato associated with the obbligato, and then for the lock list; only a null argument
	 * skips either lookup.
	 */
	public BlgGestioneLock(ControllorePrincipale controllorePrincipale,int tipoOperazione,String obbligatoDaBloccare,String delegatoDaBloccare,String elencoDaBloccare)
	{
		this.tipoOperazione=tipoOperazione;
		this.obbligatoDaBloccare=obbligatoDaBloccare;
		this.delegatoDaBloccare=delegatoDaBloccare;
		this.elencoDaBloccare=elencoDaBloccare;
		this.controllorePrincipale=controllorePrincipale;
		String delegatoAssociatoADObbligato=null;
		String pIvaObbligatoAttivo="";
		if(this.controllorePrincipale.getObbligatoAttivo()!=null)
		  pIvaObbligatoAttivo=this.controllorePrincipale.getObbligatoAttivo().getPIva();
		
		// The installation type decides whether a shared lock list exists at all; the comparison
		// ignores case.
		if(DomainFacadeProxy.getBeanConfigurazioneClient().getTipoInstallazione().equalsIgnoreCase(Costanti.VALUE_TIPO_INSTALLAZIONE_CLIENT_SERVER)==true){
		    if(getDelegatoDaBloccare()!=null)
				obbligatiDiAppartenenza=(Vector)DomainFacadeProxy.executeMethod("BlgGestioneLock.caricaDati","leggiElencoObbligatiAssociati",new Class[]{String.class},new Object[]{getDelegatoDaBloccare()});
		    if(getObbligatoDaBloccare()!=null)
				delegatoAssociatoADObbligato=(String)DomainFacadeProxy.executeMethod("BlgGestioneLock.caricaDati","leggiDelegatoAssociato",new Class[]{String.class},new Object[]{getObbligatoDaBloccare()});
    		
    		// No arguments, so the whole list of locks in progress is loaded, not only those
    		// touching this request's targets.
    		elencoLock = (Vector) DomainFacadeProxy.executeMethod("BlgGestioneLock.caricaDati","loadElencoLockInCorso",null,null);
		}else{
			// Outside client-server mode there are no associations and no locks, so
			// eseguiControlliPreLock returns true at its first test.
			obbligatiDiAppartenenza=null;
			delegatoAssociatoADObbligato=null;
			elencoLock = new Vector();
		}
   	    		
		// The event bundles the requesting user's id, name and type, the PC name from
		// IPAdressUtility, the active PIva, the three targets and both association results; the
		// check methods compare the lock list against these values.
		eventLock = new LockEvent(this.controllorePrincipale.getConfigAvvio(),this.tipoOperazione,this.controllorePrincipale.getConfigAvvio().getUtente(),this.controllorePrincipale.getConfigAvvio().getNomeUtente(),this.controllorePrincipale.getConfigAvvio().getTipoUtente(),IPAdressUtility.getNomePC(),pIvaObbligatoAttivo,getObbligatoDaBloccare(),this.delegatoDaBloccare,obbligatiDiAppartenenza,delegatoAssociatoADObbligato,getElencoDaBloccare());
	}
	
    /**
     * Used for operations that have no specific target: the event is built with every target and
     * association argument null, so only the user and type data are available to the checks.
     */
    public BlgGestioneLock(ControllorePrincipale controllorePrincipale,int tipoOperazione)
    {
  	    this.controllorePrincipale=controllorePrincipale; 
  	    this.tipoOperazione=tipoOperazione;
		String pIvaObbligatoAttivo="";
		if(this.controllorePrincipale.getObbligatoAttivo()!=null)
		  pIvaObbligatoAttivo=this.controllorePrincipale.getObbligatoAttivo().getPIva();
		
		if(DomainFacadeProxy.getBeanConfigurazioneClient().getTipoInstallazione().equalsIgnoreCase(Costanti.VALUE_TIPO_INSTALLAZIONE_CLIENT_SERVER)==true){
           // Loads the same lock list as the first constructor; only the tag string passed as the
           // first argument differs.
           elencoLock = (Vector) DomainFacadeProxy.executeMethod("BlgGestioneLock.constructor()","loadElencoLockInCorso",null,null);
		}else{
           elencoLock = new Vector();
		}
   	    		
		eventLock = new LockEvent(this.controllorePrincipale.getConfigAvvio(),this.tipoOperazione,this.controllorePrincipale.getConfigAvvio().getUtente(),this.controllorePrincipale.getConfigAvvio().getNomeUtente(),this.controllorePrincipale.getConfigAvvio().getTipoUtente(),IPAdressUtility.getNomePC(),pIvaObbligatoAttivo,null,null,null,null,null);
  	}
  
    /**
     * Used for user-management operations: it builds the event with a shorter LockEvent
     * constructor that carries the target user, which checkOperazioneNonConsentitaGestioneUtente
     * compares with each lock's blocked user.
     */
    public BlgGestioneLock(ControllorePrincipale controllorePrincipale,int tipoOperazione,String utenteDaBloccare)
  	{
	    this.controllorePrincipale=controllorePrincipale; 
  	    this.tipoOperazione=tipoOperazione;
  	    this.utenteDaBloccare=utenteDaBloccare;

		String pIvaObbligatoAttivo="";
		if(this.controllorePrincipale.getObbligatoAttivo()!=null)
		  pIvaObbligatoAttivo=this.controllorePrincipale.getObbligatoAttivo().getPIva();
		
		if(DomainFacadeProxy.getBeanConfigurazioneClient().getTipoInstallazione().equalsIgnoreCase(Costanti.VALUE_TIPO_INSTALLAZIONE_CLIENT_SERVER)==true){
		   elencoLock = (Vector) DomainFacadeProxy.executeMethod("BlgGestioneLock.constructor()","loadElencoLockInCorso",null,null);
		}else{
           elencoLock = new Vector();
		}
   	    		
		eventLock = new LockEvent(this.controllorePrincipale.getConfigAvvio(),this.tipoOperazione,this.controllorePrincipale.getConfigAvvio().getUtente(),this.controllorePrincipale.getConfigAvvio().getNomeUtente(),getUtenteDaBloccare(),IPAdressUtility.getNomePC());
    }
  
   	/**
   	 * Every private check reads the request through this getter, so the values compared are those
   	 * fixed when the event was built.
   	 */
   	public LockEvent getEventLock()
   	{
  	 	return eventLock;
   	} 
  
  	/**
  	 * operazioneInContrastoInCorso matches this code against the requested-operation id of each
  	 * rule in the controller's table.
  	 */
  	public int getTipoOperazioneRichiesta()
  	{
  	 	return tipoOperazione;
  	}
  
   	private void setEventLock(LockEvent eventLock)
   	{
  	 	this.eventLock = eventLock;
   	}
  
  	

	/**
	 * Returns true when the operation may proceed, and false after a message has been shown. The
	 * checks short-circuit in the order same user, blocking general operation, same operation,
	 * then table-driven conflict, so at most one message appears. Example: one lock held by user
	 * "ABC" and a requester "abc" makes stessoUtenteInLock match, so the method returns false and
	 * the later checks never run.
	 */
	public boolean eseguiControlliPreLock()
	{
		// No locks means nothing can conflict; this is always the outcome outside client-server
		// mode.
		if(elencoLock==null || elencoLock.size()==0)
		  return true;

		// Viewer users pass every check, whatever locks exist.
		if(controllorePrincipale.getConfigAvvio().getTipoUtente()==Costanti.TYPE_VIEWER_USER)
		   return true;


		// This runs before any operation-specific test, so a user id that already appears in any
		// lock is refused whatever operation is requested.
		if(stessoUtenteInLock()==true)
		   return false;


		// Some lock types block every request regardless of its target; this check runs before the
		// target comparisons.
		if(operazioneGeneraleInCorso()==true)
		   return false;
		
		if(stessaOperazioneGiaInCorso()==true)
		   return false;

		// Code 5 skips the rule table, but stessaOperazioneGiaInCorso above still refuses a second
		// operation 5 on the same elenco.
		if(tipoOperazione!=5)
		{
		  if(operazioneInContrastoInCorso()==true)
		    return false;
		}	
		
		
		return true;
	}
	
	
    public String getObbligatoDaBloccare()
	{
		return obbligatoDaBloccare;
	}

    public String getDelegatoDaBloccare()
	{
		return delegatoDaBloccare;
	}
	
   	private void setObbligatoDaBloccare(String obbligatoDaBloccare)
   	{
  	 	this.obbligatoDaBloccare = obbligatoDaBloccare;
   	}
   
   	/**
   	 * Applied to conflicting ids 15 and 16, and only to rules flagged as applying to the
   	 * obbligato. It returns true at the first lock whose type equals the conflicting id and whose
   	 * blocked obbligato equals the requested one.
   	 */
   	private boolean checkOperazioneNonConsentitaPartner(BeanOperazioneNonConsentita beanOnc)
	{
  	 	if(beanOnc.getApplicatoSuObbligato()==true)
  	 	{
		   RecordLock beanLock = null;
		   for(Iterator it=elencoLock.iterator();it.hasNext();)
  	 	   {
			  beanLock=(RecordLock)it.next();
			  // The lock's obbligato is trimmed but the request's is not, and the comparison
			  // ignores case: lock " X1 " matches a request of "x1" but not "x1 ".
			  if((beanLock.getTipoOperazione()==beanOnc.getIdOperazioneInConstrasto()) && (beanLock.getObbligatoBloccato().trim().equalsIgnoreCase(getEventLock().getObbligatoBloccare())))
			  {
	 			 MsgView.warning(new StringBuffer().append("ATTENZIONE: l'operazione da lei richiesta non e' possibile")
				    											     .append("\n")
				    											     .append("in questo momento in quanto sul client ")
				    											     .append(beanLock.getPostazione())
				    											     .append("\n")
				    											     .append("e' in corso la seguente operazione: <")
				    											     .append(beanOnc.getDescrizioneOperazioneInContrasto())
				    											     .append(">")
				    											     .append("\n")
				    											     .append("sullo obbligato a cui sono associati i partner. Riprovare piu' tardi.").toString());
				return true;
			  }
		   }
		}
		return false;
	}

   	/**
   	 * Applied to conflicting ids 19 and 20, with the same matching rule and message as the partner
   	 * check.
   	 */
   	private boolean checkOperazioneNonConsentitaCodiciMagazzino(BeanOperazioneNonConsentita beanOnc)
	{
  	 	if(beanOnc.getApplicatoSuObbligato()==true)
  	 	{
		   RecordLock beanLock = null;
		   for(Iterator it=elencoLock.iterator();it.hasNext();)
  	 	   {
			  beanLock=(RecordLock)it.next();
			  if((beanLock.getTipoOperazione()==beanOnc.getIdOperazioneInConstrasto()) && (beanLock.getObbligatoBloccato().trim().equalsIgnoreCase(getEventLock().getObbligatoBloccare())))
			  {
	 			 MsgView.warning(new StringBuffer().append("ATTENZIONE: l'operazione da lei richiesta non e' possibile")
				    											     .append("\n")
				    											     .append("in questo momento in quanto sul client ")
				    											     .append(beanLock.getPostazione())
				    											     .append("\n")
				    											     .append("e' in corso la seguente operazione: <")
				    											     .append(beanOnc.getDescrizioneOperazioneInContrasto())
				    											     .append(">")
				    											     .append("\n")
				    											     .append("sullo obbligato a cui sono associati i partner. Riprovare piu' tardi.").toString());
				return true;
			  }
		   }
		}
		return false;
	}

   	/**
   	 * Applied when the conflicting id is 1 or 2. For rules on the obbligato, the target comes from
   	 * the event's obbligato, except for list-type requests (6-8, 21, 22, 28, 29), where it is
   	 * parsed out of the elenco string. For rules on the delegato's obbligato, every obbligato
   	 * associated with the requested delegato is tested against update locks.
   	 */
   	private boolean checkOperazioneNonConsentitaGestAnagObb(BeanOperazioneNonConsentita beanOnc)
	{
  	 	RecordLock beanLock = null;
  	 	if(beanOnc.getApplicatoSuObbligato()==true)
  	 	{
		   String obbligato=null;
		   String ob="obbligato";
		   String messaggio="";
		   
		   for(Iterator it=elencoLock.iterator();it.hasNext();)
  	 	   {
		      beanLock=(RecordLock)it.next();
		      // The switch is on the requested operation, not on the lock. The default label comes
		      // first, yet Java still sends 6-8, 21, 22, 28 and 29 to their own case.
		      switch(getEventLock().getTipoOperazione())
		      {
				 default:
				 {
					 if((beanLock.getTipoOperazione()==beanOnc.getIdOperazioneInConstrasto()) && (beanLock.getObbligatoBloccato().trim().equalsIgnoreCase(getEventLock().getObbligatoBloccare())))
					 {
						MsgView.warning(new StringBuffer().append("ATTENZIONE: l'operazione da lei richiesta non e' possibile")
																			  .append("\n")
																			  .append("in questo momento in quanto sul client ")
																			  .append(beanLock.getPostazione())
																			  .append("\n")
																			  .append("e' in corso la seguente operazione: <")
																			  .append(beanOnc.getDescrizioneOperazioneInContrasto())
																			  .append(">")
																			  .append("\n")
																			  .append("sullo stesso obbligato da lei richiesto. Riprovare piu' tardi.").toString());
					   return true;
					   
					 }	
					 // A lock that does not match leaves the switch, and the loop goes on to the
					 // next lock.
					 break;
				 }
	             case 6: 
	             case 7: 
	             case 8:  
				 case 21:
				 case 22:
				 case 28:
				 case 29:
				 {
					// l'elenco da bloccare contiene l'obbligato seguito dalla parola "obbligato"
					if(getEventLock().getElencoDaBloccare().indexOf(ob)!=-1)
					{
					   // The target is the untrimmed prefix before the first occurrence of the
					   // word: "X123obbligato" gives "X123", and that is compared with the trimmed
					   // obbligato of the lock.
					   obbligato=getEventLock().getElencoDaBloccare().substring(0,getEventLock().getElencoDaBloccare().indexOf(ob));
					   if((beanLock.getTipoOperazione()==beanOnc.getIdOperazioneInConstrasto()) && (beanLock.getObbligatoBloccato().trim().equalsIgnoreCase(obbligato)))
					   {
					     // The wording depends on the request type: 29 mentions importing into the
					     // elenco, 21 and 22 mention aggregation, and 6-8 and 28 mention the
					     // presenting obbligato.
					     if(getEventLock().getTipoOperazione()==29)
							 messaggio=new StringBuffer().append("ATTENZIONE: l'operazione da lei richiesta non e' possibile")
														 .append("\n")
														 .append("in questo momento in quanto sul client ")
														 .append(beanLock.getPostazione())
														 .append("\n")
														 .append("e' in corso la seguente operazione: <")
														 .append(beanOnc.getDescrizioneOperazioneInContrasto())
														 .append(">")
														 .append("\n")
														 .append("sullo stesso obbligato dell'elenco in cui si desidera importare i dati.")
														 .append("\n")
														 .append("Riprovare piu' tardi.").toString();
						 else
						 	if(getEventLock().getTipoOperazione()!=21 && getEventLock().getTipoOperazione()!=22)
					            messaggio=new StringBuffer().append("ATTENZIONE: l'operazione da lei richiesta non e' possibile")
				    											.append("\n")
				    											.append("in questo momento in quanto sul client ")
				    											.append(beanLock.getPostazione())
				    											.append("\n")
				    											.append("e' in corso la seguente operazione: <")
				    											.append(beanOnc.getDescrizioneOperazioneInContrasto())
				    											.append(">")
				    											.append("\n")
				    											.append("sullo stesso obbligato presentatore dell'elenco.")
				    											.append("\n")
				    											.append("Riprovare piu' tardi.").toString();
						 	else
						       messaggio=new StringBuffer().append("ATTENZIONE: l'operazione da lei richiesta non e' possibile")
															.append("\n")
															.append("in questo momento in quanto sul client ")
															.append(beanLock.getPostazione())
															.append("\n")
															.append("e' in corso la seguente operazione: <")
															.append(beanOnc.getDescrizioneOperazioneInContrasto())
															.append(">")
															.append("\n")
															.append("sullo stesso obbligato dell'elenco da aggregare/disaggregare.")
															.append("\n")
															.append("Riprovare piu' tardi.").toString();

			 			    MsgView.warning(messaggio);			    											     
							return true;
						}
				   }				   
					break;
				 }			       
		      }
		   }
		}
		else
		  if(beanOnc.getApplicatoSuObbligatoDelDelegato()==true)
		  {
			 int offset=0;
			 // With no associated obbligati the length is 0, so the loop does not run and nothing
			 // is blocked.
			 int len=getEventLock().getObbligatiAppartenenza()!=null?getEventLock().getObbligatiAppartenenza().size():0;
			 String obb=null;
			 for(int i=offset;i<len;i++)
			 {
				obb=(String)getEventLock().getObbligatiAppartenenza().elementAt(i);
				for(Iterator it=elencoLock.iterator();it.hasNext();)
	  	 	    {
				   beanLock=(RecordLock)it.next();
		           // Only locks of type 1 count here, whatever the rule's conflicting id, and both
		           // sides are trimmed before the case-insensitive comparison.
		           if((beanLock.getTipoOperazione()==1) && (beanLock.getObbligatoBloccato().trim().equalsIgnoreCase(obb.trim())))
		           {
			 		 MsgView.warning(new StringBuffer().append("ATTENZIONE: la cancellazione del delegato selezionato non e'")
			 		                                   .append("\n")
			 		                                   .append("possibile in quanto risulta associato all'obbligato: ")
			 		                                   .append(obb.trim())
			 		                                   .append("\n")
			 		                                   .append("attualmente in aggiornamento sulla postazione:")
			 		                                   .append("\n")
			 		                                   .append(beanLock.getPostazione())
			 		                                   .append(". Riprovare piu' tardi.").toString());
			 		                                 			    											     
					 return true;
		           }
				}			    				
			 }
		  }
        return false;
	}

   	/**
   	 * Applied to conflicting ids 5-8, 21, 22 and 29. The rule flags are tried in the order elenco,
   	 * obbligato, delegato, and only the first one that is set is evaluated. The elenco rule
   	 * compares whole elenco strings; the other two parse the owner out of each lock's elenco
   	 * string.
   	 */
   	private boolean checkOperazioneNonConsentitaElenco(BeanOperazioneNonConsentita beanOnc)
	{
  	 	if(beanOnc.getApplicatoSuElenco()==true)
  	 	{
		   RecordLock beanLock = null;
		   for(Iterator it=elencoLock.iterator();it.hasNext();)
  	 	   {
			  beanLock=(RecordLock)it.next();
			  // The lock's elenco is trimmed, the request's is compared as given, and case is
			  // ignored.
			  if((beanLock.getTipoOperazione()==beanOnc.getIdOperazioneInConstrasto()) && (beanLock.getElencoBloccato().trim().equalsIgnoreCase(getEventLock().getElencoDaBloccare())))
			  {
			    MsgView.warning(new StringBuffer().append("ATTENZIONE: l'operazione da lei richiesta non e' possibile")
				        										     .append("\n")
				        										     .append("in questo momento in quanto sul client ")
				        										     .append(beanLock.getPostazione())
				        										     .append("\n")
				        										     .append("e' in corso la seguente operazione: <")
				        										     .append(beanOnc.getDescrizioneOperazioneInContrasto())
				        										     .append(">")
				        										     .append("\n")
				        										     .append("sullo stesso elenco da lei richiesto. Riprovare piu' tardi.").toString());
				return true;										     
			  }
		   }
		}
		else
		  if(beanOnc.getApplicatoSuObbligato()==true)
         {
	       // A rule with conflicting id 5 reaches the default case, so no obbligato test is made
	       // for it.
	       switch(beanOnc.getIdOperazioneInConstrasto())
           {
             default:
	             break;
             case 6: 
             case 7: 
             case 8:  
			 case 21:
			 case 22:
			 case 28:
			 case 29:
			 {
			   String obbligato=null;
			   String ob="obbligato";
			   RecordLock beanLock = null;
			   for(Iterator it=elencoLock.iterator();it.hasNext();)
  	 	       {
				 beanLock=(RecordLock)it.next();
			     // The mirror of the parsing in checkOperazioneNonConsentitaGestAnagObb: here the
			     // lock's elenco is split, and the prefix before "obbligato" is trimmed before it
			     // is compared with the requested obbligato.
			     if(beanLock.getElencoBloccato().indexOf(ob)!=-1)
			     {
				   obbligato=beanLock.getElencoBloccato().substring(0,beanLock.getElencoBloccato().indexOf(ob));
				   if(beanLock.getTipoOperazione()==beanOnc.getIdOperazioneInConstrasto() && obbligato.trim().equalsIgnoreCase(getEventLock().getObbligatoBloccare()))
				   {
						MsgView.warning(new StringBuffer().append("ATTENZIONE: l'operazione da lei richiesta non e' possibile")
																			     .append("\n")
																			     .append("in questo momento in quanto sul client ")
																			     .append(beanLock.getPostazione())
																			     .append("\n")
																			     .append("e' in corso la seguente operazione: <")
																			     .append(beanOnc.getDescrizioneOperazioneInContrasto())
																			     .append(">")
																			     .append("\n")
																			     .append("sull'elenco dell'obbligato da lei richiesto. Riprovare piu' tardi.").toString());
						return true;
												     
					}
			   	  }
			    }
			    break;
			  }			       
			}
		}
        else
           if(beanOnc.getApplicatoSuDelegato()==true)
           {
	         // Same parsing as the obbligato branch, using the word "delegato" and the requested
	         // delegato.
	         switch(beanOnc.getIdOperazioneInConstrasto())
             {
             	case 6: 
				case 7: 
				case 8:  
			    case 21:
			    case 22:
			    case 28:
			    case 29:
  	 	        {
		            String delegato=null;
		            String ob="delegato";
		            RecordLock beanLock = null;
		            for(Iterator it=elencoLock.iterator();it.hasNext();)
  	 	            {
					   beanLock=(RecordLock)it.next();
		               if(beanLock.getElencoBloccato().indexOf(ob)!=-1)
		               {
				         delegato=beanLock.getElencoBloccato().substring(0,beanLock.getElencoBloccato().indexOf(ob));
				         if(beanLock.getTipoOperazione()==beanOnc.getIdOperazioneInConstrasto() && delegato.trim().equalsIgnoreCase(getEventLock().getDelegatoDaBloccare()))
				         {
							MsgView.warning(new StringBuffer().append("ATTENZIONE: l'operazione da lei richiesta non e' possibile")
							                                  .append("\n")
							                                  .append("in questo momento in quanto sul client ")
							                                  .append(beanLock.getPostazione())
							                                  .append("\n")
							                                  .append("e' in corso la seguente operazione: <")
							                                  .append(beanOnc.getDescrizioneOperazioneInContrasto())
							                                  .append(">")
							                                  .append("\n")
							                                  .append("sull'elenco del delegato da lei richiesto. Riprovare piu' tardi.").toString());
							return true;

					     }
		               }
		          }        				
		          break;
              }
            default:
                  break;
		 }
	}
        
	return false;
	}
                       



	/**
	 * A rule on the obbligato takes precedence over a rule on the elenco; each branch blocks on
	 * the first lock whose type equals the conflicting id and whose target matches the request.
	 */
	private boolean checkOperazioneNonConsentitaStampa(BeanOperazioneNonConsentita beanOnc)
	{
 		if(beanOnc.getApplicatoSuObbligato()==true)
 		{
			 RecordLock beanLock = null;
			 for(Iterator it=elencoLock.iterator();it.hasNext();)
  	 		 {
			   beanLock=(RecordLock)it.next();
			   if((beanLock.getTipoOperazione()==beanOnc.getIdOperazioneInConstrasto()) && (beanLock.getObbligatoBloccato().trim().equalsIgnoreCase(getEventLock().getObbligatoBloccare())))
			   {
		 	     MsgView.warning(new StringBuffer().append("ATTENZIONE: l'operazione da lei richiesta non e' possibile")
		 	                                       .append("\n")
		 	                                       .append("in questo momento in quanto sul client ")
		 	                                       .append(beanLock.getPostazione())
		 	                                       .append("\n")
		 	                                       .append("e' in corso la seguente operazione: <")
		 	                                       .append(beanOnc.getDescrizioneOperazioneInContrasto())
		 	                                       .append(">")
		 	                                       .append("\n")
		 	                                       .append("sullo stesso obbligato della stampa da lei richiesta. Riprovare piu' tardi.").toString());
				 return true;
			   }
		     }
		}
		else
			if(beanOnc.getApplicatoSuElenco()==true)
 			{
				 RecordLock beanLock = null;
				 for(Iterator it=elencoLock.iterator();it.hasNext();)
  	 		     {
			       beanLock=(RecordLock)it.next();
			       if((beanLock.getTipoOperazione()==beanOnc.getIdOperazioneInConstrasto()) && (beanLock.getElencoBloccato().trim().equalsIgnoreCase(getEventLock().getElencoDaBloccare())))
			       {
		 		     MsgView.warning(new StringBuffer().append("ATTENZIONE: l'operazione da lei richiesta non e' possibile")
		 		                                       .append("\n")
		 		                                       .append("in questo momento in quanto sul client ")
		 		                                       .append(beanLock.getPostazione())
		 		                                       .append("\n")
		 		                                       .append("e' in corso la seguente operazione: <")
		 		                                       .append(beanOnc.getDescrizioneOperazioneInContrasto())
		 		                                       .append(">")
		 		                                       .append("\n")
		 		                                       .append("sullo stesso obbligato da lei richiesto. Riprovare piu' tardi.").toString());
					 return true;
			       }
		         }
		    }
				
		return false;
	}

	/**
	 * Any lock of the conflicting type blocks, whatever its target: with rule 30 against 31, a
	 * single lock of type 31 anywhere refuses the request.
	 */
	private boolean checkOperazioneNonConsentitaFormatoFile(BeanOperazioneNonConsentita beanOnc)
	{
  	 	RecordLock beanLock = null;
  	 	for(Iterator it=elencoLock.iterator();it.hasNext();)
  	 	{
	      beanLock=(RecordLock)it.next();
          if(beanLock.getTipoOperazione()==beanOnc.getIdOperazioneInConstrasto())
          {
		    MsgView.warning(new StringBuffer().append("ATTENZIONE: l'operazione da lei richiesta non e' possibile")
	                                          .append("\n")
	                                          .append("in questo momento in quanto sul client ")
	                                          .append(beanLock.getPostazione())
	                                          .append("\n")
	                                          .append("e' in corso la seguente operazione: <")
	                                          .append(beanOnc.getDescrizioneOperazioneInContrasto())
	                                          .append(">.")
	                                          .append("\n")
	                                          .append("Riprovare piu' tardi.").toString());
	    	return true;
          }
  	   }
	  	return false;
   }

	/**
	 * Mirror of the obbligato check for conflicting ids 3 and 4. It compares the lock's delegato
	 * with the requested delegato, or with the delegato parsed from the elenco for list-type
	 * requests.
	 */
	private boolean checkOperazioneNonConsentitaGestAnagDel(BeanOperazioneNonConsentita beanOnc)
	{
		RecordLock beanLock = null;
 		if(beanOnc.getApplicatoSuDelegato()==true)
 		{
		   String delegato="";
		   String del="delegato";
		   String messaggio="";
		   for(Iterator it=elencoLock.iterator();it.hasNext();)
  	 	   {
		     beanLock=(RecordLock)it.next();
		     // As in the obbligato version, the branch is chosen by the requested operation, and
		     // the default branch compares the delegato stored in the event directly.
		     switch(getEventLock().getTipoOperazione())
		     {
				 default:
				 {
				     if((beanLock.getTipoOperazione()==beanOnc.getIdOperazioneInConstrasto()) && (beanLock.getDelegatoBloccato().trim().equalsIgnoreCase(getEventLock().getDelegatoDaBloccare())))
					 {
						MsgView.warning(new StringBuffer().append("ATTENZIONE: l'operazione da lei richiesta non e' possibile")
															  .append("\n")
															  .append("in questo momento in quanto sul client ")
															  .append(beanLock.getPostazione())
															  .append("\n")
															  .append("e' in corso la seguente operazione: <")
															  .append(beanOnc.getDescrizioneOperazioneInContrasto())
															  .append(">")
															  .append("\n")
															  .append("sullo stesso delegato da lei richiesto. Riprovare piu' tardi.").toString());
						return true;
				     }
					 break;
				 }
				 case 6: 
				 case 7: 
				 case 8:  
				 case 21:
				 case 22:
				 case 28:
				 case 29:
				 {
					// l'elenco da bloccare contiene il delegato seguito dalla parola "delegato"
					if(getEventLock().getElencoDaBloccare().indexOf(del)!=-1)
					{
					   // "D9delegato" gives "D9", the untrimmed prefix before the first
					   // "delegato", which is compared with the trimmed delegato of the lock.
					   delegato=getEventLock().getElencoDaBloccare().substring(0,getEventLock().getElencoDaBloccare().indexOf(del));
					   if((beanLock.getTipoOperazione()==beanOnc.getIdOperazioneInConstrasto()) && (beanLock.getDelegatoBloccato().trim().equalsIgnoreCase(delegato)))
					   {
						 // Messages: 29 refers to import, 21 and 22 to aggregation, and every
						 // other listed type to the presenting delegato.
						 if(getEventLock().getTipoOperazione()==29)
							messaggio=new StringBuffer().append("ATTENZIONE: l'operazione da lei richiesta non e' possibile")
														.append("\n")
														.append("in questo momento in quanto sul client ")
														.append(beanLock.getPostazione())
														.append("\n")
														.append("e' in corso la seguente operazione: <")
														.append(beanOnc.getDescrizioneOperazioneInContrasto())
														.append(">")
														.append("\n")
														.append("sullo stesso delegato dell'elenco in cui si desidera importare i dati.")
														.append("\n")
														.append("Riprovare piu' tardi.").toString();
						 else
							if(getEventLock().getTipoOperazione()==21 || getEventLock().getTipoOperazione()==22)
							  messaggio=new StringBuffer().append("ATTENZIONE: l'operazione da lei richiesta non e' possibile")
														  .append("\n")
														  .append("in questo momento in quanto sul client ")
														  .append(beanLock.getPostazione())
														  .append("\n")
														  .append("e' in corso la seguente operazione: <")
														  .append(beanOnc.getDescrizioneOperazioneInContrasto())
														  .append(">")
														  .append("\n")
														  .append("sullo stesso delegato dell'elenco da aggregare/disaggregare.")
														  .append("\n")
														  .append("Riprovare piu' tardi.").toString();
							else
							   messaggio=new StringBuffer().append("ATTENZIONE: l'operazione da lei richiesta non e' possibile")
															.append("\n")
															.append("in questo momento in quanto sul client ")
															.append(beanLock.getPostazione())
															.append("\n")
															.append("e' in corso la seguente operazione: <")
															.append(beanOnc.getDescrizioneOperazioneInContrasto())
															.append(">")
															.append("\n")
															.append("sullo stesso delegato presentatore dell'elenco.")
															.append("\n")
															.append("Riprovare piu' tardi.").toString();

						MsgView.warning(messaggio);
						return true;
					 }
				   }
				   break;
				}
			 }
	      }
	   }
	   else
	     if((beanOnc.getApplicatoSuObbligatoDelDelegato()==true) && (getEventLock().getDelegatoAssociatoADObbligato()!=null && !getEventLock().getDelegatoAssociatoADObbligato().trim().equals("")))
         {
			String delegatoAssociato=getEventLock().getDelegatoAssociatoADObbligato().trim();
	        for(Iterator it=elencoLock.iterator();it.hasNext();)
  	 	    {
			   beanLock=(RecordLock)it.next();
		       if((beanLock.getTipoOperazione()==4) && (beanLock.getDelegatoBloccato().trim().equalsIgnoreCase(delegatoAssociato)))
		       {
			     MsgView.warning(new StringBuffer().append("ATTENZIONE: la modifica dell'obbligato selezionato non e'")
			                                       .append("\n")
			                                       .append("possibile in quanto risulta associato al delegato: ")
			                                       .append(delegatoAssociato)
			                                       .append("\n")
			                                       .append("attualmente in cancellazione sulla postazione:")
			                                       .append("\n")
			                                       .append(beanLock.getPostazione())
			                                       .append(". Riprovare piu' tardi.").toString());
			    return true;
			  }
		    }            
		}
		return false;
	}
	
	/**
	 * Any lock with the same user id, compared trimmed and ignoring case, blocks the request
	 * regardless of operation or target. It is reported with MsgView.error rather than a warning.
	 */
	private boolean stessoUtenteInLock()
	{
		RecordLock beanLock = null;
		for(Iterator i=elencoLock.iterator();i.hasNext();)
  	 	{
		  beanLock=(RecordLock)i.next();
		  if(beanLock.getIdUtente().trim().equalsIgnoreCase(getEventLock().getIdUtente().trim()))
		  {
 	 				MsgView.error(new StringBuffer().append("ATTENZIONE: l'utente ").append(getEventLock().getIdUtente()).append(" e' gia' connesso nella postazione")
																	    											     .append(beanLock.getPostazione())
																	    											     .append(" !")
																	    											     .append("\n")
																	    											     .append("Operazione non ammessa.").toString());
 	 				return true;
		  }
		}
		return false;	
	}
 	
	/**
	 * A lock conflicts only when its type equals the requested type, and the key compared depends
	 * on the group. 3/4 compare the delegato. 1/2 and 15, 16, 19, 20 compare the obbligato. 5-8,
	 * 21, 22 and 29 compare the elenco. 17, 18, 28 and 30-35 compare the type alone. Other codes
	 * never match here. Example: request 15 on "a" against lock 15 on " A " conflicts once both
	 * sides are trimmed.
	 */
	private boolean stessaOperazioneGiaInCorso()
	{
	  boolean inContrasto=false;
	  
	  RecordLock beanLock = null;
  	 	  	 
	  for(Iterator it=elencoLock.iterator();it.hasNext();)
  	  {
	   // The flag is reset for each lock so that the message names the postazione of the lock that
	   // actually matched.
	   inContrasto=false;
	   beanLock=(RecordLock)it.next();
	   switch(getEventLock().getTipoOperazione())
  	 	{
  	 		default:
  	 		break;
  	 		case 3:
  	 		case 4:
  	 		{
  	 			if((getEventLock().getTipoOperazione()==beanLock.getTipoOperazione()) && (getEventLock().getDelegatoDaBloccare().trim().equalsIgnoreCase(beanLock.getDelegatoBloccato().trim())))
  	 				inContrasto=true;
  	 		}
  	 		break;
  	 		case 1:
  	 		case 2:
  	 		{
  	 			if((getEventLock().getTipoOperazione()==beanLock.getTipoOperazione()) && (getEventLock().getObbligatoBloccare().trim().equalsIgnoreCase(beanLock.getObbligatoBloccato().trim())))
  	 				inContrasto=true;
  	 		}
  	 		break;
  	 		case 5:
            case 6:
            case 7:
            case 8:
            case 21:
            case 22:
            case 29:
  	 		{
  	 			if(getEventLock().getTipoOperazione()==beanLock.getTipoOperazione() && getEventLock().getElencoDaBloccare().trim().equalsIgnoreCase(beanLock.getElencoBloccato().trim()) )
  	 				inContrasto=true;
  	 		}
  	 		break;
  	 		case 15:
			case 16:
  	 		case 19:
  	 		case 20:
  	 		{
  	 			if(getEventLock().getTipoOperazione()==beanLock.getTipoOperazione() && getEventLock().getObbligatoBloccare().trim().equalsIgnoreCase(beanLock.getObbligatoBloccato().trim()) )
  	 				inContrasto=true;
  	 		}
  	 		break;
  	 		case 17:
  	 		case 18:
  	 		case 28:
  	 		case 30:
  	 		case 31:
  	 		{
  	 			if(getEventLock().getTipoOperazione()==beanLock.getTipoOperazione() )
  	 				inContrasto=true;
  	 		}
  	 		break;
  	 		case 32:
  	 		case 33:
  	 		case 34:
  	 		case 35:
  	 		{
	           if(getEventLock().getTipoOperazione()==beanLock.getTipoOperazione()) 
	        	 inContrasto=true;
  	 		}
  	 		break;

  	 	}
		
		// The test is inside the loop, so the method stops and reports at the first conflicting
		// lock.
		if(inContrasto==true)
		{
 			MsgView.warning(new StringBuffer().append("ATTENZIONE: l'operazione da lei richiesta e' gia in")
				    											     .append("\n")
				    											     .append("corso sulla postazione ")
				    											     .append(beanLock.getPostazione())
				    											     .append(" !")
				    											     .append("\n")
				    											     .append("Riprovare piu' tardi.").toString());
				    											     								    											     
			return true;
		}
	  }
	  return false;
  }
	 
  /**
   * Walks the controller's rule table. Rules whose requested id equals this operation are
   * dispatched by their conflicting id to the matching check, and the first check that reports a
   * conflict ends the search. Conflicting ids without a case here, such as 17 or 18, never block.
   */
  private boolean operazioneInContrastoInCorso()
  {
	   // If the table is empty, the loop does not run and the method returns false.
	   Vector elOperazioniNC = controllorePrincipale.getOperazioniNonConsentite().getElencoOperazioniNonConsentite();
 	   int size = elOperazioniNC.size();

 	   BeanOperazioneNonConsentita beanOnc = null;
		
		  
     	for(int i=0;i<size;i++)
     	{
 	 	   beanOnc=(BeanOperazioneNonConsentita)elOperazioniNC.get(i);
               
 	 	   if(getTipoOperazioneRichiesta()==beanOnc.getIdOperazioneRichiesta())
 	 	   {
 	 		   
 	 		  // The dispatch uses the rule's conflicting id, while the checks themselves read the
 	 		  // requested type from the event when they need it.
 	 		  switch(beanOnc.getIdOperazioneInConstrasto())
 	 		  {	   
   	 		   case 1: 			
   	 		   case 2:
   	 		   {
                   if(checkOperazioneNonConsentitaGestAnagObb(beanOnc)==true)
          		     return true;
 	 		   }
                  break;
   	 		   case 3:
   	 		   case 4:
   	 		   {
                  if(checkOperazioneNonConsentitaGestAnagDel(beanOnc)==true)
          		    return true;
 	 		   }
                  break;
                   case 5:
                   case 6:
                   case 7:
                   case 8:
                   case 21:
                   case 22:
                   case 29:
                   {
                  	if(checkOperazioneNonConsentitaElenco(beanOnc)==true)
          		      return true;
                  }
                  break;
  	 		   case 15:
 			   case 16:
  	 		   {
  	 			  if(checkOperazioneNonConsentitaPartner(beanOnc)==true)
          		      return true;
 	 		   }
 	 		   break;
  	 		   case 19:
  	 		   case 20:
  	 		   {
  	 			  if(checkOperazioneNonConsentitaCodiciMagazzino(beanOnc)==true)
             		   return true;
  	 		   }
  	 		   break;
  	         case 30:
  	         case 31:
  	         {
  	 		   if(checkOperazioneNonConsentitaFormatoFile(beanOnc)==true)
         		   return true;
  	         } 
  	         break;
			 case 32:
			 case 33:
			 case 34:
			 case 35:
			 {
				if(checkOperazioneNonConsentitaGestioneUtente(beanOnc)==true)
					return true;
			 }
			 break;
 	 		 default:
 	 		 break;
 	 		}
 	 	    	
	    }
        
     	}
        
	   return false;
	 }

/**
 * A lock of any listed type blocks every request, whatever its type or target. The message takes
 * the lock's description from the controller's map, keyed by the lock code written as a string.
 */
public boolean operazioneGeneraleInCorso()
{
  RecordLock beanLock = null;
 	for(Iterator it=elencoLock.iterator();it.hasNext();)
        {
	 beanLock=(RecordLock)it.next();
     // operazioni che bloccano qualsiasi altra richiesta
     switch(beanLock.getTipoOperazione())
     {
     case 9: 			
     case 10:
     case 11:
     case 12:
     case 13:
     case 14: 
     case 23: 
     case 24: 
     case 25:
     case 26:
     case 27:
     case 37:
     case 38:
     case 39:
     case 43:
     case 44:
     case 45:
      {
	 	 MsgView.warning(new StringBuffer().append("ATTENZIONE: l'operazione da lei richiesta non e' possibile")
							                   .append("\n")
							                   .append("in questo momento in quanto sul client ")
							                   .append(beanLock.getPostazione())
							                   .append("\n")
							                   .append("e' in corso la seguente operazione bloccante: <")
							                   .append(controllorePrincipale.getOperazioniNonConsentite().getDescrizioniOperazioni().get(String.valueOf(beanLock.getTipoOperazione())))
							                   .append(">.")
							                   .append("\n")
							                   .append("Riprovare piu' tardi.").toString());
	         return true;
      }
     default:
      break;
     }
    }
   return false;
 }



  	public String getElencoDaBloccare()
  	{
  	 	return elencoDaBloccare;
  	}

   	private void setElencoDaBloccare(String elencoDaBloccare)
   	{
  	 	this.elencoDaBloccare = elencoDaBloccare;
   	}
   
    /**
     * Reports whether the delegato is held by a type-3 or type-4 lock. The lock's value is
     * trimmed, the argument is used as given, and case is ignored; a warning is shown before
     * returning true.
     */
    public boolean isDelegatoInUso(String IDU)
	{
       RecordLock beanLock=null;
       for(Iterator it=elencoLock.iterator();it.hasNext();)
       {
	     beanLock=(RecordLock)it.next();
	     if((beanLock.getDelegatoBloccato().trim().equalsIgnoreCase(IDU)) && (beanLock.getTipoOperazione()==3 || beanLock.getTipoOperazione()==4))
	     {
			MsgView.warning(new StringBuffer().append("ATTENZIONE: il delegato ")
				                                  .append(beanLock.getDelegatoBloccato())
				                                  .append(" risulta bloccato")
				                                  .append("\n")
				                                  .append("dalla postazione ")
				                                  .append(beanLock.getPostazione())
				                                  .append(".")
				                                  .append("\n")
				                                  .append("Operazione annullata. Riprovare piu' tardi.").toString());
	      return true;
	     }
	   } 
       return false;
	}
	
   /**
    * Any lock at all blocks, whatever its type, and the message states the count: with three locks
    * it reads "in corso n. 3". A null list counts as zero.
    */
   public boolean isLockInCorso()
   {
	 boolean r=false;
     int size=elencoLock!=null?elencoLock.size():0;
     if(size>0)
     {
	  MsgView.warning(new StringBuffer().append("ATTENZIONE: operazione consentita quando non sono in corso")
                                        .append("\n")
                                        .append("operazioni di modifica della base dati. Attualmente risultano")
                                        .append("\n")
                                        .append("in corso n. ")
                                        .append(size)
                                        .append(" operazioni di modifica da parte di altri")
                                        .append("\n")
                                        .append("utenti connessi. Riprovare piu' tardi.").toString());
      return true; 
     }  
     return r;
    }

  /**
   * Same test as isLockInCorso, but the message goes through JOptionPane with c as the parent, so
   * the dialog is placed relative to that component and titled "Warning".
   */
  public boolean isLockInCorsoConComponentParent(Component c)
  {
  	boolean r=false;
    int size=elencoLock!=null?elencoLock.size():0;
    if(size>0)
    {
	  JOptionPane.showMessageDialog(c,new StringBuffer().append("ATTENZIONE: operazione consentita quando non sono in corso")
                                                 		   .append("\n")
                                                		   .append("operazioni di modifica della base dati. Attualmente risultano")
                                                           .append("\n")
                                                           .append("in corso n. ")
                                                           .append(size)
                                                           .append(" operazioni di modifica da parte di altri")
                                                           .append("\n")
                                                           .append("utenti connessi. Riprovare piu' tardi.").toString(),"Warning",JOptionPane.WARNING_MESSAGE);
      return true; 
     }  
    
    return r;
  }

  /**
   * Matches locks of type 1 or 2 on the given obbligato, trimming only the lock's value, and shows
   * a warning before returning true.
   */
  public boolean isObbligatoInUso(String IDU)
  {
 	 boolean r=false;
     RecordLock beanLock=null;
     for(Iterator it=elencoLock.iterator();it.hasNext();)
     {
        beanLock=(RecordLock)it.next();
        if((beanLock.getObbligatoBloccato().trim().equalsIgnoreCase(IDU)) && (beanLock.getTipoOperazione()==1 || beanLock.getTipoOperazione()==2))
        {
	      MsgView.warning(new StringBuffer().append("ATTENZIONE: l'obbligato ")
		                                    .append(beanLock.getObbligatoBloccato())
		                                    .append(" risulta bloccato")
		                                    .append("\n")
		                                    .append("dalla postazione ")
		                                    .append(beanLock.getPostazione())
		                                    .append(".")
		                                    .append("\n")
		                                    .append("Operazione annullata. Riprovare piu' tardi.").toString());
	      return true;
	    }  
       }
       return r;
  }

 /**
  * Narrower than isObbligatoInUso: only type-2 locks count, and the message refers to deletion.
  */
 public boolean isObbligatoInLockCancellazione(String IDU)
 {
    boolean r=false;
    RecordLock beanLock=null;
    for(Iterator it=elencoLock.iterator();it.hasNext();)
    {
	 beanLock=(RecordLock)it.next(); 
     if((beanLock.getObbligatoBloccato().trim().equalsIgnoreCase(IDU)) && (beanLock.getTipoOperazione()==2))
     {
 	   MsgView.warning(new StringBuffer().append("ATTENZIONE: l'obbligato ")
 		                                 .append(beanLock.getObbligatoBloccato())
 		                                 .append(" risulta bloccato in")
 		                                 .append("\n")
 		                                 .append("cancellazione dalla postazione ")
 		                                 .append(beanLock.getPostazione())
 		                                 .append(".")
 		                                 .append("\n")
 		                                 .append("Operazione annullata. Riprovare piu' tardi.").toString());
 	   return true;
 	  
      }  
     }
     return r;
 }
 
 public String getUtenteDaBloccare() {
 	return utenteDaBloccare;
 }

 /**
  * Applied to conflicting ids 32-35: blocks on the first lock of the conflicting type whose
  * blocked user, trimmed and ignoring case, equals the user set by the three-argument constructor.
  */
 private boolean checkOperazioneNonConsentitaGestioneUtente(BeanOperazioneNonConsentita beanOnc)
{
	RecordLock beanLock = null;
	for(Iterator it=elencoLock.iterator();it.hasNext();)
   	{
 	   beanLock=(RecordLock)it.next();
 	   if((beanLock.getTipoOperazione()==beanOnc.getIdOperazioneInConstrasto()) && (beanLock.getUtenteBloccato().trim().equalsIgnoreCase(getEventLock().getUtenteDaBloccare())))
 	   {
		 MsgView.warning(new StringBuffer().append("ATTENZIONE: l'operazione da lei richiesta non e' possibile")
			    											     .append("\n")
			    											     .append("in questo momento in quanto sul client ")
			    											     .append(beanLock.getPostazione())
			    											     .append("\n")
			    											     .append("e' in corso la seguente operazione: <")
			    											     .append(beanOnc.getDescrizioneOperazioneInContrasto())
			    											     .append(">")
			    											     .append("\n")
			    											     .append("sullo stesso utente da lei selezionato. Riprovare piu' tardi.").toString());
		 return true;
 	   }
    }
	return false;
 }	
  	 
}
