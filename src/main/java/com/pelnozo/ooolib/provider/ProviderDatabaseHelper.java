/*
 * Creates, seeds and upgrades the SQLite database behind OooLibProvider. When no database file
 * exists, the framework calls onCreate, which runs the eleven CREATE TABLE strings held in fields
 * and then seeds the popup table with fifteen preset styles. When the stored version is lower than
 * 3, onUpgrade hands off to upgradeVersions, which applies one schema step per recursive call
 * until the versions match. The provider supplies only the log tag used for messages.
 */
package com.pelnozo.ooolib.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.pelnozo.ooolib.AppConfig;
import com.pelnozo.ooolib.log.Logger;

/**
 * The schema in the CREATE strings must always describe the newest version (3), because fresh
 * installs skip upgradeVersions entirely; a new column therefore has to be added both to its
 * CREATE string and to a new step in the upgrade switch.
 */
class ProviderDatabaseHelper extends SQLiteOpenHelper {
	
	 /**
	  * Used only for its logTag, which tags every log line this helper writes.
	  */
	 final OooLibProvider provider;
	
	/**
	 * Already includes use_password, which the version 2 to 3 step adds with an ALTER; its default
	 * of 1 matches that ALTER, so upgraded and freshly created rows start with the same value.
	 */
	private String accountTableSql = "CREATE TABLE account (" + 
						            "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
						            "type INTEGER DEFAULT 0, " +
						            "serverType INTEGER DEFAULT 0, " +
						            "description TEXT, " +
						            "domain TEXT, " +
						            "userName TEXT, " +
						            "password TEXT, " +
						            "checkInterval INTEGER DEFAULT 0, " +
						            "serviceUrl TEXT, " +
						            "clientPackageName TEXT, " +
						            "primaryFolderId INTEGER DEFAULT 1, " +
						            "primaryFolderName TEXT, " +
						            "host TEXT, " +
						            "smtp_host TEXT, " +
						            "smtp_port TEXT, " +
						            "use_tls INTEGER DEFAULT 1, " +
						            "accept_all_certs INTEGER DEFAULT 0, " +
						            "accept_all_certs_warnings INTEGER DEFAULT 0, " +
						            "hidden INTEGER DEFAULT 0, " +
						            "lastScanTime INTEGER DEFAULT 0, " +
						            "disconnects INTEGER DEFAULT 0, " +
						            "shownDisconnects INTEGER DEFAULT 1, " +
						            "wakelock INTEGER DEFAULT -1, " +
						            "emailAddress TEXT, " +
						            "use_password INTEGER DEFAULT 1" +
		                        	");";
	
		/**
		 * Each row carries an account_id, but no foreign key is declared, so deleting an account
		 * does not remove its folders at the schema level.
		 */
		private String folderTableSql = "CREATE TABLE folder (" +
						            "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
						            "account_id INTETER DEFAULT 0, " +
						            "name TEXT, " +
						            "scanned INTEGER DEFAULT 0, " +
						            "msg_id TEXT, " +
						            "scan_state INTEGER DEFAULT 0, " +
						            "msg_count INTEGER DEFAULT 0" +
		                        	");";
		
		/**
		 * Plain log-style table with no links to other tables; date is an INTEGER defaulting to 0.
		 */
		private String historyTableSql = "CREATE TABLE history (" +
						            "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
						            "type INTEGER DEFAULT 0, " +
						            "profile TEXT, " +
						            "date INTEGER DEFAULT 0, " +
						            "sender TEXT, " +
						            "subject TEXT, " +
						            "overrode_silent INTEGER DEFAULT 0" +
		                        	");";
		
		private String profileTableSql = "CREATE TABLE profile (" +
						            "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
						            "name TEXT, " +
						            "active INTEGER DEFAULT 0, " +
						            "count INTEGER DEFAULT 0" +
		                        	");";
		
		
		/**
		 * Already includes enabled DEFAULT 1, the column that the version 1 to 2 step adds.
		 * Keeping the same default means existing alerts picked up by the ALTER and newly created
		 * alerts are both enabled until changed.
		 */
		private String alertTableSql = "CREATE TABLE alert (" + 
						            "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
						            "subject TEXT, " +
						            "message TEXT, " +
						            "profile_id INTEGER DEFAULT 0, " +
						            "showLocalNotice INTEGER DEFAULT 0, " +
						            "overrideSilent INTEGER DEFAULT 0, " +
						            "overrideVolume INTEGER DEFAULT 0, " +
						            "name TEXT, " +
						            "repeat INTEGER DEFAULT 0, " +
						            "repeatCount INTEGER DEFAULT 0, " +
						            "repeatInterval INTEGER DEFAULT 0, " +
						            "fireOrder INTEGER DEFAULT 0, " +
						            "soundFile TEXT, " +
						            "soundType INTEGER DEFAULT 0, " +
						            "displayName TEXT, " +
						            "vibrateId TEXT DEFAULT '1', " +
						            "vibrateOnSound INTEGER DEFAULT 1, " +
						            "type INTEGER DEFAULT 1, " +
						            "trigger_count INTEGER DEFAULT 0, " +
						            "schedule_count INTEGER DEFAULT 0, " +
						            "ttsReadSubject INTEGER DEFAULT 1, " +
						            "ttsPreSender TEXT, " +
						            "ttsPreSubjecct TEXT, " +
						            "ttsAfter TEXT, " +
						            "messageType INTEGER DEFAULT 0, " +
						            "overrideNotifications INTEGER DEFAULT 0, " +
						            "showPopup INTEGER DEFAULT 0, " +
						            "showSystemTray INTEGER DEFAULT 0, " +
						            "showPebble INTEGER DEFAULT 0, " +
						            "enabled INTEGER DEFAULT 1" +
		                        	");";
		
		/**
		 * Rows refer to an alert through alert_id, which has no default and no declared
		 * constraint, so orphaned triggers are possible if alerts are deleted without them.
		 */
		private String triggerTableSql = "CREATE TABLE trigger (" +
						            "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
						            "alert_id INTEGER, " +
						            "triggerType INTEGER DEFAULT 0, " +
						            "triggerValue TEXT, " +
						            "fireOrder INTEGER DEFAULT 0" +
		                        	");";
		
		/**
		 * Like trigger, linked to alerts only by an unconstrained alert_id; every time field
		 * defaults to 0.
		 */
		private String scheduleTableSql = "CREATE TABLE schedule (" +
						            "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
						            "alert_id INTEGER, " +
						            "startHour INTEGER DEFAULT 0, " +
						            "startMin INTEGER DEFAULT 0, " +
						            "endHour INTEGER DEFAULT 0, " +
						            "endMin INTEGER DEFAULT 0, " +
						            "days INTEGER DEFAULT 0, " +
						            "fireOrder INTEGER DEFAULT 0" +
						            ");";
		
		/**
		 * Unlike most tables here, _id is TEXT and not autoincremented, so the caller must supply
		 * it, and inserting an _id that already exists fails on the primary key.
		 */
		private String messageTableSql = "CREATE TABLE message (_id TEXT primary key, " +
									 "account_id TEXT, " +
									 "msg_key TEXT" +
									 ");";
		
		/**
		 * Also keyed by a caller-supplied TEXT _id; the two counters start at 0.
		 */
		private String responseTableSql = "CREATE TABLE response (_id TEXT primary key, " +
									 "date_last_response INTEGER DEFAULT 0, " +
									 "num_responses INTEGER DEFAULT 0" +
									 ");";
		
		private String ewsTableSql = "CREATE TABLE ews (" +
							            "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
									    "subscription TEXT, " +
									    "watermark TEXT" +
									    ");";
		
		/**
		 * Only sender_text_size (23) and subject_text_size (20) have non-zero defaults that the
		 * seed rows rely on, since insertDefaultPopups never sets those columns; bg_color_start
		 * and bg_color_end are left null in every seed row.
		 */
		private String popupTableSql = "CREATE TABLE popup (" +
							            "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
									    "desc TEXT, " +
							            "bg_color_end TEXT, " +
							            "bg_color_start TEXT, " +
							            "bg_file TEXT, " +
										"bg_file_type INTEGER DEFAULT 0, " +
		                                "corners INTEGER DEFAULT 0, " +
									    "bg_transparency TEXT, " +
									    "button_color TEXT, " +
									    "button_text_color TEXT, " +
									    "count_color INTEGER, " +
									    "overflow_light INTEGER, " +
									    "sender_text_color TEXT, " +
									    "sender_text_size INTEGER DEFAULT 23, " +
									    "separator_color TEXT, " +
									    "subject_text_color TEXT, " +
									    "subject_text_size INTEGER DEFAULT 20" +
		                                ");";
			
		    /**
		     * Passes a null cursor factory so the default cursor is used, and version 3, which the
		     * framework compares with the stored version to choose between onCreate, onUpgrade or
		     * nothing.
		     */
		    ProviderDatabaseHelper(OooLibProvider provider, Context context) {
		        super(context, AppConfig.dbName, null, 3);
		        this.provider = provider;
		    }
		    
		    				    
		    /**
		     * Returns the version reached. Each call runs at most one step and then recurses with
		     * the next version. For oldV=1 and newV=3: case 1 adds alert.enabled and recurses with
		     * 2, case 2 adds account.use_password and recurses with 3, and the 3,3 call skips both
		     * branches and returns 3.
		     */
		    private int upgradeVersions(SQLiteDatabase db, int oldV, int newV) {
		    	
		    	Log.i(provider.logTag, "****************** db upgrade *****************");
		    	
		            // Version 9999 on either side drops and recreates the tables
			        if(newV == 9999 || oldV == 9999) {
			            // Dropping every table discards all stored data; IF EXISTS lets this run
			            // even when some tables were never created.
			            db.execSQL("DROP TABLE IF EXISTS account");
			            db.execSQL("DROP TABLE IF EXISTS folder");
			            db.execSQL("DROP TABLE IF EXISTS history");
			            db.execSQL("DROP TABLE IF EXISTS profile");
			            db.execSQL("DROP TABLE IF EXISTS alert");
			            db.execSQL("DROP TABLE IF EXISTS trigger");
			            db.execSQL("DROP TABLE IF EXISTS schedule");
			            db.execSQL("DROP TABLE IF EXISTS message");
			            db.execSQL("DROP TABLE IF EXISTS response");
			            db.execSQL("DROP TABLE IF EXISTS ews");
			            db.execSQL("DROP TABLE IF EXISTS popup");
			            // Recreates all eleven tables in their newest form and inserts the fifteen
			            // preset popups again.
			            this.onCreate(db);
			            oldV=newV;		// set the version so that it won't get re-upgraded below
			        }
			        
			        // Also reached when the framework passes a lower new version; the exception
			        // aborts the upgrade, and because SQLiteOpenHelper runs onUpgrade in a
			        // transaction, nothing done so far is kept.
			        if(oldV > newV)
			            throw new RuntimeException("Invalid Upgrade - Old version cannot be greater than new");
			            
			        if(oldV != newV) {
			            // now do the upgrades one version at a time
			            int upVersion = oldV;

			            // Only the starting version selects a step, so each step must leave the
			            // schema exactly at upVersion before the recursive call continues from
			            // there.
			            switch (oldV) {
			            // Version 0 has no schema changes to apply; the step only advances the
			            // counter so that the 1 to 2 step runs next.
			            case 0:
			                upVersion = 1;
			                break;
			                
			            case 1:
			            	// The default of 1 is written into every existing alert row, so alerts
			            	// that were present before the upgrade remain enabled.
			            	db.execSQL("ALTER TABLE alert ADD COLUMN enabled INTEGER DEFAULT 1");
			                upVersion = 2;
			                break;
			                
			            case 2:
		                    // Existing accounts get use_password = 1, the same as the default in
		                    // the CREATE string for new accounts.
		                    db.execSQL("ALTER TABLE account ADD COLUMN use_password INTEGER DEFAULT 1");
		                    upVersion = 3;
		                    break;
			                
			                
			            default:
			            {
			            	Logger.error(provider.logTag, "Serious DB error -- upgrade sequence not correct");
			            	break;
			            }
			            }

			            // continue from the reached version until it matches newV
			            oldV = this.upgradeVersions(db, upVersion, newV);
			            
			        } 
				
				// onUpgrade ignores this value; it matters only to the recursive caller, which
				// passes it back up unchanged.
				return oldV;
		    }

		
		/**
		 * One ContentValues object is reused for all fifteen rows, and each row overwrites the
		 * same twelve keys. A key set for one preset and omitted for a later one would silently
		 * carry the earlier value into the next insert, so every preset must set all twelve keys.
		 */
		private void insertDefaultPopups(SQLiteDatabase db) {
			ContentValues values = new ContentValues();
			values.put("desc", "Default");
			values.put("bg_file", 0);
			values.put("bg_file_type", 1);
			// Stored as the integer given, although the column is declared TEXT; with SQLite type
			// affinity the number is kept as its text form.
			values.put("bg_transparency", 255);
			// Written as hex int literals with the top byte 0xFF, so the Java values are negative;
			// for example, 0xFFFFFFFF is -1 and is stored in the TEXT column as "-1".
			values.put("button_color", 0xFF333333);
			values.put("button_text_color", 0xFFFFFFFF);
			values.put("count_color", 1);
			values.put("separator_color", 0xFF33BBFF);
			values.put("subject_text_color", 0xFFFFFFFF);
			values.put("overflow_light", 1);
			values.put("corners", 10);
			values.put("sender_text_color", 0xFFFFFFFF);
			insertPopup(db, values);
			
			values.put("desc", "Abstract Navy");
			values.put("bg_file", 1);
			values.put("bg_file_type", 1);
			values.put("bg_transparency", 192);
			values.put("button_color", 0xFFDDDDDD);
			values.put("button_text_color", 0xFF000000);
			values.put("count_color", 1);
			values.put("separator_color", 0xFFDDDDDD);
			values.put("subject_text_color", 0xFFFFFFFF);
			values.put("overflow_light", 1);
			values.put("corners", 10);
			values.put("sender_text_color", 0xFFFFFFFF);
			insertPopup(db, values);
			
			values.put("desc", "Blue Galaxy");
			values.put("bg_file", 11);
			values.put("bg_file_type", 1);
			values.put("bg_transparency", 192);
			values.put("button_color", 0xFFFFFFFF);
			values.put("button_text_color", 0xFF000000);
			values.put("count_color", 1);
			values.put("separator_color", 0xFFFFFFFF);
			values.put("subject_text_color", 0xFFFFFFFF);
			values.put("overflow_light", 1);
			values.put("corners", 10);
			values.put("sender_text_color", 0xFFFFFFFF);
			insertPopup(db, values);
			
			values.put("desc", "Bright Fractal");
			values.put("bg_file", 2);
			values.put("bg_file_type", 1);
			values.put("bg_transparency", 192);
			values.put("button_color", 0xFFCCFF22);
			values.put("button_text_color", 0xFFFFFFFF);
			values.put("count_color", 1);
			values.put("separator_color", 0xFFCCFF22);
			values.put("subject_text_color", 0xFFFFFFFF);
			values.put("overflow_light", 1);
			values.put("corners", 10);
			values.put("sender_text_color", 0xFFFFFFFF);
			insertPopup(db, values);
			
			values.put("desc", "Broken Glass Dark");
			values.put("bg_file", 3);
			values.put("bg_file_type", 1);
			values.put("bg_transparency", 128);
			values.put("button_color", 0xFFCCCCCC);
			values.put("button_text_color", 0xFF000000);
			values.put("count_color", 1);
			values.put("separator_color", 0xFFCCCCCC);
			values.put("subject_text_color", 0xFFFFFFFF);
			values.put("overflow_light", 1);
			values.put("corners", 10);
			values.put("sender_text_color", 0xFFFFFFFF);
			insertPopup(db, values);
			
			values.put("desc", "Broken Glass Light");
			values.put("bg_file", 4);
			values.put("bg_file_type", 1);
			values.put("bg_transparency", 128);
			values.put("button_color", 0xFF9988CC);
			values.put("button_text_color", 0xFFFFFFFF);
			values.put("count_color", 1);
			values.put("separator_color", 0xFF9988CC);
			values.put("subject_text_color", 0xFF000000);
			values.put("overflow_light", 1);
			values.put("corners", 10);
			values.put("sender_text_color", 0xFF000000);
			insertPopup(db, values);

			values.put("desc", "Green Fire Flys");
			values.put("bg_file", 6);
			values.put("bg_file_type", 1);
			values.put("bg_transparency", 255);
			values.put("button_color", 0xFFCCCCCC);
			values.put("button_text_color", 0xFF000000);
			values.put("count_color", 1);
			values.put("separator_color", 0xFFCCCCCC);
			values.put("subject_text_color", 0xFFFFFFFF);
			values.put("overflow_light", 1);
			values.put("corners", 10);
			values.put("sender_text_color", 0xFFFFFFFF);
			insertPopup(db, values);
			
			values.put("desc", "Gray Flowers");
			values.put("bg_file", 7);
			values.put("bg_file_type", 1);
			values.put("bg_transparency", 255);
			values.put("button_color", 0xFF99EEEE);
			values.put("button_text_color", 0xFFFFFFFF);
			values.put("count_color", 1);
			values.put("separator_color", 0xFF99EEEE);
			values.put("subject_text_color", 0xFF000000);
			values.put("overflow_light", 1);
			values.put("corners", 10);
			values.put("sender_text_color", 0xFF000000);
			insertPopup(db, values);
			
			values.put("desc", "Mountain Sky");
			values.put("bg_file", 8);
			values.put("bg_file_type", 1);
			values.put("bg_transparency", 255);
			values.put("button_color", 0xFF9988CC);
			values.put("button_text_color", 0xFFFFFFFF);
			values.put("count_color", 1);
			values.put("separator_color", 0xFF9988CC);
			values.put("subject_text_color", 0xFF000000);
			values.put("overflow_light", 1);
			values.put("corners", 10);
			values.put("sender_text_color", 0xFF000000);
			insertPopup(db, values);
			
			values.put("desc", "Pink Ballet");
			values.put("bg_file", 9);
			values.put("bg_file_type", 1);
			values.put("bg_transparency", 255);
			values.put("button_color", 0xFFDDDDDD);
			values.put("button_text_color", 0xFF000000);
			values.put("count_color", 1);
			values.put("separator_color", 0xFFDDDDDD);
			values.put("subject_text_color", 0xFFFFFFFF);
			values.put("overflow_light", 1);
			values.put("corners", 10);
			values.put("sender_text_color", 0xFFFFFFFF);
			insertPopup(db, values);
			
			values.put("desc", "Red Rain Drops");
			values.put("bg_file", 10);
			values.put("bg_file_type", 1);
			values.put("bg_transparency", 255);
			values.put("button_color", 0xFFDDDDDD);
			values.put("button_text_color", 0xFF000000);
			values.put("count_color", 1);
			values.put("separator_color", 0xFFDDDDDD);
			values.put("subject_text_color", 0xFFFFFFFF);
			values.put("overflow_light", 1);
			values.put("corners", 10);
			values.put("sender_text_color", 0xFFFFFFFF);
			insertPopup(db, values);
			
			values.put("desc", "Silver Cubes");
			values.put("bg_file", 15);
			values.put("bg_file_type", 1);
			values.put("bg_transparency", 128);
			values.put("button_color", 0xFF000000);
			values.put("button_text_color", 0xFFFFFFFF);
			values.put("count_color", 1);
			values.put("separator_color", 0xFF000000);
			values.put("subject_text_color", 0xFFFFFFFF);
			values.put("overflow_light", 1);
			values.put("corners", 10);
			values.put("sender_text_color", 0xFFFFFFFF);
			insertPopup(db, values);
			
			values.put("desc", "Vivid Colors");
			values.put("bg_file", 12);
			values.put("bg_file_type", 1);
			values.put("bg_transparency", 255);
			values.put("button_color", 0xFFFF88AA);
			values.put("button_text_color", 0xFFFFFFFF);
			values.put("count_color", 1);
			values.put("separator_color", 0xFFFF88AA);
			values.put("subject_text_color", 0xFFFFFFFF);
			values.put("overflow_light", 1);
			values.put("corners", 10);
			values.put("sender_text_color", 0xFFFFFFFF);
			insertPopup(db, values);
			
			values.put("desc", "Surreal Whisp");
			values.put("bg_file", 14);
			values.put("bg_file_type", 1);
			values.put("bg_transparency", 255);
			values.put("button_color", 0xFFFF7700);
			values.put("button_text_color", 0xFFFFFFFF);
			values.put("count_color", 1);
			values.put("separator_color", 0xFFFF7700);
			values.put("subject_text_color", 0xFFFFFFFF);
			values.put("overflow_light", 1);
			values.put("corners", 10);
			values.put("sender_text_color", 0xFFFFFFFF);
			insertPopup(db, values);
			
			values.put("desc", "Yellow Sun Flower");
			values.put("bg_file", 13);
			values.put("bg_file_type", 1);
			values.put("bg_transparency", 192);
			values.put("button_color", 0xFFCC99FF);
			values.put("button_text_color", 0xFFFFFFFF);
			values.put("count_color", 1);
			values.put("separator_color", 0xFFCC99FF);
			values.put("subject_text_color", 0xFF3344CC);
			values.put("overflow_light", 1);
			values.put("corners", 10);
			values.put("sender_text_color", 0xFF3344CC);
			insertPopup(db, values);
		}

		private void insertPopup(SQLiteDatabase db, ContentValues values) {
			// Passing desc as the null column hack only matters for an empty ContentValues, which
			// never occurs here because every preset sets desc.
			long rowId = db.insert("popup", "desc", values); 
			// insert returns -1 on failure instead of throwing, so the error is only logged and
			// the remaining presets are still inserted.
			if (rowId<=0) {
				Log.e(provider.logTag, "insert error: "+values.toString());
			}
			
		}



		@Override
		public void onCreate(SQLiteDatabase db) {
			// Only logs; the CREATE statements below still run and will fail with an exception on
			// a read-only database.
			if(db.isReadOnly())
			    Log.e(provider.logTag, "read only DB received in onCreate");
			
			// The framework wraps onCreate in a transaction, so if any CREATE or seed insert
			// throws, none of the tables are kept and creation runs again on the next open.
			db.execSQL(accountTableSql);
			db.execSQL(folderTableSql);
			db.execSQL(historyTableSql);
			db.execSQL(profileTableSql);
			db.execSQL(alertTableSql);
			db.execSQL(triggerTableSql);
			db.execSQL(scheduleTableSql);
			db.execSQL(messageTableSql);
			db.execSQL(responseTableSql);
			db.execSQL(ewsTableSql);
			db.execSQL(popupTableSql);
			
			// Must run after popupTableSql has created the popup table, because the inserts target
			// that table.
			insertDefaultPopups(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// The reached version is ignored; the framework records newVersion itself once this
			// returns without throwing.
			upgradeVersions(db, oldVersion, newVersion);
		}

		}
