// Stand-in for the cocos2d-android engine: written for this project from the game's calls, not the engine's code.
package org.cocos2d.particlesystem;

import org.cocos2d.nodes.CCNode;

/** Only named by the game (its emitter field is never assigned); it emits nothing. */
public class CCParticleSystem extends CCNode {
}
