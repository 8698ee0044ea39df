// Stand-in for a renamed copy of a SQLite statement; hands on to androidx.sqlite's SupportSQLiteStatement.
package app.db.sqlite;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.io.IOException;

public final class SqliteStatement implements SupportSQLiteStatement {
    private final SupportSQLiteStatement statement;

    private SqliteStatement(SupportSQLiteStatement statement) {
        this.statement = statement;
    }

    public static SqliteStatement of(SupportSQLiteStatement statement) {
        return statement instanceof SqliteStatement ? (SqliteStatement) statement : new SqliteStatement(statement);
    }

    /** The statement this one hands on to. */
    public static SupportSQLiteStatement unwrap(SupportSQLiteStatement statement) {
        return statement instanceof SqliteStatement ? ((SqliteStatement) statement).statement : statement;
    }

    public void bindText(int index, String value) {
        statement.bindString(index, value);
    }

    @Override
    public void execute() {
        statement.execute();
    }

    @Override
    public int executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }

    @Override
    public long executeInsert() {
        return statement.executeInsert();
    }

    @Override
    public long simpleQueryForLong() {
        return statement.simpleQueryForLong();
    }

    @Override
    public String simpleQueryForString() {
        return statement.simpleQueryForString();
    }

    @Override
    public void bindNull(int index) {
        statement.bindNull(index);
    }

    @Override
    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    @Override
    public void bindDouble(int index, double value) {
        statement.bindDouble(index, value);
    }

    @Override
    public void bindString(int index, String value) {
        statement.bindString(index, value);
    }

    @Override
    public void bindBlob(int index, byte[] value) {
        statement.bindBlob(index, value);
    }

    @Override
    public void clearBindings() {
        statement.clearBindings();
    }

    @Override
    public void close() throws IOException {
        statement.close();
    }
}
