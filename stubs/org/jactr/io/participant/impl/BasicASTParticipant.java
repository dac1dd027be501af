/* Stand-in for jACT-R: contributes a module and its model fragment to a model. */
package org.jactr.io.participant.impl;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.jactr.core.chunktype.IChunkType;
import org.jactr.core.model.IModel;
import org.jactr.core.module.IModule;
import org.jactr.core.module.declarative.IDeclarativeModule;
import org.jactr.core.slot.BasicSlot;
import org.jactr.core.utils.parameter.IParameterized;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class BasicASTParticipant
{
	private final URL			_modelFragment;

	private Class<?>			_installableClass;

	private Map<String, String>	_parameters	= Collections.emptyMap();

	public BasicASTParticipant(URL modelFragment)
	{
		_modelFragment = modelFragment;
	}

	public void setInstallableClass(Class<?> installableClass)
	{
		_installableClass = installableClass;
	}

	public void setParameterMap(Map<String, String> parameters)
	{
		_parameters = parameters;
	}

	/**
	 * The host's part: puts the chunk types of the model fragment into the
	 * model's declarative memory, creates the module, sets the participant's
	 * parameters on it, overridden by the model's, and installs it.
	 */
	public IModule install(IModel model, Map<String, String> modelParameters)
			throws Exception
	{
		IDeclarativeModule dm = model.getDeclarativeModule();
		NodeList chunkTypes;
		try (InputStream in = _modelFragment.openStream())
		{
			chunkTypes = DocumentBuilderFactory.newInstance()
					.newDocumentBuilder().parse(in).getElementsByTagName(
							"chunk-type");
		}
		for (int i = 0; i < chunkTypes.getLength(); i++)
		{
			Element element = (Element) chunkTypes.item(i);
			// A null parent is always passed, whereas jACT-R's chunk-type loading gives a new type
			// the parent that the model names for it.
			IChunkType chunkType = dm.createChunkType(null,
					element.getAttribute("name")).get();
			NodeList slots = element.getElementsByTagName("slot");
			// Only each slot's name attribute is read here and its equals attribute is ignored,
			// whereas jACT-R's model loading uses that value as the slot's default.
			for (int j = 0; j < slots.getLength(); j++)
				chunkType.getSymbolicChunkType().addSlot(
						new BasicSlot(((Element) slots.item(j)).getAttribute("name")));
			dm.addChunkType(chunkType);
		}
		Map<String, String> parameters = new TreeMap<String, String>(_parameters);
		parameters.putAll(modelParameters);
		IModule module = (IModule) _installableClass.getDeclaredConstructor()
				.newInstance();
		for (Map.Entry<String, String> parameter : parameters.entrySet())
			((IParameterized) module).setParameter(parameter.getKey(),
					parameter.getValue());
		model.install(module);
		return module;
	}
}
