/* Stand-in for jACT-R: a buffer that takes requests. */
package org.jactr.core.buffer;

import org.jactr.core.production.request.IRequest;

public interface IRequestableBuffer
{
	public boolean request(IRequest request, double requestTime);
}
