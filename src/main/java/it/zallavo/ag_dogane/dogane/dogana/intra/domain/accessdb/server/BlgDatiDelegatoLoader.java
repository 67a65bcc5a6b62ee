/*
 * Reads and deletes the stored data of one delegate, identified by a piva string, through the
 * connection and transaction helpers inherited from DB. Each list reader prepares a parameterised
 * select, maps every result row onto a record object and returns the rows in a Vector, which is
 * empty when nothing matches or the statement fails. deleteDelegato opens a multi-statement
 * transaction first. Every select and delete issued by cancellaDelegato and the loaders it calls
 * then reuses that one transaction until multiCommit or a rollback. Deletion removes each
 * presentation's aggregate, aggregated-detail and detail rows, then the presentation, then the
 * delegate's own rows.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server;

import it.zallavo.ag_dogane.dogane.dogana.intra.utility.BnPresentazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.BnPresentazioneNew;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.RecTabAggregato;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.RecTabDettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.RecTabMerce;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.RecTabNumRifUtilizzato;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.RecTabPartner;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.RecTabProprietaDett;
import it.zallavo.agenziadogane.intraweb.utility.Costanti;
import it.zallavo.agenziadogane.intraweb.utility.GestoreEccezioni;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Vector;

public class BlgDatiDelegatoLoader extends DB {

    /**
     * Returns partner rows whose obbligato column, not their piva column, equals the argument. No
     * commit is made on success, so the transaction that setPreparedStatement created or reused
     * stays in the inherited field for the next call. On SQLException endSelect logs and rolls
     * back, and any rows already mapped are still returned.
     */
    public Vector getListaPartners(String piva) {
        Vector ret = new Vector();
        ResultSet r = null;
        try {
            setPreparedStatement("select piva, denominazione, corretto, obbligato from partner " +
                                 "WHERE obbligato = ?", 1);
            prepStmt.setString(1, piva);
            // execute returns null after a failed statement, having already rolled back, so this
            // check yields an empty Vector rather than a NullPointerException.
            r = execute();
            if (r != null) {
                while (r.next()) {
                    RecTabPartner rec = new RecTabPartner();
                    rec.setPIva(r.getString("piva"));
                    rec.setDenominazione(r.getString("denominazione"));
                    rec.setCorretto(r.getBoolean("corretto"));
                    rec.setObbligato(r.getString("obbligato"));
                    ret.add(rec);
                }
            }
        } catch (SQLException sqle) {
            endSelect(sqle);
        }
        r = null;
        return ret;
    }

    /**
     * Loads every presentation whose delegato column equals piva, with the row count and
     * BigDecimal amount of each of the four sections. Section 3 and 4 use differently cased
     * setters on the same bean. The transaction is left open, as in the other readers.
     */
    public Vector getListaPresentazioniDelegato(String piva) {
        Vector ret = new Vector();
        ResultSet r = null;
        try {

            setPreparedStatement("select id, numrif, obbligato, delegato, anno, tipoperiodicita, " +
                                 "valoreperiodicita, tipooperazione, totdettaglisez1, ammontaresez1, " +
                                 "totdettaglisez2, ammontaresez2, totdettaglisez3, ammontaresez3, " +
                                 "totdettaglisez4, ammontaresez4, flagperiodicita, flagpiva, stato, fnf " +
                                 "from presentazione WHERE delegato = ?", 1);
            prepStmt.setString(1, piva);
            r = execute();
            if (r != null) {
                while (r.next()) {
                    BnPresentazioneNew rec = new BnPresentazioneNew();
                    rec.setId(r.getInt("id"));
                    rec.setNumrif(r.getInt("numrif"));
                    rec.setObbligato(r.getString("obbligato"));
                    rec.setDelegato(r.getString("delegato"));
                    rec.setAnno(r.getInt("anno"));
                    rec.setTipoperiodicita(r.getString("tipoperiodicita"));
                    rec.setValoreperiodicita(r.getInt("valoreperiodicita"));
                    rec.setTipooperazione(r.getString("tipooperazione"));
                    rec.setTotdettaglisez1(r.getInt("totdettaglisez1"));
                    rec.setAmmontaresez1(r.getBigDecimal("ammontaresez1"));
                    rec.setTotdettaglisez2(r.getInt("totdettaglisez2"));
                    rec.setAmmontaresez2(r.getBigDecimal("ammontaresez2"));
                    rec.setTotDettagliSez3(r.getInt("totdettaglisez3"));
                    rec.setAmmontareSez3(r.getBigDecimal("ammontaresez3"));
                    rec.setTotDettagliSez4(r.getInt("totdettaglisez4"));
                    rec.setAmmontareSez4(r.getBigDecimal("ammontaresez4"));
                    rec.setFlagPeriodicita(r.getString("flagPeriodicita"));
                    rec.setFlagPIVA(r.getString("flagpiva"));
                    rec.setStato(r.getInt("stato"));
                    rec.setFnf(r.getString("fnf"));
                    ret.add(rec);
                }
            }
        } catch (SQLException sqle) {
            endSelect(sqle);
        }
        r = null;
        return ret;
    }

    public Vector getListaMerci(String piva) {
        Vector ret = new Vector();
        ResultSet r = null;
        try {
            // Prints the requested piva to standard output on every call.
            System.out.println("BlgDatiDelegatoLoadcer Merce:" + piva);
            setPreparedStatement("select id, codice, descrizione, nomenclaturacomb, obbligato, " +
                                 "corretto from merce WHERE obbligato = ?", 1);
            prepStmt.setString(1, piva);
            r = execute();
            if (r != null) {
                while (r.next()) {
                    RecTabMerce rec = new RecTabMerce();
                    rec.setId(r.getInt("id"));
                    rec.setCodice(r.getString("codice"));
                    rec.setDescrizione(r.getString("descrizione"));
                    rec.setNomenclaturacomb(r.getString("nomenclaturacomb"));
                    rec.setObbligato(r.getString("obbligato"));
                    rec.setCorretto(r.getBoolean("corretto"));
                    ret.add(rec);
                }
            }
        } catch (SQLException sqle) {
            endSelect(sqle);
        }
        r = null;
        return ret;
    }

    /**
     * tabella is placed into the SQL text verbatim and only presId is bound, so tabella must name
     * an existing table with these columns. Any name containing "aggregato" skips the errato
     * column. For example, "dettaglio" selects errato and "dettaglioaggregato" does not.
     */
    public Vector getListaDettagli(int presId, String tabella) {
        Vector ret = new Vector();
        ResultSet r = null;
        try {
            if (tabella.indexOf("aggregato") == -1) {
                setPreparedStatement("select presentazione, id, sezione1, periodicita, " +
                                     "valoreperiodicita, errato from " + tabella + " WHERE presentazione = ?",
                                     1);
            } else {
                setPreparedStatement("select presentazione, id, sezione1, periodicita, " +
                                     "valoreperiodicita from " + tabella + " WHERE presentazione = ?",
                                     1);
            }
            prepStmt.setInt(1, presId);
            r = execute();
            if (r != null) {
                while (r.next()) {
                    RecTabDettaglio rec = new RecTabDettaglio();
                    rec.setPresentazione(r.getInt("presentazione"));
                    rec.setId(r.getInt("id"));
                    rec.setSezione1(r.getBoolean("sezione1"));
                    rec.setPeriodicita(r.getString("periodicita"));
                    rec.setValorePeriodicita(r.getInt("valoreperiodicita"));
                    // Repeats the table-name test so errato is read only when it was selected;
                    // reading a column absent from the result set would throw SQLException.
                    if (tabella.indexOf("aggregato") == -1) {
                        rec.setErrato(r.getBoolean("errato"));
                    }
                    ret.add(rec);
                }
            }
        } catch (SQLException sqle) {
            endSelect(sqle);
        }
        r = null;
        return ret;
    }

    /**
     * Uses select * and then reads each column by name, so the table in tabella must have all of
     * them. A missing column throws SQLException, which is caught, and the rows mapped before it
     * are returned. Amounts, mass and statistical value are all kept as strings.
     */
    public Vector getListaProprieta(int presId, String tabella) {
        Vector ret = new Vector();
        ResultSet r = null;
        try {
            setPreparedStatement("select * from " + tabella + " WHERE presentazione = ?",
                                 1);
            prepStmt.setInt(1, presId);
            r = execute();
            if (r != null) {
                while (r.next()) {
                    RecTabProprietaDett rec = new RecTabProprietaDett();
                    rec.setPresentazione(r.getInt("presentazione"));
                    rec.setDettaglio(r.getInt("dettaglio"));
                    rec.setAnnopres(r.getString("Annopres"));
                    rec.setIvapartner(r.getString("Ivapartner"));
                    rec.setSegno(r.getString("Segno"));
                    rec.setAmmEuro(r.getString("AmmEuro"));
                    rec.setAmmValuta(r.getString("AmmValuta"));
                    rec.setNaturaTrans(r.getString("NaturaTrans"));
                    rec.setCodMag(r.getString("CodMag"));
                    rec.setNomenclatura(r.getString("Nomenclatura"));
                    rec.setMassa(r.getString("Massa"));
                    rec.setUnita(r.getString("Unita"));
                    rec.setValoreStatistico(r.getString("ValoreStatistico"));
                    rec.setCondizioni(r.getString("Condizioni"));
                    rec.setModoTrasp(r.getString("ModoTrasp"));
                    rec.setPaeseOri(r.getString("PaeseOri"));
                    rec.setPaeseDest(r.getString("PaeseDest"));
                    rec.setPaeseProv(r.getString("PaeseProv"));
                    rec.setProvProv(r.getString("ProvProv"));
                    rec.setProvDest(r.getString("ProvDest"));
                    rec.setNote(r.getString("Note"));

                    ret.add(rec);
                }
            }
        } catch (SQLException sqle) {
            endSelect(sqle);
        }
        r = null;
        return ret;
    }

    /**
     * Lists the numrif values recorded for this presentatore, one record per row.
     */
    public Vector getListaNumRifUtilizzato(String piva) {
        Vector ret = new Vector();
        ResultSet r = null;
        try {
            setPreparedStatement("select presentatore, numrif from numrifutilizzato WHERE " +
                                 "presentatore = ?", 1);
            prepStmt.setString(1, piva);
            r = execute();
            if (r != null) {
                while (r.next()) {
                    RecTabNumRifUtilizzato rec = new RecTabNumRifUtilizzato();
                    rec.setPresentatore(r.getString("presentatore"));
                    rec.setNumRif(r.getInt("numrif"));
                    ret.add(rec);
                }
            }
        } catch (SQLException sqle) {
            endSelect(sqle);
        }
        r = null;
        return ret;
    }

    /**
     * Returns null when no aggregato row has this dettaglio. When several rows match, each
     * replaces the previous one, so the last row read is returned. dettaglio is copied from the
     * argument rather than read from the row.
     */
    public RecTabAggregato getAggregato(int dettId) {
        RecTabAggregato rec = null;
        ResultSet r = null;
        try {
            setPreparedStatement("select aggregato from aggregato WHERE dettaglio = ?",
                                 1);
            prepStmt.setInt(1, dettId);
            r = execute();
            if (r != null) {
                while (r.next()) {
                    rec = new RecTabAggregato();
                    rec.setAggregato(r.getInt("aggregato"));
                    rec.setDettaglio(dettId);

                }
            }
        } catch (SQLException sqle) {
            endSelect(sqle);
        }
        r = null;
        return rec;
    }

    /**
     * setMultiTransaction(1) replaces any held transaction with a new MultiTransaction, so every
     * statement in cancellaDelegato runs on it. On SQLException the error is logged and rolled
     * back, and the result comes from the error code that rollback copies. Any other Throwable is
     * logged and false is returned at once.
     */
    public boolean deleteDelegato(String piva) {
        try {
            setMultiTransaction(1);
            this.cancellaDelegato(piva);
            multiCommit();
        } catch (SQLException sqle) {
            (new GestoreEccezioni(Costanti.LOG_ECCEZIONE_SERVER)).scriviErroreSuLogErr("BlgDatiDelegatoLoader.deleteDelegato()",
                                                            sqle);
            this.rollbackWork(sqle);
        } catch (Throwable t) {
            (new GestoreEccezioni(Costanti.LOG_ECCEZIONE_SERVER)).scriviErroreSuLogErr("BlgDatiDelegatoLoader.deleteDelegato()",
                                                            t);
            return false;
        }
        // True only when the error code last copied from the transaction, by multiCommit or by
        // rollbackWork, is -1.
        return !this.isError();
    }


    /**
     * Deletes in a fixed order. For each presentation it removes aggregate rows, then
     * dettaglioaggregato rows, then dettaglio rows, then the presentation itself. It then clears
     * pivadelegato in obbligato and deletes the delegato, anagrafica and numrifutilizzato rows for
     * pivaDel. The caller must have set the transaction, because each setPreparedStatement reuses
     * it.
     */
    protected void cancellaDelegato(String pivaDel) throws SQLException, Throwable {
        Vector presentazioni = null ;
        Vector listaAggreg = null;
        Vector listaDettagliAggregati = null;
        Vector listaDettagli = null;
        Vector listaPres = null;
        // Loading runs through the same transaction as the deletes that follow, so the rows read
        // are the ones this transaction then removes.
        presentazioni = getListaPresentazioniCompletaDelegato(pivaDel);
        listaAggreg = null;
        listaDettagliAggregati = null;
        listaDettagli = null;
        listaPres = null;

        BnPresentazione presentaz = null;

        for (Iterator i = presentazioni.iterator(); i.hasNext(); ) {
            presentaz = (BnPresentazione)i.next();
            // The lists read from pres below are those attached to each entry by
            // getListaPresentazioniCompletaDelegato.
            BnPresentazioneNew pres = new BnPresentazioneNew(presentaz);

            listaAggreg = pres.getListaAggregati();
            listaDettagliAggregati = pres.getListaDettagliAggreg();
            listaDettagli = pres.getListaDettagli();
            listaPres = presentazioni;

            if (listaAggreg != null) {
                for (Iterator ii = listaAggreg.iterator(); ii.hasNext(); ) {
                    RecTabAggregato recAggreg = (RecTabAggregato)ii.next();
                    // A new statement is prepared for every aggregate. Each row is matched on both
                    // its aggregato and dettaglio values.
                    setPreparedStatement("delete from aggregato WHERE aggregato = ? and " +
                                         "dettaglio = ?", 1);
                    prepStmt.setInt(1, recAggreg.getAggregato());
                    prepStmt.setInt(2, recAggreg.getDettaglio());
                    execute();
                }
            }

            if (listaDettagliAggregati != null) {
                for (Iterator ii = listaDettagliAggregati.iterator(); ii.hasNext(); ) {
                    RecTabDettaglio dett = (RecTabDettaglio)ii.next();
                    // The delete is keyed only by presentazione, so the first record removes every
                    // dettaglioaggregato row of that presentation and later records match nothing
                    // more.
                    setPreparedStatement("delete from dettaglioaggregato WHERE presentazione = ?",
                                         1);
                    prepStmt.setInt(1, dett.getPresentazione());
                    execute();
                }
            }

            if (listaDettagli != null) {
                for (Iterator ii = listaDettagli.iterator(); ii.hasNext(); ) {
                    RecTabDettaglio dett = (RecTabDettaglio)ii.next();
                    // Same pattern as above for dettaglio: one delete per record, each keyed by
                    // the presentation id.
                    setPreparedStatement("delete from dettaglio WHERE presentazione = ?",
                                         1);
                    prepStmt.setInt(1, dett.getPresentazione());
                    execute();
                }
            }

            // The presentation row is removed only after the rows referring to it in the loops
            // above.
            setPreparedStatement("delete from presentazione WHERE id = ?", 1);
            prepStmt.setInt(1, pres.getId());
            execute();

        }

        // pivadelegato is blanked only on the obbligato rows that referred to pivaDel.
        setPreparedStatement("update obbligato set pivadelegato = ? WHERE pivadelegato = ?", 1);
        prepStmt.setString(1, "");
        prepStmt.setString(2, pivaDel);
        execute();

        // After all presentations are gone, the delegate's own rows are removed by piva from
        // delegato, anagrafica and numrifutilizzato in that order.
        setPreparedStatement("delete from delegato WHERE piva = ?", 1);
        prepStmt.setString(1, pivaDel);
        execute();

        setPreparedStatement("delete from anagrafica WHERE piva = ?", 1);
        prepStmt.setString(1, pivaDel);
        execute();

        setPreparedStatement("delete from numrifutilizzato WHERE presentatore = ?",
                             1);
        prepStmt.setString(1, pivaDel);
        execute();
    }

    /**
     * Builds the full tree for deletion. Each presentation gets its dettaglio list and its
     * dettaglioaggregato list, plus the aggregate found for each dettaglio id. The aggregates go
     * into the single Vector ret, which is shared by every presentation that has details. The
     * caller receives the presentations, not ret.
     */
    private Vector getListaPresentazioniCompletaDelegato(String piva) throws Throwable {
        Vector listaDettaglioAggregato = null;
        Vector aggregati = null;
        Vector ret = new Vector();

        Vector listaDettagli = null;
        Vector dettagliAggregati = null;


        Vector presentazioni = getListaPresentazioniDelegato(piva);
        BnPresentazioneNew pres = null;
        if (presentazioni != null) {
            for (Iterator i = presentazioni.iterator(); i.hasNext(); ) {
                pres = (BnPresentazioneNew)i.next();
                // Loads the same presentation twice: "dettaglio" is read with errato, and
                // "dettaglioaggregato" is read without it because its name contains "aggregato".
                listaDettagli = getListaDettagli(pres.getId(), "dettaglio");
                pres.setListaDettagli(listaDettagli);
                dettagliAggregati = getListaDettagli(pres.getId(), "dettaglioaggregato");
                pres.setListaDettagliAggreg(dettagliAggregati);

                // getListaDettagli always returns a Vector, so an empty one simply skips the loop
                // and leaves listaAggregati unset for that presentation.
                if (listaDettagli != null) {
                    aggregati = null;
                    for (Iterator ii = listaDettagli.iterator(); ii.hasNext(); ) {
                        RecTabDettaglio dett = (RecTabDettaglio)ii.next();
                        // One select per detail; a null result means the detail has no aggregate
                        // and adds nothing.
                        RecTabAggregato agg = getAggregato(dett.getId());
                        if (agg != null) {
                            ret.add(agg);
                        }
                        // Attaches the shared ret, so this presentation's list also holds
                        // aggregates found for presentations processed earlier. For example, after
                        // two presentations with one aggregate each, the second one's list has two
                        // entries.
                        pres.setListaAggregati(ret);
                    }
                }
            }
        }
        return presentazioni;
    }
}
