/*
 * Plain record for one row of the drug table. It has public fields for the English and French
 * name, proprietary names and the three dialysis texts, plus an id and a modified stamp.
 */
package com.pelrelio.android.dialysis;

public class Drug {
	public int id;
	public String modified;
	public String name;
	public String conventional_hemodialysis;			// Conventional HD
	public String high_permeability_hemodialysis;		// Intensive HD and/or High Permeability Hemodialysis
	public String peritoneal_dialysis;					// Peritoneal Dialysis
	public String proprietary_name;
	public String name_fr;
	public String conventional_hemodialysis_fr;			// Conventional HD
	public String high_permeability_hemodialysis_fr;	// Intensive HD and/or High Permeability Hemodialysis
	public String peritoneal_dialysis_fr;				// Peritoneal Dialysis
	/**
	 * The proprietary name fields hold comma-separated names, or the text false when there are
	 * none, as the suggestion code reads them.
	 */
	public String proprietary_name_fr;
	  
	// Empty constructor
	public Drug(){
		 
	}
	
	// Constructor
	public Drug(int id, String modified, String name, String conventional_hemodialysis, String high_permeability_hemodialysis, String peritoneal_dialysis, String proprietary_name,
			String name_fr, String conventional_hemodialysis_fr, String high_permeability_hemodialysis_fr, String peritoneal_dialysis_fr, String proprietary_name_fr){
		// Arguments arrive in the table's column order, which is how DatabaseHandler builds a Drug
		// from a cursor.
		this.id = id;
		this.modified = modified;
		this.name = name;
		this.conventional_hemodialysis = conventional_hemodialysis;
		this.high_permeability_hemodialysis = high_permeability_hemodialysis;
		this.peritoneal_dialysis = peritoneal_dialysis;
		this.proprietary_name = proprietary_name;
		
		this.name_fr = name_fr;
		this.conventional_hemodialysis_fr = conventional_hemodialysis_fr;
		this.high_permeability_hemodialysis_fr = high_permeability_hemodialysis_fr;
		this.peritoneal_dialysis_fr = peritoneal_dialysis_fr;
		this.proprietary_name_fr = proprietary_name_fr;
	}
	
	//constructor
	public Drug(int id, String name){
		// Only id and name are set; every other field stays null, and addDrug or updateDrug would
		// store those nulls.
		this.id = id;
		this.name = name;
	}
}
