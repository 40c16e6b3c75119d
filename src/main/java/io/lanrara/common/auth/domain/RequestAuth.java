package io.lanrara.common.auth.domain;

import java.io.Serializable;

/**
 * A request for authentication by notification (password reset, guest order lookup): who asked,
 * the encoded link to send, and an optional explicit target address.
 */
public interface RequestAuth extends Serializable {

    String getUserName();

    String getEncodedUrl();

    /**
     * An email address or phone number that overrides the customer's own; may be blank.
     */
    String getTarget();
}
