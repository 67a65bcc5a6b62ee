/*
 * Base class holding one plain statement, one prepared statement and one transaction that are
 * reused by all calls a subclass makes. setPreparedStatement and setStatement create a Transaction
 * in the given mode only when none is held, so consecutive queries share it until commitWork,
 * endSelect, rollbackWork or multiCommit ends it. Each of those copies the transaction's error
 * code into codiceErrore, which isError compares with -1. Commit and rollback then keep the
 * transaction returned by fornisciTransaction, while multiCommit drops it. Statement failures are
 * printed and rolled back inside these helpers rather than thrown.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server;

import it.zallavo.agenziadogane.intraweb.utility.Costanti;
import it.zallavo.agenziadogane.intraweb.utility.GestoreEccezioni;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class DB {

    protected PreparedStatement prepStmt = null;
    protected Statement stmt = null;
    protected Transaction transazione = null;

    /**
     * -1 means no error. It changes only when a transaction is ended through aggiornaTransaction
     * or eliminaTransaction.
     */
    private int codiceErrore = -1;

    /**
     * Lets a caller supply the transaction, so the statements prepared here run on it instead of
     * on one created lazily.
     */
    public void setTransaction(Transaction transazione) {
        this.transazione = transazione;

    }

    private void setTransaction(final int rw) {
        transazione = new Transaction(rw);
    }

    /**
     * Builds a MultiTransaction from both arguments, replacing any transaction already held.
     */
    protected void setMultiTransaction(final int opzioni, int na) {
        transazione = new MultiTransaction(opzioni, na);
    }

    protected void setMultiTransaction(final int rw) {
        transazione = new MultiTransaction(rw);
    }

    protected Transaction getTransaction() {
        return transazione;
    }

    /**
     * Records the ended transaction's error code and keeps the transaction it hands back for
     * further statements.
     */
    private void aggiornaTransaction() {
        if (transazione != null) {
            this.codiceErrore = transazione.getCodiceErrore();
            transazione = transazione.fornisciTransaction();
        }
    }

    /**
     * Records the error code and drops the transaction, so the next prepared statement creates a
     * fresh one.
     */
    private void eliminaTransaction() {
        if (transazione != null) {
            this.codiceErrore = transazione.getCodiceErrore();
            transazione = null;
        }
    }


    public void commitWork() throws SQLException {
        if (transazione != null) {
            transazione.commit();
            aggiornaTransaction();
        }
    }

    public void rollbackWork(SQLException e) {
        if (transazione != null) {
            transazione.rollback(e);
            aggiornaTransaction();

        }
    }

    protected void endSelect() throws SQLException {
        if (transazione != null) {
            transazione.commit();
            aggiornaTransaction();
        }
    }

    /**
     * Logs the exception before rolling back, so the error is recorded even when no transaction is
     * held.
     */
    protected void endSelect(SQLException e) {
        (new GestoreEccezioni(Costanti.LOG_ECCEZIONE_SERVER)).scriviErroreSuLogErr("DB.endSelect()", e);

        if (transazione != null) {
            transazione.rollback(e);
            aggiornaTransaction();
        }
    }

    protected void multiCommit() throws SQLException {
        if (transazione != null) {
            transazione.multiCommit();
            eliminaTransaction();
        }
    }

    /**
     * A failure is only printed; stmt keeps its previous value and nothing is rolled back.
     */
    protected void setStatement(final int rw) {
        try {

            if (transazione == null) {
                setTransaction(rw);
            }

            stmt = transazione.getConnection().createStatement();
        } catch (SQLException e) {
            System.err.println("DB.setStatement() SQLException: " + e.getMessage());
        }
    }

    /**
     * A transaction is created with rw only when none exists; an existing one is reused whatever
     * its mode. On SQLException prepStmt keeps the previous statement and the transaction is
     * rolled back.
     */
    protected void setPreparedStatement(final String query, final int rw) {
        try {

            if (transazione == null) {
                setTransaction(rw);
            }

            prepStmt = transazione.getConnection().prepareStatement(query);
        } catch (SQLException e) {
            System.err.println("DB.setPreparedStatement() SQLException: " + e.getMessage());
            rollbackWork(e);
        }
    }

    /**
     * Returns the result set of a select, or null for an update or after a failure. On failure the
     * transaction is rolled back before the message is printed.
     */
    protected ResultSet execute() {
        ResultSet r = null;
        try {
            prepStmt.execute();
            r = prepStmt.getResultSet();
        } catch (SQLException e) {
            rollbackWork(e);
            System.err.println("DB.execute() SQLException: "
                               + e.getMessage());
        }
        return r;
    }

    /**
     * Returns the count of affected rows, or 0 after a failure that has been rolled back.
     */
    protected int executeUpdate() {
        int errorCode = 0;
        try {
            errorCode = prepStmt.executeUpdate();
        } catch (SQLException e) {
            System.err.println("DB.executeUpdate() SQLException: " +
                               e.getMessage());
            this.rollbackWork(e);
        }
        return errorCode;
    }

    /**
     * Runs on stmt, so setStatement must have been called first.
     */
    protected ResultSet executeQuery(final String query) {
        ResultSet r = null;
        try {
            r = stmt.executeQuery(query);
        } catch (SQLException e) {
            System.err.println("DB.execute() SQLException: "
                               + e.getMessage());
            rollbackWork(e);
        }
        return r;
    }

    protected boolean isError() {
        return (this.codiceErrore != -1);
    }

    /**
     * Requires a transaction to be held; with none this throws NullPointerException.
     */
    protected boolean isTransactionActive() {
        return transazione.isTransactionActive();
    }

}
