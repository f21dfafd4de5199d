/*
 * Copies a prebuilt SQLite file from the app assets into the app's databases folder and answers
 * read queries over its one table of dua titles, contents and daleel texts in Arabic and English.
 * createDataBase must run before any query so that the file exists. After that, openDB or a method
 * that calls getReadableDatabase sets the shared db field, which fetchMainTitles and the raw-query
 * methods use without opening it themselves. Search results are built as DataView objects in an
 * instance-wide list that cursorFetch appends to, while title lookups return fresh SingleItemTitle
 * lists for the adapters. Daleel ids are turned into Arabic-Indic digit strings before they go
 * into each DataView.
 */
package com.dalvotra.hisnulmumin.databases;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalvotra.hisnulmumin.models.DataView;
import com.dalvotra.hisnulmumin.models.SingleItemTitle;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DataBaseHelper extends SQLiteOpenHelper {

    //We need to get our context to access the assets folder
    private final Context context;
    /**
     * The connection shared by the query methods. openDB and each method that calls
     * getReadableDatabase reassign it, and searchData and fetchMatchingDaleelId close it.
     */
    private SQLiteDatabase db;

    //This is the database version
    private static final int DATABASE_VERSION = 1;

    //This is the name of the database
    public static final String DB_NAME = "Hisnul_Mumin_E4.sqlite";
    /**
     * Static, so each new helper overwrites it with its own context's data directory.
     */
    private static String DB_PATH;

    /**
     * Nothing in this class clears it, so it grows with every cursorFetch call on the same helper.
     */
    public final ArrayList<DataView> dataViewArrayList = new ArrayList<>();

    //These are the table and column names

    public static final String TABLE_NAME = "Hisnul_Mumin";
    public static final String COLUMN_DUA_NO = "Dua_No";
    public static final String COLUMN_D_ID = "Daleel_ID";
    public static final String COLUMN_HNO = "Hadith_No";
    public static final String COLUMN_MAIN_TITLE_AR = "Main_Title_AR";
    public static final String COLUMN_SUB_TITLE_AR = "Sub_Title_AR";
    public static final String COLUMN_MAIN_TITLE_EN = "Main_Title_EN";
    public static final String COLUMN_SUB_TITLE_EN = "Sub_Title_EN";
    public static final String COLUMN_CONTENTS_AR = "Contents_AR";
    public static final String COLUMN_DALEEL_AR = "Daleel_AR";
    public static final String COLUMN_CONTENTS_EN = "Contents_EN";
    public static final String COLUMN_DALEEL_EN = "Daleel_EN";

    public static final String COLUMN_CONTENTS_IN = "Contents_IN";
    public static final String COLUMN_MAIN_TITLE_IN = "Main_Title_IN";
    public static final String COLUMN_SUB_TITLE_IN = "Sub_Title_IN";
    public static final String COLUMN_DALEEL_IN = "Daleel_IN";
    public static final String COLUMN_DALEEL_WOH = "Daleel_woh";
    public static final String COLUMN_CONTENTS_WOH = "Contents_woh";
    public static final String COLUMN_FOOTNOTE_AR = "Footnote_AR";
    public static final String COLUMN_FOOTNOTE_EN = "Footnote_EN";
    public static final String COLUMN_FOOTNOTE_IN = "Footnote_IN";

    public DataBaseHelper(Context context) {
        super(context, DB_NAME, null, DATABASE_VERSION);
        this.context = context;
        String dataDir = context.getApplicationInfo().dataDir;
        // Built from the data directory so that the path matches where SQLiteOpenHelper keeps a
        // database named DB_NAME.
        DB_PATH = dataDir + "/databases/";

    }

    public void openDB() throws SQLException {
        // Opened read-only and without localized collators. SQLException propagates if the file is
        // missing, so createDataBase must have run first.
        db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
    }

    public void closeDB() {
        // Unlike close, this assumes db is set, and it throws if neither openDB nor a query has
        // run.
        db.close();
    }

    @Override
    public synchronized void close() {

        if (db != null)
            db.close();

        // Also closes the database the helper itself opened through getReadableDatabase, which may
        // be a different object from db.
        super.close();

    }

    public void createDataBase() throws IOException {
        // Existence is tested by opening the file, so a file that is present but cannot be opened
        // counts as missing and gets overwritten.
        boolean dbExist = checkDataBase();
        if (dbExist) {
            //The database already exists
        } else {
            //By calling this method and empty database will be created into the default system path
            //of your application so we can overwrite that database with our database
            this.getReadableDatabase();
            // Runs after getReadableDatabase has created an empty file at the same path, so the
            // copy replaces it. A copy failure is rethrown as an unchecked Error.
            try {
                copyDataBase();
            } catch (IOException e) {
                throw new Error("Error copying database");
            }
        }
    }

    private boolean checkDataBase() {
        SQLiteDatabase checkDB = null;
        try {
            // Any SQLiteException, including one for a missing file, leaves checkDB null, so the
            // method returns false.
            checkDB = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e) {
            //No database
        }
        if (checkDB != null) {
            checkDB.close();
        }
        return checkDB != null;
    }

    private void copyDataBase() throws IOException {
        //Open a stream from the database that we want to copy. This stream must be a local database stored in the assets folder
        InputStream myInput = context.getAssets().open(DB_NAME);
        //Create a path to the new database. Need to copy this database to this folder
        String outFileName = DB_PATH + DB_NAME;
        //Open an empty db
        OutputStream myOutput = new FileOutputStream(outFileName);
        //Transfer bytes from the input file to the output file
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at the end of the stream, which ends the loop. Each pass writes only the
        // bytes actually read, so the last, partly filled chunk of the 1024-byte buffer adds no
        // padding.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        //Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        // Runs on each open through getReadableDatabase, so every connection the helper opens gets
        // the setting below.
        super.onOpen(db);
        // Keep the database out of write-ahead logging mode
        db.disableWriteAheadLogging();
    }

    /**
     * Runs any SQL on db with no bound arguments, and the caller must close the returned cursor.
     * The null check returns the same value in both branches.
     */
    public Cursor FetchAllRecordsForRawQuery(String StrSql) {
        Cursor cursor = db.rawQuery(StrSql, null);
        if (cursor == null) {
            return null;
        } else {
            return cursor;
        }
    }

    /**
     * Same body as FetchAllRecordsForRawQuery: the SQL goes through rawQuery and the cursor is
     * handed back.
     */
    public Cursor UpdateValues(String StrSql) {
        Cursor cursor = db.rawQuery(StrSql, null);
        if (cursor == null) {
            return null;
        } else {
            return cursor;
        }
    }


    public List<SingleItemTitle> fetchSubTitles(String main_title) {
        // The inner select keeps the distinct rows whose Arabic or English main title equals the
        // argument. Joining back on main_title_ar and grouping by daleel_id then leaves one row
        // per daleel id under that title. The same value binds both placeholders, so a title in
        // either language matches.
        String rawQuery = "select x.main_title_ar, x. main_title_en, x.sub_title_ar, x.sub_title_en," +
                "x.daleel_id, x.footnote_ar, x.footnote_en from Hisnul_Mumin x join " +
                "(select distinct main_title_ar, main_title_en, sub_title_ar, " +
                "sub_title_en, daleel_id, footnote_ar, footnote_en " +
                "from Hisnul_Mumin where " +
                "main_title_ar = ?" +
                "or " +
                "main_title_en = ?" +
                "order by hadith_no) y on x.main_title_ar = y.main_title_ar group by x.daleel_id";
        // Replaces the shared db with the helper's connection and leaves it open.
        db = getReadableDatabase();
        List<SingleItemTitle> list = new ArrayList<>();
        Cursor cursor = db.rawQuery(rawQuery, new String[]{main_title, main_title});

        boolean firstFoot = true;
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                SingleItemTitle singleItemTitle = new SingleItemTitle();
                singleItemTitle.duaMainTitleAR = cursor.getString(cursor.getColumnIndex(COLUMN_MAIN_TITLE_AR));
                singleItemTitle.duaMainTitleEN = cursor.getString(cursor.getColumnIndex(COLUMN_MAIN_TITLE_EN));
                singleItemTitle.duaSubTitleAR = cursor.getString(cursor.getColumnIndex(COLUMN_SUB_TITLE_AR));
                singleItemTitle.duaSubTitleEN = cursor.getString(cursor.getColumnIndex(COLUMN_SUB_TITLE_EN));
                singleItemTitle.duaDaleelId = cursor.getString(cursor.getColumnIndex(COLUMN_D_ID));
                //set footnote to the first item only
                if (firstFoot) {
                    // Only the first row carries a footnote because SubTitlesAdapter reads the
                    // footnote from item 0 alone.
                    singleItemTitle.footNoteAR = cursor.getString(cursor.getColumnIndex(COLUMN_FOOTNOTE_AR));
                    singleItemTitle.footNoteEN = cursor.getString(cursor.getColumnIndex(COLUMN_FOOTNOTE_EN));
                    firstFoot = false;
                } else {
                    singleItemTitle.footNoteAR = null;
                    singleItemTitle.footNoteEN = null;
                }

                list.add(singleItemTitle);
                cursor.moveToNext();
            }
        }
        if (cursor != null)
            cursor.close();

        // Empty when nothing matches, and SubTitlesAdapter needs at least one item.
        return list;
    }

    public ArrayList<DataView> searchData(String data) {
        // Three searches run in order: sub titles (category 3), contents (1) and daleels (2). Each
        // appends to dataViewArrayList, so a row matching more than one field appears once per
        // match, with a different category each time. The search text is wrapped in % on both
        // sides, so any % or _ inside it also acts as a LIKE wildcard.
        db = getReadableDatabase();
        //Search in sub titles in arabic and english
        cursorFetch("3", db.rawQuery("SELECT distinct(daleel_id), hadith_no, dua_no, daleel_ar, daleel_en, " +
                "contents_ar, contents_en, sub_title_ar, sub_title_en, main_title_ar, " +
                "main_title_en FROM hisnul_mumin where sub_title_ar LIKE ? " +
                "OR sub_title_en LIKE ? GROUP BY daleel_id", new String[]{"%" + data + "%", "%" + data + "%"}));

        //Search in contents in arabic and english
        cursorFetch("1",
                db.query(TABLE_NAME, new String[]{COLUMN_D_ID, COLUMN_HNO, COLUMN_DUA_NO, COLUMN_DALEEL_AR, COLUMN_DALEEL_EN, COLUMN_CONTENTS_AR, COLUMN_CONTENTS_EN, COLUMN_SUB_TITLE_AR, COLUMN_SUB_TITLE_EN, COLUMN_MAIN_TITLE_AR, COLUMN_MAIN_TITLE_EN},
                        COLUMN_CONTENTS_AR + " LIKE ? OR " + COLUMN_CONTENTS_EN + " LIKE ?", new String[]{"%" + data + "%", "%" + data + "%"},
                        null, null, null));

        //Search for daleels in arabic and english
        Cursor cursor = db.query(TABLE_NAME, new String[]{COLUMN_D_ID, COLUMN_HNO, COLUMN_DUA_NO, COLUMN_DALEEL_AR, COLUMN_DALEEL_EN, COLUMN_CONTENTS_AR, COLUMN_CONTENTS_EN, COLUMN_SUB_TITLE_AR, COLUMN_SUB_TITLE_EN, COLUMN_MAIN_TITLE_AR, COLUMN_MAIN_TITLE_EN},
                COLUMN_DALEEL_AR + " LIKE ? OR " + COLUMN_DALEEL_EN + " LIKE ?", new String[]{"%" + data + "%", "%" + data + "%"},
                null, null, null);
        // cursorFetch returns the shared list, so list2 holds the hits of all three searches, not
        // only the daleel ones.
        ArrayList<DataView> list2 = cursorFetch("2", cursor);
        if (cursor != null)
            cursor.close();

        // After this close, fetchMainTitles needs openDB or another open of db before it can run.
        db.close();

        return list2;
    }

    public List<SingleItemTitle> fetchMainTitles() {

        List<SingleItemTitle> list = new ArrayList<>();
        // Returns distinct main-title pairs ordered by Daleel_ID. db is used as it stands, so
        // something must have opened it and not closed it since.
        Cursor cursor = db.query(true, TABLE_NAME,
                new String[]{COLUMN_MAIN_TITLE_AR, COLUMN_MAIN_TITLE_EN},
                null, null, null, null, COLUMN_D_ID, null);

        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                SingleItemTitle singleItemTitle = new SingleItemTitle();
                singleItemTitle.duaMainTitleAR = cursor.getString(cursor.getColumnIndex(COLUMN_MAIN_TITLE_AR));
                singleItemTitle.duaMainTitleEN = cursor.getString(cursor.getColumnIndex(COLUMN_MAIN_TITLE_EN));

                list.add(singleItemTitle);
                cursor.moveToNext();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    /**
     * Turns each row into a DataView and appends it to dataViewArrayList, returning that shared
     * list rather than a new one. An unknown option leaves the category at 0. The cursor is closed
     * once read.
     */
    public ArrayList<DataView> cursorFetch(String option, Cursor cursor) {
        int i;

        if (cursor != null) {
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                i = 0;
                int hNo, dId;
                String main_ar, sub_ar, dDua_No;
                String dName_ar, dContents_ar, main_en, sub_en, dName_en, dContents_en;

                //hadith number
                hNo = cursor.getInt(cursor.getColumnIndex(COLUMN_HNO));
                //daleel id
                dId = cursor.getInt(cursor.getColumnIndex(COLUMN_D_ID));
                //dua number
                dDua_No = cursor.getString(cursor.getColumnIndex(COLUMN_DUA_NO));
                //main title in Arabic
                main_ar = cursor.getString(cursor.getColumnIndex(COLUMN_MAIN_TITLE_AR));
                //sub title in Arabic
                sub_ar = cursor.getString(cursor.getColumnIndex(COLUMN_SUB_TITLE_AR));
                //Contents in Arabic
                dContents_ar = cursor.getString(cursor.getColumnIndex(COLUMN_CONTENTS_AR));
                //daleel text in Arabic
                dName_ar = cursor.getString(cursor.getColumnIndex(COLUMN_DALEEL_AR));

                //In English.
                main_en = cursor.getString(cursor.getColumnIndex(COLUMN_MAIN_TITLE_EN));
                sub_en = cursor.getString(cursor.getColumnIndex(COLUMN_SUB_TITLE_EN));
                dContents_en = cursor.getString(cursor.getColumnIndex(COLUMN_CONTENTS_EN));
                dName_en = cursor.getString(cursor.getColumnIndex(COLUMN_DALEEL_EN));
                // Maps the label given by searchData to the category stored in each DataView: "1"
                // for contents, "2" for daleel and "3" for sub title.
                switch (option) {
                    case "1":
                        i = 1;
                        break;
                    case "2":
                        i = 2;
                        break;
                    case "3":
                        i = 3;
                        break;
                }
                //turn [daleel_id] integer number to Arabic number
                char[] daleelIdDigits = String.valueOf(dId).toCharArray();
                StringBuilder arabic_String = new StringBuilder();
                for (int j = 0; j < daleelIdDigits.length; j++) {
                    char c;
                    c = (char) ((daleelIdDigits[j] - '0') + '\u0660');
                    arabic_String.append(c);
                }
                DataView dataView = new DataView(hNo, arabic_String.toString(), dDua_No, main_ar, sub_ar, dContents_ar, dName_ar,
                        "", main_en, sub_en, dContents_en, dName_en, "", "",
                        "", "", "", "", i);
                dataViewArrayList.add(dataView);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return dataViewArrayList;
    }

    //Function used from click to item, fetch all daleels with the same daleel id
    public ArrayList<DataView> fetchMatchingDaleelId(String daleel_id) {
        db = getReadableDatabase();
        ArrayList<DataView> list = new ArrayList<>();
        // daleel_id is parsed to an int before it goes into the where clause, so non-numeric input
        // throws NumberFormatException and only a number reaches SQL. No ordering is requested, so
        // rows come back in whatever order SQLite returns them.
        Cursor cursor = db.query(TABLE_NAME,
                new String[]{COLUMN_HNO, COLUMN_D_ID, COLUMN_DUA_NO, COLUMN_DALEEL_AR, COLUMN_CONTENTS_AR,
                        COLUMN_SUB_TITLE_AR, COLUMN_MAIN_TITLE_AR, COLUMN_MAIN_TITLE_EN, COLUMN_SUB_TITLE_EN,
                        COLUMN_CONTENTS_EN, COLUMN_DALEEL_EN}, COLUMN_D_ID + " = " +
                        Integer.parseInt(daleel_id), null,
                null, null, null);

        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                int hNo, dId;
                String main_ar, sub_ar, dDua_No;
                String dName_ar, dContents_ar, main_en, sub_en, dName_en, dContents_en;

                //hadith number
                hNo = cursor.getInt(cursor.getColumnIndex(COLUMN_HNO));
                //daleel id
                dId = cursor.getInt(cursor.getColumnIndex(COLUMN_D_ID));
                //dua number
                dDua_No = cursor.getString(cursor.getColumnIndex(COLUMN_DUA_NO));
                //main title in Arabic
                main_ar = cursor.getString(cursor.getColumnIndex(COLUMN_MAIN_TITLE_AR));
                //sub title in Arabic
                sub_ar = cursor.getString(cursor.getColumnIndex(COLUMN_SUB_TITLE_AR));
                //Contents in Arabic
                dContents_ar = cursor.getString(cursor.getColumnIndex(COLUMN_CONTENTS_AR));
                //daleel text in Arabic
                dName_ar = cursor.getString(cursor.getColumnIndex(COLUMN_DALEEL_AR));

                //In English.
                main_en = cursor.getString(cursor.getColumnIndex(COLUMN_MAIN_TITLE_EN));
                sub_en = cursor.getString(cursor.getColumnIndex(COLUMN_SUB_TITLE_EN));
                dContents_en = cursor.getString(cursor.getColumnIndex(COLUMN_CONTENTS_EN));
                dName_en = cursor.getString(cursor.getColumnIndex(COLUMN_DALEEL_EN));
                //turn [daleel_id] integer number to Arabic number
                char[] daleelIdDigits = String.valueOf(dId).toCharArray();
                StringBuilder arabic_String = new StringBuilder();
                for (int j = 0; j < daleelIdDigits.length; j++) {
                    char c;
                    c = (char) ((daleelIdDigits[j] - '0') + '\u0660');
                    arabic_String.append(c);
                }

                // Unlike cursorFetch, each row gets category 0 and goes into a fresh list, so the
                // shared search list is left alone.
                DataView dataView = new DataView(hNo, arabic_String.toString(), dDua_No, main_ar, sub_ar, dContents_ar, dName_ar,
                        "", main_en, sub_en, dContents_en, dName_en, "", "",
                        "", "", "", "", 0);
                list.add(dataView);
                cursor.moveToNext();

            }
        }
        if (cursor != null)
            cursor.close();

        // The shared db is closed here, as it is in searchData.
        db.close();

        return list;
    }

    /**
     * Called when the stored version is non-zero and below DATABASE_VERSION. It drops and
     * recreates the table with the listed columns, then calls createDataBase, whose IOException is
     * only printed.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // This code to be executed whenever the database version no is changed
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        // Create table SQL query
        String CREATE_TABLE = "CREATE TABLE \"Hisnul_Mumin\"( `Hadith_No` Integer, `Daleel_ID` Integer, `Main_Title_AR` Text, `Sub_Title_AR` Text, `Dua_No` INTEGER, `Contents_AR` TEXT, `Daleel_AR` Text, `Contents_EN` TEXT, `Daleel_EN` TEXT, `Main_Title_EN` Text, `Sub_Title_EN` TEXT DEFAULT (null), `Contents_IN` TEXT, `Main_Title_IN` TEXT, `Sub_Title_IN` TEXT, `Daleel_IN` TEXT, `Footnote_AR` TEXT, `Footnote_EN` TEXT, `Footnote_IN` TEXT )";
        // Execute the query
        database.execSQL(CREATE_TABLE);
        // createDataBase copies the asset only when the file cannot be opened, and at this point
        // the database is already open.
        try {
            createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Left empty because the tables come from the asset file that createDataBase copies over the
     * database file.
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
    }
}
