package io.lanrara.common.web.response;

/**
 * Marks an object returned to a client as a response body.
 */
public interface ResponseHolder {
}
