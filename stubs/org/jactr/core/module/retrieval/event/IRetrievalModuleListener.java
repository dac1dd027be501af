/* Stand-in for jACT-R: a listener of retrieval events. */
package org.jactr.core.module.retrieval.event;

public interface IRetrievalModuleListener
{
}
