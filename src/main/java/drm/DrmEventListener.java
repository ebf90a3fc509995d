/*
 * Listener type for DRM events; it declares no methods.
 */
package drm;

public interface DrmEventListener {}
