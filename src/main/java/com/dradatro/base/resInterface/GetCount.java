/*
 * Declares a callback that yields an int count for an index over a caller-supplied connection.
 */
package com.dradatro.base.resInterface;

import java.sql.Connection;

public interface GetCount {
	public int GetCount(int index,Connection conn);
}
