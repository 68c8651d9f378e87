/*
 * Keeps drug records in one SQLite table, one row per drug. Each row has an integer id, a modified
 * stamp, and English and French text for the name, proprietary names and the three dialysis
 * columns. Writes go through addDrug and updateDrug; reads fetch a full Drug by id or by a
 * searched name, or build the suggestion lists the search field shows. The suggestion code and
 * getDrug(String) work as a pair: suggestions show proprietary names with the generic name in
 * parentheses, and the name lookup peels those parentheses off again to find the row.
 */
package com.pelrelio.android.dialysis;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class DatabaseHandler extends SQLiteOpenHelper {

	// All Static variables
	// Database Version
	private static final int DATABASE_VERSION = 2;

	// Database Name
	private static final String DATABASE_NAME = "drugsManager";

	// Drugs table name
	private static final String TABLE_DRUGS = "drugs";

	// Drugs Table Columns names
	private static final String KEY_ID = "id";
	private static final String KEY_MODIFIED = "modified";
	private static final String KEY_NAME = "name";
	private static final String KEY_CONVENTIONAL_HEMODIALYSIS = "conventional_hemodialysis";
	private static final String KEY_HIGH_PERMEABILITY_HEMODIALYSIS = "high_permeability_hemodialysis";
	private static final String KEY_PERITONEAL_DIALYSIS = "peritoneal_dialysis";
	private static final String KEY_PROPRIETARY_NAME = "proprietary_name";
	private static final String KEY_NAME_FR = "name_fr";
	private static final String KEY_CONVENTIONAL_HEMODIALYSIS_FR = "conventional_hemodialysis_fr";
	private static final String KEY_HIGH_PERMEABILITY_HEMODIALYSIS_FR = "high_permeability_hemodialysis_fr";
	private static final String KEY_PERITONEAL_DIALYSIS_FR = "peritoneal_dialysis_fr";
	private static final String KEY_PROPRIETARY_NAME_FR = "proprietary_name_fr";

	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	// Creating Tables
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Declaring id as INTEGER PRIMARY KEY makes it SQLite's row id, so an insert without an id
		// gets the next free one. The column order here fixes the indexes 0 to 11 that the readers
		// below pass to getString.
		String CREATE_DRUGS_TABLE = "CREATE TABLE " + TABLE_DRUGS + "("
				+ KEY_ID + " INTEGER PRIMARY KEY," + KEY_MODIFIED + " TEXT,"
				+ KEY_NAME + " TEXT," + KEY_CONVENTIONAL_HEMODIALYSIS + " TEXT,"
				+ KEY_HIGH_PERMEABILITY_HEMODIALYSIS + " TEXT," + KEY_PERITONEAL_DIALYSIS + " TEXT,"
				+ KEY_PROPRIETARY_NAME + " TEXT," + KEY_NAME_FR + " TEXT," + KEY_CONVENTIONAL_HEMODIALYSIS_FR + " TEXT,"
				+ KEY_HIGH_PERMEABILITY_HEMODIALYSIS_FR + " TEXT," + KEY_PERITONEAL_DIALYSIS_FR + " TEXT,"
				+ KEY_PROPRIETARY_NAME_FR + " TEXT" + ")";
		db.execSQL(CREATE_DRUGS_TABLE);
	}

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_DRUGS);

		// Create tables again
		onCreate(db);
	}

	/**
	 * Create, Read and Update operations
	 */

	// Adding new drug
	public void addDrug(Drug drug) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		// An id of zero or less is left out so SQLite assigns one; inserting an id already in the
		// table fails, and insert then returns -1.
		if(drug.id > 0) {
			values.put(KEY_ID, drug.id);
		}
		values.put(KEY_MODIFIED, drug.modified);
		values.put(KEY_NAME, drug.name);
		values.put(KEY_CONVENTIONAL_HEMODIALYSIS, drug.conventional_hemodialysis);
		values.put(KEY_HIGH_PERMEABILITY_HEMODIALYSIS, drug.high_permeability_hemodialysis);
		values.put(KEY_PERITONEAL_DIALYSIS, drug.peritoneal_dialysis);
		values.put(KEY_PROPRIETARY_NAME, drug.proprietary_name);
		values.put(KEY_NAME_FR, drug.name_fr);
		values.put(KEY_CONVENTIONAL_HEMODIALYSIS_FR, drug.conventional_hemodialysis_fr);
		values.put(KEY_HIGH_PERMEABILITY_HEMODIALYSIS_FR, drug.high_permeability_hemodialysis_fr);
		values.put(KEY_PERITONEAL_DIALYSIS_FR, drug.peritoneal_dialysis_fr);
		values.put(KEY_PROPRIETARY_NAME_FR, drug.proprietary_name_fr);

		// Inserting Row
		db.insert(TABLE_DRUGS, null, values);
	}

	// Getting specific drug by id
	public Drug getDrug(int id) {
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.query(TABLE_DRUGS, new String[] { KEY_ID,
				KEY_MODIFIED, KEY_NAME, KEY_CONVENTIONAL_HEMODIALYSIS, KEY_HIGH_PERMEABILITY_HEMODIALYSIS,
				KEY_PERITONEAL_DIALYSIS, KEY_PROPRIETARY_NAME, KEY_NAME_FR, KEY_CONVENTIONAL_HEMODIALYSIS_FR,
				KEY_HIGH_PERMEABILITY_HEMODIALYSIS_FR, KEY_PERITONEAL_DIALYSIS_FR, KEY_PROPRIETARY_NAME_FR }, KEY_ID + "=?",
				new String[] { String.valueOf(id) }, null, null, null, null);
		if (cursor != null)
			cursor.moveToFirst();

		// Column 0 is read as text and parsed back to int; the constructor arguments follow the
		// column order of the projection.
		Drug drug = new Drug(Integer.parseInt(cursor.getString(0)),
				cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4),
				cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8),
				cursor.getString(9), cursor.getString(10), cursor.getString(11));
		cursor.close();
		return drug;
	}

	// Getting specific drug by name
	public Drug getDrug(String name) {
		// Setting this up recursively to go from Name -> (Proprietary) -> "drug"
		// Need to take out trailing data in parenthesis before searching database or split string before parentheses if only proprietary name displayed
		return getDrug(name, new StringTokenizer(name, "()"));
	}

	/**
	 * Tries, in order, an exact match on the English name, then any name containing the text, then
	 * the next token split on parentheses, each token going through the same two queries. For
	 * Brand (generic), the tries are Brand (generic), then Brand, then generic, each exact and
	 * then as a substring. Only the name column is searched, the tokenizer is shared across the
	 * recursion, and once no token is left nextToken throws NoSuchElementException.
	 */
	private Drug getDrug(String name, StringTokenizer stringTokenizer) {

		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.query(TABLE_DRUGS, new String[] { KEY_ID,
				KEY_MODIFIED, KEY_NAME, KEY_CONVENTIONAL_HEMODIALYSIS, KEY_HIGH_PERMEABILITY_HEMODIALYSIS,
				KEY_PERITONEAL_DIALYSIS, KEY_PROPRIETARY_NAME, KEY_NAME_FR, KEY_CONVENTIONAL_HEMODIALYSIS_FR,
				KEY_HIGH_PERMEABILITY_HEMODIALYSIS_FR, KEY_PERITONEAL_DIALYSIS_FR, KEY_PROPRIETARY_NAME_FR }, KEY_NAME + "=?",
				new String[] { name }, null, null, null, null);
		if (cursor.getCount() != 0)
			cursor.moveToFirst();
		else
		{
			cursor.close();
			cursor = db.query(TABLE_DRUGS, new String[] { KEY_ID,
					KEY_MODIFIED, KEY_NAME, KEY_CONVENTIONAL_HEMODIALYSIS, KEY_HIGH_PERMEABILITY_HEMODIALYSIS,
					KEY_PERITONEAL_DIALYSIS, KEY_PROPRIETARY_NAME, KEY_NAME_FR, KEY_CONVENTIONAL_HEMODIALYSIS_FR,
					KEY_HIGH_PERMEABILITY_HEMODIALYSIS_FR, KEY_PERITONEAL_DIALYSIS_FR, KEY_PROPRIETARY_NAME_FR }, KEY_NAME + " LIKE ?",
					new String[] { "%" + name + "%" }, null, null, null, null);
			// With several substring matches the first row returned wins; the query sets no order.
			if (cursor != null && cursor.getCount() > 0)
				cursor.moveToFirst();
			else {
				cursor.close();
				return getDrug(stringTokenizer.nextToken().trim(), stringTokenizer);
			}
		}

		Drug drug = new Drug(Integer.parseInt(cursor.getString(0)),
				cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4),
				cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8),
				cursor.getString(9), cursor.getString(10), cursor.getString(11));
		cursor.close();
		return drug;
	}

	public List<String> getSearchSuggestions() {
		
		List<String> suggestions = new ArrayList<String>();

		List<FilterableDrug> filterDrugs = getFilterableSearchSuggestions();
		for(FilterableDrug filterableDrug : filterDrugs)
		{
			suggestions.add(filterableDrug.getName());
		}
		
		return suggestions;
	}

	public List<FilterableDrug> getFilterableSearchSuggestions() {
		
		List<FilterableDrug> names = new ArrayList<FilterableDrug>();

		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLE_DRUGS;

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// Looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				// Column 2 is the English name; column 6 holds comma-separated proprietary names,
				// or the text false when there are none.
				String str = cursor.getString(2);
				names.add( new FilterableDrug(str, null) );
				
				str = cursor.getString(6);
				if (!str.equals("false")) {
					
					// Tokenizes multiple names, separated by commas
					StringTokenizer st = new StringTokenizer(str, ",");
					while(st.hasMoreTokens()) {
						// Each proprietary name gets a filterable key of the name plus a number,
						// starting at 1 and rising while the list already holds an equal entry as
						// FilterableDrug's equals decides, so the same brand under two drugs keeps
						// distinct keys.
						FilterableDrug nameEntry = new FilterableDrug(null, null);
						
						int index = 1;
						str = st.nextToken().trim();
						nameEntry.setFilterableName( str + index );
						while (names.contains(nameEntry)){
							index ++;
							nameEntry.setFilterableName( str + index );
							
							Log.d( "NOPE", "" + index );
						}
						
						// The display name gets the generic name in parentheses, e.g. A, B on a
						// row named x gives A (x) and B (x); getDrug(String) relies on this shape.
						str = str + " (" + cursor.getString(2) + ")";
						nameEntry.setName( str );
						names.add(nameEntry);
					}
				}
			} while (cursor.moveToNext());
		}
		cursor.close();

		return names;
	}
	
	/**
	 * Returns plain French strings rather than FilterableDrug items: column 7 for each row, plus
	 * column 11 when it is not the text false, without splitting on commas.
	 */
	public List<String> getSearchSuggestions_FR() {
		
		List<String> names = new ArrayList<String>();
		
	    // Select All Query
	    String selectQuery = "SELECT  * FROM " + TABLE_DRUGS;

	    SQLiteDatabase db = this.getReadableDatabase();
	    Cursor cursor = db.rawQuery(selectQuery, null);

	    // Looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {            	
            	
            	String str = cursor.getString(7);
	    		names.add(str);
            	str = cursor.getString(11);
            	if(!str.equals("false")) {
            		names.add(str);
            	}
          
            } while (cursor.moveToNext());
        }
        
        cursor.close();    
        
		return names;
	}

	// Getting drugs Count
	public int getDrugsCount() {
		String countQuery = "SELECT  * FROM " + TABLE_DRUGS;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);

		// Counts by loading every row and reading the cursor size.
		int c = cursor.getCount();
		
		cursor.close();
		return c;
	}

	// Updating single drug
	public int updateDrug(Drug drug) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_MODIFIED, drug.modified);
		values.put(KEY_NAME, drug.name);
		values.put(KEY_CONVENTIONAL_HEMODIALYSIS, drug.conventional_hemodialysis);
		values.put(KEY_HIGH_PERMEABILITY_HEMODIALYSIS, drug.high_permeability_hemodialysis);
		values.put(KEY_PERITONEAL_DIALYSIS, drug.peritoneal_dialysis);
		values.put(KEY_PROPRIETARY_NAME, drug.proprietary_name);
		values.put(KEY_NAME_FR, drug.name_fr);
		values.put(KEY_CONVENTIONAL_HEMODIALYSIS_FR, drug.conventional_hemodialysis_fr);
		values.put(KEY_HIGH_PERMEABILITY_HEMODIALYSIS_FR, drug.high_permeability_hemodialysis_fr);
		values.put(KEY_PERITONEAL_DIALYSIS_FR, drug.peritoneal_dialysis_fr);
		values.put(KEY_PROPRIETARY_NAME_FR, drug.proprietary_name_fr);

		// Updating row
		return db.update(TABLE_DRUGS, values, KEY_ID + " = ?",
				new String[] { String.valueOf(drug.id) });
	}

}
