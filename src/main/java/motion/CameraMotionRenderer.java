/*
 * Renderer for camera motion, with no members of its own.
 */
package motion;

import player.Renderer;

public final class CameraMotionRenderer extends Renderer {}
