/*
 * Stores favourite items in a single SQLite table of five columns, where the isImage column
 * separates kinds: 1 marks text messages and 2 marks images. Writers insert, update or delete rows
 * from a Quotes object, and readers map each cursor row back into a new Quotes with the same five
 * fields. Duplicate checks look up rows by thumbnail (for images) or by title (for messages) and
 * return a match count, which callers can test before inserting. The only schema version is 1, and
 * a version change drops the table, so stored favourites do not survive an upgrade.
 */
package com.cyvaria.desi.sexy.jokes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DataBaseHelper extends SQLiteOpenHelper{

    private static final String KEY_TITLE="title";

    private static final String KEY_DESC="desc";

    private static final String KEY_THUMBNAIL="thumbnail";

    private static final String KEY_IS_IMAGE="isImage";

    private static final String KEY_ID = "id";

    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "shaktidevelopers";

    // Favourites table name
    private static final String TABLE_FAVOURITE = "favouriteQuote";

    /**
     * Passes a null cursor factory, so queries use the default cursor; the database file is
     * created on first getReadable/getWritableDatabase call, not here.
     */
    public  DataBaseHelper(Context c){
        super(c,DATABASE_NAME,null,DATABASE_VERSION);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The id column is INTEGER PRIMARY KEY, so SQLite assigns it automatically when an insert
        // leaves it out, as addQuotes does.
        String CREATE_FAVOURITE_TABLE = "CREATE TABLE " + TABLE_FAVOURITE + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_TITLE + " TEXT,"
                + KEY_DESC + " TEXT," + KEY_THUMBNAIL + " TEXT,"+KEY_IS_IMAGE+" INTEGER"+")";
        db.execSQL(CREATE_FAVOURITE_TABLE);
    }

    /**
     * Discards all stored favourites rather than migrating them, then rebuilds the empty table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVOURITE);

        // Create tables again
        onCreate(db);
    }
    /**
     * Inserts a new row without an id, so the Quotes id is ignored and SQLite assigns the next
     * key; closes the database afterwards.
     */
    void addQuotes(Quotes quotes){
    SQLiteDatabase db = this.getWritableDatabase();

    ContentValues values = new ContentValues();
        values.put(KEY_TITLE, quotes.getTitle());
        values.put(KEY_DESC, quotes.getDesc());
        values.put(KEY_THUMBNAIL,quotes.getThumbnail());
        values.put(KEY_IS_IMAGE,quotes.getIsImage());

    db.insert(TABLE_FAVOURITE, null, values);
    db.close();
    }
    /**
     * Returns the row whose id matches, or null when none does: with no match moveToFirst fails,
     * the getInt call throws, and the catch leaves favQuote null. The cursor is always closed in
     * finally.
     */
    Quotes getQuotes(int id) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(TABLE_FAVOURITE, new String[] { KEY_ID,
                        KEY_TITLE, KEY_DESC,KEY_THUMBNAIL,KEY_IS_IMAGE }, KEY_ID + "=?",
                new String[] { String.valueOf(id) }, null, null, null, null);
        Quotes favQuote = null;
        try {
            if (cursor != null)
                cursor.moveToFirst();

            if (cursor != null)
                favQuote= new Quotes(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_ID)),cursor.getString(cursor.getColumnIndexOrThrow(KEY_TITLE)),cursor.getString(cursor.getColumnIndexOrThrow(KEY_DESC)),cursor.getString(cursor.getColumnIndexOrThrow(KEY_THUMBNAIL)),cursor.getInt(cursor.getColumnIndexOrThrow(KEY_IS_IMAGE)));

        }catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }
       return favQuote;
    }

    /**
     * Counts rows whose thumbnail equals url exactly; a result above 0 means the image is already
     * a favourite, e.g. 1 after a single addQuotes with that thumbnail.
     */
    int checkImageExist(String url) throws Exception{
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor =  db.query(TABLE_FAVOURITE, new String[] { KEY_ID,
                        KEY_TITLE, KEY_DESC,KEY_THUMBNAIL,KEY_IS_IMAGE }, KEY_THUMBNAIL + "=?",
                new String[] { String.valueOf(url) }, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();

        int count = cursor != null ? cursor.getCount() : 0;
        if (cursor != null)
            cursor.close();
        return count;
    }

    /**
     * Same count as checkImageExist but matched on the title column, for messages whose text is
     * stored as the title.
     */
    int checkMessageExist(String message) throws Exception{
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor =  db.query(TABLE_FAVOURITE, new String[] { KEY_ID,
                        KEY_TITLE, KEY_DESC,KEY_THUMBNAIL,KEY_IS_IMAGE }, KEY_TITLE + "=?",
                new String[] { String.valueOf(message) }, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();
        int count = cursor != null ? cursor.getCount() : 0;
        if (cursor != null)
            cursor.close();
        return count;

    }
    /**
     * Returns every text message (isImage = 1) in the cursor's natural order, or an empty list
     * when there are none.
     */
    public List<Quotes> getAllMessages() {
        List<Quotes> quoteList = new ArrayList<Quotes>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor =  db.query(TABLE_FAVOURITE, new String[] { KEY_ID,
                        KEY_TITLE, KEY_DESC,KEY_THUMBNAIL,KEY_IS_IMAGE }, KEY_IS_IMAGE + "=?",
                new String[] { String.valueOf(1) }, null, null, null, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Quotes quote = new Quotes();
                quote.setId(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_ID)));
                quote.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(KEY_TITLE)));
                quote.setDesc(cursor.getString(cursor.getColumnIndexOrThrow(KEY_DESC)));
                quote.setThumbnail(cursor.getString(cursor.getColumnIndexOrThrow(KEY_THUMBNAIL)));
                quote.setIsImage(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_IS_IMAGE)));

                // Adding quote to list
                quoteList.add(quote);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return quoteList;
    }
    /**
     * Narrows the message list to rows whose desc equals descWise exactly, so desc acts as a
     * grouping value here; an empty list means no message has that desc.
     */
    public List<Quotes> getAllMessages(String descWise) {
        List<Quotes> quoteList = new ArrayList<Quotes>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor =  db.query(TABLE_FAVOURITE, new String[] { KEY_ID,
                        KEY_TITLE, KEY_DESC,KEY_THUMBNAIL,KEY_IS_IMAGE }, KEY_IS_IMAGE + "=? AND "+ KEY_DESC + "=?",
                new String[] { String.valueOf(1),descWise }, null, null, null, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Quotes quote = new Quotes();
                quote.setId(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_ID)));
                quote.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(KEY_TITLE)));
                quote.setDesc(cursor.getString(cursor.getColumnIndexOrThrow(KEY_DESC)));
                quote.setThumbnail(cursor.getString(cursor.getColumnIndexOrThrow(KEY_THUMBNAIL)));
                quote.setIsImage(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_IS_IMAGE)));

                // Adding quote to list
                quoteList.add(quote);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return quoteList;
    }
    /**
     * Returns every image favourite, identified by isImage = 2; messages with isImage = 1 are
     * excluded.
     */
    public List<Quotes> getAllImages() {
        List<Quotes> quoteList = new ArrayList<Quotes>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor =  db.query(TABLE_FAVOURITE, new String[] { KEY_ID,
                        KEY_TITLE, KEY_DESC,KEY_THUMBNAIL,KEY_IS_IMAGE }, KEY_IS_IMAGE + "=?",
                new String[] { String.valueOf(2) }, null, null, null, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Quotes quote = new Quotes();
                quote.setId(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_ID)));
                quote.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(KEY_TITLE)));
                quote.setDesc(cursor.getString(cursor.getColumnIndexOrThrow(KEY_DESC)));
                quote.setThumbnail(cursor.getString(cursor.getColumnIndexOrThrow(KEY_THUMBNAIL)));
                quote.setIsImage(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_IS_IMAGE)));

                // Adding quote to list
                quoteList.add(quote);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return quoteList;
    }
    /**
     * Reads all rows regardless of isImage, mapping columns by name, so the column order from
     * SELECT * does not matter.
     */
    public List<Quotes> getAllQuotes() {
        List<Quotes> quoteList = new ArrayList<Quotes>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_FAVOURITE;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Quotes quote = new Quotes();
                quote.setId(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_ID)));
                quote.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(KEY_TITLE)));
                quote.setDesc(cursor.getString(cursor.getColumnIndexOrThrow(KEY_DESC)));
                quote.setThumbnail(cursor.getString(cursor.getColumnIndexOrThrow(KEY_THUMBNAIL)));
                quote.setIsImage(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_IS_IMAGE)));

                // Adding quote to list
                quoteList.add(quote);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return quoteList;
    }

    /**
     * Overwrites all four data columns of the row matching quote's id and returns the number of
     * rows changed, 0 when that id is absent.
     */
    public int updateQuotes(Quotes quote) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_TITLE, quote.getTitle());
        values.put(KEY_DESC, quote.getDesc());
        values.put(KEY_THUMBNAIL, quote.getThumbnail());
        values.put(KEY_IS_IMAGE,quote.getIsImage());

        // updating row
        return db.update(TABLE_FAVOURITE, values, KEY_ID + " = ?",
                new String[] { String.valueOf(quote.getId()) });
    }

    /**
     * Deletes by id only; other fields of quote are not compared. Closes the database afterwards.
     */
    public void deleteQuotes(Quotes quote) {
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete(TABLE_FAVOURITE, KEY_ID + " = ?",
                    new String[] { String.valueOf(quote.getId()) });
            db.close();
    }

    /**
     * Counts rows by loading every row of the table and reading the cursor size.
     */
    public int getQuotesCount() {
        String countQuery = "SELECT  * FROM " + TABLE_FAVOURITE;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        // return count
        return count;
    }
}
