package com.velvatro.views;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.velvatro.util.DeviceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Chooses a file in one folder: a name field above the list of the folder's files. A click on a
 * file puts its name into the field; the chosen file is the field's name in that folder.
 */
public class FileChooserView extends LinearLayout {
	private final File dir;
	private final EditText nameField;
	private final List<String> fileNames = new ArrayList<String>();

	/**
	 * Suggests name in dir and creates dir if it is missing. Null when external storage is not
	 * mounted.
	 */
	public static FileChooserView createSaveChooser(Context c, String dir, String name){
		if(!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			return null;
		File folder = new File(dir);
		folder.mkdirs();
		return new FileChooserView(c, folder, null, name);
	}

	/**
	 * Lists the files of dir whose names end with extension (all files when null), with name in
	 * the field (empty when null). Null when external storage is not mounted.
	 */
	public static FileChooserView createOpenChooser(Context c, String dir, String extension, String name){
		if(!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			return null;
		return new FileChooserView(c, new File(dir), extension, name);
	}

	private FileChooserView(Context c, File dir, String extension, String name){
		super(c);
		this.dir = dir;
		setOrientation(VERTICAL);

		nameField = new EditText(c);
		nameField.setSingleLine(true);
		if(name != null)
			nameField.setText(name);
		addView(nameField, new LayoutParams(DeviceUtils.MATCH_PARENT, DeviceUtils.WRAP_CONTENT));

		// listFiles gives null for a missing folder: the list stays empty.
		File[] files = dir.listFiles();
		if(files != null){
			for(File f : files){
				if(f.isFile() && (extension == null || f.getName().endsWith(extension)))
					fileNames.add(f.getName());
			}
		}
		Collections.sort(fileNames);

		ListView list = new ListView(c);
		list.setAdapter(new ArrayAdapter<String>(c, android.R.layout.simple_list_item_1, fileNames));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				nameField.setText(fileNames.get(position));
			}
		});
		addView(list, new LayoutParams(DeviceUtils.MATCH_PARENT, 0, 1f));
	}

	/**
	 * The absolute path of the chosen or typed file; null when the name field is empty.
	 */
	public String getFilePath(){
		String name = nameField.getText().toString().trim();
		if(name.length() == 0)
			return null;
		return new File(dir, name).getAbsolutePath();
	}
}
