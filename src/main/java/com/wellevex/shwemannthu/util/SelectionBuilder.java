/*
 * Collects a table name and selection clauses with their arguments, then hands the table, the
 * AND-joined selection and the arguments to SQLiteDatabase query, update or delete. Clauses and
 * arguments only accumulate, so a reused builder keeps its earlier clauses; the table has to be
 * set before running, as nothing checks it.
 */
package com.wellevex.shwemannthu.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Builds a selection over one table from clauses joined with AND, and runs it.
 */
public class SelectionBuilder {
    private String mTable = null;
    private final StringBuilder mSelection = new StringBuilder();
    private final ArrayList<String> mSelectionArgs = new ArrayList<String>();

    public SelectionBuilder table(String table) {
        mTable = table;
        return this;
    }

    /**
     * An empty selection adds nothing; null arguments add none.
     */
    public SelectionBuilder where(String selection, String... selectionArgs) {
        if (TextUtils.isEmpty(selection)) {
            return this;
        }
        if (mSelection.length() > 0) {
            mSelection.append(" AND ");
        }
        // Each clause is wrapped in parentheses so an OR inside it binds before the AND:
        // where("a=? OR b=?") then where("c=?") gives "(a=? OR b=?) AND (c=?)".
        mSelection.append("(").append(selection).append(")");
        // Arguments are appended in call order, matching the order of the ? placeholders across
        // all clauses.
        if (selectionArgs != null) {
            Collections.addAll(mSelectionArgs, selectionArgs);
        }
        return this;
    }

    private String getSelection() {
        // null rather than an empty string, so with no clause a query returns every row and an
        // update or delete touches every row.
        return mSelection.length() > 0 ? mSelection.toString() : null;
    }

    private String[] getSelectionArgs() {
        // Always an array, empty when no arguments were given.
        return mSelectionArgs.toArray(new String[mSelectionArgs.size()]);
    }

    public Cursor query(SQLiteDatabase db, String[] columns, String orderBy) {
        return db.query(mTable, columns, getSelection(), getSelectionArgs(), null, null, orderBy);
    }

    public int update(SQLiteDatabase db, ContentValues values) {
        return db.update(mTable, values, getSelection(), getSelectionArgs());
    }

    public int delete(SQLiteDatabase db) {
        return db.delete(mTable, getSelection(), getSelectionArgs());
    }
}
