package hec.login.data;

import hec.login.impl.ServerSuiteImpl;
import hec.serversuite.data.LocalServerEntry;
import hec.serversuite.data.RemoteServerEntry;
import hec.serversuite.data.ServerInfo;

import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingWorker;

/**
 * Looks up the servers of a server entry in the background and shows their urls in the given labels.
 * A SwingWorker runs only once, so a new instance must be created for each lookup.
 */
public class ServerInfoWorker extends SwingWorker<Map<String, RemoteServerEntry>, Object>
{
	
	private static final String	notFoundText	= "Not Found";
	private ServerInfo serverInfo;
	private Map<String, JLabel> labels;
	
	/**
	 * Label keys are matched against the server names returned by the lookup.
	 */
	ServerInfoWorker(ServerInfo serverInfo, Map<String, JLabel> labels)
	{
		this.serverInfo = serverInfo;
		this.labels = labels;
	}

	@Override
	protected void done()
	{
		try
		{
			// Every label is reset to "Not Found" with no icon first. Labels not matched by the
			// result, and all labels after a cancel, null result or failure, keep that text.
			setAllLabels(notFoundText, null);
			if(!isCancelled())
			{
				Map<String, RemoteServerEntry> result = get();
				if(result != null)
				{
					result.forEach(this::setLabelUrl);
				}
			}
		}
		catch(InterruptedException | ExecutionException e)
		{
			// Lookup failures are only logged at FINE, and the labels stay at "Not Found".
			Logger.getLogger(ServerInfoPanel.class.getName()).log(Level.FINE, "Server Info Panel swing worker interrupted.", e);						
			if(e instanceof InterruptedException) Thread.currentThread().interrupt();
		}
	}

	@Override
	protected Map<String, RemoteServerEntry> doInBackground() throws Exception
	{
		// Runs off the event thread. done() reads the result on the event thread.
		return lookupServers(serverInfo);
	}

	private void setAllLabels(String text, ImageIcon image)
	{
		labels.forEach((key, label) -> applyLabel(text, image, key, label));
	}

	/** 
	 * Look up the servers of the given entry; local entries have none.
	 */
	private Map<String, RemoteServerEntry> lookupServers(ServerInfo serverInfo)
	{
		// Local entries give a null map, which done() treats as nothing found.
		if(serverInfo instanceof LocalServerEntry)
		{
			return null;
		}
		return ServerSuiteImpl.lookupServers(serverInfo);
	}

	
	private void setLabelText(String keyName, String name)
	{
		JLabel l = labels.get(keyName);
		// Result keys that have no label are ignored.
		if(l != null)
		{
		   l.setText(name);
		}
	}

	private static void applyLabel(String text, ImageIcon image, String key, JLabel label)
	{
		label.setText(text);
		label.setIcon(image);
		// Makes the label opaque so its background is painted.
		label.setOpaque(true);
	}
	
	private void setLabelUrl(String label, RemoteServerEntry rse)
	{
		// Only the text changes to the server's URL. The icon stays cleared.
		setLabelText(label, rse.getUrl());
	}
}
