/* Stand-in for jACT-R: the default retrieval time equation; the stand-in has no timing. */
package org.jactr.core.module.retrieval.time;

import org.jactr.core.module.retrieval.IRetrievalModule;

public class DefaultRetrievalTimeEquation implements IRetrievalTimeEquation
{
	public DefaultRetrievalTimeEquation(IRetrievalModule module)
	{
	}
}
