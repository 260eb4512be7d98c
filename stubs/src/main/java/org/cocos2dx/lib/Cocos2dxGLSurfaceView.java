// Stand-in for the Cocos2d-x GL view: there is no GL thread, so a queued event runs at once on the caller's thread.
package org.cocos2dx.lib;

/**
 * Extends nothing here, unlike the real class, which is a GLSurfaceView.
 */
public class Cocos2dxGLSurfaceView {
	private static final Cocos2dxGLSurfaceView instance = new Cocos2dxGLSurfaceView();

	public static Cocos2dxGLSurfaceView getInstance() {
		return instance;
	}

	public void queueEvent(Runnable event) {
		event.run();
	}
}
