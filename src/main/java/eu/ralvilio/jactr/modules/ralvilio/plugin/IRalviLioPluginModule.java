package eu.ralvilio.jactr.modules.ralvilio.plugin;

/**
 * Module to interact with the RalviLio FW Plugin Hub
 *
 */
public interface IRalviLioPluginModule {

	public static final String PLUGIN_URI = "PluginURI";
	public static final String BUFFER_NAME = "BufferName";

	/**
	 * get currently set plugin uri
	 * 
	 * @return
	 * 		a String representation of a uri, that is the id of the plugin at the Plugin Hub
	 */
	public String getPluginURI();

	/**
	 * set plugin uri to be used
	 * 
	 * @param uri
	 * 		uri that may represent or not a valid Plugin id
	 */
	public void setPluginURI(String uri);

	/**
	 * set the name of the buffer
	 * 
	 */
	public void setBufferName(String name);

	/**
	 * return whether the status of the module as alive or not
	 * 
	 * @return
	 * 		boolean indicating whether the module status is alive or not
	 */
	public boolean isAlive();
}
