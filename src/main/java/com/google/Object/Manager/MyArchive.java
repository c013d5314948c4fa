/*
 * Keeps game data as string keys mapped to serializable values. The constructor loads the whole
 * map from its file, encode and decode change and read it only in memory, and writeToFile stores
 * it back in one piece. Changes are lost unless writeToFile follows them, and release ends the
 * archive's use.
 */
package com.google.Object.Manager;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

/**
 * Key-value store that is saved as a single serialized HashMap in one file.
 */
public class MyArchive implements Serializable {
	private HashMap <String, Object> mSerialized;
	/**
	 * The same path is used for the read in the constructor and for every write.
	 */
	String mArcFileName;
	
	public MyArchive(String fileName)
	{
		mArcFileName = fileName;
		mSerialized = new HashMap <String, Object>();
		// A missing or unreadable file leaves the map empty, and the error is only printed.
		try {
			FileInputStream fileIn = new FileInputStream(mArcFileName);
			try {
				ObjectInputStream objIn = new ObjectInputStream(fileIn);
				// The field is replaced only when readObject returns, so any failure leaves the
				// empty map made above.
				mSerialized = (HashMap <String, Object>) objIn.readObject();
			} finally {
				fileIn.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}

	public void encode(Object data, String key)
	{
		// A repeated key replaces the earlier value. The file sees the change only at the next
		// writeToFile, and the value must be serializable for that write to succeed.
		mSerialized.put(key, data);
	}
	
	public boolean writeToFile()
	{
		boolean result = true;
		try {
			Log.d("DBG", String.format("==>Start to write the info to %s.", mArcFileName));
			// The map is serialized in memory first, so a value that cannot be written leaves the
			// file as it was. append is false, so each write replaces the whole file with the map.
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream objOut = new ObjectOutputStream(bytes);
			objOut.writeObject(mSerialized);
			objOut.close();
			FileOutputStream fileOut = new FileOutputStream(mArcFileName, false);
			try {
				fileOut.write(bytes.toByteArray());
			} finally {
				fileOut.close();
			}
			Log.d("DBG", String.format("==>Finish to write the info to %s.", mArcFileName));
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}	
		// True only when serialization and the file write both finished without an exception.
		return result;
	}
	
	public boolean containsKey(String key) {
		// A key stored with a null value also counts as present.
		return !mSerialized.isEmpty() && mSerialized.containsKey(key);
	}
	
	public Object decode(String key) {
		// Returns null both for an absent key and for a stored null. Use containsKey to tell them
		// apart.
		return !mSerialized.isEmpty() && mSerialized.containsKey(key) ? mSerialized.get(key) : null;
	}
	
	public void release() {
		if (mSerialized != null) {
			// The map is null after this, so release is the last call on an archive.
			mSerialized.clear();
			mSerialized = null;
		}
	}
}
