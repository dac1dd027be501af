/* Stand-in for jACT-R: the equation of retrieval times. */
package org.jactr.core.module.retrieval.time;

public interface IRetrievalTimeEquation
{
}
