/*
 * Holds default settings for the wake-up tasks and writes them into a SharedPreferences editor.
 * The four task arrays are parallel, so one index refers to the same task in each. The remaining
 * arrays hold one entry per difficulty level, for indices 0 to 2. Each save method reads key
 * prefixes from string resources and appends the level index to build each key. It writes levels 0
 * and 2 always, and level 1 only when expert is true. The methods never commit, so the caller must
 * apply or commit the editor.
 */
package com.velvatro.alarmclock.lib.wums;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.velvatro.alarmclock.lib.AppStrings;
import com.velvatro.alarmclock.lib.PolicyResources;

import java.io.File;

public class WUMConstants {
	/**
	 * Entries line up by index with taskTitleIds, taskNames and taskInfoIds, so adding or
	 * reordering a task needs the same change in all four arrays.
	 */
	public static final int[] taskModeIds = new int[] {
		  PolicyResources.m_math,
		  PolicyResources.m_memory,
		  PolicyResources.m_order,
		  PolicyResources.m_repeat,
		  PolicyResources.m_barcode,
		  PolicyResources.m_shake,
		  PolicyResources.m_rewrite,
		  PolicyResources.m_pairs
		};
	
	public static final int[] taskTitleIds = new int[] {
		  AppStrings.math_task_title,
		  AppStrings.memr_task_title,
		  AppStrings.order_task_title,
		  AppStrings.repeat_task_title,
		  AppStrings.scan_task_title,
		  AppStrings.shake_task_title,
		  AppStrings.rewrite_task_title,
		  AppStrings.pairs_task_title,
		};
	
	public static final String[] taskNames = new String[] {
		  "Math",
		  "Memory",
		  "Order",
		  "Repeat",
		  "Barcode",
		  "Shake",
		  "Rewrite",
		  "Pairs",
		};
	
	public static final int[] taskInfoIds = new int[] {
		  AppStrings.math_task_info,
		  AppStrings.memr_task_info,
		  AppStrings.order_task_info,
		  AppStrings.repeat_task_info,
		  AppStrings.scan_task_info,
		  AppStrings.shake_task_info,
		  AppStrings.rewrite_task_info,
		  AppStrings.pairs_task_info,
		};
	
	/**
	 * Every level array is read at indices 0, 1 and 2 by the save loops, so each needs at least
	 * three entries or it throws ArrayIndexOutOfBoundsException.
	 */
	public static final int[] mathLevelCounts = new int[] {
		  2,4,6
		};
	
	/**
	 * These strings are stored verbatim under the math format key and are not parsed here.
	 */
	public static final String[] mathFormats = new String[] {
		  "10000", "11000", "00111"
		};
	
	public static final String[] mathRanges = new String[] {
		  "1-6", "5-10", "10-15"
		};
	
	public static final boolean[] mathKeyboardUse = new boolean[] {
		  false, false, true
		};
	
	public static final int[] repeatCounts = new int[] {
		  3,5,8
		};
	
	public static final String[] repeatSizeValues = new String[] {
		  "0", "1", "2"
		};
	
	public static final String[] rewriteTypes = new String[] {
		  "000", "100", "110"
		};
	
	public static final int[] rewriteLengths = new int[] {
		  10,15,20
		};
	
	/**
	 * Every level defaults to false, and the value is stored as it stands under the file-use key.
	 */
	public static final boolean[] rewriteFileUse = new boolean[] {
		  false, false, false
		};
	
	public static final int[] pairsQuestionCounts = new int[] {
		  3,5,8
		};
	
	public static final int[] pairsShownCounts = new int[] {
		  3,5,8
		};
	
	public static final String[] pairsSides = new String[] {
		  "0", "1", "2"
		};
	
	/**
	 * For example, at index 2 this writes count 6, format "00111", range "10-15" and keyboard true
	 * under each prefix with "2" appended.
	 */
	public static void saveMathSettings(final Context context, final SharedPreferences.Editor editor, final boolean expert) {
		  final String mathNoexpKey = context
		    .getString(AppStrings.math_task_noexp_key);
		  final String mathFormatKey = context
		    .getString(AppStrings.math_task_format_key);
		  final String mathRangeKey = context
		    .getString(AppStrings.math_task_range_key);
		  final String mathKeyboardUseKey = context
		    .getString(AppStrings.math_task_keyboard_use_key);

		  for(int id = 0; id < 3; id++) {
			// Skipping writes nothing for index 1, so any value already stored under those keys
			// stays as it was.
			if((id == 1) && !expert) {
				continue;
			}
		    editor.putInt(mathNoexpKey + id, mathLevelCounts[id]);
		    editor.putString(mathFormatKey + id, mathFormats[id]);
		    editor.putString(mathRangeKey + id, mathRanges[id]);
		    editor.putBoolean(mathKeyboardUseKey + id,
		      mathKeyboardUse[id]);
		  }
		 }

	public static void saveRepeatSettings(final Context context, final SharedPreferences.Editor editor, final boolean expert) {
		  final String repeatmethodNorepKey = context
		    .getString(AppStrings.repeatmethod_norep_key);
		  final String repeatmethodSizeKey = context
		    .getString(AppStrings.repeatmethod_size_key);
		  for(int id = 0; id < 3; id++) {
			  if((id == 1) && !expert) {
				  continue;
			  }
			editor.putInt(repeatmethodNorepKey + id,
			  repeatCounts[id]);
			editor.putString(repeatmethodSizeKey + id,
			  repeatSizeValues[id]);
		  }
		 }
	
	/**
	 * Only joins the external storage root, the app folder name and a fixed file name; nothing is
	 * created or checked on disk.
	 */
	public static String getRewriteFilePath(Context f_context) {
		File dir = new File(Environment.getExternalStorageDirectory(),
				  f_context.getString(AppStrings.app_folder));

				String location = dir.getPath() + "/" + "RewriteTexts.txt";
				
				return location;
	}
	
	public static void saveRewriteSettings(final Context context, final SharedPreferences.Editor editor, final boolean expert) {
		String rewriteFilePath = getRewriteFilePath(context);
		final String rewritemethodTypesKey = context
				.getString(AppStrings.rewritemethod_types_key);
		final String rewritemethodLengthKey = context
				.getString(AppStrings.rewritemethod_length_key);
		final String rewritemethodFileUseKey = context
				.getString(AppStrings.rewritemethod_file_use_key);
		final String rewritemethodFilePathKey = context
				.getString(AppStrings.rewritemethod_filepath_key);
		for (int id = 0; id < 3; id++) {
			  if((id == 1) && !expert) {
				 continue;
			  }
			editor.putString(rewritemethodTypesKey + id,
					rewriteTypes[id]);
			editor.putInt(rewritemethodLengthKey + id,
					rewriteLengths[id]);
			editor.putBoolean(rewritemethodFileUseKey + id,
					rewriteFileUse[id]);
			// Every level that gets written receives the same file path.
			editor.putString(rewritemethodFilePathKey + id, rewriteFilePath);
		}
	}
	
	public static String getCapitalsFilePath(Context f_context) {
		File dir = new File(Environment.getExternalStorageDirectory(),
				  f_context.getString(AppStrings.app_folder));

				String location = dir.getPath() + "/" + "Capitals.csv";
				
				return location;
	}
	
	public static void savePairsSettings(final Context context, final SharedPreferences.Editor editor, final boolean expert) {
		// Every written level shares this path.
		String pairsmethodFilePath = getCapitalsFilePath(context);
		final String pairsmethodNoquestionsKey = context
				.getString(AppStrings.pairsmethod_noquestions_key);
		final String pairsmethodNoshownKey = context
				.getString(AppStrings.pairsmethod_noshown_key);
		final String pairsmethodSidesKey = context
				.getString(AppStrings.pairsmethod_sides_key);
		final String pairsmethodSetKey = context
				.getString(AppStrings.pairsmethod_set_key);
		final String pairsmethodFilePathKey = context
				.getString(AppStrings.pairsmethod_filepath_key);

		for(int id = 0; id < 3; id++) {
		    if((id == 1) && !expert) {
				 continue;
			  }
			editor.putInt(pairsmethodNoquestionsKey + id,
					pairsQuestionCounts[id]);
			editor.putInt(pairsmethodNoshownKey + id,
					pairsShownCounts[id]);
			editor.putString(pairsmethodSidesKey + id,
					pairsSides[id]);
			// The set value is the constant "0" for every level rather than coming from an array.
			editor.putString(pairsmethodSetKey + id, "0");
			editor.putString(pairsmethodFilePathKey + id, pairsmethodFilePath);
		}
	}
}
