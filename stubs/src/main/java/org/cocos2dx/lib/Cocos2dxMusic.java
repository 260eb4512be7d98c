// Stand-in for the Cocos2d-x music player: only the flag the game sets when it quits.
package org.cocos2dx.lib;

public class Cocos2dxMusic {
	public static int destroy_game = 0;
}
