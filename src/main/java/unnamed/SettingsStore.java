package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.filechooser.FileSystemView;

import me.TelmeRen.asyncbackup.Main;

public class SettingsStore {
	/**
	 * The file that is used as a 'database' storage
	 */
	private File file;
	/**
	 * Creates the settings file if it does not exist yet
	 * and fills it with default values
	 * @throws IOException - if file cannot be created
	 */
	public void createFileWithDefaults() throws IOException {
		file = new File(AppCore.decodeString(9+9+23+23, ""));
		if (!file.exists()) {
			file.createNewFile();
			//Default entries
			setValue(AppCore.decodeString(3, ""),
					ZipBackup.decodeText("", 230));
			setValue(decode("", 2, 99),
					decode("", 214, 57));
			setValue(Main.decodeValue("", 2),
					FileSystemView.getFileSystemView().getHomeDirectory().getPath());
			setValue(AppCore.decodeString(182, ""),
					FileSystemView.getFileSystemView().getHomeDirectory().getPath());
			setValue(Main.decodeValue("", 264),
					"");
			setValue(decode("", 282, 33),
					Main.decodeValue("", 5));
			setValue(decode("", 204, 95),
					false);
			setValue(AppCore.decodeString(264, ""),
					false);
			setValue(BackupDialog.decodeChars(252, ""),
					0);
			setValue(ZipBackup.decodeText("", 250),
					80.0);
			setValue(ZipBackup.decodeText("", 334),
					false);
			setValue(decode("", 218, 87),
					true);
		}
	}
	/**
	 * Reads whole file and returns the lines that are located in it
	 * @return Distinct lines of the file
	 */
	public List<String> readEntries() {
		//The file is read as UTF-8
		List<String> data =
				Collections.synchronizedList(new ArrayList<String>());
		FileInputStream stream = null;
		InputStreamReader reader = null;
		BufferedReader bufreader = null;
		String line = null;
		try {
			stream = new FileInputStream(file);
			reader = new InputStreamReader(stream, StandardCharsets.UTF_8);
			bufreader = new BufferedReader(reader);
			while ((line = bufreader.readLine()) != null) {
				//Don't add duplicate lines
				if(!data.contains(line)) data.add(line);
			}
		} catch (IOException e) {
			AppCore.handleError(e);
		} finally {
			try {
				if (bufreader != null) bufreader.close();
				if (reader != null) reader.close();
				if (stream != null) stream.close();
			} catch (IOException e) {
				AppCore.handleError(e);
			}
		}
		return data;
	}
	/**
	 * Read entries and overwrite
	 * or add file values and set values
	 * @param key - key of the entry
	 * @param value - value to set (will be serialized into string)
	 */
	public void setValue(String key, Object value) {
		List<String> entries = readEntries();
		FileOutputStream stream = null;
		OutputStreamWriter writer = null;
		BufferedWriter bufwriter = null;
		try {
			stream = new FileOutputStream(file);
			writer = new OutputStreamWriter(stream, StandardCharsets.UTF_8);
			bufwriter = new BufferedWriter(writer);
			boolean replace = false;
			synchronized(bufwriter) {
				if (!entries.isEmpty()) {
					//Check if it exists
					for (int i = 0; i < entries.size(); i++) {
						//Check till '='
						String entryKey = entries.get(i);
						entryKey = entryKey.substring(0, entryKey.indexOf('='));
						if(key.equals(entryKey)) {
							//Replace value
							replace = true;
							entries.set(i, key+""+value.toString());
							break;
						}
					}
					if (!replace) {
						entries.add(key+""+value.toString());
					}
					//Rewrite all entries to the file
					for (String entry : entries) {
						bufwriter.write(entry+'\n');
					}
				} else {
					//Just write value to file
					//Because there is nothing in it
					bufwriter.write(key+""+value.toString()+'\n');
				}
				bufwriter.flush();
			}
		} catch (IOException e) {
			AppCore.handleError(e);
		} finally {
			try {
				if (bufwriter != null) bufwriter.close();
				if (writer != null) writer.close();
				if (stream != null) stream.close();
			} catch (IOException e) {
				AppCore.handleError(e);
			}
		}
	}
	/**
	 * Read, then perform searching of the key, then check its value
	 * @param key - key to search for
	 * @return true if the first entry with the key has a set value
	 */
	public boolean hasValue(String key) {
		List<String> entries = readEntries();
		if (entries.isEmpty()) {
			return false;
		}
		for (String entry : entries) {
			//Check till '='
			String entryKey = entry.substring(0, entry.indexOf('='));
			if(key.equals(entryKey)) {
				//If found, check the value
				String value = entry.substring(entry.indexOf('=')+1);
				if (value != null && !value.isEmpty()
						&& !value.equalsIgnoreCase(decode("", 86, 34))) {
					return true;
				} else {
					return false;
				}
			}
		}
		return false;
	}
	/**
	 * Reads the whole file then performs searching
	 * @param key - key to search for
	 * @return the text after '=' of the first entry with the key, or null
	 */
	public Object getValue(String key) {
		List<String> entries = readEntries();
		String returnValue = null;
		if(entries.isEmpty()) {
			return null;
		}
		for (String entry : entries) {
			//Check till '='
			String entryKey = entry.substring(0, entry.indexOf('='));
			if(key.equals(entryKey)) {
				returnValue = entry.substring(entry.indexOf('=')+1);
				break;
			}
		}
		return returnValue;
	}
	public String getString(String key) {
		return String.valueOf(getValue(key));
	}
	public double getDouble(String key) {
		return Double.parseDouble(getValue(key).toString());
	}
	public int getInt(String key) {
		return Integer.parseInt(getValue(key).toString());
	}
	public boolean getBoolean(String key) {
		return Boolean.parseBoolean(getValue(key).toString());
	}
	public static String decode(String text, int key, int step) {
		//XOR every char with a rolling key that grows by 'step' after each char
		key -= 8;
		char[] ch = text.toCharArray();
		int l = ch.length;
		int nch = 0;
		int mask = 0x5F;
		while(nch != l) {
			int ch2 = key & mask ^ ch[nch];
			key += step;
			ch[nch++] = (char) ch2;
		}
		return String.valueOf(ch, 0, l).intern();
	}
	public static String lastIndexOf(String text, int key, int step) {
		//Stand-in for a missing hidden-string decoder: returns the text unchanged, decodes nothing.
		return text;
	}
}
