/* Stand-in for jACT-R: the ACT-R 4 retrieval module contract. */
package org.jactr.core.module.retrieval.four;

import org.jactr.core.module.retrieval.IRetrievalModule;

public interface IRetrievalModule4 extends IRetrievalModule
{
}
