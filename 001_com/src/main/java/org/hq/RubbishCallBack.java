/*
 * A single-method callback whose runSth returns an int.
 */
package org.hq;

public interface RubbishCallBack {
	int runSth();
}
