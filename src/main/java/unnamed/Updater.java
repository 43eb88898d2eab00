package unnamed;

import java.awt.Color;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import me.TelmeRen.asyncbackup.Main;

/**
 * Update Manager
 * Compares versions and downloads files.
 */
public class Updater {
	
	// DATA
	// Version Info
	private int currentVersion = Main.getVersion();
	private int latestVersion = Integer.parseInt(
			AppCore.readValue(SettingsStore.lastIndexOf("",
					(13 * 10 + (4 + (4 + 4))) / (10 << 2), 44))
			.replaceAll(AppCore.toRegex(""), "")
			.replace("", ""));
	
	
	// METHODS
	// * Public
	/** Returns whether an update exists. */
	public boolean isUpdateAvailable() {
		return (currentVersion < latestVersion);
	}
	
	/** Download file from url and save to target. */
	public boolean downloadFile(String url, File targetFile) {
		InputStream is = null;
		BufferedInputStream bis = null;
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		
		try {
			// Create file if needed
			if ( targetFile == null || !targetFile.exists() && targetFile.isFile() ) {
				targetFile.createNewFile();
			}
			
			// Attempt to access url
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			
			// Set up streams
			is = conn.getInputStream();
			bis = new BufferedInputStream(is);
			fos = new FileOutputStream(targetFile);
			bos = new BufferedOutputStream(fos);
			
			// Main loop
			byte[] buffer = new byte[64 * 4 * 4]; // 1KB
			int len = 0;
			int total = 0;
			int length = conn.getContentLength();
			double percent = 0.;
			
			// Begin to write!
			while ( (len = bis.read(buffer)) != -1 ) {
				bos.write(buffer, 0, len);
				
				// Update progress
				total += len;
				// Without a known length (-1) there is no percentage to show
				if ( length > 0 ) {
					percent = AppCore.round(total * 100. / length);
					ProgressWindow currentView = ( ProgressWindow )AppCore.getView(AppCore.ScreenKind.STARTUP);
					currentView.setStatus(new Color(255, 188, 0), AppCore.subSequence((12*12 + (3 + (3 + 3))) / (12 + (12 + 12)), "") + percent + "");
				}
				Thread.sleep(5L);
			}
			
			// Finish the stream
			bos.flush();
			
			// Everything passed, return success
			return true;
			
		} catch ( InterruptedException ex ) {
			AppCore.handleError(ex);
			
		} catch ( MalformedURLException ex ) {
			AppCore.handleError(ex);
			
		} catch ( FileNotFoundException ex ) {
			AppCore.handleError(ex);
			
		} catch ( IOException ex ) {
			AppCore.handleError(ex);
			
		} finally {
			try {
				if ( bos != null ) {
					bos.close();
					fos.close();
					bis.close();
				}
				
				if ( is != null ) {
					is.close();
				}
			} catch ( IOException ex ) {
				AppCore.handleError(ex);
			}
		}
		
		// Something went wrong, return fail
		return false;
	}
}
