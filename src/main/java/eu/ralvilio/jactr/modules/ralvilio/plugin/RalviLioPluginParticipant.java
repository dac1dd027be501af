/*
 * Registers the plugin module with jACT-R's model loading. It points at a model fragment on the
 * classpath, names the module class to install, and supplies default parameter values.
 */
package eu.ralvilio.jactr.modules.ralvilio.plugin;

import java.util.Map;
import java.util.TreeMap;

import org.jactr.io.participant.impl.BasicASTParticipant;

public class RalviLioPluginParticipant extends BasicASTParticipant {
	
	private static final String DEFAULT_LOCATION = "eu/ralvilio/jactr/modules/ralvilio/plugin/ralvilioPlugin.jactr";
	
	public RalviLioPluginParticipant() {
		// The fragment is looked up through this class's own class loader.
		super(RalviLioPluginParticipant.class.getClassLoader().getResource(DEFAULT_LOCATION));
		setInstallableClass(RalviLioPluginModule.class);
		Map<String, String> parameters = new TreeMap<String, String>();
		parameters.put("RetrievalThreshold", "0");
		parameters.put("LatencyFactor", "20");
		parameters.put("BufferName", "ralvilio");
		setParameterMap(parameters);
	}
}
