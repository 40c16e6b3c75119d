package org.dalnovan.common.extension;

/**
 * A hook implementation that an {@link ExtensionManager} calls through its proxy.
 */
public interface ExtensionHandler {

    boolean isEnabled();
}
