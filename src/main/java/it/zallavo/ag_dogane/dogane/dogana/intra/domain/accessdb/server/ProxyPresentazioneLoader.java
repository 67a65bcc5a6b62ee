/*
 * Reads the presentazione table to build ProxyPresentazione objects, lists of presenting parties
 * and lists of years, and has private helpers that count or total detail rows for one
 * presentation. Each query binds values on prepStmt, runs execute and maps the rows. It then calls
 * endSelect, or endSelect(sqle) on an SQLException, and returns whatever collection has been
 * built. Each Frontespizio receives the section counts and amounts stored on the presentation row
 * itself. Its obliged party is either the one passed in or, for delegated rows, found by searching
 * the list loaded by AnagraficaLoader.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Anagrafica;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaObbligato;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Frontespizio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Periodicita;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.ProxyPresentazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.TipoOperazione;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Vector;

public class ProxyPresentazioneLoader extends DB {

    /**
     * Returns every presentation whose OBBLIGATO equals ao.getPIva(), with ao itself used as the
     * obliged party of each Frontespizio.
     */
    public Vector getListaProxyPresentazioni(AnagraficaObbligato ao) {
        Vector retval = new Vector();
        ResultSet rs = null;
        try {
            setPreparedStatement("select id,numrif,obbligato,delegato,anno,tipoperiodicita,valoreperiodicita,tipooperazione,totdettaglisez1,ammontaresez1,totdettaglisez2,ammontaresez2,totdettaglisez3,ammontaresez3,totdettaglisez4,ammontaresez4,flagperiodicita,flagpiva,stato, fnf  from presentazione where OBBLIGATO = ?",
                                 1);

            prepStmt.setString(1, ao.getPIva());
            rs = execute();
            if (rs != null) {

                while (rs.next()) {

                    // Arguments follow a fixed order: delegato, numrif, anno, operation type,
                    // periodicity, the count and amount pairs for sections 1 to 4, flagpiva,
                    // flagperiodicita, stato, fnf and id. The amounts are taken as stored and are
                    // not recomputed.
                    retval.add(ProxyPresentazione.create(new Frontespizio(ao,rs.getString("delegato")
                        ,rs.getInt("numrif") ,rs.getInt("anno") ,TipoOperazione.getInstance(rs.getString("tipooperazione"))
                        ,Periodicita.create(rs.getString("tipoperiodicita"),rs.getInt("valoreperiodicita"))
                        ,rs.getInt("totdettaglisez1") ,rs.getBigDecimal("ammontaresez1"),rs.getInt("totdettaglisez2") ,rs.getBigDecimal("ammontaresez2")
                        ,rs.getInt("totdettaglisez3") ,rs.getBigDecimal("ammontaresez3"),rs.getInt("totdettaglisez4") ,rs.getBigDecimal("ammontaresez4")
                        ,rs.getString("flagpiva") ,rs.getString("flagperiodicita"),rs.getInt("stato"), rs.getInt("fnf"),rs.getInt("id"))));

                }
            }
            endSelect();
        } catch (SQLException sqle) {
            endSelect(sqle);
        }
        return retval;
    }

    /**
     * Sums AmmEuro, which is stored as text, over the section-1 detail rows of presentation id.
     * Commas are replaced with dots inside the SQL so the database can convert each value to
     * decimal. Empty and NULL amounts are excluded.
     */
    private BigDecimal getAmmontareS1(int id) {

        BigDecimal tot = new BigDecimal(0);
        ResultSet rs = null;


        try {
            setPreparedStatement("select SUM(CONVERT((REPLACE(AmmEuro,',','.')),decimal)) \"totale\" from DETTAGLIO where presentazione = ? and sezione1='true' and AmmEuro is not null and AmmEuro !=''",1);
            prepStmt.setInt(1,id);
            rs = execute();


            if (rs != null) {
                // An aggregate without GROUP BY always returns exactly one row, so the result of
                // next() is not checked. SUM over no rows is NULL, so tot stays 0.
                rs.next();
                if (rs.getBigDecimal("totale") != null) {
                    tot = rs.getBigDecimal("totale");

                }
                System.out.println("ProxyPresentazioneLoader::getAmmontareS1:: presentazione: " + id + ", ammontare: " + tot);
            }
        } catch (SQLException sqle) {
            endSelect(sqle);
        }

        return tot;

    }

    /**
     * Signed total of the detail rows that are not in section 1. Rows whose trimmed segno is "-"
     * in any case are subtracted, so rows (+, 100) and (-, 30) give 100 + (-30) = 70.
     */
    private BigDecimal getAmmontareS2(int id) {
        System.out.println("ProxyPresentazioneLoader::getAmmontareS2::id: " + id);
        BigDecimal tot = new BigDecimal(0);
        BigDecimal amm = new BigDecimal(0);
        BigDecimal menoUno = new BigDecimal(-1);

        String segno = "";
        ResultSet rs = null;

        try {

            setPreparedStatement("select segno, AmmEuro from DETTAGLIO where presentazione = ? and sezione1='false' and AmmEuro is not null and AmmEuro !=''",1);
            prepStmt.setInt(1, id);
            rs = execute();

            System.out.println("ProxyPresentazioneLoader::getAmmontareS2");

            while (rs.next()) {

                segno = rs.getString("segno");
                // AmmEuro is read with getBigDecimal, so the driver converts the stored text.
                amm = rs.getBigDecimal("AmmEuro");

                System.out.println("ProxyPresentazioneLoader::getAmmontareS2::segno: " + segno +", ammontare: " + amm);

                // gli importi con segno "-" vanno sottratti
                if (segno.trim().equalsIgnoreCase("-")) {
                    amm = menoUno.multiply(amm);
                }
                tot = tot.add(amm);


            }
            System.out.println("ProxyPresentazioneLoader::getAmmontareS2:: presentazione: " + id + ", ammontare totale: " + tot);
        } catch (SQLException sqle) {
            endSelect(sqle);
        }

        return tot;
    }

    /**
     * Counts the section-1 detail rows of presentation id. count(*) always yields one row, holding
     * 0 when nothing matches.
     */
    private int getTotaleDettagliS1(int id) {
        int tot = 0;
        ResultSet rs = null;

        try {

            setPreparedStatement("SELECT count(*) \"totale\" FROM dettaglio where presentazione = ? and sezione1 = 'true'",
                                 1);
            prepStmt.setInt(1, id);
            rs = execute();

            if (rs != null) {
                rs.next();
                tot = rs.getInt("totale");


            }
        } catch (SQLException sqle) {
            endSelect(sqle);
        }

        return tot;

    }

    /**
     * Same count for the rows with sezione1 = 'false'.
     */
    private int getTotaleDettagliS2(int id) {
        int tot = 0;


        ResultSet rs = null;

        try {

            setPreparedStatement("SELECT count(*) \"totale\" FROM dettaglio where presentazione = ? and sezione1 = 'false'",
                                 1);
            prepStmt.setInt(1, id);
            rs = execute();

            if (rs != null) {
                rs.next();
                tot = rs.getInt("totale");


            }
        } catch (SQLException sqle) {
            endSelect(sqle);
        }

        return tot;

    }

    /**
     * Lists the parties presenting presentations in STATO 2: the obbligato when DELEGATO is empty,
     * otherwise the delegato. UNION removes duplicates, and rows with a NULL DELEGATO match
     * neither branch.
     */
    public Vector getListaPresentatori() {
        Vector retVal = new Vector();
        ResultSet rs = null;
        try {
            setPreparedStatement("select obbligato from presentazione where STATO = ? " +
                                 "and DELEGATO = '' " +
                                 "union " +
                                 "select delegato from presentazione where  STATO = ? " +
                                 "and DELEGATO <> ''", 1);
            // Both placeholders take the same status, one for each branch of the UNION.
            prepStmt.setInt(1, 2);
            prepStmt.setInt(2, 2);

            rs = execute();
            if (rs != null) {
                while (rs.next()) {
                    retVal.add(rs.getString(1));
                }
            }

            endSelect();
        } catch (SQLException sqle) {
            endSelect(sqle);
        }
        return retVal;
    }

    /**
     * Distinct years of ao's presentations. The list begins with a single-space entry, so its
     * first element is a blank choice ahead of the years.
     */
    public Vector getListaProxyAnniStoricizzazioni(AnagraficaObbligato ao) {
        ResultSet rs = null;
        Vector items = new Vector();
        items.add(" ");
        try {
            setPreparedStatement("select distinct anno from presentazione where OBBLIGATO = ?",
                                 1);

            prepStmt.setString(1, ao.getPIva());
            rs = execute();
            if (rs != null) {
                while (rs.next()) {
                    items.add(rs.getString(1));
                }
            }
            endSelect();
        } catch (SQLException sqle) {
            endSelect(sqle);
        }

        return items;
    }

    /**
     * Same union as getListaPresentatori, but for STATO 3.
     */
    public Vector getListaPresentatoriInviate() {
        System.out.println("ProxyPresentazioneLoader::getListaPresentatoriInviate");
        Vector retVal = new Vector();
        ResultSet rs = null;
        System.out.println("Stato: 3, delegato: 3");

        try {
            setPreparedStatement("select obbligato from presentazione where STATO = ? " +
                                                  "and DELEGATO = '' " +
                                                  "union " +
                                                  "select delegato from presentazione where  STATO = ? " +
                                                  "and DELEGATO <> ''", 1);
            prepStmt.setInt(1, 3);
            prepStmt.setInt(2, 3);

            rs = execute();
            if (rs != null) {
                while (rs.next()) {
                    retVal.add(rs.getString(1));
                }

            }
            endSelect();
        } catch (SQLException sqle) {
            endSelect(sqle);
        }
        return retVal;
    }

    /**
     * Returns null for a null ao. Otherwise it combines two STATO 2 queries: first the rows ao
     * presents for itself with no delegato, then the rows where ao is the delegato. ao is cast to
     * AnagraficaObbligato for the first query, and an SQLException in the second query leaves the
     * first query's results in the vector.
     */
    public Vector getListaPresentazioniApprovate(Anagrafica ao) {

        ResultSet rs = null;

        if (ao != null) {
            Vector vRip = null;
            try {
                vRip = new Vector();
                setPreparedStatement("select id,numrif,delegato,anno,tipoperiodicita,valoreperiodicita,tipooperazione,totdettaglisez1,ammontaresez1,totdettaglisez2,ammontaresez2,totdettaglisez3,ammontaresez3,totdettaglisez4,ammontaresez4,flagperiodicita,flagpiva,stato, fnf  from presentazione WHERE OBBLIGATO = ? and STATO = 2 and DELEGATO = ''",
                                     1);
                prepStmt.setString(1, ao.getPIva());
                rs = execute();
                if (rs != null) {



                    while (rs.next()) {
                        vRip.add(ProxyPresentazione.create(new Frontespizio((AnagraficaObbligato) ao
                            ,rs.getString("delegato"),rs.getInt("numrif") ,rs.getInt("anno") ,TipoOperazione.getInstance(rs.getString("tipooperazione"))
                            ,Periodicita.create(rs.getString("tipoperiodicita"),rs.getInt("valoreperiodicita"))
                            ,rs.getInt("totdettaglisez1") ,rs.getBigDecimal("ammontaresez1"),rs.getInt("totdettaglisez2") ,rs.getBigDecimal("ammontaresez2")
                            ,rs.getInt("totdettaglisez3") ,rs.getBigDecimal("ammontaresez3"),rs.getInt("totdettaglisez4") ,rs.getBigDecimal("ammontaresez4")
                            ,rs.getString("flagpiva") ,rs.getString("flagperiodicita"),rs.getInt("stato"), rs.getInt("fnf"),rs.getInt("id"))));

                    }
                }


                // A new statement replaces the first one, and rs is reused for its result.
                setPreparedStatement("select id,numrif,obbligato,anno,tipoperiodicita,valoreperiodicita,tipooperazione,totdettaglisez1,ammontaresez1,totdettaglisez2,ammontaresez2,totdettaglisez3,ammontaresez3,totdettaglisez4,ammontaresez4,flagperiodicita,flagpiva,stato,fnf  from presentazione where DELEGATO = ? and STATO = 2",
                                     1);
                prepStmt.setString(1, ao.getPIva());
                rs = execute();
                if (rs != null) {

                    while (rs.next()) {
                        // The delegato is ao.getPIva() itself, as fixed by the WHERE clause. The
                        // obliged party is resolved per row, and a null from getObbligato is
                        // passed through unchanged.
                        vRip.add(ProxyPresentazione.create(new Frontespizio(getObbligato(rs.getString("obbligato"))
                            ,ao.getPIva() ,rs.getInt("numrif"),rs.getInt("anno") ,TipoOperazione.getInstance(rs.getString("tipooperazione"))
                            ,Periodicita.create(rs.getString("tipoperiodicita"),rs.getInt("valoreperiodicita"))
                            ,rs.getInt("totdettaglisez1") ,rs.getBigDecimal("ammontaresez1"),rs.getInt("totdettaglisez2") ,rs.getBigDecimal("ammontaresez2")
                            ,rs.getInt("totdettaglisez3") ,rs.getBigDecimal("ammontaresez3"),rs.getInt("totdettaglisez4") ,rs.getBigDecimal("ammontaresez4")
                            ,rs.getString("flagpiva") ,rs.getString("flagperiodicita"),rs.getInt("stato"), rs.getInt("fnf"),rs.getInt("id"))));

                    }
                }


                endSelect();
            } catch (SQLException sqle) {
                endSelect(sqle);
            }
            return vRip;
        }
        return null;
    }


    /**
     * Builds a new loader and fetches the whole getAnagrafiche(1) list on every call, then scans
     * it in order. It returns the first entry whose getPIva() equals obbligato, or null when none
     * matches, and a null argument never matches.
     */
    private AnagraficaObbligato getObbligato(String obbligato) {

        AnagraficaLoader loader = new AnagraficaLoader();
        Vector anagrafiche = loader.getAnagrafiche(1);
        for (Iterator i = anagrafiche.iterator(); i.hasNext(); ) {
            AnagraficaObbligato element = (AnagraficaObbligato) i.next();
            if (element.getPIva().equals(obbligato)) {
                return element;
            }
        }
        return null;
    }
}
