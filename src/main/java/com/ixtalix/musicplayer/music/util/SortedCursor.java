package com.ixtalix.musicplayer.music.util;

import android.database.AbstractCursor;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows the rows of a cursor in the order of a list of ids (an id may come more than once); ids the
 * cursor lacks are left out. Same columns as the wrapped cursor, which close() closes.
 */
public class SortedCursor extends AbstractCursor {
    private final Cursor mCursor;
    /** Row of mCursor for each row of this cursor. */
    private final ArrayList<Integer> mOrderedPositions = new ArrayList<>();

    /**
     * @param columnName the id column of cursor matched against order
     * @param extraData  not kept (callers pass null)
     */
    public SortedCursor(Cursor cursor, long[] order, String columnName, List<? extends Object> extraData) {
        mCursor = cursor;
        HashMap<Long, Integer> rowOfId = new HashMap<>();
        int idColumn = cursor.getColumnIndexOrThrow(columnName);
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            rowOfId.put(cursor.getLong(idColumn), cursor.getPosition());
        }
        for (long id : order) {
            Integer row = rowOfId.get(id);
            if (row != null) {
                mOrderedPositions.add(row);
            }
        }
    }

    @Override
    public boolean onMove(int oldPosition, int newPosition) {
        return mCursor.moveToPosition(mOrderedPositions.get(newPosition));
    }

    @Override
    public int getCount() {
        return mOrderedPositions.size();
    }

    @Override
    public String[] getColumnNames() {
        return mCursor.getColumnNames();
    }

    @Override
    public String getString(int column) {
        return mCursor.getString(column);
    }

    @Override
    public short getShort(int column) {
        return mCursor.getShort(column);
    }

    @Override
    public int getInt(int column) {
        return mCursor.getInt(column);
    }

    @Override
    public long getLong(int column) {
        return mCursor.getLong(column);
    }

    @Override
    public float getFloat(int column) {
        return mCursor.getFloat(column);
    }

    @Override
    public double getDouble(int column) {
        return mCursor.getDouble(column);
    }

    @Override
    public byte[] getBlob(int column) {
        return mCursor.getBlob(column);
    }

    @Override
    public int getType(int column) {
        return mCursor.getType(column);
    }

    @Override
    public boolean isNull(int column) {
        return mCursor.isNull(column);
    }

    @Override
    public void close() {
        mCursor.close();
        super.close();
    }
}
